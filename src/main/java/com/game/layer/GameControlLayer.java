/*
 * Builds and runs the in-game control overlay: a virtual joystick with four transparent direction
 * hit areas, pause and bomb buttons, and two clipped bars listing the equipped props and skills.
 * Joystick callbacks and touch handlers write a movement code into now_action, and a tapped prop
 * or skill is recorded in propsIndex or skillIndex, which blocks movement input while set. The
 * bars open and close through showKuang, which compares the requested bar with lastShowType and
 * holds isAnimateing until the clip action's onStop fires. The pause and game-over dialogs are
 * built on first use, change the global Constance.GAMESTATE, and leave the game through release()
 * and a LoadingScence. The constructor's init order matters, because later steps read size,
 * dataUtil, propsButton and the bar sprites set up by earlier ones.
 */
package com.game.layer;

import android.util.Log;
import android.view.MotionEvent;

import com.norvivan.gamelayerui.InformationBar;
import com.norvivan.vo.PropsVo;
import com.norvivan.vo.SkillVo;
import com.game.scence.GameScence;
import com.game.scence.LoadingScence;
import com.game.util.Constance;
import com.game.util.DataUtil;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.ClipIn;
import com.wiyun.engine.actions.ClipOut;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.Repeat;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.VirtualJoystick;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameControlLayer extends Layer implements
		VirtualJoystick.IVirtualJoystickCallback, INodeVirtualMethods {
	/**
	 * Built in showOverDialog and disabled there on the last small level of big level 2.
	 */
	Button continueBtn;
	/**
	 * Supplies the random part of the game-over gold reward.
	 */
	public Random random;
	Label jinbiLabel;
	Label jianglilLabel;
	Label scoreLabel;
	Button pauseButton;
	Sprite pauseBgSprite;
	Sprite overBgSprite;
	public GameScence gameScence;
	/**
	 * Movement codes stored in now_action; the setters and handlers in this class assign IDLE, UP,
	 * DOWN, LEFT and RIGHT.
	 */
	public static final int IDLE = 0;
	public static final int UP = 1;
	public static final int DOWN = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	public static final int CENTER = 5;
	public static final int MIDDLEHORIZONTAL = 6;
	public static final int MIDDLEVERTICAL = 7;
	Sprite virtualJoystickBgSprite;
	Sprite rocker;
	VirtualJoystick virtualJoystick;
	/**
	 * Index order is fixed by initViews (0 up, 1 down, 2 left, 3 right) and must match the
	 * switches in wyTouchesBegan and wyTouchesMoved.
	 */
	List<Sprite> dirButtons;
	public InformationBar informationBar;
	public Button propsButton;
	public Button skillButton;
	Sprite propsKuangSprite;
	Sprite skillKuangSprite;
	public WYSize size;
	/**
	 * Current movement request, overwritten by onVJDirectionChanged, the touch handlers and
	 * up/down/left/right/stop.
	 */
	public int now_action;
	public DataUtil dataUtil;
	public List<PropsVo> propsList;
	public List<SkillVo> skillList;
	/**
	 * Drawable ids, indexed by the positions that dataUtil.getSkillIndex and getPropsIndex return
	 * for an equipped name.
	 */
	int[] skillRids;
	int[] propsRids;
	/**
	 * -1 means nothing is selected. propsIndex takes the tapped prop's type, while skillIndex
	 * takes the tapped skill's position in skillList. Both go back to -1 when a touch begins
	 * without hitting an item.
	 */
	public int propsIndex = -1;
	public int skillIndex = -1;

	/**
	 * Which bar is open: none, props or skills.
	 */
	final int NOSHOW = -1;
	final int PROPSSHOW = 0;
	final int SKILLSHOW = 1;

	/**
	 * showProps and showSkill copy currentShowType into lastShowType before calling showKuang, so
	 * the transition is chosen from the state before the tap.
	 */
	int lastShowType = NOSHOW;
	int currentShowType = NOSHOW;
	/**
	 * Templates built once in initAnimates; each run uses a copy, so the templates stay reusable.
	 */
	ClipIn clipIn;
	ClipOut clipOut;
	/**
	 * True from the start of a bar animation until its final action stops; showKuang ignores
	 * requests while it is set.
	 */
	boolean isAnimateing;
	/**
	 * Makes release() act only once, since both the exit paths and jOnExit call it.
	 */
	boolean released;

	public GameControlLayer(GameScence gameScence) {
		this.gameScence = gameScence;
		// initDatas must come first because later steps use size and dataUtil. initViews must come
		// before initPropsViews and initSkillViews because it creates propsKuangSprite and
		// skillKuangSprite.
		initDatas();
		initZwoptexManager();
		initViews();
		initPropsViews();
		initSkillViews();
		initAnimates();
		// Routes the engine's jOnEnter, jOnExit and jDraw callbacks to this object.
		setJavaVirtualMethods(this);
		setTouchEnabled(true);
		autoRelease(true);
	}

	private void initDatas() {
		// Window size in pixels, used for every screen-relative placement below.
		size = Director.getInstance().getWindowSize();
		dataUtil = gameScence.mainActivity.dataUtil;
		skillRids = dataUtil.skillRids;
		propsRids = dataUtil.propsRids;
		propsList = new ArrayList<PropsVo>();
		skillList = new ArrayList<SkillVo>();
		now_action = IDLE;
		random = new Random();
		dirButtons = new ArrayList<Sprite>();
	}

	private void initViews() {
		Texture2D tex = (Texture2D) Texture2D.makePNG(R.drawable.game_tex).autoRelease();
		// Registers the GAMETEX atlas so the makeSprite calls by frame name below can resolve.
		ZwoptexManager.addZwoptex(Constance.GAMETEX, R.raw.game_tex, tex);
		// 初始化状态栏
		informationBar = new InformationBar(this);
		// 初始化虚拟摇杆背景
		virtualJoystickBgSprite = ZwoptexManager
				.makeSprite("joystick_bg.png");
		virtualJoystickBgSprite.setDither(true);
		virtualJoystickBgSprite.setAutoFit(true);
		virtualJoystickBgSprite.autoRelease();
		// 初始化虚拟摇杆
		rocker = ZwoptexManager.makeSprite("joystick_rocker.png");
		rocker.autoRelease();
		virtualJoystick = VirtualJoystick.make(virtualJoystickBgSprite, rocker);
		virtualJoystick.setAnchor(0.5f, 0.5f);
		virtualJoystick.setScale(1.3f);
		// The joystick centre sits DP(30) from the left edge and DP(15) above the bottom, measured
		// on the unscaled background, while the 1.3 scale grows it around its centre.
		virtualJoystick.setPosition(DP(30)
				+ virtualJoystickBgSprite.getWidth() / 2,
				(virtualJoystickBgSprite.getHeight() / 2) + DP(15));
		virtualJoystick.setCallback(this);
		virtualJoystick.setInterceptTouch(false);
		addChild(virtualJoystick, 3);
		virtualJoystick.autoRelease();
		// 初始化虚拟摇杆按钮
		Sprite upButton = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.fx)
				.autoRelease());
		upButton.setAlpha(0);
		// Top edge: joystick y plus its height minus the button height. Example: joystick at y 100
		// with height 120 and a 40 tall button gives y 180.
		upButton.setPosition(virtualJoystick.getPositionX(), virtualJoystick
				.getPositionY()
				+ virtualJoystick.getHeight() - upButton.getHeight());
		upButton.autoRelease();
		upButton.setInterceptTouch(true);
		upButton.setMultiTouchClickable(true);
		addChild(upButton, 100);
		dirButtons.add(upButton);

		Sprite downButton = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.fx)
				.autoRelease());
		downButton.setAlpha(0);
		downButton.autoRelease();
		// Mirror of the up button below the centre, nudged up by DP(2).
		downButton.setPosition(virtualJoystick.getPositionX(),
				virtualJoystick.getPositionY() - virtualJoystick.getHeight()
						+ upButton.getHeight() + DP(2));
		downButton.setInterceptTouch(true);
		downButton.setMultiTouchClickable(true);
		addChild(downButton, 100);
		dirButtons.add(downButton);
		Sprite leftButton = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.fx)
				.autoRelease());
		leftButton.autoRelease();
		leftButton.setAlpha(0);
		// Left edge at half the joystick width from centre, moved in by DP(2); the right button
		// mirrors this.
		leftButton.setPosition(virtualJoystick.getPositionX()
				- virtualJoystick.getWidth() / 2 + DP(2), virtualJoystick
				.getPositionY());
		leftButton.setInterceptTouch(true);
		leftButton.setMultiTouchClickable(true);
		addChild(leftButton, 100);
		dirButtons.add(leftButton);

		Sprite rightButton = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.fx)
				.autoRelease());
		rightButton.setAlpha(0);
		rightButton.autoRelease();
		rightButton.setPosition(virtualJoystick.getPositionX()
				+ virtualJoystick.getWidth() / 2 - DP(2), virtualJoystick
				.getPositionY());
		rightButton.setInterceptTouch(true);
		rightButton.setMultiTouchClickable(true);
		addChild(rightButton, 100);
		dirButtons.add(rightButton);
		// 初始化暂停按钮
		Sprite pausesSprite = (Sprite) ZwoptexManager.makeSprite("pause.png")
				.autoRelease();
		// The same sprite serves all four states. Button.make calls the method named "pause" on
		// this layer, so renaming that method would break the button. The same holds for every
		// selector string in this class.
		pauseButton = Button.make(pausesSprite, pausesSprite, pausesSprite,
				pausesSprite, this, "pause");
		// Top-right corner of the screen.
		pauseButton.setPosition(size.width - pauseButton.getWidth() / 2,
				size.height - pauseButton.getHeight() / 2);
		pauseButton.setInterceptTouch(true);
		pauseButton.setAlpha(200);
		pauseButton.setClickScale(1.1f);
		pauseButton.setMultiTouchClickable(true);
		pauseButton.autoRelease();
		addChild(pauseButton, 3);
		// 初始化攻击按钮
		Button boomButton = Button.make(
				(Sprite) ZwoptexManager
						.makeSprite("boom_control_but_0.png").autoRelease(),
				(Sprite) ZwoptexManager
						.makeSprite("boom_control_but_1.png").autoRelease(),
				(Sprite) ZwoptexManager
						.makeSprite("boom_control_but_0.png").autoRelease(),
				(Sprite) ZwoptexManager
						.makeSprite("boom_control_but_1.png").autoRelease(),
				this, "addBomb");
		// Bottom-right corner, with the same DP(30) and DP(15) margins as the joystick on the
		// left.
		boomButton.setPosition(size.width - boomButton.getWidth() / 2
				- DP(30), (boomButton.getHeight()) / 2 + DP(15));
		boomButton.setInterceptTouch(true);
		boomButton.setAlpha(200);
		boomButton.setMultiTouchClickable(true);
		addChild(boomButton, 3);
		boomButton.autoRelease();
		// 初始化道具按钮
		Sprite proSprite = (Sprite) ZwoptexManager.makeSprite("props_btn.png")
				.autoRelease();
		propsButton = Button.make(proSprite, proSprite, proSprite, proSprite,
				this, "showProps");
		// Placed 1.5 widths left of screen centre, with its centre half its height below the bomb
		// button's centre. Example: on an 800 wide screen with a 60 wide button, x is 310; the
		// skill button mirrors this at 490.
		propsButton.setPosition(size.width / 2 - propsButton.getWidth()
				* 1.5f, boomButton.getPositionY()
				- propsButton.getHeight() / 2);
		propsButton.setInterceptTouch(true);
		propsButton.setAlpha(200);
		propsButton.setClickScale(1.1f);
		propsButton.setMultiTouchClickable(true);
		addChild(propsButton, 2);
		propsButton.autoRelease();
		// 初始化技能按钮
		Sprite skillbtnsSprite = (Sprite) ZwoptexManager.makeSprite("skill_btn.png")
				.autoRelease();
		skillButton = Button.make(skillbtnsSprite, skillbtnsSprite,
				skillbtnsSprite, skillbtnsSprite, this, "showSkill");
		skillButton.setPosition(size.width / 2 + skillButton.getWidth()
				* 1.5f, boomButton.getPositionY()
				- skillButton.getHeight() / 2);
		skillButton.setInterceptTouch(true);
		skillButton.setAlpha(200);
		skillButton.setClickScale(1.1f);
		skillButton.setMultiTouchClickable(true);
		addChild(skillButton, 2);
		skillButton.autoRelease();
		// 初始化背包栏
		propsKuangSprite = getKuangSprite(true);
		propsKuangSprite.autoRelease(true);
		// 初始化技能栏
		skillKuangSprite = getKuangSprite(false);
		skillKuangSprite.autoRelease(true);
	}

	/**
	 * 创建道具栏或技能栏
	 * 
	 * @param isProps true 为道具栏, false 为技能栏
	 */
	private Sprite getKuangSprite(boolean isProps) {
		String rid = "props_bar.png";

		if (!isProps) {
			rid = "skill_bar.png";
		}
		Sprite kuangSprite = ZwoptexManager.makeSprite(rid);
		kuangSprite.setAutoFit(true);
		kuangSprite.setAlpha(200);
		kuangSprite.setContentSize(DP(270), DP(50));
		kuangSprite.setAnchorY(0.0f);
		kuangSprite.setPosition(size.width / 2, propsButton.getPositionY()
				+ propsButton.getHeight() / 2);
		kuangSprite.setClipRect(WYRect.makeZero(), true);
		kuangSprite.autoRelease(true);
		addChild(kuangSprite, 3);
		// A connector sprite placed at 15% of the bar width for props or 85% for skills, toward
		// the side of the button that opens the bar.
		Sprite sprite = ZwoptexManager.makeSprite("lianjie.png");
		kuangSprite.addChild(sprite);
		sprite.autoRelease();
		kuangSprite.setAlpha(200);
		if (isProps) {
			sprite.setPosition(kuangSprite.getWidth() * 0.15f, DP(2));
		} else {
			sprite.setPosition(kuangSprite.getWidth() * 0.85f, DP(2));

		}

		return kuangSprite;
	}

	/**
	 * 加载贴图
	 */
	private void initZwoptexManager() {
		Texture2D fireTexture = (Texture2D) Texture2D.makePNG(R.drawable.sk_fire)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.SKILL_FIRE_FRAMES,
				R.raw.sk_fire, fireTexture);
		Texture2D iceTexture = (Texture2D) Texture2D.makePNG(R.drawable.sk_ice)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.SKILL_ICE_FRAMES, R.raw.sk_ice,
				iceTexture);
		Texture2D holeTexture = (Texture2D) Texture2D
				.makePNG(R.drawable.sk_hole).autoRelease();
		ZwoptexManager.addZwoptex(Constance.SKILL_HOLE_FRAMES,
				R.raw.sk_hole, holeTexture);
		Texture2D wudiTexture = (Texture2D) Texture2D
				.makePNG(R.drawable.soldier_wudi).autoRelease();
		ZwoptexManager.addZwoptex(Constance.SOLDIER_WUDI_FRAMES,
				R.raw.soldier_wudi, wudiTexture);
		Texture2D lightningTexture = (Texture2D) Texture2D.makePNG(
				R.drawable.sk_lightning).autoRelease();
		ZwoptexManager.addZwoptex(Constance.SKILL_LIGHTNING_FRAMES,
				R.raw.sk_lightning, lightningTexture);
	}

	/**
	 * 初始化配置过的道具
	 */
	private void initPropsViews() {
		// An empty first entry means nothing is equipped, and the bar stays empty.
		if (dataUtil.getEquipedProps()[0].equals("")) {
			return;
		}
		for (int i = 0; i < dataUtil.getEquipedProps().length; i++) {
			Sprite sprite = Sprite.make((Texture2D) Texture2D.makePNG(
					propsRids[dataUtil.getPropsIndex(dataUtil.getEquipedProps()[i])])
					.autoRelease());
			sprite.setInterceptTouch(true);
			sprite.setAutoFit(true);
			sprite.setContentSize(DP(100f / 3), DP(100f / 3));
			// Icons are 100/3 dp squares placed 1.5 widths apart, starting one width in. With a
			// width of 33.3 the x values are 33.3, 83.3, 133.3 and so on, vertically centred in
			// the bar.
			sprite.setPosition(sprite.getWidth() + sprite.getWidth() * 1.5f
					* i, propsKuangSprite.getHeight() / 2);
			sprite.autoRelease();
			propsKuangSprite.addChild(sprite);
			// The PropsVo receives this layer and its icon sprite; wyTouchesBegan later hit-tests
			// that sprite as propsSprite.
			propsList.add(new PropsVo(this, dataUtil.getEquipedProps()[i],
					sprite));
		}

	}

	/**
	 * 初始化配置过的技能
	 */
	private void initSkillViews() {
		// Same empty-first-entry rule and layout as initPropsViews, applied to the skill bar and
		// SkillVo.
		if (dataUtil.getEquipedSkill()[0].equals("")) {
			return;
		}
		for (int i = 0; i < dataUtil.getEquipedSkill().length; i++) {

			Sprite sprite = Sprite.make((Texture2D) Texture2D.makePNG(
					skillRids[dataUtil.getSkillIndex(dataUtil.getEquipedSkill()[i])])
					.autoRelease());
			sprite.setInterceptTouch(true);
			sprite.setAutoFit(true);
			sprite.setContentSize(DP(100f / 3), DP(100f / 3));
			sprite.setPosition(sprite.getWidth() + sprite.getWidth() * 1.5f
					* i, skillKuangSprite.getHeight() / 2);
			sprite.autoRelease();
			skillKuangSprite.addChild(sprite);
			skillList.add(new SkillVo(this, dataUtil.getEquipedSkill()[i],
					sprite));
		}
	}

	private void initAnimates() {
		// Both clip actions last 0.1 s.
		clipOut = ClipOut.make(0.1f, 2);
		clipIn = ClipIn.make(0.1f, 3);
	}

	/**
	 * Target of the pause button; ignored once the game has stopped.
	 */
	public void pause() {
		if (Constance.GAMESTATE == Constance.GAMESTOP)
			return;

		showPauseDialog();

	}

	public void up() {
		now_action = UP;
	}

	public void down() {
		now_action = DOWN;
	}

	public void left() {
		now_action = LEFT;
	}

	public void right() {
		now_action = RIGHT;
	}

	/**
	 * Also reached on every touch end and on every move while an item is selected.
	 */
	public void stop() {
		now_action = IDLE;
		Log.d("stop", "stop");
	}

	public void showViews() {
		propsButton.setVisible(true);
		skillButton.setVisible(true);
		skillKuangSprite.setVisible(true);
		propsKuangSprite.setVisible(true);
	}

	/**
	 * Used on game over so that the props and skill controls disappear behind the dialog.
	 */
	public void hideViews() {
		propsButton.setVisible(false);
		skillButton.setVisible(false);
		skillKuangSprite.setVisible(false);
		propsKuangSprite.setVisible(false);
	}

	public void showGameOver() {
		hideViews();
		showOverDialog();
	}

	/**
	 * A win shows the same dialog as a loss.
	 */
	public void showWin() {
		showGameOver();
	}

	/**
	 * overBgSprite is created only by showOverDialog, so this must run after the game-over dialog
	 * has been shown at least once.
	 */
	public void startNewGame() {
		gameScence.gameMainLayer.resetGame();
		overBgSprite.setVisible(false);
		showViews();
	}

	public void showProps() {
		// Bars can be toggled only while the game is running.
		if (Constance.GAMESTATE == Constance.GAMEING) {
			lastShowType = currentShowType;
			showKuang(PROPSSHOW);
		}
	}

	public void showSkill() {
		if (Constance.GAMESTATE == Constance.GAMEING) {
			lastShowType = currentShowType;
			showKuang(SKILLSHOW);
			// The finger hint runs only once, because the preference is set before it plays and is
			// stored across runs.
			if (!PrefUtil.getBoolPref("skillshow", false)) {
				PrefUtil.setBoolPref("skillshow", true);
				final Sprite figerSprit = Sprite.make((Texture2D) Texture2D.makePNG(
						R.drawable.finger).autoRelease());
				figerSprit.autoRelease();
				figerSprit.setAnchor(1, 0);
				figerSprit.setPosition(skillKuangSprite.getWidth() * 0.9f,
						skillKuangSprite.getHeight() * 0.4f);
				skillKuangSprite.addChild(figerSprit);
				// Moves the finger by (70, 100) dp over one second.
				MoveBy moveBy = (MoveBy) MoveBy.make(1.0f, DP(70), DP(100))
						.autoRelease();
				moveBy.setCallback(new Action.Callback() {

					@Override
					public void onUpdate(int actionId, float normalizedTime) {
					}

					@Override
					public void onStop(int actionId) {
						// Snaps the finger back to its start after each pass, so both passes of
						// the Repeat begin from the same place.
						figerSprit.setPosition(skillKuangSprite.getWidth()
								* 0.9f, skillKuangSprite.getHeight() * 0.4f);
					}

					@Override
					public void onStart(int actionId) {
					}
				});
				// Runs the move twice and then removes the finger from the skill bar in onStop.
				Repeat repeat = (Repeat) Repeat.make(moveBy, 2).autoRelease();
				repeat.setCallback(new Action.Callback() {

					@Override
					public void onUpdate(int actionId, float normalizedTime) {
					}

					@Override
					public void onStop(int actionId) {
						Action action = Action.from(actionId);
						Node node = action.getTarget();
						skillKuangSprite.removeChild(node, true);
					}

					@Override
					public void onStart(int actionId) {
					}
				});
				figerSprit.runAction(repeat);
			}
		}
	}

	public void showKuang(int showType) {
		// Taps during an animation are dropped. Every branch starts an action chain whose last
		// onStop clears isAnimateing.
		if (!isAnimateing) {
			isAnimateing = true;
			switch (showType) {
			// The transition depends on the target bar and the previous one. The same bar twice
			// closes it, and the other bar open swaps them. Example: props open and skill tapped
			// leads to hidePropsAndShowSkillKuang.
			case PROPSSHOW:
				switch (lastShowType) {
				case NOSHOW:
					showPropsKuang();
					break;
				case PROPSSHOW:
					hidePropsKuang();
					break;
				case SKILLSHOW:
					hideSkillAndShowPropsKuang();
					break;
				}
				break;
			case SKILLSHOW:
				switch (lastShowType) {
				case NOSHOW:
					showSkillKuang();
					break;
				case PROPSSHOW:
					hidePropsAndShowSkillKuang();
					break;
				case SKILLSHOW:
					hideSkillKuang();
					break;
				}
				break;
			}
		}
	}

	private void showClipOut(Sprite sprite) {
		// A copy is used so that the shared template can run again later and on either bar.
		Action action = (Action) clipOut.copy().autoRelease();
		action.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int actionId, float normalizedTime) {

			}

			@Override
			public void onStop(int actionId) {
				// Unlocks showKuang once the bar is fully clipped away.
				isAnimateing = false;
			}

			@Override
			public void onStart(int actionId) {
			}
		});
		sprite.runAction(action);
	}

	private void showClipIn(Sprite sprite) {
		Action action = (Action) clipIn.copy().autoRelease();
		action.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int actionId, float normalizedTime) {

			}

			@Override
			public void onStop(int actionId) {
				// Unlocks showKuang once the bar is fully revealed.
				isAnimateing = false;

			}

			@Override
			public void onStart(int actionId) {

			}
		});
		sprite.runAction(action);
	}

	private void showPropsKuang() {
		showClipIn(propsKuangSprite);
		currentShowType = PROPSSHOW;
	}

	private void hidePropsKuang() {
		showClipOut(propsKuangSprite);
		currentShowType = NOSHOW;
	}

	private void hidePropsAndShowSkillKuang() {
		// Chains two clip actions. The props bar clips out, its onStop starts the skill bar's
		// clip-in, and only that second action clears isAnimateing. currentShowType is updated at
		// once, before either action has finished.
		Action action = (Action) clipOut.copy().autoRelease();
		action.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int actionId, float normalizedTime) {
			}

			@Override
			public void onStop(int actionId) {
				Action action = (Action) clipIn.copy().autoRelease();
				action.setCallback(new Action.Callback() {

					@Override
					public void onUpdate(int actionId, float normalizedTime) {

					}

					@Override
					public void onStop(int actionId) {
						isAnimateing = false;
					}

					@Override
					public void onStart(int actionId) {
					}
				});
				skillKuangSprite.runAction(action);
			}

			@Override
			public void onStart(int actionId) {
			}
		});
		propsKuangSprite.runAction(action);
		currentShowType = SKILLSHOW;
	}

	private void showSkillKuang() {
		showClipIn(skillKuangSprite);
		currentShowType = SKILLSHOW;
	}

	public void hideSkillKuang() {
		showClipOut(skillKuangSprite);
		currentShowType = NOSHOW;
	}

	private void hideSkillAndShowPropsKuang() {
		// Reverse of hidePropsAndShowSkillKuang: the skill bar clips out, then the props bar clips
		// in.
		Action action = (Action) clipOut.copy().autoRelease();
		action.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int actionId, float normalizedTime) {

			}

			@Override
			public void onStop(int actionId) {
				Action action = (Action) clipIn.copy().autoRelease();
				action.setCallback(new Action.Callback() {

					@Override
					public void onUpdate(int actionId, float normalizedTime) {

					}

					@Override
					public void onStop(int actionId) {
						isAnimateing = false;
					}

					@Override
					public void onStart(int actionId) {
					}
				});
				propsKuangSprite.runAction(action);
			}

			@Override
			public void onStart(int actionId) {
			}
		});
		skillKuangSprite.runAction(action);
		currentShowType = PROPSSHOW;
	}

	public void addBomb() {
		// Bombs are added only while the game is running.
		if (Constance.GAMESTATE == Constance.GAMEING) {
			gameScence.gameMainLayer.playerVo.addBoob();
		}
	}

	@Override
	public void onVJDirectionChanged(int vjPointer, int newDirection) {
		// Joystick input is ignored while a prop or skill is selected.
		if (skillIndex != -1 || propsIndex != -1) {
			return;
		}
		// 摇杆方向值映射为移动方向
		switch (newDirection) {
		case -5:
			now_action = LEFT;
			break;
		case -4:
			now_action = RIGHT;
			break;
		case -3:
			now_action = DOWN;
			break;
		case -2:
			now_action = UP;
			break;
		case -1:
			now_action = IDLE;
			break;
		// Direction codes not listed leave now_action unchanged.
		default:
			break;
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (Constance.GAMESTATE == Constance.GAMESTOP)
			return false;
		// Converts the touch to GL coordinates so that it can be compared with world bounding
		// boxes.
		WYPoint loc = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		// Direction hit areas are tested only when no item is selected. If areas overlap, the last
		// match in index order wins.
		if (propsIndex == -1 && skillIndex == -1) {
			for (int i = 0; i < dirButtons.size(); i++) {
				if (dirButtons.get(i).getBoundingBoxRelativeToWorld()
						.containsPoint(loc)) {
					switch (i) {
					case 0:
						up();
						break;
					case 1:
						down();
						break;
					case 2:
						left();
						break;
					case 3:
						right();
						break;
					default:
						break;
					}

				}
			}
		}
		// With a bar open, a tap on an icon takes priority over clearing the selection.
		switch (currentShowType) {
		case PROPSSHOW:
			for (int i = 0; i < propsList.size(); i++) {
				if (propsList.get(i).propsSprite.getBoundingBoxRelativeToWorld()
						.containsPoint(loc)) {
					// A prop is used as soon as it is tapped, and its type stays in propsIndex
					// because the early return skips the reset below.
					propsList.get(i).use(gameScence.gameMainLayer);
					propsIndex = propsList.get(i).type;
					return false;
				}
			}
			skillIndex = -1;
			break;
		case SKILLSHOW:
			for (int i = 0; i < skillList.size(); i++) {
				if (skillList.get(i).skillSprite
						.getBoundingBoxRelativeToWorld().containsPoint(loc)) {
					// A skill is selected only if it has charges left. A tap on an empty skill
					// still returns early, which leaves any earlier skillIndex in place.
					if (skillList.get(i).count > 0) {
						Log.d("GameControlLayer Began", "skill " + i);
						skillIndex = i;
					}
					return false;
				}
			}
			skillIndex = -1;
			break;
		}
		

		// Reached when no item was hit or no bar is open, and clears both selections. The method
		// returns false on every path.
		propsIndex = -1;
		skillIndex = -1;
		return false;
	}

	@Override
	public void onVJNavigationEnded(int vjPointer) {
	}

	@Override
	public void onVJNavigationStarted(int vjPointer) {
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		if (Constance.GAMESTATE == Constance.GAMESTOP)
			return false;
		WYPoint loc = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		// While an item is selected, each move forces IDLE.
		if (propsIndex != -1 || skillIndex != -1) {
			stop();
			return false;
		}
		// Sliding onto a direction area switches the movement. Sliding off all of them leaves
		// now_action unchanged.
		for (int i = 0; i < dirButtons.size(); i++) {
			if (dirButtons.get(i).getBoundingBoxRelativeToWorld()
					.containsPoint(loc)) {
				switch (i) {
				case 0:

					up();
					break;
				case 1:

					down();
					break;
				case 2:

					left();
					break;
				case 3:

					right();
					break;
				default:
					stop();
					break;
				}

			}
		}

		return false;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if (Constance.GAMESTATE == Constance.GAMESTOP)
			return false;
		// Any ended touch resets movement to IDLE, wherever it ends.
		stop();
		return super.wyTouchesEnded(event);
	}

	@Override
	public void jDraw() {

	}

	@Override
	public void jOnEnter() {
		Log.d("gamcontrollayer", "jOnEnter");
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		Log.d("gamcontrollayer", "jOnEnterTransitionDidFinish");
	}

	@Override
	public void jOnExit() {
		Log.d("gamcontrollayer", "jOnExit");
		// Guarded by the released flag, so this is harmless after stopAll or onReturnButton has
		// already released.
		release();
	}

	public float DP(float dp) {
		// Converts a density-independent size to pixels for the current screen.
		return ResolutionIndependent.resolveDp(dp);
	}

	public void showPauseDialog() {
		Log.d("showPauseDialog", "showPauseDialog");
		if (Constance.GAMESTATE == Constance.GAMESTOP) {
			return;
		}
		// The dialog is built on first use and shown again on later pauses. Z order 99999 keeps it
		// above every other child.
		if (pauseBgSprite == null) {
			pauseBgSprite = ZwoptexManager.makeSprite("pause_bj.png");
			pauseBgSprite.autoRelease(true);
			pauseBgSprite.setPosition(size.width / 2, size.height / 2);
			addChild(pauseBgSprite, 99999);
			Sprite resumeSprite = (Sprite) ZwoptexManager.makeSprite(
					"resume_bt.png").autoRelease();
			Button resumeBtn = Button.make(resumeSprite, resumeSprite,
					resumeSprite, resumeSprite, this, "onResumeButton");
			pauseBgSprite.addChild(resumeBtn);
			// Resume and return buttons share an x of 29% of the dialog width, at 46% and 34% of
			// its height.
			resumeBtn.setPosition(pauseBgSprite.getWidth() * 0.29f,
					pauseBgSprite.getHeight() * 0.46f);
			resumeBtn.autoRelease();
			Sprite returnbtnSprite = (Sprite) ZwoptexManager.makeSprite(
					"return_btn.png").autoRelease();
			Button returnBtn = Button.make(returnbtnSprite, returnbtnSprite,
					returnbtnSprite, returnbtnSprite, this, "onReturnButton");
			pauseBgSprite.addChild(returnBtn);
			returnBtn.setPosition(pauseBgSprite.getWidth() * 0.29f,
					pauseBgSprite.getHeight() * 0.34f);
			returnBtn.autoRelease();
		} else {
			pauseBgSprite.setVisible(true);
		}
		// The pause button is disabled until onResumeButton re-enables it, which blocks repeated
		// pauses.
		pauseButton.setEnabled(false);
		Constance.GAMESTATE = Constance.GAMEPAUSE;
		AudioManager.pauseBackgroundMusic();
		// Pauses the engine UI while the dialog is up; both buttons below resume it before doing
		// anything else.
		Director.getInstance().pauseUI();
		gameScence.mainActivity.showPauseAds();
	}

	public void onResumeButton() {
		Log.d("onResumeButton", "onResumeButton");
		pauseButton.setEnabled(true);
		Constance.GAMESTATE = Constance.GAMEING;
		Director.getInstance().resumeUI();
		pauseBgSprite.setVisible(false);
		AudioManager.resumeBackgroundMusic();

	}

	public void onReturnButton() {
		Log.d("onReturnButton", "onReturnButton");
		// The UI is resumed before the scene is replaced. scenceType 5 matches onOverBackButton,
		// while onContinueButton uses 6.
		Director.getInstance().resumeUI();
		pauseBgSprite.setVisible(false);
		AudioManager.stopBackgroundMusic();
		gameScence.gameMainLayer.stopSchedule();
		release();
		gameScence.mainActivity.scenceType = 5;
		Director.getInstance().replaceScene(
				new LoadingScence(gameScence.mainActivity));
	}

	public void showOverDialog() {
		// Built once; later calls only show it again, but the texts and rewards below are
		// recomputed on every call.
		if (overBgSprite == null) {
			overBgSprite = ZwoptexManager.makeSprite("over_kuang.png");
			overBgSprite.autoRelease(true);
			overBgSprite.setPosition(size.width / 2, size.height / 2);
			addChild(overBgSprite, 99999);
			Sprite fenshuSprite = ZwoptexManager.makeSprite("fenshu.png");
			fenshuSprite.setPosition(overBgSprite.getWidth() * 0.25f,
					overBgSprite.getHeight() * 0.84f);
			overBgSprite.addChild(fenshuSprite);
			fenshuSprite.autoRelease();
			WYColor3B wyColor3B = new WYColor3B(255, 255, 255);
			// The three labels start empty and are filled below each time the dialog is shown.
			scoreLabel = Label.make("", 25f, "gametext.ttf", false, 0,
					2);
			scoreLabel.autoRelease();
			overBgSprite.addChild(scoreLabel);
			scoreLabel.setPosition(overBgSprite.getWidth() * 0.5f,
					fenshuSprite.getPositionY());
			scoreLabel.setColor(wyColor3B);
			Sprite jianglijingbiSprite = ZwoptexManager
					.makeSprite("jianglijingbi.png");
			jianglijingbiSprite.setPosition(overBgSprite.getWidth() * 0.25f,
					overBgSprite.getHeight() * 0.68f);
			overBgSprite.addChild(jianglijingbiSprite);
			jianglijingbiSprite.autoRelease();
			jianglilLabel = Label.make("", 25f, "gametext.ttf", false, 0,
					2);
			overBgSprite.addChild(jianglilLabel);
			jianglilLabel.setPosition(overBgSprite.getWidth() * 0.5f,
					jianglijingbiSprite.getPositionY());
			jianglilLabel.setColor(wyColor3B);
			jianglilLabel.autoRelease();
			Sprite zongjinbiSprite = ZwoptexManager
					.makeSprite("zongjinbi.png");
			zongjinbiSprite.setPosition(overBgSprite.getWidth() * 0.25f,
					overBgSprite.getHeight() * 0.53f);
			overBgSprite.addChild(zongjinbiSprite);
			zongjinbiSprite.autoRelease();
			jinbiLabel = Label.make("", 25f, "gametext.ttf", false, 0,
					2);
			overBgSprite.addChild(jinbiLabel);
			jinbiLabel.setPosition(overBgSprite.getWidth() * 0.5f,
					zongjinbiSprite.getPositionY());
			jinbiLabel.setColor(wyColor3B);
			jinbiLabel.autoRelease();
			Sprite backSprite = (Sprite) ZwoptexManager.makeSprite(
					"over_back.png").autoRelease();
			Button backBtn = Button.make(backSprite, backSprite, backSprite,
					backSprite, this, "onOverBackButton");
			overBgSprite.addChild(backBtn);
			backBtn.setPosition(
					overBgSprite.getWidth() * 0.5f - backBtn.getWidth() * 0.6f,
					overBgSprite.getHeight() * 0.25f);
			backBtn.autoRelease();
			Sprite overjixusSprite = (Sprite) ZwoptexManager.makeSprite(
					"over_jixu.png").autoRelease();
			continueBtn = Button.make(overjixusSprite, overjixusSprite,
					overjixusSprite, overjixusSprite, this,
					"onContinueButton");
			continueBtn.autoRelease();
			overBgSprite.addChild(continueBtn);
			continueBtn.setTag(1);
			continueBtn.setPosition(overBgSprite.getWidth() * 0.5f
					+ continueBtn.getWidth() * 0.6f, overBgSprite.getHeight()
					* 0.25f);
		} else {
			overBgSprite.setVisible(true);
		}
		Log.d("level",
				gameScence.mainActivity.levelVo.getBigLevel() + ":"
						+ gameScence.mainActivity.levelVo.getSmallLevel());
		// On big level 2, continuing is disabled at the last small level, which is the last index
		// of level1MapRids.
		if (gameScence.mainActivity.levelVo.getBigLevel() == 2
				&& gameScence.mainActivity.levelVo.getSmallLevel() == gameScence.gameMainLayer.level1MapRids.length - 1) {
			continueBtn.setEnabled(false);
			continueBtn.setAlpha(100);
		}
		scoreLabel.setText(String.valueOf(gameScence.gameMainLayer.playerVo.socre));
		// Adds this run's score to the stored total each time the dialog is shown.
		gameScence.mainActivity.dataUtil.addTotalScores(gameScence.gameMainLayer.playerVo.socre);
		// Reward is 5% of the score plus a random value from 0 to (bigLevel+1)*20-1. Example: a
		// score of 1000 on big level 1 gives 50 plus 0 to 39, so 50 to 89.
		int jianglijinbi = (int) ((gameScence.gameMainLayer.playerVo.socre * 0.05) + (random
				.nextInt((gameScence.mainActivity.levelVo.getBigLevel() + 1) * 20)));
		// A zero score gives no reward, random part included.
		if (gameScence.gameMainLayer.playerVo.socre == 0) {
			jianglijinbi = 0;
		}
		jianglilLabel.setText(String.valueOf(jianglijinbi));
		// The total shown is read from getGoldMoney before updateGoldMoney is called with the
		// reward.
		jinbiLabel.setText(String.valueOf(gameScence.mainActivity.dataUtil
				.getGoldMoney() + jianglijinbi));
		gameScence.mainActivity.dataUtil.updateGoldMoney(jianglijinbi);
		AudioManager.stopBackgroundMusic();
	}

	public void onOverBackButton() {
		Log.d("onOverBackButton", "onOverBackButton");
		// Back and continue differ only in the scenceType they set (5 or 6) before stopAll.
		overBgSprite.setVisible(false);
		gameScence.mainActivity.scenceType = 5;
		stopAll();
	}

	public void onContinueButton() {
		Log.d("onContinueButton", "onContinueButton");
		overBgSprite.setVisible(false);
		gameScence.mainActivity.scenceType = 6;
		stopAll();
	}

	public void stopAll() {
		// Stops the music and the main layer's schedule and releases the clip templates, all
		// before the scene is replaced with the loading scene.
		AudioManager.stopBackgroundMusic();
		gameScence.gameMainLayer.stopSchedule();
		release();
		Director.getInstance().replaceScene(
				new LoadingScence(gameScence.mainActivity));
	}

	/**
	 * Puts the clip templates back under autorelease, once: stopAll and onReturnButton call it
	 * before replaceScene, and jOnExit calls it again.
	 */
	public void release() {
		if (!released) {
			released = true;
			clipIn.autoRelease();
			clipOut.autoRelease();
		}
	}
}
