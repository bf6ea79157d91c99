/*
 * Encrypts or decrypts a byte array in one javax.crypto.Cipher call. Each public method only
 * builds the key object for its algorithm, either a parsed RSA public or private key or raw bytes
 * wrapped in a SecretKeySpec. It then hands that key, with the caller's transformation string, to
 * crypt. crypt picks the mode, adds an IV when one is given and maps every failure to code
 * -2147483640.
 */
package ccit.security.crypto.core;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ccit.security.cert.PublicKeyParser;
import ccit.security.crypto.exception.CipherException;

/**
 * 加解密运算：RSA与各对称算法
 */
public class SymmetricCrypto {

	/**
	 * RSA加解密：加密时key为DER编码的公钥，解密时为DER编码的私钥
	 */
	public static byte[] rsaCipher(String transformation, byte[] key, boolean encrypt, byte[] data)
			throws CipherException {
		// Encryption uses the public key and decryption the private key. The key is parsed before
		// crypt is called, so parse failures fall outside crypt's error mapping.
		Key k = encrypt ? PublicKeyParser.parsePublicKey(key) : PublicKeyParser.parsePrivateKey(key);
		return crypt(transformation, k, encrypt, data, null);
	}

	public static byte[] desedeCrypt(String transformation, byte[] key, boolean encrypt, byte[] data, byte[] iv)
			throws CipherException {
		return crypt(transformation, new SecretKeySpec(key, "DESede"), encrypt, data, iv);
	}

	public static byte[] desCrypt(String transformation, byte[] key, boolean encrypt, byte[] data, byte[] iv)
			throws CipherException {
		return crypt(transformation, new SecretKeySpec(key, "DES"), encrypt, data, iv);
	}

	public static byte[] aesCrypt(String transformation, byte[] key, boolean encrypt, byte[] data, byte[] iv)
			throws CipherException {
		return crypt(transformation, new SecretKeySpec(key, "AES"), encrypt, data, iv);
	}

	public static byte[] ideaCrypt(String transformation, byte[] key, boolean encrypt, byte[] data)
			throws CipherException {
		return crypt(transformation, new SecretKeySpec(key, "IDEA"), encrypt, data, null);
	}

	/**
	 * @param algorithm 算法名
	 * @param keyText 密钥（文本）
	 */
	public static byte[] sdbiCrypt(String algorithm, String keyText, boolean encrypt, byte[] data)
			throws CipherException {
		// The key bytes come from the text in the platform default charset, and the algorithm name
		// serves both as the transformation and as the key algorithm.
		return crypt(algorithm, new SecretKeySpec(keyText.getBytes(), algorithm), encrypt, data, null);
	}

	private static byte[] crypt(String transformation, Key key, boolean encrypt, byte[] data, byte[] iv)
			throws CipherException {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			// With a null IV the cipher is initialised without parameters, so a mode such as CBC
			// picks its own IV when encrypting and fails when decrypting.
			if (iv != null) {
				cipher.init(mode, key, new IvParameterSpec(iv));
			} else {
				cipher.init(mode, key);
			}
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new CipherException(-2147483640, "Encryption or decryption failed!" + e.getMessage());
		}
	}
}
