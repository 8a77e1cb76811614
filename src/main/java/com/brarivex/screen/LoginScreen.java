/*
 * Lets a user sign in with an account and password, continue as a guest, or open WebScreen2 for
 * registration (serviceType 2) or password recovery (serviceType 1). Sign-in posts both fields
 * from a background LoginAsyncTask and parses the JSON reply into LoginInfo. On backcode 1 it
 * stores the token, user name, user id and, optionally, the password through AppUtil before moving
 * on. Each way forward goes through startNextActivity, which picks GuideScreen until the
 * firstStart record reads "true" and MainActivity after that, then finishes this activity.
 */
package com.brarivex.screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brarivex.model.LoginInfo;
import com.brarivex.screen.ui.MainActivity;
import com.brarivex.util.AppUtil;
import com.tool.utils.DataUtil;
import com.tool.utils.HttpService;
import com.tool.utils.StrUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：登录界面
 */
public class LoginScreen extends Activity implements View.OnClickListener {
    /* 上下文 */
    private Context context;

    /* 账号密码文本 */
    private TextView login_edit_account, login_edit_pwd;// 账号和密码文本框

    private Button login_btn;// 登录按钮

    private Button btn_register;

    private Button btn_forget;

    private Button btn_yk;

    /**
     * Set by login() and read again in onPostExecute when records are saved, so it holds the value
     * of the last submitted attempt.
     */
    private String username;

    private String userpass;

    /**
     * Created in login() right after the task starts, and dismissed in
     * LoginAsyncTask.onPostExecute.
     */
    private ProgressDialog progressDialog;

    String alias = null;

