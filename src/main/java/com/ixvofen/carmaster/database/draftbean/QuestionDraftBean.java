/*
 * Carries a draft question as a Parcelable. writeToParcel writes the id, then five strings, and
 * QuestionDraftBeanCreator reads them back in the same order into a new bean. The fields are
 * package-private so that the creator can assign them directly, while other callers go through the
 * getters and setters.
 */
package com.ixvofen.carmaster.database.draftbean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionDraftBean implements Parcelable {

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the bean.
     */
    public static final Creator<QuestionDraftBean> CREATOR = new QuestionDraftBeanCreator();

    /**
     * Package-private so that QuestionDraftBeanCreator.parseBean can set the fields without
     * setters.
     */
    int id;
    String category;
    String description;
    String title;
    String tag;
    String imagePath;


    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, category, description, title, tag, imagePath must match parseBean
        // exactly; reordering or adding a field on one side only shifts every later read.
        dest.writeInt(id);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(tag);
        dest.writeString(imagePath);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
