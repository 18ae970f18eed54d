package com.jallelix.games.objects;

import com.jallelix.games.common.Env;
import com.jallelix.games.common.ObjectsPool;

/**
 * Container that updates, checks collisions for and draws its children itself. It is hidden,
 * cannot collide and is not camera relative.
 */
public class GameObjectGroup extends GameObject {

	protected GameObjectManager mGameObjects;
	
	public GameObjectGroup(int initialSize, ObjectsPool<GameObject> pool) {
		super(0, 0);
		mGameObjects = new GameObjectManager(initialSize, pool);
		
		mVisible = false;
		mCanCollide = false;
		mCameraRelative = false;
	}
	
	public void update(float deltaTime, BaseObject parent) {
		final int size = mGameObjects.size();
		// The size is read once, so objects spawned during this loop wait until the next frame.
		for (int i = 0; i < size; i++) {
			GameObject obj = mGameObjects.getObjectAt(i);
			// Dead objects are only marked here. Removing them now would shift the indices this
			// loop walks.
			if (obj.mIsAlive == false) {
				mGameObjects.markObjectToDelete(obj);
			} else {
				// check collitions
				if (obj.mCanCollide) {
					// Starting at i + 1 tests each pair once, and both sides get the callback. The
					// second one receives true. A dead target, not yet marked, is skipped.
					for (int j = i + 1; j < size; j++) {
						GameObject target = mGameObjects.getObjectAt(j);
						if (target.mCanCollide && target.mIsAlive) {
							if (obj.collide(target)) {								
								obj.onCollition(target, false);
								target.onCollition(obj, true);
							}
						}
					}
				}
				
				if (obj.mIsUpdateable) {
					obj.update(deltaTime, this);
				}

				// super.update(deltaTime, this) hace itera sus hijos... en nuestro caso ya lo hicimos aqui arriba

				if (obj.mVisible) {
					// skip camera relative objects that are outside the camera view
					boolean sendToRender = true;
					// Without a camera system, every visible object is drawn.
					if (Env.mCameraSystem != null && obj.mCameraRelative) {
						sendToRender &= Env.mCameraSystem.isObjectVisible(obj);
					}

					if (sendToRender) {
						DrawableObject drawableObject = obj.mDrawableObject;
						if (drawableObject != null) {
							drawableObject.update(obj);
							Env.mRenderSystem.scheduleForDraw(drawableObject);
						}
					}
				}
			}
		}
		
		// Removals are applied after the loop, once the indices are no longer used.
		mGameObjects.commitChanges();
	}
	
	public void destroy() {
		if (mGameObjects != null) {
			mGameObjects.removeAllObjects();
			// After destroy, spawn and update fail, because the manager is gone.
			mGameObjects = null;
		}
	}
	
	public void spawnGameObject(GameObject obj) {
		mGameObjects.addObject(obj);
	}
	
	public void destroyGameObject(GameObject obj) {
		mGameObjects.markObjectToDelete(obj);
	}
}
