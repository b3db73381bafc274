/*
 * Shows a settings screen with account details, bound-device info and battery level, all read from
 * the app's shared preferences. It also offers password change, logout, Bluetooth disconnect,
 * device unbinding and two web pages. Each onResume recreates the loading dialog if it is missing
 * and reloads the text views. A password change goes out through ApiRequest with this fragment as
 * callback; success and failed post a message to mHandler, which hides the loading dialog and, for
 * a reply, parses the body kept in the response field. Logout clears the stored login and hands
 * control to SetFragmentListener.
 */
package com.example.aituzhuang.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.aituzhuang.R;
import com.example.aituzhuang.activity.WebViewActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.BaseBean;
import com.example.aituzhuang.entity.UserBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.struct.DeviceInfoStruct;
import com.example.aituzhuang.utils.BluetoothUtils.ble.BluetoothManager;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

public class SetFragment extends Fragment implements HttpClient.MyCallback {
    private TextView tv_userName;
    private TextView tv_company;
    private TextView tv_duties;
    private TextView tv_like;
    private TextView tv_update_pwd;
    private TextView tv_ch;
    private TextView tv_version;
    private TextView tv_battery;
    private TextView tv_unlink;
    private TextView tv_unbinding;
    private TextView tv_logout;
    private TextView tv_service_agreement;
    private TextView tv_privacy_policy;
    /**
     * Raw body of the last password-update reply, written by success just before it posts message
     * 1 and read by mHandler; empty when the HTTP status was not successful.
     */
    private String response;
    /**
     * Null after dismissDialog until the next initData, so updatePwd shows no loading dialog for a
     * second update made before the fragment resumes again.
     */
    private LoadingDialog loadingDialog;

    /**
     * The no-arg Handler binds to the looper of the thread that builds the fragment, so the
     * callbacks' toasts and dialog calls run there rather than on whatever thread calls success or
     * failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by failed: the request never got a reply, so the loading dialog is hidden
                // without a toast.
                case 0:
                    dismissDialog();
                    break;
                // Sent by success once the body has been stored in the response field.
                case 1:
                    dismissDialog();
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showShort("修改失败");
                    } else {
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        // Only errcode "0" counts as success; any other code shows errmsg, or the
                        // generic failure toast when errmsg is empty.
                        if ("0".equals(bean.getErrcode())) {
                            ToastUtils.showShort("修改成功");
                        } else {
                            if (!TextUtils.isEmpty(bean.getErrmsg())) {
                                ToastUtils.showShort(bean.getErrmsg());
                            } else {
                                ToastUtils.showShort("修改失败");
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Receives the logout hand-off; set through the second constructor or, after re-creation,
     * taken from the host activity in onCreate.
     */
    private SetFragmentListener fragmentListener;

    public SetFragment() {
        super();
    }

    public SetFragment(SetFragmentListener fragmentListener) {
        super();
        this.fragmentListener = fragmentListener;
    }

    public interface SetFragmentListener {
        void logout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the no-arg constructor: the host activity is the
        // listener the other constructor is handed.
        if (fragmentListener == null) {
            fragmentListener = (SetFragmentListener) requireActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is built and none of the
        // text views are looked up.
        if (container == null) {
            return null;
        }
        View myMainView = inflater.inflate(R.layout.fragment_set, container, false);

        tv_userName = myMainView.findViewById(R.id.frame_set_content_username);
        tv_company = myMainView.findViewById(R.id.frame_set_content_company);
        tv_duties = myMainView.findViewById(R.id.frame_set_content_duties);
        tv_like = myMainView.findViewById(R.id.frame_set_content_like);
        tv_update_pwd = myMainView.findViewById(R.id.frame_set_update_pwd);
        tv_ch = myMainView.findViewById(R.id.frame_set_content_ch);
        tv_version = myMainView.findViewById(R.id.frame_set_content_version);
        tv_battery = myMainView.findViewById(R.id.frame_set_content_battery);
        tv_unlink = myMainView.findViewById(R.id.frame_set_update_unlink);
        tv_unbinding = myMainView.findViewById(R.id.frame_set_update_unbinding);
        tv_logout = myMainView.findViewById(R.id.frame_set_logout);
        tv_service_agreement = myMainView.findViewById(R.id.frame_set_service_agreement);
        tv_privacy_policy = myMainView.findViewById(R.id.frame_set_privacy_policy);
        // One listener serves all six clickable rows and tells them apart by view id.
        MyClickListener myClickListener = new MyClickListener();

        tv_logout.setOnClickListener(myClickListener);
        tv_update_pwd.setOnClickListener(myClickListener);
        tv_unlink.setOnClickListener(myClickListener);
        tv_unbinding.setOnClickListener(myClickListener);
        tv_service_agreement.setOnClickListener(myClickListener);
        tv_privacy_policy.setOnClickListener(myClickListener);
        return myMainView;
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.frame_set_logout://退出
                    showLogoutDialog();
                    break;
                case R.id.frame_set_update_pwd://修改密码
                    showUpdatePwdDialog();
                    break;
                case R.id.frame_set_update_unlink://解除链接
                    // Closing is only attempted while a device is connected; otherwise the user is
                    // told there is nothing to disconnect.
                    if (BluetoothManager.getInstance().isConnect()) {
                        BluetoothManager.getInstance().closeBluetooth();
                    } else {
                        ToastUtils.showShort("暂无设备需要解除链接");
                    }
                    break;
                case R.id.frame_set_update_unbinding://解除绑定
                    // A binding is taken to exist when DeviceInfo is non-empty; unbinding blanks
                    // that key together with the address and power info, so refreshData later
                    // finds empty values and leaves the cleared fields blank.
                    if (TextUtils.isEmpty(BaseApplication.spUtils.getString("DeviceInfo"))) {
                        ToastUtils.showShort("暂无设备需要解除绑定");
                    } else {
                        BaseApplication.spUtils.put("deviceAddress", "");
                        BaseApplication.spUtils.put("DeviceInfo", "");
                        BaseApplication.spUtils.put("DevicePowerInfo", "");
                        tv_ch.setText("");
                        tv_version.setText("");
                        tv_battery.setText("");
                    }
                    break;
                case R.id.frame_set_service_agreement:
                    // WebViewActivity is given a title and a URL through the "title" and "url"
                    // extras.
                    Intent intentService = new Intent(getActivity(), WebViewActivity.class);
                    intentService.putExtra("title", "爱涂妆许可及服务协议");
                    intentService.putExtra("url", BaseApplication.serviceAgreementUrl);
                    startActivity(intentService);
                    break;
                case R.id.frame_set_privacy_policy:
                    Intent intentPrivacy = new Intent(getActivity(), WebViewActivity.class);
                    intentPrivacy.putExtra("title", "隐私政策");
                    intentPrivacy.putExtra("url", BaseApplication.privacyPolicyUrl);
                    startActivity(intentPrivacy);

                    break;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page timing that onPause ends with the same "SetPage" name.
        StatServiceUtils.onPageStart(getContext(), "SetPage");
        initData();
    }

