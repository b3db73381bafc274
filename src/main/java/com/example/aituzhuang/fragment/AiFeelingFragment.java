/*
 * Shows a horizontal strip of 24 mood images under a header that has a room-type label, a
 * room-type picker and eight colour circles, and passes the chosen values on. The host calls
 * resetData with type, lightness, chroma, hue and series. That call needs the views built by
 * onCreateView, shows at most one circle for the series, resets feel to 0 and resets the adapter.
 * When an item is tapped, the adapter calls zanClick, which stores that item's mood in feel and
 * shows its mood image. The next button sends the stored values, with feel as a decimal string, to
 * the AiFeelingClickListener, and the pre and home buttons click the host's header views.
 */
package com.example.aituzhuang.fragment;

import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.AiFeelingListAdapter;
import com.example.aituzhuang.entity.AiFeelingImageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the adapter's FeelingClickListener, so taps on list items arrive in zanClick.
 */
public class AiFeelingFragment extends Fragment implements AiFeelingListAdapter.FeelingClickListener {
    private RecyclerView rv_list;
    private AiFeelingListAdapter mAdapter;
    private LinearLayout ll_feeling_layout;
    private ImageView iv_mood;
    /**
     * Mood index of the last picked item, 0 to 7 from the mood table in initData; it starts at 0
     * and goes back to 0 on every resetData.
     */
    private int feel = 0;
    private ImageView iv_circle1;
    private ImageView iv_circle2;
    private ImageView iv_circle3;
    private ImageView iv_circle4;
    private ImageView iv_circle5;
    private ImageView iv_circle6;
    private ImageView iv_circle7;
    private ImageView iv_circle8;
    private LinearLayout ll_circle_color_layout;
    private TextView tv_furniture;
    private TextView tv_wall;
    private TextView tv_living_room;
    private TextView tv_restaurant;
    private TextView tv_bedchamber;
    private TextView tv_type;
    private LinearLayout ll_type_layout;
    private RelativeLayout rl_room_type;
    private LinearLayout ll_home;
    private ImageView iv_pre;
    private ImageView iv_next;
    /**
     * Header buttons owned by the host; this fragment only calls performClick on them, from the
     * home and pre controls.
     */
    private View mainBack;
    private View mainHome;

    /**
     * Null when the no-arg constructor was used; the next button then does nothing.
     */
    private AiFeelingClickListener aiFeelingClickListener;
    /**
     * Filled by resetData, and type is also changed by the room-type picker; all stay null until
     * resetData runs and are passed on unchanged by the next button.
     */
    private String type;
    private String lightness;
    private String chroma;
    private String hue;
    private String series;

    /**
     * The platform re-creates fragments through this no-arg constructor. In that case
     * aiFeelingClickListener stays null, and onCreateView takes mainBack and mainHome from the
     * host activity.
     */
    public AiFeelingFragment() {
    }

    /**
     * Takes the host's back and home header views and the receiver of the values sent by the next
     * button.
     */
    public AiFeelingFragment(View mainBack, View mainHome, AiFeelingClickListener aiFeelingClickListener) {
        this.mainBack = mainBack;
        this.mainHome = mainHome;
        this.aiFeelingClickListener = aiFeelingClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no parent there is no view, so none of the view fields are set and resetData must
        // not be called in that case.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_ai_feeling, container, false);
        // Re-created by the system through the no-arg constructor: the host's header buttons are
        // fetched from the host activity.
        if (mainHome == null) {
            mainBack = requireActivity().findViewById(R.id.activity_header_back);
            mainHome = requireActivity().findViewById(R.id.activity_header_home);
        }
        // Order matters: initListener and initData both use views that initView looks up.
        initView(view);
        initListener();
        initData();
        return view;
    }

