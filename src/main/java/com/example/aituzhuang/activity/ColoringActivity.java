/*
 * Lets the user pick a color from a photo and look it up. The photo named in the launching intent
 * is loaded with Glide, fitted and centered in an ImageView through a Matrix, and can then be
 * panned with one finger and pinch-zoomed. When a touch ends while showAi is false, the pixel
 * under a fixed point near the middle of the image area is read, converted to LCH, shown as a
 * color code, and used to request similar colors. A separate analysis request returns foreground
 * and background color lists. Both requests answer through success or failed, which post to
 * mHandler so views update on the UI thread; several buttons end the activity with RESULT_OK and
 * an openPageName extra naming the next page.
 */
package com.example.aituzhuang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.ColorFindLocalListAdapter;
import com.example.aituzhuang.adapter.ColorFrontAndBackListAdapter;
import com.example.aituzhuang.adapter.ColorSimilarListAdapter;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.ColorFrontAndBackBean;
import com.example.aituzhuang.entity.ColorFrontAndBackItemBean;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.entity.MatchBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.KLog;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.MyLinearLayoutManager;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * Acts as the listener for the local saved-color adapter, the front/back and similar-color
 * adapters, pinch gestures, HTTP replies and the delete-all dialog, so all of these report back
 * into the shared fields below.
 */
