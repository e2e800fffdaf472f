// Stand-in for the WiEngine 2D engine: a texture made from a drawable; it knows the image's size and draws nothing.
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.filters.MappingColorFilter;
import com.wiyun.engine.nodes.Director;

public class Texture2D extends EngineObject {
	final int resId;
	float width, height;
	MappingColorFilter filter;

	Texture2D(int resId) {
		this.resId = resId;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(Director.getInstance().getContext().getResources(), resId, o);
		width = o.outWidth;
		height = o.outHeight;
	}

	public static Texture2D makePNG(int resId) {
		return TextureManager.getInstance().get(resId);
	}

	public static Texture2D makeJPG(int resId) {
		return TextureManager.getInstance().get(resId);
	}

	/**
	 * This is empty here, and so is applyFilter. WiEngine uploads the image to OpenGL and
	 * recolours it with the filter.
	 */
	public void loadTexture() {
	}

	public int getResourceId() {
		return resId;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setColorFilter(MappingColorFilter filter) {
		this.filter = filter;
	}

	public void applyFilter() {
	}
}
