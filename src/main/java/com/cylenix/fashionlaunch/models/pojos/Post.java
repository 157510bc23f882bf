/*
 * A post that Android can pass between components as a Parcelable. writeToParcel writes its nine
 * fields, and the Parcel constructor, which CREATOR calls, reads them back. Both must handle the
 * fields in the same order and with the same types, or values shift into the wrong fields. Like
 * and comment counts are held as strings, not numbers.
 */
package com.cylenix.fashionlaunch.models.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Post implements Parcelable {

    private String caption = "";
    private String post_pic = "";
    private int id;
    private String username = "";
    private int user_id;
    private String profile_pic = "";
    private String timestamp = "";

    private String like_count = "";
    private String comment_count = "";

    /**
     * Reads in exactly the order writeToParcel writes: caption, post_pic, id, username, user_id,
     * profile_pic, timestamp, like_count, comment_count. A new field must be added at the same
     * position in both methods.
     */
    protected Post(Parcel in) {
        caption = in.readString();
        post_pic = in.readString();
        id = in.readInt();
        username = in.readString();
        user_id = in.readInt();
        profile_pic = in.readString();
        timestamp = in.readString();
        like_count = in.readString();
        comment_count = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Posts from a Parcel, and newArray
     * sizes arrays of them.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public String getCaption() {
        return caption;
    }

    public String getPost_pic() {
        return post_pic;
    }

    public String getUsername() {
        return username;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
        dest.writeString(post_pic);
        dest.writeInt(id);
        dest.writeString(username);
        dest.writeInt(user_id);
        dest.writeString(profile_pic);
        dest.writeString(timestamp);
        dest.writeString(like_count);
        dest.writeString(comment_count);
    }
}
