/*
 * Callback contract for location work, with separate success and failure calls for a position fix
 * and for geocoding, plus a Baidu POI location result.
 */
package com.garvimex.fybao.util.location;

import android.location.Address;
import android.location.Location;

import com.baidu.location.BDLocation;

public abstract class LBSListener {
	// 定位
	public abstract void onLocationSuccess(Location location);

	public abstract void onLocationFail();

	// 编码
	public abstract void onAddressSuccess(Address address);

	public abstract void onAddressFail();

	// 百度poi
	public abstract void onBDReceivePoi(BDLocation poiLocation);

}
