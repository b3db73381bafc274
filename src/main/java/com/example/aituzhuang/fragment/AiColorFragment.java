/*
 * Lets the user pick a room type, a hue series on the palette view and a feel, then passes those
 * choices, together with the l, c and h values received through resetData, to a host listener. The
 * host builds it with its header back and home views and a listener; when the system re-creates it
 * instead, onCreateView looks those two views up in the activity. onCreateView binds every view,
 * attaches one shared click dispatcher and hands the fragment to the palette view. resetData
 * writes to the bound views, so it must run after onCreateView. All choices live in six string
 * fields, and the next button checks series and feel before calling openAiPlanFrame.
 */
package com.example.aituzhuang.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.aituzhuang.R;
import com.example.aituzhuang.utils.MyView;
import com.example.aituzhuang.utils.ToastUtils;

import java.util.Objects;

public class AiColorFragment extends Fragment implements MyView.PaletteClickListener {
    /**
     * Header buttons owned by the host activity; the home and previous buttons here only call
     * performClick on them, so the host's own handlers do the navigation.
     */
    private View mainBack, mainHome;
    /**
     * rl_room_type is the room-type picker panel that the type header shows and hides;
     * rl_palette_layout is bound but not read again below.
     */
    private RelativeLayout rl_room_type, rl_palette_layout;
    private LinearLayout ll_home, ll_type_layout, ll_circle_color_layout, ll_feeling_layout;
    private TextView tv_type, tv_furniture, tv_wall, tv_living_room, tv_restaurant, tv_bedchamber;
    private ImageView iv_palette_small1, iv_palette_small2, iv_palette_small3, iv_palette_small4, iv_palette_small5,
            iv_palette_small6, iv_palette_small7, iv_palette_small8, iv_palette_big1, iv_palette_big2, iv_palette_big3,
            iv_palette_big4, iv_palette_big5, iv_palette_big6, iv_palette_big7, iv_palette_big8, iv_feel_small1,
            iv_feel_small2, iv_feel_small3, iv_feel_small4, iv_feel_small5, iv_feel_small6, iv_feel_small7,
            iv_feel_small8, iv_feel_big1, iv_feel_big2, iv_feel_big3, iv_feel_big4, iv_feel_big5, iv_feel_big6,
            iv_feel_big7, iv_feel_big8, iv_circle1, iv_circle2, iv_circle3, iv_circle4, iv_circle5, iv_circle6,
            iv_circle7, iv_circle8, iv_feeling_mood, iv_pre, iv_next;
    /**
     * Palette view whose taps come back through paletteClick, because initData passes this
     * fragment to it.
     */
    private MyView myView;

    /**
     * Null when the no-argument constructor was used. The next button then passes both checks but
     * sends nothing.
     */
    private AiColorClickListener aiColorClickListener;
    /**
     * Choice state sent together to openAiPlanFrame. l, c and h are only set by resetData and are
     * passed on unchanged. series and feel hold an empty string, or null before the first
     * resetData, until the user picks; TextUtils.isEmpty treats both as "not chosen".
     */
    private String type, l, c, h, series, feel;

    /**
     * Used when the system re-creates the fragment. The back and home views and the listener stay
     * null until onCreateView fills in the first two.
     */
    public AiColorFragment() {
    }

    /**
     * Only this constructor sets the back and home views and the listener. The no-argument one
     * leaves all three null, and onCreateView then takes the two views from the host activity.
     */
    public AiColorFragment(View backView, View homeView, AiColorClickListener listener) {
        mainBack = backView;
        mainHome = homeView;
        aiColorClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container no view is inflated or bound, so every view field stays null.
        // resetData and the click handlers depend on the binding below.
        if (container == null) return null;

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_ai_color, container, false);
        // Re-created by the system through the no-arg constructor: the host's header buttons are
        // fetched from the host activity.
        if (mainHome == null) {
            mainBack = requireActivity().findViewById(R.id.activity_header_back);
            mainHome = requireActivity().findViewById(R.id.activity_header_home);
        }

        // Order matters: initListener and initData use the fields that initView sets, so calling
        // either first would throw a NullPointerException.
        initView(view);

        initListener();

        initData();

