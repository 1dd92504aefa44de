/*
 * Connects a card-game client to SmartFoxServer and passes messages both ways through one shared
 * instance. The static methods pack their arguments into an SFSObject and send them under a
 * HNZTZCmd request command. onExtensionMessage takes each server extension reply, picks a private
 * handler by its command string, and the handler copies the fields into a flat JSONObject tagged
 * with "cmd" and hands its text to sendMsgTolua. connectSfs must run before any sender and
 * distoryCommunication clears the instance. Arrays sent by the server are flattened into numbered
 * keys starting at 1.
 */
package cn.com.gardalix.server;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import sfs2x.client.entities.User;

public class HNZTZSfs extends SfsBase
{
	/**
	 * The single instance that every static sender and the heartbeat reply use; it is null before
	 * connectSfs and again after distoryCommunication.
	 */
	private static HNZTZSfs _instense = null;

	/**
	 * Creates the instance on the first call and returns that same object on later calls; there is
	 * no locking around the null check.
	 */
	public static HNZTZSfs getInstance()
	{
		if(_instense == null)
		{
			_instense = new HNZTZSfs();
		}
		return _instense;
	}
	
	/**
	 * Builds the instance if needed, then passes the connection settings to initSfs; note that
	 * initSfs takes ip and port first and the function id third, not this method's parameter
	 * order.
	 */
	public static void connectSfs(int luaFunctionId,String ip, int port, int sfsId)
	{
		getInstance();
		// 初始化sfs
		_instense.initSfs(ip, port, luaFunctionId, sfsId);  
    }

	/**
	 * Destroys the connection only if an instance exists, then clears the field, so the next
	 * connectSfs builds a fresh instance rather than reusing the destroyed one; until then every
	 * static sender throws NullPointerException.
	 */
	public static void distoryCommunication()
	{
		if (_instense != null)
		{
			_instense.destorySfs();
		}
		_instense = null;
	}

	public static void login(String userid, String userpwd,String zone, int type)
	{
		ISFSObject params = new SFSObject(); 
		params.putInt("type", type); 
		// Like every static sender in this class, this uses _instense without a check. connectSfs
		// must have run and distoryCommunication must not have, or it throws NullPointerException.
		// The password goes only as an argument, with the login type under "type" in params.
		_instense.sendLoginRequset(userid, userpwd, zone, params);
	}

	public static void getRoomVar()
	{
	}

	// 进入大厅
	public static void askEnterLobbyRoomMode()
	{
		// Uses sendRequsetWithoutRoom, the same path as the heartbeat reply, while the room and
		// game senders below use sendRequset; the request carries no fields.
		SFSObject params = new SFSObject(); 
		_instense.sendRequsetWithoutRoom(HNZTZCmd.CCMD_JOIN_LOBBY, params);
	}

	// 获取游戏配置
	public static void getGameInfoMode()
	{
		SFSObject params = new SFSObject(); 
		// No fields are sent; the command alone makes the request.
		_instense.sendRequset(HNZTZCmd.CCMD_GAME_INFO, params);
	}

	// 加入房间
	public static void joinRoomMode(int roomType, int roomId)
	{
		SFSObject params = new SFSObject(); 
		// joinRoomMode and createRoom both send CCMD_QUICKENTER_ROOM and differ only in their
		// keys: roomType and roomId here, iscreate, timesIdx, ftype and rnum in createRoom.
		params.putInt("roomType", roomType); 
		params.putInt("roomId", roomId); 
		_instense.sendRequset(HNZTZCmd.CCMD_QUICKENTER_ROOM, params);
	}

	// 创建房间
	public static void createRoom(boolean iscreate,int timesIdx, String ftype, int rnum)
	{
		SFSObject params = new SFSObject(); 
		// No roomId is sent here, and iscreate goes as given, so a false value still travels under
		// the same quick-enter command.
		params.putBool("iscreate", iscreate); 
		params.putInt("timesIdx", timesIdx); 
		params.putUtfString("ftype", ftype); 
		params.putInt("rnum", rnum); 
		_instense.sendRequset(HNZTZCmd.CCMD_QUICKENTER_ROOM, params);
	}

	// 判断用户是否在房间
	public static void isInRoomMode()
	{
		SFSObject params = new SFSObject(); 
		_instense.sendRequset(HNZTZCmd.CCMD_CHECK_IN_ROOM, params);
	}

	// 获取房间信息
	public static void getRoomInfoMode()
	{
		SFSObject params = new SFSObject(); 
		_instense.sendRequset(HNZTZCmd.CCMD_ROOM_INFO, params);
	}

	// 进入房间后的准备
	public static void inRoomReadyMode()
	{
		SFSObject params = new SFSObject(); 
		_instense.sendRequset(HNZTZCmd.CCMD_READY, params);
	}
	
