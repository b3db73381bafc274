/*
 * Shows one colour item's detail panel: its pictures, a pure-colour swatch or a texture image,
 * colour-code icons, RGB and CMYK text, a card strip and a cloud-image list. initData resets the
 * panel and starts a chain of requests. Each HttpClient callback stores the raw body and key in
 * fields and posts a message to mHandler, whose cases parse it and start the next step: detail,
 * then card, then cloud list. Items with no texture or pure id skip the detail request and build
 * their colour code locally in refreshView. One shared click listener opens and closes the masking
 * overlay, copies info, saves a capture, adds the item to the local card list, or hands navigation
 * to ProductDetailListener.
 */
package com.example.aituzhuang.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.activity.MainActivity;
import com.example.aituzhuang.adapter.FrameImagesAdapter;
import com.example.aituzhuang.adapter.MainListAdapter;
import com.example.aituzhuang.adapter.ProductDetailAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.BaseBean;
import com.example.aituzhuang.entity.CardBean;
import com.example.aituzhuang.entity.ImageCloudListBean;
import com.example.aituzhuang.entity.MainDetailBean;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.MyGridLayoutManager;
import com.example.aituzhuang.utils.SQLiteUtils;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * The fragment is the HTTP callback, the share and email dialog listener and the cloud-list item
 * listener at once, so every request and dialog in this class reports back to methods of this same
 * instance.
 */