    private CheckBox rememberPass, autoLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_login);

        DataUtil.start();

        context = this;

        login_edit_account = (EditText) findViewById(R.id.login_edit_account);// 账号
        login_edit_pwd = (EditText) findViewById(R.id.login_edit_pwd);// 密码
        login_btn = (Button) findViewById(R.id.login_btn_submit);// 登录按钮
        login_btn.setOnClickListener(this);

        btn_register = (Button) findViewById(R.id.login_btn_regeist);
        btn_register.setOnClickListener(this);
        btn_forget = (Button) findViewById(R.id.login_btn_forget);
        btn_forget.setOnClickListener(this);

        btn_yk = (Button) findViewById(R.id.login_btnyk_submit);// 游客登录按钮
        btn_yk.setOnClickListener(this);
        // 记住密码
        rememberPass = (CheckBox) findViewById(R.id.ls_ck_pass);
        // The listener writes the rememberPass record on each change, and the next statement also
        // writes "true" on every onCreate, whatever state the box is in.
        rememberPass.setOnCheckedChangeListener(rememberPassListener);
        // 默认记住密码
        AppUtil.saveRecord(this, "rememberPass", "true");

        // 自动登录
        autoLogin = (CheckBox) findViewById(R.id.ls_ck_auto_login);
        autoLogin.setOnCheckedChangeListener(autoLoginListener);

        // Runs at the end of onCreate, before the user can act: it starts the next screen and
        // finishes this one.
        startNextActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 显示记录用户名
        String username = AppUtil.getRecord(this, "username");
        // The stored username is written only after a successful login. It refills the account
        // field each time the screen returns to the foreground; a missing or empty record leaves
        // the field as it is.
        if (username != null && username.length() > 0) {
            login_edit_account.setText(username);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_submit:// 登陆按钮
                login();
                break;

            case R.id.login_btnyk_submit:// 游客登陆
                startNextActivity();
                break;
            case R.id.login_btn_regeist:
                Intent intent2 = new Intent();
                intent2.setClass(LoginScreen.this, WebScreen2.class);
                intent2.putExtra("serviceType", 2);
                startActivity(intent2);
                break;
            case R.id.login_btn_forget:
                Intent intent = new Intent();
                intent.setClass(LoginScreen.this, WebScreen2.class);
                intent.putExtra("serviceType", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 功能：登录功能
     */
    private void login() {

        username = login_edit_account.getText().toString().trim();
        userpass = login_edit_pwd.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and shows
        // the alert instead of contacting the server.
        if (username.length() > 0 && userpass.length() > 0) {
            // 开启登录服务
            LoginAsyncTask loginAsyncTask = new LoginAsyncTask();
            loginAsyncTask.execute(username, userpass, this);
            // The dialog is not cancelable (last argument false), so it stays up until
            // onPostExecute dismisses it on the UI thread.
            progressDialog = ProgressDialog.show(this, null, "登录中", true, false);
        } else {
            DataUtil.Alert(LoginScreen.this, "账户或密码为空，请输入");
        }
    }

    /**
     * 功能：获取登录返回结果
     */
    private class LoginAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // Sends username and userpass as request parameters; the raw reply from
            // HttpService.post becomes the result, which onPostExecute casts to String.
            Map<String, String> parmas = new HashMap<String, String>();
            String username = (String) params[0];
            String userpass = (String) params[1];

            parmas.put("username", username);
            parmas.put("userpass", userpass);

            String url = "https://m.appservice.example/api/user.php?do=login";
            return HttpService.post(parmas, url);

        }

        @Override
        protected void onPostExecute(Object result) {
            // The dialog is dismissed before any branch, so every outcome clears it, including a
            // null or malformed reply.
            progressDialog.dismiss();
            if (result != null) {
                Gson gson = new Gson();
                LoginInfo info = null;
                try {
                    // A reply that is not valid JSON throws JsonSyntaxException, which is caught
                    // here; info then stays null and the same error toast as for a null reply is
                    // shown.
                    info = gson.fromJson((String) result, LoginInfo.class);
                } catch (JsonSyntaxException e) {
                    // 返回的不是 JSON，按返回信息错误处理
                }

                if (info == null) {
                    DataUtil.showShortToast(LoginScreen.this, "返回信息错误!");
                } else {
                    // Only backcode 1 counts as success; any other value shows the failure toast
                    // and keeps the user on this screen.
                    if (info.getBackcode() == 1) {

                        // The password is stored only if the box is checked when the reply
                        // arrives, not when login was pressed.
                        if (rememberPass.isChecked()) {
                            AppUtil.saveRecord(LoginScreen.this, "rememberPass", "true");
                            AppUtil.saveRecord(LoginScreen.this, "userpass", userpass);
                        }

                        // 保存token 和用户id

                        AppUtil.saveRecord(LoginScreen.this, "token", info.getToken());

                        AppUtil.saveRecord(LoginScreen.this, "username", username);

                        // The id is turned into a string with + "" because every record is saved
                        // as a string.
                        AppUtil.saveRecord(LoginScreen.this, "userId", info.getId() + "");

                        startNextActivity();

                    } else {
                        DataUtil.showShortToast(LoginScreen.this, "登录失败");
                    }

                }
            } else {
                DataUtil.showShortToast(LoginScreen.this, "返回信息错误!");
            }

            super.onPostExecute(result);
        }

    }

    /**
     * 
     * 功能： 启动下一个activity
     */
    private void startNextActivity() {

        Intent intent = new Intent();
        // Any value other than "true", including a missing record, counts as a first launch.
        // GuideScreen writes the record, so the guide shows until it has been opened once.
        if (!"true".equals(AppUtil.getRecord(this, "firstStart"))) {

            // 开启线程上传 首次启动
            FirstAsyncTask fat = new FirstAsyncTask();
            // The first-launch report runs in the background and is not awaited before the next
            // screen starts.
            fat.execute();

            intent.setClass(LoginScreen.this, GuideScreen.class);
        } else {
            intent.setClass(LoginScreen.this, MainActivity.class);
        }

        startActivity(intent);
        // finish() takes this screen off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * 
     * 功能：首次上传
     */
    private class FirstAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... arg0) {
            // The device id goes into the query string. The CHANNEL metadata is added as code only
            // when it is non-empty and not "self"; with a value of self, only the machine
            // parameter is sent.
            String s = "http://www.appvendor.example/api/api.php?do=appOpen&machine=" + DataUtil.getDeviceId(LoginScreen.this);
            Map<String, String> parmas = new HashMap<String, String>();
            String cha = DataUtil.getMetaData(LoginScreen.this, "CHANNEL");
            if (StrUtils.isNotEmpty(cha) && !"self".equals(cha)) {
                parmas.put("code", cha);
            }

            return HttpService.get(parmas, s);
        }

        @Override
        protected void onPostExecute(Object result) {

            if (result != null) {
                Gson gson = new Gson();
            }

            super.onPostExecute(result);
        }

    }

    private CompoundButton.OnCheckedChangeListener rememberPassListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Copies the box state into the rememberPass record as the string "true" or "false".
            if (rememberPass.isChecked()) {
                AppUtil.saveRecord(LoginScreen.this, "rememberPass", "true");
            } else {
                AppUtil.saveRecord(LoginScreen.this, "rememberPass", "false");
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener autoLoginListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking auto login also checks remember password, which fires rememberPassListener
            // and writes rememberPass "true". Unchecking auto login leaves remember password as it
            // is.
            if (autoLogin.isChecked()) {
                // 当选中自动登录时，记得密码也要选中
                rememberPass.setChecked(true);
                AppUtil.saveRecord(LoginScreen.this, "autoLogin", "true");
            } else {
                AppUtil.saveRecord(LoginScreen.this, "autoLogin", "false");
            }
        }
    };

}
