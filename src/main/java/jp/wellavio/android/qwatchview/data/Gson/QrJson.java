/*
 * A version and pin pair. Both start as empty strings rather than null.
 */
package jp.wellavio.android.qwatchview.data.Gson;

public class QrJson {

    public String version;

    public String pin;

    public QrJson() {
        version = "";
        pin = "";
    }
}
