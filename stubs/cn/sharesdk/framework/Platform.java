package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * ShareSDK 的替身（stubs/）：第三方平台。登录服务不在此重建：
 * showUser 用本机保存的帐号回答 onComplete；没有帐号时回答 onError，和手机上没有该客户端时一样。
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String mName;
    private final PlatformDb mDb;
    private PlatformActionListener mListener;

    Platform(String name, PlatformDb db) {
        mName = name;
        mDb = db;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void SSOSetting(boolean disable) {
        // 替身不经客户端授权，SSO 开关没有作用
    }

    /**
     * Unlike ShareSDK, which authorizes and fetches the profile from the platform, this answers at
     * once from stored data.
     */
    public void showUser(String account) {
        if (mDb.isValid()) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("id", mDb.getUserId());
            res.put("nickname", mDb.getUserName());
            res.put("icon", mDb.getUserIcon());
            mListener.onComplete(this, ACTION_USER_INFOR, res);
        } else {
            mListener.onError(this, ACTION_USER_INFOR, new IllegalStateException(mName + " 客户端未安装或未授权"));
        }
    }

    public void removeAccount() {
        mDb.removeAccount();
    }
}
