/*
 * Lays out child pages side by side, one screen width apart, and moves them together. They move
 * either one page at a time on request or by following a horizontal touch drag that snaps to a
 * page on release. invalidate must run first: it aligns the first child, records each child's x
 * offset in xInitial and sizes the bounds and drag area, all of which update relies on. update
 * runs a state machine (idle, dragging, scrolling) plus a pending action, and a scroll hands start
 * and target positions to the move interpolator. The interpolator's start and end events fire the
 * page hooks and return the scroller to idle, and side objects around the first page are updated
 * and drawn only while idle.
 */
package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.FixedSizeArray;
import com.jallelix.games.common.Utils;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.components.InterpolatorGameComponent;
import com.jallelix.games.components.MoveInterpolatorComponent;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.input.InputTouchScreen;
import com.jallelix.games.input.InputXY;

public class HorizontalScroller extends GameObject {
	private static final boolean DEBUG_RECT = false;
	/**
	 * Pending page turn, set by nextPage, backPage or a finished drag and consumed by the next
	 * update; SCROLLING_RIGHT moves content toward the next page, SCROLLING_LEFT toward the
	 * previous one.
	 */
	private static final int	   ACTION_SCROLLING_RIGHT = 2;
	private static final int	   ACTION_SCROLLING_LEFT = 1;
	private static final int	   ACTION_NONE = 0;
	/**
	 * IDLE accepts presses and queued turns, DRAGGING makes the scroller follow the finger, and
	 * SCROLLING lets the interpolator move it while presses start nothing.
	 */
	private static final int      STATE_DRAGGING=3;
	private static final int      STATE_SCROLLING=2;
	private static final int      STATE_IDLE=1;
	/**
	 * Pixels a press must travel from its start X before an idle press becomes a drag; smaller
	 * movements never start one.
	 */
	private static final float    MIN_DRAG_DELTA=2.0f;
	
	private int mState;
	private int mAction;
	private final MoveInterpolatorComponent moveInterpolatorComponent;
	private final Vector2 mIntialPos;
	private final Vector2 mTargetPos;
	private final Rect2 mAuxRect;
	private final Rect2 mAlignRect;
	private final InputXY mLastInput;
	protected final int maxPages;
	protected int mCurrentPage;
	protected int mPreviousPage;
	/**
	 * Screen rect of the first page as laid out in invalidate; while idle, only presses inside it
	 * can start a drag.
	 */
	private Rect2 mDraggingArea	;
	private int mAlign;
	private float mHPadding;
	private float mVPadding;
	/**
	 * X of the first page after alignment, subtracted from a snapped target to recover the page
	 * index.
	 */
	private float mObjectOffsetX;
	private DebugDrawable mDebugDrawableObject;
	/**
	 * X where the tracked press began, or -1 when no press is being tracked.
	 */
	private float mStartDragX;
	/**
	 * Scroller x when the press began; during a drag the position is this plus the finger delta.
	 */
	private float mStartDragScollerOriginalX;
	/**
	 * Last finger delta in pixels, negative when dragging toward the next page; it decides the
	 * snap on release.
	 */
	private float mLastDragDeltaX;
	private GameObject mLeftObject;
	private GameObject mRightObject;
	private GameObject mTopObject;
	private GameObject mBottomObject;
	private float mLeftObjectHPadding;
	private float mRightObjectHPadding;
	private float mTopObjectVPadding;
	private float mBottomObjectVPadding;
	private boolean mSelectorEnable;
	private final float scrollingTime;
	/**
	 * Per-child x offset filled by invalidate, one slot per page, so at most maxPages children can
	 * be laid out; children are placed at scroller x plus this offset.
	 */
	private final float[] xInitial;
	public HorizontalScroller(int maxPages, float scrollingTime) {
		super(maxPages, 0.0f, 0.0f);
		mState = STATE_IDLE;
		mAction = ACTION_NONE;
		this.moveInterpolatorComponent = new MoveInterpolatorComponent();
		this.mIntialPos = new Vector2();
		this.mTargetPos = new Vector2();
		this.mAuxRect = new Rect2();
		this.mAlignRect = new Rect2();
		this.mLastInput = new InputXY();
		mCurrentPage = 0;
		mPreviousPage = 0;
		this.mDraggingArea = new Rect2();
		mAlign = GSprite.CENTER;
		mHPadding = 0;
		mVPadding = 0;
		mDebugDrawableObject = null;
		this.maxPages = maxPages;
		this.scrollingTime = scrollingTime;
		xInitial = new float[maxPages];
		mStartDragX = -1;
		mSelectorEnable=true;
		
		// Pages are aligned within the full screen unless the rect returned by getAlignRect is
		// changed before invalidate.
		mAlignRect.setRect(0, 0, Env.scrWidth, Env.scrHeight);
	}
	
