package jp.co.wellavio.touclientlibrary;

public class CLibEnum {
    /** How the library talks to the centre server. */
    public enum CommunicationType { HTTPS }

    /** Encryption of the relayed data. */
    public enum EncryptionScheme { NONE }
}
