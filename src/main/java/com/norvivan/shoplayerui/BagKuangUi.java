/*
 * Builds and drives the shop screen's bag panel: a background sprite holding gold and crystal
 * counters, left and right page buttons, a page indicator and a grid of item slots, three columns
 * by two rows per page. The constructor first merges the data utility's prop and skill resource
 * ids into one array, then creates one slot per id, each a box sprite carrying a button whose
 * click calls select with that slot's global index. Each slot's nodes are kept in a GoodsVo in
 * goodsList, in index order, so the page buttons, select and addNewGoods can all reach a slot by
 * the same number. Only the slots of page currentBagPage are visible at a time, and selectIndex
 * tracks the one highlighted slot.
 */
package com.norvivan.shoplayerui;

import android.util.Log;

import com.norvivan.shoplayer.vo.GoodsVo;
import com.game.layer.ShopLayer;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

import java.util.ArrayList;
import java.util.List;

public class BagKuangUi extends Node {

	/**
	 * Global index of the highlighted slot in goodsList; -1 means nothing is selected, and both
	 * select and disSelected test for that value before touching the list.
	 */
	int selectIndex = -1;

	/**
	 * Must equal ROWNUM * COLNUM (2 * 3 = 6), since a slot's global index is page * PAGECOUNT +
	 * row * COLNUM + col, and showKuang uses the same product to find a page's range.
	 */
	public final int PAGECOUNT = 6;// 每页个数
	public final int ROWNUM = 2;// 每页行数
	public final int COLNUM = 3;// 每页列数

	// /背包对象框
	public Sprite bagBGSprite;

	public BitmapFontLabel playerMoneyLabel;
	public BitmapFontLabel crystalLabel;

	/*** 装备框以及装备 ****/
	public List<GoodsVo> goodsList;

	// 背包道具ID
	int[] propsRids;

	// 背包格子数量
	int bagBoxCount;

	/**
	 * Page indicator; both page-turn methods keep it in step with currentBagPage.
	 */
	SelectPointUi selectPointUi;

	// 背包总页数
	int sumBagPage;

	// 背包当前前页号
	int currentBagPage;

	ShopLayer shopLayer;

	/**
	 * Shared by the gold and crystal labels, so both draw with the same number glyphs.
	 */
	public BitmapFont font;

	/**
	 * initDatas has to run before initViews, because the page count and slot grid are built from
	 * propsRids and bagBoxCount.
	 */
	public BagKuangUi(ShopLayer shopLayer) {

		this.shopLayer = shopLayer;

		initDatas();
		initViews();

		autoRelease(true);
	}

	/**
	 * Props are copied first and skills after them, so an index below the props length is a prop
	 * and anything from there on is a skill; initViews relies on this order when setting each
	 * slot's type. For example, 4 props and 3 skills give prop indices 0 to 3, skill indices 4 to
	 * 6, and bagBoxCount 7.
	 */
	private void initDatas() {

		// 将所有的道具加入背包
		propsRids = new int[(shopLayer.mainActivity.dataUtil.propsRids.length + shopLayer.mainActivity.dataUtil.skillRids.length)];

		for (int i = 0; i < shopLayer.mainActivity.dataUtil.propsRids.length; i++) {

			propsRids[i] = shopLayer.mainActivity.dataUtil.propsRids[i];

		}

		for (int i = 0; i < shopLayer.mainActivity.dataUtil.skillRids.length; i++) {

			propsRids[i + shopLayer.mainActivity.dataUtil.propsRids.length] = shopLayer.mainActivity.dataUtil.skillRids[i];

		}

		goodsList = new ArrayList<GoodsVo>();
		bagBoxCount = propsRids.length;
	}

