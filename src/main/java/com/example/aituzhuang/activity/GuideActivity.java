/*
 * Shows a launch guide as a list of eight feature tiles, each built in code with a title, image
 * and description and handed to GuideListAdapter. Tapping a tile, or the home button, opens
 * MainActivity with a page flag and closes this screen.
 */
package com.example.aituzhuang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.GuideListAdapter;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.GuideBean;
import com.example.aituzhuang.utils.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements GuideListAdapter.GuideListListener {
    private LinearLayout ll_home;
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        recyclerView = findViewById(R.id.act_guide_list);
        ll_home = findViewById(R.id.act_guide_home);
        // The home button passes -1, which lies outside the tile positions 0 to 7.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainActivity(-1);
            }
        });

        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // Index i picks the tile's contents. Indexes 0 to 6 each have their own branch and the
        // final else covers index 7, so list order matches the position later passed to itemClick.
        List<GuideBean> banners = new ArrayList<>();
        for(int i=0; i<8; i++){
            GuideBean bean = new GuideBean();
            if(i==0){
                bean.setTitle("拍照识色");
                bean.setImage(R.mipmap.guide21);
                bean.setContent("手机相机或者相册来获取照片中的颜色色值和最接近的彩漆家产品");
            }else if(i==1){
                bean.setTitle("图像分析");
                bean.setImage(R.mipmap.guide22);
                bean.setContent("可以通过人工智能AI分析出照片中的主要颜色和比例");
            }else if(i==2){
                bean.setTitle("房型换色");
                bean.setImage(R.mipmap.guide23);
                bean.setContent("直接将彩漆家产品应用在10余套餐厅、客厅、卧室的墙面、家具和线条上");
            }else if(i==3){
                bean.setTitle("吸取颜色");
                bean.setImage(R.mipmap.guide24);
                bean.setContent("使用彩漆家的吸色仪，随时随地吸取身边的颜色，转换成数据色值");
            }else if(i==4){
                bean.setTitle("云端图库");
                bean.setImage(R.mipmap.guide25);
                bean.setContent("几万张室内设计效果图的颜色搭配方案，可以直接在您的设计中");
            }else if(i==5){
                bean.setTitle("扫描色卡");
                bean.setImage(R.mipmap.guide26);
                bean.setContent("通过手机相机扫码彩漆家色卡中产品名称，查看电子色卡");
            }else if(i==6){
                bean.setTitle("AI搭配");
                bean.setImage(R.mipmap.guide27);
                bean.setContent("智能AI小爱为您提供色彩搭配服务！");
            }else {
                bean.setTitle("联系我们");
                bean.setImage(R.mipmap.guide28);
                bean.setContent("通过邮箱、电话、二维码联系我们");
            }
            banners.add(bean);
        }

        // This activity is both the context and the click listener, so taps in the adapter come
        // back to itemClick.
        GuideListAdapter bannerListAdapter = new GuideListAdapter(this, banners, this);
        recyclerView.setAdapter(bannerListAdapter);
    }

    /**
     * pageFlag is sent as a string extra: position 2 becomes "2" and the home button's -1 becomes
     * "-1". BaseApplication.openPages is set before MainActivity starts, and finish() removes the
     * guide so Back does not return to it.
     */
    private void openMainActivity(int pageFlag) {
        BaseApplication.openPages = true;
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        intent.putExtra("pageFlag", pageFlag+"");
        startActivity(intent);
        finish();
    }

    @Override
    public void itemClick(View v, GuideBean bean, int position) {
        openMainActivity(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
