/*
 * Signs a user in with a phone number and password, and can request an SMS verification code. A
 * shared text watcher keeps canGetCode and canLogin in step with the fields and restyles the login
 * button. Click handlers validate input, show the loading dialog and call ApiRequest with this
 * activity as the callback. Network callbacks post a message to mHandler, which parses the JSON,
 * shows errors in tv_errmsg and, on a successful login, saves the user to BaseApplication.spUtils
 * and returns RESULT_OK.
 */
package com.example.aituzhuang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.BaseBean;
import com.example.aituzhuang.entity.UserBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.CountDownTimerUtils;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

public class LoginActivity extends BaseActivity implements HttpClient.MyCallback, CountDownTimerUtils.CountDownTimerListener {
    private EditText et_phone, et_pwd;
    private TextView tv_code, tv_login, tv_register, tv_tip, tv_errmsg, tv_service_agreement, tv_privacy_policy;
    private LinearLayout tv_back;
    /**
     * These hold the key and body of the reply most recently handled by mHandler; every message
     * overwrites them.
     */
    private String apiRequestKeys,response;
    private CheckBox checkBox;
    /**
     * MyTextWatcher sets canGetCode and canLogin, and onFinish also sets canGetCode. mChecked
     * mirrors the agreement checkbox. All three start false, so nothing can be sent until the user
     * types and ticks the box.
     */
    private boolean canGetCode, canLogin, mChecked;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
    }

    private void initView() {
        et_phone = findViewById(R.id.login_phone);
        et_pwd = findViewById(R.id.login_pwd);
        tv_login = findViewById(R.id.login_btn_commit);
        tv_back = findViewById(R.id.login_btn_back);
        tv_register = findViewById(R.id.login_btn_register);
        tv_tip = findViewById(R.id.login_btn_tip);
        tv_errmsg = findViewById(R.id.login_errmsg);
        tv_code = findViewById(R.id.login_btn_code);
        tv_service_agreement = findViewById(R.id.act_login_service_agreement);
        tv_privacy_policy = findViewById(R.id.act_login_privacy_policy);
        checkBox = findViewById(R.id.act_login_checkbox);

        MyClickListener listener = new MyClickListener();
        tv_login.setOnClickListener(listener);
        tv_register.setOnClickListener(listener);
        tv_back.setOnClickListener(listener);
        tv_tip.setOnClickListener(listener);
        tv_code.setOnClickListener(listener);
        tv_privacy_policy.setOnClickListener(listener);
        tv_service_agreement.setOnClickListener(listener);
        // One watcher serves both fields because it rereads both on every change.
        MyTextWatcher watcher = new MyTextWatcher();
        et_phone.addTextChangedListener(watcher);
        et_pwd.addTextChangedListener(watcher);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mChecked = isChecked;
            }
        });
    }

    /**
     * login and getCode check loadingDialog for null, so they still work if it was never obtained.
     */
    private void initData() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
    }

    @Override
    public void success(String apiRequestKey, Response response) throws IOException {
        String body;
        if (response.isSuccessful())
            body = Objects.requireNonNull(response.body()).string();
        else
            body = "";
        mHandler.obtainMessage(1, new String[]{apiRequestKey, body}).sendToTarget();
    }

    @Override
    public void failed(String apiRequestKey, IOException e) {
        // Transport failures post what 0 with an empty body. Only the code request shows a
        // message; a failed login just closes the dialog.
        mHandler.obtainMessage(0, new String[]{apiRequestKey, ""}).sendToTarget();
    }

    @Override
    public void onFinish() {
        canGetCode = true;
    }

    /**
     * The handler is created while the activity is constructed, so it is bound to the main
     * thread's looper and handleMessage can update views. msg.obj is always a two-element String
     * array of key and body; what is 0 for a failure and 1 for a reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            apiRequestKeys = ((String[]) msg.obj)[0];
            response = ((String[]) msg.obj)[1];
            Gson gson = new Gson();
            switch (msg.what) {
                case 0://error
                    switch (apiRequestKeys) {
                        case "keySendMessage":
                            tv_errmsg.setText("验证码发送失败");
                            break;
                    }
                    dismissDialog();
                    break;
                case 1://success
                    switch (apiRequestKeys) {
                        case "keySendMessage":
                            if (!TextUtils.isEmpty(response)) {
                                BaseBean bean = gson.fromJson(response, BaseBean.class);
                                // errcode "0" means success; any other value shows the server's
                                // errmsg.
                                if ("0".equals(bean.getErrcode())) {
                                    ToastUtils.showShort("验证码发送成功");
                                } else {
                                    tv_errmsg.setText(bean.getErrmsg());
                                }
                            } else {
                                tv_errmsg.setText("验证码发送失败");
                            }
                            break;
                        case "keyLogin":
                            if (!TextUtils.isEmpty(response)) {
                                UserBean bean = gson.fromJson(response, UserBean.class);
                                if ("0".equals(bean.getErrcode())) {
                                    // The whole parsed UserBean is saved as JSON, with memberId
                                    // saved as a string. RESULT_OK then tells the caller that
                                    // login finished.
                                    BaseApplication.spUtils.put("userInfo", gson.toJson(bean));
                                    BaseApplication.spUtils.put("memberId", bean.getMemberId() + "");
                                    setResult(Activity.RESULT_OK, new Intent());
                                    finish();
                                } else {
                                    tv_errmsg.setText(bean.getErrmsg());
                                }
                            }
                            break;
                    }
                    dismissDialog();
                    break;
            }
        }
    };

    private void login() {
        // The checks run in order: field lengths via canLogin, phone format, agreement ticked,
        // then network. Each failure returns before the dialog is shown, so no dialog is left
        // open.
        if (!canLogin) {
            return;
        }
        String phone = et_phone.getText().toString();
        String pwd = et_pwd.getText().toString();
        if (!Utils.isPhoneNumber(phone)) {
            ToastUtils.showShort("手机格式错误");
            return;
        }
        if (!mChecked) {
            ToastUtils.showShort("请您仔细阅读《彩漆家许可及服务协议》及《隐私政策》全部条款，同意全部条款后，可继续体验");
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.showCustomToast(this);
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The phone is stored before the request, so it is kept even if login then fails.
        BaseApplication.spUtils.put("phone", phone);
        ApiRequest.login(this, phone, pwd, this);
    }

    private void getCode() {
        if (!canGetCode) {
            return;
        }
        String phone = et_phone.getText().toString();
        if (!Utils.isPhoneNumber(phone)) {
            ToastUtils.showShort("手机格式错误");
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.showCustomToast(this);
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The countdown runs 30000 ms and ticks every 1000 ms on tv_code. It starts before the
        // request is sent, whatever the request's outcome.
        new CountDownTimerUtils(tv_code, 30000, 1000, this).start();
        ApiRequest.getCode(this, phone, "1", this);
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.login_btn_commit:
                    login();
                    break;
                case R.id.login_btn_tip:
                    startActivity(new Intent(LoginActivity.this, ContactActivity.class));
                    break;
                case R.id.login_btn_register:
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                    break;
                case R.id.login_btn_back:
                    // Backing out reports RESULT_CANCELED so the caller can tell it apart from a
                    // successful login.
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();
                    break;
                case R.id.login_btn_code:
                    getCode();
                    break;
                case R.id.act_login_service_agreement:
                    startActivity(new Intent(LoginActivity.this, WebViewActivity.class)
                            .putExtra("title", "彩漆家许可及服务协议")
                            .putExtra("url", BaseApplication.serviceAgreementUrl)
                    );
                    break;
                case R.id.act_login_privacy_policy:
                    startActivity(new Intent(LoginActivity.this, WebViewActivity.class)
                            .putExtra("title", "隐私政策")
                            .putExtra("url", BaseApplication.privacyPolicyUrl)
                    );
                    break;
            }
        }
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = et_phone.getText().toString();
            String pwd = et_pwd.getText().toString();

            // Only length is checked here; the format check happens in login and getCode. For
            // example, an 11-character phone with the password "12345" enables the code button but
            // not login, and a sixth password character enables login.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                canGetCode = true;
            } else {
                canGetCode = false;
            }
            if (!TextUtils.isEmpty(phone) && phone.length() == 11 &&
                    !TextUtils.isEmpty(pwd) && pwd.length() >= 6) {
                canLogin = true;
            } else {
                canLogin = false;
            }
            loginBg();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void loginBg() {
        // The button gets a gold background and white text when login is allowed and gray
        // otherwise; this runs after every edit.
        if (canLogin) {
            tv_login.setTextColor(Color.WHITE);
            tv_login.setBackground(getResources().getDrawable(R.drawable.btn_golden2));
        } else {
            tv_login.setTextColor(getResources().getColor(R.color.colorGray99));
            tv_login.setBackground(getResources().getDrawable(R.drawable.circular_border_gray10));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatServiceUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatServiceUtils.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This closes a dialog still shown for a pending request so it does not outlive the
        // activity.
        dismissDialog();
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
