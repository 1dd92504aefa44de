package com.smartfoxserver.v2.exceptions;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): what an event
 * listener may throw.
 */
public class SFSException extends Exception {
}
