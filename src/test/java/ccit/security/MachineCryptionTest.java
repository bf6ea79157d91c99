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
import java.util.concurrent.atomic.AtomicInteger;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

import ccit.security.key.Pkcs11Key;

/**
 * MachineCryption's and P11MachineCryption's encrypt/decrypt and file signing jobs on the stand-in of their
 * native libraries (stubs/ccit/security/jni), backed by a PKCS#12 store that the test makes. The library path
 * is fixed at a JVM's start, so the job runs in a child JVM (main below).
 */
public class MachineCryptionTest {

	@Test
	public void encryptsThenDecryptsWithTheMachineKey() throws Exception {
		assertEquals("hello|refused 2006", run("MachineCryption", 1024));
	}

	/** Two threads on two instances encrypt at once, each with a key of its own size: each gets its own result. */
	@Test
	public void threadsEncryptingAtOnceEachGetTheirOwnResult() throws Exception {
		assertEquals("wrong 0", run("MachineCryption", 1024, 2048));
		assertEquals("wrong 0", run("P11MachineCryption", 1024, 2048));
	}

	/** Signing a file that isn't there reports the missing file to the caller, not a null signature. */
	@Test
	public void signingAMissingFileThrows() throws Exception {
		assertEquals("FileNotFoundException", run("MachineCryption"));
		assertEquals("FileNotFoundException", run("P11MachineCryption"));
	}

	/** builds the stand-in for the class, makes a store with an RSA key of each size (handle n: the n-th) and runs main */
	private static String run(String engine, int... sizes) throws Exception {
		File dir = Files.createTempDirectory("machinecryption").toFile();
		String jdk = System.getProperty("java.home");
		Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + jdk + "/include",
				"-I" + jdk + "/include/linux", "-DP11=" + (engine.startsWith("P11") ? 1 : 0), "-o",
				new File(dir, "lib" + engine + ".so").getPath(), "stubs/ccit/security/jni/machinecryption.c")
				.inheritIO().start();
		assumeTrue("gcc builds the native stand-in", gcc.waitFor() == 0);

		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		for (int i = 0; i < sizes.length; i++) {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(sizes[i]);
			KeyPair keys = g.generateKeyPair();
			X500Name dn = new X500Name("CN=Machine");
			Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(dn,
					BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), dn, keys.getPublic())
					.build(new JcaContentSignerBuilder("SHA1withRSA").build(keys.getPrivate())));
			ks.setKeyEntry("machine" + i, keys.getPrivate(), "secret".toCharArray(), new Certificate[] { cert });
		}
		File p12 = new File(dir, "machine.p12");
		try (FileOutputStream out = new FileOutputStream(p12)) {
			ks.store(out, "secret".toCharArray());
		}

		Process child = new ProcessBuilder(jdk + "/bin/java", "-Djava.library.path=" + dir,
				"-Dmachinecryption.keystore=" + p12, "-Dmachinecryption.password=secret", "-cp",
				System.getProperty("java.class.path"), MachineCryptionTest.class.getName(), engine, "" + sizes.length)
				.redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = child.getInputStream()) {
			in.transferTo(out);
		}
		child.waitFor();
		return out.toString().trim();
	}

	/**
	 * args: the class, the number of keys. With none: signs a missing file. With one key: encrypts with the
	 * machine's public key, decrypts with its private key, then with the wrong key. With two: thread n encrypts
	 * 20000 times with key n and counts the results not of its key's length.
	 */
	public static void main(String[] args) throws Exception {
		Class<?> engine = Class.forName("ccit.security." + args[0]);
		if (args[1].equals("0")) {
			try {
				byte[] sig = ((CryptionEngine) engine.getConstructor().newInstance()).signFile("SHA1_WITH_RSA",
						new File(Files.createTempDirectory("sign").toFile(), "missing.txt").getPath(),
						new Pkcs11Key(1), false);
				System.out.println("returned " + sig);
			} catch (Exception e) {
				System.out.println(e.getClass().getSimpleName());
			}
			return;
		}
		if (args[1].equals("2")) {
			AtomicInteger wrong = new AtomicInteger();
			Thread[] threads = new Thread[2];
			for (int t = 0; t < 2; t++) {
				Pkcs11Key own = new Pkcs11Key(t + 1);
				int length = 128 << t;
				CryptionEngine m = (CryptionEngine) engine.getConstructor().newInstance();
				threads[t] = new Thread(() -> {
					for (int i = 0; i < 20000; i++) {
						try {
							if (m.encrypt("ATTRIB_RSA_PUBLIC_KEY", own, "hello".getBytes()).length != length)
								wrong.incrementAndGet();
						} catch (Exception e) {
							wrong.incrementAndGet();
						}
					}
				});
				threads[t].start();
			}
			for (Thread t : threads)
				t.join();
			System.out.println("wrong " + wrong);
			return;
		}
		MachineCryption machine = new MachineCryption();
		Pkcs11Key key = new Pkcs11Key(1);
		byte[] cipher = machine.encrypt("ATTRIB_RSA_PUBLIC_KEY", key, "hello".getBytes());
		String plain = new String(machine.decrypt("ATTRIB_RSA_PRIVATE_KEY", key, cipher));
		String wrongKey;
		try {
			machine.decrypt("ATTRIB_RSA_PUBLIC_KEY", key, cipher);
			wrongKey = "accepted";
		} catch (CryptionException e) {
			wrongKey = "refused " + e.getErrorCode();
		}
		System.out.println(plain + "|" + wrongKey);
	}
}
