/*
 * Builds and drives an upgrade panel on the shop layer: a background sprite placed next to the
 * layer's staButton and nextButton, holding the player's gold, a cost label, name and description
 * areas, ten level pips and an upgrade button. showLevel stores the selected EquipInfo and lights
 * its pips. A button press runs update(), which checks gold against getUpdateCost, charges it
 * through the shop layer and calls updateEquipInfo. That method saves the new level through
 * dataUtil, reads it back, then refreshes the cost label and pips, plays a sound and disables the
 * button at level 10.
 */
package com.norvivan.shoplayerui;

import com.norvivan.shoplayer.vo.EquipInfo;
import com.game.layer.ShopLayer;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 强化
 */
public class UpdateKuangUi extends Node {

	/**
	 * Within this class only the first entry of this array is used, as the starting texture of
	 * updateNamesSprite.
	 */
	public int[] equipRids = { R.drawable.name_sdzx, R.drawable.name_wdzd,
			R.drawable.name_hjkj };
	public int[] skillRids = { R.drawable.name_kkzd, R.drawable.name_tbdl, R.drawable.name_bhsj , R.drawable.name_yzhd ,R.drawable.name_zszn };
	public int[] equipTroRids = { R.drawable.intro_sdzx, R.drawable.intro_wdzd,
			R.drawable.intro_hjkj };
	/**
	 * The first entry is the starting texture of updateDetailSprite; the last four entries all
	 * point to the same image.
	 */
	public int[] skillTroRids = { R.drawable.intro_kkzd, R.drawable.intro_4jn,R.drawable.intro_4jn,R.drawable.intro_4jn,R.drawable.intro_4jn };

	public Sprite updateBGSprite;
	public BitmapFontLabel playerMoneyLabel;

	public BitmapFont font;

	Sprite skillKuangBgSprite;
	Sprite updateNamesSprite;
	Sprite updateDetailSprite;
	Button updateButton;

	BitmapFontLabel updateMoneyLabel;

	ShopLayer shopLayer;

	/**
	 * Filled with ten pips by initViews; showLevel makes pip i visible when i is below the item's
	 * level.
	 */
	List<Sprite> leveSpriteList;

	/**
	 * Null until showLevel first runs, and while it is null update() only shows the noupdate
	 * message.
	 */
	EquipInfo equipInfo;

	public UpdateKuangUi(ShopLayer shopLayer) {
		this.shopLayer = shopLayer;
		// initDatas must run first, because the pip loop at the end of initViews adds to
		// leveSpriteList.
		initDatas();
		initViews();
		autoRelease(true);
	}

	private void initDatas() {
		leveSpriteList = new ArrayList<Sprite>();
	}

