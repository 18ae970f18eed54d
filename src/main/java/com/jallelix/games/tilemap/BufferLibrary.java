package com.jallelix.games.tilemap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps track of the grids that may hold GL hardware buffers, so that a lost GL context can be
 * handled for all of them at once. Grids are held weakly: a grid dropped by its owner (a finished
 * level) is not kept alive here.
 */
public class BufferLibrary {
	/**
	 * Weak references; cleared entries are removed only in add.
	 */
	private final ArrayList<WeakReference<Grid>> mGrids = new ArrayList<WeakReference<Grid>>();

	public BufferLibrary() {
	}

	public synchronized void add(Grid grid) {
		// Entries of collected grids are dropped here, so the list only grows with live grids.
		for (int i = mGrids.size() - 1; i >= 0; i--) {
			if (mGrids.get(i).get() == null) {
				mGrids.remove(i);
			}
		}
		mGrids.add(new WeakReference<Grid>(grid));
	}

	/**
	 * For a new GL context: every grid forgets its hardware buffers, which died with the old
	 * context, and draws from its client-side arrays from then on. Makes no GL call.
	 */
	public synchronized void invalidateHardwareBuffers() {
		final int size = mGrids.size();
		for (int i = 0; i < size; i++) {
			// A grid collected since the last add is skipped.
			final Grid grid = mGrids.get(i).get();
			if (grid != null) {
				grid.invalidateHardwareBuffers();
			}
		}
	}
}
