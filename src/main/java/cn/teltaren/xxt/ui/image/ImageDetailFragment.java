/*
 * Shows one image taken from the url argument, with zoom handled by PhotoViewAttacher. onCreate
 * reads the URL, and onCreateView inflates the layout and wraps the ImageView. onActivityCreated
 * then starts the load through the shared ImageLoader, so the view exists before loading. A null
 * URL finishes the host activity; an http or https URL loads with memory and disk cache and gets a
 * long-click listener; any other value is taken as a local file path. Load callbacks go to
 * loadingListener, and onPause reports the load as cancelled.
 */
package cn.teltaren.xxt.ui.image;

import cn.teltaren.xxt.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.photoview.PhotoViewAttacher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageDetailFragment extends XXTBaseFragment {
	private String imageUrl;
    private ImageView imageView;
    ProgressBar loadingBar;
    String[] saveOptions = { "保存图片到本地" };
    PhotoViewAttacher photoViewAttacher;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String loadedUrl;
    Bitmap bitmap;
    
    /**
     * One flag for all instances: each factory call overwrites it, so the latest call decides it
     * for fragments already created too; the one-argument form sets true.
     */
    static boolean saveEnabled = true;
    public static ImageDetailFragment newInstance(String imageUrl){
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        
        saveEnabled=true;

        return f;
    }
    
    public static ImageDetailFragment newInstance(String imageUrl,boolean saveEnabled){
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        
        ImageDetailFragment.saveEnabled = saveEnabled;

        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when there are no arguments or no url key; onActivityCreated then finishes the
        // activity.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }
    
    @Override
	public void onPause() {
		super.onPause();
		loadingListener.onLoadingCancelled(imageUrl, imageView);
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setOnPhotoTapListener(new PhotoTapExitListener(this));
        loadingBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (imageUrl == null) {
            getActivity().finish();
        } else if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();
            // Set only for remote images; a local path leaves loadedUrl unchanged.
            loadedUrl = imageUrl;
            imageLoader.displayImage(imageUrl, imageView,options,loadingListener);
            photoViewAttacher.setOnLongClickListener(new ImageLongClickListener(this));
        } else {
        	String displayUrl = ImageDownloader.Scheme.FILE.wrap(imageUrl);
        	DisplayImageOptions options = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .build();
            imageLoader.displayImage(displayUrl, imageView,options,loadingListener);
            photoViewAttacher.update();
        }
        
    }
	
	public static final Bitmap decodeBitmap(String pathName)
	{
		// Full-size decode with no options; BitmapFactory returns null when the file cannot be
		// decoded.
		return BitmapFactory.decodeFile(pathName, null);
	}
	
	/**
	 * Created with each fragment as a field initializer, so it already exists when onPause uses
	 * it.
	 */
	private SimpleImageLoadingListener loadingListener= new ImageLoadListener(this);
}
