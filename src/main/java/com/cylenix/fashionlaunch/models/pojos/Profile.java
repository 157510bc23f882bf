/*
 * Profile reply of the profile and updateProfile calls: identity, bio, gender, status, the
 * follower, following and post counts, and the user's posts. getName and getFirst_name both return
 * first_name.
 */
package com.cylenix.fashionlaunch.models.pojos;

import java.util.ArrayList;
import java.util.List;

public class Profile {

    private int id;
    private String first_name = "";
    private String username = "";
    private String profile_pic = "";
    private String gender = "";
    private String status = "";
    private String about_me = "";

    /**
     * Counts default to 0 when never set.
     */
    private int following_count;
    private int post_count;
    private int follower_count;

    /**
     * Starts empty, so a Profile whose posts were never set returns an empty list rather than
     * null.
     */
    private List<Post> posts = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return first_name;
    }

    public String getUsername() {
        return username;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getAbout_me() {
        return about_me;
    }

    public String getGender() {
        return gender;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public int getPost_count() {
        return post_count;
    }

    public int getFollower_count() {
        return follower_count;
    }


    public List<Post> getPosts() {
        return posts;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getStatus() {
        return status;
    }
}