	private void initViews() {
		updateBGSprite = ZwoptexManager
				.makeSprite("qianghua_kuang_bg.png");
		// Puts the panel's left edge on staButton's left edge, plus p2d(4). For example, a button
		// centred at 100 with width 40 has its left edge at 80, so a panel 200 wide is centred at
		// 180 plus p2d(4).
		float x = shopLayer.staButton.getPositionX()
				- shopLayer.staButton.getWidth() / 2 + updateBGSprite.getWidth()
				/ 2 +  shopLayer.p2d(4);
		// Sets the panel's bottom at nextButton's top edge, lowered by p2d(6) so the two overlap.
		float y = shopLayer.nextButton.getPositionY()
				+ shopLayer.nextButton.getHeight() / 2
				+ updateBGSprite.getHeight() / 2 - shopLayer.p2d(6);
		updateBGSprite.setPosition(x, y);
		// The panel goes onto shopLayer at z 1, not under this node, so show() and isShow() work
		// on the panel itself.
		shopLayer.addChild(updateBGSprite, 1);
		updateBGSprite.autoRelease(true);

		Sprite moneySprite = Sprite.make((Texture2D) Texture2D.makePNG(
				R.drawable.game_coin).autoRelease());
		updateBGSprite.addChild(moneySprite);
		moneySprite.setPosition(moneySprite.getWidth(),
				updateBGSprite.getHeight() * 0.92f);
		moneySprite.autoRelease();

		font = BitmapFont.loadFont(R.raw.num);
		// Filled once from dataUtil here; nothing in this class refreshes the label after a
		// purchase.
		playerMoneyLabel = BitmapFontLabel.make(font, ""
				+ shopLayer.mainActivity.dataUtil.getGoldMoney());
		playerMoneyLabel.setAlignment(0);
		updateBGSprite.addChild(playerMoneyLabel);
		playerMoneyLabel.setSpaceWidth(0);
		// With anchor x at 0 the number starts at the coin's right edge and grows to the right.
		playerMoneyLabel.setAnchorX(0f);
		playerMoneyLabel.setPosition(moneySprite.getPositionX()
				+ moneySprite.getWidth() / 2, moneySprite.getPositionY());
		playerMoneyLabel.autoRelease();

		Sprite nameKuangBGSprite = ZwoptexManager
				.makeSprite("qianghua_center_kuang.png");
		updateBGSprite.addChild(nameKuangBGSprite);
		nameKuangBGSprite.setPosition(
				nameKuangBGSprite.getWidth() * 0.525f + shopLayer.p2d(1),
				nameKuangBGSprite.getHeight() * 0.9f);
		nameKuangBGSprite.autoRelease(true);

		Sprite updateMoneySprite = Sprite.make((Texture2D) Texture2D.makePNG(
				R.drawable.game_coin).autoRelease());
		nameKuangBGSprite.addChild(updateMoneySprite);
		updateMoneySprite.setPosition(updateBGSprite.getWidth() * 0.5f,
				updateMoneySprite.getHeight() * 0.7f);
		updateMoneySprite.autoRelease();

		// Starts empty; within this class only updateEquipInfo writes the cost into it.
		updateMoneyLabel = BitmapFontLabel.make(font, "");
		updateMoneyLabel.setAlignment(0);
		nameKuangBGSprite.addChild(updateMoneyLabel);
		updateMoneyLabel.setSpaceWidth(0);
		updateMoneyLabel.setAnchorX(0f);
		updateMoneyLabel.setPosition(updateMoneySprite.getPositionX()
				+ updateMoneySprite.getWidth() / 2 + shopLayer.p2d(2), updateMoneySprite.getPositionY()
				);
		updateMoneyLabel.autoRelease();

		skillKuangBgSprite = ZwoptexManager
				.makeSprite("qianghua_skill_kuang.png");
		nameKuangBGSprite.addChild(skillKuangBgSprite);
		skillKuangBgSprite.setPosition(skillKuangBgSprite.getWidth()- shopLayer.p2d(3),
				nameKuangBGSprite.getHeight() * 0.7f);
		skillKuangBgSprite.autoRelease();

		Sprite huibaoSprite = ZwoptexManager
				.makeSprite("qianghua_level_kuang.png");
		nameKuangBGSprite.addChild(huibaoSprite);
		huibaoSprite.setPosition(skillKuangBgSprite.getPositionX()
				+ skillKuangBgSprite.getWidth() / 2, skillKuangBgSprite.getPositionY());
		huibaoSprite.autoRelease(true);

		updateNamesSprite = Sprite.make((Texture2D) Texture2D.makePNG(
				equipRids[0]).autoRelease());
		nameKuangBGSprite.addChild(updateNamesSprite);
		updateNamesSprite.setAnchorX(0.5f);
		updateNamesSprite.setScale(0.8f);

		updateNamesSprite.setPosition(nameKuangBGSprite.getWidth() / 2,
				huibaoSprite.getPositionY() + huibaoSprite.getHeight() *0.9f);
		// Both the name and description sprites start hidden, and this class neither shows them
		// nor changes their textures.
		updateNamesSprite.setVisible(false);
		updateNamesSprite.autoRelease();

		Sprite shuomingBgSprite = ZwoptexManager
				.makeSprite("qianghua_shuoming_kuang.png");
		nameKuangBGSprite.addChild(shuomingBgSprite);
		shuomingBgSprite.setPosition(nameKuangBGSprite.getWidth() * 0.5f,
				nameKuangBGSprite.getHeight() * 0.3f);
		shuomingBgSprite.autoRelease(true);
		
		updateDetailSprite = Sprite.make((Texture2D) Texture2D.makePNG(
				skillTroRids[0]).autoRelease());
		shuomingBgSprite.addChild(updateDetailSprite);
		updateDetailSprite.setAnchorX(0.5f);

		updateDetailSprite.setPosition(shuomingBgSprite.getWidth() / 2,
				shuomingBgSprite.getHeight() / 2);
		updateDetailSprite.setVisible(false);
		updateDetailSprite.autoRelease();
		
		
		// The string names the method the button calls on this node when pressed, so update() has
		// to keep that name and take no arguments.
		updateButton = Button.make(R.drawable.qianghua_btn_unsel,
				R.drawable.qianghua_btn_sel, this, "update");
		updateBGSprite.addChild(updateButton);
		updateButton.setPosition(updateBGSprite.getWidth() /2 - shopLayer.p2d(2), updateButton.getHeight()*0.85f);
		updateButton.autoRelease();

		// Pip i sits at 0.7 plus 1.2 times i pip widths. For a 10-pixel pip that gives 7, 19 and
		// so on up to 115 for the tenth, which matches the level cap of 10 in update().
		for (int i = 0; i < 10; i++) {
			Sprite tmpSprite = ZwoptexManager.makeSprite("jn_dian_lv.png");
			huibaoSprite.addChild(tmpSprite);
			tmpSprite.setPosition(tmpSprite.getWidth() * 0.7f + tmpSprite.getWidth() *1.2f *i, huibaoSprite.getHeight() /2);
			tmpSprite.setVisible(false);
			tmpSprite.autoRelease();
			leveSpriteList.add(tmpSprite);
		}
	}

