package jp.co.wellavio.touclientlibrary.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;

/**
 * The relay handshake: the client's request carries its RSA key and the HMAC of the user under the
 * password; the peer's reply, encrypted to that key, gives the session key only if its HMAC matches.
 */
public class rl3AuthTest {
    private static final byte[] PIN = Arrays.copyOf("1234567890ABCDE".getBytes(), 16);

    @Test
    public void handshakeRoundTrip() throws Exception {
        rl3Auth client = new rl3Auth(1024, PIN, -1, -1, -1, 0, 0, 0);
        rl3CipherSessionParam session = new rl3CipherSessionParam();
        byte[] req = client.HandshakeReqMk(session, "admin", "secret");

        // the peer's side: header CRC, then the TLVs
        assertEquals(req.length, rl3Cert.checkBufferEx(req, 1));
        byte[] bad = req.clone();
        bad[13] ^= 1;
        assertEquals(-1, rl3Cert.checkBufferEx(bad, 1));
        rl3Cert got = new rl3Cert(req);
        assertArrayEquals(PIN, got.GetPinCode());
        byte[] user = got.getRawVarDataFindType(rl3Cert.RL3_CERT_REQ_AUTH_USER1);
        byte[] mac = new byte[32];
        rl3Cipher.hmac256(rl3Cipher.sha256("secret".getBytes()), 0, 32, user, 0, 32, mac, 0);
        assertArrayEquals(mac, got.getRawVarDataFindType(rl3Cert.RL3_CERT_REQ_AUTH_USER1_HMAC));
        byte[] pub = got.getRawVarDataFindType(rl3Cert.RL3_CERT_REQ_ENCRYPT_SEC);

        byte[] secret = rl3Cipher.rand_bytes(32);
        assertTrue(client.HandshakeResPs(session, reply(pub, secret, "secret"), false) > 32);
        assertEquals(4, session._flgStatus & 4);
        assertEquals(4, session._cipherMode);
        byte[] key = rl3Cipher.sha256(ByteBuffer.allocate(112).put(PIN).put(secret)
                .put(rl3Cipher.sha256("admin".getBytes())).put(rl3Cipher.sha256("secret".getBytes())).array());
        assertArrayEquals(Arrays.copyOf(key, 16), session._ptrKey);
        assertArrayEquals(Arrays.copyOfRange(key, 16, 32), session._ptrIv);

        // a peer that does not know the password
        rl3CipherSessionParam session2 = new rl3CipherSessionParam();
        client.HandshakeReqMk(session2, "admin", "secret");
        assertEquals(-1, client.HandshakeResPs(session2, reply(pub, secret, "guess"), false));
        assertEquals(0, session2._cipherMode);
    }

    /** Reply packet: an encrypted section holding the session secret and its HMAC under sha256(password). */
    private static byte[] reply(byte[] pub, byte[] secret, String password) throws Exception {
        byte[] mac = new byte[32];
        rl3Cipher.hmac256(rl3Cipher.sha256(password.getBytes()), 0, 32, secret, 0, 32, mac, 0);
        byte[] inner = ByteBuffer.allocate(72).putShort((short) 36).putShort((short) rl3Cert.RL3_CERT_RES_SESSION_KEY1).put(secret)
                .putShort((short) 36).putShort((short) rl3Cert.RL3_CERT_RES_SESSION_KEY1_HMAC).put(mac).array();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pub)));
        rl3Cert res = new rl3Cert(0, PIN);
        res.appendData(rl3Cert.RL3_CERT_RES_ENCRYPT_SEC, rsa.doFinal(inner));
        return res.exportScrambledPacket(0x5a3c);
    }
}
