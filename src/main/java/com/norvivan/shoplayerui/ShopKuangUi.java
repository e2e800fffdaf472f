/*
 * Builds and runs a game shop panel: a paged grid of goods buttons, two rows of four, plus a top
 * bar with the selected item's name and price, an introduction image, a buy button and page
 * arrows. The constructor first copies the prop and skill image ids from the activity's data
 * holder. It then places sprites relative to buttons that the shop layer and its bag panel already
 * own, and selects the first item. Tapping a slot calls select, which also clears the bag panel's
 * selection. The buy button looks up a matching bag entry and opens an Android count dialog on the
 * UI thread; the dialog's confirm handler checks and deducts currency and updates the bag. Paging
 * only toggles slot visibility, because every page's slots sit at the same positions.
 */
package com.norvivan.shoplayerui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvivan.shoplayer.vo.GoodsVo;
import com.game.layer.ShopLayer;
import com.game.util.Constance;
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

import java.util.ArrayList;
import java.util.List;

public class ShopKuangUi extends Node {
	ShopLayer shopLayer;
	/**
	 * Zero-based page shown now; it starts at 0, and only goLeftPage and goRightPage change it,
	 * within 0 to sumShopPage - 1.
	 */
	int currentShopPage;
	int sumShopPage;
	/**
	 * Slots per page, equal to ROWNUM times COLNUM; the grid loop and showKuang both rely on this,
	 * so goods index n sits on page n / 8.
	 */
	public final int PAGECOUNT = 8;
	public final int ROWNUM = 2;
	public final int COLNUM = 4;
	/**
	 * Codes passed to showBuyCountDialog: EXIST when the bag already holds an entry with the same
	 * goods name, UNEXIST otherwise.
	 */
	public final int EXIST = 0;
	public final int UNEXIST = 1;
	public Sprite shopKuangSprite;
	Sprite topBgSprite;
	Sprite shopPropsIntroductionSprite;
	public List<GoodsVo> goodsList;
	/**
	 * Global goods index of the highlighted item, or -1 when nothing is selected; the panel
	 * refresh and the dialog's confirm handler both read it.
	 */
	int selectIndex = -1;
	public Button jinbiButton;
	BitmapFontLabel shopPropsMoneyLabel;
	public BitmapFont font;
	Sprite shopPropsNameSprite;
	Sprite coinSprite;
	AlertDialog countDialog;

	/**
	 * Indexed by selectIndex, the global goods index, so this array and propsInfoRids need an
	 * entry for every goods index that can be selected.
	 */
	public int[] propsNameRids = { R.drawable.name_sqmb, R.drawable.name_wdys,
			R.drawable.name_fhzs, R.drawable.name_yxsy, R.drawable.name_zybg,
			R.drawable.name_kkzd, R.drawable.name_tbdl, R.drawable.name_bhsj,
			R.drawable.name_yzhd, R.drawable.name_zszn };
	public int[] propsInfoRids = { R.drawable.info_sqmb, R.drawable.info_wdys,
			R.drawable.info_fhzs, R.drawable.info_yxsy, R.drawable.info_zybg,
			R.drawable.info_kkzd, R.drawable.info_tbdl, R.drawable.info_bhsj,
			R.drawable.info_yzhd, R.drawable.info_zszn };

	/**
	 * The shop layer's bag panel, staButton and nextButton must exist before this runs, because
	 * initViews positions against them. The closing select(0) needs at least one goods item and
	 * plays the selection sound.
	 */
	public ShopKuangUi(ShopLayer shopLayer) {
		super();
		this.shopLayer = shopLayer;
		initDatas();
		initViews();
		select(0);
		autoRelease(true);
	}

	/**
	 * Image ids of every goods item, props first and then skills, so index n here is goods index n
	 * everywhere else in this class.
	 */
	int[] propsRids;

	private void initDatas() {
		goodsList = new ArrayList<GoodsVo>();
		// Sized from dataUtil.count, which must be at least the number of props plus skills, since
		// skills are copied in right after the props.
		propsRids = new int[shopLayer.mainActivity.dataUtil.count];
		for (int i = 0; i < shopLayer.mainActivity.dataUtil.propsRids.length; i++) {
			propsRids[i] = shopLayer.mainActivity.dataUtil.propsRids[i];
		}
		for (int i = 0; i < shopLayer.mainActivity.dataUtil.skillRids.length; i++) {
			propsRids[shopLayer.mainActivity.dataUtil.propsRids.length + i] = shopLayer.mainActivity.dataUtil.skillRids[i];
		}
	}

