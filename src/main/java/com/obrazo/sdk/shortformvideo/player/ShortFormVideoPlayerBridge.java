/*
 * Receives calls from JavaScript in the player's page and passes them to the player's registered
 * listeners on the main thread. Each method marked @JavascriptInterface can be called from the
 * page. It wraps its work in a Runnable and hands that to player.postToMainThread. The Runnable
 * then loops over player.getListeners(). State names arrive as text and are mapped to a
 * PlayerConstants.PlayerState before they are delivered.
 */
package com.obrazo.sdk.shortformvideo.player;

import android.webkit.JavascriptInterface;

import com.obrazo.sdk.shortformvideo.PlayerConstants;
import com.obrazo.sdk.shortformvideo.listeners.ShortFormVideoPlayerListener;

public class ShortFormVideoPlayerBridge {

    /**
     * Every callback gets its main-thread handoff and its listener list from this player.
     */
    public final WebViewShortFormVideoPlayer player;

    public ShortFormVideoPlayerBridge(WebViewShortFormVideoPlayer youTubePlayerView) {
        this.player = youTubePlayerView;
    }

    @JavascriptInterface
    public void onReady() {
        // Methods exposed to JavaScript are not called on the UI thread, so the listener loop is
        // posted instead of being run here.
        player.postToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // getListeners() is called when the Runnable runs, not when the page calls
                        // in.
                        for (ShortFormVideoPlayerListener listener : player.getListeners()) {
                            listener.onReady();
                        }
                    }
                }
        );
    }

    @JavascriptInterface
    public void onStateChange(String state) {
        Runnable runnable = () -> {
            // Falls back to UNKNOWN when no constant's name matches. Matching ignores case, so a
            // lower-case value from the page still finds the upper-case constant. A null state
            // matches nothing and stays UNKNOWN.
            PlayerConstants.PlayerState playerState = PlayerConstants.PlayerState.UNKNOWN;
            for (PlayerConstants.PlayerState candidate : PlayerConstants.PlayerState.values()) {
                if (candidate.name().equalsIgnoreCase(state)) {
                    playerState = candidate;
                    break;
                }
            }
            for (ShortFormVideoPlayerListener listener : player.getListeners()) {
                listener.onPlayerStateChange(playerState);
            }
        };
        player.postToMainThread(runnable);
    }

    @JavascriptInterface
    public void onCurrentSecond(final double second) {
        player.postToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (ShortFormVideoPlayerListener listener : player.getListeners()) {
                            listener.getClass();
                        }
                    }
                }
        );
    }

    @JavascriptInterface
    public void onVideoDuration(final double duration) {
        player.postToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (ShortFormVideoPlayerListener listener : player.getListeners()) {
                            listener.onVideoDuration(duration);
                        }
                    }
                }
        );
    }

    @JavascriptInterface
    public void onError(String error) {
        // The error text from the page is dropped; each listener gets the no-argument onError().
        player.postToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (ShortFormVideoPlayerListener listener : player.getListeners()) {
                            listener.onError();
                        }
                    }
                }
        );
    }

    @JavascriptInterface
    public void log(String message) {
    }
}
