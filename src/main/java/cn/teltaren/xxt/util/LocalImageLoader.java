/*
 * Loads images into ImageViews through a memory cache, a file cache and a 20-thread pool.
 * display() and displayScaled() show a cached bitmap at once, or, unless cacheOnly is set, queue a
 * LoadTask that runs downloadBitmap off the UI thread, caches the result and posts a DisplayTask
 * to the view's Activity. downloadBitmap decodes an existing cache file, otherwise fetches the URL
 * into that file, and if fetching fails decodes the URL as a local path. Both decode paths crop to
 * a square of the shared static thumbnailSize and round the corners.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import cn.teltaren.ssp.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalImageLoader {

	private MemoryCache memoryCache = new MemoryCache();
	private FileCache diskCache;
 
	private ExecutorService executor;
 
	/**
	 * Shared by all instances: the edge of the square thumbnails and the floor for the sample size
	 * search. displayScaled overwrites it.
	 */
	static int thumbnailSize = 80;

	public LocalImageLoader(Context context) {
		diskCache = new FileCache(context, "mmedia_pic");
		executor = Executors.newFixedThreadPool(20);
	}

	/**
	 * When cacheOnly is set and memory misses, nothing happens and the view keeps its current
	 * image.
	 */
	public void display(String url, ImageView imageView, boolean cacheOnly) { 
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else if (!cacheOnly)
			loadAsync(url, imageView);
	}

	public void displayScaled(String url, ImageView imageView, boolean cacheOnly,int size) {
		// Setting the static size affects every later decode in every loader. The memory cache is
		// still keyed by URL alone, so a bitmap cached at another size is reused.
		thumbnailSize=size;
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else if (!cacheOnly)
			loadAsync(url, imageView);
	}
	
	/**
	 * Synchronous variant: runs downloadBitmap on the calling thread and caches only a non-null
	 * result.
	 */
	public Bitmap load(String url, boolean cacheOnly) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null && !cacheOnly) {
			bitmap = downloadBitmap(url);
			if (bitmap != null)
				memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

 
	private void loadAsync(String url, ImageView imageView) {
		ImageRequest req = new ImageRequest(url, imageView); 
		executor.submit(new LoadTask(req));
	}

	private Bitmap downloadBitmap(String url) {
 
		Bitmap bitmap;
		File cacheFile = diskCache.getCacheFile(url);
		// A cache file already on disk is decoded without any network request.
		if (cacheFile != null && cacheFile.exists()){
			bitmap = decodeSampled(cacheFile);
		}else{
		
		try {
 
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setInstanceFollowRedirects(true);
			InputStream inputStream = connection.getInputStream();

			OutputStream outputStream = new FileOutputStream(cacheFile);
			copyStream(inputStream, outputStream);
			outputStream.close();
			// A negative length means unknown and skips the check. Otherwise a short file, e.g.
			// 900 bytes against 1000 declared, is deleted and treated as a failure.
			if (connection.getContentLength() >= 0 && cacheFile.length() != connection.getContentLength()) {
				inputStream.close();
				cacheFile.delete();
				throw new IOException("incomplete download");
			}
			inputStream.close(); 
			bitmap = decodeSampled(cacheFile);
		} catch (Exception ex) {
			// 下载失败时 把 url 当作 本地路径 解码
			try {
				// Any failure above, including the size mismatch, lands here. A RuntimeException
				// from decodeThumbnail turns into a null result.
				bitmap = decodeThumbnail(url);
			} catch (RuntimeException e) {
				bitmap = null;
			}
		}
		}
		return bitmap;
	}
	 
	public  Bitmap decodeThumbnail(String path) { 
		// Any exception during decoding is rethrown wrapped in a RuntimeException.
		try { 

			BitmapFactory.Options o3 = new BitmapFactory.Options();
			o3.inSampleSize = 16;
			// Decodes the whole file, re-encodes it as PNG and decodes those bytes again before
			// cropping the centre to a thumbnailSize square.
			byte[] bytes = bitmapToBytes(BitmapFactory.decodeFile(path, null));
			Bitmap bitmap = ThumbnailUtils.extractThumbnail(bytesToBitmap(bytes), thumbnailSize, thumbnailSize);

			bitmap = BitmapUtil.toRoundCorner(bitmap, 10);
			return bitmap;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Loads the full image before cropping its centre to width by height, with no sampling.
	 */
	public Bitmap decodeScaledFile(String path,int width,int height) {
		try {
			Bitmap bitmap =BitmapFactory.decodeFile(path, null);
			bitmap= ThumbnailUtils.extractThumbnail(bitmap, width, height);
			return bitmap;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns null after printing the stack trace when the file is missing or a read fails.
	 */
	public static byte[] readFileBytes(String path) {
		try {
			File fl = new File(path);
			FileInputStream fin = new FileInputStream(fl);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int i = 0;
			while ((i = fin.read(buffer)) != -1) {
				baos.write(buffer, 0, i);
			}
			fin.close();
			baos.close();
			return baos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
		return os.toByteArray();
	}
	
	public static Bitmap  bytesToBitmap(byte[] bytes) {
		Bitmap bitmap = null;
		// An empty array gives null without calling the decoder.
		if (bytes.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return bitmap;
	}
	
    private Bitmap decodeSampled(File f) {
        Bitmap result=null;
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so no pixels are allocated.
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(in,null,o);
            } finally {
                in.close();
            }

            //Find the correct scale value. It should be the power of 2.
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            while(true){
                // Halves while both halves stay at least thumbnailSize. For example, 1000x600 with
                // size 80 goes to 500x300, then 250x150 (scale 4), and stops because 150/2 = 75 <
                // 80.
                if(width_tmp/2<thumbnailSize || height_tmp/2<thumbnailSize)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            Bitmap decoded;
            FileInputStream in2 = new FileInputStream(f);
            try {
                decoded = BitmapFactory.decodeStream(in2, null, o2);
            } finally {
                in2.close();
            }
            // Crops the sampled image to a centred square and rounds its corners. An IOException
            // leaves result null.
            result = BitmapUtil.toRoundCorner(ThumbnailUtils.extractThumbnail(
                    decoded, thumbnailSize, thumbnailSize), 10);
        } catch (IOException e) {}
        return result;
    }

	/**
	 * Returns false, so the checks in LoadTask and DisplayTask never end a request early.
	 */
	boolean isRequestCancelled(ImageRequest request) {
		return false;
	}

	class LoadTask implements Runnable {
		ImageRequest request;

		LoadTask(ImageRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			if (isRequestCancelled(request))
				return;

			Bitmap bitmap = downloadBitmap(request.url);
			if (bitmap == null)
				return;

			// Caching on the worker thread before posting means a later display() of the same URL
			// hits memory.
			memoryCache.put(request.url, bitmap);

			if (isRequestCancelled(request))
				return;

			// The view's Context is cast to Activity to reach the UI thread, so it must be one.
			DisplayTask displayTask = new DisplayTask(bitmap, request);
			bitmap.isRecycled();
			((Activity) request.view.getContext()).runOnUiThread(displayTask);
		}

	}

	class DisplayTask implements Runnable {
		Bitmap bitmap;
		ImageRequest request;

		public DisplayTask(Bitmap bitmap, ImageRequest request) {
			this.bitmap = bitmap;
			this.request = request;
		}

		@Override
		public void run() {
			if (isRequestCancelled(request))
				return;

			if (bitmap != null)
				request.view.setImageBitmap(bitmap);
		}

	}

	private class ImageRequest {
		public String url;
		public ImageView view;

		public ImageRequest(String url, ImageView view) {
			this.url = url;
			this.view = view;
		}
	}

	/**
	 * Empties only the memory cache; files in the disk cache stay.
	 */
	public void clearCache() {
		memoryCache.clear();
	}


   /**
    * Copies in 1024-byte chunks until end of stream. A read or write error is logged and
    * swallowed, so the caller may get a partial copy, and neither stream is closed here.
    */
   public static void copyStream(InputStream in, OutputStream out) {
      
        final int BUFFER_SIZE = 1024;
        try {
            byte[] bytes = new byte[BUFFER_SIZE];
            for (;;) {
              int count = in.read(bytes, 0, BUFFER_SIZE);
              if (count == -1) {
                  break;
              }
              out.write(bytes, 0, count);
            }
        } catch (Exception ex) {
			LogUtil.showLog("", "CopyStream catch Exception...");
        }
    }
 
   
}
