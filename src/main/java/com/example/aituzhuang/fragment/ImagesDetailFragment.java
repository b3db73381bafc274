/*
 * Shows one cloud-image entry. It displays a large image that can be dragged and pinch-zoomed, a
 * one-item list holding the image URL, and a left list of the entry's background colors followed
 * by its foreground colors. setData needs the adapters built by onCreateView, and Glide's callback
 * measures the bitmap, computes the fit scale and builds the shared matrix that the touch and
 * scale handlers then change within an mWidth by mHeight area. Clicks go to ImagesDetailListener.
 * The share dialog's confirm either shares a web link to WeChat or asks the server to email the
 * image, and the HTTP callbacks hand the result to mHandler through the response field.
 */
package com.example.aituzhuang.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.aituzhuang.R;
import com.example.aituzhuang.adapter.FrameImagesDetailAdapter;
import com.example.aituzhuang.adapter.FrameImagesDetailLeftAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.BaseBean;
import com.example.aituzhuang.entity.ColorFrontAndBackItemBean;
import com.example.aituzhuang.entity.ImageCloudListBean;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.GlideRoundTransformCenterCrop;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.KLog;
import com.example.aituzhuang.utils.MyGridLayoutManager;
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
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

/**
 * 云图详情Fragment
 */
public class ImagesDetailFragment extends Fragment implements FrameImagesDetailLeftAdapter.ImagesDetailLeftListener, ScaleGestureDetector.OnScaleGestureListener, DialogUtils.ConfirmWithDataListener, HttpClient.MyCallback {
    private RecyclerView rv_left_list;
    private RecyclerView rv_content_list;
    private ImageView iv_image;
    private ImageView iv_change;
    private TextView tv_resource;
    private TextView tv_share;
    private FrameImagesDetailLeftAdapter mImagesLeftAdapter;
    private FrameImagesDetailAdapter mImagesAdapter;
    private List<ColorFrontAndBackItemBean> leftList = new ArrayList<>();
    /**
     * Size in pixels of the area the image is fitted and clamped to: the screen minus 189dp across
     * and 92dp down, set in setData; all centering uses these, not the view's measured size.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Fit scale from initImageViewSize; onScaleEnd snaps back up to it, and the pinch limits are 8
     * and 0.5 times it.
     */
    private float mScale;
    private float mMaxScale;
    private float mMinScale;
    /**
     * Null until the first bitmap arrives; each load replaces it with a fresh matrix from
     * moveToCenter.
     */
    private Matrix matrix;
    private String resourceStr = "";
    private ImagesDetailListener imagesDetailListener;
    /**
     * Last entry passed to setData, serialized or emailed by confirm; null before the first call.
     */
    private ImageCloudListBean.ListBean mBean;

    public ImagesDetailFragment() {

    }

    public ImagesDetailFragment(ImagesDetailListener imagesDetailListener) {
        this.imagesDetailListener = imagesDetailListener;
    }

    public interface ImagesDetailListener {
        void imagesDetailClick(View v, MainListBean mainListBean);

        void toChangeColorFragment();
    }

