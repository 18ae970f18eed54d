/*
 * A still marker of object type 9, drawn from the objects sprite, that is removed from the layer
 * given to initialize the first time a player (type 0) touches it.
 */
package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.GameObjectLayer;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameObjectGroup;

public class XActor extends BaseActor {
	
	private static GameObjectGroup sGameLayer;
	
	public static void initialize(GameObjectLayer gameLayer) {
		sGameLayer = gameLayer;
	}
	
	public XActor(float x, float y) {				
		super(GameEnv.gameWorld.getSpriteFromCache(R.raw.objects_map), x, y);
		
		setDrawPriority(DrawPriorities.X);		
		setScale(1.0f);
		
		mType = 9;		
		setVelocity(0, 0);
	}	
	
	@Override
	public void onCollition(final GameObject that, final boolean wasNotified) {
		// Removed once the player touches it
		if (that.getType() == 0) {
			release();
		}
	}
	
	private void release() {
		// mIsAlive makes sure destroyGameObject is called at most once, however often the player
		// touches it.
		if (mIsAlive) {
			if (sGameLayer != null) {
				sGameLayer.destroyGameObject(this);
			}
			mIsAlive = false;
		}
	}
}
