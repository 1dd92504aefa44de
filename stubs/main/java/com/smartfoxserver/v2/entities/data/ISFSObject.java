package com.smartfoxserver.v2.entities.data;

import java.util.Collection;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): the members
 * that this project calls on a message's parameters. A value getter gives null for a missing key.
 */
public interface ISFSObject {
	Integer getInt(String key);

	Long getLong(String key);

	Double getDouble(String key);

	Boolean getBool(String key);

	String getUtfString(String key);

	ISFSObject getSFSObject(String key);

	ISFSArray getSFSArray(String key);

	Collection<Integer> getIntArray(String key);

	Collection<Long> getLongArray(String key);

	Collection<String> getUtfStringArray(String key);

	void putInt(String key, int value);

	void putDouble(String key, double value);

	void putBool(String key, boolean value);

	void putUtfString(String key, String value);

	void putIntArray(String key, Collection<Integer> value);

	void putSFSObject(String key, ISFSObject value);

	String toJson();
}
