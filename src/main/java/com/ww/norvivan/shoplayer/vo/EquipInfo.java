/*
 * Holds one shop equipment entry: its button, selection frame and level label, plus the skill id,
 * level, equipped flag, and the text and cost details set afterward. The constructor writes the
 * level into the label at once, and updateLevel can be called again to rewrite it.
 */
package com.ww.norvivan.shoplayer.vo;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.SpriteEx;
import com.ww.norvivan.R;

public class EquipInfo {
	public Button skillButton;
	public SpriteEx selectKuangSprite;
	public Label levelLabel;
	public int skillId;
	public int level;
	public boolean isEquip;
	private String name;
	
	//升级的钱
	private int updateCost;
	
	//装备的介绍
	private int introduction;
	
	//展示用的名字
	private String showName;
	
	//升级的内容
	private String updateDetail;
	
	public EquipInfo(Button skillButton, SpriteEx selectKuangSprite, Label levelLabel, int skillId,int level, boolean isEquip) {
		super();
		this.selectKuangSprite = selectKuangSprite;
		this.skillButton = skillButton;
		this.levelLabel = levelLabel;
		this.skillId = skillId;
		this.level = level;
		this.isEquip = isEquip;
		
		updateLevel();
	}
	
	public void setVisible(boolean isShow){
		if (selectKuangSprite != null) {
			selectKuangSprite.setVisible(isShow);
		}
	}
	
	public void selected(boolean isSelected) {
	}
	
	/**
	 * 更新等级信息
	 */
	public void updateLevel(){
		// A level of 0 or a missing label leaves the label text unchanged.
		if (level != 0 &&levelLabel != null) {
			levelLabel.setText(Director.getInstance().getContext().getResources().getString(R.string.level,level));
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public int getIntroduction() {
		return introduction;
	}

	public void setIntroduction(int introduction) {
		this.introduction = introduction;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getUpdateDetail() {
		return updateDetail;
	}

	public void setUpdateDetail(String updateDetail) {
		this.updateDetail = updateDetail;
	}

	public int getUpdateCost() {
		// The stored base cost scales by 2 × level − 1: level 1 costs the base, level 3 costs five
		// times it, and level 0 would give the negative base.
		return updateCost*(level*2-1);
	}

	public void setUpdateCost(int updateCost) {
		this.updateCost = updateCost;
	}
}
