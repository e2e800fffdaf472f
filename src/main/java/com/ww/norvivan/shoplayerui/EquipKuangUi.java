/*
 * Builds and runs the shop's equipment panel: a background sprite on shopLayer that holds two
 * paged columns of slots, props on the left and skills on the right, plus equip and unequip
 * buttons that share one spot. The constructor reads box counts, drawable tables and the saved
 * equipped names from dataUtil, then makes one GoodsVo per slot, either filled from the saved
 * names or left empty and transparent. Arrow buttons page each column three slots at a time.
 * Tapping a slot calls propsSelect or skillSelect with its index, which clears the other column's
 * selection and picks which action button shows. equip and unEquip change the selected slot, using
 * the bag panel's selection for equip, and store the column's occupied names in dataUtil as one
 * colon-joined string.
 */
package com.ww.norvivan.shoplayerui;

import android.util.Log;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;
import com.ww.norvivan.shoplayer.vo.GoodsVo;
import com.ww.game.layer.ShopLayer;

import java.util.ArrayList;
import java.util.List;

public class EquipKuangUi extends Node{
	/**
	 * Slots per page in each column, and also the stride that turns a page and row into a slot
	 * index (page*PAGECOUNT+row).
	 */
	public final int PAGECOUNT = 3;
	/**
	 * Rows built per page; the build loops need it equal to PAGECOUNT so that the index sent on a
	 * tap matches the slot's position in its list.
	 */
	public final int ROWNUM = 3;
	public final int COLNUM = 1;
	
	public Sprite equipKuangSprite;
	/**
	 * One GoodsVo per slot in slot-index order, so the index passed to propsSelect or skillSelect
	 * is also the list position.
	 */
	public List<GoodsVo> propsGoodsInfoList;
	public List<GoodsVo> skillGoodsInfoList;
	
	/**
	 * Selected slot index, or -1 for none; a select call in one column resets the other column to
	 * -1.
	 */
	public int propsSelect = -1;
	public int skillSelect = -1;
	
	Button unEquipButton;
	Button equipButton;
	ShopLayer shopLayer;
	
	/**
	 * Zero-based page shown in each column; both start at 0, which matches the build making only
	 * page 0 visible.
	 */
	int currentPropsPage;
	int currentSkillPage;
	int propsBoxCount;
	int skillBoxCount;
	public int propsSumPage;
	public int skillSumPage;
	
	int propsRids[];
	int skillRids[];
	
	public EquipKuangUi(ShopLayer shopLayer)
	{
		this.shopLayer = shopLayer;
		
		// initDatas must run first, because initViews reads the drawable tables and box counts it
		// fills.
		initDatas();
		initViews();
		autoRelease(true);
	}
	
