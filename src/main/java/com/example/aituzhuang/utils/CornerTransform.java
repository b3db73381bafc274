/*
 * Glide transformation that centre-crops a bitmap to the requested size and then rounds a chosen
 * set of its four corners with one radius. The radius is converted from dp to px once, in the
 * constructor. The four flags form a 4-bit mask through corners, and that mask plus the radius
 * drive equals, hashCode and the disk cache key, so differently cornered results are cached apart.
 * Flags set through setNeedCorner change that identity, so they belong before the transform is
 * handed to Glide.
 */
package com.example.aituzhuang.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Centre crop to the target size and round only the corners chosen with setNeedCorner.
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * Mixed into hashCode and the disk cache key so they differ from those of other
     * transformations.
     */
    private static final String ID = "com.example.aituzhuang.utils.CornerTransform";
    private final float radiusPx;
    /**
     * All default to true, so without a call to setNeedCorner every corner is rounded.
     */
    private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;

    public CornerTransform(Context context, float radius) {
        this.radiusPx = Utils.Dp2Px(context, radius);
    }

    /**
     * true = that corner is rounded.
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Glide's roundedCorners takes top-left, top-right, bottom-right, bottom-left in that
        // order, hence rightBottom before leftBottom; an unchosen corner gets radius 0 and stays
        // square.
        return TransformationUtils.roundedCorners(pool, cropped, leftTop ? radiusPx : 0, rightTop ? radiusPx : 0,
                rightBottom ? radiusPx : 0, leftBottom ? radiusPx : 0);
    }

    private int corners() {
        // E.g. only leftTop and rightBottom rounded gives 8 | 1 = 9; all four gives 15.
        return (leftTop ? 8 : 0) | (rightTop ? 4 : 0) | (leftBottom ? 2 : 0) | (rightBottom ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radiusPx == radiusPx
                && ((CornerTransform) o).corners() == corners();
    }

    @Override
    public int hashCode() {
        // The radius is truncated to int here, so 12.4f and 12.9f hash alike while equals still
        // tells them apart.
        return (ID.hashCode() * 31 + (int) radiusPx) * 31 + corners();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The 8 bytes hold the 4-byte float radius followed by the 4-byte int corner mask.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radiusPx).putInt(corners()).array());
    }
}
