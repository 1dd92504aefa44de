/*
 * Wraps one SmartFox client and turns its events into JSON messages for a Lua callback. initSfs
 * registers this object for connection, login, room and extension events and then connects.
 * dispatch maps each event to a message carrying "cmd" and _sfsId, delivered to _luaFunctionId on
 * the GL thread. _lastTime, set at login and on each extension reply, gates sending: a request is
 * replaced by CONNECTION_LOST when the client is disconnected or 180 s have passed. While
 * gameIsBack(true) is in effect, messages queue in _cacheMsg and are flushed in order by
 * gameIsBack(false).
 */
package cn.com.gardalix.server;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.ArrayList;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;

public class SfsBase implements IEventListener{
	protected int _luaFunctionId;
	protected int _sfsId;
	protected SmartFox _sfsClient = null;	
	/**
	 * Stays 0 until LOGIN, so a request sent before login fails the 180000 ms check (now minus 0
	 * is far larger) and reports CONNECTION_LOST.
	 */
	protected long _lastTime;
	protected Boolean _isInBack = false;
	protected ArrayList<String> _cacheMsg;
	
	/**
	 * destorySfs nulls _cacheMsg, and a new list is made afterwards, so messages queued for the
	 * previous client are discarded.
	 */
	public void initSfs(String ip, int port, int luaFunctionId, int sfsId) {
		_luaFunctionId = luaFunctionId;
		_sfsId = sfsId;
		if(_sfsClient != null){
			destorySfs();
		}
		_cacheMsg = new ArrayList<String>();
		_sfsClient = new SmartFox();
		_sfsClient.addEventListener(SFSEvent.CONNECTION, this);
		_sfsClient.addEventListener(SFSEvent.LOGOUT, this);
		_sfsClient.addEventListener(SFSEvent.LOGIN, this);
		_sfsClient.addEventListener(SFSEvent.LOGIN_ERROR, this);
		_sfsClient.addEventListener(SFSEvent.ROOM_JOIN,this);
		_sfsClient.addEventListener(SFSEvent.EXTENSION_RESPONSE,this);
		_sfsClient.addEventListener(SFSEvent.ROOM_VARIABLES_UPDATE,this);
		_sfsClient.addEventListener(SFSEvent.USER_VARIABLES_UPDATE, this);
		_sfsClient.addEventListener(SFSEvent.CONNECTION_LOST, this);
		// The result of connecting arrives later as a CONNECTION event, which dispatch routes to
		// connectSuccess or connectFail.
		_sfsClient.connect(ip, port);
	}
	
	/**
	 * Does nothing without a live _sfsClient, as after an earlier call or on an instance that
	 * never connected.
	 */
	public void destorySfs() {
		if(_sfsClient == null){
			return;
		}
		_sfsClient.removeEventListener(SFSEvent.CONNECTION, this);
		_sfsClient.removeEventListener(SFSEvent.LOGOUT, this);
		_sfsClient.removeEventListener(SFSEvent.LOGIN, this);
		_sfsClient.removeEventListener(SFSEvent.LOGIN_ERROR, this);
		_sfsClient.removeEventListener(SFSEvent.ROOM_JOIN, this);
		_sfsClient.removeEventListener(SFSEvent.EXTENSION_RESPONSE,this);
		_sfsClient.removeEventListener(SFSEvent.ROOM_VARIABLES_UPDATE,this);
		_sfsClient.removeEventListener(SFSEvent.USER_VARIABLES_UPDATE, this);
		_sfsClient.removeEventListener(SFSEvent.CONNECTION_LOST, this);
		// Listeners are removed first, so this object receives no events from the disconnect.
		_sfsClient.disconnect();
		_sfsClient = null;
		_cacheMsg = null;
	}

	protected void sendLoginRequset(String userid,String userpwd,String zone,ISFSObject params){	
		_sfsClient.send(new LoginRequest(userid, userpwd, zone, params));
	}
	protected void sendRequset(String cmd,SFSObject sfsObj){
		// 3分钟没有收到返回视为断线
		if(!_sfsClient.isConnected() || System.currentTimeMillis() - _lastTime >= 180000L){
			connectLost();
		}else{
			// Targets the last joined room; sendRequsetWithoutRoom below differs only in passing
			// null.
			_sfsClient.send(new ExtensionRequest(cmd,sfsObj,_sfsClient.getLastJoinedRoom()));
		}
	}
	
	protected void sendRequsetWithoutRoom(String cmd,SFSObject sfsObj){
		// 3分钟没有收到返回视为断线
		if(!_sfsClient.isConnected() || System.currentTimeMillis() - _lastTime >= 180000L){
			connectLost();
		}else{
			_sfsClient.send(new ExtensionRequest(cmd,sfsObj,null));
		}
	}
	