	private void initDatas()
	{
		propsRids = shopLayer.mainActivity.dataUtil.propsRids;
		skillRids = shopLayer.mainActivity.dataUtil.skillRids;
		propsGoodsInfoList = new ArrayList();
		skillGoodsInfoList = new ArrayList();
		propsBoxCount =  shopLayer.mainActivity.dataUtil.getPropsBoxCount();
		skillBoxCount =  shopLayer.mainActivity.dataUtil.getSkillBoxCount();
	}
	private void initViews() {
		equipKuangSprite = ZwoptexManager.makeSprite("equip_kuang_bg.png");
		// Placed at the shop panel's position, so the two panels take the same spot on screen;
		// show() toggles this one.
		equipKuangSprite.setPosition(shopLayer.shopKuangUi.shopKuangSprite.getPositionX(),shopLayer.shopKuangUi.shopKuangSprite.getPositionY());
		shopLayer.addChild(equipKuangSprite);
		equipKuangSprite.autoRelease(true);
		
		unEquipButton = Button.make(R.drawable.unequip_unsel, R.drawable.unequip_sel, this, "unEquip");
		equipKuangSprite.addChild(unEquipButton);
		// The equip and unequip buttons sit at the same point, and showEquipButton keeps exactly
		// one of them visible.
		unEquipButton.setPosition(equipKuangSprite.getWidth()/2 - shopLayer.p2d(5), unEquipButton.getHeight());
		unEquipButton.autoRelease();
		
		equipButton = Button.make(R.drawable.equip_unsel, R.drawable.equip_sel, this, "equip");
		equipKuangSprite.addChild(equipButton);
		equipButton.setPosition(equipKuangSprite.getWidth()/2 - shopLayer.p2d(5), equipButton.getHeight());
		equipButton.autoRelease();
		
		// Starts with the unequip button visible until a slot selection chooses otherwise.
		showEquipButton(false);
		
		Sprite leftBannerBgSprite = ZwoptexManager.makeSprite("equip_tiao_bg.png");
		leftBannerBgSprite.setPosition(leftBannerBgSprite.getWidth()/2 + shopLayer.p2d(7), equipKuangSprite.getHeight()*0.5f -shopLayer.p2d(10));
		equipKuangSprite.addChild(leftBannerBgSprite);
		leftBannerBgSprite.autoRelease(true);
		
		Sprite rightBannerBgSprite = ZwoptexManager.makeSprite("equip_tiao_bg.png");
		rightBannerBgSprite.setPosition(equipKuangSprite.getWidth() - leftBannerBgSprite.getWidth()/2 - shopLayer.p2d(15), leftBannerBgSprite.getPositionY());
		equipKuangSprite.addChild(rightBannerBgSprite);
		rightBannerBgSprite.autoRelease(true);

		Sprite sprite = ZwoptexManager.makeSprite("equip_daoju.png");
		float width = leftBannerBgSprite.getWidth()/2+sprite.getWidth()/2;
		sprite.setPosition(leftBannerBgSprite.getPositionX() + width, equipKuangSprite.getHeight()*0.7f);
		equipKuangSprite.addChild(sprite);
		sprite.autoRelease();
		
		sprite = ZwoptexManager.makeSprite("equip_jineng.png");
		width = leftBannerBgSprite.getWidth()/2+sprite.getWidth()/2;
		sprite.setPosition(rightBannerBgSprite.getPositionX() - width, equipKuangSprite.getHeight()*0.7f);
		equipKuangSprite.addChild(sprite);
		sprite.autoRelease();
		
		// Ceiling division with at least one page: 2 boxes give 1 page, 6 give 2, and 7 give 7/3+1
		// = 3.
		if(propsBoxCount<=PAGECOUNT) propsSumPage = 1;
		else if(propsBoxCount%PAGECOUNT>0) propsSumPage = propsBoxCount / PAGECOUNT + 1;
		else propsSumPage = propsBoxCount / PAGECOUNT;
		
		int type = GoodsVo.KONG;
		int rid = -1;
		String goodsName = null;
		for(int j=0;j<propsSumPage;j++)
		{	
			for(int i=0;i<ROWNUM;i++)
			{
				// Drops indices past the box count, so the last page may be short; with 7 boxes
				// page 2 holds only slot 6.
				if(j*PAGECOUNT+i<=propsBoxCount-1)
				{
					type = GoodsVo.KONG;
					rid = R.drawable.box_unsel;
					goodsName = null;
					SpriteEx spriteEx = SpriteEx.make(Texture2D.makePNG(R.drawable.box_unsel));
					leftBannerBgSprite.addChild(spriteEx);
					// Each page uses the same three row offsets, so pages are stacked on one spot
					// and only visibility tells them apart.
					spriteEx.setPosition(leftBannerBgSprite.getWidth()/2 , 
										leftBannerBgSprite.getHeight()*0.75f - (spriteEx.getHeight()+shopLayer.p2d(5))*i);
					// Only page 0 starts visible, which agrees with currentPropsPage being 0.
					if(j!=0) spriteEx.setVisible(false);
					else spriteEx.setVisible(true);
					spriteEx.autoRelease(true);
					
					// An empty first saved name means nothing is equipped. Otherwise the slot
					// takes the saved name at its own index, if the saved list reaches that far,
					// and gets its drawable from propsRids through getPropsIndex.
					if(!shopLayer.mainActivity.dataUtil.getEquipedProps()[0].equals("") &&  (j*PAGECOUNT+i<=shopLayer.mainActivity.dataUtil.getEquipedProps().length-1))
					{
						rid = propsRids[shopLayer.mainActivity.dataUtil.getPropsIndex(shopLayer.mainActivity.dataUtil.getEquipedProps()[j*PAGECOUNT+i])];
						type = GoodsVo.PROPS;
						goodsName = shopLayer.mainActivity.dataUtil.getEquipedProps()[j*PAGECOUNT+i];
					}
					
					// All four button states use one drawable, and the TargetSelector passes this
					// slot's index to propsSelect on tap.
					Button button = Button.make(rid, rid, rid, rid, new TargetSelector(this, "propsSelect(int)", new Object[] {j*PAGECOUNT+i}));
					spriteEx.addChild(button);
					button.setPosition(spriteEx.getWidth()/2, spriteEx.getHeight()/2 + shopLayer.p2d(0));
					button.autoRelease();
					
					GoodsVo goodsInfo = new GoodsVo(shopLayer, button, spriteEx, null, goodsName, 0);
					goodsInfo.setType(type);
					
					// Empty slots get a fully transparent button, so only the box background
					// shows.
					if(type == GoodsVo.KONG) button.setAlpha(0);
					
					propsGoodsInfoList.add(goodsInfo);
				}
			}
			
		}
		
		Button upButton = Button.make(ZwoptexManager.makeSprite("equip_up_jt.png"), 
				ZwoptexManager.makeSprite("equip_up_jt.png"),
				ZwoptexManager.makeSprite("equip_up_jt.png"),
				ZwoptexManager.makeSprite("equip_up_jt.png"),
				this, "goPropsUpPage");
		leftBannerBgSprite.addChild(upButton);
		upButton.autoRelease();
		upButton.setClickScale(1.1f);
		upButton.setPosition(leftBannerBgSprite.getWidth()/2, leftBannerBgSprite.getHeight()*0.9f + shopLayer.p2d(5));
		
		Button downButton = Button.make(ZwoptexManager.makeSprite("equip_down_jt.png"), 
				ZwoptexManager.makeSprite("equip_down_jt.png"),
				ZwoptexManager.makeSprite("equip_down_jt.png"),
				ZwoptexManager.makeSprite("equip_down_jt.png"),
				this, "goPropsDownPage");
		leftBannerBgSprite.addChild(downButton);
		downButton.setClickScale(1.1f);
		downButton.autoRelease();
		downButton.setPosition(leftBannerBgSprite.getWidth()/2, downButton.getHeight() - shopLayer.p2d(18));
		
		// load and show skill kuang
		if(skillBoxCount<=PAGECOUNT) skillSumPage = 1;
		else if(skillBoxCount%PAGECOUNT>0) skillSumPage = skillBoxCount / PAGECOUNT + 1;
		else skillSumPage = skillBoxCount / PAGECOUNT;
		
		for(int j=0;j<skillSumPage;j++)
		{
			for(int i=0;i<ROWNUM;i++)
			{
				if(j*PAGECOUNT+i<=skillBoxCount-1)
				{
					type = GoodsVo.KONG;
					rid = R.drawable.box_unsel;
					goodsName = null;
					
					SpriteEx spriteEx = SpriteEx.make(Texture2D.makePNG(R.drawable.box_unsel));
					rightBannerBgSprite.addChild(spriteEx);
					// Skill slots are laid out using the left banner's size; both banners come
					// from the same image.
					spriteEx.setPosition(leftBannerBgSprite.getWidth()/2 , 
										leftBannerBgSprite.getHeight()*0.75f - (spriteEx.getHeight()+shopLayer.p2d(5))*i);
					if(j!=0) spriteEx.setVisible(false);
					else spriteEx.setVisible(true);
					spriteEx.autoRelease(true);
					
					if(!shopLayer.mainActivity.dataUtil.getEquipedSkill()[0].equals("") && (j*PAGECOUNT+i<=shopLayer.mainActivity.dataUtil.getEquipedSkill().length-1))
					{
						rid =  skillRids[shopLayer.mainActivity.dataUtil.getSkillIndex(shopLayer.mainActivity.dataUtil.getEquipedSkill()[j*PAGECOUNT+i])];
						type = GoodsVo.SKILL;
						goodsName = shopLayer.mainActivity.dataUtil.getEquipedSkill()[j*PAGECOUNT+i];
					}
					
					// Same build as the props slots, but taps go to skillSelect and filled slots
					// come from the saved skill names and skillRids.
					Button button = Button.make(rid, rid, rid, rid, new TargetSelector(this, "skillSelect(int)", new Object[] {j*PAGECOUNT+i}));
					spriteEx.addChild(button);
					button.setPosition(spriteEx.getWidth()/2, spriteEx.getHeight()/2 + shopLayer.p2d(0));
					button.autoRelease();
					
					GoodsVo goodsInfo = new GoodsVo(shopLayer, button, spriteEx, null, goodsName, 1);
					goodsInfo.setType(type);
					
					if(type == GoodsVo.KONG) button.setAlpha(0);
					
					skillGoodsInfoList.add(goodsInfo);
				}
			}
		}
		
		upButton = Button.make(ZwoptexManager.makeSprite("equip_up_jt.png"), 
				ZwoptexManager.makeSprite("equip_up_jt.png"),
				ZwoptexManager.makeSprite("equip_up_jt.png"),
				ZwoptexManager.makeSprite("equip_up_jt.png"),
				this, "goSkillUpPage");
		rightBannerBgSprite.addChild(upButton);
		upButton.setClickScale(1.1f);
		upButton.setPosition(rightBannerBgSprite.getWidth()/2, rightBannerBgSprite.getHeight()*0.9f + shopLayer.p2d(5));
		upButton.autoRelease();
		
		downButton = Button.make(ZwoptexManager.makeSprite("equip_down_jt.png"), 
				ZwoptexManager.makeSprite("equip_down_jt.png"),
				ZwoptexManager.makeSprite("equip_down_jt.png"),
				ZwoptexManager.makeSprite("equip_down_jt.png"),
				this, "goSkillDownPage");
		rightBannerBgSprite.addChild(downButton);
		downButton.setClickScale(1.1f);
		downButton.setPosition(rightBannerBgSprite.getWidth()/2, downButton.getHeight() - shopLayer.p2d(18));
		downButton.autoRelease();
	}
	
