/*
 * Holds one shop goods slot: its button, selection frame and count label, the goods key, count,
 * price and a type taken from the constants. Counts come from the activity's data store.
 * updateCount changes the stored amount by a delta and then reads it back into the field and the
 * label, so the slot mirrors the store rather than its own arithmetic.
 */
package com.ww.norvivan.shoplayer.vo;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.ww.norvivan.R;
import com.ww.game.layer.ShopLayer;

public class GoodsVo {
	//普通道具
	public final static int PROPS = 0;
	//技能道具
	public final static int SKILL = 1;
	//初始为空
	public final static int KONG = -1;
	//出售金币
	public final static int COIN = 2;
	
	ShopLayer shopLayer;
	public Button goodsButton;
	public SpriteEx selectKuangSprite;
	public Label countLabel;
	public String goodsName;
	public int count;
	public int price;

	private String introductionString;
	private String propsName;
	/**
	 * A new slot stays KONG until setType is called.
	 */
	private int type = KONG;
	
	/**
	 * @param goodsName 商品道具的名字，是key
	 */
	public GoodsVo(ShopLayer shopLayer, Button goodsButton,
			SpriteEx selectKuangSprite, Label countLabel, String goodsName,int count) {
		super();
		this.shopLayer = shopLayer;
		this.goodsButton = goodsButton;
		this.selectKuangSprite = selectKuangSprite;
		this.countLabel = countLabel;
		this.goodsName = goodsName;
		this.count = count;
		
		if (countLabel != null) {
			countLabel.setText(String.valueOf(count));
		}
	}
	
	public void setVisible(boolean isShow){
		// Unlike the count label, the frame is not null-checked here or in selected, so both need
		// a frame.
		selectKuangSprite.setVisible(isShow);
	}
	
	public void selected(boolean isSelected) {
		//设置框是不是被选中
		if (isSelected) {
			// Each call loads the texture again with makePNG instead of keeping one per state.
			selectKuangSprite.setTexture(Texture2D.makePNG(R.drawable.box_sel));
		}else {
			selectKuangSprite.setTexture(Texture2D.makePNG(R.drawable.box_unsel));
		}
	}
	
	public void setPrice(int price){
		this.price = price;
	}
	
	public int getPrice(){
		return price;
	}
	
	/**
	 * 更新道具数量，同时更新数据层数据和UI
	 * @param addCount 道具数量的改变值
	 */
	public void updateCount(int addCount) {
		// With no goods key nothing changes. For example, a count of 3 and an addCount of -1 store
		// 2, and then the field and label take 2 from the store.
		if (goodsName != null) {
			shopLayer.mainActivity.dataUtil.addProps(goodsName, addCount);
			count = shopLayer.mainActivity.dataUtil.getPropsCount(goodsName);
			
			if (countLabel != null) {
				countLabel.setText(String.valueOf(count));
			}
		}
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIntroductionString() {
		return introductionString;
	}
	
	public void setIntroductionString(String introductionString) {
		this.introductionString = introductionString;
	}

	public String getPropsName() {
		return propsName;
	}

	public void setPropsName(String propsName) {
		this.propsName = propsName;
	}
}