	@Override
	public void dispatch(BaseEvent evt) throws SFSException {
		Map<String, Object> map = evt.getArguments();
		if (evt.getType().equals(SFSEvent.CONNECTION)){
			// 连接成功
			if ((Boolean)map.get("success")) {
				connectSuccess();
			} else {
				// 连接失败	
				connectFail();	
			}	
		}else if(evt.getType().equals(SFSEvent.LOGIN)){
			loginSuccess();
		}else if(evt.getType().equals(SFSEvent.LOGIN_ERROR)){
			// The code is read through toString so it parses whatever numeric type the event map
			// holds.
			short errorCode=Short.parseShort(map.get("errorCode").toString());
			loginFail(errorCode);
        }else if(evt.getType().equals(SFSEvent.LOGOUT)){

        }else if(evt.getType().equals(SFSEvent.ROOM_JOIN)){
			jionRoom(map);
        }else if(evt.getType().equals(SFSEvent.ROOM_JOIN_ERROR)){
			jionRoomError();
        }else if(evt.getType().equals(SFSEvent.USER_ENTER_ROOM)){
			userJionRoom(map);
        }else if(evt.getType().equals(SFSEvent.USER_EXIT_ROOM)){
			userExitRoom(map);
        }else if(evt.getType().equals(SFSEvent.USER_VARIABLES_UPDATE)){
        	onUpdateUserInfo(map);
        }else if(evt.getType().equals(SFSEvent.ROOM_VARIABLES_UPDATE)) {
			onUpdateRoomInfo(map);
        } else if (evt.getType().equals(SFSEvent.EXTENSION_RESPONSE)){
        	onExtensionMessage(map);        	
        }else if (evt.getType().equals(SFSEvent.CONNECTION_LOST)){
			connectLost();
        }		
	}
	
	protected void connectSuccess(){
		try {	
			JSONObject obj = new JSONObject();
			obj.put("cmd", "CONNECT_SUCCESS");
			obj.put("id", _sfsId);
			sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	private void connectFail(){
		try {	
			JSONObject obj = new JSONObject();
			obj.put("cmd", "CONNECT_FAIL");
			obj.put("id", _sfsId);
			sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	protected void connectLost(){
		try {	
			JSONObject obj = new JSONObject();
			obj.put("cmd", "CONNECTION_LOST");
			obj.put("id", _sfsId);
			sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
		
	
	private void loginSuccess(){
		try {
			// Starts the 180 s window that sendRequset checks.
			_lastTime = System.currentTimeMillis();
			JSONObject obj = new JSONObject();
			obj.put("cmd", "LOGIN_SUCCESS");
			obj.put("id", _sfsId);
			sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	private void loginFail(short errorCode){
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", "LOGIN_FAIL");
			obj.put("id", _sfsId);
			obj.put("errorCode", errorCode);
			sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * These hooks are empty here and exist for subclasses to override; HallSfs overrides none of
	 * them.
	 */
	protected void jionRoom(Map<String, Object> args){
		
	}
	protected void jionRoomError(){
		
	}
	protected void userJionRoom(Map<String, Object> args){

	}
	
	protected void userExitRoom(Map<String, Object> args){
			
	}	
	
	protected void onUpdateRoomInfo(Map<String, Object> args){
		
	}
	
	protected void onUpdateUserInfo(Map<String, Object> args){
		
	}
		
	protected void onExtensionMessage(Map<String, Object> args){ 
		// Every extension reply renews the window, so steady server traffic keeps requests
		// flowing.
		_lastTime = System.currentTimeMillis();
	}

	protected void sendMsgTolua(String msg){
		// When _cacheMsg is null (before initSfs or after destorySfs), messages go straight to Lua
		// even while in background.
		if (_isInBack && _cacheMsg != null) {
			_cacheMsg.add(msg);
		} else {
			sendMsgToluaNotCache(msg);	
		}
	}
	
	public void gameIsBack(Boolean isBack) {
		if (!isBack && _cacheMsg != null) {
			// Messages are flushed oldest first and before the flag changes, so they arrive in
			// their original order.
			while (_cacheMsg.size() > 0) {
				String msg = _cacheMsg.remove(0);
				sendMsgToluaNotCache(msg);
			}
		}
		_isInBack = isBack;
	}
	
	private void sendMsgToluaNotCache(final String msg){
		// The Lua call is posted to the GL thread. _luaFunctionId is read when the Runnable runs,
		// so a later initSfs changes the target of calls still pending.
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId, msg);
			}
		});
	}
}
