/*
 * Builds the level-selection screen: a background, three big-level tabs, one map per big level
 * with buttons for its reachable small levels, and a hidden difficulty dialog. The constructor
 * calls initDatas and then initMap, which creates the dialog before anything calls showBigLevel,
 * because showBigLevel and selectLevel read the dialog's visibility. Tapping a small level writes
 * the big and small level into the shared mainActivity.levelVo and opens the dialog, and enter
 * then picks a difficulty and replaces the scene with a LoadingScence. While the dialog is
 * visible, map and tab taps are ignored. jOnExit unloads the fonts, textures and sprite sheet
 * loaded here.
 */
package com.game.layer;

import android.util.Log;

import com.norvivan.vo.LevelVo;
import com.game.scence.LoadingScence;
import com.game.scence.SelectLevelScence;
import com.game.util.Constance;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.MainActivity;
import com.ww.norvivan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SelectLevelLayer extends Layer implements INodeVirtualMethods {
	public SelectLevelScence selectLevelScence;
	WYSize size;
	Sprite selectLevelBgSprite;
	public Random random;
	/**
	 * Tab images, indexed by big level 0 to 2, in the same order as levelBigRid,
	 * bigLevelNameStrings and levelPoints.
	 */
	String[] levelBigSelectedRid = { "level_mizhisenlin.png",
			"level_jihanbingyuan.png", "level_youandilao.png" };
	String[] levelBigRid = { "mizhisenlin_map.png", "jihanbingyuan_map.png",
			"youandilao_map.png" };
	/**
	 * Label text shown per big level in the level_names bitmap font.
	 */
	String[] bigLevelNameStrings = new String[] { "0", "1", "2" };
	/**
	 * One map sprite per big level. showBigLevel makes exactly one of them visible.
	 */
	List<Sprite> bigLevelBgList;
	/**
	 * Holds only the second and third difficulty buttons, so list index i stands for difficulty i
	 * + 1.
	 */
	List<Button> hardButtonList;
	BitmapFontLabel levelNumLabel;
	BitmapFont levelfont;
	BitmapFont levelNamesfont;
	BitmapFontLabel bigLevelNameLabel;
	MainActivity mainActivity;
	/**
	 * 现在缩放后的窗口宽度
	 */
	public float currentScaledWidth;

	/**
	 * 现在缩放后的窗口高度
	 */
	public float currentScaledHeight;
	public float m_minScale;

	/**
	 * Indexed by big level, then by small level, giving the (x, y) position of each level button
	 * on that map.
	 */
	int[][][] levelPoints;

	public SelectLevelLayer(MainActivity mainActivity) {
		Log.d("SelectLevelLayer", "SelectLevelLayer");
		this.mainActivity = mainActivity;
		initViews();
		setTouchEnabled(true);
		// Routes the engine's node callbacks (jOnEnter, jOnExit, jDraw) to this object.
		setJavaVirtualMethods(this);
		autoRelease(true);
	}

	private void initViews() {
		initDatas();
		initMap();
	}

	/**
	 * Eleven positions per map in design units. initLevelPoints divides each by 1.5 before DP, so
	 * {61, 60} becomes DP(40.67), DP(40).
	 */
	int[][] bigLevel1Point = { { 61, 60 }, { 115, 216 }, { 228, 182 },
			{ 265, 78 }, { 377, 52 }, { 405, 174 }, { 480, 84 }, { 586, 49 },
			{ 565, 159 }, { 653, 239 }, { 665, 145 } };

	int[][] bigLevel2Point = { { 80, 127 }, { 142, 228 }, { 153, 46 },
			{ 245, 81 }, { 346, 47 }, { 437, 128 }, { 331, 200 }, { 469, 235 },
			{ 555, 157 }, { 613, 47 }, { 637, 230 } };

	int[][] bigLevel3Point = { { 59, 234 }, { 223, 244 }, { 414, 246 },
			{ 566, 198 }, { 430, 158 }, { 262, 154 }, { 128, 100 },
			{ 296, 54 }, { 451, 59 }, { 655, 69 }, { 675, 166 } };

	private void initDatas() {
		size = Director.getInstance().getWindowSize();
		bigLevelBgList = new ArrayList<Sprite>();
		hardButtonList = new ArrayList<Button>();
		levelPoints = new int[levelBigRid.length][][];
		levelPoints[0] = bigLevel1Point;
		levelPoints[1] = bigLevel2Point;
		levelPoints[2] = bigLevel3Point;
		random = new Random();

	}

	private void initMap() {

		// The sprite sheet must be registered before any ZwoptexManager.makeSprite call below,
		// since every frame name used here is looked up in it.
		Texture2D tex = (Texture2D) Texture2D.makePNG(R.drawable.select_level_tex)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.XUANGUANTEX, R.raw.select_level_tex, tex);
		// Marks big level 0, small level 0 as passed before the maps are built, so its button is
		// created on the first map.
		mainActivity.dataUtil.setLevelPassedInfo(0, 0);
		levelfont = BitmapFont.loadFont(R.raw.levelnum);
		// Must run after levelfont is loaded, because the dialog's level number label uses that
		// font.
		initSelectLevelHardSprite();

		Sprite bjSprite = Sprite.make((Texture2D) Texture2D.makeJPG(R.drawable.shop_bj)
				.autoRelease());
		bjSprite.setAutoFit(true);
		bjSprite.setContentSize(size.width, size.height);
		bjSprite.setPosition(size.width / 2, size.height / 2);
		this.addChild(bjSprite);
		bjSprite.autoRelease(true);

		Sprite levelBgSprite = ZwoptexManager.makeSprite("level_kuang.png");
		bjSprite.addChild(levelBgSprite);
		levelBgSprite.setPosition(bjSprite.getWidth() / 2, bjSprite.getHeight()
				/ 2 - DP(5));
		levelBgSprite.autoRelease(true);

		Button backButton = Button.make(
				(Sprite) ZwoptexManager.makeSprite("bc_bt.png").autoRelease(), // normal
				(Sprite) ZwoptexManager.makeSprite("bc_bt.png").autoRelease(), // selected
				(Sprite) ZwoptexManager.makeSprite("bc_bt.png").autoRelease(), // disable
				(Sprite) ZwoptexManager.makeSprite("bc_bt.png").autoRelease(),
				this, "back");
		backButton.setClickScale(1.1f); // 按钮点击时的缩放
		backButton.setPosition(
				backButton.getWidth() / 2 + DP(6),
				this.size.height - backButton.getHeight() / 2);
		addChild(backButton, 2);
		backButton.autoRelease();

		levelNamesfont = BitmapFont.loadFont(R.raw.level_names);
		bigLevelNameLabel = BitmapFontLabel.make(levelNamesfont, "");
		bigLevelNameLabel.setAlignment(1);
		levelBgSprite.addChild(bigLevelNameLabel);
		bigLevelNameLabel.setSpaceWidth(0);
		bigLevelNameLabel.setPosition(
				levelBgSprite.getWidth() * 0.85f + DP(2),
				levelBgSprite.getHeight() * 0.93f);
		bigLevelNameLabel.autoRelease();

		// With tab width w, x is the centre plus 1.1w minus 1.2w(2 - j): j = 0 gives centre -
		// 1.3w, j = 1 gives centre - 0.1w, j = 2 gives centre + 1.1w, so tabs sit 1.2w apart.
		for (int j = 0; j < levelBigSelectedRid.length; j++) {
			Sprite sprite = (Sprite) ZwoptexManager.makeSprite(
					levelBigSelectedRid[j]).autoRelease();

			Button levelBigButton = Button.make(sprite, sprite, sprite, sprite,
					new TargetSelector(this, "selectBigLevel(int)",
							new Object[] { j }));
			levelBgSprite.addChild(levelBigButton);
			levelBigButton.setClickScale(1.1f); // 按钮点击时的缩放
			levelBigButton.setPosition(
					levelBgSprite.getWidth() * 0.5f + levelBigButton.getWidth()
							* (1.1f) - levelBigButton.getWidth() * (1.2f)
							* (2 - j), levelBigButton.getHeight());
			levelBigButton.autoRelease(true);

			// A tab after the first gets a lock overlay unless the last small level (index 10) of
			// the previous big level is reported passed. selectBigLevel applies the same test.
			if (j > 0
					&& !mainActivity.dataUtil.getLevelPassedInfo(j - 1,
							bigLevel1Point.length - 1)) {
				Sprite lockedSprite = ZwoptexManager
						.makeSprite("biglevel_locked.png");
				levelBigButton.addChild(lockedSprite);
				lockedSprite.setPosition(levelBigButton.getWidth() / 2,
						levelBigButton.getHeight() * 0.75f);
				lockedSprite.autoRelease();
			}

		}
		// All map sprites share one position inside the frame. Which one shows is controlled only
		// by visibility.
		for (int i = 0; i < levelBigRid.length; i++) {
			Sprite levelSprite = ZwoptexManager.makeSprite(levelBigRid[i]);
			levelBgSprite.addChild(levelSprite);
			levelSprite.setPosition(levelBgSprite.getWidth() / 2 - DP(5),
					levelBgSprite.getHeight() / 2 + DP(13));

			bigLevelBgList.add(levelSprite);
			levelSprite.autoRelease(true);
			initLevelPoints(i, levelPoints[i], levelSprite);
		}

		// When levelVo already exists, the screen reopens on that big level. Otherwise it opens on
		// big level 0.
		if (mainActivity.levelVo != null)
			showBigLevel(mainActivity.levelVo.getBigLevel());
		else
			showBigLevel(0);

	}

	/**
	 * Builds the difficulty dialog with z-order 100, so it draws above the maps, and leaves it
	 * hidden until openHardKuang.
	 */
	private void initSelectLevelHardSprite() {
		selectLevelBgSprite = ZwoptexManager.makeSprite("levelhard_kuang.png");
		selectLevelBgSprite.setPosition(size.width / 2, size.height / 2);
		addChild(selectLevelBgSprite, 100);
		selectLevelBgSprite.autoRelease(true);

		levelNumLabel = BitmapFontLabel.make(levelfont, "");
		levelNumLabel.setAlignment(0);
		selectLevelBgSprite.addChild(levelNumLabel);
		levelNumLabel.setSpaceWidth(0);
		levelNumLabel.setAnchorX(0);
		levelNumLabel.setPosition(selectLevelBgSprite.getWidth() * 0.36f,
				selectLevelBgSprite.getHeight() * 0.82f);
		levelNumLabel.autoRelease();

		Sprite closeSprite = (Sprite) ZwoptexManager.makeSprite(
				"level_close.png").autoRelease();

		Button closeButton = Button.make(closeSprite, closeSprite, closeSprite,
				closeSprite, new TargetSelector(this, "closeHardKuang", null));
		selectLevelBgSprite.addChild(closeButton);
		closeButton.setPosition(
				selectLevelBgSprite.getWidth() * 0.88f,
				selectLevelBgSprite.getHeight() * 0.82f);
		closeButton.autoRelease();

		String[] hardRids = { "level_easy.png", "level_min.png",
				"level_hard.png" };
		for (int i = 0; i < hardRids.length; i++) {
			Sprite hardsSprite = (Sprite) ZwoptexManager.makeSprite(hardRids[i])
					.autoRelease();
			Button hardButton = Button.make(hardsSprite, hardsSprite,
					hardsSprite, hardsSprite, new TargetSelector(this,
							"enter(int)", new Object[] { i }));
			selectLevelBgSprite.addChild(hardButton);
			hardButton.setClickScale(1.1f); // 按钮点击时的缩放
			hardButton.autoRelease(true);
			// Buttons are laid out left to right from 21.5% of the dialog width, each 1.15 button
			// widths apart.
			hardButton.setPosition(selectLevelBgSprite.getWidth() * 0.215f
					+ i * hardButton.getWidth() * 1.15f,
					selectLevelBgSprite.getHeight() * 0.35f);
			// The easy button (i = 0) is kept out of hardButtonList because it never gets a lock
			// overlay.
			if (i > 0) {
				hardButtonList.add(hardButton);
			}
		}
		selectLevelBgSprite.setVisible(false);
	}

	public void initLevelPoints(int bigLevel, int[][] levelPoints,
			Sprite bigLevelBgSprite) {
		String rid = "levelnum_kuang.png";
		// Buttons are created only for the levels from 0 up to, but not including, the first one
		// getLevelPassedInfo reports as not passed, so a map shows an unbroken run starting at
		// level 0.
		for (int i = 0; i < levelPoints.length; i++) {
			if (!mainActivity.dataUtil.getLevelPassedInfo(bigLevel, i))
				break;
			// Index 10, the last of eleven points, uses a different frame and is the only one
			// without a number label (i < 10 below).
			if (i == bigLevel1Point.length - 1)
				rid = "level_fuben.png";
			Sprite levelSprite = (Sprite) ZwoptexManager.makeSprite(rid)
					.autoRelease();
			Button levelButton = Button.make(levelSprite, levelSprite,
					levelSprite, levelSprite, new TargetSelector(this,
							"selectLevel(int,int)", new Object[] { bigLevel, i }));
			levelButton.autoRelease(true);
			bigLevelBgSprite.addChild(levelButton);
			levelButton.setClickScale(1.1f); // 按钮点击时的缩放
			levelButton.setPosition(DP(levelPoints[i][0] / 1.5f),
					DP(levelPoints[i][1] / 1.5f));
			// Labels show 1-based numbers, so index 0 shows "1". This local label is separate from
			// the dialog's levelNumLabel field.
			if (i < 10) {
				BitmapFontLabel levelNumLabel = BitmapFontLabel.make(levelfont,
						String.valueOf(i + 1));
				levelNumLabel
						.setAlignment(1);
				levelButton.addChild(levelNumLabel);
				levelNumLabel.setSpaceWidth(0);
				levelNumLabel.setAnchorX(0.5f);
				levelNumLabel.setPosition(levelButton.getWidth() / 2,
						levelButton.getHeight() * 0.4f);
				levelNumLabel.autoRelease();
			}

			// The stored difficulty info is a colon-separated string. The loop below reads its
			// first three entries, where "0" draws an unpassed marker and anything else draws a
			// passed marker.
			String[] levelHardNum = mainActivity.dataUtil.getLevelHardInfo(
					bigLevel, i).split(":");

			for (int j = 0; j < 3; j++) {
				Sprite passedSprite = null;
				if (!levelHardNum[j].equals("0")) {
					passedSprite = ZwoptexManager.makeSprite("hard_pass.png");
				} else {
					passedSprite = ZwoptexManager.makeSprite("hard_unpass.png");
				}

				levelButton.addChild(passedSprite);
				// The three markers run left to right from 23% of the button width, spaced 1.2
				// marker widths apart.
				passedSprite.setPosition(levelButton.getWidth() * 0.23f + j
						* passedSprite.getWidth() * 1.2f,
						levelButton.getHeight() * 0.85f);
				passedSprite.autoRelease();
			}
		}

	}

	public void back() {
		playSoundBigLevelSelected();
		// Returns to the scene underneath this one and restarts the start-screen background music.
		Director.getInstance().popScene();
		AudioManager.playBackgroundMusic(R.raw.startlay_bg);
	}

	/**
	 * Relies on levelVo having been filled by selectLevel before the dialog opened. The log shows
	 * the previously stored difficulty, because the new one is set afterwards.
	 */
	public void enter(int hardLevel) {
		Log.d("enter level", mainActivity.levelVo.getBigLevel() + "-"
				+ mainActivity.levelVo.getSmallLevel() + " HardLevel:"
				+ mainActivity.levelVo.getHardLevel());
		String[] levelHardNum = mainActivity.dataUtil.getLevelHardInfo(
				mainActivity.levelVo.getBigLevel(),
				mainActivity.levelVo.getSmallLevel()).split(":");
		// Easy (0) always starts. Difficulty n > 0 starts only when entry n - 1 of the difficulty
		// info is not "0". For example, hard (2) requires entry 1 to be non-zero. A locked choice
		// does nothing and plays no sound.
		if (hardLevel == 0) {
			playSoundSelected();
			mainActivity.levelVo.setHardLevel(hardLevel);
			mainActivity.scenceType = 2;
			Director.getInstance().replaceScene(new LoadingScence(mainActivity));
		} else if (hardLevel > 0) {
			if (!levelHardNum[hardLevel - 1].equals("0")) {
				playSoundSelected();
				mainActivity.levelVo.setHardLevel(hardLevel);
				mainActivity.scenceType = 2;
				Director.getInstance().replaceScene(
						new LoadingScence(mainActivity));
			}
		}
	}

	public void closeHardKuang() {
		playSoundClose();
		// Removes the lock overlays added by openHardKuang, so that reopening the dialog for
		// another level does not keep or stack old overlays.
		for (int i = 0; i < hardButtonList.size(); i++) {
			if (hardButtonList.get(i).getChildCount() != 0) {
				hardButtonList.get(i).removeAllChildren(true);
			}
		}
		selectLevelBgSprite.setVisible(false);
	}

	public void openHardKuang() {
		playSoundSelected();
		String[] levelHardNum = mainActivity.dataUtil.getLevelHardInfo(
				mainActivity.levelVo.getBigLevel(),
				mainActivity.levelVo.getSmallLevel()).split(":");
		// hardButtonList index i maps to difficulty i + 1. The button is locked when entry i of
		// the difficulty info is "0", which matches the test in enter.
		for (int i = 0; i < hardButtonList.size(); i++) {
			if (levelHardNum[i].equals("0")) {
				Sprite lockedSprite = ZwoptexManager
						.makeSprite("hard_locked.png");
				hardButtonList.get(i).addChild(lockedSprite);
				lockedSprite.setPosition(hardButtonList.get(i).getWidth() / 2,
						hardButtonList.get(i).getHeight() / 2);
				lockedSprite.autoRelease();
			}
		}
		selectLevelBgSprite.setVisible(true);
	}

	/**
	 * levelNum must be 0 to 2, because it indexes bigLevelNameStrings. While the dialog is open,
	 * the map is not switched, but the name label is still updated.
	 */
	private void showBigLevel(int levelNum) {
		if (!selectLevelBgSprite.isVisible()) {
			for (int i = 0; i < bigLevelBgList.size(); i++) {
				if (levelNum == i) {
					bigLevelBgList.get(i).setVisible(true);
				} else {
					bigLevelBgList.get(i).setVisible(false);
				}
			}
		}

		bigLevelNameLabel.setText(bigLevelNameStrings[levelNum]);
	}

	public void selectLevel(int bigLevel, int smallLevel) {
		// Taps on map buttons are ignored while the dialog is already open.
		if (!selectLevelBgSprite.isVisible()) {
			// On the first selection levelVo is created with difficulty 0. Later selections keep
			// the stored difficulty until enter overwrites it.
			if (mainActivity.levelVo == null) {
				mainActivity.levelVo = new LevelVo(bigLevel, smallLevel, 0);

			} else {
				mainActivity.levelVo.setBigLevel(bigLevel);
				mainActivity.levelVo.setSmallLevel(smallLevel);

			}
			Log.d("selectLevel", bigLevel + ":" + smallLevel);
			// The dialog title shows the 1-based level number, so small level 4 displays "5".
			levelNumLabel.setText(String.valueOf(smallLevel + 1));
			openHardKuang();
		}
	}

	public void selectBigLevel(int bigLevel) {
		Log.d("selectBigLevel", "selectBigLevel:" + bigLevel);
		// Big level 0 can always be selected. A later big level can be selected only after the
		// last small level of the previous one is reported passed, and a locked tab gives no sound
		// or feedback.
		if (bigLevel > 0
				&& mainActivity.dataUtil.getLevelPassedInfo(bigLevel - 1,
						bigLevel1Point.length - 1)) {
			if (!selectLevelBgSprite.isVisible()){
				playSoundBigLevelSelected();
				showBigLevel(bigLevel);
			}
		} else if(bigLevel == 0) {
			if (!selectLevelBgSprite.isVisible()){
				playSoundBigLevelSelected();
				showBigLevel(bigLevel);
			}
		}
	}

	public void playSoundClose() {
		AudioManager.playEffect(R.raw.close);
	}

	public void playSoundSelected() {
		AudioManager.playEffect(R.raw.level_click, 1);
	}

	public void playSoundBigLevelSelected() {
		AudioManager.playEffect(R.raw.biglevel_click);
	}

	/**
	 * Converts a density-independent value to screen units. All offsets and level positions in
	 * this layer go through it.
	 */
	public float DP(float v) {
		return ResolutionIndependent.resolveDp(v);
	}

	/**
	 * Resolves a scaled-pixel value through the same helper class.
	 */
	public float s2d(float p) {
		return ResolutionIndependent.resolveSp(p);
	}

	@Override
	public void jOnEnter() {
		Log.d("Selectlevellayer", "jOnEnter");
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		Log.d("Selectlevellayer", "jOnEnterTransitionDidFinish");

	}

	@Override
	public void jOnExit() {
		Log.d("Selectlevellayer", "jOnExit");
		// Unloads the two fonts loaded in initMap and initSelectLevelHardSprite and removes the
		// textures and sprite sheet created for this screen, so they are loaded again the next
		// time this layer is built.
		BitmapFont.unloadFont(levelfont);
		BitmapFont.unloadFont(levelNamesfont);
		TextureManager tm = TextureManager.getInstance();
		tm.removeTexture(R.drawable.shop_bj);
		tm.removeTexture(R.drawable.select_level_tex);
		tm.removeTexture(R.drawable.level_names);
		tm.removeTexture(R.drawable.levelnum);
		tm.autoRelease();
		ZwoptexManager.removeZwoptex(Constance.XUANGUANTEX);
	}

	@Override
	public void jDraw() {
	}

	/**
	 * Looks up an Android string resource through the engine's context.
	 */
	public String getString(int rid) {
		return Director.getInstance().getContext().getResources()
				.getString(rid);
	}

	/**
	 * Same lookup as above, with the arguments filled into the resource's format specifiers.
	 */
	public String getString(int rid, Object... d) {
		return Director.getInstance().getContext().getResources()
				.getString(rid, d);
	}

}
