/*
 * Builds the shop's upgrade picker: a panel over the shop frame with an equipment strip and a
 * skill strip of icon boxes, three to a row. Each box gets a button and a level label, wrapped in
 * an EquipInfo kept in equipInfoList or skillInfoList, so a list index matches the index into the
 * id arrays. A tap records one selection, clears the other, moves a blinking frame onto that box
 * and fills shopLayer.updateKuangUi with its name, detail, cost, icon and level. Skill boxes are
 * paged with left and right buttons, and the constructor needs shopLayer.shopKuangUi and dataUtil
 * ready first.
 */
package com.norvivan.shoplayerui;

import android.util.Log;

import com.norvivan.shoplayer.vo.EquipInfo;
import com.game.layer.ShopLayer;
import com.game.util.Constance;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SkillKuangUi extends Node {
	public Sprite skillKuangSprite;
	Sprite zbBgSprite;
	Sprite jnBgSprite;
	public Sprite selectedSprite;
	
	public final int PAGECOUNT = 3;
	public final int ROWNUM = 1;
	/**
	 * Boxes per page; a flat index i sits on page i / COLNUM in column i % COLNUM.
	 */
	public final int COLNUM = 3;
	
	/**
	 * -1 means nothing picked; after either tap handler at most one of the two is not -1.
	 */
	public int equipSelect = -1;
	public int skillSelect = -1;
	/**
	 * Filled in creation order, so an entry's list index equals its index in equipRids or
	 * skillRids.
	 */
	public List<EquipInfo> equipInfoList;
	public List<EquipInfo> skillInfoList;
	
	int[] equipRids ;
	int[] skillRids;
	Random random;
	
	/**
	 * Starts at 0; goLeftPage and goRightPage keep it within 0 to skillSumPage - 1.
	 */
	int currentSkillPage;
	public int skillSumPage;
	
	ShopLayer shopLayer;
	/**
	 * initDatas must run first because initViews reads equipRids and skillRids.
	 */
	public SkillKuangUi(ShopLayer shopLayer){
		this.shopLayer = shopLayer;
		initDatas();
		initViews();
		autoRelease(true);
	}
	
	private void initDatas(){
		skillInfoList = new ArrayList<EquipInfo>();
		equipInfoList = new ArrayList<EquipInfo>();
		
		equipRids = shopLayer.mainActivity.dataUtil.equipRids;
		skillRids = shopLayer.mainActivity.dataUtil.skillRids;
		
		random = new Random();
	}
	
	private void initViews(){
		skillKuangSprite = ZwoptexManager.makeSprite("skill_kuang_bg.png");
		skillKuangSprite.setPosition(shopLayer.shopKuangUi.shopKuangSprite.getPositionX(),
				shopLayer.shopKuangUi.shopKuangSprite.getPositionY() +shopLayer.p2d(1));
		// The panel hangs on shopLayer, not on this node, so show() toggles it through
		// skillKuangSprite.
		shopLayer.addChild(skillKuangSprite, 1);
		skillKuangSprite.autoRelease(true);
		
		zbBgSprite = ZwoptexManager.makeSprite("qianghua_zbbg.png");
		zbBgSprite.setPosition(skillKuangSprite.getWidth()/2 - shopLayer.p2d(4),
				skillKuangSprite.getHeight()*0.7f - shopLayer.p2d(5));
		skillKuangSprite.addChild(zbBgSprite);
		zbBgSprite.autoRelease(true);
		
		jnBgSprite = ZwoptexManager.makeSprite("qianghua_jnbg.png");
		jnBgSprite.setPosition(skillKuangSprite.getWidth()/2 - shopLayer.p2d(4),
				skillKuangSprite.getHeight()*0.3f - shopLayer.p2d(10));
		skillKuangSprite.addChild(jnBgSprite);
		jnBgSprite.autoRelease(true);
		
		
		// Page count is a ceiling division with a floor of 1: 7 ids give 7 / 3 + 1 = 3, 6 ids give
		// 2, 2 ids give 1.
		int sum;
		if(equipRids.length <= COLNUM){
			sum = 1;
		}else if(equipRids.length%COLNUM > 0){
			 sum = equipRids.length/COLNUM + 1;
		}else{
			sum = equipRids.length/COLNUM;
		}
		
		for(int i = 0; i < sum; i++){
			for (int j = 0; j < COLNUM; j++) {
				// Skips empty slots on the last page; with 7 ids, page 2 builds only column 0.
				if (i*COLNUM + j <=equipRids.length-1) {
					SpriteEx kuangSpriteEx = SpriteEx.make((Texture2D) Texture2D.makePNG(R.drawable.skill_update_box).autoRelease());
					zbBgSprite.addChild(kuangSpriteEx);
					// X depends only on the column, so every page sits on the same three slots:
					// one box width times 1.05 left of centre, centre, and one to the right.
					// Visibility decides which page shows.
					kuangSpriteEx.setPosition(zbBgSprite.getWidth()/2 - kuangSpriteEx.getWidth()*1.05f + kuangSpriteEx.getWidth() *1.05f* j, 
							zbBgSprite.getHeight()/2 - shopLayer.p2d(15));
					kuangSpriteEx.autoRelease(true);
					int rids = equipRids[j+ i*COLNUM];
					 // The flat index is bound into the selector, so a tap calls equipSelect with
					 // the box's list index.
					 Button equipButton = Button.make(rids, rids, rids, rids, new TargetSelector(this,"equipSelect(int)",new Object[]{
					 i*COLNUM+j}));
					kuangSpriteEx.addChild(equipButton);
					equipButton.autoRelease();
					equipButton.setPosition(kuangSpriteEx.getWidth()/2, kuangSpriteEx.getHeight()/2 + shopLayer.p2d(3));
					// Only page 0 starts visible; no method here pages the equipment strip, so
					// later equipment pages stay hidden.
					if (i == 0) {
						kuangSpriteEx.setVisible(true);
					}else{
						kuangSpriteEx.setVisible(false);
					}
					
					Label levelLabel = Label.make("", shopLayer.s2d(10), "gametext.ttf", false, 0, 1);
					kuangSpriteEx.addChild(levelLabel);
					levelLabel.setPosition(kuangSpriteEx.getWidth()/2, kuangSpriteEx.getHeight()*0.1f+shopLayer.p2d(1));
					levelLabel.autoRelease();
					
					EquipInfo equipInfo = new EquipInfo(equipButton, kuangSpriteEx, levelLabel, j+ i*COLNUM, 1, true);
					equipInfo.setShowName(shopLayer.mainActivity.getResources().getStringArray(R.array.EQUIPNAMES)[j+ i*COLNUM]);
					equipInfo.setName(shopLayer.mainActivity.dataUtil.equipLevelStrings[j+ i*COLNUM]);
					// The level comes from dataUtil, keyed by this item's equipLevelStrings entry.
					equipInfo.level = shopLayer.mainActivity.dataUtil.getEquipLevel(shopLayer.mainActivity.dataUtil.equipLevelStrings[j+ i*COLNUM]);
					equipInfo.updateLevel();
					equipInfo.setUpdateDetail(shopLayer.mainActivity.getResources().getStringArray(R.array.EQUIPUPDATEDETAIL)[j+ i*COLNUM]);
					equipInfo.setUpdateCost(Constance.EQUIPUPDATEPRICE[j+ i*COLNUM]);
					
					equipInfoList.add(equipInfo);
				}
			}
		}
		
		if (skillRids.length <= COLNUM) {
			skillSumPage = 1;
		}else if (skillRids.length%COLNUM > 0) {
			skillSumPage = skillRids.length/COLNUM + 1;
		}else {
			skillSumPage = skillRids.length/COLNUM;
		}
		
		Log.d("skillSumPage", skillSumPage+"");
		for(int i = 0; i < skillSumPage; i++){
			for (int j = 0; j < COLNUM; j++) {
				if (i*COLNUM + j <=skillRids.length-1) {
					SpriteEx kuangSpriteEx = SpriteEx.make((Texture2D) Texture2D.makePNG(R.drawable.skill_update_box).autoRelease());
					jnBgSprite.addChild(kuangSpriteEx);
					// Same column-only layout as the equipment boxes, so skill pages overlap and
					// are switched by showKuang.
					kuangSpriteEx.setPosition(zbBgSprite.getWidth()/2 - kuangSpriteEx.getWidth()*1.05f + kuangSpriteEx.getWidth() *1.05f* j
							, zbBgSprite.getHeight()/2 - shopLayer.p2d(15));
					kuangSpriteEx.autoRelease(true);
					int rids = skillRids[j+ i*COLNUM];
					// The bound flat index becomes skillSelect's argument and the index into
					// skillInfoList.
					Button skillButton = Button.make(rids, rids,rids, rids, new TargetSelector(this,"skillSelect(int)",
							new Object[]{i*COLNUM+j}));
					kuangSpriteEx.addChild(skillButton);
					skillButton.setPosition(kuangSpriteEx.getWidth()/2, kuangSpriteEx.getHeight()/2 + shopLayer.p2d(3));
					if (i == 0) {
						kuangSpriteEx.setVisible(true);
					}else{
						kuangSpriteEx.setVisible(false);
					}
					skillButton.autoRelease();
					
					Label levelLabel = Label.make("", shopLayer.s2d(10), "gametext.ttf", false, 0, 1);
					kuangSpriteEx.addChild(levelLabel);
					levelLabel.setPosition(kuangSpriteEx.getWidth()/2, kuangSpriteEx.getHeight()*0.1f+shopLayer.p2d(1));
					levelLabel.autoRelease();
					
					EquipInfo skillInfo = new EquipInfo(skillButton, kuangSpriteEx, levelLabel, j+ i*COLNUM, 1, false);
					skillInfo.setShowName(shopLayer.mainActivity.getResources().getStringArray(R.array.SKILLNAMES)[j+ i*COLNUM]);
					skillInfo.setName(shopLayer.mainActivity.dataUtil.skillStrings[j+ i*COLNUM]);
					skillInfo.level = shopLayer.mainActivity.dataUtil.getEquipLevel(shopLayer.mainActivity.dataUtil.skillLevelStrings[j+ i*COLNUM]);
					skillInfo.updateLevel();
					skillInfo.setUpdateDetail(shopLayer.mainActivity.getResources().getStringArray(R.array.SKILLUPDATEDETAIL)[j+ i*COLNUM]);
					skillInfo.setUpdateCost(Constance.SKILLUPDATEPRICE[j+ i*COLNUM]);
					skillInfoList.add(skillInfo);
				}
			
			}
		}
		
	Sprite leftjnSprite = (Sprite) ZwoptexManager.makeSprite("jn_left.png").autoRelease();
	// The arrow buttons call goLeftPage and goRightPage by method name.
	Button leftButton = Button.make(leftjnSprite, leftjnSprite, leftjnSprite, leftjnSprite, this,"goLeftPage");
	jnBgSprite.addChild(leftButton);
	leftButton.setClickScale(1.1f);
	leftButton.setPosition(leftButton.getWidth()*0.55f-shopLayer.p2d(3), 
			jnBgSprite.getHeight()/2 -shopLayer.p2d(20));
	leftButton.autoRelease();
	
	Sprite rightjnSprite = (Sprite) ZwoptexManager.makeSprite("jn_right.png").autoRelease();
	Button rightButton = Button.make(rightjnSprite, rightjnSprite, rightjnSprite, rightjnSprite, this,"goRightPage");
	jnBgSprite.addChild(rightButton);
	rightButton.setClickScale(1.1f);
	// Uses the left button's y so both arrows line up.
	rightButton.setPosition(jnBgSprite.getWidth()-leftButton.getWidth()*0.55f+shopLayer.p2d(5), leftButton.getPositionY());
	rightButton.autoRelease();
	
	selectedSprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.select1).autoRelease());
	zbBgSprite.addChild(selectedSprite);
	// Starts over the first equipment box, raised by half its height; this needs at least one
	// equipment id, or get(0) throws.
	selectedSprite.setPosition(equipInfoList.get(0).selectKuangSprite.getPositionX(),
			equipInfoList.get(0).selectKuangSprite.getPositionY() +
			equipInfoList.get(0).selectKuangSprite.getHeight()/2);
	selectedSprite.autoRelease();
	
	// blinking selection frame
	Animation anim = (Animation) new Animation(0, 1.0f/5, new int[]{R.drawable.select1, R.drawable.select2}).autoRelease();
	Animate animate = (Animate) Animate.make(anim).autoRelease();
	RepeatForever forever = (RepeatForever) RepeatForever.make(animate).autoRelease();
	selectedSprite.runAction(forever);
	
	// The frame stays hidden until the first tap.
	selectedSprite.setVisible(false);
	}
	
	public void equipSelect(int no){
		
		shopLayer.playSoundSelected();
		Log.d("equipSelect select", no+"");
		// Clearing skillSelect makes showMoneyAndIntroduction take the equipment branch and stops
		// showNowKuang from moving the frame.
		equipSelect = no;
		skillSelect = -1;
		showMoneyAndIntroduction();
		
	}
	
	public void skillSelect(int no){
		shopLayer.playSoundSelected();
		Log.d("skillSelect select", no+"");
		skillSelect = no;
		equipSelect = -1;
		showMoneyAndIntroduction();
		
	}
	
	/**
	 * Moves the frame onto the strip of the selected box, so its position is in that strip's
	 * coordinates, then fills the upgrade panel. If both indexes were set, equipment would win.
	 */
	private void showMoneyAndIntroduction(){
		if(equipSelect != -1){
			
			selectedSprite.setVisible(true);
			jnBgSprite.removeChild(selectedSprite, false);
			zbBgSprite.addChild(selectedSprite);
			selectedSprite.setPosition(equipInfoList.get(equipSelect).selectKuangSprite.getPositionX(),
					equipInfoList.get(equipSelect).selectKuangSprite.getPositionY() +
					equipInfoList.get(equipSelect).selectKuangSprite.getHeight()/2);
			
			// Upgrading is enabled below level 10 and disabled at 10 or above.
			if(equipInfoList.get(equipSelect).level <10){
				shopLayer.updateKuangUi.ableUpdate();
			}else{
				shopLayer.updateKuangUi.disableUpdate();
			}
			
			shopLayer.updateKuangUi.updateNamesSprite.setVisible(true);
			// Name and detail images come from updateKuangUi's own arrays at the same index, so
			// those arrays must be at least as long as this class's id arrays.
			shopLayer.updateKuangUi.updateNamesSprite.setTexture((Texture2D) Texture2D.makePNG(
					shopLayer.updateKuangUi.equipRids[equipSelect]).autoRelease());
			shopLayer.updateKuangUi.updateDetailSprite.setVisible(true);
			shopLayer.updateKuangUi.updateDetailSprite.setTexture((Texture2D) Texture2D.makePNG(
					shopLayer.updateKuangUi.equipTroRids[equipSelect]).autoRelease());
			shopLayer.updateKuangUi.updateMoneyLabel.setText(String.valueOf(equipInfoList.get(equipSelect).getUpdateCost()));
			// The panel's large icon reuses this box's button image.
			shopLayer.updateKuangUi.skillKuangBgSprite.setTexture((Texture2D) Texture2D.makePNG(
					equipRids[equipSelect]).autoRelease());
			shopLayer.updateKuangUi.showLevel(equipInfoList.get(equipSelect));
		
		}else if (skillSelect != -1) {
			selectedSprite.setVisible(true);
			zbBgSprite.removeChild(selectedSprite, false);
			jnBgSprite.addChild(selectedSprite);
			selectedSprite.setPosition(skillInfoList.get(skillSelect).selectKuangSprite.getPositionX(),
					skillInfoList.get(skillSelect).selectKuangSprite.getPositionY() +
					skillInfoList.get(skillSelect).selectKuangSprite.getHeight()/2);
			
			if(skillInfoList.get(skillSelect).level < 10){
				shopLayer.updateKuangUi.ableUpdate();
			}else{
				shopLayer.updateKuangUi.disableUpdate();
			}
			
			shopLayer.updateKuangUi.updateNamesSprite.setVisible(true);
			// Same steps as the equipment branch, using the skill arrays and skillInfoList.
			shopLayer.updateKuangUi.updateNamesSprite.setTexture((Texture2D) Texture2D.makePNG(
					shopLayer.updateKuangUi.skillRids[skillSelect]).autoRelease());
			
			shopLayer.updateKuangUi.updateDetailSprite.setVisible(true);
			shopLayer.updateKuangUi.updateDetailSprite.setTexture((Texture2D) Texture2D.makePNG(
					shopLayer.updateKuangUi.skillTroRids[skillSelect]).autoRelease());
			shopLayer.updateKuangUi.updateMoneyLabel.setText(String.valueOf(skillInfoList.get(skillSelect).getUpdateCost()));
			shopLayer.updateKuangUi.skillKuangBgSprite.setTexture((Texture2D) Texture2D.makePNG(
					skillRids[skillSelect]).autoRelease());
			shopLayer.updateKuangUi.showLevel(skillInfoList.get(skillSelect));
		}
		
	}
	
	public void goLeftPage(){
		 // The bound stops paging before page 0. The old page is hidden before the index changes,
		 // because showKuang reads currentSkillPage.
		 if (currentSkillPage > 0) {
			 hideLastKuang();	
			 currentSkillPage--;
			 showNowKuang();
			 
		}
	
	}
	
	public void goRightPage(){
		// Stops at the last page, skillSumPage - 1.
		if (currentSkillPage < skillSumPage-1) {
			hideLastKuang();
			currentSkillPage++;
			showNowKuang();
		}

	}
	
	private void hideLastKuang(){
		showKuang(false);
	}
	
	private void showNowKuang(){
		showKuang(true);
		// The frame is only reconsidered when a skill is picked; an equipment frame sits on the
		// other strip and is left alone. For example, skillSelect 4 is on page 4 / 3 = 1, so the
		// frame shows only when currentSkillPage is 1.
		if (skillSelect != -1) {
			// The frame shows only on the page that holds the selected index.
			if (skillSelect > COLNUM-1 && skillSelect / COLNUM == currentSkillPage) {
				selectedSprite.setVisible(true);
			}else if(skillSelect >=0 && skillSelect <= COLNUM-1 && currentSkillPage ==0){
				selectedSprite.setVisible(true);
				
			}else{
				selectedSprite.setVisible(false);
			}
		}
	}
	
	private void showKuang(boolean isShow){
		// Covers one page's index range, clipped to the list: with 7 ids, page 2 gives 6 up to
		// min(9, 7), which is index 6 only.
		int sum = (currentSkillPage + 1 ) * COLNUM;
		if (skillRids.length < sum) {
			sum = skillRids.length;
		}
		for (int i = currentSkillPage * COLNUM; i < sum; i ++) {
			skillInfoList.get(i).setVisible(isShow);
		}
	}
	
	
	/**
	 * Every box, arrow and the frame sit under skillKuangSprite, so this hides or shows the whole
	 * panel.
	 */
	public void show(boolean isShow){
		skillKuangSprite.setVisible(isShow);
	}
	
	public boolean isShow(){
		// Reports the panel background's visibility.
		return skillKuangSprite.isVisible() ? true : false;
	}
}
