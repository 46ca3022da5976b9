/*
 * Maps one record of guidance.xml for Simple XML; tag and page are required elements, while desc,
 * aTag and anchor are optional.
 */
package jp.wellavio.android.wificonnect.help;

import org.simpleframework.xml.Element;

public class Record {
    @Element(required = false)
    public String desc = "";
    @Element(required = false)
    public String aTag = "";
    @Element(name = "tag")
    public String tag = "";
    @Element(name = "page")
    public int page = 0;
    @Element(required = false)
    public String anchor = "";
}
