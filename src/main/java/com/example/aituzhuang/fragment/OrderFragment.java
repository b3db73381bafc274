/*
 * Collects a new order from a form, confirms it in a dialog and submits it to the server. The user
 * name and phone views are filled from the stored "phone" preference; the user types the order
 * name, contact name, contact phone and address. The confirm button validates those inputs in a
 * fixed order, then showDialog builds a summary dialog. Its confirm button calls addOrder, which
 * shows the loading dialog and calls ApiRequest.addOrder with this fragment as callback. success
 * or failed posts 0 or 1 to mHandler, and message 1 shows a toast based on errcode.
 */
package com.example.aituzhuang.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.aituzhuang.R;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.BaseBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

/**
 * Implements the network callback so it can pass itself to ApiRequest.addOrder.
 */
public class OrderFragment extends Fragment implements HttpClient.MyCallback {
    private EditText et_order_name, et_contact_name, et_contact_phone, et_address;
    private TextView tv_btn_all;
    private TextView tv_btn_confirm;
    private TextView tv_username;
    private TextView tv_user_phone;

    private LoadingDialog loadingDialog;

    public OrderFragment() {
    }

    /**
     * The listener is used only by the "all orders" button; with the no-arg constructor that
     * button does nothing.
     */
    public OrderFragment(OrderFragmentListener orderFragmentListener) {
        this.orderFragmentListener = orderFragmentListener;
    }