	private void initViews() {
		// 背包底背景

		bagBGSprite = ZwoptexManager.makeSprite("bag_kuang.png");
		// Left edge lines up with staButton's left edge plus a small inset, and the bottom sits
		// just above nextButton's top, so both buttons must already be placed on shopLayer.
		bagBGSprite.setPosition(shopLayer.staButton.getPositionX() - shopLayer.staButton.getWidth() / 2 + bagBGSprite.getWidth() / 2 + shopLayer.p2d(4),
				shopLayer.nextButton.getPositionY() + shopLayer.nextButton.getHeight() / 2 + bagBGSprite.getHeight() / 2 - shopLayer.p2d(3));

		shopLayer.addChild(bagBGSprite, 1);
		bagBGSprite.autoRelease(true);

		/************** 金币框Label **********/
		Sprite coinSprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.game_coin).autoRelease());
		bagBGSprite.addChild(coinSprite);
		coinSprite.setPosition(coinSprite.getWidth() * 1.5f, bagBGSprite.getHeight() * 0.8f - shopLayer.p2d(2));
		coinSprite.autoRelease();

		font = BitmapFont.loadFont(R.raw.num);
		playerMoneyLabel = BitmapFontLabel.make(font, String.valueOf(shopLayer.mainActivity.dataUtil.getGoldMoney()));
		playerMoneyLabel.setAlignment(0);
		bagBGSprite.addChild(playerMoneyLabel);
		playerMoneyLabel.setSpaceWidth(0);
		playerMoneyLabel.setAnchorX(0);
		playerMoneyLabel.setPosition(coinSprite.getPositionX() + coinSprite.getWidth() / 2, coinSprite.getPositionY());
		playerMoneyLabel.autoRelease();

		/************** 水晶币Label **********/
		Sprite crystalSprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.shuijing).autoRelease());
		bagBGSprite.addChild(crystalSprite);
		crystalSprite.setPosition(bagBGSprite.getWidth() * 0.6f, coinSprite.getPositionY());
		crystalSprite.autoRelease();

		crystalLabel = BitmapFontLabel.make(font, String.valueOf(shopLayer.mainActivity.jinbi));
		crystalLabel.setAlignment(0);
		bagBGSprite.addChild(crystalLabel);
		crystalLabel.setSpaceWidth(0);
		crystalLabel.setAnchorX(0);
		crystalLabel.setPosition(crystalSprite.getPositionX() + crystalSprite.getWidth() / 2, crystalSprite.getPositionY());
		crystalLabel.autoRelease();

		/********************* 背包按钮 ***********************************/

		// 左翻页按钮
		Button leftButton = Button.make((Sprite) ZwoptexManager.makeSprite("left_unsel.png").autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("left_sel.png").autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("left_unsel.png").autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("left_sel.png").autoRelease(), this, "goLeftPage");
		bagBGSprite.addChild(leftButton);
		leftButton.setPosition(leftButton.getWidth() / 2 * 1.3f, leftButton.getHeight());
		leftButton.autoRelease();
		leftButton.setClickScale(1.1f);

		// 右翻页
		Button rightButton = Button.make((Sprite) ZwoptexManager.makeSprite("right_unsel.png").autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("right_sel.png").autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("right_unsel.png").autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("right_sel.png").autoRelease(), this, "goRightPage");
		bagBGSprite.addChild(rightButton);
		rightButton.setClickScale(1.1f);

		rightButton.setPosition(bagBGSprite.getWidth() - rightButton.getWidth() / 2 * 1.7f, leftButton.getPositionY());
		rightButton.autoRelease();

		/*************************** 道具框+图标 ***************/
		// 计算一共有多少页
		if (bagBoxCount <= PAGECOUNT) {
			sumBagPage = 1;
		} else if (bagBoxCount % PAGECOUNT > 0) {
			sumBagPage = bagBoxCount / PAGECOUNT + 1;
		} else {
			sumBagPage = bagBoxCount / PAGECOUNT;
		}

		// 创建道具框+图标
		for (int indexPage = 0; indexPage < sumBagPage; indexPage++) {

			// 每一页的道具框
			for (int indexRow = 0; indexRow < ROWNUM; indexRow++) {

				for (int indexCol = 0; indexCol < COLNUM; indexCol++) {

					// The last page may be partly filled; with 7 boxes, page 1 creates only the
					// slot with index 6 and skips indices 7 to 11.
					if (indexRow * COLNUM + indexCol + indexPage * PAGECOUNT <= bagBoxCount - 1) {

						// 点击后选中的框
						SpriteEx kuangSpriteEx = SpriteEx.make((Texture2D) Texture2D.makePNG(R.drawable.box_unsel).autoRelease());

						kuangSpriteEx.autoRelease(true);

						// Every page reuses the same six positions: columns step 1.15 box widths
						// from 1.18 widths left of centre, rows step down 1.1 box heights from 61%
						// of the panel height, and only page 0 starts visible.
						bagBGSprite.addChild(kuangSpriteEx);

						// 设置选中框的位置
						kuangSpriteEx.setPosition(
								bagBGSprite.getWidth() / 2 - kuangSpriteEx.getWidth() * 1.18f + kuangSpriteEx.getWidth() * 1.15f * indexCol, 
								bagBGSprite.getHeight()*0.61f - kuangSpriteEx.getHeight() * 1.1f * indexRow);

						// 设置选中框的显示（只显示第一页）
						if (indexPage == 0) {
							kuangSpriteEx.setVisible(true);
						} else {
							kuangSpriteEx.setVisible(false);
						}

						// 道具
						int propRid=propsRids[indexRow * COLNUM + indexCol + indexPage * PAGECOUNT];
						String propString=shopLayer.mainActivity.dataUtil.propsStrings[indexRow * COLNUM + indexCol + indexPage * PAGECOUNT];
						
						// Each button is bound to select with its own global index; page 1, row 1,
						// column 2 passes 1 * 3 + 2 + 6 = 11.
						Button goodsButton=Button.make(propRid,propRid,propRid,propRid,
								new TargetSelector(this, "select(int)", new Object[] { indexRow * COLNUM + indexCol + indexPage * PAGECOUNT }));
						
						
						kuangSpriteEx.addChild(goodsButton);

						goodsButton.autoRelease(true);

						goodsButton.setPosition(kuangSpriteEx.getWidth()/2, kuangSpriteEx.getHeight()/2);

						/*** 显示数量的Label ***/
						Label countLabel = Label.make("", shopLayer.s2d(10.0f), "gametext.ttf", false, 0, 2);
						countLabel.setAnchorX(1);
						countLabel.setAlignment(1);
						goodsButton.addChild(countLabel);
						countLabel.setPosition(goodsButton.getWidth() - countLabel.getWidth() / 2, 0);
						countLabel.autoRelease();

						// 记录物品信息
						GoodsVo goodsVo = new GoodsVo(shopLayer, goodsButton, kuangSpriteEx, countLabel,propString, 
								shopLayer.mainActivity.dataUtil.getPropsCount(propString));

						// 如果是 道具
						if (indexRow * COLNUM + indexCol + indexPage * PAGECOUNT <= shopLayer.mainActivity.dataUtil.propsRids.length - 1) {

							goodsVo.setType(GoodsVo.PROPS);

						} else if (indexRow * COLNUM + indexCol + indexPage * PAGECOUNT > shopLayer.mainActivity.dataUtil.propsRids.length - 1
								&& indexRow * COLNUM + indexCol + indexPage * PAGECOUNT <= propsRids.length - 1) {// 如果是技能

							goodsVo.setType(GoodsVo.SKILL);
						}

						// Slots are appended in increasing index order (page, then row, then
						// column), so goodsList.get(i) is the slot for index i.
						goodsList.add(goodsVo);
					}
				}
			}
		}

		// One indicator entry per page, centred between the page buttons on their row.
		selectPointUi = new SelectPointUi(sumBagPage, bagBGSprite);
		selectPointUi.setPostion(bagBGSprite.getWidth() / 2, leftButton.getPositionY());
	}

	/**
	 * Swaps the picture of an existing slot while keeping its GoodsVo and box; index must name an
	 * existing slot or goodsList.get throws. The new button is bound to select with the same
	 * index, and a fresh empty count label is made because the old one left with the old button.
	 */
	public void addNewGoods(int index, int goodsRid) {

		Button goodsButton = Button.make(goodsRid, goodsRid, goodsRid, goodsRid, new TargetSelector(this, "select(int)", new Object[] { index }));

		GoodsVo goodsVo = goodsList.get(index);

		// The old button, with its count label, leaves the slot.
		goodsVo.selectKuangSprite.removeChild(goodsVo.goodsButton, true);
		goodsVo.selectKuangSprite.addChild(goodsButton);
		goodsButton.autoRelease(true);
		goodsButton.setPosition(goodsVo.selectKuangSprite.getWidth() /2, goodsVo.selectKuangSprite.getHeight() / 2);

		goodsVo.goodsButton = goodsButton;

		/*** 显示数量的Label ***/
		Label countLabel = Label.make("", shopLayer.s2d(10.0f), "gametext.ttf", false, 0, 2);
		countLabel.setAnchorX(1);
		countLabel.setAlignment(1);
		goodsButton.addChild(countLabel);
		countLabel.setPosition(goodsButton.getWidth() - countLabel.getWidth() / 2, 0);
		countLabel.autoRelease();

		goodsVo.countLabel = countLabel;
	}

	// 点击左翻页
	public void goLeftPage() {

		// Does nothing on the first page, so no sound plays; the old page is hidden before the
		// counter moves because showKuang works from currentBagPage.
		if (currentBagPage > 0) {

			hideLastKuang();
			currentBagPage--;
			showNowKuang();
			selectPointUi.select(currentBagPage);
			shopLayer.playSoundBigLevelSelected();
		}

	}

	// 点击右翻页
	public void goRightPage() {

		// Mirrors goLeftPage: the last allowed page is sumBagPage - 1.
		if (currentBagPage < sumBagPage - 1) {

			hideLastKuang();
			currentBagPage++;
			showNowKuang();
			selectPointUi.select(currentBagPage);
			shopLayer.playSoundBigLevelSelected();
		}
	}

	private void hideLastKuang() {

		showKuang(false);
	}

	private void showNowKuang() {

		showKuang(true);

	}

	private void showKuang(boolean isShow) {

		// Clamps the page's range to the real slot count; on page 1 with 8 slots, max starts at 12
		// and drops to 8, so only indices 6 and 7 are toggled.
		int max = (currentBagPage + 1) * PAGECOUNT;

		if (bagBoxCount < max) {
			max = bagBoxCount;
		}

		for (int i = currentBagPage * PAGECOUNT; i < max; i++) {

			goodsList.get(i).setVisible(isShow);

		}
	}

	/**
	 * 物品被选中
	 * 
	 * @param no
	 */
	public void select(int no) {
		// The previous highlight is cleared before the new one is set, so at most one bag slot is
		// highlighted; afterwards the shop panel is told to drop its own selection so the two
		// panels do not both show one.
		shopLayer.playSoundSelected();

		Log.d("bag select getType", "" + goodsList.get(no).getType());
		
		//取消之前的物品选中样式
		if(selectIndex!=-1){
			goodsList.get(selectIndex).selected(false);
		}

		//选中这个物品
		selectIndex = no;
		goodsList.get(selectIndex).selected(true);
		
		//取消商店的选中
		shopLayer.shopKuangUi.disSelected();
	}

	/**
	 * 当前选中物品清除
	 */
	public void disSelected() {

		// With nothing selected this does nothing, so it can be called repeatedly.
		if (selectIndex != -1) {
			
			goodsList.get(selectIndex).selected(false);
			selectIndex=-1;
		}
	}

	/**
	 * Only the crystal label is refreshed; no method here updates the gold label after
	 * construction.
	 */
	public void updateCrystal() {
		showCrystal();
	}

	public void showCrystal() {
		crystalLabel.setText(String.valueOf(shopLayer.mainActivity.jinbi));
	}

	/**
	 * 设置是否显示
	 */
	public void show(boolean show) {
		// The labels, buttons and slots are all added under this sprite, so toggling it shows or
		// hides the panel as a whole.
		bagBGSprite.setVisible(show);
	}

	public boolean isShow() {
		return bagBGSprite.isVisible();
	}

}
