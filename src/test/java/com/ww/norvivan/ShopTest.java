/*
 * Robolectric tests drive the shop screen through its real scene chain, tapping engine buttons and
 * answering Android dialogs, then check gold, bag counts, equipped lists and levels in the
 * activity's DataUtil against what the labels show. Each test builds a fresh Play and reaches the
 * shop with shop(), which passes the loading, start and level-selection scenes in order. enter()
 * repeats only the last leg, from level selection, so the selection scene must be next when it is
 * called. Helpers find buttons by the method their selector names, read the latest toast and
 * sound, and compare gold in three places. The crystal balance of the DianJin stub is static and
 * is reset after each test.
 */
package com.ww.norvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.game.layer.SelectLevelLayer;
import com.game.layer.ShopLayer;
import com.game.layer.StartLayer;
import com.game.scence.GameScence;
import com.game.scence.LoadingScence;
import com.game.scence.SelectLevelScence;
import com.game.scence.ShopScence;
import com.game.scence.StartScence;
import com.game.util.DataUtil;
import com.nd.dianjin.DianJinPlatform;
import com.norvivan.shoplayer.vo.EquipInfo;
import com.norvivan.shoplayer.vo.GoodsVo;
import com.norvivan.shoplayerui.EquipKuangUi;
import com.norvivan.shoplayerui.ShopKuangUi;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/** Into the shop the way the program goes: start screen, level selection, level 1, easy, loading (2). */
	static ShopLayer shop(Play play) {
		// One second of engine time fills the loading bar and shows its start button, as StartTest
		// checks, before the tap.
		play.run(1).tap(Play.<Button>field(play.until(LoadingScence.class).loadingLayer, "startButton"));
		StartLayer start = play.until(StartScence.class).startLayer;
		// The second run(1) waits for the start screen's menu before startGameButton is tapped.
		play.run(1).tap(Play.<Button>field(start, "startButton")).run(1);
		play.tap(Play.<Button>field(start, "startGameButton"));
		return enter(play);
	}

	static ShopLayer enter(Play play) {
		SelectLevelLayer select = play.until(SelectLevelScence.class).selectLevelLayer;
		// Child indexes are positional: the first child of the first big-level sprite, then the
		// third child of the selection sprite. Reordering those children in the layer breaks this
		// route.
		play.tap(Play.<List<Sprite>>field(select, "bigLevelBgList").get(0).getChildAt(0));
		play.tap(Play.<Sprite>field(select, "selectLevelBgSprite").getChildAt(2));
		// Checking SHOPIN here makes a wrong child index fail at once rather than in a later wait
		// for a scene.
		assertEquals(MainActivity.SHOPIN, play.activity.scenceType);
		play.run(1).tap(Play.<Button>field(play.until(LoadingScence.class).loadingLayer, "startButton"));
		return play.until(ShopScence.class).shopLayer;
	}

	/** The button under root whose selector calls the named method (most of them are kept in no field). */
	static Button button(Node root, String method) {
		// Depth-first, in child order: the first match wins. null means no button under root calls
		// that method, which tests use to check that a button was removed.
		for (int i = 0; i < root.getChildCount(); i++) {
			Node n = root.getChildAt(i);
			// The selector's name is read reflectively through Play.field. A node that is not a
			// Button is not matched itself, but its children are still searched.
			if (n instanceof Button && method.equals(Play.field(Play.field(n, "selector"), "name")))
				return (Button) n;
			Button b = button(n, method);
			if (b != null)
				return b;
		}
		return null;
	}

	/** Taps buy and answers the count dialog with OK. */
	static void buy(Play play, ShopLayer shop, String count) {
		play.tap(button(shop, "buy"));
		// The count dialog is the latest AlertDialog. The count is typed as text, so tests can
		// feed empty or out-of-range values.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.count)).setText(count);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Advances the engine 0.1 s so the purchase's effects are in place before the caller
		// asserts.
		play.run(0.1);
	}

	static String toast() {
		// String.valueOf turns no toast into the text "null". After ShadowToast.reset, tests
		// compare against it to show that nothing was shown.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static int lastSound() {
		// Returns the last played effect id. With an empty list, get(-1) throws
		// IndexOutOfBoundsException.
		return AudioManager.playedEffects.get(AudioManager.playedEffects.size() - 1);
	}

	static int texture(Node sprite) {
		return ((Sprite) sprite).getTexture().getResourceId();
	}

	static void assertGold(Play play, ShopLayer shop, int gold) {
		assertEquals(gold, play.activity.dataUtil.getGoldMoney());
		// Gold must agree in the data store and in the money labels of both the bag and the
		// upgrade panel.
		assertEquals(String.valueOf(gold), shop.bagKuangUi.playerMoneyLabel.getText());
		assertEquals(String.valueOf(gold), shop.updateKuangUi.playerMoneyLabel.getText());
	}

	@After
	public void tearDown() {
		// The balance is a static field of the stub, so without this it would carry into the next
		// test.
		DianJinPlatform.setBalanceForTest(0);
	}

	@Test
	public void buyingAGoodTakesItsPriceAndAddsItToTheBag() {
		Play play = new Play();
		ShopLayer shop = shop(play);
		ShopKuangUi page = shop.shopKuangUi;
		// Item 9 is on the second page. Its selection frame stays hidden until goRightPage moves
		// the selection there from item 0.
		GoodsVo lightning = page.goodsList.get(9);
		assertFalse(lightning.selectKuangSprite.isVisible());
		play.tap(button(page.shopKuangSprite, "goRightPage"));
		assertTrue(lightning.selectKuangSprite.isVisible());
		assertFalse(page.goodsList.get(0).selectKuangSprite.isVisible());
		// After the page turn, the second page dot shows the sel_point image.
		assertEquals(R.drawable.sel_point, texture(Play.<List<Node>>field(Play.field(page, "selectPointUi"), "sList").get(1)));
		play.tap(lightning.goodsButton);
		// One lightning costs 200, and its name is entry 4 of the skill names array.
		assertEquals("200", Play.<BitmapFontLabel>field(page, "shopPropsMoneyLabel").getText());
		assertEquals(R.drawable.name_zszn, texture(Play.field(page, "shopPropsNameSprite")));
		assertEquals(R.drawable.info_zszn, texture(Play.field(page, "shopPropsIntroductionSprite")));
		String[] names = play.activity.getResources().getStringArray(R.array.SKILLNAMES);
		assertEquals(names[4], lightning.getPropsName());

		buy(play, shop, "2");
		assertEquals(play.activity.getString(R.string.tip_buy_goods), toast());
		assertEquals(R.raw.sound_buy, lastSound());
		// Two at 200 each leave 3000 − 400 = 2600, and the stock rises from 2 to 4.
		assertGold(play, shop, 3000 - 400);
		assertEquals(4, play.activity.dataUtil.getPropsCount("SKILLLIGHTNING"));
		// The bag uses the same index 9 and, like the shop, selects it only after its own page
		// turn.
		GoodsVo inBag = shop.bagKuangUi.goodsList.get(9);
		assertEquals("4", inBag.countLabel.getText());
		assertFalse(inBag.selectKuangSprite.isVisible());
		play.tap(button(shop.bagKuangUi.bagBGSprite, "goRightPage"));
		assertTrue(inBag.selectKuangSprite.isVisible());
	}

	@Test
	public void anEmptyOrNonPositiveCountBuysNothing() {
		Play play = new Play();
		ShopLayer shop = shop(play);
		play.tap(shop.shopKuangUi.goodsList.get(0).goodsButton);
		// Empty text, zero and a number beyond int range each get the goodsCount toast. The toast
		// is reset each round so an earlier one cannot pass the check.
		for (String count : new String[] { "", "0", "99999999999" }) {
			ShadowToast.reset();
			buy(play, shop, count);
			assertEquals(play.activity.getString(R.string.goodsCount), toast());
		}
		// Nothing is spent, and the first item keeps its starting count of 2.
		assertGold(play, shop, 3000);
		assertEquals("2", shop.bagKuangUi.goodsList.get(0).countLabel.getText());
	}

	@Test
	public void tooLittleGoldBuysNothingAndOpensTheGoldDialog() {
		Play play = new Play();
		ShopLayer shop = shop(play);
		play.tap(shop.shopKuangUi.goodsList.get(0).goodsButton);
		AlertDialog countDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// 61 breads cost more than the 3000 gold. The later buy of 60 leaves exactly 0, which puts
		// one bread at 3000 / 60 = 50.
		buy(play, shop, "61");
		assertEquals(play.activity.getString(R.string.nojinbi), toast());
		AlertDialog goldDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The gold offer opens as a new dialog, separate from the count dialog.
		assertNotSame(countDialog, goldDialog);
		assertTrue(shadowOf(goldDialog).getTitle().toString().startsWith("购买金币选择"));
		assertGold(play, shop, 3000);
		assertEquals(2, play.activity.dataUtil.getPropsCount("BREADCOUNT"));
		// Dismissing it lets the next buy's count dialog be the latest one found.
		goldDialog.dismiss();

		buy(play, shop, "60");
		assertGold(play, shop, 0);
		// The starting 2 plus the 60 bought.
		assertEquals(62, play.activity.dataUtil.getPropsCount("BREADCOUNT"));

		// With 0 gold, upgrading the first skill also fails. It opens yet another gold dialog and
		// the level stays 1.
		play.tap(button(shop, "showSkillPage")).tap(shop.skillKuangUi.equipInfoList.get(0).skillButton);
		ShadowToast.reset();
		play.tap(button(shop.updateKuangUi.updateBGSprite, "update"));
		assertEquals(play.activity.getString(R.string.nojinbi), toast());
		assertNotSame(goldDialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, shop.skillKuangUi.equipInfoList.get(0).level);
		assertGold(play, shop, 0);
	}

	@Test
	public void equipmentPageUnequipsAndEquipsFromTheBag() {
		Play play = new Play();
		ShopLayer shop = shop(play);
		EquipKuangUi equip = shop.equipKuangUi;
		// The equipment page takes the place of the shop page.
		play.tap(button(shop, "showEquipmentPage"));
		assertTrue(equip.isShow());
		assertFalse(shop.shopKuangUi.isShow());
		GoodsVo slot = equip.propsGoodsInfoList.get(0);
		assertEquals("BREADCOUNT", slot.goodsName);
		// Selecting slot 0 and unequipping empties the slot and makes its button fully
		// transparent. BREADCOUNT drops from the saved list and the other four stay in order.
		play.tap(slot.goodsButton).tap(button(equip.equipKuangSprite, "unEquip"));
		assertNull(slot.goodsName);
		assertEquals(0, slot.goodsButton.getAlpha());
		assertEquals("WUDICOUNT:LEFECOUNT:YINXINGCOUNT:ZHIYUCOUNT", String.join(":", play.activity.dataUtil.getEquipedProps()));
		assertEquals(R.raw.sound_unequip, lastSound());

		// Equipping bread from the bag refills slot 0 at alpha 255 and puts BREADCOUNT back at the
		// head of the list.
		play.tap(shop.bagKuangUi.goodsList.get(0).goodsButton).tap(button(equip.equipKuangSprite, "equip"));
		assertEquals("BREADCOUNT", slot.goodsName);
		assertEquals(255, slot.goodsButton.getAlpha());
		assertEquals("BREADCOUNT:WUDICOUNT:LEFECOUNT:YINXINGCOUNT:ZHIYUCOUNT", String.join(":", play.activity.dataUtil.getEquipedProps()));
		assertEquals(R.raw.sound_equip, lastSound());
	}

	@Test
	public void equipAndUnequipRefuseWhatTheSlotsCannotTake() {
		Play play = new Play();
		ShopLayer shop = shop(play);
		EquipKuangUi equip = shop.equipKuangUi;
		// Both buttons are looked up once. Their visibility then changes with what is selected.
		Button equipButton = button(equip.equipKuangSprite, "equip"), unEquipButton = button(equip.equipKuangSprite, "unEquip");
		play.tap(button(shop, "showEquipmentPage")).tap(unEquipButton);
		// Unequip with nothing selected gives the nounequip toast.
		assertEquals(play.activity.getString(R.string.nounequip), toast());
		// all slots full: a slot offers only unequip
		play.tap(equip.skillGoodsInfoList.get(1).goodsButton);
		assertFalse(equipButton.isVisible());
		// Unequipping skill slot 1 frees it and brings the equip button back.
		play.tap(unEquipButton);
		assertTrue(equipButton.isVisible());
		ShadowToast.reset();
		play.tap(equipButton);
		// Equip with no bag item chosen gives noequip, and so does equip with bag item 2 chosen.
		assertEquals(play.activity.getString(R.string.noequip), toast());
		ShadowToast.reset();
		play.tap(shop.bagKuangUi.goodsList.get(2).goodsButton).tap(equipButton);
		assertEquals(play.activity.getString(R.string.noequip), toast());
		ShadowToast.reset();
		play.tap(button(shop.bagKuangUi.bagBGSprite, "goRightPage")).tap(shop.bagKuangUi.goodsList.get(7).goodsButton).tap(equipButton);
		// No toast follows bag item 7. Skill slot 1 stays empty and four skills remain saved.
		assertEquals("null", toast());
		assertNull(equip.skillGoodsInfoList.get(1).goodsName);
		assertEquals("SKILLCONTROLBOMB:SKILLICE:SKILLHOLE:SKILLLIGHTNING", String.join(":", play.activity.dataUtil.getEquipedSkill()));
	}

	@Test
	public void upgradeTakesGoldAndRaisesTheLevel() {
		Play play = new Play();
		ShopLayer shop = shop(play);
		play.tap(button(shop, "showSkillPage"));
		assertTrue(shop.updateKuangUi.isShow());
		assertFalse(shop.bagKuangUi.isShow());
		// the level dots' frame is centred on the skill box's right edge, level with it
		Sprite box = Play.field(shop.updateKuangUi, "skillKuangBgSprite");
		List<Sprite> dots = Play.field(shop.updateKuangUi, "leveSpriteList");
		// The frame is reached as the first dot's parent, and both coordinates allow a 0.01
		// difference.
		assertEquals(box.getPositionX() + box.getWidth() / 2, dots.get(0).getParent().getPositionX(), 0.01);
		assertEquals(box.getPositionY(), dots.get(0).getParent().getPositionY(), 0.01);
		assertEquals("Lv.1", shop.skillKuangUi.skillInfoList.get(0).levelLabel.getText());
		EquipInfo speed = shop.skillKuangUi.equipInfoList.get(0);
		play.tap(speed.skillButton);
		BitmapFontLabel cost = Play.field(shop.updateKuangUi, "updateMoneyLabel");
		// Going from level 1 to 2 costs 80. Once bought, the next step costs 240.
		assertEquals("80", cost.getText());
		play.tap(button(shop.updateKuangUi.updateBGSprite, "update"));
		assertGold(play, shop, 3000 - 80);
		assertEquals("Lv.2", speed.levelLabel.getText());
		assertEquals(2, play.activity.dataUtil.getEquipLevel("EQUIPSPEEDLEVEL"));
		assertEquals("240", cost.getText());
		// Level 2 lights dot 1, while dot 2 stays dark.
		assertTrue(dots.get(1).isVisible());
		assertFalse(dots.get(2).isVisible());
		assertEquals(R.raw.sound_update, lastSound());
	}

	@Test
	public void upgradeStopsAtFullLevelAndNeedsASelection() {
		Play play = new Play();
		ShopLayer shop = shop(play);
		// Adds 4000 to the starting 3000, enough for all nine upgrades.
		play.activity.dataUtil.updateGoldMoney(4000);
		Button update = button(shop.updateKuangUi.updateBGSprite, "update");
		play.tap(button(shop, "showSkillPage")).tap(update);
		// update with no skill selected gives the noupdate toast.
		assertEquals(play.activity.getString(R.string.noupdate), toast());
		EquipInfo speed = shop.skillKuangUi.equipInfoList.get(0);
		play.tap(speed.skillButton);
		for (int i = 0; i < 9; i++)
			play.tap(update);
		assertEquals(10, speed.level);
		assertEquals(R.raw.sound_updatefull, lastSound());
		assertFalse(update.isEnabled());
		// The nine step costs, starting 80 and 240, total 80 × 81 = 6480, which leaves 7000 − 6480
		// = 520.
		assertGold(play, shop, 7000 - 80 * 81);
		// At level 10 the button is disabled. Another tap changes neither the saved level nor the
		// gold.
		play.tap(update);
		assertEquals(10, play.activity.dataUtil.getEquipLevel("EQUIPSPEEDLEVEL"));
		assertEquals(7000 - 80 * 81, play.activity.dataUtil.getGoldMoney());
	}

	@Test
	public void dailyGiftAddsGoldAndItsOkOpensTheOffers() {
		Play play = new Play();
		ShopLayer shop = shop(play);
		// The offer-wall count is static across tests, so it is read first and compared relative
		// to that value.
		int walls = DianJinPlatform.getOfferWallShowCount();
		play.tap(shop.staButton);
		int gift = play.activity.dataUtil.getGoldMoney() - 3000;
		// The gift is 50 to 149 gold inclusive, and the dialog message states the amount.
		assertTrue(gift >= 50 && gift <= 149);
		assertGold(play, shop, 3000 + gift);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(play.activity.getString(R.string.havegitf, gift), shadowOf(dialog).getMessage().toString());
		// OK on the gift dialog opens the offer wall once.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		play.run(0.1);
		assertEquals(walls + 1, DianJinPlatform.getOfferWallShowCount());
	}

	@Test
	public void threeGiftsADayThenNoneUntilTheNextDay() throws Exception {
		Play play = new Play();
		ShopLayer shop = shop(play);
		DataUtil data = play.activity.dataUtil;
		for (int i = 0; i < 3; i++)
			play.tap(shop.staButton);
		int gold = data.getGoldMoney();
		// Three gifts of at least 50 each on top of 3000.
		assertTrue(gold >= 3150);
		// A fourth tap on the same day shows nogitf and adds no gold.
		play.tap(shop.staButton);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(play.activity.getString(R.string.nogitf), shadowOf(dialog).getMessage().toString());
		assertEquals(gold, data.getGoldMoney());

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Backdating the stored date by one day makes the next tap pay out again. It also resets
		// the day's count to 1 and stores today's date.
		data.setLastGetGiftDate(format.format(yesterday.getTime()));
		play.tap(shop.staButton);
		assertTrue(data.getGoldMoney() >= gold + 50);
		assertEquals(1, data.getLastGetGiftCount());
		assertEquals(format.format(Calendar.getInstance().getTime()), data.getLastGetGiftDate());
	}

	@Test
	public void getDaysBetweenCountsCalendarDaysAcrossYearEnds() throws Exception {
		// Whole days from the first date to the second. The two-year span holds a leap day, so it
		// is 365 + 366 = 731. Going backwards across a leap year and one more day gives −(366 + 1)
		// = −367.
		assertEquals(0, ShopLayer.getDaysBetween("2023-05-04", "2023-05-04"));
		assertEquals(1, ShopLayer.getDaysBetween("2023-12-31", "2024-01-01"));
		assertEquals(1, ShopLayer.getDaysBetween("2024-12-31", "2025-01-01"));
		assertEquals(731, ShopLayer.getDaysBetween("2022-06-01", "2024-06-01"));
		// a gift date in a later year, when the clock was set back
		assertEquals(-367, ShopLayer.getDaysBetween("2025-01-01", "2023-12-31"));
	}

	@Test
	public void tipsOnTheFirstVisitThenHomeAndNextLeaveThroughLoading() {
		Play play = new Play();
		ShopLayer shop = shop(play);
		// The tip button is found by its selector's method, while the tip texts and their label
		// are read reflectively.
		Button tip = button(shop, "nextButton");
		String[] tips = Play.field(shop, "tipStrings");
		Label text = Play.field(shop, "tipslLabel");
		assertEquals(tips[0], text.getText());
		for (int i = 1; i < tips.length; i++) {
			play.tap(tip);
			assertEquals(tips[i], text.getText());
		}
		// Tapping past the last tip removes the button from the tree.
		play.tap(tip);
		assertNull(button(shop, "nextButton"));

		// backHome leaves with SHOPOUT through a loading screen. enter() then comes back in from
		// level selection.
		play.tap(button(shop, "backHome"));
		assertEquals(MainActivity.SHOPOUT, play.activity.scenceType);
		play.run(1).tap(Play.<Button>field(play.until(LoadingScence.class).loadingLayer, "startButton"));
		shop = enter(play);
		// Tips show only on the first visit.
		assertNull(button(shop, "nextButton"));

		// next leaves with GAMEIN through loading and reaches the game at small level 0.
		play.tap(shop.nextButton);
		assertEquals(MainActivity.GAMEIN, play.activity.scenceType);
		play.run(1).tap(Play.<Button>field(play.until(LoadingScence.class).loadingLayer, "startButton"));
		play.until(GameScence.class);
		assertEquals(0, play.activity.levelVo.getSmallLevel());
	}

	@Test
	public void aNewMainActivityFindsWhatTheShopSaved() {
		Play play = new Play();
		ShopLayer shop = shop(play);
		DataUtil first = play.activity.dataUtil;
		// Starting stock, five equipped skills and level 1 are the defaults the later checks build
		// on.
		assertEquals(2, first.getPropsCount("ZHIYUCOUNT"));
		assertEquals(5, first.getEquipedSkill().length);
		assertEquals(1, first.getEquipLevel("SKILLICELEVEL"));
		play.tap(shop.shopKuangUi.goodsList.get(4).goodsButton);
		// Item 4 costs 200, so gold goes 3000 − 200 = 2800 and its count goes from 2 to 3.
		buy(play, shop, "1");
		play.tap(button(shop, "showEquipmentPage")).tap(shop.equipKuangUi.propsGoodsInfoList.get(0).goodsButton)
				.tap(button(shop.equipKuangUi.equipKuangSprite, "unEquip"));
		// Tears the first activity down fully, so whatever the second Play finds comes from what
		// was saved.
		play.controller.pause().stop().destroy();

		Play again = new Play();
		shop = shop(again);
		assertNotSame(first, again.activity.dataUtil);
		assertGold(again, shop, 2800);
		assertEquals("3", shop.bagKuangUi.goodsList.get(4).countLabel.getText());
		// Unequipping slot 0 shifted WUDICOUNT up into it and left the last props slot empty.
		assertEquals("WUDICOUNT", shop.equipKuangUi.propsGoodsInfoList.get(0).goodsName);
		assertNull(shop.equipKuangUi.propsGoodsInfoList.get(4).goodsName);
		assertNull(button(shop, "nextButton"));
	}
}
