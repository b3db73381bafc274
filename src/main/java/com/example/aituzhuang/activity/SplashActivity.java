/*
 * Runs the launch screen and decides where the app goes next. About 1.5 seconds after onCreate,
 * getValue reads the current intent. A VIEW link copies its query parameters into static
 * BaseApplication fields and opens MainActivity. A launcher start checks the SPUtils flags. It
 * then either moves straight to GuideActivity, or shows the agreement checkbox and commit button.
 * On the very first entry it also opens a consent dialog. Links in that dialog reuse
 * MyClickListener by clicking the hidden agreement and policy views.
 */
package com.example.aituzhuang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.mobstat.StatService;
import com.example.aituzhuang.R;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.utils.KLog;
import com.example.aituzhuang.utils.SPUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.umeng.commonsdk.UMConfigure;

public class SplashActivity extends BaseActivity {

    private TextView tv_service_agreement;
    private TextView tv_privacy_policy;
    private TextView tv_commit;
    private CheckBox checkBox;
    private LinearLayout layout;
    /**
     * Assigned only in getValue's ACTION_MAIN branch, so the commit click and the dialog buttons
     * depend on that branch having run first.
     */
    private SPUtils spUtils;
    private AlertDialog dialog;
    /**
     * Mirrors the checkbox state; it is false until the user ticks the box, so commit is refused
     * by default.
     */
    private boolean mChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        tv_service_agreement = findViewById(R.id.act_splash_service_agreement);
        tv_privacy_policy = findViewById(R.id.act_splash_privacy_policy);
        tv_commit = findViewById(R.id.act_splash_commit);
        checkBox = findViewById(R.id.act_splash_checkbox);
        layout = findViewById(R.id.act_splash_layout);

