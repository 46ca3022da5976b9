/*
 * Mutable holder pairing connection inputs (ports, PIN, route) with result fields that start at
 * -1.
 */
package jp.wellavio.android.qwatchview.RL3;

import java.util.ArrayList;

public class RL3ParamData {

	// param
	public ArrayList<Integer> PortNoList = new ArrayList<Integer>();
	public String PinCode = "";
	public int ConnectRoute = 0;
	// result
	public int StatusCode = -1;
	public int ConRet = -1;

	public RL3ParamData()
	{
	}
}
