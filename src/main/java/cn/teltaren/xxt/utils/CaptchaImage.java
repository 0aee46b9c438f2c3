/*
 * Draws a random numeric captcha into an 80x40 ARGB bitmap. createBitmap generates a code from the
 * digits 2–9, then draws each digit with its own random color, boldness, skew and position, and
 * finally adds random noise lines. The code of the last drawn image is kept in the instance and
 * read back through getCode, so getCode must be called after createBitmap for the image being
 * shown; before the first call it returns null.
 */
package cn.teltaren.xxt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class CaptchaImage {
	// 图片的宽度。
	private int width = 80;
	// 图片的高度。
	private int height = 40;
	// 验证码字符间的距离
	private int charSpacing = 5;
	private int charSpacingRandom = 15;
	// 验证码的字符起始 Y 坐标
	private int baseY = 15;
	private int baseYRandom = 20;
	// 验证码字符集
	private static final char[] CHARS = { '2', '3', '4', '5', '6', '7', '8',
			'9' };
	// 默认每次产生的验证码长度
	private static final int DEFAULT_CODE_LENGTH = 4;
	// 每次产生的验证码长度
	private int codeLength = DEFAULT_CODE_LENGTH;
	// 每次产生的噪线条数。
	private int lineCount = 2;
	// 验证码字体大小
	private int textSize = 25;
	// 验证码
	private String code;
	// 验证码绘制时的 X 坐标
	private int cursorX = 0;
	// 验证码绘制时的 Y 坐标
	private int cursorY;
	// 单例
	private static CaptchaImage instance;

	private Random random = new Random();

	/**
	 * Lazily creates one shared instance on the first call, so all callers share the same code and
	 * cursor state.
	 */
	public static CaptchaImage getInstance() {
		if (instance == null)
			instance = new CaptchaImage();

		return instance;
	}

	public Bitmap createBitmap() {
		// advanceCursor only ever adds to cursorX, so it must start from zero for each image;
		// otherwise the digits of a second image would begin past the right edge.
		cursorX = 0;

		// 创建 Bitmap
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// 随机生成验证码
		code = generateCode();

		// 白色背景
		canvas.drawColor(Color.WHITE);

		Paint paint = new Paint();
		paint.setTextSize(textSize);

		// 绘制验证码中的每个字符
		for (int i = 0; i < code.length(); i++) {
			// 设置随机样式
			applyRandomStyle(paint);

			// 移动画笔的 X、Y 坐标
			advanceCursor();

			// 绘制当前字符
			canvas.drawText("" + code.charAt(i), cursorX, cursorY, paint);
		}

		// 产生噪线
		for (int i = 0; i < lineCount; i++) {
			drawNoiseLine(canvas, paint);
		}

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	/**
	 * 获取验证码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 生成验证码
	 */
	public String generateCode() {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < codeLength; i++) {
			char ch = CHARS[random.nextInt(CHARS.length)];

			sb.append(ch);
		}

		return sb.toString();
	}

	/**
	 * 绘制噪线。
	 * 
	 * @param canvas
	 *            - 要操作的图片。
	 * @param paint
	 *            - 使用的画笔。
	 */
	private void drawNoiseLine(Canvas canvas, Paint paint) {
		// 设置噪线颜色
		int color = randomColor();

		// 随机噪线的起始点位置
		int startX = random.nextInt(width);
		int startY = random.nextInt(height);
		// 随机噪线的结束点位置
		int endX = random.nextInt(width);
		int endY = random.nextInt(height);

		paint.setStrokeWidth(1);
		paint.setColor(color);

		canvas.drawLine(startX, startY, endX, endY, paint);
	}

	private int randomColor() {
		return randomColorScaled(1);
	}

	/**
	 * Each channel is a value from 0 to 255 divided by scale. Scale 1 keeps the full range, while
	 * scale 2 limits channels to 0–127 for darker colors.
	 */
	private int randomColorScaled(int scale) {
		// 生成随机颜色
		int r = random.nextInt(256) / scale;
		int g = random.nextInt(256) / scale;
		int b = random.nextInt(256) / scale;

		return Color.rgb(r, g, b);
	}

	private void applyRandomStyle(Paint paint) {
		// 设置随机颜色
		paint.setColor(randomColor());

		// 设置随机粗体
		paint.setFakeBoldText(random.nextBoolean());

		// 随机生成0, 0.1, 0.2这样的倾斜因子
		float skewFactor = random.nextInt(11) / 10f;
		// 随机决定倾斜方向
		boolean positive = random.nextBoolean();

		skewFactor = positive ? skewFactor : -skewFactor;
		paint.setTextSkewX(skewFactor);
	}

	private void advanceCursor() {
		// 逐次随机地增加验证码字符的 X、Y 坐标
		cursorX += charSpacing + random.nextInt(charSpacingRandom);
		cursorY = baseY + random.nextInt(baseYRandom);
	}
}
