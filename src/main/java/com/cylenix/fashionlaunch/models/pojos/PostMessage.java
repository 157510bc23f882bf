/*
 * Reply of sendMessage: the message text with date and time strings. The constructor also lets
 * callers build one directly from the three values.
 */
package com.cylenix.fashionlaunch.models.pojos;

public class PostMessage {

    private String message = "";
    private String date_sent = "";
    private String time_sent = "";

    public PostMessage(String message, String date_sent, String time_sent) {
        this.message = message;
        this.date_sent = date_sent;
        this.time_sent = time_sent;
    }

    public String getMessage() {
        return message;
    }

    public String getDate_sent() {
        return date_sent;
    }

    public String getTime_sent() {
        return time_sent;
    }
}