	private void initViews() {
		jinbiButton = Button.make(
				(Sprite) ZwoptexManager.makeSprite("jinbishop1.png")
						.autoRelease(), (Sprite) ZwoptexManager.makeSprite(
						"jinbishop2.png").autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("jinbishop1.png")
						.autoRelease(), (Sprite) ZwoptexManager.makeSprite(
						"jinbishop2.png").autoRelease(), this, "showWall");
		// Placed left of staButton with room for the bag panel between them, and just above
		// nextButton; the shop frame is then positioned from this button.
		jinbiButton.setPosition(shopLayer.staButton.getPositionX()
				- shopLayer.staButton.getWidth() / 2F
				- shopLayer.bagKuangUi.getWidth() / 2F - jinbiButton.getWidth()
				/ 2F, shopLayer.nextButton.getPositionY() + shopLayer.p2d(2F));
		jinbiButton.autoRelease();
		// Drawn at z-order 2, above the shop frame, which is added at 1.
		shopLayer.addChild(jinbiButton, 2);
		initShopPage();
	}

	private void initShopPage() {
		shopKuangSprite = ZwoptexManager.makeSprite("shop_kuang_bg.png");
		shopKuangSprite.setPosition(jinbiButton.getPositionX()
				+ jinbiButton.getWidth() / 2F - shopKuangSprite.getWidth() / 2F
				+ shopLayer.p2d(0F), jinbiButton.getPositionY()
				+ shopKuangSprite.getHeight() / 2F - shopLayer.p2d(17F));
		shopLayer.addChild(shopKuangSprite, 1);
		shopKuangSprite.autoRelease(true);

		topBgSprite = ZwoptexManager.makeSprite("shop_kuang_top.png");
		shopKuangSprite.addChild(topBgSprite);
		topBgSprite.setPosition(
				shopKuangSprite.getWidth() / 2F - shopLayer.p2d(1F),
				shopKuangSprite.getHeight() - topBgSprite.getHeight() * 2.5F
						- shopLayer.p2d(5F));
		topBgSprite.autoRelease(true);

		font = BitmapFont.loadFont(R.raw.num);
		shopPropsMoneyLabel = BitmapFontLabel.make(font, "");
		shopPropsMoneyLabel.setAlignment(0);
		topBgSprite.addChild(shopPropsMoneyLabel);
		shopPropsMoneyLabel.setSpaceWidth(0);
		shopPropsMoneyLabel.setAnchorX(0);
		shopPropsMoneyLabel.setPosition(topBgSprite.getWidth() * 0.82F,
				topBgSprite.getHeight() / 2F);
		shopPropsMoneyLabel.autoRelease();

		coinSprite = Sprite
				.make((Texture2D) Texture2D.makePNG(R.drawable.game_coin)
						.autoRelease());
		topBgSprite.addChild(coinSprite);
		coinSprite.setPosition(shopPropsMoneyLabel.getPositionX()
				- coinSprite.getWidth() / 2F * 0.9F,
				topBgSprite.getHeight() / 2);
		// The coin, name and introduction sprites stay hidden until showMoneyAndIntroduction has a
		// selection to show.
		coinSprite.setVisible(false);
		coinSprite.autoRelease();

		shopPropsNameSprite = Sprite
				.make((Texture2D) Texture2D.makePNG(propsNameRids[0])
						.autoRelease());
		topBgSprite.addChild(shopPropsNameSprite);
		shopPropsNameSprite.setScale(0.8F);
		shopPropsNameSprite.setPosition(topBgSprite.getWidth() / 2F,
				topBgSprite.getHeight() / 2F);
		shopPropsNameSprite.setVisible(false);
		shopPropsNameSprite.autoRelease();

		Sprite centerBgSprite = ZwoptexManager
				.makeSprite("shop_kuang_center.png");
		shopKuangSprite.addChild(centerBgSprite);
		// The center and bottom panels stack downwards from the top bar, each separated by a gap
		// of p2d(3).
		centerBgSprite.setPosition(topBgSprite.getPositionX(),
				topBgSprite.getPositionY() - topBgSprite.getHeight() / 2F
						- shopLayer.p2d(3F) - centerBgSprite.getHeight() / 2F);
		centerBgSprite.autoRelease(true);

		Sprite bottomBgSprite = ZwoptexManager
				.makeSprite("shop_kuang_bottom.png");
		shopKuangSprite.addChild(bottomBgSprite);
		bottomBgSprite.setPosition(topBgSprite.getPositionX(),
				centerBgSprite.getPositionY() - centerBgSprite.getHeight() / 2F
						- shopLayer.p2d(3F) - bottomBgSprite.getHeight() / 2F);
		bottomBgSprite.autoRelease(true);

		shopPropsIntroductionSprite = Sprite
				.make((Texture2D) Texture2D.makePNG(propsInfoRids[0])
						.autoRelease());
		shopPropsIntroductionSprite.setAnchorX(0.5F);
		bottomBgSprite.addChild(shopPropsIntroductionSprite);
		shopPropsIntroductionSprite.setPosition(bottomBgSprite.getWidth() / 2,
				bottomBgSprite.getHeight() / 2);
		shopPropsIntroductionSprite.setVisible(false);
		shopPropsIntroductionSprite.autoRelease();

		Button buyButton = Button.make(
				(Sprite) ZwoptexManager.makeSprite("buy_sel.png")
						.autoRelease(), (Sprite) ZwoptexManager.makeSprite(
						"buy_unsel.png").autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("buy_sel.png")
						.autoRelease(), (Sprite) ZwoptexManager.makeSprite(
						"buy_unsel.png").autoRelease(), this, "buy");
		shopKuangSprite.addChild(buyButton);
		buyButton.setPosition(buyButton.getWidth() / 2F * 1.1F,
				buyButton.getHeight() * 0.6F);
		buyButton.autoRelease();

		Button leftButton = Button.make((Sprite) ZwoptexManager
				.makeSprite("left_unsel.png").autoRelease(), (Sprite) ZwoptexManager
				.makeSprite("left_sel.png").autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("left_unsel.png")
						.autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("left_sel.png")
						.autoRelease(), this, "goLeftPage");
		shopKuangSprite.addChild(leftButton);
		leftButton.setPosition(
				leftButton.getWidth() / 2F * 1.3F,
				buyButton.getPositionY() + buyButton.getHeight() / 2F
						+ leftButton.getHeight() * 0.7F);
		leftButton.autoRelease();
		leftButton.setClickScale(1.1F);

		Button rightButton = Button.make((Sprite) ZwoptexManager.makeSprite(
				"right_unsel.png").autoRelease(), (Sprite) ZwoptexManager
				.makeSprite("right_sel.png").autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("right_unsel.png")
						.autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("right_sel.png")
						.autoRelease(), this, "goRightPage");
		shopKuangSprite.addChild(rightButton);
		rightButton.setPosition(shopKuangSprite.getWidth()
				- rightButton.getWidth() / 2F * 1.7F,
				leftButton.getPositionY());
		rightButton.autoRelease();
		rightButton.setClickScale(1.1F);

		// number of pages needed to hold all goods
		int pageCount = 0;
		// This is the ceiling of the goods count over PAGECOUNT, with a minimum of one. For
		// example, 10 goods give 10 % 8 = 2, so 10 / 8 + 1 = 2 pages; 16 goods give exactly 2, and
		// zero goods still give 1.
		if (propsRids.length <= PAGECOUNT) {
			pageCount = 1;
		} else if (propsRids.length % PAGECOUNT > 0) {
			pageCount = propsRids.length / PAGECOUNT + 1;
		} else {
			pageCount = propsRids.length / PAGECOUNT;
		}
		sumShopPage = pageCount;

		// Index k * 8 + j * 4 + i grows by one per inner step, so goodsList fills in goods order
		// and goodsList.get(n) is goods n. Skipped indexes lie past the last goods, so gaps can
		// only appear at the end of the last page.
		for (int k = 0; k < pageCount; k++) {
			for (int j = 0; j < ROWNUM; j++) {
				for (int i = 0; i < COLNUM; i++) {

					if (j * COLNUM + i + k * PAGECOUNT > propsRids.length - 1) {
						continue;
					}
					SpriteEx kuangSpriteEx = SpriteEx.make((Texture2D) Texture2D
							.makePNG(R.drawable.box_unsel).autoRelease());
					shopKuangSprite.addChild(kuangSpriteEx);
					// The position ignores k, so every page shares the same eight spots: columns
					// are 1.15 slot widths apart and rows 1.1 slot heights apart, going down.
					kuangSpriteEx.setPosition(shopKuangSprite.getWidth() / 2F
							+ shopLayer.p2d(2F) - kuangSpriteEx.getWidth()
							* 1.8F + kuangSpriteEx.getWidth() * 1.15F * i,
							shopKuangSprite.getHeight() / 2F
									+ kuangSpriteEx.getHeight()
									- shopLayer.p2d(6F)
									- kuangSpriteEx.getHeight() * 1.1F * j);
					kuangSpriteEx.autoRelease(true);

					int rid = propsRids[j * COLNUM + i + k * PAGECOUNT];
					// When tapped, the button passes its own goods index to select(int).
					Button goodsButton = Button.make(rid, rid, rid, rid,
							new TargetSelector(this, "select(int)", new Object[] { j
									* COLNUM + i + k * PAGECOUNT }));
					kuangSpriteEx.addChild(goodsButton);
					goodsButton.setPosition(kuangSpriteEx.getWidth() / 2F,
							kuangSpriteEx.getHeight() / 2F);
					goodsButton.autoRelease();
					// Only page 0 starts visible, matching currentShopPage starting at 0.
					if (k == 0) {
						kuangSpriteEx.setVisible(true);
					} else {
						kuangSpriteEx.setVisible(false);
					}
					GoodsVo goodsVo = new GoodsVo(shopLayer, goodsButton,
							kuangSpriteEx, null,
							shopLayer.mainActivity.dataUtil.propsStrings[j
									* COLNUM + i + k * PAGECOUNT], 0);
					// Indexes below the prop count are props (type 0) priced from PROPSPRICE;
					// indexes after that, up to props plus skills, are skills (type 1).
					if (j * COLNUM + i + k * PAGECOUNT <= shopLayer.mainActivity.dataUtil.propsRids.length - 1) {
						goodsVo.setType(0);
						goodsVo.setPrice(Constance.PROPSPRICE[j * COLNUM + i
								+ k * PAGECOUNT]);
						goodsVo.setPropsName(shopLayer.mainActivity
								.getResources().getStringArray(
										R.array.PROPSNAME)[j * COLNUM + i + k
								* PAGECOUNT]);
					} else if (j * COLNUM + i + k * PAGECOUNT > shopLayer.mainActivity.dataUtil.propsRids.length - 1
							&& j
									* COLNUM
									+ i
									+ k
									* PAGECOUNT <= shopLayer.mainActivity.dataUtil.propsRids.length
									+ shopLayer.mainActivity.dataUtil.skillRids.length - 1) {
						goodsVo.setType(1);
						// The skill offset subtracts the length of the props string arrays, so
						// skill entries line up with SKILLINTRODUCTION, SKILLPRICE and SKILLNAMES
						// only when those arrays hold one entry per prop image.
						goodsVo.setIntroductionString(shopLayer.mainActivity
								.getResources().getStringArray(
										R.array.SKILLINTRODUCTION)[j * COLNUM
								+ i
								+ k
								* PAGECOUNT
								- shopLayer.mainActivity.getResources()
										.getStringArray(R.array.PROPSINTRUCTION).length]);
						goodsVo.setPrice(Constance.SKILLPRICE[j * COLNUM + i
								+ k
								* PAGECOUNT
								- shopLayer.mainActivity.getResources()
										.getStringArray(R.array.PROPSINTRUCTION).length]);
						goodsVo.setPropsName(shopLayer.mainActivity
								.getResources().getStringArray(
										R.array.SKILLNAMES)[j * COLNUM + i + k
								* PAGECOUNT
								- shopLayer.mainActivity.getResources()
										.getStringArray(R.array.PROPSNAME).length]);
					}
					goodsList.add(goodsVo);
				}
			}
		}
		// Page indicator with one point per page, placed on the row of the arrow buttons.
		selectPointUi = new SelectPointUi(pageCount, shopKuangSprite);
		selectPointUi.setPostion(bottomBgSprite.getPositionX(),
				leftButton.getPositionY());
	}

