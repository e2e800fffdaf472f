/*
 * Builds a transparent background sprite on the given node holding a horizontal row of dot
 * sprites, with the dot at selectIndex shown as selected. select moves the highlight by swapping
 * textures between the old and new dot.
 */
package com.norvivan.shoplayerui;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPointUi {
    Sprite bgSpriteEx = ZwoptexManager.makeSprite("shop_kuang_bottom.png");
    List<SpriteEx> sList;
    /**
     * Starts at 0, so the first dot gets the selected image when built.
     */
    int selectIndex;

    public SelectPointUi(int count, Node node) {
        node.addChild(bgSpriteEx);
        bgSpriteEx.setAlpha(0);
        sList = new ArrayList<SpriteEx>();
        SpriteEx spriteEx = null;
        for (int i = 0; i < count; i++) {
            Texture2D texture2D;
            if (i == selectIndex) texture2D = (Texture2D) Texture2D.makePNG(R.drawable.sel_point).autoRelease();
            else
                texture2D = (Texture2D) Texture2D.makePNG(R.drawable.unsel_point).autoRelease();

            spriteEx = SpriteEx.make(texture2D);
            bgSpriteEx.addChild(spriteEx);
            // With dot width 10, dot 2 is centred at 5 + 10*2*1.5 = 35.
            spriteEx.setPosition(spriteEx.getWidth()/2 + spriteEx.getWidth() * i * 1.5f, bgSpriteEx.getHeight() / 2);//1.5f 点间距为点图片尺寸1.5倍
            spriteEx.autoRelease();
            sList.add(spriteEx);
        }

        bgSpriteEx.setAutoFit(true);
        // For 3 dots of width 10 this gives 40, the right edge of the last dot (35 + 5).
        bgSpriteEx.setContentSize((1.5f * count - 0.5f) * spriteEx.getWidth(), bgSpriteEx.getHeight());//count 个点宽度加 count-1 个半点宽的间隔
        bgSpriteEx.autoRelease(true);
    }

    public void select(int index) {
        // The old dot is reset before the index changes; an index outside the list throws
        // IndexOutOfBoundsException.
        sList.get(selectIndex).setTexture((Texture2D) Texture2D.makePNG(R.drawable.unsel_point).autoRelease());
        selectIndex = index;
        sList.get(selectIndex).setTexture((Texture2D) Texture2D.makePNG(R.drawable.sel_point).autoRelease());
    }

    /**
     * The dots are children of the background, so they move with it.
     */
    public void setPostion(float x, float y) {
        bgSpriteEx.setPosition(x, y);
    }
}
