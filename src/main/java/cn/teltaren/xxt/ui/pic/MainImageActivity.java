/*
 * Lists the phone's photo folders as albums and opens one of them for picking. onCreate reads the
 * picker options, shows a progress dialog and starts ImageScanTask on a background thread;
 * AlbumLoadHandler, made on the main thread with this activity, receives the results there.
 * buildAlbumInfos turns the folder-to-paths map into the grid's rows, and AlbumItemClickListener
 * opens the chosen album. Picked paths live in the static selectedPaths list, shared by every
 * picker screen for the life of the process.
 */
package cn.teltaren.xxt.ui.pic;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册列表：扫描手机图片按文件夹分组，点开一个相册进入 ShowImageActivity 选图
 */
public class MainImageActivity extends XXTBaseActivity implements View.OnClickListener {

	/** 选中的图片路径，选图各界面共用 */
	public static List<String> selectedPaths = new ArrayList<String>();
	/** 发评论、发动态处对同一列表的称呼 */
	public static List<String> selectedImagePaths = selectedPaths;
	/**
	 * A third name for the same list object, so adding or clearing through any of the three names
	 * is seen through the others.
	 */
	public static List<String> imagePaths = selectedPaths;

	/**
	 * Filled by the scan, one entry per folder with that folder's image paths.
	 */
	HashMap<String, List<String>> albumMap = new HashMap<String, List<String>>();
	List<AlbumInfo> albumInfos;
	AlbumAdapter albumAdapter;
	GridView albumGrid;
	Handler handler = new AlbumLoadHandler(this);

	int pictureMaxCount;
	int imageOwner;
	boolean isComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pic_main_image);
		// Defaults when the caller sends nothing: up to 9 pictures, owner 0, not a comment.
		pictureMaxCount = getIntent().getIntExtra("pictureMaxCount", 9);
		imageOwner = getIntent().getIntExtra("imageOwner", 0);
		isComment = getIntent().getBooleanExtra("isComment", false);
		findViewById(R.id.btn_back).setOnClickListener(this);
		albumGrid = (GridView) findViewById(R.id.pic_album_grid);
		albumGrid.setOnItemClickListener(new AlbumItemClickListener(this));
		DialogUtil.showProgressDialog(this, "正在加载...");
		// The scan runs off the main thread so the dialog stays responsive; results come back
		// through the handler.
		new Thread(new ImageScanTask(this)).start();
	}

	/** 每个文件夹一个相册：名称、张数、第一张作封面 */
	List<AlbumInfo> buildAlbumInfos(Map<String, List<String>> map) {
		List<AlbumInfo> infos = new ArrayList<AlbumInfo>();
		// Album order follows HashMap iteration, so it is not sorted by name or count.
		for (Map.Entry<String, List<String>> entry : map.entrySet()) {
			AlbumInfo info = new AlbumInfo();
			info.setName(entry.getKey());
			info.setCount(entry.getValue().size());
			// Each list needs at least one path, since get(0) throws on an empty list.
			info.setCoverPath(entry.getValue().get(0));
			infos.add(info);
		}
		return infos;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
