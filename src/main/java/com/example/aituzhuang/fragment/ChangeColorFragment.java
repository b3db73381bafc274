/*
 * Shows a room picture that the server renders with the colour cards chosen per button, and lets
 * the user swipe between rooms, cycle the lighting type, share the picture, mail it or open a
 * report. initData must run after onCreateView because it touches the views. It asks queryDetail
 * for a detail or similar-colour request, and success passes each reply to mHandler through the
 * response and apiRequestKey fields. The handler fills the similar card list and then loads the
 * rooms, whose list getPicture and the swipe handler later index. getPicture and setAiPicture
 * rebuild the point string, and setImg turns roomId, point and typeId into the image URL that
 * sharing, mail and the report all reuse.
 */
package com.example.aituzhuang.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.activity.ReportEditActivity;
import com.example.aituzhuang.adapter.ChangeColorCardListAdapter;
import com.example.aituzhuang.adapter.ChangeColorIndicatorAdapter;
import com.example.aituzhuang.adapter.FrameImagesDetailLeftAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.AiPlanBean;
import com.example.aituzhuang.entity.BaseBean;
import com.example.aituzhuang.entity.ColorFrontAndBackItemBean;
import com.example.aituzhuang.entity.MainDetailBean;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.entity.MatchBean;
import com.example.aituzhuang.entity.RoomAllBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.KLog;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.MyGridLayoutManager;
import com.example.aituzhuang.utils.MyLinearLayoutManager;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * Serves as the network callback, the similar-card click target, the share dialog's confirm target
 * and the back-front list click target, so every reply and click comes back through the methods
 * below.
 */
public class ChangeColorFragment extends Fragment implements HttpClient.MyCallback, ChangeColorCardListAdapter.ChangeColorCardListListener, DialogUtils.ConfirmWithDataListener, FrameImagesDetailLeftAdapter.ImagesDetailLeftListener {
    /**
     * Key and body of the latest network reply, stored by success or failed and read when mHandler
     * handles the message they send.
     */
    private String apiRequestKey;
    private String response;
    /**
     * "zg" makes getPicture use texture ids with type "1" and makes queryDetail fall back to the
     * saved texture bean; "pt" uses pure ids and the saved pure bean. The value is also sent as
     * type in the share link.
     */
    private String zgOrPt;
    private RelativeLayout rl_layout;
    private ImageView iv_image;
    private ImageView iv_type;
    private ImageView iv_share;
    private ImageView iv_download;
    private ImageView iv_back_front_card;
    private RecyclerView rv_indicator;
    private LinearLayout ll_report;
    private RecyclerView rv_card;
    private LinearLayout ll_back_front_card;
    private LinearLayout ll_back_front_card_btn;
    private RecyclerView rv_back_front_card;
    private TextView tv_back_front_card_line;
    /**
     * Rooms from the room-all reply; currentImgPosition indexes it, and getPicture and the swipe
     * handler read buttons and room ids from it.
     */
    private List<RoomAllBean.RoomListBean> list = new ArrayList<>();
    private ChangeColorIndicatorAdapter mAdapter;
    private String roomId = "";
    /**
     * Dash-separated items of the form buttonId,cardId,type, for example "3,12,1-5,200，180，160,2",
     * where a type "2" item carries its rgb with full-width commas in place of the card id.
     */
    private String point = "";
    /**
     * Lighting type "0", "1" or "2", shown by the day, night and north icons and sent with each
     * picture request.
     */
    private String typeId = "0";
    private int currentImgPosition = 0;
    private Context mContext;
    private List<MainDetailBean.SimilarBean> similarBeanList = new ArrayList<>();
    /**
     * When false, initData keeps the earlier room, point, type and position, and queryRoomAll
     * sends no request.
     */
    private boolean queryRoom = true;
    /**
     * Backs the back-front card adapter and is replaced whole by setBackFrontList.
     */
    private List<ColorFrontAndBackItemBean> leftList = new ArrayList<>();
    /**
     * Room of the previous getPicture call; a different current room empties colorCardList first.
     */
    private String lastRoomId = "";
    /**
     * Cards chosen in the current room, one per button name, serialized into the share link.
     */
    private List<ColorFrontAndBackItemBean> colorCardList = new ArrayList<>();
    private FrameImagesDetailLeftAdapter mBackFrontCardAdapter;
    private boolean isFromAi;
    private ChangeColorCardListAdapter cardListAdapter;
    /**
     * Touch-down and latest positions in pixels, compared on release to detect swipes.
     */
    private int mPosX, mPosY, mCurPosX, mCurPosY;
    /**
     * These four flags are set by getPicture for their button names or all at once for an AI plan,
     * and showReportView shows the report entry only when all four are true.
     */
    private boolean isWall;
    private boolean isFurniture;
    private boolean isCarpet;
    private boolean isDecoration;
    /**
     * dismissDialog sets this to null after dismissing, so initData shows the dialog only until
     * the first dismissal unless onCreateView creates a new one.
     */
    private LoadingDialog loadingDialog;

    /**
     * Shows or hides the similar card list; rv_card exists only after onCreateView has inflated
     * the layout.
     */
    public void setCardView(boolean isShow) {
        if (isShow) {
            rv_card.setVisibility(View.VISIBLE);
        } else {
            rv_card.setVisibility(View.GONE);
        }
    }

