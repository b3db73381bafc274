/*
 * Shows one colour taken from a detail model, lets the user step it one unit at a time in RGB or
 * LCH, and loads lists of matching or similar colours from the server. Any of these colours can be
 * saved as a local card. onCreateView must run before setData, because it finds the views and sets
 * mContext. setData then parses the colour code into lchNormal and rgbNormal, which every later
 * edit keeps in step. Match and similar requests use this fragment as their callback, and the
 * callback posts a message to mHandler. mHandler parses the stored body, rebuilds the list adapter
 * and dismisses the loading dialog that the request opened.
 */
package com.example.aituzhuang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.activity.LoginActivity;
import com.example.aituzhuang.activity.MainActivity;
import com.example.aituzhuang.adapter.MainListAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.MainDetailBean;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.entity.MatchBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.example.aituzhuang.utils.ScrollPickerView.ScrollPickerAdapter;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * Implements HttpClient.MyCallback, so the match and similar requests report back through success
 * and failed below.
 */
public class MatchFragment extends Fragment implements HttpClient.MyCallback {
    /**
     * True means rows 1 to 3 show R, G and B, and the +/- buttons edit RGB channels. False means
     * they show L, C and H, and the extra fourth layout is visible.
     */
    private boolean isRgb = true;
    /**
     * Current colour as L, C and H doubles. It stays null until setData parses a colour code.
     */
    private double[] lchNormal;
    /**
     * The same colour as R, G and B doubles. changeData recomputes one array from the other after
     * each step, so the two never drift apart.
     */
    private double[] rgbNormal;
    /**
     * Text shown in the LCH view. It starts as field 3 of the colour code and is then recomputed
     * from H after every step.
     */
    private String t;
    /**
     * Text shown in the LCH view. It starts as field 4 of the colour code and is then recomputed
     * from the RGB values after every step.
     */
    private String lrv;
    /**
     * 匹配返回的数据
     */
    private List<MatchBean.ListBean> list = new ArrayList<>();
    /**
     * 空字符串，或者选择的emotion
     */
    private String emotion;
    /**
     * 空字符串，或者选择的typeID
     */
    private String typeId;
    private Context mContext;
    private MainActivity activity;
    private MainListAdapter mainListAdapter;
    private MainListBean mainListBean;
    private SQLiteUtils sqLiteUtils;
    private MainDetailBean.ModelBean modelBean;
    /**
     * 是否显示相似色列表
     */
    private boolean showSimilar;
    private LoadingDialog loadingDialog;
    /**
     * Body of the last successful response. success writes it and mHandler reads it when handling
     * message 1.
     */
    private String response;
    /**
     * Key of the most recent finished request. setData reads it to decide whether to reload the
     * match list, the similar list, or neither while it is still null.
     */
    private String apiRequestKey;
    private MainDetailBean mainDetailBean;
    private MatchFrameListener mListener;
    private Animation slideInRight;
    private Animation slideOutRight;
    private MyAnimationListener myAnimationListener;

