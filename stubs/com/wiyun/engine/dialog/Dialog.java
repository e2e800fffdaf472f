// Stand-in for the WiEngine 2D engine: a modal dialog over the running scene with a background and a row of buttons; the back key presses one of them.
package com.wiyun.engine.dialog;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Dialog extends Layer {
	Node background;
	float padLeft, padTop, padRight, padBottom;
	final List<Button> buttons = new ArrayList<Button>();
	final List<TargetSelector> selectors = new ArrayList<TargetSelector>();
	int backIndex = -1;

	public static Dialog make_3() {
		Dialog d = new Dialog();
		d.setTouchEnabled(true);
		return d;
	}

	public Dialog setBackground(Node background) {
		this.background = background;
		addChild(background);
		return this;
	}

	public Dialog setBackgroundPadding(float left, float top, float right, float bottom) {
		padLeft = left;
		padTop = top;
		padRight = right;
		padBottom = bottom;
		return this;
	}

	public Dialog addTwoColumnsButton(Node normal1, Node label1, TargetSelector selector1, Node normal2, Node label2,
			TargetSelector selector2) {
		addButton(normal1, label1, selector1);
		addButton(normal2, label2, selector2);
		return this;
	}

	private void addButton(Node normal, Node label, TargetSelector selector) {
		Button b = Button.make(normal, normal, normal, normal, selector);
		b.addChild(label);
		label.setPosition(b.getWidth() / 2, b.getHeight() / 2);
		buttons.add(b);
		selectors.add(selector);
		addChild(b, 1);
	}

	public Dialog setBackKeyEquivalentButtonIndex(int index) {
		backIndex = index;
		return this;
	}

	public List<Button> getButtons() {
		return buttons;
	}

	/** Centres the background and lays the buttons out in a row inside its padding, at its bottom. */
	public void show(boolean withAnimation) {
		WYSize win = Director.getInstance().getWindowSize();
		float w = background.getWidth(), h = background.getHeight();
		background.setPosition(win.width / 2, win.height / 2);
		float left = win.width / 2 - w / 2 + padLeft, column = (w - padLeft - padRight) / buttons.size();
		for (int i = 0; i < buttons.size(); i++) {
			Button b = buttons.get(i);
			b.setPosition(left + column * (i + 0.5f), win.height / 2 - h / 2 + padBottom + b.getHeight() / 2);
		}
		Director.getInstance().showDialog(this);
	}

	public void dismiss(boolean withAnimation) {
		Director.getInstance().dismissDialog(this);
	}

	public boolean onBackKey() {
		if (backIndex >= 0 && backIndex < selectors.size())
			selectors.get(backIndex).invoke();
		return true;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return true;
	}
}
