/*
 * A frame that holds one WebViewShortFormVideoPlayer filling it, and drives it through page
 * scripts on network and lifecycle callbacks. The play and pause overrides implement
 * NetworkReceiver.NetworkListener. Pausing in onStop and tearing down in onDestroy happen only
 * after this view is added as an observer to a Lifecycle.
 */
package com.obrazo.sdk.shortformvideo.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obrazo.sdk.youtube.utils.NetworkReceiver;

public class ShortFormVideoPlayerView extends FrameLayout implements NetworkReceiver.NetworkListener, DefaultLifecycleObserver {

    public final WebViewShortFormVideoPlayer player;

    public ShortFormVideoPlayerView(Context context) {
        super(context, null, 0);
        player = new WebViewShortFormVideoPlayer(context);
        addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The receiver is given this view as its listener; this class keeps no reference to the
        // receiver.
        new NetworkReceiver(this);
    }

    @Override
    public final void playVideo2() {
        player.runScript("playVideo();");
    }

    @Override
    public final void pauseVideo2() {
        player.runScript("pauseVideo();");
    }

    // With wrap_content height, keep a 16:9 aspect ratio based on the width
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer division rounds down: a width of 1080 pixels gives 1080 * 9 / 16 = 607.
            int height = width * 9 / 16;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public final void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public final void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    public final void onStop(@NonNull LifecycleOwner owner) {
        player.runScript("pauseVideo();");
    }

    @Override
    public final void onDestroy(@NonNull LifecycleOwner owner) {
        // The player is detached from this frame and its child views are cleared before destroy()
        // is called on it.
        removeView(player);
        player.removeAllViews();
        player.destroy();
    }
}
