/*
 * Rebuilds Action objects from a Parcel through Action's package-private Parcel constructor, so
 * every restored object is a plain Action, whichever subclass was written.
 */
package com.ixvofen.carmaster.libs.view.MaterialUI.action;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionCreator implements Parcelable.Creator<Action> {

    @Override
    public Action createFromParcel(Parcel source) {

        return createAction(source);
    }

    @Override
    public Action[] newArray(int size) {

        return newActionArray(size);
    }

    public Action createAction(Parcel source) {

        return new Action(source);
    }

    public Action[] newActionArray(int size) {

        return new Action[size];
    }
}
