/*
 * Builds and runs the on-screen controls over the game scene: a virtual joystick with four
 * invisible touch zones around it, pause, bomb, props and skill buttons, two sliding icon bars for
 * equipped props and skills, and lazily built pause and game-over panels. The constructor's init
 * steps must run in order, because later steps read the size, dataUtil and rid arrays set by
 * initDatas and the buttons and bars created by initViews. Joystick callbacks and raw touch
 * handlers write the shared movement command now_action, unless a prop or skill selection
 * (propsIndex, skillIndex) is active. The bars slide through copies of one ClipIn and one ClipOut
 * template, with isAnimateing blocking new toggles until a sequence ends. Pause, return and
 * game-over buttons reach into gameScence to pause the UI, reset or stop the main layer, release
 * enemies and switch to a LoadingScence.
 */
package com.ww.game.layer;

import android.util.Log;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.ClipIn;
import com.wiyun.engine.actions.ClipOut;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.VirtualJoystick;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;
import com.ww.norvivan.gamelayerui.InformationBar;
import com.ww.norvivan.vo.PropsVo;
import com.ww.norvivan.vo.SkillVo;
import com.ww.game.scence.GameScence;
import com.ww.game.scence.LoadingScence;
import com.ww.game.util.Constance;
import com.ww.game.util.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A layer that is also the joystick's callback, so onVJDirectionChanged here drives movement, and
 * its touch overrides add tap and slide detection on the direction zones and the icon bars.
 */
public class GameControlLayer extends Layer implements VirtualJoystick.IVirtualJoystickCallback, INodeVirtualMethods {
    /**
     * Direction codes stored in now_action; IDLE (0) means no movement, and UP through RIGHT are
     * the only ones this layer ever writes.
     */
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int CENTER = 5;
    public static final int MIDDLEHORIZONTAL = 6;
    public static final int MIDDLEVERTICAL = 7;
    public static final int IDLE = 0;
    /**
     * Current movement command: starts IDLE, is set by the joystick, the direction zones and
     * stop(), and is forced to IDLE on touch end.
     */
    public int now_action;
    public InformationBar informationBar;
    VirtualJoystick virtualJoystick;
    public WYSize size;
    public GameScence gameScence;
    public DataUtil dataUtil;
    /**
     * The props and skill bar sprites must exist before initPropsViews and initSkillViews run,
     * since those place their icons by the bar height.
     */
    Sprite virtualJoystickBgSprite, rocker, propsKuangSprite, skillKuangSprite, pauseBgSprite, overBgSprite;
    public Button skillButton, propsButton;
    public List<PropsVo> propsList;
    public List<SkillVo> skillList;
    /**
     * Texture resource ids taken from dataUtil, indexed by dataUtil.getPropsIndex and
     * getSkillIndex to build the icon sprites.
     */
    int[] skillRids, propsRids;
    /**
     * -1 means nothing is selected; while either index is not -1, joystick and direction-zone
     * input no longer change now_action.
     */
    public int propsIndex = -1;
    public int skillIndex = -1;
    public Random random;
    /**
     * Holds the up, down, left, right zones in exactly that order; the touch handlers map list
     * index 0 to 3 onto up(), down(), left(), right(), so keep the order if zones are added or
     * moved.
     */
    List<Sprite> dirButtons;

    /**
     * Wires the layer to its scene; initViews depends on initDatas and initZwoptexManager, and the
     * bar icons depend on the bars made in initViews.
     */
    public GameControlLayer(GameScence gameScence) {
        this.gameScence = gameScence;
        initDatas();
        initZwoptexManager();
        initViews();
        initPropsViews();
        initSkillViews();
        initAnimates();
        setTouchEnabled(true);
        autoRelease(true);
    }

    /**
     * Must run first: later init steps read size, dataUtil, both rid arrays and the empty lists
     * set here.
     */
    private void initDatas() {
        size = Director.getInstance().getWindowSize();
        dataUtil = gameScence.mainActivity.dataUtil;
        skillRids = dataUtil.skillRids;
        propsRids = dataUtil.propsRids;
        propsList = new ArrayList<>();
        skillList = new ArrayList<>();
        now_action = IDLE;
        random = new Random();
        dirButtons = new ArrayList<>();
    }

