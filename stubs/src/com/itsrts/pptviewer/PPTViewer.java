package com.itsrts.pptviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 幻灯片查看控件的替身：读出 pptx 每页幻灯片上的文字，一页一页地显示，
 * 下方按钮可翻页、放大缩小文字、选页。不是 pptx 的文件（如老的 ppt）只显示一句提示。
 */
public class PPTViewer extends LinearLayout {
	private static final String DRAWING_NS = "http://schemas.openxmlformats.org/drawingml/2006/main";

	private final TextView slideText;
	private final TextView pageText;
	private final ImageView prevButton, nextButton, settingsButton, zoomInButton, zoomOutButton;
	private List<String> slides = new ArrayList<String>();
	private int page;
	private float textSize = 18;

	public PPTViewer(Context context) {
		this(context, null);
	}

	public PPTViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		ScrollView scroll = new ScrollView(context);
		slideText = new TextView(context);
		slideText.setPadding(24, 24, 24, 24);
		slideText.setTextColor(Color.BLACK);
		slideText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		scroll.addView(slideText);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.LTGRAY);
		prevButton = barButton(bar);
		pageText = new TextView(context);
		pageText.setGravity(Gravity.CENTER);
		pageText.setTextColor(Color.BLACK);
		bar.addView(pageText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		nextButton = barButton(bar);
		zoomInButton = barButton(bar);
		zoomOutButton = barButton(bar);
		settingsButton = barButton(bar);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		OnClickListener clicks = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == prevButton) {
					showPage(page - 1);
				} else if (v == nextButton) {
					showPage(page + 1);
				} else if (v == zoomInButton) {
					zoom(1.2f);
				} else if (v == zoomOutButton) {
					zoom(1 / 1.2f);
				} else if (v == settingsButton) {
					choosePage();
				}
			}
		};
		for (View v : new View[] { prevButton, nextButton, zoomInButton, zoomOutButton, settingsButton }) {
			v.setOnClickListener(clicks);
		}
		showPage(0);
	}

	private ImageView barButton(LinearLayout bar) {
		ImageView button = new ImageView(getContext());
		button.setPadding(16, 12, 16, 12);
		bar.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	public PPTViewer setNext_img(int resId) {
		nextButton.setImageResource(resId);
		return this;
	}

	public PPTViewer setPrev_img(int resId) {
		prevButton.setImageResource(resId);
		return this;
	}

	public PPTViewer setSettings_img(int resId) {
		settingsButton.setImageResource(resId);
		return this;
	}

	public PPTViewer setZoomin_img(int resId) {
		zoomInButton.setImageResource(resId);
		return this;
	}

	public PPTViewer setZoomout_img(int resId) {
		zoomOutButton.setImageResource(resId);
		return this;
	}

	/** 在后台读文件，读完回到主线程显示第一页 */
	public void loadPPT(final Activity activity, final String path) {
		slides = new ArrayList<String>();
		slideText.setText("正在打开文件...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> read = readSlides(path);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						slides = read;
						showPage(0);
					}
				});
			}
		}).start();
	}

	/** pptx 里 ppt/slides/slideN.xml 按 N 排序，每页取出各段文字；读不了时返回空表 */
	static List<String> readSlides(String path) {
		List<String> result = new ArrayList<String>();
		if (path == null || !new File(path).isFile()) {
			return result;
		}
		ZipFile zip = null;
		try {
			zip = new ZipFile(path);
			TreeMap<Integer, ZipEntry> entries = new TreeMap<Integer, ZipEntry>();
			Enumeration<? extends ZipEntry> all = zip.entries();
			while (all.hasMoreElements()) {
				ZipEntry entry = all.nextElement();
				String name = entry.getName();
				if (name.matches("ppt/slides/slide\\d+\\.xml")) {
					entries.put(Integer.valueOf(name.replaceAll("\\D", "")), entry);
				}
			}
			for (ZipEntry entry : entries.values()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(zip.getInputStream(entry), "UTF-8");
				StringBuilder text = new StringBuilder();
				boolean inText = false;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					boolean drawing = DRAWING_NS.equals(parser.getNamespace());
					if (event == XmlPullParser.START_TAG && drawing && "t".equals(parser.getName())) {
						inText = true;
					} else if (event == XmlPullParser.END_TAG && drawing && "t".equals(parser.getName())) {
						inText = false;
					} else if (event == XmlPullParser.END_TAG && drawing && "p".equals(parser.getName())) {
						text.append('\n');
					} else if (event == XmlPullParser.TEXT && inText) {
						text.append(parser.getText());
					}
				}
				result.add(text.toString().trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.clear();
		} finally {
			try {
				if (zip != null) {
					zip.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private void showPage(int index) {
		if (slides.isEmpty()) {
			page = 0;
			slideText.setText("无法预览此文件，请用其他应用打开");
			pageText.setText("");
			return;
		}
		page = Math.max(0, Math.min(index, slides.size() - 1));
		String text = slides.get(page);
		slideText.setText(text.length() == 0 ? "（本页没有文字）" : text);
		pageText.setText((page + 1) + "/" + slides.size());
	}

	private void zoom(float factor) {
		textSize = Math.max(10, Math.min(textSize * factor, 60));
		slideText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	private void choosePage() {
		if (slides.size() < 2) {
			return;
		}
		String[] items = new String[slides.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = "第" + (i + 1) + "页";
		}
		new AlertDialog.Builder(getContext()).setTitle("跳到").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showPage(which);
			}
		}).show();
	}
}
