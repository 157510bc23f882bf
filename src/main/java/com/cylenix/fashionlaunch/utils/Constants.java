/*
 * Holds app-wide constants: date and time patterns for display and for server exchange, media
 * folders on external storage, and follow-status strings.
 */
package com.cylenix.fashionlaunch.utils;

import android.os.Environment;

public class Constants {

    private static final String APP_NAME = "Fashion Launch";
    public static final String DATE_FORMAT_DISPLAY = "dd MMM, yyyy";
    public static final String DATE_FORMAT_SERVER = "yyyy-MM-dd";
    public static final String TIME_FORMAT_DISPLAY = "h:mm a";
    public static final String TIME_FORMAT_SERVER = "HH:mm:ss";

    /**
     * Computed once, at class load, from the external storage root plus the app name.
     */
    public final static String LOCAL_STORAGE_BASE_PATH_FOR_MEDIA = Environment.getExternalStorageDirectory()+"/"+APP_NAME;
    /**
     * Ends in a slash so a file name can be appended directly.
     */
    public final static String LOCAL_STORAGE_BASE_PATH_FOR_POSTED_IMAGES = LOCAL_STORAGE_BASE_PATH_FOR_MEDIA + "/Post/Images/";
    public static final String LOCAL_STORAGE_BASE_PATH_FOR_USER_PHOTOS = LOCAL_STORAGE_BASE_PATH_FOR_MEDIA + "/User/Photos/";

    /**
     * These three are not final, so any code can reassign them.
     */
    public static String STATUS_FOLLOWED = "followed";
    public static String STATUS_NOT_FOLLOWED = "notfollowed";
    public static String STATUS_MY_PROFILE = "myprofile";
}
