/*
 * Builds the top status banner on the control layer and shows player HP, gold and score in a row;
 * later it rewrites those texts from the main layer's player data and the activity's gold store.
 * The constructor places each element relative to the one before it, so creation order matters:
 * the coin icon needs the HP label's width, and the score label needs the coins label's width. The
 * update methods only change text and never move anything, so the spacing stays as measured from
 * the initial texts.
 */
package com.ww.norvivan.gamelayerui;

import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;
import com.ww.game.layer.GameControlLayer;
import com.ww.game.layer.GameMainLayer;

public class InformationBar {
	GameControlLayer gameControlLayer;
	Sprite informationBannerSprite;
	Label playerHpLabel;
	Label coinsLabel;
	Label scoreLabel;

	public InformationBar(GameControlLayer controlLayer) {
		this.gameControlLayer = controlLayer;
		// 信息栏
		informationBannerSprite = ZwoptexManager
				.makeSprite("information_banner.png");
		informationBannerSprite.setAutoFit(true);
		informationBannerSprite.setContentSize(gameControlLayer.DP(310),
				gameControlLayer.DP(40));
		// The banner's y is the layer height minus half the banner height, so its top edge sits on
		// the layer's top edge, centered horizontally.
		informationBannerSprite.setPosition(controlLayer.size.width / 2,
				controlLayer.size.height
						- informationBannerSprite.getHeight() / 2);
		informationBannerSprite.setAlpha(100);
		informationBannerSprite.autoRelease(true);
		controlLayer.addChild(informationBannerSprite);

		Sprite hpIconSprite = ZwoptexManager.makeSprite("hp_tex.png");
		hpIconSprite.autoRelease();
		informationBannerSprite.addChild(hpIconSprite);
		hpIconSprite.setPosition(informationBannerSprite.getWidth() * 0.08f,
				informationBannerSprite.getHeight() / 2);

		// The placeholder text sets the width used to place the coin icon after it. Left anchoring
		// on the next line makes the position the label's left edge.
		playerHpLabel = Label.make("100 / 100", 20, "gametext.ttf", false, 0, 0);
		playerHpLabel.setAnchorX(0f);
		informationBannerSprite.addChild(playerHpLabel);
		playerHpLabel.setPosition(
				(hpIconSprite.getPositionX() + hpIconSprite.getWidth() / 2)
						+ controlLayer.DP(5),
				hpIconSprite.getPositionY());
		playerHpLabel.autoRelease();

		Sprite coinsSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.game_coin));
		informationBannerSprite.addChild(coinsSprite);
		// Starts after the HP label's right edge plus 1.4 coin widths. The same coin width later
		// sets the gap before the score label.
		coinsSprite.setPosition(
				(playerHpLabel.getPositionX() + playerHpLabel.getWidth())
						+ coinsSprite.getWidth() * 1.4f,
				hpIconSprite.getPositionY());
		coinsSprite.autoRelease();

		coinsLabel = Label.make(String.valueOf(controlLayer.gameScence.mainActivity.dataUtil
				.getGoldMoney()), 20, "gametext.ttf", false, 0, 0);
		coinsLabel.setAnchorX(0f);
		coinsLabel.autoRelease();
		informationBannerSprite.addChild(coinsLabel);
		coinsLabel.setPosition(
				(coinsSprite.getPositionX() + coinsSprite.getWidth() / 2)
						+ controlLayer.DP(3), hpIconSprite.getPositionY());

		scoreLabel = Label.make(controlLayer.gameScence.mainActivity
				.getString(R.string.score_s, 0), 20, "gametext.ttf", false,
				0, 0);
		scoreLabel.setAnchorX(0f);
		informationBannerSprite.addChild(scoreLabel);
		scoreLabel.setPosition(
				(coinsLabel.getPositionX() + coinsLabel.getWidth())
						+ coinsSprite.getWidth() * 1f,
				hpIconSprite.getPositionY());
		scoreLabel.autoRelease();
	}

	public void updateScore(GameMainLayer gameMainLayer) {
		scoreLabel.setText(gameMainLayer.gameScence.mainActivity.getString(
				R.string.score_s, gameMainLayer.playerVo.socre));
	}
	
	public void updateHP(GameMainLayer gameMainLayer) {
		// Produces text such as 75 / 100 from the player's current and maximum HP.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(gameMainLayer.playerVo.currentHp);
		stringBuffer.append(" / ");
		stringBuffer.append(gameMainLayer.playerVo.maxHp);
		playerHpLabel.setText(stringBuffer.toString());
	}

	public void updateCoins(GameMainLayer gameMainLayer) {
		coinsLabel.setText(String.valueOf(gameMainLayer.gameScence.mainActivity.dataUtil.getGoldMoney()));
	}
}
