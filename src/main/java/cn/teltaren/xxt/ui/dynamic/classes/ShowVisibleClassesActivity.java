/*
 * Lists the names of a news item's target classes, one per row, read from the serializable "bean"
 * extra.
 */
package cn.teltaren.xxt.ui.dynamic.classes;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的可见班级
 */
public class ShowVisibleClassesActivity extends XXTBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_visible_classes_activity);
		CampusNews news = (CampusNews) getIntent().getSerializableExtra("bean");
		List<String> names = new ArrayList<String>();
		// A missing bean or a missing class list leaves names empty. The list then shows no rows
		// instead of failing.
		if (news != null && news.getTargetClasses() != null) {
			for (ClassItem item : news.getTargetClasses()) {
				names.add(item.getName());
			}
		}
		ListView classesList = (ListView) findViewById(R.id.lv_classes);
		classesList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
