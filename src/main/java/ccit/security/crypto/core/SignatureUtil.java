/*
 * Signs and verifies data with RSA keys given as DER bytes. PublicKeyParser turns the bytes into
 * key objects, and java.security.Signature runs them under the caller's algorithm name. Failures
 * surface as CipherException codes, and verifyWithResult folds those codes into its int result.
 */
package ccit.security.crypto.core;

import java.security.Signature;

import ccit.security.cert.PublicKeyParser;
import ccit.security.crypto.exception.CipherException;

/**
 * RSA签名与验签，密钥为DER编码（PKCS#1或PKCS#8/X.509封装）
 */
public class SignatureUtil {

	/** 签名 */
	public static byte[] sign(String alg, byte[] privateKey, byte[] data) throws CipherException {
		try {
			Signature s = Signature.getInstance(alg);
			s.initSign(PublicKeyParser.parsePrivateKey(privateKey));
			s.update(data);
			return s.sign();
		} catch (CipherException e) {
			throw e;
		} catch (Exception e) {
			throw new CipherException(-2147450878, "Sign failed! " + e.getMessage());
		}
	}

	/** 验签：通过返回0，不通过返回-1；密钥或签名不可用时抛异常 */
	public static int verify(String alg, byte[] publicKey, byte[] data, byte[] signature) throws CipherException {
		try {
			Signature s = Signature.getInstance(alg);
			s.initVerify(PublicKeyParser.parsePublicKey(publicKey));
			s.update(data);
			return s.verify(signature) ? 0 : -1;
		} catch (CipherException e) {
			throw e;
		} catch (Exception e) {
			throw new CipherException(-2147483641, "Verify failed! " + e.getMessage());
		}
	}

	/** 验签：通过返回0，不通过返回-1，出错时返回异常的错误代码 */
	public static int verifyWithResult(String alg, byte[] publicKey, byte[] data, byte[] signature) {
		try {
			// Failures return the exception's code instead of throwing, for example -2147483641
			// for an unknown algorithm name.
			return verify(alg, publicKey, data, signature);
		} catch (CipherException e) {
			return e.getErrorCode();
		}
	}
}
