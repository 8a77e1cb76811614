/*
 * Hosts one WebView page for registration or password recovery, chosen by the integer serviceType
 * extra that LoginScreen sends. Setup wires the back button, picks the URL and title, and turns on
 * JavaScript and DOM storage in the WebView. It then attaches HtmlWebViewClient and an
 * HtmlChromeClient whose callbacks drive the progress bar. The cache is cleared before the first
 * load and again on each onResume.
 */
package com.brarivex.screen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarivex.util.HtmlChromeClient;
import com.brarivex.util.HtmlWebViewClient;

/**
 * 功能：内嵌页
 */
public class WebScreen2 extends Activity implements View.OnClickListener {

    private WebView mWebView = null;// 网页内容

    private Button btn_back;

    TextView tv_title;

    ProgressBar pb;

    String webTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_screen2);
        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground clears the WebView cache; the true argument includes files
        // on disk.
        mWebView.clearCache(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ws2_btn_left:
                finish();
                break;

            default:
                break;
        }
    }

    private void initWebView() {

        btn_back = (Button) findViewById(R.id.ws2_btn_left);
        btn_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.ws2_tv_title);
        pb = (ProgressBar) findViewById(R.id.ws2_progress);

        String url = "https://m.appservice.example/regist.html";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With a default of 2, extras that lack serviceType open the registration page. Values
            // other than 1 and 2 keep the initial URL and leave the title unset, as does a launch
            // with no extras at all.
            int serviceType = bundle.getInt("serviceType", 2);
            if (serviceType == 2) {
                url = "https://m.appvendor.example/regist/succ_.html";
                tv_title.setText("注册");
            } else if (serviceType == 1) {
                url = "https://m.appservice.example/forget.html";
                tv_title.setText("忘记密码");
            }
        }

        // 得到控件
        mWebView = (WebView) findViewById(R.id.ws2_webview);

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDomStorageEnabled(true);
        // 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 关闭Application H5 Caches 功能
        webSettings.setAppCacheEnabled(false);
        mWebView.setWebViewClient(new HtmlWebViewClient(this));

        mWebView.setWebChromeClient(new HtmlChromeClient(this, new HtmlChromeClient.OnWebProgressChangedListener() {
            @Override
            public void onProgressChanged(int newProgress) {
                // Progress comes as 0 to 100. At 100 the bar is hidden 2500 ms later, and a page
                // that never reports 100 leaves it visible.
                pb.setProgress(newProgress);

                if (newProgress == 100) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.setVisibility(View.GONE);
                        }
                    }, 2500);
                }
            }

            @Override
            public void onTitleReceived(String title) {
                // The page title is only stored in webTitle; the title view keeps the text chosen
                // from serviceType.
                webTitle = title;
            }
        }));

        mWebView.clearCache(true);

        mWebView.loadUrl(url);

    }
}