	private void hidePropsLastKuang()
	{
		showPropsKuang(false);
	}
	private void showPropsNowKuang()
	{
		showPropsKuang(true);
	}
	private void showPropsKuang(boolean show)
	{
		// Works on the slot range [page*3, min((page+1)*3, boxCount)); for example, page 2 of 7
		// boxes covers only index 6.
		int max = (currentPropsPage+1)*PAGECOUNT;
		if(propsBoxCount < max) max = propsBoxCount;
		for(int i = currentPropsPage*PAGECOUNT;i<max;i++)
		{
			propsGoodsInfoList.get(i).setVisible(show);
		}
	}
	private void hideSkillLastKuang()
	{
		showSkillKuang(false);
	}
	private void showSkillNowKuang()
	{
		showSkillKuang(true);
	}
	
	/**
	 * true shows the equip button for an empty slot; false shows the unequip button instead.
	 */
	public void showEquipButton(boolean show)
	{
		if(show)
		{
			equipButton.setVisible(true);
			unEquipButton.setVisible(false);
		}else
		{
			equipButton.setVisible(false);
			unEquipButton.setVisible(true);
		}
		
	}
	private void showSkillKuang(boolean show)
	{
		int max = (currentSkillPage+1)*PAGECOUNT;
		if(skillBoxCount < max) max = skillBoxCount;
		for(int i = currentSkillPage*PAGECOUNT;i<max;i++)
		{
			skillGoodsInfoList.get(i).setVisible(show);
		}
	}
	