    private ImageView iv_color_normal;
    private ImageView iv_color_new;
    private TextView tv_info_code;
    private TextView tv_title1;
    private TextView tv_content1;
    private TextView tv_title2;
    private TextView tv_content2;
    private TextView tv_title3;
    private TextView tv_content3;
    private TextView tv_title4;
    private TextView tv_content4;
    private TextView tv_title5;
    private TextView tv_content5;
    private ImageView iv_info_image1;
    private ImageView iv_info_image2;
    private ImageView iv_info_image3;
    private LinearLayout ll_layout4;
    private ImageView iv_layout4_image1;
    private ImageView iv_layout4_image2;
    private ImageView iv_layout4_image3;
    private ImageView iv_add;
    private ImageView iv_share;
    private ImageView iv_lch_rgb;
    private ImageView iv_reduce1;
    private ImageView iv_add1;
    private ImageView iv_reduce2;
    private ImageView iv_add2;
    private ImageView iv_reduce3;
    private ImageView iv_add3;
    private ImageView iv_btn_match;
    private ImageView iv_btn_similar;
    private ImageView iv_btn_ai;
    private ImageView iv_btn_images;
    private ImageView iv_btn_close_match;
    private LinearLayout ll_match_layout;
    private ImageView iv_match_a;
    private ImageView iv_match_c;
    private ImageView iv_match_r;
    private ImageView iv_match_e;
    private ImageView iv_match_color_bord1;
    private ImageView iv_match_color_bord2;
    private ImageView iv_match_color_bord3;
    private ImageView iv_match_color_bord4;
    private TextView tv_match_all;
    private RecyclerView recyclerView;
    private RelativeLayout rl_lch_rgb_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (container == null) {
            // With no parent container no view is built. The views, the listeners and initData are
            // then all skipped, so every view field stays unassigned.
            return null;
        }
        // Passing false leaves attaching the inflated view to the fragment framework.
        View view = inflater.inflate(R.layout.fragment_match, container, false);
        iv_color_normal = view.findViewById(R.id.frame_match_color_normal);
        iv_color_new = view.findViewById(R.id.frame_match_color_new);
        tv_info_code = view.findViewById(R.id.frame_match_info_code);
        tv_title1 = view.findViewById(R.id.frame_match_title1);
        tv_content1 = view.findViewById(R.id.frame_match_content1);
        tv_title2 = view.findViewById(R.id.frame_match_title2);
        tv_content2 = view.findViewById(R.id.frame_match_content2);
        tv_title3 = view.findViewById(R.id.frame_match_title3);
        tv_content3 = view.findViewById(R.id.frame_match_content3);
        tv_title4 = view.findViewById(R.id.frame_match_title4);
        tv_content4 = view.findViewById(R.id.frame_match_content4);
        tv_title5 = view.findViewById(R.id.frame_match_title5);
        tv_content5 = view.findViewById(R.id.frame_match_content5);
        iv_info_image1 = view.findViewById(R.id.frame_match_info_image1);
        iv_info_image2 = view.findViewById(R.id.frame_match_info_image2);
        iv_info_image3 = view.findViewById(R.id.frame_match_info_image3);
        iv_add = view.findViewById(R.id.frame_match_add);
        iv_share = view.findViewById(R.id.frame_match_share);
        iv_lch_rgb = view.findViewById(R.id.frame_match_btn_lch_rgb);
        iv_reduce1 = view.findViewById(R.id.frame_match_btn_reduce1);
        iv_add1 = view.findViewById(R.id.frame_match_btn_add1);
        iv_reduce2 = view.findViewById(R.id.frame_match_btn_reduce2);
        iv_add2 = view.findViewById(R.id.frame_match_btn_add2);
        iv_reduce3 = view.findViewById(R.id.frame_match_btn_reduce3);
        iv_add3 = view.findViewById(R.id.frame_match_btn_add3);
        iv_layout4_image1 = view.findViewById(R.id.frame_match_layout4_image1);
        iv_layout4_image2 = view.findViewById(R.id.frame_match_layout4_image2);
        iv_layout4_image3 = view.findViewById(R.id.frame_match_layout4_image3);
        iv_btn_match = view.findViewById(R.id.frame_match_btn_match);
        iv_btn_similar = view.findViewById(R.id.frame_match_btn_similar);
        iv_btn_ai = view.findViewById(R.id.frame_match_btn_ai);
        iv_btn_images = view.findViewById(R.id.frame_match_btn_images);
        iv_btn_close_match = view.findViewById(R.id.frame_match_btn_close);

        rl_lch_rgb_layout = view.findViewById(R.id.frame_match_lch_rgb_layout);
        ll_layout4 = view.findViewById(R.id.frame_match_layout4);
        ll_match_layout = view.findViewById(R.id.frame_match_layout_match);
        tv_match_all = view.findViewById(R.id.frame_match_btn_all);
        iv_match_c = view.findViewById(R.id.frame_match_btn_c);
        iv_match_a = view.findViewById(R.id.frame_match_btn_a);
        iv_match_r = view.findViewById(R.id.frame_match_btn_r);
        iv_match_e = view.findViewById(R.id.frame_match_btn_e);
        iv_match_color_bord1 = view.findViewById(R.id.frame_match_btn_bord1);
        iv_match_color_bord2 = view.findViewById(R.id.frame_match_btn_bord2);
        iv_match_color_bord3 = view.findViewById(R.id.frame_match_btn_bord3);
        iv_match_color_bord4 = view.findViewById(R.id.frame_match_btn_bord4);
        recyclerView = view.findViewById(R.id.frame_match_list);

