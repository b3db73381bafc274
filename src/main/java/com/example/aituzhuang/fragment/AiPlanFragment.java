/*
 * Shows a four-column grid of AI-matched plans for one object or room type and one set of color
 * parameters, and lets the user adjust the color series and the feel before asking for results
 * again. resetData stores the request parameters, syncs the header and the adjust panel, clears
 * the adjustment history and calls queryAiMatch. The HttpClient callback reads the body on its own
 * thread and posts to mHandler, which parses it with Gson and refills the list shared with the
 * adapter. In the adjust panel, palette and mood taps change only the pending seriesSelected and
 * feelSelected values and append steps to listAction, which the previous and next buttons walk
 * through via actionCurrentPosition. Confirm copies the pending values into series and feel and
 * queries again, while back restores them; views must be bound by onCreateView before resetData
 * runs.
 */
package com.example.aituzhuang.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.AiPlanListAdapter;
import com.example.aituzhuang.entity.AiPlanActionBean;
import com.example.aituzhuang.entity.AiPlanBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.MyView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * AI方案制定Fragment
 *
 */

public class AiPlanFragment extends Fragment implements AiPlanListAdapter.PlanClickListener,
        MyView.PaletteClickListener, HttpClient.MyCallback {

    private View mainBack;
    /**
     * Host's home view; the fragment's own home button forwards its click here with performClick.
     */
    private View mainHome;

    private AiPlanClickListener aiPlanClickListener;

    //请求参数
    private String type;
    /**
     * lightness, chroma and hue are set only by resetData and go unchanged into the match request
     * and the detail callback.
     */
    private String lightness;
    private String chroma;
    private String hue;
    /**
     * series and feel are the applied values sent with the request; they change only in resetData
     * or when the adjust panel is confirmed.
     */
    private String series; //色系
    private String feel; //感觉
    //用于保存 调整参数页面的选中状态
    private String seriesSelected;
    private String feelSelected;

    //响应信息
    private String response;
    private String apiRequestKey;

    /**
     * History of adjustment steps; every bean's id equals its index because actionChange only ever
     * appends at the current size.
     */
    private List<AiPlanActionBean> listAction = new ArrayList<>();
    //现在的步骤 position
    private int actionCurrentPosition = -1;
    /**
     * Same list object as the adapter holds, so the handler refills it in place and only notifies;
     * it is also handed to the host for the detail page.
     */
    private List<AiPlanBean.ListBean> list = new ArrayList<>();
    private AiPlanListAdapter mAdapter;

    private LinearLayout ll_type_layout; //方案类型 点击
    private TextView tv_type; //方案类型
    /**
     * Drop-down of type choices, toggled by ll_type_layout and hidden again after a choice.
     */
    private RelativeLayout rl_room_type; //展开的类型选择
    private TextView tv_furniture;
    private TextView tv_wall;
    private TextView tv_living_room;
    private TextView tv_restaurant;
    private TextView tv_bedchamber;

    /**
     * Header circles for the color series; initColorPalette and showBigView keep at most one of
     * the eight visible.
     */
    private LinearLayout ll_circle_color_layout;
    private ImageView iv_circle1;
    private ImageView iv_circle2;
    private ImageView iv_circle3;
    private ImageView iv_circle4;
    private ImageView iv_circle5;
    private ImageView iv_circle6;
    private ImageView iv_circle7;
    private ImageView iv_circle8;

    private LinearLayout ll_feeling_layout; //感觉
    private ImageView iv_feeling_mood; //感觉图片

    private LinearLayout ll_home; //home
    private RecyclerView rv_plan_list;
    private TextView tv_adjust; //调整参数

    //放大的原心情
    private ImageView iv_mood1_big;
    private ImageView iv_mood2_big;
    private ImageView iv_mood3_big;
    private ImageView iv_mood4_big;
    private ImageView iv_mood5_big;
    private ImageView iv_mood6_big;
    private ImageView iv_mood7_big;
    private ImageView iv_mood8_big;

    //调整参数
    private RelativeLayout rl_adjust_layout;
    //mood
    private ImageView iv_mood1;
    private ImageView iv_mood2;
    private ImageView iv_mood3;
    private ImageView iv_mood4;
    private ImageView iv_mood5;
    private ImageView iv_mood6;
    private ImageView iv_mood7;
    private ImageView iv_mood8;
    //色板
    //调色板子indexView  一小圆点
    private ImageView iv_palette_small1;
    private ImageView iv_palette_small2;
    private ImageView iv_palette_small3;
    private ImageView iv_palette_small4;
    private ImageView iv_palette_small5;
    private ImageView iv_palette_small6;
    private ImageView iv_palette_small7;
    //调色板的大view
    private ImageView iv_palette_big1;
    private ImageView iv_palette_big2;
    private ImageView iv_palette_big3;
    private ImageView iv_palette_big4;
    private ImageView iv_palette_big5;
    private ImageView iv_palette_big6;
    private ImageView iv_palette_big7;

    /**
     * Custom palette view that reports taps as positions 1 to 8 through paletteClick once
     * setData(this) has run.
     */
    private MyView myView; //调色板
    private ImageView iv_palette_small8;
    private ImageView iv_palette_big8;

    private ImageView iv_back;
    private ImageView iv_pre;
    private ImageView iv_next;
    private ImageView iv_confirm;

    /**
     * Loading overlay shown by queryAiMatch and hidden by the handler on both success and failure.
     */
    private LinearLayout ll_loading;

    /**
     * 此构造方法必须有
     */
    public AiPlanFragment() {}

    /**
     * Only this constructor sets the host views and listener. With the no-arg constructor they
     * stay null, which itemClick checks for the listener, and onCreateView takes mainHome from
     * the host activity.
     */
    public AiPlanFragment(View mainBack, View mainHome, AiPlanClickListener aiPlanClickListener) {
        this.mainBack = mainBack;
        this.mainHome = mainHome;
        this.aiPlanClickListener = aiPlanClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container nothing is inflated and no view fields are bound, so the init steps
        // below never run.
        if (null == container) return null;

        View v = inflater.inflate(R.layout.fragment_ai_plan, container, false);
        // Re-created by the system through the no-arg constructor: the host's home button is
        // fetched from the host activity.
        if (mainHome == null) {
            mainHome = requireActivity().findViewById(R.id.activity_header_home);
        }

        // initViews must come first because initListener and initData use the fields it fills.
        initViews(v);

        initListener();

        initData();

        return v;
    }

    /**
     * Binds every view field from fragment_ai_plan; the adjust panel and the loading overlay share
     * this one layout.
     */
    private void initViews(View v) {
        ll_type_layout = v.findViewById(R.id.header_ai_room_type_layout);
        tv_type = v.findViewById(R.id.header_ai_room_type);
        rl_room_type = v.findViewById(R.id.activity_ai_plan_room_type);
        tv_furniture = v.findViewById(R.id.header_ai_room_type_furniture);
        tv_wall = v.findViewById(R.id.header_ai_room_type_wall);
        tv_living_room = v.findViewById(R.id.header_ai_room_type_living_room);
        tv_restaurant = v.findViewById(R.id.header_ai_room_type_restaurant);
        tv_bedchamber = v.findViewById(R.id.header_ai_room_type_bedchamber);

        ll_circle_color_layout = v.findViewById(R.id.header_ai_circle_color_layout);
        iv_circle1 = v.findViewById(R.id.header_ai_color_circle1);
        iv_circle2 = v.findViewById(R.id.header_ai_color_circle2);
        iv_circle3 = v.findViewById(R.id.header_ai_color_circle3);
        iv_circle4 = v.findViewById(R.id.header_ai_color_circle4);
        iv_circle5 = v.findViewById(R.id.header_ai_color_circle5);
        iv_circle6 = v.findViewById(R.id.header_ai_color_circle6);
        iv_circle7 = v.findViewById(R.id.header_ai_color_circle7);
        iv_circle8 = v.findViewById(R.id.header_ai_color_circle8);

        ll_feeling_layout = v.findViewById(R.id.header_ai_feeling_layout);
        iv_feeling_mood = v.findViewById(R.id.header_ai_feeling_mood_img);

        ll_home = v.findViewById(R.id.header_ai_home);
        rv_plan_list = v.findViewById(R.id.act_ai_plan_list);
        tv_adjust = v.findViewById(R.id.act_ai_plan_adjust);

        rl_adjust_layout = v.findViewById(R.id.act_ai_plan_adjust_layout);
        iv_mood1 = v.findViewById(R.id.act_ai_plan_mood1);
        iv_mood2 = v.findViewById(R.id.act_ai_plan_mood2);
        iv_mood3 = v.findViewById(R.id.act_ai_plan_mood3);
        iv_mood4 = v.findViewById(R.id.act_ai_plan_mood4);
        iv_mood5 = v.findViewById(R.id.act_ai_plan_mood5);
        iv_mood6 = v.findViewById(R.id.act_ai_plan_mood6);
        iv_mood7 = v.findViewById(R.id.act_ai_plan_mood7);
        iv_mood8 = v.findViewById(R.id.act_ai_plan_mood8);
        iv_mood1_big = v.findViewById(R.id.act_ai_plan_mood1_big);
        iv_mood2_big = v.findViewById(R.id.act_ai_plan_mood2_big);
        iv_mood3_big = v.findViewById(R.id.act_ai_plan_mood3_big);
        iv_mood4_big = v.findViewById(R.id.act_ai_plan_mood4_big);
        iv_mood5_big = v.findViewById(R.id.act_ai_plan_mood5_big);
        iv_mood6_big = v.findViewById(R.id.act_ai_plan_mood6_big);
        iv_mood7_big = v.findViewById(R.id.act_ai_plan_mood7_big);
        iv_mood8_big = v.findViewById(R.id.act_ai_plan_mood8_big);

        iv_palette_small1 = v.findViewById(R.id.act_ai_plan_palette_small1);
        iv_palette_small2 = v.findViewById(R.id.act_ai_plan_palette_small2);
        iv_palette_small3 = v.findViewById(R.id.act_ai_plan_palette_small3);
        iv_palette_small4 = v.findViewById(R.id.act_ai_plan_palette_small4);
        iv_palette_small5 = v.findViewById(R.id.act_ai_plan_palette_small5);
        iv_palette_small6 = v.findViewById(R.id.act_ai_plan_palette_small6);
        iv_palette_small7 = v.findViewById(R.id.act_ai_plan_palette_small7);
        iv_palette_big1 = v.findViewById(R.id.act_ai_plan_palette_big1);
        iv_palette_big2 = v.findViewById(R.id.act_ai_plan_palette_big2);
        iv_palette_big3 = v.findViewById(R.id.act_ai_plan_palette_big3);
        iv_palette_big4 = v.findViewById(R.id.act_ai_plan_palette_big4);
        iv_palette_big5 = v.findViewById(R.id.act_ai_plan_palette_big5);
        iv_palette_big6 = v.findViewById(R.id.act_ai_plan_palette_big6);
        iv_palette_big7 = v.findViewById(R.id.act_ai_plan_palette_big7);

        myView = v.findViewById(R.id.act_ai_plan_palette);
        iv_palette_small8 = v.findViewById(R.id.act_ai_plan_palette_small8);
        iv_palette_big8 = v.findViewById(R.id.act_ai_plan_palette_big8);

        iv_back = v.findViewById(R.id.act_ai_plan_adjust_back);
        iv_pre = v.findViewById(R.id.act_ai_plan_adjust_pre);
        iv_next = v.findViewById(R.id.act_ai_plan_adjust_next);
        iv_confirm = v.findViewById(R.id.act_ai_plan_adjust_confirm);

        ll_loading = v.findViewById(R.id.act_ai_plan_loading);
    }

    private void initListener() {
        // One listener serves all clickable views and dispatches on the view id; palette taps
        // arrive through MyView instead.
        MyClickListener listener = new MyClickListener();
        ll_home.setOnClickListener(listener);
        ll_type_layout.setOnClickListener(listener);
        tv_furniture.setOnClickListener(listener);
        tv_wall.setOnClickListener(listener);
        tv_living_room.setOnClickListener(listener);
        tv_restaurant.setOnClickListener(listener);
        tv_bedchamber.setOnClickListener(listener);
        tv_adjust.setOnClickListener(listener);
        iv_mood1.setOnClickListener(listener);
        iv_mood2.setOnClickListener(listener);
        iv_mood3.setOnClickListener(listener);
        iv_mood4.setOnClickListener(listener);
        iv_mood5.setOnClickListener(listener);
        iv_mood6.setOnClickListener(listener);
        iv_mood7.setOnClickListener(listener);
        iv_mood8.setOnClickListener(listener);
        iv_palette_small8.setOnClickListener(listener);
        iv_back.setOnClickListener(listener);
        iv_pre.setOnClickListener(listener);
        iv_next.setOnClickListener(listener);
        iv_confirm.setOnClickListener(listener);
    }

    private void initData() {
        // Registers this fragment as the palette's PaletteClickListener, so taps on the palette
        // reach paletteClick.
        myView.setData(this);

        // Four columns per row for the result grid.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        rv_plan_list.setLayoutManager(manager);
        // The adapter keeps a reference to list and calls itemClick on this fragment when a plan
        // is tapped.
        mAdapter = new AiPlanListAdapter(getContext(), list, this);
        rv_plan_list.setAdapter(mAdapter);
    }

    /**
     * 重置数据 并 刷新页面
     */
    public void resetData(String type, String lightness, String chroma, String hue,
                          String series, String feel) {
        // Public entry point the host calls to run a new query; it touches views, so it must
        // follow onCreateView.
        this.type = type;
        this.lightness = lightness;
        this.chroma = chroma;
        this.hue = hue;

        // Maps the type code to its header label, for example "43" to 客厅; a code other than these
        // five leaves an empty label, and a null type throws from requireNonNull.
        String typeName = "";
        switch (Objects.requireNonNull(type)) {
            case "1":
                typeName = "家具";
                break;
            case "2":
                typeName = "墙面";
                break;
            case "42":
                typeName = "餐厅";
                break;
            case "43":
                typeName = "客厅";
                break;
            case "44":
                typeName = "卧室";
                break;
        }
        tv_type.setText(typeName);

        this.series = series;
        // Pending equals applied at the start, so the adjust panel opens on the current values.
        seriesSelected = series;
        initColorPalette();
        // initColorPalette records nothing itself, so the series step is routed through
        // actionChange here; with false it returns at once and no step is added.
        actionChange("series", series, false);

        this.feel = feel;
        feelSelected = feel;
        // false again, so the initial feel is drawn but not recorded as a step.
        initMood(false);

        // Drops the previous query's steps so previous and next cannot reach settings from an
        // earlier reset.
        listAction.clear();
        actionCurrentPosition = -1;
        queryAiMatch();
    }

    private void queryAiMatch() {
        // Shown before the request; only the handler hides it again.
        ll_loading.setVisibility(View.VISIBLE);
        // Note the argument order: feel comes before series, then type, with this fragment as the
        // callback.
        ApiRequest.getAiMatch(getContext(), lightness, chroma, hue, feel, series, type, this);
    }

    /**
     * 初始化 调色板
     */
    private void initColorPalette() {
        // Hides all eight pairs first, then shows the one pair for seriesSelected, for example
        // "17" shows iv_circle6 and iv_palette_big6; an unknown code leaves all hidden, and a null
        // one throws in the switch.
        resetColor();
        switch (seriesSelected) {
            case "2":
                iv_circle1.setVisibility(View.VISIBLE);
                iv_palette_big1.setVisibility(View.VISIBLE);
                break;
            case "4":
                iv_circle2.setVisibility(View.VISIBLE);
                iv_palette_big2.setVisibility(View.VISIBLE);
                break;
            case "3":
                iv_circle3.setVisibility(View.VISIBLE);
                iv_palette_big3.setVisibility(View.VISIBLE);
                break;
            case "7":
                iv_circle4.setVisibility(View.VISIBLE);
                iv_palette_big4.setVisibility(View.VISIBLE);
                break;
            case "8":
                iv_circle5.setVisibility(View.VISIBLE);
                iv_palette_big5.setVisibility(View.VISIBLE);
                break;
            case "17":
                iv_circle6.setVisibility(View.VISIBLE);
                iv_palette_big6.setVisibility(View.VISIBLE);
                break;
            case "5":
                iv_circle7.setVisibility(View.VISIBLE);
                iv_palette_big7.setVisibility(View.VISIBLE);
                break;
            case "15":
                iv_circle8.setVisibility(View.VISIBLE);
                iv_palette_big8.setVisibility(View.VISIBLE);
                break;
        }
    }

    //重置颜色
    private void resetColor() {
        // Hides both the enlarged palette views and the header circles so the caller can show
        // exactly one pair.
        iv_palette_big1.setVisibility(View.GONE);
        iv_palette_big2.setVisibility(View.GONE);
        iv_palette_big3.setVisibility(View.GONE);
        iv_palette_big4.setVisibility(View.GONE);
        iv_palette_big5.setVisibility(View.GONE);
        iv_palette_big6.setVisibility(View.GONE);
        iv_palette_big7.setVisibility(View.GONE);
        iv_palette_big8.setVisibility(View.GONE);
        iv_circle1.setVisibility(View.GONE);
        iv_circle2.setVisibility(View.GONE);
        iv_circle3.setVisibility(View.GONE);
        iv_circle4.setVisibility(View.GONE);
        iv_circle5.setVisibility(View.GONE);
        iv_circle6.setVisibility(View.GONE);
        iv_circle7.setVisibility(View.GONE);
        iv_circle8.setVisibility(View.GONE);
    }

    private void initMood(boolean isConfirm) {
        // Same pattern for the feel: all mood marks and the header image are hidden, then one is
        // shown, for example "6" shows iv_mood3_big and ai_feel01 in the header; an unknown code
        // leaves the header image hidden.
        clearMood();
        switch (feelSelected) {
            case "0":
                iv_mood1_big.setVisibility(View.VISIBLE);
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel06);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "7":
                iv_mood2_big.setVisibility(View.VISIBLE);
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel02);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "6":
                iv_mood3_big.setVisibility(View.VISIBLE);
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel01);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "5":
                iv_mood4_big.setVisibility(View.VISIBLE);
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel03);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "4":
                iv_mood5_big.setVisibility(View.VISIBLE);
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel04);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "3":
                iv_mood6_big.setVisibility(View.VISIBLE);
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel05);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "2":
                iv_mood7_big.setVisibility(View.VISIBLE);
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel08);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "1":
                iv_mood8_big.setVisibility(View.VISIBLE);
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel07);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
        }
        // isConfirm is true only for mood taps; resetData, back, confirm and history stepping pass
        // false, so replaying a step never records a new one.
        actionChange("feel", feelSelected, isConfirm);
    }

    private void clearMood() {
        // The header feel image is hidden here too, so it stays hidden when the code matches no
        // case.
        iv_feeling_mood.setVisibility(View.GONE);
        iv_mood1_big.setVisibility(View.GONE);
        iv_mood2_big.setVisibility(View.GONE);
        iv_mood3_big.setVisibility(View.GONE);
        iv_mood4_big.setVisibility(View.GONE);
        iv_mood5_big.setVisibility(View.GONE);
        iv_mood6_big.setVisibility(View.GONE);
        iv_mood7_big.setVisibility(View.GONE);
        iv_mood8_big.setVisibility(View.GONE);
    }

    @Override
    public void itemClick(View v, AiPlanBean.ListBean bean, int position) {
        // Passes the applied series and feel, not the pending ones, with the whole result list and
        // the tapped index; nothing happens if no listener was given.
        if (null != aiPlanClickListener) {
            aiPlanClickListener.openAiPlanDetailFragment(type, lightness, chroma, hue, series, feel, list, position);
        }
    }

    @Override
    public void paletteClick(int position) {
        // Positions 1 to 6 map to pairs 1 to 6; position 7 maps to pair 8 with code "15" and
        // position 8 to pair 7 with code "5", matching the codes initColorPalette uses for those
        // pairs; any other position is ignored.
        switch (position) {
            case 1:
                showBigView(iv_palette_big1, iv_circle1, "2");
                break;
            case 2:
                showBigView(iv_palette_big2, iv_circle2, "4");
                break;
            case 3:
                showBigView(iv_palette_big3, iv_circle3, "3");
                break;
            case 4:
                showBigView(iv_palette_big4, iv_circle4, "7");
                break;
            case 5:
                showBigView(iv_palette_big5, iv_circle5, "8");
                break;
            case 6:
                showBigView(iv_palette_big6, iv_circle6, "17");
                break;
            case 7:
                showBigView(iv_palette_big8, iv_circle8, "15");
                break;
            case 8:
                showBigView(iv_palette_big7, iv_circle7, "5");
                break;
        }
    }

    /**
     * Like initColorPalette but takes the pair to show directly, then stores the code and records
     * it as a user step.
     */
    private void showBigView(View bigView, View circleView, String seriesSelected) {
        iv_palette_big1.setVisibility(View.GONE);
        iv_palette_big2.setVisibility(View.GONE);
        iv_palette_big3.setVisibility(View.GONE);
        iv_palette_big4.setVisibility(View.GONE);
        iv_palette_big5.setVisibility(View.GONE);
        iv_palette_big6.setVisibility(View.GONE);
        iv_palette_big7.setVisibility(View.GONE);
        iv_palette_big8.setVisibility(View.GONE);
        iv_circle1.setVisibility(View.GONE);
        iv_circle2.setVisibility(View.GONE);
        iv_circle3.setVisibility(View.GONE);
        iv_circle4.setVisibility(View.GONE);
        iv_circle5.setVisibility(View.GONE);
        iv_circle6.setVisibility(View.GONE);
        iv_circle7.setVisibility(View.GONE);
        iv_circle8.setVisibility(View.GONE);

        bigView.setVisibility(View.VISIBLE);
        circleView.setVisibility(View.VISIBLE);

        // The parameter shadows the field, hence the this qualifier.
        this.seriesSelected = seriesSelected;
        actionChange("series", seriesSelected, true);
    }

    @Override
    public void success(String apiRequestKey, Response response) throws IOException {
        // Runs on the HttpClient callback thread: the body is read here and all view work is left
        // to mHandler.
        this.apiRequestKey = apiRequestKey;
        if (response.isSuccessful()) {
            // A null body throws from requireNonNull; a non-successful status stores an empty
            // string, which the handler treats as no data.
            this.response = Objects.requireNonNull(response.body()).string();
        } else {
            this.response = "";
        }
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void failed(String apiRequestKey, IOException e) {
        // A failed request only hides the loading overlay; the grid keeps its previous results.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * The handler is tied to the looper of the thread that builds the fragment, and handleMessage
     * changes views, so that thread must be the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: //失败
                    ll_loading.setVisibility(View.GONE);

                    break;
                case 1: //成功
                    ll_loading.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // An empty response skips parsing, and only an errcode of "0" replaces the
                    // list; in every other case the old results stay.
                    if (!TextUtils.isEmpty(response)) {
                        AiPlanBean bean = gson.fromJson(response, AiPlanBean.class);
                        if ("0".equals(bean.getErrcode())) {
                            // Cleared and refilled in place because the adapter and the host hold
                            // this same list object.
                            list.clear();
                            list.addAll(bean.getList());
                            // The whole data set is replaced, so a full refresh is used rather
                            // than item-level notifies.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 记录每一次调整 (色系或感觉)
     * @param isRecord 是否加入集合
     */
    private void actionChange(String actionName, String actionValue, boolean isRecord) {
        // isRecord false makes the call a no-op, so only user picks in the adjust panel build the
        // history.
        if (!isRecord) return;

        //集合长度为0时, 先添加初始的 series 和 feel
        if (listAction.size() == 0) {
            if ("feel".equals(actionName)) {
                listAction.add(0, new AiPlanActionBean(0, "series", series));
                listAction.add(1, new AiPlanActionBean(1, "feel", feel));
            } else {
                listAction.add(0, new AiPlanActionBean(0, "feel", feel));
                listAction.add(1, new AiPlanActionBean(1, "series", series));
            }
        }

        //添加此次更新后的值
        actionCurrentPosition = listAction.size();
        listAction.add(actionCurrentPosition, new AiPlanActionBean(actionCurrentPosition, actionName, actionValue));
    }

    //调整参数时 点击 左 右 切换
    private void changeView(AiPlanActionBean bean) {
        // Restores one history entry into the pending selection and redraws it; only that
        // attribute changes, and initMood is called with false so nothing is recorded.
        if ("series".equals(bean.getAction())) {
            seriesSelected = bean.getValue();
            initColorPalette();
        } else {
            feelSelected = bean.getValue();
            initMood(false);
        }
        // Because id equals index, this moves the cursor to the entry just applied.
        actionCurrentPosition = bean.getId();
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The switch dispatches on constant view ids; each branch handles one clickable view.
            switch (v.getId()) {
                case R.id.header_ai_home:
                    mainHome.performClick();
                    break;
                case R.id.header_ai_room_type_layout:
                    // Toggles the type drop-down open or closed.
                    if (rl_room_type.getVisibility() == View.VISIBLE) {
                        rl_room_type.setVisibility(View.GONE);
                    } else {
                        rl_room_type.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.header_ai_room_type_furniture: //家具
                    // A type choice only updates the field and the label; the new type is sent by
                    // the next confirm in the adjust panel or by resetData.
                    type = "1";
                    tv_type.setText("家具");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_wall: //墙面
                    type = "2";
                    tv_type.setText("墙面");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_living_room: //客厅
                    type = "43";
                    tv_type.setText("客厅");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_restaurant: //餐厅
                    type = "42";
                    tv_type.setText("餐厅");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_bedchamber: //卧室
                    type = "44";
                    tv_type.setText("卧室");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.act_ai_plan_adjust: //调整参数
                    // Opens the adjust panel; the history since the last resetData is kept, so
                    // previous and next still reach earlier steps.
                    rl_adjust_layout.setVisibility(View.VISIBLE);
                    break;
                case R.id.act_ai_plan_mood1:
                    // Each mood tile n sets the code that initMood maps back to enlarged image n,
                    // and true records it as a step.
                    feelSelected = "0";
                    initMood(true);
                    break;
                case R.id.act_ai_plan_mood2:
                    feelSelected = "7";
                    initMood(true);
                    break;
                case R.id.act_ai_plan_mood3:
                    feelSelected = "6";
                    initMood(true);
                    break;
                case R.id.act_ai_plan_mood4:
                    feelSelected = "5";
                    initMood(true);
                    break;
                case R.id.act_ai_plan_mood5:
                    feelSelected = "4";
                    initMood(true);
                    break;
                case R.id.act_ai_plan_mood6:
                    feelSelected = "3";
                    initMood(true);
                    break;
                case R.id.act_ai_plan_mood7:
                    feelSelected = "2";
                    initMood(true);
                    break;
                case R.id.act_ai_plan_mood8:
                    feelSelected = "1";
                    initMood(true);
                    break;
                case R.id.act_ai_plan_adjust_back:
                    // Back discards the pending values by redrawing the applied series and feel;
                    // the history is not cleared.
                    seriesSelected = series;
                    initColorPalette();
                    feelSelected = feel;
                    initMood(false);
                    rl_adjust_layout.setVisibility(View.GONE);
                    break;
                case R.id.act_ai_plan_adjust_pre: //上一步
                    // Stops at the first entry and also when the history is empty, since the
                    // position is then -1; the return ends onClick without doing anything else.
                    if (actionCurrentPosition <= 0) return;
                    AiPlanActionBean beanPre = listAction.get(actionCurrentPosition - 1);
                    changeView(beanPre);
                    break;
                case R.id.act_ai_plan_adjust_next: //下一步
                    // With an empty history the test is -1 >= -1, so next also does nothing.
                    if (actionCurrentPosition >= listAction.size() - 1) return;
                    AiPlanActionBean beanNext = listAction.get(actionCurrentPosition + 1);
                    changeView(beanNext);
                    break;
                case R.id.act_ai_plan_adjust_confirm:
                    // Confirm commits the pending values, redraws without recording, closes the
                    // panel and queries with the new series and feel and the current type.
                    series = seriesSelected;
                    initColorPalette();
                    feel = feelSelected;
                    initMood(false);
                    rl_adjust_layout.setVisibility(View.GONE);
                    queryAiMatch();
                    break;
            }
        }
    }

    /**
     * Implemented by the host; openAiPlanDetailFragment receives the applied request values, the
     * current result list and the tapped index.
     */
    public interface AiPlanClickListener {
        void openAiPlanDetailFragment(String type, String lightness, String chroma, String hue,
                                      String series, String feel, List<AiPlanBean.ListBean> list, int position);

        void openChangeColorFragment();
    }
}
