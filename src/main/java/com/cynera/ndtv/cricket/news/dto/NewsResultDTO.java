/*
 * Holds one news-list entry and lets Android pass it between components through a Parcel.
 * writeToParcel and the Parcel constructor handle the same eleven fields in the same order.
 * appLink and adItem are not written, so they are null in a copy rebuilt from a parcel.
 */
package com.cynera.ndtv.cricket.news.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynera.ndtv.cricket.common.taboola.TaboolaNativeFeedModel;

public class NewsResultDTO implements Parcelable {
   public String device;
   public String id;
   public String identifier;
   public String keywords;
   public String link;
   public NodesDTO nodes;
   public String pubDate;
   public String thumb_image;
   public String title;
   public String type;
   public String updatedAt;
    public String appLink;
   /**
    * Marked transient, so Java serialization skips it.
    */
   public transient TaboolaNativeFeedModel adItem;

    /**
     * Reads must follow writeToParcel's order exactly. nodes is read with readValue and NodesDTO's
     * class loader to match the writeValue call, which stores it as a Serializable.
     */
    protected NewsResultDTO(Parcel in) {
        device = in.readString();
        id = in.readString();
        identifier = in.readString();
        keywords = in.readString();
        link = in.readString();
        nodes = (NodesDTO) in.readValue(NodesDTO.class.getClassLoader());
        pubDate = in.readString();
        thumb_image = in.readString();
        title = in.readString();
        type = in.readString();
        updatedAt = in.readString();
    }

    /**
     * Leaves every field null or unset, for code that fills entries directly.
     */
    public NewsResultDTO() {

    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(device);
        dest.writeString(id);
        dest.writeString(identifier);
        dest.writeString(keywords);
        dest.writeString(link);
        dest.writeValue(nodes);
        dest.writeString(pubDate);
        dest.writeString(thumb_image);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(updatedAt);
    }

    /**
     * Android uses this field to rebuild single entries and arrays of entries from a parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<NewsResultDTO> CREATOR = new Parcelable.Creator<NewsResultDTO>() {
        @Override
        public NewsResultDTO createFromParcel(Parcel in) {
            return new NewsResultDTO(in);
        }

        @Override
        public NewsResultDTO[] newArray(int size) {
            return new NewsResultDTO[size];
        }
    };
}
