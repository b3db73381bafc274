/*
 * Collects colour cards from a BLE colour meter and from a shared "musedata" payload, and keeps
 * them in SQLiteUtils: save type "1" feeds the horizontal local list, and save type "2" feeds the
 * main card list mirrored by mLists. After a scan and a BleManager connect, sendCommand drives a
 * chain in which each device reply queues the next command: info, power, time, calibration state,
 * white and black calibration, then an optional import that clears the device. While a reference
 * card is chosen, deltaEBean and isShowDeltaEView give each new card a colour difference.
 * deleteAllType tells the shared dialog callbacks which dialog was answered, and showOrHideLayout
 * switches between the card list and the device panels.
 */
package com.example.aituzhuang.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.ColorFindListAdapter;
import com.example.aituzhuang.adapter.ColorFindLocalListAdapter;
import com.example.aituzhuang.adapter.DeviceListAdapter;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.BaseBean;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.BluetoothUtils.bean.BluetoothBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.AdjustBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.DeviceInfoBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.MeasureBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.ReadRgbMeasureDataBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.StandardSampleDataBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.struct.DeviceInfoStruct;
import com.example.aituzhuang.utils.BluetoothUtils.ble.BluetoothManager;
import com.example.aituzhuang.utils.BluetoothUtils.colorUtils.ColorUtil_Measure;
import com.example.aituzhuang.utils.BluetoothUtils.util.TimeUtil;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.KLog;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.MyLinearLayoutManager;
import com.example.aituzhuang.utils.SPUtils;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The two itemClick overloads come from different listeners: the one taking a BluetoothBean serves
 * the device list, and the one taking a MainListBean and a position serves the card list. The two
 * confirm overloads split the same way, between the plain confirm dialog and the share dialog with
 * its email field.
 */
