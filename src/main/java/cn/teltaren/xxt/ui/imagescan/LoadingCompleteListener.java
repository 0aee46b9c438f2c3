/*
 * Gives the image grid a loading listener whose completion callback does nothing, so each loaded
 * bitmap is displayed by the loader alone.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * <p/>
 * 描述：图片加载完成的监听
 * <p/>
 */
class LoadingCompleteListener extends SimpleImageLoadingListener {
    final ImageGridAdapter adapter;

    LoadingCompleteListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
