/*
 * Runs a side panel where the user picks at most one sort or colour-temperature card, any of the
 * four emotion buttons and any number of colour swatches, then returns the choices as query
 * strings. initData restores the last choices from BaseApplication.spUtils under the cc_ keys. It
 * marks swatches from the colorList extra and replays a click on the saved card, so that card's
 * look and fields are rebuilt through the same handler as a user tap. ClickListener drives the
 * cards through resetColorCard and then selectColorCard, and it toggles the emotion flags and
 * rebuilds the emotion string. colorListClick keeps colorIdList in step with the swatch grid. The
 * top card and the OK button both end in queryHomeList, which saves the fields, returns them with
 * RESULT_OK and closes the panel with the theme's close animation.
 */
package com.example.aituzhuang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.ColorListAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.ColorListBean;
import com.example.aituzhuang.utils.MyGridLayoutManager;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能描述：排序筛选
 */

public class ColorCardActivity extends Activity implements ColorListAdapter.ColorListListener {

    private LinearLayout colorCardLayout;
    private LinearLayout colorCardOutLayout;

    /**
     * The sort cards (top, l, c, h, lrv) are text buttons and the cool, warm and yin-yang cards
     * are image buttons. Every tap on one of the l to yinyang cards calls resetColorCard first, so
     * at most one of them is drawn golden at a time.
     */
    private TextView tv_color_card_top;
    private TextView tv_color_card_l;
    private TextView tv_color_card_c;
    private TextView tv_color_card_h;
    private TextView tv_color_card_lrv;
    private ImageView iv_color_card_cool;
    private ImageView iv_color_card_warm;
    private ImageView iv_color_card_yinyang;

    /**
     * The four emotion buttons toggle independently of each other. Each flag below mirrors whether
     * its button currently shows the golden background and white icon.
     */
    private ImageView iv_color_card_p;
    private ImageView iv_color_card_d;
    private ImageView iv_color_card_da;
    private ImageView iv_color_card_a;
    private boolean pSelected;
    private boolean dSelected;
    private boolean daSelected;
    private boolean aSelected;
    private RecyclerView rv_color_list;
    private TextView tv_color_card_ok;

    /**
     * Swatch items received from the caller. initData clears their selected flags and then
     * re-marks them, and the adapter is built over this same list.
     */
    private List<ColorListBean.ListBean> colorList;
    private ColorListAdapter colorListAdapter;

    /**
     * Type string of the active card, or top when no card is active. selectColorCard compares the
     * tapped type with it, so a second tap on the same card turns that card off. resetColorCard
     * leaves this field untouched.
     */
    private String currentColorCard = "top";//当前选中颜色卡片

    /**
     * Ids of the chosen swatches, stored as strings in the order they were chosen. On OK they are
     * joined with commas into colorId.
     */
    private List<String> colorIdList = new ArrayList<>();//colorId集合

    //查询参数
    private String u = "";
    /**
     * With u and yinYang, this encodes the single active card. sortType is 2, 3, 4 or 6 for l, c,
     * h or lrv. u is 1,2 for warm or 3,4 for cool, with sortType 1. yinYang is 1 for yinyang. When
     * no card is active, sortType is 1 and the other two are empty.
     */
    private String sortType = "1";//默认排序
    /**
     * Comma-joined swatch ids, built from colorIdList only when OK is tapped and read back from
     * storage in initData.
     */
    private String colorId = "";
    /**
     * Comma list drawn from P, D, DA and A, rebuilt by getEmotionData always in that fixed order.
     */
    private String emotion = "";
    private String yinYang = "";

    /**
     * Returned to the caller. OK sets it true when sortType is not 1, u is non-empty, yinYang is 1
     * or any swatch is chosen; the top card sets it false.
     */
    private boolean filterList = false;

