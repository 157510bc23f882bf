/*
 * Static helpers for fragment transactions, input checks, random strings, date reformatting and
 * image files. It also holds two static fields recording whether a chat screen is open and which
 * conversation it shows. Those fields are written through saveInChatScreen and
 * saveInChatConversationId and read through their getters, with no locking. They keep their last
 * value until a saver is called again.
 */
package com.cylenix.fashionlaunch.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens, and the open chat that push messages are checked against.
 */
public class GeneralFunctions {

    /**
     * Holds 62 letters and digits; each generated character is drawn uniformly from them.
     */
    private static final String RANDOM_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Process-wide state that starts as false and an empty id.
     */
    private static boolean isInChatScreen = false;
    private static String inChatConversationId = "";

    public static void addFragment(FragmentManager fragmentManager, int enter, int exit, int popEnter, int popExit,
                                   Fragment fragment, String tag, int containerId) {
        // The fragment is added rather than replaced, so the one below stays in place underneath.
        // The back-stack entry uses the tag, so Back pops the fragment with the pop animations
        // given.
        fragmentManager.beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // The rule that R.string.invalid_password states.
    public static boolean isValidPassword(String password) {
        // Checks only the length. "abcdef" passes and the five-character "abc12" fails; a null
        // password throws NullPointerException.
        return password.length() >= MIN_PASSWORD_LENGTH;
    }

    public static String generateRandomString(int length) {
        // Uses SecureRandom, so the result is hard to predict. A length of 0 gives an empty
        // string, and a negative length throws from the StringBuilder.
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARACTERS.charAt(random.nextInt(RANDOM_CHARACTERS.length())));
        }
        return builder.toString();
    }

    /**
     * Returns the text unchanged when it does not match fromFormat.
     */
    public static String changeDateFormat(String text, String fromFormat, String toFormat) {
        try {
            // Parses with fromFormat and formats with toFormat, both in Locale.US and the device
            // time zone. For example, "14:05" read with "HH:mm" and written with "hh:mm a" gives
            // "02:05 PM". Parsing is lenient by default, so an out-of-range field rolls over
            // instead of failing.
            return new SimpleDateFormat(toFormat, Locale.US)
                    .format(new SimpleDateFormat(fromFormat, Locale.US).parse(text));
        } catch (Exception e) {
            // Any failure, including a null text or an invalid pattern, returns the text as given.
            return text;
        }
    }

    /**
     * A new, empty image file in folder; the folder is made as needed.
     */
    public static File setUpImageFile(String folder) throws IOException {
        File directory = new File(folder);
        // mkdirs returns false when it fails. Checking exists first keeps a folder that already
        // exists from being treated as a failure.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // createTempFile adds its own random digits between the prefix and ".jpg", so two calls in
        // the same millisecond still get different files. The file already exists, empty, when
        // this returns.
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", directory);
    }

    public static Uri getLocalImageUri(File file) {
        return Uri.fromFile(file);
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static boolean isAboveLollipopDevice() {
        // True on API level 21 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void saveInChatScreen(boolean inChatScreen) {
        isInChatScreen = inChatScreen;
    }

    public static boolean isInChatScreen() {
        return isInChatScreen;
    }

    public static void saveInChatConversationId(String conversationId) {
        inChatConversationId = conversationId;
    }

    public static String getInChatConversationId() {
        return inChatConversationId;
    }
}
