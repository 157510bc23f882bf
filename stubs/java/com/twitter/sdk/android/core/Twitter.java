// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter (not in any registry); only what the app calls.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    public static void initialize(Context context) {
        // Nothing to set up: the composer stand-in only opens the web intent.
    }
}
