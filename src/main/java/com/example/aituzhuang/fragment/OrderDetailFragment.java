/*
 * Shows one order's fields and lets the user cancel that order or go back to the list. The host
 * supplies the order through refreshData, which writes into text views, so it must run after
 * onCreateView has found them. The cancel button leads to cancelOrder, which shows the loading
 * dialog and calls ApiRequest.cancelOrder with this fragment as callback. success or failed posts
 * 0 or 1 to mHandler, and message 1 reads errcode from the stored body. An errcode of "0" calls
 * back(true) so the host reloads the list; the back button calls back(false).
 */
package com.example.aituzhuang.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.BaseBean;
import com.example.aituzhuang.entity.OrderListBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

public class OrderDetailFragment extends Fragment implements HttpClient.MyCallback {
    private TextView tv_back;
    private TextView tv_cancel;
    private TextView tv_order_name;
    private TextView tv_order_code;
    private TextView tv_username;
    private TextView tv_user_phone;
    private TextView tv_contact_name;
    private TextView tv_contact_phone;
    private TextView tv_state;
    private TextView tv_address;

    private LoadingDialog loadingDialog;

    public OrderDetailFragment() {
    }

    public OrderDetailFragment(OrderDetailListener orderDetailListener) {
        this.orderDetailListener = orderDetailListener;
    }

    /**
     * Order currently shown, set only by refreshData; cancelOrder does nothing while it is null.
     */
    private OrderListBean.ListBean orderBean;
    /**
     * Body stored by success before message 1 is posted; the handler reads it on the Handler's
     * thread.
     */
    private String response;
    private OrderDetailListener orderDetailListener;
    /**
     * Messages run on the thread that built the fragment: what 0 only hides the dialog, 1 hides it
     * and checks the cancel result.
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
                    // The literal comes first, so a null errcode compares false and is reported as
                    // a failed cancel.
                    if ("0".equals(baseBean.getErrcode())) {
                        ToastUtils.showShort("取消成功");
                        // true tells the host the order list is stale because this order's state
                        // changed.
                        back(true);
                    } else {
                        ToastUtils.showShort("取消失败");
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        tv_back = view.findViewById(R.id.frame_order_detail_btn_back);
        tv_cancel = view.findViewById(R.id.frame_order_detail_btn_cancel);
        tv_order_name = view.findViewById(R.id.frame_order_detail_name);
        tv_order_code = view.findViewById(R.id.frame_order_detail_num);
        tv_username = view.findViewById(R.id.frame_order_detail_username);
        tv_user_phone = view.findViewById(R.id.frame_order_detail_user_phone);
        tv_contact_name = view.findViewById(R.id.frame_order_detail_contact_name);
        tv_contact_phone = view.findViewById(R.id.frame_order_detail_contact_phone);
        tv_address = view.findViewById(R.id.frame_order_detail_address);
        tv_state = view.findViewById(R.id.frame_order_detail_state);

        MyClickListener listener = new MyClickListener();
        tv_back.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
        initData();
        return view;
    }

    /**
     * Only prepares the loading dialog; field values arrive later through refreshData.
     */
    private void initData() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
    }

    /**
     * Passing null clears orderBean, which disables cancel, but leaves the previously shown text
     * on screen.
     */
    public void refreshData(OrderListBean.ListBean currentBean) {
        orderBean = currentBean;
        if (orderBean != null) {
            tv_order_name.setText(orderBean.getOrderName());
            tv_order_code.setText(orderBean.getOrderCode());
            tv_username.setText(orderBean.getOwner());
            tv_user_phone.setText(orderBean.getOwnerMobile());
            tv_contact_name.setText(orderBean.getConfirmStaff());
            tv_contact_phone.setText(orderBean.getConfirmMobile());
            tv_address.setText(orderBean.getAddress());
            tv_state.setText(orderBean.getOrderState());
        }
    }

    /**
     * One listener serves both buttons and dispatches by view id; other ids fall through with no
     * action.
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.frame_order_detail_btn_back:
                    back(false);
                    break;
                case R.id.frame_order_detail_btn_cancel:
                    cancelOrder();
                    break;
            }
        }
    }

    private void cancelOrder() {
        if (orderBean != null) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            // The order id is turned into a String by concatenating it with an empty string, e.g.
            // 42 becomes "42".
            ApiRequest.cancelOrder(getContext(), "" + orderBean.getConstructionOrderId(), this);
        }
    }

    /**
     * needRefresh is false from the back button and true only after a successful cancel; with no
     * listener the call does nothing.
     */
    private void back(boolean needRefresh) {
        if (orderDetailListener != null) {
            orderDetailListener.backToOrderList(needRefresh);
        }
    }

    @Override
    public void success(String tag, Response response) throws IOException {
        if (response.isSuccessful()) {
            // The body is read on the callback path so the handler receives a ready String.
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
        StatServiceUtils.onPageStart(getContext(), "OrderDetailPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatServiceUtils.onPageEnd(getContext(), "OrderDetailPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    /**
     * Nulls the field after dismissing, so a second call is harmless; a later cancel then shows no
     * dialog unless initData runs again.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Implemented by the host to return to the order list, reloading it when needRefresh is true.
     */
    public interface OrderDetailListener {
        void backToOrderList(boolean needRefresh);
    }

}
