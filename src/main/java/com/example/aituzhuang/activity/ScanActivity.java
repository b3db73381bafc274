/*
 * Takes a photo of a colour card, uploads it for recognition, lists the candidate colours and
 * returns the chosen one to the caller. A permission check opens the camera, and onActivityResult
 * shows the photo and starts ApiRequest.getColorScan with this activity as callback. success or
 * failed then posts a message to mHandler, which parses the stored reply on the main thread and
 * refills list. list is shared by the adapter, the item click handler and mHandler, which clears
 * it on every reply. Both picking an item and pressing back finish with RESULT_OK, told apart by
 * the "page" extra.
 */
package com.example.aituzhuang.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.aituzhuang.R;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.entity.ColorScanBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * Scans a physical colour card: takes a photo of it, asks the backend for the colours it may be,
 * and hands the one the user picks back to MainActivity (request 2) as "productDetailFragment".
 * Back hands back "homeFragment".
 */
public class ScanActivity extends BaseActivity implements HttpClient.MyCallback {
    /**
     * Request code of the combined CAMERA and WRITE_EXTERNAL_STORAGE request.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 1;
    /**
     * Request code of the capture, checked in onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 4;
    private ImageView iv_photo;
    private TextView tv_tip;
    private ListView lv_list;
    /**
     * File of the latest capture, used both for display and for upload.
     */
    private File cameraSavePath;
    /**
     * Raw body of the last reply, handed from success to mHandler; it is "" when the HTTP status
     * was not successful.
     */
    private String response;
    /**
     * Backing list of the adapter; only mHandler changes it, and it always calls
     * notifyDataSetChanged afterwards.
     */
    private final List<ColorScanBean.ListBean> list = new ArrayList<>();
    /**
     * Shown while the upload runs and dismissed by mHandler on either outcome.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        initView();
        StatServiceUtils.onEvent(this, StatServiceUtils.DJSM);
        // Opens the camera at once if both permissions are held, and otherwise asks for them.
        checkPermissionAndCamera();
    }

    private void initView() {
        iv_photo = findViewById(R.id.act_scan_img);
        tv_tip = findViewById(R.id.act_scan_tip);
        lv_list = findViewById(R.id.act_scan_list);
        findViewById(R.id.act_scan_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.act_scan_photo).setOnClickListener(v -> checkPermissionAndCamera());
        lv_list.setAdapter(new ArrayAdapter<ColorScanBean.ListBean>(this, android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ColorScanBean.ListBean bean = list.get(position);
                view.setText(bean.getProductName() + "  RGB " + bean.getRgb());
                // Rgb must be "r,g,b" with three integers, each trimmed; for example "255, 128,0"
                // gives 255, 128 and 0 for both the row background and Utils.setTextViewColor.
                String[] rgb = bean.getRgb().split(",");
                int r = Integer.parseInt(rgb[0].trim()), g = Integer.parseInt(rgb[1].trim()), b = Integer.parseInt(rgb[2].trim());
                view.setBackgroundColor(Color.rgb(r, g, b));
                Utils.setTextViewColor(r, g, b, view);
                return view;
            }
        });
        lv_list.setOnItemClickListener((parent, view, position, id) -> {
            ColorScanBean.ListBean bean = list.get(position);
            Intent intent = new Intent();
            intent.putExtra("page", "productDetailFragment");
            intent.putExtra("bigImage", bean.getBigImage());
            // colorType 1 maps to "zg" and any other value to "pt".
            intent.putExtra("zgOrPt", bean.getColorType() == 1 ? "zg" : "pt");
            intent.putExtra("id", bean.getId());
            intent.putExtra("productName", bean.getProductName());
            intent.putExtra("rgb", bean.getRgb());
            intent.putExtra("thumbnail", bean.getThumbnail());
            // The caller reads "page" to choose what to open and takes the other extras for the
            // detail page.
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        loadingDialog = LoadingDialog.getInstance(this);
    }

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK rather than cancelling, so the caller always receives a page
        // to open.
        setResult(Activity.RESULT_OK, new Intent().putExtra("page", "homeFragment"));
        finish();
    }

    private void checkPermissionAndCamera() {
        // Both permissions are required, because the photo is written to external storage.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            goCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens only when both entries are granted, in the order requested. Any other
        // result, including an empty one, shows the denial toast.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            goCamera();
        } else {
            ToastUtils.showShort("拍照权限被拒绝");
        }
    }

    private void goCamera() {
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, "com.example.aituzhuang.fileprovider", cameraSavePath)
                : Uri.fromFile(cameraSavePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for the capture code, an OK result and an existing file; a cancelled capture
        // changes nothing on screen.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK && cameraSavePath.exists()) {
            iv_photo.setImageBitmap(BitmapFactory.decodeFile(cameraSavePath.getPath()));
            // When offline, the photo is still shown but nothing is uploaded and the loading
            // dialog never appears.
            if (!Utils.isNetworkAvailable(this)) {
                DialogUtils.showCustomToast(this);
                return;
            }
            loadingDialog.show();
            ApiRequest.getColorScan(this, cameraSavePath.getPath(), this);
        }
    }

    @Override
    public void success(String apiRequestKey, Response response) throws IOException {
        // The reply is stored in a field and UI work is posted to mHandler; what 1 means a reply
        // arrived, though its body may be empty.
        this.response = response.isSuccessful() ? Objects.requireNonNull(response.body()).string() : "";
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void failed(String apiRequestKey, IOException e) {
        // what 0 leads to the generic failure toast in mHandler.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            // bean is null after a network failure, an unsuccessful status or an empty body; only
            // a non-empty body is parsed by Gson.
            ColorScanBean bean = msg.what == 1 && !TextUtils.isEmpty(response) ? new Gson().fromJson(response, ColorScanBean.class) : null;
            list.clear();
            // Success needs errcode "0" and a list. Otherwise the server's errmsg is shown, or the
            // generic retry message when nothing was parsed. Because the list was cleared just
            // before, old candidates never remain.
            if (bean != null && "0".equals(bean.getErrcode()) && bean.getList() != null) {
                list.addAll(bean.getList());
            } else {
                ToastUtils.showShort(bean != null ? bean.getErrmsg() : "识别失败，请重试");
            }
            // The tip asks for a new photo when nothing was found, and otherwise asks the user to
            // pick the matching colour.
            tv_tip.setText(list.isEmpty() ? "未识别到色卡颜色，请重新拍照" : "请选择与色卡一致的颜色");
            ((ArrayAdapter<?>) lv_list.getAdapter()).notifyDataSetChanged();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Stats timing is paired with StatServiceUtils.onPause below.
        StatServiceUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatServiceUtils.onPause(this);
    }
}
