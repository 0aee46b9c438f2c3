/*
 * Static notice screen, with no title bar, telling the user the school has not enabled attendance
 * yet and that they will be told once it is.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.teltaren.xxt.R;

@SuppressLint("SimpleDateFormat")
public class JXAttendancePremissionActivity extends XXTBaseActivity{
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jx_attendance_premission_activity);
        TextView emptyText,emptyText2;
		emptyText = (TextView) findViewById(R.id.jx_empty_text);
		emptyText2 = (TextView) findViewById(R.id.jx_empty_text2);
		emptyText.setText("呜呜!学校还没开通考勤功能,");
		emptyText2.setText("开通后我们将通知您!");
    }
}
