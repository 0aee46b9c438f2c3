/*
 * Shows the images of one album in a grid for picking. onCreate reads the intent extras, the same
 * keys MainImageActivity reads, sets the album name as title and gives the paths, the handler and
 * the picture limit, 9 by default, to ChildAdapter, which does the checking.
 */
package cn.teltaren.xxt.ui.pic;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.List;

/**
 * 一个相册里的图片，勾选的路径记在 MainImageActivity.selectedPaths
 */
public class ShowImageActivity extends XXTBaseActivity implements View.OnClickListener {

	/** 评论只能带 1 张图 */
	boolean singleImage;
	/** 1、2 为最多 3 张的上传 */
	int uploadMode;
	/**
	 * Created with this activity so ChildAdapter can send messages back to the main thread.
	 */
	Handler handler = new ShowImageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pic_show_image);
		// The "data" extra holds this album's image paths.
		List<String> paths = getIntent().getStringArrayListExtra("data");
		singleImage = getIntent().getBooleanExtra("isComment", false);
		uploadMode = getIntent().getIntExtra("imageOwner", 0);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.btn_back).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.pic_child_grid);
		grid.setAdapter(new ChildAdapter(this, handler, paths, grid, getIntent().getIntExtra("pictureMaxCount", 9)));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
