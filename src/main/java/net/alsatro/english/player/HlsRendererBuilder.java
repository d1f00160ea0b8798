/*
 * Sets an HLS stream URL as the MediaPlayer's data source, with the stored user agent sent as a
 * request header. DemoPlayer.prepare calls buildRenderers just before prepareAsync.
 */
package net.alsatro.english.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Points the player at an HLS stream, requested with the given user agent.
 */
public class HlsRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(MediaPlayer mediaPlayer) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        // An unusable URL makes setDataSource throw, and DemoPlayer.prepare catches that and
        // reports it through onError, leaving the player idle.
        mediaPlayer.setDataSource(context, Uri.parse(url), headers);
    }
}
