/*
 * Shows two colors from a horizontal strip side by side, the one at itemPosition in the left panel
 * and the next one in the right panel, and lets the user edit, save and search around each. Each
 * color code is parsed into LCH numbers with RGB derived from them, and the wheel pickers write
 * back through changeDataLeft/Right, which keep both arrays in step and store the edited code on
 * the strip item. Match and similar buttons send one side's LCH values and filters to ApiRequest
 * with this fragment as callback; success and failed hand off to mHandler, which fills the shared
 * result list that slides in on the opposite panel. Saving a color or a result stores a card
 * locally and refreshes the card markers here, in MainActivity and in MainListAdapter. setData and
 * setDataWithPosition need onCreateView to have run first, since the layout managers and adapters
 * they use are built there.
 */
package com.example.aituzhuang.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.example.aituzhuang.adapter.MatchMenuListAdapter;
import com.example.aituzhuang.adapter.MatchTopListAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.entity.MatchBean;
import com.example.aituzhuang.entity.MatchTopBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.KLog;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.MyLinearLayoutManager;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;
import com.super_rabbit.wheel_picker.OnValueChangeListener;
import com.super_rabbit.wheel_picker.WheelPicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * Serves as callback for HTTP replies and for strip and result-row actions; each path ends either
 * in reloading a panel from a MatchTopBean or in saving a card through addLocalCard.
 */
public class MatchNewFragment extends Fragment implements HttpClient.MyCallback, MatchTopListAdapter.MatchTopListListener, MatchMenuListAdapter.MatchMenuListListener {
    private RecyclerView rv_top_list;
    private Context mContext;
    private MatchTopListAdapter matchTopListAdapter;
    /**
     * Colors of the top strip; setData refills this same list object rather than replacing it, and
     * the strip adapter is handed this list.
     */
    private List<MatchTopBean> mList = new ArrayList<>();
    private MyLinearLayoutManager layoutManager;
    /**
     * Horizontal distance of the latest onScrolled call on the strip, not a running total; its
     * sign and size are all the idle handler sees of the scroll.
     */
    private int offset;

    private ImageView iv_left_rgb_lch, iv_left_close, iv_left_match, iv_left_similar, iv_left_ai, iv_left_images, iv_left_warm, iv_left_cool;
    private ImageView iv_left_match_c, iv_left_match_a, iv_left_match_r, iv_left_match_e, iv_left_match_color_bord1, iv_left_match_color_bord2, iv_left_match_color_bord3, iv_left_match_color_bord4;
    private ImageView iv_left_image1, iv_left_image2, iv_left_image3, iv_right_image1, iv_right_image2, iv_right_image3;
    private TextView tv_left_title1, tv_left_title2, tv_left_title3, tv_left_title4, tv_left_title5;
    private TextView tv_left_content1, tv_left_content2, tv_left_content3, tv_left_content4, tv_left_content5;
    private TextView tv_left_cmyk, tv_left_match_all;
    private WheelPicker np_lch_left1, np_lch_left2, np_lch_left3, np_rgb_left1, np_rgb_left2, np_rgb_left3;
    private LinearLayout ll_left_layout4, ll_left_match, ll_left_content;
    /**
     * isRgbLeft is true while the left panel shows RGB values and pickers and false while it shows
     * LCH; the lch/rgb button flips it before redrawing. showSimilarLeft/Right record whether the
     * similar list for that side's color is open.
     */
    private boolean isRgbLeft = true, showSimilarLeft, showSimilarRight;
    /**
     * Left color in both spaces, kept in step: getData parses LCH and derives RGB, and
     * changeDataLeft writes whichever space is being edited and recomputes the other.
     */
    private double[] lchNormalLeft, rgbNormalLeft;
    /**
     * tLeft and lrvLeft are the fourth and fifth fields of the color code; typeIdLeft ("0" to "3",
     * or empty) and emotionLeft are the match filters; uLeft is "1,2" or "3,4" and follows the
     * warm/cool buttons.
     */
    private String tLeft, lrvLeft, typeIdLeft, emotionLeft, uLeft = "1,2";
    /**
     * rv_left_list shows results for the right color and rv_right_list results for the left color,
     * so results appear on the side opposite the color they were asked for.
     */
    private RecyclerView rv_left_list, rv_right_list;
    private ImageView iv_left_match_card1, iv_left_match_card2, iv_left_match_card3, iv_left_match_card4, iv_left_match_card5, iv_left_match_card6, iv_left_match_card7, iv_left_match_card8, iv_left_match_card9, iv_left_match_card10;
    private ImageView iv_right_match_card1, iv_right_match_card2, iv_right_match_card3, iv_right_match_card4, iv_right_match_card5, iv_right_match_card6, iv_right_match_card7, iv_right_match_card8, iv_right_match_card9, iv_right_match_card10;
    private RelativeLayout rl_left_rgb_lch_layout, rl_left_match_card;
    private SQLiteUtils sqLiteUtils;
    private MainActivity activity;
    private MainListAdapter mainListAdapter;
    private LinearLayout ll_right_content, ll_right_layout4, ll_right_match;
    private RelativeLayout rl_right_rgb_lch_layout, rl_right_match_card;
    private ImageView iv_right_warm, iv_right_cool, iv_right_rgb_lch, iv_right_match, iv_right_close, iv_right_ai, iv_right_images, iv_right_similar;
    private ImageView iv_right_match_c, iv_right_match_a, iv_right_match_r, iv_right_match_e, iv_right_match_color_bord1, iv_right_match_color_bord2, iv_right_match_color_bord3, iv_right_match_color_bord4;
    private TextView tv_right_title1, tv_right_title2, tv_right_title3, tv_right_title4, tv_right_title5;
    private TextView tv_right_content1, tv_right_content2, tv_right_content3, tv_right_content4, tv_right_content5;
    private TextView tv_right_cmyk, tv_right_match_all;
    private double[] lchNormalRight, rgbNormalRight;
    private WheelPicker np_lch_right1, np_lch_right2, np_lch_right3, np_rgb_right1, np_rgb_right2, np_rgb_right3;
    private String tRight, lrvRight, typeIdRight, emotionRight, uRight = "1,2";
    private boolean isRgbRight = true;
    /**
     * flag holds the side ("left" or "right") of the latest request, and apiRequestKey and
     * response hold the latest reply; mHandler reads all three when message 2 arrives.
     */
    private String flag, apiRequestKey, response;
    /**
     * Index in mList of the left panel's color; the right panel shows itemPosition + 1 when that
     * index exists.
     */
    private int itemPosition;
    private LoadingDialog loadingDialog;
    /**
     * Rows of the last non-empty match or similar reply, shared by both result lists through one
     * adapter and refilled in place by mHandler.
     */
    private List<MatchBean.ListBean> matchList = new ArrayList<>();
    private MatchMenuListAdapter menuListAdapter;
    /**
     * The card about to be saved; itemAdd and itemMatchAdd build a new one and addLocalCard stores
     * it.
     */
    private MainListBean mainListBean;
    private MatchNewFragmentListener fragmentListener;
    /**
     * Loaded again on every initData; MyAnimationListener compares the animation it is given
     * against these fields to decide what to show or hide.
     */
    private Animation slideInRight, slideOutRight, slideInLeft, slideOutLeft;
    private MyAnimationListener myAnimationListener;

    /**
     * Leaves activity, mainListAdapter and fragmentListener null; of these, only fragmentListener
     * is checked for null where it is used.
     */
    public MatchNewFragment() {
    }

    /**
     * mainListAdapter and activity both receive the refreshed saved-card list in addLocalCard;
     * fragmentListener handles the AI and images buttons.
     */
    public MatchNewFragment(MainActivity activity, MainListAdapter mainListAdapter, MatchNewFragmentListener fragmentListener) {
        this.activity = activity;
        this.mainListAdapter = mainListAdapter;
        this.fragmentListener = fragmentListener;
    }

    /**
     * A negative position is clamped to 0 before loading; a position at or past the end is not
     * clamped and makes mList.get throw in initData.
     */
    public void setDataWithPosition(List<MatchTopBean> mList, int itemPosition) {
        this.itemPosition = Math.max(itemPosition, 0);
        setData(mList);
    }

    /**
     * Turns stack-from-end off (mHandler's message 0 turns it on), refills mList, then initData
     * rebuilds both panels from itemPosition. layoutManager and matchTopListAdapter must already
     * exist, so this runs only after onCreateView.
     */
    public void setData(List<MatchTopBean> mList) {
        layoutManager.setStackFromEnd(false);
        this.mList.clear();
        this.mList.addAll(mList);
        matchTopListAdapter.setData(this.mList);
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once here and used by every later helper and request call.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is inflated and none of the view fields are set.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_match_new, container, false);
        rv_top_list = view.findViewById(R.id.frame_match_top_list);
        layoutManager = new MyLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_top_list.setLayoutManager(layoutManager);

        ll_left_content = view.findViewById(R.id.frame_left_content);
        rv_left_list = view.findViewById(R.id.frame_match_left_list);
        rv_right_list = view.findViewById(R.id.frame_match_right_list);
        // Sizes both result lists and gives them the shared menu adapter before the strip adapter
        // is attached.
        initDataList();

