package cn.teltaren.xxt.ui.zxing.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.FileNotFoundException;

/**
 * 用来获取 一个 圖片 矩陣
 */
public final class BitmapLuminanceSource extends LuminanceSource {

  /**
   * One byte per pixel in row order: pixel (x, y) is at y * width + x. Values 0–255 are stored as
   * signed bytes.
   */
  private final byte[] luminances;
  
  public BitmapLuminanceSource(String path) throws FileNotFoundException {
	    this(loadBitmap(path));
  }

  /**
   * Only the RGB channels are read; alpha has no effect on the luminance.
   */
  public BitmapLuminanceSource(Bitmap bitmap) {
    super(bitmap.getWidth(), bitmap.getHeight());

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    
    //獲取 圖片的像素信息
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    
    // 用來 存放圖片的 灰度信息 或者說 圖片的 矩陣信息
    luminances = new byte[width * height];
    
    //對 灰度信息中的資料 進行賦值
    for (int y = 0; y < height; y++) {
      // Each row starts at y * width. Non-grey pixels get (r + 2g + b) / 4, e.g. r=200, g=100,
      // b=40 gives 440 >> 2 = 110.
      int offset = y * width;
      for (int x = 0; x < width; x++) {
    	//獲取 某一個 像素點 的 資訊
        int pixel = pixels[offset + x];
        //分別從第 16位，第8 位，第 0位 獲取三元色的 分量
        int r = (pixel >> 16) & 0xff;
        int g = (pixel >> 8) & 0xff;
        int b = pixel & 0xff;
        //判斷 三色 是否一致
        if (r == g && g == b) {
          // Image is already greyscale, so pick any channel.
          luminances[offset + x] = (byte) r;
        } else {
          // Calculate luminance cheaply, favoring green.
          luminances[offset + x] = (byte) ((r + g + g + b) >> 2);
        }
      }
    }
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    // The caller's buffer is reused only if it is at least one row long; bytes past width are left
    // as they were.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    System.arraycopy(luminances, y * width, row, 0, width);
    return row;
  }

  @Override
  public byte[] getMatrix() {
    // Returns the internal array itself, so a caller that writes to it changes this source.
    return luminances;
  }

  /**
   * 通過 指定的 路徑 獲取 位圖資訊
   * bitmapFactory.decodeFile()
   * @throws java.io.FileNotFoundException
   */
  private static Bitmap loadBitmap(String path) throws FileNotFoundException {
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    // decodeFile gives null for a missing or undecodable file; both cases are reported as
    // FileNotFoundException.
    if (bitmap == null) {
      throw new FileNotFoundException("Couldn't open " + path);
    }
    return bitmap;
  }

}
