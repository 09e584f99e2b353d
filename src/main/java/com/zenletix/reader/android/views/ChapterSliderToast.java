/*
 * Popup showing a short centred white label over a drawable background. create builds the label
 * and sizes the popup, and showText replaces the label's text.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Toast自定义类
 */
public class ChapterSliderToast   extends PopupWindow  {

	/**
	 * This field is static, so each create call replaces the label that showText uses on every
	 * instance. Before the first create, showText does nothing.
	 */
	private static TextView tipView;
	public  static  ChapterSliderToast  create  (Context context ){
		   tipView = new TextView(context);
		   tipView.setBackgroundResource(R.drawable.chapter_slider_toast_bg);
		   tipView.setTextColor(Color.WHITE);
		   tipView.setGravity(Gravity.CENTER);
		   tipView.setTextSize(14);
		   
		   
		   Paint paint = new Paint();
		   paint.setLinearText(false);
		   paint.setAntiAlias(true);
		   paint.setFlags(paint.getFlags()&(~0x100));
		   paint.setDither(false);
		   paint.setSubpixelText(false);
	       // Measured with a fresh Paint rather than with the label's 14-unit text size. The width
	       // is four times that value rounded half up, so 40.2 gives (int)(160.8 + 0.5) = 161.
	       float textWidth = paint.measureText("99.99\uff05");
	       int width =  (int) (textWidth * 4 +0.5f);
	       return   new ChapterSliderToast(tipView,width,Gravity.BOTTOM);
		   
	}
	
	public  void showText(String text) {
		if(tipView != null) {
			tipView.setText(text);
		}
	}

  
	public ChapterSliderToast(View contentView, int w, int h) {
		super(contentView, w, h);
	}

	public ChapterSliderToast() {
		super();
		
	}

	public ChapterSliderToast(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChapterSliderToast(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
