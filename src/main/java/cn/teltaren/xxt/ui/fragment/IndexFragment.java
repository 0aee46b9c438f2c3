/*
 * Builds the home index screen: it inflates a layout, fills its grids and lists with items built
 * in code, and routes taps. onCreateView runs initViews before setListeners. initViews stores
 * every widget in a field and attaches the adapters, and setListeners then uses those fields, so
 * the reverse order would hit null fields. Item taps arrive in onItemClick and plain clicks in
 * onClick. Both choose a branch only by the id of the view that fired, so a registered view does
 * nothing unless its id has a branch.
 */
package cn.teltaren.xxt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.EducationInfoAdapter;
import cn.teltaren.xxt.adapter.TeachGuidAdapter;
import cn.teltaren.xxt.bean.EducationInfoBean;
import cn.teltaren.xxt.bean.TeachGuidBean;
import cn.teltaren.xxt.ui.HomeActivity;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.hometeach.HomeTeachGuidDetailActivity;
import cn.teltaren.xxt.ui.hottoppic.HotTopicDetailActivity;
import cn.teltaren.xxt.ui.schoolinfo.SchoolInofDetailActivity;
import cn.teltaren.xxt.ui.teachinfo.TeachInfoDetailActivity;
import cn.teltaren.xxt.ui.teachresource.TeachResourceDetailActivity;
import cn.teltaren.xxt.view.MultiGridView;
import cn.teltaren.xxt.view.MultiListView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexFragment extends XXTBaseFragment implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private MultiGridView teachResourceGrid;
	private MultiListView educationInfoList;
	private MultiListView teachGuidList;
	private MultiGridView schoolPortalGrid;
	private MultiGridView hotAppGrid;
	private ImageView agreeButton;
	private ImageView disagreeButton;
	private TextView agreeCount;
	private TextView disagreeCount;
	private TextView hotTopicLabel;
	private TextView teachResourceLabel;
	private TextView educationInfoLabel;
	private TextView teachGuidLabel;
	private TextView schoolPortLabel;
	private TextView hotAppsLabel;
	private LinearLayout hotTopicLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_index, null);
		initViews(view);
		setListeners();
		return view;
	}
	
	/**
	 * This fragment is the one listener for four adapter views and nine clickable views.
	 * hotAppGrid is not registered here, so taps on its items reach neither callback.
	 */
	private void setListeners(){
		teachResourceGrid.setOnItemClickListener(this);
		educationInfoList.setOnItemClickListener(this);
		teachGuidList.setOnItemClickListener(this);
		schoolPortalGrid.setOnItemClickListener(this);
		agreeButton.setOnClickListener(this);
		disagreeButton.setOnClickListener(this);
		hotTopicLayout.setOnClickListener(this);
		hotTopicLabel.setOnClickListener(this);
		teachResourceLabel.setOnClickListener(this);
		educationInfoLabel.setOnClickListener(this);
		teachGuidLabel.setOnClickListener(this);
		schoolPortLabel.setOnClickListener(this);
		hotAppsLabel.setOnClickListener(this);
	}
	
	/**
	 * Each cast assumes the layout declares that id with that widget type; a mismatch throws
	 * ClassCastException here.
	 */
	private void initViews(View view){
		teachResourceGrid = (MultiGridView)view.findViewById(R.id.gv_teach_resource);
		educationInfoList = (MultiListView)view.findViewById(R.id.lv_education_info);
		teachGuidList = (MultiListView)view.findViewById(R.id.lv_teach_guid);
		schoolPortalGrid = (MultiGridView)view.findViewById(R.id.gv_school_portal);
		hotAppGrid = (MultiGridView)view.findViewById(R.id.gv_hot_app);
		agreeButton = (ImageView)view.findViewById(R.id.but_agree);
		disagreeButton = (ImageView)view.findViewById(R.id.but_disagree);
		agreeCount = (TextView)view.findViewById(R.id.tv_agree);
		disagreeCount = (TextView)view.findViewById(R.id.tv_disagree);
		hotTopicLayout = (LinearLayout)view.findViewById(R.id.ll_hot_topic);
		hotTopicLabel = (TextView)view.findViewById(R.id.tv_hot_topic);
		teachResourceLabel = (TextView)view.findViewById(R.id.tv_teach_resource);
		educationInfoLabel = (TextView)view.findViewById(R.id.tv_education_info);
		teachGuidLabel = (TextView)view.findViewById(R.id.tv_home_teach_guid);
		schoolPortLabel = (TextView)view.findViewById(R.id.tv_school_port);
		hotAppsLabel = (TextView)view.findViewById(R.id.tv_hot_apps);
		// Builds four maps keyed "ItemImage" and "ItemText". With i running from 0 to 3, the texts
		// are "NO.0" through "NO.3", and every item gets the same drawable.
		List<Map<String, Object>> teachResourceList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 4; i++) {
			Map<String,Object>map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.person_face_img);
			map.put("ItemText", "NO."+String.valueOf(i));
			teachResourceList.add(map);
		}
		// SimpleAdapter pairs the from-keys with the to-ids by array position, so "ItemImage"
		// fills iv_img and "ItemText" fills tv_text. The Integer drawable id is applied to the
		// ImageView as an image resource.
		SimpleAdapter teacheResourseAdapter = new SimpleAdapter(getActivity(),
				teachResourceList, R.layout.home_teach_resource_item,
				new String[] { "ItemImage", "ItemText" }, new int[] {
						R.id.iv_img, R.id.tv_text });

		teachResourceGrid.setAdapter(teacheResourseAdapter);
		//教育资讯
		List<EducationInfoBean>educationInfoList = new ArrayList<EducationInfoBean>();
		EducationInfoBean bean = new EducationInfoBean();
		bean.setTitle("哈尔滨老师索礼");
		bean.setCotent("人民网哈尔滨9月18日电（李华）9月12日，哈尔滨市依兰县高级教授周...");
		educationInfoList.add(bean);
		EducationInfoBean bean2 = new EducationInfoBean();
		bean2.setTitle("哈尔滨老师索礼");
		bean2.setCotent("人民网哈尔滨9月18日电（李华）9月12日，哈尔滨市依兰县高级教授周...");
		educationInfoList.add(bean2);
		this.educationInfoList.setAdapter(new EducationInfoAdapter(getActivity(), R.layout.home_education_info_item, educationInfoList));
		//家教指南
		List<TeachGuidBean>teachGuidList = new ArrayList<TeachGuidBean>();
		TeachGuidBean bean3 = new TeachGuidBean();
		bean3.setTitle("孩子交际，从小做起");
		bean3.setCotent("孩子交际，从小做起孩子交际，从小做起孩子交际，从小做起");
		bean3.setDate("2012年1月30日");
		teachGuidList.add(bean3);
		
		TeachGuidBean bean4 = new TeachGuidBean();
		bean4.setTitle("孩子交际，从小做起");
		bean4.setCotent("孩子交际，从小做起孩子交际，从小做起孩子交际，从小做起");
		bean4.setDate("2012年1月30日");
		teachGuidList.add(bean4);
		this.teachGuidList.setAdapter(new TeachGuidAdapter(getActivity(), R.layout.home_teach_guid_item, teachGuidList));
		
		// Same shape as the teaching-resource data: four maps, with texts running from index 0 to
		// 3 after a fixed prefix.
		List<Map<String, Object>> schoolPortalList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 4 ; i++) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.person_face_img);
			map.put("ItemText", "福建NO."+String.valueOf(i));
			schoolPortalList.add(map);
		}
		
		SimpleAdapter schoolPortalAdapter = new SimpleAdapter(getActivity(),
				schoolPortalList, R.layout.home_scholl_portal_item,
				new String[] { "ItemImage", "ItemText" }, new int[] {
						R.id.iv_school_img, R.id.tv_school_name });
		schoolPortalGrid.setAdapter(schoolPortalAdapter);
		
		//人气应用
		List<Map<String, Object>> appList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 4; i++) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.person_face_img);
			map.put("ItemText", "应用NO."+String.valueOf(i));
			map.put("ItemIntroduce", "应用介绍NO."+String.valueOf(i));
			appList.add(map);
		}
		// Three keys map to three view ids by position, so the key and id arrays must stay the
		// same length and in the same order.
		SimpleAdapter appAdapter = new SimpleAdapter(getActivity(),
				appList, R.layout.home_hot_app_item,
				new String[] { "ItemImage", "ItemText" ,"ItemIntroduce"}, new int[] {
						R.id.iv_app_img, R.id.tv_app_name,R.id.tv_app_introduce });
		hotAppGrid.setAdapter(appAdapter);
	}
	/**
	 * Only the parent's id selects the target, and position and id are ignored. Every row of one
	 * list therefore opens the same detail activity, with no extras in the Intent.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.gv_teach_resource) {
			startActivity(new Intent(getActivity(), TeachResourceDetailActivity.class));
		}else if (parent.getId() == R.id.lv_education_info) {
			startActivity(new Intent(getActivity(), TeachInfoDetailActivity.class));
		}else if (parent.getId() == R.id.lv_teach_guid) {
			startActivity(new Intent(getActivity(), HomeTeachGuidDetailActivity.class));
		}else if (parent.getId() == R.id.gv_school_portal) {
			startActivity(new Intent(getActivity(), SchoolInofDetailActivity.class));
		}
		
	}
	@Override
	public void onClick(View v) {
		// The count labels must hold plain decimal integer text, or parseInt throws
		// NumberFormatException. A label showing "7" shows "8" after one tap. The count lives only
		// in the TextView.
		if (v.getId() == R.id.but_agree) {
			int count = Integer.parseInt(agreeCount.getText().toString());
			agreeCount.setText((count+1)+"");
		}else if (v.getId() == R.id.but_disagree) {
			int count = Integer.parseInt(disagreeCount.getText().toString());
			disagreeCount.setText((count+1)+"");
		}else if (v.getId() == R.id.ll_hot_topic) {
			startActivity(new Intent(getActivity(), HotTopicDetailActivity.class));
		}else if (v.getId() == R.id.tv_hot_topic) {
			HomeActivity.hotTopicButton.setChecked(true);
		}else if (v.getId() == R.id.tv_teach_resource) {
			HomeActivity.teachResourceButton.setChecked(true);
		}else if (v.getId() == R.id.tv_education_info) {
			HomeActivity.educationInfoButton.setChecked(true);
		}else if (v.getId() == R.id.tv_home_teach_guid) {
			HomeActivity.teachGuidButton.setChecked(true);
		}else if (v.getId() == R.id.tv_school_port) {
			HomeActivity.schoolPortalButton.setChecked(true);
		}else if (v.getId() == R.id.tv_hot_apps) {
			HomeActivity.hotAppsButton.setChecked(true);
		}
	}
	
	
}
