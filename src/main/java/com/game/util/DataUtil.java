/*
 * Keeps the game's saved progress, inventory and settings in key/value preferences, read and
 * written through PrefUtil. The constructor first seeds default values on the first run, guarded
 * by a boolean flag. It then builds propsStrings so that item and skill keys share one indexed
 * list. Gold, item counts, levels, scores and kills are updated by reading the stored value,
 * falling back to a default when the key is absent, and writing the sum back. The equipped items
 * and skills are each stored as one colon-joined string of keys and split again on read.
 */
package com.game.util;

import android.util.Log;

import com.wiyun.engine.utils.PrefUtil;
import com.ww.norvivan.R;

public class DataUtil {

	/**
	 * Flag keys for the first run; the constructor checks only the first one.
	 */
	public final String ISFIRSVERSONTINIT = "ISFIRSTINIT_VERSON1";
	public final String IS2INIT = "ISFIRSTINIT_VERSON2";
	public final String IS3INIT = "ISFIRSTINIT_VERSON3";

	public final String GOLDMONEY = "GOLDMONEY";
	public final String CRYSTALMONEY = "CRYSTALMONEY";
	public final String PROPSBOXCOUNT = "PROPSBOXCOUNT";
	public final String SKILLBOXCOUNT = "SKILLBOXCOUNT";

	public final String EQUIPSPEEDLEVEL = "EQUIPSPEEDLEVEL";
	public final String EQUIPBOMBLEVEL = "EQUIPBOMBLEVEL";
	public final String EQUIPBODYLEVEL = "EQUIPBODYLEVEL";

	public final String SKILLFIRELEVEL = "SKILLFIRELEVEL";
	public final String SKILLICELEVEL = "SKILLICELEVEL";
	public final String SKILLHOLELEVEL = "SKILLHOLELEVEL";
	public final String SKILLCONTROLBOMBLEVEL = "SKILLCONTROLBOMBLEVEL";
	public final String SKILLLIGHTNINGLEVEL = "SKILLLIGHTNINGLEVEL";

	/**
	 * Keys holding how many of each item the player owns; the same strings also name the items
	 * inside the equipped-items string.
	 */
	public final String BREADCOUNT = "BREADCOUNT";
	public final String WUDICOUNT = "WUDICOUNT";
	public final String LEFECOUNT = "LEFECOUNT";
	public final String YINXINGCOUNT = "YINXINGCOUNT";
	public final String ZHIYUCOUNT = "ZHIYUCOUNT";

	/**
	 * Keys holding each skill's count; they also name the skills in the equipped-skills string and
	 * in propsStrings.
	 */
	public final String SKILLFIRE = "SKILLFIRE";
	public final String SKILLICE = "SKILLICE";
	public final String SKILLHOLE = "SKILLHOLE";
	public final String SKILLCONTROLBOMB = "SKILLCONTROLBOMB";
	public final String SKILLLIGHTNING = "SKILLLIGHTNING";

	public String[] equipLevelStrings = { EQUIPSPEEDLEVEL, EQUIPBOMBLEVEL, EQUIPBODYLEVEL };

	/**
	 * These are parallel arrays: index i of skillLevelStrings, skillStrings and skillRids refers
	 * to the same skill, with control bomb first. The same holds for daojuStrings with propsRids
	 * and for equipLevelStrings with equipRids, so their orders must change together.
	 */
	public String[] skillLevelStrings = { SKILLCONTROLBOMBLEVEL, SKILLFIRELEVEL, SKILLICELEVEL, SKILLHOLELEVEL, SKILLLIGHTNINGLEVEL };
	public String[] daojuStrings = { BREADCOUNT, WUDICOUNT, LEFECOUNT, YINXINGCOUNT, ZHIYUCOUNT };
	public int[] types = { 0, 1, 2, 3, 4 };
	public String[] skillStrings = { SKILLCONTROLBOMB, SKILLFIRE, SKILLICE, SKILLHOLE, SKILLLIGHTNING };

	public int[] equipRids = { R.drawable.foot_icon, R.drawable.bomb_icon, R.drawable.body_icon };

	public int[] propsRids = { R.drawable.bread_tex, R.drawable.wudi_tex, R.drawable.life_tex, R.drawable.yinxingshuye_tex, R.drawable.zhiyubinggan_tex };
	public int[] skillRids = { R.drawable.skill_bomb_tex, R.drawable.skill_fire_tex, R.drawable.skill_ice_tex, R.drawable.skill_hole_tex, R.drawable.skill_lightning_tex };