    private void initViews() {
        // Registers the shared game atlas under Constance.GAMETEX, so every
        // ZwoptexManager.makeSprite call in this layer resolves its frame names from it.
        Texture2D mTex = (Texture2D) Texture2D.makePNG(R.drawable.game_tex).autoRelease();
        ZwoptexManager.addZwoptex(Constance.GAMETEX, R.raw.game_tex, mTex);
        informationBar = new InformationBar(this);
        virtualJoystickBgSprite = ZwoptexManager.makeSprite("joystick_bg.png");
        virtualJoystickBgSprite.setDither(true);
        virtualJoystickBgSprite.setAutoFit(true);
        virtualJoystickBgSprite.autoRelease();

        rocker = ZwoptexManager.makeSprite("joystick_rocker.png");
        virtualJoystick = VirtualJoystick.make(virtualJoystickBgSprite, rocker);
        virtualJoystick.setAnchor(0.5f, 0.5f);
        virtualJoystick.setScale(1.3f);
        // Sets the joystick centre half the background size plus a DP margin in from the
        // bottom-left corner; the four zones below are placed relative to this centre.
        virtualJoystick.setPosition(virtualJoystickBgSprite.getWidth() / 2 + DP(30), virtualJoystickBgSprite.getHeight() / 2 + DP(15));
        virtualJoystick.setCallback(this);
        // Lets touches pass through the joystick, so the layer's own wyTouches handlers still see
        // them for the zones and bars.
        virtualJoystick.setInterceptTouch(false);
        addChild(virtualJoystick, 3);
        virtualJoystick.autoRelease();
        //四方向按钮
        Sprite upButton = Sprite.make(Texture2D.makePNG(R.drawable.fx));
        // Alpha 0 keeps the zone invisible while its bounding box still serves the touch hit
        // tests.
        upButton.setAlpha(0);
        // Places the up zone at the joystick's top edge: centre Y plus the joystick height, minus
        // the zone's own height.
        upButton.setPosition(virtualJoystick.getPositionX(), virtualJoystick.getPositionY() + virtualJoystick.getHeight() - upButton.getHeight());
        upButton.setInterceptTouch(true);
        upButton.setMultiTouchClickable(true);
        addChild(upButton, 100);
        dirButtons.add(upButton);

        Sprite downButton = Sprite.make(Texture2D.makePNG(R.drawable.fx));
        downButton.setAlpha(0);
        // The down zone mirrors the up zone below the centre, shifted up by a further DP(2).
        downButton.setPosition(virtualJoystick.getPositionX(), virtualJoystick.getPositionY() - virtualJoystick.getHeight() + upButton.getHeight() + DP(2));
        downButton.setInterceptTouch(true);
        downButton.setMultiTouchClickable(true);
        addChild(downButton, 100);
        dirButtons.add(downButton);
        Sprite leftButton = Sprite.make(Texture2D.makePNG(R.drawable.fx));
        leftButton.setAlpha(0);
        // Left and right zones sit half the joystick width from the centre, pulled DP(2) inward.
        leftButton.setPosition(virtualJoystick.getPositionX() - virtualJoystick.getWidth() / 2 + DP(2), virtualJoystick.getPositionY());
        leftButton.setInterceptTouch(true);
        leftButton.setMultiTouchClickable(true);
        addChild(leftButton, 100);
        dirButtons.add(leftButton);
        Sprite rightButton = Sprite.make(Texture2D.makePNG(R.drawable.fx));
        rightButton.setAlpha(0);
        rightButton.setPosition(virtualJoystick.getPositionX() + virtualJoystick.getWidth() / 2 - DP(2), virtualJoystick.getPositionY());
        rightButton.setInterceptTouch(true);
        rightButton.setMultiTouchClickable(true);
        addChild(rightButton, 100);
        dirButtons.add(rightButton);
        // 暂停按钮
        Button pauseButton = Button.make(ZwoptexManager.makeSprite("pause.png"), ZwoptexManager.makeSprite("pause.png"), ZwoptexManager.makeSprite("pause.png"), ZwoptexManager.makeSprite("pause.png"), this, "pause");
        // Anchored at the top-right corner by offsetting half the button size from the window
        // edge.
        pauseButton.setPosition(size.width - pauseButton.getWidth() / 2, size.height - pauseButton.getHeight() / 2);
        pauseButton.setInterceptTouch(true);
        pauseButton.setAlpha(200);
        pauseButton.setClickScale(1.1f);
        pauseButton.setMultiTouchClickable(true);
        pauseButton.autoRelease();
        addChild(pauseButton, 3);
        // 炸弹按钮
        Button boomButton = Button.make(ZwoptexManager.makeSprite("boom_control_but_0.png"), ZwoptexManager.makeSprite("boom_control_but_1.png"), ZwoptexManager.makeSprite("boom_control_but_0.png"), ZwoptexManager.makeSprite("boom_control_but_1.png"), this, "addBomb");
        // Mirrors the joystick margin on the right edge: half its size plus DP(30) horizontally
        // and DP(15) vertically.
        boomButton.setPosition(size.width - boomButton.getWidth() / 2 - DP(30), boomButton.getHeight() / 2 + DP(15));
        boomButton.setInterceptTouch(true);
        boomButton.setAlpha(200);
        boomButton.setMultiTouchClickable(true);
        addChild(boomButton, 3);
        boomButton.autoRelease();
        // 道具按钮
        propsButton = Button.make(ZwoptexManager.makeSprite("props_btn.png"), ZwoptexManager.makeSprite("props_btn.png"),
                ZwoptexManager.makeSprite("props_btn.png"), ZwoptexManager.makeSprite("props_btn.png"), this, "showProps");
        // Props and skill buttons sit 1.5 button widths left and right of screen centre, lowered
        // by half their height below the bomb button's centre.
        propsButton.setPosition(size.width / 2 - propsButton.getWidth() * 1.5f, boomButton.getPositionY() - propsButton.getHeight() / 2);
        propsButton.setInterceptTouch(true);
        propsButton.setAlpha(200);
        propsButton.setClickScale(1.1f);
        propsButton.setMultiTouchClickable(true);
        addChild(propsButton, 2);
        propsButton.autoRelease();
        // 技能按钮
        skillButton = Button.make(ZwoptexManager.makeSprite("skill_btn.png"), ZwoptexManager.makeSprite("skill_btn.png"),
                ZwoptexManager.makeSprite("skill_btn.png"), ZwoptexManager.makeSprite("skill_btn.png"), this, "showSkill");
        skillButton.setPosition(size.width / 2 + skillButton.getWidth() * 1.5f, boomButton.getPositionY() - skillButton.getHeight() / 2);
        skillButton.setInterceptTouch(true);
        skillButton.setAlpha(200);
        skillButton.setClickScale(1.1f);
        skillButton.setMultiTouchClickable(true);
        addChild(skillButton, 2);
        skillButton.autoRelease();
        // 道具框
        propsKuangSprite = getKuangSprite(true);
        propsKuangSprite.autoRelease(true);
        skillKuangSprite = getKuangSprite(false);
        skillKuangSprite.autoRelease(true);

    }

