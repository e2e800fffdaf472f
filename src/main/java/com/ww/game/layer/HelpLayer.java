/*
 * Builds a help screen with a stretched background, a PageControl of four help images that each
 * carry a title overlay, a dot indicator for the current page, and a home button that pops the
 * scene. Both sprite atlases are registered before any sprite is made by frame name. The textures
 * loaded here are removed from the TextureManager when the node exits.
 */
package com.ww.game.layer;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.DotPageIndicator;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.MainActivity;
import com.ww.norvivan.R;
import com.ww.game.util.Constance;

public class HelpLayer extends Layer implements INodeVirtualMethods{
	public WYSize size;
	MainActivity mainActivity;
	Button exitButton;//退出按钮
	//帮助场景
	public HelpLayer(MainActivity mainActivity){
		this.mainActivity = mainActivity;
		setTouchEnabled(true);
		init();
		// Registers this object for the engine's node callbacks, so that jOnExit runs and the
		// textures are freed.
		setJavaVirtualMethods(this);//设置C++和java回调
		autoRelease(true);
	}
	//初始化帮助内容
	private void init() {
		initDatas();
		initViews();
	}


	private void initDatas() {
		size = Director.getInstance().getWindowSize();//当前屏幕大小
	}
	//初始化界面
	private void initViews() {		
		// The atlases must be registered before ZwoptexManager.makeSprite looks up frame names
		// such as "help1.png" or "home1.png" below.
		Texture2D tex = (Texture2D) Texture2D.makePNG(R.drawable.shoplayer_tex).autoRelease();//加载商店的贴图
		ZwoptexManager.addZwoptex(Constance.SHANGDIANTEX, R.raw.shoplayer_tex, tex);//加载商店texture.plist列表文件
		Texture2D helpTex = (Texture2D) Texture2D.makePNG(R.drawable.help_tex).autoRelease();//加载帮助的贴图
		ZwoptexManager.addZwoptex(Constance.BANGZHUTEX, R.raw.help_tex, helpTex);//加载帮助texture.plist列表文件
		Sprite bjSprite = Sprite.make(Texture2D.makeJPG(R.drawable.shop_bj));//加载商店背景
		bjSprite.setAutoFit(true);//自动延伸
		bjSprite.setContentSize(size.width,size.height);//按照屏幕尺寸延伸
		bjSprite.setPosition(size.width/2, size.height/2);//位置
		addChild(bjSprite);//添加到当前场景中
		bjSprite.autoRelease();//自动释放
		
		//创建pagecontrol分页显示帮助label界面
		PageControl pageControl = PageControl.make();
		pageControl.setPageSpacing(p2d(40));
		// i runs from 1 to 4, so frames help1.png to help4.png become the four pages in that
		// order.
		for(int i=1;i<5;i++){
			Sprite page = ZwoptexManager.makeSprite("help"+i+".png");
			Sprite helpsSprite = ZwoptexManager.makeSprite("help_title.png");
			// The title sits at 83% of the page width and 97% of its height, near the top right
			// corner of each page.
			helpsSprite.setPosition(page.getWidth()*0.83f, page.getHeight()*0.97f);
			helpsSprite.autoRelease();
			page.addChild(helpsSprite);
			page.autoRelease();
			pageControl.addPage(page);
		}
		pageControl.setInitialPage(0);
		addChild(pageControl);
		pageControl.autoRelease();
		
		//创建底部的点点（selected,inselect）(类似于安卓的gallery)
		DotPageIndicator indicator = DotPageIndicator.make(Texture2D.makePNG(R.drawable.help_selected), Texture2D.makePNG(R.drawable.help_inselected));
		indicator.setPosition(size.width/2, size.height*0.08f);
		// Attaching the indicator to the PageControl ties its dots to the page being shown.
		pageControl.setPageIndicator(indicator);
		indicator.autoRelease();
		
		//往场景中添加一个返回按钮
		Button homeButton = Button.make(ZwoptexManager.makeSprite("home1.png"),
				ZwoptexManager.makeSprite("home2.png"),
				ZwoptexManager.makeSprite("home1.png"),
				ZwoptexManager.makeSprite("home2.png"),
				this, "backHome");
		// With a centered anchor, subtracting half the button height puts its top edge at the top
		// of the screen.
		homeButton.setPosition(homeButton.getWidth()*0.6f, size.height - homeButton.getHeight()/2);
		// Z-order 2 keeps the button above the background and the pages, which were added at the
		// default order.
		addChild(homeButton,2);//往场景内部添加按钮
		homeButton.autoRelease();
	}
	public void backHome() {
		Director.getInstance().popScene();
	}
	public void exit() {//从帮助场景返回游戏开始界面
		Director.getInstance().popScene();
	}
	/**
	 * Converts a dp value to pixels for the current screen through ResolutionIndependent.
	 */
	public float p2d(float p){//将屏幕尺寸转化为安卓屏幕尺寸
		return ResolutionIndependent.resolveDp(p);
	}
	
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
		unloadTex();
	}

	//退出的时候释放加载过的纹理
	private void unloadTex(){
		TextureManager tm= TextureManager.getInstance();
		tm.removeTexture(R.drawable.help_tex);
		tm.removeTexture(R.drawable.help_selected);
		tm.removeTexture(R.drawable.help_inselected);
		tm.removeTexture(R.drawable.shoplayer_tex);
		tm.removeTexture(R.drawable.shop_bj);
	}

}
