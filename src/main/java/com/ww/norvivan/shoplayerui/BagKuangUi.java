/*
 * Builds the bag panel of the shop screen on the ShopLayer: a background sprite holding gold and
 * crystal counters, left and right page buttons, a page-dot indicator and a grid of item slots.
 * The grid has one slot per prop or skill rid, laid out six per page (two rows of three). The
 * slots are kept in goodsList, and a slot's index is also its rid index. Only the current page's
 * slots are visible, and paging hides the old page before showing the new one. Tapping a slot
 * calls select with its index, which moves the highlight and clears the shop panel's selection.
 */
package com.ww.norvivan.shoplayerui;

import android.util.Log;

import com.fatpig.AppConnect;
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
import com.ww.norvivan.shoplayer.vo.GoodsVo;
import com.ww.game.layer.ShopLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包的UI框
 * 
 */
public class BagKuangUi extends Node {
	// data
	ShopLayer shopLayer;
	/** 当前框所属页数 */
	int currentBagPage;
	/** 总页数 */
	int sumBagPage;
	/** 包中总物品的数量 */
	int bagBoxCount;
	/** 选中背包中的物品 */
	int selectIndex = -1;
	/** 每页显示物品数 */
	public final int PAGECOUNT = 6;
	/** 每页显示物品行数 */
	public final int ROWNUM = 2;
	/** 每页显示物品列数 */
	public final int COLNUM = 3;

	/**
	 * Prop rids followed by skill rids; an index here is also a slot index and a goodsList index.
	 */
	int[] propsRids;// 商店显示物品的rid

	/**
	 * One GoodsVo per slot, in slot-index order, so goodsList.get(no) is the slot whose button
	 * passes no to select.
	 */
	public List<GoodsVo> goodsList;

	// view
	/** 包背景图 */
	public Sprite bagBGSprite;
	/** 水晶数量显示 */
	public BitmapFontLabel crystalLabel;
	public BitmapFontLabel playerMoneyLabel;
	/** 包中物品页选择下标 */
	SelectPointUi selectPointUi;

	public BitmapFont font;

	/**
	 * initDatas must run first, because initViews reads propsRids and bagBoxCount.
	 */
	public BagKuangUi(ShopLayer shopLayer) {
		this.shopLayer = shopLayer;
		initDatas();
		initViews();
		this.autoRelease(true);
	}

	private void initDatas() {

		// Concatenates both rid arrays: with 4 props and 5 skills there are 9 entries, props at
		// 0..3 and skills at 4..8.
		propsRids = new int[shopLayer.mainActivity.dataUtil.propsRids.length
				+ shopLayer.mainActivity.dataUtil.skillRids.length];

		for (int i = 0; i < shopLayer.mainActivity.dataUtil.propsRids.length; i++) {
			this.propsRids[i] = shopLayer.mainActivity.dataUtil.propsRids[i];
		}
		for (int i = 0; i < shopLayer.mainActivity.dataUtil.skillRids.length; i++) {
			this.propsRids[shopLayer.mainActivity.dataUtil.propsRids.length
					+ i] = shopLayer.mainActivity.dataUtil.skillRids[i];
		}

		goodsList = new ArrayList<GoodsVo>();
		// One slot is created per rid, so this count drives the page count and the slot loop.
		bagBoxCount = propsRids.length;
	}

