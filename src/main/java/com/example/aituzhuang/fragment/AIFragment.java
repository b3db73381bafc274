/*
 * Shows the saved list (records read with the key "1") in a RecyclerView and lets the user pick
 * one entry as a color or texture, choose one of five types, and send the type with L, C and H
 * values to the host. Tapping an entry opens an enlarged card that scales out from the entry's
 * screen corner. Tapping the card's content loads that entry into the work area. Shared fields
 * link the steps: itemClick sets localMainListBean, the content tap sets l, c and h, and the type
 * buttons set type. The "next" button needs both type and l, c, h. canClick, driven by the scale
 * animations, decides whether taps on the card can close it or delete its entry.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.MainListAdapter;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.MyLinearLayoutManager;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * MainListListener supplies itemClick for rows of both the local list and the host list.
 * ConfirmListener and CancelListener receive the two buttons of the delete-all dialog.
 */
public class AIFragment extends Fragment implements MainListAdapter.MainListListener, DialogUtils.ConfirmListener, DialogUtils.CancelListener {

    private RecyclerView rv_collect;
    private LinearLayout ll_delete_all;//收藏列表删除所有按钮布局
    private ImageView iv_arrow;//其实是按钮 用于显示删除所有
    private ImageView iv_delete_all;//收藏列表删除所有按钮
    /**
     * True while iv_delete_all is shown and the arrow points down. Only showBtnDelete() flips it,
     * so every flip also swaps the icon and the button's visibility.
     */
    private boolean showBtnDelete = false;
    private ImageView iv_next;
    private LinearLayout ll_room_type;//房型
    private TextView tv_room_type;
    private LinearLayout ll_home;//返回收藏列表
    private LinearLayout ll_add_layout;//添加按钮
    private RelativeLayout rl_room_type;//房型列表
    private LinearLayout ll_empty_layout;
    private LinearLayout ll_empty_list_layout;
    private ImageView iv_img_empty;//拖拽代替图
    private LinearLayout ll_content_layout;
    private ImageView iv_img_texture;//拖拽图
    private ImageView iv_img_pure;//拖拽色块
    private ImageView iv_back_add;//后退到添加页面
    private TextView tv_furniture;
    private TextView tv_wall;
    private TextView tv_living_room;
    private TextView tv_restaurant;
    private TextView tv_bedchamber;

    private TextView tv_type_furniture;
    private TextView tv_type_wall;
    private TextView tv_type_living_room;
    private TextView tv_type_bedroom;
    private TextView tv_type_restaurant;
    private RelativeLayout rl_item;//放大item
    private RelativeLayout rl_item_layout;//控制主要位置
    private RelativeLayout rl_item_content;//主要内容
    private ImageView iv_item_image_texture;//图片
    private ImageView iv_item_image_pure;//图片
    private ImageView iv_item_left;//左上图片
    private ImageView iv_item_delete;
    private TextView tv_item_title;
    private MyAnimationListener myAnimationListener;
    /**
     * False from the start of any scale animation until its end, and false by Java default before
     * the first animation finishes. The backdrop, close and delete taps on the enlarged card are
     * ignored while it is false.
     */
    private boolean canClick;
    //缩放动画 展开
    private Animation scaleHideTopLeft;
    private Animation scaleShowTopLeft;
    private Animation scaleHideBottomRight;
    private Animation scaleShowBottomRight;
    private Animation scaleHideTopRight;
    private Animation scaleShowTopRight;
    private Animation scaleHideBottomLeft;
    private Animation scaleShowBottomLeft;

    /**
     * One of "1", "2", "43", "42" or "44" once a type button is tapped. It is null at first and
     * reset to "" by refreshCollectList, and TextUtils.isEmpty treats both as unset.
     */
    private String type;//房型
    /**
     * Entry shown in the enlarged card, set by showItemLarge. The content-tap and delete handlers
     * read it, so they act on the last entry opened.
     */
    private MainListBean localMainListBean; //获取的数据
    private SQLiteUtils sqLiteUtils;//获取数据

