/*
 * Edit text with a clear icon on its right. The icon appears when text is entered and is hidden
 * when the field loses focus or becomes empty, and a tap released over it empties the field. It
 * also offers a horizontal shake animation.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import cn.teltaren.xxt.R;

public class SearchEditText extends EditText implements TextWatcher,
View.OnFocusChangeListener{

	public SearchEditText(Context context) {
		this(context,null);
	}
	public SearchEditText(Context context, AttributeSet attrs) {
		this(context, attrs,android.R.attr.editTextStyle);
		//显示光标
		this.setCursorVisible(true);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//调用初始化方法。
		init();
	}
	private void init(){
		//获取EditText的DrawableRight,假如没有设置我们使用默认的图片
		clearDrawable=getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable=getResources().
					getDrawable(R.drawable.emotionstore_progresscancelbtn);

		}
		// setCompoundDrawables draws nothing without bounds, so the intrinsic size is set once
		// here.
		clearDrawable.setBounds(0,0,clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		//默认设置隐藏图标
		setClearIconVisible(false);
		//设置焦点改变的监听
		setOnFocusChangeListener(this);
		//设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
		this.setCursorVisible(true);
	}

	private Drawable clearDrawable;

	public boolean onTouchEvent(MotionEvent event) {
		boolean flag=false;
		if(getCompoundDrawables()[2]!=null){
			if (event.getAction()==MotionEvent.ACTION_UP) {
				// Hit test on release: with width 400, right padding 10 and a 40-wide icon, x must
				// lie strictly between 350 and 390.
				flag=event.getX()>getWidth()-getPaddingRight()-clearDrawable.getIntrinsicWidth()&&
				event.getX()<getWidth()-getPaddingRight();
				if (flag) {
					setText("");
				}
			}
		}
		// The event always reaches EditText afterwards, so normal cursor handling still runs.
		return super.onTouchEvent(event);
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length()>0);
		}else{
			setClearIconVisible(false);
		}

	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 */
	protected void setClearIconVisible(boolean visible)
	{
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	public void afterTextChanged(Editable s) {

	}

	public void shake() {
		this.setAnimation(createShakeAnimation(5));
	}

	public static Animation createShakeAnimation(int counts) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		// Moves up to 10 pixels right and back; CycleInterpolator repeats that counts times within
		// the 1000 ms, so shake gives five swings.
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

}