	// 解散房间申请
	public static void userAskDismissMode()
	{
		SFSObject params = new SFSObject(); 
		_instense.sendRequset(HNZTZCmd.CCMD_DISMISS_OUT, params);
	}
	
	// 申请解散反馈
	public static void acceptDismissMode(boolean isAccept)
	{
		SFSObject params = new SFSObject(); 
		params.putBool("isAccept", isAccept); 
		_instense.sendRequset(HNZTZCmd.CCMD_ACCEPT_EXIT_ROOM, params);
	}

	// 退出房间
	public static void selfExitRoomMode()
	{
		SFSObject params = new SFSObject(); 
		_instense.sendRequset(HNZTZCmd.CCMD_EXIT_ROOM, params);
	}

	// 聊天功能
	public static void nMsgMode(String msg)
	{
		SFSObject params = new SFSObject(); 
		// msg is sent unencoded, and nMsgReturn also forwards received msg text unencoded.
		params.putUtfString("msg", msg); 
		_instense.sendRequset(HNZTZCmd.CCMD_N_MSG, params);
	}
	
	// 断线
	public static void updateOnlineMode(boolean isOnline)
	{
		// 防止闪退机制
		if(_instense._sfsClient == null) return;
		// Each check here returns without sending, so the status goes out only when the client has
		// its own user, a last joined room exists, that room is a game room and the user is a
		// player in it; a user whose last room is the lobby sends nothing.
		User user = _instense._sfsClient.getMySelf();
		if(user == null) return;
		if(_instense._sfsClient.getLastJoinedRoom() == null) return;
		if(_instense._sfsClient.getLastJoinedRoom().isGame() == false) return;
		// isPlayerInRoom is false for a spectator, so a spectator in the game room sends no online
		// status either.
		if(user.isPlayerInRoom(_instense._sfsClient.getLastJoinedRoom()) == true)
		{
			SFSObject params = new SFSObject(); 
			params.putBool("isOnline", isOnline); 
			_instense.sendRequset(HNZTZCmd.CCMD_USER_UNLINE, params);
		}
	}

	// 聊天功能
	public static void speak(int type,String txt)
	{
		SFSObject params = new SFSObject(); 
		params.putInt("type", type); 
		// chatMsgReturn URL-encodes txt when the reply comes back, but the text sent here is not
		// encoded.
		params.putUtfString("txt", txt); 
		_instense.sendRequset(HNZTZCmd.CCMD_CHAT_MSG, params);
	}

	// 断线重连后获取游戏场景信息
	public static void gameRecoverMode()
	{
		SFSObject params = new SFSObject(); 
		_instense.sendRequset(HNZTZCmd.CCMD_GET_USER_CARDS, params);
	}

	// 选择上庄方位
	public static void selectBanker(int upBanker)
	{
		SFSObject params = new SFSObject(); 
		params.putInt("upBanker", upBanker); 
		_instense.sendRequset(HNZTZCmd.CCMD_UP_BANKER, params);
	}

	// 明牌
	public static void mingCard(int card)
	{
		SFSObject params = new SFSObject(); 
		// The card goes as an int here, while outCardMode sends its card as a UTF string.
		params.putInt("card", card); 
		_instense.sendRequset(HNZTZCmd.CCMD_MING_CARD, params);
	}

	// 出牌
	public static void outCardMode(String card)
	{
		SFSObject params = new SFSObject(); 
		// card is a string and may hold more than one card; its format is not checked on this
		// side.
		params.putUtfString("card", card); 
		_instense.sendRequset(HNZTZCmd.CCMD_PLAY_CARD, params);
	}
	
