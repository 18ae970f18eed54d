package com.jallelix.games.opengl;

import android.os.SystemClock;

import com.jallelix.games.common.Env;
import com.jallelix.games.objects.GameWorld;

/**
 * The game loop. Each turn waits until the renderer has drawn the frame handed over last, updates
 * the world by the time gone since the previous turn and hands the new frame to the renderer.
 * <p/>
 * It starts paused: only {@link #resumeGame()} (GLActivity's loadingEnds or resume button) lets
 * the world run. While paused it stays waiting, because the renderer lets it go on only when it is
 * not paused.
 */
public class GameThread implements Runnable {

	/** Longest frame time given to the world, in seconds; a longer gap counts as this */
	private static final float MAX_FRAME_SECONDS = 0.1f;

	private final GameRenderer mRenderer;

	private GameWorld mGameWorld;

	/**
	 * Starts true; only resumeGame clears it. Other threads write it through pauseGame and
	 * resumeGame and read it through isPaused, hence volatile.
	 */
	private volatile boolean mPaused = true;

	private volatile boolean mStopping;

	/** Uptime of the previous turn, in milliseconds */
	private long mLastTime;

	public GameThread(GameRenderer renderer) {
		mRenderer = renderer;
		mLastTime = SystemClock.uptimeMillis();
		renderer.setGameThread(this);
	}

	public void setGameWorld(GameWorld gameWorld) {
		mGameWorld = gameWorld;
	}

	@Override
	public void run() {
		while (!mStopping) {
			mRenderer.waitDrawingComplete(this);
			// stopGame wakes this thread out of the wait, so the stop flag is checked again before
			// the world is updated one more time.
			if (mStopping) {
				break;
			}

			// The host's uptime clock: a host that steps its clock steps the game.
			final long time = SystemClock.uptimeMillis();
			// Example: a 250 ms gap gives 0.25 s, which is cut to 0.1 s, so the world never steps
			// more than MAX_FRAME_SECONDS in one turn.
			float delta = (time - mLastTime) * 0.001f;
			mLastTime = time;
			if (delta > MAX_FRAME_SECONDS) {
				delta = MAX_FRAME_SECONDS;
			}

			final RenderSystem renderSystem = Env.mRenderSystem;
			// Must come before the update: the queue being filled still holds the frame handed
			// over two turns ago.
			renderSystem.clearQueue();
			mGameWorld.update(delta, null);
			mRenderer.setDrawQueue(renderSystem.swap());
		}

		// The renderer is told first; the world is then destroyed on this thread, after its last
		// update.
		mRenderer.gameStopped();
		mGameWorld.destroyWorld();
	}

	public void pauseGame() {
		mPaused = true;
	}

	public void resumeGame() {
		mPaused = false;
	}

	/**
	 * Asks the loop to end and returns at once; the game thread then destroys the world.
	 */
	public void stopGame() {
		mStopping = true;
		mRenderer.wakeGameThread();
	}

	public boolean isPaused() {
		return mPaused;
	}

	boolean isStopping() {
		return mStopping;
	}
}
