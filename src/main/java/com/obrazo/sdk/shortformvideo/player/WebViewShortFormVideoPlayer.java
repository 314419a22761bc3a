package com.obrazo.sdk.shortformvideo.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrazo.sdk.shortformvideo.listeners.ShortFormVideoPlayerListener;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Collections;
import java.util.Set;

/**
 * WebView that hosts a short-form video page and forwards player events to its listeners.
 */
public class WebViewShortFormVideoPlayer extends WebView {

  /**
   * Backed by a concurrent map so listeners can be added or removed from any thread while an error
   * callback is iterating, without a ConcurrentModificationException.
   */
  public final Set<ShortFormVideoPlayerListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  public Set<ShortFormVideoPlayerListener> getListeners() {
    return listeners;
  }

  public WebViewShortFormVideoPlayer(Context context) {
    super(context, null, 0);

    // The JavaScript interface we use to receive events from the player.
    ShortFormVideoPlayerBridge bridge = new ShortFormVideoPlayerBridge(this);

    // Configure WebView settings
    WebSettings settings = getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setAllowFileAccess(true);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setMediaPlaybackRequiresUserGesture(false);

    // Set up WebViewClient
    setWebViewClient(new WebViewClient());

    // Set up WebChromeClient
    setWebChromeClient(new WebChromeClient());

    // Add JavaScript interface
    addJavascriptInterface(bridge, "AndroidBridge");
  }

  /**
   * Sets the volume of the player.
   *
   * @param volume The volume level to set (0.0f to 1.0f).
   */
  public void setVolume(float volume) {
    // Clamped to 0..1 before reaching the page, so 1.5 is sent as setVolume(1.0); and -0.2 as
    // setVolume(0.0);
    float vol = Math.max(0f, Math.min(volume, 1f));
    runScript("setVolume(" + vol + ");");
  }

  /**
   * Execute javascript passed in on the main thread.
   * @param script the javascript to execute.
   */
  public final void runScript(String script) {
    // WebView must be driven from its UI thread. Posting lets callers on other threads, such as
    // the JavaScript bridge, use this safely. Scripts run in the order they were posted, and never
    // inline, even when the caller is already on the main thread.
    mainHandler.post(() -> evaluateJavascript(script, null));
  }

  /**
   * Run the provided runnable on the main thread.
   * @param runnable the function to run on the thread.
   */
  public final void postToMainThread(Runnable runnable) {
    mainHandler.post(runnable);
  }

  public enum ErrorDomain {
    // Error receiving a web resource
    RECEIVE,
    // Error received from an HTTP response
    HTTP_RECEIVE,
    // Error related to SSL credentials
    SSL
  }
}
