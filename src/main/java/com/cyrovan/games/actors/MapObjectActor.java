/*
 * Base for map objects. A static GameObjectLayer set through initialize is shared by every
 * instance. release removes the object from that layer only once, while it is alive, and activate
 * sets the flag that wasActivated reports.
 */
package com.cyrovan.games.actors;

import com.cyrovan.games.GameObjectLayer;

public class MapObjectActor extends BaseActor {

	private static final String TAG = "MapObjectActor";
	protected static GameObjectLayer sGameLayer;
	protected boolean mActivated;

	public MapObjectActor() {
		super(null, 0, 0);
	}

	public static void initialize(GameObjectLayer layer) {
		sGameLayer = layer;
	}

	protected void release() {
		if (mIsAlive) {
			if (sGameLayer != null) {
				sGameLayer.destroyGameObject(this);
			}

			mIsAlive = false;
		}
	}

	protected void activate() {
		mActivated = true;
	}

	public boolean wasActivated() {
		return mActivated;
	}
}
