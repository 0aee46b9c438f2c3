/*
 * Shows a teacher's classes in one list and the students of a class in a pull-to-refresh list.
 * onCreate builds the views and requests the class list. The class reply, cmd "50001", fills the
 * class adapter and at once requests the students of the first class. The student reply, cmd
 * "10085", replaces the student adapter's contents and switches between the list, empty and
 * load-fail layouts. Both requests show a progress dialog, which onGetResult closes first on every
 * reply.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.ClassItemAdapter;
import cn.teltaren.xxt.adapter.BusinessStudentAdapter;
import cn.teltaren.xxt.bean.BusinessAllStudent;
import cn.teltaren.xxt.bean.BusinessAllStudentList;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.ui.DataBaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BusinessTeacherActivity extends DataBaseActivity implements IApiCallBack{
	private TextView titleView;
	private ImageView backButton;
	private LinearLayout emptyLayout,loadFailLayout;
	/**
	 * Classes from the last class reply; the first entry decides which students load next.
	 */
	private List<ClassItem> classItems = new ArrayList<ClassItem>();
	private ListView classListView;
	private PullToRefreshListView studentListView;
	private List<BusinessAllStudent> students = new ArrayList<BusinessAllStudent>();
	private int selectedPosition = 0;
	private BusinessStudentAdapter studentAdapter;
	private Activity activity;
	/**
	 * Shared by both reply branches to walk the parsed collections.
	 */
	private Iterator iterator;
	@SuppressLint("NewApi")
	private void initViews(){
        // Kept as a plain Activity reference for the adapters and the failure toast.
        activity=this;
        titleView=(TextView)findViewById(R.id.business_title);
        backButton=(ImageView)findViewById(R.id.business_btn_back);
        emptyLayout=(LinearLayout)findViewById(R.id.llEmpty);
        loadFailLayout=(LinearLayout)findViewById(R.id.llLoadFail);
        backButton.setOnClickListener(new TeacherBackClickListener(this));
        classListView=(ListView)findViewById(R.id.business_class_listview);
        studentListView=(PullToRefreshListView)findViewById(R.id.business_content_listview);
        classAdapter=new ClassItemAdapter(activity,this);
        classListView.setAdapter(classAdapter);
        classListView.setOnItemClickListener(new TeacherClassItemClickListener(this));
        studentAdapter=new BusinessStudentAdapter(activity,this);
        studentListView.setAdapter(studentAdapter);
    }
    /**
     * The progress dialog stays up until onGetResult runs.
     */
    private void loadClasses(){
        DialogUtil.showProgressDialog(this,"正在加载中...");
        SchoolApi.getInstance().querySchoolInfo(this,this);
    }
    /**
     * Package-private so classes in this package can request another class's students; the id goes
     * to searchStudents with an empty search string.
     */
    void loadStudents(int id){
        DialogUtil.showProgressDialog(this,"正在加载中...");
        SchoolApi.getInstance().searchStudents(this, id, "", this);
    }
    ClassItemAdapter classAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.business_teacher_activity);
        initViews();
        loadClasses();
    }

    @Override
    public void onGetResult(String url,String cmd,JSONObject json,int errorCode){
        // Closed before any branch, so failures and unknown cmd values also dismiss it.
        DialogUtil.closeProgressDialog();
        if(errorCode==0){
            if("50001".equals(cmd)){
                //班级列表返回
                if(classItems!=null){
                    classItems.clear();
                }
                // getItems is read as a raw Collection, and each element is cast to ClassItem
                // below.
                Collection data=FastJsonUtil.parseObject(json.toString(),ClassList.class).getItems();
                if(data!=null){
                    if(data.size()>0){
                        iterator=data.iterator();
                        while(iterator.hasNext()){
                            classItems.add((ClassItem)iterator.next());
                        }
                        classAdapter.addAll(classItems);
                        classAdapter.notifyDataSetChanged();
                        if(classItems.size()!=0){
                            // After the class list arrives, only the first class's students are
                            // loaded automatically.
                            loadStudents(classItems.get(0).getId());
                        }
                    }
                }
            }else if("10085".equals(cmd)){//学生列表
                if(students!=null){
                    students.clear();
                }
                // Both student lists are cleared before parsing, so an empty or null reply leaves
                // no students shown.
                studentAdapter.clear();
                Collection data1=FastJsonUtil.parseObject(json.toString(), BusinessAllStudentList.class).getItems();
                if(data1!=null){
                   // An empty list shows the empty layout and returns before anything is added.
                   if(data1.size()==0){
                      studentListView.setVisibility(View.GONE);
                      emptyLayout.setVisibility(View.VISIBLE);
                      loadFailLayout.setVisibility(View.GONE);
                      return;
                   }else{
                       studentListView.setVisibility(View.VISIBLE);
                       emptyLayout.setVisibility(View.GONE);
                       loadFailLayout.setVisibility(View.GONE);
                   }
                }
                // A null collection skips the visibility changes above and adds nothing, so the
                // adapter stays empty.
                if(data1!=null){
                    iterator=data1.iterator();
                    while(iterator.hasNext()){
                        students.add((BusinessAllStudent)iterator.next());
                    }
                }
                studentAdapter.addAll(students);
                studentAdapter.notifyDataSetChanged();
            }
        }else{
            // Any nonzero errorCode shows the load-fail layout and hides the empty one.
            emptyLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            ToastUtil.showToast(activity,"请求失败!");
        }
    }
}
