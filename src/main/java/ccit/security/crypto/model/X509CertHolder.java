/*
 * Parses a DER certificate with Bouncy Castle when constructed and exposes the raw bytes of the
 * subject's public key.
 */
package ccit.security.crypto.model;

import org.bouncycastle.asn1.x509.Certificate;

import ccit.security.crypto.exception.CipherException;

/**
 * 解析后的X.509证书
 */
public class X509CertHolder {

	private Certificate certificate;

	/**
	 * @param der 证书的DER编码
	 */
	public X509CertHolder(byte[] der) throws CipherException {
		try {
			certificate = Certificate.getInstance(der);
		} catch (Exception e) {
			throw new CipherException(-2147483647, "Operation Fail!Certificate parse failed!");
		}
	}

	/** 证书中的公钥（PKCS#1编码的RSA公钥） */
	public byte[] getPublicKeyBytes() {
		// Returns the contents of the public key bit string, without the algorithm identifier of
		// SubjectPublicKeyInfo.
		return certificate.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
	}
}
