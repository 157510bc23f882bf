/*
 * Shared server URLs and date patterns: each endpoint URL appends a path to ACTION_BASE_URL, which
 * in turn appends /api/ to URL_IMAGE.
 */
package com.cylenix.fashionlaunch.models.networkrequest;

public class WebConstants {

    // The server's address: the system property fashionlaunch.server points the app at another one.
    public static final String URL_IMAGE = System.getProperty("fashionlaunch.server", "https://203.0.113.10");
    /**
     * URL_IMAGE isn't a compile-time constant, so these fields are set in textual order at class
     * load. The later WebConstants-qualified references would read null if they were declared
     * above this line.
     */
    public static final String ACTION_BASE_URL = URL_IMAGE + "/api/";

    public static final String URL_PROFILE = WebConstants.ACTION_BASE_URL + "profile/";
    public static final String URL_LIST_FOLLOWERS = WebConstants.ACTION_BASE_URL +"listfollowers/";
    public static final String URL_LIST_USERS_LIKED = WebConstants.ACTION_BASE_URL + "likes/";
    public static final String URL_LIST_FOLLOWING = WebConstants.ACTION_BASE_URL +"listfollowing/";

    public static final String URL_COMMENTS = WebConstants.ACTION_BASE_URL + "comments/";

    /**
     * The display pattern prints day, short month name, a comma and the year; the server pattern
     * writes the day unpadded, so day 5 is 5, not 05.
     */
    public static final String DATE_FORMAT_DISPLAY = "d MMM, yyyy";
    public static final String DATE_FORMAT_SERVER = "yyyy-MM-d";

    public static final String URL_GET_CHAT_MESSAGE = WebConstants.ACTION_BASE_URL + "messages/";
}
