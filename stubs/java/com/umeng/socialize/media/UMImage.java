// Stands in for Umeng's share UMImage (com.umeng.socialize): a thumbnail from a link or a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public CompressStyle compressStyle;
    private final String source;

    public enum CompressStyle {
        SCALE
    }

    public UMImage(Context context, String imageUrl) {
        source = imageUrl;
    }

    public UMImage(Context context, int resId) {
        source = context.getResources().getResourceEntryName(resId);
    }

    @Override
    public String toString() {
        return source;
    }
}