	// when the page is up to change
	public void goPropsUpPage()
	{
		Log.d("goPropsUpPage", "goPropsUpPage");
		// Stops at page 0; with no earlier page, nothing changes and no sound plays.
		if(currentPropsPage>0)
		{
			// The hide step must come before the page changes, because showPropsKuang acts on
			// whatever page is current.
			hidePropsLastKuang();
			currentPropsPage--;
			showPropsNowKuang();
			shopLayer.playSoundBigLevelSelected();
		}
	}
	// when the page is down to change
	public void goPropsDownPage()
	{
		Log.d("goPropsDownPage", "goPropsDownPage");
		// The last page is propsSumPage-1, so with a single page the down arrow does nothing.
		if(currentPropsPage<propsSumPage-1)
		{
			hidePropsLastKuang();
			currentPropsPage++;
			showPropsNowKuang();
			shopLayer.playSoundBigLevelSelected();
		}
	}
	// when the page is up to change
	public void goSkillUpPage()
	{
		Log.d("goSkillUpPage", "goSkillUpPage");
		if(currentSkillPage>0)
		{
			hideSkillLastKuang();
			currentSkillPage--;
			showSkillNowKuang();
			shopLayer.playSoundBigLevelSelected();
		}
	}
	// when the page is down to change
	public void goSkillDownPage()
	{
		Log.d("goSkillDownPage", "goSkillDownPage");
		if(currentSkillPage<skillSumPage-1)
		{
			hideSkillLastKuang();
			currentSkillPage++;
			showSkillNowKuang();
			shopLayer.playSoundBigLevelSelected();
		}
	}
	
