/*
 * Lets a user pick which tools appear on a Zhejiang home screen and saves that choice per user in
 * SharedPreferences. onCreate reads the saved, comma-separated resource ids into the two selected
 * lists. It then resolves the full drawable and string id lists from resource-name arrays chosen
 * by the role, and hands all four lists to the adapter. Pressing OK sorts the selected lists,
 * joins them back into comma-separated strings, commits them and closes the screen.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.ZhejiangToolsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**浙江工具箱*/
public class ZheJiangHomeToolsActivity extends XXTBaseActivity implements View.OnClickListener{
	
	private Context context;
	private TextView backView;
	private TextView okView;
	
	
	private PullToRefreshListView listView;
	private ListView refreshableListView;
	/**全部item的drawable ID*/
	private ArrayList<Integer> drawableIds;
	/**全部item的strings ID*/
	private ArrayList<Integer> stringIds;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	ZhejiangToolsAdapter adapter;
	/**保存的列表中选中的Image Ids*/
	ArrayList<Integer> selectedImageIds ;
	/**保存的列表中选中的String Ids*/
	ArrayList<Integer> selectedStringIds ;
	/**
	 * Rebuilt from scratch on every OK press before the selected ids are joined into them.
	 */
	StringBuffer imagesBuffer = new StringBuffer();
	StringBuffer stringsBuffer = new StringBuffer();
	private String menuPackageName;
	private String stringsPackageName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_zhejiang_tools_activity);
		// role is inherited; its user id names the preferences file, so each user keeps a separate
		// selection.
		role = BaseApplication.getCurrentRole();
		/*获取SharedPreferences对象*/
		prefs = getSharedPreferences(role.getUserId() + "_checkassiant", Context.MODE_PRIVATE);
		/*获取存储所有资源的数组*/
		drawableIds = new ArrayList<Integer>(24);
		stringIds = new ArrayList<Integer>(24);
		selectedImageIds = new ArrayList<Integer>(24);
		selectedStringIds = new ArrayList<Integer>(24);

		String images = prefs.getString("images", "");
		String strings = prefs.getString("strings", "");
		prefsEditor = prefs.edit();
		// An empty stored value splits into one empty string, which the loops skip. For example,
		// "" gives an empty list and "3,7" gives [3, 7].
		String images_str[]=images.split(","); 
		String strings_str[]=strings.split(","); 
		if(images_str.length!=0){			
			for(int i=0;i<images_str.length;i++ ){  
				if(images_str[i]!=null && !images_str[i].equals("")){
					selectedImageIds.add(Integer.parseInt(images_str[i]));
				}	
			} 
			for(int j=0; j<strings_str.length;j++){
				if(strings_str[j]!=null && !strings_str[j].equals("")){
					selectedStringIds.add(Integer.parseInt(strings_str[j]));
				}
			}
		}
		/*获取所有资源图片*/
		if(role!=null && role.getUserId() != 112L){
			if (role.getUserType() == 1) {
				menuPackageName = this.getResources().getResourcePackageName(R.array.tools_menu);
				stringsPackageName = this.getResources().getResourcePackageName(R.array.tools_strings);
				loadDrawableIds(this.getResources(), menuPackageName, R.array.tools_menu);
				loadStringIds(this.getResources(), stringsPackageName, R.array.tools_strings);
			}else{
				menuPackageName = this.getResources().getResourcePackageName(R.array.tools_menu2);
				stringsPackageName = this.getResources().getResourcePackageName(R.array.tools_strings2);
				loadDrawableIds(this.getResources(), menuPackageName, R.array.tools_menu2);
				loadStringIds(this.getResources(), stringsPackageName, R.array.tools_strings2);
			}
		}else{
				menuPackageName = this.getResources().getResourcePackageName(R.array.tools_menu2);
				stringsPackageName = this.getResources().getResourcePackageName(R.array.tools_strings2);
				loadDrawableIds(this.getResources(), menuPackageName, R.array.tools_menu2);
				loadStringIds(this.getResources(), stringsPackageName, R.array.tools_strings2);
		}
		initViews();
	}
	
	/**
	 * Each array entry is a drawable name resolved by getIdentifier. Names that do not resolve
	 * return 0 and are dropped, so the result keeps the array's order minus any unresolved names.
	 */
	private void loadDrawableIds(Resources res,String packageName,int id){
		String names[] = res.getStringArray(id);
		int resID;
		for (int i = 0; i < names.length; i++) {
			String item = names[i];
			resID = res.getIdentifier(item, "drawable", packageName);
			if (resID != 0) {
				drawableIds.add(resID);
			}
		}
	}
	
	/**
	 * Same lookup as loadDrawableIds but for string resources; the two lists match by position
	 * only if every name in both arrays resolves.
	 */
	private void loadStringIds(Resources res, String packageName,int id) {
		String name[] = res.getStringArray(id);
		int stringResID;
		for (int i = 0; i < name.length; i++) {
			String item = name[i];
			stringResID = res.getIdentifier(item, "string", packageName);
			if (stringResID != 0) {
				stringIds.add(stringResID);
			}
		}
	}
	
	private void initViews(){
		backView = (TextView) findViewById(R.id.home_zhejiang_tools_back_id);
		backView.setOnClickListener(this);
		okView = (TextView) findViewById(R.id.home_zhejiang_tools_ok_id);
		okView.setOnClickListener(this);
		
		listView = (PullToRefreshListView) findViewById(R.id.home_zhejiang_home_tools_listview_id);
		// BOTH enables pulling at both the top and the bottom of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshableListView = listView.getRefreshableView();
		adapter = new ZhejiangToolsAdapter(this, drawableIds, stringIds,selectedImageIds,selectedStringIds);
		refreshableListView.setAdapter(adapter);
		refreshableListView.setOnItemClickListener(new HomeToolsItemClickListener(this));
	}
	
	//=============================点击事件==================================
      
	@Override
	public void onClick(View view) {
		int widgetID = view.getId();
		if (widgetID == R.id.home_zhejiang_tools_back_id) {
			//back
			finish();
		}else if (widgetID == R.id.home_zhejiang_tools_ok_id) {
			//ok
			imagesBuffer=new StringBuffer();
			stringsBuffer=new StringBuffer();
			// Sorting makes the saved order ascending. For example, [9, 2, 5] is stored as
			// "2,5,9", and onCreate reads it back in that order.
			Collections.sort(selectedImageIds, new IntegerComparator());
		
			Collections.sort(selectedStringIds, new IntegerComparator());
			for(int i=0;i<selectedImageIds.size();i++){
				// The first id is written without a leading comma, so each later id is prefixed
				// with one and the string never ends with a comma.
				if(i==0){
					imagesBuffer.append(selectedImageIds.get(i));
				}else{
					imagesBuffer.append(","+String.valueOf(selectedImageIds.get(i)));
				}
			}
			for(int i=0;i<selectedStringIds.size();i++){
				if(i==0){
					stringsBuffer.append(selectedStringIds.get(i));
				}else{
					stringsBuffer.append(","+String.valueOf(selectedStringIds.get(i)));
				}
			}
			
			prefsEditor.putString("images",imagesBuffer.toString());
			prefsEditor.putString("strings",stringsBuffer.toString());
			// commit writes synchronously before finish, so a screen that reads these preferences
			// next sees the new selection.
			prefsEditor.commit();
			finish();
		}
	}
	/**对集合进行排序使用的比较器*/
	private class IntegerComparator implements Comparator{
		 public int compare(Object lhs, Object rhs) {
			 return  compareIntegers((Integer)lhs, (Integer)rhs);
		 }
		 public int compareIntegers(Integer i1, Integer i2) {
		        // Returns 1 when the first value is larger and -1 otherwise, which sorts the lists
		        // in ascending order.
		        return (i1 > i2) ? 1 : -1;
		 }
	}
}
