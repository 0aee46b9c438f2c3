/*
 * Shows a presentation in a PPTViewer, loading the file at the "docPath" extra from the launching
 * intent with custom navigation and zoom icons.
 */
package cn.teltaren.xxt.ui.notice;

import android.os.Bundle;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import com.itsrts.pptviewer.PPTViewer;

public class PPtViewerActivity extends XXTBaseActivity{
	PPTViewer pptViewer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_notice_ppt_viewer_activity);
		pptViewer = (PPTViewer) findViewById(R.id.schoole_notice_pptviewer);
		
		// docType is read here but not used below.
		String docType = getIntent().getExtras().getString("docType");
		String docPath = getIntent().getExtras().getString("docPath");
		
		
		//可选配置
		pptViewer.setNext_img(R.mipmap.ppt_viewer_next)
		.setPrev_img(R.mipmap.ppt_viewer_prev)
		.setSettings_img(R.mipmap.guizhou_found_application)
		.setZoomin_img(R.mipmap.group_add_icon)
		.setZoomout_img(R.mipmap.group_delete_icon);

		pptViewer.loadPPT(this,docPath);
	}
}
