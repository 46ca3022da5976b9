/*
 * Holds the fields of one information page, all public and writable, set by the constructor
 * without any checks.
 */
package jp.wellavio.appinformation.data;

/** One page of the information scenes. */
public class PageData {
    public String title;
    public String nextCaption;
    public String exitCaption;
    public String content;
    public String fallbackUrl;
    public boolean devShare;
    public String privacyUrl;

    /**
     * Arguments are stored positionally, so swapping the two caption strings would swap the button
     * labels without any error.
     */
    public PageData(String title, String nextCaption, String exitCaption, String content,
                    String fallbackUrl, boolean devShare, String privacyUrl) {
        this.title = title;
        this.nextCaption = nextCaption;
        this.exitCaption = exitCaption;
        this.content = content;
        this.fallbackUrl = fallbackUrl;
        this.devShare = devShare;
        this.privacyUrl = privacyUrl;
    }
}
