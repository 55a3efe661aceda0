/*
 * Rebuilds QuestionDraftBean objects from a Parcel. The raw Creator methods delegate to typed
 * helpers that read the fields in write order and allocate arrays.
 */
package com.ixvofen.carmaster.database.draftbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements the raw Parcelable.Creator, so createFromParcel and newArray return Object types
 * while the typed helpers do the work.
 */
final class QuestionDraftBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return parseBean(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newBeanArray(size);
    }


    /**
     * Reads one int, then five strings, mirroring QuestionDraftBean.writeToParcel; readString
     * gives back null wherever null was written.
     */
    public QuestionDraftBean parseBean(Parcel source) {
        QuestionDraftBean questionDraftBean = new QuestionDraftBean();
        questionDraftBean.id = source.readInt();
        questionDraftBean.category = source.readString();
        questionDraftBean.description = source.readString();
        questionDraftBean.title = source.readString();
        questionDraftBean.tag = source.readString();
        questionDraftBean.imagePath = source.readString();
        return questionDraftBean;
    }

    public QuestionDraftBean[] newBeanArray(int size) {
        return new QuestionDraftBean[size];
    }
}
