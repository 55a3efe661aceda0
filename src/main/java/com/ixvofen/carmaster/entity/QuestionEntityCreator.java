/*
 * Recreates QuestionEntity from a parcel, including its nested answers and users, and allocates
 * typed arrays, as Parcelable.Creator requires.
 */
package com.ixvofen.carmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionEntityCreator implements Parcelable.Creator<QuestionEntity> {

    @Override
    public QuestionEntity createFromParcel(Parcel source) {
        return new QuestionEntity(source);
    }

    @Override
    public QuestionEntity[] newArray(int size) {
        return new QuestionEntity[size];
    }
}
