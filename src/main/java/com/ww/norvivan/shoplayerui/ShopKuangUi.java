/*
 * Builds the shop panel: a paged grid of purchasable goods, two rows of four per page, drawn on a
 * background sprite attached to the shop layer, plus a separate button that opens the offer wall.
 * The constructor gathers item images from dataUtil into one flat array, then builds a GoodsVo per
 * item whose position in goodsList equals its index in that array. Tapping an item records
 * selectIndex and shows its price, name and description; the arrow buttons swap which eight items
 * are visible. Buying looks up a matching bag slot in shopLayer.bagKuangUi, asks for a quantity in
 * an Android dialog on the UI thread, charges gold or crystal and updates the bag.
 */
package com.ww.norvivan.shoplayerui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.MainActivity;
import com.ww.norvivan.R;
import com.ww.norvivan.shoplayer.vo.GoodsVo;
import com.ww.game.layer.ShopLayer;
import com.ww.game.util.Constance;

import java.util.ArrayList;
import java.util.List;

public class ShopKuangUi extends Node {
	public final int PAGECOUNT = 8;

	public final int ROWNUM = 2;

	public final int COLNUM = 4;

	ShopLayer shopLayer;

	int sumShopPage;

	int currentShopPage;

	BitmapFontLabel shopPropsMoneyLabel;

	public BitmapFont font;

	Sprite shopPropsIntroductionSprite;

	Sprite shopPropsNameSprite;

	SelectPointUi selectPointUi;

	Button jinbiButton;

	public Sprite shopKuangSprite;

	Sprite coinSprite;

	public List<GoodsVo> goodsList;

	/**
	 * Index into goodsList of the highlighted item, or -1 when nothing is selected; every
	 * selection-dependent method checks for -1 first.
	 */
	int selectIndex = -1;

	/**
	 * 是否存在 0存在 1不存在
	 */
	public final int EXIST = 0, UNEXIST = 1;

	/**
	 * Kept so a second buy tap while a quantity dialog is open does not stack another one.
	 */
	AlertDialog countDialog;
	
	/**
	 * Both image tables below are indexed directly by selectIndex, so their order must follow the
	 * flat propsRids order: props, then skills, then coin packs.
	 */
	public int[] propsNameRids = { R.drawable.name_sqmb, R.drawable.name_wdys,
			R.drawable.name_fhzs, R.drawable.name_yxsy, R.drawable.name_zybg,
			R.drawable.name_kkzd, R.drawable.name_tbdl, R.drawable.name_bhsj,
			R.drawable.name_yzhd, R.drawable.name_zszn, R.drawable.name_2k,
			R.drawable.name_5k, R.drawable.name_1w2, R.drawable.name_1w5,
			R.drawable.name_2w, R.drawable.name_3w5,
			R.drawable.name_5w };

	public int[] propsInfoRids = { R.drawable.info_sqmb, R.drawable.info_wdys,
			R.drawable.info_fhzs, R.drawable.info_yxsy, R.drawable.info_zybg,
			R.drawable.info_kkzd, R.drawable.info_tbdl, R.drawable.info_bhsj,
			R.drawable.info_yzhd, R.drawable.info_zszn, R.drawable.info_2k,
			R.drawable.info_5k, R.drawable.info_1w2, R.drawable.info_1w5,
			R.drawable.info_2w, R.drawable.info_3w5,
			R.drawable.info_5w };
	/**
	 * Flat list of item images: props first, then skills, then coin packs, filled by initDatas.
	 */
	int[] propsRids;

	public ShopKuangUi(ShopLayer shopLayer) {
		this.shopLayer = shopLayer;
		// Data must be ready before the views, because initShopPage sizes its grid and page count
		// from propsRids.
		initDatas();
		initViews();
		autoRelease(true);
	}

