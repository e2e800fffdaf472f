/*
 * Keeps the game's saved player data in PrefUtil preferences under fixed string keys: gold, item
 * and skill counts, equipment and skill levels, the equipped item and skill lists, level passes
 * and scores, sound switches and gift tracking. The constructor runs three one-shot seeding
 * stages, each guarded by its own boolean flag, and then builds propsStrings, the combined key
 * table that getPropsIndex and getSkillIndex search. Equipped lists are stored as colon-joined key
 * strings and split back on read. Most readers pass a default, so a value comes back even for a
 * key never written.
 */
package com.ww.game.util;

import android.util.Log;

import com.wiyun.engine.utils.PrefUtil;
import com.ww.norvivan.R;

public class DataUtil {
	
	/*初始化数据*/
	public final String ISFIRSVERSONTINIT = "ISFIRSTINIT_VERSON1";
	public final String IS2INIT = "ISFIRSTINIT_VERSON2";
	public final String IS3INIT = "ISFIRSTINIT_VERSON3";
	public final String GOLDMONEY = "GOLDMONEY";
	public final String PROPSBOXCOUNT = "PROPSBOXCOUNT";
	public final String SKILLBOXCOUNT = "SKILLBOXCOUNT"; 
	
	
	/**
	 * 装备升级数据
	 * */
	public final String EQUIPSPEEDLEVEL = "EQUIPSPEEDLEVEL";
	public final String EQUIPBOMBLEVEL = "EQUIPBOMBLEVEL";
	public final String EQUIPBODYLEVEL = "EQUIPBODYLEVEL";
	/**
	 * Three keys, the same count as equipRids; the two arrays are read by position.
	 */
	public String[] equipLevelStrings = new String[]{EQUIPSPEEDLEVEL,EQUIPBOMBLEVEL,EQUIPBODYLEVEL};
	
	/**
	 * 技能升级数据
	 * */
	public final String SKILLFIRELEVEL			= "SKILLFIRELEVEL";
	public final String SKILLICELEVEL 			= "SKILLICELEVEL";
	public final String SKILLHOLELEVEL			= "SKILLHOLELEVEL";
	public final String SKILLCONTROLBOMBLEVEL	= "SKILLCONTROLBOMBLEVEL";
	public final String SKILLLIGHTNINGLEVEL		= "SKILLLIGHTNINGLEVEL";
	
	/**
	 * 技能升级数据String
	 * */
	public String[] skillLevelStrings = new String[]{SKILLCONTROLBOMBLEVEL,SKILLFIRELEVEL,SKILLICELEVEL,SKILLHOLELEVEL,SKILLLIGHTNINGLEVEL};
	public final String BREADCOUNT = "BREADCOUNT";
	public final String WUDICOUNT = "WUDICOUNT";
	public final String LEFECOUNT = "LEFECOUNT";
	public final String YINXINGCOUNT = "YINXINGCOUNT";
	public final String ZHIYUCOUNT = "ZHIYUCOUNT";
	/**
	 * Five count keys, the same count as propsRids; getPropsIndex returns a position in this
	 * order, so BREADCOUNT is 0 and ZHIYUCOUNT is 4.
	 */
	public String[] daojuStrings = new String[]{BREADCOUNT,WUDICOUNT,LEFECOUNT,YINXINGCOUNT,ZHIYUCOUNT};
	public final String SKILLFIRE = "SKILLFIRE";
	public final String SKILLICE = "SKILLICE";
	public final String SKILLHOLE = "SKILLHOLE";
	public final String SKILLCONTROLBOMB = "SKILLCONTROLBOMB";
	
	public final String SKILLLIGHTNING = "SKILLLIGHTNING";
	/**
	 * Control bomb comes first here, as in skillLevelStrings and skillRids, so getSkillIndex maps
	 * SKILLCONTROLBOMB to 0 and SKILLLIGHTNING to 4.
	 */
	public String[] skillStrings = new String[]{SKILLCONTROLBOMB,SKILLFIRE,SKILLICE,SKILLHOLE,SKILLLIGHTNING};
	
	
	/**
	 * The stored value is a colon-joined list of count keys, first written by initEquipProps_V1
	 * and replaced through setEquipProps.
	 */
	public String EQUIPEDPROPS = "EQUIPEDPROPS";
	
