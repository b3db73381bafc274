/*
 * Shows a finished design report. Text and image paths come from the launching Intent, and the
 * four plan sections (wall, furniture, embellish, carpet) come from static PlanBean fields on
 * BaseApplication. The wall plan also drives a colour-card request: the network callback stores
 * the body in the response field and posts message 1 to mHandler. mHandler parses it into a
 * CardBean and fills the card section. The save button captures the root layout as a bitmap and
 * writes it out through Utils.saveImage.
 */
package com.example.aituzhuang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.ProductDetailAdapter;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.AiPlanBean;
import com.example.aituzhuang.entity.CardBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.MyGridLayoutManager;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * Also acts as its own HttpClient.MyCallback, so the colour-card request made in getCard reports
 * back to success or failed here.
 */
public class ReportActivity extends BaseActivity implements HttpClient.MyCallback {

    /**
     * All view fields are bound once in initView and must not be used before onCreate has called
     * it.
     */
    private RelativeLayout rv_report;
    private TextView tv_back;
    private TextView tv_save;
    private TextView tv_title;
    private TextView tv_date;
    private ImageView iv_pic;
    private ImageView iv_wall;
    private TextView tv_wall_title;
    private TextView tv_wall_product_name;
    private ImageView iv_wall_img1;
    private ImageView iv_wall_img2;
    private ImageView iv_wall_img3;
    private TextView tv_wall_code;
    private TextView tv_wall_rgb;
    private ImageView iv_furniture;
    private TextView tv_furniture_title;
    private TextView tv_furniture_product_name;
    private ImageView iv_furniture_img1;
    private ImageView iv_furniture_img2;
    private ImageView iv_furniture_img3;
    private TextView tv_furniture_code;
    private TextView tv_furniture_rgb;
    private ImageView iv_embellish;
    private TextView tv_embellish_title;
    private TextView tv_embellish_product_name;
    private ImageView iv_embellish_img1;
    private ImageView iv_embellish_img2;
    private ImageView iv_embellish_img3;
    private TextView tv_embellish_code;
    private TextView tv_embellish_rgb;
    private ImageView iv_carpet;
    private TextView tv_carpet_title;
    private TextView tv_carpet_product_name;
    private ImageView iv_carpet_img1;
    private ImageView iv_carpet_img2;
    private ImageView iv_carpet_img3;
    private TextView tv_carpet_code;
    private TextView tv_carpet_rgb;
    private TextView tv_product_name;
    private TextView tv_product_des;
    private TextView tv_card_text;
    private ImageView iv_card_img;
    private RecyclerView rv_card;
    private TextView tv_card_des;
    private ImageView iv_img1;
    private ImageView iv_img2;
    private TextView tv_people;
    private TextView tv_phone;
    private ImageView iv_header;
    private TextView tv_product_description;
    //处理色卡接口返回的数据
    private Handler mHandler = new Handler(){
        // Created as a field during construction with the no-argument Handler constructor, so it
        // binds to the looper of the constructing thread (normally the main thread). That lets the
        // network callbacks hand work back to the UI. Only what == 1 is handled; message 0 from
        // failed falls through, and the card section keeps its layout defaults.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            // An empty response means the HTTP status was not successful (success stores ""), so
            // nothing is parsed.
            if (msg.what == 1){
                if (!TextUtils.isEmpty(response)){
                    CardBean cardBean = gson.fromJson(response, CardBean.class);
                    String errcode = cardBean.getErrcode();
                    if(errcode.equals("0")){
                        CardBean.ModelBean modelBean = cardBean.getModel();
                        // Page is Y divided by two, rounded up. For example, Y = 5 gives 5/2 = 2
                        // plus 1 for the odd remainder, so page 3. Y = 4 gives page 2.
                        int page = modelBean.getY()/2;
                        if ((modelBean.getY()%2)==1){
                            page = page+1;
                        }
                        tv_card_text.setText(modelBean.getTypeName() + "P" + page);
                        Utils.setRoundAndCenterCropImage(ReportActivity.this,modelBean.getImageUrl(),iv_card_img,2);
                        // The layout manager gets the card's getMaxX as its count and horizontal
                        // orientation. The adapter receives the whole CardBean to render the
                        // cells.
                        MyGridLayoutManager manager = new MyGridLayoutManager(ReportActivity.this,modelBean.getMaxX());
                        manager.setOrientation(MyGridLayoutManager.HORIZONTAL);
                        rv_card.setLayoutManager(manager);
                        ProductDetailAdapter productDetailAdapter = new ProductDetailAdapter(ReportActivity.this,cardBean);
                        rv_card.setAdapter(productDetailAdapter);
                        // Tells the user where the swatch sits: the computed page, then X as the
                        // row and Y as the column.
                        tv_card_des.setText("此色块在"+"色卡的第"+page+"页"+","+"第"+modelBean.getX()
                                +"行"+modelBean.getY()+"列");
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initListener and initData both use the view fields it
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initView();
        initListener();
        initData();
    }

    /**
     * Binds every view in activity_report to its field. act_report_layout is kept because
     * savePicture captures it.
     */
    private void initView() {
        rv_report = findViewById(R.id.act_report_layout);
        tv_back = findViewById(R.id.act_report_back);
        tv_save = findViewById(R.id.act_report_save);
        tv_title = findViewById(R.id.act_report_title);
        tv_date = findViewById(R.id.act_report_date);
        iv_pic = findViewById(R.id.act_report_pic);

        iv_wall = findViewById(R.id.act_report_wall_rgb_img);
        tv_wall_title = findViewById(R.id.act_report_wall_title);
        tv_wall_product_name = findViewById(R.id.act_report_wall_product_name);
        iv_wall_img1 = findViewById(R.id.act_report_wall_image1);
        iv_wall_img2 = findViewById(R.id.act_report_wall_image2);
        iv_wall_img3 = findViewById(R.id.act_report_wall_image3);
        tv_wall_code = findViewById(R.id.act_report_wall_code);
        tv_wall_rgb = findViewById(R.id.act_report_wall_rgb);

        iv_furniture = findViewById(R.id.act_report_furniture_rgb_img);
        tv_furniture_title = findViewById(R.id.act_report_furniture_title);
        tv_furniture_product_name = findViewById(R.id.act_report_furniture_product_name);
        iv_furniture_img1 = findViewById(R.id.act_report_furniture_image1);
        iv_furniture_img2 = findViewById(R.id.act_report_furniture_image2);
        iv_furniture_img3 = findViewById(R.id.act_report_furniture_image3);
        tv_furniture_code = findViewById(R.id.act_report_furniture_code);
        tv_furniture_rgb = findViewById(R.id.act_report_furniture_rgb);

        iv_embellish = findViewById(R.id.act_report_embellish_rgb_img);
        tv_embellish_title = findViewById(R.id.act_report_embellish_title);
        tv_embellish_product_name = findViewById(R.id.act_report_embellish_product_name);
        iv_embellish_img1 = findViewById(R.id.act_report_embellish_image1);
        iv_embellish_img2 = findViewById(R.id.act_report_embellish_image2);
        iv_embellish_img3 = findViewById(R.id.act_report_embellish_image3);
        tv_embellish_code = findViewById(R.id.act_report_embellish_code);
        tv_embellish_rgb = findViewById(R.id.act_report_embellish_rgb);

        iv_carpet = findViewById(R.id.act_report_carpet_rgb_img);
        tv_carpet_title = findViewById(R.id.act_report_carpet_title);
        tv_carpet_product_name = findViewById(R.id.act_report_carpet_product_name);
        iv_carpet_img1 = findViewById(R.id.act_report_carpet_image1);
        iv_carpet_img2 = findViewById(R.id.act_report_carpet_image2);
        iv_carpet_img3 = findViewById(R.id.act_report_carpet_image3);
        tv_carpet_code = findViewById(R.id.act_report_carpet_code);
        tv_carpet_rgb = findViewById(R.id.act_report_carpet_rgb);

        tv_product_name = findViewById(R.id.act_report_produce_name);
        tv_product_des = findViewById(R.id.act_report_produce_des);
        tv_card_text = findViewById(R.id.act_report_card_text);
        iv_card_img = findViewById(R.id.act_report_card_img);
        rv_card = findViewById(R.id.act_report_card_list);
        tv_card_des = findViewById(R.id.act_report_card_des);
        tv_product_description = findViewById(R.id.act_report_product_description);
        iv_img1 = findViewById(R.id.act_report_img1);
        iv_img2 = findViewById(R.id.act_report_img2);
        tv_people = findViewById(R.id.act_report_people);
        tv_phone = findViewById(R.id.act_report_phone);
        iv_header = findViewById(R.id.act_report_header);
    }

    /**
     * One listener instance serves both buttons and dispatches on the view id.
     */
    private void initListener() {
        MyClickListener myClickListener = new MyClickListener();
        tv_back.setOnClickListener(myClickListener);
        tv_save.setOnClickListener(myClickListener);
    }

    /**
     * Any missing extra arrives as null and is passed straight to the setters and image loader.
     */
    private void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String date = intent.getStringExtra("date");
        String people = intent.getStringExtra("people");
        String phone = intent.getStringExtra("phone");
        String productDes = intent.getStringExtra("productDes");
        String img1Path = intent.getStringExtra("img1Path");
        String img2Path = intent.getStringExtra("img2Path");
        String headerImg = intent.getStringExtra("header");
        String imageUrl = intent.getStringExtra("imageUrl");
        tv_title.setText(title);
        tv_date.setText(date);
        Utils.setRoundAndCenterCropImage(ReportActivity.this,imageUrl,iv_pic,10);

        // The four plans are read from static fields on BaseApplication rather than from the
        // Intent, so they must be set before this activity starts. Each goes through the same
        // initAiView routine with its own group of views.
        AiPlanBean.PlanBean wall = BaseApplication.wall;
        initAiView(wall,iv_wall,tv_wall_title,tv_wall_product_name,tv_wall_code,iv_wall_img1,iv_wall_img2,iv_wall_img3,tv_wall_rgb);
        AiPlanBean.PlanBean furniture = BaseApplication.furniture;
        initAiView(furniture,iv_furniture,tv_furniture_title,tv_furniture_product_name,tv_furniture_code,iv_furniture_img1,iv_furniture_img2,iv_furniture_img3,tv_furniture_rgb);
        AiPlanBean.PlanBean embellish = BaseApplication.embellish;
        initAiView(embellish,iv_embellish,tv_embellish_title,tv_embellish_product_name,tv_embellish_code,iv_embellish_img1,iv_embellish_img2,iv_embellish_img3,tv_embellish_rgb);
        AiPlanBean.PlanBean carpet = BaseApplication.carpet;
        initAiView(carpet,iv_carpet,tv_carpet_title,tv_carpet_product_name,tv_carpet_code,iv_carpet_img1,iv_carpet_img2,iv_carpet_img3,tv_carpet_rgb);

        // The product name and description in the summary both come from the wall plan only.
        tv_product_name.setText("产品名称："+wall.getSubtitle());
        tv_product_des.setText("产品描述："+wall.getIntroduction());

        tv_product_description.setText(productDes);

        Utils.setRoundAndCenterCropImage(ReportActivity.this,img1Path,iv_img1,10);
        Utils.setRoundAndCenterCropImage(ReportActivity.this,img2Path,iv_img2,10);
        tv_people.setText(people);
        tv_phone.setText(phone);
        Utils.setRoundAndCenterCropImage(ReportActivity.this,headerImg,iv_header,10);
        // Only the wall plan's colour card is requested. The result arrives asynchronously through
        // success or failed.
        getCard(wall);

    }

    //初始化四个ai界面方案
    private void initAiView(AiPlanBean.PlanBean planBean,ImageView iv_rgb_img,TextView tv_title,TextView tv_product_name,TextView tv_code,
                            ImageView iv_image1,ImageView iv_image2,ImageView iv_image3,TextView tv_rgb){
        // The swatch view's background must be a GradientDrawable, or this cast throws. Its fill
        // colour is then replaced in place.
        GradientDrawable drawable = (GradientDrawable) iv_rgb_img.getBackground();
        if (!TextUtils.isEmpty(planBean.getRgb())){
            // The RGB string is expected as comma-separated components. For example, "255,128,0"
            // gives Color.rgb(255, 128, 0). Only the first three parts are used, and each must
            // parse as an int.
            List<String> rgbStr = Arrays.asList(planBean.getRgb().split(","));
            drawable.setColor(Color.rgb(Integer.parseInt(rgbStr.get(0)),Integer.parseInt(rgbStr.get(1)),Integer.parseInt(rgbStr.get(2))));
        }else {
            // A null or empty RGB string leaves the swatch white instead of parsing.
            drawable.setColor(Color.WHITE);
        }
        tv_title.setText(planBean.getSubtitle());
        tv_product_name.setText(planBean.getProductName());
        String l = planBean.getL();
        String c = planBean.getC();
        String h = planBean.getH();
        String u = planBean.getU();
        // The code line joins l, c, h, u and v with commas, in that order. Of these, l, c and h
        // must also be integer strings, since they are parsed below.
        tv_code.setText(l+","+c+","+h+","+u+","+planBean.getV());
        // Each of the three preview images is built from different values: the first from u, the
        // second from l, c and h, the third from h alone.
        Utils.setUImage(this,u,iv_image1);
        Utils.setLCHImage(this,Integer.parseInt(l),Integer.parseInt(c) , Integer.parseInt(h) , iv_image2);
        Utils.setColorBoard(this,Integer.parseInt(h),iv_image3);
        tv_rgb.setText(planBean.getRgb());
    }


    //根据type选择哪个接口
    private void getCard(AiPlanBean.PlanBean planBean){
        // A type of "1" selects the texture card by its texture id. Every other value, including
        // null (safe because the literal is the receiver of equals), selects the pure card by its
        // pure id.
        String type = planBean.getType();
        if ("1".equals(type)){
            ApiRequest.getTextureCard(this,planBean.getTextureId(),this);
        }else {
            ApiRequest.getPureCard(this,planBean.getPureId(),this);
        }
    }


    /**
     * Holds the last response body for mHandler to read. It is written in success before the
     * message is posted, and that order is what lets handleMessage see the new value.
     */
    private String response;
    private String apiRequestKey;
    /**
     * Reads the body once into a string. A non-successful status is turned into "" so the handler
     * skips parsing, and message 1 is posted in both cases.
     */
    @Override
    public void success(String apiRequestKey, Response response) throws IOException {
        this.apiRequestKey = apiRequestKey;
        if (response.isSuccessful()){
            this.response = Objects.requireNonNull(response.body()).string();
        }else {
            this.response = "";
        }
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Transport errors only post message 0, which handleMessage does not act on, so the card
     * section stays unfilled.
     */
    @Override
    public void failed(String apiRequestKey, IOException e) {
        this.apiRequestKey = apiRequestKey;
        mHandler.sendEmptyMessage(0);
    }


    /**
     * Back closes the activity; save captures and stores the report.
     */
    private class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.act_report_back:
                    finish();
                    break;
                case R.id.act_report_save:
                    //截取报告布局并保存为图片
                    savePicture(rv_report);
                    break;
            }
        }
    }

    /**
     * Any Throwable from the capture is printed and swallowed, leaving bitmap null, which is still
     * passed to saveImage. The toast is chosen only by whether saveImage returns an empty or null
     * path.
     */
    private void savePicture(RelativeLayout rv_report) {
        Bitmap bitmap = null;
        try {
            bitmap = Utils.captureView(rv_report);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        String pathName = Utils.saveImage(this,bitmap);
        if (TextUtils.isEmpty(pathName)){
            ToastUtils.showShort("保存图片失败");
        }else {
            ToastUtils.showShort("保存图片成功");
        }
    }
}
