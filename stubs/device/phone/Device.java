// Stand-in for the phone: a 480x800 Android phone with its launcher, touch screen, back and home
// keys, and the GL thread that gives the game view its surface and draws its frames (sixty a
// second of real time). It runs on Robolectric, which builds the activities, and tells on
// standard output what the phone shows: the app's log, its activities, the game's screen, and the
// intents it starts for other apps.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.game.game.JewelsStarGame;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Use inside a Robolectric test: new Device().start(), then tap, drag, back, waitSeconds, home,
 * open, and close at the end. Touch coordinates are screen pixels, y growing downward.
 */
public class Device {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	public static final String QUALIFIERS = "w480dp-h800dp-port-mdpi";

	/** Time from one frame to the next: sixty a second. */
	private static final long FRAME_NANOS = 1000000000L / 60;
	/** Moves a drag is made of, one a frame. */
	private static final int DRAG_MOVES = 10;

	private static final Field PAUSE = field("pause");
	private static final Field DESTROY = field("destroy");

	private final PrintStream out;
	private final GL10 gl = BlankGl10.create();
	/** The app's task: the activity on top is the one shown. */
	private final Deque<ActivityController<? extends Activity>> task =
			new ArrayDeque<ActivityController<? extends Activity>>();
	private final List<Intent> startedIntents = new ArrayList<Intent>();
	private Application app;
	private ApplicationListener game;
	private Screen screen;
	/** The app is stopped, behind the home screen or another app. */
	private boolean background;
	/** Behind another app, which back leaves. */
	private boolean inOtherApp;
	private boolean closed = true;
	private long lastFrame;
	private long clock;
	private long downTime;

	public Device() {
		this(System.out);
	}

	public Device(PrintStream out) {
		this.out = out;
	}

	/** Switches the phone on and starts the app from the launcher, as its icon does. */
	public Device start() {
		ShadowLog.stream = out;
		// Clips last an hour: ShadowMediaPlayer schedules a looping clip's next end twice each time it
		// ends, so a short looping clip (the background music) floods the main looper within seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		RuntimeEnvironment.setQualifiers(QUALIFIERS);
		app = RuntimeEnvironment.getApplication();
		clock = System.nanoTime();
		lastFrame = clock;
		open();
		return this;
	}

