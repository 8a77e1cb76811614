/*
 * Bridge object whose annotated methods become callable from page JavaScript in a WebView. Each
 * call wraps its arguments in an event object and posts it through EventBusUtils, so the native
 * work happens in whichever subscriber handles that event type. None of the methods return a value
 * to the page; some carry a callback string along in the event instead. Several calls also log
 * their arguments under the "brarivex" tag first.
 */
package com.brarivex.screen;

import android.webkit.JavascriptInterface;

import com.brarivex.screen.event.AliPayEvent;
import com.brarivex.screen.event.CallEvent;
import com.brarivex.screen.event.LocationEvent;
import com.brarivex.screen.event.LoginEvent;
import com.brarivex.screen.event.LogoutEvent;
import com.brarivex.screen.event.QRCodeEvent;
import com.brarivex.screen.event.ScanEvent;
import com.brarivex.screen.event.ShareEvent;
import com.brarivex.screen.event.WechatPayEvent;
import com.brarivex.screen.util.EventBusUtils;

public class JavascriptController {

    /**
     * type is passed through unchecked; LoginEvent defines 1 for Weibo, 2 for WeChat and 3 for QQ.
     */
    @JavascriptInterface
    public void thirdPartyLogin(int type) {
        android.util.Log.d("brarivex", "login type : " + type);
        EventBusUtils.post(new LoginEvent(type));
    }

    /**
     * Shortest share form: posts a ShareEvent built from the four content strings alone, without a
     * callback or detail image argument.
     */
    @JavascriptInterface
    public void share(String url, String title, String content, String imageUrl) {
        EventBusUtils.post(new ShareEvent(url, title, content, imageUrl));
    }

    /**
     * Same as the four-argument form plus shareCallback, which is logged before posting.
     */
    @JavascriptInterface
    public void share(String url, String title, String content, String imageUrl, String shareCallback) {
        android.util.Log.d("brarivex", "shareFor callback : " + shareCallback);
        EventBusUtils.post(new ShareEvent(url, title, content, imageUrl, shareCallback));
    }

    /**
     * Fullest share form, adding detailImageUrl after the callback; only detailImageUrl is logged.
     */
    @JavascriptInterface
    public void share(String url, String title, String content, String imageUrl, String shareCallback, String detailImageUrl) {
        android.util.Log.d("brarivex", "shareFor detailImageUrl : " + detailImageUrl);
        EventBusUtils.post(new ShareEvent(url, title, content, imageUrl, shareCallback, detailImageUrl));
    }

    @JavascriptInterface
    public void showQRCode(String detailImageUrl) {
        android.util.Log.d("brarivex", "showQRCode : " + detailImageUrl);
        EventBusUtils.post(new QRCodeEvent(detailImageUrl));
    }

    @JavascriptInterface
    public void scan() {
        EventBusUtils.post(new ScanEvent());
    }

    @JavascriptInterface
    public void logout() {
        EventBusUtils.post(new LogoutEvent());
    }

    /**
     * The callbackInfo string is parsed as JSON inside the AliPayEvent constructor, on this
     * calling thread, so malformed JSON makes that constructor throw before anything is posted.
     */
    @JavascriptInterface
    public void alipay(String orderInfo, String sign, String signType, String callbackInfo) {
        android.util.Log.d("brarivex", "Javascript: alipay");
        EventBusUtils.post(new AliPayEvent(orderInfo, sign, signType, callbackInfo));
    }

    /**
     * Forwards all eight payment strings to WechatPayEvent in the same order they arrive from
     * JavaScript.
     */
    @JavascriptInterface
    public void wechatPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign, String callbackInfo) {
        android.util.Log.d("brarivex", "Javascript: wechatPay");
        EventBusUtils.post(new WechatPayEvent(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign, callbackInfo));
    }

    /**
     * number is forwarded exactly as the page gives it, with no format check here.
     */
    @JavascriptInterface
    public void call(String number) {
        EventBusUtils.post(new CallEvent(number));
    }

    /**
     * The callBack string is logged and carried unchanged in the LocationEvent.
     */
    @JavascriptInterface
    public void getLocation(String callBack) {
        android.util.Log.d("brarivex", "Javascript: getLocation callBack : " + callBack);
        EventBusUtils.post(new LocationEvent(callBack));
    }

}
