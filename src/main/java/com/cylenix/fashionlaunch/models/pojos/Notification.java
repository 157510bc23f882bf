/*
 * One entry of the notifications list: who acted, the text, the date, time and timestamp strings,
 * and the post or profile it points to.
 */
package com.cylenix.fashionlaunch.models.pojos;

public class Notification {

    private String username = "";
    private String notification_text = "";
    private String date_notified = "";
    private String time_notified = "";
    private String timestamp = "";
    /**
     * Defaults to -1 rather than null, so a notification without a post yields -1 from getPost_id,
     * while profile_id has no default and stays null.
     */
    private Integer post_id = -1;
    private Integer profile_id;
    private String profile_pic = "";


    public String getUsername() {
        return username;
    }

    public String getNotification_text() {
        return notification_text;
    }

    public String getDate_notified() {
        return date_notified;
    }

    public String getTime_notified() {
        return time_notified;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Integer getPost_id() {
        return post_id;
    }

    public Integer getProfile_id() {
        return profile_id;
    }

    public Object getProfile_pic() {
        return profile_pic;
    }
}
