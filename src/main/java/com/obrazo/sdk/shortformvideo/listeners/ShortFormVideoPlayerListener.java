/*
 * Callbacks that a short-form video player sends to app code: readiness, state changes, the
 * video's duration, and two kinds of error.
 */
package com.obrazo.sdk.shortformvideo.listeners;

import com.obrazo.sdk.shortformvideo.PlayerConstants;
import com.obrazo.sdk.shortformvideo.player.WebViewShortFormVideoPlayer;

public interface ShortFormVideoPlayerListener {
    void onReady();
    void onPlayerStateChange(PlayerConstants.PlayerState state);
    void onVideoDuration(double duration);
    void onError();
    void onPlayerError(WebViewShortFormVideoPlayer.ErrorDomain error);
}
