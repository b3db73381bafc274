/*
 * Shows the saved entries returned by SQLiteUtils.selectAllContacts("1") in a list. Tapping a row
 * opens an enlarged card that scales out from the screen quadrant of that row. From the card the
 * user can open a web page built from the entry's L, C and H values, or delete the entry; a toggle
 * reveals a delete-all button that asks for confirmation. Every change reloads the list from the
 * database and pushes it into both this fragment's adapter and the host's side-list adapter.
 * onCreateView must run initView before initListener and initData, because both read the views
 * that initView finds.
 */
package com.example.aituzhuang.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import com.example.aituzhuang.activity.BridgeWebViewActivity;
import com.example.aituzhuang.adapter.MainListAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.MyLinearLayoutManager;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class SkinFragment extends Fragment implements MainListAdapter.MainListListener,
        DialogUtils.ConfirmListener, DialogUtils.CancelListener {

    /**
     * List of saved entries; it gets a MainListAdapter with this fragment as the row-click
     * listener.
     */
    private RecyclerView rv_collect;
    private LinearLayout ll_delete_all;
    private ImageView iv_arrow;// 显示/隐藏删除所有的按钮
    private ImageView iv_delete_all;// 删除所有的按钮
    private LinearLayout ll_back;// 返回按钮
    private LinearLayout ll_home;// 主页按钮
    private LinearLayout ll_add_tip_layout;// 添加提示
    private RelativeLayout rl_item;// 放大区域
    private RelativeLayout rl_item_layout;
    private RelativeLayout rl_item_content;
    private ImageView iv_item_image_texture;// 材质图片
    private ImageView iv_item_image_pure;// 纯色图片
    private ImageView iv_item_left;// U文字
    private ImageView iv_item_delete;// 删除
    private TextView tv_item_title;
    /**
     * Whether the delete-all button is shown; showBtnDelete() flips it, and confirm and cancel
     * flip it back.
     */
    private boolean showBtnDelete = false;
    private LinearLayout ll_item_large_button;
    private ImageView iv_item_large_btn_line;
    private ImageView iv_item_large_btn_carpet;// 地毯
    private ImageView iv_item_large_btn_furniture;// 家具
    private ImageView iv_item_large_btn_wall;// 墙面
    private ImageView iv_item_large_btn_decoration;// 装饰
    /**
     * Adapter for this fragment's own list, separate from mainListAdapter, which belongs to the
     * host's side list.
     */
    private MainListAdapter mAdapter;
    private SQLiteUtils sqLiteUtils;
    /**
     * Entry shown on the enlarged card; set by showItemLarge and read by the card's content and
     * delete clicks.
     */
    private MainListBean localMainListBean;

    /**
     * Host's side-list adapter, kept in step by refreshCollectList.
     */
    private MainListAdapter mainListAdapter;
    private View mainBack;
    private View mainHome;

    private MyAnimationListener myAnimationListener;
    /**
     * Quadrant key ("topLeft", "topRight", "bottomLeft", "bottomRight") from the last
     * showItemLarge; the hide animation later uses the same key as the show.
     */
    private String largeItemAnim;// 动画选择
    private Animation scaleShowTopLeft;
    private Animation scaleShowTopRight;
    private Animation scaleShowBottomLeft;
    private Animation scaleShowBottomRight;
    private Animation scaleHideTopLeft;
    private Animation scaleHideTopRight;
    private Animation scaleHideBottomLeft;
    private Animation scaleHideBottomRight;
    /**
     * False while a card animation is running, and also false until the first animation ends;
     * click handlers check it so a new animation does not start over a running one.
     */
    private boolean canClick;

    public SkinFragment(View mainBack, View mainHome, MainListAdapter mainListAdapter) {
        this.mainBack = mainBack;
        this.mainHome = mainHome;
        this.mainListAdapter = mainListAdapter;
    }

    /**
     * The system uses this constructor when it recreates the fragment. mainBack, mainHome and
     * mainListAdapter are set only by the other constructor, so they stay null on this path until
     * onCreateView takes them from the host activity.
     */
    public SkinFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nowhere to attach a view, so none is made and no setup runs.
        if (container == null)
            return null;

        View view = inflater.inflate(R.layout.fragment_skin, container, false);
        // Re-created by the system through the no-arg constructor: the host's header buttons and
        // side list are fetched from the host activity.
        if (mainListAdapter == null) {
            mainBack = requireActivity().findViewById(R.id.activity_header_back);
            mainHome = requireActivity().findViewById(R.id.activity_header_home);
            mainListAdapter = (MainListAdapter) ((RecyclerView) requireActivity().findViewById(R.id.activity_main_list)).getAdapter();
        }
        initView(view);
        initListener();
        initData();
        return view;
    }

    private void initView(View view) {
        rv_collect = view.findViewById(R.id.activity_skin_list);
        ll_delete_all = view.findViewById(R.id.activity_skin_delete_all_layout);
        iv_arrow = view.findViewById(R.id.activity_skin_arrow);
        iv_delete_all = view.findViewById(R.id.activity_skin_delete_all);
        ll_back = view.findViewById(R.id.activity_skin_back);
        ll_home = view.findViewById(R.id.activity_skin_home);
        ll_add_tip_layout = view.findViewById(R.id.frame_skin_add_tip_layout);
        // The add tip is made visible on every view creation, whatever the list holds.
        ll_add_tip_layout.setVisibility(View.VISIBLE);

        rl_item = view.findViewById(R.id.item_act_main_large);
        rl_item_layout = view.findViewById(R.id.item_act_main_large_layout);
        rl_item_content = view.findViewById(R.id.item_act_main_large_content);
        iv_item_image_texture = view.findViewById(R.id.item_act_main_large_image_texture);
        iv_item_image_pure = view.findViewById(R.id.item_act_main_large_image_pure);
        iv_item_left = view.findViewById(R.id.item_act_main_large_image_left);
        iv_item_delete = view.findViewById(R.id.item_act_main_large_delete);
        tv_item_title = view.findViewById(R.id.item_act_main_large_title);
    }

    private void initListener() {
        MyClickListener myClickListener = new MyClickListener();
        iv_arrow.setOnClickListener(myClickListener);
        iv_delete_all.setOnClickListener(myClickListener);
        ll_back.setOnClickListener(myClickListener);
        ll_home.setOnClickListener(myClickListener);
        rl_item.setOnClickListener(myClickListener);
        rl_item_content.setOnClickListener(myClickListener);
        iv_item_delete.setOnClickListener(myClickListener);
    }

    /**
     * Loads the eight corner animations, then fills the list from the database.
     * MyAnimationListener is attached to each animation only when largeItemAnim starts it.
     */
    private void initData() {
        myAnimationListener = new MyAnimationListener();
        scaleHideTopLeft = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_scale_hide_top_left);
        scaleShowTopLeft = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_scale_show_top_left);
        scaleHideBottomRight = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_scale_hide_bottom_right);
        scaleShowBottomRight = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_scale_show_buttom_right);
        scaleHideTopRight = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_scale_hide_top_right);
        scaleShowTopRight = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_scale_show_top_right);
        scaleHideBottomLeft = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_scale_hide_bottom_left);
        scaleShowBottomLeft = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_scale_show_bottom_left);

        sqLiteUtils = SQLiteUtils.getInstance();


        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
        List<MainListBean> list = sqLiteUtils.selectAllContacts("1"); // 数据库数据
        mAdapter = new MainListAdapter(getContext(), list, this);
        rv_collect.setLayoutManager(linearLayoutManager);
        rv_collect.setAdapter(mAdapter);
    }

    /**
     * Called by MainListAdapter when a row of this fragment's list is tapped; the tapped row view
     * is passed on so the card can be placed next to it.
     */
    @Override
    public void itemClick(View view, MainListBean mainListBean) {
        showItemLarge(view, mainListBean);
    }

    /**
     * Shared click handler for the header buttons, the delete toggles and the enlarged card.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.activity_skin_back:// 返回
                    // Back and home are passed to the host's header buttons with performClick, so
                    // the host handles navigation.
                    mainBack.performClick();
                    break;

                case R.id.activity_skin_home:// 主页
                    mainHome.performClick();
                    break;

                case R.id.activity_skin_delete_all:// 删除所有
                    deleteAll();
                    break;

                case R.id.activity_skin_arrow:// 显示/隐藏删除按钮
                    showBtnDelete();
                    break;

                // Tapping outside the card content hides the card, but only when no animation is
                // running.
                case R.id.item_act_main_large:
                    if (canClick)
                        largeItemAnim(false);
                    break;
                // Opening the web page does not depend on canClick; only the hiding animation
                // does.
                case R.id.item_act_main_large_content:
                    if (canClick)
                        largeItemAnim(false);
                    int l, c, h;
                    String lStr = localMainListBean.getL();
                    String cStr = localMainListBean.getC();
                    String hStr = localMainListBean.getH();
                    String rgb = localMainListBean.getRgb();

                    // Stored L, C and H strings win when all three are present; otherwise they are
                    // derived from the "r,g,b" string; if neither exists all three are 0.
                    if (!TextUtils.isEmpty(lStr) && !TextUtils.isEmpty(cStr) && !TextUtils.isEmpty(hStr)) {
                        l = Integer.parseInt(lStr);
                        c = Integer.parseInt(cStr);
                        h = Integer.parseInt(hStr);
                    } else if (!TextUtils.isEmpty(rgb)) {
                        // The rgb string is split on commas and the first three parts are read as
                        // doubles; RGB2LCH returns L, C, H in indexes 0, 1 and 2, and casting to
                        // int truncates them, e.g. 45.9 becomes 45.
                        List<String> strings = Arrays.asList(rgb.split(","));
                        double r = Double.parseDouble(strings.get(0));
                        double g = Double.parseDouble(strings.get(1));
                        double b = Double.parseDouble(strings.get(2));
                        double[] hcl = ColorConverterUtils.RGB2LCH(new double[]{r, g, b});
                        l = (int) hcl[0];
                        c = (int) hcl[1];
                        h = (int) hcl[2];
                    } else {
                        l = c = h = 0;
                    }
                    // The skin check uses only the hue; a result of 0 shows a toast saying this is
                    // not human skin, and any other result opens the page with l, c and h as query
                    // parameters.
                    int skin = Utils.judgeSkin(h);
                    if (skin == 0) {
                        ToastUtils.showShort("这不是人类的皮肤");
                    } else {
                        Intent intent = new Intent(getContext(), BridgeWebViewActivity.class);
                        intent.putExtra("url", BaseApplication.shareWorkWXUrl + "?l=" + l + "&c=" + c + "&h=" + h);
                        startActivity(intent);
                    }
                    break;

                // Deletion is skipped while an animation runs; otherwise the card starts hiding,
                // the row is removed and both lists reload.
                case R.id.item_act_main_large_delete:
                    if (canClick) {
                        largeItemAnim(false);
                        sqLiteUtils.deleteContacts(localMainListBean); // 删除该条记录
                        refreshCollectList();
                    }
                    break;

            }
        }
    }

    /**
     * Sets canClick to false when any card animation starts and back to true when it ends.
     */
    private class MyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            canClick = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only a hide animation makes the card GONE at its end; after a show the card stays
            // visible.
            if (scaleHideTopLeft.equals(animation)
                    || scaleHideTopRight.equals(animation)
                    || scaleHideBottomLeft.equals(animation)
                    || scaleHideBottomRight.equals(animation)) {
                rl_item.setVisibility(View.GONE);
            }
            canClick = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Fills the card from the entry, places it next to the tapped row, then animates it. If the
     * card is already visible, the new content is set and the card hides instead of showing.
     */
    private void showItemLarge(View view, MainListBean mainListBean) {
        localMainListBean = mainListBean;
        Utils.setUImage(getContext(), mainListBean.getU(), iv_item_left);
        iv_item_delete.setImageDrawable(getResources().getDrawable(R.mipmap.delete));
        GradientDrawable gradientDrawable = (GradientDrawable) iv_item_image_pure.getBackground();
        // An entry with a texture id above 0 shows its name and thumbnail; any other entry shows
        // its product name over a solid fill.
        if (mainListBean.getTextureId() > 0) {
            tv_item_title.setText(mainListBean.getName());
            Utils.setRoundImage(getContext(), mainListBean.getThumbnail(), iv_item_image_texture,
                    5f);
            // Alpha 1 of 255 makes the solid fill almost fully transparent.
            gradientDrawable.setColor(Color.argb(1, 255, 255, 255));
        } else {
            tv_item_title.setText(mainListBean.getProductName());
            if (!TextUtils.isEmpty(mainListBean.getRgb())) {
                // Here the rgb parts are parsed as ints, so a part with a decimal point would
                // throw NumberFormatException.
                List<String> rgb = Arrays.asList(mainListBean.getRgb().split(","));
                gradientDrawable.setColor(Color.rgb(Integer.parseInt(rgb.get(0)),
                        Integer.parseInt(rgb.get(1)),
                        Integer.parseInt(rgb.get(2))));
            } else {
                gradientDrawable.setColor(Color.WHITE);
            }
        }

        // The row's position in the window is compared with half the screen size to pick the
        // corner the card grows from.
        int viewX = 0;
        int viewY = 0;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        viewX = location[0];
        viewY = location[1];
        int[] screenSize = Utils.getScreenSize(getActivity());
        int height = view.getHeight();
        int width = view.getWidth();
        // 85 dp in pixels, e.g. 255 px at a density of 3, used to shift the card up or left in the
        // bottom and right quadrants.
        int dp85 = Utils.Dp2Px(getContext(), 85);
        // 点击区域在左上
        if (viewX <= screenSize[0] / 2 && viewY <= screenSize[1] / 2) {
            largeItemAnim = "topLeft";
            rl_item_layout.setPadding(viewX, viewY, 0, 0);
        }
        // 点击区域在左下
        else if (viewX <= screenSize[0] / 2 && viewY > screenSize[1] / 2) {
            largeItemAnim = "bottomLeft";
            // For a bottom row the top padding is viewY - dp85 + height, e.g. viewY 1500, height
            // 100 and dp85 255 give 1345, so the card is lifted by 85 dp less the row height.
            rl_item_layout.setPadding(viewX, viewY - dp85 + height, 0, 0);
        }
        // 点击区域在右上
        else if (viewX > screenSize[0] / 2 && viewY <= screenSize[1] / 2) {
            largeItemAnim = "topRight";
            // For a right-hand row the left padding is viewX - dp85 + width, which moves the card
            // left by 85 dp less the row width in the same way.
            rl_item_layout.setPadding(viewX - dp85 + width, viewY, 0, 0);
        }
        // 点击区域在右下
        else if (viewX > screenSize[0] / 2 && viewY > screenSize[1] / 2) {
            largeItemAnim = "bottomRight";
            rl_item_layout.setPadding(viewX - dp85 + width, viewY - dp85 + height, 0, 0);
        } else {
            largeItemAnim = "topLeft";
            rl_item_layout.setPadding(viewX, viewY, 0, 0);
        }

        // A card that is not visible is shown; a visible one is hidden.
        largeItemAnim(rl_item.getVisibility() != View.VISIBLE);
    }

    /**
     * Makes the card visible before a show animation so the animation can be seen. Hiding leaves
     * it visible until onAnimationEnd sets it GONE.
     */
    private void largeItemAnim(boolean isShow) {
        if (isShow)
            rl_item.setVisibility(View.VISIBLE);
        switch (largeItemAnim) {
            // default covers "topLeft" and any other key.
            default: {
                if (isShow) {
                    rl_item_content.startAnimation(scaleShowTopLeft);
                    scaleShowTopLeft.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideTopLeft);
                    scaleHideTopLeft.setAnimationListener(myAnimationListener);
                }
            }
            break;
            case "topRight": {
                if (isShow) {
                    rl_item_content.startAnimation(scaleShowTopRight);
                    scaleShowTopRight.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideTopRight);
                    scaleHideTopRight.setAnimationListener(myAnimationListener);
                }
            }
            break;
            case "bottomLeft": {
                if (isShow) {
                    rl_item_content.startAnimation(scaleShowBottomLeft);
                    scaleShowBottomLeft.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideBottomLeft);
                    scaleHideBottomLeft.setAnimationListener(myAnimationListener);
                }
            }
            break;
            case "bottomRight": {
                if (isShow) {
                    rl_item_content.startAnimation(scaleShowBottomRight);
                    scaleShowBottomRight.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideBottomRight);
                    scaleHideBottomRight.setAnimationListener(myAnimationListener);
                }
            }
            break;
        }
    }

    /**
     * Delete-all confirmed: every entry for "1" is removed, both lists reload, and the delete-all
     * button collapses.
     */
    @Override
    public void confirm(View view, Dialog dialog) {
        sqLiteUtils.deleteAllContact("1");
        refreshCollectList();
        showBtnDelete();
    }

    /**
     * Cancel only collapses the delete-all button, so the toggle and the dialog end in the same
     * state.
     */
    @Override
    public void cancel(View view, Dialog dialog) {
        showBtnDelete();
    }

    /**
     * Reloads the entries from the database and passes the same list to both adapters, so the
     * host's side list matches this one.
     */
    public void refreshCollectList() {
        List<MainListBean> inFolder = sqLiteUtils.selectAllContacts("1"); // 数据库数据
        mAdapter.setData(inFolder);
        mainListAdapter.setData(inFolder);
    }

    /**
     * Flips the flag; the arrow icon and the delete-all button's visibility follow it.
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
     * Asks for confirmation. This fragment is both the confirm and the cancel listener, so confirm
     * or cancel above runs next.
     */
    private void deleteAll() {
        DialogUtils.showDialog(getContext(), "删除所有吗？", "取消", "删除",
                true, true, this, this);
    }
}