	private void initDatas() {
		goodsList = new ArrayList<GoodsVo>();
		// The array is sized by dataUtil.count, while the three copy loops below write
		// propsRids.length + skillRids.length + jinbiRids.length entries. Each source block begins
		// where the previous one ends; for example, with 10 props and 0 skills the coin images
		// start at index 10.
		propsRids = new int[shopLayer.mainActivity.dataUtil.count];

		for (int i = 0; i < shopLayer.mainActivity.dataUtil.propsRids.length; i++) {
			propsRids[i] = shopLayer.mainActivity.dataUtil.propsRids[i];
		}
		for (int i = 0; i < shopLayer.mainActivity.dataUtil.skillRids.length; i++) {
			propsRids[shopLayer.mainActivity.dataUtil.propsRids.length + i] = shopLayer.mainActivity.dataUtil.skillRids[i];
		}
		for (int i = 0; i < shopLayer.mainActivity.dataUtil.jinbiRids.length; i++) {
			propsRids[shopLayer.mainActivity.dataUtil.propsRids.length
					+ shopLayer.mainActivity.dataUtil.skillRids.length + i] = shopLayer.mainActivity.dataUtil.jinbiRids[i];
		}

	}

	private void initViews() {

		jinbiButton = Button.make(
				ZwoptexManager.makeSprite("jinbishop1.png"),
				ZwoptexManager.makeSprite("jinbishop2.png"),
				ZwoptexManager.makeSprite("jinbishop1.png"),
				ZwoptexManager.makeSprite("jinbishop2.png"), this,
				"showWall");

		// Placed to the left of the bag panel, sharing the next button's height. It is added to
		// shopLayer rather than to this node, which is why show() toggles it separately.
		jinbiButton.setPosition(
				shopLayer.staButton.getPositionX() - shopLayer.staButton.getWidth() / 2
						- shopLayer.bagKuangUi.getWidth() / 2
						- jinbiButton.getWidth() / 2, shopLayer.nextButton.getPositionY());
		jinbiButton.autoRelease();
		shopLayer.addChild(jinbiButton, 2);
		// Runs after the button is positioned because the panel background is placed relative to
		// jinbiButton.
		initShopPage();

	}