    /**
     * Receives similar-card clicks as a MainListBean and back-front card clicks with their
     * position.
     */
    private ChangeColorListener changeColorListener;

    /**
     * With this constructor changeColorListener stays null until onCreate takes the host activity
     * as the listener.
     */
    public ChangeColorFragment() {
    }

    /**
     * Used when the host supplies a listener other than itself; onCreate keeps it because it is
     * not null.
     */
    public ChangeColorFragment(ChangeColorListener changeColorListener) {
        this.changeColorListener = changeColorListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData may later replace this with the context it is given.
        mContext = getContext();
        // Re-created by the system through the no-arg constructor: the host activity is the
        // listener the other constructor is handed.
        if (changeColorListener == null) {
            changeColorListener = (ChangeColorListener) requireActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a container no view is inflated and every view field stays null, so the methods
        // that touch views must not be called.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_change_color, container, false);
        rl_layout = view.findViewById(R.id.frame_chang_color_layout);
        rv_card = view.findViewById(R.id.frame_chang_color_card_list);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
        rv_card.setLayoutManager(linearLayoutManager);
        // The adapter is handed similarBeanList, which mHandler clears and refills before calling
        // setData.
        cardListAdapter = new ChangeColorCardListAdapter(mContext, similarBeanList, this);
        rv_card.setAdapter(cardListAdapter);
        iv_image = view.findViewById(R.id.frame_chang_color_img);
        rv_indicator = view.findViewById(R.id.frame_chang_color_indicator);
        iv_type = view.findViewById(R.id.frame_chang_color_type);
        iv_share = view.findViewById(R.id.frame_chang_color_share);
        iv_download = view.findViewById(R.id.frame_chang_color_download);
        ll_report = view.findViewById(R.id.frame_chang_color_report);
        ll_back_front_card = view.findViewById(R.id.frame_chang_color_back_front_list);
        ll_back_front_card_btn = view.findViewById(R.id.back_front_card_btn);
        rv_back_front_card = view.findViewById(R.id.back_front_card_list);
        iv_back_front_card = view.findViewById(R.id.back_front_card_img);
        tv_back_front_card_line = view.findViewById(R.id.back_front_card_line);
        // A one-column grid, so the back-front cards stack vertically.
        MyGridLayoutManager cardLayoutManager = new MyGridLayoutManager(mContext, 1);
        rv_back_front_card.setLayoutManager(cardLayoutManager);
        mBackFrontCardAdapter = new FrameImagesDetailLeftAdapter(mContext, this);
        rv_back_front_card.setAdapter(mBackFrontCardAdapter);
        MyClickListener myClickListener = new MyClickListener();
        iv_type.setOnClickListener(myClickListener);
        iv_share.setOnClickListener(myClickListener);
        iv_download.setOnClickListener(myClickListener);
        ll_report.setOnClickListener(myClickListener);
        ll_back_front_card_btn.setOnClickListener(myClickListener);
        // The touch listener returns true for every event, so the image consumes all touches and
        // swipes reach MyTouchListener.
        iv_image.setOnTouchListener(new MyTouchListener());
        ViewTreeObserver viewTreeObserver = iv_image.getViewTreeObserver();
        // Runs on every layout pass until the image has a measured width, then gives rl_layout
        // that width and unregisters itself; while the width is 0 it keeps waiting.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int iv_imageWidth = iv_image.getMeasuredWidth();
                KLog.e("cbj", "----------------" + iv_imageWidth);
                if (iv_imageWidth > 0) {
                    ViewGroup.LayoutParams layoutParams = rl_layout.getLayoutParams();
                    layoutParams.width = iv_imageWidth;
                    rl_layout.setLayoutParams(layoutParams);
                    rl_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(mContext);
        }
        return view;
    }

    /**
     * Resets the selection state when queryRoom is set, sets the download and report views for the
     * AI case, and then starts the request chain through queryDetail with the loading dialog
     * showing.
     */
    public void initData(String zgOrPt, Context context, String roomId, String point, String typeId, int currentImgPosition, boolean queryRoom, boolean isFromAi) {
        this.zgOrPt = zgOrPt;
        mContext = context;
        this.queryRoom = queryRoom;
        this.isFromAi = isFromAi;
        // With queryRoom false the room, point, type, position and the four flags keep their
        // earlier values.
        if (queryRoom) {
            this.roomId = roomId;
            this.point = point;
            this.typeId = typeId;
            this.currentImgPosition = currentImgPosition;
            isWall = false;
            isFurniture = false;
            isCarpet = false;
            isDecoration = false;
            showReportView();
        }
        // An AI plan fills all four parts at once, so the report entry is shown directly and the
        // download button is hidden.
        if (isFromAi) {
            iv_download.setVisibility(View.GONE);
            isWall = true;
            isFurniture = true;
            isCarpet = true;
            isDecoration = true;
            ll_report.setVisibility(View.VISIBLE);
        } else {
            iv_download.setVisibility(View.VISIBLE);
        }
        // Without a network connection no request is sent and the loading dialog is not shown.
        if (!Utils.isNetworkAvailable(Objects.requireNonNull(mContext))) {
            DialogUtils.showCustomToast(mContext);
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        queryDetail();
    }

    /**
     * Applies a chosen card to the button named sourceType in the current room: it records the
     * card in colorCardList, rebuilds point, stores a PlanBean in BaseApplication and reloads the
     * picture. It needs list loaded with a valid currentImgPosition and a non-null mainListBean,
     * which is read before its null check.
     */
    public void getPicture(String zgOrPt, MainListBean mainListBean, String sourceType) {
        StatServiceUtils.onEvent(mContext, StatServiceUtils.DJHS);
        this.zgOrPt = zgOrPt;
        String type = "";
        // On the first call lastRoomId is empty, so the list is cleared unless roomId is empty
        // too.
        if (!lastRoomId.equals(roomId)) {
            colorCardList.clear();
        }
        lastRoomId = roomId;
        // Each call removes the earlier card of this button before adding the new one, so
        // colorCardList keeps one card per button name.
        if (colorCardList != null && colorCardList.size() > 0) {
            for (int i = 0; i < colorCardList.size(); i++) {
                ColorFrontAndBackItemBean colorFrontAndBackItemBean = colorCardList.get(i);
                if (sourceType.equals(colorFrontAndBackItemBean.getButtonName())) {
                    colorCardList.remove(colorFrontAndBackItemBean);
                }
            }
        }
        ColorFrontAndBackItemBean detailBean = new ColorFrontAndBackItemBean();
        detailBean.setPureId(mainListBean.getPureId());
        detailBean.setTextureId(mainListBean.getTextureId());
        detailBean.setTextureTypeId(mainListBean.getTextureTypeId());
        detailBean.setType(mainListBean.getTypeId());
        detailBean.setRgb(mainListBean.getRgb());
        String productName = mainListBean.getProductName();
        if (!TextUtils.isEmpty(productName)) {
            detailBean.setProductName(productName);
        } else {
            detailBean.setProductName(mainListBean.getName());
        }
        detailBean.setThumbnail(mainListBean.getThumbnail());
        detailBean.setBigImage(mainListBean.getBigImage());
        detailBean.setL(mainListBean.getL());
        detailBean.setC(mainListBean.getC());
        detailBean.setH(mainListBean.getH());
        detailBean.setU(mainListBean.getU());
        detailBean.setButtonName(sourceType);
        colorCardList.add(detailBean);
        // Walks the current room's buttons to rebuild point: the chosen button gets a new item and
        // every other button that already holds a card is appended again from its stored cardId
        // and type.
        List<RoomAllBean.RoomListBean.ButtonListBean> buttonList = list.get(currentImgPosition).getButtonList();
        for (int i = 0; i < buttonList.size(); i++) {
            RoomAllBean.RoomListBean.ButtonListBean buttonListBean = buttonList.get(i);
            // A button added again below first loses its earlier items, so point holds one item
            // per button.
            if (sourceType.equals(buttonListBean.getName()) || !TextUtils.isEmpty(buttonListBean.getCardId())) {
                // Prefixing "-" lets each item be matched from its start. Example with button id 3
                // and point "3,12,1-5,40,0": "-3,12,1-5,40,0" becomes "-5,40,0" and then "5,40,0".
                // The "-3," pattern does not match the item "-13,".
                point = ("-" + point).replaceAll("-" + buttonListBean.getId() + ",[^-]*", "").replaceFirst("^-", "");
            }
            if (sourceType.equals(buttonListBean.getName())) {
                if (mainListBean != null) {
                    String cardId = "";
                    // Type "1" with the texture id for zg, else type "0" with the pure id; a
                    // typeId of -1 or a card id of "0" makes it type "2". For example a pt card
                    // with pureId 0 gets cardId "0" and type "2".
                    if ("zg".equals(zgOrPt)) {
                        type = "1";
                        cardId = mainListBean.getTextureId() + "";
                    } else {
                        type = "0";
                        cardId = mainListBean.getPureId() + "";
                    }
                    if (-1 == mainListBean.getTypeId()) {
                        type = "2";
                    }
                    if (!TextUtils.isEmpty(cardId)) {
                        if ("0".equals(cardId)) {
                            type = "2";
                        }
                    }
                    // cardId comes from an int, so it is never empty, and type is always set
                    // above, so this branch always runs.
                    if (!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(type)) {
                        // Storing the card on the button lets later calls re-append this item in
                        // the else branch below.
                        buttonListBean.setCardId(cardId);
                        buttonListBean.setType(type);
                        String pointItem;
                        if ("2".equals(type)) {
                            String rgb = mainListBean.getRgb();
                            // An item with only L, C and H gets its rgb from them.
                            if (TextUtils.isEmpty(rgb)) {
                                // Double.parseDouble throws when L, C or H is empty or not a
                                // number.
                                double[] rgbDouble = ColorConverterUtils.LCH2RGB(new double[]{Double.parseDouble(mainListBean.getL()), Double.parseDouble(mainListBean.getC()), Double.parseDouble(mainListBean.getH())});
                                rgb = (int) rgbDouble[0] + "," + (int) rgbDouble[1] + "," + (int) rgbDouble[2];
                            }
                            // With full-width commas an item such as "5,200，180，160,2" still
                            // splits by ASCII comma into button id, colour and type.
                            rgb = rgb.replace(",", "，");
                            buttonListBean.setCardId(rgb);
                            pointItem = buttonListBean.getId() + "," + rgb + "," + type;
                        } else {
                            pointItem = buttonListBean.getId() + "," + cardId + "," + type;
                        }
                        // The new item follows the items of the other buttons after a "-".
                        if (TextUtils.isEmpty(point)) {
                            point = pointItem;
                        } else {
                            point += "-" + pointItem;
                        }
                    }
                }
            } else {
                // getId() + "" is never empty, so only the stored card id and type decide whether
                // this button is appended.
                if (!TextUtils.isEmpty(buttonListBean.getId() + "") && !TextUtils.isEmpty(buttonListBean.getCardId()) && !TextUtils.isEmpty(buttonListBean.getType())) {
                    if (TextUtils.isEmpty(point)) {
                        point = buttonListBean.getId() + "," + buttonListBean.getCardId() + "," + buttonListBean.getType();
                    } else {
                        point += "-" + buttonListBean.getId() + "," + buttonListBean.getCardId() + "," + buttonListBean.getType();
                    }
                }
            }

        }
        // Builds the plan for this part as strings. The rgb comes from the card, else from L, C
        // and H when all three are set, else white "255,255,255".
        AiPlanBean.PlanBean planBean = new AiPlanBean.PlanBean();
        planBean.setPureId(mainListBean.getPureId() + "");
        planBean.setTextureId(mainListBean.getTextureId() + "");
        planBean.setTextureTypeId(mainListBean.getTextureTypeId() + "");
        planBean.setType(mainListBean.getTypeId() + "");
        planBean.setSubtitle(mainListBean.getProductName());
        planBean.setThumbnail(mainListBean.getThumbnail());
        planBean.setBigImage(mainListBean.getBigImage());
        if (!TextUtils.isEmpty(mainListBean.getU())) {
            planBean.setU(mainListBean.getU());
        }
        String rgbString = "";
        if (!TextUtils.isEmpty(mainListBean.getRgb())) {
            rgbString = mainListBean.getRgb();
        } else {
            String l = mainListBean.getL();
            String c = mainListBean.getC();
            String h = mainListBean.getH();
            if (!TextUtils.isEmpty(l) && !TextUtils.isEmpty(c) && !TextUtils.isEmpty(h)) {
                double[] rgbDouble = ColorConverterUtils.LCH2RGB(new double[]{Double.parseDouble(l), Double.parseDouble(c), Double.parseDouble(h)});
                rgbString = (int) rgbDouble[0] + "," + (int) rgbDouble[1] + "," + (int) rgbDouble[2];
            } else {
                rgbString = "255,255,255";
            }
        }
        planBean.setRgb(rgbString);
        // rgbString must be three comma-separated integers, since Integer.parseInt throws on
        // anything else.
        List<String> rgbList = Arrays.asList(rgbString.split(","));
        int LRV = Utils.getLRVFromR(Integer.parseInt(rgbList.get(0)), Integer.parseInt(rgbList.get(1)), Integer.parseInt(rgbList.get(2)));
        planBean.setV(LRV + "");
        // L, C and H given by the card take priority; computed values are truncated to int, so
        // 53.9 becomes 53.
        double[] lchDouble = ColorConverterUtils.RGB2LCH(new double[]{Double.parseDouble(rgbList.get(0)), Double.parseDouble(rgbList.get(1)), Double.parseDouble(rgbList.get(2))});
        if (!TextUtils.isEmpty(mainListBean.getL())) {
            planBean.setL(mainListBean.getL());
        } else {
            planBean.setL((int) lchDouble[0] + "");
        }
        if (!TextUtils.isEmpty(mainListBean.getC())) {
            planBean.setC(mainListBean.getC());
        } else {
            planBean.setC((int) lchDouble[1] + "");
        }
        if (!TextUtils.isEmpty(mainListBean.getH())) {
            planBean.setH(mainListBean.getH());
        } else {
            planBean.setH((int) lchDouble[2] + "");
        }
        KLog.e("CBJ", planBean.toString());
        // Each of the four button names sets its own flag and its own BaseApplication plan; any
        // other name changes neither.
        switch (sourceType) {
            case "墙面":
                isWall = true;
                BaseApplication.wall = planBean;
                break;
            case "地毯":
                isCarpet = true;
                BaseApplication.carpet = planBean;
                break;
            case "家居":
                isFurniture = true;
                BaseApplication.furniture = planBean;
                break;
            case "装饰":
                isDecoration = true;
                BaseApplication.embellish = planBean;
                break;
            default:
                break;
        }
        showReportView();
        setImg();
    }

    /**
     * Applies the AI plan from BaseApplication to the first room: for each button that has a plan
     * it appends an item to point and builds a card, then shows the day picture and the back-front
     * list. The cards go into a local list, so the field colorCardList used for sharing stays
     * unchanged.
     */
    public void setAiPicture() {
        String typeIdFromAi = BaseApplication.typeIdFromAi;
        AiPlanBean.ListBean listBeanFromAi = BaseApplication.listBeanFromAi;
        List<ColorFrontAndBackItemBean> colorCardList = new ArrayList<>();
        // With no rooms loaded, only typeId is reset, and setImg still runs with the current
        // roomId and point.
        if (list.size() > 0) {
            roomId = list.get(0).getRoomId() + "";
            currentImgPosition = 0;
            List<RoomAllBean.RoomListBean.ButtonListBean> buttonList = list.get(0).getButtonList();
            for (int i = 0; i < buttonList.size(); i++) {
                RoomAllBean.RoomListBean.ButtonListBean buttonListBean = buttonList.get(i);
                AiPlanBean.PlanBean planBean = null;
                String buttonName = "";
                if ("家居".equals(buttonListBean.getName())) {
                    planBean = listBeanFromAi.getFurniture();
                    buttonName = "家居";
                } else if ("墙面".equals(buttonListBean.getName())) {
                    planBean = listBeanFromAi.getWall();
                    buttonName = "墙面";
                } else if ("地毯".equals(buttonListBean.getName())) {
                    planBean = listBeanFromAi.getCarpet();
                    buttonName = "地毯";
                } else if ("装饰".equals(buttonListBean.getName())) {
                    planBean = listBeanFromAi.getEmbellish();
                    buttonName = "装饰";
                }
                if (planBean != null) {
                    String cardId;
                    // planBean.getType() must not be null. A type "1" plan uses its texture id,
                    // any other its pure id, and a card id of "0" switches the item to type "2".
                    if (planBean.getType().equals("1")) {
                        cardId = planBean.getTextureId();
                    } else {
                        cardId = planBean.getPureId();
                    }
                    String type = planBean.getType();
                    if (!TextUtils.isEmpty(cardId)) {
                        if ("0".equals(cardId)) {
                            type = "2";
                        }
                    }
                    // An empty card id skips the point item, but the card below is still added.
                    if (!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(type)) {
                        String pointItem;
                        if ("2".equals(type)) {
                            String rgb = planBean.getRgb();
                            // Same full-width comma swap as in getPicture, so the rgb stays inside
                            // one item.
                            rgb = rgb.replace(",", "，");
                            pointItem = buttonListBean.getId() + "," + rgb + "," + type;
                        } else {
                            pointItem = buttonListBean.getId() + "," + cardId + "," + type;
                        }
                        if (TextUtils.isEmpty(point)) {
                            point = pointItem;
                        } else {
                            point += "-" + pointItem;
                        }
                    }
                    ColorFrontAndBackItemBean detailBean = new ColorFrontAndBackItemBean();
                    // Integer.parseInt throws when any of these id or type strings is empty or not
                    // a number.
                    detailBean.setPureId(Integer.parseInt(planBean.getPureId()));
                    detailBean.setTextureId(Integer.parseInt(planBean.getTextureId()));
                    detailBean.setTextureTypeId(Integer.parseInt(planBean.getTextureTypeId()));
                    detailBean.setType(Integer.parseInt(planBean.getType()));
                    detailBean.setRgb(planBean.getRgb());
                    detailBean.setProductName(planBean.getProductName());
                    detailBean.setThumbnail(planBean.getThumbnail());
                    detailBean.setBigImage(planBean.getBigImage());
                    detailBean.setL(planBean.getL());
                    detailBean.setC(planBean.getC());
                    detailBean.setH(planBean.getH());
                    detailBean.setU(planBean.getU());
                    detailBean.setButtonName(buttonName);
                    colorCardList.add(detailBean);
                }
            }
        }
        typeId = "0";
        setImg();
        setBackFrontList(colorCardList, true);
    }

    /**
     * Only the AI case copies the cards into leftList and shows the panel with its divider line
     * hidden; otherwise the panel is hidden and leftList is left as it is.
     */
    public void setBackFrontList(List<ColorFrontAndBackItemBean> colorCardList, boolean isFromAi) {
        if (isFromAi) {
            leftList.clear();
            leftList.addAll(colorCardList);
            mBackFrontCardAdapter.setData(leftList);
            ll_back_front_card.setVisibility(View.VISIBLE);
            tv_back_front_card_line.setVisibility(View.GONE);
        } else {
            ll_back_front_card.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the codes that success and failed send: 0 failure, 1 room list, 2 card detail, 3
     * mail result, 4 similar by colour. The handler is built with no Looper argument, so it uses
     * the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            switch (msg.what) {
                case 0:
                    // A failed detail or similar request still goes on to load the rooms. A failed
                    // mail is reported, and a failed room request stops and hides the loading
                    // dialog.
                    if (apiRequestKey.equals("keySendEmail")) {
                        DialogUtils.showDialog(mContext, "发送失败", "确定");
                        dismissDialog();
                    } else if (!apiRequestKey.equals("keyRoomAll")) {
                        queryRoomAll();
                    } else {
                        dismissDialog();
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(response)) {
                        // The room list replaces list completely each time it arrives.
                        RoomAllBean bean = gson.fromJson(response, RoomAllBean.class);
                        list.clear();
                        list.addAll(bean.getRoomList());
                        if (list != null && list.size() > 0) {
                            // With no roomId chosen, the first room's own image is shown in the
                            // day type; with a roomId the icon follows typeId and setImg requests
                            // the coloured picture.
                            if (isFromAi) {
                                setAiPicture();
                            } else {
                                if (TextUtils.isEmpty(roomId)) {
                                    roomId = list.get(0).getRoomId() + "";
                                    imageUrl = list.get(0).getImage();
                                    iv_type.setImageResource(R.mipmap.btn_day);
                                    typeId = "0";
                                    Utils.setImagePreload(mContext, imageUrl, iv_image);
                                    KLog.e("cbj", "房型地址：" + roomId + "\n" + imageUrl + "\n" + point + "\n" + typeId);
                                } else {
                                    if ("1".equals(typeId)) {
                                        iv_type.setImageResource(R.mipmap.btn_night);
                                    } else if ("2".equals(typeId)) {
                                        iv_type.setImageResource(R.mipmap.btn_north);
                                    } else {
                                        iv_type.setImageResource(R.mipmap.btn_day);
                                    }
                                    setImg();
                                }
                            }
                            // One indicator column per room, with currentImgPosition selected.
                            MyGridLayoutManager layoutManager = new MyGridLayoutManager(mContext, list.size());
                            rv_indicator.setLayoutManager(layoutManager);
                            mAdapter = new ChangeColorIndicatorAdapter(mContext, list);
                            rv_indicator.setAdapter(mAdapter);
                            KLog.e("cbj", "currentImgPosition:" + currentImgPosition);
                            mAdapter.selectedItem(currentImgPosition);
                        }
                    }
                    // The loading dialog closes once the room reply is handled, whether or not it
                    // had a body.
                    dismissDialog();
                    break;
                case 2:
                    if (!TextUtils.isEmpty(response)) {
                        // The detail reply's similar cards replace the list; an empty body leaves
                        // the list and adapter unchanged.
                        MainDetailBean mainDetailBean = gson.fromJson(response, MainDetailBean.class);
                        similarBeanList.clear();
                        if (mainDetailBean != null) {
                            List<MainDetailBean.SimilarBean> similar = mainDetailBean.getSimilar();
                            if (similar != null && similar.size() > 0) {
                                similarBeanList.addAll(similar);
                            }
                        }
                        cardListAdapter.setData(similarBeanList);
                    }
                    // Both the detail and the similar-colour replies go on to load the rooms, so
                    // rooms are requested only after the card list is filled.
                    queryRoomAll();
                    break;
                case 3:
                    if (!TextUtils.isEmpty(response)) {
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        // Errcode "0" counts as sent; any other code or an empty body shows the
                        // failure dialog.
                        if ("0".equals(bean.getErrcode())) {
                            DialogUtils.showDialog(mContext, "发送成功", "确定");
                        } else {
                            DialogUtils.showDialog(mContext, "发送失败", "确定");
                        }
                    } else {
                        DialogUtils.showDialog(mContext, "发送失败", "确定");
                    }
                    dismissDialog();
                    break;
                case 4:
                    if (!TextUtils.isEmpty(response)) {
                        // Each match item is converted into a SimilarBean with relateId 0 so the
                        // same card adapter can show it.
                        MatchBean matchBean = gson.fromJson(response, MatchBean.class);
                        List<MatchBean.ListBean> beans = matchBean.getList();
                        similarBeanList.clear();
                        if (beans != null && beans.size() > 0) {
                            for (int i = 0; i < beans.size(); i++) {
                                MatchBean.ListBean listBean = beans.get(i);
                                MainDetailBean.SimilarBean similarBean = new MainDetailBean.SimilarBean();
                                similarBean.setTextureId(listBean.getTextureId());
                                similarBean.setTextureTypeId(listBean.getTextureTypeId());
                                similarBean.setName(listBean.getProductName());
                                similarBean.setThumbnail(listBean.getThumbnail());
                                similarBean.setPureId(listBean.getPureId());
                                similarBean.setTypeId(listBean.getType());
                                similarBean.setRgb(listBean.getRgb());
                                similarBean.setProductName(listBean.getProductName());
                                similarBean.setBigImage(listBean.getBigImage());
                                similarBean.setU(listBean.getU());
                                similarBean.setRelateId(0);
                                similarBeanList.add(similarBean);
                            }
                        }
                        cardListAdapter.setData(similarBeanList);
                    }
                    queryRoomAll();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * With queryRoom false no request is sent and the chain ends after the card list.
     */
    private void queryRoomAll() {
        if (queryRoom) {
            ApiRequest.getRoomAll(mContext, this);
        }
    }

    /**
     * Picks the first request source that applies: the saved main list bean's texture id, then its
     * pure id, then its rgb. When it gave no id, it falls back to the saved texture bean for zg or
     * pure bean for pt. An rgb goes to the similar-by-colour request, an id to the texture or pure
     * detail request, and with neither the dialog closes with no request sent.
     */
    private void queryDetail() {
        Gson gson = new Gson();
        String rgb = "";
        String type = "";
        String id = "";
        String mainListJson = BaseApplication.spUtils.getString("mainListBean");
        if (!TextUtils.isEmpty(mainListJson)) {
            MainListBean mainListBean = gson.fromJson(mainListJson, MainListBean.class);
            if (mainListBean.getTextureId() > 0) {
                type = "texture";
                id = mainListBean.getTextureId() + "";
            } else if (mainListBean.getPureId() > 0) {
                type = "pure";
                id = mainListBean.getPureId() + "";
            } else {
                if (!TextUtils.isEmpty(mainListBean.getRgb())) {
                    rgb = mainListBean.getRgb();
                }
            }
        }
        String response = "";
        if (TextUtils.isEmpty(id)) {
            if ("zg".equals(zgOrPt)) {
                response = BaseApplication.spUtils.getString("textureBean");
            } else if ("pt".equals(zgOrPt)) {
                response = BaseApplication.spUtils.getString("pureBean");
            }
            if (!TextUtils.isEmpty(response)) {
                MainListBean mainBean = gson.fromJson(response, MainListBean.class);
                if (mainBean.getTextureId() > 0) {
                    type = "texture";
                    id = mainBean.getTextureId() + "";
                } else if (mainBean.getPureId() > 0) {
                    type = "pure";
                    id = mainBean.getPureId() + "";
                }
            }
        }
        // The rgb is set only when the main bean had no id, yet it is checked before the fallback
        // id, so a main bean with only rgb always leads to the similar-by-colour request.
        if (!TextUtils.isEmpty(rgb)) {
            List<String> rgbList = Arrays.asList(rgb.split(","));
            // For example rgb "255,255,255" gives roughly L 100, C 0, which the casts below
            // truncate to whole numbers.
            double[] lchDouble = ColorConverterUtils.RGB2LCH(new double[]{Double.parseDouble(rgbList.get(0)), Double.parseDouble(rgbList.get(1)), Double.parseDouble(rgbList.get(2))});
            int L = (int) lchDouble[0];
            int C = (int) lchDouble[1];
            int H = (int) lchDouble[2];
            ApiRequest.getCollectSimilar(mContext, L + "", C + "", H + "", this);
        } else if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
            try {
                if (type.equals("texture")) {
                    ApiRequest.getTextureDetail(mContext, id, this);
                } else {
                    ApiRequest.getPureDetail(mContext, id, this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissDialog();
            }
        } else {
            dismissDialog();
        }
    }

    @Override
    public void success(String apiRequestKey, Response response) throws IOException {
        this.apiRequestKey = apiRequestKey;
        // A non-success status leaves response empty, so the handler skips parsing but still runs
        // its follow-up steps.
        if (response.isSuccessful()) {
            this.response = Objects.requireNonNull(response.body()).string();
        } else {
            this.response = "";
        }
        // Keys with no case send no message, so nothing further happens for them.
        switch (apiRequestKey) {
            case "keyTextureDetail":
            case "keyPureDetail":
                mHandler.sendEmptyMessage(2);
                break;
            case "keyRoomAll":
                mHandler.sendEmptyMessage(1);
                break;
            case "keySendEmail":
                mHandler.sendEmptyMessage(3);
                break;
            case "keyCollectSimilar":
                mHandler.sendEmptyMessage(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void failed(String apiRequestKey, IOException e) {
        this.apiRequestKey = apiRequestKey;
        mHandler.sendEmptyMessage(0);
    }


    @Override
    public void itemClick(View view, MainDetailBean.SimilarBean bean) {
        MainListBean mainListBean = new MainListBean();
        mainListBean.setTextureId(bean.getTextureId());
        mainListBean.setTextureTypeId(bean.getTextureTypeId());
        mainListBean.setName(bean.getName());
        mainListBean.setPureId(bean.getPureId());
        mainListBean.setTypeId(bean.getTypeId());
        mainListBean.setRgb(bean.getRgb());
        mainListBean.setProductName(bean.getProductName());
        mainListBean.setRelateId(bean.getRelateId());
        mainListBean.setThumbnail(bean.getThumbnail());
        mainListBean.setBigImage(bean.getBigImage());
        mainListBean.setU(bean.getU());
        changeColorListener.changeColorItemClick(view, mainListBean);
    }

    @Override
    public void confirm(View v, Dialog dialog, String email) {
        if (TextUtils.isEmpty(email)) {
            UMImage image = new UMImage(mContext, imageUrl);//网络图片
            image.compressStyle = UMImage.CompressStyle.SCALE;
            // The link carries type, roomId, point, typeId, position and the chosen cards, with
            // each optional part added only when it is set.
            String url = BaseApplication.shareUrl + "&pageFlag=shareChangeColor";
            if (!TextUtils.isEmpty(zgOrPt)) {
                url += "&type=" + zgOrPt;
            }
            if (!TextUtils.isEmpty(roomId)) {
                url += "&roomId=" + roomId;
            }
            if (!TextUtils.isEmpty(point)) {
                url += "&point=" + point;
            }
            if (!TextUtils.isEmpty(typeId)) {
                url += "&typeId=" + typeId;
            }
            url += "&currentImgPosition=" + currentImgPosition;
            String mainListJson = "";
            if (colorCardList != null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<MainListBean>>() {
                }.getType();
                mainListJson = gson.toJson(colorCardList, listType);
            }
            if (!TextUtils.isEmpty(mainListJson)) {
                // URL_SAFE with NO_WRAP keeps '+', '/' and line breaks out of the query string.
                url += "&colorCardList=" + Base64.encodeToString(mainListJson.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            }
            UMWeb web = new UMWeb(url);
            web.setTitle("房型配色图");//标题
            web.setThumb(image);  //缩略图
            web.setDescription(url);//描述
            // mContext must be an Activity for this cast.
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                DialogUtils.showDialog(mContext, "分享失败", "确定");
            } else {
                ApiRequest.sendEmail(mContext, email, imageUrl, this);
            }
        }

    }

    /**
     * Shows a short toast for success, failure and cancel; the start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort("成功了");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort("失败了");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort("取消了");
        }
    };

    @Override
    public void imagesDetailLeftClick(View v, int position, ColorFrontAndBackItemBean listBean) {
        // Forwards back-front card clicks to the listener unchanged.
        changeColorListener.changeColorBackFrontClick(v, position, listBean);
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Clicks are told apart by view id; an id with no case does nothing.
            switch (view.getId()) {
                case R.id.frame_chang_color_type:
                    changeType();
                    break;
                case R.id.frame_chang_color_share:
                    showShareDialog();
                    break;
                case R.id.frame_chang_color_download:
                    StatServiceUtils.onEvent(mContext, StatServiceUtils.BCTP);
                    savePicture(iv_image);
                    break;
                case R.id.frame_chang_color_report:
                    Intent intent = new Intent(getActivity(), ReportEditActivity.class);
                    // The report screen gets the URL of the picture currently shown.
                    intent.putExtra("imageUrl", imageUrl);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    private void showShareDialog() {
        DialogUtils.showShareDialog(mContext, this);
    }

    /**
     * Cycles the lighting type forward, 0 to 1 to 2 to 0, updates its icon and reloads the
     * picture.
     */
    private void changeType() {
        if ("0".equals(typeId)) {
            iv_type.setImageResource(R.mipmap.btn_night);
            typeId = "1";
        } else if ("1".equals(typeId)) {
            iv_type.setImageResource(R.mipmap.btn_north);
            typeId = "2";
        } else {
            iv_type.setImageResource(R.mipmap.btn_day);
            typeId = "0";
        }
        setImg();
    }

    /**
     * Cycles backward, 0 to 2 to 1 to 0, for upward swipes.
     */
    private void changeTypeReverse() {
        if ("0".equals(typeId)) {
            iv_type.setImageResource(R.mipmap.btn_north);
            typeId = "2";
        } else if ("1".equals(typeId)) {
            iv_type.setImageResource(R.mipmap.btn_day);
            typeId = "0";
        } else {
            iv_type.setImageResource(R.mipmap.btn_night);
            typeId = "1";
        }
        setImg();
    }

    /**
     * Set by setImg or to the first room's image, and read by sharing, mail and the report screen.
     */
    private String imageUrl;

    private void setImg() {
        // For example roomId "7", point "3,12,1" and typeId "0" give kServer +
        // "color/picture?roomId=7&point=3,12,1&typeId=0".
        String url = ApiRequest.kServer + "color/picture?roomId=" + roomId + "&point=" + point + "&typeId=" + typeId;
        imageUrl = url;
        Utils.setImagePreload(mContext, url, iv_image);
        KLog.e("cbj", "---------222---------" + imageUrl);
    }

    private void savePicture(ImageView imageView) {
        Bitmap bitmap = null;
        try {
            // If the capture throws, bitmap stays null and is still passed on for scaling and
            // saving.
            bitmap = Utils.captureView(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        double newImageWidth = 100.0;
        double newImageHeight = 100.0;
        // Scales the capture to a 100 by 100 target before saving.
        bitmap = Utils.zoomImage(bitmap, newImageWidth, newImageHeight);
        String path = Utils.saveImage(mContext, bitmap);
        // An empty returned path counts as a failed save.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort("保存图片失败");
        } else {
            ToastUtils.showShort("保存图片成功");
        }
    }

    private void showReportView() {
        // The report entry needs all four parts chosen; any missing one hides it.
        if (isWall && isFurniture && isCarpet && isDecoration) {
            ll_report.setVisibility(View.VISIBLE);
        } else {
            ll_report.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in pairs under the same page name.
        StatServiceUtils.onPageStart(mContext, "ChangeColorPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatServiceUtils.onPageEnd(mContext, "ChangeColorPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still open when the fragment goes away.
        dismissDialog();
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Implemented by the host activity when the no-argument constructor is used, since onCreate
     * casts the activity to it.
     */
    public interface ChangeColorListener {
        void changeColorItemClick(View view, MainListBean bean);

        void changeColorBackFrontClick(View view, int position, ColorFrontAndBackItemBean colorCardBean);
    }

    private class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mPosX = (int) event.getX();
                    mPosY = (int) event.getY();
                    // A tap without moves compares the down point with itself.
                    mCurPosX = mPosX;
                    mCurPosY = mPosY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurPosX = (int) event.getX();
                    mCurPosY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Horizontal swipes over 200 px are checked before vertical ones. Down at x
                    // 500 and up at x 250 gives -250, which moves to the next room and wraps from
                    // the last to 0; a rightward swipe moves back and wraps from 0 to the last.
                    if (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX - mPosX) > 200)) {
                        if (list != null && list.size() > 0) {
                            currentImgPosition++;
                            if (currentImgPosition > list.size() - 1) {
                                currentImgPosition = 0;
                            }
                            roomId = list.get(currentImgPosition).getRoomId() + "";
                            setImg();
                            mAdapter.selectedItem(currentImgPosition);
                        }
                    } else if (mCurPosX - mPosX > 0 && (Math.abs(mCurPosX - mPosX) > 200)) {
                        if (list != null && list.size() > 0) {
                            currentImgPosition--;
                            if (currentImgPosition < 0) {
                                currentImgPosition = list.size() - 1;
                            }
                            roomId = list.get(currentImgPosition).getRoomId() + "";
                            setImg();
                            mAdapter.selectedItem(currentImgPosition);
                        }
                    } else if (mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 100)) {
                        changeTypeReverse();
                    } else if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 100)) {
                        changeType();
                    }
                    break;
            }
            return true;

        }
    }
}
