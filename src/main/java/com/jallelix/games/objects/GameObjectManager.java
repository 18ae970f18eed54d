/*
 * Keeps a list of game objects and a separate list of objects marked for removal, applied only in
 * commitChanges. Callers walking the list by index during a frame therefore see it unchanged. A
 * committed object gets onDestroy and leaves the list, and when a pool is set it is reset and
 * released to it. The size counter is kept by hand beside the list.
 */
package com.jallelix.games.objects;

import com.jallelix.games.common.ObjectsPool;

import java.util.ArrayList;

@Deprecated
public class GameObjectManager {
		
		private ArrayList<GameObject> mObjects;
		private ArrayList<GameObject> mUncommitedChanges;
		/**
		 * Counted by hand: addObject, removeObject, commitChanges and removeAllObjects each adjust
		 * it.
		 */
		private int size;
		private ObjectsPool<GameObject> mPool;
		
		public GameObjectManager(int defaultSize, ObjectsPool<GameObject> pool) {
			mObjects = new ArrayList<GameObject>(defaultSize);
			mUncommitedChanges = new ArrayList<GameObject>(defaultSize);
			mPool = pool;
		}
		
		public void addObject(GameObject obj) {
			mObjects.add(obj);
			size++;
		}
		
		public void removeObject(GameObject obj) {
			mObjects.remove(obj);
			mUncommitedChanges.remove(obj);
			size--;
		}
				
		public void removeAllObjects() {
			mUncommitedChanges.clear();
			// Each object is destroyed, and given back to the pool, as a commit does for one.
			mUncommitedChanges.addAll(mObjects);
			commitChanges();
			mObjects.clear();
			size = 0;						
		}

		public GameObject getObjectAt(int pos) {
			return mObjects.get(pos);
		}
		
		public void markObjectToDelete(GameObject obj) {
			// The contains check stops a duplicate mark, which would call onDestroy and decrement
			// size twice for one object.
			if (!mUncommitedChanges.contains(obj)) {
				mUncommitedChanges.add(obj);
			}
		}
		
		public void commitChanges() {
			final int ucsize = mUncommitedChanges.size();
			for (int i = 0; i < ucsize; i++) {
				GameObject obj = mUncommitedChanges.get(i);
				obj.onDestroy();
				mObjects.remove(obj);
				if (mPool != null) {
					// pooled objects go back clean
					obj.reset();
					mPool.release(obj);
				}
				// Example: five objects with two marked leave size at 3.
				size--;
			}
			
			mUncommitedChanges.clear();
		}
		
		public int size() {
			return size;
		}
		
		public Object firstObject() {
			// ArrayList.get(0) throws IndexOutOfBoundsException on an empty list, while lastObject
			// returns null instead.
			return mObjects.get(0);
		}
		
		public Object lastObject() {
			return size >= 1 ? mObjects.get(size - 1) : null;
		}
}
