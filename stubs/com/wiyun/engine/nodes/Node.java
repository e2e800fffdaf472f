// Stand-in for the WiEngine 2D engine: a node of the scene tree; it keeps its place, looks and actions but draws nothing.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Node extends EngineObject {
	private static int arrivals;

	Node parent;
	final List<Node> children = new ArrayList<Node>();
	int zOrder, arrival, tag = -1;
	float x, y, anchorX = 0.5f, anchorY = 0.5f, width, height, scaleX = 1, scaleY = 1, rotation;
	/** Layers and scenes are placed by their bottom-left corner, not by their anchor. */
	boolean relativeAnchor = true;
	int alpha = 255;
	boolean visible = true, running, actionsPaused, touchEnabled, keyEnabled, interceptTouch = true;
	WYColor3B color = new WYColor3B(255, 255, 255);
	WYRect clipRect;
	INodeVirtualMethods javaMethods;
	final List<Timer> timers = new ArrayList<Timer>();

	// tree
	public void addChild(Node child) {
		addChild(child, child.zOrder);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(Node child, int z, int tag) {
		child.parent = this;
		child.zOrder = z;
		child.tag = tag;
		child.arrival = ++arrivals;
		children.add(child);
		if (running)
			child.onEnter();
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node child : new ArrayList<Node>(children))
			removeChild(child, cleanup);
	}

	public void reorderChild(Node child, int z) {
		child.zOrder = z;
		child.arrival = ++arrivals;
	}

	public int getChildCount() {
		return children.size();
	}

	public Node getChildAt(int index) {
		return children.get(index);
	}

	public Node getParent() {
		return parent;
	}

	/** Children in drawing order: by z-order, then by the order they came in. */
	public List<Node> getChildrenInOrder() {
		List<Node> list = new ArrayList<Node>(children);
		list.sort((a, b) -> a.zOrder != b.zOrder ? Integer.compare(a.zOrder, b.zOrder) : Integer.compare(a.arrival, b.arrival));
		return list;
	}

	public void setZOrder(int z) {
		zOrder = z;
	}

	public int getZOrder() {
		return zOrder;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	// geometry
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void translate(float dx, float dy) {
		setPosition(x + dx, y + dy);
	}

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setAnchorX(float ax) {
		anchorX = ax;
	}

	public void setAnchorY(float ay) {
		anchorY = ay;
	}

	public float getAnchorY() {
		return anchorY;
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	/** The transform from this node's space into its parent's: a, b, c, d, tx, ty. */
	float[] nodeToParent() {
		double r = Math.toRadians(-rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float ax = anchorX * width, ay = anchorY * height;
		float px = relativeAnchor ? x : x + ax, py = relativeAnchor ? y : y + ay;
		float a = cos * scaleX, b = sin * scaleX, c = -sin * scaleY, d = cos * scaleY;
		return new float[] { a, b, c, d, px - (a * ax + c * ay), py - (b * ax + d * ay) };
	}

	float[] nodeToWorld() {
		float[] m = nodeToParent();
		for (Node p = parent; p != null; p = p.parent) {
			float[] q = p.nodeToParent();
			m = new float[] { q[0] * m[0] + q[2] * m[1], q[1] * m[0] + q[3] * m[1], q[0] * m[2] + q[2] * m[3],
					q[1] * m[2] + q[3] * m[3], q[0] * m[4] + q[2] * m[5] + q[4], q[1] * m[4] + q[3] * m[5] + q[5] };
		}
		return m;
	}

	private static WYRect box(float[] m, float w, float h) {
		float[] xs = new float[4], ys = new float[4];
		float[][] corners = { { 0, 0 }, { w, 0 }, { 0, h }, { w, h } };
		for (int i = 0; i < 4; i++) {
			xs[i] = m[0] * corners[i][0] + m[2] * corners[i][1] + m[4];
			ys[i] = m[1] * corners[i][0] + m[3] * corners[i][1] + m[5];
		}
		float minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
		float minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
		float maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
		float maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
		return WYRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	public WYRect getBoundingBox() {
		return WYRect.make(0, 0, width, height);
	}

	public WYRect getBoundingBoxRelativeToParent() {
		return box(nodeToParent(), width, height);
	}

	public WYRect getBoundingBoxRelativeToWorld() {
		return box(nodeToWorld(), width, height);
	}

	public WYPoint convertToWorldSpace(float px, float py) {
		float[] m = nodeToWorld();
		return WYPoint.make(m[0] * px + m[2] * py + m[4], m[1] * px + m[3] * py + m[5]);
	}

	public WYPoint convertToNodeSpace(float wx, float wy) {
		float[] m = nodeToWorld();
		float det = m[0] * m[3] - m[1] * m[2];
		float dx = wx - m[4], dy = wy - m[5];
		return WYPoint.make((m[3] * dx - m[2] * dy) / det, (m[0] * dy - m[1] * dx) / det);
	}

	// looks
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setColor(WYColor3B color) {
		this.color = color;
	}

	/**
	 * relativeToNode is ignored and the rect is only stored, whereas in WiEngine the rect clips
	 * what the node draws.
	 */
	public void setClipRect(WYRect rect, boolean relativeToNode) {
		clipRect = rect;
	}

	public WYRect getClipRect() {
		return clipRect;
	}

	/**
	 * This does nothing in this stub, while in WiEngine it turns off drawing of the node's own
	 * content.
	 */
	public void setNoDraw(boolean noDraw) {
	}

	/**
	 * This is ignored in this stub, while WiEngine applies dithering when it draws the node.
	 */
	public void setDither(boolean dither) {
	}

	// input
	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setKeyEnabled(boolean enabled) {
		keyEnabled = enabled;
	}

	public void setInterceptTouch(boolean intercept) {
		interceptTouch = intercept;
	}

	public void setMultiTouchClickable(boolean clickable) {
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	/** Whether the touch system asks this node: touch-enabled layers, buttons and joysticks. */
	boolean handlesTouch() {
		return touchEnabled;
	}

	boolean hit(WYPoint world) {
		return getBoundingBoxRelativeToWorld().containsPoint(world);
	}

	/** Each phase answers whether the node took the touch; a node that takes it and intercepts ends the dispatch. */
	boolean touchBegan(MotionEvent event, WYPoint world) {
		return wyTouchesBegan(event);
	}

	boolean touchMoved(MotionEvent event, WYPoint world) {
		return wyTouchesMoved(event);
	}

	boolean touchEnded(MotionEvent event, WYPoint world) {
		return wyTouchesEnded(event);
	}

	// life cycle
	public void setJavaVirtualMethods(INodeVirtualMethods methods) {
		javaMethods = methods;
	}

	void onEnter() {
		running = true;
		if (javaMethods != null)
			javaMethods.jOnEnter();
		for (Node child : new ArrayList<Node>(children))
			if (!child.running)
				child.onEnter();
	}

	void onEnterTransitionDidFinish() {
		if (javaMethods != null)
			javaMethods.jOnEnterTransitionDidFinish();
		for (Node child : new ArrayList<Node>(children))
			child.onEnterTransitionDidFinish();
	}

	void onExit() {
		running = false;
		if (javaMethods != null)
			javaMethods.jOnExit();
		for (Node child : new ArrayList<Node>(children))
			if (child.running)
				child.onExit();
	}

	void draw() {
		if (!visible)
			return;
		if (javaMethods != null)
			javaMethods.jDraw();
		for (Node child : getChildrenInOrder())
			child.draw();
	}

	/** Stops this subtree's actions and timers for good. */
	public void cleanup() {
		stopAllActions();
		timers.clear();
		for (Node child : new ArrayList<Node>(children))
			child.cleanup();
	}

	// actions and timers
	public void runAction(Action action) {
		ActionManager.add(this, action);
	}

	public void stopAction(int tag) {
		ActionManager.stopByTag(this, tag);
	}

	public void stopAllActions() {
		ActionManager.stopAll(this);
	}

	public void pauseAllActions() {
		actionsPaused = true;
	}

	public void resumeAllActions() {
		actionsPaused = false;
	}

	/** Whether this node's actions and timers advance: it is in the running scene and not paused. */
	public boolean isActive() {
		return running && !actionsPaused;
	}

	public void schedule(TargetSelector selector) {
		schedule(selector, 0);
	}

	public void schedule(TargetSelector selector, float interval) {
		timers.add(new Timer(selector, interval));
	}

	public void unschedule(TargetSelector selector) {
		for (Timer t : new ArrayList<Timer>(timers))
			if (t.selector == selector)
				timers.remove(t);
	}

	void tickTimers(float dt) {
		if (running)
			for (Timer t : new ArrayList<Timer>(timers))
				if (timers.contains(t))
					t.tick(dt);
		for (Node child : new ArrayList<Node>(children))
			child.tickTimers(dt);
	}
}
