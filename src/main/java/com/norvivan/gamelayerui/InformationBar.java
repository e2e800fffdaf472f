/*
 * Builds a translucent banner at the top of the control layer that shows HP, coins and score in
 * one row. The constructor places each icon or label from the position and width of the one before
 * it, so the order of creation matters. The positions are computed once from the initial text
 * widths. The update methods only replace text, so later items do not shift when a label grows. HP
 * and score are read from the main layer's player data, while coins are read from stored data.
 */
package com.norvivan.gamelayerui;

import com.game.layer.GameControlLayer;
import com.game.layer.GameMainLayer;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

public class InformationBar {
	GameControlLayer gameControlLayer;
	Sprite informationBannerSprite;
	Label playerHpLabel;
	Label coinsLabel;
	Label scoreLabel;

	public InformationBar(GameControlLayer gameControlLayer) {
		this.gameControlLayer = gameControlLayer;

		informationBannerSprite = ZwoptexManager.makeSprite("information_banner.png");
		informationBannerSprite.setAutoFit(true);
		informationBannerSprite.setContentSize(gameControlLayer.DP(310), gameControlLayer.DP(40));
		informationBannerSprite.setPosition(gameControlLayer.size.width / 2, gameControlLayer.size.height - informationBannerSprite
				.getHeight() / 2);
		informationBannerSprite.setAlpha(100);
		informationBannerSprite.autoRelease(true);

		gameControlLayer.addChild(informationBannerSprite);

		Sprite hp_tex = ZwoptexManager.makeSprite("hp_tex.png");
		hp_tex.autoRelease();
		informationBannerSprite.addChild(hp_tex);

		// The HP icon sits at 8% of the banner's width and is centred vertically; every later item
		// reuses its y.
		hp_tex.setPosition(informationBannerSprite.getWidth() * 0.08f, informationBannerSprite.getHeight() / 2);

		playerHpLabel = Label.make("100 / 100", 20, "gametext.ttf", false, 0, 0);
		// Anchor x 0 fixes the label's left edge, so longer text grows to the right.
		playerHpLabel.setAnchorX(0);

		informationBannerSprite.addChild(playerHpLabel);
		// The label starts just past the icon's right edge (centre plus half width) with a DP(5)
		// gap.
		playerHpLabel.setPosition(hp_tex.getPositionX() + hp_tex.getWidth() / 2 + gameControlLayer.DP(5), hp_tex.getPositionY());
		playerHpLabel.autoRelease();

		Sprite coins_sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.game_coin).autoRelease());
		informationBannerSprite.addChild(coins_sprite);
		// Because this uses the HP label's width while it still reads "100 / 100", a longer HP
		// string later can overlap the coin icon.
		coins_sprite.setPosition(playerHpLabel.getPositionX() + playerHpLabel.getWidth() + coins_sprite.getWidth() * 1.4f, hp_tex
				.getPositionY());
		coins_sprite.autoRelease();

		coinsLabel = Label.make(String.valueOf(gameControlLayer.gameScence.mainActivity.dataUtil.getGoldMoney()), 20, "gametext.ttf", false,0, 0);
		coinsLabel.setAnchorX(0);

		coinsLabel.autoRelease();
		informationBannerSprite.addChild(coinsLabel);
		coinsLabel.setPosition(coins_sprite.getPositionX() + coins_sprite.getWidth() / 2 + gameControlLayer.DP(3),
				hp_tex.getPositionY());

		// The score is formatted with 0 until updateScore supplies the player's value.
		scoreLabel = Label.make(gameControlLayer.gameScence.mainActivity.getString(R.string.score_s, 0), 20, "gametext.ttf", false, 0, 0);
		scoreLabel.setAnchorX(0);

		informationBannerSprite.addChild(scoreLabel);
		
		scoreLabel.setPosition(coinsLabel.getPositionX() + coinsLabel.getWidth() + coins_sprite.getWidth() * 1.0f, hp_tex.getPositionY());
		scoreLabel.autoRelease();
	}
	
	
	public void updateScore(GameMainLayer gameMainLayer) {
		scoreLabel.setText(gameMainLayer.gameScence.mainActivity.getString(R.string.score_s, gameMainLayer.playerVo.socre));
	}

	public void updateHP(GameMainLayer gameMainLayer) {
		// Produces text such as "75 / 100" from the player's current and max HP.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(gameMainLayer.playerVo.currentHp);
		stringBuffer.append(" / ");
		stringBuffer.append(gameMainLayer.playerVo.maxHp);

		playerHpLabel.setText(stringBuffer.toString());
	}

	public void updateCoins(GameMainLayer gameMainLayer) {
		// Reads the gold total from stored data, not from playerVo.
		coinsLabel.setText(String.valueOf(gameMainLayer.gameScence.mainActivity.dataUtil.getGoldMoney()));
	}

}
