package jp.wellavio.licenseregister.data;

/** The application and client keys of the cloud backend, as Constsdef.getKey picks them. */
public class NiftyKeysData {
    private String appKey;
    private String clientKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }
}
