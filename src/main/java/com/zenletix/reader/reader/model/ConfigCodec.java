/*
 * Converts the store tab list, the page url list and advertises to JSON text and back, with one
 * encode and one decode for each kind. The single and list forms of advertises share toJson and
 * fromJson, so both write and read the same object shape. The lists are raw, and each item is cast
 * to TabInfo, KeyValue or Advertise, so an item of another type throws ClassCastException. A
 * JSONException while encoding or decoding gives null rather than a partial result. A missing
 * field decodes to 0 for numbers and to null for strings.
 */
package com.zenletix.reader.reader.model;

import com.zenletix.reader.library.ui.android.parser.KeyValue;
import com.zenletix.reader.library.ui.android.parser.TabInfo;
import com.zenletix.reader.reader.book.Advertise;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the settings that UserPreferences keeps (store tabs, page urls, advertises) into JSON
 * strings and back. A null or unreadable string decodes to null.
 */
public class ConfigCodec {

	public static String encodeStoreTabs(List tabs) {
		if (tabs == null)
			return null;
		JSONArray array = new JSONArray();
		try {
			for (Object item : tabs) {
				TabInfo tab = (TabInfo) item;
				JSONObject json = new JSONObject();
				// org.json's put drops a key whose value is null. A tab with no summary is
				// therefore written without one, and the optString default brings it back as null.
				json.put("index", tab.getIndex());
				json.put("title", tab.getTitle());
				json.put("url", tab.getUrl());
				json.put("summary", tab.getSummary());
				json.put("image", tab.getImage());
				array.put(json);
			}
		} catch (JSONException e) {
			return null;
		}
		return array.toString();
	}

	public static List decodeStoreTabs(String text) {
		if (text == null)
			return null;
		List tabs = new ArrayList();
		try {
			// The whole text must be a JSON array of objects. A text that is not an array, or any
			// element that is not an object, throws, and the method returns null, not the tabs
			// read so far.
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				TabInfo tab = new TabInfo();
				// A missing index reads as 0: [{"title":"Top"}] gives one tab with index 0, title
				// Top and every other field null.
				tab.setIndex(json.optInt("index"));
				tab.setTitle(json.optString("title", null));
				tab.setSummary(json.optString("summary", null));
				tab.setImage(json.optString("image", null));
				tab.setUrl(json.optString("url", null));
				tabs.add(tab);
			}
		} catch (JSONException e) {
			return null;
		}
		return tabs;
	}

	public static String encodePageUrls(List urls) {
		if (urls == null)
			return null;
		JSONArray array = new JSONArray();
		try {
			for (Object item : urls) {
				KeyValue url = (KeyValue) item;
				array.put(new JSONObject().put("key", url.getKey()).put("value", url.getValue()));
			}
		} catch (JSONException e) {
			return null;
		}
		return array.toString();
	}

	public static List decodePageUrls(String text) {
		if (text == null)
			return null;
		List urls = new ArrayList();
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				KeyValue url = new KeyValue();
				// Each element must be an object whose key and value are both optional:
				// {"key":"a"} gives a KeyValue with key a and value null.
				url.setKey(array.getJSONObject(i).optString("key", null));
				url.setValue(array.getJSONObject(i).optString("value", null));
				urls.add(url);
			}
		} catch (JSONException e) {
			return null;
		}
		return urls;
	}

	public static String encodeAdvertise(Advertise advertise) {
		// A null advertise, or one that toJson cannot write, encodes to null rather than to the
		// text "null".
		JSONObject json = toJson(advertise);
		return json == null ? null : json.toString();
	}

	public static Advertise decodeAdvertise(String text) {
		if (text == null)
			return null;
		try {
			return fromJson(new JSONObject(text));
		} catch (JSONException e) {
			return null;
		}
	}

	public static String encodeAdvertises(List advertises) {
		if (advertises == null)
			return null;
		JSONArray array = new JSONArray();
		// Each item is written in the shape encodeAdvertise uses, so decodeAdvertises can read
		// every element back through fromJson.
		for (Object advertise : advertises)
			array.put(toJson((Advertise) advertise));
		return array.toString();
	}

	public static List decodeAdvertises(String text) {
		if (text == null)
			return null;
		List advertises = new ArrayList();
		try {
			JSONArray array = new JSONArray(text);
			// A single element that is not an object throws and discards the whole list.
			for (int i = 0; i < array.length(); i++)
				advertises.add(fromJson(array.getJSONObject(i)));
		} catch (JSONException e) {
			return null;
		}
		return advertises;
	}

	/**
	 * The entry the app opens when the server named none: the bookshelf.
	 */
	public static Advertise createDefaultGoto() {
		Advertise advertise = new Advertise();
		advertise.setActivity("com.zenletix.reader.android.activities.BookshelfActivity");
		advertise.setUrl("bookshelf");
		return advertise;
	}

	private static JSONObject toJson(Advertise advertise) {
		if (advertise == null)
			return null;
		JSONObject json = new JSONObject();
		try {
			json.put("id", advertise.getId());
			json.put("type", advertise.getType());
			json.put("title", advertise.getTitle());
			json.put("url", advertise.getUrl());
			json.put("icon", advertise.getIcon());
			json.put("cover", advertise.getCover());
			json.put("activity", advertise.getActivity());
			json.put("extra", advertise.getExtra());
			json.put("action", advertise.getAction());
			json.put("chapterNum", advertise.getChapterNum());
			json.put("content", advertise.getContent());
			json.put("expireTime", advertise.getExpireTime());
		} catch (JSONException e) {
			return null;
		}
		return json;
	}

	private static Advertise fromJson(JSONObject json) {
		// Missing numbers read as 0, so an advertise without id, type, chapterNum or expireTime
		// decodes with 0 in each.
		Advertise advertise = new Advertise(json.optLong("id"));
		advertise.setType(json.optInt("type"));
		advertise.setTitle(json.optString("title", null));
		advertise.setUrl(json.optString("url", null));
		advertise.setIcon(json.optString("icon", null));
		advertise.setCover(json.optString("cover", null));
		advertise.setActivity(json.optString("activity", null));
		advertise.setExtra(json.optString("extra", null));
		advertise.setAction(json.optString("action", null));
		advertise.setChapterNum(json.optLong("chapterNum"));
		advertise.setContent(json.optString("content", null));
		advertise.setExpireTime(json.optLong("expireTime"));
		return advertise;
	}
}
