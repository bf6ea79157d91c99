/*
 * Static helpers that take each input either as text from which EncodingUtil.extractBase64 can
 * pull Base64 content, which is then decoded, or as bytes used unchanged when it returns null. The
 * private key is parsed with DerKeyParser, and the work goes to SignedEnvelope for envelope
 * decryption or signing.
 */
package ccit.security.crypto;

import ccit.security.cert.DerKeyParser;
import ccit.security.cert.EncodingUtil;
import ccit.security.cert.SignedEnvelope;
import ccit.security.crypto.exception.CipherException;
import ccit.security.crypto.exception.CryptoException;

import org.bouncycastle.util.encoders.Base64;

public class CryptoHelper extends CryptoBase {
	public static byte[] decryptEncoded(byte[] data, byte[] cert, byte[] key)
			throws CryptoException, CipherException {
		byte[] decoded = EncodingUtil.extractBase64(data);
		if (decoded != null) {
			data = Base64.decode(decoded);
		}
		decoded = EncodingUtil.extractBase64(cert);
		if (decoded != null) {
			cert = Base64.decode(decoded);
		}
		decoded = EncodingUtil.extractBase64(key);
		if (decoded != null) {
			key = Base64.decode(decoded);
		}
		return SignedEnvelope.decryptContent(cert,
				DerKeyParser.parsePrivateKey(key), data);
	}

	/**
	 * certChain goes to signData without the Base64 unwrapping applied to key and data. Any
	 * failure is printed and rethrown as CryptoException carrying only the message.
	 */
	public static byte[] cipher(int flag, byte[] key, byte[] certChain,
			byte[] data) throws CryptoException {
		byte[] decoded = null;
		decoded = EncodingUtil.extractBase64(key);
		if (decoded != null) {
			key = Base64.decode(decoded);
		}
		decoded = EncodingUtil.extractBase64(data);
		if (decoded != null) {
			data = Base64.decode(decoded);
		}
		try {
			return SignedEnvelope.signData(DerKeyParser.parsePrivateKey(key),
					data, flag, certChain);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException(e.getMessage());
		}
	}
}
