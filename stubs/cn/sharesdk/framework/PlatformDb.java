package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ShareSDK 的替身（stubs/）：一个平台在本机保存的授权帐号（用户 ID、昵称、头像）。
 */
public class PlatformDb {

    private final SharedPreferences mPreferences;

    PlatformDb(Context context, String platformName) {
        mPreferences = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return mPreferences.getString("userID", null);
    }

    public String getUserName() {
        return mPreferences.getString("nickname", null);
    }

    public String getUserIcon() {
        return mPreferences.getString("icon", null);
    }

    boolean isValid() {
        return getUserId() != null;
    }

    void removeAccount() {
        mPreferences.edit().clear().commit();
    }
}
