/*
 * Holds one chat message's text, its send date and time, and the sender and receiver ids. It is
 * Parcelable so it can travel in Intents and Bundles. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and the two must stay in step.
 */
package com.cylenix.fashionlaunch.models.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message, as the server sends it and as a push carries it.
 */
public class ChatMessage implements Parcelable {

    /**
     * The string fields start out empty, but the five-argument constructor or a parcel can still
     * set them to null.
     */
    private String message = "";
    private String date_sent = "";
    private String time_sent = "";
    /**
     * The ids are boxed Integers, so a missing id stays null. Compare them with Objects.equals, as
     * ChatListAdapter does, rather than ==.
     */
    private Integer sender_id;
    private Integer receiver_id;

    public ChatMessage(String message, String date_sent, String time_sent, Integer sender_id, Integer receiver_id) {
        this.message = message;
        this.date_sent = date_sent;
        this.time_sent = time_sent;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
    }

    /**
     * Reads three strings, then the two ids. readValue with Integer's class loader returns the
     * boxed value, or null when a null was written.
     */
    protected ChatMessage(Parcel in) {
        message = in.readString();
        date_sent = in.readString();
        time_sent = in.readString();
        sender_id = (Integer) in.readValue(Integer.class.getClassLoader());
        receiver_id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public String getDate_sent() {
        return date_sent;
    }

    public void setDate_sent(String date_sent) {
        this.date_sent = date_sent;
    }

    /**
     * Returns time_sent, even though the getter's name differs from the field's.
     */
    public String getTime() {
        return time_sent;
    }

    public void setTime_sent(String time_sent) {
        this.time_sent = time_sent;
    }

    public Integer getSender_id() {
        return sender_id;
    }

    public Integer getReceiver_id() {
        return receiver_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match ChatMessage(Parcel). Adding or moving a field on only one side
        // shifts every later read.
        dest.writeString(message);
        dest.writeString(date_sent);
        dest.writeString(time_sent);
        // writeValue is used rather than writeInt, so a null id survives the round trip.
        dest.writeValue(sender_id);
        dest.writeValue(receiver_id);
    }
}