	private void initShopPage() {
		// The panel is offset from jinbiButton's right edge and height; the top, center and bottom
		// strips below are stacked inside it with a shopLayer.p2d(3f) gap between them.
		shopKuangSprite = ZwoptexManager.makeSprite("shop_kuang_bg.png");
		shopKuangSprite.setPosition(jinbiButton.getPositionX()
				+ jinbiButton.getWidth() / 2 - shopKuangSprite.getWidth() / 2
				+ shopLayer.p2d(4f),
				jinbiButton.getPositionY() + shopKuangSprite.getHeight() / 2
						- shopLayer.p2d(27f));
		shopLayer.addChild(shopKuangSprite, 1);
		shopKuangSprite.autoRelease(true);

		Sprite topBgSprite = ZwoptexManager.makeSprite("shop_kuang_top.png");
		shopKuangSprite.addChild(topBgSprite);
		topBgSprite.setPosition(shopKuangSprite.getWidth() / 2
				- shopLayer.p2d(4f), shopKuangSprite.getHeight()
				- topBgSprite.getHeight() * 5 / 2f);
		topBgSprite.autoRelease(true);

		font = BitmapFont.loadFont(R.raw.num);
		shopPropsMoneyLabel = BitmapFontLabel.make(font, "");
		shopPropsMoneyLabel.setAlignment(0);
		topBgSprite.addChild(shopPropsMoneyLabel);
		shopPropsMoneyLabel.setSpaceWidth(0);
		// With the anchor at the left edge, a longer price grows to the right from 80% of the
		// strip width, and the coin icon is set half its own width to the left of that start
		// point.
		shopPropsMoneyLabel.setAnchorX(0f);
		shopPropsMoneyLabel.setPosition(topBgSprite.getWidth() * 0.8f,
				topBgSprite.getHeight() / 2);
		shopPropsMoneyLabel.autoRelease();

		// 显示道具名
		shopPropsNameSprite = Sprite.make(Texture2D
				.makePNG(propsNameRids[0]));
		topBgSprite.addChild(shopPropsNameSprite);
		shopPropsNameSprite.setPosition(topBgSprite.getWidth() * 0.5f,
				topBgSprite.getHeight() / 2);
		// The name, coin icon and description stay hidden until showMoneyAndIntroduction runs with
		// a selection.
		shopPropsNameSprite.setVisible(false);
		shopPropsNameSprite.autoRelease();

		coinSprite = Sprite.make(Texture2D
				.makePNG(R.drawable.game_coin));
		topBgSprite.addChild(coinSprite);
		coinSprite.setPosition(shopPropsMoneyLabel.getPositionX()
				- coinSprite.getWidth() / 2, topBgSprite.getHeight() / 2);
		coinSprite.setVisible(false);
		coinSprite.autoRelease();

		Sprite centerBgSprite = ZwoptexManager.makeSprite("shop_kuang_center.png");
		shopKuangSprite.addChild(centerBgSprite);
		centerBgSprite.setPosition(topBgSprite.getPositionX(),
				topBgSprite.getPositionY() - topBgSprite.getHeight() / 2
						- shopLayer.p2d(3f) - centerBgSprite.getHeight() / 2);
		centerBgSprite.autoRelease(true);

		Sprite bottomBgSprite = ZwoptexManager
				.makeSprite("shop_kuang_bottom.png");
		shopKuangSprite.addChild(bottomBgSprite);
		bottomBgSprite.setPosition(topBgSprite.getPositionX(),
				centerBgSprite.getPositionY() - centerBgSprite.getHeight() / 2
						- shopLayer.p2d(3f) - bottomBgSprite.getHeight() / 2);
		bottomBgSprite.autoRelease(true);

		shopPropsIntroductionSprite = Sprite
				.make(Texture2D.makePNG(propsInfoRids[0]));
		shopPropsIntroductionSprite.setAnchorX(0.5f);
		bottomBgSprite.addChild(shopPropsIntroductionSprite);
		shopPropsIntroductionSprite.setPosition(bottomBgSprite.getWidth() / 2,
				bottomBgSprite.getHeight() / 2);
		shopPropsIntroductionSprite.setVisible(false);
		shopPropsIntroductionSprite.autoRelease();

		// 购买按钮
		Button buyButton = Button.make(
				ZwoptexManager.makeSprite("buy_unsel.png"),
				ZwoptexManager.makeSprite("buy_sel.png"),
				ZwoptexManager.makeSprite("buy_unsel.png"),
				ZwoptexManager.makeSprite("buy_sel.png"), this, "buy");
		shopKuangSprite.addChild(buyButton);
		buyButton.setPosition((buyButton.getWidth() / 2 * 1.1f),
				buyButton.getHeight());
		buyButton.autoRelease();

		Button leftButton = Button.make(
				ZwoptexManager.makeSprite("left_unsel.png"),
				ZwoptexManager.makeSprite("left_sel.png"),
				ZwoptexManager.makeSprite("left_unsel.png"),
				ZwoptexManager.makeSprite("left_sel.png"), this,
				"goLeftPage");
		shopKuangSprite.addChild(leftButton);
		leftButton.setPosition((leftButton.getWidth() / 2 * 1.3f), buyButton
				.getPositionY()
				+ buyButton.getHeight() / 2
				+ leftButton.getHeight() * 0.4f);

		leftButton.autoRelease();
		Button rightButton = Button.make(
				ZwoptexManager.makeSprite("right_unsel.png"),
				ZwoptexManager.makeSprite("right_sel.png"),
				ZwoptexManager.makeSprite("right_unsel.png"),
				ZwoptexManager.makeSprite("right_sel.png"), this,
				"goRightPage");
		shopKuangSprite.addChild(rightButton);
		rightButton.setPosition(shopKuangSprite.getWidth()
				- rightButton.getWidth() / 2 * 1.7f, leftButton
				.getPositionY());
		rightButton.autoRelease();

		int pageCount;

		// 总页数，不足一页按一页算
		if (propsRids.length <= PAGECOUNT) {
			pageCount = 1;
		} else {
			if (propsRids.length % PAGECOUNT > 0) {
				pageCount = propsRids.length / PAGECOUNT + 1;
			} else {

				pageCount = propsRids.length / PAGECOUNT;
			}
		}
		sumShopPage = pageCount;

		// j * COLNUM + i + k * PAGECOUNT is the item's flat index. Page 1, row 1, column 2 gives 4
		// + 2 + 8 = 14. Items are appended to goodsList in this same order, so goodsList.get(n)
		// always describes propsRids[n].
		for (int k = 0; k < pageCount; k++) {
			for (int j = 0; j < ROWNUM; j++) {
				for (int i = 0; i < COLNUM; i++) {
					// Past the last item, the break leaves only the column loop. Any later row of
					// the same page fails this test at once, so the last page is left partly
					// empty.
					if (j * COLNUM + i + k * PAGECOUNT > propsRids.length - 1) {
						break;
					}
					SpriteEx kuangSpriteEx = SpriteEx.make(Texture2D
							.makePNG(R.drawable.box_unsel));
					shopKuangSprite.addChild(kuangSpriteEx);
					// Columns start 1.8 box widths left of the panel's center and step 1.15 box
					// widths apart. Row 0 sits one box height above the center and each later row
					// is 1.1 box heights lower.
					kuangSpriteEx.setPosition(
							shopKuangSprite.getWidth()
									/ 2
									- kuangSpriteEx.getWidth()
									* 1.8f
									+ kuangSpriteEx.getWidth()
									* 1.15f
									* i,
							shopKuangSprite.getHeight()
									/ 2
									+ kuangSpriteEx.getHeight()
									- kuangSpriteEx.getHeight() * 1.1f * j);
					kuangSpriteEx.autoRelease(true);

					int rid = propsRids[j * COLNUM + i + k * PAGECOUNT];
					// The flat index is bound as the argument to select(int), which is how a tap
					// reports which item was chosen.
					Button goodsButton = Button
							.make(
									rid,
									rid,
									rid,
									rid,
									new TargetSelector(
											this,
											"select(int)",
											new Object[] { j * COLNUM + i
													+ k * PAGECOUNT }));
					kuangSpriteEx.addChild(goodsButton);
					goodsButton.setPosition(kuangSpriteEx.getWidth() / 2,
							kuangSpriteEx.getHeight() / 2);
					goodsButton.autoRelease();

					// Only the first page starts visible; showKuang flips the other pages on as
					// the user moves to them.
					if (k == 0) {
						kuangSpriteEx.setVisible(true);
					} else {
						kuangSpriteEx.setVisible(false);
					}

					GoodsVo goodsVo = new GoodsVo(
							shopLayer,
							goodsButton,
							kuangSpriteEx,
							null,
							shopLayer.mainActivity.dataUtil.propsStrings[j
									* COLNUM + i + k * PAGECOUNT], 0);

					// The flat index picks the item type: 0 for props, 1 for skills, 2 for coin
					// packs. Skill lookups subtract the length of the props string array to get a
					// skill-local index. Coin lookups also subtract the skill count, so the first
					// coin pack maps to index 0 in the coin tables.
					if (j * COLNUM + i + k * PAGECOUNT <= shopLayer.mainActivity.dataUtil.propsRids.length - 1) {
						goodsVo.setType(0);
						goodsVo
								.setPrice(Constance.PROPSPRICE[j
										* COLNUM
										+ i
										+ k
										* PAGECOUNT]);
						goodsVo.setPropsName(shopLayer.mainActivity
								.getResources().getStringArray(R.array.PROPSNAME)[j
								* COLNUM + i + k * PAGECOUNT]);
					} else if (j * COLNUM + i + k * PAGECOUNT > shopLayer.mainActivity.dataUtil.propsRids.length - 1
							&& j * COLNUM + i + k * PAGECOUNT <= shopLayer.mainActivity.dataUtil.propsRids.length
									+ shopLayer.mainActivity.dataUtil.skillRids.length - 1) {
						goodsVo.setType(1);
						goodsVo.setIntroductionString(shopLayer.mainActivity
								.getResources().getStringArray(
										R.array.SKILLINTRODUCTION)[j * COLNUM
								+ i + k * PAGECOUNT
								- shopLayer.mainActivity.getResources()
										.getStringArray(R.array.PROPSINTRUCTION).length]);
						goodsVo
								.setPrice(Constance.SKILLPRICE[j
										* COLNUM
										+ i
										+ k
										* PAGECOUNT
										- shopLayer.mainActivity
												.getResources()
												.getStringArray(R.array.PROPSINTRUCTION).length]);
						goodsVo.setPropsName(shopLayer.mainActivity
								.getResources().getStringArray(
										R.array.SKILLNAMES)[j * COLNUM + i
								+ k * PAGECOUNT
								- shopLayer.mainActivity.getResources()
										.getStringArray(R.array.PROPSNAME).length]);
					} else if (j * COLNUM + i + k * PAGECOUNT > shopLayer.mainActivity.dataUtil.propsRids.length
							+ shopLayer.mainActivity.dataUtil.skillRids.length - 1
							&& j * COLNUM + i + k * PAGECOUNT <= propsRids.length - 1) {
						goodsVo.setType(2);
						goodsVo.setIntroductionString(shopLayer.mainActivity
								.getResources().getStringArray(
										R.array.COININTRUCTION)[j * COLNUM
								+ i + k * PAGECOUNT
								- shopLayer.mainActivity.dataUtil.propsRids.length
								- shopLayer.mainActivity.dataUtil.skillRids.length]);
						goodsVo.setPrice(Constance.COINPRICE[j
								* COLNUM
								+ i
								+ k
								* PAGECOUNT
								- shopLayer.mainActivity.getResources()
										.getStringArray(R.array.PROPSINTRUCTION).length - Constance.SKILLPRICE.length]);
						goodsVo.setPropsName(Constance.COINNAME[j
								* COLNUM
								+ i
								+ k
								* PAGECOUNT
								- shopLayer.mainActivity.getResources()
										.getStringArray(R.array.PROPSNAME).length - Constance.SKILLPRICE.length]);
					}

					goodsList.add(goodsVo);
				}
			}
		}

		// One page indicator per page; goLeftPage and goRightPage move its highlight.
		selectPointUi = new SelectPointUi(pageCount, shopKuangSprite);
		selectPointUi.setPostion(bottomBgSprite.getPositionX(), leftButton
				.getPositionY());

	}

