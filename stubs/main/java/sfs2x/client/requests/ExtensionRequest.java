package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.entities.Room;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): a command for
 * the server's extension, {"t":"ext","cmd":...,"params":{...}}, with "room":id when a room goes
 * with it.
 */
public class ExtensionRequest extends BaseRequest {
	public ExtensionRequest(String extCmd, ISFSObject params, Room room) {
		super("ext");
		_message.putUtfString("cmd", extCmd);
		_message.putSFSObject("params", params);
		if (room != null) {
			_message.putInt("room", room.getId());
		}
	}
}