	public String EQUIPEDSKILL = "EQUIPEDSKILL";
	/**
	 * 金币
	 * */
	public String[] jinbiStrings = new String[]{"2000","5000","12000","15000","20000","35000","50000"};
	/**所有的种类字符串数组包括道具、技能、金币**/
	public String[] propsStrings;
	/**种类数**/
	public int count;
	public String[] equipedProps;
	public String[] equipedSkill;
	public int[] types = new int[]{0,1,2,3,4}; 
	
	//装备的图片Id
	public int[] equipRids = new int[]{R.drawable.foot_icon,R.drawable.bomb_icon,R.drawable.body_icon};
	//道具的图片Id
	public int[] propsRids = new int[]{R.drawable.bread_tex,R.drawable.wudi_tex,R.drawable.life_tex,R.drawable.yinxingshuye_tex,R.drawable.zhiyubinggan_tex};
	//技能的图片Id
	public int[] skillRids = new int[]{R.drawable.skill_bomb_tex,R.drawable.skill_fire_tex,R.drawable.skill_ice_tex,R.drawable.skill_hole_tex,R.drawable.skill_lightning_tex};
	//金币的图片Id
	public int[] jinbiRids = new int[]{R.drawable.jb_2k,R.drawable.jb_5k,R.drawable.jb_1w2,R.drawable.jb_1w5,
			R.drawable.jb_2w,R.drawable.jb_3w5,R.drawable.jb_5w};
	
	/**
	 * Splits the stored list on ':'; after first-run seeding this gives the five count keys from
	 * BREADCOUNT to ZHIYUCOUNT.
	 */
	public String[] getEquipedProps(){
		String s =  PrefUtil.getStringPref(EQUIPEDPROPS, null);
		return s.split(":");
	}
	
	public String[] getEquipedSkill(){
		String s =  PrefUtil.getStringPref(EQUIPEDSKILL, null);
		return s.split(":");
	}
	
	/**
	 * The flags persist, so seeding happens once per set of saved preferences, while propsStrings
	 * is rebuilt on every construction.
	 */
	public DataUtil(){
		initData();
		initVars();
	}
	
	private void initVars() {
		// Layout of propsStrings is daoju, then skills, then gold amounts: 5 + 5 + 7 = 17 entries,
		// with skills at 5..9 and gold at 10..16.
		count = daojuStrings.length + skillStrings.length +jinbiStrings.length ; 
		propsStrings = new String[count];
		for (int i = 0; i < daojuStrings.length; i++) {
			propsStrings[i] =  daojuStrings[i]; 
		}
		for (int i = 0; i < skillStrings.length; i++) {
			propsStrings[daojuStrings.length+i] = skillStrings[i];
		}
		for (int i = 0; i < jinbiStrings.length; i++) {
			propsStrings[daojuStrings.length+i+skillStrings.length] = jinbiStrings[i];
		}
	}

	private void initData() {
		// An absent flag reads as true, so a fresh install runs V1, V2 and V3 in that order; V3
		// then raises the speed level that V1 set to 1 up to 9.
		if (PrefUtil.getBoolPref(ISFIRSVERSONTINIT, true)) {
			Log.d("DataUtil", "ISFIRSVERSONTINIT");
			initFirstDatas_V1();
		}
		if (PrefUtil.getBoolPref(IS2INIT, true)) {
			Log.d("DataUtil", "IS2INIT");
			initFirstDatas_V2();
		}
		if (PrefUtil.getBoolPref(IS3INIT, true)) {
			Log.d("DataUtil", "IS3INIT");
			initFirstDatas_V3();
		}
	}
	
	private void initFirstDatas_V3(){
		// The flag is cleared before the seeding work, as in the other two stages.
		PrefUtil.setBoolPref(IS3INIT, false);
		initSpeedIS3INIT();
	}
	
	public void initSpeedIS3INIT(){
		// Overwrites the speed level with 9 whatever it held before, so calling it later undoes
		// any upgrades made through updateEquip.
		PrefUtil.setIntPref(EQUIPSPEEDLEVEL, 9);
	}
	
