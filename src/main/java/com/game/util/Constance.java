/*
 * Central table of game-wide constants and a few mutable globals, with no methods. String fields
 * name animation frames and textures. The int and float arrays hold per-type stats whose positions
 * match the integer type ids declared beside them. A running counter produces the game-state and
 * hit-state codes during class initialization. Ordinary enemy ids, boss ids, obstacle ids, skill
 * ids and prop ids are separate numbering schemes, and several of them reuse the same small
 * numbers.
 */
package com.game.util;

/**
 * Every member is static, so values are read straight off the class by name, with no instance
 * state.
 */
public class Constance
{
	/**
	 * Not final and never given an initializer, so it starts at 0. That matches none of the state
	 * codes 1 to 5 produced further down until some code assigns it.
	 */
	public static int GAMESTATE;
	//非输入的人物动画数据
	public static String BOMB_FRAMES="bomb";
	/**
	 * These frame-name strings are not final. Any code can reassign them at runtime, and, unlike
	 * compile-time constants, their values are read from the field on each use.
	 */
	public static String BOOM_WOODBOX_FRAMES="boom_woodbox_frames";
    public static String BOOM_CENTER_FRAMES="boom_center_frames";
    public static String BOOM_END_TOP_FRAMES="boom_end_top_frames";
    public static String BOOM_END_BOTTOM_FRAMES="boom_end_bottom_frames";
    public static String BOOM_END_LEFT_FRAMES="boom_end_left_frames";
    public static String BOOM_END_RIGHT_FRAMES="boom_end_right_frames";
    public static String BOOM_MIDDLE_HORIZONTAL_FRAMES="boom_middle_horizontal_frames";
    public static String BOOM_MIDDLE_VERTICAL_FRAMES="boom_middle_vertical_frames";
	public static String PLAYER_FRAMES="player_frames";
	public static String PLAYER_BOMB_DEAD_FRAMES="player_bomb_dead_frames";
	public static String PLAYER_ZOMBIE_DEAD_FRAMES="player_zombie_dead_frames";
	public static String ZOMBIE_BLUE_FRAMES="zombie_blue_frames";
	public static String ZOMBIE_GREEN_FRAMES="zombie_green_frames";
	public static String ZOMBIE1_FRAMES="zombie1_frames";
	public static String ZOMBIE_DEAD_FRAMES="zombie_dead_frames";
	public static String ZOMBIE1_DEAD_FRAMES="zombie1_dead_frames";
	public static String ENEMY_DISHU_FRAMES="enemy_dishu_frames";
	public static String ENEMY_SHUJING_FRAMES="enemy_shujing_frames";
	public static String ENEMY_YEZHU_FRAMES="enemy_yezhu_frames";
	public static String ENEMY_KULOU_FRAMES="enemy_kulou_frames";
	public static String ENEMY_JIANGSHI_FRAMES="enemy_jiangshi_frames";
	public static String DISHU_DEAD_FRAMES="dishu_dead_frames";
	public static String SHUJING_DEAD_FRAMES="shujing_dead_frames";
	public static String YEZHU_DEAD_FRAMES="yezhu_dead_frames";
	public static String KULOU_DEAD_FRAMES="kulou_dead_frames";
	public static String JIANGSHI_DEAD_FRAMES="jiangshi_dead_frames";
	public static String ENEMY_YU_FRAMES="enemy_yu_frames";
	public static String ENEMY_QE_FRAMES="enemy_qe_frames";
	public static String ENEMY_HB_FRAMES="enemy_hb_frames";
	public static String ENEMY_ZY_FRAMES="enemy_zy_frames";
	public static String ENEMY_XIONG_FRAMES="enemy_xi_frames";
	public static String ENEMY_ZS_FRAMES="enemy_zs_frames";
	public static String ENEMY_BM_FRAMES="enemy_bm_frames";
	public static String YU_DEAD_FRAMES="yu_dead_frames";
	public static String QE_DEAD_FRAMES="qe_dead_frames";
	public static String HB_DEAD_FRAMES="hb_dead_frames";
	public static String ZY_DEAD_FRAMES="zy_dead_frames";
	public static String XIONG_DEAD_FRAMES="xiong_dead_frames";
	public static String ZS_DEAD_FRAMES="zs_dead_frames";
	public static String BM_DEAD_FRAMES="bm_dead_frames";
	public static String LV1_BOSS_FRAMES="lv1_boss_frames";
	public static String LV1_BOSS_ATTACK_FRAMES="lv1_boss_attack_frames";
	public static String LV1_BOSS_DEAD_FRAMES="lv1_boss_dead_frames";
	public static String LV1_BOSS_HUOYAN_FRAMES="lv1_boss_huoyan_frames";
	public static String LV2_BOSS_FRAMES="lv2_boss_frames";
	public static String LV2_BOSS_ATTACK_FRAMES="lv2_boss_attack_frames";
	public static String LV2_BOSS_DEAD_FRAMES="lv2_boss_dead_frames";
    public static String LV3_BOSS_FRAMES="lv23_boss_frames";
    public static String LV3_BOSS_ATTACK_FRAMES="lv3_boss_attack_frames";
	public static String LV3_BOSS_DEAD_FRAMES="lv3_boss_dead_frames";
	public static String BOSS_STAND_FRAMES="boss_stand_frames";
	public static String SKILL_FIRE_FRAMES="skill_fire_frames";
	public static String SKILL_ICE_FRAMES="skill_ice_frames";
	public static String SKILL_HOLE_FRAMES="skill_hole_frames";
	public static String SKILL_LIGHTNING_FRAMES="skill_lightning_frames";
	public static String SOLDIER_WUDI_FRAMES="soldier_wudi_frames";
	public static String HQ_LEFT_FRAMES="hq_left_frames";
	public static String HQ_RIGHT_FRAMES="hq_right_frames";
	/**
	 * Like the frame names, these three HQ values are mutable statics rather than final constants.
	 */
	public static int HQ_MOVE_DISTANCE=10;
	public static float HQ_MOVE_TIME=1.5f;
	public static int HQ_POWER=50;
	public static String OBSTACLE_GAS_FRAMES="obstacle_gas_frames";
	public static String OBSTACLE_HAND_FRAMES="obstacle_hand_frames";
	public static String OBSTACLE_PANGXIE_FRAMES="obstacle_pangxie_frames";
	public static String OBSTACLE_SHISHOU_FRAMES="obstacle_shishou_frames";
	public static String OBSTACLE_SHIGUAI_RIGHT_FRAMES="obstacle_shiguai_right_frames";
	public static String OBSTACLE_SHIGUAI_LEFT_FRAMES="obstacle_shiguai_left_frames";
	//设定的相关数据
	public static final int OBSTACLE_GAS_TYPE=0;
	/**
	 * Obstacle ids 0 to 5 overlap enemy ids 0 to 5 numerically, so a bare type number only has
	 * meaning together with the kind of object it belongs to.
	 */
	public static final int OBSTACLE_HAND_TYPE=1;
	public static final int OBSTACLE_PANGXIE_TYPE=2;
	public static final int OBSTACLE_SHISHOU_TYPE=3;
	public static final int OBSTACLE_SHIGUAI_RIGHT_TYPE=4;
	public static final int OBSTACLE_SHIGUAI_LEFT_TYPE=5;
	public static final int ENEMY_QE_TYPE=9;
	public static final int ENEMY_HB_TYPE=10;
	public static final int ENEMY_ZY_TYPE=11;
	public static final int ENEMY_XIONG_TYPE=12;
	public static final int ENEMY_ZS_TYPE=13;
	public static final int ENEMY_BM_TYPE=14;
	/**
	 * Ordinary enemy types run without gaps: zombies 0..2, then the other enemies 3..14. The
	 * per-type arrays below depend on that gapless range.
	 */
	public static final int ZOMBIE_BLUE_TYPE=0;
	public static final int ZOMBIE_GREEN_TYPE=1;
	public static final int ZOMBIE1_TYPE=2;
	public static final int ENEMY_DISHU_TYPE=3;
	public static final int ENEMY_SHUJING_TYPE=4;
	public static final int ENEMY_YEZHU_TYPE=5;
	public static final int ENEMY_KULOU_TYPE=6;
	public static final int ENEMY_JIANGSHI_TYPE=7;
	public static final int ENEMY_YU_TYPE=8;
	/**
	 * Boss ids start at 100, well outside 0 to 14, so they cannot index the ordinary-enemy arrays.
	 * The three boss arrays list their entries in LV1, LV2, LV3 order instead.
	 */
	public static final int LV1_BOSS_TYPE=100;
	public static final int LV2_BOSS_TYPE=101;
	public static final int LV3_BOSS_TYPE=102;
	/**
	 * The three ordinary-enemy arrays each hold 15 entries, one per id 0 to 14. For example,
	 * ENEMY_KULOU_TYPE 6 gives HP 170, attack 110 and move time 0.9.
	 */
	public static final int[] ENEMYHP={50,100,200,100,130,150,170,190,150,130,180,150,200,220,250};
	public static final int[] ENEMYATTACKPOWER={50,80,100,80,90,100,110,120,90,130,100,120,150,140,200};
	public static final float[] ENEMYMOVETIME={1.2f,1.0f,0.75f,1.0f,1.2f,0.8f,0.9f,1.0f,0.8f,0.75f,0.9f,1.0f,1.2f,0.85f,0.9f};
	/**
	 * If indexed as the boss id minus LV1_BOSS_TYPE, LV2_BOSS_TYPE 101 maps to index 1: HP 1500,
	 * attack 200, move time 1.0.
	 */
	public static final int[] BOSSENEMYHP={1000,1500,2000};
	public static final int[] BOSSENEMYATTACKPOWER={150,200,250};
	public static final float[] BOSSENEMYMOVETIME={1.2f,1.0f,0.75f};
	/**
	 * Move times step by 0.1 for both ordinary and boss enemies. The HP and attack steps for
	 * bosses are larger, at 500 versus 50 and 100 versus 20.
	 */
	public static final float DECENEMYMOVETIME=0.1f;
	public static final float BOSSDECENEMYMOVETIME=0.1f;
	public static final int INCENEMYHP=50;
	public static final int INCENEMYATTACKPOWER=20;
	public static final int BOSSINCENEMYHP=500;
	public static final int BOSSINCENEMYATTACKPOWER=100;
	//以下为数据常量
	public static int count=0;
	/**
	 * Static initializers run in textual order, so these five codes become 1 through 5. They are
	 * not compile-time constants because they read a non-final field, so they cannot serve as
	 * switch case labels.
	 */
	public static final int BOOMED       =++count;   //被炸
	public static final int NOTBOOMED    =++count;   //没被炸
	public static final int GAMEING      =++count;   //游戏进行中
	public static final int GAMESTOP     =++count;   //游戏停止
	public static final int GAMEPAUSE    =++count;   //游戏暂停
	
