/*
 * Activity with a Gallery strip of images from imagePaths and a large preview ImageView. The
 * gallery adapter draws each entry through LocalImageLoader, while ThumbnailLoadTask decodes the
 * file at a given index of localPaths on a background thread and hands the result to showThumbnail
 * on the UI thread. currentBitmap and loadTask are shared between the task and the activity:
 * showThumbnail recycles the previous preview before showing a new one and clears loadTask when
 * done, and onDestroy cancels a task that has not finished.
 */
package cn.teltaren.xxt.ui.allClzss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.LocalImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import cn.teltaren.xxt.R;

public class ClassFragment2 extends XXTBaseActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Gallery gallery;
    private LocalImageLoader imageLoader;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private ArrayList<String> localPaths = new ArrayList<String>();
    private ImageView previewImage;
    private Bitmap currentBitmap;
    private ThumbnailLoadTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.class_chooser);
        imageLoader = new LocalImageLoader(this);
        gallery = (Gallery) findViewById(R.id.class_gallery);
        gallery.setAdapter(new GalleryImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks fire once a fling settles instead of for every item passed on the
        // way.
        gallery.setCallbackDuringFling(false);
        previewImage = (ImageView) findViewById(R.id.class_preview);
    }

    private class GalleryImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        GalleryImageAdapter(ClassFragment2 context) {
            inflater = context.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The count follows imagePaths, so the gallery stays empty while that list is.
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            // Item and id are both just the position; getView reads the path from imagePaths
            // itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imgView;
            // Reuses the recycled view when one is given; class_item must inflate to a bare
            // ImageView or the cast fails.
            if (convertView == null) {
                imgView = (ImageView) inflater.inflate(
                        R.layout.class_item, parent, false);
            } else {
                imgView = (ImageView) convertView;
            }

            String path = imagePaths.get(position);
            imageLoader.display(path, imgView, false);

            // 设置抖动模式
            Drawable drawable = imgView.getDrawable();
            // If the loader has not set a drawable yet, dithering is skipped for this pass.
            if (drawable != null) {
                drawable.setDither(true);
            }
            return imgView;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    class ThumbnailLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Within this task the options act as the cancel flag: cancelDecode sets it through
         * requestCancelDecode and showThumbnail reads mCancel.
         */
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        ThumbnailLoadTask() {
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        @Override
        protected Bitmap doInBackground(Integer... param) {
            return decodeThumbnail(param);
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            showThumbnail(image);
        }

        protected Bitmap decodeThumbnail(Integer... param) {
            Bitmap tempBitmap = null;
            // A cancelled task returns null at once, which showThumbnail ignores.
            if (!isCancelled()) {
                try {
                    // An out-of-range index throws inside this try and is rethrown as a
                    // RuntimeException. A file that does not decode shows nothing.
                    String originalSi = localPaths.get(param[0]);
                    Bitmap bitmap = BitmapFactory.decodeFile(originalSi, null);
                    if (bitmap == null) {
                        return null;
                    }
                    // The decoded bitmap is compressed to PNG and decoded again, so the returned
                    // bitmap is a separate copy of the file's pixels.
                    byte[] value = bitmapToBytes(bitmap);
                    tempBitmap = bytesToBitmap(value);
                    return tempBitmap;//这里得到的是位图
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            return tempBitmap;
        }

        protected void showThumbnail(Bitmap image) {
            if (image == null) {
                return;
            }
            // If either cancel flag is set the image will not be shown, so the else branch
            // recycles it instead.
            if (!isCancelled() && !decodeOptions.mCancel) {
                // Frees the pixels of the preview being replaced; currentBitmap always refers to
                // the bitmap last shown.
                if (currentBitmap != null) {
                    currentBitmap.recycle();
                }

                previewImage.setImageBitmap(image);
                currentBitmap = image;

                Drawable displayImage = previewImage.getDrawable();
                // Filtering smooths scaling and dithering reduces colour banding in the preview.
                displayImage.setFilterBitmap(true);
                displayImage.setDither(true);

                previewImage.postInvalidate();

                // Clearing loadTask tells onDestroy there is nothing left to cancel.
                loadTask = null;
            } else {
                image.recycle();
            }
        }

        /**
         * Asks any decode in progress to stop and cancels the task with interruption, after which
         * onPostExecute is not called.
         */
        void cancelDecode() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 将Bitmap转成byte数组
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        // PNG is lossless and ignores the quality value, so 50 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);

        return os.toByteArray();
    }

    /**
     * 把byte数组转换成Bitmap
     */
    public static Bitmap bytesToBitmap(byte[] value) {
        // An empty array gives null without calling the decoder; bytes that do not decode also
        // give null from decodeByteArray.
        if (value.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(value, 0, value.length);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is done when no task exists or it has finished; otherwise it is cancelled with
        // interruption and dropped.
        if(loadTask == null || (loadTask != null && loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
            return;
        }
        loadTask.cancel(true);
        loadTask = null;
    }
}