	private void hideLastKuang() {
		showKuang(false);
	}

	private void showNowKuang() {
		showKuang(true);
	}

	/**
	 * Only the current page's range of goodsList is changed, capped at the item count. For page 2
	 * of 17 items, the range is 16 to min(24, 17), so only item 16 changes.
	 */
	private void showKuang(boolean isShow) {
		int maxNum = (currentShopPage + 1) * PAGECOUNT;
		if (propsRids.length < maxNum) {
			maxNum = propsRids.length;
		}
		for (int i = currentShopPage * PAGECOUNT; i < maxNum; i++) {
			goodsList.get(i).setVisible(isShow);
		}
	}

	/**
	 * The current page is hidden before the index changes and the new page is shown after, so each
	 * step changes exactly the two affected ranges.
	 */
	public void goLeftPage() {
		if (currentShopPage > 0) {
			hideLastKuang();
			currentShopPage--;
			showNowKuang();
			selectPointUi.select(currentShopPage);
			shopLayer.playSoundBigLevelSelected();
		}
	}

	public void goRightPage() {
		if (currentShopPage < sumShopPage - 1) {
			hideLastKuang();
			currentShopPage++;
			showNowKuang();
			selectPointUi.select(currentShopPage);
			shopLayer.playSoundBigLevelSelected();
		}
	}

