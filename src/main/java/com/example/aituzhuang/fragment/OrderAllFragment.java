/*
 * Fetches the signed-in user's orders from the server and shows them in a RecyclerView, passing a
 * tapped order to the host through OrderAllListener. onCreateView calls initData, which calls
 * refreshData(""), which calls refresh(); refresh shows the loading dialog and starts
 * ApiRequest.getOrderList with this fragment as callback. success and failed run off the UI path
 * and only post message 0 or 1 to mHandler. Before posting 1, success stores the body in the
 * response field. The handler then parses that body into the shared mList and binds or notifies
 * the adapter.
 */
package com.example.aituzhuang.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.OrderListAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.OrderListBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.MyGridLayoutManager;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * Implements both the network callback and the adapter's click listener, so the same instance is
 * handed to ApiRequest and to OrderListAdapter.
 */
public class OrderAllFragment extends Fragment implements HttpClient.MyCallback, OrderListAdapter.OrderListListener {

    private RecyclerView rv_order_list;

    private LoadingDialog loadingDialog;
    /**
     * The adapter holds this same list object, so the handler clears and refills it rather than
     * replacing it; notifyDataSetChanged then shows the new rows.
     */
    private List<OrderListBean.ListBean> mList = new ArrayList<>();
    private OrderListAdapter mAdapter;

    /**
     * Last filter given to refreshData; refresh() reuses it, so a plain refresh repeats the same
     * query.
     */
    private String orderState;

    /**
     * With this constructor orderAllListener stays null and item taps are ignored.
     */
    public OrderAllFragment() {
    }

    public OrderAllFragment(OrderAllListener orderAllListener) {
        this.orderAllListener = orderAllListener;
    }

    /**
     * Raw body handed from success to the handler; it is written before message 1 is sent and read
     * only when that message is handled.
     */
    private String response;
    private OrderAllListener orderAllListener;
    /**
     * Created without a Looper argument, so messages run on the thread that built the fragment;
     * what 0 dismisses the dialog, 1 parses the stored body.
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
                    // A JsonSyntaxException is caught and leaves orderListBean null, which the
                    // check below handles.
                    OrderListBean orderListBean = null;
                    try {
                        orderListBean = new Gson().fromJson(response, OrderListBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // An empty or unreadable body only hides the loading dialog.
                    if (orderListBean == null) {
                        dismissDialog();
                        break;
                    }
                    if (mList == null) {
                        mList = new ArrayList<>();
                    } else {
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                    }
                    // A null or empty list from the server leaves mList empty, so the adapter
                    // shows no rows.
                    if (orderListBean.getList() != null && orderListBean.getList().size() > 0) {
                        mList.addAll(orderListBean.getList());
                    }
                    // A new layout manager (span 1, horizontal) replaces the previous one on every
                    // parsed response.
                    MyGridLayoutManager linearLayoutManager = new MyGridLayoutManager(getContext(), 1);
                    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    rv_order_list.setLayoutManager(linearLayoutManager);//设置布局管理器
                    adapterNotify();
                    dismissDialog();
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
        View view = inflater.inflate(R.layout.fragment_order_all, container, false);
        rv_order_list = view.findViewById(R.id.frame_order_all_list);
        initData();
        return view;
    }

    /**
     * The first call creates the adapter over mList; later calls only notify, because the adapter
     * already references the refilled list.
     */
    private void adapterNotify() {
        if (mAdapter == null) {
            mAdapter = new OrderListAdapter(getContext(), mList, this);
            rv_order_list.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
        refreshData("");
    }

    /**
     * Public entry for the host to reload with another state value; initData passes "".
     */
    public void refreshData(String state) {
        orderState = state;
        refresh();
    }

    /**
     * "-1" and "3" are passed to getOrderList as they stand; the phone comes from the stored
     * "phone" preference.
     */
    public void refresh(){
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        String phone = BaseApplication.spUtils.getString("phone");
        ApiRequest.getOrderList(getContext(), orderState, "-1", phone, "3", this);
    }

    @Override
    public void success(String tag, Response response) throws IOException {
        if (response.isSuccessful()) {
            // The body is read to a String here so the handler only deals with plain text.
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
    public void itemClick(View view, OrderListBean.ListBean orderBean) {
        if (orderAllListener != null) {
            orderAllListener.toOrderDetail(orderBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatServiceUtils.onPageStart(getContext(), "OrderAllPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatServiceUtils.onPageEnd(getContext(), "OrderAllPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    /**
     * Clearing the field makes repeat calls harmless, e.g. from onDestroy after a response; it
     * also means refresh shows no dialog until initData runs in a new onCreateView.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Implemented by the host to open the detail page for the tapped order.
     */
    public interface OrderAllListener {
        void toOrderDetail(OrderListBean.ListBean orderBean);
    }
}
