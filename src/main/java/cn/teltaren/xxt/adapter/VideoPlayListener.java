/*
 * Plays or stops a clip when its icon is tapped, passing playVoice only the text after the last
 * slash; for example, /a/b/c.amr becomes c.amr. When StringUtil.isEmpty reports the path empty,
 * the tap does nothing.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.teltaren.ssp.util.StringUtil;

class VideoPlayListener implements View.OnClickListener {
    final DymicVideoAdapter adapter;
    final String filePath;

    VideoPlayListener(DymicVideoAdapter adapter, String filePath) {
        this.adapter = adapter;
        this.filePath = filePath;
    }

    public void onClick(View v) {
        // bindPlayClick sets this listener only on an ImageView, so the cast holds.
        ImageView voiceView = (ImageView) v;
        if (!StringUtil.isEmpty(filePath)) {
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            adapter.playVoice(voiceView, adapter.playingAnimation, fileName);
        }
    }
}
