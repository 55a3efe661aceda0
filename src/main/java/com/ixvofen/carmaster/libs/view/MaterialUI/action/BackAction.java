/*
 * Preloads three lines that all start at (0.21875, 0.5), plus two segment groups; 0, 4 and 8 are
 * the offsets in points where those lines begin.
 */
package com.ixvofen.carmaster.libs.view.MaterialUI.action;

public class BackAction extends Action {

    public BackAction() {

        super();
        points = new float[] {
                0.21875f, 0.5f, 0.52f, 0.2f,
                0.21875f, 0.5f, 0.82f, 0.5f,
                0.21875f, 0.5f, 0.52f, 0.8f
        };
        segments.add(new LineSegment(0, 8));
        segments.add(new LineSegment(4));
    }
}