	public static final int PLAYERMAXHP=200;
	public static final int PLAYERMAXHPCOST=100;
	public static final int PLAYERMAXHPINCREASE=80;
	public static final float PLAYERMOVETIME=0.35f;
	public static final float PLAYERMOVETIMEDEC=0.01f;
	public static final int PLAYERMOVETIMEUPDATECOST=80;
	public static final int PLAYERBOMBRANGE=1;
	public static final int PLAYERBOMBPOWER=50;
	public static final float PLAYERBOMBTIME=3f;
	public static final int PLAYERBOMBUPDATECOST=150;
	public static final int PLAYERBOMBPOWERINCREASE=10;
	public static final int PLAYERBOMBCOUNT=1;
	/**
	 * Three map ids, numbered 0 to 2.
	 */
	public static final int MIZHISENLIN=0;
	public static final int JIHANBINGYUAN=1;
	public static final int YOUANDILAO=2;
	/**
	 * Both arrays follow the skill ids 0 to 4. Index 3 is SKILL_CONTROL_BOMB, whose SKILLRANGE
	 * entry is 0, and index 4 is SKILL_LIGHTNING, with power 200.
	 */
	public static final int[] SKILLPOWER={100,120,150,180,200};
	public static final int[] SKILLRANGE={70,60,80,0,70};
	/**
	 * Mutable and defaults to 0 until assigned.
	 */
	public static int PLAYERTYPE;
	