    //收藏列表适配器
    private MainListAdapter mAdapter;
    private View mainBack;
    private View mainHome;
    /**
     * The host's list adapter. refreshCollectList gives it the same list as mAdapter so both lists
     * show the same records after a delete.
     */
    private MainListAdapter mainListAdapter;
    /**
     * May be null, for example after the no-arg constructor, so the "next" handler checks it
     * before calling openAiColorFrame.
     */
    private AiClickListener aiClickListener;

    /**
     * Leaves mainBack, mainHome, mainListAdapter and aiClickListener null. onCreateView then takes
     * the first three from the host activity, as the four-argument constructor is handed them.
     */
    public AIFragment() {

    }

    public AIFragment(View mainBack, View mainHome, MainListAdapter mainListAdapter, AiClickListener aiClickListener) {
        this.mainBack = mainBack;
        this.mainHome = mainHome;
        this.mainListAdapter = mainListAdapter;
        this.aiClickListener = aiClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container there is no view, so initView, initListener and initData are skipped
        // and every view field stays null.
        if (container == null) {
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_ai, container, false);
        // Re-created by the system through the no-arg constructor: the host's header buttons and
        // side list are fetched from the host activity.
        if (mainListAdapter == null) {
            mainBack = requireActivity().findViewById(R.id.activity_header_back);
            mainHome = requireActivity().findViewById(R.id.activity_header_home);
            mainListAdapter = (MainListAdapter) ((RecyclerView) requireActivity().findViewById(R.id.activity_main_list)).getAdapter();
        }
        // Order matters: initListener and initData use the views that initView looks up, and
        // initData needs rv_collect before it sets the adapter.
        initView(root);
        initListener();
        initData();
        return root;
    }

    /**
     * Looks up every view in fragment_ai. The last group (item_act_main_large*) forms the
     * enlarged-card overlay, which sits above the list and content.
     */
    private void initView(View view) {
        //header
        rv_collect = view.findViewById(R.id.activity_ai_list);
        ll_delete_all = view.findViewById(R.id.activity_ai_delete_all_layout);
        iv_arrow = view.findViewById(R.id.activity_ai_arrow);
        iv_delete_all = view.findViewById(R.id.activity_ai_delete_all);
        ll_room_type = view.findViewById(R.id.header_ai_room_type_layout);
        tv_room_type = view.findViewById(R.id.header_ai_room_type);
        ll_home = view.findViewById(R.id.header_ai_home);
        rl_room_type = view.findViewById(R.id.activity_ai_room_type);
        tv_furniture = view.findViewById(R.id.header_ai_room_type_furniture);
        tv_wall = view.findViewById(R.id.header_ai_room_type_wall);
        tv_living_room = view.findViewById(R.id.header_ai_room_type_living_room);
        tv_restaurant = view.findViewById(R.id.header_ai_room_type_restaurant);
        tv_bedchamber = view.findViewById(R.id.header_ai_room_type_bedchamber);
        //content
        ll_add_layout = view.findViewById(R.id.frame_ai_add_layout);
        ll_empty_layout = view.findViewById(R.id.frame_ai_empty_layout);
        ll_empty_list_layout = view.findViewById(R.id.activity_ai_empty_list_layout);
        ll_content_layout = view.findViewById(R.id.frame_ai_content_layout);
        iv_img_texture = view.findViewById(R.id.activity_ai_img_texture);
        iv_img_pure = view.findViewById(R.id.activity_ai_img_pure);
        iv_img_empty = view.findViewById(R.id.activity_ai_img_empty);
        iv_back_add = view.findViewById(R.id.activity_ai_back_add);
        tv_type_furniture = view.findViewById(R.id.activity_ai_type_furniture);
        tv_type_wall = view.findViewById(R.id.activity_ai_type_wall);
        tv_type_living_room = view.findViewById(R.id.activity_ai_type_living_room);
        tv_type_restaurant = view.findViewById(R.id.activity_ai_type_restaurant);
        tv_type_bedroom = view.findViewById(R.id.activity_ai_type_bedroom);
        iv_next = view.findViewById(R.id.activity_ai_next);
        //放大item
        rl_item = view.findViewById(R.id.item_act_main_large);
        rl_item_layout = view.findViewById(R.id.item_act_main_large_layout);
        rl_item_content = view.findViewById(R.id.item_act_main_large_content);
        iv_item_image_texture = view.findViewById(R.id.item_act_main_large_image_texture);
        iv_item_image_pure = view.findViewById(R.id.item_act_main_large_image_pure);
        iv_item_left = view.findViewById(R.id.item_act_main_large_image_left);
        iv_item_delete = view.findViewById(R.id.item_act_main_large_delete);
        tv_item_title = view.findViewById(R.id.item_act_main_large_title);
    }

