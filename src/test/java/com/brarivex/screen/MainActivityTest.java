/*
 * Each test builds MainActivity fully and takes the WebView it holds and the object registered as
 * androidJs. It then calls that object the way page scripts would and checks Robolectric's shadows
 * for loaded URLs, started intents, toasts, popups, clipboard text and stored preferences. Calls
 * that post to the main thread need idle before their assertions. The Alipay path uses waitUntil,
 * which also lets real time pass. PaidPayTask replaces PayTask.pay, and its static answer is reset
 * before every test.
 */
package com.brarivex.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.brarivex.screen.ui.MainActivity;
import com.brarivex.screen.ui.QrCodeDetailActivity;
import com.brarivex.screen.ui.ScanActivity;
import com.brarivex.screen.util.MD5Util;
import com.brarivex.screen.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Map;

/**
 * 网页外壳的各项功能：页面像网页那样调用 androidJs，再看应用加载、打开、显示或保存了什么。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
public class MainActivityTest {

    /**
     * Payment callback JSON. Its order_id, trade_no and pay_price come back as query parameters in
     * the notify URLs that both payment tests expect, with pay_price printed as 9.5.
     */
    static final String CALLBACK_INFO = "{\"order_id\":\"88\",\"trade_no\":\"T88\",\"pay_price\":9.5}";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowWebView web;
    private WebView webView;
    private JavascriptController js;

    @Before
    public void setUp() {
        // setup runs create through resume, so the shop page is already loaded when each test
        // starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The R.id.webView view is a container, and the WebView is its first child.
        webView = (WebView) ((ViewGroup) activity.findViewById(R.id.webView)).getChildAt(0);
        web = shadowOf(webView);
        // This is the same object the page sees as androidJs, so calls on js exercise the code
        // that page scripts reach.
        js = (JavascriptController) web.getJavascriptInterface("androidJs");
        // result is static, so without this reset one test's payment answer would carry over into
        // the next.
        PaidPayTask.result = null;
    }

    @After
    public void tearDown() {
        // Runs the remaining lifecycle steps, so each test ends with the activity destroyed.
        controller.pause().stop().destroy();
    }

    static void waitUntil(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 500 rounds, each an idle plus a 10 ms real sleep, give roughly five seconds for
        // work on other threads to post its result back to the main looper. If the condition never
        // holds, the test fails with the given description.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out: " + what);
    }

    /**
     * ButterKnife 的点击防抖在主线程上重新打开，点击后让主线程跑一下
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Writes a stored third-party account into the sharesdk_<platform> preferences file. The icon
     * URL contains a space, so the login tests can check how it is encoded.
     */
    private void saveAccount(String platform, String id) {
        app.getSharedPreferences("sharesdk_" + platform, Context.MODE_PRIVATE).edit()
                .putString("userID", id).putString("nickname", "小明").putString("icon", "http://img.example/a b.png").commit();
    }

    @Test
    public void loadsShopWithHeadersAndKeepsLinksInShell() {
        // Setup has already loaded the shop home page with the app's extra headers.
        assertEquals("http://www.shop.example", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals("android", headers.get("fromapp"));
        assertEquals("1.0.0", headers.get("appVersion"));
        // Only the registration ID's length is checked: 32 characters.
        assertEquals(32, headers.get("registrationID").length());

        // A link inside the shop domain is intercepted and reloaded in the WebView with the same
        // headers as the first load.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.shop.example/goods"));
        assertEquals("https://www.shop.example/goods", web.getLastLoadedUrl());
        assertEquals(headers, web.getLastAdditionalHttpHeaders());
        // A weixin: link is not intercepted; returning false leaves it to the WebView.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://pay"));
        // 外站链接交给浏览器
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.news.example/a"));
        // The WebView keeps its current page while the outside link is started as an intent whose
        // data is the URL.
        assertEquals("https://www.shop.example/goods", web.getLastLoadedUrl());
        assertEquals("https://www.news.example/a", nextStarted().getDataString());

        // Page start shows the progress bar and page finish hides it.
        web.getWebViewClient().onPageStarted(webView, "https://www.shop.example/goods", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        web.getWebViewClient().onPageFinished(webView, "https://www.shop.example/goods");
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void backGoesBackThenAsksTwiceAndLogsOut() {
        // With history available, back only calls goBack once.
        web.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, web.getGoBackInvocations());

        web.setCanGoBack(false);
        saveAccount("QQ", "q1");
        // Without history, the first back press only shows a warning toast; the second one
        // finishes the activity and clears the stored QQ account.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
        assertTrue(app.getSharedPreferences("sharesdk_QQ", 0).getAll().isEmpty());
    }

    @Test
    public void thirdPartyLoginLoadsOpenIdPages() {
        saveAccount("QQ", "q1");
        saveAccount("Wechat", "w1");
        saveAccount("SinaWeibo", "s1");
        // Type 3 is QQ, 2 is WeChat and 1 is Sina Weibo. Each loads the matching openid page with
        // the stored id, icon and nickname.
        js.thirdPartyLogin(3);
        idle();
        // The space in the icon becomes %20 rather than +, and the nickname becomes its
        // percent-encoded UTF-8 bytes.
        assertEquals("http://www.shop.example/openid.qq.php?openid=q1&icon=http%3A%2F%2Fimg.example%2Fa%20b.png&nickname=%E5%B0%8F%E6%98%8E",
                web.getLastLoadedUrl());
        js.thirdPartyLogin(2);
        idle();
        assertTrue(web.getLastLoadedUrl().startsWith("http://www.shop.example/openid.wx.php?openid=w1&"));
        // The WeChat URL also ends with state=o2o after the account fields.
        assertTrue(web.getLastLoadedUrl().endsWith("&state=o2o"));
        js.thirdPartyLogin(1);
        idle();
        assertTrue(web.getLastLoadedUrl().startsWith("http://www.shop.example/openid.sina.php?openid=s1&"));
    }

    @Test
    public void thirdPartyLoginErrorsCancelAndUnknownType() {
        // No account is stored yet, so the QQ login fails with a toast.
        js.thirdPartyLogin(3);
        idle();
        assertEquals("QQ登录失败", ShadowToast.getTextOfLatestToast());
        // The WeChat package is not installed in this test, which produces its own message.
        js.thirdPartyLogin(2);
        idle();
        assertEquals("请确认手机已经安装最新版本微信客户端", ShadowToast.getTextOfLatestToast());
        ((Handler) ReflectionHelpers.getField(activity, "mHandler")).sendEmptyMessage(2);
        // Message 2, sent to the activity's handler reached by reflection on the line above, shows
        // the cancel toast.
        idle();
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());

        saveAccount("QQ", "q1");
        // Type 4 matches none of the three platforms, so even with a stored QQ account the home
        // page stays loaded.
        js.thirdPartyLogin(4);
        idle();
        assertEquals("http://www.shop.example", web.getLastLoadedUrl());
    }

    @Test
    public void logoutRemovesAllAccounts() {
        saveAccount("QQ", "q1");
        saveAccount("Wechat", "w1");
        saveAccount("SinaWeibo", "s1");
        // logout clears the stored accounts of all three platforms, not only one of them.
        js.logout();
        idle();
        for (String name : new String[]{"QQ", "Wechat", "SinaWeibo"}) {
            assertTrue(name, app.getSharedPreferences("sharesdk_" + name, 0).getAll().isEmpty());
        }
    }

    @Test
    public void shareSheetCopiesLinkAndUndoesDimming() {
        // With an empty image and no QR address, the sheet hides the QR item and dims the window
        // to 0.4 alpha.
        js.share("http://www.shop.example/goods/1", "好物", "快来看", "");
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.item_core).getVisibility());
        assertEquals(0.4f, activity.getWindow().getAttributes().alpha, 0.001);

        // Copying puts the link on the clipboard, shows a toast, closes the sheet and restores the
        // window's alpha to 1.
        popup.getContentView().findViewById(R.id.item_copy).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.shop.example/goods/1", cm.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
    }

    @Test
    public void shareToQqWithCallbackAndQrItem() {
        // The six-argument call adds a JS callback name and a QR image address, so the QR item is
        // shown.
        js.share("http://www.shop.example/goods/1", "好物", "快来看", "http://img.example/1.png", "shared", "http://img.example/qr1.png");
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.item_core).getVisibility());
        popup.getContentView().findViewById(R.id.item_qq).performClick();
        // The QQ item starts an ACTION_SEND intent that carries the platform name, the title as
        // subject, and the image address.
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("QQ", share.getStringExtra("platform"));
        assertEquals("好物", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://img.example/1.png", share.getStringExtra("imageUrl"));
        // After sharing, the callback name runs as a javascript: URL with no arguments.
        assertEquals("javascript:shared()", web.getLastLoadedUrl());

        // A second share with the same QR address; clicking the QR item opens QrCodeDetailActivity
        // with that image as an extra.
        js.share("http://www.shop.example/goods/1", "好物", "快来看", "", "shared", "http://img.example/qr1.png");
        idle();
        popup.getContentView().findViewById(R.id.item_core).performClick();
        Intent qr = nextStarted();
        assertEquals(QrCodeDetailActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("http://img.example/qr1.png", qr.getStringExtra("image"));
    }

    @Test
    public void scanLoadsShopCodeOrEmptyPage() throws Exception {
        js.scan();
        idle();
        // Scanning starts ScanActivity for a result, and the result's code extra decides what
        // loads.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

        // A code on the shop domain is loaded as it is.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "http://www.shop.example/goods/7"));
        assertEquals("http://www.shop.example/goods/7", web.getLastLoadedUrl());
        // A foreign host is rejected even when its query mentions the shop domain, and the empty
        // search page loads instead.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "http://www.news.example/?shop.example"));
        assertEquals("http://www.shop.example/serach/empty", web.getLastLoadedUrl());
        // A missing code extra, or a cancelled scan, loads nothing new.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent());
        assertEquals("http://www.shop.example/serach/empty", web.getLastLoadedUrl());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("http://www.shop.example/serach/empty", web.getLastLoadedUrl());
    }

    /**
     * Sets the answer the PayTask shadow returns, calls alipay, and then waits in real time for
     * the outcome.
     */
    private void alipay(String result) throws Exception {
        PaidPayTask.result = result;
        final String before = ShadowToast.getTextOfLatestToast();
        final String url = web.getLastLoadedUrl();
        js.alipay("partner=\"p\"&out_trade_no=\"88\"", "s", "", CALLBACK_INFO);
        // The call counts as complete when a toast appears whose text differs from the one seen
        // before, or when the URL differs from the one before the call.
        waitUntil("alipay result", () -> ShadowToast.shownToastCount() > 0 && !ShadowToast.getTextOfLatestToast().equals(before)
                || !url.equals(web.getLastLoadedUrl()));
    }

    @Test
    public void alipayAnswersByStatus() throws Exception {
        // A null answer makes the shadow call the real PayTask.pay, which ends in the cancel
        // toast.
        alipay(null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // Status 9000 loads the Alipay notify URL with the MD5 verify value, TRADE_SUCCESS, and
        // the fields from the callback JSON.
        alipay("resultStatus={9000};memo={};result={success=\"true\"}");
        assertEquals("http://www.shop.example/payment/alipayapp/notify_url.php?verify_result=" + MD5Util.getMD5("<verify-secret>")
                + "&trade_status=TRADE_SUCCESS&order_id=88&trade_no=T88&pay_price=9.5", web.getLastLoadedUrl());
        // Statuses 8000 and 4000 each end in a toast only, the pending one and the failure one
        // respectively.
        alipay("resultStatus={8000};memo={};result={}");
        assertEquals("正在处理中，等待支付结果", ShadowToast.getTextOfLatestToast());
        alipay("resultStatus={4000};memo={系统异常};result={}");
        assertEquals("支付失败,请确认安装最新的支付宝客户端", ShadowToast.getTextOfLatestToast());
    }

    private void wechatPay(Integer paidCode) {
        // The arguments are the same each time, so only the error code given to WXPayEntryActivity
        // changes the outcome.
        js.wechatPay("wxid", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign", CALLBACK_INFO);
        idle();
        // The pay call starts an intent aimed at WXPayEntryActivity and shows the progress bar;
        // the test then reuses that intent to launch the activity.
        Intent answer = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        if (paidCode != null) {
            // wxapi_err_code carries the result code; without it, the test expects the cancel
            // outcome.
            answer.putExtra("wxapi_err_code", paidCode.intValue());
        }
        // The entry activity handles the intent in onCreate and finishes right away.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get().isFinishing());
        // Runs the result event that was posted to the main looper, which hides the progress bar
        // and shows the toast.
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void wechatPayNeedsWechatAndAnswersByResult() {
        // WeChat is not installed yet, so the call only shows a toast and starts nothing.
        js.wechatPay("wxid", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign", CALLBACK_INFO);
        idle();
        assertEquals("请确认手机已经安装最新版本微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installs a package named com.tencent.mm so the WeChat installed check passes.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        wechatPay(null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        wechatPay(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Code 0 gives the success toast and loads the WeChat notify URL, built like the Alipay
        // one.
        wechatPay(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://www.shop.example/payment/weixinapp/notify_url.php?verify_result=" + MD5Util.getMD5("<verify-secret>")
                + "&trade_status=TRADE_SUCCESS&order_id=88&trade_no=T88&pay_price=9.5", web.getLastLoadedUrl());
    }

    @Test
    public void callDialsOnlyWithNumber() {
        // An empty number starts nothing; a real number opens the dialer with a tel: URI, without
        // placing the call.
        js.call("");
        idle();
        assertNull(nextStarted());
        js.call("10086");
        idle();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void locationGoesToCallbackOrFails() {
        // Without location permission, getLocation fails with a toast.
        js.getLocation("onLocation");
        idle();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());

        // With permission granted and a simulated GPS fix, the named callback receives latitude
        // and longitude separated by " , ".
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        js.getLocation("onLocation");
        idle();
        assertEquals("javascript:onLocation(31.25 , 121.5)", web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void fileChooserHandsPickedImageToPage() {
        // One-element holder, so the anonymous callback can store the array it receives.
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
            }
        };
        assertTrue(web.getWebChromeClient().onShowFileChooser(webView, callback, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri picked = Uri.parse("content://media/external/images/1");
        // A picked image reaches the page as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, received[0]);

        // Seeded with an empty array to show that a cancelled pick overwrites it with null.
        received[0] = new Uri[0];
        web.getWebChromeClient().onShowFileChooser(webView, callback, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }

    /**
     * 支付宝替身总是未支付；只有测试能让它回答别的结果
     */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * volatile because pay may be called on a thread other than the one that sets the answer.
         */
        static volatile String result;

        /**
         * The shadowed PayTask instance, needed to reach the real method.
         */
        @RealObject
        PayTask real;

        @Implementation
        protected String pay(String payInfo, boolean isShowPayLoading) {
            // @Direct calls the real pay and bypasses this shadow, so the method does not call
            // itself. PayTask can be shadowed only because @Config instruments com.alipay.sdk.app.
            return result != null ? result : reflector(PayTaskReflector.class, real).pay(payInfo, isShowPayLoading);
        }

        @ForType(PayTask.class)
        interface PayTaskReflector {
            @Direct
            String pay(String payInfo, boolean isShowPayLoading);
        }
    }
}