public class ProductDetailFragment extends Fragment implements  HttpClient.MyCallback,
        DialogUtils.ConfirmWithDataListener, FrameImagesAdapter.FrameImagesListener
{
    /**
     * Built in onCreate, which runs before onCreateView attaches it to the views.
     */
    private MyClickListener myClickListener;
    private Context mContext;

    private LinearLayout ll_left_image;
    private RecyclerView rv_yt_list;
    private ImageView iv_left_top, iv_left_bottom;
    private ImageView iv_right_texture, iv_right_pure;
    private RelativeLayout ll_right_texture, ll_right_pure;
    private ImageView iv_right_texture1;
    private TextView tv_right_texture_name1, tv_right_texture_code1;
    private RelativeLayout ll_right_texture1;
    private ImageView iv_right_pure1;
    private TextView tv_right_pure_name1, tv_right_pure_code1;
    private RelativeLayout ll_right_pure1;
    private LinearLayout iv_more;
    private TextView iv_match;
    private TextView tv_images;

    private LinearLayout ll_info_layout;
    private ImageView iv_info_image1, iv_info_image2, iv_info_image3;
    private TextView tv_info_code, tv_info_name;
    private ImageView iv_masking, iv_masking_close, iv_share, iv_download, iv_add, iv_masking_left;
    private TextView tv_masking_name;
    private LinearLayout ll_card_layout;
    private RecyclerView rv_card_list;
    private LinearLayout rl_cmyk_layout;
    private TextView tv_rgb, tv_cmyk;
    private TextView tv_card_name, tv_desc;

    /**
     * True while the left pictures are meant to show and the cloud list is hidden; false while the
     * cloud list shows. Picture clicks act only when it is true, and itemClick acts only when it
     * is false.
     */
    private boolean isYT = true;

    private MainListAdapter mainListAdapter;
    /**
     * "zg" selects the texture endpoints and the texture capture layout. Any other value, null
     * included, selects the pure endpoints. It is also added to the share URL when it is not
     * empty.
     */
    private String zgOrPt;
    /**
     * Key of the last request that reported back, written by success and failed. The detail case
     * reads it to choose between the texture and pure layouts.
     */
    private String apiRequestKey;
    /**
     * Body of the last response, or "" when the HTTP status was not successful. handleMessage
     * reads whatever this holds at the moment the message is handled.
     */
    private String response;
    /**
     * Replaced by each detail response and cleared by initData. Whether it has entries decides
     * which panel case 4 leaves visible, and whether a picture click navigates.
     */
    private List<MainDetailBean.PictureBean> pictureBeanList;
    private FrameImagesAdapter ytAdapter;
    /**
     * Backing list given to ytAdapter. Case 4 clears it and refills it in place on each successful
     * cloud-list response.
     */
    private List<ImageCloudListBean.ListBean> list = new ArrayList<>();
    /**
     * Comes from the detail response, or is built by refreshView with only a colour code. It stays
     * null after initData until one of those runs, which disables the match button and makes
     * itemClick send empty L, C and H.
     */
    private MainDetailBean mainDetailBean;
    private SQLiteUtils sqLiteUtils; // 操作数据库的工具类

    private MainActivity activity;
    /**
     * Set to null on dismiss, so the next showDialog takes a fresh instance from
     * LoadingDialog.getInstance.
     */
    private LoadingDialog tdLoadingDialog;
    private MainListBean mainListBean;
    /**
     * Big image of the last detail response. It is "" after initData and for items that make no
     * detail request, and the email branch of confirm then reports failure.
     */
    private String imageUrl;

    /**
     * Set only through the one-argument constructor. With the no-argument constructor it stays
     * null, yet the picture, match and cloud-item clicks call it.
     */
    private ProductDetailListener productDetailListener; // 详情页面事件监听

    public ProductDetailFragment()
    {
    }

    public ProductDetailFragment(ProductDetailListener productDetailListener)
    {
        this.productDetailListener = productDetailListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Taken once and used for every later request, dialog and toast. confirm casts it to
        // Activity for sharing.
        mContext = getContext();
        myClickListener = new MyClickListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With no container no views are created, so initData, refreshView and the handler, which
        // all touch these views, may only run after a view exists.
        if (container == null)
        {
            return null;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);

        ll_left_image = rootView.findViewById(R.id.frame_product_detail_left_layout);
        rv_yt_list = rootView.findViewById(R.id.frame_product_detail_yt_list);
        iv_left_top = rootView.findViewById(R.id.frame_product_detail_left_top_img);
        iv_left_bottom = rootView.findViewById(R.id.frame_product_detail_left_bottom_img);
        iv_right_texture = rootView.findViewById(R.id.frame_product_detail_right_img_texture);
        iv_right_pure = rootView.findViewById(R.id.frame_product_detail_right_img_pure);
        ll_right_texture = rootView.findViewById(R.id.frame_product_detail_right_layout_texture);
        ll_right_texture1 = rootView.findViewById(R.id.frame_product_detail_right_layout_texture1);
        iv_right_texture1 = rootView.findViewById(R.id.frame_product_detail_right_img_texture1);
        tv_right_texture_name1 = rootView.findViewById(R.id.frame_product_detail_right_name);
        tv_right_texture_code1 = rootView.findViewById(R.id.frame_product_detail_right_code);
        ll_right_pure = rootView.findViewById(R.id.frame_product_detail_right_layout_pure);
        ll_right_pure1 = rootView.findViewById(R.id.frame_product_detail_right_layout_pure1);
        iv_right_pure1 = rootView.findViewById(R.id.frame_product_detail_right_img_pure1);
        tv_right_pure_name1 = rootView.findViewById(R.id.frame_product_detail_right_name2);
        tv_right_pure_code1 = rootView.findViewById(R.id.frame_product_detail_right_code2);

        iv_more = rootView.findViewById(R.id.frame_product_detail_more);
        iv_masking_close = rootView.findViewById(R.id.frame_product_detail_masking_close);
        iv_match = rootView.findViewById(R.id.frame_product_detail_match);
        tv_images = rootView.findViewById(R.id.frame_product_detail_images);

        ll_info_layout = rootView.findViewById(R.id.frame_product_detail_info_layout);
        iv_info_image1 = rootView.findViewById(R.id.frame_product_detail_info_image1);
        iv_info_image2 = rootView.findViewById(R.id.frame_product_detail_info_image2);
        iv_info_image3 = rootView.findViewById(R.id.frame_product_detail_info_image3);
        tv_info_code = rootView.findViewById(R.id.frame_product_detail_info_code);
        tv_info_name = rootView.findViewById(R.id.frame_product_detail_info_name);

        iv_masking = rootView.findViewById(R.id.frame_product_detail_masking_layout);
        iv_share = rootView.findViewById(R.id.frame_product_detail_masking_share);
        iv_download = rootView.findViewById(R.id.frame_product_detail_masking_download);
        iv_add = rootView.findViewById(R.id.frame_product_detail_masking_add);
        iv_masking_left = rootView.findViewById(R.id.frame_product_detail_masking_card_img);
        tv_masking_name = rootView.findViewById(R.id.frame_product_detail_masking_name);
        ll_card_layout = rootView.findViewById(R.id.frame_product_detail_masking_card_layout);
        rv_card_list = rootView.findViewById(R.id.frame_product_detail_masking_card_list);

        rl_cmyk_layout = rootView.findViewById(R.id.frame_product_detail_right_cmyk_layout);
        tv_rgb = rootView.findViewById(R.id.frame_product_detail_right_rgb);
        tv_cmyk = rootView.findViewById(R.id.frame_product_detail_right_cmyk);
        tv_card_name = rootView.findViewById(R.id.frame_product_detail_right_card_name);
        tv_desc = rootView.findViewById(R.id.frame_product_detail_right_desc);

        // 给控件设置点击事件
        iv_left_top.setOnClickListener(myClickListener);
        iv_left_bottom.setOnClickListener(myClickListener);
        ll_info_layout.setOnClickListener(myClickListener);
        iv_more.setOnClickListener(myClickListener);
        iv_masking_close.setOnClickListener(myClickListener);
        iv_match.setOnClickListener(myClickListener);
        tv_images.setOnClickListener(myClickListener);
        iv_share.setOnClickListener(myClickListener);
        iv_download.setOnClickListener(myClickListener);
        iv_add.setOnClickListener(myClickListener);
        // Both the info panel and the CMYK block lead to the same clipboard case.
        rl_cmyk_layout.setOnClickListener(myClickListener);

        return rootView;
    }

    /**
     * 初始化数据
     */
    public void initData(MainActivity activity, MainListAdapter mainListAdapter,
                         String zgOrPt, MainListBean mainListBean)
    {

        // This requires the views from onCreateView. Every panel is reset to placeholders, and the
        // previous item's pictures and cloud list are cleared so they do not affect the toggle
        // state. Its detail and big image are dropped too, so sharing or matching never uses them.
        StatServiceUtils.onEvent(mContext, StatServiceUtils.DJLG);

        // activity and mainListAdapter are used only by the add-to-card click, so that click needs
        // initData to have run at least once.
        this.activity = activity;
        this.mainListAdapter = mainListAdapter;
        this.zgOrPt = zgOrPt;
        this.mainListBean = mainListBean;
        // Still null before the first detail response has been parsed.
        if (pictureBeanList != null)
        {
            pictureBeanList.clear();
        }
        list.clear();
        mainDetailBean = null;
        imageUrl = "";
        Utils.setRoundImage(getContext(), "", iv_left_top, R.mipmap.placeloader, 5);
        Utils.setRoundImage(getContext(), "", iv_left_bottom, R.mipmap.placeloader, 5);
        Utils.setRoundAndCenterCropImage(getContext(), "", iv_right_texture, R.mipmap.placeloader, 5);
        Utils.setRoundAndCenterCropImage(getContext(), "", iv_right_texture1, R.mipmap.placeloader, 5);
        // Both swatch backgrounds must be GradientDrawable shapes or these casts throw
        // ClassCastException. They are set to white so the previous item's colour does not show
        // while loading.
        GradientDrawable myGrad = (GradientDrawable) iv_right_pure.getBackground();
        myGrad.setColor(Color.WHITE);
        GradientDrawable myGrad1 = (GradientDrawable) iv_right_pure1.getBackground();
        myGrad1.setColor(Color.WHITE);

        // performClick runs the close branch of MyClickListener at once: it restores the buttons,
        // hides the overlay and starts the slide-back animation, which the next line cancels.
        iv_masking_close.performClick();

        // clearAnimation drops any fill-after offset left by a slide. The info panel is then at
        // its laid-out place before refreshView or the detail case positions it with setX and
        // setY.
        ll_info_layout.clearAnimation();

        // With no network nothing is requested and no loading dialog appears, so the panel keeps
        // the reset images set above.
        if (!Utils.isNetworkAvailable(mContext))
        {
            DialogUtils.showCustomToast(mContext);
            return;
        }

        // From here the dialog stays up until a step calls dismissDialog: getYTList with no colour
        // code, case 1 on failure, or case 4 after the cloud list.
        showDialog();

        // An id above zero on either side asks for the network detail. Only zgOrPt chooses the
        // endpoint, and the id sent is the one that matches that endpoint.
        if (mainListBean.getTextureId() > 0 || mainListBean.getPureId() > 0)
        {
            if ("zg".equals(zgOrPt))
            {
                ApiRequest.getTextureDetail(mContext, "" + mainListBean.getTextureId(), this);
            } else
            {
                ApiRequest.getPureDetail(mContext, "" + mainListBean.getPureId(), this);
            }
        } else
        {
            // The Runnable runs about 100 ms later on this thread's looper. The dialog is
            // dismissed before refreshView, so on this path a cloud-list request from getYTList
            // runs with no dialog, and case 4's dismissDialog does nothing.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    dismissDialog();
                    refreshView();
                }
            }, 100);
        }

    }

    /**
     * Fills the panel from the list item alone, for items with no detail id. It derives the colour
     * code from the item's rgb, places the info and CMYK blocks, stores the code in a minimal
     * detail bean, then asks for the cloud list.
     */
    private void refreshView()
    {
        Utils.setRoundImage(getContext(), "", iv_left_top, R.mipmap.placeloader, 5);
        Utils.setRoundImage(getContext(), "", iv_left_bottom, R.mipmap.placeloader, 5);
        // No card request is made on this path. The masking image is therefore cleared and an
        // adapter with an empty card list is installed on a one-span horizontal grid.
        Utils.setRoundAndCenterCropImage(mContext, "", iv_masking_left, 2);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(mContext, 1);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_card_list.setLayoutManager(gridLayoutManager);
        CardBean bean = new CardBean();
        bean.setList(new ArrayList<>());
        rv_card_list.setAdapter(new ProductDetailAdapter(mContext, bean));
        // With no list item the reset images stay and getYTList is never reached, so no cloud list
        // is requested.
        if (mainListBean == null)
        {
            return;
        }
        // The rgb must be "r,g,b" with three integer fields. For example, "200,120,80" paints both
        // swatches Color.rgb(200, 120, 80). With no rgb, the big image, if any, is shown as a
        // texture. With neither, both layouts keep their earlier visibility.
        if (mainListBean.getRgb() != null && !TextUtils.isEmpty(mainListBean.getRgb()))
        {
            ll_right_texture.setVisibility(View.GONE);
            ll_right_pure.setVisibility(View.VISIBLE);
            String[] rgbStr = mainListBean.getRgb().split(",");
            List<String> rgb = Arrays.asList(rgbStr);

            GradientDrawable myGrad = (GradientDrawable) iv_right_pure.getBackground();
            myGrad.setColor(Color.rgb(Integer.parseInt(rgb.get(0)),
                    Integer.parseInt(rgb.get(1)),
                    Integer.parseInt(rgb.get(2))));

            GradientDrawable myGrad1 = (GradientDrawable) iv_right_pure1.getBackground();
            myGrad1.setColor(Color.rgb(Integer.parseInt(rgb.get(0)),
                    Integer.parseInt(rgb.get(1)),
                    Integer.parseInt(rgb.get(2))));
        } else if (mainListBean.getBigImage() != null && !TextUtils.isEmpty(mainListBean.getBigImage()))
        {
            ll_right_texture.setVisibility(View.VISIBLE);
            ll_right_pure.setVisibility(View.GONE);
            Utils.setRoundAndCenterCropImage(getContext(), mainListBean.getBigImage(), iv_right_texture, R.mipmap.placeloader, 5);
        }

        tv_info_name.setText(mainListBean.getProductName());
        showProductName();
        tv_right_pure_name1.setText(mainListBean.getProductName());

        String code = "";

        // getWidth is 0 before layout, which puts the info panel 10 dp and the CMYK block 20 dp
        // from the left edge. Otherwise both sit that far past the width of the left picture.
        int width = iv_left_top.getWidth();
        float x = width + Utils.Dp2Px(mContext, 10);

        float x1 = width + Utils.Dp2Px(mContext, 20);

        ll_info_layout.setX(x);
        // Aligned with the pure swatch, since this path shows the pure layout whenever rgb is set.
        ll_info_layout.setY(iv_right_pure.getY());

        if (mainListBean.getRgb() != null && !TextUtils.isEmpty(mainListBean.getRgb()))
        {
            String[] rgbStr = mainListBean.getRgb().split(",");
            List<String> rgbList = Arrays.asList(rgbStr);
            // The int casts truncate each LCH component. code keeps the comma form "L,C,H,T,LRV"
            // for getYTList, and the display form uses dots. If LCH came out as (52.7, 31.2,
            // 48.9), code would start "52,31,48," and the display would start "52.31.48.".
            double[] rgb = new double[]{
                    Double.parseDouble(rgbList.get(0)),
                    Double.parseDouble(rgbList.get(1)),
                    Double.parseDouble(rgbList.get(2))};
            double[] lch = ColorConverterUtils.RGB2LCH(rgb);
            // T comes from the truncated hue and LRV from the three RGB values. Both are turned
            // into strings with + "".
            String t = Utils.getTFromH((int) lch[2]) + "";
            String lrv = Utils.getLRVFromR((int) rgb[0], (int) rgb[1], (int)rgb[2]) + "";
            code = (int) lch[0] + "," + (int) lch[1] + "," + (int) lch[2] + "," + t + "," + lrv;
            String displayCode = (int) lch[0] + "." + (int) lch[1] + "." + (int) lch[2] + "." + t + "." + lrv;
            tv_right_pure_code1.setText(displayCode);
            Utils.setUImage(mContext, t, iv_info_image1);
            Utils.setLCHImage(mContext,
                    (int) lch[0], (int) lch[1], (int) lch[2],
                    iv_info_image2);
            Utils.setColorBoard(mContext,
                    (int) lch[2],
                    iv_info_image3);
            tv_info_code.setText(displayCode);
        }

        // The RGB and CMYK texts follow the list item's rgb here. When rgb is empty, the labels
        // are shown with no values.
        initCMYKView(mainListBean.getRgb(), x1);

        rl_cmyk_layout.setX(x1);

        // This path has no card subtitle or introduction, so both texts are blanked instead of
        // keeping the previous item's.
        tv_card_name.setText("");
        tv_desc.setText("");

        // Case 2 rewrites this with the card's type name and page. No card is requested on this
        // path, so the suffix stays P0.
        tv_masking_name.setText(mainListBean.getProductName() + "P0");

        // The new ModelBean carries only the colour code, so getYTList can read L, C and H from
        // it. When rgb is empty the code stays "", and getYTList dismisses the dialog instead of
        // requesting. The match button also passes on this partial bean.
        if (mainDetailBean == null) mainDetailBean = new MainDetailBean();
        MainDetailBean.ModelBean modelBean = new MainDetailBean.ModelBean();
        modelBean.setColorCode(code);
        mainDetailBean.setModel(modelBean);

        getYTList();

    }

    /**
     * Sets the RGB and CMYK lines and tints both with the colour. A non-empty rgb must hold three
     * integer fields. For example, "200,120,80" gives "R G B：200 120 80", and the CMYK line is
     * Utils.RGB2CMYK's comma output with the commas turned into spaces.
     */
    private void initCMYKView(String rgb, float x1)
    {
        rl_cmyk_layout.setX(x1);
        if (!TextUtils.isEmpty(rgb))
        {
            String[] rgbStr = rgb.split(",");
            List<String> rgbList = Arrays.asList(rgbStr);
            int r = Integer.parseInt(rgbList.get(0));
            int g = Integer.parseInt(rgbList.get(1));
            int b = Integer.parseInt(rgbList.get(2));
            tv_rgb.setText("R G B：" + rgb.replaceAll(",", " "));
            String cmyk = Utils.RGB2CMYK(r, g, b);
            tv_cmyk.setText("CMYK：" + cmyk.replaceAll(",", " "));
            Utils.setTextViewColor(r, g, b, tv_rgb);
            Utils.setTextViewColor(r, g, b, tv_cmyk);
        } else {
            tv_rgb.setText("R G B：");
            tv_cmyk.setText("CMYK：");
        }
    }

    /**
     * Called by case 0 whatever the detail outcome. It takes the same zgOrPt branch as initData,
     * so the card id matches the detail that was asked for. mainListBean must be set.
     */
    private void getCard()
    {
        if ("zg".equals(zgOrPt))
        {
            ApiRequest.getTextureCard(mContext, "" + mainListBean.getTextureId(), this);
        } else
        {
            ApiRequest.getPureCard(mContext, "" + mainListBean.getPureId(), this);
        }
    }

    /**
     * A new adapter is set on every call, so the previous cloud list is dropped until case 4 fills
     * it. A color code with commas must hold at least three comma-separated fields; one without
     * a comma asks for no cloud list, so the chain ends here.
     */
    private void getYTList()
    {
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(getContext(), 2);
        rv_yt_list.setLayoutManager(gridLayoutManager);
        ytAdapter = new FrameImagesAdapter(mContext, false, this);
        rv_yt_list.setAdapter(ytAdapter);
        // 没有色号时不请求云图列表
        if (mainDetailBean != null && mainDetailBean.getModel() != null &&
                !TextUtils.isEmpty(mainDetailBean.getModel().getColorCode()) && mainDetailBean.getModel().getColorCode().contains(","))
        {
            // A code of "52,31,48,…" gives l "52", c "31" and h "48". The "1", "4" and ""
            // arguments are passed as they stand. The reply comes back under
            // keyImageCloudMatchList as case 4.
            String color = mainDetailBean.getModel().getColorCode();
            String[] colorStr = color.split(",");
            List<String> colorList = Arrays.asList(colorStr);
            String l = colorList.get(0);
            String c = colorList.get(1);
            String h = colorList.get(2);
            ApiRequest.getImageCloudMatchList(mContext, "1", "4", l, c, h, "", this);
        } else
        {
            // Nothing follows on this branch. The chain ends here, and the panel toggle in case 4
            // does not run.
            dismissDialog();
        }
    }

    /**
     * 右侧界面平移(向左)
     */
    private void fromRightToLeft()
    {
        // TranslateAnimation x values are offsets from the view's laid-out position. This one goes
        // from ll_left_image's x to minus the left picture's width, holds y at iv_left_top's y,
        // and runs for 1000 ms with deceleration. fillAfter keeps the end offset, while the view's
        // touch area stays where it was laid out.
        TranslateAnimation toLeftAnim = new TranslateAnimation(ll_left_image.getX(), -iv_left_top.getWidth(),
                iv_left_top.getY(), iv_left_top.getY());
        toLeftAnim.setDuration(1000);
        toLeftAnim.setFillAfter(true);
        toLeftAnim.setInterpolator(new DecelerateInterpolator());
        ll_info_layout.startAnimation(toLeftAnim);
    }

    /**
     * 右侧界面平移(向右)
     */
    private void fromLeftToRight()
    {
        // Runs the same path in reverse when the overlay closes.
        TranslateAnimation toRightAnim = new TranslateAnimation(-iv_left_top.getWidth(), ll_left_image.getX(),
                iv_left_top.getY(), iv_left_top.getY());
        toRightAnim.setDuration(1000);
        toRightAnim.setFillAfter(true);
        toRightAnim.setInterpolator(new DecelerateInterpolator());
        ll_info_layout.startAnimation(toRightAnim);
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. The view
     * updates for every response therefore run in handleMessage, not in success.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Gson gson = new Gson();
            switch (msg.what)
            {
                case 0:// 请求贴图（纯色）详情
                    // An empty body (non-2xx status) skips the parsing, but getCard still runs, so
                    // the chain moves on to the card request.
                    if (!TextUtils.isEmpty(response))
                    {
                        mainDetailBean = gson.fromJson(response, MainDetailBean.class);
                        MainDetailBean.ModelBean modelBean = mainDetailBean.getModel();
                        pictureBeanList = mainDetailBean.getPicture();
                        mainDetailBean.getSimilar();
                        mainDetailBean.getRoomType();
                        // typeId 0 fills the top picture and any other typeId fills the bottom
                        // one. When several pictures share a slot, the last wins. With no
                        // pictures, both slots show the reset image.
                        if (pictureBeanList != null && pictureBeanList.size() > 0)
                        {
                            for (int i = 0; i < pictureBeanList.size(); i++)
                            {
                                MainDetailBean.PictureBean pictureBean = pictureBeanList.get(i);
                                if (pictureBean.getTypeId() == 0)
                                {
                                    Utils.setRoundImage(getContext(), pictureBean.getImageUrl(), iv_left_top, R.mipmap.placeloader, 5);
                                } else
                                {
                                    Utils.setRoundImage(getContext(), pictureBean.getImageUrl(), iv_left_bottom, R.mipmap.placeloader, 5);
                                }
                            }
                        } else
                        {
                            Utils.setRoundImage(getContext(), "", iv_left_top, R.mipmap.placeloader, 5);
                            Utils.setRoundImage(getContext(), "", iv_left_bottom, R.mipmap.placeloader, 5);
                        }

                        // This is the URL confirm emails and uses as the share thumbnail.
                        imageUrl = modelBean.getBigImage();

                        int width = iv_left_top.getWidth();
                        float x = width + Utils.Dp2Px(mContext, 10);

                        float x1 = width + Utils.Dp2Px(mContext, 20);

                        // "keyTextureDetail" draws the texture panels and their capture copy:
                        // iv_right_texture1, its name, and the raw comma code. Every other detail
                        // key goes through the pure branch.
                        if (apiRequestKey.equals("keyTextureDetail"))
                        {
                            ll_right_texture.setVisibility(View.VISIBLE);
                            ll_right_pure.setVisibility(View.GONE);
                            Utils.setRoundAndCenterCropImage(getContext(), modelBean.getBigImage(), iv_right_texture, R.mipmap.placeloader, 5);
                            Utils.setRoundAndCenterCropImage(getContext(), modelBean.getBigImage(), iv_right_texture1, R.mipmap.placeloader, 5);

                            tv_info_name.setText(modelBean.getName());
                            showProductName();

                            tv_right_texture_name1.setText(modelBean.getName());
                            tv_right_texture_code1.setText(modelBean.getColorCode());

                            ll_info_layout.setX(x);

                            // The info panel is aligned with the texture image here, and with the
                            // pure swatch in the other branch.
                            ll_info_layout.setY(iv_right_texture.getY());
                        } else
                        {

                            // A pure detail with rgb shows the swatch. Without rgb its big image
                            // is shown as a texture, while the pure capture layout still gets the
                            // name and code below.
                            if (modelBean.getRgb() != null && !TextUtils.isEmpty(modelBean.getRgb()))
                            {
                                ll_right_texture.setVisibility(View.GONE);
                                ll_right_pure.setVisibility(View.VISIBLE);
                                String[] rgbStr = modelBean.getRgb().split(",");
                                List<String> rgb = Arrays.asList(rgbStr);

                                GradientDrawable myGrad = (GradientDrawable) iv_right_pure.getBackground();
                                myGrad.setColor(Color.rgb(Integer.parseInt(rgb.get(0)),
                                        Integer.parseInt(rgb.get(1)),
                                        Integer.parseInt(rgb.get(2))));

                                GradientDrawable myGrad1 = (GradientDrawable) iv_right_pure1.getBackground();
                                myGrad1.setColor(Color.rgb(Integer.parseInt(rgb.get(0)),
                                        Integer.parseInt(rgb.get(1)),
                                        Integer.parseInt(rgb.get(2))));
                            } else
                            {
                                ll_right_texture.setVisibility(View.VISIBLE);
                                ll_right_pure.setVisibility(View.GONE);
                                Utils.setRoundAndCenterCropImage(getContext(), modelBean.getBigImage(), iv_right_texture, R.mipmap.placeloader, 5);
                            }

                            tv_info_name.setText(modelBean.getProductName());
                            showProductName();
                            tv_right_pure_name1.setText(modelBean.getProductName());
                            // The colour code must be non-null here. Commas become dots for
                            // display, so "52,31,48,…" reads "52.31.48.…".
                            tv_right_pure_code1.setText(modelBean.getColorCode().replace(",", "."));

                            ll_info_layout.setX(x);

                            ll_info_layout.setY(iv_right_pure.getY());
                        }

                        // A code that contains a comma must hold at least four fields, since index
                        // 3 is read for the U image. Fields 0 to 2 must parse as int for the LCH
                        // icons and the colour board.
                        if (!TextUtils.isEmpty(modelBean.getColorCode()) && modelBean.getColorCode().contains(","))
                        {

                            String[] lchStr = modelBean.getColorCode().split(",");
                            List<String> lchList = Arrays.asList(lchStr);
                            Utils.setUImage(mContext, lchList.get(3), iv_info_image1);

                            Utils.setLCHImage(mContext,
                                    Integer.parseInt(lchList.get(0)), Integer.parseInt(lchList.get(1)), Integer.parseInt(lchList.get(2)),
                                    iv_info_image2);

                            Utils.setColorBoard(mContext, Integer.parseInt(lchList.get(2)), iv_info_image3);

                            tv_info_code.setText(modelBean.getColorCode().replace(",", "."));

                            // Converts LCH back to RGB with each component truncated, so (200.9,
                            // 120.4, 80.0) becomes "200,120,80" for initCMYKView. The CMYK block
                            // thus follows the colour code, not modelBean.getRgb().
                            double[] rgb = ColorConverterUtils.LCH2RGB(new double[]{
                                    Double.parseDouble(lchList.get(0)),
                                    Double.parseDouble(lchList.get(1)),
                                    Double.parseDouble(lchList.get(2))});

                            initCMYKView((int) rgb[0] + "," + (int) rgb[1] + "," + (int) rgb[2], x1);
                        }

                        // Placed again for the responses that skipped the branch above, where
                        // initCMYKView would have set it.
                        rl_cmyk_layout.setX(x1);

                        tv_card_name.setText(modelBean.getSubtitle());
                        tv_desc.setText(modelBean.getIntroduction());

                        // The card name and introduction take the item's own rgb tint when it has
                        // one. Otherwise they keep their previous colour.
                        if (!TextUtils.isEmpty(modelBean.getRgb()))
                        {
                            String[] rgbStr = modelBean.getRgb().split(",");
                            List<String> rgbList = Arrays.asList(rgbStr);
                            int r = Integer.parseInt(rgbList.get(0));
                            int g = Integer.parseInt(rgbList.get(1));
                            int b = Integer.parseInt(rgbList.get(2));
                            Utils.setTextViewColor(r, g, b, tv_card_name);
                            Utils.setTextViewColor(r, g, b, tv_desc);
                        }
                    }

                    // Called outside the empty-body check, so even a failed detail status still
                    // leads to the card request.
                    getCard();

                    break;
                case 1: // 请求失败
                    dismissDialog();
                    break;
                case 2: // 请求卡片列表
                    if (!TextUtils.isEmpty(response))
                    {
                        CardBean cardBean = gson.fromJson(response, CardBean.class);
                        CardBean.ModelBean modelBean = cardBean.getModel();
                        cardBean.getList();
                        // The page is Y divided by two, rounded up. Y 5 gives 5/2 = 2, and the odd
                        // remainder adds 1, so the label is "P3". Y 4 gives "P2".
                        int p = modelBean.getY() / 2;
                        if (modelBean.getY() % 2 == 1)
                        {
                            p = p + 1;
                        }
                        tv_masking_name.setText(modelBean.getTypeName() + "P" + p);
                        Utils.setRoundAndCenterCropImage(mContext, modelBean.getImageUrl(), iv_masking_left, 2);
                        // maxX is passed as the span count of the horizontal card grid.
                        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(mContext, modelBean.getMaxX());
                        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                        rv_card_list.setLayoutManager(gridLayoutManager);

                        rv_card_list.setAdapter(new ProductDetailAdapter(mContext, cardBean));
                    }

                    // Runs even after an empty card body, so the cloud list is still requested.
                    getYTList();

                    break;
                case 3: // 发送邮件结果
                    if (!TextUtils.isEmpty(response))
                    {
                        // errcode "0" shows the success dialog. Any other code, or an empty body,
                        // shows the failure dialog.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if ("0".equals(baseBean.getErrcode()))
                        {
                            DialogUtils.showDialog(mContext, "发送成功", "确定");
                        } else
                        {
                            DialogUtils.showDialog(mContext, "发送失败", "确定");
                        }
                    } else
                    {
                        DialogUtils.showDialog(mContext, "发送失败", "确定");
                    }
                    break;
                case 4: // 云图列表
                    if (!TextUtils.isEmpty(response))
                    {
                        ImageCloudListBean imageCloudListBean = gson.fromJson(response, ImageCloudListBean.class);
                        // 0：成功
                        if ("0".equals(imageCloudListBean.getErrcode()))
                        {
                            // A non-"0" errcode leaves the list empty, since getYTList installed a
                            // fresh adapter before this request.
                            list.clear();
                            list.addAll(imageCloudListBean.getList());
                            ytAdapter.setData(list);
                        }
                    }
                    // With pictures, isYT becomes false, and the click below shows the left
                    // pictures, labels the button "云图" and sets isYT to true. With no pictures,
                    // isYT becomes true, and the click shows the cloud list, labels it "灵感" and
                    // sets isYT to false.
                    isYT = pictureBeanList != null && pictureBeanList.size() > 0 ? false : true;
                    tv_images.performClick();
                    // Ends the loading dialog for the detail path that reaches the cloud list.
                    dismissDialog();
                    break;
            }
        }
    };

    /**
     * Hides the name row when its text is empty, so no blank line shows. It reads the current
     * text, so it must run after each setText on tv_info_name.
     */
    private void showProductName()
    {
        if (TextUtils.isEmpty(this.tv_info_name.getText().toString()))
        {
            this.tv_info_name.setVisibility(View.GONE);
        } else
        {
            this.tv_info_name.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void success(String apiRequestKey, Response response) throws IOException
    {
        // Only stores the key and body and posts a message code; parsing happens in mHandler.
        // string() reads the whole body, which can be read only once. requireNonNull throws if the
        // body is null. A non-successful status stores "", and each case treats that as no data.
        this.apiRequestKey = apiRequestKey;
        if (response.isSuccessful())
        {
            this.response = Objects.requireNonNull(response.body()).string();
        } else
        {
            this.response = "";
        }
        // Detail keys post 0, card keys 2, the email key 3, and the cloud-list key 4. Any other
        // key posts nothing.
        switch (this.apiRequestKey)
        {
            case "keyTextureDetail":
            case "keyPureDetail":
                mHandler.sendEmptyMessage(0);
                break;
            case "keyTextureCard":
            case "keyPureCard":
                mHandler.sendEmptyMessage(2);
                break;
            case "keySendEmail":
                mHandler.sendEmptyMessage(3);
                break;
            case "keyImageCloudMatchList":
                mHandler.sendEmptyMessage(4);
                break;
        }
    }

    @Override
    public void failed(String apiRequestKey, IOException e)
    {
        // Any IO failure, whatever the key, only dismisses the loading dialog. No next request
        // follows, so a failed detail leaves the card strip and cloud list unrequested.
        this.apiRequestKey = apiRequestKey;
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void confirm(View v, Dialog dialog, String data)
    {
        // A non-empty data string requests an email with imageUrl, and an empty one shares a web
        // link to WeChat. imageUrl is set only after a detail response.
        if (!TextUtils.isEmpty(data))
        {
            // 发送邮箱分享的数据
            if (TextUtils.isEmpty(imageUrl))
            {
                DialogUtils.showDialog(mContext, "分享失败", "确定");
            } else
            {
                // The send result comes back under keySendEmail, and case 3 reports it in a
                // dialog.
                ApiRequest.sendEmail(mContext, data, imageUrl, this);
            }
        } else
        {
            // 微信分享
            UMImage image = new UMImage(mContext, imageUrl);
            // The thumbnail uses SCALE compression.
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

            // The title is the name shown in the info panel, with a fixed title when that name is
            // empty.
            String title = tv_info_name.getText().toString();
            if (TextUtils.isEmpty(title))
            {
                title = "爱涂妆";
            }

            // The URL is shareUrl plus "&pageFlag=shareProductDetail", then "&type=" with zgOrPt
            // when set, then mainListBeanStr: the item's Gson JSON in Base64. URL_SAFE swaps + and
            // / for - and _, and NO_WRAP keeps the result on one line.
            String url = BaseApplication.shareUrl + "&pageFlag=shareProductDetail";

            String mainListBeanString = "";
            if (mainListBean != null)
            {
                mainListBeanString = new Gson().toJson(mainListBean);
            }
            if (!TextUtils.isEmpty(zgOrPt))
            {
                url += "&type=" + zgOrPt;
            }
            if (!TextUtils.isEmpty(mainListBeanString))
            {
                url += "&mainListBeanStr=" + Base64.encodeToString(mainListBeanString.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            }

            UMWeb umWeb = new UMWeb(url);
            umWeb.setTitle(title);
            umWeb.setThumb(image);
            // The description is the share URL itself.
            umWeb.setDescription(url);
            // mContext must be an Activity here. The share result comes back through shareListener
            // as a toast.
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(umWeb)
                    .setCallback(shareListener)
                    .share();
        }
    }

    @Override
    public void itemClick(View view, int pos, ImageCloudListBean.ListBean dataBean)
    {
        // Acts only while the cloud list is showing. L, C and H come from the current colour code,
        // e.g. "52,31,48,…" gives "52", "31" and "48". They stay "" when there is no code with
        // commas.
        if (!isYT)
        {
            String l = "";
            String c = "";
            String h = "";
            if (mainDetailBean != null && mainDetailBean.getModel() != null &&
                    mainDetailBean.getModel().getColorCode() != null && mainDetailBean.getModel().getColorCode().contains(","))
            {
                String color = mainDetailBean.getModel().getColorCode();
                String[] colorStr = color.split(",");
                List<String> colorList = Arrays.asList(colorStr);
                l = colorList.get(0);
                c = colorList.get(1);
                h = colorList.get(2);
            }

            productDetailListener.toYTPage(l, c, h, mainListBean);
        }
    }

    /**
     * One listener for every clickable view, chosen by view id.
     */
    private class MyClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.frame_product_detail_left_top_img: // 跳转至此贴图的灵感详情页面
                case R.id.frame_product_detail_left_bottom_img: // 跳转至此贴图的灵感详情页面
                    // A picture click navigates only while the pictures panel shows and the detail
                    // returned at least one picture.
                    if (isYT && pictureBeanList != null && pictureBeanList.size() > 0)
                    {
                        productDetailListener.toInspirationDetail(zgOrPt, mainListBean);
                    }
                    break;
                // The label names the panel that the next click will show. isYT flips after each
                // click so the two stay in step.
                case R.id.frame_product_detail_images:
                    if (isYT)
                    {
                        tv_images.setText("灵感");
                        ll_left_image.setVisibility(View.GONE);
                        rv_yt_list.setVisibility(View.VISIBLE);
                    } else
                    {
                        tv_images.setText("云图");
                        ll_left_image.setVisibility(View.VISIBLE);
                        rv_yt_list.setVisibility(View.GONE);
                    }
                    isYT = !isYT;
                    break;
                case R.id.frame_product_detail_info_layout:
                case R.id.frame_product_detail_right_cmyk_layout: // 信息
                    // Builds one line from a fixed prefix and the code, name, card name,
                    // introduction, RGB and CMYK texts shown, joined by full-width commas. It puts
                    // this on the clipboard and echoes it in a toast. Empty texts leave adjacent
                    // commas.
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    String copyText = "美色密码：" + tv_info_code.getText().toString();
                    copyText += "，" + tv_info_name.getText().toString();
                    copyText += "，" + tv_card_name.getText().toString() + "，" + tv_desc.getText().toString();
                    copyText += "，" + tv_rgb.getText().toString() + "，" + tv_cmyk.getText().toString();
                    cm.setPrimaryClip(ClipData.newPlainText(null, copyText));
                    ToastUtils.showShort("已复制粘贴板\n" + copyText);
                    break;
                case R.id.frame_product_detail_more:
                    // Opens the overlay: it hides the more, match and images buttons, shows the
                    // overlay controls and card strip, and slides the info panel left.
                    iv_more.setVisibility(View.INVISIBLE);
                    iv_match.setVisibility(View.INVISIBLE);
                    tv_images.setVisibility(View.INVISIBLE);
                    iv_masking_close.setVisibility(View.VISIBLE);
                    iv_masking.setVisibility(View.VISIBLE);
                    iv_share.setVisibility(View.VISIBLE);
                    iv_download.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.VISIBLE);
                    tv_masking_name.setVisibility(View.VISIBLE);
                    ll_card_layout.setVisibility(View.VISIBLE);
                    fromRightToLeft();
                    break;
                case R.id.frame_product_detail_masking_close:
                    // The exact reverse of the open branch. initData also reaches it through
                    // performClick.
                    iv_more.setVisibility(View.VISIBLE);
                    iv_match.setVisibility(View.VISIBLE);
                    tv_images.setVisibility(View.VISIBLE);
                    iv_masking_close.setVisibility(View.GONE);
                    iv_masking.setVisibility(View.GONE);
                    iv_share.setVisibility(View.GONE);
                    iv_download.setVisibility(View.GONE);
                    iv_add.setVisibility(View.GONE);
                    tv_masking_name.setVisibility(View.GONE);
                    ll_card_layout.setVisibility(View.GONE);
                    fromLeftToRight();
                    break;
                case R.id.frame_product_detail_masking_share:
                    showShareDialog();
                    break;
                case R.id.frame_product_detail_masking_download:
                    StatServiceUtils.onEvent(mContext, StatServiceUtils.BCTP);

                    RelativeLayout ll_right;
                    // "zg" captures the texture copy layout and any other zgOrPt captures the pure
                    // one. Both hold an image, a name and a code.
                    if ("zg".equals(zgOrPt))
                    {
                        ll_right = ll_right_texture1;
                    } else
                    {
                        ll_right = ll_right_pure1;
                    }

                    Bitmap bitmap = null;
                    try
                    {
                        // Catching Throwable also covers errors such as OutOfMemoryError. A failed
                        // capture leaves bitmap null, which is reported as a failed save.
                        bitmap = Utils.captureView(ll_right);
                    } catch (Throwable throwable)
                    {
                        throwable.printStackTrace();
                    }
                    String fileName = "";
                    if (bitmap != null)
                    {
                        // The capture is passed through zoomImage with 100 and 100 before saving.
                        // An empty file name from saveImage counts as failure.
                        fileName = Utils.saveImage(mContext, Utils.zoomImage(bitmap, 100, 100));
                    }
                    if (TextUtils.isEmpty(fileName))
                    {
                        ToastUtils.showShort("保存图片失败");
                    } else
                    {
                        ToastUtils.showShort("保存图片成功");
                    }
                    break;
                case R.id.frame_product_detail_masking_add: // 添加到名片夹
                    // Adds the current item, then reloads every row with selectAllContacts("1").
                    // The same list goes to the adapter and the activity, so both show the stored
                    // cards.
                    sqLiteUtils = SQLiteUtils.getInstance();
                    Utils.addCardToLocal(mContext, sqLiteUtils, mainListBean);
                    List<MainListBean> list = sqLiteUtils.selectAllContacts("1");
                    mainListAdapter.setData(list);
                    activity.initUiCard(list);
                    break;
                case R.id.frame_product_detail_match:
                    // Without this item's detail there is no colour to match.
                    if (mainDetailBean != null)
                    {
                        // mainDetailBean may be the partial bean from refreshView, carrying only
                        // the colour code.
                        productDetailListener.toMatchFrame(zgOrPt, mainDetailBean);
                    }
                    break;
            }
        }
    }

    /**
     * Toasts for a result, an error or a cancel. Starting a share shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener()
    {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform)
        {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform)
        {
            ToastUtils.showShort("成功了");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t)
        {
            ToastUtils.showShort("失败了");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform)
        {
            ToastUtils.showShort("取消了");
        }
    };

    /**
     * 显示分享弹窗
     */
    private void showShareDialog()
    {
        // The dialog reports back through confirm, with non-empty data for email and empty data
        // for the share.
        DialogUtils.showShareDialog(mContext, this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible span is
        // counted once.
        StatServiceUtils.onPageStart(mContext, "ProductDetailPage");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        StatServiceUtils.onPageEnd(mContext, "ProductDetailPage");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismisses a dialog still showing from an unfinished chain, so it does not outlive the
        // fragment.
        dismissDialog();
    }

    private void showDialog()
    {
        // getInstance may return null, which the second check guards before show.
        if (null == tdLoadingDialog)
            tdLoadingDialog = LoadingDialog.getInstance(mContext);
        if (tdLoadingDialog != null)
            tdLoadingDialog.show();
    }

    private void dismissDialog()
    {
        if (tdLoadingDialog != null)
        {
            tdLoadingDialog.dismiss();
            // Setting the field to null lets showDialog take a new instance and makes repeated
            // dismissDialog calls do nothing.
            tdLoadingDialog = null;
        }
    }

    /**
     * 详情页面事件监听
     */
    public interface ProductDetailListener
    {
        /**
         * 跳转至匹配版型页面
         *
         * @param zgOrPt        贴图或纯色
         * @param mainDetailBean 主详情实体类
         */
        void toMatchFrame(String zgOrPt, MainDetailBean mainDetailBean);

        /**
         * 跳转至某一贴图的灵感详情页面
         *
         * @param zgOrPt      贴图或纯色
         * @param mainListBean 主列表实体类
         */
        void toInspirationDetail(String zgOrPt, MainListBean mainListBean);

        /**
         * 跳转至云图页面
         *
         * @param l           l值
         * @param c           c值
         * @param h           h值
         * @param mainListBean 主列表实体类
         */
        void toYTPage(String l, String c, String h, MainListBean mainListBean);
    }
}
