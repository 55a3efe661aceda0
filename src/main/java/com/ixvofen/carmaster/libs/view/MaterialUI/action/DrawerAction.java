/*
 * Preloads three horizontal lines of equal length, each running from x 0.1375 to 0.8625, at three
 * heights.
 */
package com.ixvofen.carmaster.libs.view.MaterialUI.action;

public class DrawerAction extends Action {

    public DrawerAction() {

        super();
        points = new float[] {
                0.1375f, 0.29299998f, 0.8625f, 0.29299998f,
                0.1375f, 0.5f, 0.8625f, 0.5f,
                0.1375f, 0.707f, 0.8625f, 0.707f
        };
    }
}