	private void initFirstDatas_V2(){
		PrefUtil.setBoolPref(IS2INIT, false);
		initOPenLevels_V1();
	}
	
	private void initFirstDatas_V1(){
		PrefUtil.setBoolPref(ISFIRSVERSONTINIT, false);
		initBagInfo_V1();
		initEquipLevel_V1();
		initSkillLevel_V1();
		initPropsCount_V1();
		initSkillCount_V1();
		initEquipProps_V1();
		initEquipSkill_V1();
	}

	/**
	 * Marks five levels as passed: (0,0), (0,10), (1,0), (1,10) and (2,0).
	 */
	public void initOPenLevels_V1() {
		setLevelPassedInfo(0, 0);
		setLevelPassedInfo(0, 10);
		setLevelPassedInfo(1, 0);
		setLevelPassedInfo(1, 10);
		setLevelPassedInfo(2, 0);
	}

	private void initBagInfo_V1() {
		PrefUtil.setIntPref(GOLDMONEY, 1000);
		// Both box counts come from array lengths, giving 5 each.
		PrefUtil.setIntPref(PROPSBOXCOUNT, propsRids.length);
		PrefUtil.setIntPref(SKILLBOXCOUNT, skillRids.length);
	}
	
	private void initEquipLevel_V1(){
		PrefUtil.setIntPref(EQUIPSPEEDLEVEL, 1);
		PrefUtil.setIntPref(EQUIPBOMBLEVEL, 1);
		PrefUtil.setIntPref(EQUIPBODYLEVEL, 1);
	}
	
	private void initSkillLevel_V1() {
		PrefUtil.setIntPref(SKILLFIRELEVEL, 1);
		PrefUtil.setIntPref(SKILLICELEVEL, 1);
		PrefUtil.setIntPref(SKILLCONTROLBOMBLEVEL, 1);
		PrefUtil.setIntPref(SKILLHOLELEVEL, 1);
		PrefUtil.setIntPref(SKILLLIGHTNINGLEVEL, 1);
		
	}

	private void initPropsCount_V1(){
		PrefUtil.setIntPref(BREADCOUNT, 2);
		PrefUtil.setIntPref(WUDICOUNT, 2);
		PrefUtil.setIntPref(LEFECOUNT, 2);
		PrefUtil.setIntPref(YINXINGCOUNT, 2);
		PrefUtil.setIntPref(ZHIYUCOUNT, 2);
	}
	
	private void initSkillCount_V1(){
		PrefUtil.setIntPref(SKILLCONTROLBOMB, 2);
		PrefUtil.setIntPref(SKILLFIRE, 2);
		PrefUtil.setIntPref(SKILLICE, 2);
		PrefUtil.setIntPref(SKILLHOLE, 2);
		PrefUtil.setIntPref(SKILLLIGHTNING, 2);
	}
	
	private void initEquipProps_V1(){
		// The left operand is a String, so each ':' char is appended as text, storing
		// "BREADCOUNT:WUDICOUNT:LEFECOUNT:YINXINGCOUNT:ZHIYUCOUNT".
		PrefUtil.setStringPref(EQUIPEDPROPS, BREADCOUNT+':'+WUDICOUNT+':'+LEFECOUNT+':'+YINXINGCOUNT+':'+ZHIYUCOUNT);
	}
	
	private void initEquipSkill_V1(){
		PrefUtil.setStringPref(EQUIPEDSKILL, SKILLCONTROLBOMB+':'+SKILLFIRE+':'+SKILLICE+':'+SKILLHOLE+':'+SKILLLIGHTNING);
	}
	
	public void addProps(String prop,int count){
		// A key never written reads as 0 here, so addProps on an unset key with 3 stores 3.
		int pcount = PrefUtil.getIntPref(prop, 0);
		PrefUtil.setIntPref(prop, pcount+count);
	}
	
	public void desProps(String prop,int count){
		// An unset key reads as 1 here, not 0 as in addProps and getPropsCount, so desProps on an
		// unset key with count 1 stores 0; no lower bound is applied.
		int pcount = PrefUtil.getIntPref(prop, 1);
		PrefUtil.setIntPref(prop, pcount-count);
	}
	
