package jp.wellavio.appinformation.listener;

public interface ExistNewInformationNoUpdateListener {
    /**
     * @param isNew        the server has information newer than the last shown
     * @param responseBody the server's answer, null when it could not be asked
     */
    void onResult(boolean isNew, String responseBody);
}
