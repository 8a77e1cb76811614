/*
 * Keeps navigation inside the same WebView: each URL is reloaded there, and returning true stops
 * the WebView from handling it elsewhere.
 */
package com.brarivex.util;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 功能：内嵌页链接在本页面中打开
 */
public class HtmlWebViewClient extends WebViewClient {

    public HtmlWebViewClient(Activity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
