/*
 * Stand-in for the ZRHC smart key (a USB key device) that zrhc.ZRHCSmarkKey drives through its native
 * library; stubs/ralleza/security/jni/zrhcpsmjni.c hands the native calls that the project makes on to here.
 * The key is a software key store: the PKCS#12 file named by the system property zrhc.keystore. A login of
 * type 0 opens the store with its password (the admin PIN), a user login (type 1) must open its private keys
 * with the PIN; the store keeps the user PIN under the admin PIN in the entry ~pin, so that the admin PIN can
 * unlock it (a store without it, as keytool writes one, has its keys under the admin PIN). A container is a
 * private key entry of the store, chosen by its alias; the key's files are kept in the folder beside the
 * store named as the store with ".files" added; its serial is the system property zrhc.serial and its
 * capacity the bit length of the chosen container's public key. Data and results are Base64, as the callers
 * hand them, decrypted text is UTF-8; signature algorithms are those of the codes of ZRHCSmarkKey (0 SHA1,
 * 1 MD2, 2 MD5 with RSA).
 */
package ralleza.security.jni;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ralleza.util.Securities;
import zrhc.ZRHCSmarkKey;

public final class SoftSmartKeyDevice {

	/** the result of a failed login that ZrhcKey and SmartKey test for */
	private static final int LOGIN_FAILED = 224;

	private static final String PIN_ENTRY = "~pin";

	private static KeyStore store;
	private static char[] storePassword;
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
				storePassword = password.toCharArray();
				pin = null;
				return 0;
			}
			for (String alias : Collections.list(store.aliases())) {
				if (store.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class))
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
			container = name;
			return store != null && store.entryInstanceOf(name, KeyStore.PrivateKeyEntry.class) ? 0 : 1;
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
			Signature s = Signature.getInstance(algorithm(alg));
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
			Signature s = Signature.getInstance(algorithm(alg));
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

	public static String getKeySerial() {
		return System.getProperty("zrhc.serial");
	}

	public static synchronized String getKeyCapacity() {
		try {
			return String.valueOf(((RSAPublicKey) store.getCertificate(container).getPublicKey()).getModulus().bitLength());
		} catch (Exception e) {
			return null;
		}
	}

	/** type 2 (ZRHCSmarkKey.USER_TYPE_ADMIN) changes the admin PIN, any other the user PIN; 0 when done, else 1 */
	public static synchronized int changePin(String oldPin, String newPin, int type) {
		try {
			if (type != ZRHCSmarkKey.USER_TYPE_ADMIN) {
				save(oldPin.toCharArray(), newPin.toCharArray(), storePassword);
			} else if (Arrays.equals(oldPin.toCharArray(), storePassword)) {
				char[] user = userPin();
				save(user, user, newPin.toCharArray());
			} else {
				return 1;
			}
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/** the user PIN becomes newPin, given the admin PIN; 0 when done, else 1 */
	public static synchronized int unlockPin(String adminPin, String newPin) {
		try {
			if (!Arrays.equals(adminPin.toCharArray(), storePassword))
				return 1;
			save(userPin(), newPin.toCharArray(), storePassword);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/** a new RSA key pair in the chosen container, under the user PIN, with a certificate of its own */
	public static synchronized int genKeyPair() {
		try {
			KeyPair keys = Securities.generateKeyPair(1024, "RSA");
			store.setKeyEntry(container, keys.getPrivate(), pin, new Certificate[] {
					Securities.createCertificate(keys.getPublic(), keys.getPrivate(), container, container, container, container) });
			save(pin, pin, storePassword);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/** the public key of the chosen container, Base64 of its DER form (X.509 SubjectPublicKeyInfo) */
	public static synchronized String getPubKey() {
		try {
			return Base64.getEncoder().encodeToString(store.getCertificate(container).getPublicKey().getEncoded());
		} catch (Exception e) {
			return null;
		}
	}

	/** the certificate (Base64 of X.509 DER or PKCS#7) becomes the chosen container's */
	public static synchronized int putCert(String certBase64) {
		try {
			Certificate[] chain = CertificateFactory.getInstance("X.509").generateCertificates(
					new ByteArrayInputStream(Base64.getMimeDecoder().decode(certBase64))).toArray(new Certificate[0]);
			store.setKeyEntry(container, store.getKey(container, pin), pin, chain);
			save(pin, pin, storePassword);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	public static synchronized int writeFile(String name, byte[] data) {
		try {
			File file = new File(System.getProperty("zrhc.keystore") + ".files", name);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/** the bytes of the named file, null when there is none */
	public static synchronized byte[] readFile(String name) {
		try {
			return Files.readAllBytes(new File(System.getProperty("zrhc.keystore") + ".files", name).toPath());
		} catch (Exception e) {
			return null;
		}
	}

	private static String algorithm(int alg) {
		return alg == ZRHCSmarkKey.SIGN_ALG_MD5_RSA ? "MD5withRSA"
				: alg == ZRHCSmarkKey.SIGN_ALG_MD2_RSA ? "MD2withRSA" : "SHA1withRSA";
	}

	/** the user PIN that the store keeps under the admin PIN */
	private static char[] userPin() throws Exception {
		return store.containsAlias(PIN_ENTRY)
				? new String(store.getKey(PIN_ENTRY, storePassword).getEncoded(), StandardCharsets.UTF_8).toCharArray()
				: storePassword;
	}

	/** puts every private key under newPin, keeps newPin under adminPin and writes the store with adminPin */
	private static void save(char[] oldPin, char[] newPin, char[] adminPin) throws Exception {
		for (String alias : Collections.list(store.aliases())) {
			if (store.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class))
				store.setKeyEntry(alias, store.getKey(alias, oldPin), newPin, store.getCertificateChain(alias));
		}
		store.setEntry(PIN_ENTRY, new KeyStore.SecretKeyEntry(new SecretKeySpec(
				new String(newPin).getBytes(StandardCharsets.UTF_8), "HmacSHA1")), new KeyStore.PasswordProtection(adminPin));
		try (OutputStream out = new FileOutputStream(System.getProperty("zrhc.keystore"))) {
			store.store(out, adminPin);
		}
		storePassword = adminPin;
	}
}