	/** 初始化view */
	private void initViews() {
		this.bagBGSprite = ZwoptexManager.makeSprite("bag_kuang.png");
		// Puts the bag's left edge p2d(4) right of staButton's left edge, and its bottom edge
		// p2d(13) below the top of nextButton.
		bagBGSprite.setPosition(shopLayer.staButton.getPositionX()
				- shopLayer.staButton.getWidth() / 2 + bagBGSprite.getWidth()
				/ 2+shopLayer.p2d(4), shopLayer.nextButton.getPositionY()
				+ shopLayer.nextButton.getHeight() / 2 + bagBGSprite.getHeight()
				/ 2 - shopLayer.p2d(13));
		shopLayer.addChild(bagBGSprite, 1);
		bagBGSprite.autoRelease(true);

		final Sprite coinSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.game_coin));
		bagBGSprite.addChild(coinSprite);
		coinSprite.setPosition(coinSprite.getWidth() * 1.5f,
				bagBGSprite.getHeight() * 0.8f - shopLayer.p2d(2));
		coinSprite.autoRelease();

		font = BitmapFont.loadFont(R.raw.num);
		// Both counters share this bitmap font; the gold label starts at the current gold amount.
		playerMoneyLabel = BitmapFontLabel.make(font,
				String.valueOf(shopLayer.mainActivity.dataUtil.getGoldMoney()));
		playerMoneyLabel.setAlignment(0);
		bagBGSprite.addChild(playerMoneyLabel);
		playerMoneyLabel.setSpaceWidth(0.0f);
		// With anchor x at 0 the number grows rightward from the icon's right edge, whatever its
		// length.
		playerMoneyLabel.setAnchorX(0.0f);
		playerMoneyLabel.setPosition(coinSprite.getPositionX()
				+ coinSprite.getWidth() / 2, coinSprite.getPositionY());
		playerMoneyLabel.autoRelease();

		final Sprite crystalSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.shuijing));
		bagBGSprite.addChild(crystalSprite);
		crystalSprite.setPosition(bagBGSprite.getWidth() * 0.6f,
				coinSprite.getPositionY());
		crystalSprite.autoRelease();

		// Crystals are shown from mainActivity.jinbi, the same field that updateCrystal reduces.
		crystalLabel = BitmapFontLabel.make(font,
				String.valueOf(shopLayer.mainActivity.jinbi));
		crystalLabel.setAlignment(0);
		bagBGSprite.addChild(crystalLabel);
		crystalLabel.setSpaceWidth(0.0f);
		crystalLabel.setAnchorX(0.0f);
		crystalLabel.setPosition(crystalSprite.getPositionX()
				+ crystalSprite.getWidth() / 2, crystalSprite.getPositionY());
		crystalLabel.autoRelease();

		// 左翻页按钮
		Button leftPageButton = Button.make(ZwoptexManager
				.makeSprite("left_unsel.png"), ZwoptexManager
				.makeSprite("left_sel.png"), ZwoptexManager
				.makeSprite("left_unsel.png"), ZwoptexManager
				.makeSprite("left_sel.png"), this, "goLeftPage");
		bagBGSprite.addChild(leftPageButton);
		// Button callbacks are looked up by method name, so goLeftPage and goRightPage must keep
		// these names.
		leftPageButton.setPosition(
				leftPageButton.getWidth() / 2 * 1.3f,
				leftPageButton.getHeight());
		leftPageButton.autoRelease();
		// 右翻页按钮
		Button nextPageButton = Button.make(ZwoptexManager
				.makeSprite("right_unsel.png"), ZwoptexManager
				.makeSprite("right_sel.png"), ZwoptexManager
				.makeSprite("right_unsel.png"), ZwoptexManager
				.makeSprite("right_sel.png"), this, "goRightPage");
		bagBGSprite.addChild(nextPageButton);
		nextPageButton.setPosition(bagBGSprite.getWidth() - nextPageButton.getWidth() / 2
				* 1.7f, leftPageButton.getPositionY());
		nextPageButton.autoRelease();

		// 格子实例化
		// 计算页数
		if (bagBoxCount <= PAGECOUNT) {
			sumBagPage = 1;
		} else {
			if (bagBoxCount % PAGECOUNT > 0) {
				sumBagPage = bagBoxCount / PAGECOUNT + 1;
			} else {
				sumBagPage = bagBoxCount / PAGECOUNT;
			}
		}
		for (int page = 0; page < sumBagPage; page++)
			for (int i = 0; i < ROWNUM; i++) {
				for (int j = 0; j < COLNUM; j++) {
					// 实例化一个格子
					if (i * COLNUM + j + page * PAGECOUNT <= bagBoxCount - 1) {
						SpriteEx kuangSpriteEx = SpriteEx.make(Texture2D
								.makePNG(R.drawable.box_unsel));
						kuangSpriteEx.autoRelease(true);
						bagBGSprite.addChild(kuangSpriteEx);
						// Every page reuses the same cell positions, with columns 1.15 slot widths
						// apart and rows 1.1 slot heights apart downward; pages differ only in
						// visibility.
						kuangSpriteEx.setPosition(bagBGSprite.getWidth() /2
								- kuangSpriteEx.getWidth() * 1.18f
								+ kuangSpriteEx.getWidth() * 1.15f * j,
								bagBGSprite.getHeight() * 0.61f
										- kuangSpriteEx.getHeight() * 1.1f * i);

						// 设置所有的格子只有当前的一页显示，其余的都隐藏
						if (page == 0) {
							// Only page 0 starts visible, matching currentBagPage's initial value
							// of 0.
							kuangSpriteEx.setVisible(true);
						} else {
							kuangSpriteEx.setVisible(false);
						}

						// 实例化里面的物品
						int goodsRid = propsRids[i * COLNUM + j + page
								* PAGECOUNT];
						// propsStrings is read at the combined index, so it needs at least
						// bagBoxCount entries, skills included.
						String goodsName = shopLayer.mainActivity.dataUtil.propsStrings[i
								* COLNUM + j + page * PAGECOUNT];

						// The index is captured in the TargetSelector, so a tap calls select(no)
						// for this slot.
						int no = i * COLNUM + j + page * PAGECOUNT;
						Button goodsButton = Button.make(goodsRid, goodsRid,
								goodsRid, goodsRid, new TargetSelector(this,
										"select(int)", new Object[] { Integer
												.valueOf(no) }));
						kuangSpriteEx.addChild(goodsButton);
						goodsButton
								.setPosition(kuangSpriteEx.getWidth() / 2,
										kuangSpriteEx.getHeight() / 2);
						// The count label starts empty, anchored right at the button's
						// bottom-right.
						Label countLabel = Label.make("", shopLayer
								.s2d(10), "gametext.ttf", false, 0f,
								2);
						countLabel.setAnchorX(1.0f);
						countLabel.setAlignment(1);
						goodsButton.addChild(countLabel);
						countLabel.setPosition(goodsButton.getWidth()
								- countLabel.getWidth() / 2, 0);
						countLabel.autoRelease();
						// The initial count comes from getPropsCount for the item's name.
						GoodsVo goodsVo = new GoodsVo(shopLayer, goodsButton,
								kuangSpriteEx, countLabel, goodsName,
								shopLayer.mainActivity.dataUtil
										.getPropsCount(goodsName));

						// Indices below the props length are props, and the rest are skills: with
						// 4 props, index 3 is PROPS and index 4 is SKILL.
						if (i * COLNUM + j + page * PAGECOUNT <= shopLayer.mainActivity.dataUtil.propsRids.length - 1) {
							goodsVo.setType(GoodsVo.PROPS);
						} else if (i * COLNUM + j + page * PAGECOUNT > shopLayer.mainActivity.dataUtil.propsRids.length - 1
								&& i * COLNUM + j + page * PAGECOUNT <= propsRids.length - 1) {
							goodsVo.setType(GoodsVo.SKILL);
						}

						// Slots are added in increasing index order with no gaps, which keeps a
						// list position equal to its slot index.
						goodsList.add(goodsVo);
					}
				}
			}

		// The dot indicator gets one entry per page and is positioned between the two page
		// buttons.
		selectPointUi = new SelectPointUi(sumBagPage, bagBGSprite);
		selectPointUi.setPostion(bagBGSprite.getWidth() / 2,
				leftPageButton.getPositionY());
	}

	/**
	 * Swaps the slot's image to goodsRid while keeping the same box and index; boxIndex must be
	 * below goodsList.size(). The new count label starts empty.
	 */
	public void addNewGoods(int boxIndex, int goodsRid) {
		Button goodsButton = Button.make(goodsRid, goodsRid, goodsRid,
				goodsRid, new TargetSelector(this, "select(int)",
						new Object[] { Integer.valueOf(boxIndex) }));
		GoodsVo goodsVo = goodsList.get(boxIndex);
		// The old button, with its count label, leaves the slot.
		goodsVo.selectKuangSprite.removeChild(goodsVo.goodsButton, true);
		goodsVo.selectKuangSprite.addChild(goodsButton);
		goodsButton.setPosition(goodsVo.selectKuangSprite.getWidth() / 2,
				goodsVo.selectKuangSprite.getHeight() / 2);

		goodsVo.goodsButton = goodsButton;
		Label countLabel = Label.make("", shopLayer
				.s2d(10), "gametext.ttf", false, 0f,
				2);
		countLabel.setAnchorX(1.0f);
		countLabel.setAlignment(1);
		goodsButton.addChild(countLabel);
		countLabel.setPosition(
				goodsButton.getWidth() - countLabel.getWidth() / 2, 0);
		countLabel.autoRelease();

		goodsVo.countLabel = countLabel;
	}

	/** 向左翻页 */
	public void goLeftPage() {
		// The current page is changed only between the hide and show calls, because showKuang
		// works on whichever page is current.
		if (currentBagPage > 0) {
			hideLastKuang();
			currentBagPage--;
			showNowKuang();
			selectPointUi.select(currentBagPage);
			shopLayer.playSoundBigLevelSelected();
		}
	}

	/** 向右翻页 */
	public void goRightPage() {
		// Stops at the last page, sumBagPage - 1.
		if (currentBagPage < sumBagPage - 1) {
			hideLastKuang();
			currentBagPage++;
			showNowKuang();
			selectPointUi.select(currentBagPage);
			shopLayer.playSoundBigLevelSelected();
		}
	}

	/** 隐藏上一页的框 */
	private void hideLastKuang() {
		showKuang(false);
	}

	/** 显示当前页的框 */
	private void showNowKuang() {
		showKuang(true);
	}

	/**
	 * Toggles only the current page's slots, clipped to the item count.
	 */
	private void showKuang(boolean isShow) {
		// With 9 items on page 1, max = min(12, 9) = 9, which toggles slots 6, 7 and 8.
		int max = (currentBagPage + 1) * PAGECOUNT;
		if (bagBoxCount < max)
			max = bagBoxCount;
		for (int i = currentBagPage * PAGECOUNT; i < max; i++)
			goodsList.get(i).setVisible(isShow);
	}

	
	/**
	 * Invoked by a slot button with that slot's index.
	 */
	public void select(int no){
		shopLayer.playSoundSelected();
		Log.d("bag select getType", ""+goodsList.get(no).getType());
		// -1 means nothing is selected, so there is no previous highlight to clear.
		if (selectIndex != -1)
			goodsList.get(selectIndex).selected(false);
		selectIndex = no;
		goodsList.get(selectIndex).selected(true);
		// Also calls disSelected on the shop layer's shopKuangUi.
		shopLayer.shopKuangUi.disSelected();
	}

	/** 取消选择 */
	public void disSelected() {
		// Resets to -1 so a later select does not clear a stale slot.
		if (selectIndex != -1) {
			goodsList.get(selectIndex).selected(false);
			selectIndex = -1;
		}
	}

	/** 扣除水晶并同步到后台，然后刷新显示 */
	public void updateCrystal(final int crystal) {
		// The deduction and the spendPoints call are posted to the Android UI thread. When this is
		// called on the UI thread, the Runnable runs at once and showCrystal reads the reduced
		// value.
		shopLayer.mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				shopLayer.mainActivity.jinbi -= crystal;
				AppConnect.getInstance(shopLayer.mainActivity)
						.spendPoints(crystal, shopLayer.mainActivity);
			}
		});
		showCrystal();
	}

	/** 是否显示 */
	public void show(boolean isShow) {
		// Hiding the background also hides every counter, button and slot it holds.
		bagBGSprite.setVisible(isShow);
	}

	public boolean isShow() {
		return bagBGSprite.isVisible();
	}

	/** 显示当前剩余的水晶 */
	public void showCrystal() {
		// Only the crystal label is refreshed here; the gold label keeps the value set in
		// initViews.
		crystalLabel.setText(String.valueOf(shopLayer.mainActivity.jinbi));
	}

}
