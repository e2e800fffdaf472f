/*
 * Builds the shop's upgrade panel and handles the upgrade button for one selected item. initViews
 * hangs a background sprite on the ShopLayer, and the rest of the panel sits under it: the
 * player's gold, the upgrade cost, ten level pips and the button. showLevel stores the selected
 * EquipInfo and lights its pips. A button press runs update, which checks the gold, deducts the
 * cost and calls updateEquipInfo. That method raises the stored level through dataUtil, refreshes
 * the cost and pips, plays a sound, and greys the button out at level ten.
 */
package com.ww.norvivan.shoplayerui;

import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;
import com.ww.norvivan.shoplayer.vo.EquipInfo;
import com.ww.game.layer.ShopLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级框，包括升级等级等
 */
public class UpdateKuangUi extends Node {

	/**
	 * Created with this node and the name "update" as its target, so a press invokes update();
	 * ableUpdate and disableUpdate swap its textures.
	 */
	Button updateButton;
	Sprite updateDetailSprite;
	Sprite updateNamesSprite;
	/**
	 * Holds the ten level pips built in initViews; pip i is shown only while i is below the item's
	 * level.
	 */
	List<Sprite> leveSpriteList;
	Sprite skillKuangBgSprite;

	/**
	 * equipRids and equipTroRids each have three entries, skillRids and skillTroRids five; within
	 * this class only index 0 is read, as the starting texture of the hidden sprites.
	 */
	public int equipRids[] = { R.drawable.name_sdzx, R.drawable.name_wdzd, R.drawable.name_hjkj };
	public int skillRids[] = { R.drawable.name_kkzd, R.drawable.name_tbdl, R.drawable.name_bhsj, R.drawable.name_yzhd,
			R.drawable.name_zszn };
	public int equipTroRids[] = { R.drawable.intro_sdzx, R.drawable.intro_wdzd, R.drawable.intro_hjkj };
	public int skillTroRids[] = { R.drawable.intro_kkzd, R.drawable.intro_4jn, R.drawable.intro_4jn,
			R.drawable.intro_4jn, R.drawable.intro_4jn };

	public Sprite updateBGSprite;
	BitmapFontLabel updateMoneyLabel;
	public BitmapFont font;
	ShopLayer shopLayer;
	public BitmapFontLabel playerMoneyLabel;
	/**
	 * Null until showLevel is first called; update checks for that case.
	 */
	EquipInfo equipInfo;

	/**
	 * shopLayer's staButton and nextButton must already be laid out because initViews positions
	 * from them, and initDatas must run first because the pip loop adds to leveSpriteList.
	 */
	public UpdateKuangUi(ShopLayer shopLayer) {
		this.shopLayer = shopLayer;
		initDatas();
		initViews();
		autoRelease(true);
	}

	private void initDatas() {
		leveSpriteList = new ArrayList<Sprite>();
	}

