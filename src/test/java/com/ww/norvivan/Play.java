package com.ww.norvivan;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.game.layer.LoadingLayer;
import com.game.scence.LoadingScence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYPoint;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** Drives the game as a player does: MainActivity started in Robolectric, engine time, taps on the engine view and the back key. */
public class Play {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final View view;

	public Play() {
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		// Android gives the activity the manifest's orientation; Robolectric leaves it unspecified.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		controller.start().postCreate(null).resume().visible();
		view = activity.findViewById(R.id.wyv);
	}

	/** Lets the given seconds of engine time pass. */
	public Play run(double seconds) {
		// idleFor runs the main looper's due tasks while advancing the clock, so engine frames
		// posted there happen in this time. Fractions of a millisecond are cut: 0.05 s gives 50
		// ms, 0.0004 s gives 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		return this;
	}

	public Scene scene() {
		return Director.getInstance().getRunningScene();
	}

	/** Runs until the running scene is of the given class, at most 30 s. */
	public <T extends Scene> T until(Class<T> type) {
		// 300 steps of 0.1 s make the 30 s bound. If the scene never comes, the cast throws
		// ClassCastException; a null scene is returned as null.
		for (int i = 0; i < 300 && !type.isInstance(scene()); i++)
			run(0.1);
		return type.cast(scene());
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Engine y grows upward and view y downward, so y is flipped against the view's height:
		// engine y 0 is the view's bottom edge.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, view.getHeight() - y, 0);
		view.dispatchTouchEvent(e);
		// The event goes back to the pool after dispatch; it must not be touched again.
		e.recycle();
	}

	/** Puts a finger down at an engine point (origin bottom-left). */
	public Play down(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		return this;
	}

	public Play move(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
		return this;
	}

	public Play up(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
		return this;
	}

	public Play tapAt(float x, float y) {
		// Down and up carry the same timestamp; the 50 ms afterwards lets the engine handle the
		// tap before the caller looks.
		return down(x, y).up(x, y).run(0.05);
	}

	/** Taps the middle of a node where the engine shows it. */
	public Play tap(Node node) {
		WYPoint p = centre(node);
		return tapAt(p.x, p.y);
	}

	public static WYPoint centre(Node node) {
		// Half the node's own width and height, taken into world space, so scale, position and
		// parents all count.
		return node.convertToWorldSpace(node.getWidth() / 2, node.getHeight() / 2);
	}

	public Play back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return run(0.05);
	}

	/** A field of the game's own objects that the code keeps to itself. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		// getDeclaredField sees only one class's own fields, so the walk climbs to the
		// superclasses. The most derived class that declares the name wins.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				// Access should not fail after setAccessible; if it does, the test fails here.
				throw new AssertionError(e);
			}
		throw new AssertionError("no field " + name);
	}

	/** The button under a node whose TargetSelector calls the named method, with these arguments if any are given. */
	public static Button button(Node root, String method, Object... args) {
		// Depth first, parent before children; the first match wins. Args compare with
		// Arrays.equals, so ints passed here match boxed ints of equal value. No args match any
		// selector of that method.
		for (int i = 0; i < root.getChildCount(); i++) {
			Node n = root.getChildAt(i);
			if (n instanceof Button) {
				Object selector = field(n, "selector");
				if (method.equals(field(selector, "name")) && (args.length == 0 || Arrays.equals(args, field(selector, "args"))))
					return (Button) n;
			}
			Button b = button(n, method, args);
			if (b != null)
				return b;
		}
		return null;
	}

	/** On a loading screen: its loader fills the bar and shows the start button well before the 10 s fallback; taps it. */
	public Play load() {
		LoadingLayer layer = until(LoadingScence.class).loadingLayer;
		// Half a second after the loading scene appears, the bar must already be full and the
		// button shown.
		run(0.5);
		if (Play.<ProgressTimer>field(layer, "loadpreSpriteProgressTimer").getPercentage() < 100 || !(boolean) field(layer, "isShow"))
			throw new AssertionError("loading of scenceType " + activity.scenceType + " did not finish");
		return tap(Play.<Node>field(layer, "startButton")).run(0.1);
	}
}
