// Stand-in for the WiEngine 2D engine: a Tiled (TMX, CSV data) map read from a raw resource, with its layers as child nodes; it draws nothing.
package com.wiyun.engine.tmx;

import android.util.Xml;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TMXTileMap extends Node {
	int mapWidth, mapHeight;
	float tileWidth, tileHeight;
	/** Tile properties by gid. */
	final Map<Integer, Map<String, String>> tileProperties = new HashMap<Integer, Map<String, String>>();
	final Map<String, TMXLayer> layers = new HashMap<String, TMXLayer>();
	final Map<String, TMXObjectGroup> groups = new HashMap<String, TMXObjectGroup>();

	/**
	 * The textures are ignored, since tiles are never drawn here, whereas WiEngine uses them as
	 * the tilesets' images.
	 */
	public static TMXTileMap make(int resId, Texture2D[] textures) {
		TMXTileMap map = new TMXTileMap();
		try (InputStream in = Director.getInstance().getContext().getResources().openRawResource(resId)) {
			map.read(in);
		} catch (Exception e) {
			throw new RuntimeException("bad TMX map " + resId, e);
		}
		map.setContentSize(map.mapWidth * map.tileWidth, map.mapHeight * map.tileHeight);
		return map;
	}

	private static int intAttr(XmlPullParser p, String name) {
		String v = p.getAttributeValue(null, name);
		return v == null ? 0 : (int) Float.parseFloat(v);
	}

	private void read(InputStream in) throws Exception {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(in, "UTF-8");
		int firstGid = 0, z = 0;
		TMXLayer layer = null;
		TMXObjectGroup group = null;
		Map<String, String> properties = null;
		for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
			if (e == XmlPullParser.END_TAG) {
				String n = p.getName();
				if (n.equals("tile") || n.equals("object"))
					properties = null;
				else if (n.equals("objectgroup"))
					group = null;
				continue;
			}
			// Only CSV layer data is read here, while WiEngine also reads base64 layer data. Such
			// data fails parseInt and ends in the bad TMX map exception from make.
			if (e == XmlPullParser.TEXT && layer != null && !p.isWhitespace()) {
				String[] cells = p.getText().trim().split("\\s*,\\s*");
				for (int i = 0; i < cells.length && i < layer.gids.length; i++)
					layer.gids[i] = Integer.parseInt(cells[i]);
				layer = null;
				continue;
			}
			if (e != XmlPullParser.START_TAG)
				continue;
			switch (p.getName()) {
			case "map":
				mapWidth = intAttr(p, "width");
				mapHeight = intAttr(p, "height");
				tileWidth = intAttr(p, "tilewidth");
				tileHeight = intAttr(p, "tileheight");
				break;
			case "tileset":
				firstGid = intAttr(p, "firstgid");
				break;
			case "tile":
				properties = new HashMap<String, String>();
				tileProperties.put(firstGid + intAttr(p, "id"), properties);
				break;
			case "layer":
				layer = new TMXLayer(p.getAttributeValue(null, "name"), intAttr(p, "width"), intAttr(p, "height"), tileWidth,
						tileHeight);
				layers.put(layer.name, layer);
				addChild(layer, z++);
				break;
			case "objectgroup":
				group = new TMXObjectGroup();
				groups.put(p.getAttributeValue(null, "name"), group);
				break;
			case "object":
				TMXObject o = new TMXObject(p.getAttributeValue(null, "name"), intAttr(p, "x"), intAttr(p, "y"));
				group.objects.add(o);
				properties = o.properties;
				break;
			case "property":
				if (properties != null)
					properties.put(p.getAttributeValue(null, "name"), p.getAttributeValue(null, "value"));
				break;
			}
		}
	}

	public TMXLayer getTMXLayer(String name) {
		return layers.get(name);
	}

	public TMXObjectGroup getObjectGroup(String name) {
		return groups.get(name);
	}

	/** A property of the tile a gid names, or null. */
	public String getTileProperties(int gid, String name) {
		Map<String, String> props = tileProperties.get(gid);
		return props == null ? null : props.get(name);
	}

	public float getTileWidth() {
		return tileWidth;
	}

	public float getTileHeight() {
		return tileHeight;
	}
}
