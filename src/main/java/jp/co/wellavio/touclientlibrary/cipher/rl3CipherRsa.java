package jp.co.wellavio.touclientlibrary.cipher;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * The client's RSA key pair: the public key goes out in the handshake request (X.509 DER), the
 * peer's reply section encrypted to it (PKCS#1 v1.5) is decrypted here.
 */
public class rl3CipherRsa {
    private KeyPair keyPair;

    /** @param bits key length; no key pair if the JVM cannot make one */
    public rl3CipherRsa(int bits) {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(bits);
            keyPair = gen.generateKeyPair();
        } catch (Exception e) {
            keyPair = null;
        }
    }

    /** X.509 SubjectPublicKeyInfo; null without a key pair. */
    public byte[] getPublicKeyBits() {
        return keyPair == null ? null : keyPair.getPublic().getEncoded();
    }

    /** @return the plain bytes, null on failure */
    public byte[] decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