	private void initViews() {
		updateBGSprite = ZwoptexManager.makeSprite("qianghua_kuang_bg.png");
		// The left edge lines up with staButton's left edge plus p2d(4); the bottom sits on top of
		// nextButton, lowered by p2d(15).
		updateBGSprite.setPosition(shopLayer.staButton.getPositionX() - shopLayer.staButton.getWidth() / 2
				+ updateBGSprite.getWidth() / 2 + shopLayer.p2d(4), shopLayer.nextButton.getPositionY()
				+ shopLayer.nextButton.getHeight() / 2 + updateBGSprite.getHeight() / 2 - shopLayer.p2d(15));
		// Added to shopLayer at z 1 rather than to this node, so show() and isShow() act on this
		// sprite, which carries every panel child.
		shopLayer.addChild(updateBGSprite, 1);
		updateBGSprite.autoRelease(true);

		Sprite coinSprite = Sprite.make(Texture2D.makePNG(R.drawable.game_coin));
		updateBGSprite.addChild(coinSprite);
		coinSprite.setPosition(coinSprite.getWidth(), updateBGSprite.getHeight() * 0.92f);
		coinSprite.autoRelease();
		font = BitmapFont.loadFont(R.raw.num);
		// Reads the gold amount once, at construction; the label is public so other code can
		// refresh it.
		playerMoneyLabel = BitmapFontLabel.make(font, String.valueOf(shopLayer.mainActivity.dataUtil.getGoldMoney()));
		playerMoneyLabel.setAlignment(0);
		updateBGSprite.addChild(playerMoneyLabel);
		playerMoneyLabel.setSpaceWidth(0);
		// An anchor of 0 makes the number grow rightward from the coin's right edge; the cost
		// label below uses the same layout.
		playerMoneyLabel.setAnchorX(0);
		playerMoneyLabel.setPosition(coinSprite.getPositionX() + coinSprite.getWidth() / 2, coinSprite.getPositionY());
		playerMoneyLabel.autoRelease();

		Sprite centerBgSprite = ZwoptexManager.makeSprite("qianghua_center_kuang.png");
		updateBGSprite.addChild(centerBgSprite);
		centerBgSprite.setPosition(centerBgSprite.getWidth() * 0.525f + shopLayer.p2d(1),
				centerBgSprite.getHeight() * 0.9f);
		centerBgSprite.autoRelease(true);
		Sprite updateCoinSprite = Sprite.make(Texture2D.makePNG(R.drawable.game_coin));
		centerBgSprite.addChild(updateCoinSprite);
		updateCoinSprite.setPosition(updateBGSprite.getWidth() * 0.5f + updateCoinSprite.getWidth() / 2,
				updateCoinSprite.getHeight() * 0.7f);
		updateCoinSprite.autoRelease();
		// Starts empty; within this class only updateEquipInfo fills it.
		updateMoneyLabel = BitmapFontLabel.make(font, "");
		updateMoneyLabel.setAlignment(0);
		centerBgSprite.addChild(updateMoneyLabel);
		updateMoneyLabel.setSpaceWidth(0);
		updateMoneyLabel.setAnchorX(0);
		updateMoneyLabel.setPosition(updateCoinSprite.getPositionX() + updateCoinSprite.getWidth() / 2,
				updateCoinSprite.getPositionY());
		updateMoneyLabel.autoRelease();

		skillKuangBgSprite = ZwoptexManager.makeSprite("qianghua_skill_kuang.png");
		centerBgSprite.addChild(skillKuangBgSprite);
		skillKuangBgSprite.setPosition(skillKuangBgSprite.getWidth() - shopLayer.p2d(3),
				centerBgSprite.getHeight() * 0.7f);
		skillKuangBgSprite.autoRelease();

		Sprite levelBgSprite = ZwoptexManager.makeSprite("qianghua_level_kuang.png");
		centerBgSprite.addChild(levelBgSprite);
		// The level frame's centre is placed on the skill frame's right edge.
		levelBgSprite.setPosition(skillKuangBgSprite.getPositionX() + skillKuangBgSprite.getWidth() / 2,
				skillKuangBgSprite.getPositionY());
		levelBgSprite.autoRelease(true);

		updateNamesSprite = Sprite.make(Texture2D.makePNG(equipRids[0]));
		centerBgSprite.addChild(updateNamesSprite);
		updateNamesSprite.setAnchorX(0.5f);
		updateNamesSprite.setPosition(levelBgSprite.getPositionX(), levelBgSprite.getPositionY()
				+ levelBgSprite.getHeight());
		updateNamesSprite.setVisible(false);
		updateNamesSprite.autoRelease();

		Sprite shuomingBgSprite = ZwoptexManager.makeSprite("qianghua_shuoming_kuang.png");
		centerBgSprite.addChild(shuomingBgSprite);
		shuomingBgSprite.setPosition(centerBgSprite.getWidth() * 0.5f, centerBgSprite.getHeight() * 0.3f);
		shuomingBgSprite.autoRelease(true);

		updateDetailSprite = Sprite.make(Texture2D.makePNG(skillTroRids[0]));
		shuomingBgSprite.addChild(updateDetailSprite);
		updateDetailSprite.setAnchorX(0.5f);
		updateDetailSprite.setPosition(shuomingBgSprite.getWidth() / 2, shuomingBgSprite.getHeight() / 2);
		updateDetailSprite.setVisible(false);
		updateDetailSprite.autoRelease();
		updateButton = Button.make(R.drawable.qianghua_btn_unsel, R.drawable.qianghua_btn_sel, this, "update");
		updateBGSprite.addChild(updateButton);
		updateButton.setPosition(updateBGSprite.getWidth() / 2 - shopLayer.p2d(2), updateButton.getHeight() * 0.85f);
		updateButton.autoRelease();
		// Ten pips to match the level cap of 10 checked in update; x = 0.7w + 1.2w·i, so with a
		// 10-pixel pip, pip 0 sits at 7 and pip 9 at 115.
		for (int i = 0; i < 10; i++) {
			Sprite sprite = ZwoptexManager.makeSprite("jn_dian_lv.png");
			levelBgSprite.addChild(sprite);
			sprite.setPosition(sprite.getWidth() * 0.7f + sprite.getWidth() * 1.2f * i, levelBgSprite.getHeight() / 2);
			sprite.setVisible(false);
			sprite.autoRelease();
			leveSpriteList.add(sprite);
		}
	}

