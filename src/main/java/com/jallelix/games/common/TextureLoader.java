/*
 * Unloads and then loads textures spread over successive draw calls, one texture per call. The
 * game object holds the id lists and a mirror of the progress. Each update of its drawable object
 * copies the lists in and writes the done flag and indices back, so isWorkDone and
 * getLoadingPercent show the state as of the last drawable update.
 */
package com.jallelix.games.common;

import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

public class TextureLoader extends GameObject {
	private boolean mWorkDone;
	
	//These values are set by the drawable object on its update func
	private int mLoadIndex;
	private int mUnloadIndex;	

	
	private int[] mResourcesToLoad = null;
	private int[] mResourcesToUnload;
	
	
	public TextureLoader() {
		super(0, 0f, 0f);
		mDrawableObject = new TextureLoaderDrawableObject();
		mWorkDone = false;
	}
	
	/**
	 * Clears only the game object's flag; the next drawable update copies the drawable's own flag
	 * back over it.
	 */
	public void prepareToWork() { mWorkDone = false; }	
	/**
	 * The arrays are kept by reference and reach the drawable object at its next update; the
	 * progress indices are not reset here.
	 */
	public void setResourceIds(int[] resToLoad, int[] resToUnload) { 
		mResourcesToLoad = resToLoad;
		mResourcesToUnload = resToUnload;
	}
	
	public boolean isWorkDone() { return mWorkDone; }
	/**
	 * Averages the percentage of each non-empty list with integer division: 2 of 4 loaded and 3 of
	 * 3 unloaded gives (50 + 100) / 2 = 75.
	 */
	public int getLoadingPercent() {
		int sum = 0;
		int div = 0;
		
		if(mResourcesToLoad != null && mResourcesToLoad.length > 0) {
			div++;
			sum += (100 * mLoadIndex / mResourcesToLoad.length);
		}
		
		if(mResourcesToUnload != null && mResourcesToUnload.length > 0) {
			div++;
			sum += (100 * mUnloadIndex / mResourcesToUnload.length);
		}
		
		// Only when no list was given does it report 100; a list not started yet counts as 0.
		if(div == 0) sum = 100;
		if(div == 0) div = 1;
		
		return sum / div;
	}
	
	@Override
	public void update(float timeStep, BaseObject c) {
		if(mWorkDone) return;
	}
	
	@Override
	public void reset() {
		super.reset();
		
		mResourcesToLoad = null;
		mResourcesToUnload = null;
		mWorkDone = false;
		
		// A new drawable object starts with zero indices and a cleared done flag, which its next
		// update copies back into this object.
		mDrawableObject = new TextureLoaderDrawableObject();
		
		//Reset the valiues we keep from the drawable object
		mLoadIndex = 0;
		mUnloadIndex = 0;
	}
	
	private static final class TextureLoaderDrawableObject extends DrawableObject {
		private static final String TAG = "TextureLoaderDrawableObject";
		
		private int[] mResourcesToLoad;
		private int[] mResourcesToUnload;
		
		private boolean mWorkDone;
		private int mLoadIndex;
		private int mUnloadIndex;
		
		public TextureLoaderDrawableObject() {
			mPriority = Integer.MIN_VALUE;
			mCameraRelative = false;
			mX = 0;
			mY = 0;
			mLoadIndex = 0;
			mUnloadIndex = 0;
		}
		@Override
		public void update(GameObject p) {			
			final TextureLoader texLoader = (TextureLoader)p;
			//Set the resources values
			mResourcesToLoad = texLoader.mResourcesToLoad;
			mResourcesToUnload = texLoader.mResourcesToUnload;
			//Set back the reference of the vaiables in the gameObject
			texLoader.mWorkDone = mWorkDone;
			texLoader.mLoadIndex = mLoadIndex;
			texLoader.mUnloadIndex = mUnloadIndex;
		}
		@Override
		public void draw(GL10 gl, float camX, float camY) {
			if(mWorkDone) {
				return;
			}
			
			// The flag limits each draw to one texture operation, and all unloads run before any
			// load.
			boolean loadedOrUnloaded = false;
			
			if(!loadedOrUnloaded && mResourcesToUnload != null && mUnloadIndex < mResourcesToUnload.length) {
				loadedOrUnloaded = true;
				Env.mTextureManager.unloadTexture(gl, mResourcesToUnload[mUnloadIndex]);
				mUnloadIndex++;				
			}			
			
			if(!loadedOrUnloaded && mResourcesToLoad != null && mLoadIndex < mResourcesToLoad.length) {
				loadedOrUnloaded = true;
				Env.mTextureManager.loadTexture(gl, mResourcesToLoad[mLoadIndex]);
				mLoadIndex++;
			}
			
			// Done only once both lists are null or used up; from then on draw returns at once.
			if(!loadedOrUnloaded) {
				mWorkDone = true;
			}
		}
	}
}
