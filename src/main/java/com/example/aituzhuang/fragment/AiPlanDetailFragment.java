/*
 * Shows one AI-generated decoration plan, picked by index from a list of plans, beside a
 * collection list that is read from SQLite. The host inflates the fragment and then calls
 * resetData with filter values, the plan list and a start index. resetData stores them, fills the
 * header badges, reloads the collection and draws the plan's wall, furniture, carpet and
 * embellishment tiles; the left and right arrows step through the list and redraw. Tapping a
 * collection entry opens an animated large preview that grows from the tapped item's screen
 * quadrant, and canClick blocks preview taps while an animation runs. Collection changes go both
 * to this fragment's adapter and to the host's main list adapter, and host-level actions go out
 * through AiPlanDetailClickListener.
 */
package com.example.aituzhuang.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.AiPlanDetailAdapter;
import com.example.aituzhuang.adapter.MainListAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.AiPlanBean;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.MyLinearLayoutManager;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * AI方案详情Fragment
 */
public class AiPlanDetailFragment extends Fragment implements MainListAdapter.MainListListener,
        DialogUtils.ConfirmListener, DialogUtils.CancelListener, AiPlanDetailAdapter.PlanClickListener {

    //大按钮动画
    private Animation scaleHideTopLeft;
    /**
     * These eight animations come in show and hide pairs, one pair per screen quadrant, so the
     * preview shrinks back toward the same corner it grew from.
     */
    private Animation scaleShowTopLeft;
    private Animation scaleHideBottomRight;
    private Animation scaleShowBottomRight;
    private Animation scaleHideTopRight;
    private Animation scaleShowTopRight;
    private Animation scaleHideBottomLeft;
    private Animation scaleShowBottomLeft;

    private ImageView iv_item_large_btn_wall;
    private ImageView iv_item_large_btn_furniture;
    private ImageView iv_item_large_btn_decoration;
    private ImageView iv_item_large_btn_carpet;
    private ImageView iv_item_large_btn_line;
    /**
     * Series badges: initSeriesView reveals at most one of these eight circles, chosen by the
     * series code.
     */
    private ImageView iv_circle1;
    private ImageView iv_circle2;
    private ImageView iv_circle3;
    private ImageView iv_circle4;
    private ImageView iv_circle5;
    private ImageView iv_circle6;
    private ImageView iv_circle7;
    private ImageView iv_circle8;
    private ImageView iv_feeling_mood;
    private LinearLayout ll_home;
    private LinearLayout ll_delete_all;
    private LinearLayout ll_wall;
    private LinearLayout ll_furniture;
    private LinearLayout ll_embellish;
    private LinearLayout ll_carpet;
    private TextView tv_item_title;
    private RelativeLayout rl_item;
    private RelativeLayout rl_item_content;
    private RelativeLayout rl_item_layout;
    private RelativeLayout rl_room_type;
    private RecyclerView rv_collect;
    private RecyclerView rv_wall;
    private RecyclerView rv_furniture;
    private RecyclerView rv_embellish;
    private RecyclerView rv_carpet;
    /**
     * The collection entry now shown in the large preview, which is the one the preview's delete
     * tap removes from the database.
     */
    private MainListBean localMainListBean;
    /**
     * Adapter of this fragment's own collection list; mainListAdapter below is the host's list,
     * and refreshCollectList keeps the two showing the same rows.
     */
    private MainListAdapter mAdapter;
    private SQLiteUtils sqLiteUtils;
    private View mainBack;
    private View mainHome;
    private MainListAdapter mainListAdapter;
    private ImageView iv_item_left;
    private ImageView iv_item_delete;
    private ImageView iv_item_image_texture;
    private ImageView iv_item_image_pure;
    private MyAnimationListener myAnimationListener;
    /**
     * Quadrant key, one of "topLeft", "topRight", "bottomLeft" or "bottomRight", written by
     * showItemLarge and read by largeItemAnim to pick which animation pair to play.
     */
    private String largeItemAnim;
    /**
     * False from the start of any preview animation until its end, so taps on the preview are
     * ignored while it is scaling.
     */
    private boolean canClick;
    private ImageView iv_delete_all;
    private ImageView iv_arrow;
    private ImageView iv_day;
    //是否显示删除按钮
    private boolean showBtnDelete = false;

    /**
     * Filter and plan state handed in by resetData; type can later be overwritten from the
     * room-type dropdown.
     */
    private String type;
    private String lightness;
    private String chroma;
    private String hue;
    private String series;
    private String feel;
    /**
     * Plans to page through; position is the index of the plan on screen and must be a valid index
     * before initDetail runs.
     */
    private List<AiPlanBean.ListBean> list;
    private int position;

    private ImageView iv_back;
    private ImageView iv_change;
    private TextView tv_room_type;
    private LinearLayout ll_room_type;
    private TextView tv_furniture;
    private TextView tv_wall;
    private TextView tv_living_room;
    private TextView tv_restaurant;
    private TextView tv_bedchamber;
    private ImageView iv_left;
    private ImageView iv_right;
    private RelativeLayout rl_wall;
    private RelativeLayout rl_furniture;
    private RelativeLayout rl_embellish;
    private RelativeLayout rl_carpet;
    private ImageView iv_furniture_img;
    private ImageView iv_furniture_rgb;
    private ImageView iv_wall_img;
    private ImageView iv_wall_rgb;
    private ImageView iv_carpet_img;
    private ImageView iv_carpet_rgb;
    private ImageView iv_embellish_img;
    private ImageView iv_embellish_rgb;
    /**
     * One adapter per column, rebuilt by each initDetail call over the one-element lists below.
     */
    private AiPlanDetailAdapter wallAdapter;
    private AiPlanDetailAdapter furnitureAdapter;
    private AiPlanDetailAdapter carpetAdapter;
    private AiPlanDetailAdapter embellishAdapter;
    /**
     * Each of these lists holds exactly one entry after initDetail, and changeDetailViewRight
     * reads that entry with get(0).
     */
    private List<AiPlanBean.PlanBean> listWall = new ArrayList<>();
    private List<AiPlanBean.PlanBean> listFurniture = new ArrayList<>();
    private List<AiPlanBean.PlanBean> listCarpet = new ArrayList<>();
    private List<AiPlanBean.PlanBean> listEmbellish = new ArrayList<>();

    /**
     * Used when the system re-creates the fragment; mainBack, mainHome and mainListAdapter are
     * then found in onCreateView, but the click listener stays null, so the calls guarded by null
     * checks are skipped.
     */
    public AiPlanDetailFragment() {
    }

    /**
     * The back and home views and the main list adapter given here are needed by the back and home
     * taps and by refreshCollectList. The no-argument constructor leaves them null, and
     * onCreateView then takes them from the host activity.
     */
    public AiPlanDetailFragment(View mainBack, View mainHome, MainListAdapter mainListAdapter, AiPlanDetailClickListener aiPlanDetailClickListener) {
        this.mainBack = mainBack;
        this.mainHome = mainHome;
        this.mainListAdapter = mainListAdapter;
        this.aiPlanDetailClickListener = aiPlanDetailClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container the fragment has no UI and none of the view fields get bound.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_ai_plan_detail, container, false);
        // Re-created by the system through the no-arg constructor: the host's header buttons and
        // side list are fetched from the host activity.
        if (mainListAdapter == null) {
            mainBack = requireActivity().findViewById(R.id.activity_header_back);
            mainHome = requireActivity().findViewById(R.id.activity_header_home);
            mainListAdapter = (MainListAdapter) ((RecyclerView) requireActivity().findViewById(R.id.activity_main_list)).getAdapter();
        }
        // Views must be bound before listeners are attached and before initData fills the
        // collection RecyclerView.
        initView(view);
        initListener();
        initData();
        return view;
    }

    /**
     * Binds every view once per inflation; the header, large-preview and plan-column views all
     * come from the same inflated layout.
     */
    private void initView(View view) {
        rv_collect = view.findViewById(R.id.ai_plan_detail_list);
        ll_delete_all = view.findViewById(R.id.ai_plan_detail_delete_all_layout);
        iv_arrow = view.findViewById(R.id.ai_plan_detail_arrow);
        iv_delete_all = view.findViewById(R.id.ai_plan_detail_delete_all);
        ll_room_type = view.findViewById(R.id.header_ai_room_type_layout);
        tv_room_type = view.findViewById(R.id.header_ai_room_type);
        ll_home = view.findViewById(R.id.header_ai_home);
        rl_room_type = view.findViewById(R.id.ai_plan_detail_room_type);
        tv_furniture = view.findViewById(R.id.header_ai_room_type_furniture);
        tv_wall = view.findViewById(R.id.header_ai_room_type_wall);
        tv_living_room = view.findViewById(R.id.header_ai_room_type_living_room);
        tv_restaurant = view.findViewById(R.id.header_ai_room_type_restaurant);
        tv_bedchamber = view.findViewById(R.id.header_ai_room_type_bedchamber);
        iv_circle1 = view.findViewById(R.id.header_ai_color_circle1);
        iv_circle2 = view.findViewById(R.id.header_ai_color_circle2);
        iv_circle3 = view.findViewById(R.id.header_ai_color_circle3);
        iv_circle4 = view.findViewById(R.id.header_ai_color_circle4);
        iv_circle5 = view.findViewById(R.id.header_ai_color_circle5);
        iv_circle6 = view.findViewById(R.id.header_ai_color_circle6);
        iv_circle7 = view.findViewById(R.id.header_ai_color_circle7);
        iv_circle8 = view.findViewById(R.id.header_ai_color_circle8);
        iv_feeling_mood = view.findViewById(R.id.header_ai_feeling_mood_img);
        rl_item = view.findViewById(R.id.item_act_main_large);
        rl_item_layout = view.findViewById(R.id.item_act_main_large_layout);
        rl_item_content = view.findViewById(R.id.item_act_main_large_content);
        iv_item_image_texture = view.findViewById(R.id.item_act_main_large_image_texture);
        iv_item_image_pure = view.findViewById(R.id.item_act_main_large_image_pure);
        iv_item_left = view.findViewById(R.id.item_act_main_large_image_left);
        iv_item_delete = view.findViewById(R.id.item_act_main_large_delete);
        tv_item_title = view.findViewById(R.id.item_act_main_large_title);
        iv_left = view.findViewById(R.id.ai_plan_detail_left);
        iv_right = view.findViewById(R.id.ai_plan_detail_right);
        iv_day = view.findViewById(R.id.ai_plan_detail_day);
        iv_back = view.findViewById(R.id.ai_plan_detail_back);
        iv_change = view.findViewById(R.id.ai_plan_detail_change);
        rl_furniture = view.findViewById(R.id.ai_plan_detail_furniture);
        iv_furniture_img = view.findViewById(R.id.ai_plan_detail_furniture_img);
        iv_furniture_rgb = view.findViewById(R.id.ai_plan_detail_furniture_rgb);
        rl_wall = view.findViewById(R.id.ai_plan_detail_wall);
        iv_wall_img = view.findViewById(R.id.ai_plan_detail_wall_img);
        iv_wall_rgb = view.findViewById(R.id.ai_plan_detail_wall_rgb);
        rl_carpet = view.findViewById(R.id.ai_plan_detail_carpet);
        iv_carpet_img = view.findViewById(R.id.ai_plan_detail_carpet_img);
        iv_carpet_rgb = view.findViewById(R.id.ai_plan_detail_carpet_rgb);
        rl_embellish = view.findViewById(R.id.ai_plan_detail_embellish);
        iv_embellish_img = view.findViewById(R.id.ai_plan_detail_embellish_img);
        iv_embellish_rgb = view.findViewById(R.id.ai_plan_detail_embellish_rgb);
        rv_wall = view.findViewById(R.id.ai_plan_detail_wall_list);
        rv_furniture = view.findViewById(R.id.ai_plan_detail_furniture_list);
        rv_embellish = view.findViewById(R.id.ai_plan_detail_embellish_list);
        rv_carpet = view.findViewById(R.id.ai_plan_detail_carpet_list);
        ll_wall = view.findViewById(R.id.ai_plan_detail_wall_list_layout);
        ll_furniture = view.findViewById(R.id.ai_plan_detail_furniture_list_layout);
        ll_embellish = view.findViewById(R.id.ai_plan_detail_embellish_list_layout);
        ll_carpet = view.findViewById(R.id.ai_plan_detail_carpet_list_layout);
    }

    /**
     * A single MyClickListener serves every tappable view and dispatches on the view id.
     */
    private void initListener() {
        MyClickListener myClickListener = new MyClickListener();
        iv_arrow.setOnClickListener(myClickListener);
        iv_delete_all.setOnClickListener(myClickListener);
        ll_room_type.setOnClickListener(myClickListener);
        ll_home.setOnClickListener(myClickListener);
        tv_furniture.setOnClickListener(myClickListener);
        tv_wall.setOnClickListener(myClickListener);
        tv_living_room.setOnClickListener(myClickListener);
        tv_restaurant.setOnClickListener(myClickListener);
        tv_bedchamber.setOnClickListener(myClickListener);
        iv_left.setOnClickListener(myClickListener);
        iv_right.setOnClickListener(myClickListener);
        iv_day.setOnClickListener(myClickListener);
        iv_back.setOnClickListener(myClickListener);
        iv_change.setOnClickListener(myClickListener);
        rl_wall.setOnClickListener(myClickListener);
        rl_furniture.setOnClickListener(myClickListener);
        rl_embellish.setOnClickListener(myClickListener);
        rl_carpet.setOnClickListener(myClickListener);
        rl_item.setOnClickListener(myClickListener);
        rl_item_content.setOnClickListener(myClickListener);
        iv_item_delete.setOnClickListener(myClickListener);
    }


    /**
     * Loads the eight preview animations, takes the SQLiteUtils singleton and fills the collection
     * list with the rows selected by the key "1", the same query used by refreshCollectList.
     */
    private void initData() {
        myAnimationListener = new MyAnimationListener();
        //大按钮动画
        scaleHideTopLeft = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_hide_top_left);
        scaleShowTopLeft = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_show_top_left);
        scaleHideBottomRight = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_hide_bottom_right);
        scaleShowBottomRight = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_show_buttom_right);
        scaleHideTopRight = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_hide_top_right);
        scaleShowTopRight = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_show_top_right);
        scaleHideBottomLeft = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_hide_bottom_left);
        scaleShowBottomLeft = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_show_bottom_left);
        //初始化数据库操作类
        sqLiteUtils = SQLiteUtils.getInstance();

        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());

        List<MainListBean> mainListBeanList = sqLiteUtils.selectAllContacts("1");
        mAdapter = new MainListAdapter(getContext(), mainListBeanList, this);

        rv_collect.setLayoutManager(linearLayoutManager);
        rv_collect.setAdapter(mAdapter);
    }

    /**
     * Entry point for showing a plan; it must follow onCreateView, since every step touches bound
     * views. A null type fails at requireNonNull, a null series or feel fails in the string
     * switches, and an empty list or out-of-range position fails in initDetail.
     */
    public void resetData(String type, String lightness, String chroma, String hue, String series,
                          String feel, List<AiPlanBean.ListBean> list, int position) {
        this.type = type;
        this.lightness = lightness;
        this.chroma = chroma;
        this.hue = hue;
        this.series = series;
        this.feel = feel;
        this.list = list;
        this.position = position;

        String typeStr;
        // Maps the type code to the header label, for example "43" to the living-room label; any
        // code not listed leaves the label empty.
        switch (Objects.requireNonNull(type)) {
            case "1":
                typeStr = "家具";
                break;
            case "2":
                typeStr = "墙面";
                break;
            case "42":
                typeStr = "餐厅";
                break;
            case "43":
                typeStr = "客厅";
                break;
            case "44":
                typeStr = "卧室";
                break;
            default:
                typeStr = "";
                break;
        }
        tv_room_type.setText(typeStr);
        initSeriesView();
        iv_feeling_mood.setVisibility(View.GONE);
        initMood();
        // The collection is refreshed before the plan is drawn; initDetail then reads
        // list.get(position).
        refreshCollectList();
        initDetail();
    }

    @Override
    public void itemClick(View view, MainListBean mainListBean) {
        // Callback from MainListAdapter when a collection entry is tapped; view is the tapped row,
        // used to place the preview.
        showItemLarge(view, mainListBean);
    }

    /**
     * Fills the large preview from the entry and then positions it next to the tapped view.
     * Entries with a texture id above zero show their name and a rounded thumbnail, and the
     * solid-colour layer is set to alpha 1 of 255 so the texture shows through. Other entries show
     * the product name on a colour parsed from an "r,g,b" string, which must have at least three
     * integer parts; for example "200,180,90" gives Color.rgb(200, 180, 90). An empty string gives
     * white.
     */
    private void showItemLarge(View view, MainListBean mainListBean) {
        localMainListBean = mainListBean;
        //设置被选中圆图片左下角小图片
        Utils.setUImage(getContext(), mainListBean.getU(), iv_item_left);
        //设置左上角删除按钮
        iv_item_delete.setImageDrawable(getResources().getDrawable(R.mipmap.delete));
        GradientDrawable drawable = (GradientDrawable) iv_item_image_pure.getBackground();
        //显示大图片
        //如果纹理ID大于0  显示为纹理图片
        if (mainListBean.getTextureId() > 0) {
            tv_item_title.setText(mainListBean.getName());
            //设置图片
            Utils.setRoundImage(getContext(), mainListBean.getThumbnail(), iv_item_image_texture, 5);
            //设置纯色不可见  纹理可见
            drawable.setColor(Color.argb(1, 255, 255, 255));
            //显示为纯色
        } else {
            tv_item_title.setText(mainListBean.getProductName());
            if (!TextUtils.isEmpty(mainListBean.getRgb())) {
                List<String> strings = Arrays.asList(mainListBean.getRgb().split(","));
                drawable.setColor(Color.rgb(Integer.parseInt(strings.get(0)), Integer.parseInt(strings.get(1)), Integer.parseInt(strings.get(2))));
            } else {
                drawable.setColor(Color.WHITE);
            }
        }
        // Window coordinates of the tapped row are compared with half the screen size to pick the
        // quadrant.
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的坐标
        int x = location[0];
        int y = location[1];
        int[] size = Utils.getScreenSize(getActivity());
        int h = view.getHeight();
        int w = view.getWidth();
//        计算最终大图片宽高
        int dp85 = Utils.Dp2Px(getContext(), 85);
        //左上
        if (x <= size[0] / 2 && y <= size[1] / 2) {
            largeItemAnim = "topLeft";
            rl_item_layout.setPadding(x, y, 0, 0);
            //左下
        } else if (x <= size[0] / 2 && y > size[1] / 2) {
            largeItemAnim = "bottomLeft";
            rl_item_layout.setPadding(x, y - dp85 + h, 0, 0);
            //右上
        } else if (x > size[0] / 2 && y <= size[1] / 2) {
            largeItemAnim = "topRight";
            rl_item_layout.setPadding(x - dp85 + w, y, 0, 0);
            //右下
        } else if (x > size[0] / 2 && y > size[1] / 2) {
            largeItemAnim = "bottomRight";
            rl_item_layout.setPadding(x - dp85 + w, y - dp85 + h, 0, 0);
            //不在四个象限时按左上处理
        } else {
            largeItemAnim = "topLeft";
            rl_item_layout.setPadding(x, y, 0, 0);
        }
        // If the preview is already visible, the call plays the hide animation of the quadrant
        // just chosen instead of showing the preview again.
        largeItemAnim(rl_item.getVisibility() != View.VISIBLE);
    }

    /**
     * When showing, the container is made visible first so the scale-in can be seen; when hiding,
     * it stays visible until MyAnimationListener sets it to GONE at the end of a hide animation.
     * Unrecognised keys fall into the top-left branch.
     */
    private void largeItemAnim(boolean isAnimShow) {
        if (isAnimShow) {
            rl_item.setVisibility(View.VISIBLE);
        }
        switch (largeItemAnim) {
            case "topLeft":
            default:
                if (isAnimShow) {
                    rl_item_content.startAnimation(scaleShowTopLeft);
                    scaleShowTopLeft.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideTopLeft);
                    scaleHideTopLeft.setAnimationListener(myAnimationListener);
                }
                break;
            case "bottomRight":
                if (isAnimShow) {
                    rl_item_content.startAnimation(scaleShowBottomRight);
                    scaleShowBottomRight.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideBottomRight);
                    scaleHideBottomRight.setAnimationListener(myAnimationListener);
                }
                break;
            case "topRight":
                if (isAnimShow) {
                    rl_item_content.startAnimation(scaleShowTopRight);
                    scaleShowTopRight.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideTopRight);
                    scaleHideTopRight.setAnimationListener(myAnimationListener);
                }
                break;
            case "bottomLeft":
                if (isAnimShow) {
                    rl_item_content.startAnimation(scaleShowBottomLeft);
                    scaleShowBottomLeft.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideBottomLeft);
                    scaleHideBottomLeft.setAnimationListener(myAnimationListener);
                }
                break;
        }
    }

    @Override
    public void confirm(View view, Dialog dialog) {
        sqLiteUtils.deleteAllContact("1");
        refreshCollectList();
        showBtnDelete();
    }

    /**
     * Reads the collection again and pushes the same list to this fragment's adapter and the
     * host's. mainListAdapter must already be set, by the constructor or by onCreateView.
     */
    public void refreshCollectList() {
        List<MainListBean> mainListBeanList = sqLiteUtils.selectAllContacts("1");
        mAdapter.setData(mainListBeanList);
        mainListAdapter.setData(mainListBeanList);
    }

    @Override
    public void cancel(View view, Dialog dialog) {
        showBtnDelete();
    }

    @Override
    public void itemClick(AiPlanBean.PlanBean planBean, String type) {
        changeDetailViewRight(type);
    }

    @Override
    public void itemAddClick(AiPlanBean.PlanBean planBean, String type) {
        MainListBean mainListBean = planBeanToMainBean(planBean);
        if (aiPlanDetailClickListener != null) {
            aiPlanDetailClickListener.aiToImageFrame(mainListBean);
        }
    }

    /**
     * One instance is shared by all eight animations; it sets canClick on start and end and hides
     * the preview container only when one of the four hide animations finishes.
     */
    private class MyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            canClick = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (scaleHideTopLeft.equals(animation) || scaleHideTopRight.equals(animation) ||
                    scaleHideBottomLeft.equals(animation) || scaleHideBottomRight.equals(animation)) {
                rl_item.setVisibility(View.GONE);
            }
            canClick = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids are compared in a switch, so each case must match a view id from the inflated
            // layout.
            switch (v.getId()) {
                case R.id.ai_plan_detail_carpet_add:
                    addToLocal("carpet", false);
                    break;
                case R.id.ai_plan_detail_embellish_add:
                    addToLocal("embellish", false);
                    break;
                case R.id.ai_plan_detail_furniture_add:
                    addToLocal("furniture", false);
                    break;
                case R.id.ai_plan_detail_wall_add:
                    addToLocal("wall", false);
                    break;
                case R.id.ai_plan_detail_change:
                    // The current plan's four pieces, the plan itself and the type are written
                    // into static fields on BaseApplication before the host is asked to open the
                    // change-colour fragment.
                    BaseApplication.openPages = true;
                    AiPlanBean.ListBean listBean = list.get(position);
                    BaseApplication.wall = listBean.getWall();
                    BaseApplication.furniture = listBean.getFurniture();
                    BaseApplication.carpet = listBean.getCarpet();
                    BaseApplication.embellish = listBean.getEmbellish();
                    BaseApplication.listBeanFromAi = listBean;
                    BaseApplication.typeIdFromAi = type;
                    if (aiPlanDetailClickListener != null) {
                        aiPlanDetailClickListener.openChangeColorFragment();
                    }
                    break;
                case R.id.ai_plan_detail_back:
                    // Back and home are forwarded to the host's own header buttons by simulating a
                    // tap on them.
                    mainBack.performClick();
                    break;
                case R.id.ai_plan_detail_right:
                    // Stepping stops at the ends with a short toast; for a list of 3, position 2
                    // is last, so a right tap only shows the message and redraws nothing.
                    if (position == list.size() - 1) {
                        ToastUtils.showShort("已经是最后一个了");
                        return;
                    }
                    position++;
                    initDetail();
                    break;
                case R.id.ai_plan_detail_left:
                    if (position == 0) {
                        ToastUtils.showShort("已经是第一个了");
                        return;
                    }
                    position--;
                    initDetail();
                    break;
                case R.id.ai_plan_detail_empty_list_layout:
                case R.id.header_ai_home:
                    mainHome.performClick();
                    break;
                case R.id.header_ai_room_type_furniture:
                    // Header room-type choices only change the stored type and the label and then
                    // close the dropdown; the plan on screen is not reloaded.
                    type = "1";
                    tv_room_type.setText("家具");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_wall:
                    type = "2";
                    tv_room_type.setText("墙面");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_restaurant:
                    type = "42";
                    tv_room_type.setText("餐厅");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_living_room:
                    type = "43";
                    tv_room_type.setText("客厅");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_bedchamber:
                    type = "44";
                    tv_room_type.setText("卧室");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_layout:
                    // The room-type dropdown opens or closes only when lightness, chroma and hue
                    // are all non-empty; otherwise the tap is ignored.
                    if (TextUtils.isEmpty(lightness) || TextUtils.isEmpty(chroma) || TextUtils.isEmpty(hue)) {
                        return;
                    }
                    if (rl_room_type.getVisibility() == View.VISIBLE) {
                        rl_room_type.setVisibility(View.GONE);
                    } else {
                        rl_room_type.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.activity_ai_type_bedroom:
                    type = "44";
                    tv_room_type.setText("卧室");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.activity_ai_type_restaurant:
                    type = "42";
                    tv_room_type.setText("餐厅");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.ai_plan_detail_delete_all:
                    deleteAll();
                    break;
                case R.id.ai_plan_detail_arrow:
                    showBtnDelete();
                    break;
                case R.id.item_act_main_large:
                    // Preview taps close it only after the current animation has ended, so a
                    // second tap during scaling cannot restart the animation halfway through.
                    if (canClick) {
                        largeItemAnim(false);
                    }
                    break;
                case R.id.item_act_main_large_content:
                    if (canClick) {
                        largeItemAnim(false);
                    }
                    break;
                case R.id.item_act_main_large_delete:
                    // Deletes the previewed entry while the preview shrinks, then reloads both
                    // collection lists from the database.
                    if (canClick) {
                        largeItemAnim(false);
                        sqLiteUtils.deleteContacts(localMainListBean);
                        refreshCollectList();
                    }
                    break;
            }
        }
    }

    /**
     * Flips the flag and then updates both views. Because it starts at false, the first arrow tap
     * shows the delete-all button with the arrow pointing down, and the next tap hides it.
     */
    private void showBtnDelete() {
        showBtnDelete = !showBtnDelete;
        if (showBtnDelete) {
            iv_arrow.setImageResource(R.mipmap.btn_arrow_down);
            iv_delete_all.setVisibility(View.VISIBLE);
        } else {
            iv_arrow.setImageResource(R.mipmap.btn_arrow_up);
            iv_delete_all.setVisibility(View.GONE);
        }
    }

    //删除一排所有
    private void deleteAll() {
        // Passes this fragment as both dialog listeners, so the choice ends in confirm or cancel.
        DialogUtils.showDialog(getContext(), "删除所有吗？", "取消", "删除",
                true, true, this, this);
    }

    /**
     * Hides all eight circles, then reveals the one for a known series code; for example "17"
     * shows the sixth circle. Any other code leaves all of them hidden.
     */
    private void initSeriesView() {
        iv_circle1.setVisibility(View.GONE);
        iv_circle2.setVisibility(View.GONE);
        iv_circle3.setVisibility(View.GONE);
        iv_circle4.setVisibility(View.GONE);
        iv_circle5.setVisibility(View.GONE);
        iv_circle6.setVisibility(View.GONE);
        iv_circle7.setVisibility(View.GONE);
        iv_circle8.setVisibility(View.GONE);
        switch (series) {
            case "2":
                iv_circle1.setVisibility(View.VISIBLE);
                break;
            case "4":
                iv_circle2.setVisibility(View.VISIBLE);
                break;
            case "3":
                iv_circle3.setVisibility(View.VISIBLE);
                break;
            case "7":
                iv_circle4.setVisibility(View.VISIBLE);
                break;
            case "8":
                iv_circle5.setVisibility(View.VISIBLE);
                break;
            case "17":
                iv_circle6.setVisibility(View.VISIBLE);
                break;
            case "5":
                iv_circle7.setVisibility(View.VISIBLE);
                break;
            case "15":
                iv_circle8.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initMood() {
        // Hidden first so that a feel value outside "0" to "7" leaves no mood image; for example
        // "6" shows ai_feel01.
        iv_feeling_mood.setVisibility(View.GONE);
        //情绪
        switch (feel) {
            case "0":
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel06);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "1":
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel07);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "2":
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel08);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "3":
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel05);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "4":
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel04);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "5":
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel03);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "6":
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel01);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            case "7":
                iv_feeling_mood.setImageResource(R.mipmap.ai_feel02);
                iv_feeling_mood.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the plan at position. Furniture and embellishment thumbnails are centre-cropped with
     * square corners (radius 0), while wall and carpet use rounded corners of radius 15. Each
     * column then gets its one entry in a cleared list and a new adapter, and the wall column
     * starts selected.
     */
    private void initDetail() {
        final AiPlanBean.ListBean listBean = list.get(position);
        AiPlanBean.PlanBean furniture = listBean.getFurniture();
        AiPlanBean.PlanBean wall = listBean.getWall();
        AiPlanBean.PlanBean carpet = listBean.getCarpet();
        AiPlanBean.PlanBean embellish = listBean.getEmbellish();
        initView(iv_furniture_img, iv_furniture_rgb, furniture,0);
        initView(iv_wall_img, iv_wall_rgb, wall,15);
        initView(iv_carpet_img, iv_carpet_rgb, carpet,15);
        initView(iv_embellish_img, iv_embellish_rgb, embellish,0);

        wall.setSelected(true);
        listWall.clear();
        listWall.add(wall);
        MyLinearLayoutManager wallManager = new MyLinearLayoutManager(getContext());
        wallAdapter = new AiPlanDetailAdapter(getContext(), listWall, "wall", this);
        rv_wall.setLayoutManager(wallManager);
        rv_wall.setAdapter(wallAdapter);

        furniture.setSelected(false);
        listFurniture.clear();
        listFurniture.add(furniture);
        MyLinearLayoutManager furnitureManager = new MyLinearLayoutManager(getContext());
        furnitureAdapter = new AiPlanDetailAdapter(getContext(), listFurniture, "furniture", this);
        rv_furniture.setLayoutManager(furnitureManager);
        rv_furniture.setAdapter(furnitureAdapter);

        carpet.setSelected(false);
        listCarpet.clear();
        listCarpet.add(carpet);
        MyLinearLayoutManager carpetManager = new MyLinearLayoutManager(getContext());
        carpetAdapter = new AiPlanDetailAdapter(getContext(), listCarpet, "carpet", this);
        rv_carpet.setLayoutManager(carpetManager);
        rv_carpet.setAdapter(carpetAdapter);

        embellish.setSelected(false);
        listEmbellish.clear();
        listEmbellish.add(embellish);
        MyLinearLayoutManager embellishManager = new MyLinearLayoutManager(getContext());
        embellishAdapter = new AiPlanDetailAdapter(getContext(), listEmbellish, "embellish", this);
        rv_embellish.setLayoutManager(embellishManager);
        rv_embellish.setAdapter(embellishAdapter);
        // Sets the starting layout: the wall column has weight 2 and the others weight 1, and only
        // the wall entry is marked selected.
        changeDetailViewRight("wall");
    }

    /**
     * Type "0" shows a colour swatch and type "1" shows the thumbnail image. A colour entry with
     * an empty rgb string, or any other type, leaves both views as they were. A null type fails at
     * equals.
     */
    private void initView(ImageView img, ImageView rgb, AiPlanBean.PlanBean planBean, int radius) {
        //0 rgb        1纹理
        if (planBean.getType().equals("0")) {
            if (!TextUtils.isEmpty(planBean.getRgb())) {
                img.setVisibility(View.GONE);
                rgb.setVisibility(View.VISIBLE);
                List<String> strings = Arrays.asList(planBean.getRgb().split(","));
                // The swatch's background must be a GradientDrawable, and its fill is replaced in
                // place with the parsed colour.
                GradientDrawable drawable = (GradientDrawable) rgb.getBackground();
                drawable.setColor(Color.rgb(Integer.parseInt(strings.get(0)), Integer.parseInt(strings.get(1)), Integer.parseInt(strings.get(2))));
            }
        }
        if (planBean.getType().equals("1")) {
            rgb.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            if (radius == 0) {
                Utils.setCenterCropImage(getContext(), planBean.getThumbnail(), img);
            } else {
                Utils.setRoundAndCenterCropImage(getContext(), planBean.getThumbnail(), img, radius);
            }
        }
    }

    /**
     * Copies a plan piece into a collection entry. Numeric ids are parsed only when non-empty, so
     * empty ones keep the MainListBean defaults, and non-numeric text throws
     * NumberFormatException. The plan's type code becomes the typeId. A null planBean yields an
     * empty entry.
     */
    private MainListBean planBeanToMainBean(AiPlanBean.PlanBean planBean){
        MainListBean mainListBean = new MainListBean();
        if (planBean != null){
            String textureId = planBean.getTextureId();
            if (!TextUtils.isEmpty(textureId)){
                mainListBean.setTextureId(Integer.parseInt(textureId));
            }
            String textureTypeId = planBean.getTextureTypeId();
            if (!TextUtils.isEmpty(textureTypeId)){
                mainListBean.setTextureTypeId(Integer.parseInt(textureTypeId));
            }

            mainListBean.setName(planBean.getProductName());
            String pureId = planBean.getPureId();
            if (!TextUtils.isEmpty(pureId)){
                mainListBean.setPureId(Integer.parseInt(pureId));
            }
            // Both name and productName take the plan's product name.
            String type = planBean.getType();
            if (!TextUtils.isEmpty(type)){
                mainListBean.setTypeId(Integer.parseInt(type));
            }

            mainListBean.setRgb(planBean.getRgb());
            mainListBean.setProductName(planBean.getProductName());
            mainListBean.setThumbnail(planBean.getThumbnail());
            mainListBean.setBigImage(planBean.getBigImage());

            mainListBean.setU(planBean.getU());
            mainListBean.setL(planBean.getL());
            mainListBean.setC(planBean.getC());
            mainListBean.setH(planBean.getH());
            mainListBean.setDelta(planBean.getDeltaE());
        }
        return mainListBean;
    }

    /**
     * Picks the piece by its column key; an unknown key leaves planBean null and so saves an empty
     * entry. isShow decides whether the saved entry is also sent to the host, and every call in
     * MyClickListener passes false.
     */
    private void addToLocal(String type, boolean isShow) {
        AiPlanBean.ListBean listBean = list.get(position);
        AiPlanBean.PlanBean planBean = null;
        switch (type) {
            case "wall":
                planBean = listBean.getWall();
                break;
            case "furniture":
                planBean = listBean.getFurniture();
                break;
            case "carpet":
                planBean = listBean.getCarpet();
                break;
            case "embellish":
                planBean = listBean.getEmbellish();
                break;
        }
        MainListBean mainListBean = planBeanToMainBean(planBean);
        //使用公用方法保存数据到本地
        Utils.addCardToLocal(getContext(), sqLiteUtils, mainListBean);
        //刷新收藏列表
        refreshCollectList();
        if (isShow && aiPlanDetailClickListener != null){
            aiPlanDetailClickListener.aiToImageFrame(mainListBean);
        }
    }

    /**
     * Marks exactly one column's entry selected, refreshes all four adapters and gives the chosen
     * column weight 2 against 1 for each of the others, which is 2 of a total weight of 5.
     * initDetail must have run first so every list holds one entry and every adapter exists. An
     * unknown key changes nothing but re-applies the current params.
     */
    private void changeDetailViewRight(String type) {
        LinearLayout.LayoutParams wallParams = (LinearLayout.LayoutParams) ll_wall.getLayoutParams();
        LinearLayout.LayoutParams furnitureParams = (LinearLayout.LayoutParams) ll_furniture.getLayoutParams();
        LinearLayout.LayoutParams embellishParams = (LinearLayout.LayoutParams) ll_embellish.getLayoutParams();
        LinearLayout.LayoutParams carpetParams = (LinearLayout.LayoutParams) ll_carpet.getLayoutParams();
        switch (type) {
            case "wall":
                listWall.get(0).setSelected(true);
                wallAdapter.notifyDataSetChanged();

                listFurniture.get(0).setSelected(false);
                furnitureAdapter.notifyDataSetChanged();

                listEmbellish.get(0).setSelected(false);
                embellishAdapter.notifyDataSetChanged();

                listCarpet.get(0).setSelected(false);
                carpetAdapter.notifyDataSetChanged();

                wallParams.weight = 2;
                furnitureParams.weight = 1;
                embellishParams.weight = 1;
                carpetParams.weight = 1;
                break;
            case "furniture":
                listFurniture.get(0).setSelected(true);
                furnitureAdapter.notifyDataSetChanged();

                listWall.get(0).setSelected(false);
                wallAdapter.notifyDataSetChanged();

                listEmbellish.get(0).setSelected(false);
                embellishAdapter.notifyDataSetChanged();

                listCarpet.get(0).setSelected(false);
                carpetAdapter.notifyDataSetChanged();
                wallParams.weight = 1;
                furnitureParams.weight = 2;
                embellishParams.weight = 1;
                carpetParams.weight = 1;
                break;
            case "embellish":
                listEmbellish.get(0).setSelected(true);
                embellishAdapter.notifyDataSetChanged();

                listWall.get(0).setSelected(false);
                wallAdapter.notifyDataSetChanged();

                listFurniture.get(0).setSelected(false);
                furnitureAdapter.notifyDataSetChanged();

                listCarpet.get(0).setSelected(false);
                carpetAdapter.notifyDataSetChanged();
                wallParams.weight = 1;
                furnitureParams.weight = 1;
                embellishParams.weight = 2;
                carpetParams.weight = 1;
                break;
            case "carpet":
                listCarpet.get(0).setSelected(true);
                carpetAdapter.notifyDataSetChanged();

                listWall.get(0).setSelected(false);
                wallAdapter.notifyDataSetChanged();

                listEmbellish.get(0).setSelected(false);
                embellishAdapter.notifyDataSetChanged();

                listFurniture.get(0).setSelected(false);
                furnitureAdapter.notifyDataSetChanged();
                wallParams.weight = 1;
                furnitureParams.weight = 1;
                embellishParams.weight = 1;
                carpetParams.weight = 2;
                break;
        }
        // Setting the params back makes the weight changes take effect; changing the weight fields
        // alone does not request a new layout pass.
        ll_wall.setLayoutParams(wallParams);
        ll_furniture.setLayoutParams(furnitureParams);
        ll_embellish.setLayoutParams(embellishParams);
        ll_carpet.setLayoutParams(carpetParams);
    }

    /**
     * Host-side actions: openChangeColorFragment follows the change tap, and aiToImageFrame
     * receives an entry converted from a plan piece.
     */
    public interface AiPlanDetailClickListener {
        void openChangeColorFragment();

        void aiToImageFrame(MainListBean mainListBean);
    }

    /**
     * Set only by the four-argument constructor; it stays null after a system re-creation, so
     * every use is null-checked.
     */
    private AiPlanDetailClickListener aiPlanDetailClickListener;
}
