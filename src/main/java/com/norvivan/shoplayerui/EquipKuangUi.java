/*
 * Builds and runs the shop's equipment panel. It draws a background at the shop panel's position
 * with two columns of slots, props on the left and skills on the right, shown three per page with
 * up and down arrows and one Equip/Unequip button spot. Slot contents are read from the data
 * utility when the panel is built, and each slot becomes a GoodsVo whose list index equals its
 * slot number. Tapping a slot selects it and clears any selection in the other column. equip()
 * copies the bag panel's selected item into the selected slot, unEquip() empties that slot, and
 * both save the column's names joined by colons.
 */
package com.norvivan.shoplayerui;

import android.util.Log;

import com.norvivan.shoplayer.vo.GoodsVo;
import com.game.layer.ShopLayer;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

import java.util.ArrayList;
import java.util.List;

// 装备框
public class EquipKuangUi extends Node {
	/**
	 * Owning layer; supplies the data utility, the shop and bag panels, the sounds and p2d
	 * scaling.
	 */
	ShopLayer shopLayer;
	/**
	 * Root of every sprite built here. It is added to shopLayer rather than to this Node, so
	 * show() and isShow() act on it.
	 */
	public Sprite equipKuangSprite;
	/**
	 * One GoodsVo per prop slot across all pages, in slot order (slot 4 is page 1, row 1).
	 */
	public List<GoodsVo> propsGoodsInfoList;
	public List<GoodsVo> skillGoodsInfoList;
	/**
	 * Icon drawable ids, indexed by the position that dataUtil.getPropsIndex / getSkillIndex
	 * returns for an item name.
	 */
	int[] propsRids;
	int[] skillRids;
	/**
	 * Slots per page. Slot numbers step by PAGECOUNT while the build loop runs ROWNUM rows, so the
	 * two must stay equal or slot numbers will skip or repeat.
	 */
	public final int PAGECOUNT = 3;
	public final int ROWNUM = 3;
	public final int COLNUM = 1;
	/**
	 * Slot counts, fixed at construction. They cap the build loops, the page counts and the
	 * visibility ranges.
	 */
	int propsBoxCount;
	int skillBoxCount;
	/**
	 * Selected slot index in each column, or -1 for none. Each select method clears the other
	 * column, so a tap leaves at most one of these set.
	 */
	public int propsSelect = -1;
	public int skillSelect = -1;
	/**
	 * Both buttons sit at the same spot, and showEquipButton keeps exactly one of them visible.
	 */
	Button equipButton;
	Button unEquipButton;
	/**
	 * Zero-based page on screen. It starts at 0, which matches the build loop showing only page 0.
	 */
	int currentPropsPage;
	/**
	 * Total pages: the slot count divided by PAGECOUNT and rounded up, never less than 1.
	 */
	public int propsSumPage;
	int currentSkillPage;
	public int skillSumPage;

	public EquipKuangUi(ShopLayer shopLayer) {

		this.shopLayer = shopLayer;
		// Must run before initViews, because the page counts and slot loops read the box counts
		// and rid arrays set here.
		initDatas();// 初始化数据  用数据管理类的方法
		Log.d("EquipKuangUi", "1");
		initViews();
		Log.d("EquipKuangUi", "2");
		autoRelease(true);

	}

	private void initDatas() {

		// Holds the data utility's arrays themselves, not copies.
		this.propsRids = shopLayer.mainActivity.dataUtil.propsRids;
		this.skillRids = shopLayer.mainActivity.dataUtil.skillRids;
		propsGoodsInfoList = new ArrayList<GoodsVo>();
		skillGoodsInfoList = new ArrayList<GoodsVo>();
		propsBoxCount = shopLayer.mainActivity.dataUtil.getPropsBoxCount();// 获取道具容器个数
		skillBoxCount = shopLayer.mainActivity.dataUtil.getSkillBoxCount();// 获取技能容器个数

	}

