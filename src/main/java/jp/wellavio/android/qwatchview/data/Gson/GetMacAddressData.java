/*
 * Maps the JSON keys code, message and deviceIDs onto a result code, message text and a list of
 * device ID strings.
 */
package jp.wellavio.android.qwatchview.data.Gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMacAddressData {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String msg;

    @SerializedName("deviceIDs")
    public List<String> deviceIDs;
}
