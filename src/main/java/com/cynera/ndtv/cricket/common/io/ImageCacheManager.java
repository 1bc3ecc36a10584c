package com.cynera.ndtv.cricket.common.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Holds the ImageLoader used by the NetworkImageViews. Images load through the shared Volley
 * queue and decoded bitmaps are kept in memory, up to an eighth of the app's memory limit, most
 * recently used first.
 */
public class ImageCacheManager {

    private static ImageCacheManager sInstance;
    private ImageLoader mImageLoader;

    public static synchronized ImageCacheManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageCacheManager();
        }
        return sInstance;
    }

    /**
     * Builds the loader; called once from CricketApplication.onCreate.
     */
    public void initImageCache(Context context) {
        // In kilobytes, e.g. 16 MB for a 128 MB heap.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mImageLoader = new ImageLoader(VolleyHelper.getInstance(context).getRequestQueue(),
                new BitmapLruCache(cacheSize));
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapLruCache(int maxSizeKb) {
            super(maxSizeKb);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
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
}