public class ColorFindActivity extends BaseActivity implements
        ColorFindLocalListAdapter.MainListListener, ColorFindListAdapter.MainListListener, DeviceListAdapter.DeviceListListener,
        DialogUtils.ConfirmListener, DialogUtils.CancelListener, DialogUtils.ConfirmWithDataListener, DialogUtils.EditNameListener,
        HttpClient.MyCallback{

    private RecyclerView rv_local_list;
    private TextView no_data_layout;
    private RecyclerView rv_color_list;
    private ColorFindListAdapter adapter;
    private ImageView iv_delete_all;
    private ImageView iv_delete_arrow;
    private LinearLayout ll_back;
    private LinearLayout ll_scan;
    private RelativeLayout rl_quse;
    private TextView tv_quse_text;
    private SQLiteUtils sqLiteUtils;
    private LinearLayout buttons_layout;
    private RelativeLayout layout_delta;
    private RelativeLayout color_list_layout;
    private ImageView iv_image_pure;
    private ImageView iv_delta_cancel;
    /**
     * The card being renamed and its index in mLists. itemUpdate sets them and confirmName reads
     * them after the dialog closes, so the index must still point at the same card by then.
     */
    private MainListBean editNameBean;
    private int editNamePosition;
    /**
     * Number of stored samples the meter reported in onGetStandardCount. It bounds the import
     * progress text and decides when the device is told to clear its data.
     */
    private int standardCount;
    private TextView tv_date;
    private TextView tv_cmyk;
    private TextView tv_rgb;
    private ImageView iv_info_image1;
    private ImageView iv_info_image2;
    private ImageView iv_info_image3;
    private TextView tv_info_code;
    private ImageView iv_image_texture;
    private LinearLayout device_list_layout;
    private TextView tv_device_list_cancel;
    private TextView tv_device_list_no_data;
    private RecyclerView rv_device_list;
    private DeviceListAdapter deviceListAdapter;
    /**
     * Backing list of the main card adapter, with the newest card at index 0. It is changed in
     * place and never reassigned, so the adapter keeps seeing the same instance.
     */
    private List<MainListBean> mLists = new ArrayList<>();
    private RelativeLayout rl_item;
    private TextView tv_item_title;
    private TextView tv_delta_e;
    private RelativeLayout rl_item_content;
    private LinearLayout ll_item_large_button;
    private ImageView iv_item_large_btn_wall;
    private RelativeLayout rl_item_layout;
    private ImageView iv_item_large_btn_carpet;
    private ImageView iv_item_large_btn_furniture;
    private ImageView iv_item_large_btn_decoration;
    private ImageView iv_item_large_btn_line;
    private ImageView iv_item_image_texture;
    private ImageView iv_item_image_pure;
    private ImageView iv_item_left;
    private ImageView iv_item_delete;
    /**
     * Corner name picked in showItemLarge ("topLeft", "topRight", "bottomLeft" or "bottomRight").
     * largeItemAnim uses it to choose matching show and hide animations, so a hide uses the corner
     * of the last show.
     */
    private String largeItemAnim;
    private Animation scaleHideTopLeft;
    private Animation scaleShowTopLeft;
    private Animation scaleHideBottomRight;
    private Animation scaleShowBottomRight;
    private Animation scaleHideTopRight;
    private Animation scaleShowTopRight;
    private Animation scaleHideBottomLeft;
    private Animation scaleShowBottomLeft;
    private MyAnimationListener myAnimationListener;
    /**
     * False while a popup animation runs and until the first one ends. Taps on the popup
     * background and on its delete/add icon are ignored while it is false.
     */
    private boolean canClick;
    private LinearLayout device_white_layout;
    private TextView tv_device_white_cancel;
    private TextView tv_device_white_btn;
    private LinearLayout device_black_layout;
    private ImageView device_black_img;
    private TextView tv_device_black_cancel;
    private TextView tv_device_black_btn;
    private LinearLayout device_loading_layout;
    private TextView tv_device_loading_cancel;
    private AVLoadingIndicatorView avi_device_loading;
    private TextView tv_device_loading_num;
    private LinearLayout device_result_layout;
    private TextView tv_device_result_msg;
    private TextView tv_device_result_detail_msg;
    private TextView tv_device_result_confirm;
    /**
     * Scan settings built once in initData and reused by every search.
     */
    private SearchRequest request;
    private BluetoothClient mClient;
    /**
     * Meters found by scans and shown by deviceListAdapter. The adapter was built on this same
     * list, and the list grows across scans without being cleared in this class.
     */
    private List<BluetoothBean> bluetoothBeanList;
    /**
     * hideLoading sets this to null, and showLoading fetches it again through
     * LoadingDialog.getInstance before showing it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_find);
        // initView must run first, because initData writes into the views and RecyclerViews that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        rv_local_list = findViewById(R.id.act_color_find_local_list);
        rv_color_list = findViewById(R.id.act_color_find_list);
        iv_delete_all = findViewById(R.id.act_color_find_delete_all);
        iv_delete_arrow = findViewById(R.id.act_color_find_arrow);
        ll_back = findViewById(R.id.act_color_find_back);
        ll_scan = findViewById(R.id.act_color_find_scan);
        rl_quse = findViewById(R.id.act_color_find_quse);
        tv_quse_text = findViewById(R.id.act_color_find_quse_text);
        buttons_layout = findViewById(R.id.act_color_find_buttons_layout);
        layout_delta = findViewById(R.id.act_color_find_layout_delta);

        iv_image_texture = findViewById(R.id.layout_delta_image_texture);
        iv_image_pure = findViewById(R.id.layout_delta_image_pure);
        iv_delta_cancel = findViewById(R.id.layout_delta_delta_arrow);
        iv_info_image1 = findViewById(R.id.layout_delta_info_image1);
        iv_info_image2 = findViewById(R.id.layout_delta_info_image2);
        iv_info_image3 = findViewById(R.id.layout_delta_info_image3);
        tv_info_code = findViewById(R.id.layout_delta_info_code);
        tv_date = findViewById(R.id.layout_delta_info_date);
        tv_cmyk = findViewById(R.id.layout_delta_info_cmyk);
        tv_rgb = findViewById(R.id.layout_delta_info_rgb);

        color_list_layout = findViewById(R.id.act_color_find_color_list_layout);
        no_data_layout = findViewById(R.id.act_color_find_no_data_layout);

        device_list_layout = findViewById(R.id.act_color_find_device_list_layout);
        tv_device_list_cancel = findViewById(R.id.layout_device_list_cancel);
        tv_device_list_no_data = findViewById(R.id.layout_device_list_no_data);
        rv_device_list = findViewById(R.id.layout_device_list_rv);

        // The device adapter is built on bluetoothBeanList itself, so entries added in
        // setBluetoothBeanList are also the adapter's data. The "black" argument is passed as
        // given.
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        rv_device_list.setLayoutManager(linearLayoutManager);
        bluetoothBeanList = new ArrayList<>();
        deviceListAdapter = new DeviceListAdapter(this, bluetoothBeanList, this, "black");
        rv_device_list.setAdapter(deviceListAdapter);

        device_white_layout = findViewById(R.id.act_color_find_device_white_layout);
        tv_device_white_cancel = findViewById(R.id.layout_device_white_cancel);
        tv_device_white_btn = findViewById(R.id.layout_device_white_btn);
        device_black_layout = findViewById(R.id.act_color_find_device_black_layout);
        device_black_img = findViewById(R.id.layout_device_black_img);
        tv_device_black_cancel = findViewById(R.id.layout_device_black_cancel);
        tv_device_black_btn = findViewById(R.id.layout_device_black_btn);

        device_loading_layout = findViewById(R.id.act_color_find_device_loading_layout);
        tv_device_loading_cancel = findViewById(R.id.layout_device_loading_cancel);
        avi_device_loading = findViewById(R.id.layout_device_loading_avi);
        tv_device_loading_num = findViewById(R.id.layout_device_loading_num);

        device_result_layout = findViewById(R.id.act_color_find_device_result_layout);
        tv_device_result_msg = findViewById(R.id.layout_device_result_msg);
        tv_device_result_detail_msg = findViewById(R.id.layout_device_result_detail_msg);
        tv_device_result_confirm = findViewById(R.id.layout_device_result_confirm);

        rl_item = findViewById(R.id.item_act_main_large);
        rl_item_layout = findViewById(R.id.item_act_main_large_layout);
        rl_item_content = findViewById(R.id.item_act_main_large_content);
        iv_item_image_texture = findViewById(R.id.item_act_main_large_image_texture);
        iv_item_image_pure = findViewById(R.id.item_act_main_large_image_pure);
        iv_item_left = findViewById(R.id.item_act_main_large_image_left);
        iv_item_delete = findViewById(R.id.item_act_main_large_delete);
        tv_item_title = findViewById(R.id.item_act_main_large_title);
        tv_delta_e = findViewById(R.id.item_act_main_large_de);

        // One listener serves every clickable view, and MyClickListener dispatches on the view id.
        MyClickListener myClickListener = new MyClickListener();
        iv_delete_all.setOnClickListener(myClickListener);
        iv_delete_arrow.setOnClickListener(myClickListener);
        ll_back.setOnClickListener(myClickListener);
        ll_scan.setOnClickListener(myClickListener);
        rl_quse.setOnClickListener(myClickListener);
        tv_device_list_cancel.setOnClickListener(myClickListener);
        tv_device_white_cancel.setOnClickListener(myClickListener);
        tv_device_white_btn.setOnClickListener(myClickListener);
        tv_device_black_cancel.setOnClickListener(myClickListener);
        tv_device_black_btn.setOnClickListener(myClickListener);
        tv_device_loading_cancel.setOnClickListener(myClickListener);
        tv_device_result_confirm.setOnClickListener(myClickListener);
        rl_item.setOnClickListener(myClickListener);
        rl_item_content.setOnClickListener(myClickListener);
        iv_item_delete.setOnClickListener(myClickListener);
        tv_delta_e.setOnClickListener(myClickListener);
    }

    private void initData() {
        // Loads the adjust_black drawable into the black calibration panel's image once, at start.
        Glide.with(this).load(R.drawable.adjust_black).into(device_black_img);

        sqLiteUtils = SQLiteUtils.getInstance();
        loadingDialog = LoadingDialog.getInstance(this);
        myAnimationListener = new MyAnimationListener();
        // All eight corner animations are loaded once and then reused. MyAnimationListener
        // compares against these exact instances to detect that a hide has ended, so they must not
        // be reloaded anywhere else.
        scaleHideTopLeft = AnimationUtils.loadAnimation(this, R.anim.anim_scale_hide_top_left);
        scaleShowTopLeft = AnimationUtils.loadAnimation(this, R.anim.anim_scale_show_top_left);
        scaleHideBottomRight = AnimationUtils.loadAnimation(this, R.anim.anim_scale_hide_bottom_right);
        scaleShowBottomRight = AnimationUtils.loadAnimation(this, R.anim.anim_scale_show_buttom_right);
        scaleHideTopRight = AnimationUtils.loadAnimation(this, R.anim.anim_scale_hide_top_right);
        scaleShowTopRight = AnimationUtils.loadAnimation(this, R.anim.anim_scale_show_top_right);
        scaleHideBottomLeft = AnimationUtils.loadAnimation(this, R.anim.anim_scale_hide_bottom_left);
        scaleShowBottomLeft = AnimationUtils.loadAnimation(this, R.anim.anim_scale_show_bottom_left);

        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Save type "1" cards feed the horizontal local list. Its adapter mAdapter is refreshed
        // from the database after every change rather than edited in place.
        List<MainListBean> localList = sqLiteUtils.selectAllContacts("1");
        mAdapter = new ColorFindLocalListAdapter(this, localList, this);
        rv_local_list.setLayoutManager(linearLayoutManager);
        rv_local_list.setAdapter(mAdapter);

        // Save type "2" cards become mLists. The query result is reversed before it is copied in,
        // and addColorCardToLocal later inserts new cards at index 0 of the same list. The list is
        // cleared and refilled so the instance stays the same.
        List<MainListBean> cardList = sqLiteUtils.selectAllContacts("2");
        if (cardList != null && cardList.size() > 0) {
            Collections.reverse(cardList);
            mLists.clear();
            mLists.addAll(cardList);
        }

        // A second layout manager is created because one LayoutManager cannot be attached to two
        // RecyclerViews, and the first one belongs to rv_local_list.
        linearLayoutManager = new MyLinearLayoutManager(this);
        adapter = new ColorFindListAdapter(this, mLists, this);
        rv_color_list.setLayoutManager(linearLayoutManager);
        rv_color_list.setAdapter(adapter);

        // Shows the card list panel and, through showNoDataView, either the list or the empty text
        // for the cards loaded so far.
        showOrHideLayout("showColorListLayout");

        Intent intent = getIntent();
        String museData = intent.getStringExtra("musedata");
        // The musedata extra is a JSON array whose first element is a string holding a JSON object
        // with R, G, B, H and name. This is the same shape that confirm builds for sharing. The
        // card takes that name, and its U value is Utils.getTFromH of H. Any parse error is
        // printed, and no card is added.
        if (!TextUtils.isEmpty(museData)) {
            try {
                JSONArray jsonArray = new JSONArray(museData);
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(0)); //取数组第一项转为JSONObject
                    String rgb = jsonObject.getString("R") + "," + jsonObject.getString("G") + "," + jsonObject.getString("B");
                    String indexT = "" + Utils.getTFromH(jsonObject.getInt("H"));
                    addColorCardToLocal(rgb,
                            indexT,
                            jsonObject.getString("name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs again after the optional musedata card, so the empty text hides if that card was
        // the first one.
        showNoDataView();

        mClient = new BluetoothClient(this);
        // With this library the call asks for two BLE scan rounds of 2000 ms each, and search
        // reuses the request.
        request = new SearchRequest.Builder().searchBluetoothLeDevice(2000, 2).build();
        // Kept across launches. True means the user already confirmed an import result, so later
        // import outcomes go straight back to the list instead of showing the result panel.
        getDeviceDataFinished = SPUtils.getInstance().getBoolean("getDeviceDataFinished",false);
        // The label text is also the state the connect button reads in MyClickListener. "断开" makes
        // a tap disconnect, while "连接" makes it connect or check calibration.
        if (BluetoothManager.getInstance().isConnect()) tv_quse_text.setText("断开");
        else tv_quse_text.setText("连接");
        // A deviceMac extra means a meter is expected to be connected already. The command chain
        // therefore starts at GET_DEVICE_INFO without scanning or calling connectBluetoothDevice.
        if (!TextUtils.isEmpty(intent.getStringExtra("deviceMac"))) {
            sendCommand("GET_DEVICE_INFO",0); //获取测色仪信息
        }
    }

    private void checkBluetoothPermission() {
        // From API 23 a BLE scan needs the coarse location runtime permission. If it is missing,
        // it is requested with code 0, and onRequestPermissionsResult starts search once it is
        // granted. Otherwise search starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否有定位权限
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            }else search();
        }else search();
    }

    public void search() {
        // Asks for Bluetooth to be turned on when it is off, then goes on without waiting for the
        // radio to come up.
        if (!mClient.isBluetoothOpened()) {
            mClient.openBluetooth();
        }
        // Already connected, so nothing is scanned and only the label is brought in line.
        if (BluetoothManager.getInstance().isConnect()) {
            tv_quse_text.setText("断开");
            return;
        }
        // A new connection attempt clears the import-finished flag both in memory and in SPUtils,
        // so the next import result is shown again.
        SPUtils.getInstance().put("getDeviceDataFinished", false);
        getDeviceDataFinished = false;
        tv_quse_text.setText("连接");
        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                // Passing true places the loading dialog near the top of the window for the scan
                // (see showLoading).
                showLoading(true);
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Every result goes through setBluetoothBeanList, including ones its name filter
                // rejects, and that method also switches to the device list panel.
                Beacon beacon = new Beacon(device.scanRecord);
                setBluetoothBeanList(device, beacon);
            }

            @Override
            public void onSearchStopped() {
                hideLoading();
            }

            // A cancelled scan hides the loading dialog and checks the permission again. When the
            // permission is present, that check starts search again.
            @Override
            public void onSearchCanceled() {
                hideLoading();
                checkBluetoothPermission();
            }
        });
    }

    private void setBluetoothBeanList(SearchResult device, Beacon beacon) {
        // The bean is built for every result, but it is only added when the advertised name is not
        // "NULL" and contains "CM" or "LUV".
        BluetoothBean bluetoothBean = new BluetoothBean();
        bluetoothBean.setName(device.getName());
        bluetoothBean.setMac(device.getAddress());
        bluetoothBean.setRssi(String.valueOf(device.rssi));
        bluetoothBean.setPreParse(Arrays.toString(beacon.mBytes));
        if (!device.getName().equals("NULL")) {
            boolean isAdd = false;
            if (device.getName().contains("CM") || device.getName().contains("LUV")) {
                for (int i = 0; i < bluetoothBeanList.size(); i++) {
                    if (bluetoothBeanList.get(i).getMac().equals(device.getName())) {
                        isAdd = true;
                    }
                }
                if (!isAdd) {
                    bluetoothBeanList.add(bluetoothBean);
                }
            }
        }

        // removeDuplicate prunes bluetoothBeanList in place by MAC and returns the same list.
        // Repeated adverts from one meter therefore collapse to its first entry before the adapter
        // redraws.
        deviceListAdapter.setData(removeDuplicate(bluetoothBeanList));
        showOrHideLayout("showDeviceListLayout");
        // The empty text shows until a matching meter is found. bluetoothBeanList is not null
        // here, since initView creates it.
        if (bluetoothBeanList != null && bluetoothBeanList.size() > 0) {
            rv_device_list.setVisibility(View.VISIBLE);
            tv_device_list_no_data.setVisibility(View.GONE);
        }else {
            rv_device_list.setVisibility(View.GONE);
            tv_device_list_no_data.setVisibility(View.VISIBLE);
        }
    }

    private List<BluetoothBean> removeDuplicate(List<BluetoothBean> list) {
        // For each index i, the inner loop scans backwards from the end down to i+1 and removes
        // later entries with the same MAC. Walking backwards keeps the indices still to visit
        // valid after a removal. Example with MACs [A,B,A,C,B]: i=0 removes index 2, giving
        // [A,B,C,B]; then i=1 removes index 3, giving [A,B,C]. With zero or one element, nothing
        // runs.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getMac().equals(list.get(i).getMac())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    private void connectBluetoothDevice(String mac) {
        KLog.i("deep",mac);
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                // Passing false keeps the dialog's window unchanged. The dialog stays up through
                // the command chain until a connect failure, the calibration-state reply or that
                // reply's failure hides it.
                showLoading(false);
                KLog.i("deep", "onStartConnect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                hideLoading();
                KLog.i("deep", "onConnectFail");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                KLog.i("deep", "onConnectSuccess");
                // The connected device is stored on BluetoothManager before the first command is
                // queued, because sendCommand passes only the command name to that manager.
                initDevice(bleDevice);
                sendCommand("GET_DEVICE_INFO",0); //获取测色仪信息
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // A dropped link is only logged here, and the connect label is not changed.
                KLog.i("deep", "onDisConnected");
            }
        });
    }

    private void initDevice(BleDevice bleDevice) {
        // Hands the connected device to BluetoothManager, turns on notifications and sets
        // connect_init. Commands issued through setOrder go through this same manager.
        BluetoothManager.getInstance().connectDevice = bleDevice;
        KLog.d("cjq", "onConnectSuccess");
        BluetoothManager.getInstance().setNotify();
        BluetoothManager.getInstance().connect_init = true;
    }

    @Override
    public void itemClick(View view, BluetoothBean bluetoothBean) {
        // The device list is hidden before connecting, so the loading dialog from onStartConnect
        // appears over the card list.
        showOrHideLayout("showColorListLayout");
        connectBluetoothDevice(bluetoothBean.getMac());
    }

    @Override
    public void itemClick(View view, MainListBean mainListBean, int position) {
        // The tapped index is stored in preferences as selectedPosition when the user leaves, and
        // the adapter receives it as the selected row.
        selectedPosition = position;
        adapter.setData(mLists, position);
    }

    @Override
    public void itemDelete(View view, MainListBean mainListBean) {
        // Removing any card resets the stored selection to 0 and passes -1 to the adapter.
        selectedPosition = 0;
        mLists.remove(mainListBean);
        adapter.setData(mLists, -1);

        // deleteContacts is called on the same bean once with save type "1" and once with "2", so
        // the card is deleted under both save types. Afterwards the bean is left with save type
        // "2".
        mainListBean.setSaveType("1");
        sqLiteUtils.deleteContacts(mainListBean);

        mainListBean.setSaveType("2");
        sqLiteUtils.deleteContacts(mainListBean);

        // The local list is reloaded from the database, because the delete may have removed one of
        // its entries.
        mAdapter.setData(sqLiteUtils.selectAllContacts("1"));
    }

    @Override
    public void localItemClick(View view, MainListBean mainListBean) {
        // A tap in the local list opens the enlarged popup in delete mode (addToLocal false).
        addToLocal = false;
        showItemLarge(view, mainListBean);
    }

    @Override
    public void itemAdd(View view, MainListBean mainListBean) {
        // Copies the fields into a new bean with save type "1", so the card-list bean keeps its
        // own save type. Creation time, date name and the colour-difference fields are not copied.
        MainListBean bean = new MainListBean();
        bean.setTextureId(mainListBean.getTextureId());
        bean.setTextureTypeId(mainListBean.getTextureTypeId());
        bean.setName(mainListBean.getName());
        bean.setPureId(mainListBean.getPureId());
        bean.setTypeId(mainListBean.getTypeId());
        bean.setRgb(mainListBean.getRgb());
        bean.setProductName(mainListBean.getProductName());
        bean.setRelateId(mainListBean.getRelateId());
        bean.setThumbnail(mainListBean.getThumbnail());
        bean.setBigImage(mainListBean.getBigImage());
        bean.setU(mainListBean.getU());
        bean.setSaveType("1");
        bean.setL(mainListBean.getL());
        bean.setC(mainListBean.getC());
        bean.setH(mainListBean.getH());
        Utils.addCardToLocal(this, sqLiteUtils, bean);
        mAdapter.setData(sqLiteUtils.selectAllContacts("1"));
    }

    @Override
    public void itemShare(View view, MainListBean mainListBean) {
        // These values are held until the share dialog answers through confirm(view, dialog,
        // email), which reads them.
        imageUrl = mainListBean.getThumbnail();
        shareRgb = mainListBean.getRgb();
        shareName = mainListBean.getName();
        shareU = mainListBean.getU();
        DialogUtils.showShareDialog(this, this);
    }

    @Override
    public void itemUpdate(int position, MainListBean mainListBean) {
        // Only stores the target; confirmName writes the new name when the dialog is confirmed.
        editNameBean = mainListBean;
        editNamePosition = position;
        DialogUtils.showEditNameDialog(this, this);
    }

    @Override
    public void itemDeltaE(View view, final MainListBean bean) {
        deltaE(bean);
        // The cancel arrow gets a new listener on each call, bound to this bean. Tapping it clears
        // isShowDeltaEView so later cards get no difference value, tells both adapters to hide the
        // comparison, and shows the popup's difference button again.
        iv_delta_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowDeltaEView = false;
                deltaEBean = bean;
                adapter.hideOrShowDeltaEView(false, bean);
                mAdapter.hideOrShowDeltaEView(false, bean);
                layout_delta.setVisibility(View.GONE);
                tv_delta_e.setVisibility(View.VISIBLE);
            }
        });
    }

    private void deltaE(MainListBean bean) {
        // Expects bean.getRgb() as "r,g,b" decimal integers. Each channel is parsed from its own
        // field, so "200,150,100" gives red 200, green 150 and blue 100.
        GradientDrawable drawable_pure = (GradientDrawable) iv_image_pure.getBackground();
        if (!TextUtils.isEmpty(bean.getRgb())) {
            List<String> list = Arrays.asList(bean.getRgb().split(","));
            int indexRed = Integer.parseInt(list.get(0));
            int indexGreen = Integer.parseInt(list.get(1));
            int indexBlue = Integer.parseInt(list.get(2));
            drawable_pure.setColor(Color.rgb(indexRed, indexGreen, indexBlue));

            double[] rgb = new double[]{Double.parseDouble(list.get(0)), Double.parseDouble(list.get(1)), Double.parseDouble(list.get(2))};
            // LCH is truncated to integers for display and for the image helpers below.
            double[] LCH = ColorConverterUtils.RGB2LCH(rgb);

            String lvr = "" + Utils.getLRVFromR((int) rgb[0], (int) rgb[1], (int) rgb[2]);
            // The info line is L, C and H truncated to integers, then the bean's U value and the
            // LRV from Utils.getLRVFromR, joined by commas.
            tv_info_code.setText((int) LCH[0] + "," + (int) LCH[1] + "," + (int) LCH[2] + "," + bean.getU() + "," + lvr);
            Utils.setUImage(this, bean.getU(), iv_info_image1);
            Utils.setLCHImage(this, (int) LCH[0], (int) LCH[1], (int) LCH[2], iv_info_image2);
            Utils.setColorBoard(this, (int) LCH[2], iv_info_image3);
            tv_rgb.setText("R G B：" + indexRed + " " + indexGreen + " " + indexBlue);
            String cmyk = Utils.RGB2CMYK(indexRed, indexGreen, indexBlue);
            tv_cmyk.setText("CMYK：" + cmyk.replaceAll(",", " "));
            // The text colour follows the channel sum. A sum of 450 or more (such as 200+150+100)
            // uses dark grey 0xFF4A4A4A, and a lower sum (such as 149+149+149 = 447) uses white.
            if (indexGreen + indexRed + indexBlue >= 450) {
                tv_date.setTextColor(0xFF4A4A4A);
                tv_rgb.setTextColor(0xFF4A4A4A);
                tv_cmyk.setTextColor(0xFF4A4A4A);
            } else {
                tv_date.setTextColor(Color.WHITE);
                tv_rgb.setTextColor(Color.WHITE);
                tv_cmyk.setTextColor(Color.WHITE);
            }
        } else {
            // Cards without RGB get a fill with alpha 1, so the pure swatch is nearly invisible,
            // and the thumbnail is loaded into iv_image_texture instead.
            drawable_pure.setColor(Color.argb(1, 255, 255, 255));
            Utils.setRoundImage(this, bean.getThumbnail(), iv_image_texture, 5);
            tv_rgb.setText("R G B：");
            tv_cmyk.setText("CMYK：");
        }
        // createTime is epoch milliseconds, since addColorCardToLocal stores
        // System.currentTimeMillis(). It is shown in the default locale as month-day hour:minute.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        tv_date.setText(sdf.format(bean.getCreateTime()));

        // From here on this bean is the reference: addColorCardToLocal compares every new card
        // with deltaEBean while isShowDeltaEView is true. Only the local adapter is told to show
        // its comparison state here.
        layout_delta.setVisibility(View.VISIBLE);
        isShowDeltaEView = true;
        deltaEBean = bean;
        mAdapter.hideOrShowDeltaEView(true, bean);
        tv_delta_e.setVisibility(View.GONE);
    }

    @Override
    public void itemDeltaECancel(View view, MainListBean bean) {
        // Same reset as the cancel arrow in itemDeltaE, but it does not bring back the popup's
        // difference button.
        isShowDeltaEView = false;
        deltaEBean = bean;
        layout_delta.setVisibility(View.GONE);
        mAdapter.hideOrShowDeltaEView(false, bean);
        adapter.hideOrShowDeltaEView(false,bean);
    }

    @Override
    public void confirm(View view, Dialog dialog) {
        // deleteAllType says which dialog answered. "1" (from the scan button) clears all
        // save-type-2 cards, "0" (from the delete-all icon) clears the local list, and "2" starts
        // the device import by asking the meter for its sample count.
        if ("1".equals(deleteAllType)) {
            selectedPosition = 0;
            mLists.clear();
            adapter.setData(mLists, -1);
            sqLiteUtils.deleteAllContact("2");
            showNoDataView();
        } else if ("0".equals(deleteAllType)) {
            sqLiteUtils.deleteAllContact("1");
            mAdapter.setData(sqLiteUtils.selectAllContacts("1"));
            // Toggles the delete controls back off, as cancel does for the same dialog.
            showBtnDelete();
        } else if ("2".equals(deleteAllType)) {//设备数据导入
            sendCommand("GET_STANDARD_DATA_COUNT",0);
        }
    }

    @Override
    public void cancel(View view, Dialog dialog) {
        // Declining the import leaves the meter connected and schedules autoDisconnect after
        // 180000 ms, which is three minutes.
        if ("2".equals(deleteAllType)) {
            showOrHideLayout("showColorListLayout");
            tv_quse_text.setText("断开");
            disconnectHandler.postDelayed(autoDisconnect,180000);
        } else if ("0".equals(deleteAllType)) {
            showBtnDelete();
        }
    }

    /**
     * An empty email shares to WeChat. A non-empty one is the address passed to
     * ApiRequest.sendEmail, which reports back through success or failed.
     */
    @Override
    public void confirm(View view, Dialog dialog, String email) {
        if (TextUtils.isEmpty(email)) {
            // The UMImage is built from imageUrl, the thumbnail stored by itemShare.
            UMImage image = new UMImage(this, imageUrl);//网络图片
            image.compressStyle = UMImage.CompressStyle.SCALE;
            String url = BaseApplication.shareUrl + "&pageFlag=shareColorFind";

            // shareRgb must be in "r,g,b" form. LRV, LCH and T are recomputed from it rather than
            // taken from the bean.
            List<String> list = Arrays.asList(shareRgb.split(","));
            int indexR = Integer.parseInt(list.get(0));
            int indexG = Integer.parseInt(list.get(1));
            int indexB = Integer.parseInt(list.get(2));
            int lvr = Utils.getLRVFromR(indexR, indexG, indexB);
            double[] LCH = ColorConverterUtils.RGB2LCH(
                new double[]{indexR, indexG, indexB});
            int indexT = Utils.getTFromH((int) LCH[2]);

            // Builds the text of a JSON array with one string element, which itself holds a JSON
            // object with C, LRV, name, R, sharedArr, B, T, G, L and H. This is the shape initData
            // reads from the musedata extra, and shareName is placed inside as it stands.
            String shareData = "[\"{\\\"C\\\":" + (int) LCH[1] + ",\\\"LRV\\\":" + lvr + ",\\\"name\\\":\\\"" + shareName + "\\\",\\\"R\\\":" + indexR + ",\\\"sharedArr\\\":[],\\\"B\\\":" + indexB + ",\\\"T\\\":" + indexT + ",\\\"G\\\":" + indexG + ",\\\"L\\\":" + (int) LCH[0] + ",\\\"H\\\":" + (int) LCH[2] + "}\"]\n";
            // URL-safe Base64 without line breaks lets the payload sit in a query parameter: '-'
            // and '_' replace '+' and '/', and no newline is added.
            String encodedData = Base64.encodeToString(shareData.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            url = url + "&musedata=" + encodedData;
            UMWeb web = new UMWeb(url);
            web.setTitle("吸色数据");
            web.setThumb(image);
            web.setDescription(url);
            // Shares a web link to WeChat, and shareListener reports the outcome.
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
        } else {
            // The email path needs an image URL. Cards created by addColorCardToLocal are stored
            // with an empty thumbnail, so sharing one of them by email shows the failure dialog.
            if (TextUtils.isEmpty(imageUrl)) {
                DialogUtils.showDialog(this, "分享失败", "确定");
            } else {
                ApiRequest.sendEmail(this, email, imageUrl, this);
            }
        }
    }

    @Override
    public void success(String tag, Response response) throws IOException {
        // The body is read here, on whatever thread HttpClient calls back on, and kept in
        // response. A status outside 200–299 stores an empty string, so the handler reports
        // failure. The dialog itself is shown from handler.
        if (response.isSuccessful()) {
            this.response = Objects.requireNonNull(response.body()).string();
        } else {
            this.response = "";
        }
        handler.sendEmptyMessage(1);
    }

    @Override
    public void failed(String tag, IOException e) {
        // A network failure maps to message 0, the send-failed dialog.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void confirmName(View view, Dialog dialog, String name) {
        // The name is written to the stored bean and to the matching mLists entry, so
        // editNamePosition must still index the same card. The local list is reloaded in case the
        // card is also there.
        editNameBean.setDateName(name);
        sqLiteUtils.updateContacts(editNameBean);
        mLists.get(editNamePosition).setDateName(name);
        adapter.notifyDataSetChanged();
        mAdapter.setData(sqLiteUtils.selectAllContacts("1"));
    }

    private void disconnectBluetooth() {
        // Closes the link only when one is open, but always resets the label to "连接" so the next
        // tap starts a connect.
        if (BluetoothManager.getInstance().isConnect())
            BluetoothManager.getInstance().closeBluetooth();
        tv_quse_text.setText("连接");
    }

    private void showDeleteAllDialog() {
        // The scan button opens this dialog, and its answer reaches confirm with type "1".
        deleteAllType = "1";
        DialogUtils.showDialog(this, "是否删除全部？", "取消", "确定", this);
    }

    private void showNoDataView() {
        // Chooses between the card list and the empty text by the size of mLists; an empty list
        // shows the text.
        if (mLists != null && mLists.size() > 0) {
            color_list_layout.setVisibility(View.VISIBLE);
            no_data_layout.setVisibility(View.GONE);
        } else {
            no_data_layout.setVisibility(View.VISIBLE);
            color_list_layout.setVisibility(View.GONE);
        }
    }

    private void deleteAll() {
        // The type "0" dialog passes both listeners, so a cancel also reaches cancel() and toggles
        // the delete controls off.
        deleteAllType = "0";
        DialogUtils.showDialog(this, "删除所有吗？", "取消", "删除", true, true, this, this);
    }

    private void showBtnDelete() {
        // Flips the flag on each call: true shows the delete-all icon with a left arrow, and false
        // hides it with a right arrow. Both confirm and cancel of the type "0" dialog call this,
        // which returns the controls to hidden after the dialog.
        showBtnDelete = !showBtnDelete;
        if (showBtnDelete) {
            iv_delete_arrow.setImageResource(R.mipmap.btn_arrow_left);
            iv_delete_all.setVisibility(View.VISIBLE);
        } else {
            iv_delete_arrow.setImageResource(R.mipmap.btn_arrow_right);
            iv_delete_all.setVisibility(View.GONE);
        }
    }

    /**
     * Built on the thread that constructs the activity, so the dialogs in handleMessage run there.
     * Message 0 is a network failure and 1 is a finished request whose body is in response. An
     * errcode of "0" in the parsed BaseBean counts as sent; anything else, including an empty
     * body, counts as failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            switch (msg.what) {
                case 0:
                    DialogUtils.showDialog(ColorFindActivity.this, "发送失败", "确定");
                    break;
                case 1:
                    if (!TextUtils.isEmpty(response)) {
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if ("0".equals(baseBean.getErrcode())) {
                            DialogUtils.showDialog(ColorFindActivity.this, "发送成功", "确定");
                        } else {
                            DialogUtils.showDialog(ColorFindActivity.this, "发送失败", "确定");
                        }
                    } else {
                        DialogUtils.showDialog(ColorFindActivity.this, "发送失败", "确定");
                    }
                    break;
            }
        }
    };
    private boolean showBtnDelete;
    private ColorFindLocalListAdapter mAdapter;
    /**
     * Index of the last tapped card, stored on back; the delete paths reset it to 0.
     */
    private int selectedPosition = 0;
    private String shareRgb;
    private String shareU;
    private String shareName;
    private String imageUrl;
    private String response;
    /**
     * Set just before each dialog is shown and never cleared, so the value from the last dialog
     * opened decides what confirm and cancel do.
     */
    private String deleteAllType;
    /**
     * Reference-card state: while true, addColorCardToLocal computes a colour difference against
     * deltaEBean for every new card.
     */
    private boolean isShowDeltaEView;
    private MainListBean deltaEBean;
    /**
     * Chooses the popup icon and the action of its button: true adds localMainListBean to the
     * local list, and false deletes it.
     */
    private boolean addToLocal;
    private MainListBean localMainListBean;
    private boolean getDeviceDataFinished = false;

    @Override
    public void onMeasure(MeasureBean measureBean) {
        super.onMeasure(measureBean);
        // State 0 is a successful measurement: measureMode is set to 0 and the RGB result is
        // requested, which arrives in onReadRgbMeasureData. Any other state only shows the retry
        // toast.
        if (measureBean.getMeasureState() == 0) {
            BluetoothManager.getInstance().measureMode = 0;
            sendCommand("READ_RGA_MEASURE_DATA",0);
        } else {
            ToastUtils.showShort("取色失败，请重新取色");
        }
    }

    @Override
    public void onReadRgbMeasureData(ReadRgbMeasureDataBean readRgbMeasureDataBean) {
        super.onReadRgbMeasureData(readRgbMeasureDataBean);
        StatServiceUtils.onEvent(ColorFindActivity.this, StatServiceUtils.DJXS);
        // The meter's RGB arrives as shorts and becomes an "r,g,b" card. U is the T value that
        // Utils.getTFromH derives from the hue.
        short[] integers = readRgbMeasureDataBean.getRgb();
        String rgb = integers[0] + "," + integers[1] + "," + integers[2];
        double[] LCH = ColorConverterUtils.RGB2LCH(
                new double[]{integers[0], integers[1], integers[2]});
        int indexT = Utils.getTFromH((int) LCH[2]);
        Date date = new Date(System.currentTimeMillis());
        // The date part is month and day, so a reading on 12 March with 4 cards already listed is
        // named "05-0312" by setMainList.
        SimpleDateFormat format = new SimpleDateFormat("MMdd");
        setMainList(0, rgb, String.valueOf(indexT), format.format(date));
        // Needed when this is the first card, to replace the empty text with the list.
        showNoDataView();
    }

    @Override
    public void onGetStandardCount(short standardCount) {
        super.onGetStandardCount(standardCount);
        // Any loading dialog still up is dismissed before the import panel takes over.
        hideLoading();
        this.standardCount = standardCount;
        // With N samples the progress starts at "1/N". BluetoothManager's index is reset to 0
        // before the first sample is requested.
        if (standardCount > 0) {
            String progress = 1+"/"+this.standardCount;
            avi_device_loading.show();
            tv_device_loading_num.setText(progress);
            showOrHideLayout("showLoadingLayout");
            BluetoothManager.getInstance().index = 0;
            sendCommand("GET_STANDARD_DATA_FOR_NUM",0);
        } else {
            tv_device_result_msg.setText("吸色仪连接成功");
            tv_device_result_detail_msg.setText("未发现新颜色数据");
            if(!getDeviceDataFinished){
                showOrHideLayout("showResultLayout");
            } else {
                showOrHideLayout("showColorListLayout");
            }
            disconnectHandler.postDelayed(autoDisconnect,180000);
        }
    }

    @Override
    public void onGetStandardDataForNumber(StandardSampleDataBean.StandardDataBean bean) {
        super.onGetStandardDataForNumber(bean);
        // Converts the sample's Lab to RGB with ColorUtil_Measure and rounds each channel up, so
        // 120.2 becomes 121.
        List<Double> list = ColorUtil_Measure.LabtoRGB(bean.getL(), bean.getA(), bean.getB());
        int indexRed = (int) Math.ceil(list.get(0));
        int indexGreen = (int) Math.ceil(list.get(1));
        int indexBlue = (int) Math.ceil(list.get(2));
        String rgb = indexRed + "," + indexGreen + "," + indexBlue;
        double[] LCH = ColorConverterUtils.RGB2LCH(
                new double[]{indexRed, indexGreen, indexBlue});
        int indexT = Utils.getTFromH((int) LCH[2]);
        String dateText = TimeUtil.unixTimestamp2MonthDay(bean.getTime());
        // Each sample becomes a new top card named from the current list size; setMainList does
        // not use the position argument.
        setMainList(mLists.size(), rgb, String.valueOf(indexT), dateText);
        // number is standardNum plus one. While standardCount is larger, the progress text shows
        // the next sample; number + 1 is added before the string join, so number 1 with 5 samples
        // reads "2/5". Once number reaches the count (standardNum 4 of 5), the meter is told to
        // delete all stored samples.
        int number = bean.getStandardNum() + 1;
        if(standardCount > number){
            String progress = number + 1+"/"+this.standardCount;
            tv_device_loading_num.setText(progress);
        } else {
            sendCommand("DELETE_ALL_STANDARD_DATA",0);
        }
    }

    /**
     * Created lazily by sendCommand, on the thread of its first call.
     */
    private Handler mHandler;

    private void sendCommand(String command, long delayMillis) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Posting, even with a delay of 0, makes setOrder run after the current callback has
        // returned instead of inside it. Commands queued this way with equal delay run in posting
        // order.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothManager.getInstance().setOrder(command);
            }
        }, delayMillis);
    }

    @Override
    public void onDeleteAllStandardData(byte state) {
        super.onDeleteAllStandardData(state);
        // State 0 means the delete on the device worked and 1 that it failed; any other value
        // leaves the detail text empty. The headline reports the import as done in every case.
        String detailMsg = "";
        if (state == 0) {
            KLog.d("deep", "deleteAllStandardData===>删除成功");
            detailMsg = "删除成功";
        } else if (state == 1) {
            KLog.d("deep", "deleteAllStandardData===>删除失败");
            detailMsg = "删除失败";
        }
        tv_device_result_msg.setText("数据导入成功");
        tv_device_result_detail_msg.setText(detailMsg);
        avi_device_loading.hide();
        // The list is shown first. When no import was confirmed before, the result panel then
        // replaces it.
        showOrHideLayout("showColorListLayout");
        if(!getDeviceDataFinished){
            showOrHideLayout("showResultLayout");
        } else {
            showOrHideLayout("showColorListLayout");
        }
        disconnectHandler.postDelayed(autoDisconnect,180000);
    }

    @Override
    public void onGetDeviceInfo(DeviceInfoStruct deviceInfoStruct) {
        super.onGetDeviceInfo(deviceInfoStruct);
        // Saves the info as JSON under "DeviceInfo" in BaseApplication.spUtils, then asks for the
        // power level. If this step fails, onFail moves on the same way.
        Gson gson = new Gson();
        BaseApplication.spUtils.put("DeviceInfo",gson.toJson(deviceInfoStruct));
        sendCommand("GET_DEVICE_POWER_INFO",0);
    }

    @Override
    public void onGetDevicePowerInfo(DeviceInfoBean.PowerInfo powerInfo) {
        super.onGetDevicePowerInfo(powerInfo);
        // The battery level is stored as a string under "DevicePowerInfo", and then the device
        // clock is synced.
        BaseApplication.spUtils.put("DevicePowerInfo",String.valueOf(powerInfo.getElectricQuantity()));
        sendCommand("SET_DEVICE_TIME",0); //时间同步
    }

    @Override
    public void onSetDeviceTime(byte result) {
        super.onSetDeviceTime(result);
        // The sync result is not checked; the chain moves on to the calibration state.
        sendCommand("GET_DEVICE_ADJUST_STAT",0);
    }

    @Override
    public void onGetDeviceAdjustState(DeviceInfoBean.DeviceAdjustState deviceAdjustState) {
        super.onGetDeviceAdjustState(deviceAdjustState);
        // Each stored value is the last calibration date, or "" when the meter reports none. An
        // empty value makes judgeWhiteAdjust or judgeBlackAdjust ask for calibration.
        String whiteTime = judgeAdjustState(deviceAdjustState.getWhiteAdjustState(), deviceAdjustState.getWhiteADjustTime());
        String blackTime = judgeAdjustState(deviceAdjustState.getBlackAdjustState(), deviceAdjustState.getBlackAdjustTime());
        SPUtils.getInstance().put("whiteAdjustLastData", whiteTime);
        SPUtils.getInstance().put("blackAdjustLastData", blackTime);
        // End of the connect chain: the loading dialog from onStartConnect is hidden and the
        // calibration checks begin.
        hideLoading();
        ToastUtils.showShort("连接成功");
        tv_quse_text.setText("断开");
        judgeWhiteAdjust();
    }

    private String judgeAdjustState(byte state,int timeStamp){
        // State 1 returns the formatted timestamp. State 0 and any other value return "", which
        // the judge methods treat as never calibrated.
        String time = TimeUtil.unixTimestamp2Date(timeStamp);
        if(state == 0){
            return "";
        }else if(state == 1){
            return time;
        }
        return "";
    }

    @Override
    public void onWhiteAdjust(AdjustBean adjustBean) {
        super.onWhiteAdjust(adjustBean);
        hideLoading();
        // On success the black check follows. On failure the white panel stays up, so its button
        // can retry.
        if(adjustBean.getAdjustState() == 0){
            ToastUtils.showShort("校准成功");
            judgeBlackAdjust();
        }else {
            ToastUtils.showShort("校准失败,点击重新校准");
        }
    }

    // 判断白板校准是否需要校准
    private void judgeWhiteAdjust(){
        String lastWhiteAdjustDateStr = SPUtils.getInstance().getString("whiteAdjustLastData");
        String currentDateLongStr = Utils.getCurrentDate();
        // A missing last date or current date always prompts. Otherwise Utils.dateDiff decides:
        // more than 1 prompts, so 2 days since calibration shows the white panel while 1 day goes
        // on to the black check.
        if(TextUtils.isEmpty(lastWhiteAdjustDateStr) || TextUtils.isEmpty(currentDateLongStr)){
            showOrHideLayout("showWhiteLayout");
        }else {
            long days = Utils.dateDiff(lastWhiteAdjustDateStr, currentDateLongStr, "yyyy-MM-dd");
            if(days > 1){ //提示用户是否校准
                showOrHideLayout("showWhiteLayout");
            } else { //直接进行下一步黑板校准判断
                judgeBlackAdjust();
            }
        }
    }

    // 不需要校准白板则判断黑板是否需要校准
    private void judgeBlackAdjust(){
        String lastBlackAdjustDateStr = SPUtils.getInstance().getString("blackAdjustLastData");
        String currentDateLongStr = Utils.getCurrentDate();
        // The list panel is shown first, so the later branches either cover it with the black
        // panel or leave it under the import dialog.
        showOrHideLayout("showColorListLayout");
        // Same rule as the white check: no date, or a difference above 1, prompts; otherwise the
        // user is asked about importing the stored samples.
        if(TextUtils.isEmpty(lastBlackAdjustDateStr) || TextUtils.isEmpty(currentDateLongStr)){
            showOrHideLayout("showBlackLayout");
        }else {
            long days = Utils.dateDiff(lastBlackAdjustDateStr, currentDateLongStr, "yyyy-MM-dd");
            if(days > 1){ //提示用户是否校准
                showOrHideLayout("showBlackLayout");
            } else { //询问是否导入设备数据
                showDeviceDataDialog();
            }
        }
    }

    private void showDeviceDataDialog() {
        // Type "2" routes the answer: yes requests the sample count through confirm, and no
        // schedules the automatic disconnect through cancel.
        deleteAllType = "2";
        DialogUtils.showDialog(this, "是否要导入并清空取色仪中的数据？", "否", "是", true, true, this, this);
    }

    @Override
    public void onBlackAdjust(AdjustBean adjustBean) {
        super.onBlackAdjust(adjustBean);
        hideLoading();
        // After a successful black calibration the import starts at once with
        // GET_STANDARD_DATA_COUNT, without the import dialog that judgeBlackAdjust shows when no
        // calibration was needed.
        if(adjustBean.getAdjustState() == 0){
            ToastUtils.showShort("校准成功");
            showOrHideLayout("showColorListLayout");
            sendCommand("GET_STANDARD_DATA_COUNT",0); //获取标准数据数量
        }else {
            ToastUtils.showShort("校准失败,点击重新校准");
        }
    }

    @Override
    public void onFail(String command) {
        super.onFail(command);
        // A failed step of the connect chain does not stop it. Each listed failure queues the
        // command that success would have queued, so the calibration checks still run.
        if("GET_DEVICE_INFO".equals(command)){ //测色仪信息
            sendCommand("GET_DEVICE_POWER_INFO",0);
        }
        else if("GET_DEVICE_POWER_INFO".equals(command)){
            sendCommand("SET_DEVICE_TIME",0); //时间同步
        }
        else if("SET_DEVICE_TIME".equals(command)){
            sendCommand("GET_DEVICE_ADJUST_STAT",0);
        }
        else if("GET_DEVICE_ADJUST_STAT".equals(command)){
            // A failed calibration-state read ends the chain as a success, using whatever dates an
            // earlier connection stored.
            hideLoading();
            ToastUtils.showShort("连接成功");
            tv_quse_text.setText("断开");
            judgeWhiteAdjust();
        }
        else if("GET_STANDARD_DATA_FOR_NUM".equals(command)){
        }
    }

    /**
     * position is not used. The card name is a 1-based two-digit index plus a date. With 3 cards
     * and date "0312" it gives "04-0312". With 9 cards it gives "10-0312", and with none it gives
     * "01-…".
     */
    private void setMainList(int position, String rgb, String u, String date) {
        String pos = "";
        if (mLists != null && mLists.size() > 0) {
            pos = (mLists.size() + 1) + "";
            if ((mLists.size() + 1) < 10) {
                pos = 0 + pos;
            }
        } else pos = "01";
        String dateName = pos + "-" + date;
        addColorCardToLocal(rgb,u,dateName);
    }

    private void addColorCardToLocal(String rgb, String u, String dateName){
        // isDeltaE and dealta stay false and "" unless a reference card is set.
        boolean isDeltaE = false;
        String dealta = "";
        if (isShowDeltaEView) { //计算DEs
            String storeRgb = deltaEBean.getRgb();
            boolean isDeltaE2000 = deltaEBean.getIsDeltaE();
            double[] storeLAB = {};
            double[] colorLAB = {};
            // The reference colour comes from its "r,g,b" string when present, or else from its
            // stored L, C and H strings; both paths end in Lab.
            if (!TextUtils.isEmpty(storeRgb)) {
                List<String> list = Arrays.asList(storeRgb.split(","));
                double[] sotreLCH = ColorConverterUtils.RGB2LCH(
                        new double[]{Double.parseDouble(list.get(0)), Double.parseDouble(list.get(1)), Double.parseDouble(list.get(2))});
                storeLAB = ColorConverterUtils.LCH2LAB(sotreLCH);

            } else {
                double storeL = Double.parseDouble(deltaEBean.getL());
                double storeC = Double.parseDouble(deltaEBean.getC());
                double storeH = Double.parseDouble(deltaEBean.getH());
                storeLAB = ColorConverterUtils.LCH2LAB(new double[]{storeL, storeC, storeH});
            }
            // The new colour takes the same RGB to LCH to Lab path as the reference before
            // Utils.getDeltaE compares the two Lab triples.
            if (!TextUtils.isEmpty(rgb)) {
                List<String> colorList = Arrays.asList(rgb.split(","));
                double[] colorLCH = ColorConverterUtils.RGB2LCH(
                        new double[]{Double.parseDouble(colorList.get(0)), Double.parseDouble(colorList.get(1)), Double.parseDouble(colorList.get(2))});
                colorLAB = ColorConverterUtils.LCH2LAB(colorLCH);
            }
            double deltaE2000 = Utils.getDeltaE(storeLAB[0], storeLAB[1], storeLAB[2], colorLAB[0], colorLAB[1], colorLAB[2]);
            // Below 10 the value keeps one decimal with a dot in any locale (3.46 becomes "3.5").
            // From 10 up it is truncated to an integer (12.7 becomes "12").
            if (deltaE2000 < 10) {
                dealta = String.format(Locale.US, "%.1f", deltaE2000);
            } else {
                dealta = (int) deltaE2000 + "";
            }
            // The new card copies the reference card's isDeltaE flag.
            isDeltaE = isDeltaE2000;
        }
        // createTime is the insertion time in milliseconds, which deltaE shows later. The name and
        // product name both carry the date name.
        long timeMillis = System.currentTimeMillis();
        MainListBean bean = new MainListBean();
        bean.setPureId(0);
        bean.setTextureId(0);
        bean.setTextureTypeId(0);
        bean.setName(dateName);
        bean.setProductName(dateName);
        bean.setBigImage("");
        bean.setThumbnail("");
        bean.setTypeId(0);
        bean.setRelateId(0);
        bean.setRgb(rgb);
        bean.setU(u);
        bean.setCreateTime(timeMillis);
        bean.setIsDeltaE(isDeltaE);
        bean.setDelta(dealta);
        // The card is inserted at index 0, selected in the adapter and scrolled to, then saved
        // with save type "2" so initData loads it into mLists on the next start.
        rv_color_list.scrollToPosition(0);
        mLists.add(0, bean);
        adapter.setData(mLists, 0);
        sqLiteUtils.addContacts(bean, "2");
    }

    private void showLoading(boolean isInit) {
        if (loadingDialog == null) loadingDialog = LoadingDialog.getInstance(this);
        // Passing true (from the scan) pins the dialog to the top with a y offset of 100, where a
        // positive value moves it down. Passing false shows it without touching the window.
        if (isInit) {
            Window window = loadingDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = 100;//y轴偏移量，设置正值向下偏移，负值向上偏移
            window.setAttributes(lp);
            window.setGravity(Gravity.TOP);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        // The field is cleared after dismiss, so the next showLoading gets the dialog from
        // LoadingDialog.getInstance again.
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
    }

    private void showItemLarge(View view, MainListBean bean) {
        // Remembers the bean for the popup buttons. The icon depends on addToLocal, and add mode
        // moves the popup up by a further 2.5 dp.
        localMainListBean = bean;
        Utils.setUImage(this, bean.getU(), iv_item_left);
        int largeDeleteWidth = 0;
        if(!addToLocal){
            iv_item_delete.setImageDrawable(getResources().getDrawable(R.mipmap.delete));
        }else {
            iv_item_delete.setImageDrawable(getResources().getDrawable(R.mipmap.add));
            largeDeleteWidth = Utils.Dp2Px(this, 2.5f);
        }
        GradientDrawable drawable = (GradientDrawable) iv_item_image_pure.getBackground();
        // Texture cards (textureId above 0) show their name and thumbnail with a near-transparent
        // swatch. Colour cards show productName with their RGB fill, or white when they have no
        // RGB.
        if (bean.getTextureId() > 0) {
            tv_item_title.setText(bean.getName());
            Utils.setRoundImage(this, bean.getThumbnail(), iv_item_image_texture, 5);
            drawable.setColor(Color.argb(1, 255, 255, 255));
        } else {
            tv_item_title.setText(bean.getProductName());
            if (!TextUtils.isEmpty(bean.getRgb())) {
                List<String> list = Arrays.asList(bean.getRgb().split(","));
                int indexRed = Integer.parseInt(list.get(0));
                int indexGreen = Integer.parseInt(list.get(1));
                int indexBlue = Integer.parseInt(list.get(2));
                drawable.setColor(Color.rgb(indexRed, indexGreen, indexBlue));
            } else drawable.setColor(Color.WHITE);
        }

        // The tapped view's window position is compared with half the screen size to pick a
        // quadrant. For the right and bottom quadrants, the 85 dp popup is shifted so its far edge
        // lines up with the view's far edge.
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        int indexX = viewLocation[0];
        int indexY = viewLocation[1];
        int[] screenSize = Utils.getScreenSize(this);
        int width = view.getWidth();
        int height = view.getHeight();

        int indexWH = Utils.Dp2Px(this, 85);

        if (indexX <= screenSize[0] / 2 && indexY <= screenSize[1] / 2) {
            largeItemAnim = "topLeft";
            rl_item_layout.setPadding(indexX, indexY, 0, 0);
        } else if (indexX <= screenSize[0] / 2 && indexY > screenSize[1] / 2) {
            largeItemAnim = "bottomLeft";
            // Example for a bottom quadrant: with indexY 1500, height 200, indexWH 255 px and no
            // add-mode shift, the top padding is 1500 - 255 + 200 = 1445.
            rl_item_layout.setPadding(indexX, indexY - indexWH + height - largeDeleteWidth, 0, 0);
        } else if (indexX > screenSize[0] / 2 && indexY <= screenSize[1] / 2) {
            largeItemAnim = "topRight";
            // Example for a right quadrant: with indexX 700, width 200 and indexWH 255 px, the
            // left padding is 700 - 255 + 200 = 645.
            rl_item_layout.setPadding(indexX - indexWH + width, indexY, 0, 0);
        } else if (indexX > screenSize[0] / 2 && indexY > screenSize[1] / 2) {
            largeItemAnim = "bottomRight";
            rl_item_layout.setPadding(indexX - indexWH + width, indexY - indexWH + height - largeDeleteWidth, 0, 0);
        } else {
            largeItemAnim = "topLeft";
            rl_item_layout.setPadding(indexX, indexY, 0, 0);
        }
        // A tap while the popup is visible plays the hide animation instead, so the same tap path
        // toggles the popup.
        if (rl_item.getVisibility() == View.VISIBLE) largeItemAnim(false);
        else largeItemAnim(true);
        // The difference button appears only for cards whose isDeltaE flag is false.
        if(!bean.getIsDeltaE()){
            tv_delta_e.setVisibility(View.VISIBLE);
        } else {
            tv_delta_e.setVisibility(View.GONE);
        }
    }

    private void largeItemAnim(boolean show) {
        // The container must be visible before a show animation starts. Hiding leaves it visible
        // until MyAnimationListener sets it to GONE at the end.
        if (show) {
            rl_item.setVisibility(View.VISIBLE);
        }
        // The default branch covers "topLeft".
        switch (largeItemAnim) {
            case "topRight":
                if (show) {
                    rl_item_content.startAnimation(scaleShowTopRight);
                    // The animation objects are reused, so after the first run of each one the
                    // listener is already attached; setting it again replaces it with the same
                    // listener.
                    scaleShowTopRight.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideTopRight);
                    scaleHideTopRight.setAnimationListener(myAnimationListener);
                }
                break;
            case "bottomLeft":
                if (show) {
                    rl_item_content.startAnimation(scaleShowBottomLeft);
                    scaleShowBottomLeft.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideBottomLeft);
                    scaleHideBottomLeft.setAnimationListener(myAnimationListener);
                }
                break;
            case "bottomRight":
                if (show) {
                    rl_item_content.startAnimation(scaleShowBottomRight);
                    scaleShowBottomRight.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideBottomRight);
                    scaleHideBottomRight.setAnimationListener(myAnimationListener);
                }
                break;
            default:
                if (show) {
                    rl_item_content.startAnimation(scaleShowTopLeft);
                    scaleShowTopLeft.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideTopLeft);
                    scaleHideTopLeft.setAnimationListener(myAnimationListener);
                }
                break;
        }
    }

    /**
     * Shared by all eight animations. A start blocks popup taps, and an end unblocks them; for the
     * four hide animations, matched by instance, the end also removes the popup container.
     */
    private class MyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            canClick = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (scaleHideTopLeft.equals(animation)
                    || scaleHideTopRight.equals(animation)
                    || scaleHideBottomLeft.equals(animation)
                    || scaleHideBottomRight.equals(animation)) {
                rl_item.setVisibility(View.GONE);
            }
            canClick = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private void showOrHideLayout(String action) {
        // Each action shows its panel and hides the others. Only the colour list action leaves the
        // list-or-empty choice to showNoDataView, and the device list action keeps the buttons
        // row. An unknown action changes nothing.
        switch (action){
            case "showColorListLayout":
                buttons_layout.setVisibility(View.VISIBLE);
                showNoDataView();
                device_list_layout.setVisibility(View.GONE);
                device_white_layout.setVisibility(View.GONE);
                device_black_layout.setVisibility(View.GONE);
                device_loading_layout.setVisibility(View.GONE);
                device_result_layout.setVisibility(View.GONE);
                break;
            case "showDeviceListLayout":
                buttons_layout.setVisibility(View.VISIBLE);
                device_list_layout.setVisibility(View.VISIBLE);
                color_list_layout.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.GONE);
                device_white_layout.setVisibility(View.GONE);
                device_black_layout.setVisibility(View.GONE);
                device_loading_layout.setVisibility(View.GONE);
                device_result_layout.setVisibility(View.GONE);
                break;
            case "showWhiteLayout":
                device_white_layout.setVisibility(View.VISIBLE);

                buttons_layout.setVisibility(View.GONE);
                device_list_layout.setVisibility(View.GONE);
                color_list_layout.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.GONE);
                device_black_layout.setVisibility(View.GONE);
                device_loading_layout.setVisibility(View.GONE);
                device_result_layout.setVisibility(View.GONE);
                break;
            case "showBlackLayout":
                device_black_layout.setVisibility(View.VISIBLE);

                device_white_layout.setVisibility(View.GONE);
                buttons_layout.setVisibility(View.GONE);
                device_list_layout.setVisibility(View.GONE);
                color_list_layout.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.GONE);
                device_loading_layout.setVisibility(View.GONE);
                device_result_layout.setVisibility(View.GONE);
                break;
            case "showLoadingLayout":
                device_loading_layout.setVisibility(View.VISIBLE);

                device_black_layout.setVisibility(View.GONE);
                device_white_layout.setVisibility(View.GONE);
                buttons_layout.setVisibility(View.GONE);
                device_list_layout.setVisibility(View.GONE);
                color_list_layout.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.GONE);
                device_result_layout.setVisibility(View.GONE);
                break;
            case "showResultLayout":
                device_result_layout.setVisibility(View.VISIBLE);

                device_black_layout.setVisibility(View.GONE);
                device_white_layout.setVisibility(View.GONE);
                buttons_layout.setVisibility(View.GONE);
                device_list_layout.setVisibility(View.GONE);
                color_list_layout.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.GONE);
                device_loading_layout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 0 is the location request from checkBluetoothPermission. A grant starts the
            // scan, and a refusal only shows a toast.
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 授权了
                    search();
                } else {
                    // 没有授予权限
                    ToastUtils.showShort("蓝牙权限未开启,请设置");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The popup's difference button closes the popup and makes its card the reference,
                // matching itemDeltaE but driven from the local list popup.
                case R.id.item_act_main_large_de:
                    largeItemAnim(false);
                    deltaE(localMainListBean);
                    isShowDeltaEView = true;
                    deltaEBean = localMainListBean;
                    mAdapter.hideOrShowDeltaEView(true, localMainListBean);
                    break;
                case R.id.item_act_main_large:
                    // Popup taps are ignored while an animation runs.
                    if (canClick) largeItemAnim(false);
                    break;
                case R.id.item_act_main_large_delete:
                    if (canClick) {
                        largeItemAnim(false);
                        // Adds or deletes the popup card, then reloads the local list from the
                        // database.
                        if(addToLocal){
                            Utils.addCardToLocal(ColorFindActivity.this, sqLiteUtils, localMainListBean);
                        } else sqLiteUtils.deleteContacts(localMainListBean);
                        mAdapter.setData(sqLiteUtils.selectAllContacts("1"));
                    }
                    break;
                // The calibration buttons show the loading dialog and send the command;
                // onBlackAdjust or onWhiteAdjust hides it again.
                case R.id.layout_device_black_btn:
                    showLoading(false);
                    sendCommand("BLACK_ADJUST",0);
                    break;
                case R.id.layout_device_white_btn:
                    showLoading(false);
                    sendCommand("WHITE_ADJUST",0);
                    break;
                // Skipping calibration returns to the list without asking about an import.
                case R.id.layout_device_black_cancel:
                    showOrHideLayout("showColorListLayout");
                    break;
                case R.id.layout_device_white_cancel:
                    showOrHideLayout("showColorListLayout");
                    break;
                case R.id.act_color_find_arrow:
                    showBtnDelete();
                    break;
                // Back disconnects, stores toPage and selectedPosition in BaseApplication.spUtils,
                // and then finishes.
                case R.id.act_color_find_back:
                    disconnectBluetooth();
                    BaseApplication.spUtils.put("toPage", "MatchNewFragment");
                    BaseApplication.spUtils.put("selectedPosition", selectedPosition);
                    finish();
                    break;
                case R.id.act_color_find_delete_all:
                    deleteAll();
                    break;
                // The scan button opens the delete-all-cards dialog (type "1").
                case R.id.act_color_find_scan:
                    showDeleteAllDialog();
                    break;
                case R.id.act_color_find_quse:
                    // The label doubles as connection state. "断开" disconnects; "连接" with a live
                    // link only reruns the calibration checks, and otherwise the permission check
                    // leads to a scan.
                    String label = tv_quse_text.getText().toString();
                    if ("断开".equals(label)) {
                        disconnectBluetooth();
                    } else if ("连接".equals(label)) {

                        //已连接上设备
                        if(BluetoothManager.getInstance().isConnect()){
                            judgeWhiteAdjust(); //判断是否需要白板校准
                        } else {
                            checkBluetoothPermission();
                        }
                    }
                    break;
                case R.id.layout_device_list_cancel:
                    showOrHideLayout("showColorListLayout");
                    break;
                case R.id.layout_device_loading_cancel:
                    // Stops pending device commands and returns to the list. Cards already
                    // imported stay in mLists and in the database.
                    BluetoothManager.getInstance().stopSendOrder();
                    showOrHideLayout("showColorListLayout");
                    break;
                // Confirming the result marks the import as done in memory and in SPUtils, so
                // later results return straight to the list until the next search.
                case R.id.layout_device_result_confirm:
                    showOrHideLayout("showColorListLayout");
                    tv_quse_text.setText("断开");
                    SPUtils.getInstance().put("getDeviceDataFinished", true);
                    getDeviceDataFinished = true;
                    break;
            }
        }
    }

    /**
     * Each postDelayed of autoDisconnect adds another pending disconnect without removing earlier
     * ones. onDestroy removes all of them.
     */
    private Handler disconnectHandler = new Handler();
    /**
     * Runs on the main thread. It disconnects only a live link, but it always resets the label and
     * shows the toast.
     */
    private Runnable autoDisconnect = new Runnable() {

        @Override
        public void run() {
            update();
        }
        void update() {
            disconnectBluetooth();
            ToastUtils.showShort("设备已自动断开");
        }
    };

    @Override
    protected void onResume() {
        // The statistics resume call is paired with the pause call in onPause, and the card
        // adapter is asked to reset its list each time the screen returns.
        super.onResume();
        StatServiceUtils.onResume(this);
        if (adapter != null) {
            adapter.resetList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatServiceUtils.onPause(this);
    }

    /**
     * Result toasts for the WeChat share started in confirm(view, dialog, email).
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort("失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort("取消了");
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called. The back click handler disconnects again (nothing happens when no
        // link is open), stores the preferences and finishes.
        disconnectBluetooth();
        ll_back.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the auto-disconnect posts are removed; commands posted through mHandler are not
        // touched here.
        disconnectHandler.removeCallbacks(autoDisconnect);
    }
}
