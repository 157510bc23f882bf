// Stand-in for Twitter Kit's TweetComposer (not in any registry); only what the app calls.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class TweetComposer {

    public static class Builder {

        private final Context context;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        /** Opens the tweet web intent with the url filled in. */
        public void show() {
            // Always opens the web intent, whereas Twitter Kit's composer opens the installed
            // Twitter app when it can.
            String link = "https://twitter.com/intent/tweet?url=";
            try {
                link += URLEncoder.encode(url == null ? "" : url.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
