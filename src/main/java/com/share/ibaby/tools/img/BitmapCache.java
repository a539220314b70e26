/*
 * Keeps decoded pictures in a process-wide LRU cache, keyed by the thumbnail path when one is
 * given and otherwise by the photo path. display answers straight from the cache on the calling
 * thread. On a miss it decodes on a two-thread pool, stores the result and posts the callback to
 * the main thread.
 */
package com.share.ibaby.tools.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the small pictures of the photo picker off the main thread (the thumbnail when there is
 * one, else the photo scaled down), keeps them in memory, and hands each to the callback on the
 * main thread with the photo's path as params[0].
 */
public class BitmapCache {

    /** Longest side of a picture decoded from the photo itself. */
    private static final int SIZE = 256;

    /**
     * The budget is 8 MiB counted in bitmap bytes through sizeOf; least recently used pictures are
     * dropped once it is passed.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ImageCallback {
        void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
    }

    public void display(final ImageView imageView, final String thumbPath, final String sourcePath,
                        final ImageCallback callback) {
        // An empty thumbnail path counts as none; with no key at all the callback is never called.
        final String key = thumbPath != null && thumbPath.length() > 0 ? thumbPath : sourcePath;
        if (key == null) {
            return;
        }
        Bitmap cached = cache.get(key);
        if (cached != null) {
            // A hit calls back at once on the caller's thread, before display returns.
            callback.onImageLoaded(imageView, cached, sourcePath);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (thumbPath != null && thumbPath.length() > 0) {
                    bitmap = BitmapFactory.decodeFile(thumbPath);
                }
                // Falls back to the scaled photo when the thumbnail is missing or cannot be
                // decoded.
                if (bitmap == null && sourcePath != null) {
                    bitmap = decodeScaled(sourcePath);
                }
                if (bitmap != null) {
                    cache.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback also runs when nothing could be decoded, with a null
                        // bitmap; failures are not cached, so the next display tries again.
                        callback.onImageLoaded(imageView, result, sourcePath);
                    }
                });
            }
        });
    }

    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both sides would stay at least SIZE. A 3000x2000 photo gives 2
        // (1500x1000), then 4 (750x500), and stops because 375x250 would bring the height under
        // 256, so it is decoded at 750x500.
        while (options.outWidth / (sample * 2) >= SIZE && options.outHeight / (sample * 2) >= SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
