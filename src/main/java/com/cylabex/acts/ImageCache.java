/*
 * Keeps the bitmaps that Volley's ImageLoader fetched in memory, keyed by their URL.
 */
package com.cylabex.acts;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory cache of the images that Volley's ImageLoader fetched, bounded to 4 MB.
 */
public class ImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public ImageCache() {
        super(4 * 1024 * 1024);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