	private void initViews() {
		equipKuangSprite = ZwoptexManager.makeSprite("equip_kuang_bg.png");// 装备框；
		// Placed at the same position as the shop panel's sprite.
		equipKuangSprite.setPosition(shopLayer.shopKuangUi.shopKuangSprite
				.getPositionX(),
				shopLayer.shopKuangUi.shopKuangSprite.getPositionY());// 与商店框位置相同
		shopLayer.addChild(equipKuangSprite);
		equipKuangSprite.autoRelease(true);
		// 卸下的按钮
		unEquipButton = Button.make(R.drawable.unequip_unsel,
				R.drawable.unequip_sel, this, "unEquip");
		equipKuangSprite.addChild(unEquipButton);
		// The unequip and equip buttons share this position: horizontally centred, one button
		// height above the bottom.
		unEquipButton.setPosition(equipKuangSprite.getWidth() / 2,
				unEquipButton.getHeight());// 设置卸下的按钮
		unEquipButton.autoRelease();

		// 装备按钮
		equipButton = Button.make(R.drawable.equip_unsel, R.drawable.equip_sel,
				this, "equip");// 装备按钮
		equipKuangSprite.addChild(equipButton);
		equipButton.setPosition(equipKuangSprite.getWidth() / 2,
				equipButton.getHeight());// 设置装备按钮
		equipButton.autoRelease();
		// Starts with the Unequip button showing, since nothing is selected yet.
		showEquipButton(false);

		// 装备标签左
		Sprite equipTiaoBgSprite = ZwoptexManager
				.makeSprite("equip_tiao_bg.png");

		// x puts the strip's right edge 8 scaled units left of the button's left edge. y is 17
		// units below the panel's vertical middle.
		equipTiaoBgSprite.setPosition(
				equipButton.getPositionX() - equipButton.getWidth() / 2
						- equipTiaoBgSprite.getWidth() / 2
						- shopLayer.p2d(8.0f), equipKuangSprite.getHeight()
						* 0.5f - shopLayer.p2d(17.0f));//设置标签左  位于装备按钮的左侧
		equipKuangSprite.addChild(equipTiaoBgSprite);
		equipTiaoBgSprite.autoRelease(true);
		// 装备标签右
		Sprite equipTiaoBgSprite2 = ZwoptexManager
				.makeSprite("equip_tiao_bg.png");
		// Mirror of the left strip: its left edge is 8 units right of the button's right edge, at
		// the same height.
		equipTiaoBgSprite2.setPosition(equipButton.getPositionX()
				+ equipButton.getWidth() / 2 + equipTiaoBgSprite2.getWidth()
				/ 2 + shopLayer.p2d(8.0f), equipTiaoBgSprite.getPositionY());// 两个标签对称分布在装备按钮两侧
		equipKuangSprite.addChild(equipTiaoBgSprite2);
		equipTiaoBgSprite2.autoRelease(true);
		// 道具字样标签
		Sprite daojuSprite = ZwoptexManager.makeSprite("equip_daoju.png");
		// Label's left edge meets the left strip's right edge, at 70% of panel height.
		daojuSprite.setPosition(equipTiaoBgSprite.getPositionX()
				+ equipTiaoBgSprite.getWidth() / 2
				+ daojuSprite.getWidth() / 2, equipKuangSprite.getHeight()
				* 0.7f);//标签的位置
		equipKuangSprite.addChild(daojuSprite);
		daojuSprite.autoRelease();
		// 技能字样标签
		Sprite jinengSprite = ZwoptexManager.makeSprite("equip_jineng.png");
		// Label's right edge meets the right strip's left edge. It uses the left strip's width,
		// which is the same image.
		jinengSprite.setPosition(equipTiaoBgSprite2.getPositionX()
				- equipTiaoBgSprite.getWidth() / 2 - jinengSprite.getWidth()
				/ 2, equipKuangSprite.getHeight() * 0.7f);//设置技能标签一样
		equipKuangSprite.addChild(jinengSprite);
		jinengSprite.autoRelease();

		// 道具初始化
		if (propsBoxCount <= PAGECOUNT) {
			propsSumPage = 1;//每页是3个

		} else {

			if ((propsBoxCount % PAGECOUNT) > 0) {
				propsSumPage = propsBoxCount / PAGECOUNT + 1;//页数

			} else
				propsSumPage = propsBoxCount / PAGECOUNT;
		}

		// Builds every page at once. All pages reuse the same three row positions, so paging only
		// switches visibility.
		for (int l = 0; l < propsSumPage; l++) {
			//创建道具按钮的框，只显示第一页
			for (int i = 0; i < ROWNUM; i++) {
				// l * PAGECOUNT + i is the slot number. Slots are added to propsGoodsInfoList in this same
				// order, so a slot number is also its list index. propsSelect(int), showPropsKuang
				// and unEquip all rely on that.
				if ((l * PAGECOUNT + i) <= (propsBoxCount - 1)) {//每页3个，不超过容器个数
					SpriteEx propsKuangSpriteEx = SpriteEx
							.make((Texture2D) Texture2D.makePNG(
									R.drawable.box_unsel).autoRelease());
					equipTiaoBgSprite.addChild(propsKuangSpriteEx);
					// Row i sits (frame height + 5 units) × i below row 0, which is at 77% of the
					// strip height.
					propsKuangSpriteEx.setPosition(
							equipTiaoBgSprite.getWidth() / 2,
							equipTiaoBgSprite.getHeight() * 0.77f
									- (propsKuangSpriteEx.getHeight() + shopLayer
											.p2d(5.0f))
									* i);
					if (l == 0) {
						propsKuangSpriteEx.setVisible(true);
					} else {
						propsKuangSpriteEx.setVisible(false);
					}
					propsKuangSpriteEx.autoRelease(true);

					// A slot starts empty (KONG) unless the saved data fills it.
					int rid, type = GoodsVo.KONG;
					String goodsName = null;
					// Filled only when a first saved name exists and is not empty, and the slot
					// number falls inside the saved array. Saved names therefore fill slots from 0
					// upward.
					if (shopLayer.mainActivity.dataUtil.getEquipedProps()[0] != null
							&& !shopLayer.mainActivity.dataUtil.getEquipedProps()[0]
									.equals("")
							&& (l * PAGECOUNT + i) <= (shopLayer.mainActivity.dataUtil
									.getEquipedProps().length - 1)) {
						// Looks the icon up by name through getPropsIndex, so a saved name must be
						// known to the data utility.
						rid = propsRids[shopLayer.mainActivity.dataUtil
								.getPropsIndex(shopLayer.mainActivity.dataUtil
										.getEquipedProps()[l * PAGECOUNT + i])];
						type = GoodsVo.PROPS;
						goodsName = shopLayer.mainActivity.dataUtil
								.getEquipedProps()[l * PAGECOUNT + i];
					} else {
						rid = R.drawable.box_unsel;
					}
					// The TargetSelector passes the slot number to propsSelect(int). This keeps
					// the callback index in step with the list index.
					Button propsButton = Button
							.make(rid, rid, rid, rid,
									new TargetSelector(this, "propsSelect(int)",
											new Object[] { l * PAGECOUNT + i }));// 参数为格子序号
					propsKuangSpriteEx.addChild(propsButton);
					propsButton.setPosition(propsKuangSpriteEx.getWidth() / 2,
							propsKuangSpriteEx.getHeight() / 2
									+ shopLayer.p2d(0.0f));// 图标位置
					propsButton.autoRelease();
					// Slots keep goodsName so equip/unEquip can rebuild the saved list. Skill
					// slots pass 1 here instead of 0.
					GoodsVo goodsVo = new GoodsVo(shopLayer, propsButton,
							propsKuangSpriteEx, null, goodsName,
							0);
					goodsVo.setType(type);
					// An empty slot keeps a button drawn with the frame image but fully
					// transparent; equip() sets alpha back to 255.
					if (type == GoodsVo.KONG)
					 propsButton.setAlpha(0);
					propsGoodsInfoList.add(goodsVo);
				}

			}
		}
		// 上翻箭头
		Sprite arrowUpJtSprite = (Sprite) ZwoptexManager.makeSprite(
				"equip_up_jt.png").autoRelease();
		// The same sprite serves all four button states; setClickScale enlarges the arrow slightly
		// when pressed.
		Button propsUpPageButton = Button.make(arrowUpJtSprite, arrowUpJtSprite,
				arrowUpJtSprite, arrowUpJtSprite, this, "goPropsUpPage");
		equipTiaoBgSprite.addChild(propsUpPageButton);
		propsUpPageButton.autoRelease();
		propsUpPageButton.setClickScale(1.1f);
		propsUpPageButton.setPosition(
				equipTiaoBgSprite.getWidth() / 2 - shopLayer.p2d(3.0f),
				equipTiaoBgSprite.getHeight() * 0.9f + shopLayer.p2d(11.0f));
		// 下翻箭头
		Sprite arrowDOWNJtSprite = (Sprite) ZwoptexManager.makeSprite(
				"equip_down_jt.png").autoRelease();
		Button propsDownPageButton = Button.make(arrowDOWNJtSprite,
				arrowDOWNJtSprite, arrowDOWNJtSprite, arrowDOWNJtSprite, this,
				"goPropsDownPage");
		equipTiaoBgSprite.addChild(propsDownPageButton);
		propsDownPageButton.setClickScale(1.1f);
		propsDownPageButton.autoRelease();
		// Down arrow sits near the strip's bottom edge, below the three rows.
		propsDownPageButton.setPosition(
				equipTiaoBgSprite.getWidth() / 2 - shopLayer.p2d(3.0f),
				propsDownPageButton.getHeight() - shopLayer.p2d(10.0f));

		// 技能初始化
		if (skillBoxCount <= PAGECOUNT) {
			skillSumPage = 1;
		} else {

			if ((skillBoxCount % PAGECOUNT) > 0) {
				skillSumPage = skillBoxCount / PAGECOUNT + 1;

			} else
				skillSumPage = skillBoxCount / PAGECOUNT;
		}

		// Mirrors the props loop. Row positions use the left strip's size, which is the same image
		// as the right strip.
		for (int l = 0; l < skillSumPage; l++) {
			for (int i = 0; i < ROWNUM; i++) {
				if ((l * PAGECOUNT + i) <= (skillBoxCount - 1)) {
					SpriteEx skillKuangSpriteEx = SpriteEx
							.make((Texture2D) Texture2D.makePNG(
									R.drawable.box_unsel).autoRelease());
					equipTiaoBgSprite2.addChild(skillKuangSpriteEx);
					skillKuangSpriteEx.setPosition(
							equipTiaoBgSprite.getWidth() / 2,
							equipTiaoBgSprite.getHeight() * 0.77f
									- (skillKuangSpriteEx.getHeight() + shopLayer
											.p2d(5.0f))
									* i);
					if (l == 0) {
						skillKuangSpriteEx.setVisible(true);
					} else {
						skillKuangSpriteEx.setVisible(false);
					}
					skillKuangSpriteEx.autoRelease(true);

					int rid, type = GoodsVo.KONG;
					String goodsName = null;
					// Same fill rule as props, read from the saved skill names.
					if (shopLayer.mainActivity.dataUtil.getEquipedSkill()[0] != null
							&& !shopLayer.mainActivity.dataUtil
									.getEquipedSkill()[0].equals("")
							&& (l * PAGECOUNT + i) <= (shopLayer.mainActivity.dataUtil
									.getEquipedSkill().length - 1)) {
						rid = skillRids[shopLayer.mainActivity.dataUtil
								.getSkillIndex(shopLayer.mainActivity.dataUtil
										.getEquipedSkill()[l * PAGECOUNT + i])];
						type = GoodsVo.SKILL;
						goodsName = shopLayer.mainActivity.dataUtil
								.getEquipedSkill()[l * PAGECOUNT + i];
					} else {
						rid = R.drawable.box_unsel;
					}
					// Carries the slot number to skillSelect(int).
					Button skillButton = Button.make(rid, rid, rid, rid,
							new TargetSelector(this, "skillSelect(int)",
									new Object[] { l * PAGECOUNT + i }));
					skillKuangSpriteEx.addChild(skillButton);
					skillButton.setPosition(skillKuangSpriteEx.getWidth() / 2,
							skillKuangSpriteEx.getHeight() / 2
									+ shopLayer.p2d(0.0f));
					skillButton.autoRelease();
					GoodsVo goodsVo = new GoodsVo(shopLayer, skillButton,
							skillKuangSpriteEx, null, goodsName,
							1);
					goodsVo.setType(type);
					if (type == GoodsVo.KONG)
					skillButton.setAlpha(0);
					skillGoodsInfoList.add(goodsVo);
				}

			}

		}
		// 上翻箭头
		Sprite skill_arrowUpJtSprite = (Sprite) ZwoptexManager.makeSprite(
				"equip_up_jt.png").autoRelease();
		// Same arrow setup as props, on the right strip.
		Button skillUpPageButton = Button.make(skill_arrowUpJtSprite,
				skill_arrowUpJtSprite, skill_arrowUpJtSprite,
				skill_arrowUpJtSprite, this, "goSkillUpPage");
		equipTiaoBgSprite2.addChild(skillUpPageButton);
		skillUpPageButton.setClickScale(1.1f);
		skillUpPageButton.setPosition(
				equipTiaoBgSprite2.getWidth() / 2 - shopLayer.p2d(3.0f),
				equipTiaoBgSprite2.getHeight() * 0.9f + shopLayer.p2d(11.0f));
		skillUpPageButton.autoRelease();
		// 下翻箭头
		Sprite arrow_DOWNJtSprite = (Sprite) ZwoptexManager.makeSprite(
				"equip_down_jt.png").autoRelease();
		Button skillDownPageButton = Button.make(arrow_DOWNJtSprite,
				arrow_DOWNJtSprite, arrow_DOWNJtSprite, arrow_DOWNJtSprite,
				this, "goSkillDownPage");
		equipTiaoBgSprite2.addChild(skillDownPageButton);
		skillDownPageButton.setClickScale(1.1f);
		skillDownPageButton.setPosition(
				equipTiaoBgSprite2.getWidth() / 2 - shopLayer.p2d(3.0f),
				skillDownPageButton.getHeight() - shopLayer.p2d(10.0f));
		skillDownPageButton.autoRelease();

	}

