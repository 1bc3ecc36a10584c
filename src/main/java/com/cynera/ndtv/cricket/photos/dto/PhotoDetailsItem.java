/*
 * Holds one album photo as Gson parses it from JSON, and carries it between fragments through an
 * Android Parcel. The constructor reads the eight strings in exactly the order writeToParcel
 * writes them. CREATOR sends unparcelling to that constructor.
 */
package com.cynera.ndtv.cricket.photos.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PhotoDetailsItem implements Parcelable {
  public String     description;
  @SerializedName("fullimage")
  public String     fullImage;
  public String     id;
  public String     link;
  public String     reporter;
  public String     source;
  @SerializedName("thumbimage")
  public String     thumbImage;
  public String     title;

  /**
   * The read order must match writeToParcel field for field. Reordering only one side would
   * silently put values into the wrong fields.
   */
  protected PhotoDetailsItem(Parcel in) {
    description = in.readString();
    fullImage = in.readString();
    id = in.readString();
    link = in.readString();
    reporter = in.readString();
    source = in.readString();
    thumbImage = in.readString();
    title = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(description);
    dest.writeString(fullImage);
    dest.writeString(id);
    dest.writeString(link);
    dest.writeString(reporter);
    dest.writeString(source);
    dest.writeString(thumbImage);
    dest.writeString(title);
  }

  /**
   * Android looks up this static field by name to rebuild items from parcelled lists.
   */
  public static final Creator<PhotoDetailsItem> CREATOR = new Creator<PhotoDetailsItem>() {
    @Override
    public PhotoDetailsItem createFromParcel(Parcel in) {
      return new PhotoDetailsItem(in);
    }

    @Override
    public PhotoDetailsItem[] newArray(int size) {
      return new PhotoDetailsItem[size];
    }
  };
}
