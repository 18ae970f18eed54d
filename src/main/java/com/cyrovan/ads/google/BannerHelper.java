/*
 * Places a banner AdView in a full-screen transparent FrameLayout overlay on the Activity, and
 * hides it again. Both operations post their work with runOnUiThread, so callers on any thread are
 * served, and the effect happens once the UI thread runs the task. The overlay is found by its
 * resource ID. show creates and attaches it on first use and reuses it afterwards, and turns the
 * banner's position code into FrameLayout gravity.
 */
package com.cyrovan.ads.google;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.cyrovan.ads.core.BannerPosition;
import com.google.android.gms.ads.AdView;

class BannerHelper {
	/** Hidden constructor */
	private BannerHelper(){
		
	}
	
	public static void show(final Activity activity, final AdView adView, final int bannerPosition) {
		activity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            FrameLayout layout = (FrameLayout) 
	                    activity.findViewById(R.id.adLayoutIdForAdmob);
	            // First show: no overlay exists yet, so one is created, given the lookup ID and
	            // added over the Activity content, filling the parent.
	            if (layout == null) {
	                layout = new FrameLayout(activity);
	                layout.setId(R.id.adLayoutIdForAdmob);
	                layout.setBackgroundColor(Color.TRANSPARENT);
	                
	                // Relies on the AdView already carrying FrameLayout.LayoutParams, as
	                // BannerBundle sets them; any other params type would throw ClassCastException
	                // here.
	                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
	                layoutParams.gravity = bannerPositionToGravity(bannerPosition);
	                
	                adView.setLayoutParams(layoutParams);
	                layout.addView(adView);

	                activity.addContentView(layout, new FrameLayout.LayoutParams(
	                        LayoutParams.FILL_PARENT,
	                        LayoutParams.FILL_PARENT));
	            }
	            else {
	        		// Detaching the AdView first matters because addView throws when a view
	        		// already has a parent.
	        		layout.removeAllViews();
	                
	                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
	                layoutParams.gravity = bannerPositionToGravity(bannerPosition);
	                
	            	adView.setLayoutParams(layoutParams);
	                layout.addView(adView);
	            }
	            // Both views are made visible because close hides the AdView and the overlay
	            // separately.
	            adView.setVisibility(View.VISIBLE);
	            layout.setVisibility(View.VISIBLE);
	            
	        }
	    });
	}
	
	public static void close(final Activity activity, final AdView adView) {
		activity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	// The overlay is hidden but stays attached, so the next show takes the reuse
	        	// branch.
	        	adView.setVisibility(View.GONE);
	            FrameLayout layout = (FrameLayout) 
	                    activity.findViewById(R.id.adLayoutIdForAdmob);
	            if (layout != null) {
	                FrameLayout panelView = (FrameLayout) 
	                        layout.findViewById(R.id.adLayoutIdForAdmob);
	                
	                panelView.setVisibility(View.GONE);
	                layout.setVisibility(View.GONE);
	            }
	        }
	    });
	}
	
	
	private static int bannerPositionToGravity(int bannerPosition) {
		
		// This is the result for codes outside 1 to 9, such as 0 or 10: BOTTOM combined with
		// CENTER.
		int gravity = Gravity.BOTTOM | Gravity.CENTER;
		
		// Example: POS_MID_RIGHT (6) gives RIGHT combined with CENTER_VERTICAL.
		switch (bannerPosition) {
			case BannerPosition.POS_LEFT_BOTTOM:
				gravity = Gravity.LEFT | Gravity.BOTTOM;
				break;
			case BannerPosition.POS_LEFT_MID:
				gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				break;
			case BannerPosition.POS_LEFT_TOP:
				gravity = Gravity.LEFT | Gravity.TOP;
				break;
			case BannerPosition.POS_MID_BOTTOM:
				gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				break;
			case BannerPosition.POS_MID_MID:
				gravity = Gravity.CENTER;
				break;
			case BannerPosition.POS_MID_RIGHT:
				gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				break;
			case BannerPosition.POS_MID_TOP:
				gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				break;
			case BannerPosition.POS_RIGHT_BOTTOM:
				gravity = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			case BannerPosition.POS_RIGHT_TOP:
				gravity = Gravity.RIGHT | Gravity.TOP;
				break;
		}
		return gravity;
	}
}
