/*
 * Centre-crops a Glide bitmap and then rounds its corners. The equality test, the hash and the
 * disk cache key are all built from the same ID plus the pixel radius, so Glide reuses a cached
 * result only for the same radius.
 */
package com.example.aituzhuang.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Centre crop to the target size, then round all four corners by radius dp (0 = square corners).
 */
public class GlideRoundTransformCenterCrop extends CenterCrop {

    private static final String ID = "com.example.aituzhuang.utils.GlideRoundTransformCenterCrop";
    private final int radiusPx;

    public GlideRoundTransformCenterCrop(Context context, float radius) {
        // The dp radius is converted to pixels once. Two instances made from different dp values
        // that give the same pixel count are equal.
        this.radiusPx = Utils.Dp2Px(context, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = super.transform(pool, toTransform, outWidth, outHeight);
        // A pixel radius of zero or less returns the cropped bitmap unchanged.
        return radiusPx > 0 ? TransformationUtils.roundedCorners(pool, cropped, radiusPx) : cropped;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransformCenterCrop && ((GlideRoundTransformCenterCrop) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius is written as four big-endian bytes after the ID bytes, so a radius of 8 adds
        // 00 00 00 08.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
