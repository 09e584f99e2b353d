/*
 * Image button drawn as a filled rounded shape in a colour read from the StyleItem styleable, with
 * a border of that colour while selected. setSelected and onAttachedToWindow update the stroke on
 * the background, which must be a GradientDrawable. Only the two-argument constructor creates the
 * paint, so onDraw needs an item inflated from XML.
 */
package com.zenletix.reader.android.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.zenletix.reader.android.R;

public class StyleItem extends ImageButton {

	/**
	 * Stays transparent unless the two-argument constructor reads a colour.
	 */
	private int color = 0x00000000; 
	Paint paint;
	
	public StyleItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StyleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		TypedArray attributes = context.obtainStyledAttributes(attrs,R.styleable.StyleItem);
		
		// Index 0 is the first attribute of R.styleable.StyleItem; a missing attribute falls back
		// to 0xff888888.
		color = attributes.getColor(0, 0xff888888);
		paint.setColor(color);
		attributes.recycle();
	}

	public StyleItem(Context context) {
		super(context);
	}
	
	protected void onAttachedToWindow() {
		updateBorder(this.isSelected());
		super.onAttachedToWindow();
	}
	
	@SuppressLint("DrawAllocation")
    @Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);  
        paint.setAntiAlias(true);
	
		// radius doubles as the rectangle's right edge. For a 60x60 item with padding 5, radius is
		// 55 and the rectangle spans 5,5 to 55,55.
		int radius = this.getWidth() -  this.getPaddingLeft();
		RectF rectF = new RectF(this.getPaddingLeft(),this.getPaddingTop(), radius , this.getHeight() - this.getPaddingTop());
		canvas.drawRoundRect(rectF, radius, radius, paint);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN sets selected to its current value, so the border is redrawn but the state
		// does not change.
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(this.isSelected()){
                	this.setSelected(true);
                }else{
                	this.setSelected(false);
                }
                break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Stroke width is 3 px, in the item colour when selected and transparent otherwise.
	 */
	private void updateBorder(boolean isSelected) {
		GradientDrawable background = (GradientDrawable)getBackground();
		if(isSelected){
			background.setStroke(3, color);
		}else{
			background.setStroke(3, 0x00000000);
		}
	}

	@Override
	public void setSelected(boolean selected) {		updateBorder(selected);
		super.setSelected(selected);
	}
}
