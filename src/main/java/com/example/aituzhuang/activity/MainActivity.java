/*
 * Hosts the app's main screen. It holds eighteen fragments in one container, keeps a stack of page
 * numbers in frameList, and shows one fragment at a time by that number, while the header, the
 * saved-card list, the floating menu and an enlarged-card popup stay around them. On start it
 * chains network calls (token, version, texture types, colour list, rooms) through HttpClient
 * callbacks: these store the request key and body in fields and post to mHandler, which parses on
 * the main thread and starts the next call. Fragments, adapters and dialogs call back through the
 * listener interfaces, and child activities return through onActivityResult by request code. It
 * also crops photos before colour analysis and, for a logged-in user with a stored device serial,
 * searches for and connects that Bluetooth device.
 */
package com.example.aituzhuang.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.donkingliang.labels.LabelsView;
import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.FrameImagesDetailLeftAdapter;
import com.example.aituzhuang.adapter.MainListAdapter;
import com.example.aituzhuang.adapter.MenuDropDownAdapter;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.AiPlanBean;
import com.example.aituzhuang.entity.ColorFrontAndBackItemBean;
import com.example.aituzhuang.entity.ColorListBean;
import com.example.aituzhuang.entity.ImageCloudListBean;
import com.example.aituzhuang.entity.MainDetailBean;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.entity.MatchTopBean;
import com.example.aituzhuang.entity.OrderListBean;
import com.example.aituzhuang.entity.RoomAllBean;
import com.example.aituzhuang.entity.TagsBean;
import com.example.aituzhuang.entity.TextureTypeBean;
import com.example.aituzhuang.entity.TokenBean;
import com.example.aituzhuang.fragment.AIFragment;
import com.example.aituzhuang.fragment.AiColorFragment;
import com.example.aituzhuang.fragment.AiFeelingFragment;
import com.example.aituzhuang.fragment.AiPlanDetailFragment;
import com.example.aituzhuang.fragment.AiPlanFragment;
import com.example.aituzhuang.fragment.ChangeColorFragment;
import com.example.aituzhuang.fragment.HomeFragment;
import com.example.aituzhuang.fragment.ImagesDetailFragment;
import com.example.aituzhuang.fragment.ImagesFragment;
import com.example.aituzhuang.fragment.InspirationDetailFragment;
import com.example.aituzhuang.fragment.MatchFragment;
import com.example.aituzhuang.fragment.MatchNewFragment;
import com.example.aituzhuang.fragment.OrderAllFragment;
import com.example.aituzhuang.fragment.OrderDetailFragment;
import com.example.aituzhuang.fragment.OrderFragment;
import com.example.aituzhuang.fragment.ProductDetailFragment;
import com.example.aituzhuang.fragment.SetFragment;
import com.example.aituzhuang.fragment.SkinFragment;
import com.example.aituzhuang.utils.APKVersionCodeUtils;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.struct.DeviceInfoStruct;
import com.example.aituzhuang.utils.BluetoothUtils.ble.BluetoothManager;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.GetPhotoFromPhotoAlbum;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.KLog;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.MyGridLayoutManager;
import com.example.aituzhuang.utils.MyLinearLayoutManager;
import com.example.aituzhuang.utils.SPUtils;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * Implements the listener interfaces of its fragments, adapters, dialogs and the HTTP client, so
 * those objects hand their callbacks to this one activity, which owns the page stack and the
 * shared views they act on.
 */
