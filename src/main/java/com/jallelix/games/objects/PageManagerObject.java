/*
 * Keeps pages as children and updates only the current one each frame. Navigation is bounded by
 * the number of pages added so far: add counts pages, and nextPage, backPage and gotToPage move
 * the index within that count. update applies pending child changes before picking the current
 * page.
 */
package com.jallelix.games.objects;

import com.jallelix.games.common.FixedSizeArray;
import com.jallelix.games.common.Utils;

public class PageManagerObject extends GameObject {

	private final int pagesMax;
	private int mPagesCount;
	private int mCurrentPage;
	
	public PageManagerObject(int pagesMax) {
		super(pagesMax, 0.0f, 0.0f);
		this.pagesMax = pagesMax;
	}

	/**
	 * Ceiling of items over items per page: rows 3, cols 4 and 25 items give 12 per page and 2 + 1
	 * = 3 pages, while 24 items give 2. Zero rows or cols throws ArithmeticException from the
	 * division.
	 */
	public static final PageManagerObject buildPageManagerObjectForTable(int rows, int cols,int itemsCount)
	{
		int itemsPeerPage=rows*cols;
		int pages = itemsCount/itemsPeerPage + ((itemsCount%itemsPeerPage>0)?1:0);
		return new PageManagerObject(pages);
	}
	/**
	 * Pages added so far, as opposed to the capacity given at construction.
	 */
	public int getPagesCount() {
		return mPagesCount;
	}
	public int getPagesMax() {
		return pagesMax;
	}
	public boolean backPage()
	{
		boolean success = true;
		if(hasbackPage())
		{
			mCurrentPage-=1;
		} 
		else
		{
			success = false;
		}
		return success;
	}
	public boolean nextPage()
	{
		boolean success = true;
		if(hasNextPage())
		{
			mCurrentPage+=1;
		}
		else
		{
			success = false;
		}
		return success;
	}
	public boolean hasbackPage()
	{
		return (mCurrentPage-1)>=0;
	}
	public boolean hasNextPage()
	{
		return (mCurrentPage+1)<mPagesCount;
	}
	/**
	 * Out-of-range pages are ignored without notice.
	 */
	public void gotToPage(int newPage)
	{
		if(newPage>=0 && newPage<mPagesCount)
		{
			mCurrentPage=newPage;
		}
	}
	/**
	 * Each add counts one page, so the navigation limits follow the number of add calls.
	 */
	@Override
	public void add(BaseObject obj) {
		super.add(obj);
		mPagesCount++;
	}
	@Override
	public void update(float deltaTime, BaseObject parent) {
		commitUpdates();
		FixedSizeArray<BaseObject> objs = getObjects();
		if (objs != null) {
			Object[] objsArray = objs.getArray();
			final int count = objs.getCount();
			// Skips the frame while fewer children exist than the current index.
			if(count>mCurrentPage)
			{
				GameObject page = (GameObject) objsArray[mCurrentPage];
				page.update(deltaTime, this);
				// The page is scheduled for drawing only when this manager reports selftPaint().
				if(selftPaint())
				{
					Utils.scheduleGameObjectForDraw(page);
				}
			}
		}
	}
	
}