	private void hideLastKuang() {
		showKuang(false);
	}

	private void showNowKuang() {
		showKuang(true);
	}

	/**
	 * Shows or hides the slots of currentShopPage, from page * 8 up to the smaller of the goods
	 * count and the next page's start. For example, with 10 goods, page 1 covers indexes 8 and 9.
	 */
	private void showKuang(boolean isShow) {
		int maxNum = 0;
		if (propsRids.length < (currentShopPage + 1) * PAGECOUNT) {
			maxNum = propsRids.length;
		} else {
			maxNum = (currentShopPage + 1) * PAGECOUNT;
		}
		for (int i = currentShopPage * PAGECOUNT; i < maxNum; i++) {
			goodsList.get(i).setVisible(isShow);
		}

	}

	SelectPointUi selectPointUi;

	/**
	 * Hides the current page before decrementing and shows the new page after, because showKuang
	 * always works on whichever page is current. On the first page nothing happens, and no sound
	 * plays.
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

	/**
	 * Mirrors goLeftPage; it stops at the last page, sumShopPage - 1.
	 */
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
	 * The index is not range-checked, so it must be a valid goodsList index. The previous
	 * highlight is cleared before the new one is set, and clearing the bag panel's selection keeps
	 * only one panel selected at a time.
	 */
	public void select(int no) {
		shopLayer.playSoundSelected();
		Log.d("shop select", no + "");
		if (selectIndex != -1) {
			goodsList.get(selectIndex).selected(false);
		}
		selectIndex = no;
		goodsList.get(selectIndex).selected(true);
		showMoneyAndIntroduction();
		shopLayer.bagKuangUi.disSelected();
	}

