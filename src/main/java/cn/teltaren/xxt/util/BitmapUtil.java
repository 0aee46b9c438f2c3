/*
 * Downsamples, recompresses and saves images. The path-based decoders first read only the image
 * bounds to choose inSampleSize, then decode the file. decodeScaled500, decodeScaled1000 and
 * compressAndDecode all end in compressToLimit, which re-encodes the bitmap as JPEG at falling
 * quality until it is about 100 KB and decodes the result. Other helpers save a bitmap as a
 * timestamped JPEG, write a reduced copy of a picture file, delete a file, request a media scan
 * and round a bitmap's corners.
 */
package cn.teltaren.xxt.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cn.teltaren.ssp.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtil {

	/**
	 * 选择图片的时候 针对尺寸压缩/处理
	 * @param path
	 */
	public static Bitmap decodeScaled500(String path){
		BitmapFactory.Options o = new BitmapFactory.Options();   
        o.inJustDecodeBounds = true;   
        BitmapFactory.decodeFile(path, o);   
        o.inJustDecodeBounds = false;   
        // The longer side picks the divisor: its whole number of 500s plus 2 when there is a
        // remainder, or plus 1 when it divides exactly. A 1200x800 image gives 2 with remainder
        // 200, so 4; a 1000-wide landscape image gives 2 + 1 = 3. The decoder may round this value
        // down to a power of two.
        o.inSampleSize = o.outWidth > o.outHeight ? (o.outWidth%500f>0) ? (int)(o.outWidth/500f)+2 :(int)(o.outWidth/500f)+1: (o.outHeight%500f>0)?(int)(o.outHeight/500f)+2:(int)(o.outHeight/500f)+1;  
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        return compressToLimit(bitmap);
	}
	
	/**
	 * 选择图片的时候 针对尺寸压缩/处理
	 * @param path
	 */
	public static Bitmap decodeScaled1000(String path){
		BitmapFactory.Options o = new BitmapFactory.Options();   
        o.inJustDecodeBounds = true;   
        BitmapFactory.decodeFile(path, o);   
        o.inJustDecodeBounds = false;   
        // Same rule with 1000: a 2500x1800 image gives 2 + 2 = 4, and a 3000x2000 image gives 3 +
        // 1 = 4.
        o.inSampleSize = o.outWidth > o.outHeight ? (o.outWidth%1000f>0) ? (int)(o.outWidth/1000f)+2 :(int)(o.outWidth/1000f)+1: (o.outHeight%1000f>0)?(int)(o.outHeight/1000f)+2:(int)(o.outHeight/1000f)+1;  
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        return compressToLimit(bitmap);
	}
	
	/**
	 * 根据图片的大小来调整压缩比例直到在100K以内
	 */
	public static Bitmap compressToLimit(Bitmap bitmap){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 80;//初始压缩比
		bitmap.compress(CompressFormat.JPEG, quality, out);
		int size = out.toByteArray().length;
		int limit = 100;//大小限制（K）
		int percent = 30;
		// The KB count uses integer division, so a retry starts only from 101 KB (103424 bytes).
		// Quality steps through 70, 60 and so on down to 0, and the loop ends after the quality-0
		// pass whatever the size.
		while(size/1024 > limit && quality > 0){
			out.reset();//清空byteArrayOutputStream
			quality =  100 - percent;//调整质量
			percent += 10;
			bitmap.compress(CompressFormat.JPEG, quality, out);
			size = out.toByteArray().length;	
		}
		// Decodes the last JPEG bytes, so the returned bitmap carries the chosen compression while
		// the input bitmap is not modified.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
	}

	/**
	 * 在所有地方都可以应用，高压缩比与多次采样
	 * @param bitmap
	 * @return
	 */
	public static Bitmap compressAndDecode(Bitmap bitmap){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, out);
		int size = out.toByteArray().length;
		// Above 1024 KB at quality 100 (from 1049600 bytes), the bytes are replaced by a
		// quality-50 encoding.
		if(size/1024 > 1024){
			out.reset();
			bitmap.compress(CompressFormat.JPEG, 50, out);
		}
		ByteArrayInputStream inputStream = new ByteArrayInputStream(out.toByteArray());
		
		BitmapFactory.Options o = new BitmapFactory.Options();   
        o.inJustDecodeBounds = true;  
        BitmapFactory.decodeStream(inputStream, null, o);
        
        o.inJustDecodeBounds = false;
        int width = o.outWidth;   
        int height = o.outHeight;   
        float maxLength = 480;
        int sampleSize = 1;
        // A landscape image wider than 480 is divided by 480 and a portrait image taller than 800
        // by 800, both truncated: 1000 wide gives 2, and 1700 tall gives 2. A square image keeps
        // 1.
        if(width > height && width > maxLength){
        	sampleSize = (int) (o.outWidth/maxLength);//按照宽度的比例来调整高度
        }else if(width < height && height > 800f){
        	sampleSize = (int) (o.outHeight/800f);//按照长度的比例来调整宽度
        }
        o.inSampleSize = sampleSize > 0? sampleSize:1;//调整采样率，提高压缩的效果 

        // The bounds-only decode drained the first stream, so a fresh stream over the same bytes
        // is needed.
        inputStream = new ByteArrayInputStream(out.toByteArray());
        return compressToLimit(BitmapFactory.decodeStream(inputStream, null, o));
	}
	
	/**
	 * 将bitmap保存到文件中
	 */
	public static File saveBitmapToFile(Bitmap bitmap){

		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/xxt/",(new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(new Date())+".jpg");
		// An existing file is deleted, and the FileOutputStream below creates it again. Otherwise
		// missing folders are made, and a creation error is ignored.
		if (file.exists()) {
			file.delete();
		} else {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return file;
		}
		bitmap.compress(CompressFormat.JPEG, 80, bos);
		try {
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	 /**
	  * Returns 1 unless a side exceeds its request; otherwise it returns the smaller of the
	  * rounded height and width ratios. A 1280x960 image against 320x480 gives min(2, 4) = 2. A
	  * side under half its request rounds to 0, which the decoder treats as 1.
	  */
	 public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {    
	     // Raw height and width of image    
	    final int height = options.outHeight;    
	     final int width= options.outWidth;    
	     int inSampleSize = 1;    
	    
	     if (height> reqHeight || width > reqWidth) {    
	    
	         // Calculate ratios of height and width to requested height and width    
	         final int heightRatio= Math.round((float)height/ (float)reqHeight);    
	         final int widthRatio = Math.round((float)width / (float)reqWidth);    
	    
	         // Choose the smallest ratio as inSampleSize value    
	         inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;    
	    
	     }  
	     return inSampleSize;    
	 }
	 
	 /**
	  * Reads the bounds only, sizes inSampleSize for 320x480, then decodes at that sample size. It
	  * returns null if the file cannot be decoded.
	  */
	 public static Bitmap decodeSampled320x480(String filePath){    
		 // Get the dimensions of the bitmap    
		 BitmapFactory.Options options = new BitmapFactory.Options();    
		 options.inJustDecodeBounds = true;    
		 BitmapFactory.decodeFile(filePath, options);    
	    
		 // Calculate inSampleSize    
		 options.inSampleSize = calculateInSampleSize(options, 320, 480);    
	    
		 // Decode bitmap with inSampleSize set    
		 options.inJustDecodeBounds = false;    
		 return BitmapFactory.decodeFile(filePath, options);    
	 } 

	public static void deleteFile(String picPath) {
		File imgFile = new File(picPath);
		if (imgFile.exists()) {
			imgFile.delete();
		}
	}
	
	/**
	 * Asks the media scanner to index the file so it appears in media listings.
	 */
	public static void scanMediaFile(Context context,String picPath){
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(picPath);
		Uri uri = Uri.fromFile(f);
		intent.setData(uri);
		context.sendBroadcast(intent); 
	}
	
	/**
	 * Returns the hlj folder inside the shared Pictures directory, creating it when it is missing.
	 */
	public static File getPictureDir() {
		File file = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				getPictureFolderName());
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	
	public static String getPictureFolderName() {
		return "hlj";
	}
	
	/**
	 * Writes a copy sampled for 320x480 as small_ plus the original name into getPictureDir and
	 * returns that File. A null path shows a toast and returns null. Errors are only logged, and
	 * the File is still returned.
	 */
	public static File saveSmallPicture(Context context, String originPicPath){
		FileOutputStream fos = null;
		Bitmap bitmap = null;
		File file = null;
		
		if(originPicPath != null){
			try{
				File originImgFile = new File(originPicPath);

				file = new File(getPictureDir(), "small_" + originImgFile.getName());
				bitmap = BitmapUtil.decodeSampled320x480(originPicPath);
				fos = new FileOutputStream(file);
				
				long kb_image_size = originImgFile.length() / 1024L;
				int quality = 70;
				
				// The value falls as the original file grows. 5120 KB or more gives 5 and 4096 to
				// 5119 KB gives 15, then 20, 30 and 40 for each lower megabyte. 513 to 1023 KB
				// gives 50, 129 to 512 KB gives 60, and 128 KB or less keeps 70. A 3500 KB file
				// gets 20.
				if ((kb_image_size < (5 * 1024L)) && (kb_image_size >= (4 * 1024L))) {
					quality = 15;
				} else if ((kb_image_size < (4 * 1024L)) && (kb_image_size >= (3 * 1024L))) {
					quality = 20;
				} else if ((kb_image_size < (3 * 1024L)) && (kb_image_size >= (2 * 1024L))) {
					quality = 30;			
				} else if ((kb_image_size < (2 * 1024L)) && (kb_image_size >= (1 * 1024L))) {
					quality = 40;
				} else if ((kb_image_size < (1 * 1024L)) && (kb_image_size > (512L))) {
					quality = 50;				
				} else if (kb_image_size >= (5 * 1024L)) {
					quality = 5;
				} else if (kb_image_size > (128L)) {
					quality = 60;
				} 
				
				bitmap.compress(CompressFormat.PNG, quality, fos);
			}catch(Exception e){
				LogUtil.showLog("error",e.toString());
			}finally{
				if(fos != null){
					try{
						fos.close();
					}catch(Exception e){
						LogUtil.showLog("error",e.toString());
					}
				}
			}
		}else{
			Toast.makeText(context, "请先点击拍照按钮拍摄照片", Toast.LENGTH_SHORT).show();
		}
		return file;
	}

	/**
	 * 圆角图片：按 pixels 半径裁出圆角，返回新图
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// Paints a filled rounded rectangle, then draws the bitmap with SRC_IN so only the pixels
		// inside that shape remain. ARGB_8888 leaves the cut corners transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(rect, pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
