/*
 * Holds a drawing as a flat float array of line endpoints, four floats (x1, y1, x2, y2) per line,
 * plus a list of LineSegment groups, and carries both through a Parcel. Subclasses fill points
 * with coordinates in the 0 to 1 range. transform maps them into pixel space in place, and mirror
 * flips them around the stored scale. Only points and segments are written to a Parcel, so a
 * restored Action has transformed false and scale 1.
 */
package com.ixvofen.carmaster.libs.view.MaterialUI.action;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Action implements Parcelable {

    public static final int DEFAULT_STROKE = 12;

    public static final Creator<Action> CREATOR = new ActionCreator();
    /**
     * getSegments hands out this same list, and setSegments swaps in the caller's list without
     * copying it.
     */
    protected List<LineSegment> segments = new ArrayList<>(3);
    protected float[] points;
    protected boolean transformed = false;
    protected float scale = 1;

    public Action() {}

    /**
     * Reads in the same order that writeToParcel writes: the float array first, then the typed
     * segment list.
     */
    Action(Parcel in) {

        points = in.createFloatArray();
        in.readTypedList(segments, LineSegment.CREATOR);
    }

    /**
     * The segments are copied into this object's own list, but the points array is kept by
     * reference, so later changes to it show here.
     */
    public Action(float[] points, List<LineSegment> segments) {

        this.points = points;
        if (segments != null) {
            this.segments.addAll(segments);
        }
    }

    /**
     * Scales first, then translates. For example, x 0.5 with scaleXY 48 and translateX 10 gives
     * 34. Points change in place, so a second call compounds. scale is only stored, for
     * mirror.
     */
    public void transform(float translateX, float translateY, float scaleXY, float scale) {

        this.scale = scale;
        transformed = true;
        Matrix m = new Matrix();
        m.preScale(scaleXY, scaleXY);
        m.postTranslate(translateX, translateY);
        m.mapPoints(points);
    }

    /**
     * Reflects each x as scale minus x and leaves y alone. With the default scale 1, a normalized
     * x of 0.21875 becomes 0.78125; after transform with scale 48, an x of 34 becomes 14. The
     * array length must be a multiple of four, or the swap loop indexes past the end.
     */
    public void mirror() {

        // Mirror horizontally
        for (int i = 0; i < points.length; i += 2) {
            points[i] = scale - points[i];
        }

        // Swap start and end point of each line
        for (int i = 0; i < points.length; i += 4) {
            float tx = points[i], ty = points[i + 1];
            points[i] = points[i + 2];
            points[i + 1] = points[i + 3];
            points[i + 2] = tx;
            points[i + 3] = ty;
        }
    }

    public float[] getPoints() {

        return points;
    }

    public List<LineSegment> getSegments() {

        return segments;
    }

    public void setSegments(List<LineSegment> segments) {

        this.segments = segments;
    }

    public boolean isTransformed() {

        return transformed;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeFloatArray(points);
        dest.writeTypedList(segments);
    }
}
