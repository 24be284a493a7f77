/*
 * Builds one Volley request queue and image loader lazily, on the first getInstance call, and
 * hands the same loader to every caller after that. The loader's cache keeps recent bitmaps in
 * memory by URL, dropping the least recently used.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the process, and an image loader on it that keeps recent bitmaps in memory.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf isn't overridden, so the limit is twenty bitmaps whatever their byte size.
            private final LruCache<String, Bitmap> bitmaps = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return bitmaps.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                bitmaps.put(url, bitmap);
            }
        });
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so an Activity passed in is never held by the
            // shared queue.
            instance = new VolleySingleton(context.getApplicationContext());
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
