/*
 * Runs the chat connection as a process-wide singleton on top of SfsBase: static methods take
 * plain values and build SFSObject requests, and incoming extension messages are flattened into
 * JSON strings for Lua. connectSfs stores the credentials and calls initSfs; on connectSuccess the
 * object logs in with them. Outgoing requests are dropped until the server's login reply sets
 * _isLoginSuc, and a lost connection clears it again. distoryCommunication drops the instance, so
 * the static request methods need connectSfs to run again first.
 */
package cn.com.gardalix.server;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ChatSfs extends SfsBase {

	private static ChatSfs _instense;
	private String _pwd = null;
	/**
	 * Gate for sendRequset; it is set only in loginSucReturn and cleared only in connectLost.
	 */
	private Boolean _isLoginSuc = false;
	private String _zoneName = null;
	private String _uName = null;

	public static ChatSfs getInstance() {
		if (_instense == null) {
			_instense = new ChatSfs();
		}
		return _instense;
	}

	@Override
	protected void connectSuccess() {

		// The login always carries jd and wd of 0.0; other values can be sent later only through
		// uploadLocation.
		ISFSObject params = new SFSObject();
		params.putDouble("jd", 0.0);
		params.putDouble("wd", 0.0);
		// Uses the credentials stored by connectSfs, which must therefore have run before the
		// connection succeeds.
		_instense.sendLoginRequset(_uName, _pwd, _zoneName, params);
	}

	@Override
	protected void connectLost() {
		// Cleared before the base handler runs so that any request made after the loss is dropped
		// until a new login succeeds.
		_isLoginSuc = false;
		super.connectLost();
	}

	@Override
	protected void sendRequset(String cmd, SFSObject sfsObj) {
		// Requests made before login success are discarded here, not queued.
		if (_isLoginSuc == true) {
			super.sendRequset(cmd, sfsObj);
		}
	}

	@Override
	protected void onExtensionMessage(Map<String, Object> args) {
		super.onExtensionMessage(args);
		// args must hold cmd and an SFSObject under params; codes not matched below get only the
		// base handling.
		String cmd = args.get("cmd").toString();
		ISFSObject params = (SFSObject) args.get("params");
		if (cmd.equals(ChatCmd.SG_LOGIN_SUC)) {
			loginSucReturn(params, cmd);
		} else if (cmd.equals(ChatCmd.SG_FRIENDS)) {
			friendsListReturn(params, cmd);
		} else if (cmd.equals(ChatCmd.SG_CHAT)) {
			receivedChatMsg(params, cmd);
		} else if (cmd.equals(ChatCmd.SG_UPDATE_POS)) {
			uploadLocationReturn(params, cmd);
		} else if (cmd.equals(ChatCmd.SG_SEARCH_NEAR)) {
			nearListReturn(params, cmd);
		} else if (cmd.equals(ChatCmd.SG_CHAT_SESSIONS)) {
			chatListReturn(params, cmd);
		} else if (cmd.equals(ChatCmd.SG_CHAT_MSGS)) {
			oneChatReturn(params, cmd);
		} else if (cmd.equals(ChatCmd.SG_JUMP_TEST)) {
			gameHeart(params, cmd);
		} else if (cmd.equals(ChatCmd.SG_DEL_FIREND)) {
			delFriendReturn(params, cmd);
		} else if (cmd.equals(ChatCmd.SG_DEL_MSG_BYID)) {
			delChatReturn(params, cmd);
		}
	}

	// 登录成功
	private void loginSucReturn(ISFSObject params, String cmd) {
		// Set before parsing, so requests are allowed even if reading the status fails and no JSON
		// reaches Lua.
		_isLoginSuc = true;
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", stutas);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println(" ExtensionMessageError:::::::: loginSucReturn ");
		}
	}

	// 好友列表
	private void friendsListReturn(ISFSObject params, String cmd) {
		// A missing or mistyped field throws inside the try, so no message is sent for this reply
		// and only a log line remains.
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", stutas);
			ISFSArray infos = params.getSFSArray("infos");
			int size = infos.size();
			// Entries are flattened into keys numbered from 1 plus a size: two friends give uid_1,
			// uid_2, name_1, name_2 and so on with size 2; head URLs are URL-encoded, so a space
			// becomes +.
			for (int i = 1; i <= size; i++) {
				ISFSObject friendObj = infos.getSFSObject(i - 1);
				obj.put("uid_" + i, friendObj.getInt("uid"));
				obj.put("isOnline_" + i, friendObj.getInt("online"));
				obj.put("name_" + i, friendObj.getUtfString("name"));
				obj.put("headUrl_" + i, URLEncoder.encode(friendObj.getUtfString("headUrl")));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println(" ExtensionMessageError:::::::: friendsListReturn ");
		}
	}

	// 接受到聊天信息
	private void receivedChatMsg(ISFSObject params, String cmd) {
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", stutas);
			obj.put("msg", params.getUtfString("msg"));
			obj.put("type", params.getInt("type"));
			obj.put("fromid", params.getInt("fromid"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println(" ExtensionMessageError:::::::: receivedChatMsg ");
		}
	}

	// 定位信息上传返回
	private void uploadLocationReturn(ISFSObject params, String cmd) {
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", stutas);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println(" ExtensionMessageError:::::::: uploadLocationReturn ");
		}
	}

	// 搜寻附近好友返回
	private void nearListReturn(ISFSObject params, String cmd) {
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", stutas);
			ISFSArray infos = params.getSFSArray("infos");
			int size = infos.size();
			for (int i = 1; i <= size; i++) {
				ISFSObject friendObj = infos.getSFSObject(i - 1);
				// dis is sent as the string form of the double, e.g. 1.5 becomes "1.5", while uid
				// stays a number.
				obj.put("dis_" + i, friendObj.getDouble("dis").toString());
				obj.put("uid_" + i, friendObj.getInt("uid"));
				obj.put("name_" + i, friendObj.getUtfString("name"));
				obj.put("headUrl_" + i, URLEncoder.encode(friendObj.getUtfString("headUrl")));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println(" ExtensionMessageError:::::::: nearListReturn ");
		}
	}

	// 最近聊天显示
	private void chatListReturn(ISFSObject params, String cmd) {
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", stutas);
			ISFSArray arrChatList = params.getSFSArray("d");
			int size = arrChatList.size();
			for (int i = 1; i <= size; i++) {
				ISFSObject chatItem = arrChatList.getSFSObject(i - 1);
				obj.put("tid_" + i, chatItem.getInt("tid"));
				obj.put("name_" + i, chatItem.getUtfString("tname"));
				obj.put("headUrl_" + i, URLEncoder.encode(chatItem.getUtfString("theadUrl")));
				// isRead goes out as a JSON boolean, unlike the 0/1 isOnline integer of the
				// friends list.
				obj.put("isRead_" + i, chatItem.getBool("isRead"));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println(" ExtensionMessageError:::::::: chatListReturn ");
		}
	}

	// 单个会话的聊天记录
	private void oneChatReturn(ISFSObject params, String cmd) {
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", stutas);
			// tid is put once at top level; each entry adds id, fid, fname, fheadUrl, type, speak
			// and time under its index.
			obj.put("tid", params.getInt("tid"));
			ISFSArray arrChatList = params.getSFSArray("d");
			int size = arrChatList.size();
			for (int i = 1; i <= size; i++) {
				ISFSObject chatItem = arrChatList.getSFSObject(i - 1);
				obj.put("id_" + i, chatItem.getInt("id"));
				obj.put("fid_" + i, chatItem.getInt("fid"));
				obj.put("fname_" + i, chatItem.getUtfString("fname"));
				obj.put("fheadUrl_" + i, URLEncoder.encode(chatItem.getUtfString("fheadUrl")));
				obj.put("type_" + i, chatItem.getInt("type"));
				obj.put("speak_" + i, chatItem.getUtfString("speak"));
				obj.put("time_" + i, chatItem.getUtfString("time"));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println(" ExtensionMessageError:::::::: oneChatReturn ");
		}
	}

	// 删除好友返回
	private void delFriendReturn(ISFSObject params, String cmd) {
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", stutas);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println(" ExtensionMessageError:::::::: delFriendReturn ");
		}
	}

	// 删除聊天消息
	private void delChatReturn(ISFSObject params, String cmd) {
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", stutas);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println(" ExtensionMessageError:::::::: delChatReturn ");
		}
	}

	// 心跳回应
	private void gameHeart(ISFSObject params, String cmd) {
		// Answers the server heartbeat with CG_JUMP_TEST and an empty payload; like any request it
		// is dropped before login success.
		_instense.sendRequset(ChatCmd.CG_JUMP_TEST, new SFSObject());
	}

	public static void connectSfs(int luaFunctionId, String ip, int port, int sfsId, String userName, String pwd,
			String zone) {
		// getInstance makes sure _instense exists before its fields are written; the credentials
		// are kept for connectSuccess.
		getInstance();
		_instense._uName = userName;
		_instense._pwd = pwd;
		_instense._zoneName = zone;
		_instense.initSfs(ip, port, luaFunctionId, sfsId);
	}

	public static void distoryCommunication() {
		if (_instense != null) {
			_instense.destorySfs();
		}
		// Nulling the field means a later connectSfs builds a fresh object with _isLoginSuc false.
		_instense = null;
	}

	public static void getFriendList() {
		SFSObject sfsobj = new SFSObject();
		_instense.sendRequset(ChatCmd.CG_FRIENDS, sfsobj);
	}

	public static void uploadLocation(String jd, String wd) {
		SFSObject sfsobj = new SFSObject();
		// jd and wd arrive as strings; Double.valueOf throws NumberFormatException on text that is
		// not a number, before anything is sent.
		sfsobj.putDouble("jd", Double.valueOf(jd));
		sfsobj.putDouble("wd", Double.valueOf(wd));
		_instense.sendRequset(ChatCmd.CG_UPDATE_POS, sfsobj);
	}

	public static void sendChatMsg(int type, String msg, String ids) {
		SFSObject sfsobj = new SFSObject();
		sfsobj.putInt("type", type);
		sfsobj.putUtfString("msg", msg);

		// ids is comma-separated, e.g. "12,34" becomes [12, 34]; spaces are not trimmed, so "12,
		// 34" or an empty entry makes parseInt throw and nothing is sent.
		String[] arrStrs = ids.split(",");
		ArrayList<Integer> arrIds = new ArrayList<Integer>();
		for (String str : arrStrs) {
			arrIds.add(Integer.parseInt(str));
		}
		sfsobj.putIntArray("ids", arrIds);

		_instense.sendRequset(ChatCmd.CG_CHAT, sfsobj);
	}

	public static void getNearFriendList() {
		SFSObject sfsobj = new SFSObject();
		_instense.sendRequset(ChatCmd.CG_SEARCH_NEAR, sfsobj);
	}

	public static void getChatNoticeList() {
		SFSObject sfsobj = new SFSObject();
		_instense.sendRequset(ChatCmd.CG_CHAT_SESSIONS, sfsobj);
	}

	public static void getOneChat(int tid) {
		SFSObject sfsobj = new SFSObject();
		sfsobj.putInt("tid", tid);
		_instense.sendRequset(ChatCmd.CG_CHAT_MSGS, sfsobj);
	}

	public static void delFriend(int id) {
		SFSObject sfsobj = new SFSObject();
		sfsobj.putInt("id", id);
		_instense.sendRequset(ChatCmd.CG_DEL_FIREND, sfsobj);
	}

	public static void delChat(int tid) {

		SFSObject sfsobj = new SFSObject();
		sfsobj.putInt("tid", tid);
		_instense.sendRequset(ChatCmd.CG_DEL_MSG_BYID, sfsobj);
	}

}