	/**
	 * The price comes from the goods entry, but the name and introduction images come from
	 * propsNameRids and propsInfoRids at the same index, with a new texture made on each call. The
	 * name sprite is re-centered horizontally after its texture changes.
	 */
	private void showMoneyAndIntroduction() {
		if (selectIndex != -1) {
			shopPropsNameSprite.setVisible(true);
			shopPropsIntroductionSprite.setVisible(true);
			shopPropsMoneyLabel.setText(String.valueOf(goodsList.get(
					selectIndex).getPrice()));
			shopPropsIntroductionSprite
					.setTexture((Texture2D) Texture2D.makePNG(
							propsInfoRids[selectIndex]).autoRelease());
			shopPropsNameSprite.setTexture((Texture2D) Texture2D.makePNG(
					propsNameRids[selectIndex]).autoRelease());
			shopPropsNameSprite.setPosition(topBgSprite.getWidth() / 2F,
					shopPropsNameSprite.getPositionY());
			coinSprite.setVisible(true);
		} else {
			coinSprite.setVisible(false);
			shopPropsMoneyLabel.setText("");
			shopPropsIntroductionSprite.setVisible(false);
			shopPropsNameSprite.setVisible(false);

		}
	}

	/**
	 * Drops the shop selection and blanks the panels; when nothing is selected it does nothing, so
	 * repeated calls change nothing.
	 */
	public void disSelected() {
		if (selectIndex != -1) {
			goodsList.get(selectIndex).selected(false);
			selectIndex = -1;
			showMoneyAndIntroduction();
		}
	}

