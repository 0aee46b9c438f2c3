/*
 * Screen that shows a one-entry list of collection categories through MyCollectionAdapter and
 * wires its back button and item clicks to the listeners in this package.
 */
package cn.teltaren.xxt.ui.collection;

import android.os.Bundle;
import android.widget.ListView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.MyCollectionAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends XXTBaseActivity{

	private ListView listView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_collection_activity);
		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
		List<String> list = new ArrayList<String>();
		// The single entry sits at position 0, which is the only position ItemClickListener acts
		// on.
		list.add("话题收藏");
		listView = (ListView) findViewById(R.id.lv_collection);
		MyCollectionAdapter collectionAdapter = new MyCollectionAdapter(this);
		collectionAdapter.setItems(list);
		listView.setAdapter(collectionAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}
}
