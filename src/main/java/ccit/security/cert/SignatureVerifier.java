/*
 * Checks an RSA signature over the data with a public key, choosing MD5 or SHA-1 from a numeric
 * digest code.
 */
package ccit.security.cert;

import java.security.PublicKey;
import java.security.Signature;

import ccit.security.crypto.exception.CryptoException;

/**
 * Description: 用公钥验证RSA签名值
 */
public class SignatureVerifier {

	/**
	 * @param digestAlg 摘要算法代码：258为MD5，259为SHA-1
	 */
	public static boolean verify(int digestAlg, byte[] data, PublicKey publicKey, byte[] signature)
			throws CryptoException {
		String alg;
		// Only the codes 258 and 259 are accepted, and any other code throws before the key or the
		// data is used.
		if (digestAlg == 258) {
			alg = "MD5withRSA";
		} else if (digestAlg == 259) {
			alg = "SHA1withRSA";
		} else {
			throw new CryptoException("Not surpported algorithm type error! ");
		}
		// A false result means the signature does not match, while key, provider or
		// malformed-signature failures come out as CryptoException.
		try {
			Signature s = Signature.getInstance(alg);
			s.initVerify(publicKey);
			s.update(data);
			return s.verify(signature);
		} catch (Exception e) {
			throw new CryptoException("verify signature error!", e);
		}
	}
}
