package ccit.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

import ccit.security.key.Pkcs11Key;

/**
 * MachineCryption's encrypt/decrypt job on the stand-in of its native library (stubs/ccit/security/jni),
 * backed by a PKCS#12 store that the test makes. The library path is fixed at a JVM's start, so the job runs
 * in a child JVM (main below).
 */
public class MachineCryptionTest {

	@Test
	public void encryptsThenDecryptsWithTheMachineKey() throws Exception {
		File dir = Files.createTempDirectory("machinecryption").toFile();
		String jdk = System.getProperty("java.home");
		// Builds libMachineCryption.so from the C source into the temporary directory; the JDK's
		// include directories supply the JNI headers.
		Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + jdk + "/include",
				"-I" + jdk + "/include/linux", "-o", new File(dir, "libMachineCryption.so").getPath(),
				"stubs/ccit/security/jni/machinecryption.c").inheritIO().start();
		// A failed build skips the test instead of failing it.
		assumeTrue("gcc builds the native stand-in", gcc.waitFor() == 0);

		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair keys = g.generateKeyPair();
		X500Name dn = new X500Name("CN=Machine");
		Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(dn,
				BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), dn, keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA1withRSA").build(keys.getPrivate())));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry("machine", keys.getPrivate(), "secret".toCharArray(), new Certificate[] { cert });
		File p12 = new File(dir, "machine.p12");
		try (FileOutputStream out = new FileOutputStream(p12)) {
			ks.store(out, "secret".toCharArray());
		}

		// The library path and the keystore settings reach the child only as system properties on
		// its command line; stderr is merged so that any error shows in the compared output.
		Process child = new ProcessBuilder(jdk + "/bin/java", "-Djava.library.path=" + dir,
				"-Dmachinecryption.keystore=" + p12, "-Dmachinecryption.password=secret", "-cp",
				System.getProperty("java.class.path"), MachineCryptionTest.class.getName()).redirectErrorStream(true)
				.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the child's output to its end before waiting, so the child cannot block on a full
		// pipe.
		try (InputStream in = child.getInputStream()) {
			in.transferTo(out);
		}
		child.waitFor();
		// Expected output is the decrypted text, then the error code from decrypting with the
		// public key.
		assertEquals("hello|refused 2006", out.toString().trim());
	}

	/** Encrypts with the machine's public key, decrypts with its private key, then with the wrong key. */
	public static void main(String[] args) throws Exception {
		MachineCryption machine = new MachineCryption();
		Pkcs11Key key = new Pkcs11Key(1);
		// The attribute name picks the public or the private half; all calls use the same key
		// object.
		byte[] cipher = machine.encrypt("ATTRIB_RSA_PUBLIC_KEY", key, "hello".getBytes());
		String plain = new String(machine.decrypt("ATTRIB_RSA_PRIVATE_KEY", key, cipher));
		String wrongKey;
		try {
			// Decrypting with the public key must throw CryptionException, whose code goes into
			// the output.
			machine.decrypt("ATTRIB_RSA_PUBLIC_KEY", key, cipher);
			wrongKey = "accepted";
		} catch (CryptionException e) {
			wrongKey = "refused " + e.getErrorCode();
		}
		System.out.println(plain + "|" + wrongKey);
	}
}