    /**
     * 退出动画
     **/
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_card);

        // Pins the window to the start edge and sets the dim amount to zero, so the screen behind
        // the panel is not darkened.
        getWindow().getAttributes().gravity = Gravity.START;
        getWindow().setDimAmount(0);

        // Two lookups are needed: first the resource id of the theme's window animation style,
        // then the two close animations inside that style. Each TypedArray is recycled right after
        // use.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        // getResourceId yields 0 when the style lacks an attribute, and overridePendingTransition
        // in finish then plays no animation for that side.
        typedArray = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = typedArray.getResourceId(0, 0);
        activityCloseExitAnimation = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        // initView must run first, because initData calls performClick and sets backgrounds on the
        // views it looks up, and the click listener is attached there.
        initView();
        initData();
    }

    private void initView() {
        colorCardLayout = findViewById(R.id.frame_color_card_layout);
        // The panel's minimum height is set to the second entry returned by Utils.getScreenSize.
        int screenSize[] = Utils.getScreenSize(this);
        colorCardLayout.setMinimumHeight(screenSize[1]);

        colorCardOutLayout = findViewById(R.id.frame_color_card_out_layout);

        tv_color_card_top = findViewById(R.id.frame_color_card_top);
        tv_color_card_l = findViewById(R.id.frame_color_card_l);
        tv_color_card_c = findViewById(R.id.frame_color_card_c);
        tv_color_card_h = findViewById(R.id.frame_color_card_h);
        tv_color_card_lrv = findViewById(R.id.frame_color_card_lrv);
        iv_color_card_cool = findViewById(R.id.frame_color_card_cool);
        iv_color_card_warm = findViewById(R.id.frame_color_card_warm);
        iv_color_card_yinyang = findViewById(R.id.frame_color_card_yinyang);
        iv_color_card_p = findViewById(R.id.frame_color_card_p);
        iv_color_card_d = findViewById(R.id.frame_color_card_d);
        iv_color_card_da = findViewById(R.id.frame_color_card_da);
        iv_color_card_a = findViewById(R.id.frame_color_card_a);
        rv_color_list = findViewById(R.id.frame_color_card_list);
        tv_color_card_ok = findViewById(R.id.frame_color_card_ok);
        ClickListener clickListener = new ClickListener();
        // The id of colorCardLayout has no case in onClick, so registering the listener only makes
        // the view clickable. Its taps are consumed there and do nothing, unlike taps on
        // colorCardOutLayout, which close the panel.
        colorCardLayout.setOnClickListener(clickListener);
        colorCardOutLayout.setOnClickListener(clickListener);
        tv_color_card_top.setOnClickListener(clickListener);
        tv_color_card_l.setOnClickListener(clickListener);
        tv_color_card_c.setOnClickListener(clickListener);
        tv_color_card_h.setOnClickListener(clickListener);
        tv_color_card_lrv.setOnClickListener(clickListener);
        iv_color_card_cool.setOnClickListener(clickListener);
        iv_color_card_warm.setOnClickListener(clickListener);
        iv_color_card_yinyang.setOnClickListener(clickListener);
        iv_color_card_p.setOnClickListener(clickListener);
        iv_color_card_d.setOnClickListener(clickListener);
        iv_color_card_da.setOnClickListener(clickListener);
        iv_color_card_a.setOnClickListener(clickListener);
        tv_color_card_ok.setOnClickListener(clickListener);
    }

    private void initData() {
        // The swatch list arrives as a parcelable array list under colorList. Without extras or
        // without that key it stays null, and an empty list is used below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            colorList = bundle.getParcelableArrayList("colorList");
        }
        //初始化各参数
        u = BaseApplication.spUtils.getString("cc_u");
        yinYang = BaseApplication.spUtils.getString("cc_yinYang");
        sortType = BaseApplication.spUtils.getString("cc_sortType");
        colorId = BaseApplication.spUtils.getString("cc_colorId");
        emotion = BaseApplication.spUtils.getString("cc_emotion");

        // Reconciles swatch state with the restored colorId. Every item is first unselected, then
        // each item whose colorId, as a string, equals one of the comma-split ids is selected. For
        // example, a stored 12,7 puts 12 and 7 in colorIdList and marks those two items. The ids
        // go into colorIdList even when no item matches them. When no list was passed in,
        // colorIdList stays empty whatever colorId holds.
        if (colorList == null) {
            colorList = new ArrayList<ColorListBean.ListBean>();
        } else {
            //重置
            for (int i = 0; i < colorList.size(); i++) {
                colorList.get(i).setSelected(false);
            }
            if (!TextUtils.isEmpty(colorId)) {
                List<String> colorIds = Arrays.asList(colorId.split(","));
                colorIdList.addAll(colorIds);
                for (int i = 0; i < colorList.size(); i++) {
                    ColorListBean.ListBean listBean = colorList.get(i);
                    for (int k = 0; k < colorIdList.size(); k++) {
                        if (colorIdList.get(k).equals(listBean.getColorId() + "")) {
                            listBean.setSelected(true);
                        }
                    }
                }
            }
        }

        // Replays a click on the saved card, so its look and fields are set by the same path as a
        // user tap. currentColorCard is still top here, so selectColorCard takes its select
        // branch. The tests run in this order and stop at the first match: u first, then yinYang,
        // then sortType. Only one card is restored.
        if ("1,2".equals(u)) {
            iv_color_card_warm.performClick();
        } else if ("3,4".equals(u)) {
            iv_color_card_cool.performClick();
        } else if ("1".equals(yinYang)) {
            iv_color_card_yinyang.performClick();
        } else if ("2".equals(sortType)) {
            tv_color_card_l.performClick();
        } else if ("3".equals(sortType)) {
            tv_color_card_c.performClick();
        } else if ("4".equals(sortType)) {
            tv_color_card_h.performClick();
        } else if ("6".equals(sortType)) {
            tv_color_card_lrv.performClick();
        } else {
            // Any other stored state, including sortType values with no card, is reset by
            // resetColorCard to sortType 1 with u and yinYang empty. The test below therefore
            // comes down to whether any swatch id was restored.
            resetColorCard();
            if (colorIdList.size() > 0 || !"1".equals(sortType) || "1".equals(yinYang)) {
                tv_color_card_top.setTextColor(Color.BLACK);
            } else {
                tv_color_card_top.setTextColor(getResources().getColor(R.color.colorGold));
            }
        }

        // Restores the emotion buttons from the saved list and skips any token other than P, D, DA
        // and A. The flags start false on a new activity, so only the listed emotions end up set.
        // The stored string is kept as it is and not rebuilt.
        if (!TextUtils.isEmpty(emotion)) {
            List<String> emotions = Arrays.asList(emotion.split(","));
            for (int i = 0; i < emotions.size(); i++) {
                String emotionData = emotions.get(i);
                if ("P".equals(emotionData)) {
                    iv_color_card_p.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                    iv_color_card_p.setImageResource(R.mipmap.p_white);
                    pSelected = true;
                } else if ("D".equals(emotionData)) {
                    iv_color_card_d.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                    iv_color_card_d.setImageResource(R.mipmap.d_white);
                    dSelected = true;
                } else if ("DA".equals(emotionData)) {
                    iv_color_card_da.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                    iv_color_card_da.setImageResource(R.mipmap.da_white);
                    daSelected = true;
                } else if ("A".equals(emotionData)) {
                    iv_color_card_a.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                    iv_color_card_a.setImageResource(R.mipmap.a_white);
                    aSelected = true;
                }
            }
        } else {
            resetColorEmotion();
        }

        // Darkens the top label if any emotion was restored, after the card logic above may have
        // set the label gold.
        setTopTextColor();

        // Builds a three-column grid. The adapter gets this activity as its listener, so swatch
        // taps reach colorListClick.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 3);
        rv_color_list.setLayoutManager(gridLayoutManager);
        colorListAdapter = new ColorListAdapter(this, colorList, this);
        rv_color_list.setAdapter(colorListAdapter);
    }

    /**
     * 拼接情感参数
     */
    private void getEmotionData() {
        // The emotion read in each isEmpty test is this same field, so the test shows whether a
        // token was already appended and a comma is needed. Example: with P and A selected and D
        // and DA not, the result is P,A. With none selected, the result is an empty string.
        this.emotion = "";
        if (pSelected) {
            if (TextUtils.isEmpty(emotion)) {
                this.emotion += "P";
            } else {
                this.emotion += ",P";
            }
        }
        if (dSelected) {
            if (TextUtils.isEmpty(emotion)) {
                this.emotion += "D";
            } else {
                this.emotion += ",D";
            }
        }
        if (daSelected) {
            if (TextUtils.isEmpty(emotion)) {
                this.emotion += "DA";
            } else {
                this.emotion += ",DA";
            }
        }
        if (aSelected) {
            if (TextUtils.isEmpty(emotion)) {
                this.emotion += "A";
            } else {
                this.emotion += ",A";
            }
        }
    }

    /**
     * 设置默认排序文字颜色
     */
    private void setTopTextColor() {
        // Only ever sets the label black and never turns it back to gold. Clearing the last
        // emotion therefore leaves the label's colour as it was.
        if (pSelected || dSelected || daSelected || aSelected) {
            tv_color_card_top.setTextColor(Color.BLACK);
        }
    }

    /**
     * 首页列表查询
     */
    private void queryHomeList() {
        // Saving under the cc_ keys before returning means initData restores these choices the
        // next time the panel opens.
        BaseApplication.spUtils.put("cc_u", u);
        BaseApplication.spUtils.put("cc_yinYang", yinYang);
        BaseApplication.spUtils.put("cc_sortType", sortType);
        BaseApplication.spUtils.put("cc_colorId", colorId);
        BaseApplication.spUtils.put("cc_emotion", emotion);
        Intent intent = new Intent();
        intent.putExtra("u", u);
        intent.putExtra("yinYang", yinYang);
        intent.putExtra("sortType", sortType);
        intent.putExtra("colorId", colorId);
        intent.putExtra("emotion", emotion);
        intent.putExtra("filterList", filterList);
        // The extras carry every query field plus filterList back to the caller.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 重置冷暖/阴阳/排序选项
     */
    private void resetColorCard() {
        // Sets the top label to gold, returns every sort, temperature and yin-yang card to the
        // white style, and puts the three fields back to their no-card values. The emotion
        // buttons, the swatches and currentColorCard are left as they were.
        tv_color_card_top.setTextColor(getResources().getColor(R.color.colorGold));
        tv_color_card_l.setTextColor(Color.BLACK);
        tv_color_card_l.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        tv_color_card_c.setTextColor(Color.BLACK);
        tv_color_card_c.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        tv_color_card_h.setTextColor(Color.BLACK);
        tv_color_card_h.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        tv_color_card_lrv.setTextColor(Color.BLACK);
        tv_color_card_lrv.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        iv_color_card_cool.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        iv_color_card_warm.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        iv_color_card_yinyang.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        sortType = "1";
        u = "";
        yinYang = "";
    }

    /**
     * 重置色板列表
     */
    private void resetColorList() {
        // Unselects every swatch and redraws the grid. The caller clears colorIdList separately.
        for (int i = 0; i < colorList.size(); i++) {
            colorList.get(i).setSelected(false);
        }
        colorListAdapter.notifyDataSetChanged();
    }

    /**
     * 重置情感类型
     */
    private void resetColorEmotion() {
        // Clears the emotion string, the four flags and the four buttons' looks together, so the
        // three stay in agreement.
        emotion = "";

        pSelected = false;
        dSelected = false;
        daSelected = false;
        aSelected = false;

        iv_color_card_p.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        iv_color_card_p.setImageResource(R.mipmap.p_gray);
        iv_color_card_d.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        iv_color_card_d.setImageResource(R.mipmap.d_gray);
        iv_color_card_da.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        iv_color_card_da.setImageResource(R.mipmap.da_gray);
        iv_color_card_a.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
        iv_color_card_a.setImageResource(R.mipmap.a_gray);
    }

    /**
     * 颜色卡片点击
     */
    private void selectColorCard(TextView textView, ImageView imageView, boolean isTextView, String type) {
        // Each shown caller runs resetColorCard just before this, so the tapped card is already
        // white and the fields are at their defaults. A repeat tap on the active card takes the
        // first branch: the card stays white and the state returns to top. The top label turns
        // gold only when no swatch and no emotion is chosen. Otherwise the card is drawn golden
        // and the switch sets the fields for its type. isTextView picks which view is styled, and
        // the other argument may be null.
        if (currentColorCard.equals(type)) {
            if (colorIdList.size() > 0 || pSelected || dSelected || daSelected || aSelected) {
                tv_color_card_top.setTextColor(Color.BLACK);
            } else {
                tv_color_card_top.setTextColor(getResources().getColor(R.color.colorGold));
            }
            if (isTextView) {
                textView.setTextColor(Color.BLACK);
                textView.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
            } else {
                imageView.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
            }
            this.currentColorCard = "top";
            sortType = "1";
            u = "";
            yinYang = "";
        } else {
            tv_color_card_top.setTextColor(Color.BLACK);
            if (isTextView) {
                textView.setTextColor(Color.WHITE);
                textView.setBackground(getResources().getDrawable(R.drawable.btn_golden));
            } else {
                imageView.setBackground(getResources().getDrawable(R.drawable.btn_golden));
            }
            this.currentColorCard = type;
            // Example: tapping warm gives u 1,2, sortType 1 and an empty yinYang; tapping h gives
            // sortType 4 with u and yinYang empty. Any type not listed falls back to the no-card
            // values.
            switch (type) {
                case "l":
                    u = "";
                    sortType = "2";
                    yinYang = "";
                    break;
                case "c":
                    u = "";
                    sortType = "3";
                    yinYang = "";
                    break;
                case "h":
                    u = "";
                    sortType = "4";
                    yinYang = "";
                    break;
                case "lrv":
                    u = "";
                    sortType = "6";
                    yinYang = "";
                    break;
                case "warm":
                    u = "1,2";
                    sortType = "1";
                    yinYang = "";
                    break;
                case "cool":
                    u = "3,4";
                    sortType = "1";
                    yinYang = "";
                    break;
                case "yinyang":
                    u = "";
                    sortType = "1";
                    yinYang = "1";
                    break;
                default:
                    u = "";
                    sortType = "1";
                    yinYang = "";
                    break;
            }
        }
    }

    /**
     * The adapter calls this for a swatch tap, and the item's selected flag is read as it stands:
     * the id is added when the flag is set, and the first matching id is removed when it is clear.
     * The top label turns black when any swatch is chosen, sortType is not 1 or yinYang is 1, and
     * gold otherwise.
     */
    @Override
    public void colorListClick(View view, int position, ColorListBean.ListBean listBean) {
        if (listBean.isSelected()) {
            colorIdList.add(listBean.getColorId() + "");
        } else {
            colorIdList.remove(listBean.getColorId() + "");
        }
        if (colorIdList.size() > 0 || !"1".equals(sortType) || "1".equals(yinYang)) {
            tv_color_card_top.setTextColor(Color.BLACK);
        } else {
            tv_color_card_top.setTextColor(getResources().getColor(R.color.colorGold));
        }
    }

    /**
     * The outside tap and queryHomeList both end here, so the close animations read in onCreate
     * play on either path.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    /**
     * 点击事件处理
     **/
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.frame_color_card_top:
                    // The top card clears every choice, including swatches and emotions, and
                    // returns at once with filterList false. The emotion buttons are not redrawn
                    // because the panel closes.
                    resetColorCard();
                    resetColorList();
                    //重置参数
                    colorIdList.clear();
                    colorId = "";
                    emotion = "";
                    tv_color_card_top.setTextColor(getResources().getColor(R.color.colorGold));
                    filterList = false;

                    pSelected = false;
                    dSelected = false;
                    daSelected = false;
                    aSelected = false;
                    queryHomeList();
                    break;
                case R.id.frame_color_card_l:
                    resetColorCard();
                    selectColorCard(tv_color_card_l, null, true, "l");
                    break;
                case R.id.frame_color_card_c:
                    resetColorCard();
                    selectColorCard(tv_color_card_c, null, true, "c");
                    break;
                case R.id.frame_color_card_h:
                    resetColorCard();
                    selectColorCard(tv_color_card_h, null, true, "h");
                    break;
                case R.id.frame_color_card_lrv:
                    resetColorCard();
                    selectColorCard(tv_color_card_lrv, null, true, "lrv");
                    break;
                case R.id.frame_color_card_cool:
                    resetColorCard();
                    selectColorCard(null, iv_color_card_cool, false, "cool");
                    break;
                case R.id.frame_color_card_warm:
                    resetColorCard();
                    selectColorCard(null, iv_color_card_warm, false, "warm");
                    break;
                case R.id.frame_color_card_yinyang:
                    resetColorCard();
                    selectColorCard(null, iv_color_card_yinyang, false, "yinyang");
                    break;
                case R.id.frame_color_card_p:
                    // The branch reads the flag before it is flipped: a selected button goes back
                    // to white and gray, and an unselected one turns golden and white. The other
                    // three emotion cases follow the same steps, and getEmotionData then rebuilds
                    // the string from all four flags.
                    if (pSelected) {
                        iv_color_card_p.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
                        iv_color_card_p.setImageResource(R.mipmap.p_gray);
                    } else {
                        iv_color_card_p.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                        iv_color_card_p.setImageResource(R.mipmap.p_white);
                    }
                    pSelected = !pSelected;
                    setTopTextColor();
                    getEmotionData();
                    break;
                case R.id.frame_color_card_d:
                    if (dSelected) {
                        iv_color_card_d.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
                        iv_color_card_d.setImageResource(R.mipmap.d_gray);
                    } else {
                        iv_color_card_d.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                        iv_color_card_d.setImageResource(R.mipmap.d_white);
                    }
                    dSelected = !dSelected;
                    setTopTextColor();
                    getEmotionData();
                    break;
                case R.id.frame_color_card_da:
                    if (daSelected) {
                        iv_color_card_da.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
                        iv_color_card_da.setImageResource(R.mipmap.da_gray);
                    } else {
                        iv_color_card_da.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                        iv_color_card_da.setImageResource(R.mipmap.da_white);
                    }
                    daSelected = !daSelected;
                    setTopTextColor();
                    getEmotionData();
                    break;
                case R.id.frame_color_card_a:
                    if (aSelected) {
                        iv_color_card_a.setBackground(getResources().getDrawable(R.drawable.btn_white_golden));
                        iv_color_card_a.setImageResource(R.mipmap.a_gray);
                    } else {
                        iv_color_card_a.setBackground(getResources().getDrawable(R.drawable.btn_golden));
                        iv_color_card_a.setImageResource(R.mipmap.a_white);
                    }
                    aSelected = !aSelected;
                    setTopTextColor();
                    getEmotionData();
                    break;
                case R.id.frame_color_card_out_layout:
                    // A tap beside the panel closes it and changes no filter.
                    finish();
                    break;
                case R.id.frame_color_card_ok:
                    // Passes the SKPX event to StatServiceUtils.onEvent. It then joins colorIdList
                    // with commas and no trailing comma: ids 12 and 7 give 12,7, and an empty list
                    // gives an empty colorId.
                    StatServiceUtils.onEvent(ColorCardActivity.this, StatServiceUtils.SKPX);
                    colorId = "";
                    for (int i = 0; i < colorIdList.size(); i++) {
                        if (i == colorIdList.size() - 1) {
                            colorId += colorIdList.get(i);
                        } else {
                            colorId += colorIdList.get(i) + ",";
                        }
                    }
                    // Emotions are not part of this test, so choosing only emotions returns
                    // filterList false. getEmotionData rebuilds the emotion string before it is
                    // saved and returned.
                    filterList = !"1".equals(sortType)||!TextUtils.isEmpty(u)||"1".equals(yinYang)||colorIdList.size()>0;
                    getEmotionData();
                    queryHomeList();
                    break;
            }
        }
    }

}