	/**
	 * Total number of item and skill entries, 5 + 5 = 10, set by initVars.
	 */
	public int count;
	public String[] equipedProps;
	public String[] equipedSkill;
	/**
	 * Holds items at indices 0–4 and skills at 5–9; getPropsIndex and getSkillIndex depend on this
	 * split.
	 */
	public String[] propsStrings;

	/**
	 * Every instance checks the first-run flag on construction, but only the first run writes
	 * defaults.
	 */
	public DataUtil() {
		initData();
		initVars();
	}

	private void initVars() {
		// 道具在前，技能在后
		count = daojuStrings.length + skillStrings.length;
		propsStrings = new String[count];
		for (int i = 0; i < daojuStrings.length; i++) {
			propsStrings[i] = daojuStrings[i];
		}
		for (int i = 0; i < skillStrings.length; i++) {
			// Offsets skills past the items, so SKILLCONTROLBOMB lands at index 5 and
			// SKILLLIGHTNING at 9.
			propsStrings[daojuStrings.length + i] = skillStrings[i];
		}

	}

	public String EQUIPEDPROPS = "EQUIPEDPROPS";
	public String EQUIPEDSKILL = "EQUIPEDSKILL";

	public String[] getEquipedProps() {
		String propsString = PrefUtil.getStringPref(EQUIPEDPROPS, null);
		// Turns the stored string back into keys in their saved order; the default gives the five
		// item keys from BREADCOUNT to ZHIYUCOUNT.
		return propsString.split(":");
	}

	public String[] getEquipedSkill() {
		String skillString = PrefUtil.getStringPref(EQUIPEDSKILL, null);
		return skillString.split(":");
	}

	private void initData() {
		// An absent flag reads as true, so a fresh install seeds defaults. initFirstDatas_V1 then
		// stores false, so later launches skip seeding.
		Boolean isFirst = PrefUtil.getBoolPref(ISFIRSVERSONTINIT, true);
		if (isFirst) {
			Log.d("DataUtil", "ISFIRSVERSONTINIT");
			initFirstDatas_V1();
		}
	}

	private void initFirstDatas_V3() {
		PrefUtil.setBoolPref(IS3INIT, false);
		initSpeedIS3INIT();
	}

	public void initSpeedIS3INIT() {
		// Writes speed level 9 directly, replacing whatever level was stored.
		PrefUtil.setIntPref(EQUIPSPEEDLEVEL, 9);
	}

	private void initFirstDatas_V2() {
		PrefUtil.setBoolPref(IS2INIT, false);
		initOPenLevels_V1();
	}

	/**
	 * Clears the first-run flag before writing any default. It then stores gold, box sizes, level
	 * 1 for all equipment and skills, a count of 2 for each item and skill, both equipped lists,
	 * and the opened stages.
	 */
	private void initFirstDatas_V1() {
		// 设置后永远不在初始化数据
		PrefUtil.setBoolPref(ISFIRSVERSONTINIT, false);
		// 设置初始装备栏信息
		initBagInfo_V1();
		// 初始化装备等级
		initEquipLevel_V1();
		// 初始化技能等级
		initSkillLevel_V1();
		// 初始化道具数量
		initPropsCount_V1();
		// 初始化技能数量
		initSkillCount_V1();
		// 初始化装备道具名称
		initEquipProps_V1();
		// 初始化装备技能名称
		initEquipSkill_V1();

		initOPenLevels_V1();
	}

	/**
	 * Marks stages 0_0, 0_10 and 1_0 as passed, stored under keys such as levelpass_0_10.
	 */
	public void initOPenLevels_V1() {
		// 开放时设置的初始化关卡关数
		setLevelPassedInfo(0, 0);

		setLevelPassedInfo(0, 10);

		setLevelPassedInfo(1, 0);
	}

	/**
	 * 初始化装备栏信息
	 */
	private void initBagInfo_V1() {
		// Starts with 3000 gold; each box size equals its icon array length, 5 each.
		PrefUtil.setIntPref(GOLDMONEY, 3000);
		PrefUtil.setIntPref(PROPSBOXCOUNT, propsRids.length);
		PrefUtil.setIntPref(SKILLBOXCOUNT, skillRids.length);
	}

