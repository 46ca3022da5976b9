package jp.co.wellavio.touclientlibrary.cipher;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hash, HMAC, random and CRC pieces of the RL3 handshake.
 */
public class rl3Cipher {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** SHA-256 of data; null if the JVM lacks it. */
    public static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * HMAC-SHA256 of data[dataOff, dataOff+dataLen) under key[keyOff, keyOff+keyLen), written to out at outOff.
     * @return bytes written (32), or -1 on failure
     */
    public static int hmac256(byte[] key, int keyOff, int keyLen, byte[] data, int dataOff, int dataLen, byte[] out, int outOff) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, keyOff, keyLen, "HmacSHA256"));
            mac.update(data, dataOff, dataLen);
            mac.doFinal(out, outOff);
            return mac.getMacLength();
        } catch (Exception e) {
            return -1;
        }
    }

    public static byte[] rand_bytes(int length) {
        byte[] b = new byte[length];
        RANDOM.nextBytes(b);
        return b;
    }

    public static int crc16(byte[] data) {
        return crc16(data, 0, data.length);
    }

    /**
     * CRC-16 (polynomial 0x1021, start 0, not reflected, no final XOR): over data followed by its
     * CRC (big-endian) it gives 0, which rl3Cert.checkBufferEx relies on.
     */
    public static int crc16(byte[] data, int off, int len) {
        int crc = 0;
        for (int i = off; i < off + len; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xffff;
    }
}
