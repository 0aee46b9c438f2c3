/*
 * Hosts a single info fragment declared in the layout, shows it in one transaction, and publishes
 * this activity and its education radio button through static fields that are cleared on destroy.
 * When a role is set and its user id is not 112, onCreate asks InteractApi to load a summary, with
 * this activity as the callback. A command 10074 reply then sets the title text from its "name"
 * field, but only for two app packages read from the app config.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.semester.InteractApi;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeZheJiangActivity extends XXTBaseFragmentActivity implements IApiCallBack {

    private Context context;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    FragmentManager fragmentManager =null;
    FragmentTransaction fragmentTransaction =null;
    private TextView titleText;
    //教育资讯
    public static RadioButton educationRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_zhejiang_activity);
        // The static instance and educationRadio let other code reach this activity; onDestroy
        // clears them only if no newer instance has replaced them.
        instance = this;
        initFragments();
        initListener();
        if(BaseApplication.getCurrentRole()!=null&&BaseApplication.getCurrentRole().getUserId()!=112){
            InteractApi.getInstance().loadSummary(this, this);
        }
    }

    private void initListener() {
        
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
            educationRadio = null;
        }
        super.onDestroy();
    }

    public static Activity instance = null ;
    private void initFragments() {
        context = this;
        educationRadio = (RadioButton) findViewById(R.id.rb_education_info);
        titleText = (TextView) findViewById(R.id.zj_home_title_id);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The list holds just the layout's info fragment, so hiding all then showing the first
        // leaves that fragment visible.
        fragments.add(fragmentManager.findFragmentById(R.id.fg_home_zhangjiang_info));
        for (Fragment fragment : fragments) {
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.show(fragments.get(0)).commit();
    }
    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        try{
            // A reply is handled only when errorCode is not 1, its "cmd" is not -1 and errorCode
            // is 0; a missing "cmd" key throws JSONException, which is only printed.
            if(errorCode != 1 && json.getInt("cmd") != -1){
                if(0== errorCode){
                    switch (json.getInt("cmd")) {
                    case 10074:
                        // The package name comes from the app config rather than getPackageName();
                        // other packages leave the layout's title unchanged.
                        if(BaseApplication.getAppConfig().getConfig().getPkName().equals("cn.teltaren.xxt.zhejiang")||BaseApplication.getAppConfig().getConfig().getPkName().equals("cn.teltaren.xxt.android.teacher")){
                            if(json.has("name")){
                                String name = json.getString("name");
                                titleText.setText(name);
                            }
                        }
                        break;

                    default:
                        break;
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
}
