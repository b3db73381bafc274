/*
 * Shows one texture or solid-color item in detail and lets the user move between neighbouring
 * items. initData picks the item from the passed bean, from a JSON copy in shared preferences, or
 * from an explicit id, and then queryDetail asks the server for it. Replies arrive in success or
 * failed on a worker thread and are posted to mHandler. mHandler refills the two effect pictures,
 * the main swatch, up to four matching products and the seek bar. The reply's id list, position
 * and total are kept in fields so that swipes on the picture area and seek bar moves can query
 * other ids. Click handlers save a picture, share it through a dialog whose confirm sends a WeChat
 * link or an email, or add an item to the local card store and refresh the adapter and activity.
 */
package com.example.aituzhuang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.aituzhuang.R;
import com.example.aituzhuang.activity.MainActivity;
import com.example.aituzhuang.adapter.MainListAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.BaseBean;
import com.example.aituzhuang.entity.InspirationDetailBean;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.MySeekBar;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * 灵感-详情
 */
public class InspirationDetailFragment extends Fragment implements HttpClient.MyCallback, MySeekBar.SeekBarListener
        , DialogUtils.ConfirmWithDataListener {
    /**
     * Created in initData and shown by each queryDetail. dismissDialog closes it and sets it to
     * null, so after the first reply later queries show no dialog unless initData runs again.
     */
    private LoadingDialog loadingDialog;
    /**
     * Receives the reloaded card list in addToLocal.
     */
    private MainActivity activity;
    /**
     * Its listener is this fragment, so seek moves arrive in getPosition.
     */
    private MySeekBar mySeekBar;

    private SQLiteUtils sqLiteUtils;
    private ImageView iv_top_left, iv_top_right;
    private LinearLayout ll_img;
    private ImageView iv_bottom1, iv_bottom2, iv_bottom3, iv_bottom4, iv_bottom5, iv_bottom6, iv_add1, iv_add2, iv_add3, iv_add4, iv_add5;
    private ImageView iv_left_share, iv_left_download, iv_right_share, iv_right_download;
    private TextView tv_name1, tv_name2, tv_name3, tv_name4, tv_name5;
    private MyClickListener myClickListener;
    private String zgOrPt;  //zg 纹理，pt 纯色
    /**
     * The item shown in the main slot. It is added by index -1 and used for the share title and
     * link, and it is replaced when a reply carries another item.
     */
    private MainListBean mainListBean;
    /**
     * Sent unchanged with each detail request and appended to the share link as rangeAll.
     */
    private boolean rangeAll;
    private List<InspirationDetailBean.PictureBean> pictureList;   //产品照片集合
    private List<InspirationDetailBean.PureListBean> pureList;  //搭配产品
    /**
     * Ids of all items for the current query, in order; swipes and seek moves index into it.
     */
    private List<Integer> idList;
    //分享相关
    private String imageUrlLeft, imageUrlRight, flag, mId;
    //邮箱
    private String apiRequestKey;
    /**
     * The body of the reply being handled, taken by mHandler from its message. Empty means there
     * was no usable body.
     */
    private String response;
    //左右滑动动态响应
    private int currentPosition, total;  //同一请求条件下总参数数量和当前所在位置
    private int mPosX, mPosY, mCurPosX, mCurPosY;   //按下时的位置和当前位置

    /**
     * Given the reloaded card list after each add.
     */
    private MainListAdapter mainListAdapter;

    /**
     * Must run while the fragment is attached, because getContext is required to be non-null for
     * the network check. With no bean, the JSON stored under textureBean or pureBean, chosen by
     * zgOrPt, is decoded instead. A non-empty id wins over the bean's own id and must be numeric,
     * as its Integer.parseInt is not guarded.
     */
    public void initData(MainActivity activity, MainListAdapter mainListAdapter, String zgOrPt, MainListBean listBean, boolean rangeAll, String id) {
        this.activity = activity;
        this.mainListAdapter = mainListAdapter;
        this.zgOrPt = zgOrPt;
        this.mainListBean = listBean;
        this.rangeAll = rangeAll;
        String detailDataStr = "";
        Gson gson = new Gson();
        if (mainListBean == null && "zg".equals(zgOrPt)) {
            detailDataStr = BaseApplication.spUtils.getString("textureBean");
        } else if (mainListBean == null && "pt".equals(zgOrPt)) {
            detailDataStr = BaseApplication.spUtils.getString("pureBean");
        }
        if (!TextUtils.isEmpty(detailDataStr)) {
            this.mainListBean = gson.fromJson(detailDataStr, MainListBean.class);
        }

        sqLiteUtils = SQLiteUtils.getInstance();

        //线程数据请求
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
        //网络不通
        if (!Utils.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            // With no network only a notice is shown and no request starts, so the loading dialog
            // is not opened.
            DialogUtils.showCustomToast(getContext());
        } else {
            if (!TextUtils.isEmpty(id)) {
                queryDetail(Integer.parseInt(id));
            } else if ("zg".equals(zgOrPt)) {
                // If mainListBean is still null here, the call throws and the error is only
                // logged, so nothing is requested.
                try {
                    queryDetail(this.mainListBean.getTextureId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    queryDetail(this.mainListBean.getPureId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built, and the view fields stay null.
        if (container == null) {
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_inspiration_detail, container, false);
        //构建主界面
        ll_img = root.findViewById(R.id.frame_inspiration_detail_img);
        // Horizontal swipes on the picture area step back and forth through idList.
        ll_img.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {//按下
                        mPosX = (int) event.getX();
                        mPosY = (int) event.getY();
                        // A tap without any MOVE must not be compared with the last gesture's end.
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {//移动
                        mCurPosX = (int) event.getX();
                        mCurPosY = (int) event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {//抬起
                        // A swipe counts only if the finger moved more than 25 pixels along x. For
                        // example, down at x=300 and up at x=260 gives -40, a left swipe, while up
                        // at x=290 gives -10 and does nothing.
                        if (mCurPosX - mPosX < 0
                                && (Math.abs(mCurPosX - mPosX) > 25)) {
                            //向左滑动
                            if (idList != null && idList.size() > 0) {
                                // currentPosition and total are zero-based. With now=3 and
                                // total=10 from the reply, currentPosition is 2 and total is 9, so
                                // a left swipe asks for idList.get(3); at currentPosition 9
                                // nothing happens.
                                if (currentPosition < total) {
                                    int id = idList.get(currentPosition + 1);
                                    queryDetail(id);
                                }
                            }
                        } else if (mCurPosX - mPosX > 0
                                && (Math.abs(mCurPosX - mPosX) > 25)) {
                            //向右滑动
                            if (currentPosition > 0) {
                                int id = idList.get(currentPosition - 1);
                                queryDetail(id);
                            }
                        }
                        break;
                    }

                }
                // Returning true keeps the gesture in this listener, which is what lets the MOVE
                // and UP events reach it after DOWN.
                return true;
            }
        });
        iv_top_left = root.findViewById(R.id.frame_inspiration_detail_img_left);
        iv_top_right = root.findViewById(R.id.frame_inspiration_detail_img_right);
        iv_bottom1 = root.findViewById(R.id.frame_inspiration_detail_img1);
        iv_bottom2 = root.findViewById(R.id.frame_inspiration_detail_img2);
        iv_bottom3 = root.findViewById(R.id.frame_inspiration_detail_img3);
        iv_bottom4 = root.findViewById(R.id.frame_inspiration_detail_img4);
        iv_bottom5 = root.findViewById(R.id.frame_inspiration_detail_img5);
        iv_bottom6 = root.findViewById(R.id.frame_inspiration_detail_img6);
        iv_left_share = root.findViewById(R.id.frame_inspiration_detail_share_left);
        iv_left_download = root.findViewById(R.id.frame_inspiration_detail_download_left);
        iv_right_share = root.findViewById(R.id.frame_inspiration_detail_share_right);
        iv_right_download = root.findViewById(R.id.frame_inspiration_detail_download_right);

        iv_add1 = root.findViewById(R.id.frame_inspiration_detail_img1_add);
        iv_add2 = root.findViewById(R.id.frame_inspiration_detail_img2_add);
        iv_add3 = root.findViewById(R.id.frame_inspiration_detail_img3_add);
        iv_add4 = root.findViewById(R.id.frame_inspiration_detail_img4_add);
        iv_add5 = root.findViewById(R.id.frame_inspiration_detail_img5_add);

        tv_name1 = root.findViewById(R.id.frame_inspiration_detail_img1_name);
        tv_name2 = root.findViewById(R.id.frame_inspiration_detail_img2_name);
        tv_name3 = root.findViewById(R.id.frame_inspiration_detail_img3_name);
        tv_name4 = root.findViewById(R.id.frame_inspiration_detail_img4_name);
        tv_name5 = root.findViewById(R.id.frame_inspiration_detail_img5_name);

        mySeekBar = root.findViewById(R.id.frame_inspiration_detail_layout);

        // One listener serves every button and dispatches on the view id.
        myClickListener = new MyClickListener();
        iv_left_share.setOnClickListener(myClickListener);
        iv_left_download.setOnClickListener(myClickListener);
        iv_right_share.setOnClickListener(myClickListener);
        iv_right_download.setOnClickListener(myClickListener);

        iv_add1.setOnClickListener(myClickListener);
        iv_add2.setOnClickListener(myClickListener);
        iv_add3.setOnClickListener(myClickListener);
        iv_add4.setOnClickListener(myClickListener);
        iv_add5.setOnClickListener(myClickListener);
        iv_bottom1.setOnClickListener(myClickListener);
        iv_bottom2.setOnClickListener(myClickListener);
        iv_bottom3.setOnClickListener(myClickListener);
        iv_bottom4.setOnClickListener(myClickListener);
        iv_bottom5.setOnClickListener(myClickListener);
        iv_bottom6.setOnClickListener(myClickListener);
        return root;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            response = (String) msg.obj;
            switch (msg.what) {
                case 0: {
                    // The dialog is closed before the empty check, so a failed or non-2xx request
                    // still ends the loading state.
                    dismissDialog();
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    //处理响应
                    InspirationDetailBean inspirationDetailBean = gson.fromJson(response, InspirationDetailBean.class);

                    // A reply carries a model for a texture item or an rgb for a solid-color item.
                    // Which of the two is present picks the main slot's layout below.
                    InspirationDetailBean.ModelBean model = inspirationDetailBean.getModel();
                    InspirationDetailBean.Rgb rgb = inspirationDetailBean.getRgb();
                    // After a swipe or seek the main slot shows another item than the one opened,
                    // and that item is the one it adds and shares.
                    if (model != null && (mainListBean == null || mainListBean.getTextureId() != model.getTextureId())) {
                        // The JSON round trip copies the model's fields into a MainListBean
                        // wherever the JSON names match; the rgb branch works the same way.
                        mainListBean = gson.fromJson(gson.toJson(model), MainListBean.class);
                    } else if (rgb != null && (mainListBean == null || mainListBean.getPureId() != rgb.getPureId())) {
                        mainListBean = gson.fromJson(gson.toJson(rgb), MainListBean.class);
                    }
                    // These lists replace those of the previous item; getMainListBean and the
                    // swipe handler read them later.
                    pictureList = inspirationDetailBean.getPicture();
                    pureList = inspirationDetailBean.getPureList();
                    idList = inspirationDetailBean.getIdList();
                    // The server counts from 1. Both values are stored zero-based for the swipe
                    // bounds, while the seek bar gets the full count.
                    currentPosition = inspirationDetailBean.getNow() - 1;
                    total = inspirationDetailBean.getTotal() - 1;
                    //设置滑动条长度以及进度
                    setSeekBar(inspirationDetailBean.getTotal(), inspirationDetailBean.getNow() - 1);
                    //设置效果图
                    if (pictureList != null && pictureList.size() > 0) {
                        // typeId 0 fills the left picture and any other value the right one. If
                        // several pictures share a side, the last one wins. Their URLs are kept
                        // for sharing.
                        for (int j = 0; j < pictureList.size(); j++) {
                            InspirationDetailBean.PictureBean pictureBean = pictureList.get(j);
                            if (pictureBean.getTypeId() == 0) {  //左
                                imageUrlLeft = pictureBean.getImageUrl();
                                Utils.setRoundAndCenterCropImage(getContext(), pictureBean.getImageUrl(), iv_top_left, R.mipmap.placeloader, 5);
                            } else {    //右
                                imageUrlRight = pictureBean.getImageUrl();
                                Utils.setRoundAndCenterCropImage(getContext(), pictureBean.getImageUrl(), iv_top_right, R.mipmap.placeloader, 5);
                            }
                        }
                    } else {
                        // With no pictures both URLs are emptied, so the email share of either
                        // side reports a failure instead of sending the previous item's picture.
                        // Both views show the placeholder.
                        imageUrlLeft = "";
                        imageUrlRight = "";
                        Utils.setRoundAndCenterCropImage(getContext(), "", iv_top_left, R.mipmap.placeloader, 5);
                        Utils.setRoundAndCenterCropImage(getContext(), "", iv_top_right, R.mipmap.placeloader, 5);
                    }

                    //设置纹理或者纯色名字相关信息
                    if (model != null) {  //纹理
                        // Slots 1 and 6 share the first position: slot 1 shows a texture
                        // thumbnail, slot 6 a solid color, and only one is visible at a time.
                        iv_bottom1.setVisibility(View.VISIBLE);
                        iv_bottom6.setVisibility(View.GONE);
                        Utils.setImage(getContext(), model.getThumbnail(), iv_bottom1);
                        tv_name1.setText(model.getName());
                    } else {  //纯色
                        iv_bottom1.setVisibility(View.GONE);
                        iv_bottom6.setVisibility(View.VISIBLE);
                        // The rgb string holds three comma-separated integers. For example,
                        // "255,128,0" gives red 255, green 128 and blue 0, which Color.rgb
                        // combines into one opaque color.
                        List<String> rgbs = Arrays.asList(rgb.getRgb().split(","));
                        int red = Integer.parseInt(rgbs.get(0));
                        int green = Integer.parseInt(rgbs.get(1));
                        int blue = Integer.parseInt(rgbs.get(2));
                        int color = Color.rgb(red, green, blue);
                        iv_bottom6.setBackgroundColor(color);
                        tv_name1.setText(rgb.getProductName());
                    }

                    // Only the first four entries are shown, in slots 2 to 5; any further entries
                    // are ignored. An entry with an rgb value is drawn as a solid color, and one
                    // without it as its thumbnail. The slots are emptied first, so none keeps the
                    // previous item's picture, color or name.
                    ImageView[] slots = {iv_bottom2, iv_bottom3, iv_bottom4, iv_bottom5};
                    TextView[] names = {tv_name2, tv_name3, tv_name4, tv_name5};
                    for (int k = 0; k < slots.length; k++) {
                        Utils.setImage(getContext(), "", slots[k]);
                        slots[k].setBackground(null);
                        names[k].setText("");
                    }
                    // Index k maps to slot k+2. MyClickListener and getMainListBean use the same
                    // offset for indexes 0 to 3.
                    for (int k = 0; k < pureList.size(); k++) {
                        InspirationDetailBean.PureListBean pureListBean = pureList.get(k);
                        if (!TextUtils.isEmpty(pureListBean.getRgb())) {
                            List<String> rgbs = Arrays.asList(pureListBean.getRgb().split(","));
                            int red = Integer.parseInt(rgbs.get(0));
                            int green = Integer.parseInt(rgbs.get(1));
                            int blue = Integer.parseInt(rgbs.get(2));
                            int color = Color.rgb(red, green, blue);

                            if (k == 0) {
                                iv_bottom2.setBackgroundColor(color);
                                tv_name2.setText(pureListBean.getProductName());
                            } else if (k == 1) {
                                iv_bottom3.setBackgroundColor(color);
                                tv_name3.setText(pureListBean.getProductName());
                            } else if (k == 2) {
                                iv_bottom4.setBackgroundColor(color);
                                tv_name4.setText(pureListBean.getProductName());
                            } else if (k == 3) {
                                iv_bottom5.setBackgroundColor(color);
                                tv_name5.setText(pureListBean.getProductName());
                            }
                        } else {
                            if (k == 0) {
                                Utils.setImage(getContext(), pureListBean.getThumbnail(), iv_bottom2);
                                tv_name2.setText(pureListBean.getProductName());
                            } else if (k == 1) {
                                Utils.setImage(getContext(), pureListBean.getThumbnail(), iv_bottom3);
                                tv_name3.setText(pureListBean.getProductName());
                            } else if (k == 2) {
                                Utils.setImage(getContext(), pureListBean.getThumbnail(), iv_bottom4);
                                tv_name4.setText(pureListBean.getProductName());
                            } else if (k == 3) {
                                Utils.setImage(getContext(), pureListBean.getThumbnail(), iv_bottom5);
                                tv_name5.setText(pureListBean.getProductName());
                            }
                        }
                    }

                    break;
                }
                case 1: {
                    // errcode "0" counts as sent; any other code or an empty reply shows the
                    // failure dialog.
                    if (!TextUtils.isEmpty(response)) {
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        //成功了
                        if ("0".equals(baseBean.getErrcode())) {
                            DialogUtils.showDialog(getContext(), "发送成功", "确定");
                        } else {  //失败了
                            DialogUtils.showDialog(getContext(), "发送失败", "确定");
                        }
                    } else {
                        DialogUtils.showDialog(getContext(), "发送失败", "确定");
                    }
                    break;
                }
            }
        }
    };


    @Override
    public void success(String apiRequestKey, Response response) throws IOException {
        this.apiRequestKey = apiRequestKey;
        String body;
        if (response.isSuccessful()) {
            // The body can be read only once, so it is read here on the worker thread and sent
            // to the handler in the message. A non-2xx status sends an empty string; the
            // detail path then ignores it and the email path reports a failure.
            body = Objects.requireNonNull(response.body()).string();
        } else {
            body = "";
        }
        //子线程中
        //邮箱,另外做处理
        if (apiRequestKey.equals("keySendEmail")) {
            // Only the key keySendEmail goes to message 1; every other key is handled as a detail
            // reply.
            mHandler.obtainMessage(1, body).sendToTarget();
        } else {  //公共的
            mHandler.obtainMessage(0, body).sendToTarget();
        }
    }

    /**
     * A network failure is handled as an empty reply: the detail path closes the loading dialog,
     * and the email path reports a failure.
     */
    @Override
    public void failed(String apiRequestKey, IOException e) {
        //子线程中
        mHandler.obtainMessage("keySendEmail".equals(apiRequestKey) ? 1 : 0, "").sendToTarget();
    }

    /**
     * Called by MySeekBar with a zero-based index, on the same scale as setSeekBar's current
     * value. An index past the end of idList, or a missing list, is ignored.
     */
    @Override
    public void getPosition(int currentPosition) {
        if (this.idList != null && idList.size() > currentPosition) {
            int id = idList.get(currentPosition);
            queryDetail(id);
        }
    }

    //0 纹理，1纯色
    private void queryDetail(int id) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // mId keeps the last requested id as text for the share link, even if that request later
        // fails.
        mId = id + "";
        // Any zgOrPt other than zg, including null, requests type 1.
        if ("zg".equals(zgOrPt)) {
            ApiRequest.getInspirationDetail(getContext(), "0", "" + id, rangeAll, this);
        } else {
            ApiRequest.getInspirationDetail(getContext(), "1", "" + id, rangeAll, this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each picture button has the same action as its add button. Slots 1 and 6 both add
            // the main item, index -1, and slots 2 to 5 add pureList entries 0 to 3.
            switch (v.getId()) {
                //左侧分享
                case R.id.frame_inspiration_detail_share_left: {
                    // confirm reads flag later to pick which picture URL to share.
                    flag = "left";
                    showShareDialog();
                    break;
                }
                //左侧下载
                case R.id.frame_inspiration_detail_download_left: {
                    savePicture(iv_top_left);
                    break;
                }
                //右侧分享
                case R.id.frame_inspiration_detail_share_right: {
                    flag = "right";
                    showShareDialog();
                    break;
                }
                //右侧下载
                case R.id.frame_inspiration_detail_download_right: {
                    savePicture(iv_top_right);
                    break;
                }
                case R.id.frame_inspiration_detail_img1_add:
                case R.id.frame_inspiration_detail_img1:
                case R.id.frame_inspiration_detail_img6: {
                    addToLocal(-1);
                    break;
                }
                case R.id.frame_inspiration_detail_img2_add:
                case R.id.frame_inspiration_detail_img2: {
                    addToLocal(0);
                    break;
                }
                case R.id.frame_inspiration_detail_img3_add:
                case R.id.frame_inspiration_detail_img3: {
                    addToLocal(1);
                    break;
                }
                case R.id.frame_inspiration_detail_img4_add:
                case R.id.frame_inspiration_detail_img4: {
                    addToLocal(2);
                    break;
                }
                case R.id.frame_inspiration_detail_img5_add:
                case R.id.frame_inspiration_detail_img5: {
                    addToLocal(3);
                    break;
                }
            }
        }
    }

    /**
     * Each share outcome only shows a short toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {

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

    /**
     * Called by the share dialog, with this fragment as its listener. Empty data shares a web link
     * to WeChat. Non-empty data is passed with the chosen picture URL to ApiRequest.sendEmail, and
     * success routes that reply to message 1.
     */
    @Override
    public void confirm(View view, Dialog dialog, String data) {
        // Any flag other than left picks the right picture, including null before a share button
        // was pressed.
        String imageUrl = "left".equals(flag) ? imageUrlLeft : imageUrlRight;
        if (TextUtils.isEmpty(data)) {
            UMImage thumb = new UMImage(getContext(), imageUrl);
            thumb.compressStyle = UMImage.CompressStyle.SCALE;
            // The title falls back from productName to name, and to this fixed text when both are
            // empty or no item is loaded.
            String pName = "爱涂妆";
            if (mainListBean != null) {
                if (!TextUtils.isEmpty(mainListBean.getProductName())) {
                    pName = mainListBean.getProductName();
                } else if (!TextUtils.isEmpty(mainListBean.getName())) {
                    pName = mainListBean.getName();
                }
            }
            //jsonbean base64编码
            String jsonStr = "";
            String sendJosnStr = "";
            String mIdStr = "";
            String rAll = "";
            //链接
            String url = BaseApplication.shareUrl + "&pageFlag=shareInspirationDetail";
            //附带类型 zg 纹理，pt 纯色
            if (mainListBean != null) {
                jsonStr = new Gson().toJson(mainListBean);
            }
            if (!TextUtils.isEmpty(zgOrPt)) {
                url = url + "&type=" + zgOrPt;
            }
            if (!TextUtils.isEmpty(jsonStr)) {
                // URL_SAFE uses - and _ in place of + and /, and NO_WRAP leaves out line breaks,
                // so the encoded item can stand in a query parameter. The finished link reads
                // shareUrl, then &pageFlag=shareInspirationDetail&type=zg&mainListBeanStr=...,
                // then &rangeAll=true&mId=42.
                sendJosnStr = Base64.encodeToString(jsonStr.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                url = url + "&mainListBeanStr=" + sendJosnStr;
            }
            // A boolean always converts to true or false, so rangeAll is always appended.
            rAll = rangeAll + "";
            if (!TextUtils.isEmpty(rAll)) {
                url = url + "&rangeAll=" + rAll;
            }
            if (!TextUtils.isEmpty(mId)) {
                mIdStr = mId;
                url = url + "&mId=" + mIdStr;
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(pName);//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(url);//描述
            // getContext is cast to Activity for ShareAction, and the outcome is reported through
            // shareListener.
            new ShareAction((Activity) getContext()).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web).setCallback(shareListener).share();
        } else {
            // An email needs a picture URL; without one the failure dialog is shown and no request
            // is sent.
            if (TextUtils.isEmpty(imageUrl)) {
                DialogUtils.showDialog(getContext(), "分享失败", "确定");
            } else {
                ApiRequest.sendEmail(getContext(), data, imageUrl, this);
            }
        }
    }

    private void showShareDialog() {
        DialogUtils.showShareDialog(getContext(), this);
    }

    /**
     * 保存图片
     *
     * @param imageView 要保存的imageview
     */
    private void savePicture(ImageView imageView) {
        // The event is logged before the capture, so it is counted even when saving fails.
        StatServiceUtils.onEvent(getContext(), StatServiceUtils.BCTP);
        Bitmap bitmap = null;
        try {
            // The bitmap is taken from what the view currently shows. A failed capture is only
            // logged and leaves bitmap null.
            bitmap = Utils.captureView(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // An empty path from saveImage is treated as a failure.
        if (TextUtils.isEmpty(Utils.saveImage(getContext(), Utils.zoomImage(bitmap, 100d, 100d)))) {
            ToastUtils.showShort("保存图片失败");
        } else {
            ToastUtils.showShort("保存图片成功");
        }
    }

    //添加到卡包
    private void addToLocal(int index) {
        //获取对应数据
        MainListBean data = getMainListBean(index);
        // After saving, the whole card list is read back from SQLite so that the adapter and the
        // activity show the store as it now is, not just the new card.
        if (data != null) {
            Utils.addCardToLocal(getContext(), sqLiteUtils, data);
            List<MainListBean> allContactsBean = sqLiteUtils.selectAllContacts("1");
            mainListAdapter.setData(allContactsBean);
            activity.initUiCard(allContactsBean);
        }
    }

    /**
     * Index -1 returns the main item itself, not a copy. Indexes 0 to 3 build a new bean from that
     * pureList entry. An index beyond the list returns null, which addToLocal ignores.
     */
    private MainListBean getMainListBean(int index) {
        MainListBean data = null;
        if (index == -1) {
            data = mainListBean;
        } else {
            if (this.pureList != null && pureList.size() > index) {
                InspirationDetailBean.PureListBean pureListBean = pureList.get(index);
                data = new MainListBean();
                // An entry with an rgb value becomes a solid-color card keyed by pureId. Otherwise
                // its pureId is stored as the textureId and its product name as name.
                if (!TextUtils.isEmpty(pureListBean.getRgb())) {  //纯色
                    data.setPureId(pureListBean.getPureId());
                    data.setProductName(pureListBean.getProductName());
                } else {  //纹理
                    data.setTextureId(pureListBean.getPureId());
                    data.setName(pureListBean.getProductName());
                }
                data.setRgb(pureListBean.getRgb());
                // productName is set for both kinds, so texture cards carry it too.
                data.setProductName(pureListBean.getProductName());
                data.setThumbnail(pureListBean.getThumbnail());
                data.setBigImage(pureListBean.getBigImage());
                data.setU(pureListBean.getU());
                data.setRelateId(pureListBean.getRelateId());
                data.setL(pureListBean.getL());
                data.setC(pureListBean.getC());
                data.setH(pureListBean.getH());
                data.setRelateId(pureListBean.getRelateId());
            }
        }
        return data;
    }

    private void setSeekBar(int total, int current) {
        // This fragment is passed as the listener, so seek moves come back through getPosition.
        mySeekBar.initData(total, current, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name so that the two calls pair up.
        StatServiceUtils.onPageStart(getContext(), "InspirationDetailPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatServiceUtils.onPageEnd(getContext(), "InspirationDetailPage");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open if the fragment is destroyed before a reply arrives.
        dismissDialog();
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            // Setting the field to null makes a second call do nothing.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


}
