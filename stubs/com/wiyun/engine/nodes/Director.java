// Stand-in for the WiEngine 2D engine: runs the scenes on frames of the main looper, hands them touches and the back key; draws nothing.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import javax.microedition.khronos.opengles.GL10;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Director {
	public interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onSurfaceDestroyed();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();
	}

	/** Milliseconds between frames. */
	static final int FRAME = 16;
	private static final Director instance = new Director();
	/** A GL that does nothing, for the draw hooks. */
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> null);

	private Context context;
	private int width, height;
	private final List<IDirectorLifecycleListener> listeners = new ArrayList<IDirectorLifecycleListener>();
	private final List<Scene> stack = new ArrayList<Scene>();
	private final List<Dialog> dialogs = new ArrayList<Dialog>();
	private final List<Runnable> glQueue = new ArrayList<Runnable>();
	private Scene running, next;
	private boolean cleanupRunning, paused = true, uiPaused, created;
	private Handler handler;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = Math.max(0, now - lastFrame) / 1000f;
			lastFrame = now;
			drawFrame(dt);
			if (!paused)
				handler.postDelayed(this, FRAME);
		}
	};

	public static Director getInstance() {
		return instance;
	}

	/** Takes a new view: the engine starts afresh with no scene. */
	public void attachInView(WYGLSurfaceView view) {
		context = view.getContext();
		handler = new Handler(Looper.getMainLooper());
		listeners.clear();
		stack.clear();
		dialogs.clear();
		glQueue.clear();
		running = next = null;
		paused = true;
		uiPaused = created = false;
		width = view.getWidth();
		height = view.getHeight();
		ActionManager.clear();
		Scheduler.getInstance().clear();
		view.requestFocus();
	}

	public Context getContext() {
		return context;
	}

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		listeners.add(listener);
	}

	/**
	 * The flag is ignored in this stub, so no frame-rate counter appears, unlike WiEngine, where
	 * passing true shows one on screen.
	 */
	public void setDisplayFPS(boolean show) {
	}

	public void setAllowBackgroundRunning(boolean allow) {
	}

	public WYSize getWindowSize() {
		return WYSize.make(width, height);
	}

	/** From a view point (origin top-left) to an engine point (origin bottom-left). */
	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, height - y);
	}

	/** The view's size changed: it becomes the window size. */
	public void surfaceChanged(int w, int h) {
		width = w;
		height = h;
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) {
			if (!created)
				l.onSurfaceCreated();
			l.onSurfaceChanged(w, h);
		}
		created = true;
	}

	public void surfaceDestroyed() {
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onSurfaceDestroyed();
	}

	// frames
	public void pause() {
		if (paused)
			return;
		paused = true;
		if (handler != null)
			handler.removeCallbacks(frame);
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onDirectorPaused();
	}

	public void resume() {
		if (!paused || handler == null)
			return;
		paused = false;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME);
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onDirectorResumed();
	}

	/** Stops actions and timers until resumeUI; touches still arrive. */
	public void pauseUI() {
		uiPaused = true;
	}

	public void resumeUI() {
		uiPaused = false;
	}

	public boolean isUIPaused() {
		return uiPaused;
	}

	/**
	 * In this stub the job runs at the start of the next frame on the main looper, unlike
	 * WiEngine, which runs it on its separate GL render thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		glQueue.add(runnable);
	}

	/** Runs a job on the main looper after what is already queued there, so it never races the frames. */
	public void runThread(Runnable runnable) {
		handler.post(runnable);
	}

	private void drawFrame(float dt) {
		List<Runnable> jobs = new ArrayList<Runnable>(glQueue);
		glQueue.clear();
		for (Runnable r : jobs)
			r.run();
		if (next != null)
			switchScene();
		if (running == null)
			return;
		if (!uiPaused) {
			Scheduler.getInstance().tick(dt);
			running.tickTimers(dt);
			for (Dialog d : new ArrayList<Dialog>(dialogs))
				((Node) d).tickTimers(dt);
			ActionManager.step(dt);
		}
		if (running != null)
			running.draw();
	}

	// scenes
	private void switchScene() {
		if (running != null) {
			running.onExit();
			if (cleanupRunning)
				running.cleanup();
		}
		running = next;
		next = null;
		Log.i("Director", "running " + running.getClass().getSimpleName());
		running.onEnter();
		running.onEnterTransitionDidFinish();
	}

	public Scene getRunningScene() {
		return next != null ? next : running;
	}

	public void runWithScene(Scene scene) {
		pushScene(scene);
	}

	public void pushScene(Scene scene) {
		stack.add(scene);
		next = scene;
		cleanupRunning = false;
	}

	public void replaceScene(Scene scene) {
		if (stack.isEmpty()) {
			runWithScene(scene);
			return;
		}
		stack.set(stack.size() - 1, scene);
		next = scene;
		cleanupRunning = true;
	}

	public void popScene() {
		if (stack.isEmpty())
			return;
		stack.remove(stack.size() - 1);
		if (stack.isEmpty()) {
			end();
			return;
		}
		next = stack.get(stack.size() - 1);
		cleanupRunning = true;
	}

	/** Leaves every scene; the engine stays stopped until a view is attached again. */
	public void end() {
		if (running != null) {
			running.onExit();
			running.cleanup();
		}
		running = next = null;
		stack.clear();
		dialogs.clear();
		pause();
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onDirectorEnded();
	}

	// dialogs shown over the running scene
	public void showDialog(Dialog dialog) {
		dialogs.add(dialog);
		((Node) dialog).onEnter();
	}

	public void dismissDialog(Dialog dialog) {
		if (dialogs.remove(dialog)) {
			((Node) dialog).onExit();
			dialog.cleanup();
		}
	}

	// input
	private static void collect(Node n, List<Node> out) {
		if (!n.visible)
			return;
		List<Node> kids = n.getChildrenInOrder();
		for (Node k : kids)
			if (k.zOrder < 0)
				collect(k, out);
		if (n.handlesTouch())
			out.add(n);
		for (Node k : kids)
			if (k.zOrder >= 0)
				collect(k, out);
	}

	/** A touch on the view goes to the topmost nodes first: the last dialog, else the running scene. */
	public boolean onTouch(MotionEvent event) {
		Node root = !dialogs.isEmpty() ? dialogs.get(dialogs.size() - 1) : running;
		if (root == null || next != null)
			return true;
		List<Node> handlers = new ArrayList<Node>();
		collect(root, handlers);
		Collections.reverse(handlers);
		WYPoint p = convertToGL(event.getX(), event.getY());
		int action = event.getActionMasked();
		for (Node h : handlers) {
			boolean took;
			if (action == MotionEvent.ACTION_DOWN) {
				if (!h.hit(p))
					continue;
				took = h.touchBegan(event, p);
			} else if (action == MotionEvent.ACTION_MOVE) {
				took = h.touchMoved(event, p);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				took = h.touchEnded(event, p);
			} else {
				continue;
			}
			if (took && h.interceptTouch)
				break;
		}
		return true;
	}

	/** The back key: the last dialog's back button, else the running scene when its key events are on. */
	public boolean onBackKey() {
		if (!dialogs.isEmpty())
			return dialogs.get(dialogs.size() - 1).onBackKey();
		return running != null && next == null && running.backKey();
	}
}