        matchTopListAdapter = new MatchTopListAdapter(mContext, mList, this);
        rv_top_list.setAdapter(matchTopListAdapter);
        // Snaps the strip to a whole item when scrolling stops and makes that item the left color
        // through message 0.
        rv_top_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Overwritten on each callback, so when the scroll goes idle only the final step's
                // direction and size are known.
                offset = dx;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstCompletePos = layoutManager.findFirstCompletelyVisibleItemPosition();
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                // Width of the first visible item, used below as the step size for the rightward
                // case.
                int imageWidth = layoutManager.findViewByPosition(firstPos).getWidth();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//是静止的状态
                    // A positive last dx means the strip moved toward later items, so the first
                    // fully visible item becomes the left color.
                    if (offset > 0) { //是向左滑动
                        itemPosition = firstCompletePos;
                        mHandler.sendEmptyMessage(0);
                    } else { //是向右滑动
                        // A partly shown first item is chosen when the last step is not a whole
                        // multiple of the item width: with width 300, a last dx of -40 gives 40 %
                        // 300 = 40, so firstPos; a last dx of 0 or -300 gives 0, so
                        // firstCompletePos.
                        if (Math.abs(offset) % imageWidth > 0) {//滑动的是正在显示的Item
                            itemPosition = firstPos;
                        } else {
                            itemPosition = firstCompletePos;
                        }
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
        });

        // One listener instance serves both result lists; it reads each list's own layout manager
        // from the callback argument.
        MenuScrollListener scrollListener = new MenuScrollListener();
        rv_left_list.addOnScrollListener(scrollListener);
        rv_right_list.addOnScrollListener(scrollListener);

        rl_left_rgb_lch_layout = view.findViewById(R.id.frame_match_left_lch_rgb_layout);
        iv_left_rgb_lch = view.findViewById(R.id.frame_match_left_btn_lch_rgb);
        tv_left_title1 = view.findViewById(R.id.frame_match_left_title1);
        tv_left_content1 = view.findViewById(R.id.frame_match_left_content1);
        np_lch_left1 = view.findViewById(R.id.frame_match_left_lch_np1);
        np_rgb_left1 = view.findViewById(R.id.frame_match_left_rgb_np1);
        tv_left_title2 = view.findViewById(R.id.frame_match_left_title2);
        tv_left_content2 = view.findViewById(R.id.frame_match_left_content2);
        np_lch_left2 = view.findViewById(R.id.frame_match_left_lch_np2);
        np_rgb_left2 = view.findViewById(R.id.frame_match_left_rgb_np2);
        tv_left_title3 = view.findViewById(R.id.frame_match_left_title3);
        tv_left_content3 = view.findViewById(R.id.frame_match_left_content3);
        np_lch_left3 = view.findViewById(R.id.frame_match_left_lch_np3);
        np_rgb_left3 = view.findViewById(R.id.frame_match_left_rgb_np3);
        tv_left_title4 = view.findViewById(R.id.frame_match_left_title4);
        tv_left_content4 = view.findViewById(R.id.frame_match_left_content4);
        tv_left_title5 = view.findViewById(R.id.frame_match_left_title5);
        tv_left_content5 = view.findViewById(R.id.frame_match_left_content5);
        iv_left_image1 = view.findViewById(R.id.frame_match_left_layout4_image1);
        iv_left_image2 = view.findViewById(R.id.frame_match_left_layout4_image2);
        iv_left_image3 = view.findViewById(R.id.frame_match_left_layout4_image3);
        ll_left_layout4 = view.findViewById(R.id.frame_match_left_layout4);

        iv_left_match = view.findViewById(R.id.frame_match_left_btn_match);
        iv_left_similar = view.findViewById(R.id.frame_match_left_btn_similar);
        iv_left_ai = view.findViewById(R.id.frame_match_left_btn_ai);
        iv_left_images = view.findViewById(R.id.frame_match_left_btn_images);
        iv_left_close = view.findViewById(R.id.frame_match_left_btn_close);
        rl_left_match_card = view.findViewById(R.id.frame_match_left_btn_match_card);
        // The ten markers are looked up inside each side's card container, because both containers
        // reuse the ids layout_ui_card1 to layout_ui_card10.
        iv_left_match_card1 = rl_left_match_card.findViewById(R.id.layout_ui_card1);
        iv_left_match_card2 = rl_left_match_card.findViewById(R.id.layout_ui_card2);
        iv_left_match_card3 = rl_left_match_card.findViewById(R.id.layout_ui_card3);
        iv_left_match_card4 = rl_left_match_card.findViewById(R.id.layout_ui_card4);
        iv_left_match_card5 = rl_left_match_card.findViewById(R.id.layout_ui_card5);
        iv_left_match_card6 = rl_left_match_card.findViewById(R.id.layout_ui_card6);
        iv_left_match_card7 = rl_left_match_card.findViewById(R.id.layout_ui_card7);
        iv_left_match_card8 = rl_left_match_card.findViewById(R.id.layout_ui_card8);
        iv_left_match_card9 = rl_left_match_card.findViewById(R.id.layout_ui_card9);
        iv_left_match_card10 = rl_left_match_card.findViewById(R.id.layout_ui_card10);
        iv_left_warm = view.findViewById(R.id.frame_match_left_btn_match_warm);
        iv_left_cool = view.findViewById(R.id.frame_match_left_btn_match_cool);

        iv_right_warm = view.findViewById(R.id.frame_match_right_btn_match_warm);
        iv_right_cool = view.findViewById(R.id.frame_match_right_btn_match_cool);
        ll_left_match = view.findViewById(R.id.frame_match_left_layout_match);
        tv_left_match_all = view.findViewById(R.id.frame_match_left_btn_all);
        iv_left_match_c = view.findViewById(R.id.frame_match_left_btn_c);
        iv_left_match_a = view.findViewById(R.id.frame_match_left_btn_a);
        iv_left_match_r = view.findViewById(R.id.frame_match_left_btn_r);
        iv_left_match_e = view.findViewById(R.id.frame_match_left_btn_e);
        iv_left_match_color_bord1 = view.findViewById(R.id.frame_match_left_btn_bord1);
        iv_left_match_color_bord2 = view.findViewById(R.id.frame_match_left_btn_bord2);
        iv_left_match_color_bord3 = view.findViewById(R.id.frame_match_left_btn_bord3);
        iv_left_match_color_bord4 = view.findViewById(R.id.frame_match_left_btn_bord4);
        tv_left_cmyk = view.findViewById(R.id.frame_match_left_cmyk);

        ll_right_content = view.findViewById(R.id.frame_right_content);
        rl_right_rgb_lch_layout = view.findViewById(R.id.frame_match_right_lch_rgb_layout);
        iv_right_rgb_lch = view.findViewById(R.id.frame_match_right_btn_lch_rgb);
        tv_right_title1 = view.findViewById(R.id.frame_match_right_title1);
        tv_right_content1 = view.findViewById(R.id.frame_match_right_content1);
        np_lch_right1 = view.findViewById(R.id.frame_match_right_lch_np1);
        np_rgb_right1 = view.findViewById(R.id.frame_match_right_rgb_np1);
        tv_right_title2 = view.findViewById(R.id.frame_match_right_title2);
        tv_right_content2 = view.findViewById(R.id.frame_match_right_content2);
        np_lch_right2 = view.findViewById(R.id.frame_match_right_lch_np2);
        np_rgb_right2 = view.findViewById(R.id.frame_match_right_rgb_np2);
        tv_right_title3 = view.findViewById(R.id.frame_match_right_title3);
        tv_right_content3 = view.findViewById(R.id.frame_match_right_content3);
        np_lch_right3 = view.findViewById(R.id.frame_match_right_lch_np3);
        np_rgb_right3 = view.findViewById(R.id.frame_match_right_rgb_np3);
        tv_right_title4 = view.findViewById(R.id.frame_match_right_title4);
        tv_right_content4 = view.findViewById(R.id.frame_match_right_content4);
        tv_right_title5 = view.findViewById(R.id.frame_match_right_title5);
        tv_right_content5 = view.findViewById(R.id.frame_match_right_content5);
        iv_right_image1 = view.findViewById(R.id.frame_match_right_layout4_image1);
        iv_right_image2 = view.findViewById(R.id.frame_match_right_layout4_image2);
        iv_right_image3 = view.findViewById(R.id.frame_match_right_layout4_image3);
        ll_right_layout4 = view.findViewById(R.id.frame_match_right_layout4);

        iv_right_match = view.findViewById(R.id.frame_match_right_btn_match);
        iv_right_similar = view.findViewById(R.id.frame_match_right_btn_similar);
        iv_right_ai = view.findViewById(R.id.frame_match_right_btn_ai);
        iv_right_images = view.findViewById(R.id.frame_match_right_btn_images);
        iv_right_close = view.findViewById(R.id.frame_match_right_btn_close);
        rl_right_match_card = view.findViewById(R.id.frame_match_right_btn_match_card);
        iv_right_match_card1 = rl_right_match_card.findViewById(R.id.layout_ui_card1);
        iv_right_match_card2 = rl_right_match_card.findViewById(R.id.layout_ui_card2);
        iv_right_match_card3 = rl_right_match_card.findViewById(R.id.layout_ui_card3);
        iv_right_match_card4 = rl_right_match_card.findViewById(R.id.layout_ui_card4);
        iv_right_match_card5 = rl_right_match_card.findViewById(R.id.layout_ui_card5);
        iv_right_match_card6 = rl_right_match_card.findViewById(R.id.layout_ui_card6);
        iv_right_match_card7 = rl_right_match_card.findViewById(R.id.layout_ui_card7);
        iv_right_match_card8 = rl_right_match_card.findViewById(R.id.layout_ui_card8);
        iv_right_match_card9 = rl_right_match_card.findViewById(R.id.layout_ui_card9);
        iv_right_match_card10 = rl_right_match_card.findViewById(R.id.layout_ui_card10);
        ll_right_match = view.findViewById(R.id.frame_match_right_layout_match);
        tv_right_match_all = view.findViewById(R.id.frame_match_right_btn_all);
        iv_right_match_c = view.findViewById(R.id.frame_match_right_btn_c);
        iv_right_match_a = view.findViewById(R.id.frame_match_right_btn_a);
        iv_right_match_r = view.findViewById(R.id.frame_match_right_btn_r);
        iv_right_match_e = view.findViewById(R.id.frame_match_right_btn_e);
        iv_right_match_color_bord1 = view.findViewById(R.id.frame_match_right_btn_bord1);
        iv_right_match_color_bord2 = view.findViewById(R.id.frame_match_right_btn_bord2);
        iv_right_match_color_bord3 = view.findViewById(R.id.frame_match_right_btn_bord3);
        iv_right_match_color_bord4 = view.findViewById(R.id.frame_match_right_btn_bord4);
        tv_right_cmyk = view.findViewById(R.id.frame_match_right_cmyk);

        // A single click listener dispatches on view id for every button of both panels.
        MyClickListener listener = new MyClickListener();
        iv_left_rgb_lch.setOnClickListener(listener);
        iv_left_match.setOnClickListener(listener);
        iv_left_warm.setOnClickListener(listener);
        iv_left_cool.setOnClickListener(listener);
        iv_left_similar.setOnClickListener(listener);
        iv_left_ai.setOnClickListener(listener);
        iv_left_images.setOnClickListener(listener);
        iv_left_close.setOnClickListener(listener);

        tv_left_match_all.setOnClickListener(listener);
        iv_left_match_c.setOnClickListener(listener);
        iv_left_match_a.setOnClickListener(listener);
        iv_left_match_e.setOnClickListener(listener);
        iv_left_match_r.setOnClickListener(listener);
        iv_left_match_color_bord1.setOnClickListener(listener);
        iv_left_match_color_bord2.setOnClickListener(listener);
        iv_left_match_color_bord3.setOnClickListener(listener);
        iv_left_match_color_bord4.setOnClickListener(listener);

        iv_right_rgb_lch.setOnClickListener(listener);
        iv_right_match.setOnClickListener(listener);
        iv_right_warm.setOnClickListener(listener);
        iv_right_cool.setOnClickListener(listener);
        iv_right_similar.setOnClickListener(listener);
        iv_right_ai.setOnClickListener(listener);
        iv_right_images.setOnClickListener(listener);
        iv_right_close.setOnClickListener(listener);

        tv_right_match_all.setOnClickListener(listener);
        iv_right_match_c.setOnClickListener(listener);
        iv_right_match_a.setOnClickListener(listener);
        iv_right_match_e.setOnClickListener(listener);
        iv_right_match_r.setOnClickListener(listener);
        iv_right_match_color_bord1.setOnClickListener(listener);
        iv_right_match_color_bord2.setOnClickListener(listener);
        iv_right_match_color_bord3.setOnClickListener(listener);
        iv_right_match_color_bord4.setOnClickListener(listener);
        return view;
    }

    /**
     * Rebuilds both panels after the strip changes: open result lists are closed by replaying
     * clicks, the left color and, if present, the right color are loaded and shown in LCH, strip
     * scrolling is enabled only for more than two colors, and saved-card markers are refreshed.
     * mList must be non-empty with itemPosition inside it.
     */
    private void initData() {
        myAnimationListener = new MyAnimationListener();
        slideInRight = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right);
        slideInLeft = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left);

        // rv_left_list holds the right color's results. If they came from the similar button,
        // clicking similar again takes its closing branch because showSimilarRight is true;
        // otherwise the right close button hides the list.
        if (rv_left_list.getVisibility() == View.VISIBLE) {
            if (showSimilarRight) {
                iv_right_similar.performClick();
            } else {
                iv_right_close.performClick();
            }
        }
        // Same as above for the left color's results in rv_right_list.
        if (rv_right_list.getVisibility() == View.VISIBLE) {
            if (showSimilarLeft) {
                iv_left_similar.performClick();
            } else {
                iv_left_close.performClick();
            }
        }

        getData(mList.get(itemPosition), "left");
        // Setting the flag to true and then clicking the toggle leaves isRgbLeft false, so
        // initData leaves the left panel in LCH mode with layout4 visible.
        isRgbLeft = true;
        iv_left_rgb_lch.performClick();

        ll_right_content.setVisibility(View.VISIBLE);
        // With one or two colors all of them fit, so strip scrolling is locked; a single color
        // also hides the right panel since there is no second color. Example: 3 colors scroll; 2
        // are locked with the right panel shown; 1 is locked with it invisible.
        if (mList.size() > 2) {
            layoutManager.setScrollEnabledHorizontally(true);
        } else {
            layoutManager.setScrollEnabledHorizontally(false);
            if (mList.size() == 1) {
                ll_right_content.setVisibility(View.INVISIBLE);
            }
        }
        // The right panel is loaded only when a next color exists; with 3 colors and itemPosition
        // 2 the right fields are left as they were.
        if (itemPosition + 1 <= mList.size() - 1) {
            getData(mList.get(itemPosition + 1), "right");
            isRgbRight = true;
            iv_right_rgb_lch.performClick();
        }
        // When the chosen color is not the first, message 0 scrolls the strip so that color sits
        // at the left edge; that message also reloads both panels and clears the emotion and type
        // filters.
        if (mList.size() > 2 && itemPosition > 0) {
            mHandler.sendEmptyMessage(0);
        }
        // On the first call the pickers are positioned by the refresh above before any value
        // listener is attached.
        initNumberPicker();
        sqLiteUtils = SQLiteUtils.getInstance();
        // Markers use only cards selected with "1", the same selection addLocalCard reads back
        // after saving.
        List<MainListBean> savedCards = sqLiteUtils.selectAllContacts("1");
        initUiCard(savedCards);
    }

    private void initNumberPicker() {
        MyValueChangeListener listener = new MyValueChangeListener();
        np_lch_left1.setOnValueChangeListener(listener);
        np_lch_left2.setOnValueChangeListener(listener);
        np_lch_left3.setOnValueChangeListener(listener);
        np_rgb_left1.setOnValueChangeListener(listener);
        np_rgb_left2.setOnValueChangeListener(listener);
        np_rgb_left3.setOnValueChangeListener(listener);

        np_lch_right1.setOnValueChangeListener(listener);
        np_lch_right2.setOnValueChangeListener(listener);
        np_lch_right3.setOnValueChangeListener(listener);
        np_rgb_right1.setOnValueChangeListener(listener);
        np_rgb_right2.setOnValueChangeListener(listener);
        np_rgb_right3.setOnValueChangeListener(listener);
    }

    /**
     * Network callbacks reach the views only through this handler: what 0 moves the strip and
     * reloads both panels, 1 only hides the loading dialog, and 2 parses the stored reply into
     * matchList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            switch (msg.what) {
                case 0:
                    // Puts the left color at the strip's left edge with no offset; stack-from-end
                    // then stays on until setData turns it off.
                    layoutManager.scrollToPositionWithOffset(itemPosition, 0);
                    layoutManager.setStackFromEnd(true);

                    // Panels are reloaded from each item's colorCode, so values shown from picker
                    // edits are replaced, while each item's newColorCode is not touched here.
                    getData(mList.get(itemPosition), "left");
                    refreshLchOrRgbLeft();
                    if (itemPosition + 1 < mList.size()) {
                        getData(mList.get(itemPosition + 1), "right");
                        refreshLchOrRgbRight();
                    }
                    // Moving to another color drops both sides' emotion and type filters; u is not
                    // reset here, but getData has just set it from each color's t field.
                    emotionLeft = "";
                    typeIdLeft = "";
                    emotionRight = "";
                    typeIdRight = "";

                    break;

                case 1:
                    dismissDialog();
                    break;
                case 2:
                    // An empty reply, stored by success for a non-successful status, leaves the
                    // previous rows in place and only hides the dialog.
                    if (!TextUtils.isEmpty(response)) {
                        MatchBean bean = gson.fromJson(response, MatchBean.class);
                        matchList.clear();
                        matchList.addAll(bean.getList());

                        // The adapter receives the requesting side's LCH passed through
                        // ColorConverterUtils.LCH2LAB, chosen by flag; any flag other than "left"
                        // uses the right color.
                        double[] lab = null;
                        if ("left".equals(flag)) {
                            lab = ColorConverterUtils.LCH2LAB(lchNormalLeft);
                        } else {
                            lab = ColorConverterUtils.LCH2LAB(lchNormalRight);
                        }
                        menuListAdapter.setData(matchList, flag, lab, apiRequestKey);
                    }
                    dismissDialog();
                    break;
            }
        }
    };

    /**
     * Parses a code of five comma-separated fields, L, C, H, t and lrv. For "50,30,120,2,18" the
     * LCH array becomes [50.0, 30.0, 120.0], t "2" and lrv "18", RGB is derived from the LCH, and
     * since t is "1" or "2" u becomes "1,2" with warm highlighted; any other t gives "3,4" with
     * cool highlighted. Fewer than five fields or a non-numeric first three make split.get or
     * parseDouble throw.
     */
    private void getData(MatchTopBean bean, String tag) {
        List<String> split = Arrays.asList(bean.getColorCode().split(","));
        switch (tag) {
            case "left":
                lchNormalLeft = new double[3];
                lchNormalLeft[0] = Double.parseDouble(split.get(0));
                lchNormalLeft[1] = Double.parseDouble(split.get(1));
                lchNormalLeft[2] = Double.parseDouble(split.get(2));
                tLeft = "" + split.get(3);
                lrvLeft = "" + split.get(4);
                rgbNormalLeft = ColorConverterUtils.LCH2RGB(lchNormalLeft);
                if (tLeft.equals("1") || tLeft.equals("2")) {
                    uLeft = "1,2";
                    iv_left_warm.setBackgroundResource(R.drawable.btn_golden);
                    iv_left_cool.setBackgroundResource(R.drawable.rectangle_gray_white_radius);
                } else {
                    uLeft = "3,4";
                    iv_left_cool.setBackgroundResource(R.drawable.btn_golden);
                    iv_left_warm.setBackgroundResource(R.drawable.rectangle_gray_white_radius);
                }
                break;

            case "right":
                lchNormalRight = new double[3];
                lchNormalRight[0] = Double.parseDouble(split.get(0));
                lchNormalRight[1] = Double.parseDouble(split.get(1));
                lchNormalRight[2] = Double.parseDouble(split.get(2));
                tRight = "" + split.get(3);
                lrvRight = "" + split.get(4);
                rgbNormalRight = ColorConverterUtils.LCH2RGB(lchNormalRight);
                if (tRight.equals("1") || tRight.equals("2")) {
                    uRight = "1,2";
                    iv_right_warm.setBackgroundResource(R.drawable.btn_golden);
                    iv_right_cool.setBackgroundResource(R.drawable.rectangle_gray_white_radius);
                } else {
                    uRight = "3,4";
                    iv_right_cool.setBackgroundResource(R.drawable.btn_golden);
                    iv_right_warm.setBackgroundResource(R.drawable.rectangle_gray_white_radius);
                }
                break;
        }
    }


    /**
     * Turns a result row into a card: identity, images, rgb and u, L, C, H are copied from the
     * row, relateId is 0, and both name and productName take the row's productName, or "" when it
     * is empty. The card is then saved and every marker list refreshed.
     */
    @Override
    public void itemMatchAdd(View v, MatchBean.ListBean bean, int position) {
        mainListBean = new MainListBean();
        mainListBean.setPureId(bean.getPureId());
        mainListBean.setTypeId(bean.getType());
        mainListBean.setTextureId(bean.getTextureId());
        mainListBean.setTextureTypeId(bean.getTextureTypeId());
        if (TextUtils.isEmpty(bean.getProductName())) {
            mainListBean.setName("");
            mainListBean.setProductName("");
        } else {
            mainListBean.setName(bean.getProductName());
            mainListBean.setProductName(bean.getProductName());
        }
        mainListBean.setBigImage(bean.getBigImage());
        mainListBean.setThumbnail(bean.getThumbnail());
        mainListBean.setRgb(bean.getRgb());
        mainListBean.setRelateId(0);
        mainListBean.setU(bean.getU());
        mainListBean.setL(bean.getL());
        mainListBean.setC(bean.getC());
        mainListBean.setH(bean.getH());
        addLocalCard();
    }


    /**
     * Saves a strip color as a card. Product identity, names and images are copied only while the
     * color is unedited (newColorCode equals colorCode); after a picker edit they are cleared to 0
     * or "" since the color no longer matches that product. Color values come from the panel
     * arrays rather than the bean: the left ones when position is itemPosition, otherwise the
     * right ones, each truncated to int, so an L of 52.7 is saved as "52".
     */
    @Override
    public void itemAdd(View v, MatchTopBean bean, int position) {
        mainListBean = new MainListBean();
        if (bean.getNewColorCode().equals(bean.getColorCode())) {
            mainListBean.setPureId(bean.getPureId());
            mainListBean.setTextureId(bean.getTextureId());
            mainListBean.setTextureTypeId(bean.getTextureTypeId());
            if (TextUtils.isEmpty(bean.getName())) {
                mainListBean.setName("");
            } else {
                mainListBean.setName(bean.getName());
            }
            if (TextUtils.isEmpty(bean.getProductName())) {
                mainListBean.setProductName("");
            } else {
                mainListBean.setProductName(bean.getProductName());
            }
            mainListBean.setBigImage(bean.getBigImage());
            mainListBean.setThumbnail(bean.getThumbnail());
        } else {
            mainListBean.setPureId(0);
            mainListBean.setTextureId(0);
            mainListBean.setTextureTypeId(0);
            mainListBean.setName("");
            mainListBean.setProductName("");
            mainListBean.setBigImage("");
            mainListBean.setThumbnail("");
        }
        mainListBean.setTypeId(0);
        mainListBean.setRelateId(0);
        if (position == itemPosition) {
            mainListBean.setRgb((int) rgbNormalLeft[0] + "," + (int) rgbNormalLeft[1] + "," + (int) rgbNormalLeft[2]);
            mainListBean.setU(tLeft);
            mainListBean.setL((int) lchNormalLeft[0] + "");
            mainListBean.setC((int) lchNormalLeft[1] + "");
            mainListBean.setH((int) lchNormalLeft[2] + "");
        } else {
            mainListBean.setRgb((int) rgbNormalRight[0] + "," + (int) rgbNormalRight[1] + "," + (int) rgbNormalRight[2]);
            mainListBean.setU(tRight);
            mainListBean.setL((int) lchNormalRight[0] + "");
            mainListBean.setC((int) lchNormalRight[1] + "");
            mainListBean.setH((int) lchNormalRight[2] + "");
        }
        addLocalCard();
    }

    /**
     * Reloads a strip color from its original colorCode into the panel showing it, replacing any
     * edited values shown there; position itemPosition means left, any other position right.
     */
    @Override
    public void itemReset(View v, MatchTopBean bean, int position) {
        if (position == itemPosition) {
            getData(bean, "left");
            refreshLchOrRgbLeft();
        } else {
            getData(bean, "right");
            refreshLchOrRgbRight();
        }
    }

    /**
     * Saving comes before the read, so the list of "1" cards read back includes the new card; that
     * same list then goes to MainListAdapter, MainActivity and this fragment's markers.
     */
    private void addLocalCard() {
        // 添加本地保存用户生成的色卡
        Utils.addCardToLocal(mContext, sqLiteUtils, mainListBean);
        List<MainListBean> savedCards = sqLiteUtils.selectAllContacts("1");
        mainListAdapter.setData(savedCards);
        activity.initUiCard(savedCards);
        initUiCard(savedCards);
    }


    /**
     * Stores only the key and the body text and posts message 2, leaving parsing and view work to
     * mHandler; a non-successful HTTP status is stored as an empty reply.
     */
    @Override
    public void success(String apiRequestKey, Response response) throws IOException {
        this.apiRequestKey = apiRequestKey;
        if (response.isSuccessful()) {
            // An OkHttp body can be read once, so its text is kept in the field for the handler.
            this.response = Objects.requireNonNull(response.body()).string();
        } else {
            this.response = "";
        }
        mHandler.sendEmptyMessage(2);
    }

    /**
     * A failed request only hides the dialog; matchList and the visible result list stay as they
     * were.
     */
    @Override
    public void failed(String apiRequestKey, IOException e) {
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Starts the slide on one result list and attaches the shared animation listener, which shows
     * a list sliding in and hides a list sliding out when its slide ends.
     */
    private void showMatchList(boolean isShow, String tag) {
        switch (tag) {
            case "left":
                if (isShow) {
                    rv_left_list.startAnimation(slideInLeft);
                    slideInLeft.setAnimationListener(myAnimationListener);
                } else {
                    rv_left_list.startAnimation(slideOutLeft);
                    slideOutLeft.setAnimationListener(myAnimationListener);
                }
                break;
            case "right":
                if (isShow) {
                    rv_right_list.startAnimation(slideInRight);
                    slideInRight.setAnimationListener(myAnimationListener);
                } else {
                    rv_right_list.startAnimation(slideOutRight);
                    slideOutRight.setAnimationListener(myAnimationListener);
                }
                break;
        }
    }

    /**
     * Sets whether one strip item shows its new code and redraws the whole strip; right-side
     * callers pass itemPosition + 1.
     */
    private void showNewCode(boolean isShow, int position) {
        mList.get(position).setShowNewCode(isShow);
        matchTopListAdapter.notifyDataSetChanged();
    }

    /**
     * Height is given in dp: 90 while a result list is open, 100 otherwise.
     */
    private void setTopListHeight(int height) {
        ViewGroup.LayoutParams layoutParams = rv_top_list.getLayoutParams();
        layoutParams.height = Utils.Dp2Px(mContext, height);
        rv_top_list.setLayoutParams(layoutParams);
    }

    /**
     * Each left button has a right twin with the same behavior; right-side cases act on
     * itemPosition + 1 and open results in rv_left_list.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Going from RGB to LCH shows layout4 (t, lrv and images) and hides the CMYK line,
                // and the reverse swaps them back; the button image names the mode now shown, and
                // the refresh redraws values and pickers for it.
                case R.id.frame_match_left_btn_lch_rgb:
                    if (isRgbLeft) {
                        ll_left_layout4.setVisibility(View.VISIBLE);
                        tv_left_cmyk.setVisibility(View.GONE);
                        iv_left_rgb_lch.setImageResource(R.mipmap.lch);
                        isRgbLeft = false;
                    } else {
                        ll_left_layout4.setVisibility(View.GONE);
                        tv_left_cmyk.setVisibility(View.VISIBLE);
                        iv_left_rgb_lch.setImageResource(R.mipmap.rgb);
                        isRgbLeft = true;
                    }
                    refreshLchOrRgbLeft();
                    break;

                // Opens match mode for the left color: similar, AI and images give way to close,
                // card markers and warm/cool, the value layout gives way to the filter row, strip
                // scrolling is locked so itemPosition cannot change under the results, and results
                // slide into the right-side list. showSimilarLeft is cleared since match results
                // replace any similar list.
                case R.id.frame_match_left_btn_match:
                    showSimilarLeft = false;
                    iv_left_similar.setVisibility(View.GONE);
                    iv_left_ai.setVisibility(View.GONE);
                    iv_left_images.setVisibility(View.GONE);
                    iv_left_close.setVisibility(View.VISIBLE);
                    rl_left_match_card.setVisibility(View.VISIBLE);
                    iv_left_warm.setVisibility(View.VISIBLE);
                    iv_left_cool.setVisibility(View.VISIBLE);

                    rl_left_rgb_lch_layout.setVisibility(View.GONE);
                    ll_left_match.setVisibility(View.VISIBLE);

                    layoutManager.setScrollEnabledHorizontally(false);
                    setTopListHeight(90);
                    showNewCode(true, itemPosition);
                    getCollectMatch("left");
                    showMatchList(true, "right");
                    break;
                // Toggles a similar-colors list for the left color in the right-side list. Closing
                // restores scrolling only for more than two colors, as initData does, and the full
                // strip height; opening locks scrolling and sends the request. Unlike match mode,
                // the value layout and buttons stay as they are.
                case R.id.frame_match_left_btn_similar:
                    if (showSimilarLeft) {
                        if (mList.size() > 2) {
                            layoutManager.setScrollEnabledHorizontally(true);
                        } else {
                            layoutManager.setScrollEnabledHorizontally(false);
                        }
                        setTopListHeight(100);
                        showNewCode(false, itemPosition);
                        showMatchList(false, "right");
                        showSimilarLeft = false;
                    } else {
                        layoutManager.setScrollEnabledHorizontally(false);
                        setTopListHeight(90);
                        showNewCode(true, itemPosition);
                        getCollectSimilar("left");
                        showMatchList(true, "right");
                        showSimilarLeft = true;
                    }
                    break;

                case R.id.frame_match_left_btn_ai:
                    if (fragmentListener != null) {
                        fragmentListener.toAiPage();
                    }
                    break;

                // Passes whatever the three value fields show: L, C and H in LCH mode, or R, G and
                // B in RGB mode.
                case R.id.frame_match_left_btn_images:
                    if (fragmentListener != null) {
                        fragmentListener.toYTPage(tv_left_content1.getText().toString(), tv_left_content2.getText().toString(), tv_left_content3.getText().toString());
                    }
                    break;

                // Undoes match mode's visibility changes, scroll lock and strip height; the result
                // list slides out and is hidden when the slide ends.
                case R.id.frame_match_left_btn_close:
                    closeMatchLeft();
                    if (mList.size() > 2) {
                        layoutManager.setScrollEnabledHorizontally(true);
                    } else {
                        layoutManager.setScrollEnabledHorizontally(false);
                    }
                    setTopListHeight(100);
                    showNewCode(false, itemPosition);
                    showMatchList(false, "right");
                    break;

                // Fast clicks are ignored. An empty emotionLeft removes that filter, while each
                // icon button sets its own code string; every filter button first resets all five
                // to unselected, then highlights itself and requests again.
                case R.id.frame_match_left_btn_all:
                    if (!Utils.isFastClick()) {
                        emotionLeft = "";
                        resetBtnBg("left");
                        tv_left_match_all.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tv_left_match_all.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                        getCollectMatch("left");
                    }
                    break;

                case R.id.frame_match_left_btn_c:
                    if (!Utils.isFastClick()) {
                        emotionLeft = "P";
                        resetBtnBg("left");
                        iv_left_match_c.setImageResource(R.mipmap.btn_c_selected);
                        getCollectMatch("left");
                    }
                    break;

                case R.id.frame_match_left_btn_a:
                    if (!Utils.isFastClick()) {
                        emotionLeft = "D";
                        resetBtnBg("left");
                        iv_left_match_a.setImageResource(R.mipmap.btn_a_selected);
                        getCollectMatch("left");
                    }
                    break;

                case R.id.frame_match_left_btn_r:
                    if (!Utils.isFastClick()) {
                        emotionLeft = "DA";
                        resetBtnBg("left");
                        iv_left_match_r.setImageResource(R.mipmap.btn_r_selected);
                        getCollectMatch("left");
                    }
                    break;

                case R.id.frame_match_left_btn_e:
                    if (!Utils.isFastClick()) {
                        emotionLeft = "A";
                        resetBtnBg("left");
                        iv_left_match_e.setImageResource(R.mipmap.btn_e_selected);
                        getCollectMatch("left");
                    }
                    break;

                // Each board button passes its type id, "0" to "3", and its selected icon;
                // bordClick handles login, toggling and the request.
                case R.id.frame_match_left_btn_bord1:
                    bordClick("left", "0", iv_left_match_color_bord1, R.mipmap.icon_xls_selected);
                    break;
                case R.id.frame_match_left_btn_bord2:
                    bordClick("left", "1", iv_left_match_color_bord2, R.mipmap.icon_dbs_selected);
                    break;
                case R.id.frame_match_left_btn_bord3:
                    bordClick("left", "2", iv_left_match_color_bord3, R.mipmap.icon_jcdb_selected);
                    break;
                case R.id.frame_match_left_btn_bord4:
                    bordClick("left", "3", iv_left_match_color_bord4, R.mipmap.icon_sys_selected);
                    break;

                // Sets u and highlights the chosen button, then requests again; these two buttons
                // have no fast-click check.
                case R.id.frame_match_left_btn_match_warm:
                    uLeft = "1,2";
                    iv_left_warm.setBackgroundResource(R.drawable.btn_golden);
                    iv_left_cool.setBackgroundResource(R.drawable.rectangle_gray_white_radius);
                    getCollectMatch("left");
                    break;
                case R.id.frame_match_left_btn_match_cool:
                    uLeft = "3,4";
                    iv_left_cool.setBackgroundResource(R.drawable.btn_golden);
                    iv_left_warm.setBackgroundResource(R.drawable.rectangle_gray_white_radius);
                    getCollectMatch("left");
                    break;


                // Same as the left toggle, acting on the right panel and isRgbRight.
                case R.id.frame_match_right_btn_lch_rgb:
                    if (isRgbRight) {
                        ll_right_layout4.setVisibility(View.VISIBLE);
                        tv_right_cmyk.setVisibility(View.GONE);
                        iv_right_rgb_lch.setImageResource(R.mipmap.lch);
                        isRgbRight = false;
                    } else {
                        ll_right_layout4.setVisibility(View.GONE);
                        tv_right_cmyk.setVisibility(View.VISIBLE);
                        iv_right_rgb_lch.setImageResource(R.mipmap.rgb);
                        isRgbRight = true;
                    }
                    refreshLchOrRgbRight();
                    break;

                // Mirror of the left match button for the color at itemPosition + 1, with results
                // sliding into rv_left_list.
                case R.id.frame_match_right_btn_match:
                    showSimilarRight = false;
                    iv_right_similar.setVisibility(View.GONE);
                    iv_right_ai.setVisibility(View.GONE);
                    iv_right_images.setVisibility(View.GONE);
                    iv_right_close.setVisibility(View.VISIBLE);
                    rl_right_match_card.setVisibility(View.VISIBLE);
                    iv_right_warm.setVisibility(View.VISIBLE);
                    iv_right_cool.setVisibility(View.VISIBLE);

                    rl_right_rgb_lch_layout.setVisibility(View.GONE);
                    ll_right_match.setVisibility(View.VISIBLE);

                    layoutManager.setScrollEnabledHorizontally(false);
                    setTopListHeight(90);
                    showNewCode(true, itemPosition + 1);
                    getCollectMatch("right");
                    showMatchList(true, "left");
                    break;
                // Mirror of the left similar toggle, driven by showSimilarRight and showing
                // results in rv_left_list.
                case R.id.frame_match_right_btn_similar:
                    if (showSimilarRight) {
                        if (mList.size() > 2) {
                            layoutManager.setScrollEnabledHorizontally(true);
                        } else {
                            layoutManager.setScrollEnabledHorizontally(false);
                        }
                        setTopListHeight(100);
                        showNewCode(false, itemPosition + 1);
                        showMatchList(false, "left");
                        showSimilarRight = false;
                    } else {
                        layoutManager.setScrollEnabledHorizontally(false);
                        setTopListHeight(90);
                        showNewCode(true, itemPosition + 1);
                        getCollectSimilar("right");
                        showMatchList(true, "left");
                        showSimilarRight = true;
                    }
                    break;

                case R.id.frame_match_right_btn_ai:
                    if (fragmentListener != null) {
                        fragmentListener.toAiPage();
                    }
                    break;

                case R.id.frame_match_right_btn_images:
                    if (fragmentListener != null) {
                        fragmentListener.toYTPage(tv_right_content1.getText().toString(), tv_right_content2.getText().toString(), tv_right_content3.getText().toString());
                    }
                    break;

                // Mirror of the left close button for the right panel.
                case R.id.frame_match_right_btn_close:
                    closeMatchRight();
                    if (mList.size() > 2) {
                        layoutManager.setScrollEnabledHorizontally(true);
                    } else {
                        layoutManager.setScrollEnabledHorizontally(false);
                    }
                    setTopListHeight(100);
                    showNewCode(false, itemPosition + 1);
                    showMatchList(false, "left");
                    break;

                // Right filter buttons mirror the left ones, writing emotionRight and resetting
                // only the right side's buttons.
                case R.id.frame_match_right_btn_all:
                    if (!Utils.isFastClick()) {
                        emotionRight = "";
                        resetBtnBg("right");
                        tv_right_match_all.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tv_right_match_all.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                        getCollectMatch("right");
                    }
                    break;

                case R.id.frame_match_right_btn_c:
                    if (!Utils.isFastClick()) {
                        emotionRight = "P";
                        resetBtnBg("right");
                        iv_right_match_c.setImageResource(R.mipmap.btn_c_selected);
                        getCollectMatch("right");
                    }
                    break;

                case R.id.frame_match_right_btn_a:
                    if (!Utils.isFastClick()) {
                        emotionRight = "D";
                        resetBtnBg("right");
                        iv_right_match_a.setImageResource(R.mipmap.btn_a_selected);
                        getCollectMatch("right");
                    }
                    break;

                case R.id.frame_match_right_btn_r:
                    if (!Utils.isFastClick()) {
                        emotionRight = "DA";
                        resetBtnBg("right");
                        iv_right_match_r.setImageResource(R.mipmap.btn_r_selected);
                        getCollectMatch("right");
                    }
                    break;

                case R.id.frame_match_right_btn_e:
                    if (!Utils.isFastClick()) {
                        emotionRight = "A";
                        resetBtnBg("right");
                        iv_right_match_e.setImageResource(R.mipmap.btn_e_selected);
                        getCollectMatch("right");
                    }
                    break;

                case R.id.frame_match_right_btn_bord1:
                    bordClick("right", "0", iv_right_match_color_bord1, R.mipmap.icon_xls_selected);
                    break;
                case R.id.frame_match_right_btn_bord2:
                    bordClick("right", "1", iv_right_match_color_bord2, R.mipmap.icon_dbs_selected);
                    break;
                case R.id.frame_match_right_btn_bord3:
                    bordClick("right", "2", iv_right_match_color_bord3, R.mipmap.icon_jcdb_selected);
                    break;
                case R.id.frame_match_right_btn_bord4:
                    bordClick("right", "3", iv_right_match_color_bord4, R.mipmap.icon_sys_selected);
                    break;

                case R.id.frame_match_right_btn_match_warm:
                    uRight = "1,2";
                    iv_right_warm.setBackgroundResource(R.drawable.btn_golden);
                    iv_right_cool.setBackgroundResource(R.drawable.rectangle_gray_white_radius);
                    getCollectMatch("right");
                    break;
                case R.id.frame_match_right_btn_match_cool:
                    uRight = "3,4";
                    iv_right_cool.setBackgroundResource(R.drawable.btn_golden);
                    iv_right_warm.setBackgroundResource(R.drawable.rectangle_gray_white_radius);
                    getCollectMatch("right");
                    break;
            }
        }
    }

    /**
     * Routes the LCH and the RGB picker of a column to the same channel index; whether index 0
     * means L or R is decided in changeDataLeft/Right by the current mode flag, not by which
     * picker fired.
     */
    private class MyValueChangeListener implements OnValueChangeListener {
        @Override
        public void onValueChange(WheelPicker wheelPicker, String oldValue, String newValue) {
            // Picker values are parsed as whole numbers; a non-numeric string makes parseInt
            // throw.
            int value = Integer.parseInt(newValue);
            switch (wheelPicker.getId()) {
                case R.id.frame_match_left_lch_np1:
                case R.id.frame_match_left_rgb_np1:
                    changeDataLeft(0, value);
                    break;
                case R.id.frame_match_left_lch_np2:
                case R.id.frame_match_left_rgb_np2:
                    changeDataLeft(1, value);
                    break;
                case R.id.frame_match_left_lch_np3:
                case R.id.frame_match_left_rgb_np3:
                    changeDataLeft(2, value);
                    break;
                case R.id.frame_match_right_lch_np1:
                case R.id.frame_match_right_rgb_np1:
                    changeDataRight(0, value);
                    break;
                case R.id.frame_match_right_lch_np2:
                case R.id.frame_match_right_rgb_np2:
                    changeDataRight(1, value);
                    break;
                case R.id.frame_match_right_lch_np3:
                case R.id.frame_match_right_rgb_np3:
                    changeDataRight(2, value);
                    break;
            }
        }
    }

    /**
     * Restores the left panel's normal state, the exact reverse of the visibility changes made by
     * the match button.
     */
    private void closeMatchLeft() {
        ll_left_match.setVisibility(View.GONE);
        rl_left_rgb_lch_layout.setVisibility(View.VISIBLE);
        iv_left_similar.setVisibility(View.VISIBLE);
        iv_left_ai.setVisibility(View.VISIBLE);
        iv_left_images.setVisibility(View.VISIBLE);
        iv_left_close.setVisibility(View.GONE);
        rl_left_match_card.setVisibility(View.GONE);
        iv_left_warm.setVisibility(View.GONE);
        iv_left_cool.setVisibility(View.GONE);
    }

    private void closeMatchRight() {
        ll_right_match.setVisibility(View.GONE);
        rl_right_rgb_lch_layout.setVisibility(View.VISIBLE);
        iv_right_similar.setVisibility(View.VISIBLE);
        iv_right_ai.setVisibility(View.VISIBLE);
        iv_right_images.setVisibility(View.VISIBLE);
        iv_right_close.setVisibility(View.GONE);
        rl_right_match_card.setVisibility(View.GONE);
        iv_right_warm.setVisibility(View.GONE);
        iv_right_cool.setVisibility(View.GONE);
    }

    /**
     * Draws the left panel in the current mode. LCH mode fills all five fields and the three
     * images and positions the LCH pickers; RGB mode fills R, G, B and the CMYK line and positions
     * the RGB pickers, leaving fields 4 and 5 alone since layout4 is hidden then. Values are
     * truncated, so 52.9 shows as 52.
     */
    private void refreshLchOrRgbLeft() {
        if (!isRgbLeft) {
            tv_left_title1.setText("L:");
            tv_left_content1.setText((int) lchNormalLeft[0] + "");
            tv_left_title2.setText("C:");
            tv_left_content2.setText((int) lchNormalLeft[1] + "");
            tv_left_title3.setText("H:");
            tv_left_content3.setText((int) lchNormalLeft[2] + "");
            tv_left_content4.setText(tLeft);
            tv_left_content5.setText(lrvLeft);
            Utils.setUImage(mContext, tLeft, iv_left_image1);
            Utils.setLCHImage(mContext, (int) lchNormalLeft[0], (int) lchNormalLeft[1], (int) lchNormalLeft[2], iv_left_image2);
            Utils.setColorBoard(mContext, (int) lchNormalLeft[2], iv_left_image3);

            np_lch_left1.scrollTo((int) lchNormalLeft[0]);
            np_lch_left2.scrollTo((int) lchNormalLeft[1]);
            np_lch_left3.scrollTo((int) lchNormalLeft[2]);
            np_lch_left1.setVisibility(View.VISIBLE);
            np_lch_left2.setVisibility(View.VISIBLE);
            np_lch_left3.setVisibility(View.VISIBLE);
            np_rgb_left1.setVisibility(View.GONE);
            np_rgb_left2.setVisibility(View.GONE);
            np_rgb_left3.setVisibility(View.GONE);
        } else {
            tv_left_title1.setText("R:");
            tv_left_content1.setText((int) rgbNormalLeft[0] + "");
            tv_left_title2.setText("G:");
            tv_left_content2.setText((int) rgbNormalLeft[1] + "");
            tv_left_title3.setText("B:");
            tv_left_content3.setText((int) rgbNormalLeft[2] + "");
            String CMYK = Utils.RGB2CMYK((int) rgbNormalLeft[0], (int) rgbNormalLeft[1], (int) rgbNormalLeft[2]);
            // Commas in the Utils.RGB2CMYK string become spaces, so "a,b,c,d" shows as "CMYK：a b c
            // d".
            tv_left_cmyk.setText("CMYK：" + CMYK.replaceAll(",", " "));

            np_rgb_left1.scrollTo((int) rgbNormalLeft[0]);
            np_rgb_left2.scrollTo((int) rgbNormalLeft[1]);
            np_rgb_left3.scrollTo((int) rgbNormalLeft[2]);
            np_lch_left1.setVisibility(View.GONE);
            np_lch_left2.setVisibility(View.GONE);
            np_lch_left3.setVisibility(View.GONE);
            np_rgb_left1.setVisibility(View.VISIBLE);
            np_rgb_left2.setVisibility(View.VISIBLE);
            np_rgb_left3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies one picker change: in RGB mode, setting channel 1 to 200 writes G and LCH is
     * recomputed from all three RGB values; in LCH mode the LCH channel is written and RGB
     * recomputed. t is then derived from the hue and lrv from the RGB, the panel is redrawn, and
     * the strip item gets a new code in getData's L,C,H,t,lrv format with L, C and H truncated.
     */
    private void changeDataLeft(int channel, int value) {
        if (isRgbLeft) {
            rgbNormalLeft[channel] = value;
            lchNormalLeft = ColorConverterUtils.RGB2LCH(rgbNormalLeft);
        } else {
            lchNormalLeft[channel] = value;
            rgbNormalLeft = ColorConverterUtils.LCH2RGB(lchNormalLeft);
        }
        tLeft = "" + Utils.getTFromH((int) lchNormalLeft[2]);
        lrvLeft = "" + Utils.getLRVFromR((int) rgbNormalLeft[0], (int) rgbNormalLeft[1], (int) rgbNormalLeft[2]);
        refreshLchOrRgbLeft();

        // Only newColorCode changes; colorCode keeps the original, which lets itemReset restore it
        // and itemAdd tell an edited color from an unedited one.
        mList.get(itemPosition).setNewColorCode((int) lchNormalLeft[0] + "," + (int) lchNormalLeft[1] + "," + (int) lchNormalLeft[2] + "," + tLeft + "," + lrvLeft);
        matchTopListAdapter.setData(mList);
    }

    /**
     * Mirror of refreshLchOrRgbLeft for the right panel's arrays, fields and pickers.
     */
    private void refreshLchOrRgbRight() {
        if (!isRgbRight) {
            tv_right_title1.setText("L:");
            tv_right_content1.setText((int) lchNormalRight[0] + "");
            tv_right_title2.setText("C:");
            tv_right_content2.setText((int) lchNormalRight[1] + "");
            tv_right_title3.setText("H:");
            tv_right_content3.setText((int) lchNormalRight[2] + "");
            tv_right_content4.setText(tRight);
            tv_right_content5.setText(lrvRight);
            Utils.setUImage(mContext, tRight, iv_right_image1);
            Utils.setLCHImage(mContext, (int) lchNormalRight[0], (int) lchNormalRight[1], (int) lchNormalRight[2], iv_right_image2);
            Utils.setColorBoard(mContext, (int) lchNormalRight[2], iv_right_image3);

            np_lch_right1.scrollTo((int) lchNormalRight[0]);
            np_lch_right2.scrollTo((int) lchNormalRight[1]);
            np_lch_right3.scrollTo((int) lchNormalRight[2]);
            np_lch_right1.setVisibility(View.VISIBLE);
            np_lch_right2.setVisibility(View.VISIBLE);
            np_lch_right3.setVisibility(View.VISIBLE);
            np_rgb_right1.setVisibility(View.GONE);
            np_rgb_right2.setVisibility(View.GONE);
            np_rgb_right3.setVisibility(View.GONE);
        } else {
            tv_right_title1.setText("R:");
            tv_right_content1.setText((int) rgbNormalRight[0] + "");
            tv_right_title2.setText("G:");
            tv_right_content2.setText((int) rgbNormalRight[1] + "");
            tv_right_title3.setText("B:");
            tv_right_content3.setText((int) rgbNormalRight[2] + "");
            String CMYK = Utils.RGB2CMYK((int) rgbNormalRight[0], (int) rgbNormalRight[1], (int) rgbNormalRight[2]);
            tv_right_cmyk.setText("CMYK：" + CMYK.replaceAll(",", " "));

            np_rgb_right1.scrollTo((int) rgbNormalRight[0]);
            np_rgb_right2.scrollTo((int) rgbNormalRight[1]);
            np_rgb_right3.scrollTo((int) rgbNormalRight[2]);
            np_lch_right1.setVisibility(View.GONE);
            np_lch_right2.setVisibility(View.GONE);
            np_lch_right3.setVisibility(View.GONE);
            np_rgb_right1.setVisibility(View.VISIBLE);
            np_rgb_right2.setVisibility(View.VISIBLE);
            np_rgb_right3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of changeDataLeft; the edited code is stored on item itemPosition + 1, so that item
     * must exist.
     */
    private void changeDataRight(int channel, int value) {
        if (isRgbRight) {
            rgbNormalRight[channel] = value;
            lchNormalRight = ColorConverterUtils.RGB2LCH(rgbNormalRight);
        } else {
            lchNormalRight[channel] = value;
            rgbNormalRight = ColorConverterUtils.LCH2RGB(lchNormalRight);
        }
        tRight = "" + Utils.getTFromH((int) lchNormalRight[2]);
        lrvRight = "" + Utils.getLRVFromR((int) rgbNormalRight[0], (int) rgbNormalRight[1], (int) rgbNormalRight[2]);
        refreshLchOrRgbRight();
        mList.get(itemPosition + 1).setNewColorCode((int) lchNormalRight[0] + "," + (int) lchNormalRight[1] + "," + (int) lchNormalRight[2] + "," + tRight + "," + lrvRight);
        matchTopListAdapter.setData(mList);
    }

    /**
     * Returns one side's five filter buttons to unselected: the all button gets gold text on the
     * white-golden background and the four icons their normal images.
     */
    private void resetBtnBg(String tag) {
        switch (tag) {
            case "left":
                tv_left_match_all.setTextColor(getResources().getColor(R.color.colorGold));
                tv_left_match_all.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
                iv_left_match_c.setImageResource(R.mipmap.btn_c_normal);
                iv_left_match_a.setImageResource(R.mipmap.btn_a_normal);
                iv_left_match_r.setImageResource(R.mipmap.btn_r_normal);
                iv_left_match_e.setImageResource(R.mipmap.btn_e_normal);
                break;
            case "right":
                tv_right_match_all.setTextColor(getResources().getColor(R.color.colorGold));
                tv_right_match_all.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
                iv_right_match_c.setImageResource(R.mipmap.btn_c_normal);
                iv_right_match_a.setImageResource(R.mipmap.btn_a_normal);
                iv_right_match_r.setImageResource(R.mipmap.btn_r_normal);
                iv_right_match_e.setImageResource(R.mipmap.btn_e_normal);
                break;

        }
    }

    /**
     * Without a stored memberId the login screen opens and the filter is left as it was.
     * Otherwise, after the fast-click check, all four icons are reset and the tapped type toggles:
     * with typeIdLeft "1", tapping type "1" clears it to "" and leaves every icon normal, while
     * tapping "2" selects it and highlights its icon. Either way the match request is sent again.
     */
    private void bordClick(String tag, String type, ImageView view, int imageId) {
        if (!isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        if (Utils.isFastClick()) {
            return;
        }
        resetBordBg(tag);
        if ("left".equals(tag)) {
            if (type.equals(typeIdLeft)) {
                typeIdLeft = "";
            } else {
                typeIdLeft = type;
                view.setImageResource(imageId);
            }
        } else {
            if (type.equals(typeIdRight)) {
                typeIdRight = "";
            } else {
                typeIdRight = type;
                view.setImageResource(imageId);
            }
        }
        getCollectMatch(tag);
    }

    /**
     * Any tag other than "left" resets the right side's icons.
     */
    private void resetBordBg(String tag) {
        if ("left".equals(tag)) {
            iv_left_match_color_bord1.setImageResource(R.mipmap.icon_xls_normal);
            iv_left_match_color_bord2.setImageResource(R.mipmap.icon_dbs_normal);
            iv_left_match_color_bord3.setImageResource(R.mipmap.icon_jcdb_normal);
            iv_left_match_color_bord4.setImageResource(R.mipmap.icon_sys_normal);
        } else {
            iv_right_match_color_bord1.setImageResource(R.mipmap.icon_xls_normal);
            iv_right_match_color_bord2.setImageResource(R.mipmap.icon_dbs_normal);
            iv_right_match_color_bord3.setImageResource(R.mipmap.icon_jcdb_normal);
            iv_right_match_color_bord4.setImageResource(R.mipmap.icon_sys_normal);
        }
    }

    /**
     * Shows the loading dialog, getting a new one when dismissDialog has cleared the field,
     * records the side in flag for mHandler, and sends that side's L, C and H as truncated int
     * strings with its type, emotion and u filters; empty filter strings are sent as they are.
     */
    private void getCollectMatch(String tag) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(mContext);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        flag = tag;
        if ("left".equals(tag)) {
            ApiRequest.getCollectMatch(mContext, (int) lchNormalLeft[0] + "", (int) lchNormalLeft[1] + "", (int) lchNormalLeft[2] + "", typeIdLeft, emotionLeft, uLeft, this);
        } else {
            ApiRequest.getCollectMatch(mContext, (int) lchNormalRight[0] + "", (int) lchNormalRight[1] + "", (int) lchNormalRight[2] + "", typeIdRight, emotionRight, uRight, this);
        }
    }

    /**
     * Same flow as getCollectMatch but sends only L, C and H, so the type, emotion and u filters
     * do not apply to similar results.
     */
    private void getCollectSimilar(String tag) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(mContext);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        flag = tag;
        if ("left".equals(tag)) {
            ApiRequest.getCollectSimilar(mContext, (int) lchNormalLeft[0] + "", (int) lchNormalLeft[1] + "", (int) lchNormalLeft[2] + "", this);
        } else {
            ApiRequest.getCollectSimilar(mContext, (int) lchNormalRight[0] + "", (int) lchNormalRight[1] + "", (int) lchNormalRight[2] + "", this);
        }
    }


    /**
     * Each time the fragment is shown again, a one-shot layout listener logs the left content size
     * after the next layout pass and removes itself so later passes do not log.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ll_left_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    KLog.d("cbj", "run: width 3 = " + ll_left_content.getWidth() + "   height = " + ll_left_content.getHeight());
                    ll_left_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Gives each result list half the screen width left after 113 dp, plus 5 dp. Where 1 dp is 3
     * px on a 1080 px screen: 1080 - 339 = 741, 741 / 2 = 370 by integer division, 370 + 15 = 385
     * px. mContext must be an Activity for the screen-size call.
     */
    private void initDataList() {
        int screenWidth = Utils.getScreenSize(((Activity) mContext))[0];
        int allItemWidth = screenWidth - Utils.Dp2Px(mContext, 113.0F);
        int contentWidth = allItemWidth / 2;
        int offset = Utils.Dp2Px(mContext, 5.0F);
        int listWidth = contentWidth + offset;
        KLog.d("cbj", "run: width 2 = " + contentWidth);

        MyLinearLayoutManager leftLayoutManager = new MyLinearLayoutManager(mContext);
        rv_left_list.setLayoutManager(leftLayoutManager);
        ViewGroup.LayoutParams leftParams = rv_left_list.getLayoutParams();
        leftParams.width = listWidth;
        rv_left_list.setLayoutParams(leftParams);

        MyLinearLayoutManager rightLayoutManager = new MyLinearLayoutManager(mContext);
        rv_right_list.setLayoutManager(rightLayoutManager);
        ViewGroup.LayoutParams rightParams = rv_right_list.getLayoutParams();
        rightParams.width = listWidth;
        rv_right_list.setLayoutParams(rightParams);

        menuListAdapter = new MatchMenuListAdapter(mContext, matchList, this);
        rv_left_list.setAdapter(menuListAdapter);
        // Both lists share one adapter and so hold the same rows; showMatchList decides which of
        // them is visible.
        rv_right_list.setAdapter(menuListAdapter);
    }


    /**
     * Lets the host leave for other screens; toYTPage receives the three value-field texts of the
     * panel whose images button was tapped.
     */
    public interface MatchNewFragmentListener {
        void toAiPage();

        void toYTPage(String lValue, String cValue, String hValue);
    }

    /**
     * Hides all twenty markers, then for each saved card shows the left and right marker for the
     * board Utils.getColorBoard returns for its hue, 1 to 10; any other return value shows
     * nothing. Hue comes from the card's H field, or when that is empty from its rgb, for example
     * "255,0,0" converted with RGB2LCH and truncated. Several cards on one board just show the
     * same pair again.
     */
    public void initUiCard(List<MainListBean> savedCards) {
        refreshUiCard();
        for (int i = 0; i < savedCards.size(); i++) {
            MainListBean bean = savedCards.get(i);
            String h = bean.getH(), rgb = bean.getRgb();
            int hue = -1;
            if (!TextUtils.isEmpty(h)) {
                hue = Integer.parseInt(h);
            } else if (!TextUtils.isEmpty(rgb)) {
                List<String> split = Arrays.asList(rgb.split(","));
                double[] RGBValue = new double[3];
                RGBValue[0] = Double.parseDouble(split.get(0));
                RGBValue[1] = Double.parseDouble(split.get(1));
                RGBValue[2] = Double.parseDouble(split.get(2));
                double[] LCHValue = ColorConverterUtils.RGB2LCH(RGBValue);
                hue = (int) LCHValue[2];
            }
            // An entry with neither H nor rgb is skipped, and the loop goes on to the next card.
            if (hue == -1) {
                continue;
            }
            int colorBoard = Utils.getColorBoard(hue);
            switch (colorBoard) {
                case 1:
                    iv_left_match_card1.setVisibility(View.VISIBLE);
                    iv_right_match_card1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    iv_left_match_card2.setVisibility(View.VISIBLE);
                    iv_right_match_card2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    iv_left_match_card3.setVisibility(View.VISIBLE);
                    iv_right_match_card3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    iv_left_match_card4.setVisibility(View.VISIBLE);
                    iv_right_match_card4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    iv_left_match_card5.setVisibility(View.VISIBLE);
                    iv_right_match_card5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    iv_left_match_card6.setVisibility(View.VISIBLE);
                    iv_right_match_card6.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    iv_left_match_card7.setVisibility(View.VISIBLE);
                    iv_right_match_card7.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    iv_left_match_card8.setVisibility(View.VISIBLE);
                    iv_right_match_card8.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    iv_left_match_card9.setVisibility(View.VISIBLE);
                    iv_right_match_card9.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    iv_left_match_card10.setVisibility(View.VISIBLE);
                    iv_right_match_card10.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Hides every marker on both sides so initUiCard starts from none shown.
     */
    private void refreshUiCard() {
        iv_left_match_card1.setVisibility(View.GONE);
        iv_left_match_card2.setVisibility(View.GONE);
        iv_left_match_card3.setVisibility(View.GONE);
        iv_left_match_card4.setVisibility(View.GONE);
        iv_left_match_card5.setVisibility(View.GONE);
        iv_left_match_card6.setVisibility(View.GONE);
        iv_left_match_card7.setVisibility(View.GONE);
        iv_left_match_card8.setVisibility(View.GONE);
        iv_left_match_card9.setVisibility(View.GONE);
        iv_left_match_card10.setVisibility(View.GONE);

        iv_right_match_card1.setVisibility(View.GONE);
        iv_right_match_card2.setVisibility(View.GONE);
        iv_right_match_card3.setVisibility(View.GONE);
        iv_right_match_card4.setVisibility(View.GONE);
        iv_right_match_card5.setVisibility(View.GONE);
        iv_right_match_card6.setVisibility(View.GONE);
        iv_right_match_card7.setVisibility(View.GONE);
        iv_right_match_card8.setVisibility(View.GONE);
        iv_right_match_card9.setVisibility(View.GONE);
        iv_right_match_card10.setVisibility(View.GONE);
    }

    /**
     * Page statistics start here and end in onPause under the same "MatchPage" name, so the two
     * calls stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatServiceUtils.onPageStart(mContext, "MatchPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatServiceUtils.onPageEnd(mContext, "MatchPage");
    }

    /**
     * Closes any loading dialog still showing from a request without a reply.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    /**
     * Clearing the field after dismissing makes the next request get a dialog from
     * LoadingDialog.getInstance again.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Drives the row effect of the result lists while they scroll and snaps them to whole rows
     * when they stop.
     */
    private class MenuScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int itemHeight = Utils.Dp2Px(mContext, 90.0F);
            View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // A list with no row laid out has no first row.
            if (view == null) {
                return;
            }
            int top = view.getTop();
            // Fraction of the first row scrolled out of view, with rows taken as 90 dp: a top of
            // -45 dp gives 45 / 90 = 0.5. The adapter gets it with the first fully visible
            // position and the raw top.
            float offsetFloat = (float) (0 - top) / itemHeight;
            menuListAdapter.changeView(firstCompletelyVisibleItemPosition, offsetFloat, view.getTop());
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // When scrolling stops, the first fully visible row is moved to the top with no
            // offset, so a half-shown row above it is scrolled away.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                layoutManager.scrollToPositionWithOffset(firstCompletelyVisibleItemPosition, 0);
            }
        }
    }

    /**
     * Slide-in animations make their list visible and scroll it to the first row as they start;
     * slide-out animations hide their list only when they end, so the list stays visible while it
     * slides out.
     */
    private class MyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            if (slideInRight.equals(animation)) {
                rv_right_list.smoothScrollToPosition(0);
                rv_right_list.setVisibility(View.VISIBLE);
            } else if (slideInLeft.equals(animation)) {
                rv_left_list.smoothScrollToPosition(0);
                rv_left_list.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (slideOutRight.equals(animation)) {
                rv_right_list.setVisibility(View.GONE);
            } else if (slideOutLeft.equals(animation)) {
                rv_left_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Treats the user as logged in exactly when a non-empty memberId is stored in
     * BaseApplication.spUtils.
     */
    private boolean isLogin() {
        String memberId = BaseApplication.spUtils.getString("memberId");
        if (TextUtils.isEmpty(memberId)) {
            return false;
        } else {
            return true;
        }
    }
}
