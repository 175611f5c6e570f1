/*
 * In-memory bitmap cache keyed by URL for Volley's ImageLoader. A miss returns null, which makes
 * the loader fetch the image and store it here through putBitmap.
 */
package com.lornelia.lezhi.security;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader 的内存缓存, 最多保留 20 张图片
 */
public class ImageCache implements ImageLoader.ImageCache {

    LruCache<String, Bitmap> cache;

    public ImageCache() {
        // sizeOf is not overridden, so each entry counts as one and the limit is twenty bitmaps
        // whatever their size.
        cache = new LruCache<String, Bitmap>(20);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