    /**
     * Body stored by success and read by the handler when message 1 arrives.
     */
    private String response;
    private OrderFragmentListener orderFragmentListener;
    /**
     * what 0 hides the dialog only; 1 hides it and toasts success when errcode is "0", otherwise
     * failure. The form keeps its contents in both cases, and resetData is left for the host to
     * call.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissDialog();
                    break;
                case 1:
                    dismissDialog();
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                    if ("0".equals(baseBean.getErrcode())) {
                        ToastUtils.showShort("下单成功");
                    } else {
                        ToastUtils.showShort("下单失败");
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        tv_btn_all = view.findViewById(R.id.frame_order_btn_all);
        tv_btn_confirm = view.findViewById(R.id.frame_order_btn_confirm);
        tv_username = view.findViewById(R.id.frame_order_username);
        tv_user_phone = view.findViewById(R.id.frame_order_user_phone);
        et_order_name = view.findViewById(R.id.frame_order_name);
        et_contact_name = view.findViewById(R.id.frame_order_contact_name);
        et_contact_phone = view.findViewById(R.id.frame_order_contact_phone);
        et_address = view.findViewById(R.id.frame_order_address);

        MyClickListener listener = new MyClickListener();
        tv_btn_all.setOnClickListener(listener);
        tv_btn_confirm.setOnClickListener(listener);
        // initData runs after every view is found, because resetData writes into them.
        initData();
        return view;
    }

    private void initData() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
        resetData();
    }

    /**
     * The stored phone fills both the user name and user phone views; if it is empty they keep
     * their current text. The four editable fields are always cleared.
     */
    public void resetData() {
        String phone = BaseApplication.spUtils.getString("phone");
        if (!TextUtils.isEmpty(phone)) {
            tv_username.setText(phone);
            tv_user_phone.setText(phone);
        }
        et_order_name.setText("");
        et_contact_name.setText("");
        et_contact_phone.setText("");
        et_address.setText("");
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Asks the host to switch to the order list page.
                case R.id.frame_order_btn_all:
                    if (orderFragmentListener != null) {
                        orderFragmentListener.toOrderAllFragment();
                    }
                    break;
                case R.id.frame_order_btn_confirm:
                    // All six values are read before validation; the user name and phone come from
                    // the read-only views filled by resetData.
                    String userName = tv_username.getText().toString();
                    String userPhone = tv_user_phone.getText().toString();
                    String orderName = et_order_name.getText().toString();
                    String contactName = et_contact_name.getText().toString();
                    String contactPhone = et_contact_phone.getText().toString();
                    String address = et_address.getText().toString();

                    // Checks run in order and stop at the first failure with one toast; e.g. an
                    // empty order name plus a bad phone shows only the order-name message.
                    if (TextUtils.isEmpty(orderName)) {
                        ToastUtils.showShort("请输入订单名称");
                        break;
                    }
                    if (TextUtils.isEmpty(contactName)) {
                        ToastUtils.showShort("请输入联系人姓名");
                        break;
                    }
                    if (TextUtils.isEmpty(contactPhone)) {
                        ToastUtils.showShort("请输入联系人手机");
                        break;
                    }
                    // The format check runs only after the emptiness check, so an empty phone gets
                    // the "enter phone" toast rather than the format one.
                    if (!Utils.isPhoneNumber(contactPhone)) {
                        ToastUtils.showShort("联系人手机格式错误");
                        break;
                    }
                    if (TextUtils.isEmpty(address)) {
                        ToastUtils.showShort("请输入施工地址");
                        break;
                    }

                    // Reached only when every check above passes; nothing is sent until the dialog
                    // is confirmed.
                    showDialog(userName, userPhone, orderName, contactName, contactPhone, address);
                    break;
            }
        }
    }

    /**
     * A fresh dialog is built on every call; it only displays the values, and the confirm listener
     * keeps the same arguments for addOrder.
     */
    private void showDialog(String userName, String userPhone, String orderName, String contactName, String contactPhone, String address) {
        //创建dialog
        Dialog mDialog = new Dialog(Objects.requireNonNull(getContext()), android.R.style.Theme_Holo_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.show();
        //获得窗口管理
        WindowManager windowManager = getActivity().getWindowManager();
        //获得窗口可视大小
        Display display = windowManager.getDefaultDisplay();
        //获得对话框布局参数
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        //将对话框设置为窗口的宽度0.7
        params.width = (int) (display.getWidth() * 0.7);
        // The width is the display width times 0.7, truncated to int; e.g. a 1000 px wide display
        // gives 700 px.
        mDialog.getWindow().setAttributes(params);

        //加载对话框布局
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_order_confirm, null);
        // The content is set after show(), so the window attributes set above apply to the
        // inflated layout.
        mDialog.setContentView(contentView);
        //设置点击对话框外部可取消
        mDialog.setCanceledOnTouchOutside(true);
        //设置窗口背后为半透明
        Objects.requireNonNull(mDialog.getWindow()).setDimAmount(0.5f);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //找出对话框布局控件
        TextView tv_close = contentView.findViewById(R.id.dialog_order_close);
        TextView tv_order_name = contentView.findViewById(R.id.dialog_order_name);
        TextView tv_username = contentView.findViewById(R.id.dialog_order_username);
        TextView tv_user_phone = contentView.findViewById(R.id.dialog_order_user_phone);
        TextView tv_contact_name = contentView.findViewById(R.id.dialog_order_contact_name);
        TextView tv_contact_phone = contentView.findViewById(R.id.dialog_order_contact_phone);
        TextView tv_address = contentView.findViewById(R.id.dialog_order_address);
        TextView tv_confirm = contentView.findViewById(R.id.dialog_order_confirm);
        //设置控件内容
        tv_order_name.setText("订单名称：" + orderName);
        tv_username.setText("下单人：" + userName);
        tv_user_phone.setText("手机：" + userPhone);
        tv_contact_name.setText("联系人：" + contactName);
        tv_contact_phone.setText("手机：" + contactPhone);
        // The address is shown as is, without a label prefix, unlike the other fields.
        tv_address.setText(address);
        //设置控件监听
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // The current date value is turned into a String by concatenating an empty string.
                String currentDate = Utils.getCurrentDate() + "";
                // Every new order is sent with state "0".
                String orderState = "0";
                // userName is passed twice and userPhone three times, filling the userName2,
                // userPhone2 and userPhone3 slots of addOrder.
                addOrder(userName, orderName, userPhone, orderState, address, currentDate, userName, userPhone, contactName, contactPhone, userPhone);
            }
        });
    }

    /**
     * Shows the loading dialog if it still exists, then forwards all eleven values to
     * ApiRequest.addOrder in the same order.
     */
    private void addOrder(String userName, String orderName, String userPhone, String orderState, String address, String currentDate, String userName2, String userPhone2, String contactName, String contactPhone, String userPhone3) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ApiRequest.addOrder(getContext(), userName, orderName, userPhone, orderState, address, currentDate, userName2, userPhone2, contactName, contactPhone, userPhone3, this);
    }

    @Override
    public void success(String tag, Response response) throws IOException {
        if (response.isSuccessful()) {
            // The body is read here so the handler parses a ready String.
            this.response = Objects.requireNonNull(response.body()).string();
            mHandler.sendEmptyMessage(1);
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void failed(String tag, IOException e) {
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatServiceUtils.onPageStart(getContext(),"OrderPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatServiceUtils.onPageEnd(getContext(),"OrderPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    /**
     * Nulls the field after dismissing, so a second order placed in the same view shows no loading
     * dialog until initData runs again.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Implemented by the host to switch to the all-orders page.
     */
    public interface OrderFragmentListener {
        void toOrderAllFragment();
    }

}