	public void setLeftObject(GameObject object)
	{
		this.mLeftObject = object;
	}
	public void setRightObject(GameObject object)
	{
		this.mRightObject = object;
	}
	public void setTopObject(GameObject object)
	{
		this.mTopObject = object;
	}
	public void setBottomObject(GameObject object)
	{
		this.mBottomObject = object;
	}
	/**
	 * One padding serves both side objects, both for placing them and for widening the bounds in
	 * invalidate.
	 */
	public void setLeftRightObjectsPadding(float hPadding)
	{
		this.mLeftObjectHPadding = hPadding;
		this.mRightObjectHPadding = hPadding;
	}
	public void setTopBottomObjectsPadding(float vPadding)
	{
		this.mTopObjectVPadding = vPadding;
		this.mBottomObjectVPadding = vPadding;
	}
	
	public void setAlign(int align) {
		this.mAlign = align;
	}
	public void setHPadding(float hpadding) {
		this.mHPadding = hpadding;
	}
	public void setVPadding(float vpadding) {
		this.mVPadding = vpadding;
	}
	public Rect2 getAlignRect() {
		return mAlignRect;
	}
	/**
	 * Only queues a turn to the previous page; the move starts on the next update. Returns false
	 * while dragging or scrolling, with a turn already pending, or on the first page.
	 */
	public boolean backPage()
	{
		boolean success = true;
		if(mState == STATE_IDLE && mAction==ACTION_NONE  && (mCurrentPage - 1) >= 0)
		{
			mAction = ACTION_SCROLLING_LEFT;
		} 
		else
		{
			success = false;
		}
		return success;
	}
	/**
	 * Only queues a turn to the next page, started by the next update; returns false when not
	 * idle, when a turn is pending, or on the last page.
	 */
	public boolean nextPage()
	{
		boolean success = true;
		if(mState == STATE_IDLE && mAction==ACTION_NONE && (mCurrentPage + 1) < maxPages)
		{
			mAction = ACTION_SCROLLING_RIGHT;
		}
		else
		{
			success = false;
		}
		return success;
	}
	/**
	 * Each later child is placed one screen width right of the one before, at the first child's y.
	 * Example with a 480 wide screen and the first page aligned at x 40: xInitial becomes 40, 520,
	 * 1000. Bounds cover the first page, widened and heightened by any side objects and their
	 * paddings. Must run before update or setInitialPage.
	 */
	@Override
	public void invalidate() {
		commitUpdates();
		// Binds the interpolator to this scroller so the scrolls it runs target this object.
		moveInterpolatorComponent.setGameObject(this);
		FixedSizeArray<BaseObject> objs = getObjects();
		if (objs!=null) {
			Object[] objsArray = objs.getArray();
			float x = 0;
			float y = 0;
			final int count = objs.getCount();
			for (int i = 0; i < count; i++) {
				GameObject obj = (GameObject) objsArray[i];
				if (i == 0) {
					obj.invalidate();
					// Invalidating before and after alignment refreshes the child's rect, so
					// alignment starts from the current rect and the reads below see the aligned
					// position.
					Utils.alignObjectInRect(obj, mAlignRect, mAlign, mHPadding, mVPadding);
					obj.invalidate();
					y = obj.mRealPosition.y;
					x = obj.mRealPosition.x;
					Rect2 objRect=obj.getUpdatedCollitionRect();
					
					mBounds.x = x;
					if(mLeftObject!=null)
					{
						// A left object moves the bounds' left edge to that object's left edge:
						// its width plus padding.
						mBounds.x = x-mLeftObject.getUpdatedCollitionRect().width-mLeftObjectHPadding;
					}
					mBounds.y = y;
					if(mTopObject!=null)
					{
						// A top object moves the top edge up by its height plus padding, mirroring
						// the left case.
						mBounds.y -= mTopObject.getUpdatedCollitionRect().height+mTopObjectVPadding;
					}
					mBounds.width = objRect.width;
					if(mLeftObject!=null)
					{
						mBounds.width += mLeftObject.getUpdatedCollitionRect().width+mLeftObjectHPadding;
					}
					if(mRightObject!=null)
					{
						mBounds.width += mRightObject.getUpdatedCollitionRect().width+mRightObjectHPadding;
					}
					
					mBounds.height = objRect.height;
					if(mTopObject!=null)
					{
						mBounds.height += mTopObject.getUpdatedCollitionRect().height+mTopObjectVPadding;
					}
					if(mBottomObject!=null)
					{
						mBounds.height += mBottomObject.getUpdatedCollitionRect().height+mBottomObjectVPadding;
					}
					
					obj.invalidate();
					// Side objects are placed around this rect, so they frame the first page's
					// slot on screen, whichever page is showing.
					mAuxRect.setRect(objRect);
					mDraggingArea.setRect(objRect);
					mObjectOffsetX = x;
				} else {
					x = x + Env.scrWidth;
					obj.mRealPosition.set(x,y);
				}
				xInitial[i] = x;
				if (i!=0) {
					obj.invalidate();
				}
			}
		}
		updateObjectsAround();
		mLastInput.setPosition(-1, -1);
	}
	/**
	 * Places each side object that is set next to the first page's rect with its own padding,
	 * skipping null ones; call after invalidate so the rect is current.
	 */
	public void updateObjectsAround()
	{
		if(mLeftObject!=null)
		{
			Utils.posObjectArroundRect(mLeftObject, mAuxRect, GSprite.POS_LEFT_VCENTER,mLeftObjectHPadding);
		}
		if(mRightObject!=null)
		{
			Utils.posObjectArroundRect(mRightObject, mAuxRect, GSprite.POS_RIGHT_VCENTER,mRightObjectHPadding);
		}
		if(mTopObject!=null)
		{
			Utils.posObjectArroundRect(mTopObject, mAuxRect, GSprite.POS_ABOVE_HCENTER,mTopObjectVPadding);
		}
		if(mBottomObject!=null)
		{
			Utils.posObjectArroundRect(mBottomObject, mAuxRect, GSprite.POS_BELOW_HCENTER,mBottomObjectVPadding);
		}
	}
	private void setSelectorsEnabled(boolean enabled)
	{
		this.mSelectorEnable=enabled;
	}
	/**
	 * False from the moment a drag starts until the scroll ends or a zero-length drag is released.
	 */
	public boolean isSelectorEnable()
	{
		return this.mSelectorEnable;
	}
	/**
	 * Per frame: handle touch by state, then start any queued scroll, then move children while
	 * moving, then update side objects when idle.
	 */
	@Override
	public void update(float deltaTime, BaseObject parent) {
		super.update(deltaTime,parent);
		InputTouchScreen touch = Env.mInputSystem.getTouchScreen();
		// While idle, presses outside the first page's rect are ignored.
		InputXY inputPressed = touch.findPointerPressedInRegion(mDraggingArea);
		if(mState==STATE_DRAGGING)
		{
			mAction=ACTION_NONE;
			// Once dragging, a press anywhere on screen keeps the drag alive, so the finger may
			// leave the page area.
			inputPressed=touch.findPointerPressedInRegion(0, 0, Env.scrWidth,Env.scrHeight);
			if(inputPressed==null)
			{
				//Finish Drag
				float limiteScroll = Env.scrWidth/4;
				if(mLastDragDeltaX <= -limiteScroll && mCurrentPage + 1 < maxPages)
				{
					mAction=ACTION_SCROLLING_RIGHT;
				}
				else if(mLastDragDeltaX >= limiteScroll && mCurrentPage > 0)
				{
					mAction=ACTION_SCROLLING_LEFT;
				}
				else if(mLastDragDeltaX<0)
				{
					mAction=ACTION_SCROLLING_LEFT;
				}
				else if(mLastDragDeltaX>0)
				{
					mAction=ACTION_SCROLLING_RIGHT;
				}
				else
				{
					// A zero-length drag returns to idle without any scroll.
					mState=STATE_IDLE;
					setSelectorsEnabled(true);
				}
			}
			else
			{
				// The scroller moves by the finger delta; children follow in the placement loop
				// below this frame.
				mLastDragDeltaX=inputPressed.getX()-mStartDragX;
				mRealPosition.x=mStartDragScollerOriginalX+mLastDragDeltaX;
			}
		}
		else if(inputPressed!=null && mState==STATE_IDLE)
		{
			// The first frame of a press only records where it began; dragging starts on a later
			// frame once the finger has moved past MIN_DRAG_DELTA.
			if(mStartDragX <0)
			{
				mStartDragX=inputPressed.getX();
				mStartDragScollerOriginalX=mRealPosition.x;
			}
			else if(Math.abs(inputPressed.getX()-mStartDragX)>MIN_DRAG_DELTA)
			{
				mState=STATE_DRAGGING;
				setSelectorsEnabled(false);
			}
		}
		else if(mState==STATE_IDLE)
		{
			// A tap that never became a drag ends here: the next press starts a new one.
			mStartDragX = -1;
		}
		
		if(mAction==ACTION_SCROLLING_LEFT || mAction==ACTION_SCROLLING_RIGHT)
		{
			if(mState == STATE_DRAGGING)
			{
				//Set scroller in propper page 
				int currentValue=(int)(mRealPosition.x/Env.scrWidth);
				if(mAction==ACTION_SCROLLING_LEFT)
				{
					mIntialPos.x=mRealPosition.x;
					// LEFT keeps the truncated value, rounding toward zero, the previous-page
					// side.
					mTargetPos.x=currentValue*Env.scrWidth;
					// The page index is the distance from the first page's offset in whole screen
					// widths.
					internSetCurrentPage((int)Math.abs((mTargetPos.x-mObjectOffsetX)/Env.scrWidth));
				}
				else if(mAction==ACTION_SCROLLING_RIGHT)
				{
					mIntialPos.x=mRealPosition.x;
					// RIGHT rounds a negative x away from zero; at x of zero or more it snaps to
					// 0, page 0.
					mTargetPos.x=(currentValue-(mRealPosition.x<0?1:0))*Env.scrWidth;
					
					mPreviousPage=mCurrentPage;
					internSetCurrentPage((int)Math.abs((mTargetPos.x-mObjectOffsetX)/Env.scrWidth));
				}
				else
				{
					return;
				}
				// Clears the tracked press so the next press starts a fresh drag.
				mStartDragX = -1;
			}
			else
			{
				// A press taken before a queued page turn starts no drag from the old position.
				mStartDragX = -1;
				if(mAction==ACTION_SCROLLING_LEFT)
				{
					mIntialPos.x=mRealPosition.x;
					// Queued turns move exactly one screen width from the current position, and
					// the page counters change before the move begins.
					mTargetPos.x=mIntialPos.x+Env.scrWidth;
					internPreviousPage();
				}
				else if(mAction==ACTION_SCROLLING_RIGHT)
				{
					mIntialPos.x=mRealPosition.x;
					mTargetPos.x=mIntialPos.x-Env.scrWidth;
					internNextPage();
				}
				else
				{
					return;
				}
			}
			
			// The scroll starts from the current position, and the interpolator's end event
			// returns the state to IDLE.
			moveInterpolatorComponent.setInitialPos(mIntialPos);
			moveInterpolatorComponent.setTargetPos(mTargetPos);
			moveInterpolatorComponent.setTimeDuration(scrollingTime);
			moveInterpolatorComponent.start();
			mState = STATE_SCROLLING;
			mAction = ACTION_NONE;
			setSelectorsEnabled(false);
		}
		else if(mState == STATE_SCROLLING || mState == STATE_DRAGGING)
		{
			if(mState == STATE_SCROLLING)
			{
				moveInterpolatorComponent.update(deltaTime,parent);
			}
			FixedSizeArray<BaseObject> objs = getObjects();
			if (objs != null) {
				Object[] objsArray = objs.getArray();
				final int count = objs.getCount();
				for (int i = 0; i < count; i++) {
					GameObject obj = (GameObject) objsArray[i];
					obj.mRealPosition.x = mRealPosition.x+xInitial[i];
					obj.invalidate();
				}
			}
			
		}
		
		// Side objects run only when nothing moves or is queued; left and right also need a page
		// on their side.
		if (mState == STATE_IDLE && mAction==ACTION_NONE) {
			if(hasBackPage() && mLeftObject!=null)
			{
				mLeftObject.update(deltaTime, this);
				// Self-painting side objects are updated but not scheduled here.
				if(mLeftObject.selftPaint() == false)
				{
					Utils.scheduleGameObjectForDraw(mLeftObject);
				}
			}
			if(hasNextPage()&& mRightObject!=null)
			{
				mRightObject.update(deltaTime, this);
				if(mRightObject.selftPaint() == false)
				{
					Utils.scheduleGameObjectForDraw(mRightObject);
				}
			}
			if(mTopObject!=null)
			{
				mTopObject.update(deltaTime, this);
				if(mTopObject.selftPaint() == false)
				{
					Utils.scheduleGameObjectForDraw(mTopObject);
				}
			}
			if(mBottomObject!=null)
			{
				mBottomObject.update(deltaTime, this);
				if(mBottomObject.selftPaint() == false)
				{
					Utils.scheduleGameObjectForDraw(mBottomObject);
				}
			}
		}
		
		// The scroller itself is scheduled for drawing every frame, in every state.
		Utils.scheduleObjectsManagerForDraw(this);
	}

