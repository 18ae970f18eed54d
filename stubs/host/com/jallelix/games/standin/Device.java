package com.jallelix.games.standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrovan.games.DataController;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.Level;
import com.cyrovan.games.StateController;
import com.cyrovan.games.actors.MCActor;
import com.cyrovan.games.screens.GameLogoScreen;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.FixedSizeArray;
import com.jallelix.games.core.GActor;
import com.jallelix.games.glui.GLButton;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameObjectManager;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.objects.ObjectManager;
import com.jallelix.games.opengl.GLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone the game runs on: the launcher that starts the app, its landscape screen,
 * the finger on the touch screen, the back key, an interruption (another app coming to the front)
 * and the GL thread that Android's GLSurfaceView would run (played by {@link GLHost}). It runs
 * under Robolectric: it starts {@code GameLogoScreen} (the launcher activity), lets its 2.3 s pass,
 * starts the activity that the logo asked for (LevelActivity), resumes it, gives it its GL surface
 * and then plays frames, one frame of Robolectric's clock at a time, in lock-step with the game
 * thread.
 * <p>
 * Run from the command line ({@link #main}) it reads a script, one action a line:
 * <pre>
 *   frames N        play N frames
 *   seconds S       play S seconds of frames
 *   tap X Y         press, two frames, release, two frames (X, Y in game units, y down)
 *   press X Y       put a finger down (several fingers may be down at once)
 *   release X Y     lift the finger nearest to X, Y
 *   back            the back key, then two frames
 *   pause / resume  an interruption: the activity is paused, then resumed (with a new GL surface)
 *   dump            list the objects of the current screen (class, rectangle, visible)
 *   network on / network off
 *                   the phone has a connection or none (without one, no rewarded video can
 *                   give back the energy)
 *   dialog positive / dialog negative
 *                   press a button of the Android dialog showing (the exit dialog: positive
 *                   ends the game, negative continues)
 *   quit            close the app (the activity is destroyed and the game thread ends)
 *   unlock world W / unlock level W L
 *                   only before every other action: progress the phone has saved before the
 *                   game starts (a new device has only the tutorial open)
 * </pre>
 * Blank lines and lines starting with # are skipped. It prints each change of the game's state
 * ({@code StateController}) and, after each action, a status line. Touches are sent to the
 * activity as real MotionEvents in screen pixels (game units divided by
 * {@code Env.scaledXRadio / scaledYRadio}, which MultiTouchFilter multiplies back). Level numbers
 * are printed as the game shows them (first level = 1).
 * <p>
 * Robolectric's MediaPlayer needs a description of every data source it is given: each raw sound
 * gets one, under the {@code android.resource://package/id} address that
 * {@code MediaPlayer.create(Context, int)} uses, so music and effects run their code.
 */
public class Device {

	/** Landscape 800 x 480 pixels; the game scales it to 533 x 320 game units. */
	public static final String QUALIFIERS = "+w800dp-h480dp-land-mdpi";

	/** System property holding the script path when run through {@link #main}. */
	public static final String SCRIPT_PROPERTY = "standin.script";

	private static final long LOGO_MILLIS = 2300;
	private static final int TAP_FRAMES = 2;
	private static final String GAME_THREAD_NAME = "GameThread";

	/** How long the device takes every sound to be, in milliseconds. */
	private static final int CLIP_MILLIS = 1000;

	/**
	 * Robolectric's own end of a looping clip starts it again and schedules its next event twice,
	 * so the pending events double with every loop and the clock stalls. A looping clip winds back
	 * to its start one millisecond before its end instead; only a clip that does not loop ends.
	 */
	private static final ShadowMediaPlayer.MediaEvent LOOP = new ShadowMediaPlayer.MediaEvent() {
		@Override
		public void run(MediaPlayer player, ShadowMediaPlayer shadow) {
			if (player.isLooping()) {
				shadow.setCurrentPosition(0);
				shadow.setCurrentPosition(-shadow.getCurrentPositionRaw());
			}
		}
	};

	private final PrintStream mOut;

	private ActivityController<? extends Activity> mController;
	private GLActivity mActivity;
	private GLHost mHost;
	private Thread mGameThread;
	private boolean mSurfaceGone;
	private boolean mPaused;
	private AlertDialog mDialogSeen;
	private long mStartClock;
	private StateController.State mLastState;

	private final List<Finger> mFingers = new ArrayList<Finger>();
	private long mDownTime;

	private static final class Finger {
		final int id;
		float x, y;

		Finger(int id, float x, float y) {
			this.id = id;
			this.x = x;
			this.y = y;
		}
	}

	/** One object of a screen, as {@link #objects()} finds it. */
	public static final class Item {
		public final GameObject object;
		/** The field that holds it, or the class of its container's children. */
		public final String label;
		public final int depth;

		Item(GameObject object, String label, int depth) {
			this.object = object;
			this.label = label;
			this.depth = depth;
		}

		/** Class name without its package, e.g. {@code ScreenComponentsHelper$MainMenuButton}. */
		public String className() {
			final String name = object.getClass().getName();
			return name.substring(name.lastIndexOf('.') + 1);
		}

		/** The button id of a GLButton, else -1. */
		public int buttonId() {
			if (object instanceof GLButton) {
				Object id = readField(object, GLButton.class, "buttonId");
				return id == null ? -1 : (Integer) id;
			}
			return -1;
		}

		/** The rectangle a finger must hit, in screen game units. */
		public Rect2 screenRect() {
			Rect2 r = null;
			if (object instanceof GLButton) {
				try {
					Method m = GLButton.class.getDeclaredMethod("getTouchRect");
					m.setAccessible(true);
					r = (Rect2) m.invoke(object);
				} catch (ReflectiveOperationException e) {
					r = null;
				}
			}
			if (r == null) {
				r = object.getUpdatedCollitionRect();
			}
			final Rect2 out = new Rect2(r.x, r.y, r.width, r.height);
			if (object.mCameraRelative && Env.mCameraSystem != null) {
				out.x = r.x - Env.mCameraSystem.getFocusPositionX() + Env.scrWidth / 2f;
				out.y = r.y - Env.mCameraSystem.getFocusPositionY() + Env.scrHeight / 2f;
			}
			return out;
		}

		public boolean onScreen() {
			final Rect2 r = screenRect();
			return object.isVisible() && r.x + r.width > 0 && r.y + r.height > 0 && r.x < Env.scrWidth
					&& r.y < Env.scrHeight;
		}

		boolean matches(String name) {
			final String cls = className();
			return name.equals(label) || name.equals(cls) || cls.endsWith("$" + name)
					|| name.equals(object.getClass().getSimpleName());
		}

		@Override
		public String toString() {
			final Rect2 r = screenRect();
			final StringBuilder sb = new StringBuilder();
			for (int i = 0; i < depth; i++) {
				sb.append("  ");
			}
			sb.append(className());
			if (label != null) {
				sb.append(" (").append(label).append(')');
			}
			final int id = buttonId();
			if (id >= 0) {
				sb.append(" id=").append(id);
			}
			sb.append(String.format(Locale.US, " rect=[%.0f,%.0f %.0fx%.0f]", r.x, r.y, r.width, r.height));
			if (object instanceof GActor) {
				final GActor actor = (GActor) object;
				if (actor.getAnim() >= 0) {
					sb.append(" anim ").append(actor.getAnim());
				} else {
					sb.append(" frame ").append(actor.getFrame());
				}
			}
			if (object.mCameraRelative && Env.mCameraSystem != null) {
				sb.append(" in world");
			}
			sb.append(object.isVisible() ? " visible" : " hidden");
			return sb.toString();
		}
	}

	/** A quiet device, for tests (it prints on System.out when -Dstandin.verbose=true). */
	public Device() {
		this(Boolean.getBoolean("standin.verbose") ? System.out : null);
	}

	/** A device that prints what changes on {@code out}. */
	public Device(PrintStream out) {
		mOut = out;
	}

	// ------------------------------------------------------------------ start and stop

	/**
	 * Starts the app from its launcher activity and plays until its GL surface is up.
	 */
	public Device start() {
		RuntimeEnvironment.setQualifiers(QUALIFIERS);
		describeRawSounds();

		mStartClock = SystemClock.uptimeMillis();
		mLastState = null;
		mSurfaceGone = false;
		mPaused = false;
		mFinishNoted = false;
		mDialogSeen = null;

		final ActivityController<GameLogoScreen> logo = Robolectric.buildActivity(GameLogoScreen.class).setup();
		log("launcher: " + GameLogoScreen.class.getSimpleName() + " shown");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOGO_MILLIS));

		final Intent next = shadowOf(logo.get()).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			throw new IllegalStateException("the launcher started no activity after " + LOGO_MILLIS + " ms");
		}
		if (logo.get().isFinishing()) {
			logo.pause().stop().destroy();
		}

		final Class<? extends Activity> cls = activityClass(next.getComponent().getClassName());
		mController = Robolectric.buildActivity(cls, next).setup();
		mActivity = (GLActivity) mController.get();
		log("started " + cls.getSimpleName());

		mGameThread = findGameThread();
		mHost = new GLHost(mActivity);
		mHost.surface();
		checkState();
		// The first updates load the screen of the first state.
		frames(2);
		return this;
	}

	/**
	 * Closes the app as the system does when the user leaves it for good: the activity is paused,
	 * stopped and destroyed (its game thread ends and saves the progress). Safe to call twice.
	 */
	public void quit() {
		if (mController == null) {
			return;
		}
		releaseAllFingers();
		try {
			if (!mActivity.isDestroyed()) {
				if (!mPaused) {
					mController.pause();
				}
				mController.stop().destroy();
			}
		} finally {
			joinGameThread();
			shadowOf(Looper.getMainLooper()).idle();
			mController = null;
			mSurfaceGone = true;
			checkState();
			log("app closed");
		}
	}

	// ------------------------------------------------------------------ time

	/** Plays one frame: the clock moves one frame, the main looper runs, the frame is drawn. */
	public void frame() {
		if (mController == null || mSurfaceGone || mActivity.isFinishing()) {
			// No surface: only the clock and the main thread go on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			noteFinished();
		} else {
			mHost.frame();
		}
		checkState();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Plays frames until {@code s} seconds of the clock have passed. */
	public void seconds(float s) {
		final long end = SystemClock.uptimeMillis() + (long) (s * 1000f);
		do {
			frame();
		} while (SystemClock.uptimeMillis() < end);
	}

	/** Plays frames until the condition holds, for at most {@code maxSeconds}; answers whether it held. */
	public boolean until(BooleanSupplier condition, float maxSeconds) {
		final long end = SystemClock.uptimeMillis() + (long) (maxSeconds * 1000f);
		while (!condition.getAsBoolean()) {
			if (SystemClock.uptimeMillis() >= end) {
				return false;
			}
			frame();
		}
		return true;
	}

	/**
	 * Plays frames until the game is in {@code state}, for at most {@code maxSeconds}, then two more
	 * so that the screen of that state is up.
	 */
	public boolean untilState(final StateController.State state, float maxSeconds) {
		final boolean reached = until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return StateController.getState() == state;
			}
		}, maxSeconds);
		if (reached) {
			frames(2);
		}
		return reached;
	}

	// ------------------------------------------------------------------ touch and keys

	/** Puts a finger down at (x, y), game units. */
	public void press(float x, float y) {
		int id = 0;
		while (fingerWithId(id) != null) {
			id++;
		}
		final Finger f = new Finger(id, x, y);
		mFingers.add(f);
		final int index = mFingers.size() - 1;
		final int action;
		if (mFingers.size() == 1) {
			mDownTime = SystemClock.uptimeMillis();
			action = MotionEvent.ACTION_DOWN;
		} else {
			action = MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		}
		sendTouch(action);
	}

	/** Lifts the finger nearest to (x, y), which is where it is lifted. */
	public void release(float x, float y) {
		if (mFingers.isEmpty()) {
			return;
		}
		Finger nearest = mFingers.get(0);
		for (Finger f : mFingers) {
			if (dist(f, x, y) < dist(nearest, x, y)) {
				nearest = f;
			}
		}
		nearest.x = x;
		nearest.y = y;
		final int index = mFingers.indexOf(nearest);
		final int action = mFingers.size() == 1 ? MotionEvent.ACTION_UP
				: MotionEvent.ACTION_POINTER_UP | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		sendTouch(action);
		mFingers.remove(nearest);
	}

	/** Press, two frames, release, two frames. */
	public void tap(float x, float y) {
		press(x, y);
		frames(TAP_FRAMES);
		release(x, y);
		frames(TAP_FRAMES);
	}

	/** Taps the middle of an object's touch rectangle. */
	public void tap(Item item) {
		final Rect2 r = item.screenRect();
		tap(r.x + r.width / 2f, r.y + r.height / 2f);
	}

	/**
	 * Taps the first object of the current screen named {@code name} (class or field name) whose
	 * button id is {@code id} (-1: any), preferring one that shows on the screen.
	 */
	public void tap(String name, int id) {
		final Item item = find(name, id);
		if (item == null) {
			throw new AssertionError("no " + name + (id >= 0 ? " id=" + id : "") + " on the screen of "
					+ StateController.getState() + "\n" + dump());
		}
		tap(item);
	}

	/** The back key, pressed and released; a dialog on top gets it first. */
	public void back() {
		final long now = SystemClock.uptimeMillis();
		final KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
		final KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
		final AlertDialog dialog = dialog();
		if (dialog != null) {
			dialog.dispatchKeyEvent(down);
			dialog.dispatchKeyEvent(up);
		} else {
			mActivity.dispatchKeyEvent(down);
			mActivity.dispatchKeyEvent(up);
		}
		shadowOf(Looper.getMainLooper()).idle();
		checkState();
		frames(TAP_FRAMES);
	}

	/** With {@code false} the phone has no network (no active connection), with {@code true} it has. */
	public void network(boolean on) {
		final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (on) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		} else {
			shadowOf(cm).setActiveNetworkInfo(null);
		}
		log("network " + (on ? "on" : "off"));
	}

	/** The dialog showing over the game, or null. */
	public AlertDialog dialog() {
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * Presses a button of the dialog showing: {@code DialogInterface.BUTTON_POSITIVE} or
	 * {@code BUTTON_NEGATIVE}.
	 */
	public void answer(int which) {
		final AlertDialog dialog = dialog();
		if (dialog == null) {
			throw new AssertionError("no dialog is showing");
		}
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		checkState();
		frames(TAP_FRAMES);
	}

	// ------------------------------------------------------------------ interruption

	/** Another app comes to the front: the activity is paused and loses its GL surface. */
	public void pause() {
		releaseAllFingers();
		mController.pause();
		mPaused = true;
		mSurfaceGone = true;
		checkState();
	}

	/**
	 * The user comes back: the activity is resumed and, as GLSurfaceView does after a pause, its
	 * renderer gets a new surface (onSurfaceCreated, onSurfaceChanged).
	 */
	public void resume() {
		mController.resume();
		mPaused = false;
		if (!mActivity.isFinishing()) {
			mHost.surface();
			mSurfaceGone = false;
		}
		checkState();
		frames(TAP_FRAMES);
	}

	// ------------------------------------------------------------------ what the player sees

	public GLActivity activity() {
		return mActivity;
	}

	public GLHost host() {
		return mHost;
	}

	/** State, world and level, energy, bananas, score and the player's place. */
	public String status() {
		final Level level = GameEnv.level;
		final StringBuilder sb = new StringBuilder();
		sb.append(String.format(Locale.US, "[%7.2fs] %s", (SystemClock.uptimeMillis() - mStartClock) / 1000f,
				StateController.getState()));
		if (level != null) {
			sb.append(String.format(Locale.US,
					" | world %d level %d | energy %d | bombs %d | bananas: %d carried, %d in box, %d required | score %d",
					level.getWorldNumber(), level.getLevelNumber() + 1, level.getEnergy(), level.getBombsCount(),
					level.getBananasCount(), level.getBananasCollected(), level.getBananasRequired(), level.getScore()));
		}
		final MCActor player = (GameEnv.gameplay != null && GameEnv.gameObjectLayer != null)
				? GameEnv.gameObjectLayer.getPlayer() : null;
		if (player != null) {
			sb.append(String.format(Locale.US, " | player at (%.0f, %.0f)", player.mRealPosition.x,
					player.mRealPosition.y));
			if (level.getLevelState() != Level.LevelState.LEVEL_GAME_PLAY) {
				sb.append(" | ").append(level.getLevelState());
			}
		}
		if (mActivity != null && mActivity.isFinishing()) {
			sb.append(" | activity finishing");
		}
		return sb.toString();
	}

	/** The objects of the current screen, one a line. */
	public String dump() {
		final StringBuilder sb = new StringBuilder("screen of " + StateController.getState() + ":\n");
		final List<Item> items = objects();
		if (items.isEmpty()) {
			sb.append("  (nothing)\n");
		}
		for (Item item : items) {
			sb.append(item).append('\n');
		}
		return sb.toString();
	}

	/** The objects of the current screen, depth first, each once. */
	public List<Item> objects() {
		final Object screen = currentScreen();
		for (int attempt = 0; ; attempt++) {
			try {
				final List<Item> out = new ArrayList<Item>();
				if (screen != null) {
					walk(screen, null, 0, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()), out);
				}
				return out;
			} catch (RuntimeException e) {
				// A list changed while it was read: try again.
				if (attempt >= 3) {
					throw e;
				}
			}
		}
	}

	/** The first object named {@code name} with button id {@code id} (-1: any), on screen first. */
	public Item find(String name, int id) {
		Item first = null;
		for (Item item : objects()) {
			if (item.matches(name) && (id < 0 || item.buttonId() == id)) {
				if (item.onScreen()) {
					return item;
				}
				if (first == null) {
					first = item;
				}
			}
		}
		return first;
	}

	public Item find(String name) {
		return find(name, -1);
	}

	/**
	 * Writes saved progress before the app starts (as an earlier session would have left it),
	 * through the game's own DataController.
	 */
	public static void saveProgress(Consumer<DataController> edit) {
		// The app's files are this application's (a context left by an earlier run is not).
		final android.app.Application app = RuntimeEnvironment.getApplication();
		Env.mAplicationContext = app;
		final DataController data = new DataController();
		if (app.getFileStreamPath(DataController.STORAGE).exists()) {
			data.loadDataFromStorage();
		}
		edit.accept(data);
		data.saveDataInStorage();
	}

	// ------------------------------------------------------------------ script

	/** Runs one script line; answers false for {@code quit}. */
	public boolean run(String line) {
		final String[] w = line.trim().split("\\s+");
		final String action = w[0].toLowerCase(Locale.US);
		switch (action) {
			case "frames":
				frames(Integer.parseInt(w[1]));
				break;
			case "seconds":
				seconds(Float.parseFloat(w[1]));
				break;
			case "tap":
				tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				break;
			case "press":
				press(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				break;
			case "release":
				release(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				break;
			case "back":
				back();
				break;
			case "pause":
				pause();
				break;
			case "resume":
				resume();
				break;
			case "dump":
				print(dump());
				break;
			case "network":
				network(w[1].equalsIgnoreCase("on"));
				break;
			case "dialog":
				answer(w[1].equalsIgnoreCase("positive") || w[1].equalsIgnoreCase("end")
						? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
				break;
			case "quit":
				quit();
				print(status());
				return false;
			default:
				throw new IllegalArgumentException("unknown action: " + line);
		}
		print(status());
		return true;
	}

	/**
	 * Plays the script's lines in order. Leading {@code unlock} lines are saved progress that the
	 * phone holds before the game starts; the app starts at the first other line.
	 */
	public void play(List<String> lines) {
		try {
			int n = 0;
			for (String raw : lines) {
				n++;
				final String line = raw.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				print("> " + line);
				try {
					if (line.toLowerCase(Locale.US).startsWith("unlock")) {
						if (mController != null) {
							throw new IllegalArgumentException("line " + n + ": unlock comes before the other actions");
						}
						unlock(line.split("\\s+"));
						continue;
					}
					if (mController == null) {
						start();
						print(status());
					}
					if (!run(line)) {
						return;
					}
				} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
					throw new IllegalArgumentException("line " + n + ": cannot read \"" + line + "\"", e);
				}
			}
		} finally {
			quit();
		}
	}

	/** {@code unlock world W} or {@code unlock level W L} (L counted from 1) in the saved progress. */
	private void unlock(final String[] w) {
		final int world = Integer.parseInt(w[2]);
		if (w[1].equalsIgnoreCase("world")) {
			saveProgress(new Consumer<DataController>() {
				@Override
				public void accept(DataController data) {
					data.unlockWorldLocked(world);
				}
			});
			log("saved progress: world " + world + " open");
		} else if (w[1].equalsIgnoreCase("level")) {
			final int level = Integer.parseInt(w[3]) - 1;
			saveProgress(new Consumer<DataController>() {
				@Override
				public void accept(DataController data) {
					// Opens the level after the given one, so open level - 1.
					data.unlockNextLevelLocked(world, level - 1);
				}
			});
			log("saved progress: world " + world + " level " + (level + 1) + " open");
		} else {
			throw new IllegalArgumentException("unlock world W | unlock level W L");
		}
	}

	/**
	 * Runs the script named by the first argument (or by -Dstandin.script) on the stand-in device,
	 * inside Robolectric. It needs the test classpath and the build's test_config.properties
	 * (written at process-test-classes); the androidx monitor classes.jar that Robolectric needs is
	 * taken from the build directory (androidx-monitor/classes.jar beside test-classes) when the
	 * classpath lacks it.
	 */
	public static void main(String[] args) throws Exception {
		final String name = args.length > 0 ? args[0] : System.getProperty(SCRIPT_PROPERTY);
		if (name == null) {
			System.err.println("usage: Device <script file>  (or -D" + SCRIPT_PROPERTY + "=<script file>)");
			System.exit(2);
		}
		final File script = new File(name).getAbsoluteFile();
		if (!script.isFile()) {
			System.err.println("no script file " + script);
			System.exit(2);
		}
		System.setProperty(SCRIPT_PROPERTY, script.getPath());
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}

		ClassLoader loader = Device.class.getClassLoader();
		if (loader.getResource("androidx/test/platform/app/InstrumentationRegistry.class") == null) {
			loader = withMonitorJar(loader);
		}
		final ClassLoader previous = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(loader);
		final boolean ok;
		try {
			final Class<?> junit = loader.loadClass("org.junit.runner.JUnitCore");
			final Object result = junit.getMethod("runClasses", Class[].class).invoke(null,
					(Object) new Class<?>[] { loader.loadClass(Session.class.getName()) });
			ok = (Boolean) result.getClass().getMethod("wasSuccessful").invoke(result);
			for (Object failure : (List<?>) result.getClass().getMethod("getFailures").invoke(result)) {
				System.err.println(failure.getClass().getMethod("getTrace").invoke(failure));
			}
		} finally {
			Thread.currentThread().setContextClassLoader(previous);
		}
		// Threads the platform leaves behind (GLSurfaceView's own GL thread waits for ever) would
		// keep the JVM, and Maven's exec:java, alive: the run ends here.
		System.exit(ok ? 0 : 1);
	}

	/** The same classpath plus the androidx monitor classes.jar of the build directory. */
	private static ClassLoader withMonitorJar(ClassLoader loader) throws IOException {
		final List<URL> urls = new ArrayList<URL>();
		if (loader instanceof URLClassLoader) {
			Collections.addAll(urls, ((URLClassLoader) loader).getURLs());
		} else {
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
				urls.add(new File(entry).toURI().toURL());
			}
		}
		File monitor = null;
		for (URL url : urls) {
			final File entry = new File(url.getPath());
			final File candidate = new File(entry.getParentFile(), "androidx-monitor/classes.jar");
			if (entry.getName().equals("test-classes") && candidate.isFile()) {
				monitor = candidate;
			}
		}
		if (monitor == null) {
			throw new IOException("androidx-monitor/classes.jar not found beside test-classes: run "
					+ "process-test-classes first, or put the unzipped androidx monitor classes.jar on the classpath");
		}
		urls.add(monitor.toURI().toURL());
		return new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
	}

	/** The Robolectric session that {@link #main} runs. */
	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void play() throws IOException {
			final File script = new File(System.getProperty(SCRIPT_PROPERTY));
			new Device(System.out).play(Files.readAllLines(script.toPath(), StandardCharsets.UTF_8));
		}
	}

	// ------------------------------------------------------------------ inside

	private void print(String s) {
		if (mOut != null) {
			mOut.println(s);
			mOut.flush();
		}
	}

	private void log(String s) {
		print("* " + s);
	}

	private void checkState() {
		final StateController.State state = StateController.getState();
		if (state != mLastState) {
			log("state " + (mLastState == null ? "" : mLastState + " -> ") + state);
			mLastState = state;
		}
		final AlertDialog dialog = dialog();
		if (dialog != null && dialog != mDialogSeen) {
			mDialogSeen = dialog;
			final ShadowAlertDialog shadow = shadowOf(dialog);
			log("dialog \"" + shadow.getTitle() + "\": positive \"" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
					+ "\", negative \"" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "\"");
		}
	}

	private boolean mFinishNoted;

	private void noteFinished() {
		if (mActivity != null && mActivity.isFinishing() && !mFinishNoted) {
			mFinishNoted = true;
			log("activity finished");
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(String name) {
		try {
			return (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives Robolectric's MediaPlayer a description of every raw sound (a WAV, OGG or MP3 file in
	 * res/raw), under the address MediaPlayer.create(Context, int) opens. SoundPool needs none.
	 */
	private static void describeRawSounds() {
		final android.app.Application app = RuntimeEnvironment.getApplication();
		final Resources res = app.getResources();
		final String pkg = app.getPackageName();
		final TypedValue value = new TypedValue();
		for (Field f : com.cyrovan.aeromonkey.R.raw.class.getFields()) {
			try {
				final int id = f.getInt(null);
				res.getValue(id, value, true);
				final String file = value.string == null ? "" : value.string.toString().toLowerCase(Locale.US);
				if (file.endsWith(".wav") || file.endsWith(".ogg") || file.endsWith(".mp3")) {
					final ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0);
					info.scheduleEventAtOffset(CLIP_MILLIS - 1, LOOP);
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + id), info);
				}
			} catch (IllegalAccessException | Resources.NotFoundException e) {
				// not a sound
			}
		}
	}

	private void sendTouch(int action) {
		final int n = mFingers.size();
		final MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			final Finger f = mFingers.get(i);
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = f.id;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = f.x / Env.scaledXRadio;
			coords[i].y = f.y / Env.scaledYRadio;
			coords[i].pressure = 1f;
			coords[i].size = 1f;
		}
		final MotionEvent event = MotionEvent.obtain(mDownTime, SystemClock.uptimeMillis(), action, n, props, coords,
				0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		mActivity.dispatchTouchEvent(event);
		event.recycle();
	}

	private void releaseAllFingers() {
		while (!mFingers.isEmpty()) {
			final Finger f = mFingers.get(mFingers.size() - 1);
			release(f.x, f.y);
		}
	}

	private Finger fingerWithId(int id) {
		for (Finger f : mFingers) {
			if (f.id == id) {
				return f;
			}
		}
		return null;
	}

	private static float dist(Finger f, float x, float y) {
		return (f.x - x) * (f.x - x) + (f.y - y) * (f.y - y);
	}

	/** The game thread this activity started (the newest live thread of that name). */
	private static Thread findGameThread() {
		Thread found = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (GAME_THREAD_NAME.equals(t.getName()) && t.isAlive()
					&& (found == null || t.getId() > found.getId())) {
				found = t;
			}
		}
		return found;
	}

	/** Waits (a few seconds at most) until the game thread has ended, as after the game was ended. */
	public void joinGameThread() {
		final Thread t = mGameThread;
		if (t != null) {
			final long end = System.currentTimeMillis() + 5000;
			while (t.isAlive() && System.currentTimeMillis() < end) {
				// The game thread may post to the main thread while it closes.
				shadowOf(Looper.getMainLooper()).idle();
				try {
					t.join(10);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/** The screen the ScreensManager shows for the current state, or null. */
	private static Object currentScreen() {
		final GameWorld world = GameEnv.gameWorld;
		if (world == null) {
			return null;
		}
		final Object manager = readField(world, world.getClass(), "mScreenManager");
		if (manager == null) {
			return null;
		}
		final Object mapping = readField(manager, manager.getClass(), "mStateScreenMapping");
		return mapping instanceof Map ? ((Map<?, ?>) mapping).get(StateController.getState()) : null;
	}

	private static Object readField(Object target, Class<?> cls, String name) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				final Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Depth first: a game object, then its children (ObjectManager's), then the game objects its
	 * own fields hold (directly, in lists, arrays or managers). Pools, the world, the screens
	 * manager and the children that a manager has removed are not followed.
	 */
	private static void walk(Object node, String label, int depth, Set<Object> seen, List<Item> out) {
		if (!(node instanceof BaseObject) || node instanceof GameWorld || !seen.add(node)
				|| node.getClass().getSimpleName().equals("ScreensManager")) {
			return;
		}
		int childDepth = depth;
		if (node instanceof GameObject) {
			final GameObject object = (GameObject) node;
			out.add(new Item(object, label, depth));
			if (!object.isVisible() && !object.isUpdateable()) {
				// Neither drawn nor updated (e.g. an intro waiting in its queue): nothing of it shows.
				return;
			}
			childDepth = depth + 1;
		}
		final List<Field> fields = new ArrayList<Field>();
		final Map<Object, String> names = new IdentityHashMap<Object, String>();
		for (Class<?> c = node.getClass(); c != null && c != ObjectManager.class && c != Object.class; c = c
				.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.getType().isPrimitive()
						|| f.getType().getSimpleName().contains("Pool")) {
					continue;
				}
				fields.add(f);
				final Object value = value(f, node);
				if (value instanceof BaseObject && !names.containsKey(value)) {
					names.put(value, f.getName());
				}
			}
		}
		// Children that the game has removed all of (a screen it left, whose sprites it released)
		// are gone at the manager's next update: nothing of them shows.
		if (node instanceof ObjectManager && !Boolean.TRUE.equals(readField(node, ObjectManager.class, "mPendingRemoveAll"))) {
			final FixedSizeArray<BaseObject> children = ((ObjectManager) node).getObjects();
			final Object[] items = children.getArray();
			final int count = Math.min(children.getCount(), items.length);
			for (int i = 0; i < count; i++) {
				walk(items[i], names.get(items[i]), childDepth, seen, out);
			}
		}
		for (Field f : fields) {
			final Object value = value(f, node);
			if (value instanceof BaseObject) {
				walk(value, f.getName(), childDepth, seen, out);
			} else {
				walkContainer(value, f.getName(), childDepth, seen, out);
			}
		}
	}

	private static Object value(Field f, Object target) {
		try {
			f.setAccessible(true);
			return f.get(target);
		} catch (IllegalAccessException | RuntimeException e) {
			return null;
		}
	}

	private static void walkContainer(Object value, String label, int depth, Set<Object> seen, List<Item> out) {
		if (value instanceof FixedSizeArray) {
			final FixedSizeArray<?> array = (FixedSizeArray<?>) value;
			final Object[] items = array.getArray();
			final int count = Math.min(array.getCount(), items.length);
			for (int i = 0; i < count; i++) {
				walk(items[i], label, depth, seen, out);
			}
		} else if (value instanceof GameObjectManager) {
			final GameObjectManager manager = (GameObjectManager) value;
			final int size = manager.size();
			for (int i = 0; i < size; i++) {
				walk(manager.getObjectAt(i), label, depth, seen, out);
			}
		} else if (value instanceof Collection) {
			for (Object o : ((Collection<?>) value).toArray()) {
				walk(o, label, depth, seen, out);
			}
		} else if (value != null && value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive()) {
			final int n = Array.getLength(value);
			for (int i = 0; i < n; i++) {
				walk(Array.get(value, i), label, depth, seen, out);
			}
		}
	}
}
