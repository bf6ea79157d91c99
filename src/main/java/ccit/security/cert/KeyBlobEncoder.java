/*
 * Turns a public key structure into an RSA key through PublicKeyParser and encrypts the given
 * bytes with RSA and PKCS#1 v1.5 padding.
 */
package ccit.security.cert;

import javax.crypto.Cipher;

import ccit.security.crypto.exception.CipherException;
import ccit.security.crypto.key.RsaPublicKeyStruct;

/**
 * Description: 用公钥结构加密会话密钥，得到密钥块
 */
public class KeyBlobEncoder {

	/**
	 * @param blobType 密钥块类型，仅支持"RSAPubKey"
	 * @param key 公钥结构（PKCS#1编码的RSA公钥）
	 * @param data 要加密的会话密钥
	 * @return RSA(PKCS#1 v1.5)加密后的密钥块
	 */
	public static byte[] encrypt(String blobType, RsaPublicKeyStruct key, byte[] data) throws CipherException {
		if (!"RSAPubKey".equals(blobType)) {
			// Any other blob type is refused before any key parsing.
			throw new CipherException(-2147483643, "Don't Support Your Algorithms");
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, PublicKeyParser.parsePublicKey(key.getKeyData()));
			return cipher.doFinal(data);
		} catch (CipherException e) {
			throw e;
		} catch (Exception e) {
			throw new CipherException(-2147483640, "encryption failed! " + e.getMessage());
		}
	}
}
