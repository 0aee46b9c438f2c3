/*
 * A dialog listing a teacher's classes as radio rows, with two buttons whose clicks are passed to
 * an OnSelectClassOperationListener. setListView builds a ClassRadioAdapter from the stored list
 * and a selected position. Tapping a row reports its position through UpdateClassPositionListener
 * and rebuilds the adapter with that position.
 */
package cn.teltaren.xxt.widget;

import cn.teltaren.xxt.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.ClassRadioAdapter;
import cn.teltaren.xxt.bean.TeacherClassItem;

import java.util.List;

public class SelectClassDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener {

    public interface OnSelectClassOperationListener {
        public void onSelectClassLeftClick();

        public void onSelectClassRightClick();
    }
    
    //更新班级列表选中班级位置
  	public static interface UpdateClassPositionListener {
  		public void updateClassPos(int pos);
  	}
  	
  	List<TeacherClassItem> list;
  	
  	private int curClassPos=0;
  	
  	ClassRadioAdapter classtAdapter = null;
  	
  	private UpdateClassPositionListener mUpdateClassPositionListener;

    private Context mContext;
    private TextView txt_left;
    private TextView txt_right;
    private ListView listview;
    OnSelectClassOperationListener operationListener;

    public SelectClassDialog(Context context,UpdateClassPositionListener updateClassPositionListener) {
        super(context, R.style.custom_dialog);
        // 声明式定义
        this.setContentView(R.layout.dialog_select_class);
        
        this.mContext=context;
        this.mUpdateClassPositionListener=updateClassPositionListener;
        
        txt_left = (TextView) findViewById(R.id.dialogLeftBtn);
        txt_right = (TextView) findViewById(R.id.dialogRightBtn);
        listview =(ListView)findViewById(R.id.class_listview);
        txt_left.setOnClickListener(this);
        txt_right.setOnClickListener(this);
    }
    
    public void setListView(List<TeacherClassItem> data,int pos){
    	// A null data keeps the list already stored, which lets onItemClick pass list back in when
    	// it rebuilds.
    	if (data != null) {
			list = data;
		}
    	
    	// Without an update listener no new adapter is built, so the list view gets whatever
    	// classtAdapter already held, which is null on the first call.
    	if(mUpdateClassPositionListener!=null){
    		classtAdapter = new ClassRadioAdapter(mContext,mUpdateClassPositionListener, list,pos);
		}
    	
		listview.setAdapter(classtAdapter);
		listview.setOnItemClickListener(this);
		
	}

    public void setOperationListener(OnSelectClassOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setButtonsText(CharSequence leftBtnText, CharSequence rightBtnText) {
        TextView left = (TextView) this.findViewById(R.id.dialogLeftBtn);
        left.setText(leftBtnText);
        TextView right = (TextView) this.findViewById(R.id.dialogRightBtn);
        right.setText(rightBtnText);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RadioButton radioButton=(RadioButton)view.findViewById(R.id.rb_light);
		// Fires the row's RadioButton click handler as if it had been tapped directly.
		radioButton.performClick();
		
		if(mUpdateClassPositionListener!=null){
			mUpdateClassPositionListener.updateClassPos(position);
		}
		
		// Puts a new ClassRadioAdapter built with the tapped position, for example 2, in place of
		// the old one.
		setListView(list,position);
	}

	@Override
	public void onClick(View v) {
        // operationListener is called without a null check, so set it before the buttons can be
        // tapped. The dialog is not dismissed here.
        if (v.getId() == R.id.dialogLeftBtn) {
            operationListener.onSelectClassLeftClick();
        } else if (v.getId() == R.id.dialogRightBtn) {
            operationListener.onSelectClassRightClick();
        }
	}

}