	/**
	 * Hides the page at currentPropsPage, so it must run before the page index changes.
	 */
	private void hidePropsLastKuang() {
		showPropsKuang(false);
	}

	private void showPropsNowKuang() {
		showPropsKuang(true);
	}

	public void showEquipButton(boolean isShow) {
		if (isShow) {
			equipButton.setVisible(true);
			unEquipButton.setVisible(false);
		} else {
			equipButton.setVisible(false);
			unEquipButton.setVisible(true);
		}
	}

	/**
	 * Toggles slots in the range [page × 3, min((page + 1) × 3, count)). For example, 7 slots on
	 * page 2 gives only index 6. It relies on list index equalling slot number.
	 */
	private void showPropsKuang(boolean isShow) {
		int max = (currentPropsPage + 1) * PAGECOUNT;
		if (propsBoxCount < max)
			max = propsBoxCount;
		for (int i = currentPropsPage * PAGECOUNT; i < max; i++) {
			propsGoodsInfoList.get(i).setVisible(isShow);
		}
	}

	private void hideSkillLastKuang() {
		showSkillKuang(false);
	}

	private void showSkillNowKuang() {
		showSkillKuang(true);
	}

	/**
	 * Same range rule for skills.
	 */
	private void showSkillKuang(boolean isShow) {
		int max = (currentSkillPage + 1) * PAGECOUNT;
		if (skillBoxCount < max)
			max = skillBoxCount;
		for (int i = currentSkillPage * PAGECOUNT; i < max; i++) {
			skillGoodsInfoList.get(i).setVisible(isShow);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// 翻页

	public void goPropsUpPage() {
		Log.d("goPropsUpPage", "goPropsUpPage");
		// Does nothing on the first page. Hide, then decrement, then show, so the old page is
		// hidden before the index moves.
		if (currentPropsPage > 0) {
			hidePropsLastKuang();
			currentPropsPage--;
			showPropsNowKuang();
			shopLayer.playSoundBigLevelSelected();
		}

	}

	public void goPropsDownPage() {
		Log.d("goPropsDownPage", "goPropsDownPage");
		// Upper bound is the last page, propsSumPage - 1.
		if (currentPropsPage < propsSumPage - 1) {
			hidePropsLastKuang();
			currentPropsPage++;
			showPropsNowKuang();
			shopLayer.playSoundBigLevelSelected();
		}
	}

	public void goSkillUpPage() {
		Log.d("goSkillUpPage", "goSkillUpPage");
		// Same bounds as the props up arrow, for skills.
		if (currentSkillPage > 0) {
			hideSkillLastKuang();
			currentSkillPage--;
			showSkillNowKuang();
			shopLayer.playSoundBigLevelSelected();
		}
	}

	public void goSkillDownPage() {
		Log.d("goSkillDownPage", "goSkillDownPage");
		// Same bounds as the props down arrow, for skills.
		if (currentSkillPage < skillSumPage - 1) {
			hideSkillLastKuang();
			currentSkillPage++;
			showSkillNowKuang();
			shopLayer.playSoundBigLevelSelected();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// 选择

	public void propsSelect(int no) {
		shopLayer.playSoundSelected();
		
		// Clears the skill column so only one slot is selected across both columns.
		skillDisSelected();
		
		
		Log.d("propsSelect select", propsGoodsInfoList.get(no).getType() + "");
		if (propsSelect != -1)//当已经选择的状态有值
			propsGoodsInfoList.get(propsSelect).selected(false);//未选中状态 ，因此设置图片
		propsSelect = no;//设置道具选中的值
		propsGoodsInfoList.get(propsSelect).selected(true);//对应的图片为选中状态
		// An empty slot offers Equip and a filled slot offers Unequip.
		if (propsGoodsInfoList.get(propsSelect).getType() == GoodsVo.KONG)
			showEquipButton(true);
		else
			showEquipButton(false);

	}

	public void skillSelect(int no) {
		shopLayer.playSoundSelected();
		// Mirror of propsSelect for the skill column.
		propsDisSelected();//先取消道具的选中

		Log.d("skillSelect select", skillGoodsInfoList.get(no).getType() + "");

		if (skillSelect != -1)
			skillGoodsInfoList.get(skillSelect).selected(false);
		skillSelect = no;
		skillGoodsInfoList.get(skillSelect).selected(true);
		if (skillGoodsInfoList.get(skillSelect).getType() == GoodsVo.KONG)
			showEquipButton(true);
		else
			showEquipButton(false);

	}

	/**
	 * Called from skillSelect. It resets the index so unEquip and equip skip the props branch.
	 */
	public void propsDisSelected() {//取消道具的选中
		if (propsSelect != -1) {
			propsGoodsInfoList.get(propsSelect).selected(false);
			propsSelect = -1;
		}
	}

	/**
	 * Called from propsSelect, mirroring propsDisSelected.
	 */
	public void skillDisSelected() {
		if (skillSelect != -1) {
			skillGoodsInfoList.get(skillSelect).selected(false);
			skillSelect = -1;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// 装备和卸下

	public void unEquip() {
		if (propsSelect != -1
				&& propsGoodsInfoList.get(propsSelect).getType() != GoodsVo.KONG) {
			GoodsVo goodsVo = propsGoodsInfoList.get(propsSelect);
			
			// Restores the slot to the same state as an empty slot built in initViews: KONG type,
			// frame image, transparent, no name.
			goodsVo.setType(GoodsVo.KONG);
			Texture2D tex2D = (Texture2D) Texture2D.makePNG(
					R.drawable.box_unsel).autoRelease();
			goodsVo.goodsButton.setTexture(tex2D, tex2D, tex2D, tex2D);
			goodsVo.goodsButton.setAlpha(0);
			goodsVo.goodsName = null;
			// Joins the names of filled slots with ':' and skips nulls. For example, slots [A,
			// null, C] give "A:" then "A:C".
			StringBuffer props = new StringBuffer();
			for (int i = 0; i < propsGoodsInfoList.size(); i++) {
				if (propsGoodsInfoList.get(i).goodsName != null) {
					props.append(propsGoodsInfoList.get(i).goodsName);
					if (i != propsGoodsInfoList.size() - 1)
						props.append(":");
				}
			}
			// Saves the props list, which initViews reads back through getEquipedProps on the next
			// build.
			shopLayer.mainActivity.dataUtil.setEquipProps(props.toString());
			// The slot is now empty, so the Equip button is offered.
			showEquipButton(true);
			shopLayer.playSoundUnEquip();
		} else if (skillSelect != -1
				&& skillGoodsInfoList.get(skillSelect).getType() != GoodsVo.KONG) {
			GoodsVo goodsVo = skillGoodsInfoList.get(skillSelect);
			goodsVo.setType(GoodsVo.KONG);
			Texture2D tex2D = (Texture2D) Texture2D.makePNG(
					R.drawable.box_unsel).autoRelease();
			goodsVo.goodsButton.setTexture(tex2D, tex2D, tex2D, tex2D);
			goodsVo.goodsButton.setAlpha(0);
			goodsVo.goodsName=null;
			// Same name joining as props, over the skill slots.
			StringBuffer skills = new StringBuffer();
			for (int i = 0; i < skillGoodsInfoList.size(); i++) {
				if (skillGoodsInfoList.get(i).goodsName != null) {
					skills.append(skillGoodsInfoList.get(i).goodsName);
					if (i != skillGoodsInfoList.size() - 1)
						skills.append(":");
				}
			}
			shopLayer.mainActivity.dataUtil.setEquipSkill(skills.toString());
			showEquipButton(true);
			shopLayer.playSoundUnEquip();
		} else {
			shopLayer.showMsg(R.string.nounequip);
		}

	}

	/**
	 * Needs an item selected in the bag panel. It then fills the selected prop slot, or otherwise
	 * the selected skill slot. With neither selected it does nothing.
	 */
	public void equip() {
		if (shopLayer.bagKuangUi.selectIndex == -1) {
			shopLayer.showMsg(R.string.noequip);
		} else if (propsSelect != -1) {
			// 道具装备
			GoodsVo bagGoodsVo = shopLayer.bagKuangUi.goodsList
					.get(shopLayer.bagKuangUi.selectIndex);
			// Only a props-type bag item can go into a prop slot; anything else shows the noequip
			// message.
			if (bagGoodsVo.getType() == GoodsVo.PROPS) {
				// 选择的道具可以装备

				for (int i = 0; i < propsGoodsInfoList.size(); i++) {
					if (propsGoodsInfoList.get(i).goodsName != null
							&& propsGoodsInfoList.get(i).goodsName
									.equals(bagGoodsVo.goodsName)) {
						return;
					}
				}

				// The selected slot's type is not checked here, so any name already in it is
				// replaced.
				GoodsVo goodsVo = propsGoodsInfoList.get(propsSelect);
				goodsVo.setType(bagGoodsVo.getType());
				// Icon comes from the bag panel's rid array at the bag's selected index.
				Texture2D tex2D = (Texture2D) Texture2D
						.makePNG(
								shopLayer.bagKuangUi.propsRids[shopLayer.bagKuangUi.selectIndex])
						.autoRelease();
				goodsVo.goodsButton.setTexture(tex2D, tex2D, tex2D, tex2D);
				goodsVo.goodsButton.setAlpha(255);
				goodsVo.goodsName = bagGoodsVo.goodsName;
				StringBuffer props = new StringBuffer();

				// Rebuilds and saves the colon-joined list, as unEquip does.
				for (int i = 0; i < propsGoodsInfoList.size(); i++) {
					if (propsGoodsInfoList.get(i).goodsName != null) {
						props.append(propsGoodsInfoList.get(i).goodsName);
						if (i != propsGoodsInfoList.size() - 1)
							props.append(":");
					}
				}
				shopLayer.mainActivity.dataUtil
						.setEquipProps(props.toString());
				// The slot is now filled, so the Unequip button is offered.
				showEquipButton(false);
				shopLayer.playSoundEquip();
			} else {
				shopLayer.showMsg(R.string.noequip);
			}
		} else if (skillSelect != -1) {
			GoodsVo bagGoodsVo = shopLayer.bagKuangUi.goodsList
					.get(shopLayer.bagKuangUi.selectIndex);
			// Only a skill-type bag item can go into a skill slot.
			if (bagGoodsVo.getType() == GoodsVo.SKILL) {
				// 选择的技能可以装备

				for (int i = 0; i < skillGoodsInfoList.size(); i++) {
					if (skillGoodsInfoList.get(i).goodsName != null
							&& skillGoodsInfoList.get(i).goodsName
									.equals(bagGoodsVo.goodsName)) {
						return;
					}
				}

				GoodsVo goodsVo = skillGoodsInfoList.get(skillSelect);
				goodsVo.setType(bagGoodsVo.getType());
				// Also reads bagKuangUi.propsRids at the bag's selected index, as the props branch
				// does.
				Texture2D tex2D = (Texture2D) Texture2D
						.makePNG(
								shopLayer.bagKuangUi.propsRids[shopLayer.bagKuangUi.selectIndex])
						.autoRelease();
				goodsVo.goodsButton.setTexture(tex2D, tex2D, tex2D, tex2D);
				goodsVo.goodsButton.setAlpha(255);
				goodsVo.goodsName = bagGoodsVo.goodsName;
				StringBuffer skills = new StringBuffer();
				// Rebuilds and saves the skill list the same way.
				for (int i = 0; i < skillGoodsInfoList.size(); i++) {
					if (skillGoodsInfoList.get(i).goodsName != null) {
						skills.append(skillGoodsInfoList.get(i).goodsName);
						if (i != skillGoodsInfoList.size() - 1)
							skills.append(":");
					}
				}
				shopLayer.mainActivity.dataUtil
						.setEquipSkill(skills.toString());
				showEquipButton(false);
				shopLayer.playSoundEquip();
			} else {
				shopLayer.showMsg(R.string.noequip);
			}
		}

	}

	// ////////////////////////////////////////////////////////////////////////////////
	// 显示、隐藏
	public void show(boolean isShow) {
		// Every sprite built here hangs under equipKuangSprite, so this one flag shows or hides
		// the whole panel.
		equipKuangSprite.setVisible(isShow);
	}

	public boolean isShow() {
		return equipKuangSprite.isVisible();
	}

}
