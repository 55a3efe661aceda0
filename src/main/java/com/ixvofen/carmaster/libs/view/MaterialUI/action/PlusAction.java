/*
 * Preloads one vertical and one horizontal line crossing at (0.5, 0.5); the third line repeats the
 * vertical one.
 */
package com.ixvofen.carmaster.libs.view.MaterialUI.action;

public class PlusAction extends Action {

    public PlusAction() {

        super();
        points = new float[] {
                0.5f, 0.20833331f, 0.5f, 0.7916667f,
                0.20833333f, 0.5f, 0.7916667f, 0.5f,
                0.5f, 0.20833331f, 0.5f, 0.7916667f
        };
    }
}
