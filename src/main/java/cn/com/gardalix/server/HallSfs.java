/*
 * Singleton hall client built on SfsBase. connectSfs creates the shared instance and connects. The
 * static request methods then send CG-coded requests through it. Replies come from
 * SfsBase.dispatch into onExtensionMessage, which routes each SG code to a handler. Each handler
 * flattens the SFS payload into a JSON string with "cmd" and "s" keys and passes it to
 * sendMsgTolua. List payloads become keys with 1-based suffixes plus a count key. The request
 * methods use _instense without a null check, so connectSfs must run before any of them.
 */
package cn.com.gardalix.server;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class HallSfs extends SfsBase {
	/**
	 * Shared by every static method; it is created lazily and reset to null by
	 * distoryCommunication.
	 */
	private static HallSfs _instense;
	/**
	 * Returns the same object until distoryCommunication clears it, after which the next call
	 * builds a fresh, unconnected one.
	 */
	public static HallSfs getInstance(){
		if(_instense == null){
			_instense = new HallSfs();
		}
		return _instense;
	}

	@Override
	protected void onExtensionMessage(Map<String, Object> args) {
		// The super call refreshes _lastTime, which sendRequset compares against its 180 s limit;
		// without it every request made three minutes after login would report CONNECTION_LOST.
		super.onExtensionMessage(args);
		String cmd = args.get("cmd").toString();
		ISFSObject params = (SFSObject)args.get("params");
		// Codes not listed here are ignored and produce no message to Lua.
		if(cmd.equals(HallCmd.SG_USER_INFO_UPDATE)){
			userInfoReturn(params,cmd);
		}else if(cmd.equals(HallCmd.SG_INIT_GAME)){
			initGameReturn(params,cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_SCROLL_MSG)){
			hallScrollMsgReturn(params,cmd);
		}else if(cmd.equals(HallCmd.SG_LOGIN_SUC)){
			loginSucReturn(params,cmd);
		}else if(cmd.equals(HallCmd.SG_JUMP_TEST)){
			// Each SG017 is answered at once with a CG017 request; because _lastTime was just
			// refreshed above, this send passes the timeout check whenever the client is still
			// connected.
			gameHeart(params,cmd);
		}else if(cmd.equals(HallCmd.SG_GAME_HALLS)){
			gameHallsReturn(params,cmd);
		}else if(cmd.equals(HallCmd.SG_GET_ROOMLIST)){
			roomListReturn(params,cmd);
		}else if(cmd.equals(HallCmd.SG_GET_ROOM)){
			getRoomReturn(params,cmd);
		}else if(cmd.equals(HallCmd.SG_GET_SERVERADDR)){
			getServerAddrReturn(params,cmd);
		}else if(cmd.equals(HallCmd.SG_CHANG_COUNT)){
			giveGoldRetrun(params,cmd);
		}else if(cmd.equals(HallCmd.SG_GAME_ID_INFO)){
			joinRoomReturn(params,cmd);
		}
	}
	
	/**
	 * Any missing key or wrong type throws. The catch only prints a line, so Lua receives nothing
	 * for that reply.
	 */
	private void userInfoReturn(ISFSObject params,String cmd) {
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s",stutas);
			obj.put("name",params.getUtfString("name"));
			obj.put("uid",params.getInt("id"));
			obj.put("nike",params.getUtfString("nike"));
			obj.put("head",params.getInt("head"));
			// URLEncoder.encode percent-encodes the URL before it reaches Lua (a space becomes
			// "+"), so the receiver must decode it.
			obj.put("headUrl",URLEncoder.encode(params.getUtfString("headUrl")));
			obj.put("phone",params.getUtfString("phone"));
			obj.put("level",params.getInt("lv"));
			obj.put("vip",params.getInt("vip"));
			obj.put("fsign",params.getUtfString("fsign"));
			obj.put("ip", params.getUtfString("ip"));
			obj.put("utype", params.getInt("utype"));
			obj.put("sex", params.getInt("sex"));
			ISFSArray arrCount = params.getSFSArray("count");
			int countSize = arrCount.size();
			// Count entries are keyed by their own "type" field, not by position: an entry with
			// type 2 and num 5.0 yields num_2 = 5.0. Two entries with the same type leave only the
			// later one.
			for (int i = 1; i <= countSize; i++) {
				ISFSObject countObj = arrCount.getSFSObject(i-1);
				int type = countObj.getInt("type");
				obj.put("num_"+type, countObj.getDouble("num"));
				obj.put("countnum_"+type, countObj.getDouble("countnum"));
			}
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: userInfoReturn ");
		}
	}
	
	private void initGameReturn(ISFSObject params,String cmd){
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s",stutas);
			ISFSArray arrGames = params.getSFSArray("d");
			int gameSize = arrGames.size();
			// Element 0 becomes suffix 1, so a two-game array yields gameid_1 and gameid_2 with
			// gameSize 2. An empty array yields only gameSize 0.
			for (int i = 1; i <= gameSize; i++) {
				ISFSObject gameObj = arrGames.getSFSObject(i-1);
				obj.put("gameid_"+i, gameObj.getInt("gameid"));
				obj.put("name_"+i, gameObj.getUtfString("name"));
				obj.put("zone_"+i, gameObj.getUtfString("zone"));
				obj.put("isopen_"+i, gameObj.getInt("isopen"));
				obj.put("address_"+i, gameObj.getUtfString("address"));
			}
			obj.put("gameSize", gameSize);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: initGameReturn ");
		}
	}
	private void hallScrollMsgReturn(ISFSObject params,String cmd){
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s",stutas);
			obj.put("times",params.getInt("times"));
			obj.put("msg",params.getUtfString("msg"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallScrollMsgReturn ");
		}
	}
	
	private void loginSucReturn(ISFSObject params,String cmd){
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s",stutas);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println(" ExtensionMessageError:::::::: loginSucReturn ");
		}		
	}
	
	/**
	 * The incoming params are not read; the reply itself is the trigger.
	 */
	private void gameHeart(ISFSObject params,String cmd){
		_instense.sendRequset(HallCmd.CG_JUMP_TEST, new SFSObject());
	}
	
	private void roomListReturn(ISFSObject params,String cmd){
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s",stutas);
			// Passed through unchanged so Lua can tell which request produced the list.
			obj.put("search",params.getInt("search"));
			ISFSArray arrHall = params.getSFSArray("d");
			int roomSize = arrHall.size();
			for (int i = 1; i <= roomSize; i++) {
				ISFSObject rankObj = arrHall.getSFSObject(i-1);
				obj.put("bet_"+i, rankObj.getDouble("bet"));
				obj.put("min_"+i, rankObj.getDouble("min"));
				obj.put("roomid_"+i, rankObj.getInt("roomid"));
				obj.put("num_"+i, rankObj.getInt("num"));
				obj.put("maxnum_"+i, rankObj.getInt("maxnum"));
				obj.put("status_"+i, rankObj.getInt("status"));
				obj.put("ip_"+i, rankObj.getUtfString("ip"));
				obj.put("port_"+i, rankObj.getInt("port"));
				obj.put("zone_"+i, rankObj.getUtfString("zone"));
			}
			// Lua reads roomSize to know how many suffixed key groups (bet_1 … zone_N) exist.
			obj.put("roomSize", roomSize);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: roomListReturn ");
		}
	}
	/**
	 * Handles a single room, so its fields are copied under plain keys with no suffix.
	 */
	private void getRoomReturn(ISFSObject params,String cmd){
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s",stutas);
			obj.put("gameid",params.getInt("gameid"));
			obj.put("roomid",params.getInt("roomid"));
			obj.put("port",params.getInt("port"));
			obj.put("type",params.getInt("type"));
			obj.put("zone",params.getUtfString("zone"));
			obj.put("ip",params.getUtfString("ip"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: roomListReturn ");
		}
	}
	private void getServerAddrReturn(ISFSObject params,String cmd){
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s",stutas);
			ISFSArray arrHall = params.getSFSArray("d");
			int hallSize = arrHall.size();
			// Same 1-based flattening as the other list handlers, with serverListSize as the count
			// key.
			for (int i = 1; i <= hallSize; i++) {
				ISFSObject rankObj = arrHall.getSFSObject(i-1);
				obj.put("zone_"+i, rankObj.getUtfString("zone"));
				obj.put("port_"+i, rankObj.getInt("port"));
				obj.put("ip_"+i, rankObj.getUtfString("ip"));
			}
			obj.put("serverListSize", hallSize);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: getServerAddrReturn ");
		}
	}
	
	
	private void gameHallsReturn(ISFSObject params,String cmd){
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s",stutas);
			ISFSArray arrHall = params.getSFSArray("d");
			int hallSize = arrHall.size();
			// Halls are flattened as name_i, hallid_i and so on; gameHallSize tells Lua how far to
			// read.
			for (int i = 1; i <= hallSize; i++) {
				ISFSObject rankObj = arrHall.getSFSObject(i-1);
				obj.put("name_"+i, rankObj.getUtfString("name"));
				obj.put("hallid_"+i, rankObj.getInt("hallid"));
				obj.put("bet_"+i, rankObj.getDouble("bet"));
				obj.put("min_"+i, rankObj.getDouble("min"));
				obj.put("num_"+i, rankObj.getInt("num"));
			}
			obj.put("gameHallSize", hallSize);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: gameHallsReturn ");
		}
	}
	/**
	 * Only the status is forwarded; any other fields in the reply are dropped.
	 */
	private void giveGoldRetrun(ISFSObject params,String cmd){
		try {
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s",stutas);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: giveGoldRetrun ");
			e.printStackTrace();
		}
	}
	
	private void joinRoomReturn(ISFSObject params,String cmd){
		try {
			// This reply carries its status under "status", but it is emitted as "s" so Lua reads
			// every reply's status from the same key.
			int status = params.getInt("status");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s",status);
			obj.put("zone",params.getUtfString("zone"));
			obj.put("ip",params.getUtfString("ip"));
			obj.put("port",params.getInt("port"));
			obj.put("full",params.getInt("full"));
			obj.put("gameId",params.getInt("gameId"));
			obj.put("gameType",params.getInt("gameType"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: joinRoomReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * initSfs tears down any existing client before connecting. The outcome reaches Lua as
	 * CONNECT_SUCCESS or CONNECT_FAIL tagged with sfsId.
	 */
	public static void connectSfs(int luaFunctionId,String ip,int port,int sfsId){
		HallSfs.getInstance();
		_instense.initSfs(ip, port, luaFunctionId, sfsId);
	}
	
	/**
	 * Disconnects and drops the instance; the next getInstance call creates a new one that needs
	 * connectSfs again.
	 */
	public static void distoryCommunication(){
		if(_instense != null){
			_instense.destorySfs();
		}
		_instense = null;
	}
	
	/**
	 * 登陆
	 * @param userid
	 * @param userpwd
	 * @param zone
	 * @param type
	 */
	public static void login(String userid,String userpwd,String zone,int type){
		// The password travels only in the LoginRequest; the extra params carry just the type.
		ISFSObject params = new SFSObject();
		// The password goes only into the LoginRequest, not into the extra params.
		params.putInt("type", type);
		// The result arrives as a LOGIN or LOGIN_ERROR event; LOGIN also starts the 180 s request
		// window in SfsBase.
		_instense.sendLoginRequset(userid, userpwd, zone, params);
	}
	
	/**
	 * 初始化游戏数据
	 * @param type 请求类型
	 */
	public static void initGame(int type){
		SFSObject params = new SFSObject();
		params.putInt("type", type);
		// The reply comes back as SG004 and is flattened by initGameReturn.
		_instense.sendRequset(HallCmd.CG_INIT_GAME, params);
	}
	/**
	 * 获取用户信息
	 */
	public static void getUserInfo(){
		// No parameters are needed; the reply SG006 is handled by userInfoReturn.
		_instense.sendRequset(HallCmd.CG_USER_INFO_UPDATE, new SFSObject());
	}
	
	
	/**
	 * 获取服务器地址
	 */
	public static void getServerAddr(int gameid,int type){
		SFSObject params = new SFSObject();
		params.putInt("gameid", gameid);
		params.putInt("type", type);
		// The reply SG011 is flattened by getServerAddrReturn into zone_i, port_i and ip_i.
		_instense.sendRequset(HallCmd.CG_GET_SERVERADDR, params);
	}
			
	/**
	 * 获取游戏大厅
	 */
	public static void getGameHall(int gameid,int type){
		SFSObject params = new SFSObject();
		params.putInt("gameid", gameid);
		params.putInt("type", type);
		_instense.sendRequset(HallCmd.CG_GAME_HALLS, params);
	}
	
	/**
	 * 快速查找房间
	 */
	public static void getSearch(int gameid,int roomid){
		SFSObject params = new SFSObject();
		params.putInt("gameid", gameid);
		params.putInt("roomid", roomid);
		// Sent with the last joined room, like every request made through sendRequset.
		_instense.sendRequset(HallCmd.CG_GET_SEARCH, params);	
	}
	
	/**
	 * 获取最佳房间
	 */
	public static void getRoom(){
		// Sent with an empty payload; the reply SG008 is handled by getRoomReturn.
		SFSObject params = new SFSObject();
		_instense.sendRequset(HallCmd.CG_GET_ROOM, params);
	}
	
	/**
	 * 获取房间列表
	 * @param gameid
	 * @param type
	 */
	public static void getRoomList(int gameid,int type){
		SFSObject params = new SFSObject();
		params.putInt("gameid", gameid);
		params.putInt("type", type);
		// The reply SG009 is flattened by roomListReturn.
		_instense.sendRequset(HallCmd.CG_GET_ROOMLIST, params);
	}
	/**
	 * 赠送
	 * @param type	类型
	 * @param uid	接收者ID
	 * @param num	数量
	 */
	public static void giveGold(int type,int uid,String num){
		SFSObject params = new SFSObject();
		params.putInt("type", type);
		params.putInt("uid", uid);
		// The amount arrives as text and is parsed here: "12.5" becomes 12.5. A non-numeric string
		// throws NumberFormatException before anything is sent.
		params.putDouble("num", Double.valueOf(num));
		_instense.sendRequset(HallCmd.CG_CHANG_COUNT, params);
	}
	public static void joinRoom(int roomId){
		SFSObject params = new SFSObject();
		// The room number goes under the key "id"; the reply SG014 is handled by joinRoomReturn.
		params.putInt("id", roomId);
		_instense.sendRequset(HallCmd.CG_GAME_ID_INFO, params);
	}
}
