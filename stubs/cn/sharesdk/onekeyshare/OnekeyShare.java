package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * ShareSDK 一键分享的替身（stubs/）：分享服务不在此重建，
 * show 把设置的内容（平台、标题、文字、链接、图片地址、站点）交给系统的分享 Intent。
 */
public class OnekeyShare {

    private final Intent mIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");
    private boolean mSilent;

    public void disableSSOWhenAuthorize() {
        // 替身不经客户端授权，SSO 开关没有作用
    }

    public void setPlatform(String platform) {
        mIntent.putExtra("platform", platform);
    }

    public void setTitle(String title) {
        mIntent.putExtra(Intent.EXTRA_SUBJECT, title);
    }

    public void setTitleUrl(String titleUrl) {
        mIntent.putExtra("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mIntent.putExtra(Intent.EXTRA_TEXT, text);
    }

    public void setImageUrl(String imageUrl) {
        mIntent.putExtra("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        mIntent.putExtra("url", url);
    }

    public void setSite(String site) {
        mIntent.putExtra("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        mIntent.putExtra("siteUrl", siteUrl);
    }

    public void setSilent(boolean silent) {
        mSilent = silent;
    }

    /**
     * 静默分享直接发出，否则先让用户选择分享到哪里
     */
    public void show(Context context) {
        // Silent mode sends the bare ACTION_SEND for Android to resolve; the chooser title is the
        // site extra, which is null if setSite never ran.
        context.startActivity(mSilent ? mIntent : Intent.createChooser(mIntent, mIntent.getStringExtra("site")));
    }
}