	@Override
	protected void onExtensionMessage(Map<String, Object> args)
	{
		// The base class handles each message first, then this dispatch runs. If args has no
		// "cmd", toString throws NullPointerException outside any try and no handler runs; a
		// "params" value that is not an SFSObject fails the cast the same way.
		super.onExtensionMessage(args);
		String cmd = args.get("cmd").toString();
		ISFSObject params = (SFSObject)args.get("params"); // data
		
		// 用户登陆成功与否
		if(cmd.equals(HNZTZCmd.SCMD_LOGIN_SUC))
		{
    		loginSucReturn(params,cmd);
    	}
		// 进入大厅
		else if(cmd.equals(HNZTZCmd.SCMD_JOIN_LOBBY))
		{
    		joinLobbyReturn(params,cmd);
    	}
		//心跳检测
		else if(cmd.equals(HNZTZCmd.SCMD_HEART))
		{
			// The heartbeat is answered at once from inside the dispatch; unlike the other
			// handlers, heartReturn has no try of its own.
			heartReturn(params,cmd);
    	}
		// 游戏配置回调
		else if(cmd.equals(HNZTZCmd.SCMD_GAME_INFO))
		{
    		getGameInfoReturn(params,cmd);
    	}
		// 用户是否在房间里回调
		else if(cmd.equals(HNZTZCmd.SCMD_CHECK_IN_ROOM))
		{
    		checkInRoomReturn(params,cmd);
    	}
		// 用户进入房间成功的回调
		else if(cmd.equals(HNZTZCmd.SCMD_JOIN_ROOM))
		{
    		enterRoomSucReturn(params,cmd);
    	}
		// 用户进入房间失败的回调
		else if(cmd.equals(HNZTZCmd.SCMD_JOIN_ROOM_ERR))
		{
    		enterRoomErrReturn(params,cmd);
    	}
		// 获取房间信息回调
		else if(cmd.equals(HNZTZCmd.SCMD_ROOM_INFO))
		{
    		getRoomInfoReturn(params,cmd);
    	}
		// 准备回调
		else if(cmd.equals(HNZTZCmd.SCMD_READY))
		{
    		readyReturn(params,cmd);
    	}
		// 申请解散房间回调
		else if(cmd.equals(HNZTZCmd.SCMD_DISMISS_OUT))
		{
    		dismissOutReturn(params,cmd);
    	}
		// 解散房间成功回调
		else if(cmd.equals(HNZTZCmd.SCMD_DISMISS_ROOM_SUCC))
		{
    		dismissSucReturn(params,cmd);
    	}
		// 申请解散结果反馈回调
		else if(cmd.equals(HNZTZCmd.SCMD_DISMISS_ROOM))
		{
    		dismissFeedbackReturn(params,cmd);
    	}
		// 申请解散结果倒计时
		else if(cmd.equals("SR7900_55"))
		{
    		dismissTimerReturn(params,cmd);
    	}
		// 其它玩家退出房间回调
		else if(cmd.equals(HNZTZCmd.SCMD_LEAVE_ROOM))
		{
    		userExitRoomReturn(params,cmd);
    	}
		// 自己退出房间回调
		else if(cmd.equals(HNZTZCmd.SCMD_EXIT_ROOM))
		{
    		selfExitRoomReturn(params,cmd);
    	}
		// 总结算结果回调
		else if(cmd.equals(HNZTZCmd.SCMD_GAME_RESULT))
		{
    		gameResultReturn(params,cmd);
    	}
		// 单局结算结果回调
		else if(cmd.equals(HNZTZCmd.SCMD_GAME_OVER))
		{
    		gameOverReturn(params,cmd);
    	}
		// 游戏状态回调
		else if(cmd.equals(HNZTZCmd.SCMD_UPDATE_STATE))
		{
    		updateStateReturn(params,cmd);
    	}
		// 广播服务器游戏倒计时
		else if(cmd.equals(HNZTZCmd.SCMD_TIMER))
		{
    		gameTimerReturn(params,cmd);
    	}
		// 游戏场景信息回调
		else if(cmd.equals(HNZTZCmd.SCMD_GET_USER_CARDS))
		{
    		gameRecoverReturn(params,cmd);
    	}
		// 用户群聊回调
		else if(cmd.equals(HNZTZCmd.SCMD_N_MSG))
		{
    		nMsgReturn(params,cmd);
    	}
		// 用户断线回调
		else if(cmd.equals(HNZTZCmd.SCMD_UPDATE_ONLINE))
		{
    		updateOnlineReturn(params,cmd);
    	}
		// 用户大厅聊天回调
		else if(cmd.equals(HNZTZCmd.SCMD_CHAT_MSG))
		{
    		chatMsgReturn(params,cmd);
    	}
		// 发牌回调
		else if(cmd.equals(HNZTZCmd.SCMD_SEND_CARD))
		{
    		sendCardReturn(params,cmd);
    	}
		// 抢庄位置改变回调
		else if(cmd.equals(HNZTZCmd.SCMD_CTRL_CHANGE))
		{
    		ctrlPosChangeReturn(params,cmd);
    	}
		// 抢庄位置选择结果回调
		else if(cmd.equals(HNZTZCmd.SCMD_UP_BANKER))
		{
    		selectBankerReturn(params,cmd);
    	}
		// 明牌结果回调
		else if(cmd.equals(HNZTZCmd.SCMD_MING_CARD))
		{
    		mingCardReturn(params,cmd);
    	}
		// 玩家出牌回调
		else if(cmd.equals(HNZTZCmd.SCMD_PLAY_CARD))
		{
    		outCardReturn(params,cmd);
    	}
		// 广播其它玩家出牌回调
		else if(cmd.equals(HNZTZCmd.SCMD_USER_PLAY_BROADCAST))
		{
    		otherOutCardReturn(params,cmd);
    	}
		// 单轮结算结果回调
		else if(cmd.equals(HNZTZCmd.SCMD_ROUND_RESULT))
		{
    		roundResultReturn(params,cmd);
    	}
		// 队伍关系出现回调
		else if(cmd.equals(HNZTZCmd.SCMD_TEAM_STATE))
		{
    		teamStateReturn(params,cmd);
    	}
	}
	