public class MainActivity extends BaseActivity implements MainListAdapter.MainListListener,
        MenuDropDownAdapter.MenuListListener, DialogUtils.ConfirmListener,
        DialogUtils.ConfirmVersionListener, DialogUtils.CancelVersionListener,
        HomeFragment.HomeFrameListener, ProductDetailFragment.ProductDetailListener,
        ChangeColorFragment.ChangeColorListener, HttpClient.MyCallback,
        SetFragment.SetFragmentListener, OrderFragment.OrderFragmentListener,
        OrderAllFragment.OrderAllListener, OrderDetailFragment.OrderDetailListener,
        ImagesFragment.ImagesItemClickListener, ImagesDetailFragment.ImagesDetailListener,
        FrameImagesDetailLeftAdapter.ImagesDetailLeftListener, DialogUtils.ClickListener,
        DialogUtils.CancelListener, MatchNewFragment.MatchNewFragmentListener,
        DialogUtils.DeviceListener, AIFragment.AiClickListener,
        AiColorFragment.AiColorClickListener, AiFeelingFragment.AiFeelingClickListener,
        AiPlanFragment.AiPlanClickListener, AiPlanDetailFragment.AiPlanDetailClickListener {

    /**
     * Set to this activity in initData, so it is null while initViews runs; later API calls,
     * dialogs and adapters take it as their context.
     */
    private Context mContex;
    /**
     * Created lazily by showLoadingDialog and reset to null by dismissDialog, so the next
     * showLoadingDialog asks LoadingDialog.getInstance again instead of reusing a dismissed
     * dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Key and body of the latest HTTP result. success and failed write them on the client's
     * callback thread, then mHandler reads them on the main thread. The start-up requests run one
     * after another, each started from the handler case of the one before, so one pair of fields
     * carries that chain.
     */
    private String apiRequestKey;
    private String response;
    //header
    private LinearLayout ll_header_layout,ll_back,ll_color_card,ll_zg,ll_pt,ll_home,ll_change_color,ll_find_color,ll_color_finder,ll_ai;
    private TextView tv_zg_title,tv_pt_title,tv_search_mark;
    private ImageView iv_logo;
    //header_order_all
    private LinearLayout ll_header_order_all;
    private TextView tv_header_order_all_btn_all,tv_header_order_all_btn_missed,tv_header_order_all_btn_ordered,tv_header_order_all_btn_add;
    // home page
    private RecyclerView rv_list;
    private LinearLayout ll_card,ll_card_big,ll_delete_all;
    private ImageView iv_ui_card1,iv_ui_card2,iv_ui_card3,iv_ui_card4,iv_ui_card5,iv_ui_card6,iv_ui_card7,iv_ui_card8,iv_ui_card9,iv_ui_card10;
    private ImageView iv_ui_card1_big,iv_ui_card2_big,iv_ui_card3_big,iv_ui_card4_big,iv_ui_card5_big,iv_ui_card6_big,iv_ui_card7_big,iv_ui_card8_big,iv_ui_card9_big,iv_ui_card10_big;
    private ImageView iv_arrow,iv_delete_all;
    /**
     * Whether the delete bar with the card indicators is expanded; showBtnDelete flips it before
     * applying it, so starting at false makes the first call expand the bar.
     */
    private boolean showBtnDelete=false;
    private SQLiteUtils sqLiteUtils;
    private MainListAdapter mAdapter;

    // Item large
    private RelativeLayout rl_item, rl_item_layout, rl_item_content;
    private ImageView iv_item_image_texture, iv_item_image_pure, iv_item_left, iv_item_delete;
    private TextView tv_item_title;
    private LinearLayout ll_item_large_button;
    private ImageView iv_item_large_btn_wall, iv_item_large_btn_line, iv_item_large_btn_furniture, iv_item_large_btn_carpet, iv_item_large_btn_decoration;
    /**
     * Item shown in the enlarged popup, set by showItemLarge and read later by the add/delete
     * button, toProductDetail and getColorPicture.
     */
    private MainListBean mainListBean;
    /**
     * Name of the quadrant ("topLeft", "topRight", "bottomLeft", "bottomRight") chosen in
     * showItemLarge; largeItemAnim uses it to pick the matching show or hide scale animation.
     */
    private String largeItemAnim;
    private MyAnimationListener myAnimationListener;
    private Animation scaleShowTopLeft, scaleHideTopLeft, scaleShowTopRight, scaleHideTopRight, scaleShowBottomRight, scaleHideBottomRight, scaleShowBottomLeft, scaleHideBottomLeft, alphaShow1, alphaShow2, alphaShow3, alphaShow4, alphaShow5;
    /**
     * Decides what the popup's corner button does: true shows the add icon and stores the item
     * locally, false shows the delete icon and removes it. itemClick from the saved list sets
     * false; the other openers set true.
     */
    private boolean addToLocal;
    private HomeFragment homeFragment;
    private ChangeColorFragment changeColorFragment;
    private ProductDetailFragment productDetailFragment;
    private InspirationDetailFragment inspirationDetailFragment;
    private SetFragment setFragment;
    private OrderFragment orderFragment;
    private OrderAllFragment orderAllFragment;
    private OrderDetailFragment orderDetailFragment;
    private MatchFragment matchFragment;
    private MatchNewFragment matchNewFragment;
    private ImagesFragment imagesFragment;
    private ImagesDetailFragment imagesDetailFragment;
    private AIFragment aiFragment;
    private AiColorFragment aiColorFragment;
    private AiFeelingFragment aiFeelingFragment;
    private AiPlanFragment aiPlanFragment;
    private SkinFragment skinFragment;
    private AiPlanDetailFragment aiPlanDetailFragment;
    /**
     * The index in this list is the page number used by frameList, changeFragment and
     * selectFragment; initFragment adds the eighteen pages in that order, so 0 is home, 1 change
     * colour, 10 images and 17 AI plan detail.
     */
    private List<Fragment> mFragments;
    private FragmentManager fragmentManager;

    // menu drop down
    private LinearLayout ll_menu_drop_down;
    private RecyclerView rv_menu_drop_down;
    private Animation translateMenuDown, translateMenuUp;
    private MenuDropDownAdapter menuDropDownAdapter;
    private List<TextureTypeBean.ListBean> textureTypeList;

    //labels drop down
    private LinearLayout ll_labels_drop_down;
    private LabelsView lv_labels_drop_down;
    /**
     * Labels last given to the LabelsView. The label click handler reads lables.get(position), so
     * this list has to be the same one passed to setLabels, as initTags and the keyTagsKeywords
     * case keep it.
     */
    private List<String> lables=new ArrayList<>();
    private EditText et_search_words;
    private RelativeLayout ll_search;
    private String mKeywords;

    // suspended button
    private ImageView iv_suspended_btn_open,iv_suspended_btn_close,iv_suspended_btn_set,iv_suspended_btn_order,iv_suspended_btn_find_color,iv_suspended_btn_skin,iv_suspended_btn_gallery,iv_suspended_btn_analysis,iv_suspended_btn_scan,iv_suspended_btn_inspiration;
    private RelativeLayout rl_suspended_btn;
    private TextView tv_suspended_btn_bg_large,tv_suspended_btn_bg_small;

    // back front card
    private LinearLayout ll_back_front_card,ll_back_front_card_btn;
    private RecyclerView rv_back_front_card;
    private ImageView iv_back_front_card;
    private TextView tv_back_front_card_line;
    private FrameImagesDetailLeftAdapter mBackFrontCardAdapter;

    /**
     * Cleared by MyAnimationListener when a popup or menu animation starts and set again when it
     * ends; the popup, menu and part-colour handlers check it so a tap during an animation is
     * ignored.
     */
    private boolean canClick=true;

    private BluetoothClient mClient;
    /**
     * Address of the Bluetooth device whose name matched the stored serial; reset to "" by
     * autoCollectDevice and passed to ColorFindActivity, which gets "" when no device was found.
     */
    private String mac = "";
    private SearchRequest request;
    /**
     * Both permission codes double as request codes: checkPermissionAndCamera passes the chosen
     * one to requestPermissions, and onRequestPermissionsResult branches on it.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 0x12;
    /**
     * Output location handed to the camera; below Android N onActivityResult reads the photo path
     * back from it, on N and later from cameraSavePath.
     */
    private Uri uri;
    private static final int PERMISSION_ALBUM_REQUEST_CODE = 0x22;
    private File cameraSavePath;
    /**
     * Photo source dialog, kept so showPicDialog opens no second one while it is showing.
     */
    private Dialog dialog;
    /**
     * Carries two meanings: openPages fills it from the launch intent to pick a page, and the
     * analysis button sets "1". After a crop, "1" sends the photo for "ai" analysis and anything
     * else for "similar", then it is cleared.
     */
    private String pageFlag;

    /**
     * Either "zg" or "pt"; selectZgOrPt keeps the header highlight in step with it, and
     * queryHomeList sends typeid only while it is "zg".
     */
    private String zgOrPt = "pt";
    /**
     * Filter state for the home list, sent by queryHomeList in this order. clearData empties the
     * lot; resetData keeps typeid, sortType, colorId, emotion, yinYang and filterList, and reloads
     * u from "cc_u" when u is set. The colour card result fills u, yinYang, sortType, colorId and
     * emotion; the find-colour result fills the ranges, u and productname.
     */
    private String typeid = "";
    private String productname = "";
    private String lStart = "";
    private String lEnd = "";
    private String cStart = "";
    private String cEnd = "";
    private String hStart = "";
    private String hEnd = "";
    private String u = "";
    private String vStart = "";
    private String vEnd = "";
    private String sortType = "1";
    private String colorId = "";
    private String emotion = "";
    private String yinYang = "";
    /**
     * Stack of page numbers whose last entry is the page on screen. Openers push a number before
     * changeFragment, the back button pops, and checks such as initChangeColorFragment read the
     * top. The home button resets it to [0].
     */
    private List<Integer> frameList=new ArrayList<>();
    /**
     * Colour list from the keyColorList response, handed as a parcelable list to
     * ColorCardActivity.
     */
    private List<ColorListBean.ListBean> colorList;
    private boolean filterList=false;
    /**
     * Background items followed by foreground items for the change-colour page, rebuilt by
     * openChangeColorFrame; the same list object is passed to the fragment and to the left card
     * adapter.
     */
    private List<ColorFrontAndBackItemBean> leftList = new ArrayList<>();

    /**
     * On recreation the fragment manager has already restored the pages, so they are looked up by
     * tag first and initFragment builds only those not found; building them again would stack
     * duplicates in the container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Storage permission is checked before the views and the network chain start.
        Utils.verifyStoragePermissions(this);
        if (savedInstanceState != null){
            fragmentManager = getSupportFragmentManager();
            homeFragment=(HomeFragment) fragmentManager.findFragmentByTag("homeFragment");
            changeColorFragment=(ChangeColorFragment) fragmentManager.findFragmentByTag("changeColorFragment");
            productDetailFragment=(ProductDetailFragment) fragmentManager.findFragmentByTag("productDetailFragment");
            inspirationDetailFragment=(InspirationDetailFragment) fragmentManager.findFragmentByTag("inspirationDetailFragment");
            setFragment=(SetFragment)fragmentManager.findFragmentByTag("setFragment");
            orderFragment=(OrderFragment)fragmentManager.findFragmentByTag("orderFragment");
            orderAllFragment=(OrderAllFragment)fragmentManager.findFragmentByTag("orderAllFragment");
            orderDetailFragment=(OrderDetailFragment)fragmentManager.findFragmentByTag("orderDetailFragment");
            matchFragment=(MatchFragment) fragmentManager.findFragmentByTag("matchFragment");
            matchNewFragment=(MatchNewFragment) fragmentManager.findFragmentByTag("matchNewFragment");
            imagesFragment= (ImagesFragment) fragmentManager.findFragmentByTag("imagesFragment");
            imagesDetailFragment= (ImagesDetailFragment) fragmentManager.findFragmentByTag("imagesDetailFragment");
            aiFragment= (AIFragment) fragmentManager.findFragmentByTag("aiFragment");
            aiColorFragment= (AiColorFragment) fragmentManager.findFragmentByTag("aiColorFragment");
            aiFeelingFragment= (AiFeelingFragment) fragmentManager.findFragmentByTag("aiFeelingFragment");
            aiPlanFragment= (AiPlanFragment) fragmentManager.findFragmentByTag("aiPlanFragment");
            skinFragment= (SkinFragment) fragmentManager.findFragmentByTag("skinFragment");
            aiPlanDetailFragment= (AiPlanDetailFragment) fragmentManager.findFragmentByTag("aiPlanDetailFragment");
        }
        // initViews must come first, since initData binds adapters, listeners and the fragments to
        // the views it finds.
        initViews();
        initData();
    }

    /**
     * Binds the view fields and gives the clickable ones a single ClickListener, which dispatches
     * on the view id.
     */
    private void initViews() {
        // header
        ll_header_layout = findViewById(R.id.activity_header);
        iv_logo = findViewById(R.id.activity_header_logo);
        ll_back = findViewById(R.id.activity_header_back);
        ll_color_card = findViewById(R.id.activity_header_color_card);
        ll_zg = findViewById(R.id.activity_header_zg);
        ll_pt = findViewById(R.id.activity_header_pt);
        ll_search = findViewById(R.id.activity_header_search);
        et_search_words = findViewById(R.id.activity_header_search_words);
        tv_search_mark = findViewById(R.id.activity_header_search_words_mark);
        ll_home = findViewById(R.id.activity_header_home);
        ll_change_color = findViewById(R.id.activity_header_change_color);
        ll_find_color = findViewById(R.id.activity_header_find_color);
        ll_ai = findViewById(R.id.activity_header_ai);
        ll_color_finder = findViewById(R.id.activity_header_color_finder);
        tv_zg_title = findViewById(R.id.activity_header_zg_title);
        tv_pt_title = findViewById(R.id.activity_header_pt_title);

        // header_order_all
        ll_header_order_all = findViewById(R.id.header_order_all_layout);
        tv_header_order_all_btn_all = findViewById(R.id.header_order_all_btn_all);
        tv_header_order_all_btn_missed = findViewById(R.id.header_order_all_btn_missed);
        tv_header_order_all_btn_ordered = findViewById(R.id.header_order_all_btn_ordered);
        tv_header_order_all_btn_add = findViewById(R.id.header_order_all_btn_add);

        // home page
        rv_list = findViewById(R.id.activity_main_list);
        ll_card = findViewById(R.id.activity_main_card);
        // The small and big card rows include the same layout, so ids are looked up inside ll_card
        // and ll_card_big to get two separate ImageViews per id.
        iv_ui_card1 = ll_card.findViewById(R.id.layout_ui_card1);
        iv_ui_card2 = ll_card.findViewById(R.id.layout_ui_card2);
        iv_ui_card3 = ll_card.findViewById(R.id.layout_ui_card3);
        iv_ui_card4 = ll_card.findViewById(R.id.layout_ui_card4);
        iv_ui_card5 = ll_card.findViewById(R.id.layout_ui_card5);
        iv_ui_card6 = ll_card.findViewById(R.id.layout_ui_card6);
        iv_ui_card7 = ll_card.findViewById(R.id.layout_ui_card7);
        iv_ui_card8 = ll_card.findViewById(R.id.layout_ui_card8);
        iv_ui_card9 = ll_card.findViewById(R.id.layout_ui_card9);
        iv_ui_card10 = ll_card.findViewById(R.id.layout_ui_card10);
        ll_card_big = findViewById(R.id.activity_main_card_big);
        iv_ui_card1_big = ll_card_big.findViewById(R.id.layout_ui_card1);
        iv_ui_card2_big = ll_card_big.findViewById(R.id.layout_ui_card2);
        iv_ui_card3_big = ll_card_big.findViewById(R.id.layout_ui_card3);
        iv_ui_card4_big = ll_card_big.findViewById(R.id.layout_ui_card4);
        iv_ui_card5_big = ll_card_big.findViewById(R.id.layout_ui_card5);
        iv_ui_card6_big = ll_card_big.findViewById(R.id.layout_ui_card6);
        iv_ui_card7_big = ll_card_big.findViewById(R.id.layout_ui_card7);
        iv_ui_card8_big = ll_card_big.findViewById(R.id.layout_ui_card8);
        iv_ui_card9_big = ll_card_big.findViewById(R.id.layout_ui_card9);
        iv_ui_card10_big = ll_card_big.findViewById(R.id.layout_ui_card10);
        ll_delete_all = findViewById(R.id.activity_main_delete_all_layout);
        iv_arrow = findViewById(R.id.activity_main_arrow);
        iv_delete_all = findViewById(R.id.activity_main_delete_all);

        // item large
        rl_item = findViewById(R.id.item_act_main_large);
        rl_item_layout = findViewById(R.id.item_act_main_large_layout);
        rl_item_content = findViewById(R.id.item_act_main_large_content);
        iv_item_image_texture = findViewById(R.id.item_act_main_large_image_texture);
        iv_item_image_pure = findViewById(R.id.item_act_main_large_image_pure);
        iv_item_left = findViewById(R.id.item_act_main_large_image_left);
        iv_item_delete = findViewById(R.id.item_act_main_large_delete);
        tv_item_title = findViewById(R.id.item_act_main_large_title);
        ll_item_large_button = findViewById(R.id.item_act_main_large_btn);
        iv_item_large_btn_wall = findViewById(R.id.item_act_main_large_btn_wall);
        iv_item_large_btn_line = findViewById(R.id.item_act_main_large_btn_line);
        iv_item_large_btn_furniture = findViewById(R.id.item_act_main_large_btn_furniture);
        iv_item_large_btn_carpet = findViewById(R.id.item_act_main_large_btn_carpet);
        iv_item_large_btn_decoration = findViewById(R.id.item_act_main_large_btn_decoration);

        // menu drop down
        ll_menu_drop_down = findViewById(R.id.menu_drop_down_layout);
        rv_menu_drop_down = findViewById(R.id.menu_drop_down_list);

        //labels drop down
        ll_labels_drop_down = findViewById(R.id.labels_drop_down_layout);
        lv_labels_drop_down = findViewById(R.id.labels_drop_down_list);

        //suspended button
        iv_suspended_btn_open = findViewById(R.id.activity_main_suspended_btn_open);
        rl_suspended_btn = findViewById(R.id.suspended_btn_layout);
        tv_suspended_btn_bg_large = findViewById(R.id.suspended_btn_bg_large);
        tv_suspended_btn_bg_small = findViewById(R.id.suspended_btn_bg_small);
        iv_suspended_btn_close = findViewById(R.id.suspended_btn_close);
        iv_suspended_btn_set = findViewById(R.id.suspended_btn_set);
        iv_suspended_btn_order = findViewById(R.id.suspended_btn_order);
        iv_suspended_btn_find_color = findViewById(R.id.suspended_btn_find_color);
        iv_suspended_btn_skin = findViewById(R.id.suspended_btn_skin);
        iv_suspended_btn_gallery = findViewById(R.id.suspended_btn_gallery);
        iv_suspended_btn_analysis = findViewById(R.id.suspended_btn_analysis);
        iv_suspended_btn_scan = findViewById(R.id.suspended_btn_scan);
        iv_suspended_btn_inspiration = findViewById(R.id.suspended_btn_inspiration);

        // back front card
        ll_back_front_card = findViewById(R.id.activity_main_back_front_list);
        ll_back_front_card_btn = findViewById(R.id.back_front_card_btn);
        rv_back_front_card = findViewById(R.id.back_front_card_list);
        iv_back_front_card = findViewById(R.id.back_front_card_img);
        tv_back_front_card_line = findViewById(R.id.back_front_card_line);

        // One listener instance serves every clickable view below; its switch on getId decides the
        // action.
        ClickListener clickListener=new ClickListener();
        iv_logo.setOnClickListener(clickListener);
        ll_back.setOnClickListener(clickListener);
        ll_color_card.setOnClickListener(clickListener);
        ll_zg.setOnClickListener(clickListener);
        ll_pt.setOnClickListener(clickListener);
        ll_home.setOnClickListener(clickListener);
        ll_change_color.setOnClickListener(clickListener);
        ll_find_color.setOnClickListener(clickListener);
        ll_ai.setOnClickListener(clickListener);
        ll_color_finder.setOnClickListener(clickListener);

        tv_header_order_all_btn_all.setOnClickListener(clickListener);
        tv_header_order_all_btn_missed.setOnClickListener(clickListener);
        tv_header_order_all_btn_ordered.setOnClickListener(clickListener);
        tv_header_order_all_btn_add.setOnClickListener(clickListener);

        iv_arrow.setOnClickListener(clickListener);
        ll_card.setOnClickListener(clickListener);
        iv_delete_all.setOnClickListener(clickListener);

        rl_item.setOnClickListener(clickListener);
        rl_item_content.setOnClickListener(clickListener);
        iv_item_delete.setOnClickListener(clickListener);
        iv_item_large_btn_wall.setOnClickListener(clickListener);
        iv_item_large_btn_line.setOnClickListener(clickListener);
        iv_item_large_btn_furniture.setOnClickListener(clickListener);
        iv_item_large_btn_carpet.setOnClickListener(clickListener);
        iv_item_large_btn_decoration.setOnClickListener(clickListener);

        ll_menu_drop_down.setOnClickListener(clickListener);
        ll_labels_drop_down.setOnClickListener(clickListener);
        tv_search_mark.setOnClickListener(clickListener);

        iv_suspended_btn_open.setOnClickListener(clickListener);
        iv_suspended_btn_close.setOnClickListener(clickListener);
        rl_suspended_btn.setOnClickListener(clickListener);
        iv_suspended_btn_set.setOnClickListener(clickListener);
        iv_suspended_btn_order.setOnClickListener(clickListener);
        iv_suspended_btn_find_color.setOnClickListener(clickListener);
        iv_suspended_btn_skin.setOnClickListener(clickListener);
        iv_suspended_btn_gallery.setOnClickListener(clickListener);
        iv_suspended_btn_analysis.setOnClickListener(clickListener);
        iv_suspended_btn_scan.setOnClickListener(clickListener);
        iv_suspended_btn_inspiration.setOnClickListener(clickListener);

        ll_back_front_card_btn.setOnClickListener(clickListener);
    }

    /**
     * Creates the state that needs a context, binds the saved list, the texture menu and the left
     * card list, builds the fragments, then starts the start-up network chain and the Bluetooth
     * auto-connect.
     */
    private void initData() {
        mContex=this;
        sqLiteUtils = SQLiteUtils.getInstance();
        myAnimationListener=new MyAnimationListener();
        scaleHideTopLeft = AnimationUtils.loadAnimation(this, R.anim.anim_scale_hide_top_left);
        scaleShowTopLeft = AnimationUtils.loadAnimation(this, R.anim.anim_scale_show_top_left);
        scaleHideBottomRight = AnimationUtils.loadAnimation(this, R.anim.anim_scale_hide_bottom_right);
        scaleShowBottomRight = AnimationUtils.loadAnimation(this, R.anim.anim_scale_show_buttom_right);
        scaleHideTopRight = AnimationUtils.loadAnimation(this, R.anim.anim_scale_hide_top_right);
        scaleShowTopRight = AnimationUtils.loadAnimation(this, R.anim.anim_scale_show_top_right);
        scaleHideBottomLeft = AnimationUtils.loadAnimation(this, R.anim.anim_scale_hide_bottom_left);
        scaleShowBottomLeft = AnimationUtils.loadAnimation(this, R.anim.anim_scale_show_bottom_left);
        // Five separate instances of the same fade, because showItemLarge gives each part button
        // its own start offset; offsets set on one shared Animation would overwrite each other.
        alphaShow1= AnimationUtils.loadAnimation(this, R.anim.anim_alpha_show);
        alphaShow2= AnimationUtils.loadAnimation(this, R.anim.anim_alpha_show);
        alphaShow3= AnimationUtils.loadAnimation(this, R.anim.anim_alpha_show);
        alphaShow4= AnimationUtils.loadAnimation(this, R.anim.anim_alpha_show);
        alphaShow5= AnimationUtils.loadAnimation(this, R.anim.anim_alpha_show);
        translateMenuDown = AnimationUtils.loadAnimation(this, R.anim.anim_translate_menu_down);
        translateMenuUp = AnimationUtils.loadAnimation(this, R.anim.anim_translate_menu_up);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        // Saved cards under key "1"; the same key is used when cards are deleted or reloaded,
        // while onResume reads key "2" for the match page.
        List<MainListBean> list = sqLiteUtils.selectAllContacts("1");
        mAdapter = new MainListAdapter(this, list ,this);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(mAdapter);

        // Texture type menu laid out in six columns.
        MyGridLayoutManager myGridLayoutManager=new MyGridLayoutManager(this, 6);
        rv_menu_drop_down.setLayoutManager(myGridLayoutManager);
        // Starts empty; the adapter holds this list, and the keyTextureType case fills it before
        // calling refreshData.
        textureTypeList=new ArrayList<>();
        menuDropDownAdapter=new MenuDropDownAdapter(this,textureTypeList,this);
        rv_menu_drop_down.setAdapter(menuDropDownAdapter);

        colorList=new ArrayList<>();
        // Fragments must exist before the chain starts, because its last step clicks ll_home,
        // which reaches homeFragment.refreshData through queryHomeList.
        initFragment();
        // The loading dialog stays up through token, version, texture types, colour list and
        // rooms; it is dismissed after the rooms step, or earlier when the token step fails or the
        // version dialog opens.
        showLoadingDialog();
        ApiRequest.getToken(this,"","",this);

        // The editor action, such as the keyboard's search key, clears and shows the label list,
        // then loads tags for the typed text. Returning false lets the system run its default
        // action too.
        et_search_words.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                lables.clear();
                lv_labels_drop_down.setLabels(lables);
                lv_labels_drop_down.setVisibility(View.VISIBLE);
                getTags();
                return false;
            }
        });

        // A label tap hides the drop-down, copies the chosen label into mKeywords and the search
        // box, and reloads the images page with it.
        lv_labels_drop_down.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                ll_labels_drop_down.setVisibility(View.GONE);
                mKeywords=lables.get(position);
                KLog.e("tag","标签点击"+position+"---"+lables.get(position));
                et_search_words.setText(mKeywords);
                setDataImagesFragment();
            }
        });

        MyGridLayoutManager backFrontCardLayoutManager=new MyGridLayoutManager(mContex, 1);
        rv_back_front_card.setLayoutManager(backFrontCardLayoutManager);
        mBackFrontCardAdapter=new FrameImagesDetailLeftAdapter(mContex,this);
        rv_back_front_card.setAdapter(mBackFrontCardAdapter);
        // May ask for location permission first; a granted result calls autoCollectDevice again.
        autoCollectDevice();
        // Shows the hue card indicators for the saved list loaded above.
        initUiCard(list);
    }

    /**
     * With text in the box, asks the server for matching tags; the reply arrives as
     * keyTagsKeywords. With an empty box, clears the keyword, shows the three fixed labels and
     * reloads the images page with no keyword.
     */
    private void getTags() {
        String keywords=et_search_words.getText().toString();
        if (!TextUtils.isEmpty(keywords)) {
            ApiRequest.getTags(mContex, keywords, this);
        }else {
            mKeywords="";
            initTags();
            setDataImagesFragment();
        }
    }

    /**
     * Replaces lables with a new three-item list so label taps index into what is shown.
     */
    private void initTags() {
        List<String> labels = new ArrayList<>();
        labels.add("灵感");
        labels.add("艺术涂料");
        labels.add("家具");
        lables=labels;
        lv_labels_drop_down.setLabels(labels);
        ll_labels_drop_down.setVisibility(View.VISIBLE);
    }

    /**
     * Tap from the saved list: addToLocal false makes the popup's corner button delete the card,
     * and on the change-colour page the item is also handed to that fragment.
     */
    @Override
    public void itemClick(View view,MainListBean mainListBean) {
        addToLocal=false;
        showItemLarge(view,mainListBean);
        initChangeColorFragment(mainListBean);
    }

    /**
     * Acts only while the change-colour page (1) is on top: frameList [0, 1] runs, [0, 10] does
     * nothing. The item is stored as Gson JSON under "mainListBean" in spUtils before
     * ChangeColorFragment.initData is called with type id "0" and both flags false.
     */
    private void initChangeColorFragment(MainListBean mainListBean) {
        if (frameList!=null&&frameList.size()>0){
            if (1==frameList.get(frameList.size()-1)){
                Gson gson=new Gson();
                String mainListBeanStr=gson.toJson(mainListBean);
                BaseApplication.spUtils.put("mainListBean",mainListBeanStr);
                changeColorFragment.initData(zgOrPt,this,"","","0",0,false,false);
            }
        }
    }

    /**
     * Acts only while the images page (10) is on top. An item with rgb "r,g,b" has its three parts
     * converted to LCH and the doubles turned into text such as "53.2"; otherwise the stored L, C
     * and H are used, and nothing happens when one of them is empty.
     */
    private void initImagesFragment(MainListBean mainListBean) {
        if (frameList!=null&&frameList.size()>0){
            if (10==frameList.get(frameList.size()-1)){
                if (!TextUtils.isEmpty(mainListBean.getRgb())){
                    List<String> rgb = Arrays.asList(mainListBean.getRgb().split(","));
                    //LCH,L,c,h
                    double[] color_double=ColorConverterUtils.RGB2LCH(new double[]{Double.parseDouble(rgb.get(0)), Double.parseDouble(rgb.get(1)), Double.parseDouble(rgb.get(2))});
                    String L=color_double[0]+"";
                    String C=color_double[1]+"";
                    String H=color_double[2]+"";
                    setMatchDataImagesFragment(L,C,H);
                }else {
                    String L=mainListBean.getL();
                    String C=mainListBean.getC();
                    String H=mainListBean.getH();
                    if (!TextUtils.isEmpty(L)&&!TextUtils.isEmpty(C)&&!TextUtils.isEmpty(H)){
                        setMatchDataImagesFragment(L,C,H);
                    }
                }
            }
        }
    }

    /**
     * Plays the show or hide scale from the corner named by largeItemAnim. Showing sets rl_item
     * visible before the animation; hiding leaves it visible until MyAnimationListener sees a hide
     * animation end and sets it GONE. Any other name falls back to the top-left pair.
     */
    private void largeItemAnim(boolean isShow) {
        if (isShow){
            rl_item.setVisibility(View.VISIBLE);
        }
        switch (largeItemAnim) {
            case "topLeft":
                if (isShow) {
                    rl_item_content.startAnimation(scaleShowTopLeft);
                    // Registering the shared listener makes canClick false for the length of the
                    // animation.
                    scaleShowTopLeft.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideTopLeft);
                    scaleHideTopLeft.setAnimationListener(myAnimationListener);
                }
                break;
            case "topRight":
                if (isShow) {
                    rl_item_content.startAnimation(scaleShowTopRight);
                    scaleShowTopRight.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideTopRight);
                    scaleHideTopRight.setAnimationListener(myAnimationListener);
                }
                break;
            case "bottomLeft":
                if (isShow) {
                    rl_item_content.startAnimation(scaleShowBottomLeft);
                    scaleShowBottomLeft.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideBottomLeft);
                    scaleHideBottomLeft.setAnimationListener(myAnimationListener);
                }
                break;
            case "bottomRight":
                if (isShow) {
                    rl_item_content.startAnimation(scaleShowBottomRight);
                    scaleShowBottomRight.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideBottomRight);
                    scaleHideBottomRight.setAnimationListener(myAnimationListener);
                }
                break;
            default:
                if (isShow) {
                    rl_item_content.startAnimation(scaleShowTopLeft);
                    scaleShowTopLeft.setAnimationListener(myAnimationListener);
                } else {
                    rl_item_content.startAnimation(scaleHideTopLeft);
                    scaleHideTopLeft.setAnimationListener(myAnimationListener);
                }
                break;
        }
    }

    /**
     * Runs on the HTTP client's thread. The body is read into a string here, and a non-success
     * status becomes "", which the handler cases treat as no data. Message 2 then moves the
     * parsing to the main thread.
     */
    @Override
    public void success(String requestKey, Response response) throws IOException {
        apiRequestKey=requestKey;
        if (response.isSuccessful()) {
            // requireNonNull throws NullPointerException when the body is missing.
            this.response = Objects.requireNonNull(response.body()).string();
        }else {
            this.response="";
        }
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Only the key is stored; the handler's case 0 decides how the chain continues after the
     * failed step.
     */
    @Override
    public void failed(String requestKey, IOException e) {
        apiRequestKey=requestKey;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Main-thread side of the HTTP callbacks: message 0 is a failure, 2 a success, and 1 carries
     * no data. After cases 0 and 1 the switch falls through to networkAvailable(); case 2 and
     * unknown codes return before it. Click handlers send 1 before changing pages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // On failure the chain still moves on: version goes to texture types, texture
                    // types to the colour list, the colour list to rooms, and rooms clears the
                    // stored response and opens home. A failed token request stops the chain and
                    // closes the loading dialog.
                    switch (apiRequestKey){
                        case "keyToken":
                            KLog.e("response",apiRequestKey+"----->failed");
                            dismissDialog();
                            break;
                        case "keyGetVersion":
                            getTypeLists();
                            break;
                        case "keyTextureType":
                            KLog.e("response",apiRequestKey+"----->failed");
                            getColorList();
                            break;
                        case "keyTagsKeywords":
                            dismissDialog();
                            break;
                        case "keyColorList":
                            KLog.e("response",apiRequestKey+"----->failed");
                            queryRoomAll();
                            break;
                        case "keyRoomAll":
                            BaseApplication.roomAllResponse="";
                            ll_home.performClick();
                            dismissDialog();
                            break;
                    }
                    break;
                case 1:
                    break;
                case 2:
                    Gson gson=new Gson();
                    switch (apiRequestKey) {
                        // The full token JSON goes to "tokenInfo" and the access token to "token"
                        // before the version request. An empty body ends the chain here.
                        case "keyToken":
                            if (!TextUtils.isEmpty(response)) {
                                KLog.e("response",apiRequestKey+"----->success");
                                TokenBean tokenBean = gson.fromJson(response, TokenBean.class);
                                BaseApplication.spUtils.put("tokenInfo",response);
                                BaseApplication.spUtils.put("token",tokenBean.getAccess_token());
                                getVersion();
                            }else {
                                KLog.e("response",apiRequestKey+"----->error");
                                dismissDialog();
                            }
                            break;
                        case "keyGetVersion":
                            KLog.e("response",apiRequestKey+"----->success");
                            try {
                                if (!TextUtils.isEmpty(response)){
                                    try {
                                        // Versions are compared as integers after dropping the
                                        // dots: server "2.1.0" gives 210 and installed "2.0.5"
                                        // gives 205, so the update dialog opens and the return
                                        // skips getTypeLists; cancelVersion picks the chain up
                                        // later. Text that is not a number lands in a catch, and
                                        // the chain continues.
                                        if (Integer.parseInt(response.replace(".",""))>Integer.parseInt(APKVersionCodeUtils.getVerName(mContex).replace(".",""))){
                                            try {
                                                dismissDialog();
                                                showVersionDialog();
                                                return;
                                            }catch (Exception e){
                                                // The toast shows when opening the version dialog
                                                // throws; the chain then continues with
                                                // getTypeLists.
                                                ToastUtils.showShort("您的手机没有安装安卓应用市场");
                                                e.printStackTrace();
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            getTypeLists();
                            break;
                        case "keyTextureType":
                            KLog.e("response",apiRequestKey+"----->success");
                            // Server types are added only when errcode is "0". Then a locally
                            // built entry, with an empty first argument and selected true, is put
                            // at index 0 ahead of them. An empty body adds nothing and skips
                            // refreshData.
                            if (!TextUtils.isEmpty(response)){
                                try {
                                    TextureTypeBean textureTypeBean= gson.fromJson(response,TextureTypeBean.class);
                                    if ("0".equals(textureTypeBean.getErrcode())){
                                        textureTypeList.addAll(textureTypeBean.getList());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                TextureTypeBean.ListBean listBean=new TextureTypeBean.ListBean("","全部质感",true);
                                textureTypeList.add(0,listBean);
                                menuDropDownAdapter.refreshData(textureTypeList);
                            }
                            getColorList();
                            break;
                        case "keyTagsKeywords":
                            // The new list replaces lables and is shown only when it has items.
                            if (!TextUtils.isEmpty(response)){
                                TagsBean tagsBean = gson.fromJson(response, TagsBean.class);
                                if ("0".equals(tagsBean.getErrcode())){
                                    lables=tagsBean.getList();
                                    if (lables!=null&&lables.size()>0){
                                        lv_labels_drop_down.setLabels(lables);
                                        ll_labels_drop_down.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            break;
                        case "keyColorList":
                            KLog.e("response",apiRequestKey+"----->success");
                            // Items are appended to colorList, which getColorList emptied before
                            // the request; a null or empty list adds nothing. The rooms request
                            // follows either way.
                            if (!TextUtils.isEmpty(response)){
                                ColorListBean colorListBean=gson.fromJson(response,ColorListBean.class);
                                if (colorListBean!=null&&colorListBean.getList()!=null&&colorListBean.getList().size()>0){
                                    colorList.addAll(colorListBean.getList());
                                }
                            }
                            queryRoomAll();
                            break;
                        case "keyRoomAll":
                            // The raw rooms JSON is kept in BaseApplication.roomAllResponse, "" on
                            // failure. For each room two images are preloaded: the picture URL
                            // built from the room id, where room 5 gives kServer +
                            // "color/picture?roomId=5&point=&typeId=0", and the room's own image
                            // URL.
                            BaseApplication.roomAllResponse=response;
                            if (!TextUtils.isEmpty(response)){
                                RoomAllBean roomAllBean=gson.fromJson(response, RoomAllBean.class);
                                List<RoomAllBean.RoomListBean> roomList=new ArrayList<>();
                                roomList.addAll(roomAllBean.getRoomList());
                                if (roomList.size()>0){
                                    for (int j = 0; j < roomList.size(); j++) {
                                        String roomId=roomList.get(j).getRoomId()+"";
                                        String imageUrl="&typeId=0";
                                        String preloadImgUrl= ApiRequest.kServer+"color/picture?roomId="+roomId+"&point="+imageUrl;
                                        String imageUrlStr= roomList.get(j).getImage();
                                        Utils.setPreloadImg(MainActivity.this,preloadImgUrl);
                                        Utils.setPreloadImg(MainActivity.this,imageUrlStr);
                                        KLog.e("cbj","---------preloadImg---------"+preloadImgUrl+"\n imageUrlStr:"+imageUrlStr);
                                    }
                                }
                            }
                            // Clicking ll_home resets the page stack and filters and loads the
                            // home list; the loading dialog closes after it.
                            ll_home.performClick();
                            dismissDialog();
                            break;
                    }
                    return;
                default:
                    return;
            }
            networkAvailable();
        }
    };

    /**
     * The dialog's confirm opens the store page, and its cancel resumes the chain at getTypeLists.
     */
    private void showVersionDialog() {
        DialogUtils.showVersionDialog(this,this,this);
    }

    private void getVersion() {
        ApiRequest.getVersion(mContex,this);
    }

    /**
     * Clears the list first so a repeated load, such as from the texture tab when it is empty,
     * does not add the server items twice; the reply arrives as keyTextureType.
     */
    private void getTypeLists() {
        if (textureTypeList != null && textureTypeList.size()>0){
            textureTypeList.clear();
        }
        ApiRequest.getTextureType(mContex,this);
    }

    /**
     * Clears before the request for the same reason; the reply arrives as keyColorList.
     */
    private void getColorList() {
        if (!colorList.isEmpty()){
            colorList.clear();
        }
        ApiRequest.getColorList(this,this);
    }

    /**
     * Last step of the start-up chain; the reply arrives as keyRoomAll.
     */
    private void queryRoomAll() {
        ApiRequest.getRoomAll(this,this);
    }

    /**
     * Called by the texture menu with the chosen index: marks that entry selected and the rest
     * not, takes its id as typeid and its name as the tab title, then closes the menu. resetData
     * keeps the new typeid while clearing the ranges, and the home list reloads in "zg" mode.
     */
    @Override
    public void itemClickMenu(int firstVisibleItemPosition) {
        for (int i = 0; i < textureTypeList.size(); i++) {
            TextureTypeBean.ListBean listBean=textureTypeList.get(i);
            if (i==firstVisibleItemPosition){
                listBean.setSelected(true);
                typeid=listBean.getTextureTypeId();
                tv_zg_title.setText(listBean.getName());
            }else {
                listBean.setSelected(false);
            }
        }
        menuDropDownAdapter.refreshData(textureTypeList);
        // Clicking the overlay starts the slide-up animation; its end hides the overlay.
        ll_menu_drop_down.performClick();
        resetData();
        selectZgOrPt("zg");
        queryHomeList();
    }

    /**
     * Confirm of the delete-all dialog: removes the cards under key "1", reloads the list, hides
     * the hue indicators and toggles the delete bar.
     */
    @Override
    public void confirm(View view, Dialog dialog) {
        sqLiteUtils.deleteAllContact("1");
        mAdapter.setData(sqLiteUtils.selectAllContacts("1"));
        refreshUiCard();
        showBtnDelete();
    }

    @Override
    public void confirmVersion(View view, Dialog dialog) {
        Uri uri=Uri.parse("market://details?id="+getPackageName());
        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Declining the update continues the start-up chain where the version step left it.
     */
    @Override
    public void cancelVersion(View view, Dialog dialog) {
        getTypeLists();
    }

    /**
     * Cancel of the delete-all dialog toggles the delete bar, as confirm does.
     */
    @Override
    public void cancel(View view, Dialog dialog) {
        showBtnDelete();
    }

    /**
     * Single click handler for the header, the order buttons, the card bar, the popup, the
     * drop-downs, the floating menu and the card panel; it dispatches on the clicked view's id.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The logo leaves for GuideActivity and finishes this activity.
                case R.id.activity_header_logo:
                    startActivity(new Intent(MainActivity.this, GuideActivity.class));
                    finish();
                    break;
                case R.id.activity_header_back:
                    // Pops the current page, then pops the one below as the target and pushes it
                    // back so it is on top again. With [0, 1, 2] the target is 1 and the stack
                    // ends [0, 1]; with [0] or [] the target stays 0 and the stack ends [0].
                    // Message 1 triggers networkAvailable.
                    mHandler.sendEmptyMessage(1);
                    int frameType = 0;
                    if (frameList.size() > 0) {
                        frameList.remove(frameList.size() - 1);
                    }
                    if (frameList.size()>0){
                        frameType=frameList.get(frameList.size() - 1);
                        frameList.remove(frameList.size() - 1);
                    }
                    // The colour card and search stay visible only when returning to the images
                    // page; for home, showBack(false) below shows the colour card again, so this
                    // order matters.
                    if (frameType==10){
                        ll_color_card.setVisibility(View.VISIBLE);
                        ll_search.setVisibility(View.VISIBLE);
                    }else {
                        ll_color_card.setVisibility(View.GONE);
                        ll_search.setVisibility(View.GONE);
                    }
                    if (frameType==0){
                        showBack(false);
                    }
                    frameList.add(frameType);
                    changeFragment(frameType);
                    break;
                case R.id.activity_header_home:
                    // Home resets the stack to [0], clears the home filter fields and reloads the
                    // list.
                    mHandler.sendEmptyMessage(1);
                    showBack(false);
                    frameList.clear();
                    frameList.add(0);
                    clearData();
                    changeFragment(0);
                    queryHomeList();
                    break;
                case R.id.activity_header_zg:
                    // Ignored during an animation. The texture list is fetched again when it is
                    // empty, and the menu slides down; the listener blocks taps until the slide
                    // finishes.
                    if (canClick) {
                        mHandler.sendEmptyMessage(1);
                        if (textureTypeList.size()<=0){
                            getTypeLists();
                        }
                        ll_menu_drop_down.setVisibility(View.VISIBLE);
                        rv_menu_drop_down.startAnimation(translateMenuDown);
                        translateMenuDown.setAnimationListener(myAnimationListener);
                    }
                    break;
                case R.id.activity_header_pt:
                    // Plain colour tab: typeid is kept but not sent, since queryHomeList sends ""
                    // outside "zg" mode.
                    mHandler.sendEmptyMessage(1);
                    resetData();
                    selectZgOrPt("pt");
                    queryHomeList();
                    break;
                case R.id.activity_header_color_card:
                    Intent colorCardIntent = new Intent(MainActivity.this, ColorCardActivity.class);
                    Bundle bundle = new Bundle();
                    // ColorCardActivity gets the colour list and replies under request 0, which
                    // updates u, yinYang, sortType, colorId, emotion and filterList.
                    bundle.putParcelableArrayList("colorList", (ArrayList) colorList);
                    colorCardIntent.putExtras(bundle);
                    startActivityForResult(colorCardIntent, 0);
                    break;
                case R.id.activity_header_change_color:
                    // Opens the change-colour page with its card list reset.
                    openChangeColorPage(zgOrPt,true,"","","0",0);
                    break;
                case R.id.activity_header_find_color:
                    openFindColorPage();
                    break;
                case R.id.activity_header_ai:
                    // AI pages hide the header in changeFragment; the AI fragments were built with
                    // ll_back and ll_home.
                    frameList.add(12);
                    changeFragment(12);
                    aiFragment.refreshCollectList();
                    break;
                case R.id.activity_header_color_finder:
                    // Without a login, LoginActivity replies under request 6, and a successful
                    // login repeats this click. mac is "" when no device was found.
                    if (isLogin()) {
                        Intent intent = new Intent(MainActivity.this, ColorFindActivity.class);
                        intent.putExtra("deviceMac", mac);
                        startActivity(intent);
                    } else {
                        startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 6);
                    }
                    break;

                // Order filter buttons pass "" for the first and "0" or "1" for the others; the
                // tapped button is highlighted.
                case R.id.header_order_all_btn_all:
                    changeOrderBtnBg(tv_header_order_all_btn_all);
                    orderAllFragment.refreshData("");
                    break;
                case R.id.header_order_all_btn_missed:
                    changeOrderBtnBg(tv_header_order_all_btn_missed);
                    orderAllFragment.refreshData("0");
                    break;
                case R.id.header_order_all_btn_ordered:
                    changeOrderBtnBg(tv_header_order_all_btn_ordered);
                    orderAllFragment.refreshData("1");
                    break;
                case R.id.header_order_all_btn_add:
                    // The add button on the order list goes back one page.
                    ll_back.performClick();
                    break;

                case R.id.activity_main_card:
                    // Tapping the small card row toggles the big one.
                    if (ll_card_big.getVisibility() == View.VISIBLE) {
                        ll_card_big.setVisibility(View.GONE);
                    } else {
                        ll_card_big.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.activity_main_arrow:
                    showBtnDelete();
                    break;
                case R.id.activity_main_delete_all:
                    deleteAll();
                    break;

                case R.id.item_act_main_large:
                    // Tapping outside the popup content hides it, unless an animation is running.
                    if (canClick) {
                        largeItemAnim(false);
                    }
                    break;
                case R.id.item_act_main_large_delete:
                    // The corner button hides the popup while it adds the item to local storage
                    // (addToLocal true) or deletes it, then reloads the saved list and the hue
                    // indicators from the database.
                    if (canClick) {
                        largeItemAnim(false);
                        if (addToLocal) {
                            Utils.addCardToLocal(mContex,sqLiteUtils, mainListBean);
                        } else {
                            sqLiteUtils.deleteContacts(mainListBean);
                        }
                        List<MainListBean> list = sqLiteUtils.selectAllContacts("1");
                        mAdapter.setData(list);
                        initUiCard(list);
                    }
                    break;
                case R.id.item_act_main_large_content:
                    // Tapping the popup content opens the product detail or, on the images page,
                    // adds the item there; see toProductDetail.
                    toProductDetail();
                    break;
                case R.id.item_act_main_large_btn_wall:
                    // Each part button passes the popup's item and a fixed part name to
                    // ChangeColorFragment.getPicture.
                    getColorPicture("墙面");
                    break;
                case R.id.item_act_main_large_btn_line:
                    getColorPicture("线条");
                    break;
                case R.id.item_act_main_large_btn_furniture:
                    getColorPicture("家居");
                    break;
                case R.id.item_act_main_large_btn_carpet:
                    getColorPicture("地毯");
                    break;
                case R.id.item_act_main_large_btn_decoration:
                    getColorPicture("装饰");
                    break;

                case R.id.menu_drop_down_layout:
                    // Tapping the menu overlay slides the menu up; the overlay becomes GONE when
                    // that animation ends.
                    if (canClick) {
                        rv_menu_drop_down.startAnimation(translateMenuUp);
                        translateMenuUp.setAnimationListener(myAnimationListener);
                    }
                    break;

                case R.id.labels_drop_down_layout:
                    // Closing the label list shows the search mark again.
                    ll_labels_drop_down.setVisibility(View.GONE);
                    tv_search_mark.setVisibility(View.VISIBLE);
                    break;
                case R.id.activity_header_search_words_mark:
                    // Tapping the mark hides it and loads tags for the current text.
                    tv_search_mark.setVisibility(View.GONE);
                    getTags();
                    break;

                case R.id.activity_main_suspended_btn_open:
                    rl_suspended_btn.setVisibility(View.VISIBLE);
                    break;
                case R.id.suspended_btn_layout:
                    // Tapping the backdrop or the close button hides the floating menu.
                    rl_suspended_btn.setVisibility(View.GONE);
                    break;
                case R.id.suspended_btn_close:
                    rl_suspended_btn.setVisibility(View.GONE);
                    break;
                case R.id.suspended_btn_set:
                    // Closes the menu first. Without a login, LoginActivity replies under request
                    // 7, and a successful login repeats this click.
                    iv_suspended_btn_close.performClick();
                    if (!isLogin()){
                        startActivityForResult(new Intent(MainActivity.this, LoginActivity.class),7);
                    }else {
                        showBack(true);
                        frameList.add(4);
                        changeFragment(4);
                        setFragment.refreshData();
                    }
                    break;
                case R.id.suspended_btn_order:
                    // Same flow for orders, with request 8.
                    iv_suspended_btn_close.performClick();
                    if (!isLogin()){
                        startActivityForResult(new Intent(MainActivity.this, LoginActivity.class),8);
                    }else {
                        showBack(true);
                        frameList.add(5);
                        changeFragment(5);
                        orderFragment.resetData();
                    }
                    break;
                case R.id.suspended_btn_find_color:
                    iv_suspended_btn_close.performClick();
                    openFindColorPage();
                    break;
                case R.id.suspended_btn_skin:
                    // changeFragment sets the floating menu GONE for page 16 as well.
                    frameList.add(16);
                    changeFragment(16);
                    skinFragment.refreshCollectList();
                    break;
                case R.id.suspended_btn_gallery:
                    // Leaves pageFlag as it is, so the crop result goes to "similar" analysis
                    // unless pageFlag already holds "1".
                    showPicDialog();
                    break;
                case R.id.suspended_btn_analysis:
                    // "1" makes the crop result open ColoringActivity in "ai" mode.
                    pageFlag="1";
                    showPicDialog();
                    break;
                case R.id.suspended_btn_scan:
                    iv_suspended_btn_close.performClick();
                    // ScanActivity replies under request 2 with the page to open.
                    startActivityForResult(new Intent(MainActivity.this, ScanActivity.class),2);
                    break;
                case R.id.suspended_btn_inspiration:
                    iv_suspended_btn_close.performClick();
                    showBack(true);
                    // Opens the images page with no keyword; setDataImagesFragment passes the
                    // current u, colorId and emotion.
                    frameList.add(10);
                    changeFragment(10);
                    mKeywords="";
                    setDataImagesFragment();
                    break;

                case R.id.back_front_card_btn:
                    // Swaps between the saved list and the front/back card list, judged by whether
                    // the saved list is showing; the arrow icon flips to match.
                    if (rv_list.getVisibility()==View.VISIBLE){
                        iv_back_front_card.setImageResource(R.mipmap.straight_arrow_right);
                        rv_list.setVisibility(View.GONE);
                        ll_delete_all.setVisibility(View.GONE);
                        ll_back_front_card.setVisibility(View.VISIBLE);
                        tv_back_front_card_line.setVisibility(View.VISIBLE);
                        if (changeColorFragment!=null){
                            changeColorFragment.setCardView(true);
                        }
                    }else {
                        iv_back_front_card.setImageResource(R.mipmap.straight_arrow_left);
                        rv_list.setVisibility(View.VISIBLE);
                        ll_delete_all.setVisibility(View.VISIBLE);
                        ll_back_front_card.setVisibility(View.VISIBLE);
                        tv_back_front_card_line.setVisibility(View.GONE);
                        if (changeColorFragment!=null){
                            changeColorFragment.setCardView(true);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Tap on a home list item: addToLocal true gives the popup an add button.
     */
    @Override
    public void itemHomeFrameClick(View view, MainListBean mainListBean) {
        addToLocal=true;
        showItemLarge(view,mainListBean);
    }

    /**
     * Fills and places the enlarged popup for mainListBean next to the tapped view, then shows it,
     * or hides it when it is already showing. With addToLocal the add icon is used, and in the
     * bottom quadrants the popup sits 2.5 dp higher.
     */
    private void showItemLarge(View view, MainListBean mainListBean) {
        this.mainListBean = mainListBean;
        Utils.setUImage(mContex, mainListBean.getU(), iv_item_left);
        int bottomOffset;
        if (!addToLocal) {
            iv_item_delete.setImageDrawable(getResources().getDrawable(R.mipmap.delete));
            bottomOffset = 0;
        } else {
            iv_item_delete.setImageDrawable(getResources().getDrawable(R.mipmap.add));
            bottomOffset = Utils.Dp2Px(this, 2.5f);
        }
        GradientDrawable background = (GradientDrawable) iv_item_image_pure.getBackground();
        // A texture item (textureId above 0) shows its name and rounded thumbnail over a
        // background with alpha 1 of 255. A plain colour shows its product name over its own
        // colour, so rgb "200,120,80" gives Color.rgb(200, 120, 80), or white when rgb is empty.
        if (mainListBean.getTextureId() > 0) {
            tv_item_title.setText(mainListBean.getName());
            Utils.setRoundImage(mContex, mainListBean.getThumbnail(), iv_item_image_texture, 5.0f);
            background.setColor(Color.argb(1, 255, 255, 255));
        } else {
            tv_item_title.setText(mainListBean.getProductName());
            if (!TextUtils.isEmpty(mainListBean.getRgb())) {
                List<String> rgb = Arrays.asList(mainListBean.getRgb().split(","));
                background.setColor(Color.rgb(Integer.parseInt(rgb.get(0)), Integer.parseInt(rgb.get(1)), Integer.parseInt(rgb.get(2))));
            } else {
                background.setColor(Color.WHITE);
            }
        }
        // Position of the tapped view in the window, compared with half the screen size to choose
        // a quadrant; largeSize is the popup's side, 85 dp.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        int[] screenSize = Utils.getScreenSize(this);
        int height = view.getHeight();
        int largeSize = Utils.Dp2Px(this, 85.0f);
        // place the enlarged item in the quadrant of the tapped view, kept inside the screen
        if (x <= screenSize[0] / 2 && y <= screenSize[1] / 2) {
            largeItemAnim = "topLeft";
            rl_item_layout.setPadding(x, y, 0, 0);
        } else if (x <= screenSize[0] / 2 && y > screenSize[1] / 2) {
            largeItemAnim = "bottomLeft";
            // Bottom quadrants line the popup's bottom up with the view's bottom and keep it on
            // screen. With a 1920 px screen, a 255 px popup, y 1500, height 100 and no offset, top
            // is 1345 and 575 px remain, so 1345 is used; with top 1700 only 220 px remain, so the
            // popup moves up to 1920 - 255 = 1665.
            int top = y - largeSize + height - bottomOffset;
            int paddingTop = largeSize > screenSize[1] - top ? screenSize[1] - largeSize : top;
            rl_item_layout.setPadding(x, paddingTop, 0, 0);
        } else if (x > screenSize[0] / 2 && y <= screenSize[1] / 2) {
            largeItemAnim = "topRight";
            // Right quadrants put the popup's left edge at x - largeSize + height, so its right
            // edge lands at x plus the view's height.
            rl_item_layout.setPadding(x - largeSize + height, y, 0, 0);
        } else if (x > screenSize[0] / 2 && y > screenSize[1] / 2) {
            largeItemAnim = "bottomRight";
            int top = y - largeSize + height - bottomOffset;
            int paddingTop = largeSize > screenSize[1] - top ? screenSize[1] - largeSize : top;
            rl_item_layout.setPadding(x - largeSize + height, paddingTop, 0, 0);
        } else {
            largeItemAnim = "topLeft";
            rl_item_layout.setPadding(x, y, 0, 0);
        }
        // A second tap while the popup is open hides it, even though its contents were already
        // replaced above.
        if (rl_item.getVisibility() == View.VISIBLE) {
            largeItemAnim(false);
        } else {
            largeItemAnim(true);
        }
        // Part buttons appear only on the change-colour page, fading in 150, 250, 350, 450 and 550
        // ms after the tap; the return skips hiding them below.
        if (frameList != null && frameList.size() > 0) {
            if (1 == frameList.get(frameList.size() - 1)) {
                ll_item_large_button.setVisibility(View.VISIBLE);
                alphaShow1.setStartOffset(150);
                iv_item_large_btn_wall.setAnimation(alphaShow1);
                alphaShow2.setStartOffset(250);
                iv_item_large_btn_line.setAnimation(alphaShow2);
                alphaShow3.setStartOffset(350);
                iv_item_large_btn_furniture.setAnimation(alphaShow3);
                alphaShow4.setStartOffset(450);
                iv_item_large_btn_carpet.setAnimation(alphaShow4);
                alphaShow5.setStartOffset(550);
                iv_item_large_btn_decoration.setAnimation(alphaShow5);
                iv_item_large_btn_wall.startAnimation(alphaShow1);
                iv_item_large_btn_line.startAnimation(alphaShow2);
                iv_item_large_btn_furniture.startAnimation(alphaShow3);
                iv_item_large_btn_carpet.startAnimation(alphaShow4);
                iv_item_large_btn_decoration.startAnimation(alphaShow5);
                return;
            }
        }
        ll_item_large_button.setVisibility(View.GONE);
    }

    /**
     * From the home page: opens inspiration detail for the item, not as the full set and with no
     * object id.
     */
    @Override
    public void toInspirationDetail(String type, MainListBean mainListBean) {
        openInspirationDetailFragment(type,mainListBean,false,"");
    }

    /**
     * Opens the match page with the detail's colour code as its one top entry.
     */
    @Override
    public void toMatchFrame(String type, MainDetailBean mainDetailBean) {
        showBack(true);
        openMatchFrame(mainDetailBean.getModel().getColorCode());
    }

    /**
     * Closes the floating menu and opens the images page filtered by the given L, C and H.
     */
    @Override
    public void toYTPage(String l, String c, String h) {
        iv_suspended_btn_close.performClick();
        showBack(true);
        frameList.add(10);
        changeFragment(10);
        setMatchDataImagesFragment(l,c,h);
    }

    /**
     * Same as the three-argument form, then adds the item to the images page's card list.
     */
    @Override
    public void toYTPage(String l, String c, String h, MainListBean mainListBean) {
        iv_suspended_btn_close.performClick();
        showBack(true);
        frameList.add(10);
        changeFragment(10);
        setMatchDataImagesFragment(l,c,h);
        if (imagesFragment!=null){
            imagesFragment.addCardList(mainListBean);
        }
    }

    /**
     * The AI entry behaves as if the header's AI button were tapped.
     */
    @Override
    public void toAiPage() {
        ll_ai.performClick();
    }

    /**
     * Builds a one-entry match list whose old and new colour codes are the same code, pushes page
     * 9 and selects entry 0.
     */
    private void openMatchFrame(String colorCode) {
        final List<MatchTopBean> matchTopBeanList=new ArrayList<>();
        MatchTopBean matchTopBean=new MatchTopBean();
        matchTopBean.setColorCode(colorCode);
        matchTopBean.setNewColorCode(colorCode);
        matchTopBeanList.add(matchTopBean);
        showBack(true);
        frameList.add(9);
        changeFragment(9);
        matchNewFragment.setDataWithPosition(matchTopBeanList,0);
    }

    @Override
    public void changeColorItemClick(View view,MainListBean mainListBean) {
        addToLocal=true;
        showItemLarge(view,mainListBean);
    }

    /**
     * Front/back card taps from the change-colour page; see backFrontClick.
     */
    @Override
    public void changeColorBackFrontClick(View view, int p, ColorFrontAndBackItemBean colorFrontAndBackItemBean) {
        backFrontClick(view,p,colorFrontAndBackItemBean,"ChangeColorFrame");
    }

    /**
     * Leaves the current page through the back button before opening LoginActivity.
     */
    @Override
    public void logout() {
        ll_back.performClick();
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
    }

    /**
     * Pushes the order list and taps its first filter button, which highlights it and loads with
     * "".
     */
    @Override
    public void toOrderAllFragment() {
        showBack(true);
        frameList.add(6);
        changeFragment(6);
        tv_header_order_all_btn_all.performClick();
    }

    /**
     * Pushes page 7 and hands the chosen order to the detail page.
     */
    @Override
    public void toOrderDetail(OrderListBean.ListBean listBean) {
        showBack(true);
        frameList.add(7);
        changeFragment(7);
        orderDetailFragment.refreshData(listBean);
    }

    /**
     * The back click pops the detail page, showing the order list again; it reloads only when
     * asked.
     */
    @Override
    public void backToOrderList(boolean isRefresh) {
        ll_back.performClick();
        if (orderAllFragment != null && isRefresh) {
            orderAllFragment.refresh();
        }
    }

    /**
     * Opens the image detail page for the tapped cloud image.
     */
    @Override
    public void imageItemClick(View view, int position, ImageCloudListBean.ListBean imageCloudListBean) {
        openImageCloudPage(imageCloudListBean);
    }

    /**
     * From the images page, so backFrontClick receives "ImagesFrame" and the change-colour
     * fragment is left alone.
     */
    @Override
    public void imageFrameBackFrontClick(View view, int p, ColorFrontAndBackItemBean colorFrontAndBackItemBean) {
        backFrontClick(view,p,colorFrontAndBackItemBean,"ImagesFrame");
    }

    /**
     * Pushes page 11 and gives the item to the detail page; share links also come here, with an
     * item that may be null.
     */
    private void openImageCloudPage(ImageCloudListBean.ListBean imageCloudListBean) {
        showBack(true);
        frameList.add(11);
        changeFragment(11);
        imagesDetailFragment.setData(imageCloudListBean);
    }

    /**
     * Detail image tap: the popup gets an add button.
     */
    @Override
    public void imagesDetailClick(View view, MainListBean mainListBean) {
        addToLocal=true;
        showItemLarge(view,mainListBean);
    }

    @Override
    public void toChangeColorFragment() {
        openChangeColorFrame();
    }

    /**
     * The camera and album choices from the photo dialog both go through the permission check,
     * each with its own request code.
     */
    @Override
    public void photo(View view, Dialog dialog) {
        checkPermissionAndCamera(PERMISSION_CAMERA_REQUEST_CODE);
    }

    @Override
    public void album(View view, Dialog dialog) {
        checkPermissionAndCamera(PERMISSION_ALBUM_REQUEST_CODE);
    }

    /**
     * Tagged "ChangeColorFrame", so on the change-colour page the item also goes to that fragment.
     */
    @Override
    public void imagesDetailLeftClick(View view, int p, ColorFrontAndBackItemBean colorFrontAndBackItemBean) {
        backFrontClick(view,p,colorFrontAndBackItemBean,"ChangeColorFrame");
    }

    /**
     * Copies a front/back card into a MainListBean so the popup can show it, using productName for
     * both name fields and relateId 0. initChangeColorFragment runs for "ChangeColorFrame" and
     * still checks that page 1 is on top.
     */
    private void backFrontClick(View view, int p, ColorFrontAndBackItemBean colorFrontAndBackItemBean,String page) {
        MainListBean mainListBean = new MainListBean();
        mainListBean.setTextureId(colorFrontAndBackItemBean.getTextureId());
        mainListBean.setTextureTypeId(colorFrontAndBackItemBean.getTextureTypeId());
        mainListBean.setName(colorFrontAndBackItemBean.getProductName());
        mainListBean.setPureId(colorFrontAndBackItemBean.getPureId());
        mainListBean.setTypeId(colorFrontAndBackItemBean.getType());
        mainListBean.setRgb(colorFrontAndBackItemBean.getRgb());
        mainListBean.setProductName(colorFrontAndBackItemBean.getProductName());

        mainListBean.setRelateId(0);
        mainListBean.setThumbnail(colorFrontAndBackItemBean.getThumbnail());
        mainListBean.setBigImage(colorFrontAndBackItemBean.getBigImage());
        mainListBean.setU(colorFrontAndBackItemBean.getU());
        addToLocal=true;
        showItemLarge(view,mainListBean);
        if ("ChangeColorFrame".equals(page)){
            initChangeColorFragment(mainListBean);
        }
    }

    /**
     * Declining the connected-device dialog turns off BaseApplication.autoCollectDevice and opens
     * the colour finder with the found mac.
     */
    @Override
    public void deviceCancel(View view, Dialog dialog) {
        BaseApplication.autoCollectDevice=false;
        ll_color_finder.performClick();
    }

    /**
     * The AI steps push pages 13, 14, 15 and 17 in turn, each reset with the choices made so far.
     */
    @Override
    public void openAiColorFrame(String type, String lightness, String chroma,String hue) {
        frameList.add(13);
        changeFragment(13);
        aiColorFragment.resetData(type,lightness,chroma,hue);
    }

    @Override
    public void openAiFeelingFrame(String type, String lightness, String chroma, String hue, String series) {
        frameList.add(14);
        changeFragment(14);
        aiFeelingFragment.resetData(type,lightness,chroma,hue,series);
    }

    @Override
    public void openAiPlanFrame(String type, String lightness, String chroma, String hue, String series, String feel) {
        frameList.add(15);
        changeFragment(15);
        aiPlanFragment.resetData(type,lightness,chroma,hue,series,feel);
    }

    /**
     * Unlike openChangeColorPage, passes "" as the type id and true as the last flag to initData.
     */
    @Override
    public void openChangeColorFragment() {
        showBack(true);
        frameList.add(1);
        changeFragment(1);
        BaseApplication.spUtils.put("mainListBean", "");
        changeColorFragment.initData(zgOrPt, this, "", "", "", 0, true, true);
        changeColorFragment.setCardView(true);
    }

    /**
     * Opens the images page through the floating button handler, then adds the item to its card
     * list.
     */
    @Override
    public void aiToImageFrame(MainListBean mainListBean) {
        iv_suspended_btn_inspiration.performClick();
        if (imagesFragment!=null){
            imagesFragment.addCardList(mainListBean);
        }
    }

    @Override
    public void openAiPlanDetailFragment(String type, String lightness, String chroma, String hue, String series, String feel, List<AiPlanBean.ListBean> list, int position) {
        frameList.add(17);
        changeFragment(17);
        aiPlanDetailFragment.resetData(type,lightness,chroma,hue,series,feel,list,position);
    }

    /**
     * FindColorActivity replies under request 1 with the range filters; the bundle is empty.
     */
    private void openFindColorPage() {
        Intent intent=new Intent(this, FindColorActivity.class);
        Bundle bundle=new Bundle();
        intent.putExtras(bundle);
        startActivityForResult(intent,1);
    }

    /**
     * Records a statistics event, passes the search keyword and the colour card filters u, colorId
     * and emotion, then calls deleteCardList(-1, "jian"); nothing happens while the fragment is
     * null.
     */
    private void setDataImagesFragment() {
        if (imagesFragment!=null){
            StatServiceUtils.onEvent(this,StatServiceUtils.DJYT);
            imagesFragment.setData(mKeywords,u,colorId,emotion);
            imagesFragment.deleteCardList(-1,"jian");
        }
    }

    /**
     * Same as setDataImagesFragment, with L, C and H as the filter.
     */
    private void setMatchDataImagesFragment(String L, String C, String H) {
        if (imagesFragment!=null){
            StatServiceUtils.onEvent(this,StatServiceUtils.DJYT);
            imagesFragment.setMatchData(L,C,H);
            imagesFragment.deleteCardList(-1,"jian");
        }
    }

    /**
     * Closes the floating menu; a second dialog is not opened while one is showing.
     */
    private void showPicDialog() {
        iv_suspended_btn_close.performClick();
        if (dialog==null||!dialog.isShowing()){
            dialog=DialogUtils.showPicDialog(mContex,this);
        }
    }

    /**
     * Resets the three order filter buttons to grey on the primary colour, then highlights tv with
     * black text and the grey rounded background.
     */
    private void changeOrderBtnBg(TextView tv) {
        tv_header_order_all_btn_all.setTextColor(getResources().getColor(R.color.colorGray8D));
        tv_header_order_all_btn_all.setBackground(getResources().getDrawable(R.color.colorPrimary));
        tv_header_order_all_btn_missed.setTextColor(getResources().getColor(R.color.colorGray8D));
        tv_header_order_all_btn_missed.setBackground(getResources().getDrawable(R.color.colorPrimary));
        tv_header_order_all_btn_ordered.setTextColor(getResources().getColor(R.color.colorGray8D));
        tv_header_order_all_btn_ordered.setBackground(getResources().getDrawable(R.color.colorPrimary));
        tv.setTextColor(Color.BLACK);
        tv.setBackground(getResources().getDrawable(R.drawable.rectangle_gray_de30));
    }

    /**
     * Logged in means a non-empty "memberId" in spUtils.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(BaseApplication.spUtils.getString("memberId"));
    }

    /**
     * Hides the popup and passes its item with "zg" for a texture item (textureId above 0) or "pt"
     * otherwise, plus the part name.
     */
    private void getColorPicture(String colorCode) {
        if (canClick){
            largeItemAnim(false);
            if (mainListBean.getTextureId()>0){
                changeColorFragment.getPicture("zg",mainListBean,colorCode);
            }else {
                changeColorFragment.getPicture("pt",mainListBean,colorCode);
            }
        }
    }

    /**
     * Full reset used by the home button; sortType returns to "1" and filterList to false.
     */
    private void clearData() {
        typeid = "";
        productname = "";
        lStart = "";
        lEnd = "";
        cStart = "";
        cEnd = "";
        hStart = "";
        hEnd = "";
        u = "";
        vStart = "";
        vEnd = "";
        sortType = "1";
        colorId = "";
        emotion = "";
        yinYang = "";
        filterList=false;
    }

    /**
     * Partial reset before a tab change: ranges and productname are cleared, while typeid and the
     * colour card filters stay. An empty u stays empty; a set u is replaced with the stored "cc_u"
     * value.
     */
    private void resetData() {
        productname = "";
        lStart = "";
        lEnd = "";
        cStart = "";
        cEnd = "";
        hStart = "";
        hEnd = "";
        vStart = "";
        vEnd = "";
        if (!TextUtils.isEmpty(u)){
            u=BaseApplication.spUtils.getString("cc_u");
        }
    }

    /**
     * Acts only when the part buttons are hidden, which showItemLarge does off the change-colour
     * page. On the images page (10) the item joins that page's card list and nothing opens;
     * otherwise page 2 opens with "zg" for textureId above 0, "pt" otherwise.
     */
    private void toProductDetail() {
        if (canClick){
            largeItemAnim(false);
            if (ll_item_large_button.getVisibility()==View.GONE){
                int frameType=-1;
                if (frameList.size()>0){
                    frameType=frameList.get(frameList.size()-1);
                }
                if (10==frameType){
                    if (imagesFragment!=null){
                        imagesFragment.addCardList(mainListBean);
                        return;
                    }
                }
                showBack(true);
                frameList.add(2);
                changeFragment(2);
                if (mainListBean.getTextureId()>0){
                    productDetailFragment.initData(this,mAdapter,"zg",mainListBean);
                }else {
                    productDetailFragment.initData(this,mAdapter,"pt",mainListBean);
                }
            }
        }
    }

    /**
     * The dialog's buttons come back through confirm and cancel on this activity.
     */
    private void deleteAll() {
        DialogUtils.showDialog(mContex, "删除所有吗？", "取消", "删除", true, true, this, this);
    }

    /**
     * Anything other than "zg" selects "pt".
     */
    private void selectZgOrPt(String zgOrPt_str) {
        if (zgOrPt_str.equals("zg")) {
            zgOrPt = "zg";
            tv_zg_title.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_pt_title.setTextColor(getResources().getColor(R.color.colorGray99));
        } else {
            zgOrPt = "pt";
            tv_zg_title.setTextColor(getResources().getColor(R.color.colorGray99));
            tv_pt_title.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * Toggles the delete bar; the big card row is hidden either way.
     */
    private void showBtnDelete() {
        showBtnDelete = !showBtnDelete;
        if (showBtnDelete) {
            iv_arrow.setImageResource(R.mipmap.btn_arrow_down);
            ll_card.setVisibility(View.VISIBLE);
            iv_delete_all.setVisibility(View.VISIBLE);
        } else {
            iv_arrow.setImageResource(R.mipmap.btn_arrow_up);
            ll_card.setVisibility(View.GONE);
            iv_delete_all.setVisibility(View.GONE);
        }
        ll_card_big.setVisibility(View.GONE);
    }

    /**
     * Pages other than home swap the colour card and the tabs for the back button.
     */
    private void showBack(boolean showBack) {
        if (showBack) {
            ll_color_card.setVisibility(View.GONE);
            ll_zg.setVisibility(View.GONE);
            ll_pt.setVisibility(View.GONE);
            ll_back.setVisibility(View.VISIBLE);
        } else {
            ll_back.setVisibility(View.GONE);
            ll_color_card.setVisibility(View.VISIBLE);
            ll_zg.setVisibility(View.VISIBLE);
            ll_pt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the list of eighteen pages, reusing instances restored in onCreate, and adds those
     * not yet added to the container in one transaction. The add order fixes the page numbers that
     * frameList and changeFragment use, so a new page goes at the end with its own tag.
     */
    private void initFragment() {
        mFragments = new ArrayList<>();

        if (homeFragment==null){
            homeFragment = new HomeFragment(this);
        }
        mFragments.add(homeFragment);


        if (changeColorFragment==null){
            changeColorFragment = new ChangeColorFragment(this);
        }
        mFragments.add(changeColorFragment);

        if (productDetailFragment==null){
            productDetailFragment = new ProductDetailFragment(this);
        }
        mFragments.add(productDetailFragment);

        if (inspirationDetailFragment==null){
            inspirationDetailFragment = new InspirationDetailFragment();
        }
        mFragments.add(inspirationDetailFragment);

        if (setFragment==null){
            setFragment = new SetFragment(this);
        }
        mFragments.add(setFragment);

        if (orderFragment==null){
            orderFragment = new OrderFragment(this);
        }
        mFragments.add(orderFragment);

        if (orderAllFragment==null){
            orderAllFragment = new OrderAllFragment(this);
        }
        mFragments.add(orderAllFragment);

        if (orderDetailFragment==null){
            orderDetailFragment = new OrderDetailFragment(this);
        }
        mFragments.add(orderDetailFragment);

        if (matchFragment==null){
            matchFragment = new MatchFragment();
        }
        mFragments.add(matchFragment);

        if (matchNewFragment==null){
            matchNewFragment = new MatchNewFragment(this,mAdapter,this);
        }
        mFragments.add(matchNewFragment);

        if (imagesFragment==null){
            imagesFragment = new ImagesFragment(this);
        }
        mFragments.add(imagesFragment);

        if (imagesDetailFragment==null){
            imagesDetailFragment = new ImagesDetailFragment(this);
        }
        mFragments.add(imagesDetailFragment);

        if (aiFragment==null){
            // The AI and skin fragments are given ll_back and ll_home; changeFragment hides the
            // header while pages 12 to 17 are shown.
            aiFragment = new AIFragment(ll_back,ll_home,mAdapter,this);
        }
        mFragments.add(aiFragment);

        if (aiColorFragment==null){
            aiColorFragment = new AiColorFragment(ll_back,ll_home,this);
        }
        mFragments.add(aiColorFragment);

        if (aiFeelingFragment==null){
            aiFeelingFragment = new AiFeelingFragment(ll_back,ll_home,this);
        }
        mFragments.add(aiFeelingFragment);

        if (aiPlanFragment==null){
            aiPlanFragment = new AiPlanFragment(ll_back,ll_home,this);
        }
        mFragments.add(aiPlanFragment);

        if (skinFragment==null){
            skinFragment = new SkinFragment(ll_back,ll_home,mAdapter);
        }
        mFragments.add(skinFragment);

        if (aiPlanDetailFragment==null){
            aiPlanDetailFragment = new AiPlanDetailFragment(ll_back,ll_home,mAdapter,this);
        }
        mFragments.add(aiPlanDetailFragment);

        if (fragmentManager==null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();

        // Each tag here must equal the one looked up in onCreate. Otherwise a restored page is not
        // found and a fresh one is built instead. A restored page is already added and stays so.
        if (!mFragments.get(0).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(0),"homeFragment");
        if (!mFragments.get(1).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(1),"changeColorFragment");
        if (!mFragments.get(2).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(2),"productDetailFragment");
        if (!mFragments.get(3).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(3),"inspirationDetailFragment");
        if (!mFragments.get(4).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(4),"setFragment");
        if (!mFragments.get(5).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(5),"orderFragment");
        if (!mFragments.get(6).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(6),"orderAllFragment");
        if (!mFragments.get(7).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(7),"orderDetailFragment");
        if (!mFragments.get(8).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(8),"matchFragment");
        if (!mFragments.get(9).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(9),"matchNewFragment");
        if (!mFragments.get(10).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(10),"imagesFragment");
        if (!mFragments.get(11).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(11),"imagesDetailFragment");
        if (!mFragments.get(12).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(12),"aiFragment");
        if (!mFragments.get(13).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(13),"aiColorFragment");
        if (!mFragments.get(14).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(14),"aiFeelingFragment");
        if (!mFragments.get(15).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(15),"aiPlanFragment");
        if (!mFragments.get(16).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(16),"skinFragment");
        if (!mFragments.get(17).isAdded()) fragmentTransaction.add(R.id.activity_main_frame, mFragments.get(17),"aiPlanDetailFragment");

        // Commits with home (page 0) shown and the rest hidden.
        selectFragment(0, fragmentTransaction);
    }

    /**
     * Shows the fragment at currentPosition, hides the others, and commits with
     * commitAllowingStateLoss, which does not throw after the state has been saved but may lose
     * the change if the activity is then recreated.
     */
    private void selectFragment(int currentPosition,FragmentTransaction fragmentTransaction) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == currentPosition) {
                fragmentTransaction.show(mFragments.get(i));
            } else {
                fragmentTransaction.hide(mFragments.get(i));
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Switches to page currentPosition, then sets the shared views for it. The blocks run in
     * order, so where two of them set the same view the later setting stays.
     */
    private void changeFragment(int currentPosition) {
        if (fragmentManager==null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        selectFragment(currentPosition,fragmentTransaction);
        // Leaving the change-colour page hides the front/back panel and gives its list back to the
        // fragment with the flag false.
        if (currentPosition!=1){
            rv_list.setVisibility(View.VISIBLE);
            ll_delete_all.setVisibility(View.VISIBLE);
            ll_back_front_card.setVisibility(View.GONE);
            if (changeColorFragment!=null){
                changeColorFragment.setBackFrontList(leftList, false);
            }
        }

        // Settings and order pages (4 to 7) hide the floating menu; the order header row shows
        // only on the order list (6).
        if (currentPosition==4||currentPosition==5||currentPosition==6||currentPosition==7){
            rv_list.setVisibility(View.GONE);
            ll_delete_all.setVisibility(View.GONE);
            iv_suspended_btn_open.setVisibility(View.GONE);
            rl_suspended_btn.setVisibility(View.GONE);
            if (currentPosition==6){
                ll_header_order_all.setVisibility(View.VISIBLE);
            }else {
                ll_header_order_all.setVisibility(View.INVISIBLE);
            }
        }else {
            ll_header_order_all.setVisibility(View.INVISIBLE);
            rv_list.setVisibility(View.VISIBLE);
            ll_delete_all.setVisibility(View.VISIBLE);
            iv_suspended_btn_open.setVisibility(View.VISIBLE);
        }

        // AI and skin pages (12 to 17) hide the header, the saved list, the delete bar and the
        // floating button; the floating menu is set GONE in both branches, so it closes on every
        // page change.
        if (currentPosition==12||currentPosition==13||currentPosition==14||currentPosition==15||currentPosition==16||currentPosition==17){
            rl_suspended_btn.setVisibility(View.GONE);
            ll_header_layout.setVisibility(View.GONE);
            rv_list.setVisibility(View.GONE);
            ll_delete_all.setVisibility(View.GONE);
            iv_suspended_btn_open.setVisibility(View.GONE);
        }else {
            rl_suspended_btn.setVisibility(View.GONE);
            ll_header_layout.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.VISIBLE);
            ll_delete_all.setVisibility(View.VISIBLE);
            iv_suspended_btn_open.setVisibility(View.VISIBLE);
        }

        // The images page (10) shows the colour card and search and hides the floating button;
        // other pages hide the search.
        if (currentPosition==10){
            ll_color_card.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.VISIBLE);
            iv_suspended_btn_open.setVisibility(View.GONE);
        }else {
            ll_search.setVisibility(View.GONE);
        }
    }

    /**
     * typeid is sent only in "zg" mode, and "" goes in its place in "pt" mode. The other filters
     * are sent in both.
     */
    private void queryHomeList() {
        if ("zg".equals(zgOrPt)){
            homeFragment.refreshData(zgOrPt, typeid, productname, lStart, lEnd, cStart, cEnd, hStart, hEnd, u, vStart, vEnd, sortType, colorId, emotion,filterList,yinYang);
        }else {
            homeFragment.refreshData(zgOrPt, "", productname, lStart, lEnd, cStart, cEnd, hStart, hEnd, u, vStart, vEnd, sortType, colorId, emotion,filterList,yinYang);
        }
    }

    /**
     * Pushes page 3 without calling showBack; callers such as openPages call showBack(true)
     * themselves.
     */
    private void openInspirationDetailFragment(String type,MainListBean mainListBean, boolean isAll, String objectId) {
        frameList.add(3);
        changeFragment(3);
        inspirationDetailFragment.initData(this,mAdapter,type,mainListBean,isAll,objectId);
    }

    /**
     * Request codes: 0 colour card, 1 find colour, 2 scan, 3 album, 4 camera, 5 colouring, 6 to 8
     * login before the colour finder, settings or orders, and 10 crop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
            case 3:
                String path="";
                // A cancelled camera or album leaves an empty path and nothing more happens. The
                // camera path comes from cameraSavePath on N and later, or from the file URI below
                // N.
                if (requestCode==4&&resultCode==RESULT_OK){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path=String.valueOf(cameraSavePath);
                    }else {
                        path=uri.getEncodedPath();
                    }
                    KLog.d("拍照返回图片路径:", path);
                }else if (requestCode==3&&resultCode==RESULT_OK){
                    path=GetPhotoFromPhotoAlbum.getRealPathFromUri(this,data.getData());
                    KLog.d("相册返回图片路径:", path);
                }
                if (!TextUtils.isEmpty(path)){
                    // The photo is cropped into a new file named by the current time in the public
                    // Pictures folder, at a 1:1 aspect with quality 100; the crop replies under
                    // request 10.
                    Uri uri=Uri.fromFile(new File(path));
                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File cropFile=new File(file,System.currentTimeMillis() + ".jpg");
                    UCrop uCrop=UCrop.of(uri,Uri.fromFile(cropFile));
                    UCrop.Options options = new UCrop.Options();
                    options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
                    options.setHideBottomControls(true);
                    options.setToolbarColor(ActivityCompat.getColor(MainActivity.this,R.color.black));
                    options.setStatusBarColor(ActivityCompat.getColor(MainActivity.this,R.color.black));
                    options.setFreeStyleCropEnabled(true);
                    options.setCompressionQuality(100);
                    options.setShowCropGrid(true);
                    uCrop.withOptions(options);
                    uCrop.withAspectRatio(1,1);
                    uCrop.start(this, 10);
                }
                break;
            case 0:
                // Colour card result: copies its filters and reloads both the home list and the
                // images page.
                if (resultCode == RESULT_OK) {
                    u = data.getStringExtra("u");
                    yinYang = data.getStringExtra("yinYang");
                    sortType = data.getStringExtra("sortType");
                    colorId = data.getStringExtra("colorId");
                    emotion = data.getStringExtra("emotion");
                    filterList=data.getBooleanExtra("filterList",false);
                    queryHomeList();
                    setDataImagesFragment();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // Find-colour result: takes the mode and the ranges, returns to home when
                    // another page is on top, then reloads the list. Message 1 leads to
                    // networkAvailable.
                    zgOrPt = data.getStringExtra("zgOrPt");
                    lStart = data.getStringExtra("lStart");
                    lEnd = data.getStringExtra("lEnd");
                    cStart = data.getStringExtra("cStart");
                    cEnd = data.getStringExtra("cEnd");
                    hStart = data.getStringExtra("hStart");
                    hEnd = data.getStringExtra("hEnd");
                    vStart = data.getStringExtra("vStart");
                    vEnd = data.getStringExtra("vEnd");
                    u = data.getStringExtra("u");
                    productname = data.getStringExtra("productname");
                    filterList=data.getBooleanExtra("filterList",false);
                    if (frameList.size()>0){
                        if (frameList.get(frameList.size()-1)!=0){
                            mHandler.sendEmptyMessage(1);
                            showBack(false);
                            frameList.clear();
                            frameList.add(0);
                            changeFragment(0);
                        }
                    }
                    queryHomeList();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK){
                    // The scan result names the page to open. For a product, the scanned id goes
                    // to textureId in "zg" mode and to pureId otherwise, and the stack becomes [0,
                    // 2].
                    String openPageName=data.getStringExtra("page");
                    if ("homeFragment".equals(openPageName)){
                        frameList.clear();
                        frameList.add(0);
                        showBack(false);
                        changeFragment(0);
                    }else if ("productDetailFragment".equals(openPageName)){
                        MainListBean mainListBean=new MainListBean();
                        mainListBean.setBigImage(data.getStringExtra("bigImage"));
                        String zgOrPt=data.getStringExtra("zgOrPt");
                        if ("zg".equals(zgOrPt)){
                            mainListBean.setTextureId(data.getIntExtra("id",0));
                        }else {
                            mainListBean.setPureId(data.getIntExtra("id",0));
                        }
                        mainListBean.setProductName(data.getStringExtra("productName"));
                        mainListBean.setName(data.getStringExtra("productName"));
                        mainListBean.setRgb(data.getStringExtra("rgb"));
                        mainListBean.setThumbnail(data.getStringExtra("thumbnail"));
                        frameList.clear();
                        frameList.add(0);
                        showBack(true);
                        frameList.add(2);
                        changeFragment(2);
                        productDetailFragment.initData(this,mAdapter,zgOrPt,mainListBean);
                    }
                }
                break;
            case 5:
                if (resultCode == RESULT_OK){
                    // Colouring result: reloads the saved list, then opens the match,
                    // change-colour or images page named in "openPageName".
                    List<MainListBean> list=sqLiteUtils.selectAllContacts("1");
                    mAdapter.setData(list);
                    initUiCard(list);
                    String openPageName=data.getStringExtra("openPageName");
                    if ("MatchFragment".equals(openPageName)){
                        openMatchFrame(data.getStringExtra("colorCode"));
                    }else if ("ChangeColorFragment".equals(openPageName)){
                        openChangeColorFrame();
                    }else if ("ImagesFragment".equals(openPageName)){
                        iv_suspended_btn_inspiration.performClick();
                        if (imagesFragment!=null){
                            imagesFragment.setBackFrontList();
                        }
                    }
                }
                break;
            case 6:
                // Login results: a successful login repeats the tap that asked for it.
                if (resultCode == RESULT_OK) {
                    ll_color_finder.performClick();
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    iv_suspended_btn_set.performClick();
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    iv_suspended_btn_order.performClick();
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    // Crop result: pageFlag "1" sends the photo for "ai" analysis and anything
                    // else for "similar"; pageFlag is cleared, and ColoringActivity replies under
                    // request 5.
                    Uri resultUri=UCrop.getOutput(data);
                    String resultPath=GetPhotoFromPhotoAlbum.getRealPathFromUri(this,resultUri);
                    if (!TextUtils.isEmpty(resultPath)){
                        String colorAnalysisType="";
                        if ("1".equals(pageFlag)){
                            colorAnalysisType="ai";
                        }else {
                            colorAnalysisType="similar";
                        }
                        pageFlag="";
                        Intent intent=new Intent(MainActivity.this,ColoringActivity.class);
                        intent.putExtra("photoPath",resultPath);
                        intent.putExtra("type",colorAnalysisType);
                        startActivityForResult(intent,5);
                    }
                }
                break;
        }
    }

    /**
     * Builds leftList from BaseApplication's background and foreground lists, titling the first
     * item of each, which changes those shared items. It then hands the list to the fragment and
     * the left adapter and opens the change-colour page without resetting its card list.
     */
    private void openChangeColorFrame() {
        leftList.clear();
        List<ColorFrontAndBackItemBean> backgroundList = BaseApplication.backgroundList;
        List<ColorFrontAndBackItemBean> foregroundList = BaseApplication.foregroundList;
        if (backgroundList != null && backgroundList.size() > 0) {
            backgroundList.get(0).setTitle("墙面/地面");
            leftList.addAll(backgroundList);
        }
        if (foregroundList != null && foregroundList.size() > 0) {
            foregroundList.get(0).setTitle("家具");
            leftList.addAll(foregroundList);
        }
        if (changeColorFragment!=null){
            changeColorFragment.setBackFrontList(leftList, true);
        }
        mBackFrontCardAdapter.setData(leftList);
        iv_back_front_card.setImageResource(R.mipmap.straight_arrow_left);
        rv_list.setVisibility(View.VISIBLE);
        ll_delete_all.setVisibility(View.VISIBLE);
        openChangeColorPage(zgOrPt,false,"","","0",0);
    }

    /**
     * Pushes page 1, clears the "mainListBean" value that initChangeColorFragment writes, and
     * starts the fragment with the given room, point, type id and image position.
     */
    private void openChangeColorPage(String zgOrPt, boolean resetCardList, String cardListRoomId, String cardListPoint, String cardListTypeId, int currentPages) {
        showBack(true);
        frameList.add(1);
        changeFragment(1);
        BaseApplication.spUtils.put("mainListBean", "");
        changeColorFragment.initData(zgOrPt, this, cardListRoomId, cardListPoint, cardListTypeId, currentPages, true, false);
        changeColorFragment.setCardView(true);
    }

    /**
     * Back moves the task behind the home screen instead of finishing, so this activity and its
     * page stack stay as they are.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    /**
     * When "toPage" holds "MatchNewFragment" or "ScanActivity", it is cleared so this runs once;
     * the saved list is reloaded and the cards under key "2" open on the match page.
     * "ScanActivity" also reopens the scanner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatServiceUtils.onResume(this);
        String toPage= BaseApplication.spUtils.getString("toPage");
        if ("MatchNewFragment".equals(toPage)||"ScanActivity".equals(toPage)){
            BaseApplication.spUtils.put("toPage","");
            List<MainListBean> list = sqLiteUtils.selectAllContacts("1");
            mAdapter.setData(list);
            initUiCard(list);

            showBack(true);
            List<MainListBean> cardList = sqLiteUtils.selectAllContacts("2");
            List<MatchTopBean> matchTopBeanList = new ArrayList<>();
            MatchTopBean matchTopBean = null;
            double[] color_double;
            String u;
            List<String> rgb;
            if (cardList != null&&cardList.size()>0) {
                for (int i = 0; i < cardList.size(); i++) {
                    MainListBean mainListBean = cardList.get(i);
                    rgb=Arrays.asList(mainListBean.getRgb().split(","));
                    String R=rgb.get(0);
                    String G=rgb.get(1);
                    String B=rgb.get(2);
                    double[] rgbDouble = new double[]{Double.parseDouble(R), Double.parseDouble(G), Double.parseDouble(B)};
                    color_double = ColorConverterUtils.RGB2LCH(rgbDouble);
                    String LRV=Utils.getLRVFromR((int) rgbDouble[0],(int) rgbDouble[1],(int) rgbDouble[2])+"";
                    u=mainListBean.getU();
                    // Each code is "L,C,H,u,LRV", with L, C and H cut to integers: LCH 53.2,
                    // 104.6, 40.0 with u "A" and LRV 21 gives "53,104,40,A,21".
                    String colorCode=(int) color_double[0]+","+(int) color_double[1]+","+(int) color_double[2]+","+u+","+LRV;
                    matchTopBean = new MatchTopBean();
                    matchTopBean.setColorCode(colorCode);
                    matchTopBean.setNewColorCode(colorCode);
                    matchTopBeanList.add(matchTopBean);
                }
                showBack(true);
                // Page 9 is pushed unless it is already on top; with an empty stack nothing is
                // pushed.
                if (frameList.size()>0){
                    if (frameList.get(frameList.size()-1)!=9){
                        frameList.add(9);
                    }
                }
                // The list is reversed before display, and the fragment opens at the stored
                // "selectedPosition".
                Collections.reverse(matchTopBeanList);
                changeFragment(9);
                matchNewFragment.setDataWithPosition(matchTopBeanList, BaseApplication.spUtils.getInt("selectedPosition"));
            }
            if ("ScanActivity".equals(toPage)){
                startActivityForResult(new Intent(MainActivity.this, ScanActivity.class),2);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatServiceUtils.onPause(this);
    }

    /**
     * The album needs storage write permission and the camera needs camera and storage; otherwise
     * both are requested, with permissionType as the request code.
     */
    private void checkPermissionAndCamera(int permissionType) {
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
        int hasSDWritePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if ((PERMISSION_ALBUM_REQUEST_CODE == permissionType) && hasSDWritePermission == PackageManager.PERMISSION_GRANTED) {
            goPhotoAlbum();
        } else if ((PERMISSION_CAMERA_REQUEST_CODE == permissionType) && hasCameraPermission == PackageManager.PERMISSION_GRANTED && hasSDWritePermission == PackageManager.PERMISSION_GRANTED) {
            goCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PERMISSION_CAMERA_REQUEST_CODE == requestCode) {
            // Results follow the request order, CAMERA then WRITE_EXTERNAL_STORAGE, so the camera
            // needs both and the album checks the second.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                goCamera();
            } else {
                ToastUtils.showShort("拍照权限被拒绝");
            }
        } else if (PERMISSION_ALBUM_REQUEST_CODE == requestCode) {
            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                goPhotoAlbum();
            } else {
                ToastUtils.showShort("访问相册权限被拒绝");
            }
        } else if (0 == requestCode) {
            // Request code 0 is the location request of checkBluetoothPermission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                autoCollectDevice();
            }
        }
    }

    /**
     * Picks an image from the gallery; the reply arrives under request 3.
     */
    private void goPhotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 3);
    }

    /**
     * The photo goes to a file named by the current time in external storage. On N and later the
     * camera app gets a FileProvider content URI with read permission, since for apps targeting N
     * passing a file URI to another app throws FileUriExposedException; below N a file URI is
     * used.
     */
    private void goCamera() {
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.example.aituzhuang.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 4);
    }

    /**
     * Opens the page named by the "pageFlag" extra and removes it from the intent so a second call
     * does not open it again. "0" and "1" open the photo dialog, "2" change colour, "3" the colour
     * finder, "4" images, "5" scan, "6" AI and "7" ContactActivity; the share flags decode
     * URL-safe Base64 JSON from BaseApplication and open that page.
     */
    public void openPages() {
        Intent intent=getIntent();
        pageFlag = intent.getStringExtra("pageFlag");
        intent.removeExtra("pageFlag");
        // "1" stays in pageFlag and leads to "ai" analysis after the crop; "0" leads to "similar".
        if (!TextUtils.isEmpty(pageFlag)){
            if ("0".equals(pageFlag)||"1".equals(pageFlag)){
                iv_suspended_btn_gallery.performClick();
            }else if ("2".equals(pageFlag)){
                ll_change_color.performClick();
            }else if ("3".equals(pageFlag)){
                ll_color_finder.performClick();
            }else if ("4".equals(pageFlag)){
                iv_suspended_btn_inspiration.performClick();
            }else if ("5".equals(pageFlag)){
                iv_suspended_btn_scan.performClick();
            }else if ("6".equals(pageFlag)){
                ll_ai.performClick();
            }else if ("7".equals(pageFlag)){
                startActivity(new Intent(this,ContactActivity.class));
            }else if ("shareInspirationDetail".equals(pageFlag)){
                String shareType=BaseApplication.shareType;
                String shareStr=BaseApplication.shareMainListBeanStr;
                String shareRangeStr=BaseApplication.shareRangeAllStr;
                MainListBean mainListBean=null;
                if (!TextUtils.isEmpty(shareStr)) {
                    String shareStr_dec=new String(Base64.decode(shareStr,Base64.URL_SAFE));
                    Gson gson = new Gson();
                    mainListBean = gson.fromJson(shareStr_dec, MainListBean.class);
                }
                boolean isAll=false;
                // Only "true" opens the full set; anything else, null included, gives false.
                if ("true".equals(shareRangeStr)){
                    isAll=true;
                }
                showBack(true);
                openInspirationDetailFragment(shareType,mainListBean,isAll,BaseApplication.shareId);
            }else if ("shareProductDetail".equals(pageFlag)){
                String shareType=BaseApplication.shareType;
                String shareStr=BaseApplication.shareMainListBeanStr;
                MainListBean mainListBean=null;
                if (!TextUtils.isEmpty(shareStr)) {
                    KLog.e("des--decode--str", shareStr);
                    String shareStr_dec=new String(Base64.decode(shareStr,Base64.URL_SAFE));
                    Gson gson = new Gson();
                    mainListBean = gson.fromJson(shareStr_dec, MainListBean.class);
                }
                showBack(true);
                frameList.add(2);
                changeFragment(2);
                productDetailFragment.initData(this,mAdapter,shareType,mainListBean);
            }else if ("shareChangeColor".equals(pageFlag)){
                String changeType=BaseApplication.shareType;
                String changeRoomId=BaseApplication.shareRoomId;
                String changePoint=BaseApplication.sharePoint;
                String changeTypeId=BaseApplication.shareTypeId;
                String changePages=BaseApplication.shareCurrentImgPosition;
                int currentPosition=0;
                // A missing image position leaves 0; the card list flag is true only when a list
                // was decoded.
                if (!TextUtils.isEmpty(changePages)) {
                    currentPosition=Integer.parseInt(changePages);
                }
                String shareStr=BaseApplication.shareMainListBeanStr;
                List<ColorFrontAndBackItemBean> frontAndBackItemBeanList=null;
                if (!TextUtils.isEmpty(shareStr)) {
                    String shareStr_dec=new String(Base64.decode(shareStr,Base64.URL_SAFE));
                    Gson gson = new Gson();
                    frontAndBackItemBeanList = gson.fromJson(shareStr_dec, new TypeToken<ArrayList<ColorFrontAndBackItemBean>>(){}.getType());
                }
                if (frontAndBackItemBeanList!=null){
                    changeColorFragment.setBackFrontList(frontAndBackItemBeanList, true);
                }else {
                    changeColorFragment.setBackFrontList(frontAndBackItemBeanList, false);
                }
                openChangeColorPage(changeType,true,changeRoomId,changePoint,changeTypeId,currentPosition);
            }else if ("shareImageDetail".equals(pageFlag)){
                String shareStr=BaseApplication.shareImageCloudBeanStr;
                ImageCloudListBean.ListBean imageCloudListBean=null;
                if (!TextUtils.isEmpty(shareStr)) {
                    String shareStr_dec=new String(Base64.decode(shareStr,Base64.URL_SAFE));
                    Gson gson = new Gson();
                    imageCloudListBean = gson.fromJson(shareStr_dec, ImageCloudListBean.ListBean.class);
                }
                openImageCloudPage(imageCloudListBean);
            }else if ("shareColorFind".equals(pageFlag)){
                String musedata= BaseApplication.musedata;
                String shareStr_dec="";
                if (!TextUtils.isEmpty(musedata)) {
                    // With no data the finder gets "".
                    shareStr_dec=new String(Base64.decode(musedata,Base64.URL_SAFE));
                }
                Intent colorFindIntent = new Intent(this, ColorFindActivity.class);
                colorFindIntent.putExtra("musedata", shareStr_dec);
                startActivity(colorFindIntent);
            }
        }
    }

    /**
     * Looks for the stored device when a user is logged in and auto-collect is on: the serial
     * comes from the "DeviceInfo" JSON, and a non-empty serial starts a BLE search of 2000 ms run
     * twice. Otherwise auto-collect is turned off.
     */
    private void autoCollectDevice() {
        mac = "";
        if (isLogin() && BaseApplication.autoCollectDevice) {
            String deviceNumber = "";
            String deviceInfoJson = BaseApplication.spUtils.getString("DeviceInfo");
            if (!TextUtils.isEmpty(deviceInfoJson)){
                Gson gson = new Gson();
                DeviceInfoStruct deviceInfoStruct = gson.fromJson(deviceInfoJson, DeviceInfoStruct.class);
                deviceNumber = deviceInfoStruct.getInstrumentSerial();
            }
            if (!TextUtils.isEmpty(deviceNumber)) {
                mClient = new BluetoothClient(this);
                request = new SearchRequest.Builder()
                        .searchBluetoothLeDevice(2000, 2).build();
                checkBluetoothPermission(deviceNumber);
            }
        } else {
            BaseApplication.autoCollectDevice = false;
        }
    }

    /**
     * From Android M a BLE scan needs location permission; without it the request uses code 0, and
     * a grant calls autoCollectDevice again.
     */
    private void checkBluetoothPermission(String deviceNumber) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            } else {
                search(deviceNumber);
            }
        } else {
            search(deviceNumber);
        }
    }

    /**
     * Turns Bluetooth on when it is off and skips the search when BluetoothManager already reports
     * a connection. The last found device whose name equals the serial gives mac, and the end of
     * the search connects to it; a cancelled search starts over through the permission check.
     */
    public void search(String deviceNumber) {
        if (!mClient.isBluetoothOpened()) {
            mClient.openBluetooth();
        }
        if (BluetoothManager.getInstance().isConnect()) {
            return;
        }
        // Marks device data as not yet fetched before a new connection.
        SPUtils.getInstance().put("getDeviceDataFinished", false);
        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                if (device.getName().equals(deviceNumber)) {
                    mac = device.getAddress();
                }
            }

            @Override
            public void onSearchStopped() {
                if (!TextUtils.isEmpty(mac)) {
                    connectBluetoothDevice(mac);
                }
            }

            @Override
            public void onSearchCanceled() {
                checkBluetoothPermission(deviceNumber);
            }
        });
    }

    /**
     * Connects by address through BleManager; on success the device is set up for notifications
     * and the connected-device dialog opens. Failures and disconnects are only logged.
     */
    private void connectBluetoothDevice(String deviceMac) {
        KLog.i("deep", deviceMac);
        BleManager.getInstance().connect(deviceMac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                KLog.i("deep", "onStartConnect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                KLog.i("deep", "onConnectFail");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                KLog.i("deep", "onConnectSuccess");
                initDevice(bleDevice);
                // 连接成功后再显示弹窗
                showDeviceDialog();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                KLog.i("deep", "onDisConnected");
            }
        });
    }

    /**
     * Stores the device in BluetoothManager, turns on its notifications and marks it initialised.
     */
    private void initDevice(BleDevice bleDevice) {
        BluetoothManager.getInstance().connectDevice = bleDevice;
        KLog.d("cjq", "onConnectSuccess");
        BluetoothManager.getInstance().setNotify();
        BluetoothManager.getInstance().connect_init = true;
    }

    /**
     * The dialog's cancel comes back as deviceCancel.
     */
    private void showDeviceDialog() {
        DialogUtils.showDeviceCollectedDialog(this,this);
    }

    /**
     * Hides the hue indicators, then shows the small and big card for the hue bucket of each item
     * that has a hue, taken from Utils.getColorBoard; buckets outside 1 to 10 show nothing. A
     * stored H of "215" is parsed straight to 215, and a stored "-1" is skipped like a missing
     * hue.
     */
    public void initUiCard(List<MainListBean> list) {
        refreshUiCard();
        for (int i = 0; i < list.size(); i++) {
            MainListBean mainListBean = list.get(i);
            String hStr=mainListBean.getH();
            String rgb=mainListBean.getRgb();
            int h=-1;
            // The hue comes from the stored H, or else from rgb through LCH. An item with neither
            // is skipped, and the loop goes on to the next item.
            if (!TextUtils.isEmpty(hStr)){
                h=Integer.parseInt(hStr);
            }else if (!TextUtils.isEmpty(rgb)){
                List<String> rgbList = Arrays.asList(rgb.split(","));
                double[] color_double=ColorConverterUtils.RGB2LCH(new double[]{Double.parseDouble(rgbList.get(0)), Double.parseDouble(rgbList.get(1)), Double.parseDouble(rgbList.get(2))});
                h=(int)color_double[2];
            }
            if (h==-1){
                continue;
            }
            int uiCard=Utils.getColorBoard(h);
            switch (uiCard) {
                case 1:
                    iv_ui_card1.setVisibility(View.VISIBLE);
                    iv_ui_card1_big.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    iv_ui_card2.setVisibility(View.VISIBLE);
                    iv_ui_card2_big.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    iv_ui_card3.setVisibility(View.VISIBLE);
                    iv_ui_card3_big.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    iv_ui_card4.setVisibility(View.VISIBLE);
                    iv_ui_card4_big.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    iv_ui_card5.setVisibility(View.VISIBLE);
                    iv_ui_card5_big.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    iv_ui_card6.setVisibility(View.VISIBLE);
                    iv_ui_card6_big.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    iv_ui_card7.setVisibility(View.VISIBLE);
                    iv_ui_card7_big.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    iv_ui_card8.setVisibility(View.VISIBLE);
                    iv_ui_card8_big.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    iv_ui_card9.setVisibility(View.VISIBLE);
                    iv_ui_card9_big.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    iv_ui_card10.setVisibility(View.VISIBLE);
                    iv_ui_card10_big.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Hides the ten small and ten big hue indicators.
     */
    private void refreshUiCard() {
        iv_ui_card1.setVisibility(View.GONE);
        iv_ui_card1_big.setVisibility(View.GONE);
        iv_ui_card2.setVisibility(View.GONE);
        iv_ui_card2_big.setVisibility(View.GONE);
        iv_ui_card3.setVisibility(View.GONE);
        iv_ui_card3_big.setVisibility(View.GONE);
        iv_ui_card4.setVisibility(View.GONE);
        iv_ui_card4_big.setVisibility(View.GONE);
        iv_ui_card5.setVisibility(View.GONE);
        iv_ui_card5_big.setVisibility(View.GONE);
        iv_ui_card6.setVisibility(View.GONE);
        iv_ui_card6_big.setVisibility(View.GONE);
        iv_ui_card7.setVisibility(View.GONE);
        iv_ui_card7_big.setVisibility(View.GONE);
        iv_ui_card8.setVisibility(View.GONE);
        iv_ui_card8_big.setVisibility(View.GONE);
        iv_ui_card9.setVisibility(View.GONE);
        iv_ui_card9_big.setVisibility(View.GONE);
        iv_ui_card10.setVisibility(View.GONE);
        iv_ui_card10_big.setVisibility(View.GONE);
    }

    /**
     * Shared by the popup and menu animations: a start clears canClick and an end sets it again.
     * The end of the menu slide-up hides the overlay, the end of a scale-hide hides the popup, and
     * show animations change nothing else.
     */
    private class MyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            canClick = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (translateMenuUp.equals(animation)) {
                ll_menu_drop_down.setVisibility(View.GONE);
            }else if (scaleHideTopLeft.equals(animation)||scaleHideTopRight.equals(animation)||scaleHideBottomLeft.equals(animation)||scaleHideBottomRight.equals(animation)){
                rl_item.setVisibility(View.GONE);
            }
            canClick = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Keeps the newest intent so openPages reads its "pageFlag".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Closes the loading dialog if it is still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    /**
     * Reuses the current dialog or gets one from LoadingDialog.getInstance; showing is skipped if
     * that returns null.
     */
    private void showLoadingDialog() {
        if (loadingDialog==null){
            loadingDialog=LoadingDialog.getInstance(mContex);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Drops the reference after dismissing, so the next show asks for a new one.
     */
    private void dismissDialog() {
        if (loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }
}
