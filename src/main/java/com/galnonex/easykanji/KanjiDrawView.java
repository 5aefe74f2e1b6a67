/*
 * Custom view for tracing a kanji with a finger. It keeps two off-screen bitmaps at least the size
 * of the view. One holds the character in grey on black together with the user's white strokes,
 * and the other holds only the strokes on black. Touch events build a smoothed path that onDraw
 * shows live and that is committed into both bitmaps when the finger lifts, and setShowKanji picks
 * which bitmap is displayed. The bitmaps and canvases exist only after onSizeChanged, so redraw
 * does nothing before the first layout.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class KanjiDrawView extends View implements KanjiConstants {

	/**
	 * Static, so every instance shares the same character and number; redraw reads them when it
	 * paints the guide letter.
	 */
	public static String kanjiLetter="";
	public static int kanjiLetterNumber=0;
	
	private int strokeWidth=10;
	
	private Bitmap kanjiBitmap=null;
	private Bitmap maskBitmap=null;
	
	private Canvas kanjiCanvas;
	private Canvas maskCanvas;
	
	private Path strokePath;
	private Paint strokePaint;
	private Paint maskPaint;
	private Paint textPaint;	
	/**
	 * Last accepted touch point; it is the control point of the next curve segment and the end
	 * point used when the stroke finishes.
	 */
	private float lastX, lastY;
	private boolean showKanji;
	
	/**
	 * Minimum movement in pixels along either axis before a new segment is added, which drops
	 * jitter from tiny moves.
	 */
	final static private float  TOUCH_TOLERANCE = 4;
	
	public KanjiDrawView(Context context) {
		super(context);
		initPaints(context);
	}

	public KanjiDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	
	public KanjiDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	
	private void startStroke(float x, float y)
	{
		strokePath.reset();
		strokePath.moveTo(x, y);
		lastX=x;
		lastY=y;	
	}
	
	private void initPaints(Context context)
	{
		showKanji=true;

		strokePath=new Path();
		strokePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		textPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(0xffffffff);
        
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStrokeWidth(strokeWidth);
        maskPaint.setColor(0xffffffff);
        
		textPaint.setColor(0xff888888);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setStrokeWidth(10);   
		textPaint.setTextAlign(Paint.Align.CENTER);
        
		Typeface t = ((EasyKanjiApplication)context.getApplicationContext()).getTypeface("fonts/droidsansjapanese.ttf"); 
		if (t!=null){
			strokePaint.setTypeface(t);
			maskPaint.setTypeface(t);
			textPaint.setTypeface(t);
		}
        // Has no effect here because the canvases are created later, in onSizeChanged, which draws
        // the letter itself.
        redraw();

        setFocusable(true);   
	}
	
	private void continueStroke(float x, float y)
	{
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);			
		// Each segment is a quadratic curve with the previous point as control and the midpoint
		// toward the new point as its end, which smooths the line. Example: last point (0,0) and
		// new point (10,0) add a curve ending at (5,0).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			strokePath.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
			
			lastX=x;
			lastY=y;		
		}	
	}
		
	private void endStroke()
	{
		// Extends the path to the last accepted point, because the curves stop at midpoints, then
		// burns the path into both bitmaps and clears it so onDraw stops drawing it live.
		strokePath.lineTo(lastX, lastY);			
		kanjiCanvas.drawPath(strokePath, strokePaint);			
		maskCanvas.drawPath(strokePath, maskPaint);
		strokePath.reset();
	}
	
	protected void redraw()
	{	
	
		if(kanjiCanvas==null)
			return;
		
		int w = getWidth();
    	int h = getHeight();
    	
    	// Text size is three quarters of the shorter side; for example, 400x600 gives (400/4)*3 =
    	// 300.
    	int textLen=(h/4)*3;
    	if (w<h)
    		textLen=(w/4)*3;        	
		textPaint.setTextSize(textLen);
		
		Rect r = new Rect();
		// The bounds are measured so the glyph can be centred vertically: the baseline is shifted
		// from the view centre by the bounds' centre offset.
		textPaint.getTextBounds(kanjiLetter, 0, kanjiLetter.length(), r);
        
		// strokePaint is briefly set to black to fill the kanji bitmap, which also wipes earlier
		// strokes, and is then set back to white for drawing.
		strokePaint.setColor(0xFF000000);
		kanjiCanvas.drawPaint(strokePaint);
		DebugLog.info(" "+r.toString()+" mKanjiLetter number: "+kanjiLetterNumber);
		
		// x is the view centre because textPaint is centre-aligned; positions use the view size,
		// not the bitmap size, which can be larger.
		kanjiCanvas.drawText(kanjiLetter, w>>1, (h>>1)-r.centerY(), textPaint);
		strokePaint.setColor(0xffffffff);
    
		// reset the mask
		maskPaint.setColor(0xFF000000);
		maskCanvas.drawPaint(maskPaint);
		maskCanvas.drawRGB(0, 0, 0);
		maskPaint.setColor(0xffffffff);

		invalidate();
	}
	
	protected void setShowKanji(boolean drawKanji)
	{
		showKanji=drawKanji;
		invalidate();
		DebugLog.info("showKanji "+drawKanji);
	}
	
	protected void releaseBitmaps()
	{	
		// Recycled bitmaps are skipped. Afterwards all four references are null, so onDraw draws
		// nothing and redraw returns early until onSizeChanged builds new bitmaps.
		if(kanjiBitmap!=null && !kanjiBitmap.isRecycled())
			kanjiBitmap.recycle();
		
		if(maskBitmap!=null && !maskBitmap.isRecycled())
			maskBitmap.recycle();

		kanjiCanvas=null;
		maskCanvas=null;
		kanjiBitmap=null;
		maskBitmap=null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
    	
		// The live stroke is drawn in white over whichever bitmap is shown, so the current finger
		// path is visible before it is committed.
		if (kanjiBitmap!=null){
    						 	    	
			if (showKanji)
				canvas.drawBitmap(kanjiBitmap, 0 ,0, null);
			else
				canvas.drawBitmap(maskBitmap, 0 ,0 ,null); 
			
			canvas.drawPath(strokePath, strokePaint);
		}		
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    super.onSizeChanged(w, h, oldw, oldh);
	    
	    int bitWidth, bitHeight;
	    
	    
	    if (kanjiBitmap!=null){
	    	bitWidth=kanjiBitmap.getWidth();
	    }
	    else
	    	bitWidth=0;
	    
	    if (kanjiBitmap!=null){
	    	bitHeight=kanjiBitmap.getHeight();
	    }
	    else
	    	bitHeight=0;
	    
	    if (bitWidth>=w && bitHeight>=h){
		    DebugLog.info("on size changed "+bitHeight+" "+h);
		    if (bitWidth==w && bitHeight==h)
		    	return;
	    }

	    // the bitmaps are only created when they are missing or smaller than the view
	    if (kanjiBitmap==null || maskBitmap==null || bitWidth<w || bitHeight<h){
	    	// Bitmaps never shrink, and each side becomes the larger of the old and new sizes.
	    	// Example: with 480x800 bitmaps, a new size of 480x400 keeps them, while 600x400
	    	// creates new 600x800 bitmaps.
	    	if (bitWidth>=w)
	    		w=bitWidth;
	    	if (bitHeight>=h)
	    		h=bitHeight;
	    			    			    	
	    	// New bitmaps start empty, and redraw then paints the guide letter and clears the
	    	// mask, so earlier strokes are lost when the bitmaps grow.
	    	kanjiBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    	kanjiCanvas = new Canvas();
	    	kanjiCanvas.setBitmap(kanjiBitmap);
	    	
	    	maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    	maskCanvas=new Canvas();	    	
	    	maskCanvas.setBitmap(maskBitmap);	    
	    	 
	    	redraw();
	    }
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    float x = event.getX();
	    float y = event.getY();

	    // Other actions, such as cancel, are ignored, but every event is still consumed by
	    // returning true.
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	startStroke(x,y);	            
	            invalidate();
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	continueStroke (x,y);	            
	            invalidate();
	            break;
	        case MotionEvent.ACTION_UP:
	        	endStroke();
	            invalidate();
	            break;
	    }
	    return true;
	}
	
	protected void setStrokeDraw(int width){
		// A width of 0 gives the default of 10. Both paints change, so live and committed strokes
		// keep the same width, but strokes already committed are not redrawn.
		strokeWidth=width+10;
		strokePaint.setStrokeWidth(strokeWidth);  
		maskPaint.setStrokeWidth(strokeWidth); 
		invalidate();
	}
	

}