        // A single listener serves every button and tells them apart by view id in onClick.
        MyClickListener clickListener = new MyClickListener();
        iv_lch_rgb.setOnClickListener(clickListener);
        iv_add.setOnClickListener(clickListener);
        iv_share.setOnClickListener(clickListener);
        iv_add1.setOnClickListener(clickListener);
        iv_reduce1.setOnClickListener(clickListener);
        iv_add2.setOnClickListener(clickListener);
        iv_reduce2.setOnClickListener(clickListener);
        iv_add3.setOnClickListener(clickListener);
        iv_reduce3.setOnClickListener(clickListener);

        iv_btn_match.setOnClickListener(clickListener);
        iv_btn_similar.setOnClickListener(clickListener);
        iv_btn_ai.setOnClickListener(clickListener);
        iv_btn_images.setOnClickListener(clickListener);
        iv_btn_close_match.setOnClickListener(clickListener);

        tv_match_all.setOnClickListener(clickListener);
        iv_match_c.setOnClickListener(clickListener);
        iv_match_a.setOnClickListener(clickListener);//A
        iv_match_e.setOnClickListener(clickListener);//E
        iv_match_r.setOnClickListener(clickListener);
        iv_match_color_bord1.setOnClickListener(clickListener);
        iv_match_color_bord2.setOnClickListener(clickListener);
        iv_match_color_bord3.setOnClickListener(clickListener);
        iv_match_color_bord4.setOnClickListener(clickListener);

