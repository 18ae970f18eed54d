/*
 * Shows one button per world in a horizontal scroller, each with a banana and star tally beneath
 * it and the world's title above. load reads per-world collected counts and title frames up front
 * and opens on the last world played. The WorldHScroller subclass hides the tally of the page
 * being left. Once a page settles, it updates the title and fills and shows that page's tally.
 * Releasing an unlocked world stores the current page as the world number and switches to
 * SELECT_LEVEL, while the screen's own left arrow returns to the main menu.
 */
package com.cyrovan.games.actors.screens;

import android.util.SparseIntArray;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.LevelConstants;
import com.cyrovan.games.StateController;
import com.cyrovan.games.actors.DrawPriorities;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.SpriteHelper;
import com.jallelix.games.common.Utils;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.glui.GLButton;
import com.jallelix.games.glui.GLLabel;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.CharsetActor;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.HorizontalScroller;

import javax.microedition.khronos.opengles.GL10;

public class WorldSelectionScreen extends BaseScreen {
	
	/**
	 * Button for one world, whose buttonId is the world index and picks the locked or default
	 * frame from saved data. The tally is aligned once against frame 0 of the world_selector
	 * sprite and its offset stored via fixLocalCords. Every invalidate or update then places it at
	 * that offset from the button's real position, so it follows scrolling.
	 */
	private static class WorldSelector extends GLButton {
		
		private final HorizontalScroller horizontalScroller;
		private final CollectedItemLabel bottomInformation;
		
		public WorldSelector(int butId, int defaultFrame,int frameLocked,
				HorizontalScroller horizontalScroller) {
			super(butId, GameEnv.gameWorld.getSpriteFromCache(R.raw.world_selector), 0, 0);
			
			this.horizontalScroller = horizontalScroller;
			setFrame(defaultFrame);
			
			//create information for world selector
			bottomInformation = new CollectedItemLabel();
			bottomInformation.setAmounts(0, 0);
			bottomInformation.invalidate();
			
			if (GameEnv.dataController.isWorldLocked(butId)){
				setFrame(frameLocked);
				bottomInformation.disable();
			}
			Rect2 rect = SpriteHelper.getFrameRect(GameEnv.gameWorld.getSpriteFromCache(R.raw.world_selector), 0, 0, 1.0f);
			Utils.alignObjectInRect(bottomInformation, rect, GSprite.CENTER);
			bottomInformation.fixLocalCords();
			
			bottomInformation.invalidate();
		}
		
		public void showInfo(){
			invalidate();
			bottomInformation.show();
		}
		
		public void hideInfo(){
			bottomInformation.hide();
		}
		
		@Override
		public void invalidate() {
			super.invalidate();
			bottomInformation.updatePosRelativeToParent(mRealPosition);
		}
		
		@Override
		public void update(float dt, BaseObject parent) {
			super.update(dt, this);
			bottomInformation.updatePosRelativeToParent(mRealPosition);
			bottomInformation.update(dt, this); //parent overriden
		}

		@Override
		protected void onPressed() {
		}

		@Override
		protected void onLooseFinger() {
		}
		
		@Override
		protected void onReleased() {
			
			// Locked worlds ignore releases without sound; the world number comes from the
			// scroller's current page, and nothing changes while the scroller reports its selector
			// disabled.
			if(!GameEnv.dataController.isWorldLocked(buttonId)){
				GameEnv.soundPlayer.playFxInterfaceBtn();
				//only select the world when the scroller allows it
				if (horizontalScroller.isSelectorEnable()){
					GameEnv.level.setWorldNumber(horizontalScroller.getCurrentPage());
					StateController.setState(StateController.State.SELECT_LEVEL);
				}
			}
		}
	}
	
	/**
	 * Paging arrow placed in the scroller's left and right slots; frames 13 and 14 (back) or 11
	 * and 12 (next) are the idle and pressed looks, reset to idle when the finger leaves or on
	 * release.
	 */
	private static class Arrow extends GLButton {
		
		private static final int ARROW_ID_BACK = 1;
		private static final int ARROW_ID_NEXT = 2;
		
		private final HorizontalScroller horizontalScroller;
		
		public Arrow(int buttonId, HorizontalScroller horizontalScroller) {
			super(buttonId, GameEnv.gameWorld.getSpriteFromCache(R.raw.world_selector), 0, 0);
			this.horizontalScroller = horizontalScroller;
			setDrawPriority(DrawPriorities.MENU_ARROW);
			if (buttonId == ARROW_ID_BACK){
				setFrame(13);
			} else{
				setFrame(11);
			}
		}
		@Override
		protected void onPressed() {
			if (buttonId == ARROW_ID_BACK){
				setFrame(14);
			}else {
				setFrame(12);
			}
		}
		@Override
		protected void onLooseFinger() {
			if (buttonId == ARROW_ID_BACK){
				setFrame(13);
			}else {
				setFrame(11);
			}
		}
		@Override
		protected void onReleased() {
			GameEnv.soundPlayer.playFxInterfaceBtn();
			if (buttonId == ARROW_ID_BACK){
				setFrame(13);
				horizontalScroller.backPage();
			}else {
				setFrame(11);
				horizontalScroller.nextPage();
			}
			
		}
	}
	
	
	/**
	 * Tally shown under a world button: a banana indicator aligned left and a star indicator
	 * aligned right within mBounds, which starts as frame 0's rect of the world_selector sprite.
	 */
	private static class CollectedItemLabel extends GameObject {
		