	public void ableUpdate() {
		updateButton.setTexture(
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_unsel).autoRelease(),
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_sel).autoRelease(),
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis).autoRelease(),
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_unsel).autoRelease());
		updateButton.setEnabled(true);
	}

	public void disableUpdate() {
		// All four button states use the disabled image, so the button looks greyed out whatever
		// its state.
		updateButton.setTexture(
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis).autoRelease(),
						(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis).autoRelease(),
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis).autoRelease(),
				(Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis).autoRelease());
		updateButton.setEnabled(false);
	}

	public void showLevel(EquipInfo equipInfo) {
		this.equipInfo = equipInfo;
		for (int i = 0; i < leveSpriteList.size(); i++) {
			// With level 3, pips 0 to 2 show. A level of 0 or less shows none, and a level above
			// 10 shows all ten.
			if (i < equipInfo.level) {
				leveSpriteList.get(i).setVisible(true);
			} else {
				leveSpriteList.get(i).setVisible(false);
			}
		}
	}

	public void update() {
		if (equipInfo != null) {
			// At level 10 or above a press does nothing, and no message is shown.
			if (equipInfo.level < 10) {
				// Having exactly enough gold passes. For example, 50 gold against a cost of 60
				// gives -10, so the player sees nojinbi and showMoney is called.
				if (shopLayer.mainActivity.dataUtil.getGoldMoney()
						- equipInfo.getUpdateCost() < 0) {
					shopLayer.showMsg(R.string.nojinbi);
					shopLayer.mainActivity.showMoney();
				} else {
					shopLayer.updateGoldMoney(-equipInfo.getUpdateCost());
					updateEquipInfo(equipInfo);
				}
			}
		} else {
			shopLayer.showMsg(R.string.noupdate);
		}
	}

	public void updateEquipInfo(EquipInfo equipInfo) {
		String levelString;

		// isEquip picks which key table skillId indexes.
		if (equipInfo.isEquip == true) {
			levelString = shopLayer.mainActivity.dataUtil.equipLevelStrings[equipInfo.skillId];
		} else {
			levelString = shopLayer.mainActivity.dataUtil.skillLevelStrings[equipInfo.skillId];
		}
		shopLayer.mainActivity.dataUtil.updateEquip(levelString);
		// The level is read back from dataUtil rather than raised locally, so the stored value
		// decides what is shown.
		equipInfo.level = shopLayer.mainActivity.dataUtil.getEquipLevel(levelString);
		equipInfo.updateLevel();

		// updateLevel has already run on the new level before getUpdateCost is read for this
		// label.
		updateMoneyLabel.setText(String.valueOf(equipInfo.getUpdateCost()));
		showLevel(equipInfo);
		if (equipInfo.level < 10)
			shopLayer.playSoundUpdate();
		else
			shopLayer.playSoundUpdateFull();
		if (equipInfo.level >= 10) {
			// Disables the button through the shop layer's own reference to its panel.
			shopLayer.updateKuangUi.disableUpdate();
		}
	}

	public void show(boolean isShow) {
		updateBGSprite.setVisible(isShow);

	}

	public boolean isShow() {
		return updateBGSprite.isVisible();

	}
}
