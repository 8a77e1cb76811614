/*
 * Shows a QR code image in a web view and lets the user share that image to QQ, WeChat or WeChat
 * Moments, or save it to external storage. The image URL comes from the launching Intent's "image"
 * extra and is kept in mImageUrl, which loading, sharing and saving all read. Saving runs in two
 * stages: Glide downloads the file into its cache, then a background task copies it to IMAGE_PATH
 * and asks the media scanner to index it. The progress view stays shown throughout.
 */
package com.brarivex.screen.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brarivex.screen.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;

public class QrCodeDetailActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.progressBar)
    View mProgressBar;

    private String mImageUrl;

    /**
     * Resolved once when the class loads, under the external storage root; the folder is created
     * on the first save if it is missing.
     */
    private static final String IMAGE_PATH = Environment.getExternalStorageDirectory()
            + "/Brarivex/image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebSettings settings = mWebView.getSettings();
        // Wide viewport with overview mode fits the image page to the screen width, and zoom is
        // turned off.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The Intent must carry an "image" string extra; the page loads it directly as a URL.
        mImageUrl = getIntent().getExtras().getString("image");
        mWebView.loadUrl(mImageUrl);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_qrcode_detail;
    }

    @OnClick(R.id.icon_close)
    public void onClose() {
        finish();
    }

    @OnClick(R.id.item_qq)
    public void onShareWithQQ() {
        shareFor(QQ.NAME);
    }

    @OnClick(R.id.item_wechat)
    public void onShareWithWechat() {
        shareFor(Wechat.NAME);
    }

    @OnClick(R.id.item_wechatmoments)
    public void onShareWithWechatmoments() {
        shareFor(WechatMoments.NAME);
    }

    @OnClick(R.id.item_download)
    public void onDownload() {
        // The progress view stays visible until either the load failure or the copy task's
        // onPostExecute hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        // 下载图片资源
        Glide.with(this)
                .load(mImageUrl)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
                        // Glide hands back its cached file; the copy then runs off the main thread
                        // in the task.
                        new ImageDownloadTask().execute(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(QrCodeDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private class ImageDownloadTask extends AsyncTask<File, Void, File> {

        @Override
        protected File doInBackground(File... params) {

            // The name comes from the URL's hash, so saving the same URL again targets the same
            // file, e.g. a hash of 12345 gives 12345.jpg; negative hashes keep their minus sign.
            String title = String.valueOf(mImageUrl.hashCode()).concat(".jpg");
            File target = null;
            File path = new File(IMAGE_PATH);
            // mkdirs also creates any missing parent folders.
            if (!path.exists()) {
                path.mkdirs();
            }

            try {
                target = new File(path, title);
                FileUtil.copyFile(params[0], target);
            } catch (IOException e) {
                // A null result tells onPostExecute that the save failed.
                target = null;
                e.printStackTrace();
            }
            return target;
        }

        @Override
        protected void onPostExecute(File file) {
            mProgressBar.setVisibility(View.GONE);
            if (file != null) {
                Toast.makeText(QrCodeDetailActivity.this, "下载完成", Toast.LENGTH_SHORT).show();

                // 通知媒体库更新
                try {
                    // The broadcast lets gallery apps see the new file; any exception here is
                    // swallowed, because the save itself has already succeeded.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(QrCodeDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Each share button passes its platform name here; the image URL is shared, not a saved file.
     */
    public void shareFor(String name) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 指定分享平台，和分享内容
        oks.setPlatform(name);
        oks.setImageUrl(mImageUrl);
        oks.setSilent(true);
        // 启动分享GUI
        oks.show(this);
    }
}