	public void updateEquip(String equip){
		// Uses the same default of 1 as getEquipLevel, so the first upgrade of an unset key stores
		// 2.
		int level = PrefUtil.getIntPref(equip, 1);
		PrefUtil.setIntPref(equip, level+1);
	}

	public int getEquipLevel(String equipString) {
		return PrefUtil.getIntPref(equipString, 1);
	}
	
	public int getPropsCount(String propString){
		return PrefUtil.getIntPref(propString, 0);
	}
	
	public int getGoldMoney(){
		return PrefUtil.getIntPref(GOLDMONEY, 0);
	}
	
	/**
	 * The amount is added as given, so a negative value lowers the stored gold.
	 */
	public void updateGoldMoney(int money){
		int allmonty = getGoldMoney();
		allmonty += money;
		PrefUtil.setIntPref(GOLDMONEY, allmonty);
	}
	
	public int getPropsBoxCount(){
		return PrefUtil.getIntPref(PROPSBOXCOUNT, 0);
	}
	
	public int getSkillBoxCount(){
		return PrefUtil.getIntPref(SKILLBOXCOUNT, 0);
	}
	
	/**
	 * Only the first daojuStrings.length entries of propsStrings, the item block, are scanned;
	 * "LEFECOUNT" returns 2, and a skill or gold string returns -1.
	 */
	public int getPropsIndex(String propsString){
		for (int i = 0; i < daojuStrings.length; i++) {
			if(propsString.equals(propsStrings[i])){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Scans the skill block at positions 5 to 9 and subtracts 5 from the match; "SKILLICE" sits at
	 * propsStrings[7] and returns 2, and no match returns -1.
	 */
	public int getSkillIndex(String hitSkillString){
		int n = daojuStrings.length+skillStrings.length;
		int index = -1;
		for (int i = daojuStrings.length; i < n; i++) {
			if(hitSkillString.equals(propsStrings[i])){
				index = i-daojuStrings.length;
				break;
			}
		}
		return index;
	}
	
	public void setEquipProps(String propsString){
		PrefUtil.setStringPref(EQUIPEDPROPS, propsString);
	}
	
	public void setEquipSkill(String skillString){
		PrefUtil.setStringPref(EQUIPEDSKILL, skillString);
	}
	
	public boolean getLevelPassedInfo(int bigLevel,int smallLevel){
		// Keys look like "levelpass_1_10"; a level never marked reads as false.
		return PrefUtil.getBoolPref("levelpass"+"_"+bigLevel+"_"+smallLevel, false);
	}
	
	public void setLevelPassedInfo(int bigLevel,int smallLevel){
		PrefUtil.setBoolPref("levelpass"+"_"+bigLevel+"_"+smallLevel, true);
	}
	public String getLevelHardInfo(int bigLevel, int smallLevel) {
		// Score keys look like "level1_10", with no underscore after "level", so they never
		// collide with pass keys; an unset level gives "0:0:0".
		return PrefUtil.getStringPref("level"+bigLevel+"_"+smallLevel, "0:0:0");
	}

	public void setLevelHardInfo(int bigLevel, int smallLevel,
			String _brightStarHard) {
		PrefUtil.setStringPref("level"+bigLevel+"_"+smallLevel, _brightStarHard);
	}

	public boolean getMusicOn() {
		// Music and sound effects both read as on until set otherwise.
		return PrefUtil.getBoolPref("music", true);
	}
	
	public void setMusic(boolean isMusicOn){
		PrefUtil.setBoolPref("music", isMusicOn);
	}

	public boolean getAudioOn() {
		return PrefUtil.getBoolPref("audio", true);
	}
	
	public void setAudio(boolean isAudioOn){
		PrefUtil.setBoolPref("audio", isAudioOn);
	}

	public String getLastGetGiftDate() {
		// Returns a fixed default string until setLastGetGiftDate stores one.
		return PrefUtil.getStringPref("getgiftdate", "2012-09-25");
	}
	
	public void setLastGetGiftDate(String date){
		PrefUtil.setStringPref("getgiftdate", date);
	}

	public int getLastGetGiftCount() {
		// An unset gift count reads as 0.
		return PrefUtil.getIntPref("giftCont", 0);
	}
	
	public void setLastGetGiftCount(int cont){
		PrefUtil.setIntPref("giftCont", cont);
	}
	
}