    //暂停
    public void pause() {
        // Ignored once the game has stopped, so the pause panel cannot open over the game-over
        // state.
        if (Constance.GAMESTATE != Constance.GAMESTOP) {
            showPauseDialog();
        }

    }

    //人物向上走
    public void up() {
        now_action = UP;
    }

    //人物向下走
    public void down() {
        now_action = DOWN;
    }

    //人物向左走
    public void left() {
        now_action = LEFT;
    }

    //人物向右走
    public void right() {
        now_action = RIGHT;
    }

    //人物停止
    public void stop() {
        now_action = IDLE;
        // Besides the end of a touch, stop() is also called on a slide while a prop or skill
        // selection is active.
        Log.d("stop", "stop");
    }

    //显示控件
    public void showViews() {
        // Toggles only visibility; a bar can be visible yet fully clipped, depending on the last
        // ClipIn or ClipOut run on it.
        propsButton.setVisible(true);
        skillButton.setVisible(true);
        skillKuangSprite.setVisible(true);
        propsKuangSprite.setVisible(true);
    }

    //隐藏控件
    public void hideViews() {
        propsButton.setVisible(false);
        skillButton.setVisible(false);
        skillKuangSprite.setVisible(false);
        propsKuangSprite.setVisible(false);
    }

    //框图
    private Sprite getKuangSprite(boolean isProps) {
        String rid = "props_bar.png";
        if (!isProps) {
            rid = "skill_bar.png";
        }
        Sprite kuangSprite = ZwoptexManager.makeSprite(rid);
        kuangSprite.setAutoFit(true);
        kuangSprite.setAlpha(200);
        kuangSprite.setContentSize(DP(270), DP(50));
        // With anchor Y at 0 and Y at the top of propsButton, the bar's bottom edge sits on the
        // top of the button row.
        kuangSprite.setAnchorY(0f);
        kuangSprite.setPosition(size.width / 2, propsButton.getPositionY() + propsButton.getHeight() / 2);
        // The bar starts with an empty clip rectangle; it is then shown and hidden by the ClipIn
        // and ClipOut actions in showKuang rather than by setVisible.
        kuangSprite.setClipRect(WYRect.makeZero(), true);
        kuangSprite.autoRelease(true);
        addChild(kuangSprite, 3);
        if (isProps) {
            Sprite lianjie0 = ZwoptexManager.makeSprite("lianjie.png");
            kuangSprite.addChild(lianjie0);
            kuangSprite.setAlpha(200);
            // The connector child sits at 15% of the bar width for props and at 85% for skills,
            // over the matching button on each side.
            lianjie0.setPosition(kuangSprite.getWidth() * 0.15f, DP(2));
        }else{
            Sprite lianjie0 = ZwoptexManager.makeSprite("lianjie.png");
            kuangSprite.addChild(lianjie0);
            kuangSprite.setAlpha(200);
            lianjie0.setPosition(kuangSprite.getWidth() * 0.85f, DP(2));
        }
        kuangSprite.autoRelease();

        return kuangSprite;
    }

