package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): a login,
 * {"t":"login","user":...,"pwd":...,"zone":...,"params":{...}}.
 */
public class LoginRequest extends BaseRequest {
	public LoginRequest(String userName, String password, String zoneName, ISFSObject params) {
		super("login");
		_message.putUtfString("user", userName);
		_message.putUtfString("pwd", password);
		_message.putUtfString("zone", zoneName);
		_message.putSFSObject("params", params);
	}
}
