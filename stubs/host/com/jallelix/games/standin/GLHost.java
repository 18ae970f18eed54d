package com.jallelix.games.standin;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.jallelix.games.opengl.GLActivity;
import com.jallelix.games.opengl.GameRenderer;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * Stand-in for the part of the device that Android's GL thread plays: it gives the renderer that
 * GLActivity set on its GLSurfaceView a surface and then one draw call per frame, on the calling
 * (test) thread, with a {@link StandInGL10}.
 * <p/>
 * Under Robolectric, GLSurfaceView.setRenderer starts a real GL thread, but the stand-in surface
 * holder never reports a surface, so that thread only waits and never calls the renderer. This
 * host calls the renderer instead.
 * <p/>
 * Lock-step: each {@link #frame()} steps Robolectric's clock by one frame (1/60 s, in whole
 * milliseconds that add up to exactly one second per 60 frames) and runs what is due on the main
 * looper, then calls onDrawFrame, which draws the frame handed over last and lets the game thread
 * build the next one. The host then waits until the game thread has handed that frame over (or
 * was not let go because the game is paused or stopped). So between two calls the game thread
 * stands still, and every world update sees the clock of the frame that started it.
 * <p/>
 * Usage: {@code LevelActivity a = Robolectric.buildActivity(LevelActivity.class).setup().get();
 * GLHost host = new GLHost(a); host.surface(); host.frames(10);}
 */
public class GLHost {

	public static final int FRAMES_PER_SECOND = 60;

	/** How many times the host looks whether the game thread has handed over its frame */
	private static final int HAND_OVER_CHECKS = 100000;

	/** Pause between two looks, in nanoseconds (the checks add up to about ten seconds) */
	private static final long HAND_OVER_CHECK_NANOS = 100000L;

	private final GLActivity mActivity;
	private final GameRenderer mRenderer;
	private final Field mFrameInFlight;
	private final StandInGL10 mGl = new StandInGL10();

	private long mFrames;

	/**
	 * @param activity
	 *            a resumed GLActivity whose init() has set the renderer on its GLSurfaceView
	 */
	public GLHost(GLActivity activity) {
		mActivity = activity;

		final GLSurfaceView view = findSurfaceView(activity.getWindow().getDecorView());
		if (view == null) {
			throw new IllegalStateException("GLHost: the activity shows no GLSurfaceView");
		}
		try {
			final Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
			renderer.setAccessible(true);
			mRenderer = (GameRenderer) renderer.get(view);
			mFrameInFlight = GameRenderer.class.getDeclaredField("mFrameInFlight");
			mFrameInFlight.setAccessible(true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("GLHost: cannot reach the renderer", e);
		}
		if (mRenderer == null) {
			throw new IllegalStateException("GLHost: no renderer is set on the GLSurfaceView");
		}
	}

	private static GLSurfaceView findSurfaceView(View view) {
		if (view instanceof GLSurfaceView) {
			return (GLSurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				final GLSurfaceView found = findSurfaceView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The surface comes up: onSurfaceCreated (the first time, the world loads), then
	 * onSurfaceChanged with the display size (loading ends, the engine resumes). Then runs what
	 * that posted on the main looper, without stepping the clock. Calling it again plays a lost
	 * and recreated GL context.
	 */
	public void surface() {
		final DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Passes null where Android's GL thread passes the EGLConfig it chose for the surface.
		mRenderer.onSurfaceCreated(mGl, null);
		mRenderer.onSurfaceChanged(mGl, dm.widthPixels, dm.heightPixels);
		ShadowLooper.idleMainLooper();
		awaitGameThread();
	}

	/**
	 * One frame: the clock steps by one frame and the main looper runs what is due, then the
	 * renderer draws and the game thread builds the next frame.
	 */
	public void frame() {
		final long step = (mFrames + 1) * 1000L / FRAMES_PER_SECOND - mFrames * 1000L / FRAMES_PER_SECOND;
		mFrames++;
		ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
		// Runs on the calling thread, once per frame(), unlike Android, whose GL thread calls
		// onDrawFrame on its own thread and on its own schedule.
		mRenderer.onDrawFrame(mGl);
		awaitGameThread();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/**
	 * As many frames as make the given seconds (rounded up to whole frames).
	 */
	public void seconds(float s) {
		frames((int) Math.ceil(s * FRAMES_PER_SECOND - 0.001f));
	}

	public StandInGL10 gl() {
		return mGl;
	}

	/**
	 * Waits until no frame is being built: the game thread has handed it over, or was not let go.
	 */
	private void awaitGameThread() {
		try {
			for (int i = 0; mFrameInFlight.getBoolean(mRenderer); i++) {
				if (i >= HAND_OVER_CHECKS) {
					throw new IllegalStateException(
							"GLHost: the game thread handed over no frame in about ten seconds (did it die? see the log)");
				}
				LockSupport.parkNanos(HAND_OVER_CHECK_NANOS);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("GLHost: cannot read the renderer's state", e);
		}
	}
}