    private void initView(@NonNull View view) {
        rv_list = view.findViewById(R.id.act_ai_feeling_list);
        //topbar
        ll_type_layout = view.findViewById(R.id.header_ai_room_type_layout);
        tv_type = view.findViewById(R.id.header_ai_room_type);
        rl_room_type = view.findViewById(R.id.activity_ai_feeling_room_type);
        tv_furniture = view.findViewById(R.id.header_ai_room_type_furniture);
        tv_wall = view.findViewById(R.id.header_ai_room_type_wall);
        tv_living_room = view.findViewById(R.id.header_ai_room_type_living_room);
        tv_restaurant = view.findViewById(R.id.header_ai_room_type_restaurant);
        tv_bedchamber = view.findViewById(R.id.header_ai_room_type_bedchamber);
        ll_circle_color_layout = view.findViewById(R.id.header_ai_circle_color_layout);
        iv_circle1 = view.findViewById(R.id.header_ai_color_circle1);
        iv_circle2 = view.findViewById(R.id.header_ai_color_circle2);
        iv_circle3 = view.findViewById(R.id.header_ai_color_circle3);
        iv_circle4 = view.findViewById(R.id.header_ai_color_circle4);
        iv_circle5 = view.findViewById(R.id.header_ai_color_circle5);
        iv_circle6 = view.findViewById(R.id.header_ai_color_circle6);
        iv_circle7 = view.findViewById(R.id.header_ai_color_circle7);
        iv_circle8 = view.findViewById(R.id.header_ai_color_circle8);
        ll_feeling_layout = view.findViewById(R.id.header_ai_feeling_layout);
        iv_mood = view.findViewById(R.id.header_ai_feeling_mood_img);
        ll_home = view.findViewById(R.id.header_ai_home);

        //list
        iv_pre = view.findViewById(R.id.act_ai_feeling_pre);
        iv_next = view.findViewById(R.id.act_ai_feeling_next);
    }

    /**
     * One listener instance serves every clickable header and list control, and MyClickListener
     * tells them apart by view id.
     */
    private void initListener() {
        MyClickListener mClickListener = new MyClickListener();

        ll_home.setOnClickListener(mClickListener);

        ll_type_layout.setOnClickListener(mClickListener);
        tv_furniture.setOnClickListener(mClickListener);
        tv_wall.setOnClickListener(mClickListener);
        tv_living_room.setOnClickListener(mClickListener);
        tv_restaurant.setOnClickListener(mClickListener);
        tv_bedchamber.setOnClickListener(mClickListener);

        iv_pre.setOnClickListener(mClickListener);
        iv_next.setOnClickListener(mClickListener);
    }

    private void initData() {
        iv_mood.setVisibility(View.VISIBLE);

        List<AiFeelingImageBean> data = new ArrayList<>();
        // The 24 images form three groups of eight, each listed as its first image followed by the
        // rest in descending order: 1, 8, 7 … 2, then 9, 16 … 10, then 17, 24 … 18.
        int[] drawables = {R.mipmap.feeling_img1, R.mipmap.feeling_img8, R.mipmap.feeling_img7, R.mipmap.feeling_img6, R.mipmap.feeling_img5,
                R.mipmap.feeling_img4, R.mipmap.feeling_img3,
                R.mipmap.feeling_img2, R.mipmap.feeling_img9, R.mipmap.feeling_img16, R.mipmap.feeling_img15, R.mipmap.feeling_img14,
                R.mipmap.feeling_img13, R.mipmap.feeling_img12, R.mipmap.feeling_img11, R.mipmap.feeling_img10,
                R.mipmap.feeling_img17, R.mipmap.feeling_img24, R.mipmap.feeling_img23, R.mipmap.feeling_img22, R.mipmap.feeling_img21,
                R.mipmap.feeling_img20, R.mipmap.feeling_img19, R.mipmap.feeling_img18};

        // mood repeats 0 to 7 once per group and moodDrawable follows the same pattern, so item i
        // gets mood i % 8; for example, item 9 (feeling_img16) gets mood 1 and mood8_gold.
        int[] mood = {0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7};
        int[] moodDrawable = {R.mipmap.mood1_gold, R.mipmap.mood8_gold, R.mipmap.mood7_gold, R.mipmap.mood6_gold,
                R.mipmap.mood5_gold, R.mipmap.mood4_gold, R.mipmap.mood3_gold, R.mipmap.mood2_gold,
                R.mipmap.mood1_gold, R.mipmap.mood8_gold, R.mipmap.mood7_gold, R.mipmap.mood6_gold,
                R.mipmap.mood5_gold, R.mipmap.mood4_gold, R.mipmap.mood3_gold, R.mipmap.mood2_gold,
                R.mipmap.mood1_gold, R.mipmap.mood8_gold, R.mipmap.mood7_gold, R.mipmap.mood6_gold,
                R.mipmap.mood5_gold, R.mipmap.mood4_gold, R.mipmap.mood3_gold, R.mipmap.mood2_gold};
        // The bound 24 matches the length of all three arrays; only item 0 starts with
        // setZan(true).
        for (int i = 0; i < 24; i++) {
            AiFeelingImageBean feelingImageBean = new AiFeelingImageBean();
            if (i == 0) {
                feelingImageBean.setZan(true);
            } else {
                feelingImageBean.setZan(false);
            }
            feelingImageBean.setImgResource(drawables[i]);
            feelingImageBean.setMood(mood[i]);
            feelingImageBean.setMoodRes(moodDrawable[i]);
            data.add(feelingImageBean);
        }
        // Horizontal and not reversed, so item 0 is at the start; the fragment itself is the
        // adapter's click listener.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rv_list.setLayoutManager(mLayoutManager);
        mAdapter = new AiFeelingListAdapter(getContext(), data, this);
        rv_list.setAdapter(mAdapter);
    }

