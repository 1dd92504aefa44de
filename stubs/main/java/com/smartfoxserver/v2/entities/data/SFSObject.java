package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): a message's
 * typed parameters. Values that crossed the wire come as JSON numbers, so each getter gives the
 * type it names (getInt an Integer, getLong a Long, getDouble a Double, getIntArray an ArrayList
 * of Integer, ...). toJson writes the keys in the order they were put and a double with its
 * decimal point, so the receiver sees which numbers are doubles.
 */
public class SFSObject implements ISFSObject {
	private final Map<String, Object> _data = new LinkedHashMap<String, Object>();

	public static SFSObject newFromJsonData(String json) {
		try {
			return (SFSObject) fromJson(new JSONObject(json));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Object fromJson(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject json = (JSONObject) value;
			SFSObject obj = new SFSObject();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				obj._data.put(key, fromJson(json.get(key)));
			}
			return obj;
		}
		if (value instanceof JSONArray) {
			JSONArray json = (JSONArray) value;
			SFSArray arr = new SFSArray();
			for (int i = 0; i < json.length(); i++) {
				arr._data.add(fromJson(json.get(i)));
			}
			return arr;
		}
		return value == JSONObject.NULL ? null : value;
	}

	public Integer getInt(String key) {
		Number n = (Number) _data.get(key);
		return n == null ? null : n.intValue();
	}

	public Long getLong(String key) {
		Number n = (Number) _data.get(key);
		return n == null ? null : n.longValue();
	}

	public Double getDouble(String key) {
		Number n = (Number) _data.get(key);
		return n == null ? null : n.doubleValue();
	}

	public Boolean getBool(String key) {
		return (Boolean) _data.get(key);
	}

	public String getUtfString(String key) {
		return (String) _data.get(key);
	}

	public ISFSObject getSFSObject(String key) {
		return (ISFSObject) _data.get(key);
	}

	public ISFSArray getSFSArray(String key) {
		return (ISFSArray) _data.get(key);
	}

	/**
	 * A missing key throws NullPointerException here, because elements gives null, whereas the
	 * SmartFoxServer 2X SFSObject returns null; getLongArray and getUtfStringArray behave the same
	 * way.
	 */
	public Collection<Integer> getIntArray(String key) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (Object o : elements(key)) {
			list.add(((Number) o).intValue());
		}
		return list;
	}

	public Collection<Long> getLongArray(String key) {
		ArrayList<Long> list = new ArrayList<Long>();
		for (Object o : elements(key)) {
			list.add(((Number) o).longValue());
		}
		return list;
	}

	public Collection<String> getUtfStringArray(String key) {
		ArrayList<String> list = new ArrayList<String>();
		for (Object o : elements(key)) {
			list.add((String) o);
		}
		return list;
	}

	/** The elements of an array put here or read from the wire; null when the key is missing. */
	private Collection<?> elements(String key) {
		Object value = _data.get(key);
		if (value instanceof SFSArray) {
			return ((SFSArray) value)._data;
		}
		return (Collection<?>) value;
	}

	public void putInt(String key, int value) {
		_data.put(key, value);
	}

	public void putDouble(String key, double value) {
		_data.put(key, value);
	}

	public void putBool(String key, boolean value) {
		_data.put(key, value);
	}

	public void putUtfString(String key, String value) {
		_data.put(key, value);
	}

	public void putIntArray(String key, Collection<Integer> value) {
		_data.put(key, value);
	}

	public void putSFSObject(String key, ISFSObject value) {
		_data.put(key, value);
	}

	public String toJson() {
		StringBuilder sb = new StringBuilder();
		write(sb, this);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object value) {
		if (value instanceof SFSObject) {
			sb.append('{');
			for (Map.Entry<String, Object> e : ((SFSObject) value)._data.entrySet()) {
				if (sb.charAt(sb.length() - 1) != '{') {
					sb.append(',');
				}
				sb.append(JSONObject.quote(e.getKey())).append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (value instanceof Collection) {
			sb.append('[');
			for (Object o : (Collection<?>) value) {
				if (sb.charAt(sb.length() - 1) != '[') {
					sb.append(',');
				}
				write(sb, o);
			}
			sb.append(']');
		} else if (value instanceof String) {
			sb.append(JSONObject.quote((String) value));
		} else {
			sb.append(value);
		}
	}
}
