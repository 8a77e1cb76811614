/*
 * Base activity that adds third-party login, logout and sharing through ShareSDK. thirdPartyLogin
 * attaches a listener to the named platform and requests user info; the listener packs each
 * outcome into a Message for mHandler, which on success passes the account's user id, name, icon
 * and the platform name to the subclass's onLoginComplete, and otherwise shows a toast. logout
 * removes one platform's stored account, and logoutAll does so for QQ, Wechat and SinaWeibo. The
 * two share methods configure and show a OnekeyShare, one for a given platform with a fallback
 * image and one built from a ShareEvent.
 */
package com.brarivex.screen.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.brarivex.screen.R;
import com.brarivex.screen.event.ShareEvent;

import java.util.HashMap;

public abstract class ThirdPartyLoginActivity extends BaseActivity {
    /**
     * Message codes shared by the platform listener and mHandler; each what value selects one
     * branch of handleMessage.
     */
    private static final int MSG_AUTH_COMPLETE = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;

    // Platform callbacks post here so the results are handled on the UI thread
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUTH_COMPLETE:
                    Log.d("asuka", "onComplete");
                    // These keys must match the ones set in onComplete: openId, name, pic and
                    // type.
                    Bundle userBundle = msg.getData();
                    String openId = userBundle.getString("openId");
                    String userName = userBundle.getString("name");
                    String imgPath = userBundle.getString("pic");
                    String type = userBundle.getString("type");
                    onLoginComplete(openId, userName, imgPath, type);
                    break;
                case MSG_AUTH_CANCEL:
                    Toast.makeText(ThirdPartyLoginActivity.this, "登录取消", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_AUTH_ERROR:
                    Bundle bundle = msg.getData();
                    // The text shown is the content string chosen in onError.
                    Toast.makeText(ThirdPartyLoginActivity.this, bundle.getString("content"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    protected void thirdPartyLogin(final String typeName) {
        // typeName is a ShareSDK platform name such as Wechat.NAME, and the same string is handed
        // back as type to onLoginComplete.
        Platform loginPlatform = ShareSDK.getPlatform(this, typeName);
        loginPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Copies the user id, name and icon from the platform's stored record into a
                // Bundle, so handleMessage needs no Platform reference.
                Message message = new Message();
                message.what = MSG_AUTH_COMPLETE;
                Bundle bundle = new Bundle();
                bundle.putString("type", typeName);
                bundle.putString("openId", platform.getDb().getUserId());
                bundle.putString("name", platform.getDb().getUserName());
                bundle.putString("pic", platform.getDb().getUserIcon());
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message message = new Message();
                message.what = MSG_AUTH_ERROR;
                Bundle bundle = new Bundle();
                String content;
                // Wechat errors get a fixed message; any other platform gets typeName followed by
                // a fixed suffix, so typeName "QQ" gives "QQ" plus that suffix.
                if (typeName.equals(Wechat.NAME)) {
                    content = "请确认手机已经安装最新版本微信客户端";
                } else {
                    content = typeName + "登录失败";
                }
                bundle.putString("content", content);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
            }
        });
        loginPlatform.SSOSetting(true);
        // showUser(null) requests the authorized user's own info, and the outcome arrives through
        // one of the three listener callbacks above.
        loginPlatform.showUser(null);
    }

    protected void logoutAll() {
        logout(QQ.NAME);
        logout(Wechat.NAME);
        logout(SinaWeibo.NAME);
    }

    protected void logout(String name) {
        Platform platform = ShareSDK.getPlatform(ThirdPartyLoginActivity.this, name);
        // Clears the stored account for that platform only; the other platforms keep theirs.
        platform.removeAccount();
    }

    public void share(String type,  String url, String title, String content, String imgUrl) {
        Log.d("asuka", "url：" + url);
        Log.d("asuka", "title：" + title);
        Log.d("asuka", "content：" + content);
        Log.d("asuka", "imageUrl：" + imgUrl);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(type);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);
        // A null or empty imgUrl falls back to a fixed image URL, so every share from this
        // overload carries an image.
        if (!TextUtils.isEmpty(imgUrl)) {
            oks.setImageUrl(imgUrl);
        } else {
            oks.setImageUrl("https://static.example/image/view/app_icons/app_icon/120");
        }
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        // setSilent(true) together with setPlatform(type) shares straight to that platform without
        // the edit page.
        oks.setSilent(true);
        oks.show(this);
    }

    /**
     * Unlike the other overload, this one sets no platform and no silent mode, and an empty
     * imageUrl leaves the image unset rather than using a fallback.
     */
    public void share(ShareEvent shareEvent) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareEvent.title);
        oks.setText(shareEvent.content);
        if (!TextUtils.isEmpty(shareEvent.imageUrl)) {
            oks.setImageUrl(shareEvent.imageUrl);
        }
        oks.setUrl(shareEvent.url);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareEvent.url);
        oks.show(this);
    }

    /**
     * Called from mHandler after a successful thirdPartyLogin, with typeName passed as type.
     */
    protected abstract void onLoginComplete(String openId, String userNickName, String pic, String type);
}