	/**
	 * Prop ids 0 to 4 line up with the five PROPSPRICE entries. For example, PROPS_YINXING 3 costs
	 * 70.
	 */
	public static final int PROPS_BREAD=0;
	public static final int PROPS_WUDI=1;
    public static final int PROPS_LEFE=2;
    public static final int PROPS_YINXING=3;
    public static final int PROPS_ZHIYUBINGGAN=4;
    /**
     * The two timed prop durations are mutable floats, unlike the final effect amounts below them.
     */
    public static float PROPS_WUDI_TIME=6f;
    public static float PROPS_YINXING_TIME=5f;
    public static final int PROPS_BREAD_EFFECT=60;
    public static final int PROPS_ZHIYUBINGGAN_EFFECT=300;
    public static final int[] PROPSPRICE={50,100,150,70,200};
    public static final int[] EQUIPUPDATEPRICE={80,150,100};
    /**
     * SKILLPRICE and SKILLUPDATEPRICE use the same 0..4 skill ids. For example, SKILL_HOLE=2 costs
     * 160, with 120 in the second table.
     */
    public static final int[] SKILLPRICE={120,140,160,180,200};
    public static final int[] SKILLUPDATEPRICE={100,100,120,140,180};
    /**
     * COINNAME and COINPRICE are parallel arrays of seven entries, so index 2 pairs "12000G" with
     * 80.
     */
    public static final String[] COINNAME={"2000G","5000G","12000G","15000G","20000G","35000G","50000G"};
    public static final int[] COINPRICE={20,40,80,100,130,220,300};
    
