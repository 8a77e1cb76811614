/*
 * Robolectric tests for the start, login, guide and WebScreen2 screens. The login tests send
 * traffic to a local LoginServer by setting the JVM proxy properties through proxy(). tearDown
 * closes that server and clears the properties so the next test does not inherit a dead proxy.
 * Replies arrive on other threads, so waitFor polls while running main-looper work, and each
 * assertion then reads the records that AppUtil saved. login() saves a "firstStart" record before
 * building the screen, so the screen takes the later-start path rather than opening the guide.
 */
package com.brarivex.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarivex.fragment.MyFragmentPagerAdapter;
import com.brarivex.screen.ui.MainActivity;
import com.brarivex.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * Application context, used both for AppUtil records and for system services such as the
     * connectivity manager.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Set by useServer or directly by a test, and left null by tests that need no server, which is
     * why tearDown checks it.
     */
    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.close();
        }
        // Clears exactly the four keys that proxy() sets.
        for (String p : new String[]{"http.", "https."}) {
            System.clearProperty(p + "proxyHost");
            System.clearProperty(p + "proxyPort");
        }
    }

    private void proxy(int port) {
        for (String p : new String[]{"http.", "https."}) {
            System.setProperty(p + "proxyHost", "127.0.0.1");
            System.setProperty(p + "proxyPort", String.valueOf(port));
        }
    }

    private void useServer() throws Exception {
        // Port 0 lets the OS choose a free port, and getLocalPort reads it back for the proxy.
        server = LoginServer.start(0);
        proxy(server.getLocalPort());
    }

    /**
     * Runs up to 100 rounds of a 50 ms sleep followed by idling the main looper, so about 5
     * seconds at most. Callbacks posted from background threads run between checks. It returns one
     * final check, and callers either assert on it or ignore it.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /**
     * Pops the next started intent, and throws NullPointerException if the activity started
     * nothing.
     */
    private static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** 非首次启动，填好账号密码、选好记住密码后点登录 */
    private LoginScreen login(String user, String pass, boolean remember) {
        // With this record the screen skips the guide, as the second half of
        // firstStartOpensGuideAndReportsLaterStartOpensWebShell shows.
        AppUtil.saveRecord(ctx, "firstStart", "true");
        LoginScreen a = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // Discards the intent the screen starts while it is being created, so next(a) later sees
        // only what the login itself starts.
        shadowOf(a).getNextStartedActivity();
        ((EditText) a.findViewById(R.id.login_edit_account)).setText(user);
        ((EditText) a.findViewById(R.id.login_edit_pwd)).setText(pass);
        ((CheckBox) a.findViewById(R.id.ls_ck_pass)).setChecked(remember);
        // Only starts the request; results come back asynchronously, so callers poll with waitFor.
        a.findViewById(R.id.login_btn_submit).performClick();
        return a;
    }

    /**
     * A null serviceType adds no extra at all, which exercises the screen's default branch.
     */
    private WebScreen2 web(Integer serviceType) {
        Intent i = new Intent(ctx, WebScreen2.class);
        if (serviceType != null) {
            i.putExtra("serviceType", serviceType);
        }
        return Robolectric.buildActivity(WebScreen2.class, i).setup().get();
    }

    @Test
    public void startOnlineShowsVersionAndOpensLoginAfterFiveSeconds() {
        // Robolectric 默认有已连接的网络
        StartScreen a = Robolectric.buildActivity(StartScreen.class).setup().get();
        assertEquals("V1.0.0", ((TextView) a.findViewById(R.id.start_version)).getText().toString());
        assertEquals("self", ShadowLog.getLogsForTag("channel").get(0).msg);
        // No activity has started after 4900 ms, and one has started after 100 ms more, so the
        // delay lies between 4900 and 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginScreen.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void startOfflineShowsDialogAndOkCloses() {
        // A null active network makes the screen act as if it were offline.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartScreen a = Robolectric.buildActivity(StartScreen.class).setup().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败，请检查您的网络设置", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the button click posted before the test checks whether the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void loginWithKnownUserSavesRecordsAndGoesOn() throws Exception {
        useServer();
        LoginScreen a = login("test", "123456", true);
        // The token is saved only after a successful reply, so this wait doubles as the success
        // check.
        assertTrue(waitFor(() -> AppUtil.getRecord(ctx, "token") != null));
        assertEquals("test", AppUtil.getRecord(ctx, "username"));
        assertEquals("123456", AppUtil.getRecord(ctx, "userpass"));
        assertEquals("2", AppUtil.getRecord(ctx, "userId"));
        assertEquals(MainActivity.class.getName(), next(a));
    }

    @Test
    public void loginWithoutRememberPasswordKeepsNoPassword() throws Exception {
        useServer();
        login("test", "123456", false);
        assertTrue(waitFor(() -> AppUtil.getRecord(ctx, "token") != null));
        // With the checkbox off, the password is never stored.
        assertEquals(null, AppUtil.getRecord(ctx, "userpass"));
    }

    @Test
    public void loginRefusedSaysFailed() throws Exception {
        useServer();
        login("test", "wrong", true);
        // The result of waitFor is ignored here, so on a timeout the assertion below reports the
        // actual toast text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppUtil.getRecord(ctx, "token"));
    }

    @Test
    public void loginWithoutAnswerSaysWrongReturn() throws Exception {
        // Opening and then closing a socket yields a port with nothing listening, so the proxied
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        proxy(closed.getLocalPort());
        login("test", "123456", true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("返回信息错误!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAnsweredWithPageSaysWrongReturn() throws Exception {
        // Replaces the login reply with an HTML page sent with status 200. It must give the same
        // toast as a refused connection, so a well-formed but unexpected reply counts as a wrong
        // return too.
        server = LoginServer.start(0, ex -> {
            byte[] page = "<html>502</html>".getBytes();
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy(server.getLocalPort());
        login("test", "123456", true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("返回信息错误!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithEmptyFieldsAsksForInput() {
        // No server or proxy is set up because the empty-field check shows its dialog before any
        // request is made.
        login("", "", true);
        assertEquals("账户或密码为空，请输入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void firstStartOpensGuideAndReportsLaterStartOpensWebShell() throws Exception {
        useServer();
        // A fixed ANDROID_ID lets the report be matched by its machine parameter.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        // No "firstStart" record exists yet, so the guide opens and the appOpen report goes out in
        // the background.
        LoginScreen first = Robolectric.buildActivity(LoginScreen.class).setup().get();
        assertEquals(GuideScreen.class.getName(), next(first));
        assertTrue(waitFor(() -> LoginServer.appOpenReports().contains("do=appOpen&machine=dev42")));

        // The same screen started again with the record present skips the guide.
        AppUtil.saveRecord(ctx, "firstStart", "true");
        LoginScreen later = Robolectric.buildActivity(LoginScreen.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(later));
    }

    @Test
    public void registerAndForgetOpenWebScreen2WithServiceType() {
        AppUtil.saveRecord(ctx, "firstStart", "true");
        LoginScreen a = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // Drops the intent started on creation, so the two reads below return the register intent
        // and then the forget intent.
        shadowOf(a).getNextStartedActivity();
        a.findViewById(R.id.login_btn_regeist).performClick();
        Intent reg = shadowOf(a).getNextStartedActivity();
        a.findViewById(R.id.login_btn_forget).performClick();
        Intent forget = shadowOf(a).getNextStartedActivity();
        assertEquals(WebScreen2.class.getName(), reg.getComponent().getClassName());
        // Default 0 tells an absent extra apart from the expected values: 2 for register and 1 for
        // forget.
        assertEquals(2, reg.getIntExtra("serviceType", 0));
        assertEquals(WebScreen2.class.getName(), forget.getComponent().getClassName());
        assertEquals(1, forget.getIntExtra("serviceType", 0));
    }

    @Test
    public void guideShowsThreePagesRecordsFirstStartAndLastPageOpensWebShell() {
        GuideScreen a = Robolectric.buildActivity(GuideScreen.class).setup().get();
        MyFragmentPagerAdapter adapter = (MyFragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.sg_vp)).getAdapter();
        assertEquals(3, adapter.getCount());
        // Building the guide alone writes this record, and that record is what makes later
        // LoginScreen starts skip the guide.
        assertEquals("true", AppUtil.getRecord(ctx, "firstStart"));
        // 页面视图外包一层 FrameLayout，点的是其中的图片
        assertFalse(((ViewGroup) adapter.getItem(0).getView()).getChildAt(0).performClick());
        assertTrue(((ViewGroup) adapter.getItem(2).getView()).getChildAt(0).performClick());
        assertEquals(MainActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void webScreen2LoadsPageAndTitleByServiceType() {
        // Each row holds the serviceType extra, the expected title and the expected URL; the null
        // row sends no extra and expects an empty title.
        String[][] cases = {{"2", "注册", "https://m.appvendor.example/regist/succ_.html"},
                {"1", "忘记密码", "https://m.appservice.example/forget.html"},
                {null, "", "https://m.appservice.example/regist.html"}};
        for (String[] c : cases) {
            WebScreen2 a = web(c[0] == null ? null : Integer.valueOf(c[0]));
            assertEquals(c[1], ((TextView) a.findViewById(R.id.ws2_tv_title)).getText().toString());
            assertEquals(c[2], shadowOf((WebView) a.findViewById(R.id.ws2_webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void webScreen2FollowsProgressTitleLinksAndBack() {
        WebScreen2 a = web(1);
        WebView wv = a.findViewById(R.id.ws2_webview);
        ProgressBar pb = a.findViewById(R.id.ws2_progress);
        // The shadow WebView only records calls, so the chrome client callbacks are fired by hand.
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "找回密码");
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        assertEquals("找回密码", a.webTitle);
        assertEquals(100, pb.getProgress());
        // After progress reaches 100, the bar is hidden after a delay of no more than 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, pb.getVisibility());
        // Returning true together with the recorded load shows that links open inside the same
        // WebView.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://m.appservice.example/a.html"));
        assertEquals("http://m.appservice.example/a.html", shadowOf(wv).getLastLoadedUrl());
        a.findViewById(R.id.ws2_btn_left).performClick();
        assertTrue(a.isFinishing());
    }
}