	/**
	 * These helpers set the previous page before changing the current one, so the start hook
	 * receives the page being left.
	 */
	private void internSetCurrentPage(int currentPage) {
		mPreviousPage=mCurrentPage;
		mCurrentPage=currentPage;
	}
	private void internNextPage() {
		mPreviousPage=mCurrentPage;
		++mCurrentPage;
	}
	private void internPreviousPage() {
		mPreviousPage=mCurrentPage;
		--mCurrentPage;
	}
	/**
	 * Jumps to a page without animation: invalidate resets the layout, then the scroller moves to
	 * minus page screen widths. With a 480 wide screen and page 2, x is -960 and child 2 lands at
	 * -960 + 1000 = 40, the first page's spot. The page is not range-checked, and only
	 * onPagePositioned fires.
	 */
	public void setInitialPage(int page)
	{
		invalidate();
		mCurrentPage=page;
		mPreviousPage=page;
		mRealPosition.x=-page*Env.scrWidth;
		FixedSizeArray<BaseObject> objs = getObjects();
		if (objs != null) {
			Object[] objsArray = objs.getArray();
			final int count = objs.getCount();
			for (int i = 0; i < count; i++) {
				GameObject obj = (GameObject) objsArray[i];
				obj.mRealPosition.x = mRealPosition.x+xInitial[i];
				obj.invalidate();
			}
		}
		onPagePositioned(mCurrentPage);
	}
	/**
	 * The start event reports the page being left, since the current page already changed when the
	 * scroll began; the end event returns to IDLE, re-enables selectors and reports the new page.
	 */
	@Override
	public void onInterpolationEvent(int interpolatorId, int eventId, Object extra) {
		// movement started
		if(eventId==InterpolatorGameComponent.EVENT_START)
		{		
			onPageChangePositionStart(mPreviousPage);
		}
		// movement finished
		else if(eventId==InterpolatorGameComponent.EVENT_ENDS)
		{
			mState = STATE_IDLE;
			setSelectorsEnabled(true);
			onPagePositioned(mCurrentPage);
		}
	}
	
	public BaseObject getObjectInCurrentPage()
	{
		return getObjectInPage(mCurrentPage);
	}
	/**
	 * Returns null when there are no children; the index goes straight to the array.
	 */
	public BaseObject getObjectInPage(int page)
	{
		FixedSizeArray<BaseObject> array = getObjects();
		return array!=null?array.get(page):null;
	}
	
	public boolean hasNextPage()
	{
		return mCurrentPage+1<maxPages;
	}
	public boolean hasBackPage()
	{
		return mCurrentPage>0;
	}

	/**
	 * Empty hooks for subclasses, called from interpolator events and setInitialPage.
	 */
	protected void onPageChangePositionStart(int previousPage)
	{
		
	}
	protected void onPagePositioned(int currentPage)
	{
		
	}
	public int getCurrentPage() {
		return mCurrentPage;
	}
}