        // Runs after the views are looked up, because it sets the layout manager on recyclerView.
        initData();
        return view;
    }

    private void initData() {
        // Every later request, image helper and unit conversion uses this context.
        mContext = getContext();
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(mContext);
        }
        myAnimationListener = new MyAnimationListener();
        // Both animations are loaded once and reused for every show and hide. MyAnimationListener
        // uses identity checks against these two objects to decide visibility.
        slideInRight = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Entry point for showing a colour. activity, adapter and bean are stored even when bean or
     * its model is null, and the method then returns without touching the views. The views are
     * only updated when the colour code is non-empty and contains a comma.
     */
    public void setData(MainActivity activity, MainListAdapter mainAdapter, MainDetailBean bean) {
        this.activity = activity;
        this.mainListAdapter = mainAdapter;
        this.mainDetailBean = bean;

        String colorCode;//颜色代码: L,C,H,T,LRV
        if (bean == null || bean.getModel() == null) {
            return;
        }
        modelBean = bean.getModel();
        colorCode = modelBean.getColorCode();
        if (!TextUtils.isEmpty(colorCode)) {
            if (colorCode.contains(",")) {
                // Needs at least five comma-separated fields. Fields 0 to 2 go through both
                // Integer.parseInt and Double.parseDouble, so they must be whole-number text, for
                // example "62,35,210". Fields 3 and 4 are kept as text.
                List<String> list = Arrays.asList(colorCode.split(","));
                Utils.setUImage(mContext, list.get(3), iv_info_image1);
                Utils.setLCHImage(mContext, Integer.parseInt(list.get(0)), Integer.parseInt(list.get(1)),
                        Integer.parseInt(list.get(2)), iv_info_image2);
                Utils.setColorBoard(mContext, Integer.parseInt(list.get(2)), iv_info_image3);
                tv_info_code.setText(colorCode);
                lchNormal = new double[3];
                lchNormal[0] = Double.parseDouble(list.get(0));
                lchNormal[1] = Double.parseDouble(list.get(1));
                lchNormal[2] = Double.parseDouble(list.get(2));
                t = "" + list.get(3);
                lrv = "" + list.get(4);
                // RGB is derived from the parsed LCH. Only iv_color_normal gets this original
                // colour here, and later edits repaint iv_color_new instead.
                rgbNormal = ColorConverterUtils.LCH2RGB(lchNormal);
                GradientDrawable myGrad = (GradientDrawable) iv_color_normal.getBackground();
                myGrad.setColor(Color.rgb((int) rgbNormal[0], (int) rgbNormal[1], (int) rgbNormal[2]));
                // isRgb is forced to true so that the simulated click below always flips the panel
                // to LCH mode, showing the fourth layout and repainting through refreshLchOrRgb.
                isRgb = true;
                iv_lch_rgb.performClick();
                // Collapses the match panel, hides the list and clears both filters, so each new
                // colour starts unfiltered.
                closeMatchView();
                recyclerView.setVisibility(View.GONE);
                showSimilar = false;
                emotion = "";
                typeId = "";
                resetBordBg();
                resetBtnBg();
                // resetBtnBg gives the All button its unselected style, and these two lines then
                // mark it selected to match the cleared emotion.
                tv_match_all.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_match_all.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                // Reloads whichever list type last returned a response, now for the new colour.
                // Before any response has come back, apiRequestKey is null and nothing is
                // requested.
                if ("keyCollectMatch".equals(apiRequestKey)) {
                    getCollectMatch();
                } else if ("keyCollectSimilar".equals(apiRequestKey)) {
                    getCollectSimilar();
                }
            }
        }
    }

    /**
     * Reverses the layout changes made by the match button. The new-colour swatch goes back from
     * 90dp to 45dp, the RGB/LCH panel and the similar, AI and images buttons reappear, and the
     * close button is hidden.
     */
    private void closeMatchView() {
        RelativeLayout.LayoutParams color_new_params = (RelativeLayout.LayoutParams) iv_color_new.
                getLayoutParams();
        color_new_params.height = Utils.Dp2Px(mContext, 45);
        iv_color_new.setLayoutParams(color_new_params);
        ll_match_layout.setVisibility(View.GONE);
        rl_lch_rgb_layout.setVisibility(View.VISIBLE);
        iv_btn_similar.setVisibility(View.VISIBLE);
        iv_btn_ai.setVisibility(View.VISIBLE);
        iv_btn_images.setVisibility(View.VISIBLE);
        iv_btn_close_match.setVisibility(View.GONE);
    }

    /**
     * Puts all five emotion buttons back to their unselected look. Callers then highlight the one
     * that was tapped.
     */
    private void resetBtnBg() {
        tv_match_all.setTextColor(getResources().getColor(R.color.colorGold));
        tv_match_all.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        iv_match_c.setImageResource(R.mipmap.btn_c_normal);
        iv_match_a.setImageResource(R.mipmap.btn_a_normal);
        iv_match_r.setImageResource(R.mipmap.btn_r_normal);
        iv_match_e.setImageResource(R.mipmap.btn_e_normal);
    }

    /**
     * Toggles a board filter and reloads matches. Users who are not logged in are sent to
     * LoginActivity with no other change. A fast repeat click is ignored.
     */
    private void bordClick(String spuPriceCodes, ImageView imageView, int selected) {
        if (!isLogin()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (Utils.isFastClick()) {
            return;
        }
        resetBordBg();
        // Tapping the board that is already selected clears the filter. For example, tapping board
        // 2 sets typeId to "1", and tapping it again resets typeId to "" with every icon
        // unselected.
        if (spuPriceCodes.equals(typeId)) {
            typeId = "";
        } else {
            typeId = spuPriceCodes;
            imageView.setImageResource(selected);
        }
        getCollectMatch();
    }

    /**
     * Logged in means a non-empty memberId is stored in the shared preferences wrapper.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(BaseApplication.spUtils.getString("memberId"));
    }

    /**
     * Puts all four board icons back to unselected. bordClick then highlights at most one.
     */
    private void resetBordBg() {
        iv_match_color_bord1.setImageResource(R.mipmap.icon_xls_normal);
        iv_match_color_bord2.setImageResource(R.mipmap.icon_dbs_normal);
        iv_match_color_bord3.setImageResource(R.mipmap.icon_jcdb_normal);
        iv_match_color_bord4.setImageResource(R.mipmap.icon_sys_normal);
    }

    private void getCollectMatch() {
        // dismissDialog nulls loadingDialog after each response, so the instance is fetched again
        // here before every request.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(mContext);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // L, C and H are truncated to whole numbers, so 62.8 is sent as "62". typeId and emotion
        // are sent as they stand, "" when no filter is chosen, and "1,2" is the same on every
        // call.
        ApiRequest.getCollectMatch(mContext, "" + (int) lchNormal[0],
                "" + (int) lchNormal[1], "" + (int) lchNormal[2], typeId, emotion, "1,2", this);
    }

    /**
     * Requests similar colours for the current LCH. Unlike getCollectMatch, it sends no board or
     * emotion filter.
     */
    private void getCollectSimilar() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(mContext);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ApiRequest.getCollectSimilar(mContext, "" + (int) lchNormal[0],
                "" + (int) lchNormal[1], "" + (int) lchNormal[2], this);
    }

    private void refreshLchOrRgb() {
        // Always repaints the edited swatch from rgbNormal, whichever mode is shown.
        GradientDrawable myGrad = (GradientDrawable) iv_color_new.getBackground();
        myGrad.setColor(Color.rgb((int) rgbNormal[0], (int) rgbNormal[1], (int) rgbNormal[2]));
        // LCH mode also fills rows 4 and 5 with t and lrv and redraws the three indicator images
        // from the current values.
        if (!isRgb) {
            tv_title1.setText("L:");
            tv_content1.setText("" + (int) lchNormal[0]);
            tv_title2.setText("C:");
            tv_content2.setText("" + (int) lchNormal[1]);
            tv_title3.setText("H:");
            tv_content3.setText("" + (int) lchNormal[2]);
            tv_content4.setText(t);
            tv_content5.setText(lrv);
            Utils.setUImage(mContext, t, iv_layout4_image1);
            Utils.setLCHImage(mContext, (int) lchNormal[0], (int) lchNormal[1], (int) lchNormal[2],
                    iv_layout4_image2);
            Utils.setColorBoard(mContext, (int) lchNormal[2], iv_layout4_image3);
        } else {
            // RGB mode rewrites only rows 1 to 3 and leaves rows 4 and 5 as they were.
            tv_title1.setText("R:");
            tv_content1.setText("" + (int) rgbNormal[0]);
            tv_title2.setText("G:");
            tv_content2.setText("" + (int) rgbNormal[1]);
            tv_title3.setText("B:");
            tv_content3.setText("" + (int) rgbNormal[2]);
        }
    }

    /**
     * location picks the channel (0, 1 or 2) and add is +1 or -1. An out-of-range step is dropped,
     * but t, lrv and the display are still refreshed.
     */
    private void changeData(int location, int add) {
        if (isRgb) {
            // In RGB mode each channel stays within 0 to 255, and LCH is recomputed from the new
            // RGB. For example, R at 255 with add +1 gives 256 and is ignored.
            if (rgbNormal[location] + add >= 0.0 && rgbNormal[location] + add <= 255.0) {
                rgbNormal[location] += add;
                lchNormal = ColorConverterUtils.RGB2LCH(rgbNormal);
            }
        } else {
            // L and C stay within 0 to 99. For example, L at 99 with add +1 would reach 100, so it
            // is left unchanged.
            if (location == 0 || location == 1) {
                if (lchNormal[location] + add >= 0.0 && lchNormal[location] + add <= 99.0) {
                    lchNormal[location] += add;
                    rgbNormal = ColorConverterUtils.LCH2RGB(lchNormal);
                }
            } else {
                // H has only a lower bound here, so pressing add keeps increasing it past any
                // upper value.
                if (lchNormal[location] + add >= 0.0) {
                    lchNormal[location] += add;
                    rgbNormal = ColorConverterUtils.LCH2RGB(lchNormal);
                }
            }
        }
        // Both values are derived again from the current colour on every call, so they follow RGB
        // edits as well as LCH edits.
        t = "" + Utils.getTFromH((int) lchNormal[2]);
        lrv = "" + Utils.getLRVFromR((int) rgbNormal[0], (int) rgbNormal[1], (int) rgbNormal[2]);
        refreshLchOrRgb();
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.frame_match_btn_lch_rgb:
                    // Flips between the RGB and LCH views. setData relies on this branch through
                    // performClick, so both branches must keep updating the icon, the fourth
                    // layout and isRgb together.
                    if (isRgb) {
                        ll_layout4.setVisibility(View.VISIBLE);
                        iv_lch_rgb.setImageResource(R.mipmap.lch);
                        isRgb = false;
                    } else {
                        ll_layout4.setVisibility(View.GONE);
                        iv_lch_rgb.setImageResource(R.mipmap.rgb);
                        isRgb = true;
                    }
                    refreshLchOrRgb();
                    break;
                case R.id.frame_match_btn_reduce1:
                    changeData(0, -1);
                    break;
                case R.id.frame_match_btn_add1:
                    changeData(0, 1);
                    break;
                case R.id.frame_match_btn_reduce2:
                    changeData(1, -1);
                    break;
                case R.id.frame_match_btn_add2:
                    changeData(1, 1);
                    break;
                case R.id.frame_match_btn_reduce3:
                    changeData(2, -1);
                    break;
                case R.id.frame_match_btn_add3:
                    changeData(2, 1);
                    break;
                case R.id.frame_match_add:
                    // Builds a card from the edited colour alone. It has zero ids and empty names
                    // and images, so it is identified only by its colour values.
                    mainListBean = new MainListBean();
                    mainListBean.setPureId(0);
                    mainListBean.setTypeId(0);
                    mainListBean.setTextureId(0);
                    mainListBean.setTextureTypeId(0);
                    mainListBean.setName("");
                    mainListBean.setProductName("");
                    mainListBean.setBigImage("");
                    mainListBean.setThumbnail("");
                    // Channels are truncated when joined. For example, {200.7, 10.2, 5.9} is
                    // stored as "200,10,5".
                    mainListBean.setRgb((int) rgbNormal[0] + "," + (int) rgbNormal[1] + "," +
                            (int) rgbNormal[2]);
                    mainListBean.setRelateId(0);
                    mainListBean.setU(t);
                    mainListBean.setL("" + (int) lchNormal[0]);
                    mainListBean.setC("" + (int) lchNormal[1]);
                    mainListBean.setH("" + (int) lchNormal[2]);
                    addLocalCard();
                    break;
                case R.id.frame_match_share:
                    // Re-parses the model's colour code and replaces the edited LCH, RGB, t and
                    // lrv with it, which undoes every step. The view mode is kept and
                    // iv_color_normal is not repainted.
                    if (modelBean == null || TextUtils.isEmpty(modelBean.getColorCode())) {
                        return;
                    }
                    if (modelBean.getColorCode().contains(",")) {
                        List<String> list = Arrays.asList(modelBean.getColorCode().split(","));
                        lchNormal = new double[3];
                        lchNormal[0] = Double.parseDouble(list.get(0));
                        lchNormal[1] = Double.parseDouble(list.get(1));
                        lchNormal[2] = Double.parseDouble(list.get(2));
                        t = "" + list.get(3);
                        lrv = "" + list.get(4);
                        rgbNormal = ColorConverterUtils.LCH2RGB(lchNormal);
                        refreshLchOrRgb();
                    }
                    break;
                case R.id.frame_match_btn_match:
                    // Opens the match panel. The new swatch grows to 90dp, the similar, AI and
                    // images buttons and the RGB/LCH panel are hidden, and close is shown. The
                    // list then slides in while the request runs.
                    RelativeLayout.LayoutParams color_new_params = (RelativeLayout.LayoutParams) iv_color_new.
                            getLayoutParams();
                    color_new_params.height = Utils.Dp2Px(mContext, 90);
                    iv_color_new.setLayoutParams(color_new_params);
                    iv_btn_similar.setVisibility(View.GONE);
                    iv_btn_ai.setVisibility(View.GONE);
                    iv_btn_images.setVisibility(View.GONE);
                    iv_btn_close_match.setVisibility(View.VISIBLE);
                    rl_lch_rgb_layout.setVisibility(View.GONE);
                    ll_match_layout.setVisibility(View.VISIBLE);
                    showSimilar = false;
                    getCollectMatch();

                    recyclerView.startAnimation(slideInRight);
                    slideInRight.setAnimationListener(myAnimationListener);
                    break;
                case R.id.frame_match_btn_similar:
                    // showSimilar records whether the similar list is open. The first tap fetches
                    // it and slides it in, and the second tap slides it out without a request.
                    if (showSimilar == false) {
                        getCollectSimilar();
                        recyclerView.startAnimation(slideInRight);
                        slideInRight.setAnimationListener(myAnimationListener);
                        showSimilar = true;
                    } else {
                        recyclerView.startAnimation(slideOutRight);
                        slideOutRight.setAnimationListener(myAnimationListener);
                        showSimilar = false;
                    }
                    break;
                case R.id.frame_match_btn_ai:
                    DialogUtils.showDevelopToast(mContext);
                    break;
                case R.id.frame_match_btn_images:
                    DialogUtils.showDevelopToast(mContext);
                    break;
                case R.id.frame_match_btn_close:
                    // Restores the default layout and slides the list out. Its visibility is set
                    // to GONE by MyAnimationListener when the animation ends.
                    closeMatchView();
                    recyclerView.startAnimation(slideOutRight);
                    slideOutRight.setAnimationListener(myAnimationListener);
                    break;
                case R.id.frame_match_btn_c:
                    // Each emotion button sets its own code: C gives "D", A gives "P", E gives "A"
                    // and R gives "DA". It then highlights only itself and reloads matches. Taps
                    // that come too fast are ignored.
                    if (!Utils.isFastClick()) {
                        emotion = "D";
                        resetBtnBg();
                        iv_match_c.setImageResource(R.mipmap.btn_c_selected);
                        getCollectMatch();
                    }
                    break;
                case R.id.frame_match_btn_a:
                    if (!Utils.isFastClick()) {
                        emotion = "P";
                        resetBtnBg();
                        iv_match_a.setImageResource(R.mipmap.btn_a_selected);
                        getCollectMatch();
                    }
                    break;
                case R.id.frame_match_btn_e:
                    if (!Utils.isFastClick()) {
                        emotion = "A";
                        resetBtnBg();
                        iv_match_e.setImageResource(R.mipmap.btn_e_selected);
                        getCollectMatch();
                    }
                    break;
                case R.id.frame_match_btn_r:
                    if (!Utils.isFastClick()) {
                        emotion = "DA";
                        resetBtnBg();
                        iv_match_r.setImageResource(R.mipmap.btn_r_selected);
                        getCollectMatch();
                    }
                    break;
                case R.id.frame_match_btn_all:
                    // An empty emotion means no emotion filter. The All button is styled as
                    // selected again after the reset.
                    if (!Utils.isFastClick()) {
                        emotion = "";
                        resetBtnBg();
                        tv_match_all.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tv_match_all.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                        getCollectMatch();
                    }
                    break;
                case R.id.frame_match_btn_bord1:
                    // The four boards pass typeId "0" to "3" along with their selected icons.
                    bordClick("0", iv_match_color_bord1, R.mipmap.icon_xls_selected);
                    break;
                case R.id.frame_match_btn_bord2:
                    bordClick("1", iv_match_color_bord2, R.mipmap.icon_dbs_selected);
                    break;
                case R.id.frame_match_btn_bord3:
                    bordClick("2", iv_match_color_bord3, R.mipmap.icon_jcdb_selected);
                    break;
                case R.id.frame_match_btn_bord4:
                    bordClick("3", iv_match_color_bord4, R.mipmap.icon_sys_selected);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores mainListBean as a card, then reloads every row of type "1" and pushes that list to
     * both the adapter and the activity. activity and mainListAdapter come from setData, so
     * setData must have run before any card is added.
     */
    private void addLocalCard() {
        sqLiteUtils = SQLiteUtils.getInstance();
        Utils.addCardToLocal(mContext, sqLiteUtils, mainListBean);
        List<MainListBean> all = sqLiteUtils.selectAllContacts("1");
        mainListAdapter.setData(all);
        activity.initUiCard(all);
    }

    /**
     * The body is read to a string here and kept in a field, because mHandler parses it later when
     * handling message 1. A non-2xx reply only closes the loading dialog.
     */
    @Override
    public void success(String key, Response response) throws IOException {
        // Recorded for both successful and failed HTTP replies, so setData can later repeat the
        // same kind of request.
        apiRequestKey = key;
        if (response.isSuccessful()) {
            this.response = Objects.requireNonNull(response.body()).string();
            mHandler.sendEmptyMessage(1);
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void failed(String key, IOException e) {
        // A network failure closes the loading dialog only. The list and apiRequestKey keep their
        // previous state.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Message 0 only dismisses the dialog. Message 1 parses response and replaces the list and its
     * adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            switch (msg.what) {
                case 0:
                    dismissDialog();
                    break;
                case 1:
                    // The shared list is cleared and refilled, not replaced, because the adapter
                    // built below holds this same list.
                    MatchBean bean = gson.fromJson(response, MatchBean.class);
                    list.clear();
                    list.addAll(bean.getList());
                    // A new adapter is built for every response. Every row is made visible, and
                    // the selected offset is set to 0.
                    ScrollPickerAdapter adapter = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<MatchBean.ListBean>(mContext)
                            .setDataList(list)
                            .selectedItemOffset(0)//0为居中
                            .visibleItemNumber(list.size())//可见item为列表全部
                            .setDivideLineColor("#E5E5E5")
                            .setOnClickListener(new ScrollPickerAdapter.OnClickListener() {

                                @Override
                                public void onSelectedItemClicked(View v) {
                                }

                                @Override
                                public void onItemAddClicked(MatchBean.ListBean listBean) {
                                    //点击item加号
                                    mainListBean = new MainListBean();
                                    mainListBean.setPureId(listBean.getPureId());
                                    mainListBean.setTypeId(listBean.getType());
                                    mainListBean.setTextureId(listBean.getTextureId());
                                    mainListBean.setTextureTypeId(listBean.getTextureTypeId());
                                    mainListBean.setName(listBean.getProductName());
                                    mainListBean.setProductName(listBean.getProductName());
                                    mainListBean.setBigImage(listBean.getBigImage());
                                    mainListBean.setThumbnail(listBean.getThumbnail());
                                    mainListBean.setRgb(listBean.getRgb());
                                    mainListBean.setRelateId(0);
                                    mainListBean.setU(listBean.getU());
                                    mainListBean.setL(listBean.getL());
                                    mainListBean.setC(listBean.getC());
                                    mainListBean.setH(listBean.getH());
                                    addLocalCard();
                                }
                            })
                            .build();
                    recyclerView.setAdapter(adapter);
                    dismissDialog();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period of this page is reported as one
        // page view.
        StatServiceUtils.onPageStart(mContext, "MatchPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatServiceUtils.onPageEnd(mContext, "MatchPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing so that it does not outlive the fragment.
        dismissDialog();
    }

    /**
     * Setting the field to null after dismissing makes the next request fetch a dialog instance
     * again.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * One listener is shared by both animations. The list is made visible when the slide-in starts
     * and hidden when the slide-out ends, so it shows for the whole of each animation.
     */
    private class MyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            if (slideInRight.equals(animation)) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (slideOutRight.equals(animation)) {
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public interface MatchFrameListener {
        public void addToLoacl();
    }
}
