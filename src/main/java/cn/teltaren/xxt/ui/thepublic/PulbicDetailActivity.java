/*
 * Shows one public-account message taken from the "publicBean" intent extra: its title, formatted
 * date, content and, if it has any, its first image. initViews reads the bean for each field, so
 * onCreate must load the bean before calling it. The image is fetched by downloadBitmap on an
 * AsyncTask worker thread and applied in onPostExecute on the UI thread.
 */
package cn.teltaren.xxt.ui.thepublic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 公众号详情
 * 
 */

public class PulbicDetailActivity extends XXTBaseActivity implements
		OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private ImageView imageView;
	private TextView contentView;
	private TextView dateView;
	private TextView topTitle;

	private SendGroupsMsgBean publicMsg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulbic_info_detail_activity);
		publicMsg = (SendGroupsMsgBean) getIntent().getSerializableExtra(
				"publicBean");

		initViews();
		setListeners();
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		topTitle = (TextView) findViewById(R.id.tv_top_title);
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		imageView = (ImageView) findViewById(R.id.iv_img);
		contentView = (TextView) findViewById(R.id.tv_show);
		dateView = (TextView) findViewById(R.id.tv_date);

		topTitle.setTag(publicMsg.getTitle());
		titleView.setText(publicMsg.getTitle());
		// dt is turned into text and parsed back to a long; DateUtil then converts it to a date,
		// then to a string, and finally to its dynamic display format.
		String times = String.valueOf(publicMsg.getDt());
		dateView.setText(DateUtil.getDynamicFormateDate((DateUtil
				.dateToString(DateUtil.getDate(Long.parseLong(times))))));

		// Only the first image is shown, using its original URL; with a null or empty image list
		// the image view keeps what the layout gives it.
		if (publicMsg.getImages() != null && publicMsg.getImages().size() > 0) {
			// 图片在后台下载，主线程上联网会抛异常
			new AsyncTask<String, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(String... urls) {
					return downloadBitmap(urls[0]);
				}

				@Override
				protected void onPostExecute(Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
				}
			}.execute(publicMsg.getImages().get(0).getOriginal());
		}
		contentView.setText(publicMsg.getContent());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		}
	}

	/**
	 * Returns null when the URL is malformed, when connecting or reading throws IOException, or
	 * when the stream cannot be decoded; exceptions are printed and never rethrown.
	 */
	public static Bitmap downloadBitmap(String urlStr) {
		URL url = null;
		Bitmap bitmap = null;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (url == null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// A connect timeout of 0 means no limit, so connect() waits until the server answers
			// or the connection fails.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