		/**
		 * Offset from the parent button, captured by fixLocalCords after the label was aligned in
		 * a rect at the origin.
		 */
		private final Vector2 localCords = new Vector2();
		
		private final Indicator banana;
		private final Indicator stars;
		private boolean mIsEnable;
		
		private CollectedItemLabel() {
			super(0, 0f, 0f);
			
			Rect2 rect = mBounds; 
			SpriteHelper.getFrameRect(rect, 
						GameEnv.gameWorld.getSpriteFromCache(R.raw.world_selector), 0, 0, 1.0f);
			
			banana = new Indicator(true);
			Utils.alignObjectInRect(banana, rect, GSprite.LEFT_VCENTER, 2f, 0);
			
			stars = new Indicator(false);
			Utils.alignObjectInRect(stars, rect, GSprite.RIGHT_VCENTER, 2f, 0);
			
			// x = -1 marks the bounds as stale, so the next invalidate realigns the indicators
			// unless the real x is itself exactly -1.
			mBounds.x = -1;
			
			mIsEnable = true;
		}
		
		public void setAmounts(int bananas, int starsCount){
			banana.setAmount(bananas);
			stars.setAmount(starsCount);
			
			mBounds.x = -1;
			invalidate();
		}
		
		public void fixLocalCords(){
			localCords.set(mRealPosition);
		}
		
		public void updatePosRelativeToParent(Vector2 parentPos){
			mRealPosition.set(parentPos);
			mRealPosition.add(localCords);
			invalidate();
		}
		
		@Override
		public void invalidate() {
			// Realigns only when the position moved since the last alignment, so calling it every
			// frame from the parent costs little.
			if ((mBounds.x != mRealPosition.x) || (mBounds.y != mRealPosition.y)){
				
				mBounds.x = mRealPosition.x;
				mBounds.y = mRealPosition.y;
			
				final Rect2 rect = mBounds;
				Utils.alignObjectInRect(banana, rect, GSprite.LEFT_VCENTER, 2f, 0);
				banana.invalidate();
				
				Utils.alignObjectInRect(stars, rect, GSprite.RIGHT_VCENTER, 2f, 0);
				stars.invalidate();
			}
		}
		
		/**
		 * Set for locked worlds; update then skips both indicators for good.
		 */
		public void disable() {
			mIsEnable = false;
		}
		
		public void show(){
			setVisible(true);
		}
		
		public void hide(){
			setVisible(false);
		}
		
		@Override
		public void update(float dt, BaseObject parent){
			if (mIsEnable && isVisible()){
				banana.update(dt, this);
				stars.update(dt, this);
			}
		}
		
	}
	
	
	/**
	 * Icon plus number: frame 9 of the world_selector sprite for bananas, frame 10 for stars, with
	 * a NumberActor as the label.
	 */
	private static class Indicator extends GLLabel {
		
		private final NumberActor amount;
		
		private Indicator(boolean isBanana) {
			
			setLabelOrientation(2);
			setDrawPriority(DrawPriorities.MENU_ITEM + 1);
			
			GActor icon = new GActor(GameEnv.gameWorld.getSpriteFromCache(R.raw.world_selector));
			if (isBanana){
				icon.setFrame(9);
			} else {
				icon.setFrame(10);
			}
			
			this.setIcon(icon);
			
			amount = new NumberActor();
			amount.setNumber(0);
			setLabel(amount);
			
			setObjectsAlign(32);
			setSelfPaint(true);
			
			invalidate();
		}
		
		public void setAmount(int amount){
			this.amount.setNumber(amount);
		}
	}
	
	
	private static class NumberActor extends CharsetActor {
		
		/**
		 * Shared by every NumberActor; maps each digit character to the same-numbered frame of the
		 * numbers sprite, so '7' draws frame 7.
		 */
		private static final SparseIntArray charsetMapping = new SparseIntArray();
		
		private NumberActor(){
			super(charsetMapping, GameEnv.gameWorld.getSpriteFromCache(R.raw.numbers), 0, 0);
			// The map handed to the superclass is filled only after that constructor returns, and
			// only on the first construction, while it is still empty.
			initCharsetMapping();
		}
		
		
		private static void initCharsetMapping(){
			if (charsetMapping.size() == 0){
				charsetMapping.append(('0'), 0);
				charsetMapping.append(('1'), 1);
				charsetMapping.append(('2'), 2);
				charsetMapping.append(('3'), 3);
				charsetMapping.append(('4'), 4);
				charsetMapping.append(('5'), 5);
				charsetMapping.append(('6'), 6);
				charsetMapping.append(('7'), 7);
				charsetMapping.append(('8'), 8);
				charsetMapping.append(('9'), 9);
			}
		}
	}
	
	
	private WorldHScroller horizontalScroller;
	private int[] mBananasCollected;
	private int[] mStarsCollected;
	private int[] mWorldTitlesFrames;
	
