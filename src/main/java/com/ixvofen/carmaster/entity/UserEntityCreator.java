/*
 * Rebuilds UserEntity objects for Android's Parcelable machinery by passing the whole parcel to
 * UserEntity's own constructor.
 */
package com.ixvofen.carmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class UserEntityCreator implements Parcelable.Creator<UserEntity> {

    @Override
    public UserEntity createFromParcel(Parcel source) {
        return new UserEntity(source);
    }

    @Override
    public UserEntity[] newArray(int size) {
        return new UserEntity[size];
    }
}
