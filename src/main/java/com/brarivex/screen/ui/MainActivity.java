/*
 * Hosts the shop website in an X5 WebView and connects page requests to native features:
 * third-party login, sharing, QR display, scanning, dialing, Alipay and WeChat Pay, and location.
 * Requests arrive as events through EventBusUtils, which is registered in onCreate and
 * unregistered in onDestroy; the onEvent methods either act directly or pass work to Handlers.
 * Results go back to the page by loading a shop URL with the app headers, or by running a named
 * JavaScript callback. Pending state (mCallbackInfo, mShareParams, mLocationCallBack, the upload
 * callbacks) sits in fields between a request and its result, and is cleared once used.
 */
package com.brarivex.screen.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.brarivex.screen.JavascriptController;
import com.brarivex.screen.LocationService;
import com.brarivex.screen.BrarivexApplication;
import com.brarivex.screen.R;
import com.brarivex.screen.bean.CallbackInfo;
import com.brarivex.screen.event.AliPayEvent;
import com.brarivex.screen.event.CallEvent;
import com.brarivex.screen.event.LocationEvent;
import com.brarivex.screen.event.LoginEvent;
import com.brarivex.screen.event.LogoutEvent;
import com.brarivex.screen.event.QRCodeEvent;
import com.brarivex.screen.event.ScanEvent;
import com.brarivex.screen.event.ShareEvent;
import com.brarivex.screen.event.WechatPayEvent;
import com.brarivex.screen.event.WechatPayResultEvent;
import com.brarivex.screen.pay.Constants;
import com.brarivex.screen.pay.PayResult;
import com.brarivex.screen.util.ConfigUtil;
import com.brarivex.screen.util.EventBusUtils;
import com.brarivex.screen.util.MD5Util;
import com.brarivex.screen.util.SystemUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

public class MainActivity extends ThirdPartyLoginActivity {

    /**
     * These request codes tell onActivityResult which caller a result belongs to: the scanner, the
     * pre-Lollipop openFileChooser path, or the Lollipop onShowFileChooser path.
     */
    private static final int REQUEST_CODE_SCAN = 1;
    private static final int REQUEST_CODE_UPLOAD = 2;
    private static final int REQUEST_CODE_UPLOAD_5 = 3;

    /**
     * Marks Alipay result messages, so mAlipayHandler ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Start page when designated-store mode is off; its host is also the one isShopUrl accepts.
     */
    private static String APP_URL = "http://www.shop.example";

