/*
 * Robolectric tests of the crystal currency: buying gold in the shop against a balance set through
 * the DianJin test hook, refusals that open the offer wall, and the gift and exit buttons that
 * start WebGba on the "gp" page. Static helpers drive the UI through Play from the first loading
 * screen. choose and then confirm must run in that order, because each reads the newest alert
 * dialog. The balance and online-parameter hooks are static, so reset clears them after every
 * test.
 */
package com.ww.norvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.game.layer.ShopLayer;
import com.game.scence.LoadingScence;
import com.game.scence.SelectLevelScence;
import com.game.scence.ShopScence;
import com.game.scence.StartScence;
import com.mobclick.android.MobclickAgent;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrystalTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A zero balance and null parameters are the defaults that tests without setup rely on, so one
	 * test's hooks never carry into the next.
	 */
	@After
	public void reset() {
		DianJinPlatform.setBalanceForTest(0);
		MobclickAgent.setConfigParamForTest("hx1", null);
		MobclickAgent.setConfigParamForTest("gp", null);
	}

	/**
	 * Runs the first loading scene for a second before tapping its start button, then waits for
	 * the start scene.
	 */
	static StartScence startScreen(Play play) {
		play.until(LoadingScence.class);
		play.run(1);
		play.tap(Play.field(((LoadingScence) play.scene()).loadingLayer, "startButton"));
		return play.until(StartScence.class);
	}

	/** Start, level selection, level 1-1 on easy, and the loading screen's button into the shop. */
	static ShopLayer shop(Play play) {
		StartScence start = startScreen(play);
		play.tapAt(400, 240).run(1);
		play.tap(Play.field(start.startLayer, "startGameButton"));
		SelectLevelScence select = play.until(SelectLevelScence.class);
		// The level is chosen by child position: child 0 of the first big-level sprite, then child
		// 2 of selectLevelBgSprite.
		play.tap(Play.<List<Sprite>>field(select.selectLevelLayer, "bigLevelBgList").get(0).getChildAt(0)).run(0.1);
		play.tap(Play.<Sprite>field(select.selectLevelLayer, "selectLevelBgSprite").getChildAt(2));
		play.until(LoadingScence.class);
		play.run(2);
		play.tap(Play.field(((LoadingScence) play.scene()).loadingLayer, "startButton"));
		return play.until(ShopScence.class).shopLayer;
	}

	/**
	 * Every helper reads the newest AlertDialog, so each must run after its dialog appears and
	 * before another one opens.
	 */
	static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The crystal button, then an offer of showMoney's list; returns the confirm dialog. */
	static AlertDialog choose(Play play, ShopLayer shop, int offer) {
		play.tap(shop.shopKuangUi.jinbiButton).run(0.1);
		// clickOnItem picks an offer from the choice list; the confirm dialog this opens becomes
		// the newest and is returned.
		shadowOf(latest()).clickOnItem(offer);
		play.run(0.1);
		return latest();
	}

	static String confirm(Play play, AlertDialog dialog) {
		// The positive button makes the purchase; the newest dialog after it carries the success
		// or refusal message returned here.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		play.run(0.1);
		return shadowOf(latest()).getMessage().toString();
	}

	@Test
	public void crystalsATestGrantedBuyGoldIntoTheShop() {
		DianJinPlatform.setBalanceForTest(120);
		Play play = new Play();
		assertTrue(((LinearLayout) play.activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof OfferBanner);
		ShopLayer shop = shop(play);
		int gold = play.activity.dataUtil.getGoldMoney();
		assertEquals("120.0", shop.bagKuangUi.crystalLabel.getText());
		play.tap(shop.shopKuangUi.jinbiButton).run(0.1);
		assertEquals("购买金币选择(您的水晶币:120.0)", shadowOf(latest()).getTitle().toString());
		// Five offers are listed. Item 1 costs 100 crystals for 12000 gold, so 120 - 100 leaves 20
		// and gold rises by 12000.
		assertEquals(5, latest().getListView().getCount());
		shadowOf(latest()).clickOnItem(1);
		play.run(0.1);
		assertEquals("亲，您选择了12000金币--100水晶币,是否继续？", shadowOf(latest()).getMessage().toString());
		assertEquals("购买成功,您剩余的的水晶币数:20.0", confirm(play, latest()));
		assertEquals(gold + 12000, play.activity.dataUtil.getGoldMoney());
		assertEquals(String.valueOf(gold + 12000), shop.bagKuangUi.playerMoneyLabel.getText());
		assertEquals("20.0", shop.bagKuangUi.crystalLabel.getText());
		// crystals earned on the offer wall reach the game on the next resume
		DianJinPlatform.setBalanceForTest(70);
		// The hook now reports 70, and after pause and resume jinbi reads 70 rather than the 20
		// left by the purchase.
		play.controller.pause().resume();
		assertEquals(70f, play.activity.jinbi, 0);
	}

	@Test
	public void tooFewCrystalsAreRefusedAndTheRefusalOpensTheOfferWall() {
		Play play = new Play();
		ShopLayer shop = shop(play);
		int gold = play.activity.dataUtil.getGoldMoney();
		// Wall openings are counted from this point, since earlier steps may already have raised
		// the count.
		int walls = DianJinPlatform.getOfferWallShowCount();
		// the crystal button opens the offer wall beside the choice dialog, and so does the refusal's button
		AlertDialog confirmDialog = choose(play, shop, 0);
		assertEquals(walls + 1, DianJinPlatform.getOfferWallShowCount());
		assertEquals("购买失败,您的水晶币不足", confirm(play, confirmDialog));
		// The refusal dialog's positive button opens the wall again and shows the install hint
		// toast; gold and jinbi stay unchanged.
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		play.run(0.1);
		assertEquals(walls + 2, DianJinPlatform.getOfferWallShowCount());
		assertEquals("免费下载未安装的应用[安装]并[使用]即可获得相应水晶币", ShadowToast.getTextOfLatestToast());
		assertEquals(gold, play.activity.dataUtil.getGoldMoney());
		assertEquals(0f, play.activity.jinbi, 0);
	}

	@Test
	public void theLastChoiceMadeIsChargedAndThePurchaseLowersTheBalance() {
		DianJinPlatform.setBalanceForTest(250);
		Play play = new Play();
		ShopLayer shop = shop(play);
		int gold = play.activity.dataUtil.getGoldMoney();
		// a second tap on the list before it closes: the first confirm dialog's answer pays for the second choice
		play.tap(shop.shopKuangUi.jinbiButton).run(0.1);
		AlertDialog list = latest();
		// Item 0 opens the confirm dialog kept as first, and item 3 is clicked on the same list
		// before first is answered.
		shadowOf(list).clickOnItem(0);
		AlertDialog first = latest();
		shadowOf(list).clickOnItem(3);
		play.run(0.1);
		assertEquals("亲，您选择了5000金币--50水晶币,是否继续？", shadowOf(first).getMessage().toString());
		// first still shows offer 0's text yet pays for item 3: 250 - 200 leaves 50, and gold
		// rises by 30000.
		assertEquals("购买成功,您剩余的的水晶币数:50.0", confirm(play, first));
		assertEquals(gold + 30000, play.activity.dataUtil.getGoldMoney());
		// 100 crystals were covered before the purchase, not after it
		assertEquals("购买失败,您的水晶币不足", confirm(play, choose(play, shop, 1)));
		// jinbi reads 50 after resume, so the purchase lowered the platform balance itself.
		play.controller.pause().resume();
		assertEquals(50f, play.activity.jinbi, 0);
	}

	@Test
	public void giftOpensTheOfferWallOrWithPayTheGpPageAsTheExitDialogDoes() throws Exception {
		Play play = new Play();
		StartScence start = startScreen(play);
		Node gift = start.startLayer.getChildAt(start.startLayer.getChildCount() - 1); // the gift button, added last
		int walls = DianJinPlatform.getOfferWallShowCount();
		// With neither parameter set, the gift button opens only the offer wall and starts no
		// activity.
		play.tap(gift);
		assertEquals(walls + 1, DianJinPlatform.getOfferWallShowCount());
		assertNull(shadowOf(play.activity).getNextStartedActivity());

		File page = tmp.newFile("gift.html");
		Files.write(page.toPath(), "<html><body>gift</body></html>".getBytes("UTF-8"));
		// With hx1 set to "pay" and gp pointing at a local temporary page, the gift starts WebGba
		// on that page instead of opening the wall.
		MobclickAgent.setConfigParamForTest("hx1", "pay");
		MobclickAgent.setConfigParamForTest("gp", page.toURI().toString());
		play.tap(gift);
		assertEquals(walls + 1, DianJinPlatform.getOfferWallShowCount());
		assertEquals(page.toURI().toString(), loadedPage(shadowOf(play.activity).getNextStartedActivity()));

		play.tapAt(400, 240).run(1);
		play.tap(Play.field(start.startLayer, "exitButton"));
		assertEquals(play.activity.getString(R.string.leavemes), shadowOf(latest()).getMessage().toString());
		// Confirming the leave dialog ends the running scene, finishes the activity and also
		// starts WebGba on the same page.
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		play.run(0.1);
		assertNull(Director.getInstance().getRunningScene());
		assertTrue(play.activity.isFinishing());
		assertEquals(page.toURI().toString(), loadedPage(shadowOf(play.activity).getNextStartedActivity()));
	}

	private static String loadedPage(Intent intent) {
		// Builds the started WebGba from the intent and reads the URL its WebView last loaded. The
		// WebView is the content view's first child because WebGba passes it to setContentView.
		assertEquals(WebGba.class.getName(), intent.getComponent().getClassName());
		WebGba web = Robolectric.buildActivity(WebGba.class, intent).setup().get();
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(view).getLastLoadedUrl();
	}
}
