/*
 * One video entry, parsed by Gson from the list response, with several fields mapped from
 * "media:"-prefixed JSON keys. It implements Parcelable so an entry can be placed in a Bundle.
 * Only description, link, title, filepath, pubDate and duration are written and read, so the
 * remaining fields are null after a round trip.
 */
package com.cynera.ndtv.cricket.videos.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @brief Videos item class to show Individual item in the listing page
 */
public class VideoResultListDTO implements Parcelable {

    public String description;
    public String id;
    public String link;
    @SerializedName("media:thumbnail")
    public String thumbnail;
    @SerializedName("title")
    public String title;
    public String pubDate;
    @SerializedName("media:rtmp")
    public String rtmp;
    @SerializedName("media:keywords")
    public String keywords;
    @SerializedName("media:filepath")
    public String filepath;
    /**
     * The detail screen treats a duration of 0 as absent and then shows only the publish time.
     */
    @SerializedName("media:duration")
    public int duration;
    @SerializedName("media:fullimage")
    public String fullimage;

    /**
     * Reads the values in the same order writeToParcel writes them: five strings, then one int.
     * Changing the order on one side only would assign values to the wrong fields.
     */
    public static final Creator<VideoResultListDTO> CREATOR = new Creator<VideoResultListDTO>() {
        @Override
        public VideoResultListDTO createFromParcel(Parcel source) {

            VideoResultListDTO videoResultListDTO = new VideoResultListDTO();
            videoResultListDTO.description = source.readString();
            videoResultListDTO.link = source.readString();
            videoResultListDTO.title = source.readString();
            videoResultListDTO.filepath = source.readString();
            videoResultListDTO.pubDate = source.readString();
            videoResultListDTO.duration = source.readInt();
            return videoResultListDTO;
        }

        @Override
        public VideoResultListDTO[] newArray(int size) {
            return null;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(filepath);
        dest.writeString(pubDate);
        dest.writeInt(duration);
    }

}