    /**
     * One MyClickListener serves every view and dispatches on the view id. Header dropdown entries
     * and content type buttons share cases, so both paths set type the same way.
     */
    private void initListener() {
        MyClickListener myClickListener = new MyClickListener();
        iv_arrow.setOnClickListener(myClickListener);
        iv_delete_all.setOnClickListener(myClickListener);
        ll_room_type.setOnClickListener(myClickListener);
        ll_home.setOnClickListener(myClickListener);
        tv_living_room.setOnClickListener(myClickListener);
        tv_restaurant.setOnClickListener(myClickListener);
        tv_bedchamber.setOnClickListener(myClickListener);
        iv_back_add.setOnClickListener(myClickListener);
        tv_furniture.setOnClickListener(myClickListener);
        tv_wall.setOnClickListener(myClickListener);
        tv_type_furniture.setOnClickListener(myClickListener);
        tv_type_wall.setOnClickListener(myClickListener);
        tv_type_living_room.setOnClickListener(myClickListener);
        tv_type_restaurant.setOnClickListener(myClickListener);
        tv_type_bedroom.setOnClickListener(myClickListener);
        iv_next.setOnClickListener(myClickListener);
        rl_item.setOnClickListener(myClickListener);
        rl_item_content.setOnClickListener(myClickListener);
        iv_item_delete.setOnClickListener(myClickListener);
        ll_empty_layout.setOnClickListener(myClickListener);
        ll_empty_list_layout.setOnClickListener(myClickListener);
    }


