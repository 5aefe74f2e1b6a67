/*
 * Single-line text view that scrolls its text sideways like a ticker when the text is wider than
 * the view, and centres it otherwise. updateScrolling decides which mode applies and starts the
 * first pass. computeScroll starts a new pass each time the Scroller finishes, so the text loops.
 * hideView hides the view and stops further updates.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class ScrollTextView extends TextView{
	
	private Scroller scroller;
	private boolean scrolling;
	/**
	 * Width used for the fit test and the scroll start; 0 means the view's current width is taken
	 * on the next update, and setCustomWidth can set it beforehand.
	 */
	private int customWidth;
	private boolean hidden;

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);		
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	public ScrollTextView(Context context) {
		super(context);
		initScroller(context);
	}

	private void initScroller(Context context){
		hidden=false;
		scrolling=false;
		customWidth=0;
		setLines(1);
		setInputType(InputType.TYPE_NULL);
		scroller=new Scroller(context, new LinearInterpolator(context, null));		
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
	}
	
	private void startScrolling (boolean firstScroll){		
		if (scrolling){
			int xStart;
			// The first pass starts with the text half way in from the right, and later passes
			// start fully off the right edge. Example: width 300 and text 500 give a first pass
			// from x=-150 over 650 pixels in 13000 ms, then passes from -300 over 800 pixels.
			if (firstScroll){
				xStart=customWidth>>1;
			}else{
				xStart=customWidth;
			}
			int textWidth=measureTextWidth();
			setGravity(Gravity.BOTTOM | Gravity.LEFT);						
			// The duration is 20 ms per pixel, so the speed stays the same whatever the text
			// length.
			scroller.startScroll(-xStart, 0, xStart+textWidth, 0, 20 * (xStart+textWidth));
		}
	}
	

	
	private int measureTextWidth(){
		TextPaint p=getPaint();				
		Rect bounds = new Rect();
	    String text = getText().toString();
	    p.getTextBounds(text, 0, text.length(), bounds);	    
	    return bounds.width();	 	
	}
	
	public void updateScrolling(){
		
		if (hidden){
			return;
		}
		
		if (customWidth==0){
			customWidth=getWidth();
		}
		
		int textWidth=measureTextWidth();
		DebugLog.info(getText().toString()+" len:"+textWidth+" w:"+customWidth);		
		if (textWidth>customWidth){			
			 if (!scrolling){
				 // The scroller is attached once when scrolling mode starts and detached when it
				 // ends.
				 setScroller(scroller);
			 }
			 scrolling=true;
			 startScrolling(true);
		}else{
			if (scrolling){				
				setScroller(null);
			}
			scrolling=false;
			setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
	}
		
	protected void hideView(){
		setVisibility(View.GONE);
		hidden=true;
	}
		
	protected boolean isHidden(){
		return hidden;
	}
	
	public void computeScroll(){
		super.computeScroll();		
		// Checked on each draw pass; a finished pass starts the next one.
		if (scrolling && scroller.isFinished()){
			startScrolling(false);
		}
	}
	
	protected void setCustomWidth(int w){
		customWidth=w;
	}
}