	/**
	 * 初始化装备等级
	 */
	private void initEquipLevel_V1() {
		PrefUtil.setIntPref(EQUIPSPEEDLEVEL, 1);
		PrefUtil.setIntPref(EQUIPBOMBLEVEL, 1);
		PrefUtil.setIntPref(EQUIPBODYLEVEL, 1);
	}

	/**
	 * 设置技能等级
	 */
	private void initSkillLevel_V1() {
		PrefUtil.setIntPref(SKILLFIRELEVEL, 1);
		PrefUtil.setIntPref(SKILLICELEVEL, 1);
		PrefUtil.setIntPref(SKILLCONTROLBOMBLEVEL, 1);
		PrefUtil.setIntPref(SKILLHOLELEVEL, 1);
		PrefUtil.setIntPref(SKILLLIGHTNINGLEVEL, 1);
	}

	/**
	 * 初始化道具数量
	 */
	private void initPropsCount_V1() {
		PrefUtil.setIntPref(BREADCOUNT, 2);
		PrefUtil.setIntPref(WUDICOUNT, 2);
		PrefUtil.setIntPref(LEFECOUNT, 2);
		PrefUtil.setIntPref(YINXINGCOUNT, 2);
		PrefUtil.setIntPref(ZHIYUCOUNT, 2);
	}

	/**
	 * 初始化技能数量
	 */
	private void initSkillCount_V1() {
		PrefUtil.setIntPref(SKILLCONTROLBOMB, 2);
		PrefUtil.setIntPref(SKILLFIRE, 2);
		PrefUtil.setIntPref(SKILLICE, 2);
		PrefUtil.setIntPref(SKILLHOLE, 2);
		PrefUtil.setIntPref(SKILLLIGHTNING, 2);
	}

	/**
	 * 初始化装备道具名称
	 */
	private void initEquipProps_V1() {
		// Equips all five items in daojuStrings order, in the colon-joined form that
		// getEquipedProps splits.
		PrefUtil.setStringPref(EQUIPEDPROPS, BREADCOUNT + ":" + WUDICOUNT + ":" + LEFECOUNT + ":" + YINXINGCOUNT + ":" + ZHIYUCOUNT);
	}

	/**
	 * 初始化装备技能名称
	 */
	private void initEquipSkill_V1() {
		// Equips all five skills in skillStrings order, so each position matches skillRids.
		PrefUtil.setStringPref(EQUIPEDSKILL, SKILLCONTROLBOMB + ":" + SKILLFIRE + ":" + SKILLICE + ":" + SKILLHOLE + ":" + SKILLLIGHTNING);
	}

	/**
	 * 增加道具个数
	 */
	public void addProps(String name, int addCount) {
		// A missing key counts as 0, so adding 3 to a never-stored item stores 3.
		int allCount = PrefUtil.getIntPref(name, 0) + addCount;
		PrefUtil.setIntPref(name, allCount);
	}

	/**
	 * 扣除道具个数
	 */
	public void desProps(String name, int desCount) {
		// A missing key reads as 1 here, unlike addProps and getPropsCount, which use 0;
		// desProps(name, 1) on an unset key stores 0.
		int allCount = PrefUtil.getIntPref(name, 1) - desCount;
		PrefUtil.setIntPref(name, allCount);
	}

	/**
	 * 升级装备等级
	 */
	public void updateEquip(String name) {
		// A missing level reads as 1, matching getEquipLevel, so the first upgrade of an unset key
		// stores 2.
		int level = PrefUtil.getIntPref(name, 1) + 1;
		PrefUtil.setIntPref(name, level);
	}

	public int getEquipLevel(String name) {
		return PrefUtil.getIntPref(name, 1);
	}

	public int getPropsCount(String name) {
		// Works for item and skill count keys alike, since both hold ints.
		return PrefUtil.getIntPref(name, 0);
	}

	public int getGoldMoney() {
		return PrefUtil.getIntPref(GOLDMONEY, 0);
	}

	public void updateGoldMoney(int addMoney) {
		// A negative addMoney spends gold; the sum is written back as it is.
		int goldMoney = PrefUtil.getIntPref(GOLDMONEY, 0) + addMoney;
		PrefUtil.setIntPref(GOLDMONEY, goldMoney);
	}

	public int getPropsBoxCount() {
		return PrefUtil.getIntPref(PROPSBOXCOUNT, 0);
	}