    private void initData() {
        // Recreated here because dismissDialog drops the instance after every request and on
        // destroy.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
        refreshData();
    }

    /**
     * Each field is only overwritten when its stored value is non-empty, so an empty value leaves
     * whatever text the view already shows.
     */
    public void refreshData() {
        Gson gson = new Gson();
        String userInfo = BaseApplication.spUtils.getString("userInfo");
        if (!TextUtils.isEmpty(userInfo)) {
            UserBean userBean = gson.fromJson(userInfo, UserBean.class);
            if (!TextUtils.isEmpty(userBean.getCompany())) {
                tv_company.setText(userBean.getCompany());
            }
            if (!TextUtils.isEmpty(userBean.getJob())) {
                tv_duties.setText(userBean.getJob());
            }
            if (!TextUtils.isEmpty(userBean.getHobby())) {
                tv_like.setText(userBean.getHobby());
            }
        }
        // The user name row shows the stored phone value.
        if (!TextUtils.isEmpty(BaseApplication.spUtils.getString("phone"))) {
            tv_userName.setText(BaseApplication.spUtils.getString("phone"));
        }

        String deviceInfo = BaseApplication.spUtils.getString("DeviceInfo");
        if (!TextUtils.isEmpty(deviceInfo)) {
            DeviceInfoStruct infoStruct = gson.fromJson(deviceInfo, DeviceInfoStruct.class);
            // Appending "" turns the serial into text whatever its type.
            tv_ch.setText(infoStruct.getInstrumentSerial() + "");
            if (!TextUtils.isEmpty(infoStruct.getHardwareVersion())) {
                tv_version.setText(infoStruct.getHardwareVersion());
            }
        }

        String powerInfo = BaseApplication.spUtils.getString("DevicePowerInfo");
        if (!TextUtils.isEmpty(powerInfo)) {
            // The stored value is shown with a percent sign, for example "80" becomes "80%".
            tv_battery.setText(powerInfo + "%");
        }

    }

    @Override
    public void success(String method, Response response) throws IOException {
        if (response.isSuccessful()) {
            // requireNonNull throws if the reply has no body; the body is read here, in the
            // callback, before the UI thread sees it.
            this.response = Objects.requireNonNull(response.body()).string();
        } else {
            // An unsuccessful status stores an empty string, which the handler turns into the
            // generic failure toast.
            this.response = "";
        }
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void failed(String method, IOException e) {
        mHandler.sendEmptyMessage(0);
    }

    private void showUpdatePwdDialog() {
        // Whatever text the dialog returns is passed on unchanged as the new password.
        DialogUtils.showDialog(getContext(), new DialogUtils.ConfirmWithDataListener() {
            @Override
            public void confirm(View v, Dialog dialog, String data) {
                updatePwd(data);
            }
        });
    }

    private void updatePwd(String pwd) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The account is identified by the memberId saved in preferences, and this fragment
        // receives the result through success or failed.
        ApiRequest.updatePassword(getContext(), BaseApplication.spUtils.getString("memberId"), pwd, SetFragment.this);
    }

    private void showLogoutDialog() {
        DialogUtils.showDialog(getContext(), "确定退出登录？", "取消", "确定", new DialogUtils.ConfirmListener() {
            @Override
            public void confirm(View v, Dialog dialog) {
                // Only userInfo and memberId are removed; the stored phone and device keys stay in
                // place before the listener takes over logout.
                BaseApplication.spUtils.remove("userInfo");
                BaseApplication.spUtils.remove("memberId");
                fragmentListener.logout();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        StatServiceUtils.onPageEnd(getContext(), "SetPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides a loading dialog still showing when the fragment is destroyed during a request.
        dismissDialog();
    }

    /**
     * Dismisses and then drops the dialog, so repeated calls do nothing and the next initData
     * builds a fresh one.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
