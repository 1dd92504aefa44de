/*
 * Command codes exchanged with the server extension: CG codes name the requests HallSfs sends, and
 * SG codes name the replies its onExtensionMessage matches. A request and its reply share the
 * numeric suffix, so CG007 is answered by SG007.
 */
package cn.com.gardalix.server;

public class HallCmd {
	public static final String CG_INIT_GAME              = "CG004";//初始化
	public static final String CG_USER_INFO_UPDATE       = "CG006";//获取用户信息
	public static final String CG_GAME_HALLS             = "CG007";//获取游戏大厅
	public static final String CG_GET_ROOM               = "CG008";//获取最佳房间
	public static final String CG_GET_ROOMLIST           = "CG009";//获取房间列表
	public static final String CG_GET_SEARCH             = "CG010";//快速加入房间
	public static final String CG_GET_SERVERADDR         = "CG011";//获取服务器信息
	public static final String CG_CHANG_COUNT            = "CG013";//赠送
	public static final String CG_GAME_ID_INFO           = "CG014";//根据房间号加入房间
	public static final String CG_JUMP_TEST              = "CG017";//跳转检测
	
	/**
	 * SG003 and SG005 have no CG code with the same suffix here, and CG010 has no SG010 in this
	 * class.
	 */
	public static final String SG_LOGIN_SUC              = "SG003";
	public static final String SG_INIT_GAME              = "SG004";//初始化
	public static final String SG_HALL_SCROLL_MSG        = "SG005";
	public static final String SG_USER_INFO_UPDATE       = "SG006";
	public static final String SG_GAME_HALLS             = "SG007";//获取游戏大厅
	public static final String SG_GET_ROOM               = "SG008";//获取最佳房间
	public static final String SG_GET_ROOMLIST           = "SG009";//获取房间列表
	public static final String SG_GET_SERVERADDR         = "SG011";//获取服务端信息
	public static final String SG_CHANG_COUNT            = "SG013";
	public static final String SG_GAME_ID_INFO           = "SG014";//根据房间号加入房间
	public static final String SG_JUMP_TEST              = "SG017";//跳转检测
	
	
}
