/*
 * Opens the details screen for a tapped verification row. The row's item is serialized to JSON
 * with fastjson and sent with the row position, and the screen is started for result with request
 * code 100.
 */
package cn.teltaren.xxt.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.VerificationData;

import com.alibaba.fastjson.JSON;

class VerificationItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ActivityVerificationData activity;

  VerificationItemClickListener(ActivityVerificationData activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Row positions are offset by one, so row 1 maps to adapter item 0.
    VerificationData data = this.activity.adapter.itemAt(position - 1);
    Intent intent = new Intent(this.activity.mContext, ActivityVerificationDataDetails.class);
    intent.putExtra("data", JSON.toJSONString(data));
    intent.putExtra("position", position);
    this.activity.startActivityForResult(intent, 100);
  }
}