	/**
	 * The previous highlight is cleared before the new one is set, so at most one shop item is
	 * highlighted. The bag panel's selection is cleared afterwards, so the shop and the bag never
	 * both hold a selection.
	 */
	public void select(int no) {
		shopLayer.playSoundSelected();
		Log.d("shop select", no+"");
		if (selectIndex != -1) {
			goodsList.get(selectIndex).selected(false);
		}
		selectIndex = no;
		goodsList.get(selectIndex).selected(true);
		showMoneyAndIntroduction();

		shopLayer.bagKuangUi.disSelected();
	}

	/**
	 * 显示金额和道具描述
	 */
	private void showMoneyAndIntroduction() {
		if (selectIndex != -1) {
			shopPropsNameSprite.setVisible(true);
			shopPropsIntroductionSprite.setVisible(true);
			shopPropsMoneyLabel.setText(String.valueOf(goodsList
					.get(selectIndex).getPrice()));
			
			shopPropsIntroductionSprite.setTexture((Texture2D) (Texture2D
					.makePNG(propsInfoRids[selectIndex]).autoRelease()));
			shopPropsNameSprite.setTexture((Texture2D) (Texture2D
					.makePNG(propsNameRids[selectIndex]).autoRelease()));
			
			coinSprite.setVisible(true);
			// Indices past the props and skills use the crystal icon (coin packs are paid for in
			// crystal). All other items show the gold coin icon.
			if (selectIndex > shopLayer.mainActivity.dataUtil.propsRids.length
					+ shopLayer.mainActivity.dataUtil.skillRids.length - 1
					&& selectIndex <= propsRids.length) {
				coinSprite.setTexture((Texture2D) (Texture2D.makePNG(
						R.drawable.shuijing).autoRelease()));
			} else {
				coinSprite.setTexture((Texture2D) (Texture2D.makePNG(
						R.drawable.game_coin).autoRelease()));
			}
		} else {
			coinSprite.setVisible(false);
			shopPropsMoneyLabel.setText("");
			shopPropsIntroductionSprite.setVisible(false);
			shopPropsNameSprite.setVisible(false);
		}
	}