	/**
	 * Without a selection, only a tip is shown. Otherwise the bag is searched by goods name, and
	 * deal picks the bag entry that the dialog will work on.
	 */
	public void buy() {
		if (selectIndex == -1) {
			shopLayer.showMsg(R.string.tip_select_goods);
		} else {
			int boxIndex = checkHaveGoods(goodsList.get(selectIndex).goodsName);
			deal(boxIndex, goodsList.get(selectIndex).goodsName);
		}
	}

	/**
	 * For a new item, the loop stops at the first bag entry with no name. If none is empty,
	 * goodsVo is left as the last entry, and it stays null for an empty bag.
	 */
	private void deal(int boxIndex, String goodsName) {
		GoodsVo goodsVo = null;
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
			Log.d("boxIndex", boxIndex + "");
		}
	}

	private void showBuyCountDialog(final int type, final GoodsVo goodsVo,
			final String goodsName) {
		// Checked on the calling thread so no post is made while a dialog is open; countDialog
		// itself is only assigned inside run, on the UI thread.
		if (countDialog == null || !countDialog.isShowing()) {
			((MainActivity) Director.getInstance().getContext())
					.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A second tap posted before the first dialog showed opens no other.
							if (countDialog != null && countDialog.isShowing()) {
								return;
							}
							LayoutInflater inflater = (LayoutInflater) Director
									.getInstance().getContext()
									.getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);
							View layout = inflater.inflate(
									R.layout.count_dialog,
									(ViewGroup) ((MainActivity) Director
											.getInstance().getContext())
											.findViewById(R.id.count_layout_root));
							AlertDialog.Builder builder;
							builder = new AlertDialog.Builder(Director
									.getInstance().getContext());
							builder.setView(layout)
									.setNegativeButton(
											R.string.cancel,
											new DialogInterface.OnClickListener() {
												// Cancel does nothing beyond the dialog closing
												// itself.
												public void onClick(
														DialogInterface dialog,
														int id) {

												}
											})
									.setPositiveButton(
											R.string.sure,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// This handler reads selectIndex when OK is pressed,
													// not when the dialog opened, so the price and type
													// come from whatever is selected at that moment.
													EditText counText = (EditText) ((Dialog) dialog)
															.findViewById(R.id.count);

													if (counText.getText()
															.toString()
															.equals("")) {
														shopLayer
																.showMsg(R.string.goodsCount);
													} else {
														// The text is known to be non-empty at this point. A
														// value of zero or below, or one too long for an int,
														// is rejected below with the same message as empty
														// input.
														int count;
														try {
															count = Integer
																	.valueOf(counText
																			.getText()
																			.toString());
														} catch (NumberFormatException e) {
															count = 0;
														}
														Log.d("count", ""
																+ counText.getText());
														if (count <= 0) {
															shopLayer
																	.showMsg(R.string.goodsCount);
														} else {

															// Type 0 falls through to type 1, so both are paid
															// from gold money. The price is widened to long
															// before the multiply, so the check uses the full
															// product: with price 500, count 10 and 3000 gold,
															// 3000 - 5000 < 0 shows the shortage message and
															// returns before any bag update or success tip.
															switch (goodsList
																	.get(selectIndex)
																	.getType()) {
															case 0:

															case 1:
																if (shopLayer.mainActivity.dataUtil
																		.getGoldMoney()
																		- (long) goodsList
																				.get(selectIndex)
																				.getPrice()
																				* count < 0) {
																	shopLayer
																			.showMsg(R.string.nojinbi);
																	shopLayer.mainActivity
																			.showMoney();
																	return;
																} else {
																	shopLayer
																			.updateGoldMoney(-goodsList
																					.get(selectIndex)
																					.getPrice()
																					* count);
																}
																break;
															// Type 2 is paid from the activity's jinbi field. On
															// success, the crystal display is refreshed and gold
															// money rises by the goods name read as an integer,
															// times count.
															case 2:
																if (shopLayer.mainActivity.jinbi
																		- (long) goodsList
																				.get(selectIndex)
																				.getPrice()
																				* count < 0) {
																	shopLayer.mainActivity
																			.showOffer();
																	return;
																} else {
																	shopLayer.mainActivity.jinbi = shopLayer.mainActivity.jinbi
																			- goodsList
																					.get(selectIndex)
																					.getPrice()
																			* count;
																	shopLayer.bagKuangUi
																			.updateCrystal();
																	shopLayer
																			.updateGoldMoney(Integer
																					.valueOf(goodsList
																							.get(selectIndex).goodsName)
																			* count);
																}
																break;

															default:
																break;
															}

															// Only EXIST adds count to the matched bag entry;
															// UNEXIST plays the coin sound without touching
															// goodsVo.
															switch (type) {
															case EXIST:
																goodsVo.updateCount(count);
																shopLayer
																		.playSoundBuy();
																break;
															case UNEXIST:
																Log.d("UNEXIST",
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

							// Stored so that later calls and queued posts can see the dialog is
							// showing.
							countDialog = builder.create();
							countDialog.show();
						}
					});

		}
	}

	/**
	 * Linear search of the bag for the first entry whose name equals goodsName. Empty entries,
	 * which have a null name, are skipped, and -1 means no match.
	 */
	private int checkHaveGoods(String goodsName) {
		int resultIndex = -1;
		for (int i = 0; i < shopLayer.bagKuangUi.goodsList.size(); i++) {
			GoodsVo goodsVo = shopLayer.bagKuangUi.goodsList.get(i);
			if (goodsVo.goodsName != null) {
				if (goodsVo.goodsName.equals(goodsName)) {
					resultIndex = i;
					break;
				}
			}
		}
		return resultIndex;

	}

	public void showWall() {
		shopLayer.showWall();
	}

	/**
	 * Shows or hides the coin button and the shop frame together; isShow reports only the frame's
	 * visibility.
	 */
	public void show(boolean isShow) {
		jinbiButton.setVisible(isShow);
		shopKuangSprite.setVisible(isShow);
	}

	public boolean isShow() {
		return shopKuangSprite.isVisible();
	}
}