        return view;
    }

    /**
     * Binds every field to its id in the inflated layout. Of the small palette images, only
     * iv_palette_small8 gets a click listener later; the others are only bound.
     */
    private void initView(View v) {
        ll_type_layout = v.findViewById(R.id.header_ai_room_type_layout);
        tv_type = v.findViewById(R.id.header_ai_room_type);
        rl_room_type = v.findViewById(R.id.activity_ai_color_room_type);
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
        rl_palette_layout = v.findViewById(R.id.act_ai_color_palette_layout);
        iv_palette_small1 = v.findViewById(R.id.act_ai_color_palette_small1);
        iv_palette_small2 = v.findViewById(R.id.act_ai_color_palette_small2);
        iv_palette_small3 = v.findViewById(R.id.act_ai_color_palette_small3);
        iv_palette_small4 = v.findViewById(R.id.act_ai_color_palette_small4);
        iv_palette_small5 = v.findViewById(R.id.act_ai_color_palette_small5);
        iv_palette_small6 = v.findViewById(R.id.act_ai_color_palette_small6);
        iv_palette_small7 = v.findViewById(R.id.act_ai_color_palette_small7);
        iv_palette_big1 = v.findViewById(R.id.act_ai_color_palette_big1);
        iv_palette_big2 = v.findViewById(R.id.act_ai_color_palette_big2);
        iv_palette_big3 = v.findViewById(R.id.act_ai_color_palette_big3);
        iv_palette_big4 = v.findViewById(R.id.act_ai_color_palette_big4);
        iv_palette_big5 = v.findViewById(R.id.act_ai_color_palette_big5);
        iv_palette_big6 = v.findViewById(R.id.act_ai_color_palette_big6);
        iv_palette_big7 = v.findViewById(R.id.act_ai_color_palette_big7);
        myView = v.findViewById(R.id.act_ai_color_palette);
        iv_palette_small8 = v.findViewById(R.id.act_ai_color_palette_small8);
        iv_palette_big8 = v.findViewById(R.id.act_ai_color_palette_big8);
        iv_feel_small1 = v.findViewById(R.id.act_ai_color_feel_small1);
        iv_feel_small2 = v.findViewById(R.id.act_ai_color_feel_small2);
        iv_feel_small3 = v.findViewById(R.id.act_ai_color_feel_small3);
        iv_feel_small4 = v.findViewById(R.id.act_ai_color_feel_small4);
        iv_feel_small5 = v.findViewById(R.id.act_ai_color_feel_small5);
        iv_feel_small6 = v.findViewById(R.id.act_ai_color_feel_small6);
        iv_feel_small7 = v.findViewById(R.id.act_ai_color_feel_small7);
        iv_feel_small8 = v.findViewById(R.id.act_ai_color_feel_small8);
        iv_feel_big1 = v.findViewById(R.id.act_ai_color_feel_big1);
        iv_feel_big2 = v.findViewById(R.id.act_ai_color_feel_big2);
        iv_feel_big3 = v.findViewById(R.id.act_ai_color_feel_big3);
        iv_feel_big4 = v.findViewById(R.id.act_ai_color_feel_big4);
        iv_feel_big5 = v.findViewById(R.id.act_ai_color_feel_big5);
        iv_feel_big6 = v.findViewById(R.id.act_ai_color_feel_big6);
        iv_feel_big7 = v.findViewById(R.id.act_ai_color_feel_big7);
        iv_feel_big8 = v.findViewById(R.id.act_ai_color_feel_big8);
        iv_pre = v.findViewById(R.id.act_ai_color_pre);
        iv_next = v.findViewById(R.id.act_ai_color_next);
    }

    /**
     * A single MyClickListener serves every clickable view and tells them apart by view id.
     */
    private void initListener() {
        MyClickListener myClickListener = new MyClickListener();
        ll_home.setOnClickListener(myClickListener);
        iv_palette_small8.setOnClickListener(myClickListener);
        iv_pre.setOnClickListener(myClickListener);
        iv_next.setOnClickListener(myClickListener);
        ll_type_layout.setOnClickListener(myClickListener);
        tv_furniture.setOnClickListener(myClickListener);
        tv_wall.setOnClickListener(myClickListener);
        tv_living_room.setOnClickListener(myClickListener);
        tv_restaurant.setOnClickListener(myClickListener);
        tv_bedchamber.setOnClickListener(myClickListener);
        iv_feel_small1.setOnClickListener(myClickListener);
        iv_feel_small2.setOnClickListener(myClickListener);
        iv_feel_small3.setOnClickListener(myClickListener);
        iv_feel_small4.setOnClickListener(myClickListener);
        iv_feel_small5.setOnClickListener(myClickListener);
        iv_feel_small6.setOnClickListener(myClickListener);
        iv_feel_small7.setOnClickListener(myClickListener);
        iv_feel_small8.setOnClickListener(myClickListener);
    }

    /**
     * Passing this fragment, which implements MyView.PaletteClickListener, lets palette taps reach
     * paletteClick.
     */
    private void initData() {
        myView.setData(this);
    }

    // 刷新数据
    public void resetData(String type1, String l1, String c1, String h1) {
        // Precondition: onCreateView has already bound the views. type must not be null, because
        // Objects.requireNonNull throws a NullPointerException before any label is set.
        type = type1;
        l = l1;
        c = c1;
        h = h1;
        // Codes without a case leave the label empty. For example "3" blanks tv_type while type
        // still holds "3". The labels match what the picker buttons set: "2" gives the same text
        // as the wall option.
        String typeName = "";
        // 把 type 编号转换为显示文字
        switch (Objects.requireNonNull(type)) {
            case "2":
                typeName = "墙面";
                break;
            case "1":
                typeName = "家具";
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
        // Both choices are cleared, together with their highlights and the mood image, so the user
        // has to pick colour and feel again. Pressing next right after a reset shows the colour
        // toast.
        series = "";
        clearSeriesView();
        feel = "";
        iv_feeling_mood.setVisibility(View.GONE);
        refreshFeelView();
    }

    @Override
    public void paletteClick(int pos) {
        // Each position from 1 to 8 selects one big-palette and circle pair plus a series code.
        // Positions 7 and 8 use the pairs numbered 8 and 7: pos 7 shows iv_palette_big8 and
        // iv_circle8 with series "15", and pos 8 shows the number 7 pair with "5". Any other
        // position changes nothing, so series keeps its previous value.
        switch (pos) {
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
     * Clearing first keeps exactly one pair visible after each tap. series is overwritten with the
     * new code, so the last tap wins.
     */
    private void showBigView(View bigView, View circleView, String hueSeries) {
        clearSeriesView();
        bigView.setVisibility(View.VISIBLE);
        circleView.setVisibility(View.VISIBLE);
        series = hueSeries;
    }

    /**
     * Hides all eight big-palette images and all eight circles but leaves series alone; each
     * caller sets series itself.
     */
    private void clearSeriesView() {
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

    /**
     * Hides only the eight big feel images. It changes neither feel nor iv_feeling_mood, which
     * resetData hides on its own.
     */
    private void refreshFeelView() {
        iv_feel_big1.setVisibility(View.GONE);
        iv_feel_big2.setVisibility(View.GONE);
        iv_feel_big3.setVisibility(View.GONE);
        iv_feel_big4.setVisibility(View.GONE);
        iv_feel_big5.setVisibility(View.GONE);
        iv_feel_big6.setVisibility(View.GONE);
        iv_feel_big7.setVisibility(View.GONE);
        iv_feel_big8.setVisibility(View.GONE);
    }

    /**
     * Same clear-then-show order as showBigView, so only one big feel image stays visible.
     */
    private void showFeelBigView(ImageView bigView) {
        refreshFeelView();
        bigView.setVisibility(View.VISIBLE);
    }

    /**
     * One instance handles every registered view, dispatching on view.getId(). Ids without a case
     * fall through to default and do nothing.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.header_ai_home:
                    // Delegates to the host's header home button, so that button's handler decides
                    // what happens.
                    mainHome.performClick();
                    break;
                case R.id.act_ai_color_pre:
                    mainBack.performClick();
                    break;
                case R.id.act_ai_color_next:
                    // Checks run in order, colour before feel, and each failure shows its own
                    // toast and returns. With neither chosen the user sees only the colour
                    // message.
                    if (TextUtils.isEmpty(series)) {
                        ToastUtils.showShort("请选择色彩");
                        return;
                    }
                    if (TextUtils.isEmpty(feel)) {
                        ToastUtils.showShort("请选择感觉");
                        return;
                    }
                    // Sends all six strings in one call; the host receives the codes exactly as
                    // they are stored here.
                    if (aiColorClickListener != null) {
                        aiColorClickListener.openAiPlanFrame(type, l, c, h, series, feel);
                    }
                    break;
                case R.id.header_ai_room_type_layout: // 切换房间类型选择框
                    // Each tap on the type header toggles the picker panel's visibility.
                    if (rl_room_type.getVisibility() == View.VISIBLE) {
                        rl_room_type.setVisibility(View.GONE);
                    } else {
                        rl_room_type.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.header_ai_room_type_furniture:
                    // Picking a room type sets the code and label and closes the panel. Unlike
                    // resetData it keeps any series and feel already chosen.
                    type = "1";
                    tv_type.setText("家具");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_wall:
                    type = "2";
                    tv_type.setText("墙面");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_living_room:
                    type = "43";
                    tv_type.setText("客厅");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_restaurant:
                    type = "42";
                    tv_type.setText("餐厅");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.header_ai_room_type_bedchamber:
                    type = "44";
                    tv_type.setText("卧室");
                    rl_room_type.setVisibility(View.GONE);
                    break;
                case R.id.act_ai_color_feel_small1:
                    // Each small feel image sets one feel code, shows its matching big image and
                    // loads a mood picture into iv_feeling_mood. The codes do not follow the image
                    // order: small1 gives "0", small2 gives "7", and so on down to small8, which
                    // gives "1".
                    feel = "0";
                    showFeelBigView(iv_feel_big1);
                    iv_feeling_mood.setImageResource(R.mipmap.ai_feel06);
                    iv_feeling_mood.setVisibility(View.VISIBLE);
                    break;
                case R.id.act_ai_color_feel_small2:
                    feel = "7";
                    showFeelBigView(iv_feel_big2);
                    iv_feeling_mood.setImageResource(R.mipmap.ai_feel02);
                    iv_feeling_mood.setVisibility(View.VISIBLE);
                    break;
                case R.id.act_ai_color_feel_small3:
                    feel = "6";
                    showFeelBigView(iv_feel_big3);
                    iv_feeling_mood.setImageResource(R.mipmap.ai_feel01);
                    iv_feeling_mood.setVisibility(View.VISIBLE);
                    break;
                case R.id.act_ai_color_feel_small4:
                    feel = "5";
                    showFeelBigView(iv_feel_big4);
                    iv_feeling_mood.setImageResource(R.mipmap.ai_feel03);
                    iv_feeling_mood.setVisibility(View.VISIBLE);
                    break;
                case R.id.act_ai_color_feel_small5:
                    feel = "4";
                    showFeelBigView(iv_feel_big5);
                    iv_feeling_mood.setImageResource(R.mipmap.ai_feel04);
                    iv_feeling_mood.setVisibility(View.VISIBLE);
                    break;
                case R.id.act_ai_color_feel_small6:
                    feel = "3";
                    showFeelBigView(iv_feel_big6);
                    iv_feeling_mood.setImageResource(R.mipmap.ai_feel05);
                    iv_feeling_mood.setVisibility(View.VISIBLE);
                    break;
                case R.id.act_ai_color_feel_small7:
                    feel = "2";
                    showFeelBigView(iv_feel_big7);
                    iv_feeling_mood.setImageResource(R.mipmap.ai_feel08);
                    iv_feeling_mood.setVisibility(View.VISIBLE);
                    break;
                case R.id.act_ai_color_feel_small8:
                    feel = "1";
                    showFeelBigView(iv_feel_big8);
                    iv_feeling_mood.setImageResource(R.mipmap.ai_feel07);
                    iv_feeling_mood.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Implemented by the host to receive the choices. openAiPlanFrame gets all six values after
     * both checks pass; openAiFeelingFrame takes the same first five values without a feel.
     */
    public interface AiColorClickListener {
        void openAiPlanFrame(String type, String l, String c, String h, String hueSeries, String feel);

        void openAiFeelingFrame(String type, String l, String c, String h, String hueSeries);
    }
}
