package com.ixvofen.carmaster.libs.view.MaterialUI.action;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the int array LineSegment.writeToParcel wrote, through the public varargs constructor
 * (LineSegment(Parcel) is private).
 */
final class LineSegmentCreator implements Parcelable.Creator<LineSegment> {

    @Override
    public LineSegment createFromParcel(Parcel source) {

        return new LineSegment(source.createIntArray());
    }

    @Override
    public LineSegment[] newArray(int size) {

        // Slots start null.
        return new LineSegment[size];
    }
}