	public void propsSelect(int no)
	{
		shopLayer.playSoundSelected();
		// Clearing the skill column first keeps only one selection across both columns, which
		// unEquip and equip depend on to pick a column.
		skillDisSelected();
		Log.d("propsSelect select", propsGoodsInfoList.get(no).getType()+"");
		if(propsSelect!=-1) propsGoodsInfoList.get(propsSelect).selected(false);
		propsSelect = no;
		propsGoodsInfoList.get(propsSelect).selected(true);
		
		// An empty slot offers equip, while a filled one offers unequip.
		if(propsGoodsInfoList.get(propsSelect).getType()==GoodsVo.KONG) showEquipButton(true);
		else showEquipButton(false);
	}
	public void skillSelect(int no)
	{
		shopLayer.playSoundSelected();
		propsDisSelected();
		Log.d("skillSelect select", skillGoodsInfoList.get(no).getType()+"");
		if(skillSelect!=-1) skillGoodsInfoList.get(skillSelect).selected(false);
		skillSelect = no;
		skillGoodsInfoList.get(skillSelect).selected(true);
		
		if(skillGoodsInfoList.get(skillSelect).getType()==GoodsVo.KONG) showEquipButton(true);
		else showEquipButton(false);
	}
	
	public void propsDisSelected()
	{
		if(propsSelect!=-1) propsGoodsInfoList.get(propsSelect).selected(false);
		propsSelect = -1;
	}
	public void skillDisSelected()
	{
		if(skillSelect!=-1) skillGoodsInfoList.get(skillSelect).selected(false);
		skillSelect = -1;
	}
	public void unEquip()
	{
		// Acts only on a filled, selected props slot; otherwise it tries the skill column, and if
		// neither applies it shows the nounequip message.
		if(propsSelect != -1 && propsGoodsInfoList.get(propsSelect).getType() != GoodsVo.KONG)
		{
			GoodsVo temp = propsGoodsInfoList.get(propsSelect);
			temp.setType(GoodsVo.KONG);
			// Puts the empty-box texture back and hides the button, the same way an empty slot
			// looks after the build.
			Texture2D t2d = (Texture2D) Texture2D.makePNG(R.drawable.box_unsel).autoRelease();
			temp.goodsButton.setTexture(t2d, t2d, t2d, t2d);
			temp.goodsButton.setAlpha(0);
			temp.goodsName = null;
			
			// Writes the names of the slots still filled, in slot order and joined with ':', in
			// place of the stored equipped props.
			StringBuffer stringBuffer =  new StringBuffer();
			for(int i = 0; i < propsGoodsInfoList.size(); i++)
			{
				if(propsGoodsInfoList.get(i).goodsName != null)
				{
					stringBuffer.append(propsGoodsInfoList.get(i).goodsName);
					if(i!= propsGoodsInfoList.size()-1) stringBuffer.append(":");
				}
			}
			shopLayer.mainActivity.dataUtil.setEquipProps(stringBuffer.toString());
			showEquipButton(true);
			shopLayer.playSoundUnEquip();
		}else if(skillSelect != -1 && skillGoodsInfoList.get(skillSelect).getType() != GoodsVo.KONG)
		{
			GoodsVo temp = skillGoodsInfoList.get(skillSelect);
			temp.setType(GoodsVo.KONG);
			Texture2D t2d = (Texture2D) Texture2D.makePNG(R.drawable.box_unsel).autoRelease();
			temp.goodsButton.setTexture(t2d, t2d, t2d, t2d);
			temp.goodsButton.setAlpha(0);
			temp.goodsName = null;
			
			StringBuffer stringBuffer =  new StringBuffer();
			for(int i = 0; i < skillGoodsInfoList.size(); i++)
			{
				if(skillGoodsInfoList.get(i).goodsName != null)
				{
					stringBuffer.append(skillGoodsInfoList.get(i).goodsName);
					if(i!= skillGoodsInfoList.size()-1) stringBuffer.append(":");
				}
			}
			shopLayer.mainActivity.dataUtil.setEquipSkill(stringBuffer.toString());
			showEquipButton(true);
			shopLayer.playSoundUnEquip();
		}else
		{
			shopLayer.showMsg(R.string.nounequip);
		}
			
	}
	
	
	public void equip()
	{
		boolean isEquiped = false ;
		// The bag must have a selection before anything else is checked.
		if(shopLayer.bagKuangUi.selectIndex == -1) 
			shopLayer.showMsg(R.string.noequip);
		else if(propsSelect != -1)// equip props
		{
			GoodsVo goodsInfo;
			goodsInfo = shopLayer.bagKuangUi.goodsList.get(shopLayer.bagKuangUi.selectIndex);
			// The bag item must be a props item to go into a props slot; any other type shows the
			// noequip message.
			if(goodsInfo.getType() == GoodsVo.PROPS)
			{
				for(int i=0;i<propsGoodsInfoList.size();i++)
				{
					// An item already in any slot of this column ends the call with no message,
					// sound or change.
					if(propsGoodsInfoList.get(i).goodsName!= null && propsGoodsInfoList.get(i).goodsName.equals(goodsInfo.goodsName))
					{
						isEquiped = true;
						break;
					}
				}
				if(isEquiped) return;
				
				// The selected slot is overwritten whether it was empty or not.
				GoodsVo temp = propsGoodsInfoList.get(propsSelect);
				temp.setType(goodsInfo.getType());
				
				// The slot's texture comes from the bag's drawable table at the bag's selected
				// index.
				Texture2D t2d = (Texture2D) Texture2D.makePNG(shopLayer.bagKuangUi.propsRids[shopLayer.bagKuangUi.selectIndex]).autoRelease();
				temp.goodsButton.setTexture(t2d, t2d, t2d, t2d);
				temp.goodsButton.setAlpha(255);
				temp.goodsName = goodsInfo.goodsName;
				
				StringBuffer stringBuffer =  new StringBuffer();
				for(int i = 0; i < propsGoodsInfoList.size(); i++)
				{
					if(propsGoodsInfoList.get(i).goodsName != null)
					{
						stringBuffer.append(propsGoodsInfoList.get(i).goodsName);
						if(i!= propsGoodsInfoList.size()-1) stringBuffer.append(":");
					}
				}
				// Stores the column's filled names, joined with ':' as unEquip does.
				shopLayer.mainActivity.dataUtil.setEquipProps(stringBuffer.toString());
				
				showEquipButton(false);
				shopLayer.playSoundEquip();
			}else shopLayer.showMsg(R.string.noequip);
		}else if(skillSelect != -1)// equip skill
		{
			GoodsVo goodsInfo;
			goodsInfo = shopLayer.bagKuangUi.goodsList.get(shopLayer.bagKuangUi.selectIndex);
			// Only skill items may go into skill slots; the duplicate check and save below mirror
			// the props branch.
			if(goodsInfo.getType() == GoodsVo.SKILL)
			{
				for(int i=0;i<skillGoodsInfoList.size();i++)
				{
					if(skillGoodsInfoList.get(i).goodsName!= null && skillGoodsInfoList.get(i).goodsName.equals(goodsInfo.goodsName))
					{
						isEquiped = true;
						break;
					}
				}
				if(isEquiped) return;
				
				GoodsVo temp = skillGoodsInfoList.get(skillSelect);
				temp.setType(goodsInfo.getType());
				
				Texture2D t2d = (Texture2D) Texture2D.makePNG(shopLayer.bagKuangUi.propsRids[shopLayer.bagKuangUi.selectIndex]).autoRelease();
				temp.goodsButton.setTexture(t2d, t2d, t2d, t2d);
				temp.goodsButton.setAlpha(255);
				temp.goodsName = goodsInfo.goodsName;
				
				StringBuffer stringBuffer =  new StringBuffer();
				for(int i = 0; i < skillGoodsInfoList.size(); i++)
				{
					if(skillGoodsInfoList.get(i).goodsName != null)
					{
						stringBuffer.append(skillGoodsInfoList.get(i).goodsName);
						if(i!= skillGoodsInfoList.size()-1) stringBuffer.append(":");
					}
				}
				shopLayer.mainActivity.dataUtil.setEquipSkill(stringBuffer.toString());
				
				showEquipButton(false);
				shopLayer.playSoundEquip();
			}else shopLayer.showMsg(R.string.noequip);
		}
	}
	
	public void show(boolean isShow){
		// Only the panel sprite's visibility changes; selection and current pages stay as they
		// are.
		equipKuangSprite.setVisible(isShow);
	}
	public boolean isShow(){
		return equipKuangSprite.isVisible();
	}
}
