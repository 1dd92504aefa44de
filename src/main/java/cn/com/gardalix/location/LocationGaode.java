/*
 * Wraps one AMap location client that performs single-shot lookups and reports each result to Lua
 * as JSON. getInstance lazily creates the object and configures the client with getDefaultOption
 * and locationListener on first use, taking the context from AppActivity, so AppActivity must
 * exist before the first call. sendLocationRequset starts the client, and the listener later sends
 * LOCATION_SUCCESS or LOCATION_FAIL through UtilsCall.
 */
package cn.com.gardalix.location;

import cn.com.gardalix.utils.UtilsCall;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class LocationGaode {
	private AMapLocationClient locationClient = null;
	private static LocationGaode _instense = null;

	/**
	 * The instance is built once and never cleared, so the client and its options last for the
	 * rest of the process.
	 */
	public static LocationGaode getInstance() {
		if (_instense == null) {
			_instense = new LocationGaode();
			_instense.initLocation();
		}
		return _instense;
	}

	private void initLocation() {
		// 初始化client
		locationClient = new AMapLocationClient(AppActivity.getInstance().getApplicationContext());
		// 设置定位参数
		locationClient.setLocationOption(getDefaultOption());
		// 设置定位监听
		locationClient.setLocationListener(locationListener);

	}

	public void sendLocationRequset() {
		// 启动定位
		locationClient.startLocation();
	}

	/**
	 * With single-shot mode on, each startLocation gives one result rather than updates every 2000
	 * ms; setLocationProtocol is a static call, so its HTTP choice applies to the whole library,
	 * not only to mOption.
	 */
	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		// 设置定位模式为高精度
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 不开启gps优先
		mOption.setGpsFirst(false);
		// 设置网络请求超时时间为10秒
		mOption.setHttpTimeOut(10000);
		// 设置定位间隔为2秒
		mOption.setInterval(2000);
		// 返回逆地理地址信息
		mOption.setNeedAddress(true);
		// 单次定位
		mOption.setOnceLocation(true);
		// 不等待wifi刷新
		mOption.setOnceLocationLatest(false);
		// 网络请求使用HTTP协议
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		// 不使用传感器
		mOption.setSensorEnable(false);
		// 开启wifi扫描
		mOption.setWifiScan(true);
		// 使用缓存定位
		mOption.setLocationCacheEnable(true);
		return mOption;
	}

	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			try {
				JSONObject obj = new JSONObject();
				if (location != null) {
					// Error code 0 means success; coordinates go out as strings, nx for longitude
					// and ny for latitude, e.g. 116.39 becomes "116.39".
					if (location.getErrorCode() == 0) {
						obj.put("cmd", "LOCATION_SUCCESS");
						obj.put("nx", "" + location.getLongitude());
						obj.put("ny", "" + location.getLatitude());
						obj.put("details", location.getAddress());
						obj.put("errorMessage", "定位成功");
					} else {
						// 返回错误信息
						obj.put("cmd", "LOCATION_FAIL");
						obj.put("errorMessage", location.getErrorInfo());
					}
				} else {
					// A null location is reported as a failure with a fixed message rather than
					// dropped, so Lua always gets an answer.
					obj.put("cmd", "LOCATION_FAIL");
					obj.put("errorMessage", "无经纬度信息");
				}
				UtilsCall.getInstance().sendMsgTolua(obj.toString());
			} catch (Exception e) {
				System.err.println("ExtensionMessageError:::::::: onLocationChanged ");
			}
		}
	};
}