	public int getSkillBoxCount() {
		return PrefUtil.getIntPref(SKILLBOXCOUNT, 0);
	}

	public int getPropsIndex(String name) {
		int index = -1;
		// Searches only the item slots of propsStrings, so a skill key gives -1; WUDICOUNT gives
		// 1. name must be non-null, since equals is called on it.
		for (int i = 0; i < daojuStrings.length; i++) {
			if (name.equals(propsStrings[i])) {
				index = i;
				break;
			}
		}
		return index;
	}

	public int getSkillIndex(String name) {
		int index = -1;
		for (int i = daojuStrings.length; i < propsStrings.length; i++) {
			if (name.equals(propsStrings[i])) {
				// Shifts back to a 0-based skill index: SKILLFIRE sits at 6 and gives 6 - 5 = 1,
				// its position in skillStrings and skillRids.
				index = i - daojuStrings.length;
				break;
			}
		}
		return index;
	}

	public void setEquipProps(String propsString) {
		// Expects keys joined by ':' so that getEquipedProps can split them again.
		PrefUtil.setStringPref(EQUIPEDPROPS, propsString);
	}

	public void setEquipSkill(String skillString) {
		PrefUtil.setStringPref(EQUIPEDSKILL, skillString);
	}

	public boolean getLevelPassedInfo(int bigLevel, int smallLevel) {
		// Uses the key levelpass_<big>_<small>; a stage never marked reads as false.
		return PrefUtil.getBoolPref("levelpass_" + bigLevel + "_" + smallLevel, false);
	}

	public void setLevelPassedInfo(int bigLevel, int smallLevel) {
		PrefUtil.setBoolPref("levelpass_" + bigLevel + "_" + smallLevel, true);
	}

	public String getLevelHardInfo(int bigLevel, int smallLevel) {
		// Uses the prefix "level" without "pass", so these keys never match the passed flags; a
		// stage never set returns "0:0:0".
		return PrefUtil.getStringPref("level" + bigLevel + "_" + smallLevel, "0:0:0");
	}

	public void setLevelHardInfo(int bigLevel, int smallLevel, String hard) {
		PrefUtil.setStringPref("level" + bigLevel + "_" + smallLevel, hard);
	}

	public boolean getMusicOn() {
		// Music and audio both default to on when never set.
		return PrefUtil.getBoolPref("music", true);
	}

	public void setMusic(boolean isOn) {
		PrefUtil.setBoolPref("music", isOn);
	}

	public boolean getAudioOn() {
		return PrefUtil.getBoolPref("audio", true);
	}

	public void setAudio(boolean isOn) {
		PrefUtil.setBoolPref("audio", isOn);
	}

	public String getLastGetGiftDate() {
		return PrefUtil.getStringPref("getgiftdate", "2012-09-25");
	}

	/**
	 * Stores the date string exactly as the caller passes it; its format is left to the caller.
	 */
	public String getLastGetCryDate() {
		return PrefUtil.getStringPref("getCrydate", "2012-09-25");
	}

	public void setLastGetCryDate(String dateString) {
		PrefUtil.setStringPref("getCrydate", dateString);
	}

	public int getLastGetCryCount() {
		return PrefUtil.getIntPref("CryCont", 0);
	}

	public void setLastGetCryCount(int count) {
		PrefUtil.setIntPref("CryCont", count);
	}

	public void setLastGetGiftDate(String dateString) {
		PrefUtil.setStringPref("getgiftdate", dateString);
	}

	public int getLastGetGiftCount() {
		return PrefUtil.getIntPref("giftCont", 0);
	}

	public void setLastGetGiftCount(int count) {
		PrefUtil.setIntPref("giftCont", count);
	}

	/**
	 * 将关数的总得分加入数据库
	 */
	public void addTotalScores(int scores) {
		PrefUtil.setIntPref("totalscores", PrefUtil.getIntPref("totalscores", 0) + scores);
	}

	public double getTotalScores() {
		// Stored as an int but returned widened to double.
		return PrefUtil.getIntPref("totalscores", 0);
	}

	/**
	 * 关数总击杀数
	 */
	public void addTotalKills(int kills) {
		PrefUtil.setIntPref("totalkills", PrefUtil.getIntPref("totalkills", 0) + kills);
	}

	public double getTotalKills() {
		return PrefUtil.getIntPref("totalkills", 0);
	}

}
