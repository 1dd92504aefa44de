/*
 * Receives WeChat OpenSDK callbacks and turns each response into a JSON message for the Lua side,
 * sent through UtilsCall. Both on creation and on a new intent, the intent is handed to the shared
 * IWXAPI from AppActivity with this activity as handler, which leads to onReq or onResp. onResp
 * maps the response's error code to a success or error message and finishes the activity in every
 * branch, so it never stays open after a callback.
 */
package cn.com.gardalix.SKJHJ20170923.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.gardalix.utils.UtilsCall;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * These strings become the data field of WCHAT_ERROR messages; onResp sends six of them,
	 * choosing by error code.
	 */
	public static final String ERROR_COMMON = "ERROR_COMMON";
	public static final String ERROR_AUTH_DENIED = "ERROR_AUTH_DENIED";
	public static final String ERROR_SENT_FAILED = "ERROR_SENT_FAILED";
	public static final String ERROR_USER_CANCEL = "ERROR_USER_CANCEL";
	public static final String WECHAT_NOT_IINSTALL = "WECHAT_NOT_IINSTALL";
	public static final String ERROR_UNSUPPORT = "ERROR_UNSUPPORT";
	public static final String ERROR_INVALID_PARAMETERS = "ERROR_INVALID_PARAMETERS";
	public static final String ERROR_WECHAT_NOT_INSTALLED = "ERROR_WECHAT_NOT_INSTALLED";
	public static final String ERROR_UNKNOWN = "ERROR_UNKNOWN";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivity.getWXAPI().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent, so later reads do not return
		// the intent the activity was first created with.
		this.setIntent(intent);
		AppActivity.getWXAPI().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests coming from WeChat are not processed; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {

		// Example: a user cancelling gives ERR_USER_CANCEL, which sends
		// {"cmd":"WCHAT_ERROR","data":"ERROR_USER_CANCEL"}; any code not listed falls to
		// ERROR_UNKNOWN.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only an auth response carries a code; every other successful response type is
			// reported as WCHAT_OTHER_SUCCESS with no further data.
			switch (resp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH: // 回调获得的是登录认证的信息
				sendAuthSuccess(resp);
				break;
			default:
				sendOtherSuccess();
				break;
			}
			finish();
			// Returning here means the finish after the switch runs only for error codes, so
			// finish is called once either way.
			return;
		case BaseResp.ErrCode.ERR_COMM:
			sendWchatErrorMsg(ERROR_COMMON);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			sendWchatErrorMsg(ERROR_USER_CANCEL);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			sendWchatErrorMsg(ERROR_AUTH_DENIED);
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			sendWchatErrorMsg(ERROR_SENT_FAILED);
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			sendWchatErrorMsg(ERROR_UNSUPPORT);
			break;
		default:
			sendWchatErrorMsg(ERROR_UNKNOWN);
			break;
		}
		finish();
	}

	protected void sendAuthSuccess(BaseResp resp) {
		// The cast holds because onResp calls this only for COMMAND_SENDAUTH responses; if
		// building the JSON fails, nothing reaches Lua and only a log line is printed.
		SendAuth.Resp res = (SendAuth.Resp) resp;
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", "WCHAT_AUTH_SUCCESS");
			obj.put("appid", "YOUR_WECHAT_APP_ID");
			obj.put("code", res.code);
			UtilsCall.getInstance().sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: sendWchatErrorMsg ");
		}
	}

	protected void sendOtherSuccess() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", "WCHAT_OTHER_SUCCESS");
			UtilsCall.getInstance().sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: sendOtherSuccess ");
		}
	}

	private void sendWchatErrorMsg(String errorMsg) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", "WCHAT_ERROR");
			obj.put("data", errorMsg);
			UtilsCall.getInstance().sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: sendWchatErrorMsg ");
		}
	}
}
