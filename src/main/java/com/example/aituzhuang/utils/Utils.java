/*
 * Static helpers for an Android color and image app: screen metrics and dp/px conversion, network
 * and fast-click checks, Glide image loading with rounded or cropped corners, saving bitmaps to
 * external storage and the gallery, and pure color math (LCH bucket, hue board index, LRV, CMYK,
 * ΔE). Most methods are stateless and take the Context or View they act on. The one piece of
 * shared mutable state is the static lastClickTime, which every caller of isFastClick reads and
 * overwrites. The LCH, hue-board and hue-to-t helpers turn plain integer inputs into category
 * codes, and the setLCHImage and setColorBoard methods then map those codes to drawables.
 */
package com.example.aituzhuang.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.MainListBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 描述：Utils 工具类，一些数据处理的实用方法
 */


public class Utils {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Every entry in this list is requested together in one call, under REQUEST_EXTERNAL_STORAGE,
     * when verifyStoragePermissions finds write access missing, even though only the write
     * permission is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_SETTINGS",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"
    };
    private static long lastClickTime; //防止快速点击
    private static final int MIN_CLICK_DELAY_TIME = 5000;//控制快速点击的时间间隔

    /*获取屏幕宽度和高度*/
    public static int[] getScreenSize(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        // Sizes are in physical pixels from the default display, returned as {width, height}.
        return new int[]{metric.widthPixels, metric.heightPixels};
    }

    /*dp转px*/
    public static int Dp2Px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * density + 0.5f);
    }

    /*px转dp*/
    public static int Px2Dp(Context ctx, float px) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Same rounding as Dp2Px in the other direction. For example, 28 px at density 2.75 gives
        // 10.18 + 0.5, which truncates to 10.
        return (int) (px / scale + 0.5f);
    }

    /*判断网络是否连接*/
    public static boolean isNetworkAvailable(Context context) {
        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (systemService instanceof ConnectivityManager) {
            ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Returns false when there is no active network, or when the network is known but not
            // yet in the CONNECTED state. A missing or non-ConnectivityManager service also
            // returns false.
            return info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }

    /*防止快速点击*/
    public static boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        boolean isAllowClick;
        // Returns true (too fast) when less than 5000 ms have passed since the previous call. The
        // first call is always allowed because lastClickTime starts at 0. Every call, accepted or
        // not, resets the timer, so taps less than 5 s apart keep being refused. The timestamp is
        // static, so it is shared by every caller.
        isAllowClick = (curTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        lastClickTime = curTime;
        return !isAllowClick;
    }

    /**
     * 设置gif
     */
    public static void setGif(Context context, int res, ImageView ivGif) {
        // Loading the resource id through Glide rather than setImageResource lets an animated GIF
        // resource play in the view.
        Glide.with(context).load(res).into(ivGif);
    }

    /**
     * 预加载图片
     */
    public static void setPreloadImg(Context context, String url) {
        // No target is given, so the bitmap is only fetched into Glide's caches. A later load of
        // the same URL with the same options can then be served without a network fetch.
        Glide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
    }

    /**
     * 预加载图片
     */
    public static void setImagePreload(Context context, String url, ImageView imageView) {
        Glide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 设置图片
     */
    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);

    }

    /**
     * 设置图片
     */
    public static void setImage(Context context, String url, int resId, ImageView imageView) {
        // The same resource is shown while loading and again if the load fails, so the view is
        // never left empty.
        Glide.with(context)
                .load(url)
                .placeholder(resId)
                .error(resId)
                .into(imageView);

    }

    /**
     * 设置中心剪切图片
     */
    public static void setCenterCropImage(Context context, String url, ImageView imageView) {
        // A radius of 0 is passed, so this request is used only for its center-crop step.
        Glide.with(context)
                .load(url)
                .transform(new GlideRoundTransformCenterCrop(context, 0))
                .into(imageView);
    }

    /**
     * 设置圆角图片
     */
    public static void setRoundImage(Context context, String url, ImageView imageView, float radius) {
        //设置Glide裁剪模式，圆角
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(Dp2Px(context, radius)));
        // The radius arrives in dp and is converted with Dp2Px. For example, 8 dp at density 3
        // becomes 24 px of corner.
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 设置圆角图片
     */
    public static void setRoundImage(Context context, String url, ImageView imageView, int resId, float radius) {
        //设置Glide裁剪模式，圆角
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(Dp2Px(context, radius)));
        // The thumbnail request is the local resource shaped with the same radius by
        // loadTransform, so the placeholder stage already has matching corners while the URL
        // loads.
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .placeholder(resId)
                .error(resId)
                .thumbnail(loadTransform(imageView.getContext(), resId, radius))
                .into(imageView);
    }

    /**
     * 设置不规则图片
     */
    public static void serNeedCornerImage(Context context, String url, ImageView imageView, float radius, boolean isLeftTopCorner, boolean isRightTopCorner, boolean isLeftBottomCorner, boolean isRightBottomCorner) {
        // The corner radius goes straight to CornerTransform, with no Dp2Px conversion here,
        // unlike the RoundedCorners setters.
        CornerTransform transform = new CornerTransform(context, radius);
        //设置哪个角不需要圆角
        transform.setNeedCorner(isLeftTopCorner, isRightTopCorner, isLeftBottomCorner, isRightBottomCorner);
        RequestOptions options = new RequestOptions().transform(transform);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 设置圆角和中心剪切图片
     */
    public static void setRoundAndCenterCropImage(Context context, String url, ImageView imageView, float radius) {
        //设置Glide裁剪模式，圆角
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(Dp2Px(context, radius)));
        // Builds the rounded-corner options first and then adds the center-crop transform with the
        // same radius.
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .transform(new GlideRoundTransformCenterCrop(context, radius))
                .into(imageView);
    }

    /**
     * 设置圆角和中心剪切图片
     */
    public static void setRoundAndCenterCropImage(Context context, String url, ImageView imageView, int resId, float radius) {
        //设置Glide裁剪模式，圆角
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(Dp2Px(context, radius)));
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .placeholder(resId)
                .error(resId)
                .transform(new GlideRoundTransformCenterCrop(context, radius))
                .thumbnail(loadTransform(imageView.getContext(), resId, radius))
                .into(imageView);
    }

    /**
     * Builds a request for a local drawable resource with the same corner treatment as the main
     * request. The two setters that take a resId use it as their thumbnail.
     */
    private static RequestBuilder<Drawable> loadTransform(Context context, int errorResId, float radius) {
        //设置Glide裁剪模式，圆角
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(Dp2Px(context, radius)));
        return Glide.with(context).load(errorResId).apply(requestOptions).transform(new GlideRoundTransformCenterCrop(context, radius));
    }

    /**
     * 添加道具卡至本地
     */

    public static void addCardToLocal(Context context, SQLiteUtils db, MainListBean card) {
        // The caller's bean is changed in place, so the "1" type is set before the lookup and
        // insert, and it stays set afterwards.
        card.setSaveType("1");
        List<MainListBean> contactsList = db.selectAllContacts("1");
        // The cap is checked first. With 8 or more rows of type "1" the card is refused before any
        // duplicate check runs.
        if (contactsList.size() >= 8) {
            ToastUtils.showLong("最多只能添加8个色卡");
        } else {
            List<MainListBean> beanList = db.selectContacts(card);
            // A non-empty result from selectContacts for this card means it is already stored, so
            // the user gets a dialog instead of a second insert.
            if (beanList.size() > 0) {
                DialogUtils.showDialog(context, "勿重复添加", "好");
            } else {
                db.addContacts(card, "1");
            }
        }
    }

    /**
     * 对应类别的u值提供对应的图片
     */

    public static void setUImage(Context context, String u, ImageView imageView) {
        // "1".equals(u) tolerates a null u. Any value other than "1" to "4" leaves the view's
        // current image unchanged.
        if ("1".equals(u)) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.red));
        } else if ("2".equals(u)) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.orange));
        } else if ("3".equals(u)) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.green));
        } else if ("4".equals(u)) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.blue));
        }
    }

    /**
     * LCH区间 判断
     */
    public static String getLCHType(Integer l, Integer c, Integer h) {
        // The branches are order-dependent: chroma 39–99 wins regardless of L or h, then L 0–52,
        // then L 85–99, then L 53–85. So L = 85 takes the first of the two overlapping light
        // branches. Examples: (40,10,200) gives D, (40,17,200) gives DA, (70,10,20) gives P,
        // (90,11,20) gives A. Null arguments throw on unboxing.
        String lch_type;
        if (c >= 39 && c <= 99) {
            lch_type = "DA";
        } else if (l >= 0 && l <= 52) {
            // For dark colors, the chroma ceiling for D depends on the hue band: 16 at the outer
            // hues, rising to 29 for h 82–98. Anything above its band's ceiling is DA.
            if (c >= 0 && c <= 16 && (h >= 144 && h <= 360 || h >= 0 && h <= 36) ||
                    c >= 0 && c <= 17 && (h >= 37 && h <= 54 || h >= 126 && h <= 143) ||
                    c >= 0 && c <= 20 && (h >= 55 && h <= 64 || h >= 116 && h <= 125) ||
                    c >= 0 && c <= 23 && (h >= 65 && h <= 72 || h >= 108 && h <= 115) ||
                    c >= 0 && c <= 26 && (h >= 73 && h <= 81 || h >= 99 && h <= 107) ||
                    c >= 0 && c <= 29 && (h >= 82 && h <= 98)) {
                lch_type = "D";
            } else {
                lch_type = "DA";
            }
        } else if (l >= 85 && l <= 99 && (h >= 0 && h <= 36 || h >= 144 && h <= 360)) {
            if (c >= 0 && c <= 10) {
                lch_type = "P";
            } else {
                lch_type = "A";
            }

        } else if (l >= 53 && l <= 85 && (h >= 0 && h <= 36 || h >= 144 && h <= 360)) {
            if (c >= 0 && c <= 12) {
                lch_type = "P";
            } else {
                lch_type = "A";
            }

        } else if (l >= 53 && l <= 99 && (c >= 0 && c <= 15 && (h >= 37 && h <= 54 || h >= 126 && h <= 143) ||
                c >= 0 && c <= 18 && (h >= 55 && h <= 64 || h >= 116 && h <= 125) ||
                c >= 0 && c <= 21 && (h >= 65 && h <= 72 || h >= 108 && h <= 115) ||
                c >= 0 && c <= 24 && (h >= 73 && h <= 81 || h >= 99 && h <= 107) ||
                c >= 0 && c <= 27 && (h >= 82 && h <= 98))) {
            lch_type = "P";
        } else {
            lch_type = "A";
        }
        return lch_type;
    }

    /*区间图片显示*/
    public static void setLCHImage(Context context, Integer l, Integer c, Integer h, ImageView img) {
        // getLCHType returns only these four codes, so the default branch is never reached.
        switch (getLCHType(l, c, h)) {
            case "DA":
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.lch_da));
                break;
            case "D":
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.lch_d));
                break;
            case "P":
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.lch_p));
                break;
            case "A":
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.lch_a));
                break;
            default:
                break;
        }
    }

    /*色相图片*/
    public static void setColorBoard(Context context, Integer h, ImageView img) {
        // ceil(h/36) splits 0–360 into ten 36-degree boards: 1–36 is board 1, 37–72 is board 2,
        // and 360 is board 10. h = 0 gives 0 and is shown as board 10 too. Values above 360 or at
        // -36 and below fall to default and leave the view unchanged.
        switch ((int) Math.ceil(h / 36.0)) {
            case 1:
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.color_board1));
                break;
            case 2:
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.color_board2));
                break;
            case 3:
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.color_board3));
                break;
            case 4:
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.color_board4));
                break;
            case 5:
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.color_board5));
                break;
            case 6:
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.color_board6));
                break;
            case 7:
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.color_board7));
                break;
            case 8:
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.color_board8));
                break;
            case 9:
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.color_board9));
                break;
            case 0:
            case 10:
                img.setImageDrawable(context.getResources().getDrawable(R.mipmap.color_board10));
                break;
            default:
                break;
        }
    }

    /**
     * RGB求LRV
     */
    public static int getLRVFromR(int iR, int iG, int iB) {
        // These weights and translationRGB are the sRGB relative-luminance formula, scaled to
        // 0–100. White (255,255,255) gives 21.26 + 71.52 + 7.22 = 100, and black gives 0.
        double rY = 0.2126 * translationRGB(iR / 255.0);
        double gY = 0.7152 * translationRGB(iG / 255.0);
        double bY = 0.0722 * translationRGB(iB / 255.0);
        // Math.round yields a long, which is narrowed to int. The value always lies within 0–100.
        return (int) (Math.round((rY + gY + bY)));
    }

    /**
     * This is the sRGB gamma expansion: at or below 0.04045 the curve is linear, above it a 2.4
     * power is applied. The result is multiplied by 100 so getLRVFromR works in percent.
     */
    public static double translationRGB(double f) {
        return (f > 0.04045 ? Math.pow((f + 0.055) / 1.055, 2.4) : f / 12.92) * 100;
    }

    /**
     * 按原尺寸复制图片（目标宽高参数未使用）
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // The Matrix is left as identity and the full source rectangle is used, so the result has
        // the source's own width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width,
                (int) height, matrix, true);
    }

    /**
     * 压缩图片，让图片小于100k
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 90;

        // The check is in whole kilobytes, so anything up to 102,399 bytes counts as 100 and stops
        // the loop. Each pass re-encodes the original bitmap at a lower quality (90, 80, …, 0), not
        // the previous output; a picture still larger at quality 0 is kept at that quality.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The returned bitmap is decoded from the JPEG bytes and is a separate object. The input
        // bitmap is left as it was.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 生成裁剪后的图片文件,并返回位置
     */
    public static File saveBitmapFile(Bitmap bitmap) {
        // 时间字符串格式化
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Date time = new Date(System.currentTimeMillis());
        // The folder sits under the root of external storage. mkdirs creates any missing parent
        // directories.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "AiTuZhuang" + File.separator + "Images" + File.separator;
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name has only second resolution, so two saves within the same second target the same
        // file, and FileOutputStream overwrites it.
        String fileName = df.format(time) + ".png";
        File bitmapFile = new File(file, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(bitmapFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);// 把位图的压缩信息写入到一个指定的输出流中
            fos.flush();
            fos.close();
            return bitmapFile;
        } catch (IOException e) {
            e.printStackTrace();
            // Callers must handle null here. It means the write failed with an IOException.
            return null;
        }
    }

    //截取当前可见view
    public static Bitmap captureView(View screenView) throws Throwable {
        // The bitmap takes the view's laid-out size, so the view must already have non-zero width
        // and height. Bitmap.createBitmap throws for zero.
        Bitmap bitmap = Bitmap.createBitmap(screenView.getWidth(), screenView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screenView.draw(canvas);
        return bitmap;
    }

    /**
     * 保存bmp,同时将其保存到相册
     */
    public static String saveImage(Context context, Bitmap bitmap) {
        // Defaults to also registering the picture in the system gallery.
        return saveImage(context, bitmap, true);
    }

    /**
     * 保存bmp,同时将其保存到相册
     */
    public static String saveImage(Context context, Bitmap bitmap, boolean insert2Album) {

        //生成路径
        // 时间字符串格式化
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Date time = new Date(System.currentTimeMillis());
        // With insert2Album the file goes to DCIM/Camera, otherwise to the same app folder that
        // saveBitmapFile uses.
        String dirFileName = insert2Album ? Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator : Environment.getExternalStorageDirectory() + File.separator + "AiTuZhuang" + File.separator + "Images" + File.separator;
        File file = new File(dirFileName);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = df.format(time) + ".png";
        File imageFile = new File(file, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);// 把位图的压缩信息写入到一个指定的输出流中
            fos.flush();
            fos.close();
            if (insert2Album) {
                //插入到系统相册
                ContentValues values = new ContentValues();
                // The MediaStore row points at the file already written, by absolute path and PNG
                // MIME type. The Uri it returns is then passed to the media-scanner broadcast.
                values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                //保存图片后发送广播通知更新数据库
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            // On success the absolute path is returned. An IOException during the write instead
            // falls through to the empty string below.
            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断权限的集合。
     * 判断读写权限，用于适配6.0以上系统
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Only WRITE_EXTERNAL_STORAGE is checked, and the rationale flag is just
                    // logged. The request below fires whether or not the user was asked before.
                    KLog.e("cbj", "-------utils--读写权限-------" + shouldShowRequestPermissionRationale + "/n" + permission);
                    // The request is made again after an earlier denial,
                    // when the rationale flag is true.
                    if (permission == PackageManager.PERMISSION_DENIED) {
                        // We don't have permission so prompt the user
                        ActivityCompat.requestPermissions(
                                activity,
                                PERMISSIONS_STORAGE,
                                REQUEST_EXTERNAL_STORAGE
                        );
                    }
                }
            } catch (Exception e) {
                // Any exception from the checks or the request is printed and swallowed, so the
                // caller never sees a failure.
                e.printStackTrace();
            }
        }
    }

    public static boolean isPhoneNumber(String phone) {
        // The string must be exactly 11 digits starting with 1, because Pattern.matches anchors
        // the whole input. The first alternative already accepts any 1xx prefix. For example,
        // "13812345678" matches and "2381234567" does not. A null phone throws.
        String pattern = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        return Pattern.matches(pattern, phone);

    }

    /**
     * 验证邮箱号码
     *
     * @param strEmail
     */
    public static boolean isEmail(String strEmail) {
        if (strEmail != null && !"".equals(strEmail)) {
            String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            return m.matches();
        } else {
            return false;
        }
    }

    public static String getCurrentDate() {
        // Formats today's date in the device's default time zone, for example 2024-05-01 style,
        // with no time part.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date time = new Date(System.currentTimeMillis());
        return df.format(time);
    }

    /**
     * 两个时间相差的天数（不足一天按一天计，endDate 早于 startDate 或解析失败返回 0）
     *
     * @param startDate 时间参数 1 格式：1990-01-01 12:00:00
     * @param endDate 时间参数 2 格式：2009-01-01 12:00:00
     * @return 相差天数
     */
    public static long dateDiff(String startDate, String endDate, String format) {
        // The pattern comes from the caller and must match both strings. A string the formatter
        // cannot parse makes this method return 0.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date one;
        Date two;
        long day = 0;
        try {
            one = sdf.parse(startDate);
            two = sdf.parse(endDate);
            // Both dates are non-null whenever parse returns normally, so these checks never throw
            // here.
            long time1 = Objects.requireNonNull(one).getTime();
            long time2 = Objects.requireNonNull(two).getTime();
            long diff = time2 - time1;
            // Integer division truncates toward zero. 36 hours gives 1, and 12 hours gives 0,
            // which is returned as 1. endDate earlier by under a day also gives 0 and returns 1. Only
            // a gap of a full day or more in that direction returns 0.
            day = diff / (24 * 60 * 60 * 1000);
            // hour, min and sec are used only in the log line below. The return value depends on
            // day alone.
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            KLog.e("deep", "时间相差：" + day + "天" + hour + "小时" + min + "分钟" + sec + "秒。");
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        if (day >= 1) {
            return day;
        } else if (day == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * RGB求CYMK
     */
    public static String RGB2CMYK(int r, int g, int b) {
        double key;
        double tmpR = r / 255.0;
        double tmpG = g / 255.0;
        double tmpB = b / 255.0;
        String cmyk;
        // key is 1 only when all channels are 0. That branch keeps the next divisions from
        // dividing by 1-key = 0 and gives black as "0,0,0,100". For example (255,0,0) gives key 0
        // and "0,100,100,0". Percentages are truncated by the cast, not rounded.
        key = 1 - (Math.max(Math.max(tmpR, tmpG), tmpB));
        if (key == 1) {
            cmyk = "0,0,0,100";
        } else {
            // Each ink is the channel's shortfall below the brightest channel, divided by the
            // non-black share 1-key. The channel that sets the maximum therefore always gets 0.
            int cyan = (int) ((1 - tmpR - key) / (1 - key) * 100);
            int magenta = (int) ((1 - tmpG - key) / (1 - key) * 100);
            int yellow = (int) ((1 - tmpB - key) / (1 - key) * 100);
            cmyk = cyan + "," + magenta + "," + yellow + "," + (int) (key * 100);
        }
        return cmyk;
    }

    /**
     * 计算STR值相隔程度
     */
    public static double getDeltaE(double l1, double a1, double b1, double l2, double a2, double b2) {
        // This is the plain Euclidean distance in L, a, b. For example, (50,0,0) against (53,4,0)
        // gives sqrt(9+16) = 5.
        return Math.sqrt(Math.pow(l2 - l1, 2) + Math.pow(a2 - a1, 2) + Math.pow(b2 - b1, 2));
    }


    public static void setTextViewColor(int R, int G, int B, TextView view) {
        // The plain sum of the channels picks the text color: a sum of 450 or more, meaning an
        // average of 150, gets black text. For example, (200,200,100) sums to 500 and gets black,
        // while (100,100,100) sums to 300 and gets white.
        int rgb = R + G + B;

        if (rgb >= 450) {
            view.setTextColor(Color.BLACK);
        } else {
            view.setTextColor(Color.WHITE);
        }
    }

    /**
     * 求对应的色相图
     */
    public static int getColorBoard(int h) {
        // Uses the same split as setColorBoard and returns the board number rather than setting an
        // image. h = 0 maps to 10, as do 360 and -1, but values above 360 return 11 or more
        // unchanged.
        int c = (int) Math.ceil(h / 36.0);
        if (c == 0) {
            c = 10;
        }
        return c;
    }

    /**
     * 根据PS算法RGB转色相数t
     */
    public static int getTFromH(int h) {
        // Every integer hue from 0 to 360 falls into exactly one of the four groups. Only values
        // outside that range return 0. For example, h = 10 gives 4, 30 gives 1, 40 gives 2, and
        // 100 gives 3.
        int t = 0;
        if ((h >= 0 && h <= 18) || (h >= 217 && h <= 234) || (h >= 253 && h <= 270) || (h >= 289 && h <= 306) || (h >= 325 && h <= 342)) {
            t = 4;
        } else if ((h >= 19 && h <= 36) || (h >= 235 && h <= 252) || (h >= 271 && h <= 288) || (h >= 307 && h <= 324) || (h >= 343 && h <= 360)) {
            t = 1;
        } else if ((h >= 37 && h <= 54) || (h >= 73 && h <= 90) || (h >= 109 && h <= 126) || (h >= 145 && h <= 162) || (h >= 181 && h <= 198)) {
            t = 2;
        } else if ((h >= 55 && h <= 72) || (h >= 91 && h <= 108) || (h >= 127 && h <= 144) || (h >= 163 && h <= 180) || (h >= 199 && h <= 216)) {
            t = 3;
        }
        return t;
    }

    /*
     * 人群肤色判定
     * */
    public static int judgeSkin(int h) {
        // Returns 1 for h 37–53 or 73–80, 2 for 55–71, 3 for 81–89 and 4 for the boundary hues 36,
        // 54 and 72. Every other hue gives 0. For example, h = 60 gives 2.
        int flag = 0;

        if ((37 <= h && h <= 53) || (73 <= h && h <= 80)) {
            flag = 1;
        } else if (55 <= h && h <= 71) {
            flag = 2;
        } else if (81 <= h && h <= 89) {
            flag = 3;
        } else if (h == 36 || h == 54 || h == 72) {
            flag = 4;
        }
        return flag;
    }
}
