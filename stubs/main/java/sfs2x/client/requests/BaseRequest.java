package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): a request,
 * which SmartFox.send writes as one JSON line, {"t":type, ...}.
 */
public abstract class BaseRequest {
	protected final ISFSObject _message = new SFSObject();

	protected BaseRequest(String type) {
		_message.putUtfString("t", type);
	}

	public String toLine() {
		return _message.toJson();
	}
}
