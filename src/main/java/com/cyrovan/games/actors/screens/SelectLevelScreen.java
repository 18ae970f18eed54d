/*
 * Builds the level-selection menu for the chosen world on load. Levels become buttons in 2-by-5
 * tables, one table per page of a horizontal scroller. The scroller opens on the page holding the
 * last level played. Each update shows or hides the arrow buttons from the scroller's position,
 * and the arrow callbacks page it; the left arrow returns to world selection from the first page.
 */
package com.cyrovan.games.actors.screens;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.LevelConstants;
import com.cyrovan.games.StateController;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.glui.GLButton;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.HorizontalScroller;
import com.jallelix.games.objects.TableObject;

import javax.microedition.khronos.opengles.GL10;

public class SelectLevelScreen extends BaseScreen {
	
	private static final int COLS = 5;
	private static final int ROWS = 2;
	
	private HorizontalScroller mPageScroller;
	
	public SelectLevelScreen() {
		super(3);
	}
	
	@Override
	public void load(GL10 gl) {
		super.load(gl);
		
		GameEnv.gameStoryController.reset();
		
		GSprite menuResources = GameEnv.gameWorld.getSpriteFromCache(R.raw.menu_resources);
		
		add(ScreenComponentsHelper.buildScreenBackground());
		
		final int countLevels = LevelConstants.getLevelsCount(GameEnv.level.getWorldNumber());
		Rect2 frameRect = new Rect2(0.0f, 0.0f, 0.0f, 0.0f);
		menuResources.getFrameRect(frameRect,15, 0.0f, 0.0f, -1, 0);
		
		// Item spacing comes from frame 15 of the menu sprite: a sixth of its width horizontally
		// and a sixteenth of its height vertically.
		float hPadding = (frameRect.width/6.0f);
		float vPadding = (frameRect.height/16.0f);
		
		// Runs across all pages rather than per page, so page 1 starts at level index 10.
		int levelIndex = 0;
		//lets calculate pages numbers		
		final int countPages =  (countLevels  / (ROWS*COLS)) + (countLevels % (ROWS*COLS)>0?1:0) ;
		
		mPageScroller = new HorizontalScroller(countPages, 0.3f);
		mPageScroller.setLeftRightObjectsPadding(10.0f);
		mPageScroller.setTopBottomObjectsPadding(10.0f);
		
		//*Create buttons arrow*/
		GameObject arrowRightAction = ScreenComponentsHelper.createArrowButton(menuResources, false,
				10.0f,10.0f, this);
		setRightArrow(arrowRightAction);
		
		GameObject arrowLeftAction = ScreenComponentsHelper.createArrowButton(menuResources, true,
				10.0f,10.0f, this);
		setLeftArrow(arrowLeftAction);
		
		
		//Resize scroller to leave room for the arrow buttons
		Rect2 alignRect = new Rect2(0.0f, 0.0f, Env.scrWidth, Env.scrHeight);
		
		Rect2 itemCollRect = arrowLeftAction.getUpdatedCollitionRect();
		// The scroller area is the full screen minus 1.3 times the arrow button height, leaving
		// room for the arrows.
		alignRect.height -= (itemCollRect.height * 1.3f);
		
		//Lets definite scroller boundings		
		mPageScroller.getAlignRect().setRect(alignRect);
		
		//lets pass through each page
		for (int p = 0; p < countPages; p++) {
			
			if (levelIndex + 1 > countLevels){ 
				break;
			}
			
			//lets create a content for current page using a table object
			final int levelsPerPage = (ROWS*COLS);
			final TableObject tableOfLevels = new TableObject(levelsPerPage,ROWS,COLS);
			tableOfLevels.setSelfPaint(true);
			tableOfLevels.setItemsPadding(vPadding, hPadding);

			//lets fill table object wich level buttons
			for (int b = 0; b < levelsPerPage; b++, levelIndex++) {

				// Stops filling the last page once every level has a button, leaving that page
				// partly empty.
				if (levelIndex + 1 > countLevels){
					break;
				}
				
				final GLButton levelButton 
							= ScreenComponentsHelper.createLevelItemButton(levelIndex, menuResources,mPageScroller);
				tableOfLevels.add(levelButton);
			}
			
			tableOfLevels.invalidate();
			//lets attach table to current page
			mPageScroller.add(tableOfLevels);
		}
		
		//Invalidate scroller and build pages
		mPageScroller.invalidate();
		add(mPageScroller);
		
		//Check if there is lastPlayed level and scroll to correct page
		final int lastLevelPlayed = GameEnv.dataController.getLastLevelPlayed();
		if (lastLevelPlayed > 0){			
			// Integer division picks the page: 12 gives page 1 and 9 gives page 0; a value of 0 or
			// less keeps the scroller's default page.
			final int correctInitialPageForLastLevelPlayed = (lastLevelPlayed)/(ROWS*COLS);
			mPageScroller.setInitialPage(correctInitialPageForLastLevelPlayed);
		}
	}

	@Override
	public void update(float dt, BaseObject parent) {
		
		//check if scroller hasBackPages
		if(mLeftArrowButton != null && mPageScroller.hasBackPage() ){
			mLeftArrowButton.setVisible(true);
		}
			
		//Check if scroller has more pages
		if(mRightArrowButton != null){
			if (!mPageScroller.hasNextPage()){
				mRightArrowButton.setVisible(false);
			}else {
				mRightArrowButton.setVisible(true);
			}
		}
		super.update(dt, parent);
	}
	
	@Override
	public void onLeftArrowReleased() {
		
		if (mPageScroller.hasBackPage()){
			mPageScroller.backPage();
		}else {
			StateController.setState(StateController.State.SELECT_WORLD);
		}
	}

	@Override
	public void onRightArrowReleased() {
		mPageScroller.nextPage();
	}
}
