/*
 * Drives a registration screen that gathers a name, an 11-character phone number and a password,
 * and sends a registration or verification-code request through ApiRequest with this activity as
 * the callback. A text watcher recomputes the canGetCode and canRegister flags on every edit and
 * restyles the submit button to match. Network results arrive through success or failed, which
 * pack the request key and the body into a message for mHandler; the handler parses the body as a
 * BaseBean and acts on the error code. The loading dialog is shown before each request and
 * dismissed by the handler, and again in onDestroy.
 */
package com.example.aituzhuang.activity;

import android.annotation.SuppressLint;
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

public class RegisterActivity extends BaseActivity implements HttpClient.MyCallback,
        CountDownTimerUtils.CountDownTimerListener {

    /**
     * Set only by the text watcher: true when the name is non-empty, the phone is exactly 11
     * characters and the password is at least 6 characters.
     */
    private boolean canRegister;
    /**
     * True when the phone field holds exactly 11 characters; onFinish also sets it to true when
     * the countdown ends.
     */
    private boolean canGetCode;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_pwd;
    private TextView tv_register;
    private LinearLayout tv_back;
    private TextView tv_errmsg;
    private TextView tv_code;
    private LoadingDialog loadingDialog;
    private CheckBox checkBox;
    /**
     * Mirrors the agreement checkbox; register refuses to send a request while it is false.
     */
    private boolean mChecked;
    private TextView tv_service_agreement;
    private TextView tv_privacy_policy;
    /**
     * Hold the last message's request key and response body as fields rather than locals.
     */
    private String apiRequestKeys;
    private String response;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and can touch the views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is always a two-element array built by success or failed: the request key,
            // then the body, which is "" for a non-2xx response or an I/O failure.
            apiRequestKeys = ((String[]) msg.obj)[0];
            response = ((String[]) msg.obj)[1];
            Gson gson = new Gson();
            BaseBean baseBean;
            // what is 1 when the request reached the server and 0 when it failed with an
            // IOException.
            switch (msg.what) {
                case 1:// 成功
                    switch (apiRequestKeys) {
                        case "keyRegister":
                            // An empty body, such as one from a non-2xx response, skips parsing
                            // and leaves the screen without a message.
                            if (!TextUtils.isEmpty(response)) {
                                baseBean = gson.fromJson(response, BaseBean.class);
                                // An errcode of "0" means success; registration then closes the
                                // screen, and any other code shows the server's errmsg below the
                                // form.
                                if ("0".equals(baseBean.getErrcode())) {
                                    ToastUtils.showShort("注册成功");
                                    RegisterActivity.this.finish();
                                } else {
                                    tv_errmsg.setText(baseBean.getErrmsg());
                                }
                            }
                            break;
                        case "keySendMessage":
                            if (!TextUtils.isEmpty(response)) {
                                baseBean = gson.fromJson(response, BaseBean.class);
                                if ("0".equals(baseBean.getErrcode())) {
                                    ToastUtils.showShort("验证码发送成功");
                                } else {
                                    ToastUtils.showShort(baseBean.getErrmsg());
                                }
                            } else {
                                ToastUtils.showShort("验证码发送失败");
                            }
                            break;
                    }
                    // Dismissed for every key in this branch, including keys not matched above.
                    dismissDialog();
                    break;
                case 0://失败
                    // Only the code request reports a failure; a failed registration only closes
                    // the dialog.
                    switch (apiRequestKeys) {
                        case "keySendMessage":
                            ToastUtils.showShort("验证码发送失败");
                            break;
                    }
                    dismissDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initData();
    }

    private void initView() {
        et_name = findViewById(R.id.register_username);
        et_phone = findViewById(R.id.register_phone);
        et_pwd = findViewById(R.id.register_pwd);
        tv_register = findViewById(R.id.register_btn_commit);
        tv_back = findViewById(R.id.register_btn_back);
        tv_errmsg = findViewById(R.id.register_errmsg);
        tv_code = findViewById(R.id.register_btn_code);
        tv_service_agreement = findViewById(R.id.act_register_service_agreement);
        tv_privacy_policy = findViewById(R.id.act_register_privacy_policy);
        checkBox = findViewById(R.id.act_register_checkbox);

        MyClickListener listener = new MyClickListener();
        tv_register.setOnClickListener(listener);
        tv_back.setOnClickListener(listener);
        tv_code.setOnClickListener(listener);
        tv_privacy_policy.setOnClickListener(listener);
        tv_service_agreement.setOnClickListener(listener);

        MyTextWatcher watcher = new MyTextWatcher();
        et_name.addTextChangedListener(watcher);
        et_phone.addTextChangedListener(watcher);
        et_pwd.addTextChangedListener(watcher);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mChecked = isChecked;
            }
        });
    }

    private void initData() {
        // LoadingDialog.getInstance supplies the dialog shown around both requests.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
    }

    @SuppressLint("NonConstantResourceId")
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.register_btn_back:// 返回
                    // Returns RESULT_CANCELED with an empty intent to whatever started this screen
                    // for a result.
                    setResult(RESULT_CANCELED, new Intent());
                    RegisterActivity.this.finish();
                    break;
                case R.id.register_btn_commit:// 注册
                    register();
                    break;
                case R.id.register_btn_code:// 获取验证码
                    getCode();
                    break;
                case R.id.act_register_service_agreement:
                    // Both agreement links open WebViewActivity with a title and a URL taken from
                    // BaseApplication.
                    Intent serviceAgreementIntent = new Intent(RegisterActivity.this, WebViewActivity.class);
                    serviceAgreementIntent.putExtra("title", "爱涂妆许可及服务协议");
                    serviceAgreementIntent.putExtra("url", BaseApplication.serviceAgreementUrl);
                    startActivity(serviceAgreementIntent);
                    break;
                case R.id.act_register_privacy_policy:
                    Intent privacyIntent = new Intent(RegisterActivity.this, WebViewActivity.class);
                    privacyIntent.putExtra("title", "隐私政策");
                    privacyIntent.putExtra("url", BaseApplication.privacyPolicyUrl);
                    startActivity(privacyIntent);
                    break;
            }
        }
    }

    @Override
    public void success(String apiRequestKeys, Response response) throws IOException {
        String body;
        if (response.isSuccessful()) {
            // Reads the whole body here because an OkHttp body can be read only once;
            // requireNonNull throws if the successful response has no body.
            body = Objects.requireNonNull(response.body()).string();
        } else
            body = "";
        // Handing the key and body to mHandler moves parsing and view updates onto the handler's
        // thread.
        mHandler.obtainMessage(1, new String[]{apiRequestKeys, body}).sendToTarget();
    }

    @Override
    public void failed(String apiRequestKeys, IOException e) {
        // The exception is dropped; only the key and an empty body reach the handler.
        mHandler.obtainMessage(0, new String[]{apiRequestKeys, ""}).sendToTarget();
    }

    @Override
    public void onFinish() {
        // Runs when the 30-second countdown started in getCode ends, so the code button works
        // again.
        canGetCode = true;
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads all three fields on each change to any of them, since one watcher serves every
            // field.
            String name = et_name.getText().toString();
            String phone = et_phone.getText().toString();
            String pwd = et_pwd.getText().toString();
            // For example, "13800138000" (11 characters) with password "abc12" (5 characters)
            // gives canGetCode true and canRegister false.
            canGetCode = !TextUtils.isEmpty(phone) && phone.length() == 11;
            canRegister = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && phone.length() == 11
                    && !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
            // Called on every keystroke so the button look always tracks canRegister.
            registerBg();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void register() {
        // A tap while canRegister is false does nothing, with no message.
        if (canRegister) {
            String name = et_name.getText().toString();
            String phone = et_phone.getText().toString();
            String pwd = et_pwd.getText().toString();
            // Length alone passed the watcher; Utils.isPhoneNumber applies its own format check
            // before anything is sent.
            if (Utils.isPhoneNumber(phone)) {
                // 未勾选同意协议时提示
                if (!mChecked) {
                    ToastUtils.showShort("请您仔细阅读《爱涂妆许可及服务协议》及《隐私政策》全部条款，同意全部条款后，可继续体验");
                    return;
                }

                // With no network, a custom toast is shown and no dialog or request is started.
                if (!Utils.isNetworkAvailable(this)) {
                    DialogUtils.showCustomToast(this);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    // Saves the phone in shared preferences before the request, so it is stored
                    // even if registration then fails.
                    BaseApplication.spUtils.put("phone", phone);
                    ApiRequest.register(this, name, phone, pwd, this);
                }
            } else {
                ToastUtils.showShort("手机格式错误");
            }
        }
    }

    private void getCode() {
        if (canGetCode) {
            String phone = et_phone.getText().toString();
            if (Utils.isPhoneNumber(phone)) {
                if (!Utils.isNetworkAvailable(this)) {
                    DialogUtils.showCustomToast(this);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    //倒计时
                    new CountDownTimerUtils(tv_code, 30 * 1000, 1000, this).start();
                    // The "0" argument is passed through unchanged to ApiRequest.getCode; the
                    // countdown above is started before the request is sent.
                    ApiRequest.getCode(this, phone, "0", this);
                }
            } else {
                ToastUtils.showShort("手机格式错误");
            }
        }
    }

    /**
     * White text on the golden drawable marks a submittable form; gray text on the gray border
     * marks an incomplete one.
     */
    private void registerBg() {
        if (canRegister) {
            tv_register.setTextColor(Color.WHITE);
            tv_register.setBackground(getResources().getDrawable(R.drawable.btn_golden2));
        } else {
            tv_register.setTextColor(getResources().getColor(R.color.colorGray99));
            tv_register.setBackground(getResources().getDrawable(R.drawable.circular_border_gray10));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatServiceUtils is told about each resume and pause so it can track time spent on this
        // screen.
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
        // Closes the dialog if the activity is destroyed while a request is still pending.
        dismissDialog();
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
