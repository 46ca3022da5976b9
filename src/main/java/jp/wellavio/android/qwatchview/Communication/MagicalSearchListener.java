/*
 * Callbacks for device search: start, progress, each find, completion and list clearing.
 */
package jp.wellavio.android.qwatchview.Communication;

public interface MagicalSearchListener {
	
	void DeviceFind();		//デバイス発見
	void DeviceFindingNow();		//デバイス発見中
	void DeviceFindingEnd();		//デバイス発見完了

    void DeviceSearchStart();
	void DeviceListClear();
}