    //初始化图片资源
    private void initZwoptexManager() {//创建技能相关的帧动画（Zwoptex插件加载）
        Texture2D fireTexture = (Texture2D) Texture2D.makePNG(R.drawable.sk_fire).autoRelease();
        ZwoptexManager.addZwoptex(Constance.SKILL_FIRE_FRAMES, R.raw.sk_fire, fireTexture);//火焰
        Texture2D iceTexture = (Texture2D) Texture2D.makePNG(R.drawable.sk_ice).autoRelease();
        ZwoptexManager.addZwoptex(Constance.SKILL_ICE_FRAMES, R.raw.sk_ice, iceTexture);//石柱
        Texture2D holeTexture = (Texture2D) Texture2D.makePNG(R.drawable.sk_hole).autoRelease();
        ZwoptexManager.addZwoptex(Constance.SKILL_HOLE_FRAMES, R.raw.sk_hole, holeTexture);//陷阱
        Texture2D wudiTexture = (Texture2D) Texture2D.makePNG(R.drawable.soldier_wudi).autoRelease();
        ZwoptexManager.addZwoptex(Constance.SOLDIER_WUDI_FRAMES, R.raw.soldier_wudi, wudiTexture);//无敌
        Texture2D lightningTexture = (Texture2D) Texture2D.makePNG(R.drawable.sk_lightning).autoRelease();
        ZwoptexManager.addZwoptex(Constance.SKILL_LIGHTNING_FRAMES, R.raw.sk_lightning, lightningTexture);//闪电
    }

    //初始化道具
    private void initPropsViews() {
        //添加已选择的道具
        if (!dataUtil.getEquipedProps()[0].equals("")) {
            for (int i = 0; i < dataUtil.getEquipedProps().length; i++) {
                Sprite pSprite = Sprite.make(Texture2D.makePNG(propsRids[dataUtil.getPropsIndex(dataUtil.getEquipedProps()[i])]));
                pSprite.setInterceptTouch(true);
                pSprite.setAutoFit(true);
                // Each icon is DP(100/3) square; its X is w + 1.5w*i for width w, so with w = 30
                // icons land at 30, 75 and 120 along the bar.
                pSprite.setContentSize(DP(100f / 3), DP(100f / 3));
                pSprite.setPosition(pSprite.getWidth() + pSprite.getWidth() * 1.5f * i, propsKuangSprite.getHeight() / 2);
                pSprite.autoRelease();
                propsKuangSprite.addChild(pSprite);
                // The PropsVo keeps the icon sprite, which wyTouchesBegan hit-tests to call use()
                // on the tapped prop.
                propsList.add(new PropsVo(this, dataUtil.getEquipedProps()[i], pSprite));
            }
        }
    }

    //初始化技能
    private void initSkillViews() {
        //添加已选择的技能
        if (!dataUtil.getEquipedSkill()[0].equals("")) {
            for (int i = 0; i < dataUtil.getEquipedSkill().length; i++) {
                // Same layout as the props icons, driven by getEquipedSkill, getSkillIndex and
                // skillRids.
                Sprite pSprite = Sprite.make(Texture2D.makePNG(skillRids[dataUtil.getSkillIndex(dataUtil.getEquipedSkill()[i])]));
                pSprite.setInterceptTouch(true);
                pSprite.setAutoFit(true);
                pSprite.setContentSize(DP(100f / 3), DP(100f / 3));
                pSprite.setPosition(pSprite.getWidth() + pSprite.getWidth() * 1.5f * i, skillKuangSprite.getHeight() / 2);
                pSprite.autoRelease();
                skillKuangSprite.addChild(pSprite);
                // The SkillVo keeps its sprite and count; wyTouchesBegan selects a skill only
                // while its count is above zero.
                skillList.add(new SkillVo(this, dataUtil.getEquipedSkill()[i], pSprite));
            }
        }
    }

    /**
     * Templates only; each bar animation runs a fresh copy, so one template can drive either bar
     * and overlapping sequences.
     */
    private void initAnimates() {//初始化动画
        clipOut = ClipOut.make(0.1f, 2);
        clipIn = ClipIn.make(0.1f, 3);
    }

    public void showGameOver() {
        // Hides the props and skill buttons and bars before the game-over panel appears over them.
        hideViews();
        showOverDialog();
    }

    public void showWin() {
        showGameOver();
    }

    /**
     * Relies on overBgSprite, which exists only after showOverDialog has run at least once.
     */
    public void startNewGame() {
        gameScence.gameMainLayer.resetGame();
        overBgSprite.setVisible(false);
        showViews();
    }

    //显示或隐藏道具框
    public void showProps() {
        // Records the current bar state first, because showKuang decides between show, hide or
        // swap from lastShowType.
        lastShowType = currentShowType;
        showKuang(PROPSSHOW);

    }

