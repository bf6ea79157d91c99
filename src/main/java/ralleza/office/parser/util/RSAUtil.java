package ralleza.office.parser.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Encrypts what WebClient sends to the conversion server with the server's RSA public key, given
 * (Base64 of its X.509 encoding) by the system property convert.server.key.
 */
public class RSAUtil {

	private RSAUtil() {
	}

	/**
	 * Base64 of the text encrypted with RSA/PKCS#1 v1.5.
	 */
	public static String encrypt(String text) throws IOException {
		// The property is read on every call, so a change takes effect at once.
		String key = System.getProperty("convert.server.key");
		if (key == null)
			throw new IOException("convert.server.key is not set");
		try {
			// Bad Base64 throws IllegalArgumentException, which is caught and rethrown as
			// IOException like the key errors.
			PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.ENCRYPT_MODE, pk);
			// PKCS#1 v1.5 limits plaintext to the key size in bytes minus 11. With a 2048-bit key
			// that is 245 UTF-8 bytes; longer text fails in doFinal and is thrown as IOException.
			return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