    // 指定门店处理板块
    private static final boolean DESIGNATED_STORE = false;  // 是否是指定门店
    /**
     * The ${store} token is replaced with the store ID by String.replace before loading.
     */
    private static String STORE_URL = "http://www.shop.example/merchant_${store}/?is_showpc=1 ";

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.progressBar)
    View mProgressBar;

    /**
     * Set for 3 seconds after the first back press at the root page; a second press inside that
     * window logs out and finishes.
     */
    private boolean mIsCanExit;

    /**
     * Pending file-chooser callbacks from the page. Each is answered once in onActivityResult,
     * with null on cancel, and then set to null.
     */
    private ValueCallback<Uri> mUploadCallback;
    private ValueCallback<Uri[]> mUploadCallback5;

    /**
     * Current share request from the page. The menu clicks and the dismiss listener read it, and
     * it is cleared on dismiss only when it carried a callback.
     */
    private ShareEvent mShareParams;
    private ShareMenuView mShareMenuView;
    private PopupWindow mPopupWindow;

    /**
     * Set by the pay events and read by onAlipayComplete or onWechatPayComplete, which append its
     * params to the notify URL and then null it.
     */
    private CallbackInfo mCallbackInfo;

    /**
     * Name of the page function that receives the coordinates; it is called at most once per
     * LocationEvent.
     */
    private String mLocationCallBack;

    // 微信支付
    private IWXAPI wxApi;

    /**
     * Sent with every load that goes through loadUrl; links opened in an outside browser do not
     * carry them.
     */
    private HashMap<String, String> mHttpHeader;    // http 头部参数

    // 百度地图声明LocationService类
    private LocationService locationService;

    /**
     * Order matters here: mHttpHeader must exist before the first loadUrl, and initWebView must
     * run before any load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Resizes the window for the keyboard and keeps the keyboard hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Built with a double-brace initializer: fromapp, the app version name, and the push
        // registration ID.
        mHttpHeader = new HashMap<String, String>() {
            {
                put("fromapp", "android");
                put("appVersion", SystemUtil.getAppVersionName(MainActivity.this));
                put("registrationID", JPushInterface.getRegistrationID(MainActivity.this));
            }
        };

        EventBusUtils.register(this);

        // Uses the LocationService shared through the application object. The listener is removed
        // again in onDestroy.
        locationService = ((BrarivexApplication) getApplication()).locationService;    // 定位SDK
        locationService.registerListener(mLocationListener);

        initWebView();
        initShareMenu();
        initWechatPay();

        // DESIGNATED_STORE is a constant false, so this always loads APP_URL; if true, a saved
        // store ID is used or one is asked for.
        if (DESIGNATED_STORE) {
            showDesignatedStore();
        } else {
            loadUrl(APP_URL);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    private void initWebView() {
        initWebViewSettings();
        // Makes JavascriptController callable from page scripts as androidJs.
        mWebView.addJavascriptInterface(new JavascriptController(), "androidJs");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);

                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                Log.d("shop", "shouldOverrideUrlLoading !! : " + s);
                if (s.startsWith("http://") || s.startsWith("https://")) {
                    if (isShopUrl(s)) {
                        loadUrl(s);
                    } else {
                        // 外站页面交给浏览器，不带 JS 桥和请求头
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                mProgressBar.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Grants geolocation to every origin that asks; the false argument means the grant is
            // not retained.
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                callback.invoke(origin, true, false);
            }

            // Older web view path: asks for one openable image and answers mUploadCallback from
            // the REQUEST_CODE_UPLOAD result.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadCallback = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                MainActivity.this.startActivityForResult(intent, REQUEST_CODE_UPLOAD);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadCallback5 = filePath;
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent intent = new Intent(Intent.ACTION_CHOOSER);
                intent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                intent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

                startActivityForResult(intent, REQUEST_CODE_UPLOAD_5);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    // Hidden only at exactly 100; any lower value shows the bar again, which
                    // overlaps with onPageStarted and onPageFinished.
                    mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void initWebViewSettings() {
        // Enables JavaScript, DOM storage, databases and app cache. LOAD_NO_CACHE still makes page
        // loads skip the HTTP cache and go to the network.
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Both storage paths are private app directories, named database and cache.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(dir);    // 设置数据库缓存路径

        String appCaceDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSetting.setAppCachePath(appCaceDir); // 设置App缓存路径
    }

    private void initShareMenu() {
        // Menu clicks copy the share URL, open the QR image, or share to a platform. Ids with no
        // platform give an empty type and share nothing. The popup is dismissed after every click,
        // even when no share request is pending.
        mShareMenuView = new ShareMenuView(this);
        mShareMenuView.setOnMenuItemClickListener(new ShareMenuView.OnMenuItemClickListener() {
            @Override
            public void onItemClick(View v) {
                if (mShareParams != null) {
                    int resid = v.getId();
                    if (resid == R.id.item_copy) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        cm.setText(mShareParams.url);
                        Toast.makeText(MainActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    } else if (resid == R.id.item_core) {
                        showQRCodeImage(mShareParams.detailImageUrl);
                    } else {
                        String type = getShareType(resid);
                        if (!TextUtils.isEmpty(type)) {
                            share(type, mShareParams.url, mShareParams.title, mShareParams.content, mShareParams.imageUrl);
                        }
                    }
                }
                mPopupWindow.dismiss();
            }

            @Override
            public void onCancel(View v) {
                mPopupWindow.dismiss();
            }

        });
        // Full width and content height. Being focusable, touchable outside and having a
        // background drawable lets taps outside the popup dismiss it.
        mPopupWindow = new PopupWindow(mShareMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.bottomPopAnimation);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Pairs with onEvent(ShareEvent): the window is dimmed only when there is no
                // callback, so only the no-callback branch restores alpha. Requests without a
                // callback keep mShareParams set.
                if (mShareParams != null && !TextUtils.isEmpty(mShareParams.callback)) {
                    mWebView.loadUrl("javascript:" + mShareParams.callback + "()");
                    mShareParams = null;
                } else {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            }
        });
    }

    private void initWechatPay() {
        // Created without an app id and then registered with the configured one; wechatPay
        // registers again before each request.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(Constants.WechatPay.APP_ID);
    }

    // 指定门店处理
    private void showDesignatedStore() {
        // A saved store ID is used at once; an empty one opens the input dialog.
        String store = ConfigUtil.getDesignatedStore(this);
        if (TextUtils.isEmpty(store)) {
            showStoreDiaglog();
        } else {
            loadUrl(STORE_URL.replace("${store}", store));
        }
    }

    private void showStoreDiaglog() {
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Not cancelable, so a store ID must be entered before the page loads.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请设置门店ID")
                .setView(editText)
                .setNegativeButton("确定", null)
                .setCancelable(false)
                .show();
        // The button listener is replaced after show, so an empty entry only shows a toast and the
        // dialog stays open. Input is trimmed and saved: " 12 " becomes 12 and loads merchant_12.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String store = editText.getText().toString().trim();
                if (TextUtils.isEmpty(store)) {
                    Toast.makeText(MainActivity.this, "请输入门店ID", Toast.LENGTH_SHORT).show();
                } else {
                    ConfigUtil.setDesignatedStore(MainActivity.this, store);
                    loadUrl(STORE_URL.replace("${store}", store));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

        // Posted to run on a later pass of the main loop, so the EditText is attached to the shown
        // dialog when the keyboard is requested.
        new Handler().post(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * Maps only the QQ, WeChat and Moments items. Any other id returns an empty string, which
     * onItemClick treats as nothing to share.
     */
    private String getShareType(int itemId) {
        return itemId == R.id.item_qq ? QQ.NAME :
                itemId == R.id.item_wechat ? Wechat.NAME :
                        itemId == R.id.item_wechatmoments ? WechatMoments.NAME : "";
    }

    /**
     * Anchored to the bottom of the web view. With dark set, the window alpha drops to 0.4 until
     * onDismiss restores it.
     */
    public void showShareMenu(boolean dark) {
        mPopupWindow.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
        if (dark) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Every in-app load should go through here so that mHttpHeader is attached.
     */
    private void loadUrl(String url) {
        mWebView.loadUrl(url, mHttpHeader);
    }

    @Override
    protected void onLoginComplete(String openId, String name, String icon, String loginType) {
        StringBuilder url = new StringBuilder("http://www.shop.example/openid.");
        if (loginType.equals(QQ.NAME)) {
            url.append("qq.php?openid=")
                    .append(Uri.encode(openId))
                    .append("&icon=")
                    .append(Uri.encode(icon))
                    .append("&nickname=")
                    .append(Uri.encode(name));
        } else if (loginType.equals(Wechat.NAME)) {
            url.append("wx.php?openid=")
                    .append(Uri.encode(openId))
                    .append("&icon=")
                    .append(Uri.encode(icon))
                    .append("&nickname=")
                    .append(Uri.encode(name))
                    .append("&state=o2o");
        } else if (loginType.equals(SinaWeibo.NAME)) {
            url.append("sina.php?openid=")
                    .append(Uri.encode(openId))
                    .append("&icon=")
                    .append(Uri.encode(icon))
                    .append("&nickname=")
                    .append(Uri.encode(name));
        } else {
            return;
        }

        loadUrl(url.toString());
    }

    // JS通知登录
    public void onEvent(LoginEvent event) {
        // Maps the event's type constant to a provider name and hands it to thirdPartyLogin.
        // Unknown types are ignored.
        String type;

        if (event.type == LoginEvent.LOGIN_TYPE_WEIBO) {
            type = SinaWeibo.NAME;
        } else if (event.type == LoginEvent.LOGIN_TYPE_WECHAT) {
            type = Wechat.NAME;
        } else if (event.type == LoginEvent.LOGIN_TYPE_QQ) {
            type = QQ.NAME;
        } else {
            return;
        }

        thirdPartyLogin(type);
    }

    public void onEvent(LogoutEvent event) {
        logoutAll();
    }

    // JS通知分享
    public void onEvent(ShareEvent event) {
        // The request is stored before the menu opens, because the click and dismiss handlers read
        // it. The QR item appears only when detailImageUrl is set.
        mShareParams = event;

        if (TextUtils.isEmpty(event.detailImageUrl)) {
            mShareMenuView.hideQrCodeItem();
        } else {
            mShareMenuView.showQrCodeItem();
        }

        Message message = new Message();
        // what 1 means dim the window (no callback); 0 means no dimming. Example: callback
        // "onShared" gives 0, and an empty callback gives 1.
        message.what = TextUtils.isEmpty(event.callback) ? 1 : 0;
        mShareMenuHandler.sendMessage(message);
    }

    // JS通知显示二维码
    public void onEvent(QRCodeEvent event) {
        showQRCodeImage(event.imageUrl);
    }

    // JS通知调用扫码
    public void onEvent(ScanEvent event) {
        // The scan result comes back in onActivityResult under REQUEST_CODE_SCAN.
        Intent intent = new Intent(this, ScanActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    // JS通知拨打
    public void onEvent(CallEvent event) {
        // An empty number is ignored. ACTION_DIAL only opens the dialer with the number filled in.
        if (!TextUtils.isEmpty(event.number)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + event.number));
            startActivity(intent);
        }
    }

    // JS通知支付宝支付
    public void onEvent(AliPayEvent event) {
        // Stored before paying so the success path can append its params to the notify URL.
        mCallbackInfo = event.callbackInfo;
        alipay(event.orderInfo, event.sign, event.signType);
    }

    // JS通知微信支付
    public void onEvent(WechatPayEvent event) {
        // The fields travel in a Bundle through mWechatPayHandler, so wechatPay runs on that
        // handler's thread instead of the posting thread.
        mCallbackInfo = event.callbackInfo;
        Bundle bundle = new Bundle();
        bundle.putString("appId", event.appId);
        bundle.putString("partnerId", event.partnerId);
        bundle.putString("prepayId", event.prepayId);
        bundle.putString("packageValue", event.packageValue);
        bundle.putString("nonceStr", event.nonceStr);
        bundle.putString("timeStamp", event.timeStamp);
        bundle.putString("sign", event.sign);

        Message message = new Message();
        message.setData(bundle);
        mWechatPayHandler.sendMessage(message);
    }

    // 微信支付结果
    public void onEvent(WechatPayResultEvent event) {
        // Hides the bar shown by wechatPay. Only SUCCESS loads the notify URL; other results only
        // show a toast.
        mProgressBar.setVisibility(View.GONE);
        switch (event.result) {
            case WechatPayResultEvent.ERROR:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            case WechatPayResultEvent.CANLEL:
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                break;
            case WechatPayResultEvent.SUCCESS:
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                onWechatPayComplete();
                break;
            default:
                break;
        }
    }

    // JS获取定位
    public void onEvent(LocationEvent event) {
        // Stored before starting the service so the listener knows which page function to call.
        mLocationCallBack = event.callBack;
        getLocation();
    }

    @SuppressLint("HandlerLeak")
    private Handler mShareMenuHandler = new Handler() {
        public void handleMessage(Message msg) {
            showShareMenu(msg.what == 1);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mWechatPayHandler = new Handler() {
        public void handleMessage(Message msg) {
            String appId = msg.getData().getString("appId");
            String partnerId = msg.getData().getString("partnerId");
            String prepayId = msg.getData().getString("prepayId");
            String packageValue = msg.getData().getString("packageValue");
            String nonceStr = msg.getData().getString("nonceStr");
            String timeStamp = msg.getData().getString("timeStamp");
            String sign = msg.getData().getString("sign");
            wechatPay(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
        }
    };

    private void showQRCodeImage(String imgUrl) {
        // The image URL is passed under the "image" extra.
        Intent intent = new Intent(this, QrCodeDetailActivity.class);
        intent.putExtra("image", imgUrl);
        startActivity(intent);
    }

    private void alipay(final String orderInfo, String sign, String signType) {

        // Appends quoted sign and sign_type to the order string, and an empty signType falls back
        // to RSA. Example: orderInfo a=1, sign xyz and no type give
        // a=1&sign="xyz"&sign_type="RSA".
        String payInfo = orderInfo +
                "&sign=\"" +
                sign + "\"" +
                "&sign_type=\"" +
                (TextUtils.isEmpty(signType) ? "RSA" : signType) + "\"";

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the payment ends, so it runs on a new thread and posts
                // the raw result string to mAlipayHandler.
                PayTask alipay = new PayTask(MainActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mAlipayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 摇起微信支付
     */
    private void wechatPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        // Only sends the request when WeChat is available. The progress bar shown here is hidden
        // by onEvent(WechatPayResultEvent).
        if (SystemUtil.isWechatAvilible(this)) {
            mProgressBar.setVisibility(View.VISIBLE);

            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = sign;
            wxApi.registerApp(Constants.WechatPay.APP_ID);
            wxApi.sendReq(request);
        } else {
            Toast.makeText(this, "请确认手机已经安装最新版本微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mAlipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    mProgressBar.setVisibility(View.GONE);

                    // Parses the raw result string and branches on its status: 9000 loads the
                    // notify page, 8000 (pending) and 6001 (cancelled) only toast, and anything
                    // else toasts a failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onAlipayComplete();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(MainActivity.this, "正在处理中，等待支付结果", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(MainActivity.this, "支付失败,请确认安装最新的支付宝客户端", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void onAlipayComplete() {
        // Needs mCallbackInfo from the matching AliPayEvent. The URL joins the notify path, an MD5
        // digest as verify_result, and the stored params; the info is cleared afterwards.
        String url = "http://www.shop.example/payment/alipayapp/notify_url.php?verify_result=" + MD5Util.getMD5("<verify-secret>") + "&" + mCallbackInfo.getParams();
        loadUrl(url);
        mCallbackInfo = null;
    }

    private void onWechatPayComplete() {
        // Same as the Alipay case but with the WeChat notify path, and it needs mCallbackInfo from
        // WechatPayEvent.
        String url = "http://www.shop.example/payment/weixinapp/notify_url.php?verify_result=" + MD5Util.getMD5("<verify-secret>") + "&" + mCallbackInfo.getParams();
        loadUrl(url);
        mCallbackInfo = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes other than OK and CANCELED are ignored, and any pending upload callback is
        // left unanswered.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {

                // Navigates back one page before loading the scan result.
                mWebView.goBack();

                // Scanned text loads only when it is a shop URL; anything else, such as plain text
                // with no host, goes to the empty search page.
                String url = data.getStringExtra("code");
                if (isShopUrl(url)) {
                    loadUrl(url);
                } else {
                    loadUrl("http://www.shop.example/serach/empty");
                }

            } else if (requestCode == REQUEST_CODE_UPLOAD) {
                if (null != mUploadCallback) {
                    // A missing intent is passed on as null.
                    mUploadCallback.onReceiveValue(data == null ? null : data.getData());
                    mUploadCallback = null;
                }
            } else if (requestCode == REQUEST_CODE_UPLOAD_5) {
                if (null != mUploadCallback5) {
                    // The single picked Uri is wrapped in a one-element array, or null if nothing
                    // came back.
                    mUploadCallback5.onReceiveValue(data == null || data.getData() == null ? null : new Uri[]{data.getData()});
                    mUploadCallback5 = null;
                }
            }

        } else if (resultCode == RESULT_CANCELED) {
            // On cancel, both pending callbacks get null so the page's chooser is not left
            // waiting.
            if (null != mUploadCallback) {
                mUploadCallback.onReceiveValue(null);
                mUploadCallback = null;
            }
            if (null != mUploadCallback5) {
                mUploadCallback5.onReceiveValue(null);
                mUploadCallback5 = null;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Events and location updates are detached before the web view is destroyed, so no later
        // delivery reaches this activity.
        EventBusUtils.unregister(this);
        locationService.unregisterListener(mLocationListener);
        mWebView.destroy();
        super.onDestroy();
    }

    // 商城自己的地址：主机是 shop.example 或其子域名
    private static boolean isShopUrl(String url) {
        // A null URL or one without a host returns false. The dot in ".shop.example" makes
        // m.shop.example match while myshop.example does not.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equals("shop.example") || host.endsWith(".shop.example"));
    }

    private void onBackExit() {
        // A second back press within 3000 ms logs out of every provider and finishes.
        if (mIsCanExit) {
            logoutAll();
            finish();
        } else {
            Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
            mIsCanExit = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mIsCanExit = false;
                }
            }, 3000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first. Returning true means the activity's default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                onBackExit();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void getLocation() {
        // Shows progress until onReceiveLocation hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        locationService.start();
    }

    @SuppressLint("HandlerLeak")
    private BDLocationListener mLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            mProgressBar.setVisibility(View.GONE);

            // Only a null location or a server error counts as failure; other location types still
            // pass their coordinates on.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                Toast.makeText(MainActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
            } else {
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                Log.d("shop", "lat : " + lat + " lon : " + lon);
                locationCallBack(lat, lon);
            }

            // Stopped in both branches, so each start yields a single delivery.
            locationService.stop(); //定位SDK
        }
    };

    private void locationCallBack(double lat, double lon) {
        Log.d("shop", "Javascript: [locationCallBack] " + mLocationCallBack + "(" + lat + " , " + lon + ")");
        // Runs only when a callback name is pending, and clears it after one call. Example: setPos
        // with 31.2 and 121.5 runs javascript:setPos(31.2 , 121.5).
        if (!TextUtils.isEmpty(mLocationCallBack)) {
            mWebView.loadUrl("javascript:" + mLocationCallBack + "(" + lat + " , " + lon + ")");
            mLocationCallBack = null;
        }
    }
}
