package jp.wellavio.appinformation.data;

/** Defaults of the information scenes: captions for a page that has none. */
public class DefaultData {
    public String nextCaption = "Next";
    public String exitCaption = "OK";
}