	/**
	 * Does nothing when nothing is selected, so it can be called freely from the bag panel.
	 */
	public void disSelected() {
		if (selectIndex != -1) {
			goodsList.get(selectIndex).selected(false);
			selectIndex = -1;
			showMoneyAndIntroduction();
		}

	}

	/**
	 * 购买道具
	 */
	public void buy() {
		if (selectIndex == -1) {
			shopLayer.showMsg(R.string.tip_select_goods);
		} else {
			// The item is matched to bag slots by its goodsName. An existing slot index means the
			// quantity is added to that slot.
			deal(checkHaveGoods(goodsList.get(selectIndex).goodsName),
					goodsList.get(selectIndex).goodsName);
		}
	}

	/**
	 * 处理购买
	 * @param boxIndex 要购买的道具所在的位置
	 * @param goodsName 要购买的道具名称
	 */
	private void deal(int boxIndex, String goodsName) {
		GoodsVo goodsVo = null;
		// With no matching slot, the loop stops at the first slot whose name is null. If no slot
		// is free, goodsVo ends as the last bag slot, or as null for an empty bag.
		if (boxIndex == -1) {

			for (int i = 0; i < shopLayer.bagKuangUi.goodsList.size(); i++) {
				goodsVo = shopLayer.bagKuangUi.goodsList.get(i);
				if (goodsVo.goodsName == null) {
					break;
				}
			}
			showBuyCountDialog(UNEXIST, goodsVo, goodsName);
		} else {
			goodsVo = shopLayer.bagKuangUi.goodsList.get(boxIndex);
			showBuyCountDialog(EXIST, goodsVo, goodsName);
			Log.d("boxIndex", boxIndex+"");
		}
	}

