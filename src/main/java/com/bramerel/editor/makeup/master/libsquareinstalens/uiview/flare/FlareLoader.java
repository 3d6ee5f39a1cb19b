/*
 * Builds a flare from an asset folder. load parses basePath plus flareinfo.xml, and the root's
 * type attribute picks parseLine for "line" or parseDiscrete for "discrete". Each flare element
 * supplies a location rectangle, an image, a rotation and an alpha, and its own type attribute
 * decides whether it becomes an item, a head or nothing. Bitmaps are cached by file name within
 * one load, so items naming the same file share one Bitmap, and recycling one item recycles it for
 * all of them. Any other root type, or any exception, yields null and drops the cache.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlareLoader {

	/**
	 * Keyed by image file name relative to basePath. It is replaced by a new map on every load and
	 * set to null when a load fails.
	 */
	private Map<String, Bitmap> bitmapCache;

	private String basePath;
	private Context context;

	private DiscreteFlare parseDiscrete(Element doc) {
		DiscreteFlare flare = new DiscreteFlare();
		// getElementsByTagName matches flare elements at any depth under the root, in document
		// order.
		NodeList children = doc.getElementsByTagName("flare");
		for (int i = 0; i < children.getLength(); i++) {
			Element fe = (Element) children.item(i);
			RectF rectF = new RectF();
			int rotate = 0;
			int alpha = 255;
			Bitmap bitmap = null;
			NodeList list = fe.getChildNodes();
			for (int index = 0; index < list.getLength(); index++) {
				Node node = list.item(index);
				// Skips the whitespace text and comment nodes that lie between child elements.
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element element = (Element) node;
				if ("location".equals(element.getNodeName())) {
					String cs = element.getFirstChild().getNodeValue();
					// Expects four comma-separated numbers, left,top,right,bottom, in the 800-unit
					// space that FlareItem scales from. Fewer parts throw, and load turns that
					// into null.
					String[] cs1 = cs.split(",");
					rectF.left = Float.parseFloat(cs1[0]);
					rectF.top = Float.parseFloat(cs1[1]);
					rectF.right = Float.parseFloat(cs1[2]);
					rectF.bottom = Float.parseFloat(cs1[3]);
				} else if ("image".equals(element.getNodeName())) {
					String fileName = element.getFirstChild().getNodeValue();
					bitmap = bitmapCache.get(fileName);
					// A cached bitmap that has been recycled is reloaded and replaces its cache
					// entry.
					if (bitmap == null || bitmap.isRecycled()) {
						bitmap = AssetBitmapLoader.load(context.getResources(), basePath + fileName);
						bitmapCache.put(fileName, bitmap);
					}
				} else if ("rotate".equals(element.getNodeName())) {
					rotate = Integer.parseInt(element.getFirstChild().getNodeValue());
				} else if ("alpha".equals(element.getNodeName())) {
					alpha = Integer.parseInt(element.getFirstChild().getNodeValue());
				}
			}
			// Only shapeflare entries become items; entries of any other type are parsed and then
			// dropped.
			if (fe.getAttribute("type").equals("shapeflare")) {
				FlareItem fi = new FlareItem(rectF, rotate, alpha);
				fi.setBitmap(bitmap);
				flare.addItem(fi);
			}
		}
		return flare;
	}

	private LineFlare parseLine(Element doc) {
		LineFlare flare = new LineFlare();
		NodeList children = doc.getElementsByTagName("flare");
		for (int i = 0; i < children.getLength(); i++) {
			Element fe = (Element) children.item(i);
			RectF rectF = new RectF();
			int rotate = 0;
			int alpha = 255;
			Bitmap bitmap = null;
			NodeList list = fe.getChildNodes();
			for (int index = 0; index < list.getLength(); index++) {
				Node node = list.item(index);
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element element = (Element) node;
				if ("location".equals(element.getNodeName())) {
					String cs = element.getFirstChild().getNodeValue();
					String[] cs1 = cs.split(",");
					rectF.left = Float.parseFloat(cs1[0]);
					rectF.top = Float.parseFloat(cs1[1]);
					rectF.right = Float.parseFloat(cs1[2]);
					rectF.bottom = Float.parseFloat(cs1[3]);
				} else if ("image".equals(element.getNodeName())) {
					String fileName = element.getFirstChild().getNodeValue();
					bitmap = bitmapCache.get(fileName);
					if (bitmap == null || bitmap.isRecycled()) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						bitmap = AssetBitmapLoader.load(context.getResources(), basePath + fileName, options);
						bitmapCache.put(fileName, bitmap);
					}
				} else if ("rotate".equals(element.getNodeName())) {
					rotate = Integer.parseInt(element.getFirstChild().getNodeValue());
				} else if ("alpha".equals(element.getNodeName())) {
					alpha = Integer.parseInt(element.getFirstChild().getNodeValue());
				}
			}
			// If there are several headflare entries, the last one wins, since setHeadFlare
			// replaces the previous head.
			if (fe.getAttribute("type").equals("headflare")) {
				HeadFlare hf = new HeadFlare(rectF, rotate, alpha);
				hf.setBitmap(bitmap);
				flare.setHeadFlare(hf);
			} else if (fe.getAttribute("type").equals("shapeflare")) {
				FlareItem fi = new FlareItem(rectF, rotate, alpha);
				fi.setBitmap(bitmap);
				flare.addItem(fi);
			}
		}
		return flare;
	}

	public FlareBase load(Context context, String basePath) {
		this.context = context;
		this.basePath = basePath;
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
		bitmapCache = new HashMap<>();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dt;
			try (InputStream in = context.getAssets().open(basePath + "flareinfo.xml")) {
				dt = db.parse(in);
			}
			Element root = dt.getDocumentElement();
			if (root.getAttribute("type").equals("line")) {
				return parseLine(root);
			} else if (root.getAttribute("type").equals("discrete")) {
				return parseDiscrete(root);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when no parser returned, either because the root type was unknown or
		// because an exception was thrown.
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
		bitmapCache = null;
		return null;
	}
}
