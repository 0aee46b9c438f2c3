/*
 * Loads bitmaps from file paths through a single shared loader with an in-memory cache and one
 * background worker. loadBitmap returns a cached bitmap at once. On a miss it returns null and
 * queues a LoadBitmapTask, which decodes the file, posts the result through a
 * BitmapDeliveryHandler to the listener, and then stores it in the cache. Because the one-thread
 * executor runs tasks in submission order, decodes never overlap.
 */
package cn.teltaren.xxt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {
    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap, String imageUrl);
    }


    private static ImageLoader2 instance = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return instance;
    }

    private LruCache<String, Bitmap> memoryCache;

    private ExecutorService executor = Executors.newFixedThreadPool(1);

    private ImageLoader2() {
        // The cache budget is a quarter of the heap limit in kilobytes: a 64 MB limit gives 65536
        // KB, so the cache holds 16384 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 4;
        memoryCache = new BitmapSizeCache(this, cacheSize);
    }

    public Bitmap loadBitmap(String imageUrl, OnBitmapLoadedListener listener) {
        return loadBitmap(imageUrl, null, listener);
    }

    public Bitmap loadBitmap(String imageUrl, Point size, OnBitmapLoadedListener listener) {
        Bitmap bm = getCachedBitmap(imageUrl);
        // The Handler binds to the calling thread's Looper, so loadBitmap has to be called from a
        // thread with a Looper, and the listener later runs on that thread.
        Handler handler = new BitmapDeliveryHandler(this, listener, imageUrl);
        if (bm == null) {
            // Repeated calls for the same uncached path each queue a decode; cacheBitmap keeps
            // whichever bitmap is stored first.
            LoadBitmapTask loadTask = new LoadBitmapTask(this, imageUrl, size, handler);
            executor.execute(loadTask);
        }
        return bm;
    }

    void cacheBitmap(String imageUrl, Bitmap bitmap) {
        // Null bitmaps from failed decodes are never cached, so the next request for that path
        // decodes it again.
        if (getCachedBitmap(imageUrl) == null) {
            if (bitmap != null) {
                memoryCache.put(imageUrl, bitmap);
            }
        }
    }

    private Bitmap getCachedBitmap(String imageUrl) {
        return memoryCache.get(imageUrl);
    }

    /**
     * pathName is read as a local file path. The first decode only fills outWidth and outHeight,
     * and the second decodes pixels at the chosen sample size. decodeFile yields null if the file
     * cannot be decoded.
     */
    Bitmap decodeSampledBitmap(final String pathName, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A zero width or height, as when loadBitmap is called without a size, keeps the image at
        // full resolution.
        if (reqWidth == 0 || reqHeight == 0) {
            return inSampleSize;
        }

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