	/**
	 * 购买数量
	 */
	private void showBuyCountDialog(final int type, final GoodsVo goodsVo,
			final String goodsName) {
		// This first check runs on the calling thread. The posted Runnable checks again on the UI
		// thread, because taps can queue several runnables before any dialog is showing.
		if (countDialog == null || !countDialog.isShowing()) {
			((MainActivity) (Director.getInstance().getContext()))
					.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A second tap posted before the first dialog showed opens no other.
							if (countDialog != null && countDialog.isShowing()) {
								return;
							}
							LayoutInflater inflater = (LayoutInflater) Director
									.getInstance()
									.getContext()
									.getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);
							View layout = inflater
									.inflate(
											R.layout.count_dialog,
											(ViewGroup) ((MainActivity) Director
													.getInstance().getContext())
													.findViewById(R.id.count_layout_root));

							AlertDialog.Builder builder = new AlertDialog.Builder(
									Director.getInstance().getContext());
							builder
									.setView(layout)
									.setNegativeButton(
											R.string.cancel,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int id) {

												}
											})
									.setPositiveButton(
											R.string.sure,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int id) {
													EditText counText = (EditText) ((Dialog) dialog)
															.findViewById(R.id.count);
													if (counText.getText()
															.toString()
															.equals("")) {
														// 提示输入购买数量
														shopLayer
																.showMsg(R.string.goodsCount);
													} else {
														// A count too long for an int is refused like zero.
														int count;
														try {
															count = Integer
																	.valueOf(counText
																			.getText()
																			.toString());
														} catch (NumberFormatException e) {
															count = 0;
														}

														Log.d("count","" +
																counText.getText());
														// Negative input such as "-3" parses without error,
														// so this test together with the catch above rejects
														// zero, negative and overflowing counts alike.
														if (count <= 0) {
															// 提示输入购买数量
															shopLayer
																	.showMsg(R.string.goodsCount);
														} else {
															// selectIndex is read when OK is pressed, not when
															// the dialog opened, so changing the selection in
															// between changes what is bought.
															switch (goodsList
																	.get(
																			selectIndex)
																	.getType()) {
															case 0:
															case 1:
																// The price is widened to long before it is
																// multiplied. This lets a large purchase such as
																// 50000 × 50000 = 2.5e9 show up as unaffordable
																// instead of wrapping around as an int.
																if (shopLayer.mainActivity.dataUtil
																		.getGoldMoney()
																		- (long) goodsList
																				.get(
																						selectIndex)
																				.getPrice()
																		* count < 0) {
																	// 提示金币不够
																	shopLayer
																			.showMsg(R.string.nojinbi);
																	// Returning from the listener skips the bag update
																	// and the success message below.
																	return;
																}
																shopLayer
																		.updateGoldMoney(-goodsList
																				.get(
																						selectIndex)
																				.getPrice()
																				* count);
																break;
															case 2:
																// Coin packs are paid from mainActivity.jinbi, which
																// is spent through bagKuangUi.updateCrystal. The
																// gold credited per pack is the pack's goodsName
																// parsed as an integer, so that name must be numeric
																// or Integer.valueOf throws.
																if (shopLayer.mainActivity.jinbi
																		- (long) goodsList
																				.get(
																						selectIndex)
																				.getPrice()
																		* count < 0) {
																	// 提示水晶不够
																	shopLayer
																			.showMsg(R.string.nocrystal);
																	return;
																}
																shopLayer.bagKuangUi
																		.updateCrystal(goodsList
																				.get(
																						selectIndex)
																				.getPrice()
																				* count);
																shopLayer
																		.updateGoldMoney(Integer
																				.valueOf(goodsList
																						.get(
																								selectIndex).goodsName)
																				.intValue()
																				* count);
																break;

															default:
																break;
															}

															// Only an existing bag slot gets its count raised
															// here. The UNEXIST branch only plays the coin
															// sound, so the bag slot chosen in deal for it is
															// left unchanged.
															switch (type) {
															case EXIST:
																// 购买成功
																goodsVo
																		.updateCount(count);
																shopLayer
																		.playSoundBuy();
																break;
															case UNEXIST:
																Log
																		.d(
																				"UNEXIST",
																				"UNEXIST");
																shopLayer
																		.playSoundBuyCoins();
																break;

															default:
																break;
															}
															shopLayer
																	.showMsg(R.string.tip_buy_goods);
														}
													}
												}
											});

							countDialog = builder.create();
							countDialog.show();

						}
					});

		}

	}

	/**
	 * 查看是否存在此道具
	 */
	private int checkHaveGoods(String goodsName) {
		// Empty slots (null name) are skipped, and the first matching slot wins; -1 means no slot
		// holds this item.
		for (int i = 0; i < shopLayer.bagKuangUi.goodsList.size(); i++) {
			GoodsVo goodsVo = shopLayer.bagKuangUi.goodsList.get(i);
			if (goodsVo.goodsName != null && goodsVo.goodsName.equals(goodsName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 显示积分墙
	 */
	public void showWall() {

		shopLayer.mainActivity.showOffer();
	}

	/**
	 * The button and the panel belong to shopLayer separately, so both are toggled. isShow()
	 * reports the panel's visibility only.
	 */
	public void show(boolean isShow) {
		jinbiButton.setVisible(isShow);
		shopKuangSprite.setVisible(isShow);
	}

	public boolean isShow() {
		return shopKuangSprite.isVisible();
	}
}
