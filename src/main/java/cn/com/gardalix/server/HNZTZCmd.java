/*
 * Defines the command codes of the card-game protocol as constants. CCMD codes are sent by the
 * client and SCMD codes come from the server; the CR and SR codes cover dealing, playing and round
 * messages. A reply often has a different number from its request: among the numeric C7900 and
 * S7900 pairs, 201, 202, 203 and 102 match while the rest are shifted. Codes in the S7900_S series
 * appear only as server pushes, with no client counterpart.
 */
package cn.com.gardalix.server;

public class HNZTZCmd {

	// 心跳信号
	public static final String CCMD_HEART = "C7900_HH1";
	/**
	 * The heartbeat pair shares the HH1 suffix and differs only in its first letter.
	 */
	public static final String SCMD_HEART = "S7900_HH1";

	// 错误代码
	public static final String SCMD_ERR_CODE = "S7900_03";

	// 定时器信息
	public static final String SCMD_TIMER = "S7900_S01";
	// 非房主踢出房间
	public static final String CCMD_DISMISS_OUT = "C7900_205";
	/**
	 * The non-owner kick request C7900_205 is answered by S7900_207, while S7900_205 is the login
	 * reply, so replies must be matched by constant, not by number.
	 */
	public static final String SCMD_DISMISS_OUT = "S7900_207";
	// 房主踢出房间
	public static final String SCMD_DISMISS_ROOM = "S7900_208";
	// 登录成功返回
	public static final String SCMD_LOGIN_SUC = "S7900_205";
	// 加入大厅
	public static final String CCMD_JOIN_LOBBY = "C7900_213";
	/**
	 * Matching digits do not mean related commands: C7900_213 joins the lobby, but S7900_213
	 * carries chat messages.
	 */
	public static final String SCMD_JOIN_LOBBY = "S7900_216";

	// 返回房间信息
	public static final String SCMD_JOIN_ROOM = "S7900_S06";
	// 房间玩家加入失败
	public static final String SCMD_JOIN_ROOM_ERR = "S7900_02";
	// 一轮游戏结束统计
	public static final String SCMD_GAME_RESULT = "S7900_S02";
	// 一局游戏炸三家结束
	public static final String SCMD_GAME_OVER = "S7900_101";

	// 发牌推送
	public static final String SCMD_SEND_CARD = "SR7900_51";
	/**
	 * Dealing has two server codes, the SR single push and the S7900_S05 push, and the client
	 * sends neither.
	 */
	public static final String SCMD_SEND_CARDS = "S7900_S05";
	// 定王上限
	public static final String CCMD_UP_BANKER = "CR7900_53";
	/**
	 * The CR and SR pairs keep the same number on both sides, as here with 53.
	 */
	public static final String SCMD_UP_BANKER = "SR7900_53";
	// 取消托管
	public static final String SCMD_CTRL_CHANGE = "SR7900_56";
	// 明牌
	public static final String CCMD_MING_CARD = "CR7900_54";
	public static final String SCMD_MING_CARD = "SR7900_54";
	// 出牌
	public static final String CCMD_PLAY_CARD = "CR7900_52";
	public static final String SCMD_PLAY_CARD = "SR7900_52";
	// 出牌广播
	public static final String SCMD_USER_PLAY_BROADCAST = "SR7900_520";

	// 一轮游戏结束后统计
	public static final String SCMD_ROUND_RESULT = "SR7900_57";
	// 组队完成
	public static final String SCMD_TEAM_STATE = "SR7900_58";

	// 准备
	public static final String CCMD_READY = "C7900_202";
	/**
	 * Ready is one of the numeric pairs whose request and reply share a number, 202.
	 */
	public static final String SCMD_READY = "S7900_202";
	// 开始
	public static final String SCMD_START = "S7900_S04";

	// 用户离线
	public static final String CCMD_USER_UNLINE = "C7900_211";
	public static final String SCMD_USER_UNLINE = "S7900_214";

	// 同步用户状态
	public static final String SCMD_UPDATE_STATE = "S7900_105";
	// 同步用户在线信息
	public static final String SCMD_UPDATE_ONLINE = "S7900_210";

	// 发送聊天信息
	public static final String CCMD_CHAT_MSG = "C7900_210";
	/**
	 * Chat is a shifted pair: request 210, reply 213.
	 */
	public static final String SCMD_CHAT_MSG = "S7900_213";

	// 注册房间
	public static final String CCMD_CHECK_IN_ROOM = "C7900_209";
	/**
	 * Room check-in is shifted by three: request 209, reply 212.
	 */
	public static final String SCMD_CHECK_IN_ROOM = "S7900_212";

	public static final String SCMD_TICK_ROOM = "S7900_S03";
	// 解散房间成功
	public static final String SCMD_DISMISS_ROOM_SUCC = "S7900_103";

	// 二次取牌结果推送
	public static final String SCMD_SEC_GET_RESULT = "S7900_215";
	// 二次取牌请求
	public static final String CCMD_SEC_GET_RESULT = "C7900_212";

	// 房间列表
	public static final String CCMD_SEARCH_ROOM = "C7900_207";
	/**
	 * Room search is shifted by two: request 207, reply 209.
	 */
	public static final String SCMD_SEARCH_ROOM = "S7900_209";

	// 开始游戏扣钱
	public static final String SCMD_APPEND_MONEY = "S7900_204";

	// 退出房间
	public static final String CCMD_EXIT_ROOM = "C7900_102";
	public static final String SCMD_EXIT_ROOM = "S7900_102";

	// 广播有玩家离开
	public static final String SCMD_LEAVE_ROOM = "S7900_104";

	// 快速加入游戏
	public static final String CCMD_QUICKENTER_ROOM = "C7900_101";

	// 请求手牌
	public static final String CCMD_GET_USER_CARDS = "C7900_208";
	/**
	 * The hand-cards request 208 is answered by 211.
	 */
	public static final String SCMD_GET_USER_CARDS = "S7900_211";

	// 游戏信息
	public static final String CCMD_GAME_INFO = "C7900_201";
	public static final String SCMD_GAME_INFO = "S7900_201";

	// 继续游戏时服务器返回的信息
	public static final String CCMD_N_MSG = "C7900_203";
	public static final String SCMD_N_MSG = "S7900_203";

	// 房间信息
	public static final String CCMD_ROOM_INFO = "C7900_204";
	/**
	 * Room info is another shifted pair: request 204, reply 206.
	 */
	public static final String SCMD_ROOM_INFO = "S7900_206";

	// 申请解散或拒绝解散
	public static final String CCMD_ACCEPT_EXIT_ROOM = "C7900_206";
}
