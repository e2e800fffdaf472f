/*
 * Keeps one consumable item's icon sprite, its stored type and count, and an "X n" count label
 * attached to the icon. The constructor reads type and count from gameControlLayer.dataUtil by
 * item name. use() checks the type and the player's state, and only then spends one item. Spending
 * lowers the local count, calls desProps on the stored count, applies the effect to
 * gameMainLayer.playerVo and refreshes the label.
 */
package com.norvivan.vo;

import com.game.layer.GameControlLayer;
import com.game.layer.GameMainLayer;
import com.game.util.Constance;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;

public class PropsVo {
	GameControlLayer gameControlLayer;
	public int type;
	public String name;
	public Sprite propsSprite;
	public int count;
	Label countLabel;
	public PropsVo(GameControlLayer gameControlLayer,String name,Sprite sprite){
		this.gameControlLayer = gameControlLayer;
		this.name = name;
		// The type comes from dataUtil.types at the index that getPropsIndex returns for this
		// name.
		type = gameControlLayer.dataUtil.types[gameControlLayer.dataUtil.getPropsIndex(name)];
		propsSprite = sprite;
		count = gameControlLayer.dataUtil.getPropsCount(name);
		
		// The label starts empty and gets its real text from updateCount at the end of the
		// constructor.
		countLabel = Label.make("",16, "gametext.ttf", false, 0, 2);
		// Anchor X of 1 puts the label's right edge at its position, so the text grows leftward
		// from the point set below.
		countLabel.setAnchorX(1);
		propsSprite.addChild(countLabel);
		propsSprite.autoRelease(true);
		countLabel.setPosition(propsSprite.getWidth()+countLabel.getWidth(), countLabel.getHeight()/2);
		countLabel.autoRelease();
		updateCount();
	}
	
	/**
	 * Nothing happens when count is zero or less, or when type matches no case. Each case checks
	 * the player's state before spending, so a refused use costs no item.
	 */
	public void use(GameMainLayer gameMainLayer){
		if (count > 0) {
			switch (type) {
			case Constance.PROPS_BREAD:
				// 补血
				if (gameMainLayer.playerVo.soldierStats != PlayerVo.DEAD && gameMainLayer.playerVo.currentHp < gameMainLayer.playerVo.maxHp) {
					count--;
					gameControlLayer.dataUtil.desProps(name, 1);
					if(count<0){
						count = 0;
					}
					gameMainLayer.playerVo.addHP(Constance.PROPS_BREAD_EFFECT);
					updateCount();
				}
				break;
			case Constance.PROPS_WUDI:
				// 金钟罩
				if (gameMainLayer.playerVo.soldierStats == PlayerVo.ALIVE) {
					gameMainLayer.playSound_wudiEffect();
					count--;
					gameControlLayer.dataUtil.desProps(name, 1);
					if(count<0){
						count = 0;
					}
					gameMainLayer.playerVo.props_wudi();
					updateCount();
				}
				break;
			case Constance.PROPS_LEFE:
				//头盔
				if(gameMainLayer.playerVo.soldierStats == PlayerVo.DEAD){
					count--;
					gameControlLayer.dataUtil.desProps(name, 1);
					if(count<0){
						count = 0;
					}
					gameMainLayer.playerVo.revival();
					updateCount();
				}
				break;
			case Constance.PROPS_YINXING:
				//隐形斗篷
				if (gameMainLayer.playerVo.soldierStats == PlayerVo.ALIVE) {
					count--;
					gameControlLayer.dataUtil.desProps(name, 1);
					if(count<0){
						count = 0;
					}
					gameMainLayer.playerVo.props_yinxing();
					updateCount();
				}
				break;
			case Constance.PROPS_ZHIYUBINGGAN:
				if (gameMainLayer.playerVo.soldierStats != PlayerVo.DEAD && gameMainLayer.playerVo.currentHp < gameMainLayer.playerVo.maxHp) {
					count--;
					gameControlLayer.dataUtil.desProps(name, 1);
					if(count<0){
						count = 0;
					}
					gameMainLayer.playerVo.addHP(Constance.PROPS_ZHIYUBINGGAN_EFFECT);
					updateCount();
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Builds the label text as "X " plus count; for example, a count of 3 shows "X 3".
	 */
	public void updateCount(){
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append("X ");
		stringBuffer.append(count);
		countLabel.setText(stringBuffer.toString());
	}
}
