package com.smartfoxserver.v2.entities.data;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): an array
 * inside a message.
 */
public interface ISFSArray {
	int size();

	ISFSObject getSFSObject(int index);
}