	/** Touches the screen at x, y and lifts the finger a couple of frames later. */
	public void tap(float x, float y) {
		if (!touchable()) {
			return;
		}
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Puts a finger down at x1, y1, moves it to x2, y2 over several frames, and lifts it. */
	public void drag(float x1, float y1, float x2, float y2) {
		if (!touchable()) {
			return;
		}
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(2);
		for (int i = 1; i <= DRAG_MOVES; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / DRAG_MOVES, y1 + (y2 - y1) * i / DRAG_MOVES);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	/** The back key: to the app, or out of another app back to it. */
	public void back() {
		if (closed) {
			return;
		}
		if (background) {
			if (inOtherApp) {
				out.println("device: back leaves the other app");
				open();
			}
			return;
		}
		long now = SystemClock.uptimeMillis();
		View view = view();
		boolean caught = false;
		if (view != null) {
			view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
			caught = view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		}
		if (!caught) {
			activity().onBackPressed();
		}
		frames(2);
	}

	/** Lets the time pass, drawing frames meanwhile while the app is shown. */
	public void waitSeconds(double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			frames(1);
		}
	}

	/** Draws the given number of frames, sixty a second. */
	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			long wait = lastFrame + FRAME_NANOS - System.nanoTime();
			if (wait > 0) {
				sleep(wait / 1000000, (int) (wait % 1000000));
			}
			lastFrame = System.nanoTime();
			frame();
		}
	}

	/** The home key: the app goes to the background (paused, then stopped). */
	public void home() {
		if (closed || background) {
			return;
		}
		toBackground();
		inOtherApp = false;
		settle();
	}

	/**
	 * The app's icon: brings the app back from the background (restarted, resumed), or starts it
	 * again once it is closed.
	 */
	public void open() {
		if (closed) {
			closed = false;
			background = false;
			launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		} else if (background) {
			ActivityController<? extends Activity> top = task.peek();
			top.restart().resume();
			background = false;
			inOtherApp = false;
			out.println("device: app in the foreground, " + name(top));
			surface();
		}
		frames(1);
	}

	/** Finishes the app's activities, which lets the game's own exit path run. */
	public void close() {
		while (!closed) {
			task.peek().get().finish();
			finishTop();
		}
		settle();
	}

	/** The activity on top of the app's task, or null once the app is closed. */
	public Activity activity() {
		ActivityController<? extends Activity> top = task.peek();
		return top == null ? null : top.get();
	}

	/** The game of the last libGDX activity shown. */
	public JewelsStarGame game() {
		return (JewelsStarGame) game;
	}

	/** The game's current screen. */
	public Screen screen() {
		return game instanceof Game ? ((Game) game).getScreen() : null;
	}

	/** The intents the app started for other apps, oldest first. */
	public List<Intent> startedIntents() {
		return Collections.unmodifiableList(startedIntents);
	}

	/** The last intent the app started for another app, or null. */
	public Intent lastIntent() {
		return startedIntents.isEmpty() ? null : startedIntents.get(startedIntents.size() - 1);
	}

	public boolean inBackground() {
		return background;
	}

	public boolean isClosed() {
		return closed;
	}

	/** One frame: the game draws, the main looper runs, then the phone follows what the app asked. */
	private void frame() {
		AndroidGraphics graphics = background ? null : graphics();
		if (graphics != null) {
			graphics.onDrawFrame(gl);
		}
		settle();
	}

	/** Runs the main looper up to now and follows the app's new activities, intents and screen. */
	private void settle() {
		long now = System.nanoTime();
		long millis = (now - clock) / 1000000;
		clock += millis * 1000000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app)
				.getNextStartedActivity()) {
			if (ownActivity(intent)) {
				launch(intent);
			} else {
				toOtherApp(intent);
			}
		}
		if (!closed && task.isEmpty()) {
			closed = true;
			out.println("device: app closed");
		}
		if (!closed && activity().isFinishing()) {
			finishTop();
		}
		showScreen();
	}

	private boolean ownActivity(Intent intent) {
		ComponentName component = intent.getComponent();
		return component != null && component.getPackageName().equals(app.getPackageName());
	}

	/** Starts one of the app's activities on top of its task, as the phone does. */
	private void launch(Intent intent) {
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no activity " + intent.getComponent().getClassName(), e);
		}
		ActivityController<? extends Activity> below = background ? null : task.peek();
		if (below != null) {
			paused(below);
		}
		ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).create();
		out.println("device: activity " + type.getSimpleName() + " created");
		if (started.get().isFinishing()) {
			started.destroy();
			out.println("device: activity " + type.getSimpleName() + " finished in onCreate, destroyed");
			if (below != null) {
				below.resume();
			}
			return;
		}
		started.start().postCreate(null).resume().visible();
		task.push(started);
		background = false;
		inOtherApp = false;
		surface();
		if (below != null) {
			below.stop();
		}
	}

	/** Finishes the activity on top; the one below comes back, or the app is closed. */
	private void finishTop() {
		ActivityController<? extends Activity> top = task.pop();
		if (!background) {
			paused(top);
			top.stop();
		}
		top.destroy();
		out.println("device: activity " + name(top) + " destroyed");
		ActivityController<? extends Activity> below = task.peek();
		if (below == null) {
			closed = true;
			background = false;
			inOtherApp = false;
			out.println("device: app closed");
		} else if (!background) {
			below.restart().resume();
			surface();
		}
	}

	/** The app started another app's activity: it shows, and the app goes to the background. */
	private void toOtherApp(Intent intent) {
		startedIntents.add(intent);
		out.println(describe(intent));
		if (!closed && !background) {
			toBackground();
			inOtherApp = true;
		}
	}

	private void toBackground() {
		ActivityController<? extends Activity> top = task.peek();
		paused(top);
		top.stop();
		background = true;
		out.println("device: app in the background");
	}

	/**
	 * Pauses an activity. libGDX's onPause waits until its GL thread has drawn a frame (and, when
	 * finishing, has disposed the game), so a second thread draws that frame meanwhile.
	 */
	private void paused(ActivityController<? extends Activity> controller) {
		if (!(controller.get() instanceof AndroidApplication)) {
			controller.pause();
			return;
		}
		final AndroidGraphics graphics = (AndroidGraphics) ((AndroidApplication) controller.get()).getGraphics();
		final AtomicBoolean done = new AtomicBoolean();
		final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread glThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!done.get()) {
						if (waitsForFrame(graphics)) {
							graphics.onDrawFrame(gl);
						} else {
							sleep(1, 0);
						}
					}
				} catch (Throwable t) {
					failure.set(t);
				}
			}
		}, "GLThread stand-in");
		glThread.start();
		try {
			controller.pause();
		} finally {
			done.set(true);
			try {
				glThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (failure.get() != null) {
			throw new IllegalStateException("the frame drawn during onPause failed", failure.get());
		}
		showScreen();
	}

	/** Gives the game view its 480x800 surface: onSurfaceCreated, then onSurfaceChanged (create, resize). */
	private void surface() {
		AndroidGraphics graphics = graphics();
		if (graphics != null) {
			graphics.onSurfaceCreated(gl, null);
			graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
			game = ((AndroidApplication) activity()).getApplicationListener();
			showScreen();
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		View view = view();
		if (view != null) {
			view.dispatchTouchEvent(event);
		} else {
			activity().dispatchTouchEvent(event);
		}
		event.recycle();
	}

	private boolean touchable() {
		if (closed || background) {
			out.println("device: nothing of the app is shown, the touch goes elsewhere");
			return false;
		}
		return true;
	}

	private AndroidGraphics graphics() {
		Activity activity = activity();
		return activity instanceof AndroidApplication
				? (AndroidGraphics) ((AndroidApplication) activity).getGraphics() : null;
	}

	private View view() {
		AndroidGraphics graphics = graphics();
		return graphics == null ? null : graphics.getView();
	}

	private void showScreen() {
		Screen now = screen();
		if (now != null && now != screen) {
			out.println("screen: " + now.getClass().getSimpleName());
		}
		screen = now;
	}

	private static String name(ActivityController<? extends Activity> controller) {
		return controller.get().getClass().getSimpleName();
	}

	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder("intent: ").append(intent.getAction());
		if (intent.getData() != null) {
			text.append(' ').append(intent.getData());
		}
		if (intent.getPackage() != null) {
			text.append(" package=").append(intent.getPackage());
		}
		if (intent.getComponent() != null) {
			text.append(" component=").append(intent.getComponent().flattenToShortString());
		}
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : new TreeSet<String>(extras.keySet())) {
				text.append(' ').append(key).append('=').append(extras.get(key));
			}
		}
		return text.toString();
	}

	private static boolean waitsForFrame(AndroidGraphics graphics) {
		try {
			return PAUSE.getBoolean(graphics) || DESTROY.getBoolean(graphics);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(String name) {
		try {
			Field field = AndroidGraphics.class.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long millis, int nanos) {
		try {
			Thread.sleep(millis, nanos);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
