/*
 * Shows a three-column grid of images fetched page by page from one of three list queries, plus a
 * side panel of background and foreground colours and up to four colour cards that drive colour
 * searches. The public setters and every card change reset mPage to 1 and issue a query, recording
 * its kind in listQuery so pull-to-refresh and load-more repeat the same one. Network replies
 * arrive through HttpClient.MyCallback, are filtered by request key and posted to mHandler, which
 * parses them and fills or extends the shared list before handing it to the adapter. Each card
 * change rebuilds the card views from cardList in a fixed order: resetCards, initCards,
 * initHuaban, then refreshImagesFragment. Taps on images and colour items go to the
 * ImagesItemClickListener given at construction.
 */
package com.example.aituzhuang.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.FrameImagesAdapter;
import com.example.aituzhuang.adapter.FrameImagesDetailLeftAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.ColorFrontAndBackItemBean;
import com.example.aituzhuang.entity.ImageCloudListBean;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.KLog;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.MyGridLayoutManager;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * Serves as its own callback for grid image taps, colour panel taps, network replies and the
 * delete-all confirmation.
 */
public class ImagesFragment extends Fragment implements FrameImagesAdapter.FrameImagesListener, HttpClient.MyCallback,
        FrameImagesDetailLeftAdapter.ImagesDetailLeftListener, DialogUtils.ConfirmListener {
    /**
     * Set only by the one-argument constructor; itemClick and imagesDetailLeftClick call it
     * without a null check, so those taps need the fragment built with a listener.
     */
    private ImagesItemClickListener imagesItemClickListener;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_images_list;
    private String mKeywords;
    private String mColorId;
    private String mU;
    private String mEmotion = "";
    /**
     * 1-based page: set to 1 by every new query and refresh, raised by load-more, and lowered
     * again when that load-more fails.
     */
    private int mPage = 1;
    /**
     * Sent as the page size with every query.
     */
    private int mPageSize = 30;
    private FrameImagesAdapter imagesAdapter;
    /**
     * The list the adapter shows: page 1 replaces its contents and later pages append to it.
     */
    private List<ImageCloudListBean.ListBean> list = new ArrayList<>();
    private int listQuery;//0 关键词列表，1 单色匹配，2 多色查找；翻页沿用填充列表的查询
    private LoadingDialog loadingDialog;
    /**
     * Single-colour LCH values kept as strings: set by setMatchData or from the lone card's
     * triple, cleared when no card gives a colour, and also sent by getImageCloudList while
     * exactly one card exists.
     */
    private String lightness;//明度
    private String chroma;//彩度
    private String hue;//色相
    //背景色和前景色
    private LinearLayout ll_back_front_card;
    private RecyclerView rv_back_front_card;
    private FrameImagesDetailLeftAdapter mBackFrontCardAdapter;
    /**
     * Background colours followed by foreground colours, rebuilt by setBackFrontList.
     */
    private List<ColorFrontAndBackItemBean> leftList = new ArrayList<>();
    private TextView tv_back_front_card_line;
    //悬浮按钮
    private ImageView iv_btn_open, iv_delete_all;
    private RelativeLayout rl_huaban_layout, rl_btn_layout;
    private ImageView iv_huaban1, iv_huaban2, iv_huaban3, iv_huaban4;
    private ImageView iv_card1, iv_card2, iv_card3, iv_card4;
    private ImageView iv_jia1, iv_jia2, iv_jia3, iv_jia4;
    /**
     * Colour cards in slot order, at most four; the card at index i is drawn in the views of slot
     * i+1.
     */
    private List<MainListBean> cardList = new ArrayList<>();

    private String paramColor;//多个画板颜色查找
    /**
     * Replies are parsed here because the no-arg Handler delivers messages on the thread that
     * created the fragment, not the network callback thread. what 1 means a reply arrived
     * (possibly empty) and carries its body in obj; what 0 means the request failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            switch (msg.what) {
                case 1:
                    String response = (String) msg.obj;
                    // An empty body, as success sends for a non-2xx reply, skips parsing.
                    if (!TextUtils.isEmpty(response)) {
                        ImageCloudListBean bean = gson.fromJson(response, ImageCloudListBean.class);
                        // Any errcode other than "0" leaves the list and mPage unchanged but still
                        // ends the spinners below.
                        if ("0".equals(bean.getErrcode())) {
                            // With the page size of 30, a refresh replaces the old items with 30
                            // new ones, while page 2 appends its 30 after them.
                            if (mPage == 1) {
                                list.clear();
                            }
                            list.addAll(bean.getList());
                            imagesAdapter.setData(list);
                        }
                    }
                    // Both finish calls run for every reply, because either a refresh or a
                    // load-more may have started the request.
                    refreshLayout.finishRefresh(0);
                    refreshLayout.finishLoadMore(true);
                    dismissDialog();
                    break;
                case 0:
                    // The spinners stop, and a failed load-more gives its page back so the next
                    // one asks for it again.
                    if (mPage > 1) {
                        mPage--;
                    }
                    refreshLayout.finishRefresh(0);
                    refreshLayout.finishLoadMore(false);
                    dismissDialog();
                    break;
            }
        }
    };

    /**
     * Leaves imagesItemClickListener null.
     */
    public ImagesFragment() {
    }

    public ImagesFragment(ImagesItemClickListener itemClickListener) {
        this.imagesItemClickListener = itemClickListener;
    }

    /**
     * Starts a keyword search from page 1 with new filters; the colour arguments sent come from
     * the card state, as getImageCloudList shows. It touches the colour panel first, so it needs
     * the view to be built.
     */
    public void setData(String keywords, String u, String colorId, String emotion) {
        ll_back_front_card.setVisibility(View.GONE);

        mKeywords = keywords;
        mU = u;
        mColorId = colorId;
        mEmotion = emotion;
        mPage = 1;
        getImageCloudList();
    }

    /**
     * Starts a single-colour match from page 1; the given LCH strings also become what
     * getImageCloudList sends while one card exists.
     */
    public void setMatchData(String lightness, String chroma, String hue) {
        ll_back_front_card.setVisibility(View.GONE);

        this.lightness = lightness;
        this.chroma = chroma;
        this.hue = hue;

        mPage = 1;
        getImageCloudMatchList();
    }

    /**
     * Rebuilds the side panel from the application-wide background and foreground lists, titling
     * the first item of each group. The title is set on the beans held in those lists. When both
     * lists are empty the panel keeps whatever visibility it had.
     */
    public void setBackFrontList() {
        leftList.clear();

        List<ColorFrontAndBackItemBean> backList = BaseApplication.backList;
        List<ColorFrontAndBackItemBean> frontList = BaseApplication.foreList;
        if (backList != null && backList.size() > 0) {
            backList.get(0).setTitle("背景色");
            leftList.addAll(backList);
        }
        if (frontList != null && frontList.size() > 0) {
            frontList.get(0).setTitle("前景色");
            leftList.addAll(frontList);
        }

        if (leftList.size() > 0) {
            mBackFrontCardAdapter.setData(leftList);
            ll_back_front_card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keyword query, mode 0. With exactly one card it sends that card's LCH and no multi-colour
     * string; otherwise it sends empty LCH and paramColor, which is empty after all cards are
     * removed.
     */
    private void getImageCloudList() {
        showDialog();
        listQuery = 0;
        if (cardList.size() == 1) {
            ApiRequest.getImageCloudList(getContext(), mKeywords, mPage + "", mPageSize + "", mU, mColorId, mEmotion, lightness, chroma, hue, "", this);
        } else {
            ApiRequest.getImageCloudList(getContext(), mKeywords, mPage + "", mPageSize + "", mU, mColorId, mEmotion, "", "", "", paramColor, this);
        }
    }

    /**
     * Single-colour match, mode 1, built from lightness, chroma and hue plus the current keywords.
     */
    private void getImageCloudMatchList() {
        showDialog();
        listQuery = 1;
        ApiRequest.getImageCloudMatchList(getContext(), mPage + "", mPageSize + "", lightness, chroma, hue, mKeywords, this);
    }

    /**
     * Multi-colour query, mode 2; param is the dash-joined LCH string from refreshImagesFragment,
     * e.g. "50,30,120-70,10,200".
     */
    private void getImageCloudMultiList(String param) {
        showDialog();
        listQuery = 2;
        ApiRequest.getImageCloudMultiList(getContext(), mPage + "", mPageSize + "", param, mKeywords, this);
    }

    /**
     * Reissues whichever query mode last ran, for both refresh and load-more. Mode 2 reuses
     * paramColor, which refreshImagesFragment stores before its first multi-colour call.
     */
    private void getListPage() {
        if (listQuery == 1) {
            getImageCloudMatchList();
        } else if (listQuery == 2) {
            getImageCloudMultiList(paramColor);
        } else {
            getImageCloudList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The public setters and the card methods use the views bound here, so they may run only after
     * a view has been built.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null)
            return null;

        View view = inflater.inflate(R.layout.fragment_images, container, false);
        refreshLayout = view.findViewById(R.id.frame_images_refreshLayout);
        rv_images_list = view.findViewById(R.id.frame_images_list);
        // Header and footer both use the translate style; requireNonNull throws if the fragment
        // has no context.
        refreshLayout.setRefreshHeader(new ClassicsHeader(Objects.requireNonNull(getContext())).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setRefreshFooter(new ClassicsFooter(Objects.requireNonNull(getContext())).setSpinnerStyle(SpinnerStyle.Translate));
        // Both refresh and load-more page through the same request that filled the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getListPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request goes out, so getListPage asks for the next
                // page.
                mPage++;
                getListPage();
            }
        });

        ll_back_front_card = view.findViewById(R.id.frame_images_back_front_list);
        rv_back_front_card = view.findViewById(R.id.back_front_card_list);
        tv_back_front_card_line = view.findViewById(R.id.back_front_card_line);
        // The divider line under the colour panel is kept hidden.
        tv_back_front_card_line.setVisibility(View.GONE);

        iv_btn_open = view.findViewById(R.id.frame_images_suspended_btn_open);
        rl_huaban_layout = view.findViewById(R.id.frame_images_huaban_layout);
        iv_huaban1 = view.findViewById(R.id.frame_images_huaban1);
        iv_huaban2 = view.findViewById(R.id.frame_images_huaban2);
        iv_huaban3 = view.findViewById(R.id.frame_images_huaban3);
        iv_huaban4 = view.findViewById(R.id.frame_images_huaban4);

        rl_btn_layout = view.findViewById(R.id.suspended_btn_images_layout);
        iv_delete_all = view.findViewById(R.id.suspended_btn_images_delete);
        iv_card1 = view.findViewById(R.id.suspended_btn_images_card1);
        iv_card2 = view.findViewById(R.id.suspended_btn_images_card2);
        iv_card3 = view.findViewById(R.id.suspended_btn_images_card3);
        iv_card4 = view.findViewById(R.id.suspended_btn_images_card4);
        iv_jia1 = view.findViewById(R.id.suspended_btn_images_jia1);
        iv_jia2 = view.findViewById(R.id.suspended_btn_images_jia2);
        iv_jia3 = view.findViewById(R.id.suspended_btn_images_jia3);
        iv_jia4 = view.findViewById(R.id.suspended_btn_images_jia4);

        // One listener serves all twelve clickable views and dispatches on view id.
        MyClickListener listener = new MyClickListener();
        iv_btn_open.setOnClickListener(listener);
        rl_huaban_layout.setOnClickListener(listener);
        rl_btn_layout.setOnClickListener(listener);
        iv_delete_all.setOnClickListener(listener);
        iv_card1.setOnClickListener(listener);
        iv_card2.setOnClickListener(listener);
        iv_card3.setOnClickListener(listener);
        iv_card4.setOnClickListener(listener);
        iv_jia1.setOnClickListener(listener);
        iv_jia2.setOnClickListener(listener);
        iv_jia3.setOnClickListener(listener);
        iv_jia4.setOnClickListener(listener);

        // initData needs both RecyclerViews bound above.
        initData();
        return view;
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.frame_images_suspended_btn_open:
                case R.id.frame_images_huaban_layout:
                    // The open button and the card strip both open the card panel; a tap on the
                    // panel itself closes it.
                    rl_btn_layout.setVisibility(View.VISIBLE);
                    break;

                case R.id.suspended_btn_images_layout:
                    rl_btn_layout.setVisibility(View.GONE);
                    break;

                case R.id.suspended_btn_images_delete:
                    showConfirmDialog();
                    break;

                case R.id.suspended_btn_images_card1:
                case R.id.suspended_btn_images_jia1:
                    // A slot's card view and its jia view act alike: both pass the slot index and
                    // the jia view's tag, which is "jia" for an empty slot, where the call does
                    // nothing, and "jian" for a filled one.
                    deleteCardList(0, iv_jia1.getTag());
                    break;

                case R.id.suspended_btn_images_card2:
                case R.id.suspended_btn_images_jia2:
                    deleteCardList(1, iv_jia2.getTag());
                    break;

                case R.id.suspended_btn_images_card3:
                case R.id.suspended_btn_images_jia3:
                    deleteCardList(2, iv_jia3.getTag());
                    break;

                case R.id.suspended_btn_images_card4:
                case R.id.suspended_btn_images_jia4:
                    deleteCardList(3, iv_jia4.getTag());
                    break;

            }
        }
    }

    /**
     * Binds the loading dialog and both adapters to the freshly inflated views: the image grid
     * gets three columns, the colour panel one.
     */
    private void initData() {
        loadingDialog = LoadingDialog.getInstance(getContext());

        //图像内容列表
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getContext(), 3);
        rv_images_list.setLayoutManager(layoutManager);
        imagesAdapter = new FrameImagesAdapter(getContext(), true, this);
        rv_images_list.setAdapter(imagesAdapter);

        //背景色和前景色列表
        MyGridLayoutManager layoutManager1 = new MyGridLayoutManager(getContext(), 1);
        rv_back_front_card.setLayoutManager(layoutManager1);
        mBackFrontCardAdapter = new FrameImagesDetailLeftAdapter(getContext(), this);
        rv_back_front_card.setAdapter(mBackFrontCardAdapter);
    }

    @Override
    public void itemClick(View view, int position, ImageCloudListBean.ListBean data) {
        // Forwards the tap unchanged to the host listener.
        imagesItemClickListener.imageItemClick(view, position, data);
    }

    @Override
    public void success(String apiRequestKey, Response response) throws IOException {
        String body;
        if (response.isSuccessful()) {
            // The body travels in the message, so a reply that arrives meanwhile cannot replace
            // it before the handler reads it.
            body = Objects.requireNonNull(response.body()).string();
        } else {
            // A non-2xx reply is sent as an empty string so the handler skips parsing and only
            // stops the spinners and dialog.
            body = "";
        }
        KLog.e("request", apiRequestKey + "----->" + body);
        // A reply to a list query that a later one has replaced is dropped, so it cannot land
        // after the latest reply and show another query's list.
        if (!apiRequestKey.equals(new String[]{"keyImageCloudList", "keyImageCloudMatchList", "keyImageCloudMultiList"}[listQuery])) {
            return;
        }
        mHandler.obtainMessage(1, body).sendToTarget();
    }

    @Override
    public void failed(String apiRequestKey, IOException e) {
        // Failures are posted whatever their key, so any failed request stops the spinners and,
        // past page 1, lowers mPage.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void imagesDetailLeftClick(View view, int position, ColorFrontAndBackItemBean data) {
        imagesItemClickListener.imageFrameBackFrontClick(view, position, data);
    }

    /**
     * Passing -1 clears every card, and the tag "jian" gets past the empty-slot check in
     * deleteCardList.
     */
    @Override
    public void confirm(View confirmBtn, Dialog dialog) {
        deleteCardList(-1, "jian");
    }

    //添加色卡集合
    public void addCardList(MainListBean bean) {
        // At most four cards are kept by dropping the oldest: with A, B, C, D held, adding E
        // leaves B, C, D, E. The views are then rebuilt and a colour search runs from page 1.
        if (cardList.size() >= 4) {
            cardList.remove(0);
        }
        cardList.add(bean);
        resetCards();
        initCards();
        initHuaban();
        refreshImagesFragment();
    }

    //删除集合中的数据
    public void deleteCardList(int type, Object tag) {
        // type is a slot index from 0 to 3, or -1 for all. Removing by index shifts later cards
        // down: deleting slot 1 of A, B, C leaves A, C, so C is redrawn in slot 2. The card panel
        // closes on every call, even when nothing is removed.
        rl_btn_layout.setVisibility(View.GONE);
        // An empty card list or an empty slot stops here.
        if (cardList.size() <= 0 || "jia" == tag) {
            return;
        }
        if (-1 == type) {
            cardList.clear();
        } else {
            cardList.remove(type);
        }
        resetCards();
        initCards();
        initHuaban();
        refreshImagesFragment();
    }

    /**
     * The open button's icon shows the card count from 0 to 4; addCardList keeps the count within
     * that range.
     */
    private void initHuaban() {
        if (0 == cardList.size()) {
            iv_btn_open.setImageResource(R.mipmap.huaban0);
        } else if (1 == cardList.size()) {
            iv_btn_open.setImageResource(R.mipmap.huaban1);
        } else if (2 == cardList.size()) {
            iv_btn_open.setImageResource(R.mipmap.hauban2);
        } else if (3 == cardList.size()) {
            iv_btn_open.setImageResource(R.mipmap.huaban3);
        } else if (4 == cardList.size()) {
            iv_btn_open.setImageResource(R.mipmap.huaban4);
        }
    }

    /**
     * Fills slot i for card i and must follow resetCards, so slots past the card count stay hidden
     * and empty. A card with an rgb value shows it as the background colour, else its thumbnail is
     * loaded.
     */
    private void initCards() {
        if (cardList != null && cardList.size() > 0) {
            for (int i = 0; i < cardList.size(); i++) {
                MainListBean bean = cardList.get(i);
                ImageView ivCard = null;
                ImageView ivJian = null;
                ImageView ivHuaban = null;
                // Each slot rounds three corners and leaves one square: slot 1 bottom-left, slot 2
                // bottom-right, slot 3 top-right, slot 4 top-left, the same flags resetCards uses.
                boolean topLeft = false, topRight = false, bottomRight = false, bottomLeft = false;
                switch (i) {
                    case 0:
                        ivCard = iv_card1;
                        ivJian = iv_jia1;
                        ivHuaban = iv_huaban1;
                        topLeft = topRight = bottomRight = true;
                        break;
                    case 1:
                        ivCard = iv_card2;
                        ivJian = iv_jia2;
                        ivHuaban = iv_huaban2;
                        topLeft = topRight = bottomLeft = true;
                        break;
                    case 2:
                        ivCard = iv_card3;
                        ivJian = iv_jia3;
                        ivHuaban = iv_huaban3;
                        topLeft = bottomRight = bottomLeft = true;
                        break;
                    case 3:
                        ivCard = iv_card4;
                        ivJian = iv_jia4;
                        ivHuaban = iv_huaban4;
                        topRight = bottomRight = bottomLeft = true;
                        break;
                    // An index above 3 leaves all three views null, so nothing is drawn for it.
                    default:
                        break;
                }
                if (ivJian != null) {
                    ivJian.setImageResource(R.mipmap.huabanjian);
                    ivJian.setTag("jian");
                    ivJian.setVisibility(View.VISIBLE);
                }
                if (ivCard != null) {
                    // The cast needs the background to be a GradientDrawable or absent; an absent
                    // one falls back to the thumbnail.
                    GradientDrawable gradientDrawable = (GradientDrawable) ivCard.getBackground();
                    ivCard.setImageResource(R.mipmap.huabanjian);
                    ivCard.setTag("jian");
                    ivCard.setVisibility(View.VISIBLE);
                    if (gradientDrawable == null || TextUtils.isEmpty(bean.getRgb())) {
                        Utils.setRoundImage(getContext(), bean.getThumbnail(), ivCard, 30);
                    } else {
                        // rgb is "r,g,b" in decimal: "255,128,0" becomes Color.rgb(255, 128, 0);
                        // fewer than three parts or a part that is not a number throws.
                        List<String> rgbList = Arrays.asList(bean.getRgb().split(","));
                        gradientDrawable.setColor(Color.rgb(Integer.parseInt(rgbList.get(0)), Integer.parseInt(rgbList.get(1)), Integer.parseInt(rgbList.get(2))));
                    }
                }
                if (ivHuaban != null) {
                    GradientDrawable gradientDrawable = (GradientDrawable) ivHuaban.getBackground();
                    if (gradientDrawable == null || TextUtils.isEmpty(bean.getRgb())) {
                        Utils.serNeedCornerImage(getContext(), bean.getThumbnail(), ivHuaban, 20, topLeft, topRight, bottomRight, bottomLeft);
                    } else {
                        List<String> rgbList = Arrays.asList(bean.getRgb().split(","));
                        gradientDrawable.setColor(Color.rgb(Integer.parseInt(rgbList.get(0)), Integer.parseInt(rgbList.get(1)), Integer.parseInt(rgbList.get(2))));
                    }
                }
            }
        }
    }

    /**
     * Returns all four slots to the empty state, with the "jia" image and tag, a white background
     * and hidden views, and resets the four strip pieces to white with an empty image and their
     * fixed corners.
     */
    private void resetCards() {
        iv_card1.setImageResource(R.mipmap.huabanjia);
        iv_card1.setTag("jia");
        iv_jia1.setImageResource(R.mipmap.huabanjia);
        iv_jia1.setTag("jia");
        GradientDrawable gradientDrawable1 = (GradientDrawable) iv_card1.getBackground();
        if (gradientDrawable1 != null) {
            gradientDrawable1.setColor(Color.WHITE);
        }
        iv_card1.setVisibility(View.GONE);
        iv_jia1.setVisibility(View.GONE);

        iv_card2.setImageResource(R.mipmap.huabanjia);
        iv_card2.setTag("jia");
        iv_jia2.setImageResource(R.mipmap.huabanjia);
        iv_jia2.setTag("jia");
        iv_card2.setVisibility(View.GONE);
        iv_jia2.setVisibility(View.GONE);
        GradientDrawable gradientDrawable2 = (GradientDrawable) iv_card2.getBackground();
        if (gradientDrawable2 != null) {
            gradientDrawable2.setColor(Color.WHITE);
        }

        iv_card3.setImageResource(R.mipmap.huabanjia);
        iv_card3.setTag("jia");
        iv_jia3.setImageResource(R.mipmap.huabanjia);
        iv_jia3.setTag("jia");
        iv_card3.setVisibility(View.GONE);
        iv_jia3.setVisibility(View.GONE);
        GradientDrawable gradientDrawable3 = (GradientDrawable) iv_card3.getBackground();
        if (gradientDrawable3 != null) {
            gradientDrawable3.setColor(Color.WHITE);
        }

        iv_card4.setImageResource(R.mipmap.huabanjia);
        iv_card4.setTag("jia");
        iv_jia4.setImageResource(R.mipmap.huabanjia);
        iv_jia4.setTag("jia");
        iv_card4.setVisibility(View.GONE);
        iv_jia4.setVisibility(View.GONE);
        GradientDrawable gradientDrawable4 = (GradientDrawable) iv_card4.getBackground();
        if (gradientDrawable4 != null) {
            gradientDrawable4.setColor(Color.WHITE);
        }

        GradientDrawable gradientDrawable5 = (GradientDrawable) iv_huaban1.getBackground();
        if (gradientDrawable5 != null) {
            gradientDrawable5.setColor(Color.WHITE);
        }
        Utils.serNeedCornerImage(getContext(), "", iv_huaban1, 20, true, true, true, false);

        GradientDrawable gradientDrawable6 = (GradientDrawable) iv_huaban2.getBackground();
        if (gradientDrawable6 != null) {
            gradientDrawable6.setColor(Color.WHITE);
        }
        Utils.serNeedCornerImage(getContext(), "", iv_huaban2, 20, true, true, false, true);

        GradientDrawable gradientDrawable7 = (GradientDrawable) iv_huaban3.getBackground();
        if (gradientDrawable7 != null) {
            gradientDrawable7.setColor(Color.WHITE);
        }
        Utils.serNeedCornerImage(getContext(), "", iv_huaban3, 20, true, false, true, true);

        GradientDrawable gradientDrawable8 = (GradientDrawable) iv_huaban4.getBackground();
        if (gradientDrawable8 != null) {
            gradientDrawable8.setColor(Color.WHITE);
        }
        Utils.serNeedCornerImage(getContext(), "", iv_huaban4, 20, false, true, true, true);
    }

    /**
     * Builds the colour search from the cards in order. Each card adds "-L,C,H", either from its
     * rgb converted to LCH with each part truncated to an int, or from its own L, C and H strings
     * when all three are set; a card with neither is skipped. E.g. cards giving 52.7, 40.1, 30.9
     * and 70, 10, 200 yield "52,40,30-70,10,200" once the leading dash is cut.
     */
    private void refreshImagesFragment() {
        String param = "";
        if (cardList != null && cardList.size() > 0) {
            for (int i = 0; i < cardList.size(); i++) {
                MainListBean bean = cardList.get(i);
                if (!TextUtils.isEmpty(bean.getRgb())) {
                    List<String> rgbList = Arrays.asList(bean.getRgb().split(","));
                    double[] lch = ColorConverterUtils.RGB2LCH(new double[]{Double.parseDouble(rgbList.get(0)), Double.parseDouble(rgbList.get(1)), Double.parseDouble(rgbList.get(2))});
                    param += "-" + (int) lch[0] + "," + (int) lch[1] + "," + (int) lch[2];
                } else {
                    String lightness = bean.getL();
                    String chroma = bean.getC();
                    String hue = bean.getH();
                    if (!TextUtils.isEmpty(lightness) && !TextUtils.isEmpty(chroma) && !TextUtils.isEmpty(hue)) {
                        param += "-" + lightness + "," + chroma + "," + hue;
                    }
                }
            }
        }
        // Every search started here begins at page 1.
        mPage = 1;
        if (!TextUtils.isEmpty(param)) {
            param = param.substring(1);
            paramColor = param;
            // One card runs the single-colour match with its triple split on commas; two or more
            // cards run the multi-colour query, even if only one of them gave a colour.
            if (cardList.size() == 1) {
                List<String> lchList = Arrays.asList(param.split(","));
                lightness = lchList.get(0);
                chroma = lchList.get(1);
                hue = lchList.get(2);
                getImageCloudMatchList();
            } else {
                getImageCloudMultiList(param);
            }
        } else {
            // With no cards, or no usable colours, the search falls back to the plain keyword
            // list, so the colours of the last search with colours are dropped first.
            paramColor = lightness = chroma = hue = "";
            getImageCloudList();
        }
    }

    /**
     * Confirming calls confirm, which clears every card.
     */
    private void showConfirmDialog() {
        DialogUtils.showDialog(getContext(), "删除所有吗？", "取消", "删除", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open loading dialog along with the fragment.
        dismissDialog();
    }

    /**
     * Fetches a dialog again when dismissDialog has cleared the field.
     */
    private void showDialog() {
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.getInstance(getContext());
        loadingDialog.show();
    }

    /**
     * Clearing the field makes the next showDialog fetch a dialog through getInstance.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Paired with onPageEnd in onPause under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        //页面起始
        StatServiceUtils.onPageStart(getContext(), "ImagesPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面结束
        StatServiceUtils.onPageEnd(getContext(), "ImagesPage");
    }

    /**
     * Implemented by the host to receive image taps and colour item taps.
     */
    public interface ImagesItemClickListener {
        void imageItemClick(View view, int position, ImageCloudListBean.ListBean data);

        void imageFrameBackFrontClick(View view, int position, ColorFrontAndBackItemBean data);
    }
}
