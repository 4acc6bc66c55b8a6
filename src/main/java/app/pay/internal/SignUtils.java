/*
 * Signs text with an RSA private key using SHA-1 with RSA and returns the signature as text
 * through the package's Base64 helper.
 */
package app.pay.internal;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * RSA sign the content with a PKCS#8 private key 用商户私钥进行RSA签名; null when the key cannot be used
     */
    public static String sign(String content, String privateKey) {
        try {
            // The key string must decode to PKCS#8 bytes; a key in another format fails in
            // generatePrivate.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(key);
            // Content is signed as UTF-8, so the verifier must encode the same text the same way.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            // Every failure, from a bad key to a missing algorithm, is printed and yields null, so
            // callers must check for null.
            e.printStackTrace();
        }
        return null;
    }
}