    /**
     * Dereferences the header views and mAdapter, so it must run after onCreateView. A null type
     * throws NullPointerException from requireNonNull. A null series throws only after type,
     * lightness, chroma, hue and the label have already been updated.
     */
    public void resetData(String type, String lightness, String chroma, String hue, String series) {
        this.type = type;
        this.lightness = lightness;
        this.chroma = chroma;
        this.hue = hue;
        String typeName = "";
        // Codes 1, 2, 42, 43 and 44 get the same labels the picker sets in MyClickListener; any
        // other code leaves the label empty.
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
        // The circle of an earlier call is hidden first.
        iv_circle1.setVisibility(View.GONE);
        iv_circle2.setVisibility(View.GONE);
        iv_circle3.setVisibility(View.GONE);
        iv_circle4.setVisibility(View.GONE);
        iv_circle5.setVisibility(View.GONE);
        iv_circle6.setVisibility(View.GONE);
        iv_circle7.setVisibility(View.GONE);
        iv_circle8.setVisibility(View.GONE);
        // Series codes map to circles out of order: 3 shows circle3, but 4 shows circle2 and 7
        // shows circle4. An unlisted code leaves all eight hidden.
        switch (Objects.requireNonNull(series)) {
            case "2":
                iv_circle1.setVisibility(View.VISIBLE);
                break;
            case "3":
                iv_circle3.setVisibility(View.VISIBLE);
                break;
            case "4":
                iv_circle2.setVisibility(View.VISIBLE);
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
            case "7":
                iv_circle4.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // mood1_gold is the image paired with mood 0 in initData, and feel goes back to 0 with it.
        feel = 0;
        iv_mood.setImageResource(R.mipmap.mood1_gold);

        //重置list
        mAdapter.resetData();
    }

    @Override
    public void zanClick(View view, AiFeelingImageBean bean) {
        feel = bean.getMood();
        iv_mood.setImageResource(bean.getMoodRes());
        iv_mood.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on view id; a view id not listed here does nothing.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header_ai_home:
                    // Makes the home and pre controls act exactly like the host's own header
                    // buttons.
                    mainHome.performClick();
                    break;
                case R.id.act_ai_feeling_pre:
                    mainBack.performClick();
                    break;
                case R.id.header_ai_room_type_layout:
                    // Toggles the picker panel; each choice below also hides it.
                    if (rl_room_type.getVisibility() == View.VISIBLE) {
                        rl_room_type.setVisibility(View.GONE);
                    } else {
                        rl_room_type.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.header_ai_room_type_furniture:
                    // Only type and the label change here; lightness, chroma, hue, series, the
                    // circles and feel keep their values.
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
                case R.id.act_ai_feeling_next:
                    // feel is sent as a decimal string, so mood 3 becomes "3"; the other five
                    // values are whatever resetData and the picker last stored, and may be null.
                    if (aiFeelingClickListener != null) {
                        aiFeelingClickListener.openAiPlanFrame(type, lightness, chroma, hue, series, "" + feel);
                    }
                    break;
            }
        }
    }

    /**
     * Receives the values when next is pressed, in the same order as the fields they come from.
     */
    public interface AiFeelingClickListener {
        void openAiPlanFrame(String type, String lightness, String chroma, String hue, String series, String feel);
    }
}
