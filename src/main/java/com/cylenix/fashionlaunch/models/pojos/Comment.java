/*
 * One comment from getComments: the commenter's id, name and picture, the comment text, and date
 * and time strings.
 */
package com.cylenix.fashionlaunch.models.pojos;

public class Comment {

    private int user_id;
    /**
     * Strings start empty, so a field never set reads as "" rather than null; user_id defaults to
     * 0.
     */
    private String date_commented = "";
    private String time_commented = "";
    private String comment = "";
    private String username = "";
    private String profile_pic = "";

    public int getUser_id() {
        return user_id;
    }

    public String getComment() {
        return comment;
    }

    public String getDate_commented() {
        return date_commented;
    }

    public String getTime_commented() {
        return time_commented;
    }

    public String getUsername() {
        return username;
    }

    public String getProfile_pic() {
        return profile_pic;
    }


}
