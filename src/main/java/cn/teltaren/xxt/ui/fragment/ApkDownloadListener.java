/*
 * Starts APKDownloadService for each download reported to this listener, passing the download URL
 * as "downloadUrl" and using the owning fragment's context to start the service.
 */
package cn.teltaren.xxt.ui.fragment;

import android.content.Intent;
import android.webkit.DownloadListener;

import cn.teltaren.xxt.service.APKDownloadService;

/*
 * 下载监听
 */
class ApkDownloadListener implements DownloadListener {

	
	final EducationVideoFragment fragment;

	ApkDownloadListener(EducationVideoFragment frag){
		super();
		fragment = frag;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(fragment.context,
				APKDownloadService.class);
		intent.putExtra("downloadUrl", url);
		// The raw Content-Disposition value is passed as the name, not a file name parsed from it.
		intent.putExtra("apkName", contentDisposition);
		fragment.context.startService(intent);
	}

}
