/*
 * Gson fills this model from the video list answer. Videolist can also be written to and read from
 * a Parcel, so a whole page can travel in an Intent. A missing list key leaves getVideolist()
 * null.
 */
package com.raldevel.snackyvideos.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of video_list.php: status 1 with a page of videos, status 0 when the page is empty.
 */
public class StarVillaVideoListResponse {

    @SerializedName("status")
    private int status;

    @SerializedName("videolist")
    private List<Videolist> videolist;

    public int getStatus() {
        return status;
    }

    public List<Videolist> getVideolist() {
        return videolist;
    }

    /**
     * Parcelable, so the grids can hand a list of them to the viewer.
     */
    public static class Videolist implements Parcelable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("thum")
        private String thum;

        @SerializedName("video")
        private String video;

        /**
         * Reads the four strings in exactly the order writeToParcel writes them. Changing one
         * order without the other silently swaps fields, for example a name landing in thum.
         */
        protected Videolist(Parcel in) {
            id = in.readString();
            name = in.readString();
            thum = in.readString();
            video = in.readString();
        }

        /**
         * Android uses this to rebuild the items, for example when getParcelableArrayListExtra
         * unpacks the viewer's list.
         */
        public static final Creator<Videolist> CREATOR = new Creator<Videolist>() {
            @Override
            public Videolist createFromParcel(Parcel in) {
                return new Videolist(in);
            }

            @Override
            public Videolist[] newArray(int size) {
                return new Videolist[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so the flag set is empty.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(thum);
            dest.writeString(video);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThum() {
            return thum;
        }

        public String getVideo() {
            return video;
        }
    }
}
