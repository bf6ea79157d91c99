/*
 * Stand-in for the encryption machine (a device) that the native libraries MachineCryption and
 * P11MachineCryption drive; stubs/ccit/security/jni/machinecryption.c hands every native call on to here.
 * The keys are those of a software key store: the PKCS#12 file named by the system property
 * machinecryption.keystore, opened with machinecryption.password. Key handle n is the n-th alias (from 1).
 * A call that the store can't serve returns null (the native call then reports an error).
 */
package ccit.security;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

public final class SoftMachineDevice {

	private static KeyStore store;
	private static List<String> aliases;

	private SoftMachineDevice() {
	}

	public static synchronized int init() {
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			String password = System.getProperty("machinecryption.password", "");
			try (InputStream in = new FileInputStream(System.getProperty("machinecryption.keystore"))) {
				ks.load(in, password.toCharArray());
			}
			List<String> names = Collections.list(ks.aliases());
			Collections.sort(names);
			store = ks;
			aliases = names;
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	public static synchronized int release() {
		store = null;
		aliases = null;
		return 0;
	}

	private static String alias(int handle) throws Exception {
		if (store == null && init() != 0)
			throw new IllegalStateException("no key store");
		return aliases.get(handle - 1);
	}

	private static PrivateKey privateKey(int handle) throws Exception {
		String password = System.getProperty("machinecryption.password", "");
		String alias = alias(handle);
		return (PrivateKey) store.getKey(alias, password.toCharArray());
	}

	private static X509Certificate certificate(int handle) throws Exception {
		String alias = alias(handle);
		return (X509Certificate) store.getCertificate(alias);
	}

	/** alg 17: public key, 18: private key; op 1 encrypts, 0 decrypts (RSA, PKCS#1 padding). */
	public static byte[] crypt(int alg, int handle, int op, byte[] in) {
		try {
			Key key = alg == 18 ? privateKey(handle) : certificate(handle).getPublicKey();
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(op == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(in);
		} catch (Exception e) {
			return null;
		}
	}

	private static String signAlgorithm(int alg) {
		return alg == 0x102 ? "MD5withRSA" : "SHA1withRSA";
	}

	public static byte[] sign(int alg, int handle, byte[] in) {
		try {
			Signature s = Signature.getInstance(signAlgorithm(alg));
			s.initSign(privateKey(handle));
			s.update(in);
			return s.sign();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean verify(int alg, int handle, byte[] in, byte[] signature) {
		try {
			Signature s = Signature.getInstance(signAlgorithm(alg));
			s.initVerify(certificate(handle).getPublicKey());
			s.update(in);
			return s.verify(signature);
		} catch (Exception e) {
			return false;
		}
	}

	/** op 0 seals the data for the key's certificate (CMS enveloped data), 1 opens it with the private key. */
	public static byte[] envelop(int alg, int handle, int op, byte[] in) {
		try {
			if (op == 0) {
				CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
				gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(certificate(handle)));
				return gen.generate(new CMSProcessableByteArray(in),
						new JceCMSContentEncryptorBuilder(CMSAlgorithm.DES_EDE3_CBC).build()).getEncoded();
			}
			RecipientInformation ri = (RecipientInformation) new CMSEnvelopedData(in).getRecipientInfos()
					.getRecipients().iterator().next();
			return ri.getContent(new JceKeyTransEnvelopedRecipient(privateKey(handle)));
		} catch (Exception e) {
			return null;
		}
	}

	/** A new RSA key pair: { encoded public key, encoded private key }. */
	public static byte[][] createPair() {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			KeyPair pair = g.generateKeyPair();
			PublicKey pub = pair.getPublic();
			return new byte[][] { pub.getEncoded(), pair.getPrivate().getEncoded() };
		} catch (Exception e) {
			return null;
		}
	}
}
