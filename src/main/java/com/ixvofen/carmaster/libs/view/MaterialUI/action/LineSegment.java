/*
 * Wraps an int array so that it can travel through a Parcel as a single int array.
 */
package com.ixvofen.carmaster.libs.view.MaterialUI.action;

import android.os.Parcel;
import android.os.Parcelable;

public class LineSegment implements Parcelable {

    public static final Creator<LineSegment> CREATOR = new LineSegmentCreator();

    public int[] values;

    /**
     * Keeps the varargs array itself, so passing in an existing array shares that array.
     */
    public LineSegment(int... inValues) {

        values = inValues;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException if values is empty.
     */
    public int getFirstValue() {

        return values[0];
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeIntArray(values);
    }

    private LineSegment(Parcel in) {

        values = in.createIntArray();
    }
}
