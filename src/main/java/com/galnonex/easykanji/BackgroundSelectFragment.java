/*
 * Lets the user pick a screen background from thumbnails and turn a random-background setting on
 * or off. Thumbnails are decoded at reduced size and made into image buttons by an
 * ImageButtonLoader on its own thread, started from onActivityCreated. A first tap on a thumbnail
 * previews that background and shows a confirmation hint. Tapping the same thumbnail again saves
 * its index and pushes the options menu. The random checkbox writes its state to shared
 * preferences as soon as it changes, and the decoded bitmaps are recycled in onDestroy.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BackgroundSelectFragment extends BaseFragment
implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, KanjiConstants{
	
	/**
	 * Index of the thumbnail being previewed, or -1 before the first tap; a second tap on the same
	 * index confirms it.
	 */
	private int selectedIndex;
	private TextView confirmView;
	private View selectLayout;
	private CheckBox randomCheckBox;
	
	Bitmap[] bitmaps;		
	LinearLayout imagesLayout;	
	/**
	 * Image buttons in thumbnail order; onClick maps a tapped view to its position in this list,
	 * and that position is used as the background index.
	 */
	List imageButtons = new ArrayList();
	
	private void loadBitmapsAsync() {	

		Thread load = new Thread(new ImageButtonLoader(this));
		load.start();	
	}

	/**
	 * Uses only the shorter side: if the image is larger than the target in either dimension, that
	 * side's ratio to its target, rounded, becomes the sample size. Example: 1000x600 scaled
	 * toward 200x120 gives round(600/120) = 5.
	 */
	private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	        // Raw height and width of image
	        final int height = options.outHeight;
	        final int width = options.outWidth;
	        int inSampleSize = 1;

	        DebugLog.info("original w:"+width+" h:"+height+" target w:"+reqWidth+" h:"+reqHeight);	      
	        
	        if (height > reqHeight || width > reqWidth) {

	            // Calculate the ratio of the shorter side to the requested size
	            int heightRatio=0;
	            int widthRatio=0;
	            
	            if (width>height){
	            	heightRatio = Math.round((float) height / (float) reqHeight);
	            	inSampleSize=heightRatio;
	            }
	            else{
	            	widthRatio = Math.round((float) width / (float) reqWidth);
	            	inSampleSize=widthRatio;
	            }
	        }
	        
	        return inSampleSize;
	}
		
	
	/**
	 * Two passes: the first reads only the image bounds so the sample size can be chosen, and the
	 * second decodes the pixels at that sample size.
	 */
	private Bitmap decodeSampledBitmap(int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        
        options.inJustDecodeBounds = true;
                
        BitmapFactory.decodeResource(getResources(), resId, options);
                
        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

	
	/**
	 * Targets one fifth of the drawable's full size in each dimension, which needs a bounds-only
	 * decode here before decodeSampledBitmap decodes the bounds again. Example: 800x480 asks for
	 * 160x96, giving a sample size of round(480/96) = 5.
	 */
	Bitmap decodeThumbnail(int index) {
        // First decode with inJustDecodeBounds=true to check dimensions
    	final BitmapFactory.Options options = new BitmapFactory.Options();
        
    	options.inJustDecodeBounds = true;
        
    	BitmapFactory.decodeResource(getResources(), backgroundDrawables[index], options);
    	return  decodeSampledBitmap(backgroundDrawables[index], (options.outWidth)/5, (options.outHeight)/5);
        
    }
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View res= inflater.inflate(R.layout.background_select, container,false);
		selectLayout=res.findViewById(R.id.BkgSelectLayout);
		setState(MenuState.Options);
		confirmView=(TextView)res.findViewById(R.id.BSClickConfirm);
		
		SharedPreferences settings = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		boolean randomBckg=settings.getBoolean("RandomBackground", false);		
		randomCheckBox=(CheckBox)res.findViewById(R.id.checkBoxRandomBkg);
		randomCheckBox.setChecked(randomBckg);
		randomCheckBox.setOnCheckedChangeListener(this);
		
		imagesLayout=(LinearLayout)res.findViewById(R.id.LinearLayoutImages);
		// -1 means nothing is previewed yet, so the first tap on any thumbnail only previews it.
		selectedIndex=-1;
		// isLocked returns this flag, and MainFragment forwards back, key and touch events only to
		// a listener that reports itself locked.
		initialized=true;
		
		return res;
	}
		
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);	
		// Loading starts here, after onCreateView has already found imagesLayout.
		loadBitmapsAsync();
	}
			
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loader may not have made the array or all of its bitmaps yet.
		for (int i=0; bitmaps!=null && i<bitmaps.length; i++){
			if (bitmaps[i]!=null && !bitmaps[i].isRecycled())
				bitmaps[i].recycle();
		}
		imageButtons.clear();
	}
		
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if (buttonView==randomCheckBox){
			SharedPreferences settings = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("RandomBackground", isChecked);			
			// The preference goes both into the editor and to saveRandomBackground; the editor
			// commit follows.
			saveRandomBackground(isChecked);
			editor.commit();
		}
	}
		
	@Override
	public void onClick(View v) {
		int counter=0;
		boolean handled=false;
		
		// Linear search: counter ends at the tapped button's index, or at the list size when
		// nothing matched, and then handled stays false.
		for (ImageButton button : (List<ImageButton>) imageButtons){
			if (v==button){
				handled=true;
				break;
			}
			counter++;
		}
		
		if (handled){
			// A second tap on the previewed thumbnail confirms the choice.
			if (selectedIndex==counter){
				pushFragment(new OptionsMenuFragment());
				saveBackgroundIndex(counter);
			}
			else{
				// A first tap on a different thumbnail applies it to this screen's layout only as
				// a preview, remembers it and shows the confirmation hint.
				applyBackground(selectLayout, counter);						
				selectedIndex=counter;			
				confirmView.setVisibility(View.VISIBLE);			
			}
		}
	}
	
	@Override
	public boolean isLocked(){		
		return initialized;
	}

}
