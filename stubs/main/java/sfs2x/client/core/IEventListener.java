package sfs2x.client.core;

import com.smartfoxserver.v2.exceptions.SFSException;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): receives the
 * events it was added for.
 */
public interface IEventListener {
	void dispatch(BaseEvent evt) throws SFSException;
}