    //显示或隐藏技能框
    public void showSkill() {
        lastShowType = currentShowType;
        showKuang(SKILLSHOW);
    }

    /**
     * 控制框是否显示
     */
    public void showKuang(int showType) {
        // While a sequence is running the request is dropped; currentShowType is unchanged, so the
        // next accepted tap still sees the right state.
        if (!isAnimateing) {
            isAnimateing = true;
            switch (showType) {
                case PROPSSHOW:
                    switch (lastShowType) {
                        case PROPSSHOW://隐藏道具框
                            hidePropsKuang();
                            break;
                        case SKILLSHOW://隐藏技能框显示道具框
                            hideSkillAndShowPropsKuang();
                            break;
                        case NOSHOW://显示道具框
                            showPropsKuang();
                            break;
                    }
                    break;
                case SKILLSHOW:
                    switch (lastShowType) {
                        case NOSHOW://显示技能框
                            showSkillKuang();
                            break;
                        case SKILLSHOW://隐藏技能框
                            hideSkillKuang();
                            break;
                        case PROPSSHOW://隐藏道具框显示技能框
                            hidePropsAndShowSkillKuang();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Copied per use by showClipIn, showClipOut and the swap methods, and released in release().
     */
    ClipOut clipOut;
    ClipIn clipIn;
    /**
     * Set by showKuang and cleared only in the onStop of the last action of a sequence, so at most
     * one bar transition runs at a time.
     */
    boolean isAnimateing;

    private void showClipOut(Sprite target) {
        // Runs a copy of the clip-out template on the target and clears isAnimateing when it
        // stops.
        Action p = (Action) clipOut.copy().autoRelease();
        p.setCallback(new Action.Callback() {
            @Override
            public void onStart(int i) {
            }

            @Override
            public void onUpdate(int i, float v) {
            }

            @Override
            public void onStop(int i) {
                // Without this reset, showKuang would ignore every later props or skill toggle.
                isAnimateing = false;
            }
        });
        target.runAction(p);
    }

    private void showClipIn(Sprite target) {
        Action p = (Action) clipIn.copy().autoRelease();
        p.setCallback(new Action.Callback() {
            @Override
            public void onStart(int i) {
            }

            @Override
            public void onUpdate(int i, float v) {
            }

            @Override
            public void onStop(int i) {
                isAnimateing = false;
            }
        });
        target.runAction(p);
    }

    private void showPropsKuang() {
        showClipIn(propsKuangSprite);
        // currentShowType changes at once, not when the animation ends, so touches on the bar
        // icons are matched during the reveal.
        currentShowType = PROPSSHOW;
    }

    private void hidePropsKuang() {
        showClipOut(propsKuangSprite);
        currentShowType = NOSHOW;
    }

    /**
     * Chains two actions: the props bar clips out, and only in its onStop does the skill bar clip
     * in, so the bars never animate at the same time.
     */
    private void hidePropsAndShowSkillKuang() {
        Action p = (Action) clipOut.copy().autoRelease();
        p.setCallback(new Action.Callback() {
            @Override
            public void onStart(int i) {
            }

            @Override
            public void onUpdate(int i, float v) {
            }

            @Override
            public void onStop(int i) {
                Action p = (Action) clipIn.copy().autoRelease();
                p.setCallback(new Action.Callback() {
                    @Override
                    public void onStart(int i) {
                    }

                    @Override
                    public void onUpdate(int i, float v) {
                    }

                    @Override
                    public void onStop(int i) {
                        // Only the inner action clears isAnimateing, keeping toggles blocked for
                        // both halves of the swap.
                        isAnimateing = false;
                    }
                });
                skillKuangSprite.runAction(p);
            }
        });
        propsKuangSprite.runAction(p);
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

    /**
     * Same chaining as hidePropsAndShowSkillKuang with the bars swapped: the skill bar hides
     * first, then the props bar reveals.
     */
    private void hideSkillAndShowPropsKuang() {
        Action p = (Action) clipOut.copy().autoRelease();
        p.setCallback(new Action.Callback() {
            @Override
            public void onStart(int i) {
            }

            @Override
            public void onUpdate(int i, float v) {
            }

            @Override
            public void onStop(int i) {
                Action p = (Action) clipIn.copy().autoRelease();
                p.setCallback(new Action.Callback() {
                    @Override
                    public void onStart(int i) {
                    }

                    @Override
                    public void onUpdate(int i, float v) {
                    }

                    @Override
                    public void onStop(int i) {
                        isAnimateing = false;
                    }
                });
                propsKuangSprite.runAction(p);
            }
        });
        skillKuangSprite.runAction(p);
        currentShowType = PROPSSHOW;
    }

    /**
     * Bar state codes for showKuang; NOSHOW (-1) is the starting state of both lastShowType and
     * currentShowType.
     */
    final int NOSHOW = -1;
    final int PROPSSHOW = 0;
    final int SKILLSHOW = 1;
    int lastShowType = NOSHOW;
    int currentShowType = NOSHOW;

    //安放炸弹
    public void addBomb() {
        // Bombs are placed only while the game state equals Constance.GAMEING.
        if (Constance.GAMESTATE == Constance.GAMEING) {
            gameScence.gameMainLayer.playerVo.addBoob();
        }
    }

    @Override
    public void onVJDirectionChanged(int vjPointer, int newDirection) {
        // Joystick directions are ignored while a prop or skill selection is active, leaving
        // now_action as it was.
        if (skillIndex == -1 && propsIndex == -1) {
            switch (newDirection) {
                // Maps the joystick's direction codes onto now_action: -5 left, -4 right, -3 down,
                // -2 up, and -1 back to IDLE; any other code leaves now_action unchanged.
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
            }
        }
    }

    @Override
    public void onVJNavigationEnded(int i) {

    }

    @Override
    public void onVJNavigationStarted(int i) {

    }

    //通过判断控制杆和技能道具框的矩形框，再判断点击在哪一个技能或道具上，执行相应的方法。
    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        if (Constance.GAMESTATE != Constance.GAMESTOP) {
            WYPoint touchLocation = Director.getInstance().convertToGL(event.getX(), event.getY());
            // Zones are checked in list order, so a touch inside two overlapping zones ends with
            // the later one's direction.
            if (propsIndex == -1 && skillIndex == -1) {
                for (int i = 0; i < dirButtons.size(); i++) {
                    if (dirButtons.get(i).getBoundingBoxRelativeToWorld().containsPoint(touchLocation)) {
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
                        }
                    }
                }
            }
            switch (currentShowType) {
                case PROPSSHOW:
                    for (int i = 0; i < propsList.size(); i++) {
                        if (propsList.get(i).propsSprite.getBoundingBoxRelativeToWorld().containsPoint(touchLocation)) {
                            // The tapped prop is used at once and its type is stored in
                            // propsIndex; the early return skips the reset below, so joystick
                            // input stays blocked until a later touch clears it.
                            propsList.get(i).use(gameScence.gameMainLayer);
                            propsIndex = propsList.get(i).type;
                            return false;
                        }
                    }
                    skillIndex = -1;
                    break;
                case SKILLSHOW:
                    for (int i = 0; i < skillList.size(); i++) {
                        if (skillList.get(i).skillSprite.getBoundingBoxRelativeToWorld().containsPoint(touchLocation)) {
                            // A tap on a skill with count 0 still returns early, leaving
                            // skillIndex as it was.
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
            // Reached when the tap hit no icon or no bar is shown, so both selections are cleared
            // and direction input works again.
            propsIndex = -1;
            skillIndex = -1;
        }


        // Returns false on every path, including when the game is stopped.
        return false;
    }

    /***
     * 在非道具状态时，让人物在滑动时的位置到达，四个方向按钮所到达的范围之内,执行相应的方法（上下左右）。
     */
    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        if (Constance.GAMESTATE != Constance.GAMESTOP) {
            WYPoint touchLocation = Director.getInstance().convertToGL(event.getX(), event.getY());
            if (propsIndex == -1 && skillIndex == -1) {
                for (int i = 0; i < dirButtons.size(); i++) {
                    if (dirButtons.get(i).getBoundingBoxRelativeToWorld().containsPoint(touchLocation)) {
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
            }else{
                // A slide while a prop or skill is selected halts the player.
                stop();
            }
        }
        return false;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        // Once the game has stopped, the touch end is neither passed to the base class nor turned
        // into stop().
        if (Constance.GAMESTATE == Constance.GAMESTOP){
            return false;
        }else
       stop();
        return super.wyTouchesEnded(event);
    }

    /**
     * Converts a density-independent size to pixels, used for every margin and size in this layer.
     */
    public float DP(float p) {
        return ResolutionIndependent.resolveDp(p);
    }

    /**
     * Score, reward and total labels on the game-over panel; they are created once and their text
     * is set again on each showOverDialog call.
     */
    Label scoreLabel, jianglilLabel, jinbiLabel;
    Button continueBtn;

    @Override
    public void jOnEnter() {

    }

    @Override
    public void jOnEnterTransitionDidFinish() {

    }

    //中断
    public void showPauseDialog() {//当前帧动画暂停、背景音乐暂停、主界面不可点击
        // The panel is built once and reused by visibility; music and UI are paused on every call.
        if (Constance.GAMESTATE != Constance.GAMESTOP) {
            if (pauseBgSprite == null) {
                pauseBgSprite = ZwoptexManager.makeSprite("pause_bj.png");
                pauseBgSprite.autoRelease(true);
                pauseBgSprite.setPosition(size.width / 2, size.height / 2);
                // Z-order 99999 keeps the pause panel above the zone sprites at 100 and the other
                // controls.
                addChild(pauseBgSprite, 99999);
                //继续游戏按钮
                Button resumeBtn = Button.make(ZwoptexManager.makeSprite("resume_bt.png"), ZwoptexManager.makeSprite("resume_bt.png"),
                        ZwoptexManager.makeSprite("resume_bt.png"), ZwoptexManager.makeSprite("resume_bt.png"), this, "onResumeButton");
                pauseBgSprite.addChild(resumeBtn);
                // Resume sits at 55% of the panel height and return at 22%, both centred.
                resumeBtn.setPosition(pauseBgSprite.getWidth() / 2, pauseBgSprite.getHeight() * 0.55f);
                resumeBtn.autoRelease();
                //返回主页按钮
                Button returnBtn = Button.make(ZwoptexManager.makeSprite("return_btn.png"), ZwoptexManager.makeSprite("return_btn.png"),
                        ZwoptexManager.makeSprite("return_btn.png"), ZwoptexManager.makeSprite("return_btn.png"), this, "onReturnButton");
                pauseBgSprite.addChild(returnBtn);
                returnBtn.setPosition(pauseBgSprite.getWidth() / 2, pauseBgSprite.getHeight() * 0.22f);
                returnBtn.autoRelease();
            } else {
                pauseBgSprite.setVisible(true);
            }
            AudioManager.pauseBackgroundMusic();
            Director.getInstance().pauseUI();
        }

    }

    public void onResumeButton() {//当前帧动画重新开始执行、背景音乐继续、主界面重新可以点击
        Log.d("onResumeButton", "onResumeButton");
        // Undoes showPauseDialog in reverse: resumes the UI, hides the panel, resumes music.
        Director.getInstance().resumeUI();
        pauseBgSprite.setVisible(false);
        AudioManager.resumeBackgroundMusic();
    }

    /**
     * Leaves the game: resumes the UI first, then stops music and the main layer's schedule,
     * releases enemies, sets scenceType to 5 and loads a LoadingScence.
     */
    public void onReturnButton() {//恢复界面、停止背景音乐、释放资源并返回主页
        Log.d("onReturnButton", "onReturnButton");
        Director.getInstance().resumeUI();
        pauseBgSprite.setVisible(false);
        AudioManager.stopBackgroundMusic();
        gameScence.gameMainLayer.stopSchedule();
        release();
        gameScence.mainActivity.scenceType = 5;
        Director.getInstance().replaceScene(new LoadingScence(gameScence.mainActivity));
    }

    @Override
    public void jDraw() {

    }

    /**
     * Builds the panel on first call and then only reshows it; every call also recalculates and
     * pays the reward.
     */
    public void showOverDialog() {
        if (overBgSprite == null) {
            overBgSprite = ZwoptexManager.makeSprite("over_kuang.png");
            overBgSprite.autoRelease(true);
            overBgSprite.setPosition(size.width / 2, size.height / 2);
            addChild(overBgSprite, 99999);
            Sprite fenshuSprite = ZwoptexManager.makeSprite("fenshu.png");
            fenshuSprite.setPosition(overBgSprite.getWidth() * 0.25f, overBgSprite.getHeight() * 0.84f);
            overBgSprite.addChild(fenshuSprite);
            fenshuSprite.autoRelease();
            WYColor3B wyColor3B = new WYColor3B(255, 255, 255);
            scoreLabel = Label.make("", 25, "gametext.ttf", false, 0f, 2);
            scoreLabel.autoRelease();
            overBgSprite.addChild(scoreLabel);
            scoreLabel.setPosition(overBgSprite.getWidth() * 0.5f, fenshuSprite.getPositionY());
            scoreLabel.setColor(wyColor3B);
            Sprite jianglijingbiSprite = ZwoptexManager.makeSprite("jianglijingbi.png");
            jianglijingbiSprite.setPosition(overBgSprite.getWidth() * 0.25f, overBgSprite.getHeight() * 0.68f);
            overBgSprite.addChild(jianglijingbiSprite);
            jianglijingbiSprite.autoRelease();
            jianglilLabel = Label.make("", 25, "gametext.ttf", false, 0f, 2);

            overBgSprite.addChild(jianglilLabel);
            jianglilLabel.setPosition(overBgSprite.getWidth() * 0.5f, jianglijingbiSprite.getPositionY());
            jianglilLabel.setColor(wyColor3B);
            jianglilLabel.autoRelease();
            Sprite zongjinbiSprite = ZwoptexManager.makeSprite("zongjinbi.png");
            zongjinbiSprite.setPosition(overBgSprite.getWidth() * 0.25f, overBgSprite.getHeight() * 0.53f);
            overBgSprite.addChild(zongjinbiSprite);
            zongjinbiSprite.autoRelease();
            jinbiLabel = Label.make("", 25, "gametext.ttf", false, 0f, 2);
            overBgSprite.addChild(jinbiLabel);
            jinbiLabel.setPosition(overBgSprite.getWidth() * 0.5f, zongjinbiSprite.getPositionY());
            jinbiLabel.setColor(wyColor3B);
            jinbiLabel.autoRelease();
            Button backBtn = Button.make(ZwoptexManager.makeSprite("over_back.png"), ZwoptexManager.makeSprite("over_back.png"),
                    ZwoptexManager.makeSprite("over_back.png"), ZwoptexManager.makeSprite("over_back.png"), this, "onOverBackButton");
            overBgSprite.addChild(backBtn);
            backBtn.setPosition(overBgSprite.getWidth() * 0.5f - backBtn.getWidth() * 0.6f, overBgSprite.getHeight() * 0.25f);
            backBtn.autoRelease();
            continueBtn = Button.make(ZwoptexManager.makeSprite("over_jixu.png"), ZwoptexManager.makeSprite("over_jixu.png"),
                    ZwoptexManager.makeSprite("over_jixu.png"), ZwoptexManager.makeSprite("over_jixu.png"), this, "onContinueButton");
            continueBtn.autoRelease();
            overBgSprite.addChild(continueBtn);
            // The tag is the only thing that marks this button among the panel's children.
            continueBtn.setTag(1);
            continueBtn.setPosition(overBgSprite.getWidth() * 0.5f + continueBtn.getWidth() * 0.6f, overBgSprite.getHeight() * 0.25f);
        } else {
            overBgSprite.setVisible(true);
        }
        // Disables continue when getBigLevel() is 2 and getSmallLevel() is the last index of
        // level1MapRids; nothing in this layer enables it again.
        if (gameScence.mainActivity.levelVo.getBigLevel() == 2 && gameScence.mainActivity.levelVo.getSmallLevel() == gameScence.gameMainLayer.level1MapRids.length - 1) {
            continueBtn.setEnabled(false);
            continueBtn.setAlpha(100);
        }
        scoreLabel.setText(String.valueOf(gameScence.gameMainLayer.playerVo.socre));

        // Reward is 5% of the score plus a random value from 0 up to (bigLevel+1)*20 minus one,
        // truncated to int; for score 400 and bigLevel 1 that is 20 plus 0..39, so 20..59.
        int jianglijinbi = (int) (gameScence.gameMainLayer.playerVo.socre * 0.05 + random.nextInt((gameScence.mainActivity.levelVo.getBigLevel() + 1) * 20));
        // A zero score overrides the random part, so it always pays 0.
        if(gameScence.gameMainLayer.playerVo.socre == 0){
            jianglijinbi = 0;
        }
        jianglilLabel.setText(String.valueOf(jianglijinbi));
        // The total shows gold read before the update plus this reward, then the reward goes to
        // updateGoldMoney; repeated calls pay a fresh reward each time.
        jinbiLabel.setText(String.valueOf(gameScence.mainActivity.dataUtil.getGoldMoney() + jianglijinbi));
        gameScence.mainActivity.dataUtil.updateGoldMoney(jianglijinbi);
        AudioManager.stopBackgroundMusic();

    }

    /**
     * Releases enemies and hides the panel before replacing the scene, with the same scenceType 5
     * as onReturnButton.
     */
    public void onOverBackButton() {//释放资源并返回主页
        Log.d("onOverBackButton", "onOverBackButton");
        release();
        overBgSprite.setVisible(false);
        gameScence.mainActivity.scenceType = 5;
        Director.getInstance().replaceScene(new LoadingScence(gameScence.mainActivity));
    }

    public void onContinueButton() {//继续游戏，重置所有
        Log.d("onContinueButton", "onContinueButton");
        overBgSprite.setVisible(false);
        // startNewGame resets the main layer and shows the props and skill controls again.
        startNewGame();
    }

    @Override
    public void jOnExit() {
        Log.d("gamcontrollayer", "jOnExit");
    }

    //释放
    public void release() {//释放动画并清理敌人
        clipIn.autoRelease();
        clipOut.autoRelease();
        Log.d("release", "1");
        // Walks the list backwards so removing by index never shifts an entry that is still to be
        // visited.
        for (int i = gameScence.gameMainLayer.enemyList.size() - 1; i >= 0; i--) {
            gameScence.gameMainLayer.enemyList.get(i).zombieSprite.stopAllActions();
            gameScence.gameMainLayer.enemyList.get(i).release();
            gameScence.gameMainLayer.enemyList.remove(i);
        }
        Log.d("release", "2");
    }
}