	/** 可以升级 **/
	public void ableUpdate() {
		// Restores the normal, pressed and disabled images and re-enables presses.
		updateButton.setTexture((Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_unsel).autoRelease(),
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_sel).autoRelease(),
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis).autoRelease(),
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_unsel).autoRelease());
		updateButton.setEnabled(true);
	}

	/** 不可以升级 **/
	public void disableUpdate() {
		// Every state uses the disabled image, so the button looks greyed out whatever its state.
		updateButton.setTexture((Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis).autoRelease(),
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis).autoRelease(),
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis).autoRelease(),
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis).autoRelease());
		updateButton.setEnabled(false);
	}

	/** 显示等级 **/
	public void showLevel(EquipInfo equipInfo) {
		this.equipInfo = equipInfo;
		// For level 3, pips 0–2 show and 3–9 hide; any level of 10 or more shows all ten.
		for (int i = 0; i < leveSpriteList.size(); i++) {
			if (i < equipInfo.level) {
				leveSpriteList.get(i).setVisible(true);
			} else {
				leveSpriteList.get(i).setVisible(false);
			}
		}
	}

	/** 升级装备升级事件 **/
	public void update() {
		// With no item selected a message is shown; at level 10 or above the press does nothing.
		if (equipInfo != null) {
			if (equipInfo.level < 10) {
				// Gold equal to the cost is enough; for example, gold 50 with cost 80 gives -30
				// and shows the no-gold message.
				if (shopLayer.mainActivity.dataUtil.getGoldMoney() - equipInfo.getUpdateCost() < 0) {
					shopLayer.showMsg(R.string.nojinbi);
				} else {
					// Gold is deducted before the level is raised.
					shopLayer.updateGoldMoney(-equipInfo.getUpdateCost());
					updateEquipInfo(equipInfo);
				}
			}
		} else {
			shopLayer.showMsg(R.string.noupdate);
		}
	}

	/**
	 * The level key is chosen from dataUtil's equip or skill string table by skillId. The level is
	 * then reread from dataUtil after updateEquip rather than incremented here. The cost label is
	 * read after updateLevel, so it shows the cost equipInfo reports at the new level.
	 */
	public void updateEquipInfo(EquipInfo equipInfo) {
		String levelString = null;
		if (equipInfo.isEquip) {
			levelString = shopLayer.mainActivity.dataUtil.equipLevelStrings[equipInfo.skillId];
		} else {
			levelString = shopLayer.mainActivity.dataUtil.skillLevelStrings[equipInfo.skillId];
		}
		shopLayer.mainActivity.dataUtil.updateEquip(levelString);
		equipInfo.level = shopLayer.mainActivity.dataUtil.getEquipLevel(levelString);
		equipInfo.updateLevel();
		updateMoneyLabel.setText(String.valueOf(equipInfo.getUpdateCost()));
		showLevel(equipInfo);
		// Reaching level 10 plays the full-upgrade sound instead of the normal one.
		if (equipInfo.level < 10) {
			shopLayer.playSoundUpdate();
		} else {
			shopLayer.playSoundUpdateFull();
		}
		
		// Greys the button out once the cap is reached, so later presses do nothing.
		if(equipInfo.level >= 10){
			shopLayer.updateKuangUi.disableUpdate();
		}
	}

	/**
	 * Hiding the background sprite hides the whole panel, since every other element is its
	 * descendant.
	 */
	public void show(boolean isShow) {
		updateBGSprite.setVisible(isShow);
	}

	public boolean isShow() {
		return updateBGSprite.isVisible();
	}

}
