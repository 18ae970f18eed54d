package com.jallelix.games.objects;

import com.jallelix.games.common.FixedSizeArray;

/**
 * Holds child objects in a fixed-capacity array. Adds and removeAll are queued and take effect at
 * commitUpdates, so the children array never changes while it is being walked. update commits,
 * then updates every child with this manager as the parent.
 */
public class ObjectManager extends BaseObject {
	private final FixedSizeArray<BaseObject> mObjects;
	private final FixedSizeArray<BaseObject> mPendingAdditions;
	private boolean mPendingRemoveAll;

	public ObjectManager(int capacity) {
		mObjects = new FixedSizeArray<BaseObject>(capacity);
		mPendingAdditions = new FixedSizeArray<BaseObject>(capacity);
	}

	/**
	 * Queues the object; it becomes a child at the next commitUpdates. Adds beyond the capacity
	 * are dropped.
	 */
	public void add(BaseObject object) {
		mPendingAdditions.add(object);
	}

	/**
	 * Queues the removal of every child, and drops adds queued before this call. Adds made after
	 * it are kept.
	 */
	public void removeAll() {
		mPendingRemoveAll = true;
		// Adds queued before the removal are dropped so they do not survive it.
		mPendingAdditions.clear();
	}

	/**
	 * Applies the queued removeAll, then the queued adds in the order they were made.
	 */
	public void commitUpdates() {
		if (mPendingRemoveAll) {
			// Removal comes before the adds, so objects added after removeAll are kept.
			mObjects.clear();
			mPendingRemoveAll = false;
		}
		final int count = mPendingAdditions.getCount();
		if (count > 0) {
			final Object[] pending = mPendingAdditions.getArray();
			for (int i = 0; i < count; i++) {
				mObjects.add((BaseObject) pending[i]);
			}
			// Cleared only after every queued add has been moved.
			mPendingAdditions.clear();
		}
	}

	/**
	 * The committed children; queued adds are not in it yet.
	 */
	public FixedSizeArray<BaseObject> getObjects() {
		return mObjects;
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {
		// Committed first, so objects added during the last frame update in this one; adds made by
		// children during the loop wait for the next update.
		commitUpdates();
		final Object[] objects = mObjects.getArray();
		final int count = mObjects.getCount();
		for (int i = 0; i < count; i++) {
			((BaseObject) objects[i]).update(timeDelta, this);
		}
	}

	@Override
	public void reset() {
		// Pending adds and a pending removeAll are left as they are.
		final Object[] objects = mObjects.getArray();
		final int count = mObjects.getCount();
		for (int i = 0; i < count; i++) {
			((BaseObject) objects[i]).reset();
		}
	}
}
