/*
 * Builds the shop screen as one engine layer: it loads the sprite sheet and sounds, lays out the
 * background, the gift, skip and home buttons and three tabs, and creates the shop, bag, equip,
 * skill and upgrade panels, each given this layer. The tab handlers switch which panels and tabs
 * are visible and record the page in currentKuang. The gift button grants up to three random coin
 * gifts per calendar day, using a date and count kept by the activity's dataUtil. A one-time guide
 * steps through six texts with a pulsing finger, and leaving the layer unloads the sprite sheet.
 */
package com.game.layer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.norvivan.shoplayerui.BagKuangUi;
import com.norvivan.shoplayerui.EquipKuangUi;
import com.norvivan.shoplayerui.ShopKuangUi;
import com.norvivan.shoplayerui.SkillKuangUi;
import com.norvivan.shoplayerui.UpdateKuangUi;
import com.game.scence.LoadingScence;
import com.game.util.Constance;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.MainActivity;
import com.ww.norvivan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public class ShopLayer extends Layer implements INodeVirtualMethods {
	/**
	 * Window size, filled by initDatas; every layout step in initViews and showTips reads it, so
	 * it must be set before them.
	 */
	public WYSize size;
	public ShopKuangUi shopKuangUi;
	public BagKuangUi bagKuangUi;
	public EquipKuangUi equipKuangUi;
	public SkillKuangUi skillKuangUi;
	public UpdateKuangUi updateKuangUi;
	public MainActivity mainActivity;
	Sprite centerBgSprite;//引导图片
	/**
	 * Index into tipStrings, 0 by default; nextButton raises it to at most tipStrings.length - 1,
	 * the last page.
	 */
	private int tipNumber;//引导的页码
	Label tipslLabel;//游戏提示的label
	Sprite fingersSprite;//导航手指动画
	
	/**
	 * Six guide pages shown in order: page 0 by showTips, pages 1 to 5 each with a finger position
	 * in nextButton, so a new page needs a matching case there.
	 */
	private String[] tipStrings=new String[]{//引导的游戏的提示
			"点击此处道具或技能按BUY即可购买",
			"这里是道具或技能名称和价格",
			"这里是道具或技能介绍",
			"这里是你的金币，可购买任意道具和技能，也可用于在修行里进行属性和技能的升级",
			"点击此处可进行角色和技能的升级",
			"点击此处可进入金币商城充值金币",
		};
	/**
	 * Page ids stored in currentKuang by the three show...Page methods.
	 */
	public static final int SHOP=1;
	public static final int EQUIP=2;
	public static final int SKILL=3;
	public int currentKuang;//当前的页面
	Button shopTabButton,equipTabButton,skillTabButton;
	public Button nextButton,staButton;
	public Random random=new Random();
	String msg;
	/**
	 * init runs initDatas before initViews because layout reads size, and calls showShopPage only
	 * after initViews because it uses the tabs and panels made there; setJavaVirtualMethods(this)
	 * routes the engine's node callbacks such as jOnExit to this object.
	 */
	public ShopLayer(MainActivity mainActivity){
		this.mainActivity=mainActivity;
		init();
		setTouchEnabled(true);
		setJavaVirtualMethods(this);
		autoRelease(true);
		
		
	}
	/**
	 * 初始化一些控件和数据
	 */
	private void init() {
	// 初始化声音资源
		initSounds();
		// 初始化数据
		initDatas();
		// 初始化视图
		initViews();
		//第一次进来呈商城页面
		showShopPage();
		
		//显示新手引导
		if(PrefUtil.getBoolPref("tips", false)==false){
			// The flag is saved before the guide is built, so the guide appears only while the
			// stored flag is absent or false.
			PrefUtil.setBoolPref("tips", true);
			showTips();
		}
		
	}
	
	
	/*
	 * 预加载音效
	 */
	public void initSounds() {
		// Loads these effects ahead of the playSound methods below that play them.
		AudioManager.preloadEffect(R.raw.sound_props_press, 2);
		AudioManager.preloadEffect(R.raw.sound_equip, 2);
		AudioManager.preloadEffect(R.raw.sound_buy, 2);
		AudioManager.preloadEffect(R.raw.sound_unequip, 2);
		AudioManager.preloadEffect(R.raw.sound_update, 2);
		AudioManager.preloadEffect(R.raw.sound_updatefull, 2);
		AudioManager.preloadEffect(R.raw.sound_coin, 2);
	}
	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 加载纹理
		Texture2D tex = (Texture2D) Texture2D.makePNG(R.drawable.shoplayer_tex).autoRelease();
		// Registers the sprite sheet under Constance.SHANGDIANTEX; each ZwoptexManager.makeSprite
		// name below is looked up in it, and jOnExit removes it by the same key.
		ZwoptexManager.addZwoptex(Constance.SHANGDIANTEX, R.raw.shoplayer_tex, tex);

		//设置背景
		Sprite bjSprite=Sprite.make((Texture2D) Texture2D.makeJPG(R.drawable.shop_bj).autoRelease());
		// Auto-fit with the full window size stretches the background over the whole screen,
		// centred.
		bjSprite.setAutoFit(true);
		bjSprite.setContentSize(size.width, size.height);
		bjSprite.setPosition(size.width/2, size.height/2);
		addChild(bjSprite);
		bjSprite.autoRelease();
		//礼包按钮
		staButton = Button.make(R.drawable.sta1,R.drawable.sta2,this, "showGift");
		// Places the gift button right of centre near the bottom; the skip and home buttons are
		// placed from it. The last Button.make argument names the handler method, so renaming
		// showGift needs that string changed too.
		staButton.setPosition(size.width/2+staButton.getWidth()*0.86f, staButton.getHeight()*0.7f);
		this.addChild(staButton, 2);
		staButton.autoRelease();
		//跳过
		nextButton = Button.make(
				(Sprite) ZwoptexManager.makeSprite("next_unsel.png").autoRelease(),//正常
				(Sprite) ZwoptexManager.makeSprite("next_sel.png").autoRelease(),//选择     
				(Sprite) ZwoptexManager.makeSprite("next_unsel.png").autoRelease(),//正常
				(Sprite) ZwoptexManager.makeSprite("next_sel.png").autoRelease(),
				this, "next");
		// Puts the skip button's left edge on the gift button's right edge at the same height:
		// centre x = gift x + giftWidth/2 + nextWidth/2.
		nextButton.setPosition(staButton.getPositionX()+staButton.getWidth()/2+nextButton.getWidth()/2, staButton.getPositionY());
		this.addChild(nextButton, 2);
		nextButton.autoRelease();
		// The bag panel is made before the home button because its bagBGSprite sets the home
		// button's height.
		bagKuangUi=new BagKuangUi(this);
		//初始化商店页面
		shopKuangUi=new ShopKuangUi(this);
		//返回菜单按钮
		Button homeButton = Button.make(
				(Sprite) ZwoptexManager.makeSprite("home1.png").autoRelease(),//正常
				(Sprite) ZwoptexManager.makeSprite("home2.png").autoRelease(),//选择     
				(Sprite) ZwoptexManager.makeSprite("home1.png").autoRelease(),//正常
				(Sprite) ZwoptexManager.makeSprite("home2.png").autoRelease(),
				this, "backHome");
		// Same x as the skip button; its centre sits 0.6 of its height below the bag frame's top,
		// so its top edge is 0.1 of its height inside the frame.
		homeButton.setPosition(nextButton.getPositionX(), bagKuangUi.bagBGSprite.getPositionY()+bagKuangUi.bagBGSprite.getHeight()/2-homeButton.getHeight()*0.6f);
		this.addChild(homeButton, 2);
		homeButton.autoRelease();
		//设置装备页面标签
		Sprite tabSprite = (Sprite) ZwoptexManager.makeSprite("equip_tab.png").autoRelease();
		equipTabButton = Button.make(tabSprite, tabSprite, tabSprite, tabSprite, this, "showEquipmentPage");
		this.addChild(equipTabButton,0);
		// The -w/2 and +w/2 terms cancel, leaving the shop frame's x minus p2d(7); y is the
		// frame's top edge minus 0.8 of the tab height. Tabs use z 0, below the buttons at z 2.
		equipTabButton.setPosition(shopKuangUi.shopKuangSprite.getPositionX()-shopKuangUi.shopKuangSprite.getWidth()/2+shopKuangUi.shopKuangSprite.getWidth()/2-p2d(7),
				shopKuangUi.shopKuangSprite.getPositionY()-shopKuangUi.shopKuangSprite.getHeight()/2+shopKuangUi.shopKuangSprite.getHeight()-equipTabButton.getHeight()*0.8f);
		equipTabButton.autoRelease();
		//商店
		Sprite shoptabsSprite = (Sprite) ZwoptexManager.makeSprite("shop_tab.png").autoRelease();
		shopTabButton = Button.make(shoptabsSprite, shoptabsSprite, shoptabsSprite, shoptabsSprite, this, "showShopPage");
		this.addChild(shopTabButton,0);
		// The shop tab sits left of the equip tab at the same height, its centre 0.7 of its own
		// width beyond the equip tab's left edge, shifted by p2d(7).
		shopTabButton.setPosition(equipTabButton.getPositionX()+p2d(7)-equipTabButton.getWidth()/2-shopTabButton.getWidth()*0.7f,
				equipTabButton.getPositionY());
		shopTabButton.autoRelease();
		//技能
		Sprite skilltabsSprite = (Sprite) ZwoptexManager.makeSprite("skill_tab.png").autoRelease();
		skillTabButton = Button.make(skilltabsSprite, skilltabsSprite, skilltabsSprite, skilltabsSprite, this, "showSkillPage");
		this.addChild(skillTabButton,0);
		// The skill tab mirrors the shop tab on the equip tab's right side.
		skillTabButton.setPosition(equipTabButton.getPositionX()+skillTabButton.getWidth()/2+skillTabButton.getWidth()*0.7f-p2d(7),
				equipTabButton.getPositionY());
		skillTabButton.autoRelease();
		
		
		
		// These panels must exist before init calls showShopPage, which shows or hides every
		// panel.
		equipKuangUi=new EquipKuangUi(this);
		skillKuangUi=new SkillKuangUi(this);		
		updateKuangUi=new UpdateKuangUi(this);
		
	}
	
	/**
	 * 显示新手引导
	 */
	public void showTips(){
        //游戏页面提示信息
		centerBgSprite=Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.pay_bj).autoRelease());
		centerBgSprite.setAutoFit(true);
		centerBgSprite.setContentSize(p2d(205), p2d(200));
		centerBgSprite.setPosition(size.width/2, size.height*0.55f);
		// Z order 9999 lifts the guide box above every other child; its size goes through p2d so
		// it scales with screen density.
		centerBgSprite.setZOrder(9999);
		addChild(centerBgSprite);

        // Shows the current page, which is page 0 on the first call.
        tipslLabel=Label.make(tipStrings[tipNumber], 15);
        tipslLabel.autoRelease();
        tipslLabel.setLineWidth(p2d(170));
        tipslLabel.setFontStyle(1);
        tipslLabel.setColor(new WYColor3B(0, 0, 0));
        centerBgSprite.addChild(tipslLabel);
        tipslLabel.setPosition(centerBgSprite.getWidth()/2,centerBgSprite.getHeight()/2);
        
        // Bound by name to nextButton(), the method that turns the guide page, not to the
        // skip-button field of the same name.
        Button continueBtn = Button.make(
    			R.drawable.over_jixu_up, 
    			R.drawable.over_jixu_p,
    			this, 
    			"nextButton");
        continueBtn.autoRelease();
        centerBgSprite.addChild(continueBtn);
        continueBtn.setPosition(centerBgSprite.getWidth()/2, centerBgSprite.getHeight()*0.2f);
        
        fingersSprite=Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.finger).autoRelease());
        fingersSprite.setScale(0.8f);
        fingersSprite.setFlipX(true);
        fingersSprite.autoRelease();
        fingersSprite.setAnchor(0, 0);
        // Starts on the frame of the first shop item, so shopKuangUi.goodsList must hold at least
        // one entry when the guide opens.
        fingersSprite.setPosition(shopKuangUi.goodsList.get(0).selectKuangSprite.getPositionX(), shopKuangUi.goodsList.get(0).selectKuangSprite.getPositionY());
        // z 10000 keeps the finger above the guide box at 9999.
        addChild(fingersSprite, 10000);
        
        // Opacity goes from 50 to 255 in 0.7 s, then the reversed fade runs, repeated forever, so
        // the finger pulses until it is removed.
        FadeTo fadeTo=(FadeTo) FadeTo.make(0.7f, 50, 255).autoRelease();
        FadeTo backFadeTo=(FadeTo) fadeTo.reverse().autoRelease();
        Sequence sequence=(Sequence) Sequence.make(fadeTo,backFadeTo).autoRelease();
        RepeatForever repeatForever=(RepeatForever) RepeatForever.make(sequence).autoRelease();
        fingersSprite.runAction(repeatForever);
	}
	
	/*
	 * 引导翻到下一页，最后一页后关闭引导
	 */
	public void nextButton(){
		playSoundBigLevelSelected();
		// Pages 0 to 4 advance; a tap on the last page, index 5, removes the box and finger
		// instead.
		if (tipNumber < (tipStrings.length - 1)) {
        	tipNumber++;
        	tipslLabel.setText(tipStrings[tipNumber]);
        	// Each case points the finger at what the new page describes: cases 1 and 2 at points
        	// inside the shop frame, 3 inside the bag frame, 4 at the skill tab, 5 at the shop
        	// panel's coin button.
        	switch (tipNumber) {
        	case 1:
        		fingersSprite.setPosition(shopKuangUi.shopKuangSprite.getPositionX()-shopKuangUi.shopKuangSprite.getWidth()*0.4f,
        				shopKuangUi.shopKuangSprite.getPositionY()+shopKuangUi.shopKuangSprite.getHeight()*0.3f);
        		break;
        	case 2:
        		fingersSprite.setPosition(shopKuangUi.shopKuangSprite.getPositionX()-shopKuangUi.shopKuangSprite.getWidth()*0.4f,
        				shopKuangUi.shopKuangSprite.getPositionY()-shopKuangUi.shopKuangSprite.getHeight()*0.25f);
        		break;
        	case 3:
        		fingersSprite.setPosition(bagKuangUi.bagBGSprite.getPositionX()+bagKuangUi.bagBGSprite.getWidth()*0.1f,
        				bagKuangUi.bagBGSprite.getPositionY()+bagKuangUi.bagBGSprite.getHeight()*0.25f);
        		break;
        	case 4:
        		fingersSprite.setPosition(skillTabButton.getPositionX(), skillTabButton.getPositionY());
        		break;
        	case 5:
        		fingersSprite.setPosition(shopKuangUi.jinbiButton.getPositionX(), shopKuangUi.jinbiButton.getPositionY());
        		break;
        	}
        }else{
        	removeChild(centerBgSprite, true);
        	removeChild(fingersSprite, true);
        }
	}
	
	
	
	//改变坐标的倍率，可适应全部机型 (dp 转 参数)
	public float p2d(float p){	        
		// Converts a dp value to pixels for this screen, so offsets and sizes scale across
		// densities.
		return ResolutionIndependent.resolveDp(p);	    
	}
	
	/**
	 * 获取屏幕大小
	 */
	private void initDatas() {
		// Must run before initViews, which sizes and places nodes from this value.
		size=Director.getInstance().getWindowSize();
		
	}
	/**
	 * 设置商店标签被点击后的效果
	 */
	public void showShopPage() {
		// Each page method records its page, hides its own tab and shows the other two; shop and
		// equip show the bag and hide the upgrade box, while skill does the reverse.
		currentKuang=SHOP;
		//显示装备标签
		equipTabButton.setVisible(true);
		equipKuangUi.show(false);
		//显示技能标签
		skillTabButton.setVisible(true);
		skillKuangUi.show(false);
		//隐藏商店标签
		shopTabButton.setVisible(false);
		//显示背包
		bagKuangUi.show(true);
		//隐藏升级框，显示商店
		updateKuangUi.show(false);
		shopKuangUi.show(true);
		
	}
	/**
	 * 设置装备标签被点击后的效果
	 */
	public void showEquipmentPage() {
		currentKuang=EQUIP;
		shopKuangUi.show(false);
		//显示商店标签
		shopTabButton.setVisible(true);
		//显示技能标签
		skillTabButton.setVisible(true);
		skillKuangUi.show(false);
		//隐藏装备标签
		equipTabButton.setVisible(false);
		//显示背包，隐藏升级框
		bagKuangUi.show(true);
		updateKuangUi.show(false);
		
		equipKuangUi.show(true);
	}
	
	/**
	 * 设置技能标签被点击后的效果
	 */
	public void showSkillPage() {
		currentKuang=SKILL;
		shopKuangUi.show(false);
		//显示商店标签
		shopTabButton.setVisible(true);
		equipKuangUi.show(false);
		//显示装备标签
		equipTabButton.setVisible(true);
		//隐藏技能标签
		skillTabButton.setVisible(false);
		bagKuangUi.show(false);
		updateKuangUi.show(true);
		skillKuangUi.show(true);
	}

	
	/**
	 * dmoney is a change, not a total: dataUtil applies it, then both the bag and upgrade labels
	 * show the total read back. Example: 200 stored and dmoney 75 makes both read 275.
	 */
	public void updateGoldMoney(int dmoney){
		//更新金币数据
		mainActivity.dataUtil.updateGoldMoney(dmoney);
		//更新界面
		bagKuangUi.playerMoneyLabel.setText(String.valueOf(mainActivity.dataUtil.getGoldMoney()));
		updateKuangUi.playerMoneyLabel.setText(String.valueOf(mainActivity.dataUtil.getGoldMoney()));
	}
	

	
	
	/**
	 * Engine callbacks routed here by setJavaVirtualMethods; only jOnExit does any work.
	 */
	@Override
	public void jDraw() {
		
	}
	@Override
	public void jOnEnter() {
		
	}
	@Override
	public void jOnEnterTransitionDidFinish() {
	}
	
	@Override
	public void jOnExit() {
		Log.d("shoplayer", "jOnExit1");
		// Unloads the sprite sheet registered in initViews when the layer leaves the stage.
		ZwoptexManager.removeZwoptex(Constance.SHANGDIANTEX);
		Log.d("shoplayer", "jOnExit2");
	}
	/**
	 * Skip button: sets the activity's scenceType to 4 and swaps in a LoadingScence; backHome does
	 * the same with 3.
	 */
	public void next(){
		playSoundBigLevelSelected();
		mainActivity.scenceType=4;
		Director.getInstance().replaceScene(new LoadingScence(mainActivity));
	}
	public void showGift(){
		playSoundBigLevelSelected();
		Calendar calendar = Calendar.getInstance();
		// The same yyyy-MM-dd pattern formats today here and parses both dates in getDaysBetween,
		// so the difference is in whole calendar days.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		int day=0;
		try {
			// If the stored date fails to parse, day stays 0 and the count branch decides.
			day = getDaysBetween(mainActivity.dataUtil.getLastGetGiftDate(), format.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A new day resets the count to 1, stores today and grants. On the same day grants
		// continue while the count is under 3: counts 1, 2 and 3 give three gifts, and the fourth
		// tap sees 3 and gets noGift. A negative day, with the stored date after today, also takes
		// the count branch.
		if (day>=1) {
		    mainActivity.dataUtil.setLastGetGiftCount(1);
		    mainActivity.dataUtil.setLastGetGiftDate(format.format(calendar.getTime()));
		    haveGift();
		}else {
			if (mainActivity.dataUtil.getLastGetGiftCount()<3) {
				mainActivity.dataUtil.setLastGetGiftCount(mainActivity.dataUtil.getLastGetGiftCount()+1);
				haveGift();
			}else {
				noGift();
			}
		}
	} 
	
	/**
	 * Calls the activity's showMoney and then showOffer, with the click sound between.
	 */
	public void showWall (){
		mainActivity.showMoney();
		playSoundBigLevelSelected();
		mainActivity.showOffer();
	}        
	
	public void noGift(){
		// Android dialogs must be shown on the UI thread, so the builder runs inside
		// runOnUiThread; the OK button only closes it.
		mainActivity.runOnUiThread(new Runnable () {  
            public void run() {  
            	new AlertDialog.Builder(mainActivity).setMessage(mainActivity.getString(R.string.nogitf)).setPositiveButton(mainActivity.getString(R.string.sure), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
            } 
        });
	
	}
	public void haveGift(){
		// nextInt(100) gives 0 to 99, so a gift is 50 to 149 coins; the coins are added before the
		// dialog shows, and the amount fills the message's format argument.
		final int money=random.nextInt(100)+50;
		updateGoldMoney(money);	
		mainActivity.runOnUiThread(new Runnable () {  
            public void run() {  
            	new AlertDialog.Builder(mainActivity).setMessage(mainActivity.getString(R.string.havegitf,money)).setPositiveButton(mainActivity.getString(R.string.sure), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming calls the activity's showGift, not this layer's.
						mainActivity.showGift();
					}
				}).show();
            } 
        });
	
	}
	
	
	/***
	 * 两个时间相减
	 * @param beginDate
	 * @param endDate
	 */
	public static int getDaysBetween(String beginDate, String endDate) throws ParseException{
	    // Parses with the pattern showGift formats with; a string that doesn't match throws
	    // ParseException to the caller.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	  
	    Date bDate = sdf.parse(beginDate);
	    Date eDate = sdf.parse(endDate);
	  
	    Calendar d1 = new GregorianCalendar();
	    d1.setTime(bDate);
	    Calendar d2 = new GregorianCalendar();
	    d2.setTime(eDate);
		// Counts calendar days, not 24-hour spans: day-of-year difference, plus the length of each
		// year crossed when the years differ. Example: 2023-12-31 to 2024-01-01 gives 1 - 365 +
		// 365 = 1. A begin date later than the end date gives a negative count.
		int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
		int y2 = d2.get(Calendar.YEAR);
		if (d1.get(Calendar.YEAR) != y2) {
			// Cloned so that stepping the year works on a copy; d1 is not read again afterwards.
			d1 = (Calendar) d1.clone();
			while (d1.get(Calendar.YEAR) < y2) {
				days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
				d1.add(Calendar.YEAR, 1);
			}
			// A begin date in a later year steps back, taking off each year crossed.
			while (d1.get(Calendar.YEAR) > y2) {
				d1.add(Calendar.YEAR, -1);
				days -= d1.getActualMaximum(Calendar.DAY_OF_YEAR);
			}
		}
		return days;
	}
	
	//返回主菜单
	public void backHome(){
		playSoundBigLevelSelected();
		mainActivity.scenceType=3;
		Director.getInstance().replaceScene(new LoadingScence(mainActivity));
	}
	
	
	/**
	 * The sp counterpart of p2d, for font sizes.
	 */
	public float s2d(float p) {
		return ResolutionIndependent.resolveSp(p);
	}
	

	/**
	 * Toasts also need the UI thread; the context from Director is cast to MainActivity to reach
	 * runOnUiThread, and msgRid must be a string resource id.
	 */
	public void showMsg(final int msgRid) {
		((MainActivity) Director.getInstance().getContext())
		.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(
						Director.getInstance().getContext(),
						Director.getInstance().getContext().getResources().getString(
								msgRid), Toast.LENGTH_SHORT).show();
			}
	});

	}

	/**
	 * Public one-line players, one effect each; playSoundBigLevelSelected is the click sound this
	 * layer's own buttons use.
	 */
	public void playSoundSelected() {
		Log.d("playSoundSelected", "playSoundSelected");
		AudioManager.playEffect(R.raw.sound_props_press);
	}
	
	public void playSoundBuy() {
		AudioManager.playEffect(R.raw.sound_buy);
	}
	
	public void playSoundBuyCoins() {
		AudioManager.playEffect(R.raw.sound_coin);
	}
	
	public void playSoundEquip() {
		AudioManager.playEffect(R.raw.sound_equip);
	}
	
	public void playSoundUnEquip() {
		AudioManager.playEffect(R.raw.sound_unequip);
	}
	
	public void playSoundUpdate() {
		AudioManager.playEffect(R.raw.sound_update);
	}
	
	public void playSoundUpdateFull() {
		AudioManager.playEffect(R.raw.sound_updatefull);
	}
	
	public void playSoundBigLevelSelected() {
		AudioManager.playEffect(R.raw.biglevel_click);
	}
	
	
	
	
}
