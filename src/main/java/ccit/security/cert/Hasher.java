/*
 * Wraps a MessageDigest picked by a numeric algorithm code, so data can be fed in pieces and
 * digested once.
 */
package ccit.security.cert;

import java.security.MessageDigest;

import ccit.security.crypto.exception.CryptoException;

/**
 * Description: 分块计算摘要
 */
public class Hasher {

	private MessageDigest md;

	/**
	 * @param algorithm 摘要算法代码：257为MD2，258为MD5，259为SHA-1
	 * @param provider 提供者名称，为null时用默认提供者
	 */
	public Hasher(int algorithm, String provider) throws CryptoException {
		String name;
		if (algorithm == 257) {
			name = "MD2";
		} else if (algorithm == 258) {
			name = "MD5";
		} else if (algorithm == 259) {
			name = "SHA-1";
		} else {
			throw new CryptoException("Not surpported algorithm type error! ");
		}
		try {
			// A null provider uses the platform's default lookup; a failure with an unknown
			// algorithm or provider becomes a CryptoException.
			md = provider == null ? MessageDigest.getInstance(name) : MessageDigest.getInstance(name, provider);
		} catch (Exception e) {
			throw new CryptoException("create digest error!", e);
		}
	}

	public void update(byte[] data) {
		md.update(data);
	}

	public byte[] digest() {
		// MessageDigest.digest resets the digest, so later updates start a new hash.
		return md.digest();
	}
}