    /**
     * Must run after onCreateView, because it uses both adapters, and while attached, because
     * requireNonNull throws on a null activity or context. For example, on a 1080x1920 screen at
     * density 3, mWidth = 1080 - 567 = 513 and mHeight = 1920 - 276 = 1644.
     */
    public void setData(ImageCloudListBean.ListBean bean) {
        mBean = bean;
        this.resourceStr = bean.getHost();
        //设置成分
        List<String> resList = new ArrayList<>();
        resList.add(bean.getImageUrl());
        mImagesAdapter.setData(resList);
        //设置大图
        int[] screenSize = Utils.getScreenSize(Objects.requireNonNull(getActivity()));
        mWidth = screenSize[0] - Utils.Dp2Px(Objects.requireNonNull(getContext()), 189);
        mHeight = screenSize[1] - Utils.Dp2Px(Objects.requireNonNull(getContext()), 92);
        float radius = Utils.Dp2Px(Objects.requireNonNull(getContext()), 5);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(Utils.Dp2Px(getContext(), radius)));
        // skipMemoryCache makes each call decode the image again instead of taking it from Glide's
        // memory cache.
        Glide.with(this)
                .asBitmap()
                .load(bean.getImageUrl())
                .skipMemoryCache(true)
                .apply(requestOptions)
                .transform(new GlideRoundTransformCenterCrop(getContext(), radius))
                .into(new SimpleTarget<Bitmap>() {
            // The size is read from the bitmap after the transforms, so the matrix maths uses the
            // bitmap as displayed; the fit scale must be set before moveToCenter, which scales by
            // mScale.
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                iv_image.setImageBitmap(resource);
                mDrawableWidth = resource.getWidth();
                mDrawableHeight = resource.getHeight();
                initImageViewSize();
                moveToCenter();
            }
        });
        //注意判空
        //设置左侧列表
        leftList.clear();
        // The static fields end up holding the same list objects as the bean, so the titles set
        // below are visible through BaseApplication as well.
        BaseApplication.backgroundList = null;
        BaseApplication.foregroundList = null;
        List<ColorFrontAndBackItemBean> backgroundList = bean.getBackground();
        List<ColorFrontAndBackItemBean> foregroundList = bean.getForeground();
        BaseApplication.backgroundList = backgroundList;
        BaseApplication.foregroundList = foregroundList;
        // Only the first item of each group gets a title, marking where the group starts. With 3
        // backgrounds and 2 foregrounds, leftList has 5 items with titles at index 0 and 3.
        if (backgroundList != null && backgroundList.size() > 0) {
            backgroundList.get(0).setTitle("背景色");
            leftList.addAll(backgroundList);
        }
        if (foregroundList != null && foregroundList.size() > 0) {
            foregroundList.get(0).setTitle("前景色");
            leftList.addAll(foregroundList);
        }
        mImagesLeftAdapter.setData(leftList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent no view is made, so no views or adapters exist for setData.
        if (container == null) {
            return null;
        }
        View contentView = inflater.inflate(R.layout.fragment_images_detail, container, false);
        rv_left_list = contentView.findViewById(R.id.frame_images_detail_left_list);
        rv_content_list = contentView.findViewById(R.id.frame_images_detail_list);
        iv_image = contentView.findViewById(R.id.frame_image_detail_img);
        iv_change = contentView.findViewById(R.id.frame_images_detail_change);
        tv_resource = contentView.findViewById(R.id.frame_images_detail_resource);
        tv_share = contentView.findViewById(R.id.frame_images_detail_share);
        MyClickListener myClickListener = new MyClickListener();
        iv_change.setOnClickListener(myClickListener);
        tv_resource.setOnClickListener(myClickListener);
        tv_share.setOnClickListener(myClickListener);
        // The touch listener handles dragging and passes every event on to the scale detector;
        // ScaleType.MATRIX is needed for setImageMatrix to take effect.
        iv_image.setOnTouchListener(new TouchListener());
        scaleGestureDetector = new ScaleGestureDetector(getContext(), this);
        iv_image.setScaleType(ImageView.ScaleType.MATRIX);

        initData();
        return contentView;
    }

    private void initData() {
        MyGridLayoutManager manager_left_list = new MyGridLayoutManager(getContext(), 1);
        MyGridLayoutManager manager_content_list = new MyGridLayoutManager(getContext(), 1);
        rv_left_list.setLayoutManager(manager_left_list);
        rv_content_list.setLayoutManager(manager_content_list);

        mImagesLeftAdapter = new FrameImagesDetailLeftAdapter(getContext(), this);
        mImagesAdapter = new FrameImagesDetailAdapter(getContext());

        rv_left_list.setAdapter(mImagesLeftAdapter);
        rv_content_list.setAdapter(mImagesAdapter);

    }


    /**
     * Copies a tapped color item into a MainListBean for the listener; name and productName both
     * take the product name, and relateId is always 0.
     */
    @Override
    public void imagesDetailLeftClick(View v, int position, ColorFrontAndBackItemBean colorFrontAndBackItemBean) {
        MainListBean mainListBean = new MainListBean();
        mainListBean.setPureId(colorFrontAndBackItemBean.getPureId());
        mainListBean.setTypeId(colorFrontAndBackItemBean.getType());
        mainListBean.setTextureId(colorFrontAndBackItemBean.getTextureId());
        mainListBean.setTextureTypeId(colorFrontAndBackItemBean.getTextureTypeId());
        mainListBean.setName(colorFrontAndBackItemBean.getProductName());
        mainListBean.setProductName(colorFrontAndBackItemBean.getProductName());
        mainListBean.setBigImage(colorFrontAndBackItemBean.getBigImage());
        mainListBean.setThumbnail(colorFrontAndBackItemBean.getThumbnail());
        mainListBean.setRgb(colorFrontAndBackItemBean.getRgb());
        mainListBean.setRelateId(0);
        mainListBean.setU(colorFrontAndBackItemBean.getU());
        imagesDetailListener.imagesDetailClick(v, mainListBean);
    }

    /**
     * Drag state: lastMoved holds the previous finger position, and isFirstMoved is cleared on
     * down and on pointer changes.
     */
    private int mDrawableWidth;
    private int mDrawableHeight;
    private float lastMovedX;
    private float lastMovedY;
    private float nowMovingX;
    private float nowMovingY;
    private ScaleGestureDetector scaleGestureDetector;
    private float downX;
    private float downY;
    private boolean isFirstMoved = false;

    private class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Until the bitmap has loaded there is no matrix to drag or scale.
            if (matrix == null) {
                return true;
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    isFirstMoved = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    nowMovingX = event.getX();
                    nowMovingY = event.getY();
                    // The first move after a down or pointer change seeds the last position, so
                    // its delta is 0 and the image does not jump when getX switches to another
                    // finger.
                    if (!isFirstMoved) {
                        isFirstMoved = true;
                        lastMovedX = nowMovingX;
                        lastMovedY = nowMovingY;
                    }
                    RectF rectf = getRectf(matrix);
                    float movedX = nowMovingX - lastMovedX;
                    float movedY = nowMovingY - lastMovedY;
                    float finalMovedX = 0;
                    float finalMovedY = 0;
                    // Each axis moves only if the image was inside its limit before the move;
                    // remedyXAndY then undoes an axis that the move pushed past it.
                    if (rectf.height() > 0 && canSmoothY()) {
                        finalMovedY = movedY;
                    }
                    if (rectf.width() > 0 && canSmoothX()) {
                        finalMovedX = movedX;
                    }
                    matrix.postTranslate(finalMovedX, finalMovedY);
                    // Example: mWidth 500 and left edge at 240, so canSmoothX holds; a 15px drag
                    // right puts left at 255, past the 250 centre line, and remedyXAndY moves it
                    // back 15px.
                    remedyXAndY(finalMovedX, finalMovedY);
                    lastMovedX = nowMovingX;
                    lastMovedY = nowMovingY;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    isFirstMoved = false;
                    break;
            }
            return scaleGestureDetector.onTouchEvent(event);
        }
    }

    /**
     * A factor that would pass a limit is cut to reach the limit exactly. With mMaxScale 8,
     * current scale 7.5 and factor 1.2, the target 9 becomes a factor of 8 / 7.5, about 1.067,
     * ending at 8.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float nowScale = getCurrentScale();
        float scaleFactor = detector.getScaleFactor();
        float finailMove = scaleFactor;
        float transX = 0;
        float transY = 0;
        //缩放后的目标比例超出上下限时，改为缩放到上下限
        float targetScale = nowScale * scaleFactor;
        if (targetScale >= mMaxScale && scaleFactor > 1.0f) {
            finailMove = mMaxScale / nowScale;
        }
        if (targetScale <= mMinScale && scaleFactor < 1.0f) {
            finailMove = mMinScale / nowScale;
        }
        matrix.postScale(finailMove, finailMove, detector.getFocusX(), detector.getFocusY());
        RectF rectf = getRectf(matrix);
        // On an axis where the image is at least as big as the area, a gap at one edge is closed.
        // On an axis where it is smaller, the image is centred: with mWidth 500 and left 50, right
        // 350, transX = 250 - 350 + 150 = 50, giving 100 to 400.
        if (rectf.height() >= mHeight) {
            if (rectf.top > 0) {
                transY = -rectf.top;
            }
            if (rectf.bottom < mHeight) {
                transY = mHeight - rectf.bottom;
            }
        }
        if (rectf.width() >= mWidth) {
            if (rectf.left > 0) {
                transX = -rectf.left;
            }
            if (rectf.right < mWidth) {
                transX = mWidth - rectf.right;
            }
        }
        if (rectf.width() < mWidth) {
            transX = mWidth / 2.0f - rectf.right + rectf.width() / 2.0f;
        }
        if (rectf.height() < mHeight) {
            transY = mHeight / 2.0f - rectf.bottom + rectf.height() / 2.0f;
        }
        matrix.postTranslate(transX, transY);
        iv_image.setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    /**
     * After a pinch below the fit scale, it scales back up to mScale around the area's centre.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        float nowScale = getCurrentScale();
        if (nowScale < mScale) {
            float size = mScale / nowScale;
            matrix.postScale(size, size, mWidth / 2.0f, mHeight / 2.0f);
            iv_image.setImageMatrix(matrix);
        }

    }

    /**
     * The bitmap's centre is first moved to the area's centre, then scaled about that point, so it
     * stays centred. With mWidth 500, bitmap width 1000 and mScale 0.5, the offset is -250 and the
     * left edge ends at 250 + (-500 × 0.5) = 0.
     */
    private void moveToCenter() {
        float widthOffset = mWidth / 2.0f - mDrawableWidth / 2.0f;//图片相对于中间的偏移值
        float heightOffset = mHeight / 2.0f - mDrawableHeight / 2.0f;
        matrix = new Matrix();
        matrix.postTranslate(widthOffset, heightOffset);
        matrix.postScale(mScale, mScale, mWidth / 2.0f, mHeight / 2.0f);
        iv_image.setImageMatrix(matrix);
    }

    /**
     * Only the X scale is read; the matrix only ever gets uniform scales and translations, so it
     * equals the Y scale.
     */
    private float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Bitmap bounds mapped to view coordinates through the given matrix.
     */
    private RectF getRectf(Matrix matrix) {
        RectF rectF = new RectF();
        rectF.set(0, 0, mDrawableWidth, mDrawableHeight);
        matrix.mapRect(rectF);
        return rectF;
    }

    /**
     * Picks the scale that fits the bitmap inside the area, enlarging small images too. A 1000x400
     * bitmap in a 500x800 area takes the first branch with 0.5, and a 200x100 bitmap takes
     * min(4.0, 2.5) = 2.5. When one side equals the area exactly and the other is smaller, the
     * last branch keeps 1.
     */
    private void initImageViewSize() {
        //计算图片适配显示区域的初始缩放比例
        float scale1 = 1.0f;
        if (mDrawableWidth > mWidth && mDrawableHeight < mHeight) {
            scale1 = 1.0f * mWidth / mDrawableWidth;
        } else if (mDrawableHeight > mHeight && mDrawableWidth < mWidth) {
            scale1 = 1.0f * mHeight / mDrawableHeight;
        } else if (mDrawableHeight >= mHeight && mDrawableWidth >= mWidth) {
            float scaleByHeight = 1.0f * mHeight / mDrawableHeight;
            float scaleByWidth = 1.0f * mWidth / mDrawableWidth;
            scale1 = Math.min(scaleByHeight, scaleByWidth);
        } else if (mDrawableHeight < mHeight && mDrawableWidth < mWidth) {
            float scaleByHeight = 1.0f * mHeight / mDrawableHeight;
            float scaleByWidth = 1.0f * mWidth / mDrawableWidth;
            scale1 = Math.min(scaleByHeight, scaleByWidth);
        } else {
            scale1 = 1.0f;
        }
        mScale = scale1;
        mMaxScale = mScale * 8;
        mMinScale = mScale * 0.5f;
        KLog.e("dev", "-------------" + mScale + "-" + mMaxScale + "-" + mMinScale);
    }

    private boolean canSmoothY() {//判断是否超出顶部，底部
        RectF rectF = getRectf(matrix);
        if (rectF.top > mHeight * 0.5 - Utils.Dp2Px(Objects.requireNonNull(getContext()), 20)) {
            return false;
        }
        if (rectF.bottom < mHeight * 0.5 - Utils.Dp2Px(getContext(), 20)) {
            return false;
        }
        return true;
    }

    /**
     * Horizontal dragging is allowed only while the image crosses the area's vertical centre line.
     */
    private boolean canSmoothX() {
        RectF rectf = getRectf(matrix);
        if (rectf.left > mWidth * 0.5) {
            return false;
        }
        if (rectf.right < mWidth * 0.5) {
            return false;
        }
        return true;
    }

    /**
     * Reverses only the axis now out of bounds, then pushes the matrix to the view; drag moves
     * reach the screen only through this call.
     */
    private void remedyXAndY(float movedX, float movedY) {
        if (!canSmoothX()) {
            matrix.postTranslate(-movedX, 0);
        }
        if (!canSmoothY()) {
            matrix.postTranslate(0, -movedY);
        }
        iv_image.setImageMatrix(matrix);
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.frame_images_detail_change:
                    if (imagesDetailListener != null) {
                        imagesDetailListener.toChangeColorFragment();
                    }
                    break;
                case R.id.frame_images_detail_resource:
                    ToastUtils.showShort("此图片来源于" + resourceStr + "网站");
                    break;
                case R.id.frame_images_detail_share:
                    showShareDialog();
                    break;
            }
        }
    }

    /**
     * Page statistics start here and are closed in onPause under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatServiceUtils.onPageStart(getContext(), "ImagesDetailPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatServiceUtils.onPageEnd(getContext(), "ImagesDetailPage");
    }

    private void showShareDialog() {
        DialogUtils.showShareDialog(getContext(), this);
    }

    /*云图分享：邮箱为空时分享到微信，否则发送邮件*/
    @Override
    public void confirm(View v, Dialog dialog, String email) {
        // With no bean both strings stay empty, so the link carries no bean and the email branch
        // shows the failure dialog.
        String imageStr = "";
        String beanStr = "";
        if (mBean != null) {
            imageStr = mBean.getImageUrl();
            beanStr = new Gson().toJson(mBean);
        }
        if (TextUtils.isEmpty(email)) {
            UMImage image = new UMImage(getContext(), imageStr);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            String url = BaseApplication.shareUrl + "&pageFlag=shareImageDetail";
            if (!TextUtils.isEmpty(beanStr)) {
                // The bean JSON is Base64-encoded URL-safe and without line breaks, so it fits in
                // one query parameter.
                url = url + "&imageCloudBeanStr=" + Base64.encodeToString(beanStr.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            }
            UMWeb web = new UMWeb(url);
            web.setTitle("云图");//标题
            web.setThumb(image);  //缩略图
            web.setDescription(url);//描述
            // The context is cast to Activity, so the fragment must be attached to its activity
            // here.
            new ShareAction((Activity) getContext()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
        } else {
            if (TextUtils.isEmpty(imageStr)) {
                DialogUtils.showDialog(getContext(), "分享失败", "确定");
                return;
            }
            // The result comes back through success or failed on this fragment.
            ApiRequest.sendEmail(getContext(), email, imageStr, this);
        }
    }

    /**
     * Shows a toast for success, error or cancel; start does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showShort("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShort("失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShort("取消了");
        }
    };

    /**
     * Body text written by success before it sends message 1, and read by the handler for that
     * message.
     */
    private String response;
    /**
     * Message 0 means the request failed; message 1 means an HTTP reply came back, and the email
     * counts as sent only when errcode is the string "0". A non-2xx reply leaves response empty
     * and shows the failure dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            switch (msg.what) {
                case 0:
                    DialogUtils.showDialog(getContext(), "发送失败", "确定");
                    break;
                case 1:
                    if (!TextUtils.isEmpty(response)) {
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if ("0".equals(baseBean.getErrcode())) {
                            DialogUtils.showDialog(getContext(), "发送成功", "确定");
                        } else {
                            DialogUtils.showDialog(getContext(), "发送失败", "确定");
                        }
                    } else {
                        DialogUtils.showDialog(getContext(), "发送失败", "确定");
                    }
                    break;
            }
        }
    };

    @Override
    public void success(String apiRequestKey, Response response) throws IOException {
        if (response.isSuccessful()) {
            // OkHttp's string() reads and closes the body, so it can be read only once.
            this.response = Objects.requireNonNull(response.body()).string();
        } else {
            this.response = "";
        }
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void failed(String apiRequestKey, IOException e) {
        mHandler.sendEmptyMessage(0);
    }
}
