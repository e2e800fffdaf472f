package com.norvivan.shoplayer.vo;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.SpriteEx;
import com.ww.norvivan.R;

/**
 * Shop entry for one skill, holding its button, selection frame and level label along with its
 * price data.
 */
public class EquipInfo {

	/**
	 * 技能按钮
	 */
	public Button skillButton;
	/**
	 * 选择框
	 */
	public SpriteEx selectKuangSprite;
	/**
	 * 武器等级 lv:
	 */
	public Label levelLabel;
	/**
	 * 武器ID
	 */
	public int skillId;
	/**
	 * 武器等级
	 */
	public int level;
	/**
	 * 是否裝備
	 */
	public boolean isEquip;
	
	/**
	 * 英文名称
	 */
	private String name;
	/**
	 * 中文名称
	 */
	private String showName;
	
	/**
	 * 道具介绍
	 */
	private int introduction;

	/**
	 * 升级词条
	 */
	private String updateDetail;
	
	/**
	 * 升级价格
	 */
	private int updateCost;
	
	/**
	 * Calls updateLevel at once, so a label passed in shows the starting level.
	 */
	public EquipInfo(Button skillButton, SpriteEx selectKuangSprite, Label levelLabel, int skillId, int level, boolean isEquip) {
		this.selectKuangSprite = selectKuangSprite;
		this.skillButton = skillButton;
		this.levelLabel = levelLabel;
		this.skillId = skillId;
		this.level = level;
		this.isEquip = isEquip;
		updateLevel();
	}

	public void setVisible(boolean isShow) {
		if (selectKuangSprite != null) {
			selectKuangSprite.setVisible(isShow);
		}
	}

	/**
	 * Does nothing, so selection does not change how this entry looks.
	 */
	public void selected(boolean isSelected) {
	}

	/**
	 * 更新等级
	 */
	public void updateLevel() {
		// Level 0 leaves the label text unchanged. Both the label and the level may be null or 0
		// here.
		if (level != 0 && levelLabel != null) {
			levelLabel.setText(Director.getInstance().getContext().getResources().getString(R.string.level, level));
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the introduction
	 */
	public int getIntroduction() {
		return introduction;
	}

	/**
	 * @param introduction
	 *            the introduction to set
	 */
	public void setIntroduction(int introduction) {
		this.introduction = introduction;
	}

	/**
	 * @return the showName
	 */
	public String getShowName() {
		return showName;
	}

	/**
	 * @param showName
	 *            the showName to set
	 */
	public void setShowName(String showName) {
		this.showName = showName;
	}

	/**
	 * @return the updateDetail
	 */
	public String getUpdateDetail() {
		return updateDetail;
	}

	/**
	 * @param updateDetail
	 *            the updateDetail to set
	 */
	public void setUpdateDetail(String updateDetail) {
		this.updateDetail = updateDetail;
	}

	/**
	 * @return the updateCost scaled by the current level
	 */
	public int getUpdateCost() {
		// The cost grows with level as base times (2 * level - 1): a base of 100 gives 100 at
		// level 1 and 300 at level 2. Level 0 gives a negative cost.
		return updateCost * (level * 2 - 1);
	}

	/**
	 * @param updateCost
	 *            the updateCost to set
	 */
	public void setUpdateCost(int updateCost) {
		this.updateCost = updateCost;
	}
}
