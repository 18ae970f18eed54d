package com.jallelix.games.opengl;

import com.jallelix.games.common.Env;
import com.jallelix.games.core.GLib;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameWorld;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Runs on the GL thread: sets up GL, loads the world on the first surface, and draws the frames
 * that the game thread hands over.
 * <p/>
 * Frame hand-over: the game thread builds a frame, hands it over and waits; the next
 * {@link #onDrawFrame(GL10)} takes it, draws it and then lets the game thread build the next one
 * (only while the game is not paused). So the game thread never fills a queue the renderer is
 * drawing, and a frame the game thread is building is waited for, bounded.
 */
public class GameRenderer implements android.opengl.GLSurfaceView.Renderer {

	private static final String TAG = "GameRenderer";

	/** Longest wait in onDrawFrame for a frame the game thread is building, in milliseconds */
	private static final long FRAME_WAIT_MS = 500;
	/**
	 * 500 / 10 = 50 slices. An early wake-up also uses up a slice, so the wait never exceeds 50
	 * waits of up to 10 ms.
	 */
	private static final long FRAME_WAIT_SLICE_MS = 10;

	/** Longest single wait of the game thread before it checks again whether to stop */
	private static final long GAME_WAIT_MS = 100;

	private final GLActivity mActivity;
	private final GameWorld mWorld;
	private final int mWidth;
	private final int mHeight;
	private final float mHalfWidth;
	private final float mHalfHeight;

	/** GL thread only: the world's textures and objects have been loaded */
	private boolean mWorldLoaded;

	private final Object mLock = new Object();

	private GameThread mGameThread;

	/** The newest frame handed over and not yet taken */
	private RenderSystem.DrawQueue mPending;

	/** The frame drawn last; drawn again while no newer one comes */
	private RenderSystem.DrawQueue mCurrent;

	/** The game thread has handed over its frame (or has not made one yet) and waits for a draw */
	private boolean mGameWaiting = true;

	/** A draw has let the game thread go and its frame is not handed over yet */
	private volatile boolean mFrameInFlight;

	/**
	 * @param width
	 *            screen width in game units
	 * @param height
	 *            screen height in game units
	 */
	public GameRenderer(GLActivity activity, GameWorld world, int width, int height) {
		mActivity = activity;
		mWorld = world;
		mWidth = width;
		mHeight = height;
		// Used to put the camera focus at the centre of the screen.
		mHalfWidth = width / 2.0f;
		mHalfHeight = height / 2.0f;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLib.Log(TAG, "onSurfaceCreated");

		// 2D textured drawing with premultiplied alpha, no depth.
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Asked again on every surface, since a new context may answer differently.
		Env.mSupportsVBOs = supportsVBOs(gl);

		if (!mWorldLoaded) {
			mWorldLoaded = true;
			mWorld.loadGameTexturesAndSprites(gl);
			mWorld.loadWorldObjects(gl);
		} else {
			// A new surface after the first means the GL context was lost with everything in it:
			// the textures go up again into the same Texture objects, and the grids forget their
			// hardware buffers.
			Env.mTextureManager.reloadTextures(gl);
			Env.mBufferLibrary.invalidateHardwareBuffers();
		}
	}

	/**
	 * Every GL11 on Android answers instanceof GL11, so the version or the extension list decides:
	 * OpenGL ES 1.1 has vertex buffer objects in its core.
	 */
	private static boolean supportsVBOs(GL10 gl) {
		if (!(gl instanceof GL11)) {
			return false;
		}
		final String version = gl.glGetString(GL10.GL_VERSION);
		final String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
		// The version string is "OpenGL ES-CM 1.1" or "OpenGL ES-CL 1.1" on a 1.1 context.
		return (version != null && version.contains("1.1"))
				|| (extensions != null && extensions.contains("vertex_buffer_object"));
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLib.Log(TAG, "onSurfaceChanged " + width + "x" + height);

		gl.glViewport(0, 0, width, height);

		// Game units across the whole surface, y up as GL has it.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Projection is y up; drawQueue turns the game's y-down coordinates over.
		gl.glOrthof(0.0f, mWidth, 0.0f, mHeight, -1.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		mWorld.sizeChanged(gl, width, height);

		// Called on every surface change, not only the first.
		mActivity.loadingEnds();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		final RenderSystem.DrawQueue queue;
		synchronized (mLock) {
			// Waits in slices, counted rather than timed by a clock, so the bound holds even
			// where the clock is a stepped one.
			for (int slice = 0; mPending == null && mFrameInFlight
					&& slice < FRAME_WAIT_MS / FRAME_WAIT_SLICE_MS; slice++) {
				try {
					mLock.wait(FRAME_WAIT_SLICE_MS);
				} catch (InterruptedException e) {
				}
			}
			if (mPending != null) {
				// At most one frame is pending: the game thread waits after each hand-over.
				mCurrent = mPending;
				mPending = null;
			}
			// Drawn outside the lock; this local keeps the queue even if gameStopped clears
			// mCurrent meanwhile.
			queue = mCurrent;
		}

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		if (queue != null) {
			drawQueue(gl, queue);
		}

		// The frame is drawn: the game thread may build the next one.
		synchronized (mLock) {
			// mGameWaiting starts true, so the first draw, with nothing to show, lets the game
			// thread build its first frame. While paused, the same frame is drawn again and the
			// game thread keeps waiting.
			if (mGameWaiting && mGameThread != null && !mGameThread.isPaused()) {
				mGameWaiting = false;
				// The next draw then waits for this frame instead of showing the old one again.
				mFrameInFlight = true;
				mLock.notifyAll();
			}
		}
	}

	/**
	 * Draws in the queue's order (ascending priority). Each drawable's position is turned into
	 * GL's for its draw call and put back afterwards, so a frame drawn again is placed the same.
	 */
	private void drawQueue(GL10 gl, RenderSystem.DrawQueue queue) {
		final DrawableObject[] objects = queue.mObjects;
		final int count = queue.mCount;
		final boolean hasCamera = queue.mHasCamera;
		final float focusX = queue.mFocusX;
		final float focusY = queue.mFocusY;
		final float screenHeight = mHeight;

		for (int i = 0; i < count; i++) {
			final DrawableObject drawable = objects[i];
			final float x = drawable.mX;
			final float y = drawable.mY;

			float screenX = x;
			float screenY = y;
			if (hasCamera && drawable.mCameraRelative) {
				screenX = x - focusX + mHalfWidth;
				// Example: focus (400, 300), half size 240 x 160, drawable at (410, 300): screen
				// (250, 160).
				screenY = y - focusY + mHalfHeight;
			}

			drawable.mX = screenX;
			// Turns y over for GL: with a height of 320, game y 0 (top) becomes 320.
			drawable.mY = screenHeight - screenY;
			drawable.draw(gl, 1.0f, 1.0f);

			drawable.mX = x;
			drawable.mY = y;
		}
	}

	/* Game thread side */

	void setGameThread(GameThread gameThread) {
		synchronized (mLock) {
			// Under the lock, since onDrawFrame reads it under the lock.
			mGameThread = gameThread;
		}
	}

	/**
	 * Game thread: waits until a drawn frame lets it build the next one, or until it is asked to
	 * stop. Each single wait is bounded so that a stop is seen even when nobody wakes it.
	 */
	void waitDrawingComplete(GameThread gameThread) {
		synchronized (mLock) {
			while (mGameWaiting && !gameThread.isStopping()) {
				try {
					// Each wait is at most 100 ms, so a stop is seen within about that long.
					mLock.wait(GAME_WAIT_MS);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Game thread: hands over the frame it has built; from now on it waits for a draw.
	 */
	void setDrawQueue(RenderSystem.DrawQueue queue) {
		synchronized (mLock) {
			// A frame not taken yet is replaced; only the newest is drawn.
			mPending = queue;
			mGameWaiting = true;
			mFrameInFlight = false;
			// Wakes a renderer waiting in onDrawFrame for this frame.
			mLock.notifyAll();
		}
	}

	/**
	 * Wakes the game thread so that it sees a stop request.
	 */
	void wakeGameThread() {
		synchronized (mLock) {
			// Changes no state: the game thread leaves its wait only if it is stopping, else it
			// waits again.
			mLock.notifyAll();
		}
	}

	/**
	 * Game thread, leaving its loop: the frames refer to objects about to be destroyed, so none is
	 * drawn any more.
	 */
	void gameStopped() {
		synchronized (mLock) {
			mPending = null;
			mCurrent = null;
			mFrameInFlight = false;
			// From now on draws release nobody, and onDrawFrame only clears the screen.
			mGameThread = null;
			mLock.notifyAll();
		}
	}
}