        MyClickListener myClickListener = new MyClickListener();
        tv_commit.setOnClickListener(myClickListener);
        tv_privacy_policy.setOnClickListener(myClickListener);
        tv_service_agreement.setOnClickListener(myClickListener);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mChecked = isChecked;
            }
        });
        // The 1500 ms delay keeps the splash layout on screen before routing; getValue then reads
        // whatever intent is current, including one replaced by onNewIntent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getValue();
            }
        }, 1500);
    }

    /**
     * Handles the three tappable views by id. Only the commit button touches stored state; the
     * other two open WebViewActivity with a title and a URL taken from BaseApplication.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.act_splash_commit:
                    if (mChecked) {
                        // Stored before leaving, so later launcher starts take the isNotFirstOpen
                        // branch of getValue and skip this screen's checkbox.
                        spUtils.put("isNotFirstOpen", true);
                        openGuidePage();
                    } else {
                        ToastUtils.showShort("请您仔细阅读《用户服务协议》及《隐私政策》全部条款，同意全部条款后，可继续体验");
                    }
                    break;
                case R.id.act_splash_privacy_policy:
                    Intent privacyIntent = new Intent(SplashActivity.this, WebViewActivity.class);
                    privacyIntent.putExtra("title", "隐私政策");
                    privacyIntent.putExtra("url", BaseApplication.privacyPolicyUrl);
                    startActivity(privacyIntent);
                    break;
                case R.id.act_splash_service_agreement:
                    Intent serviceAgreementIntent = new Intent(SplashActivity.this, WebViewActivity.class);
                    serviceAgreementIntent.putExtra("title", "用户服务协议");
                    serviceAgreementIntent.putExtra("url", BaseApplication.serviceAgreementUrl);
                    startActivity(serviceAgreementIntent);
                    break;
            }
        }
    }

    private void openGuidePage() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void openMainPage(String pageFlag) {
        // Marks in application-wide state that a page was opened from a shared link; this is set
        // only on the VIEW path.
        BaseApplication.openPages = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pageFlag", pageFlag);
        startActivity(intent);
        finish();
    }

    /**
     * Routes by intent action. Any action other than VIEW or MAIN leaves the splash screen showing
     * with no further step.
     */
    public void getValue() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri shareParam = intent.getData();
            KLog.e("shareParam", shareParam);
            // A VIEW intent without data stops here, so neither MainActivity nor GuideActivity is
            // opened.
            if (shareParam == null) return;
            String pageFlag = shareParam.getQueryParameter("pageFlag");
            if ("shareInspirationDetail".equals(pageFlag)) {//分享的类型（灵感详情）
                BaseApplication.shareType = shareParam.getQueryParameter("type");
                BaseApplication.shareMainListBeanStr = shareParam.getQueryParameter("mainListBeanStr");
                BaseApplication.shareRangeAllStr = shareParam.getQueryParameter("rangeAll");
                BaseApplication.shareId = shareParam.getQueryParameter("mId");
            } else if ("shareProductDetail".equals(pageFlag)) { //分享的类型（产品详情）
                BaseApplication.shareType = shareParam.getQueryParameter("type");
                BaseApplication.shareMainListBeanStr = shareParam.getQueryParameter("mainListBeanStr");
                KLog.e("des--str", BaseApplication.shareMainListBeanStr);
            } else if ("shareChangeColor".equals(pageFlag)) { //分享的类型（色卡分享）
                BaseApplication.shareType = shareParam.getQueryParameter("type");
                BaseApplication.shareRoomId = shareParam.getQueryParameter("roomId");
                BaseApplication.sharePoint = shareParam.getQueryParameter("point");
                BaseApplication.shareTypeId = shareParam.getQueryParameter("typeId");
                BaseApplication.shareCurrentImgPosition = shareParam.getQueryParameter("currentImgPosition");
                BaseApplication.shareMainListBeanStr = shareParam.getQueryParameter("colorCardList");
            } else if ("shareImageDetail".equals(pageFlag)) {  //分享的类型（图片详情页分享）
                BaseApplication.shareImageCloudBeanStr = shareParam.getQueryParameter("imageCloudBeanStr");
            } else if ("shareColorFind".equals(pageFlag)) {  //分享的类型（系统颜色页面分享）
                BaseApplication.musedata = shareParam.getQueryParameter("musedata");
            }
            // Reached for every VIEW intent with data, even when pageFlag is missing or
            // unrecognised; in that case no share field is written and a null or unknown flag is
            // passed on.
            openMainPage(pageFlag);
        } else if (Intent.ACTION_MAIN.equals(action)) {
            //判断是否是第一次打开app
            spUtils = BaseApplication.spUtils;
            // The flag is written only by the commit button after the checkbox was ticked.
            boolean isNotFirstOpen = spUtils.getBoolean("isNotFirstOpen");
            if (isNotFirstOpen) {
                layout.setVisibility(View.GONE);
                tv_commit.setVisibility(View.GONE);
                // A 0 ms post still defers openGuidePage to a later message-loop pass, after this
                // call and the pending layout changes have returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openGuidePage();
                    }
                }, 0);
            } else {
                layout.setVisibility(View.VISIBLE);
                tv_commit.setVisibility(View.VISIBLE);
                //  再次判断是否是首次进入app
                boolean isNotFirstEnterApp = spUtils.getBoolean("isNotFirstEnterApp");
                // Both dialog buttons set isNotFirstEnterApp, so the dialog is shown once whether
                // the user agrees or declines; afterwards only the checkbox screen remains.
                if (!isNotFirstEnterApp) {
                    //  首次进入app时弹出隐私政策提示
                    startDialog();
                }

            }
        }
    }

    /**
     * 首次进入app时的隐私政策提示弹窗
     */
    private void startDialog() {
        // show() runs before setContentView on the window, so the custom layout replaces the one
        // the dialog installs when it is first shown.
        dialog = new AlertDialog.Builder(SplashActivity.this).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setContentView(R.layout.dialog_intimate);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Plain assignment replaces every other window flag with FLAG_DIM_BEHIND alone; dimAmount
        // 0.5 darkens the screen behind the dialog by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        TextView tvMessage = window.findViewById(R.id.tv_1);
        final TextView tvCancel = window.findViewById(R.id.tv_cancel);
        TextView tvAgree = window.findViewById(R.id.tv_agree);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                spUtils.put("isNotFirstEnterApp", true);
                // Declining records that the dialog was seen and tells Baidu stat it is not
                // authorized; it does not set isAgree and does not initialise either analytics
                // SDK.
                StatService.setAuthorizedState(SplashActivity.this, false);
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                spUtils.put("isNotFirstEnterApp", true);
                spUtils.put("isAgree", true);
                // Analytics are initialised here only after consent, and isAgree is kept so that
                // other code can check consent later.
                StatService.init(SplashActivity.this, "YOUR_BAIDU_APP_KEY", "Baidu Market");
                StatService.setAuthorizedState(SplashActivity.this, true);

                //umeng
                UMConfigure.init(SplashActivity.this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

            }
        });
        String content = "（1）《隐私政策》中关于个人设备用户信息的收集和使用说明。\n" +
                "（2）《隐私政策》中与第三方SDK类服务商数据共享、相关信息收集和使用说明。\n" +
                "\t\t用户协议和隐私政策说明：\n" +
                "\t\t阅读完整的《隐私政策》和《用户服务协议》了解详细内容。";
        tvMessage.setText(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String str1 = "（1）《隐私政策》中关于个人设备用户信息的收集和使用说明。\n";
        String str2 = "（2）《隐私政策》中与第三方SDK类服务商数据共享、相关信息收集和使用说明。\n";
        String str3 = "\t\t用户协议和隐私政策说明：\n";
        String str4 = "\t\t阅读完整的《隐私政策》和《用户服务协议》了解详细内容。";
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clicking the activity's own view sends the tap through MyClickListener, so the
                // dialog opens the same WebViewActivity page as the splash link.
                tv_privacy_policy.performClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Gold text with no underline marks the two titles as links without the default
                // link styling.
                ds.setColor(getResources().getColor(R.color.colorGold));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan serviceAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                tv_service_agreement.performClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorGold));
                ds.setUnderlineText(false);
            }
        };
        // The four parts are appended in the same order as in content, so span offsets count from
        // the start of str1.
        builder.append(str1).append(str2).append(str3).append(str4);
        // 《隐私政策》与《用户服务协议》在全文中的位置
        builder.setSpan(privacyPolicySpan, 91, 97, 0);
        builder.setSpan(serviceAgreementSpan, 98, 106, 0);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so a later getIntent, such as the one in getValue, sees the
        // newest link instead of the one that started the activity.
        setIntent(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
