/*
 * Splits text into pages of a set line count at a given width and shows one page at a time; next
 * and previous move a page index kept within the page count.
 */
package com.jallelix.games.objects;

import com.jallelix.games.core.GSprite;

public class TextPage extends FontActor {

	private String[] mPages;
	private int mCurrentPage;
	
	public TextPage(GSprite sprite) {
		super(sprite);		
	}
	/**
	 * Must run before the paging methods, which read mPages.
	 */
	public void setText(String txt, float width, int linesPerPage) {
		mPages = splitStringInPagesScaled(txt,width,linesPerPage, true);		
		mCurrentPage = 0;		
		setText(mPages[mCurrentPage]);
		setMaxWidth(width);
	}
	
	public void setText(String txt, float width, float height) {
		// Only whole lines that fit the height are counted.
		int linesPerPage = (int)(height/getFontHeightScaled());
		setText(txt,width,linesPerPage);
	}
	public boolean nextPage() {
		boolean res = false;
		// At the last page this returns false and leaves the page unchanged.
		if (mCurrentPage + 1 < mPages.length) {
			mCurrentPage++;
			res = true;
			setText(mPages[mCurrentPage]);
		}
		
		return res;
	}
	public boolean previousPage() {
		boolean res = false;
		if (mCurrentPage - 1 >= 0) {
			mCurrentPage--;
			res = true;
			setText(mPages[mCurrentPage]);
		}
		
		return res;
	}
	public boolean isMultipage() {
		return mPages.length > 1;
	}
	public int getPagesCount() {
		return mPages.length;
	}
}