	private GActor mWorldName;
	
	public WorldSelectionScreen() {
		super(10);
	}
	
	@Override
	public void load(GL10 gl) {
		super.load(gl);
		
		GSprite menuResources = GameEnv.gameWorld.getSpriteFromCache(R.raw.menu_resources);
		
		//Add Background (0)
		add(ScreenComponentsHelper.buildScreenBackground());
		
		// Add fade out (2)
		add(ScreenComponentsHelper.buildFadeoutScreenEffect());
				
		// Frame per world by index, frame0 when unlocked and frame1 when locked; both hold 5
		// entries, so getWorldsCount must not exceed 5, and the scroller's page count is fixed at
		// 5.
		final int[] frame0 = {4,0,1,2,3};   // default
		final int[] frame1 = {4,5,6,7,8};   // locked
		
		horizontalScroller = new WorldHScroller(frame0.length, 0.3f);
		horizontalScroller.setLeftRightObjectsPadding(10.0f);
		horizontalScroller.setTopBottomObjectsPadding(10.0f);
		
		// These paging arrows belong to the scroller, apart from the screen-level left arrow set
		// at the end of load.
		horizontalScroller.setLeftObject(new Arrow(Arrow.ARROW_ID_BACK, horizontalScroller));
		horizontalScroller.setRightObject(new Arrow(Arrow.ARROW_ID_NEXT, horizontalScroller));
		
		for (int i = 0; i < LevelConstants.getWorldsCount(); i++){
			WorldSelector worldSelector =  new WorldSelector(i, frame0[i], frame1[i],
					horizontalScroller);
			worldSelector.setDrawPriority(DrawPriorities.MENU_ITEM);
			horizontalScroller.add(worldSelector);
		}
		
		horizontalScroller.invalidate();
		
		add(horizontalScroller);
		
		mWorldTitlesFrames = new int [LevelConstants.getWorldsCount()];
		for (int i = 0; i < mWorldTitlesFrames.length; i++){
			mWorldTitlesFrames[i] = GameEnv.languageController.getTextForWorldFrameId(i);
		}
		
		mWorldName = new GActor(GameEnv.languageController.getTextSprite());
		mWorldName.setDrawPriority(DrawPriorities.MENU_ITEM + 1);
		// Needs at least 2 worlds; onPagePositioned replaces this frame with the settled page's
		// title and recenters it.
		mWorldName.setFrame(mWorldTitlesFrames[1]);
		
		// load amount of collected items
		mBananasCollected = new int[LevelConstants.getWorldsCount()];
		mStarsCollected = new int[LevelConstants.getWorldsCount()];
		for (int i = 0; i < mBananasCollected.length; i++){
			mBananasCollected[i] = GameEnv.dataController.getBananasCollectedInWorld(i);
			mStarsCollected[i] = GameEnv.dataController.getStarsCollectedInWorld(i);
		}
		
		horizontalScroller.setTopObject(mWorldName);
		
		int lastPlayedWorld = GameEnv.dataController.getLastWorldPlayed();
		// Negative stored values clamp to the first world.
		if (lastPlayedWorld < 0) {lastPlayedWorld = 0;}
		
		horizontalScroller.setInitialPage(lastPlayedWorld );
		
		//*Create buttons arrow*/
		GameObject arrowLeft = ScreenComponentsHelper.createArrowButton(menuResources, true,
				10.0f,16.0f, this);
		
		setLeftArrow(arrowLeft);
		
	}
	@Override
	public void onLeftArrowReleased() {
		StateController.setState(StateController.State.MAIN_MENU);
	}
	
	/**
	 * Non-static so its callbacks can read the screen's title frames and collected counts; page
	 * objects are cast to WorldSelector, as only selectors are added as pages.
	 */
	private class WorldHScroller extends HorizontalScroller {

		public WorldHScroller(int maxPages, float scrollingTime) {
			super(maxPages, scrollingTime);
		}

		@Override
		protected void onPageChangePositionStart(int previousPage) {
			final WorldSelector lastWorldSelector 
						= (WorldSelector)getObjectInPage(previousPage);
			
			lastWorldSelector.hideInfo();
		}
		
		@Override
		protected void onPagePositioned(int currentPage) {
			
			// Title, counts and tally are all indexed by mCurrentPage, the page that just settled.
			mWorldName.setFrame(mWorldTitlesFrames[mCurrentPage]);
			
			Utils.alignObjectInScreen(mWorldName, GSprite.HCENTER);
			
			final WorldSelector currentWorldSelector 
							= (WorldSelector)getObjectInCurrentPage();
		
			for (int i = 0; i< 2; i++ ){
				currentWorldSelector.bottomInformation.setAmounts(mBananasCollected[mCurrentPage],mStarsCollected[mCurrentPage]);
				currentWorldSelector.showInfo();
			}
		}
	}
}