    /**
     * The eight scale animations are loaded once and reused. Each show or hide always starts the
     * same Animation instance, which is how onAnimationEnd tells hides from shows by identity. The
     * list is read with key "1", the same key that refreshCollectList and the delete-all confirm
     * use.
     */
    private void initData() {
        myAnimationListener = new MyAnimationListener();
        scaleHideTopLeft = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_hide_top_left);
        scaleShowTopLeft = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_show_top_left);
        scaleHideBottomRight = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_hide_bottom_right);
        scaleShowBottomRight = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_show_buttom_right);
        scaleHideTopRight = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_hide_top_right);
        scaleShowTopRight = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_show_top_right);
        scaleHideBottomLeft = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_hide_bottom_left);
        scaleShowBottomLeft = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_show_bottom_left);
        sqLiteUtils = SQLiteUtils.getInstance();
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
        List<MainListBean> contactList = sqLiteUtils.selectAllContacts("1");
        mAdapter = new MainListAdapter(getContext(), contactList, this);
        rv_collect.setLayoutManager(linearLayoutManager);
        rv_collect.setAdapter(mAdapter);
        showView(contactList);
    }

    /**
     * In both branches the content layout is hidden; only a tap on the enlarged card's content
     * shows it. An empty list shows the two empty layouts, whose clicks are forwarded to the
     * host's home and back buttons.
     */
    private void showView(List<MainListBean> contactList) {
        if (contactList.size() > 0) {
            ll_empty_list_layout.setVisibility(View.GONE);
            ll_empty_layout.setVisibility(View.GONE);
            ll_content_layout.setVisibility(View.GONE);
            ll_add_layout.setVisibility(View.VISIBLE);
        } else {
            ll_add_layout.setVisibility(View.GONE);
            ll_content_layout.setVisibility(View.GONE);
            ll_empty_list_layout.setVisibility(View.VISIBLE);
            ll_empty_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Corner the enlarged card grows from: "topLeft", "bottomLeft", "topRight" or "bottomRight".
     * showItemLarge sets it before calling largeItemAnim, and the later hide reads it again so the
     * card shrinks back toward the same corner.
     */
    private String largeItemAnim;

    @Override
    public void itemClick(View view, MainListBean item) {
        showItemLarge(view, item);
    }

    /**
     * Fills the card from the item. A positive textureId shows the name and thumbnail (radius 5)
     * and sets the color block to alpha 1 of 255, so the texture shows through. Otherwise it shows
     * productName and a color block built from the rgb text "r,g,b": "200,120,40" gives
     * Color.rgb(200,120,40), and empty text gives white. The block's GradientDrawable background
     * is changed in place.
     */
    private void showItemLarge(View view, MainListBean item) {
        localMainListBean = item;
        Utils.setUImage(getContext(), item.getU(), iv_item_left);
        iv_item_delete.setImageDrawable(getResources().getDrawable(R.mipmap.delete));
        // A non-empty rgb must split into at least three integer parts, or get(2) or parseInt
        // throws.
        GradientDrawable gd = (GradientDrawable) iv_item_image_pure.getBackground();
        if (item.getTextureId() > 0) {
            tv_item_title.setText(item.getName());
            Utils.setRoundImage(getContext(), item.getThumbnail(), iv_item_image_texture, 5);
            gd.setColor(Color.argb(1, 255, 255, 255));
        } else {
            tv_item_title.setText(item.getProductName());
            if (!TextUtils.isEmpty(item.getRgb())) {
                List<String> rgb = Arrays.asList(item.getRgb().split(","));
                gd.setColor(Color.rgb(Integer.parseInt(rgb.get(0)), Integer.parseInt(rgb.get(1)), Integer.parseInt(rgb.get(2))));
            } else {
                gd.setColor(Color.WHITE);
            }
        }
        // The card is placed by padding rl_item_layout so one of its corners meets the same corner
        // of the tapped row. For example, with large = 170 px, a row 160 px square at x=700,
        // y=1500 on a 1080x1920 screen is in the bottom-right quadrant, so the padding is left 690
        // and top 1490. If the card is large pixels across, its right and bottom edges then land
        // at 850 and 1660, the row's own edges.
        int[] location = new int[2];
        view.getLocationInWindow(location);            //获取在当前窗口内的绝对坐标
        int x = location[0];
        int y = location[1];
        int[] screenSize = Utils.getScreenSize(getActivity());
        int height = view.getHeight();
        int width = view.getWidth();
        // Side length in pixels used for the card's offset, as returned by Utils.Dp2Px for 85.
        int large = Utils.Dp2Px(getContext(), 85);
        int edge = 0;
        // Half the screen width and height split the screen into quadrants. A row whose top-left
        // corner lies exactly on the midline counts as left or top.
        if (x <= screenSize[0] / 2 && y <= screenSize[1] / 2) {
            //左上
            largeItemAnim = "topLeft";
            rl_item_layout.setPadding(x, y, 0, 0);
        } else if (x <= screenSize[0] / 2 && y > screenSize[1] / 2) {
            //左下
            largeItemAnim = "bottomLeft";
            rl_item_layout.setPadding(x, y - large + height - edge, 0, 0);
        } else if (x > screenSize[0] / 2 && y <= screenSize[1] / 2) {
            //右上
            largeItemAnim = "topRight";
            rl_item_layout.setPadding(x - large + width, y, 0, 0);
        } else if (x > screenSize[0] / 2 && y > screenSize[1] / 2) {
            //右下
            largeItemAnim = "bottomRight";
            rl_item_layout.setPadding(x - large + width, y - large + height - edge, 0, 0);
        } else {
            //默认左上
            largeItemAnim = "topLeft";
            rl_item_layout.setPadding(x, y, 0, 0);
        }

        // If the overlay is already visible, for example when another row is tapped, this runs the
        // hide animation for the newly chosen corner instead of showing it again.
        largeItemAnim(!(rl_item.getVisibility() == View.VISIBLE));
    }

    /**
     * A show makes rl_item visible before animating it. A hide leaves it visible, and
     * MyAnimationListener.onAnimationEnd sets it to GONE after the hide animation ends.
     */
    private void largeItemAnim(boolean show) {
        if (show) {
            rl_item.setVisibility(View.VISIBLE);
        }
        switch (largeItemAnim) {
            // default handles "topLeft", plus any value not matched by the cases below.
            default:
                if (show) {
                    rl_item_content.startAnimation(scaleShowTopLeft);
                    scaleShowTopLeft.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideTopLeft);
                    scaleHideTopLeft.setAnimationListener(myAnimationListener);
                }
                break;
            case "topRight":
                if (show) {
                    rl_item_content.startAnimation(scaleShowTopRight);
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
        }
    }


    /**
     * Deletes every record with key "1", reloads both lists, then flips showBtnDelete back off,
     * since the dialog could only be opened while the delete button was showing.
     */
    @Override
    public void confirm(View view, Dialog dialog) {
        sqLiteUtils.deleteAllContact("1");
        refreshCollectList();
        showBtnDelete();
    }

    /**
     * Reloads from the database and gives the same list to this fragment's adapter and the host's
     * adapter. It clears type and resets the header label, so a type must be chosen again before
     * "next" works. l, c and h are kept.
     */
    public void refreshCollectList() {
        List<MainListBean> contactList = sqLiteUtils.selectAllContacts("1");
        mAdapter.setData(contactList);
        mainListAdapter.setData(contactList);
        showView(contactList);
        type = "";
        tv_room_type.setText("房型");
    }

    /**
     * Dismissing the dialog also hides the delete-all button again by flipping showBtnDelete.
     */
    @Override
    public void cancel(View view, Dialog dialog) {
        showBtnDelete();
    }

    /**
     * Shared click handler that dispatches on the view id. Several ids share one case so header
     * and content controls behave the same.
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Clears the chosen color or texture and empties l, c and h. Until another entry
                // is loaded, the type dropdown will not open and "next" shows the color toast.
                case R.id.activity_ai_back_add:
                    iv_img_pure.setVisibility(View.GONE);
                    iv_img_texture.setVisibility(View.GONE);
                    iv_img_empty.setVisibility(View.VISIBLE);
                    l = "";
                    c = "";
                    h = "";
                    break;
                // A tap on the backdrop closes the card only after the current animation has
                // finished.
                case R.id.item_act_main_large:
                    if (canClick) { //不可以点击穿透，点击后关闭
                        largeItemAnim(false);
                    }
                    break;
                // Closes the card if no animation is running. The switch to the content layout
                // below runs even when canClick is false.
                case R.id.item_act_main_large_content:
                    if (canClick) { //不可以点击穿透，点击后关闭
                        largeItemAnim(false);
                    }
                    ll_add_layout.setVisibility(View.GONE);
                    ll_empty_list_layout.setVisibility(View.GONE);
                    ll_empty_layout.setVisibility(View.GONE);
                    ll_content_layout.setVisibility(View.VISIBLE);
                    // Resets all type highlights, then clicks the furniture button so type starts
                    // as "1" and the header shows its label.
                    clearType();
                    tv_type_furniture.performClick();
                    iv_img_empty.setVisibility(View.GONE);
                    // An entry with rgb text is shown as a color block. Otherwise its thumbnail is
                    // shown with radius 20.
                    if (!TextUtils.isEmpty(localMainListBean.getRgb())) {
                        GradientDrawable gd = (GradientDrawable) iv_img_pure.getBackground();
                        List<String> rgb = Arrays.asList(localMainListBean.getRgb().split(","));
                        gd.setColor(Color.rgb(Integer.parseInt(rgb.get(0)), Integer.parseInt(rgb.get(1)), Integer.parseInt(rgb.get(2))));
                        iv_img_pure.setVisibility(View.VISIBLE);
                        iv_img_texture.setVisibility(View.GONE);
                    } else {
                        Utils.setRoundImage(getContext(), localMainListBean.getThumbnail(), iv_img_texture, 20);
                        iv_img_pure.setVisibility(View.GONE);
                        iv_img_texture.setVisibility(View.VISIBLE);
                    }
                    // Stored L, C and H are used as they are. If any is empty and rgb exists, they
                    // are computed with RGB2LCH and truncated: a result of {52.7, 40.2, 61.9}
                    // becomes "52", "40", "61". With no rgb and missing values, they stay empty.
                    l = localMainListBean.getL();
                    c = localMainListBean.getC();
                    h = localMainListBean.getH();
                    if ((TextUtils.isEmpty(l) || TextUtils.isEmpty(c) || TextUtils.isEmpty(h)) && !TextUtils.isEmpty(localMainListBean.getRgb())) {
                        List<String> rgb = Arrays.asList(localMainListBean.getRgb().split(","));
                        double[] lch = ColorConverterUtils.RGB2LCH(new double[]{Double.parseDouble(rgb.get(0)), Double.parseDouble(rgb.get(1)), Double.parseDouble(rgb.get(2))});
                        l = "" + (int) lch[0];
                        c = "" + (int) lch[1];
                        h = "" + (int) lch[2];
                    }
                    break;
                // Delete works only when no animation is running. It starts the hide, removes the
                // entry from the database, and reloads both lists.
                case R.id.item_act_main_large_delete:
                    if (canClick) { //不可以点击穿透，点击后关闭
                        largeItemAnim(false);
                        sqLiteUtils.deleteContacts(localMainListBean);
                        refreshCollectList();
                    }
                    break;
                // An empty list and the header home button both delegate to mainHome. The empty
                // content area delegates to mainBack. Both views are the host's header buttons.
                case R.id.activity_ai_empty_list_layout:
                case R.id.header_ai_home:
                    mainHome.performClick();
                    break;
                case R.id.frame_ai_empty_layout:
                    mainBack.performClick();
                    break;
                // Each type case sets its code and header label, highlights the matching content
                // button through selectType, and closes the header dropdown. The codes are passed
                // on unchanged by openAiColorFrame.
                case R.id.activity_ai_type_furniture:
                case R.id.header_ai_room_type_furniture:
                    type = "1";
                    tv_room_type.setText("家具");
                    selectType(tv_type_furniture);
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.activity_ai_type_wall:
                case R.id.header_ai_room_type_wall:
                    type = "2";
                    tv_room_type.setText("墙面");
                    selectType(tv_type_wall);
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.activity_ai_type_living_room:
                case R.id.header_ai_room_type_living_room:
                    type = "43";
                    tv_room_type.setText("客厅");
                    selectType(tv_type_living_room);
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.activity_ai_type_restaurant:
                case R.id.header_ai_room_type_restaurant:
                    type = "42";
                    tv_room_type.setText("餐厅");
                    selectType(tv_type_restaurant);
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.activity_ai_type_bedroom:
                case R.id.header_ai_room_type_bedchamber:
                    type = "44";
                    tv_room_type.setText("卧室");
                    selectType(tv_type_bedroom);
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.activity_ai_arrow:
                    showBtnDelete();
                    break;
                case R.id.activity_ai_delete_all:
                    deleteAll();
                    break;
                // The header dropdown toggles only after l, c and h are all set, that is after an
                // entry has been loaded into the content area.
                case R.id.header_ai_room_type_layout:
                    if (!TextUtils.isEmpty(l) && !TextUtils.isEmpty(c) && !TextUtils.isEmpty(h)) {
                        if (rl_room_type.getVisibility() == View.VISIBLE) {
                            rl_room_type.setVisibility(View.GONE);
                        } else {
                            rl_room_type.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Checks run in order: a missing type shows its toast first, then missing color
                // values show theirs. Neither case changes any state.
                case R.id.activity_ai_next:
                    if (TextUtils.isEmpty(type)) {
                        ToastUtils.showShort("请先选择房型");
                        return;
                    }
                    if (TextUtils.isEmpty(l) || TextUtils.isEmpty(c) || TextUtils.isEmpty(h)) {
                        ToastUtils.showShort("请先选择颜色");
                        return;
                    }
                    if (aiClickListener != null) {
                        aiClickListener.openAiColorFrame(type, l, c, h);
                    }
                    break;
            }
        }
    }

    /**
     * Text of whole numbers, taken from the entry or from RGB2LCH. null before the first load and
     * "" after the back button; both count as unset.
     */
    private String l;
    private String c;
    private String h;

    /**
     * Clears all five buttons first, so only the button passed in stays highlighted.
     */
    private void selectType(TextView tv) {
        clearType();
        tv.setBackgroundResource(R.drawable.btn_golden);
        tv.setTextColor(getResources().getColor(R.color.color_1_white));
    }

    /**
     * Puts all five content type buttons back in their unselected look. The header dropdown
     * entries are not changed.
     */
    private void clearType() {
        tv_type_furniture.setBackgroundResource(R.drawable.circular_gray_light);
        tv_type_wall.setBackgroundResource(R.drawable.circular_gray_light);
        tv_type_living_room.setBackgroundResource(R.drawable.circular_gray_light);
        tv_type_bedroom.setBackgroundResource(R.drawable.circular_gray_light);
        tv_type_restaurant.setBackgroundResource(R.drawable.circular_gray_light);
        tv_type_furniture.setTextColor(getResources().getColor(R.color.colorText));
        tv_type_wall.setTextColor(getResources().getColor(R.color.colorText));
        tv_type_living_room.setTextColor(getResources().getColor(R.color.colorText));
        tv_type_bedroom.setTextColor(getResources().getColor(R.color.colorText));
        tv_type_restaurant.setTextColor(getResources().getColor(R.color.colorText));
    }

    /**
     * Flips the state instead of setting it, so each call reverses the last one. It is called by
     * the arrow and after either dialog button.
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

    /**
     * This fragment is passed as both the confirm and the cancel listener. "删除" confirms,
     * triggering confirm, and "取消" triggers cancel.
     */
    private void deleteAll() {
        DialogUtils.showDialog(getContext(), "删除所有吗？", "取消", "删除", true, true, this, this);
    }

    /**
     * One instance is attached to all eight scale animations and keeps canClick in step with them.
     */
    private class MyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            canClick = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only the four hide animations remove the overlay when they end. Show animations
            // leave it visible.
            if (scaleHideTopLeft.equals(animation) ||
                    scaleHideTopRight.equals(animation) ||
                    scaleHideBottomLeft.equals(animation) ||
                    scaleHideBottomRight.equals(animation)) {
                rl_item.setVisibility(View.GONE);
            }
            canClick = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Implemented by the host. It receives the type code ("1", "2", "42", "43" or "44") and the L,
     * C and H text, after the "next" checks have passed.
     */
    public interface AiClickListener {
        void openAiColorFrame(String type, String l, String c, String h);
    }
}
