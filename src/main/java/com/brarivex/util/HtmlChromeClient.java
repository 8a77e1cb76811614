/*
 * Forwards a WebView's loading progress and page title to one listener, then lets the default
 * WebChromeClient handling run.
 */
package com.brarivex.util;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 功能：内嵌页加载进度和标题回调
 */
public class HtmlChromeClient extends WebChromeClient {

    private OnWebProgressChangedListener listener;

    public HtmlChromeClient(Activity activity, OnWebProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The listener is called without a null check, so the constructor must get a non-null one,
        // or the first progress update throws NullPointerException.
        listener.onProgressChanged(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        listener.onTitleReceived(title);
        super.onReceivedTitle(view, title);
    }

    /**
     * 功能：进度和标题监听
     */
    public interface OnWebProgressChangedListener {
        /**
         * Receives values from 0 to 100 as the page loads.
         */
        void onProgressChanged(int newProgress);

        void onTitleReceived(String title);
    }
}
