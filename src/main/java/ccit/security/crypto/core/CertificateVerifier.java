/*
 * Checks DER-encoded X.509 certificates against a CA certificate using the platform
 * CertificateFactory. verify tests the CA's signature on the certificate and its validity at the
 * current time, and reports the outcome as a code. verifyChain only compares the certificate's
 * issuer name with the CA's subject name.
 */
package ccit.security.crypto.core;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import ccit.security.crypto.exception.CipherException;
import ccit.security.crypto.exception.CryptoException;

/**
 * 证书验证：用CA证书验证证书的签名与有效期
 */
public class CertificateVerifier {

	private static X509Certificate toCertificate(byte[] der) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(der));
	}

	/**
	 * @return 0为通过，-1为签名不符或已不在有效期内
	 */
	public int verify(byte[] x509Certificate, byte[] caCertificate) throws CipherException {
		X509Certificate cert;
		X509Certificate ca;
		// A parse failure of either certificate throws, while a bad signature or a date outside
		// the validity period returns -1, so callers can tell unreadable input from a failed
		// check.
		try {
			cert = toCertificate(x509Certificate);
			ca = toCertificate(caCertificate);
		} catch (Exception e) {
			throw new CipherException(-2147483647, "Operation Fail!Certificate parse failed!");
		}
		try {
			cert.verify(ca.getPublicKey());
			cert.checkValidity();
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/** 证书的颁发者是否为CA证书的主题 */
	public static boolean verifyChain(byte[] x509Certificate, byte[] caCertificate) throws CryptoException {
		try {
			return toCertificate(x509Certificate).getIssuerX500Principal()
					.equals(toCertificate(caCertificate).getSubjectX500Principal());
		} catch (Exception e) {
			throw new CryptoException("Parse certificate failed!", e);
		}
	}
}
