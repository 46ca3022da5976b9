package jp.co.wellavio.touclientlibrary.cipher;

/**
 * State of one encrypted session, filled by rl3Auth's handshake.
 */
public class rl3CipherSessionParam {
    /** Cipher mode once the session key is set; 0 before, Integer.MIN_VALUE when no cipher is needed. */
    public int _cipherMode = 0;
    /** 1 when user name and password take part. */
    public int _isUserAuth = 0;
    /** Bit 4: user and password proven by the peer's HMAC. */
    public int _flgStatus = 0;
    public int _lenKey = 0;
    public int _lenIv = 0;
    public byte[] _sha256user = new byte[32];
    public byte[] _sha256pass = new byte[32];
    public byte[] _ptrKey = new byte[16];
    public byte[] _ptrIv = new byte[16];
}
