/*
 * One row of the message listing: the other user's username and picture and the sender id, with a
 * setter for each.
 */
package com.cylenix.fashionlaunch.models.pojos;

public class Message {

    private String receiver_username = "";
    private String profile_pic = "";
    /**
     * An Integer, so it stays null when unset, unlike the int ids elsewhere; unboxing a null
     * throws NullPointerException.
     */
    private Integer sender_id;


    public String getReceiver_username() {
        return receiver_username;
    }

    public void setReceiver_username(String receiver_username) {
        this.receiver_username = receiver_username;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public Integer getSender_id() {
        return sender_id;
    }

    public void setSender_id(Integer sender_id) {
        this.sender_id = sender_id;
    }
}