    /**
     * SKILL_BOMB and TIME_BOMB share the value 0, and the four bomb levels run from 0 to 3.
     */
    public static final int SKILL_BOMB=0;
    public static final int TIME_BOMB=0;
    public static final int CONTROL_BOMB=1;
    public static final int BOMBLV1=0;
    public static final int BOMBLV2=1;
    public static final int BOMBLV3=2;
	public static final int BOMBLV4=3;
    
	/**
	 * SKILL_CONTROL_BOMB 3 sits between SKILL_HOLE 2 and SKILL_LIGHTNING 4, which gives the skills
	 * the gapless range 0 to 4.
	 */
	public static final int SKILL_CONTROL_BOMB=3;
	public static final int SKILL_CONTROL_BOMB_POWER=80;
	public static final int SKILL_CONTROL_BOMB_POWER_INCREASE=10;
	public static final int SKILL_CONTROL_BOMB_RANGE_INCREASE=1;
	public static final int SKILL_CONTROL_BOMB_UPDATEMONEY=100;
    
	/**
	 * Each skill group repeats the same pattern: id, base range and power, per-step increases and
	 * an upgrade cost. For fire, the base range is 50 with +5 per step and the base power is 50
	 * with +8.
	 */
	public static final int SKILL_FIRE=0;
	public static final int SKILL_FIRE_RANGE=50;
	public static final int SKILL_FIRE_POWER=50;
	public static final int SKILL_FIRE_RANGE_INCREASE=5;
	public static final int SKILL_FIRE_POWER_INCREASE=8;
	public static final int SKILL_FIRE_UPDATEMONEY=100;
	
	public static final int SKILL_ICE=1;
	public static final int SKILL_ICE_RANGE=55;
	public static final int SKILL_ICE_POWER=60;
	public static final int SKILL_ICE_RANGE_INCREASE=8;
	public static final int SKILL_ICE_POWER_INCREASE=15;
	public static final int SKILL_ICE_UPDATEMONEY=120;
	
	public static final int SKILL_HOLE=2;
	public static final int SKILL_HOLE_RANGE=55;
	public static final int SKILL_HOLE_POWER=100;
	public static final int SKILL_HOLE_RANGE_INCREASE=10;
	public static final int SKILL_HOLE_POWER_INCREASE=18;
	public static final int SKILL_HOLE_UPDATEMONEY=140;
	
	public static final int SKILL_LIGHTNING=4;
	public static final int SKILL_LIGHTNING_RANGE=60;
	public static final int SKILL_LIGHTNING_POWER=150;
	public static final int SKILL_LIGHTNING_RANGE_INCREASE=12;
	public static final int SKILL_LIGHTNING_POWER_INCREASE=25;
	public static final int SKILL_LIGHTNING_UPDATEMONEY=180;
	
	/**
	 * Texture name keys, which are mutable like the frame names above.
	 */
	public static String KAISHITEX="kaishitex";
	public static String LOADINGERTEX="loadingtex";
	public static String XUANGUANTEX="xuanguantex";
	public static String BANGZHUTEX="bangzhutex";
	public static String SHANGDIANTEX="shangdiantex";
	public static String GAMETEX="gametex";
	public static String OVERTEX="overtex";

}
