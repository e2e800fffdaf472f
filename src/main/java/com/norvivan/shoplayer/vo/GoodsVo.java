package com.norvivan.shoplayer.vo;

import com.game.layer.ShopLayer;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.ww.norvivan.R;

/**
 * Holds one shop slot: its button, selection frame, count label, item name, count, price and type.
 * The constructor shows the initial count. The selected method swaps the frame texture. The
 * updateCount method writes the change to stored data and then re-reads the stored total. The type
 * stays KONG until setType is called.
 */
public class GoodsVo {

	public static final int KONG = -1;
	public static final int PROPS = 0;
	public static final int SKILL = 1;
	public static final int COIN = 2;

	/**
	 * 购买按钮
	 */
	public Button goodsButton;
	/**
	 * 选择框
	 */
	public SpriteEx selectKuangSprite;
	/**
	 * 数量
	 */
	public Label countLabel;

	/**
	 * 道具名称
	 */
	public String goodsName;

	/**
	 * 数量
	 */
	public int count;

	/**
	 * 价格
	 */
	public int price;

	/**
	 * 类型
	 */
	private int type = KONG;

	ShopLayer shopLayer;

	/**
	 * 英文名称
	 */
	private String propsName;

	/**
	 * 道具介绍
	 */
	private String introductionString;

	public GoodsVo(ShopLayer shopLayer, Button goodsButton, SpriteEx selectKuangSprite, Label countLabel, String goodsName, int count) {
		this.shopLayer = shopLayer;
		this.goodsButton = goodsButton;
		this.selectKuangSprite = selectKuangSprite;
		this.countLabel = countLabel;
		this.goodsName = goodsName;
		this.count = count;
		// A null countLabel is allowed; the count is then kept but not displayed.
		if (countLabel != null) {
			countLabel.setText(String.valueOf(count));
		}
	}

	public void setVisible(boolean isShow) {
		// Unlike countLabel, selectKuangSprite is used without a null check here and in selected,
		// so it must be supplied before either is called.
		selectKuangSprite.setVisible(isShow);
	}

	public void selected(boolean isSelected) {
		if (isSelected) {
			// Each call loads a fresh texture for the chosen state.
			selectKuangSprite.setTexture((Texture2D) Texture2D.makePNG(R.drawable.box_sel).autoRelease());
		} else {
			selectKuangSprite.setTexture((Texture2D) Texture2D.makePNG(R.drawable.box_unsel).autoRelease());
		}
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * @return the price
	 */
	public int getPrice() {
		return price;
	}

	/**
	 * 更新道具数量
	 */
	public void updateCount(int addCount) {
		// A slot with no goodsName skips storage entirely, leaving count unchanged.
		if (goodsName != null) {
			shopLayer.mainActivity.dataUtil.addProps(goodsName, addCount);
			// The count is re-read from storage instead of adding addCount locally, so the label
			// shows whatever total addProps stored.
			count = shopLayer.mainActivity.dataUtil.getPropsCount(goodsName);
			if (countLabel != null) {
				countLabel.setText(String.valueOf(count));
			}
		}
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the introductionString
	 */
	public String getIntroductionString() {
		return introductionString;
	}

	/**
	 * @param introductionString
	 *            the introductionString to set
	 */
	public void setIntroductionString(String introductionString) {
		this.introductionString = introductionString;
	}

	/**
	 * @return the propsName
	 */
	public String getPropsName() {
		return propsName;
	}

	/**
	 * @param propsName
	 *            the propsName to set
	 */
	public void setPropsName(String propsName) {
		this.propsName = propsName;
	}

}
