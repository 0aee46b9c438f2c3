/*
 * Loads bitmaps off the UI thread and keeps them in one process-wide LRU cache, reached through a
 * single eagerly created instance. loadBitmap and loadThumbnail return a cached bitmap at once. On
 * a miss they return null and queue a LoadTask or ThumbnailTask on a ten-thread pool. That task
 * sends the result to a ResultHandler or ThumbnailHandler, which calls the LoadCallback, and then
 * stores it through cacheBitmap. The static helpers decode, down-sample and recompress images,
 * build video thumbnails and convert between bitmaps and byte arrays.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {
	
	private LruCache<String, Bitmap> memoryCache;
	private ExecutorService threadPool;
	private static BitmapLoader instance = new BitmapLoader();
	
	/**
	 * CONSTRUCTOR
	 */
	private BitmapLoader() {
		// Ten workers, so at most ten decodes run at once and further tasks wait in the pool's
		// queue.
		threadPool = Executors.newFixedThreadPool(10);
		// The budget is in BitmapCache.sizeOf units (KB). A 64 MB heap gives 67108864 / 1024 / 2 =
		// 32768.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 2;
		memoryCache = new BitmapCache(this, maxSize);
	}
	
	public static BitmapLoader getInstance() {
		return instance;
	}
	
	public interface LoadCallback {
		void onBitmapLoaded(Bitmap bitmap, String path);
	}
	
	public Bitmap loadBitmap(String path, LoadCallback callback) {
		return loadBitmap(path, null, callback);
	}

	public Bitmap loadBitmap(String path, Point point, final LoadCallback callback) {
		
		Bitmap bitmap = getCachedBitmap(path);
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread, and the callback runs there; a null point makes
		// LoadTask pass 0 for both sizes.
		ResultHandler handler = new ResultHandler(this, callback, path);
		
		if (bitmap == null) {
			threadPool.execute(new LoadTask(this, path, point, handler));
		}
		
		return bitmap;
	}
	
	public Bitmap loadThumbnail(ContentResolver contentResolver, String path, 
			String id, Point point, LoadCallback callback) {
		
		Bitmap bitmap = getCachedBitmap(path);
		// The cache key and the string ThumbnailTask parses as a MediaStore image id is path,
		// while the callback is handed id instead.
		ThumbnailHandler handler = new ThumbnailHandler(this, callback, id);
		if (bitmap == null) {
			threadPool.execute(new ThumbnailTask(this, contentResolver, path, handler));
		}
		return bitmap;
	}
	
	void cacheBitmap(String path , Bitmap bitmap) {
		// Skips null results and keeps the first bitmap stored for a path, so when two tasks
		// decode the same path at once the later result is not cached.
		if(getCachedBitmap(path) == null && bitmap != null) {
			memoryCache.put(path, bitmap);
		}
	}
	
	private Bitmap getCachedBitmap(String path) {
		return memoryCache.get(path);
	}

	/**
	 * Always decodes through decodeFile, so the result is sampled by 6 and then passed through
	 * compressBitmap's JPEG round trip.
	 */
	Bitmap decodeBitmap (String path, int reqWidth, int reqHeight) {
		return decodeFile(path);
	}
	
	
	/**
	 * Returns 1 when reqWidth is 0 or the image fits, otherwise the smaller rounded ratio; e.g.
	 * 1200x900 with reqWidth 300 gives round(4.0)=4 and round(3.0)=3, so 3.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
		        int reqWidth, int reqHeight) {
		    // 源图片的高度和宽度
		    final int width = options.outWidth;
		    final int height = options.outHeight;
		    int inSampleSize = 1;
		    if(reqWidth != 0 && reqWidth != 0){
				    if (width > reqWidth || height > reqWidth) {
				        // 计算出实际宽高和目标宽高的比率
				        final int widthRatio = Math.round((float) width / (float) reqWidth);
				        final int heightRatio = Math.round((float) height / (float) reqWidth);
				        // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
				        // 一定都会大于等于目标的宽和高。
				        inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
				    }
		    }
		    return inSampleSize;
	}

	public static Bitmap decodeFile(String path){
		BitmapFactory.Options options = new BitmapFactory.Options();  
		options.inSampleSize = 6;// 这个数是提高效率，不是品质保证（凑合着用） 太小了的话会造成内容空间溢出
		// A file that cannot be decoded yields null; a decoded bitmap goes to compressBitmap,
		// which recycles it.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if(bitmap!=null){
			return compressBitmap(bitmap);
		}
		return bitmap;
		
	}
	
	/**
	 * Re-encodes as JPEG quality 10, decodes those bytes back with inSampleSize 4 and recycles the
	 * input, so callers must not use bit afterwards; a 600x400 input comes back at about 150x100.
	 */
	public static Bitmap compressBitmap(Bitmap bit){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		bit.compress(Bitmap.CompressFormat.JPEG, 10 , baos);//这个数的取值区间为0至100  

		bit.compress(Bitmap.CompressFormat.JPEG, 10, baos);
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inSampleSize = 4;// 这个数是提高效率，不是品质保证（凑合着用） 太小了的话会造成内容空间溢出
		Bitmap newBitmpa =  BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), newOpts);

		baos.reset() ;
		bit.recycle();
		
		return newBitmpa;
	}
	
	/**
	 * 质量压缩图片---一般works
	 * @param image
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap image){
		//把image暂时存到这2个对象中，目的在于压缩图片质量；  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//给定的参数（当format给定的格式支持压缩的时候）  
		// Above 1024 KB at quality 100, the image is re-encoded at quality 30 instead.
		if (baos.toByteArray().length / 1024 > 1024) {  
			baos.reset();  
			image.compress(Bitmap.CompressFormat.JPEG, 30, baos);//质量压缩方法，这里30表示30%，把压缩后的数据存放到baos中
		} 
		
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos大小空间存放到bais中 

		BitmapFactory.Options newOpts = new BitmapFactory.Options();  
		//开始读入图片，此时把options.inJustDecodeBounds 设回true了  
		newOpts.inJustDecodeBounds = true;
		// A bounds-only decode returns no bitmap; it only fills outWidth and outHeight for
		// choosing the sample size.
		Bitmap bitmap = BitmapFactory.decodeStream(bais, null, newOpts);  

		newOpts.inJustDecodeBounds = false;  
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		
		float hh = 800f;   //这里设置高度为800f  
		float ww = 480f;  //这里设置宽度为480f  
		//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可  
		int be = 1;  //be=1表示不缩放  
		// Scales by the longer side against 480 or 800, e.g. 1920x1080 gives 1920 / 480 = 4; a
		// square image matches neither branch and keeps 1.
		if (w > h && w > ww) {  //如果宽度大的话根据宽度固定大小缩放  
		    be = (int) (newOpts.outWidth / ww);  
		} else if (w < h && h > hh) {  //如果高度高的话根据高度固定大小缩放  
		    be = (int) (newOpts.outHeight / hh);  
		}  
		if (be <= 0){  
		    be = 1;  
		}
		newOpts.inSampleSize = be;//设置缩放比例
		
		//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
		//压缩好比例大小后再进行质量压缩  
		bais = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(bais, null, newOpts);  
		
		return compressBitmap(bitmap);
	}

	public static Bitmap createVideoThumbnail(int sdkInt,String filePath) {  
        Bitmap bitmap = null;  
        /* 
         * Android 2.2(API Level 8)以上版本 
         */  
        if (sdkInt >= Build.VERSION_CODES.FROYO) {  
            // Below API level 8 nothing is created and null is returned; MINI_KIND requests the
            // small thumbnail size.
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);  
        }  
        return bitmap;  
    } 
	
	/**
	 * Bitmap to byte[]
	 * @param b
	 * @return
	 */
	public static byte[] toPngBytes(Bitmap b) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		// PNG is lossless, so the quality argument 50 has no effect on the bytes.
		b.compress(Bitmap.CompressFormat.PNG, 50, baos);
		return baos.toByteArray();
	}

	/**
	 * byte[] to Bitmap
	 * @param data
	 * @return
	 */
    public static Bitmap decodeByteArray(byte[] data){
       // An empty array yields null; a null array throws NullPointerException at data.length.
       if(data.length == 0){
           return null;
       }
       return BitmapFactory.decodeByteArray(data,0,data.length);
   }

}
