/*
 * Shows the screen for a business that is not yet opened; its single button calls
 * UIUtil.showNeedHeadTeacherDialog with the context taken from the inflated view. The other
 * lifecycle overrides only call the superclass.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.util.UIUtil;

/**
 * 未开通业务
 * 
 * @ClassName: NoOpenBusinessFragment
 */
@SuppressLint("ValidFragment")
public class NoOpenBusinessFragment extends XXTBaseFragment  implements View.OnClickListener {
	
	private Button openBusinessButton;// 开通业务按钮
	private Context context;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so no container's layout parameters are applied to the root.
		View view = inflater.inflate(R.layout.no_open_business_layout, null);
		// Saved here for onClick, which therefore works only after onCreateView has run.
		this.context = view.getContext();
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		openBusinessButton = (Button) view.findViewById(R.id.open_business_btn);
		openBusinessButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		UIUtil.showNeedHeadTeacherDialog(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
