/*
 * Lists nearby Bluetooth devices in a full-width, end-aligned window with no dim behind it. Each
 * resume reloads the animation and runs the location-permission check. Once the permission is
 * held, or the platform has no runtime permissions, the refresh layout refreshes itself, and its
 * listener clears the device list and builds a BLE-then-classic search request.
 * setBluetoothBeanList turns one search result and its beacon into a bean, removes repeated MACs,
 * hands the list to the adapter and connects when the MAC equals the saved "deviceAddress".
 * Tapping a row also connects, and any of the four marks or the cancel icon closes the screen.
 */
package com.example.aituzhuang.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.DeviceListAdapter;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.utils.BluetoothUtils.bean.BluetoothBean;
import com.example.aituzhuang.utils.MyLinearLayoutManager;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity passes itself to the adapter as its DeviceListListener, so row taps come back to
 * itemClick.
 */
public class ColorFinderActivity extends BaseActivity implements DeviceListAdapter.DeviceListListener {

    private TextView tv_mark1, tv_mark2, tv_mark3, tv_mark4, tv_device_num;
    private ImageView iv_cancel, iv_img;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DeviceListAdapter deviceListAdapter;
    /**
     * The adapter is built on this same list object, so clear and removeDuplicate change the list
     * it was given.
     */
    private List<BluetoothBean> bluetoothBeanList;
    /**
     * searchBluetoothDevice sets this to false on entry, and the refresh listener only starts a
     * search while it is true.
     */
    private boolean canSearchBluetooth = true;
    /** Set when location is refused, so the resume after the permission dialog does not ask again. */
    private boolean permissionDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_finder);

        // 获取窗体对象
        Window window = this.getWindow();
        // 获取布局属性
        WindowManager.LayoutParams params = window.getAttributes();
        // 宽度充满屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 高度充满屏幕
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置靠末端对齐
        params.gravity = Gravity.END;
        // 去掉窗体背景灰色
        window.setDimAmount(0f);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatServiceUtils.onResume(this);
        // Called from onResume rather than onCreate, so the permission check runs again each time
        // the screen returns, including after the permission dialog closes; that is why
        // permissionDenied exists.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatServiceUtils.onPause(this);
    }

    private void initView() {
        tv_mark1 = findViewById(R.id.act_color_finder_mark1);
        tv_mark2 = findViewById(R.id.act_color_finder_mark2);
        tv_mark3 = findViewById(R.id.act_color_finder_mark3);
        tv_mark4 = findViewById(R.id.act_color_finder_mark4);
        tv_device_num = findViewById(R.id.act_color_finder_devicenum);
        iv_cancel = findViewById(R.id.act_color_finder_cancel);
        iv_img = findViewById(R.id.act_color_finder_img);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.act_color_finder_recyclerView);

        MyClickListener myClickListener = new MyClickListener();
        iv_cancel.setOnClickListener(myClickListener);
        tv_mark1.setOnClickListener(myClickListener);
        tv_mark2.setOnClickListener(myClickListener);
        tv_mark3.setOnClickListener(myClickListener);
        tv_mark4.setOnClickListener(myClickListener);

        //刷新图标设置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorBlack, android.R.color.white);
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });

        //下拉刷新时搜索蓝牙设备
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                if (canSearchBluetooth) {
                    searchBluetoothDevice(refreshlayout);
                }
            }
        });

        //设置recyclerView
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        bluetoothBeanList = new ArrayList<>();
        // setData is called again after each addition, with the deduplicated list.
        deviceListAdapter = new DeviceListAdapter(this, bluetoothBeanList, this, "white");
        recyclerView.setAdapter(deviceListAdapter);
    }

    private void initData() {
        //加载动画展示
        Glide.with(ColorFinderActivity.this)
                .load(R.drawable.awake)
                .into(iv_img);

        checkBluetoothPermission();
    }

    /**
     * 连接设备
     */
    @Override
    public void itemClick(View view, BluetoothBean bluetoothBean) {
        // Connecting needs only the MAC of the tapped bean.
        connectBluetoothDevice(bluetoothBean.getMac());
    }

    private void checkBluetoothPermission() {
        // Bluetooth scanning on Android 6.0 (API 23) and later needs location permission granted
        // at run time. Older versions grant it at install and go straight to the search.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//判断SDK是否大于23 并且判断权限是否被授予
                // Request code 0 is matched in onRequestPermissionsResult. After a refusal nothing
                // is requested or started, so the list stays empty.
                if (!permissionDenied) ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            } else {
                // 打开蓝牙
                openBluetooth();
            }
        } else {
            // 打开蓝牙
            openBluetooth();
        }
    }

    private void openBluetooth() {
        // Starts the pull-to-refresh itself after a 1500 ms delay. The search then runs from the
        // refresh listener, so it always passes the canSearchBluetooth gate.
        refreshLayout.autoRefresh(1500);
    }

    //设置搜索数据
    private void searchBluetoothDevice(RefreshLayout refreshlayout) {
        // Cleared before the request is built, so a second refresh during this one does not start
        // another search.
        canSearchBluetooth = false;

        //清空集合 避免重复添加
        bluetoothBeanList.clear();
        // Worked total: 3 BLE passes × 3000 ms = 9 s, then 6 classic passes × 3000 ms = 18 s,
        // which is 27 s in all.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 3)   // 先扫BLE设备3次，每次3s
                .searchBluetoothClassicDevice(3000, 6) // 再扫经典蓝牙6次，每次3s
                .build();
    }

    /**
     * RSSI is stored as text, for example -60 becomes "-60". The beacon bytes are stored through
     * Arrays.toString, for example bytes 2, 1, 6 become "[2, 1, 6]".
     */
    private void setBluetoothBeanList(SearchResult device, Beacon beacon) {
        BluetoothBean bluetoothBean = new BluetoothBean();
        bluetoothBean.setName(device.getName());
        bluetoothBean.setMac(device.getAddress());
        bluetoothBean.setRssi(String.valueOf(device.rssi));
        //解析结果
        bluetoothBean.setPreParse(Arrays.toString(beacon.mBytes));

        // The new bean goes to the end, so if an earlier entry has the same MAC, removeDuplicate
        // drops the new one and the first sighting's name and RSSI stay.
        bluetoothBeanList.add(bluetoothBean);
        deviceListAdapter.setData(removeDuplicate(bluetoothBeanList));
        //已保存的设备地址匹配时自动连接
        String macAddress = BaseApplication.spUtils.getString("deviceAddress");
        // The check uses the new bean even when removeDuplicate has just dropped it, so each
        // sighting of the saved MAC, first or repeat, calls connectBluetoothDevice. An empty or
        // missing saved address never matches.
        if (!TextUtils.isEmpty(macAddress) && macAddress.equals(bluetoothBean.getMac())) {
            connectBluetoothDevice(bluetoothBean.getMac());//默认
        }
    }

    /**
     * 去除list中多余的item
     *
     * @param list 需要去除冗余项目的list
     */
    private List<BluetoothBean> removeDuplicate(List<BluetoothBean> list) {
        // For each i, j walks backwards from the end to i+1, so a removal never shifts an index
        // not yet visited. Example with MACs [A,B,A,A]: at i=0, j=3 and then j=2 are removed,
        // leaving [A,B]. After that i=1 fails i < size-1 and the loop ends. Lists of 0 or 1 item
        // skip the loop. Every bean needs a non-null MAC, or equals throws.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                //如果每个item的某个标示相同时，删去
                if (list.get(j).getMac().equals(list.get(i).getMac())) {
                    //删除的是后一个list.get(j)
                    list.remove(j);
                }
            }
        }
        return list;
    }

    //请求权限的回调onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 打开蓝牙
                openBluetooth();
            } else {
                // Stays set for the life of this instance, so later resumes neither ask again nor
                // search.
                permissionDenied = true;
                ToastUtils.showShort("蓝牙权限未开启,请设置");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void connectBluetoothDevice(String mac) {
    }

    /**
     * 点击事件
     */
    public class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The four marks and the cancel icon all close the screen.
            switch (view.getId()) {
                case R.id.act_color_finder_mark1:
                case R.id.act_color_finder_mark2:
                case R.id.act_color_finder_mark3:
                case R.id.act_color_finder_mark4:
                case R.id.act_color_finder_cancel:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