	/**************************回调消息**********************/
	//登陆成功与否返回 
	private void loginSucReturn(ISFSObject params,String cmd)
	{
		// Every handler below has one shape: read the keys it needs, copy them into a new
		// JSONObject whose "cmd" holds the received command, and pass its string form to
		// sendMsgTolua. If a read, cast or put throws, the catch prints the trace and the message
		// is not forwarded at all.
		try
		{
			// The status under "s" is forwarded unchanged; its values are not interpreted here.
			int stutas = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", stutas);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: loginSucReturn ");
			e.printStackTrace();
		}
	}
	
	//进入大厅返回 
	private void joinLobbyReturn(ISFSObject params,String cmd)
	{
		try
		{
			// Only the command name is forwarded; the reply's params are not read.
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: joinLobbyReturn ");
			e.printStackTrace();
		}
	}
	
	//心跳检测
	private void heartReturn(ISFSObject params,String cmd)
	{
		// Answers with an empty CCMD_HEART through the without-room path and forwards nothing to
		// sendMsgTolua; an exception here is not caught in this method.
		_instense.sendRequsetWithoutRoom(HNZTZCmd.CCMD_HEART,new SFSObject());
	}
	
	//获取房间配置数据返回 
	private void  getGameInfoReturn(ISFSObject params,String cmd)
	{
		try
		{
			int ucount = params.getInt("ucount");//人数
			// cardStr is forwarded as one string and not split or parsed here.
			String cardStr = params.getUtfString("cardStr");//大信息串
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("ucount", ucount);
			obj.put("cardStr", cardStr);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: getGameInfoReturn ");
			e.printStackTrace();
		}
	}
	
	//检查用户是否在房间里返回 
	private void checkInRoomReturn(ISFSObject params,String cmd)
	{
		try
		{
			// params is ignored, so only the command name reaches sendMsgTolua.
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: checkInRoomReturn ");
			e.printStackTrace();
		}
	}
	
	//进入房间成功返回
	private void enterRoomSucReturn(ISFSObject params,String cmd)
	{
		try
		{
			int chair = params.getInt("chair");//座位号
			int uid = params.getInt("uid");//uid
			int roomId = params.getInt("roomId");//房间号
			int head = params.getInt("head");//头像
			// The one-argument URLEncoder.encode uses the platform default charset and turns
			// spaces into '+', so the receiver gets the encoded form; a missing headUrl gives
			// encode a null, which throws and drops the whole message.
			String headUrl = URLEncoder.encode(params.getUtfString("headUrl"));//头像2
			// gold is read as a long here, while gameResultReturn and gameOverReturn read gold
			// from int arrays.
			Long gold = params.getLong("gold");//金币数
			String nick = params.getUtfString("nick");//昵称
			String ip = params.getUtfString("ip");//IP
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("uid", uid);
			obj.put("roomId", roomId);
			obj.put("head", head);
			obj.put("headUrl", headUrl);
			obj.put("gold", gold);
			obj.put("nick", nick);
			obj.put("ip", ip);
			// ftype is read inline; org.json's put with a null value removes the key, so a missing
			// ftype leaves the JSON without it rather than failing.
			obj.put("ftype", params.getUtfString("ftype"));
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: enterRoomSucReturn ");
			e.printStackTrace();
		}
	}
	
	//进入房间失败返回 
	private void enterRoomErrReturn(ISFSObject params,String cmd)
	{
		try
		{
			int code = params.getInt("code");//错误码
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("code", code);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: enterRoomErrRetur ");
			e.printStackTrace();
		}
	}
	
	//获取房间数据返回 
	private void getRoomInfoReturn(ISFSObject params,String cmd)
	{
		try
		{
			JSONObject obj = new JSONObject();
			// The arrays are parallel, one entry per seated user in the same order; the casts to
			// ArrayList throw if the library returns another Collection type, and the catch then
			// drops the message.
			ArrayList<Integer>  chair =  (ArrayList<Integer>)params.getIntArray("chair");//座位号
			ArrayList<Integer>  uid =  (ArrayList<Integer>)params.getIntArray("uid");//uid
			ArrayList<Integer>  online =  (ArrayList<Integer>)params.getIntArray("online");//在线
			ArrayList<String>  nick =  (ArrayList<String>)params.getUtfStringArray("nick");//nick
			ArrayList<String>  ipArr =  (ArrayList<String>)params.getUtfStringArray("ipArr");//IP
			ArrayList<Long>  gold =  (ArrayList<Long>)params.getLongArray("gold");//金币
			ArrayList<Integer>  head =  (ArrayList<Integer>)params.getIntArray("head");//头像
			ArrayList<String>  headUrl =  (ArrayList<String>)params.getUtfStringArray("headUrl");//头像2
			ArrayList<Integer>  ready =  (ArrayList<Integer>)params.getIntArray("ready");//准备
			// chair alone sets the count, so every other array must have at least this many
			// entries or get throws IndexOutOfBoundsException and nothing is sent.
			int chairSize = chair.size();
			obj.put("userSize", chairSize);
			// Keys are numbered from 1 while the lists are read from 0. Example: chair [3, 1]
			// gives userSize 2, chair_1 = 3 and chair_2 = 1, with uid_1 and uid_2 taken from the
			// same two positions.
			for(int j=1;j<=chairSize;j++)
			{
				obj.put("chair_"+j, chair.get(j-1));
				obj.put("uid_"+j, uid.get(j-1));
				obj.put("online_"+j, online.get(j-1));
				obj.put("nick_"+j, nick.get(j-1));
				obj.put("ipArr_"+j, ipArr.get(j-1));
				obj.put("gold_"+j, gold.get(j-1));
				obj.put("head_"+j, head.get(j-1));
				// Each headUrl entry is encoded the same way as in enterRoomSucReturn; a null
				// entry throws and drops the message.
				obj.put("headUrl_"+j, URLEncoder.encode(headUrl.get(j-1)));
				obj.put("ready_"+j, ready.get(j-1));
			}
			
			int hid = params.getInt("hid");//房主ID
			int roomId = params.getInt("roomId");//roomId
			int allTimes = params.getInt("allTimes");//总局数(游戏局)
			int roomCount = params.getInt("roomCount");//房间局数(邀友房)
			int status = params.getInt("status");//房间状态
			// backup is forwarded as one unparsed string.
			String backup = params.getUtfString("backup");//其他信息
			
			obj.put("cmd", cmd);
			obj.put("hid", hid);
			obj.put("roomId", roomId);
			obj.put("allTimes", allTimes);
			obj.put("roomCount", roomCount);
			obj.put("status", status);
			obj.put("backup", backup);
			obj.put("ftype", params.getUtfString("ftype"));
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: getRoomInfoReturn ");
			e.printStackTrace();
		}
	}
	
	//返回准备
	private void readyReturn(ISFSObject params,String cmd)
	{
		try
		{
			// Only the seat and uid of the user who readied are forwarded.
			int chair = params.getInt("chair");//座位号
			int uid = params.getInt("uid");//uid
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("uid", uid);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: readyReturn ");
			e.printStackTrace();
		}
	}
	
	//返回申请解散房间
	private void dismissOutReturn(ISFSObject params,String cmd)
	{
		try
		{
			// The requester's chair, uid and nick are forwarded so the receiver can show who asked
			// to dismiss.
			int chair = params.getInt("chair");//逻辑座位号
			int uid = params.getInt("uid");//uid
			String nick = params.getUtfString("nick");//昵称
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("uid", uid);
			obj.put("nick", nick);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: dismissOutReturn ");
			e.printStackTrace();
		}
	}
	
	//房间解散成功
	private void dismissSucReturn(ISFSObject params,String cmd)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: dismissSucReturn ");
			e.printStackTrace();
		}
	}
	
	//申请解散结果反馈
	private void  dismissFeedbackReturn(ISFSObject params,String cmd)
	{
		try
		{
			// The vote under isAccept is forwarded with the voter's uid and nick.
			boolean isAccept = params.getBool("isAccept");//同意or拒绝
			int uid = params.getInt("uid");//uid
			String nick = params.getUtfString("nick");//昵称
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("isAccept", isAccept);
			obj.put("uid", uid);
			obj.put("nick", nick);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: dismissFeedbackReturn ");
			e.printStackTrace();
		}
	}
	
	// 申请解散结果倒计时
	private void dismissTimerReturn(ISFSObject params,String cmd)
	{
		try
		{
			// The countdown value is forwarded once; no timer runs on this side.
			int time = params.getInt("time");//倒计时
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("time", time);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: dismissFeedbackReturn ");
			e.printStackTrace();
		}
	}
	
	//其它玩家退出房间
	private void userExitRoomReturn(ISFSObject params,String cmd)
	{
		try
		{
			int uid = params.getInt("uid");//uid
			int chair = params.getInt("chair");//逻辑座位号
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("uid", uid);
			obj.put("chair", chair);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: userExitRoomReturn ");
			e.printStackTrace();
		}
	}
	
	//返回自己退出房间
	private void selfExitRoomReturn(ISFSObject params,String cmd)
	{
		try
		{
			int chair = params.getInt("chair");//逻辑座位号
			// isSucc is forwarded together with the chair, so a failed exit still reaches the
			// receiver with isSucc false.
			boolean isSucc = params.getBool("isSucc");//是否成功
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("isSucc", isSucc);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: selfExitRoomReturn ");
			e.printStackTrace();
		}
	}
	
	//房间游戏结束
	private void  gameResultReturn(ISFSObject params,String cmd)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			// All per-user arrays are read by the index into uids, and the JSON uses id_ keys
			// rather than the uid_ keys of getRoomInfoReturn.
			ArrayList<Integer>  uids =  (ArrayList<Integer>)params.getIntArray("uids");//uids
			ArrayList<Integer>  chairs =  (ArrayList<Integer>)params.getIntArray("chairs");//chair
			ArrayList<String>  nicks =  (ArrayList<String>)params.getUtfStringArray("nicks");//nick
			ArrayList<Integer>  heads =  (ArrayList<Integer>)params.getIntArray("heads");//头像
			ArrayList<String>  headUrls =  (ArrayList<String>)params.getUtfStringArray("headUrls");//头像
			// gold is read as an int array here, unlike the long gold array in getRoomInfoReturn.
			ArrayList<Integer>  gold =  (ArrayList<Integer>)params.getIntArray("gold");//gold
			ArrayList<Integer>  singleScore =  (ArrayList<Integer>)params.getIntArray("singleScore");//singleScore
			ArrayList<String>  cards =  (ArrayList<String>)params.getUtfStringArray("cards");//cards
			ArrayList<Integer>  ranks =  (ArrayList<Integer>)params.getIntArray("ranks");//排名
			int userSize = uids.size();
			for(int j=1;j<=userSize;j++)
			{
				obj.put("id_"+j, uids.get(j-1));
				obj.put("chair_"+j, chairs.get(j-1));
				obj.put("nick_"+j, nicks.get(j-1));
				obj.put("head_"+j, heads.get(j-1));
				obj.put("headUrl_"+j, URLEncoder.encode(headUrls.get(j-1)));
				obj.put("gold_"+j, gold.get(j-1));
				obj.put("singleScore_"+j, singleScore.get(j-1));
				obj.put("card_"+j, cards.get(j-1));
				obj.put("rank_"+j, ranks.get(j-1));
			}
			
			// userSize is added after the loop; key order in a JSONObject has no effect on the
			// result.
			obj.put("userSize", userSize);
			int hid = params.getInt("hid");
			obj.put("hid", hid);
			// teams arrives here as one string, while gameRecoverReturn reads teams as a per-user
			// int array.
			String teams = params.getUtfString("teams");//队伍关系
			obj.put("teams", teams);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: gameResultReturn ");
			e.printStackTrace();
		}
	}
	
	//游戏结束
	private void gameOverReturn(ISFSObject params,String cmd)
	{
		try
		{
			// The server keys ids, unames and money become id_, nick_ and gold_ in the JSON, the
			// same names that gameResultReturn uses.
			ArrayList<Integer>  uids =  (ArrayList<Integer>)params.getIntArray("ids");
			ArrayList<String>  nicks =  (ArrayList<String>)params.getUtfStringArray("unames");
			ArrayList<Integer>  heads =  (ArrayList<Integer>)params.getIntArray("heads");
			ArrayList<String>  headUrls =  (ArrayList<String>)params.getUtfStringArray("headUrls");
			ArrayList<Integer>  gold =  (ArrayList<Integer>)params.getIntArray("money");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			int hid = params.getInt("hid");
			obj.put("hid", hid);
			String backup = params.getUtfString("backup");
			obj.put("backup", backup);
			// uids sets the count, so unames, heads, headUrls and money must each have at least
			// this many entries.
			int userSize = uids.size();
			obj.put("userSize", userSize);
			for(int j=1;j<=userSize;j++)
			{
				obj.put("id_"+j, uids.get(j-1));
				obj.put("nick_"+j, nicks.get(j-1));
				obj.put("head_"+j, heads.get(j-1));
				obj.put("headUrl_"+j, URLEncoder.encode(headUrls.get(j-1)));
				obj.put("gold_"+j, gold.get(j-1));
			}
			
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: gameOverReturn ");
			e.printStackTrace();
		}
	}
	
	//游戏状态
	private void updateStateReturn(ISFSObject params,String cmd)
	{
		try
		{
			// The state number is forwarded unchanged; no state is tracked here.
			int state = params.getInt("state");//状态
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("state", state);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: updateStateReturn ");
			e.printStackTrace();
		}
	}
	
	//广播服务器游戏倒计时
	private void gameTimerReturn(ISFSObject params,String cmd)
	{
		try
		{
			int chair = params.getInt("chair");//逻辑座位号
			// The countdown t is forwarded with the chair it belongs to.
			int t = params.getInt("t");//倒计时
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("t", t);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: gameTimerReturn ");
			e.printStackTrace();
		}
	}
	
	//游戏场景信息回调
	private void gameRecoverReturn(ISFSObject params,String cmd)
	{
		try
		{
			JSONObject obj = new JSONObject();
			// Rebuilds a table after reconnection in four parts: single values, the disArr list
			// flattened on its own count, per-user arrays flattened by chairs, and the last play
			// only when lastAction is true.
			obj.put("cmd", cmd);
			obj.put("hchair", params.getInt("hchair"));
			obj.put("ctrlChair", params.getInt("ctrlChair"));
			obj.put("backup", params.getUtfString("backup"));
			obj.put("showChair", params.getInt("showChair"));
			obj.put("roundScoreCards", params.getUtfString("roundScoreCards"));
			boolean isDismiss = params.getBool("isDismiss");
			obj.put("isDismiss", isDismiss);
			// disArr is flattened on its own count, separate from userSize; for example disArr [0,
			// 2] gives disArrSize 2, disArr_1 = 0 and disArr_2 = 2.
			ArrayList<Integer>  disArr =  (ArrayList<Integer>)params.getIntArray("disArr");
			int disArrSize = disArr.size();
			obj.put("disArrSize", disArrSize);
			for(int j=1;j<=disArrSize;j++)
			{
				obj.put("disArr_"+j, disArr.get(j-1));
			}
			obj.put("handCard", params.getUtfString("handCard"));
			obj.put("mingCard", params.getInt("mingCard"));
			obj.put("playCards", params.getUtfString("playCards"));
			obj.put("isQiang", params.getBool("isQiang"));
			
			ArrayList<Integer>  lastNum =  (ArrayList<Integer>)params.getIntArray("lastNum");//剩余张数
			ArrayList<Integer>  chair =  (ArrayList<Integer>)params.getIntArray("chairs");//逻辑座位号
			ArrayList<Integer>  golds =  (ArrayList<Integer>)params.getIntArray("golds");//金币
			ArrayList<Integer>  scores =  (ArrayList<Integer>)params.getIntArray("scores");//分数
			ArrayList<Integer>  teams =  (ArrayList<Integer>)params.getIntArray("teams");//队伍关系
			ArrayList<String>  scoreCards =  (ArrayList<String>)params.getUtfStringArray("scoreCards");//赢的分牌
			ArrayList<Integer>  ranks =  (ArrayList<Integer>)params.getIntArray("ranks");//排名
			// chairs sets userSize here, so lastNum, golds, scores, teams, scoreCards and ranks
			// must each be at least that long.
			int userSize = chair.size();
			obj.put("userSize", userSize);
			for(int j=1;j<=userSize;j++)
			{
				obj.put("lastNum_"+j, lastNum.get(j-1));
				obj.put("chair_"+j, chair.get(j-1));
				obj.put("gold_"+j, golds.get(j-1));
				obj.put("score_"+j, scores.get(j-1));
				obj.put("team_"+j, teams.get(j-1));
				obj.put("scoreCard_"+j, scoreCards.get(j-1));
				obj.put("rank_"+j, ranks.get(j-1));
			}
			
			// If getBool returns null for a missing lastAction, the if unboxes null and throws,
			// and the catch drops the whole recovery message.
			Boolean lastAction = params.getBool("lastAction");
			obj.put("lastAction", lastAction);
			if(lastAction)
			{
				// These six fields are read only when lastAction is true, so a message without
				// them still goes through when lastAction is false.
				obj.put("maxValue", params.getInt("maxValue"));
				obj.put("flyLen", params.getInt("flyLen"));
				obj.put("lastChair", params.getInt("lastChair"));
				obj.put("lastCard", params.getUtfString("lastCard"));
				obj.put("type", params.getInt("type"));
				obj.put("maxType", params.getInt("maxType"));
			}
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: gameRecoverReturn ");
			e.printStackTrace();
		}
	}
	
	//用户群聊
	private void nMsgReturn(ISFSObject params,String cmd)
	{
		try
		{
			int uid = params.getInt("uid");//uid
			int chair = params.getInt("chair");//逻辑座位号
			// msg is forwarded unencoded, unlike txt in chatMsgReturn.
			String msg = params.getUtfString("msg");//聊天内容
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("uid", uid);
			obj.put("chair", chair);
			obj.put("msg", msg);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: nMsgReturn ");
			e.printStackTrace();
		}
	}
	
	//用户断线
	private void updateOnlineReturn(ISFSObject params,String cmd)
	{
		try
		{
			// The online flag is forwarded with the seat, and no uid is included.
			boolean isOnline = params.getBool("isOnline");
			int chair = params.getInt("chair");//逻辑座位号
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("isOnline", isOnline);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: updateOnlineReturn ");
			e.printStackTrace();
		}
	}
	
	//用户大厅聊天
	private void chatMsgReturn(ISFSObject params,String cmd)
	{
		try
		{
			int chair = params.getInt("chair");//逻辑座位号
			int uid = params.getInt("uid");//uid
			String nick = params.getUtfString("nick");//昵称
			// headUrl and txt are both URL-encoded here, so the receiver must decode them, while
			// nick and the other fields are passed as received.
			String headUrl = URLEncoder.encode(params.getUtfString("headUrl"));//头像2
			int head = params.getInt("head");//头像
			String txt = URLEncoder.encode(params.getUtfString("txt"));//内容
			int type = params.getInt("type");//类型
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("uid", uid);
			obj.put("nick", nick);
			obj.put("headUrl", headUrl);
			obj.put("head", head);
			obj.put("txt", txt);
			obj.put("type", type);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: chatMsgReturn ");
			e.printStackTrace();
		}
	}
	
	//发牌返回
	private void sendCardReturn(ISFSObject params,String cmd)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			// roomCount and the cards string are forwarded unchanged; the cards are not split
			// here.
			int roomCount = params.getInt("roomCount");
			String cards = params.getUtfString("cards");
			obj.put("cards", cards);
			obj.put("roomCount", roomCount);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: sendCardReturn ");
			e.printStackTrace();
		}
	}
	
	//抢庄位置改变
	private void ctrlPosChangeReturn(ISFSObject params,String cmd)
	{
		try
		{
			// The new chair is forwarded with the isQiang flag read straight from params.
			int chair = params.getInt("chair");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("isQiang", params.getBool("isQiang"));
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: ctrlPosChangeReturn ");
			e.printStackTrace();
		}
	}
	
	//抢庄选择结果
	private void selectBankerReturn(ISFSObject params,String cmd)
	{
		try
		{
			int chair = params.getInt("chair");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("upBanker", params.getInt("upBanker"));
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: selectBankerReturn ");
			e.printStackTrace();
		}
	}
	
	//明牌结果
	private void mingCardReturn(ISFSObject params,String cmd)
	{
		try
		{
			int chair = params.getInt("chair");
			// idx is forwarded as received, together with the teams string read from the same
			// params.
			int idx = params.getInt("idx");
			String teams = params.getUtfString("teams");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("idx", idx);
			obj.put("teams", teams);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: mingCardReturn ");
			e.printStackTrace();
		}
	}
	
	//用户出牌
	private void  outCardReturn(ISFSObject params,String cmd)
	{
		try
		{
			// The status under "s" is forwarded with the play type, chair and cards.
			int type = params.getInt("type");
			int chair = params.getInt("chair");
			int s = params.getInt("s");
			String cards = params.getUtfString("cards");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("type", type);
			obj.put("chair", chair);
			obj.put("cards", cards);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: outCardReturn ");
			e.printStackTrace();
		}
	}
	
	//其他用户出牌
	private void  otherOutCardReturn(ISFSObject params,String cmd)
	{
		try
		{
			int type = params.getInt("type");
			int chair = params.getInt("chair");
			String cards = params.getUtfString("cards");
			// cardNum is read as a string, not an int, and forwarded as is.
			String cardNum = params.getUtfString("cardNum");
			int maxValue = params.getInt("maxValue");
			int maxType = params.getInt("maxType");
			int flyLen = params.getInt("flyLen");
			// ranks sets size; only ranks is flattened, as rank_1 to rank_size, and every other
			// field stays a single value.
			ArrayList<Integer>  ranks =  (ArrayList<Integer>)params.getIntArray("ranks");//排名
			int  size = ranks.size();
			String scoreCards = params.getUtfString("scoreCards");
			String playCards = params.getUtfString("playCards");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("size", size);
			obj.put("type", type);
			obj.put("chair", chair);
			obj.put("cards", cards);
			obj.put("cardNum", cardNum);
			obj.put("maxValue", maxValue);
			obj.put("maxType", maxType);
			obj.put("flyLen", flyLen);
			obj.put("scoreCards", scoreCards);
			obj.put("playCards", playCards);
			for(int j=1;j<=size;j++)
			{
				obj.put("rank_"+j, ranks.get(j-1));
			}
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: otherOutCardReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Forwards the result of one round: the chair, its score and the scoreCards string, all copied
	 * unchanged.
	 */
	private void  roundResultReturn(ISFSObject params,String cmd)
	{
		try
		{
			int chair = params.getInt("chair");
			int score = params.getInt("score");
			String scoreCards = params.getUtfString("scoreCards");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("score", score);
			obj.put("scoreCards", scoreCards);
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: roundResultReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * chair is read with getUtfString here, so it reaches the receiver as a string, while the
	 * other handlers forward chair as a number.
	 */
	private void  teamStateReturn(ISFSObject params,String cmd)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", params.getUtfString("chair"));
			obj.put("teams", params.getUtfString("teams"));
			obj.put("card", params.getInt("card"));
			sendMsgTolua(obj.toString());
		}
		catch(Exception e)  
		{
			System.err.println("ExtensionMessageError:::::::: teamStateReturn ");
			e.printStackTrace();
		}
	}
}
