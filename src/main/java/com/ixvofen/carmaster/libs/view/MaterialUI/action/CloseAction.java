/*
 * Preloads two crossing diagonal lines in the unit square; the third line repeats the first.
 */
package com.ixvofen.carmaster.libs.view.MaterialUI.action;

public class CloseAction extends Action {

    public CloseAction() {

        super();
        points = new float[] {
                0.239375f, 0.239375f, 0.760625f, 0.760625f,
                0.239375f, 0.760625f, 0.760625f, 0.239375f,
                0.239375f, 0.239375f, 0.760625f, 0.760625f
        };
    }
}
