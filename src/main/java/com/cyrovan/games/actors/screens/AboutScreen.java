/*
 * Shows an options sub-screen with the about text, which carries the app version, and a tappable
 * link line under it, with a left arrow that goes back to OPTIONS. load lays out the text centered
 * across the screen, places the link below it, and then moves both down to center them in the
 * space above the arrow. update opens the link's URL when the link area is pressed.
 */
package com.cyrovan.games.actors.screens;

import android.content.pm.PackageManager;

import com.cyrovan.games.FontManager;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.StateController;
import com.cyrovan.games.actors.DrawPriorities;
import com.jallelix.games.R;
import com.jallelix.games.app.Marketing;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.FontActor;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

public class AboutScreen extends BaseScreen {
	
	/**
	 * Used as the margin on each side of the text: max width is scrWidth - 40, so 440 on a
	 * 480-wide screen.
	 */
	private static float TOP_PADDING = 20.0f;
	
	private FontActor mLinkText;
	private final boolean disableAboutLink;
	private final int textId;
	
	public AboutScreen() {
		super(10);
		 
		textId = R.string.aboutWithPlayonLoop;
		disableAboutLink = false;
	}

	@Override
	public void load(final GL10 gl) {
		super.load(gl);
		
		final GSprite menuSprite = GameEnv.gameWorld.getSpriteFromCache(com.cyrovan.aeromonkey.R.raw.menu_resources);
		add(ScreenComponentsHelper.buildScreenBackground());
		add(ScreenComponentsHelper.buildFadeoutScreenEffect());
		
		final Rect2 availableScreen = new Rect2(0, 0, Env.scrWidth, Env.scrHeight);
		
		final GameObject button = ScreenComponentsHelper.createArrowButton(menuSprite, true, 10, 16, this);
		setLeftArrow(button);
		
		// The usable area ends at the arrow button's y, so the vertical centering leaves the arrow
		// clear.
		availableScreen.setY2(button.mRealPosition.y);		
		
		// Fallback shown when the package manager can't find this package.
		String appVersionName = "1.0.0";
		try {			
			appVersionName = Env.mAplicationContext.getPackageManager().getPackageInfo(Env.mAplicationContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		
		// Every "{0}" in the about string is replaced by the version name.
		final String text = Env.mAplicationContext.getString(textId).replace("{0}", appVersionName);
		
		final FontActor fontActor = new FontActor(null, 0, 0);
		FontManager.setForAboutText(fontActor);
		fontActor.setText(text);
		fontActor.setMaxWidth(Env.scrWidth - TOP_PADDING * 2);
		fontActor.setDrawPriority(DrawPriorities.MENU_ITEM);
		fontActor.invalidate();
		Utils.alignObjectInScreen(fontActor, GSprite.HCENTER);
		fontActor.invalidate();
		add(fontActor);
		
		mLinkText = new FontActor(null, 0, 0);
		FontManager.setForAboutText(mLinkText);
		mLinkText.setText(Env.mAplicationContext.getString(R.string.barbarianLink));
		mLinkText.setMaxWidth(Env.scrWidth - TOP_PADDING * 2);
		mLinkText.setDrawPriority(DrawPriorities.MENU_ITEM);
		// Bounds are invalidated after each placement step so the next step reads the new rect.
		mLinkText.invalidate();
		// Place the link below the about text
		Utils.posObjectArroundRect(mLinkText, fontActor.getUpdatedCollitionRect(), GSprite.POS_BELOW, 30.0f);
		mLinkText.invalidate();
		Utils.alignObjectInScreen(mLinkText, GSprite.HCENTER);
		mLinkText.invalidate();
		add(mLinkText);		
		
		// Half of the free height below the link, for example (400 - 300) * 0.5 = 50; a negative
		// result is set to 1 so the text is never moved up.
		float margin = (availableScreen.height - mLinkText.getUpdatedCollitionRect().getY2()) * 0.5f;
		
		if (margin < 0) {
			margin = 1.0f;
		}
		
		// Both lines move by the same amount, which keeps the 30-unit gap between them.
		fontActor.mRealPosition.y += margin;
		mLinkText.mRealPosition.y += margin;	
	}
		
	public void update(final float secondsElapsed, final BaseObject parent) {
		super.update(secondsElapsed, parent);
		
		if (!disableAboutLink) {
			// A press inside the link's current bounds opens the link text as a URL.
			if (Env.mInputSystem.getTouchScreen().findPointerPressedInRegion(mLinkText.getUpdatedCollitionRect()) != null) {				
				final String url = Env.mAplicationContext.getString(R.string.barbarianLink);
				Marketing.openUrl(Env.mContext, url);
				// Clears touch state so the same press does not open the URL again on the next
				// frame.
				Env.mInputSystem.getTouchScreen().resetAll();
			}
		}
	}	
	
	public void onLeftArrowReleased() {
		StateController.setState(StateController.State.OPTIONS);
	}
}
