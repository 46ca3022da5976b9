package jp.co.wellavio.touclientlibrary;

/**
 * Receives the library's status reports (code 100xx) and errors (code 50xxx).
 */
public interface CLibCallback {
    void callbackCLibStatus(CLibCallbackParam callbackParam);

    void callbackCLibError(CLibCallbackParam callbackParam);
}
