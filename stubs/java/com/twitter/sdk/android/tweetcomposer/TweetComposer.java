// Stand-in for Twitter Kit's TweetComposer: its Builder makes a share intent for the tweet text,
// link and image and starts it with the given context (ACTION_SEND when something can take it,
// else ACTION_VIEW on the web tweet page). No Twitter service or app is needed.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URL;

/**
 * Builder keeps the text, link and image, and show() joins the text and link with one space into a
 * single shared text. Twitter Kit's TweetComposer aims its intent at the Twitter app, but this
 * stub offers the share to any app that accepts the type.
 */
public class TweetComposer {

    private TweetComposer() {
    }

    public static class Builder {

        private static final String TAG = "TweetComposer";
        private static final String WEB_INTENT = "https://twitter.com/intent/tweet";

        private final Context context;
        private String text;
        private URL url;
        private Uri image;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            StringBuilder body = new StringBuilder(text != null ? text : "");
            if (url != null) {
                if (body.length() > 0) {
                    body.append(' ');
                }
                body.append(url.toString());
            }
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Uri.Builder web = Uri.parse(WEB_INTENT).buildUpon()
                        .appendQueryParameter("text", text != null ? text : "");
                if (url != null) {
                    web.appendQueryParameter("url", url.toString());
                }
                intent = new Intent(Intent.ACTION_VIEW, web.build());
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "Nothing can share the tweet", e);
            }
        }
    }
}
