/*
 * Gson-mapped reply with a numeric code and message, plus a check that recognises one specific
 * deleted-token response.
 */
package jp.wellavio.android.qwatchview.data.Gson;

import com.google.gson.annotations.SerializedName;

public class AuthTokenData {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String msg;

    public boolean tokenAlreadyDeleted() {
        return code == 400 && msg.equals("The token is already deleted.");
    }
}
