/*
 * Lets the user pick a gallery image, reads a QR code from it and routes the result. onCreate
 * starts the picker at once. onActivityResult resolves the image's file path and decodes it, then
 * either hands the text to TwoDimensionalCode or, for one configured package, splits a 'type_code'
 * string and dispatches by type. The class-join type sends a network request whose reply comes
 * back in onGetResult, which opens the matching class screen.
 */
package cn.teltaren.xxt.ui.zxing;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.join.CodeClosedActivity;
import cn.teltaren.xxt.ui.join.JoinClassInfoActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessInputNameActivity;
import cn.teltaren.xxt.ui.zxing.decoding.QrDecoder;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.UIUtil;

import org.json.JSONObject;

/**
 * 二维码选择
 */
public class TwoDimensionalCodeSelect extends XXTBaseActivity implements IApiCallBack{
	private static final String IMAGE_TYPE="image/*";
	private static final String TAG = "decode";
	private static final int REQUEST_PICK_IMAGE = 102;
	
	/**
	 * Starts from the 'type' extra, defaulting to 0, and is overwritten by the code's prefix.
	 */
	private int type;//类型选择
	private String classCode;//添加班级码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.type=getIntent().getIntExtra("type", 0);//参数信息
		Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
		innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_TYPE);
		startActivityForResult(innerIntent, REQUEST_PICK_IMAGE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
				case REQUEST_PICK_IMAGE: {
					// Cancelling the picker returns no data, which just closes the screen.
					if (data == null||data.getData()==null) {
						finish();
						return;
					}
					Uri selectedImage = data.getData();
					// 获取选中图片的路径
					Cursor cursor = managedQuery(selectedImage,new String[] {MediaStore.Images.Media.DATA}, null, null, null);
					int columnIndex =cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String photo_path = cursor.getString(columnIndex);
					String decode=QrDecoder.decodeFile(type, photo_path);
					
					if(decode==null||decode.length()==0){
						UIUtil.showToast(this, "未发现二维码");
						finish();
					}else{
						// Here 'type_code' strings are split at the first underscore: '3_ABC'
						// gives typeStr '3' and passCode 'ABC'.
						if("cn.teltaren.xxt.guangdong".equals(BaseApplication.getConfig().getPkName())&&decode!=null&&decode.length()>0&&decode.indexOf("_")>-1){
							String typeStr = null;
							String passCode = null;
							try {
								typeStr = decode.substring(0, decode.indexOf("_"));
								if(decode.length()>decode.indexOf("_")+1){
									passCode = decode.substring(decode.indexOf("_")+1);
								}else{
									passCode = "";
								}
								// A missing prefix ('_x') or an empty code ('3_') counts as no QR
								// code.
								if(typeStr==null||typeStr.length()==0||passCode==null||passCode.length()==0){
									UIUtil.showToast(this, "未发现二维码");
									finish();
									return;
								}else{
									type = Integer.valueOf(typeStr);
								}
							} catch (Exception e) {
								UIUtil.showToast(this, "未发现二维码");
								finish();
								return;
							}
							// Type 0 opens the sweep login screen with the code as its url.
							if(type==0){
								Bundle bundle = new Bundle();
								bundle.putString("url", passCode);
								ActivityNavigator.navigateTo(this, SweepAuthActivity.class, bundle);
								finish();
								return;
							}else if(type==1){
								this.openWebPage(passCode, "扫描二维码");
								finish();
								return;
							}else if(type==2){
								Intent i = new Intent(this,OpenBusinessInputNameActivity.class);
								Bundle b = new Bundle();
								b.putString("sweep", passCode);
								i.putExtras(b);
								startActivity(i);
								finish();
								return;
							}else if(type==3){
								this.classCode = passCode;
								DialogUtil.showProgressDialog(this, "正在加载...");
								ContactsRequestApi.getInstance().joinClassByCode(TwoDimensionalCodeSelect.this, 1, classCode, TwoDimensionalCodeSelect.this);
							}
							return;
						}
						// Any other decoded text goes to TwoDimensionalCode, which loads it only
						// if it is a network URL.
						Intent i = new Intent(TwoDimensionalCodeSelect.this,TwoDimensionalCode.class);
						i.putExtra("code", decode);
						LogUtil.showLog(TAG,"正在启用新Activity显示");
						startActivity(i);
						finish();
					}			
					break;
				}
				default: {
					finish();
					break;
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Toast.makeText(this, "请重新选择...", Toast.LENGTH_LONG).show();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "请重新选择...", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	protected void openWebPage(String url, String title) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 0);
		intent.putExtra("title", title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		try {
			// errorCode 1 or a missing body counts as a network failure.
			if (errorCode == 1 || json == null) {
				ToastUtil.showToast(this, "网络连接出错，请重试...");
				finish();
			} else {
				if ("100220".equals(cmd)) {
					int num = json.getInt("state");
					// Any state other than 1 or 13 shows the server's msg; a missing msg makes
					// getString throw and ends in the catch block.
					if (num != 1 && num != 13 &&json.getString("msg") != null) {
						ToastUtil.showToast(this, json.getString("msg"));
						finish();
					} else if (num == 13) {
						Bundle bundle = new Bundle();
						bundle.putInt("type", 1);
						ActivityNavigator.navigateTo(this, CodeClosedActivity.class, bundle);
						finish();
					} else {// 成功
						Bundle bundle = new Bundle();
						bundle.putInt("type", 1);
						bundle.putString("classCode", classCode);
						// Absent keys fall back to 0 or an empty string.
						bundle.putLong("classId",json.has("classId")?json.getLong("classId"):0);
						bundle.putString("classThumb",json.has("classThumb")?json.getString("classThumb"):"");
						bundle.putString("teacherName",json.has("teacherName")?json.getString("teacherName"):"");
						bundle.putString("schoolName",json.has("schoolName")?json.getString("schoolName"):"");
						bundle.putString("desc",json.has("desc")?json.getString("desc"):"");
						ActivityNavigator.navigateTo(this, JoinClassInfoActivity.class, bundle);
						finish();
					}
				}
			}
		} catch (Exception e) {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
			e.printStackTrace();
			finish();
		} finally {
			// The progress dialog closes on every path, including replies with other cmd values.
			DialogUtil.closeProgressDialog();
		}
	}
}
