package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): an array read
 * from a JSON message, holding the values that SFSObject.newFromJsonData made of its elements.
 */
public class SFSArray implements ISFSArray {
	final ArrayList<Object> _data = new ArrayList<Object>();

	public int size() {
		return _data.size();
	}

	public ISFSObject getSFSObject(int index) {
		return (ISFSObject) _data.get(index);
	}
}
