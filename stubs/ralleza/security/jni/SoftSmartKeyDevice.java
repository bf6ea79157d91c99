package ralleza.security.jni;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;

/**
 * Stand-in for the ZRHC smart key (a USB key device) that zrhc.ZRHCSmarkKey drives through its native
 * library; stubs/ralleza/security/jni/zrhcpsmjni.c hands the native calls that the project makes on to here.
 * The key is a software key store: the PKCS#12 file named by the system property zrhc.keystore. A login of
 * type 0 opens the store with its password, a user login (type 1) must open its private keys with the PIN;
 * a container is a key entry of the store, chosen by its alias. Data and results are Base64, as the callers
 * hand them, decrypted text is UTF-8; signature algorithm 1 is MD5withRSA, any other SHA1withRSA (the codes
 * that ZrhcKey passes).
 */
public final class SoftSmartKeyDevice {

	/** the result of a failed login that ZrhcKey and SmartKey test for */
	private static final int LOGIN_FAILED = 224;

	private static KeyStore store;
	private static char[] pin;
	private static String container;

	private SoftSmartKeyDevice() {
	}

	public static synchronized int login(String password, int type) {
		try {
			if (type == 0) {
				KeyStore ks = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(System.getProperty("zrhc.keystore"))) {
					ks.load(in, password.toCharArray());
				}
				store = ks;
				pin = null;
				return 0;
			}
			for (String alias : Collections.list(store.aliases())) {
				if (store.isKeyEntry(alias))
					store.getKey(alias, password.toCharArray());
			}
			pin = password.toCharArray();
			return 0;
		} catch (Exception e) {
			return LOGIN_FAILED;
		}
	}

	public static synchronized int logout() {
		pin = null;
		container = null;
		return 0;
	}

	public static synchronized int chooseContainer(String name) {
		try {
			if (store == null || !store.isKeyEntry(name))
				return 1;
			container = name;
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/** the certificate of the chosen container, Base64 of its DER form */
	public static synchronized String getCert() {
		try {
			return Base64.getEncoder().encodeToString(store.getCertificate(container).getEncoded());
		} catch (Exception e) {
			return null;
		}
	}

	public static synchronized String sign(int alg, String dataBase64) {
		try {
			Signature s = Signature.getInstance(alg == 1 ? "MD5withRSA" : "SHA1withRSA");
			s.initSign((PrivateKey) store.getKey(container, pin));
			s.update(Base64.getMimeDecoder().decode(dataBase64));
			return Base64.getEncoder().encodeToString(s.sign());
		} catch (Exception e) {
			return null;
		}
	}

	/** 0 when the signature of the data holds for the certificate (Base64; null: the container's), else -1 */
	public static synchronized int verify(String certBase64, int alg, String signatureBase64, String dataBase64) {
		try {
			Certificate cert = certBase64 == null ? store.getCertificate(container)
					: CertificateFactory.getInstance("X.509").generateCertificate(
							new ByteArrayInputStream(Base64.getMimeDecoder().decode(certBase64)));
			Signature s = Signature.getInstance(alg == 1 ? "MD5withRSA" : "SHA1withRSA");
			s.initVerify(cert.getPublicKey());
			s.update(Base64.getMimeDecoder().decode(dataBase64));
			return s.verify(Base64.getMimeDecoder().decode(signatureBase64)) ? 0 : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	/** the text (UTF-8) that the container's public key encrypted (RSA, PKCS#1; Base64), null when it can't */
	public static synchronized String decrypt(String encryptedBase64) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, store.getKey(container, pin));
			return new String(c.doFinal(Base64.getMimeDecoder().decode(encryptedBase64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
