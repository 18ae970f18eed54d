package com.jallelix.games.opengl;

import com.jallelix.games.common.Env;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.tilemap.CameraSystem;

/**
 * The render queue. During a world update the game thread schedules the drawables of one frame
 * into the queue being filled; at the hand-over that queue goes to the renderer and the other one
 * becomes the queue being filled. Two queues are enough because the game thread fills the next
 * one only after the renderer has drawn the last one handed over.
 */
public class RenderSystem {

	private final DrawQueue[] mQueues;

	/** Index of the queue being filled, 0 or 1 */
	private int mFilling;

	public RenderSystem(int capacity) {
		mQueues = new DrawQueue[] { new DrawQueue(capacity), new DrawQueue(capacity) };
	}

	/**
	 * Game thread only: adds the drawable to the frame being built. A drawable scheduled when the
	 * queue is full is not drawn in this frame.
	 */
	public void scheduleForDraw(DrawableObject drawable) {
		mQueues[mFilling].add(drawable);
	}

	/**
	 * Game thread, before the world's update: empties the queue about to be filled. It is not
	 * emptied at the hand-over, when the renderer may still be drawing it.
	 */
	void clearQueue() {
		mQueues[mFilling].clear();
	}

	/**
	 * Game thread, after the world's update: puts the filled queue in ascending draw priority,
	 * records the camera focus of this frame in it and returns it; the other queue becomes the one
	 * being filled.
	 */
	DrawQueue swap() {
		final DrawQueue filled = mQueues[mFilling];
		filled.sortByPriority();

		final CameraSystem camera = Env.mCameraSystem;
		// With no camera the focus fields keep whatever this queue held from an earlier frame;
		// readers must check mHasCamera first.
		filled.mHasCamera = camera != null;
		if (camera != null) {
			filled.mFocusX = camera.getFocusPositionX();
			filled.mFocusY = camera.getFocusPositionY();
		}

		// Alternates between 0 and 1, so the queue just returned is left alone until the next
		// clearQueue after the next hand-over.
		mFilling = 1 - mFilling;
		return filled;
	}

	/**
	 * The drawables of one frame and the camera focus they were placed with.
	 */
	static final class DrawQueue {
		final DrawableObject[] mObjects;
		int mCount;

		boolean mHasCamera;
		float mFocusX;
		float mFocusY;

		DrawQueue(int capacity) {
			mObjects = new DrawableObject[capacity];
		}

		void add(DrawableObject drawable) {
			// A drawable past capacity is dropped, so mCount never exceeds the array length.
			if (mCount < mObjects.length) {
				mObjects[mCount] = drawable;
				mCount++;
			}
		}

		void clear() {
			// Only the count is reset; old references stay in the array until they are
			// overwritten.
			mCount = 0;
		}

		/**
		 * Insertion sort: stable, so drawables of equal priority keep the order they were
		 * scheduled in, and it allocates nothing.
		 */
		void sortByPriority() {
			final DrawableObject[] objects = mObjects;
			final int count = mCount;
			for (int i = 1; i < count; i++) {
				final DrawableObject drawable = objects[i];
				final int priority = drawable.mPriority;
				int j = i - 1;
				// Strict > keeps the sort stable. Example: priorities 2, 1a, 1b sort to 1a, 1b, 2.
				while (j >= 0 && objects[j].mPriority > priority) {
					objects[j + 1] = objects[j];
					j--;
				}
				objects[j + 1] = drawable;
			}
		}
	}
}