public class ColoringActivity extends BaseActivity implements ColorFindLocalListAdapter.MainListListener, ScaleGestureDetector.OnScaleGestureListener, ColorFrontAndBackListAdapter.ColorFrontAndBackListListener, HttpClient.MyCallback, ColorSimilarListAdapter.ColorFrontAndBackListListener, DialogUtils.ConfirmListener, DialogUtils.CancelListener {
    private ColorFindLocalListAdapter mAdapter;
    private SQLiteUtils sqLiteUtils;
    private MainListBean mainListBean;
    private LoadingDialog loadingDialog;
    private ColorFrontAndBackListAdapter frontAdapter;
    private ColorFrontAndBackListAdapter backAdapter;
    private ColorSimilarListAdapter similarAdapter;
    private List<ColorFrontAndBackItemBean> frontList;
    private List<ColorFrontAndBackItemBean> backList;
    private List<MatchBean.ListBean> similarList;
    /**
     * Lab and RGB of the last color sampled with isAi set; handed to the similar-color adapter
     * with each similar-color result.
     */
    private double[] lab;
    private double[] rgbNormal;
    /**
     * Five-part code "l,c,h,u,v" of the color now shown; returned to the caller when the match
     * button is pressed.
     */
    private String mColorCode;
    /**
     * Key and body of the last message handled by mHandler; each message overwrites both before
     * its branch runs.
     */
    private String apiRequestKey;
    private String response;
    private RecyclerView rv_local_list;
    private RecyclerView rv_list_front;
    private RecyclerView rv_list_back;
    private RecyclerView rv_list_similar;
    private RelativeLayout rl_color_info_bg;
    private ImageView rl_color_info_img;
    private ImageView iv_delete_all;
    private ImageView iv_delete_arrow;
    private ImageView iv_image;
    private ImageView iv_back;
    private ImageView iv_change_of_color;
    private ImageView iv_color_info_add;
    private TextView tv_color_info_code;
    private TextView tv_color_info_name;
    private ImageView iv_color_info_image1;
    private ImageView iv_color_info_image2;
    private ImageView iv_color_info_image3;
    private TextView tv_color_info_match;
    private TextView tv_similar;
    private ImageView tv_ai;
    private ImageView tv_image;
    private ImageView iv_front_back;
    private ImageView iv_similar_back;
    private LinearLayout ll_list_front;
    private TextView tv_list_front_msg;
    private AVLoadingIndicatorView avi;
    private LinearLayout ll_list_front_layout;
    private LinearLayout ll_list_similar;
    private TextView tv_list_similar_msg;
    /**
     * Flipped by showBtnDelete; true while the delete-all button and left arrow are shown.
     */
    private boolean showBtnDelete;
    /**
     * Flipped by each tap on the similar or AI toggle and set false by resetBg when it requests
     * similar colors; a touch ends in a color sample only while it is false.
     */
    private boolean showAi;
    /**
     * False until the first ACTION_MOVE of a gesture, which then takes its own position as the
     * reference so the first step moves by zero.
     */
    private boolean isFirstMoved=false;
    private float downX;
    private float downY;
    private float lastMovedX;
    private float lastMovedY;
    private float nowMovingX;
    private float nowMovingY;
    /**
     * Maps bitmap pixels to view pixels. It stays null until the bitmap is ready and moveToCenter
     * builds it, which is why the touch listener ignores input before then.
     */
    private Matrix matrix;
    private ScaleGestureDetector scaleGestureDetector;
    private String photoPath;
    private String type;
    private int mWidth; // 屏幕的宽度
    private int mHeight; // 图片显示区域的高度
    private int mDrawableWidth; //图片的宽度
    private int mDrawableHeight; //图片的高度
    /**
     * Limits and fit scale set by initImageViewSize: the pinch range is half to eight times the
     * fit scale, and onScaleEnd snaps back to mScale if left below it.
     */
    private float mMaxScale;
    private float mMinScale;
    private float mScale;
    /**
     * Each is cleared after its first request, so later taps on the AI toggle reuse the analysis
     * lists and later taps on the similar toggle do not sample again.
     */
    private boolean isFirstRequest=true;
    private boolean isFirstRequestSimilar=true;
    /**
     * Set false while the analysis spinner runs; true once an analysis reply or failure has been
     * handled, and only then does the images button leave the page.
     */
    private boolean canToImages=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coloring);
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Both back buttons go to the same click branch, which sets RESULT_OK with an empty intent
        // and finishes the activity.
        iv_front_back.performClick(); //点击返回
        iv_similar_back.performClick();

    }

    private void initView() {
        rv_local_list=findViewById(R.id.act_coloring_local_list);
        iv_delete_all=findViewById(R.id.act_coloring_delete_all);
        iv_delete_arrow=findViewById(R.id.act_coloring_arrow);
        iv_image=findViewById(R.id.act_coloring_img);
        rl_color_info_bg=findViewById(R.id.act_coloring_info_layout);
        rl_color_info_img=findViewById(R.id.act_coloring_info_img);
        iv_color_info_image1=findViewById(R.id.color_info_image1);
        iv_color_info_image2=findViewById(R.id.color_info_image2);
        iv_color_info_image3=findViewById(R.id.color_info_image3);
        tv_color_info_code=findViewById(R.id.color_info_code);
        tv_color_info_name=findViewById(R.id.act_coloring_info_name);
        iv_color_info_add=findViewById(R.id.act_coloring_info_add);
        tv_color_info_match=findViewById(R.id.act_coloring_info_match);
        iv_back=findViewById(R.id.act_coloring_back);
        iv_change_of_color=findViewById(R.id.act_coloring_change_of_color);
        tv_similar=findViewById(R.id.act_coloring_similar);
        tv_ai=findViewById(R.id.act_coloring_ai);
        tv_image=findViewById(R.id.act_coloring_image);
        // The info panel background must be a GradientDrawable; resetBg and resetBgData later
        // recolor it with the picked color.
        ll_list_front=findViewById(R.id.act_color_list_front_layout);
        ((GradientDrawable)rl_color_info_bg.getBackground()).setColor(Color.WHITE);

        avi=findViewById(R.id.act_color_list_front_avi);
        tv_list_front_msg=findViewById(R.id.act_color_list_front_msg);
        ll_list_front_layout=findViewById(R.id.act_color_list_front_list_layout);
        rv_list_back=findViewById(R.id.act_coloring_list_back);
        rv_list_front=findViewById(R.id.act_coloring_list_front);
        iv_front_back=findViewById(R.id.act_coloring_list_front_back);
        ll_list_similar=findViewById(R.id.act_color_list_similar_layout);
        tv_list_similar_msg=findViewById(R.id.act_color_list_similar_msg);
        rv_list_similar=findViewById(R.id.act_coloring_list_similar);
        iv_similar_back=findViewById(R.id.act_coloring_list_similar_back);

        MyClickListener listener = new MyClickListener();
        iv_delete_all.setOnClickListener(listener);
        iv_delete_arrow.setOnClickListener(listener);
        iv_back.setOnClickListener(listener);
        iv_change_of_color.setOnClickListener(listener);
        iv_color_info_add.setOnClickListener(listener);
        tv_color_info_match.setOnClickListener(listener);
        iv_front_back.setOnClickListener(listener);
        iv_similar_back.setOnClickListener(listener);
        tv_ai.setOnClickListener(listener);
        tv_similar.setOnClickListener(listener);
        tv_image.setOnClickListener(listener);
        iv_image.setOnTouchListener(new TouchListener());
        // The activity itself receives the scale callbacks; TouchListener forwards every event to
        // this detector after its own pan handling.
        scaleGestureDetector = new ScaleGestureDetector(this, this);
        // MATRIX scale type makes the view draw the bitmap through the matrix set with
        // setImageMatrix, so all fitting, panning and zooming below is done on that matrix.
        iv_image.setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void initData() {
        sqLiteUtils = SQLiteUtils.getInstance();
        //颜色信息
        rl_color_info_img.setVisibility(View.GONE);
        ((GradientDrawable)rl_color_info_bg.getBackground()).setColor(Color.WHITE);

        //底部颜色列表
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Only saved colors with save type "1" are listed here; every add or delete below reloads
        // the list with the same filter.
        List<MainListBean> contactList = sqLiteUtils.selectAllContacts("1");
        mAdapter = new ColorFindLocalListAdapter(this, contactList, this);
        rv_local_list.setLayoutManager(linearLayoutManager);
        rv_local_list.setAdapter(mAdapter);

        //图片
        Intent data = getIntent();
        photoPath = data.getStringExtra("photoPath");
        KLog.e("cbj","----photoPath------"+photoPath);
        type=data.getStringExtra("type");
        int[] screenSize = Utils.getScreenSize(ColoringActivity.this);
        mWidth=screenSize[0];
        // Image area height: screen height minus 306dp taken by the panels below the image.
        // Fitting, centering and the pan limits all use this height.
        mHeight=screenSize[1]-Utils.Dp2Px(this,306);

        // Loads the photo as a full Bitmap, bypassing Glide's memory cache, and sets it on the
        // view directly, because getColor reads pixels from it through BitmapDrawable.
        Glide.with(this)
                .asBitmap()
                .load(photoPath)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        iv_image.setImageBitmap(resource);
                        mDrawableWidth=resource.getWidth();
                        mDrawableHeight=resource.getHeight();
                        // Order matters here: the scale must be computed before moveToCenter
                        // builds the matrix with it, and getColor needs that matrix to map the
                        // sample point.
                        initImageViewSize();
                        moveToCenter();
                        if("similar".equals(type)){
                            // Opened in similar mode: samples the color under the marker as soon
                            // as the image is placed and sends the similar-color request.
                            getColor(true);
                            isFirstRequestSimilar=false;
                        }

                    }
                });
        //前后背景色返回列表
        rv_list_back.setLayoutManager(new MyLinearLayoutManager(this));
        rv_list_front.setLayoutManager(new MyLinearLayoutManager(this));
        rv_list_similar.setLayoutManager(new MyLinearLayoutManager(this));

        // The three lists are still null here; mHandler fills them from server replies and passes
        // them to setData.
        frontAdapter=new ColorFrontAndBackListAdapter(this,"前景色",frontList,this);
        backAdapter=new ColorFrontAndBackListAdapter(this,"背景色",backList,this);

        similarAdapter=new ColorSimilarListAdapter(this,"爱涂妆颜色",similarList,this);

        rv_list_front.setAdapter(frontAdapter);
        rv_list_back.setAdapter(backAdapter);
        rv_list_similar.setAdapter(similarAdapter);
        // Opened in AI mode: runs the same branch as a tap on the AI toggle, which starts the
        // delayed picture analysis.
        if("ai".equals(type)){
          tv_ai.performClick();
        }
    }
    private void getAnalysePicture() {
        try {
           // Uploads the photo for analysis; the reply comes back through success or failed with
           // this activity as the callback.
           ApiRequest.getAnalysePicture(this,photoPath,this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void localItemClick(View view, MainListBean mainListBean) {

    }

    @Override
    public void itemDelete(View view, MainListBean bean) {
        // Deletes the entry and reloads the whole saved list so the adapter matches the database.
        sqLiteUtils.deleteContacts(bean);
        mAdapter.setData(sqLiteUtils.selectAllContacts("1"));

    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to call onScale for this gesture.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        // Projected total scale after this step; getCurrentScale is the current uniform scale.
        float projectedScale = getCurrentScale() * scale;
        //先判断最大值
        if( projectedScale>=mMaxScale && scale>1.0f){
            // Shrinks the step so the total lands exactly on the limit. Example: current scale
            // 2.0, max 2.4, factor 1.5 projects 3.0, so the step becomes 2.4 / 2.0 = 1.2.
            scale=mMaxScale/getCurrentScale();
        }else if(projectedScale<=mMinScale && scale <1.0f){
            scale=mMinScale/getCurrentScale();
        }
        matrix.postScale(scale,scale,detector.getFocusX(),detector.getFocusY());
        //缩放的时候要考虑距离边缘的问题
        RectF rectf = getRectf(matrix);
        float transX=0.0f,transY=0.0f;
        // When the image is at least as tall as the area, any gap at the top or bottom is closed;
        // the bottom check runs second and wins if both edges show a gap.
        if(rectf.height()>=mHeight){
            transY=rectf. top > 0 ? -rectf. top : 0;
            transY= rectf.bottom < mHeight ? mHeight-rectf.bottom : transY;
        }
        if(rectf.width()>=mWidth){
            transX=rectf.left >0 ? -rectf.left : 0;
            transX=rectf.right<mWidth ? mWidth-rectf.right : transX;
        }
        //显示在中间的图片处理
        if(rectf.width()< mWidth){
            // Moves the image's horizontal center onto the area's center: right - width/2 is the
            // image's center x, so the shift is mWidth/2 minus that center. The vertical case
            // below does the same with the bottom.
            transX=mWidth/2f-rectf.right+rectf.width()/2;
        }
        if( rectf.height()< mHeight){
            transY=mHeight/2f-rectf.bottom+rectf.height()/2;
        }
        matrix.postTranslate(transX,transY);
        iv_image.setImageMatrix(matrix);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Reads the scale left by the gesture; if the user ended below the fit scale, scales back
        // up by mScale/scale about the area center. Example: fit 0.3, ended at 0.2, so c is 1.5.
        float scale = getCurrentScale();
        float c=mScale/scale;
        if(scale< mScale){
            matrix.postScale(c, c,mWidth/ 2f, mHeight / 2f);
            iv_image.setImageMatrix(matrix);
        }
    }

    @Override
    public void itemClick(View view, ColorFrontAndBackItemBean bean, String type,int frontPosition) {
        // Called by the front/back adapters with the list name and the tapped row index.
        initFrontAndBack(bean,type,frontPosition);
    }

    /**
     * Marks one row selected across both lists: the index only applies to the list named by type,
     * and every row of the other list is cleared. Both lists must be non-null here, since each is
     * walked by size().
     */
    private void initFrontAndBack(ColorFrontAndBackItemBean bean,String type,int frontPosition) {

        for(int i = 0;i<frontList.size();i++){
            if(type.equals("前景色")&& i==frontPosition){
                frontList.get(i).setSelected(true);
            }else {
                frontList.get(i).setSelected(false);
            }

        }
        frontAdapter.setData(frontList,"前景色");
        for(int i = 0;i<backList.size();i++){
            if(type.equals("背景色")&& i==frontPosition){
                backList.get(i).setSelected(true);
            }else {
                backList.get(i).setSelected(false);
            }

        }
        backAdapter.setData(backList,"背景色");
        // Shows the tapped color, rebuilds the color code, and builds mainListBean so the add
        // button saves this entry.
        resetBgData(bean.getRgb(),bean.getThumbnail(),
                bean.getL(),bean.getC(),bean.getH(),bean.getU(),bean.getProductName(),bean.getV());
        mColorCode=bean.getL()+","+bean.getC()+","+bean.getH()+","+bean.getU()+","+bean.getV();
        initMainListBean(bean.getPureId(),bean.getTextureId(), bean.getTextureTypeId(),bean.getProductName(), bean.getProductName(), bean.getType(),
                bean.getRgb(), 0, bean.getThumbnail(),bean.getBigImage(),bean.getU(),
                bean.getL(),
                bean.getC(),
                bean.getH()
        );

    }

    /**
     * Keeps only the body text of a successful response. Any other status, or an error while
     * reading, leaves the body empty, and the handler treats empty as a failure. UI work is handed
     * to mHandler, with the key and the body in the message.
     */
    @Override
    public void success(String apiRequestKey, Response response) throws IOException {
        String body="";
        try {
            if(response.isSuccessful()){
                body = Objects.requireNonNull(response.body()).string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        KLog.e("cbj","--------------"+body);
        // The message carries a two-slot array, key then body, which handleMessage unpacks before
        // choosing a branch.
        mHandler.obtainMessage(1,new String[]{apiRequestKey,body}).sendToTarget();
    }

    @Override
    public void failed(String apiRequestKey, IOException e) {
        KLog.e("cbj","-------error-------"+e);
        // The empty second slot keeps the array shape that handleMessage unpacks before it reaches
        // the failure branch.
        mHandler.obtainMessage(0,new String[]{apiRequestKey,""}).sendToTarget();
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and can touch
     * views. What 1 parses the response the message carries by its key; what 0 shows the failure for that
     * key.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            apiRequestKey=((String[])msg.obj)[0];
            response=((String[])msg.obj)[1];
            switch (msg.what){
                case 1:
                    // Success falls out of the switch to the parsing code below; the failure and
                    // unknown branches return before it.
                    break;
                case 0:
                    dismissDialog();
                    // Similar-color failure shows the empty-data text in place of the list;
                    // analysis failure stops the spinner and frees the images button.
                    if("keyCollectSimilar".equals(apiRequestKey)){
                        rv_list_similar.setVisibility(View.GONE);
                        tv_list_similar_msg.setText("暂无数据");
                        tv_list_similar_msg.setVisibility(View.VISIBLE);
                    }else if("keyAnalysePicture".equals(apiRequestKey)){
                        ToastUtils.showShort("图片分析失败!");
                        tv_list_front_msg.setText("图片分析失败!");
                        hideAvi();
                        canToImages=true;
                    }
                    //请求失败时不再解析上一次的响应
                    return;
                default:
                    return;
            }
            Gson gson = new Gson();
            if("keyCollectSimilar".equals(apiRequestKey)){
                if (!TextUtils.isEmpty(response)) {
                    MatchBean matchBean = gson.fromJson(response, MatchBean.class);
                    //初始化相似色数据
                    similarList = matchBean.getList();
                    // The adapter gets the sampled color's Lab and RGB together with the result
                    // rows.
                    similarAdapter.setData(similarList,"爱涂妆颜色",lab,rgbNormal);
                    if(similarList!=null&&similarList.size()>0){
                        rv_list_similar.setVisibility(View.VISIBLE);
                        tv_list_similar_msg.setVisibility(View.GONE);
                    }else {
                        rv_list_similar.setVisibility(View.GONE);
                        tv_list_similar_msg.setText("暂无数据");
                        tv_list_similar_msg.setVisibility(View.VISIBLE);
                    }
                } else {
                    rv_list_similar.setVisibility(View.GONE);
                    tv_list_similar_msg.setText("暂无数据");
                    tv_list_similar_msg.setVisibility(View.VISIBLE);
                }
            }else if("keyAnalysePicture".equals(apiRequestKey)){
                ColorFrontAndBackBean colorFrontAndBackBean;
                // Cleared before parsing so a failed or empty reply leaves the shared lists null
                // instead of holding an earlier photo's results.
                BaseApplication.backgroundList=null;
                BaseApplication.foregroundList=null;

                if (!TextUtils.isEmpty(response)) {
                    colorFrontAndBackBean = gson.fromJson(response, ColorFrontAndBackBean.class);
                    try {
                        // An errcode of 0 is the only case treated as success; any other value
                        // shows the server's errmsg if present, or a generic failure text.
                        if(colorFrontAndBackBean.getErrcode()==0){

                            frontList = colorFrontAndBackBean.getForeground();
                            backList = colorFrontAndBackBean.getBackground();
                            BaseApplication.backgroundList=backList;
                            BaseApplication.foregroundList=frontList;
                            //刷新前景色和背景色列表
                            frontAdapter.setData(frontList,"前景色");
                            backAdapter.setData(backList,"背景色");
                            if(backList!=null&&backList.size()>0){
                                // Selects the first background entry so the info panel shows a
                                // result as soon as the lists arrive.
                                initFrontAndBack(backList.get(0),"背景色",0);
                            }
                            hideAvi();
                            canToImages=true;
                            tv_list_front_msg.setVisibility(View.GONE);
                            avi.setVisibility(View.GONE);
                            ll_list_front_layout.setVisibility(View.VISIBLE);
                        }else {
                            if(!TextUtils.isEmpty(colorFrontAndBackBean.getErrmsg())){
                                ToastUtils.showShort(colorFrontAndBackBean.getErrmsg());
                            }else {
                                ToastUtils.showShort("图片分析失败!");
                            }
                            tv_list_front_msg.setText("图片分析失败!");
                            hideAvi();
                            canToImages=true;
                        }
                    } catch (Exception e) {
                        // Any exception from reading or applying the parsed result is handled like
                        // an analysis failure.
                        e.printStackTrace();
                        ToastUtils.showShort("图片分析失败!");
                        tv_list_front_msg.setText("图片分析失败!");
                        hideAvi();
                        canToImages=true;
                    }
                } else {
                    ToastUtils.showShort("图片分析失败!");
                    tv_list_front_msg.setText("图片分析失败!");
                    hideAvi();
                    canToImages=true;
                }
            }
            // Runs after both successful branches; the failure branch dismisses the loading dialog
            // before returning.
            dismissDialog();
        }
    };

    @Override
    public void itemClick(View view, MatchBean.ListBean bean) {
        // Same display steps as initFrontAndBack, but similar-color rows carry no selection state
        // to update.
        resetBgData(bean.getRgb(),bean.getThumbnail(),
                bean.getL(),bean.getC(),bean.getH(),bean.getU(),bean.getProductName(),bean.getV());
        mColorCode=bean.getL()+","+bean.getC()+","+bean.getH()+","+bean.getU()+","+bean.getV();
        initMainListBean(bean.getPureId(),bean.getTextureId(), bean.getTextureTypeId(),bean.getProductName(), bean.getProductName(), bean.getType(),
                bean.getRgb(), 0, bean.getThumbnail(),bean.getBigImage(),bean.getU(),
                bean.getL(),
                bean.getC(),
                bean.getH()
        );
    }

    @Override
    public void itemAddClick(View view, MatchBean.ListBean bean) {
        // Copies the row into a new entry with save type "1", which is the filter the local list
        // reloads with just below.
        MainListBean mainListBean = new MainListBean();
        mainListBean.setTextureId(bean.getTextureId());
        mainListBean.setTextureTypeId(bean.getTextureTypeId());
        mainListBean.setName(bean.getProductName());
        mainListBean.setPureId(bean.getPureId());
        mainListBean.setTypeId(bean.getType());
        mainListBean.setRgb(bean.getRgb());
        mainListBean.setProductName(bean.getProductName());
        mainListBean.setRelateId(0);
        mainListBean.setThumbnail(bean.getThumbnail());
        mainListBean.setBigImage(bean.getBigImage());
        mainListBean.setU(bean.getU());
        mainListBean.setSaveType("1");
        mainListBean.setL(bean.getL());
        mainListBean.setC(bean.getC());
        mainListBean.setH(bean.getH());

        Utils.addCardToLocal(this,sqLiteUtils,mainListBean);

        mAdapter.setData(sqLiteUtils.selectAllContacts("1"));
    }


    @Override
    public void confirm(View view, Dialog dialog) {
        // Removes every saved entry of type "1", reloads the now empty list, and folds the delete
        // controls away again.
        sqLiteUtils.deleteAllContact("1");
        mAdapter.setData(sqLiteUtils.selectAllContacts("1"));
        showBtnDelete();
    }

    @Override
    public void cancel(View view, Dialog dialog) {
        // Cancelling only folds the delete controls away; nothing is deleted.
        showBtnDelete();
    }

    private void getColor(boolean isAi) {
        int[] screenSize = Utils.getScreenSize(ColoringActivity.this);
        // Sample point in view pixels: half the screen width across, and half of the view height
        // less 45dp down. Inverting the image matrix maps it to bitmap pixels.
        float[] point = new float[]{screenSize[0]/2,(iv_image.getHeight()-Utils.Dp2Px(this,45))/2};
        Matrix inverseMatrix = new Matrix();
        iv_image.getImageMatrix().invert(inverseMatrix);
        // Example: with a 3000x4000 bitmap centered at scale 0.3 in a 1080-wide area, view x 540
        // maps back to bitmap x 1500, the middle column.
        inverseMatrix.mapPoints(point);
        int x = (int)point[0];
        int y = (int)point[1];

        Bitmap bitmap=((BitmapDrawable)iv_image.getDrawable()).getBitmap();
        // Clamps to the bitmap's bounds so getPixel cannot throw when the image has been moved or
        // shrunk away from the sample point.
        if(x<0){x=0;}
        else if(x >bitmap.getWidth()-1){x=bitmap.getWidth()-1;}
        if(y<0){y=0;}
        else if(y >bitmap.getHeight()-1){y=bitmap.getHeight()-1;}
        int color = bitmap.getPixel(x, y);
        KLog.e("cbj","touched color: #" + Integer.toHexString(color));
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        KLog.e("cbj", "RGB: " + red +","+ green +","+ blue);
        // Passing an empty name hides the name label; isAi decides whether a similar-color request
        // is sent as well.
        resetBg(red,green,blue,"",isAi);
    }
    private void deleteAll(){
        // The activity is both confirm and cancel listener, so the answer comes back to confirm or
        // cancel.
        DialogUtils.showDialog(this,"删除所有吗？","取消","删除",true,true,ColoringActivity.this, this);
    }
    private void showBtnDelete(){
        // Each call toggles, so the arrow both opens and closes the delete controls, and the
        // dialog handlers close them by toggling again.
        showBtnDelete=!showBtnDelete;
        if(showBtnDelete){
            iv_delete_arrow.setImageResource(R.mipmap.btn_arrow_left);
            iv_delete_all.setVisibility(View.VISIBLE);
        }else {
            iv_delete_arrow.setImageResource(R.mipmap.btn_arrow_right);
            iv_delete_all.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatServiceUtils.onResume(this);
        StatServiceUtils.onEvent(this,StatServiceUtils.PZSB);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatServiceUtils.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog and stops the spinner so neither outlives the activity.
        dismissDialog();
        hideAvi();
    }

    private void hideAvi() {
        // Hides only a visible spinner; the AI toggle shows it again while its visibility stays
        // VISIBLE.
        if(avi.getVisibility()==View.VISIBLE){
            avi.hide();
        }
    }


    private void showDialog(){
        if(loadingDialog==null){
            // Fetched lazily; dismissDialog clears the field, so the next show fetches an instance
            // again.
            loadingDialog =LoadingDialog.getInstance(ColoringActivity.this);
        }
        loadingDialog.show();
    }
    private void dismissDialog(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }
    /**
     * 触摸效果
     *
     */
    private class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // No photo placed yet: there is no matrix to pan or zoom and no bitmap to sample.
            if(matrix==null){
                return false;
            }
            // Masks out the pointer index so second-finger down and up events match the cases
            // below.
            int eventCode = event.getAction() & MotionEvent.ACTION_MASK;
            switch (eventCode) {
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture starts fresh, so the first move uses its own position as
                    // reference.
                    isFirstMoved=false;
                    downX=event.getX();
                    downY=event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:

                    nowMovingX=event.getX();
                    nowMovingY=event.getY();
                    if(!isFirstMoved){
                        isFirstMoved=true;
                        lastMovedX=nowMovingX;
                        lastMovedY=nowMovingY;
                    }
                    //平移偏移值
                    float translateX=0.0f;
                    float translateY=0.0f;
                    //平移逻辑实现
                    RectF rectf = getRectf(matrix);
                    // Finger movement since the last move event; it is applied only on axes where
                    // the sample line still crosses the image.
                    float x_between = nowMovingX - lastMovedX;
                    float y_between = nowMovingY - lastMovedY;
                    if(rectf.height()>0 && canSmoothY()){
                        translateY = y_between;
                    }
                    // Only the canSmoothX half of this test has any effect, since a mapped bitmap
                    // always has positive width.
                    if(rectf.width()>0 && canSmoothX()){
                        translateX = x_between;
                    }
                    matrix.postTranslate(translateX, translateY);
                    // Undoes the step on any axis where it pushed the image edge past the sample
                    // line, keeping some part of the image under the marker.
                    remedyXAndY(translateX, translateY);
                    lastMovedX=nowMovingX;
                    lastMovedY=nowMovingY;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // A finger joining or leaving resets the reference, so the next move measures
                    // from its own position and the image does not jump.
                    isFirstMoved=false;
                    break;
                case MotionEvent.ACTION_UP:
                    if(!showAi){
                        // Lifting a finger samples the color under the marker and requests similar
                        // colors, but only while showAi is false.
                        getColor(true);
                    }
                    break;
            }
            // Every event also goes to the scale detector, whose result is returned as this
            // listener's result.
            return scaleGestureDetector.onTouchEvent(event);
        }
    }

    /**
     * 点击事件
     *
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.act_coloring_delete_all:
                    deleteAll();
                    break;
                case R.id.act_coloring_arrow:
                    showBtnDelete();
                    break;
                case R.id.act_coloring_info_add:
                    // Saves mainListBean as last built by a sample or list tap, so a color must
                    // have been shown first; then reloads the saved list.
                    Utils.addCardToLocal(ColoringActivity.this,sqLiteUtils,mainListBean);
                    mAdapter.setData(sqLiteUtils.selectAllContacts("1"));
                    break;
                case R.id.act_coloring_info_match:
                    // Ends the page with the current color code for the match page.
                    intent.putExtra("openPageName","MatchFragment");
                    intent.putExtra("colorCode",mColorCode);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
                case R.id.act_coloring_similar:

                    tv_similar.setVisibility(View.GONE);
                    tv_ai.setVisibility(View.VISIBLE);
                    iv_change_of_color.setVisibility(View.GONE);
                    tv_image.setVisibility(View.GONE);
                    ll_list_front.setVisibility(View.GONE);
                    ll_list_similar.setVisibility(View.VISIBLE);
                    // Switches the panels to the similar list and flips showAi; the first switch
                    // also samples the marker color, and resetBg inside that call sets showAi back
                    // to false.
                    showAi=!showAi;
                    if(isFirstRequestSimilar){
                        getColor(true);
                        isFirstRequestSimilar=false;
                    }
                    break;
                case R.id.act_coloring_ai:
                    StatServiceUtils.onEvent(ColoringActivity.this,StatServiceUtils.DJAI);
                    tv_similar.setVisibility(View.VISIBLE);
                    tv_ai.setVisibility(View.GONE);
                    iv_change_of_color.setVisibility(View.VISIBLE);
                    tv_image.setVisibility(View.VISIBLE);
                    ll_list_similar.setVisibility(View.GONE);
                    ll_list_front.setVisibility(View.VISIBLE);
                    // While the spinner is visible the analysis is treated as pending, so the
                    // images button is blocked until mHandler handles the reply.
                    if(avi.getVisibility()==View.VISIBLE){
                        canToImages=false;
                        avi.show();
                    }
                    if(isFirstRequest){
                        //延时一秒再请求图片分析
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getAnalysePicture();
                                isFirstRequest=false;
                            }
                        },1000);
                    }else{
                        // Analysis already done: reselect the first background color instead of
                        // uploading again.
                        if(backList!=null&&backList.size()>0){
                            initFrontAndBack(backList.get(0),"背景色",0);
                        }
                    }
                    showAi=!showAi;
                    break;
                case R.id.act_coloring_change_of_color:
                    //跳转换色页面
                    intent.putExtra("openPageName", "ChangeColorFragment");
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
                case R.id.act_coloring_list_front_back:
                case R.id.act_coloring_list_similar_back:
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
                case R.id.act_coloring_back:
                    //返回
                    if(showAi){
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        initImageViewSize();
                        moveToCenter();
                        getColor(false);
                        tv_similar.setVisibility(View.VISIBLE);
                        tv_ai.setVisibility(View.GONE);
                        iv_change_of_color.setVisibility(View.VISIBLE);
                        tv_image.setVisibility(View.VISIBLE);
                        ll_list_front.setVisibility(View.VISIBLE);
                        ll_list_similar.setVisibility(View.GONE);
                    }
                    break;
                case R.id.act_coloring_image:
                    // Only after the analysis has finished or failed; the lists go through static
                    // fields on BaseApplication, not through the intent.
                    if(canToImages){
                        BaseApplication.backList=backList;
                        BaseApplication.foreList=frontList;
                        intent.putExtra("openPageName", "ImagesFragment");
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    break;
            }
        }
    }


    /**
     * Picks the fit scale for the area. Example: area 1080x1200 and bitmap 3000x4000 (both larger)
     * gives min(0.3, 0.36) = 0.3; a 500x400 bitmap (both smaller) gives min(3, 2.16) = 2.16. A
     * side that exactly matches the area while the other is smaller falls through to 1.0.
     */
    private void initImageViewSize() {
        float scale;
        if(mDrawableWidth>mWidth&&mDrawableHeight<mHeight){
            scale=(1.0f*mWidth)/mDrawableWidth;
        }else if(mDrawableHeight>mHeight&&mDrawableWidth<mWidth){
            scale= (1.0f*mHeight)/mDrawableHeight;
        }else if(mDrawableHeight>=mHeight&&mDrawableWidth>=mWidth){
            scale= Math.min(1.0f*mHeight/mDrawableHeight,1.0f*mWidth/mDrawableWidth);
        }else if(mDrawableHeight<mHeight&&mDrawableWidth<mWidth){
            scale=Math.min((1.0f*mHeight)/mDrawableHeight,(1.0f*mWidth)/mDrawableWidth);
        }else {
            scale=1.0f;
        }
        mScale = scale;
        // With fit 0.3 this allows zoom from 0.15 up to 2.4.
        mMaxScale=4.0f*2*scale;
        mMinScale=0.5f*scale;
        KLog.e("cbj","-------------"+mScale+"-"+mMaxScale+"-"+mMinScale);
    }


    /**
     * 移动图片
     */
    private void moveToCenter() {

        //将图片平移到中心
        float dx=(mWidth / 2f) - (mDrawableWidth / 2f);
        // Shifts the bitmap center onto the area center, then scales about that center so it stays
        // put. Example: area 1080x1200, bitmap 3000x4000, scale 0.3 gives dx -960, dy -1400 and a
        // final image rectangle from (90, 0) to (990, 1200).
        float dy=(mHeight / 2f) - (mDrawableHeight / 2f);
        // A new matrix each time, so any pan or zoom done before is dropped.
        matrix = new Matrix();
        matrix.postTranslate(dx,dy);
        matrix.postScale(mScale,mScale, mWidth / 2f, mHeight / 2f);
        iv_image.setImageMatrix(matrix);
    }

    /**
     * 获取缩放比
     */
    private float getCurrentScale(){
        float[] values=new float[9];
        matrix.getValues(values);
        // Only scale and translation are ever applied, always equal on both axes, so the x scale
        // entry is the total zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 获得图片经矩阵变换后的区域
     */
    private RectF getRectf(Matrix matrix){
        RectF rectF=new RectF();
        // Maps the bitmap's full bounds through the matrix to get where the image sits in view
        // pixels.
        rectF.set(0,0, mDrawableWidth, mDrawableHeight);
        matrix.mapRect(rectF);
        return rectF;
    }

    /**
     * 判断是否可以在x轴平移
     */
    private boolean canSmoothX(){
        RectF rectf = getRectf(matrix);
        // True only while the image spans the vertical center line, the column the sample point
        // reads.
        if(rectf.left>mWidth*0.5 || rectf.right<mWidth*0.5){
            return false;
        }
        return true;
    }

    /**
     * 判断是否可以在y轴平移
     */
    private boolean canSmoothY(){
        RectF rectf = getRectf(matrix);
        if(rectf.top>mHeight*0.5-Utils.Dp2Px(this,20) || rectf.bottom<mHeight*0.5-Utils.Dp2Px(this,20)){
            return false;
        }
        return true;
    }

    /**
     * 平移的修正
     */
    private void remedyXAndY(float x,float y) {
        // Checked after the move has been applied; an axis that left the allowed range has its
        // step reversed, and the other axis keeps its movement.
        if(!canSmoothX()){
            matrix.postTranslate(-x,0);
        }
        if(!canSmoothY()){
            matrix.postTranslate(0,-y);
        }
        iv_image.setImageMatrix(matrix);
    }
    /**
     * 重置背景信息
     */
    private void resetBg(int red, int green, int blue,String name,boolean isAi) {

        rl_color_info_img.setVisibility(View.GONE);
        ((GradientDrawable)rl_color_info_bg.getBackground()).setColor(Color.rgb(red,green,blue));
        double[] rgb=new double[3];
        rgb[0]=red;
        rgb[1]=green;
        rgb[2]=blue;
        // The converted L, C and H are truncated to ints for display, the code string and the
        // similar-color request.
        double[] lch = ColorConverterUtils.RGB2LCH(rgb);
        int l=(int)lch[0];
        int c=(int)lch[1];
        int h=(int)lch[2];
        // The u part is derived from the hue and the v part from the raw RGB; both become the last
        // two fields of the code "l,c,h,u,v".
        String u = ""+ Utils.getTFromH(h);
        Utils.setUImage(ColoringActivity.this,u, iv_color_info_image1);
        Utils.setLCHImage(ColoringActivity.this,l,c,h,iv_color_info_image2);
        Utils.setColorBoard(ColoringActivity.this,h, iv_color_info_image3);

        String v = ""+ Utils.getLRVFromR(red, green, blue);

        tv_color_info_code.setText(l+","+c+","+h+","+u+","+v);
        if(!TextUtils.isEmpty(name)){
            tv_color_info_name.setText(name);
            tv_color_info_name.setVisibility(View.VISIBLE);
        }else {
            tv_color_info_name.setVisibility(View.INVISIBLE);
        }
        mColorCode=l+","+c+","+h+","+u+","+v;
        // Sampled colors have no product data, so ids and names are zero or empty and only rgb
        // "r,g,b" and the LCH values identify the entry the add button would save.
        initMainListBean( 0,0, 0, "", "", 0,
                red+","+green+","+blue, 0, "","",u,
                ""+l,
                ""+c,
                ""+h);
        if(isAi){
            // Kept for the similar-color adapter, which receives them with the result list.
            lab=ColorConverterUtils.LCH2LAB(lch);
            rgbNormal=rgb;
            tv_similar.setVisibility(View.GONE);
            tv_ai.setVisibility(View.VISIBLE);
            iv_change_of_color.setVisibility(View.GONE);
            tv_image.setVisibility(View.GONE);
            ll_list_front.setVisibility(View.GONE);
            ll_list_similar.setVisibility(View.VISIBLE);
            // Shows the similar list, sets showAi false so further touches keep sampling, and
            // shows the loading dialog that mHandler dismisses when the reply is handled.
            showAi=false;
            showDialog();
            ApiRequest.getCollectSimilar(ColoringActivity.this,l+"",c+"",h+"",this);
        }
    }
    private void initMainListBean(int pureId,int textureId, int textureTypeId,String name, String productName, int typeId, String rgb, int relateId,
                                  String thumbnail, String bigImage, String u,
                                  String l,
                                  String c,
                                  String h) {
        mainListBean=new MainListBean();
        mainListBean.setPureId(pureId);

        mainListBean.setTextureId(textureId);
        mainListBean.setTextureTypeId(textureTypeId);
        mainListBean.setName(name);
        mainListBean.setProductName(productName);
        mainListBean.setBigImage(bigImage);
        mainListBean.setThumbnail(thumbnail);
        mainListBean.setTypeId(typeId);
        mainListBean.setRelateId(relateId);
        mainListBean.setRgb(rgb);

        mainListBean.setU(u);
        mainListBean.setL(l);
        mainListBean.setC(c);
        mainListBean.setH(h);
    }

    /**
     * 重置背景信息
     */
    private void resetBgData(String rgb,String thumbnail,String l,String c,String h,String u,String productName,String v) {
        GradientDrawable mColorDrawable = (GradientDrawable) rl_color_info_bg.getBackground();
        if(!TextUtils.isEmpty(rgb)){
            List<String> rgbList = Arrays.asList(rgb.split(","));
            // rgb must be "r,g,b" with at least three integer parts; each part goes straight to
            // parseInt.
            mColorDrawable.setColor(Color.rgb(Integer.parseInt(rgbList.get(0)),Integer.parseInt(rgbList.get(1)),Integer.parseInt(rgbList.get(2))));
            rl_color_info_img.setVisibility(View.GONE);
        }else {
            rl_color_info_img.setVisibility(View.VISIBLE);
            // No RGB means a textured product: the background becomes almost fully transparent
            // white and the rounded thumbnail is shown instead.
            mColorDrawable.setColor(Color.argb(1,255,255,255));
            Utils.setRoundAndCenterCropImage(ColoringActivity.this,thumbnail,rl_color_info_img,5);
        }
        // l, c and h must be integer strings, since parseInt throws NumberFormatException on
        // anything else, including null.
        int li=Integer.parseInt(l);
        int ci=Integer.parseInt(c);
        int hi=Integer.parseInt(h);
        Utils.setUImage(ColoringActivity.this,u, iv_color_info_image1);
        Utils.setLCHImage(ColoringActivity.this,li,ci,hi,iv_color_info_image2);
        Utils.setColorBoard(ColoringActivity.this,hi, iv_color_info_image3);

        tv_color_info_code.setText(li+","+ci+","+hi+","+u+","+v);
        if(!TextUtils.isEmpty(productName)){
            tv_color_info_name.setText(productName);
            tv_color_info_name.setVisibility(View.VISIBLE);
        }else {
            tv_color_info_name.setVisibility(View.INVISIBLE);
        }
    }
}
