// Stand-in for the WiEngine 2D engine: a tile layer; tile rows count from the top, node positions from the bottom.
package com.wiyun.engine.tmx;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;

public class TMXLayer extends Node {
	final String name;
	final int columns, rows;
	final float tileWidth, tileHeight;
	final int[] gids;

	TMXLayer(String name, int columns, int rows, float tileWidth, float tileHeight) {
		this.name = name;
		this.columns = columns;
		this.rows = rows;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		gids = new int[columns * rows];
		setAnchor(0, 0);
		setContentSize(columns * tileWidth, rows * tileHeight);
	}

	public int getLayerWidth() {
		return columns;
	}

	public int getLayerHeight() {
		return rows;
	}

	public float getTileWidth() {
		return tileWidth;
	}

	public float getTileHeight() {
		return tileHeight;
	}

	private boolean inside(int x, int y) {
		return x >= 0 && y >= 0 && x < columns && y < rows;
	}

	/** The gid at a tile, 0 for none or outside the layer. */
	public int getGidAt(int x, int y) {
		return inside(x, y) ? gids[y * columns + x] : 0;
	}

	public void updateTileAt(int gid, int x, int y) {
		if (inside(x, y))
			gids[y * columns + x] = gid;
	}

	public void removeTileAt(int x, int y) {
		updateTileAt(0, x, y);
	}

	/** The tile under a point of this layer's space, (-1, -1) outside it. */
	public WYDimension getTileCoordinateAt(float x, float y) {
		int col = (int) Math.floor(x / tileWidth), row = rows - 1 - (int) Math.floor(y / tileHeight);
		return inside(col, row) ? new WYDimension(col, row) : new WYDimension(-1, -1);
	}

	/** The bottom-left corner of a tile, in this layer's space. */
	public WYPoint getPositionAt(int x, int y) {
		return WYPoint.make(x * tileWidth, (rows - 1 - y) * tileHeight);
	}
}
