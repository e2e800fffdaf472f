/*
 * Builds the level selection screen: three maps, each showing buttons for its reachable small
 * levels, three tabs that switch between the maps, and a difficulty dialog that launches a level.
 * Progress comes from mainActivity.dataUtil. getLevelPassedInfo decides which small levels get
 * buttons and which maps are locked, and getLevelHardInfo gives a colon-separated string whose
 * fields mark passed difficulties. Choosing a small level stores it in mainActivity.levelVo and
 * opens the dialog, and choosing a difficulty sets the hard level and replaces the scene with a
 * LoadingScence. While the dialog is visible, map and level clicks are ignored.
 */
package com.ww.game.layer;

import android.util.Log;

import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.MainActivity;
import com.ww.norvivan.R;
import com.ww.norvivan.vo.LevelVo;
import com.ww.game.scence.LoadingScence;
import com.ww.game.scence.SelectLevelScence;
import com.ww.game.util.Constance;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SelectLevelLayer extends Layer implements INodeVirtualMethods{
	
	WYSize size;
	MainActivity mainActivity;
	public float m_minScale;
	Sprite selectLevelBgSprite;//点关的框
	
	/**
	 * Indexed as [map][small level][x or y]; initDatas fills it with the three 11-entry tables
	 * below.
	 */
	int levelPoints[][][];//各大关中小关所在的坐标
	public float currentScaledWidth,currentScaledHeight;
	BitmapFont levelfont;//关卡上的数字
	BitmapFont levelNamesfont;
	BitmapFontLabel bigLevelNameLabel;
	BitmapFontLabel levelNumLabel;
	
	/**
	 * Frame names for the three map tabs, matched by index with levelBigRid and
	 * bigLevelNameStrings.
	 */
	String[] levelBigSelectedRid ={"level_mizhisenlin.png","level_youandilao.png","level_jihanbingyuan.png" };
	String[] levelBigRid={"mizhisenlin_map.png","youandilao_map.png","jihanbingyuan_map.png"};//关卡地图
	String[] bigLevelNameStrings={"0","1","2"};//大关名称
	List<Sprite> bigLevelBgList;
	/**
	 * Holds only the second and third difficulty buttons of the dialog, so index i here stands for
	 * hard level i+1.
	 */
	List<Button> hardButtonList;
	public SelectLevelScence selectLevelScence;
	public Random random;
	//各大关小关按钮的坐标
	int[][] bigLevel1Point={{61,60},{115,216},{228,182},{265,78},
			                {377,52},{405,174},{480,84},{586,49},
				             {565,159},{653,239},{665,145}};
	
	int[][] bigLevel2Point={{59,234},{223,244},{414,246},{566,198},
			{430,158},{262,154},{128,100},{296,54},
			{451,59},{655,69},{675,166}};
	
	int[][] bigLevel3Point={{80,127},{142,228},{153,46},{245,81},
			{346,47},{437,128},{331,200},{469,235},
			{555,157},{613,47},{637,230}};
	public SelectLevelLayer(MainActivity mainActivity){
		Log.d("SelectLevelLayer", "SelectLevelLayer");
		this.mainActivity=mainActivity;
		initViews();
		setTouchEnabled(true);
		// Registers this object for node callbacks so that jOnExit can unload the fonts and
		// textures.
		setJavaVirtualMethods(this);
		autoRelease(true);
	}
	
	private void initViews() {
		initDatas();//初始化数据
		initMap();//初始化控件
	}
	
	private void initDatas() {
		size = Director.getInstance().getWindowSize();
		bigLevelBgList=new ArrayList<Sprite>();
		hardButtonList=new ArrayList<Button>();
		// One row per map; the rows refer to the same arrays as the three tables.
		levelPoints=new int[levelBigRid.length][][];
		levelPoints[0]=bigLevel1Point;
		levelPoints[1]=bigLevel2Point;
		levelPoints[2]=bigLevel3Point;
		random=new Random();
	}

	private void initMap() {
		Texture2D tex =(Texture2D) Texture2D.makePNG(R.drawable.select_level_tex).autoRelease();//加载关卡的贴图参数
		ZwoptexManager.addZwoptex(Constance.XUANGUANTEX, R.raw.select_level_tex, tex);//加载关卡的texture.plist列表文件
		// Runs before initLevelPoints, which places buttons only while getLevelPassedInfo returns
		// true.
		mainActivity.dataUtil.setLevelPassedInfo(0, 0);//设置第一大关第一关的通关信息
		// levelfont must be loaded before initSelectLevelHardSprite, which creates levelNumLabel
		// from it.
		levelfont=BitmapFont.loadFont(R.raw.levelnum);
		//初始化点关的框
		initSelectLevelHardSprite();
		
		//背景
		Sprite bjSprite = Sprite.make((Texture2D) Texture2D.makeJPG(R.drawable.shop_bj).autoRelease());//加载选大关的背景图片
		bjSprite.setAutoFit(true);//自动调整图片大小
		bjSprite.setContentSize(size.width, size.height);
		bjSprite.setPosition(size.width/2, size.height/2);
		addChild(bjSprite);
		bjSprite.autoRelease(true);
		
		Sprite levelBgSprite = ZwoptexManager.makeSprite("level_kuang.png");//加载选大关的框图片
		bjSprite.addChild(levelBgSprite);
		levelBgSprite.setPosition(bjSprite.getWidth()/2, bjSprite.getHeight()/2-DP(5));//选大关的框的位置
		levelBgSprite.autoRelease(true);
		
		//添加返回按钮
		Button  backButton=Button.make(ZwoptexManager.makeSprite("bc_bt.png"),//加载返回按钮图片
				ZwoptexManager.makeSprite("bc_bt.png"),
				ZwoptexManager.makeSprite("bc_bt.png"),
				ZwoptexManager.makeSprite("bc_bt.png"),
				this, "back");//注册返回按钮回调方法back()
		backButton.setClickScale(1.1f);
		backButton.setPosition(backButton.getWidth()/2+DP(6),
				size.height-backButton.getHeight()/2);
		addChild(backButton,2);//放置按钮
		backButton.autoRelease();//自动释放资源
		
		levelNamesfont=BitmapFont.loadFont(R.raw.level_names);//加载大关名字
		bigLevelNameLabel = BitmapFontLabel.make(levelNamesfont, "");//创建BitMapFontLabel
		bigLevelNameLabel.setAlignment(1);
		// 在选择大关图片上放置label，用于显示大关名称
		levelBgSprite.addChild(bigLevelNameLabel);
		bigLevelNameLabel.setSpaceWidth(0);
		bigLevelNameLabel.setPosition(levelBgSprite.getWidth()*0.85f+DP(2),
				levelBgSprite.getHeight()*0.93f);
		bigLevelNameLabel.autoRelease();
	
		for(int j=0;j<levelBigSelectedRid.length;j++){
			// 得到3个大关的选择按钮
			Button levelBigButton = Button.make(ZwoptexManager.makeSprite(levelBigSelectedRid[j]),
					         ZwoptexManager.makeSprite(levelBigSelectedRid[j]),
					         ZwoptexManager.makeSprite(levelBigSelectedRid[j]),
					         ZwoptexManager.makeSprite(levelBigSelectedRid[j]),
					         new TargetSelector(this, "selectBigLevel(int)", new Object[]{j}));
			levelBgSprite.addChild(levelBigButton);
			levelBigButton.setClickScale(1.1f);
			// Tabs are spaced 1.2 button widths apart: j=2 sits at the center plus 1.1 widths, j=1
			// at the center minus 0.1, and j=0 at the center minus 1.3.
			levelBigButton.setPosition(levelBgSprite.getWidth()*0.5f+levelBigButton.getWidth()*1.1f-
					levelBigButton.getWidth()*1.2f*(2-j),levelBigButton.getHeight());
			levelBigButton.autoRelease(true);
			if(j>0){
				//前一个大关的最后一关没有通过的话 ，就把该关用锁图片锁住
				if(!mainActivity.dataUtil.getLevelPassedInfo(j-1, bigLevel1Point.length-1)){
					Sprite lockedSprite = ZwoptexManager.makeSprite("biglevel_locked.png");
					levelBigButton.addChild(lockedSprite);
					lockedSprite.setPosition(levelBigButton.getWidth()/2, levelBigButton.getHeight()*0.75f);
					lockedSprite.autoRelease();
				}
			}
		}
		for(int i=0;i<levelBigRid.length;i++){
			//加载大关地图图片
			Sprite levelSprite = ZwoptexManager.makeSprite(levelBigRid[i]);//拿到选大关界面的贴图
			levelBgSprite.addChild(levelSprite);
			levelSprite.setPosition(levelBgSprite.getWidth()/2-DP(5),
					levelBgSprite.getHeight()/2+ DP(13));
			// The list order matches the map index, which showBigLevel uses to choose the map to
			// show.
			bigLevelBgList.add(levelSprite);
			levelSprite.autoRelease(true);
			//在大关地图上放置可玩的小关按钮
			initLevelPoints(i, levelPoints[i], levelSprite);
		}
		// Reopens the map of the last chosen level when mainActivity already holds a LevelVo, and
		// otherwise the first map.
		if(mainActivity.levelVo!=null){
			showBigLevel(mainActivity.levelVo.getBigLevel());//展示 上一次 的关卡
		}
		else{
			showBigLevel(0);//展示关卡
		}
	}

	// 初始化难度选择框
	private void initSelectLevelHardSprite() {
		//点击小关卡能弹出的小关的框
		selectLevelBgSprite = ZwoptexManager.makeSprite("levelhard_kuang.png");
		selectLevelBgSprite.setPosition(size.width/2, size.height/2);
		addChild(selectLevelBgSprite,100);
		selectLevelBgSprite.autoRelease(true);
		levelNumLabel=BitmapFontLabel.make(levelfont, "");
		levelNumLabel.setAlignment(0);
		selectLevelBgSprite.addChild(levelNumLabel);
		levelNumLabel.setSpaceWidth(0);
		levelNumLabel.setAnchorX(0);
		levelNumLabel.setPosition(selectLevelBgSprite.getWidth()*0.3f,selectLevelBgSprite.getHeight()*0.82f);
		levelNumLabel.autoRelease();
		Button closeButton = Button.make(ZwoptexManager.makeSprite("level_close.png"),
				ZwoptexManager.makeSprite("level_close.png"),
				ZwoptexManager.makeSprite("level_close.png"),
				ZwoptexManager.makeSprite("level_close.png"),
				new TargetSelector(this, "closeHardKuang", null));
		selectLevelBgSprite.addChild(closeButton);
		closeButton.setPosition(selectLevelBgSprite.getWidth()*0.88f,selectLevelBgSprite.getHeight()*0.82f);
		closeButton.autoRelease();
		String[] hardRids={"level_easy.png","level_min.png","level_hard.png" };
		for(int i=0;i<hardRids.length;i++){
			Button  hardButton=Button.make(ZwoptexManager.makeSprite(hardRids[i]),
					ZwoptexManager.makeSprite(hardRids[i]),
					ZwoptexManager.makeSprite(hardRids[i]),
					ZwoptexManager.makeSprite(hardRids[i]),
					new TargetSelector(this, "enter(int)",new Object[]{i}));
			selectLevelBgSprite.addChild(hardButton);
			hardButton.setClickScale(1.1f);
			hardButton.autoRelease(true);
			// Buttons start at 21.5% of the dialog width and step by 1.15 button widths.
			hardButton.setPosition(selectLevelBgSprite.getWidth()*0.215f+i*hardButton.getWidth()*1.15f,
					selectLevelBgSprite.getHeight()*0.35f);
			// The first button is left out of hardButtonList because enter never checks a lock for
			// difficulty 0.
			if(i>0){//除去普通难度按钮
				hardButtonList.add(hardButton);
			}
		}
		selectLevelBgSprite.setVisible(false);
	}

	public void initLevelPoints(int bigLevel,int[][] levelPoints,Sprite bigLevelBgSprite ) {
		String rid="levelnum_kuang.png";
		//遇到未解锁的关卡就停止放置
		for(int i=0;i<levelPoints.length;i++){
			// Placement stops at the first small level that is not passed, so only the leading run
			// of passed levels gets buttons.
			if(!mainActivity.dataUtil.getLevelPassedInfo(bigLevel, i)){
				break;
			}
			// 每大关的最后一关是副本关卡
			if(i==bigLevel1Point.length-1){
				rid="level_fuben.png";
			}
			//点击 每一关能进入选择那哪个版本玩这一关的界面
			Button levelButton=Button.make(
					 ZwoptexManager.makeSprite(rid),
			         ZwoptexManager.makeSprite(rid),
			         ZwoptexManager.makeSprite(rid),
			         ZwoptexManager.makeSprite(rid), 
			         new TargetSelector(this, "selectLevel(int,int)", new Object[]{bigLevel, i}));
			levelButton.autoRelease(true);
			bigLevelBgSprite.addChild(levelButton);
			levelButton.setClickScale(1.1f);
			levelButton.setPosition(DP(levelPoints[i][0]/1.5f), DP(levelPoints[i][1]/1.5f));
			
			// Only indices 0 to 9 get a number label, shown one-based; the level_fuben button has
			// none.
			if(i<10){
				BitmapFontLabel  levelNumLabel=BitmapFontLabel.make(levelfont, String.valueOf(i+1));
				levelNumLabel.setAlignment(1);
				levelButton.addChild(levelNumLabel);	
				levelNumLabel.setSpaceWidth(0);
				levelNumLabel.setAnchorX(0.5f);
				levelNumLabel.setPosition(levelButton.getWidth()/2,levelButton.getHeight()*0.4f);
				levelNumLabel.autoRelease();
			}
			
			// The info string needs at least three colon-separated fields. A field equal to "0"
			// shows hard_unpass.png and any other value shows hard_pass.png, with marks stepping
			// 1.2 mark widths from 23% of the button width.
			String[] levelHardNum=mainActivity.dataUtil.getLevelHardInfo(bigLevel, i).split(":");
			for(int j=0;j<3;j++){
				Sprite passedSprite;
				if(!(levelHardNum[j].equals("0"))){
					passedSprite = ZwoptexManager.makeSprite("hard_pass.png");
				}
				else{
					passedSprite = ZwoptexManager.makeSprite("hard_unpass.png");
				}	
				levelButton.addChild(passedSprite);
				passedSprite.setPosition(levelButton.getWidth()*0.23f+j*passedSprite.getWidth()*1.2f, 
						               levelButton.getHeight()*0.85f);
				passedSprite.autoRelease();
			}
		}
	}
	
	public void back(){//点击返回按钮退出当选择关卡界面，进入开始界面，播放对应背景音乐
		Director.getInstance().popScene();
		AudioManager.playBackgroundMusic(R.raw.startlay_bg);
	}
	
	/**
	 * Relies on mainActivity.levelVo, which selectLevel sets before it opens the dialog.
	 */
	public void enter(int hardLevel){//根据难度等级进入游戏具体关卡
		Log.d("enter level", mainActivity.levelVo.getBigLevel()+"-"+mainActivity.levelVo.getSmallLevel()+":"+mainActivity.levelVo.getHardLevel());
		//拿到当前大小关的难度信息
		String[] levelHardNum=mainActivity.dataUtil.getLevelHardInfo(mainActivity.levelVo.getBigLevel(), mainActivity.levelVo.getSmallLevel()).split(":");
		//普通难度
		if(hardLevel==0){
			playSoundSelected();
			mainActivity.levelVo.setHardLevel(hardLevel);
			mainActivity.scenceType=2;//设置当前关卡状态
			//切换场景
			Director.getInstance().replaceScene(new LoadingScence(mainActivity));
		}else if(hardLevel>0){
			//已经解锁该难度
			if(!(levelHardNum[hardLevel-1].equals("0"))){
				playSoundSelected();
				mainActivity.levelVo.setHardLevel(hardLevel);
				mainActivity.scenceType=2;//设置当前关卡状态
				//切换场景
				Director.getInstance().replaceScene(new LoadingScence(mainActivity));
			}
		}
	}
	//点击关闭按钮，取消游戏本关的难度选择，播放关闭声音
	public void closeHardKuang(){
		playSoundClose();
		//删除锁图标
		for(int i=0;i<hardButtonList.size();i++){
			// openHardKuang adds a lock sprite to each locked button every time the dialog opens;
			// clearing the children here keeps locks from piling up over repeated openings.
			if(hardButtonList.get(i).getChildCount()!=0){
				hardButtonList.get(i).removeAllChildren(true);
			}
		}
		selectLevelBgSprite.setVisible(false);
	}
	//点击当前关，打开有关难度模式的关卡，播放点击声音
	public void openHardKuang(){
		playSoundSelected();
		String[] levelHardNum=mainActivity.dataUtil.getLevelHardInfo(mainActivity.levelVo.getBigLevel(), mainActivity.levelVo.getSmallLevel()).split(":");
		for(int i=0;i<hardButtonList.size();i++){
			// Button i stands for hard level i+1, so this tests the same field that enter tests
			// with hardLevel-1.
			if(levelHardNum[i].equals("0")){
				Sprite lockedSprite = ZwoptexManager.makeSprite("hard_locked.png");
				hardButtonList.get(i).addChild(lockedSprite);
				lockedSprite.setPosition(hardButtonList.get(i).getWidth()/2, hardButtonList.get(i).getHeight()/2);
				lockedSprite.autoRelease();

			}
		}
		selectLevelBgSprite.setVisible(true);
	}

	//只显示选中的大关地图
	private void showBigLevel(int levelNum) {
		// Map visibility changes only while the dialog is closed, but the name label is updated in
		// both cases; levelNum must be 0 to 2.
		if(!selectLevelBgSprite.isVisible()){
			for(int i=0;i<bigLevelBgList.size();i++){
				if(levelNum ==i){
					bigLevelBgList.get(i).setVisible(true);
				}else{
					bigLevelBgList.get(i).setVisible(false);
				}
			}
		}
		//显示大关名称
		bigLevelNameLabel.setText(bigLevelNameStrings[levelNum]);
	}
	//点击小关按钮打开难度选择框并显示当前关是第几关
	public void selectLevel(int bigLevel,int smallLevel){
		
		// The first call creates a LevelVo with hard level 0. Later calls keep the previous hard
		// level until enter overwrites it.
		if(!selectLevelBgSprite.isVisible()){
			if(mainActivity.levelVo==null){
				mainActivity.levelVo=new LevelVo(bigLevel,smallLevel,0);
			}else{
				mainActivity.levelVo.setBigLevel(bigLevel);
				mainActivity.levelVo.setSmallLevel(smallLevel);
			}
			Log.d("selectLevel", bigLevel+":"+smallLevel);
			// Shown one-based, so smallLevel 0 displays "1".
			levelNumLabel.setText(String.valueOf(smallLevel+1));
			openHardKuang();
		}
		
	}
	//选择大关
	public void selectBigLevel(int bigLevel){
		Log.d("selectBigLevel", "selectBigLevel:"+bigLevel);
		// Map n>0 can be chosen only when the last small level of map n-1 is passed, while map 0
		// always can; any other click does nothing.
		if(bigLevel>0&&(mainActivity.dataUtil.getLevelPassedInfo(bigLevel-1, bigLevel1Point.length-1))){//能够玩的大关
			//关闭难度选择框的情况下
			if(!selectLevelBgSprite.isVisible()){
				playSoundBigLevelSelected();
				showBigLevel(bigLevel);
			}
		}else if(bigLevel==0){//第一个大关始终可选
			if(!selectLevelBgSprite.isVisible()){
				playSoundBigLevelSelected();
				showBigLevel(bigLevel);
			}
		}
	}
	//播放各种音效
	public void playSoundClose(){
		AudioManager.playEffect(R.raw.close);
	}
	public void playSoundSelected(){
		AudioManager.playEffect(R.raw.level_click, 1);
	}
	public void playSoundBigLevelSelected(){
		AudioManager.playEffect(R.raw.biglevel_click);
	}
	//将dp值转换为像素
	public float DP(float v){
		return ResolutionIndependent.resolveDp(v);
	}
	//将sp值转换为像素
	public float s2d(float p){
		return ResolutionIndependent.resolveSp(p);
	}
	@Override
	public void jDraw() {}

	@Override
	public void jOnEnter() {
		Log.d("Selectlevellayer", "jOnEnter");
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		Log.d("Selectlevellayer", "jOnEnterTransitionDidFinish");
	}

	@Override
	public void jOnExit() {
		// Unloads both bitmap fonts and removes the textures used here, including the font
		// textures, by drawable id.
		Log.d("Selectlevellayer", "jOnExit");//unbind from textureCache
		BitmapFont.unloadFont(levelfont);
		BitmapFont.unloadFont(levelNamesfont);
		TextureManager tm= TextureManager.getInstance();
		tm.removeTexture(R.drawable.shop_bj);
		tm.removeTexture(R.drawable.select_level_tex);
		tm.removeTexture(R.drawable.level_names);
		tm.removeTexture(R.drawable.levelnum);
	}
	
	/**
	 * Reads a string resource through the Director's Android context; the overload below fills in
	 * format arguments.
	 */
	public String getString(int rid){
		return Director.getInstance().getContext().getResources().getString(rid);
	}
	public String getString(int rid,Object ... d){
		return Director.getInstance().getContext().getResources().getString(rid,d);
	}

}
