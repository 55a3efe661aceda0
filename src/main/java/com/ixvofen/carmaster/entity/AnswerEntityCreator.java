/*
 * Recreates AnswerEntity from a parcel through its package-private Parcel constructor, and
 * allocates typed arrays, as Parcelable.Creator requires.
 */
package com.ixvofen.carmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AnswerEntityCreator implements Parcelable.Creator<AnswerEntity> {

    @Override
    public AnswerEntity createFromParcel(Parcel source) {
        return new AnswerEntity(source);
    }

    @Override
    public AnswerEntity[] newArray(int size) {
        return new AnswerEntity[size];
    }
}
