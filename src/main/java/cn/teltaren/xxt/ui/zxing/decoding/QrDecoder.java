/*
 * Decodes QR text from an image file in one synchronous call, reading it through
 * BitmapLuminanceSource and HybridBinarizer.
 */
package cn.teltaren.xxt.ui.zxing.decoding;

import cn.teltaren.xxt.ui.zxing.camera.BitmapLuminanceSource;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 识别图片文件里的二维码
 */
public final class QrDecoder {

	private QrDecoder() {
	}

	/**
	 * @param type 打开选图界面时的扫描类型(识别本身不区分)
	 * @param path 图片路径
	 * @return 二维码的文字，图片打不开或没有二维码时为null
	 */
	public static String decodeFile(int type, String path) {
		try {
			// New hints on each call: QR only, UTF-8 text, and TRY_HARDER, which spends more time
			// searching the still image.
			Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
			Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>();
			formats.add(BarcodeFormat.QR_CODE);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(path))), hints);
			return result.getText();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
