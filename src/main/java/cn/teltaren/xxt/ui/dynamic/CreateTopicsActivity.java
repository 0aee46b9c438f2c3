/*
 * Screen for creating a topic, with a spinner of three fixed circle names and a back button that
 * closes it. onCreate finds the views, attaches the listeners and then fills the spinner, so
 * loadTopics relies on initViews having set circleSpinner.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class CreateTopicsActivity extends XXTBaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	private ImageView backButton;
	private Spinner circleSpinner;
	ArrayAdapter<String> topicAdapter = null;
	private List<String> topicNames = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_topics_activity);
		initViews();
		bindListeners();
		loadTopics();
	}
	
	private void loadTopics(){
		topicNames.add("亲子拓展");
		topicNames.add("足球爱好者");
		topicNames.add("高考备战");
		// ArrayAdapter keeps topicNames itself, so later changes to the list only show after
		// notifyDataSetChanged.
		topicAdapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, topicNames);
		topicAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		circleSpinner.setAdapter(topicAdapter);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		// A Spinner reports its first item as selected once it is laid out, so onItemSelected also
		// runs without user action.
		circleSpinner.setOnItemSelectedListener(this);
	}

	private void initViews() {

		backButton = (ImageView) findViewById(R.id.home_school_back);
		circleSpinner = (Spinner) findViewById(R.id.sp_circle);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.home_school_back){
			finish();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String name = parent.getItemAtPosition(position).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
