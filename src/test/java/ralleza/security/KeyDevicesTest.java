package ralleza.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

import ralleza.util.FileTool;
import ralleza.util.StringTool;

/**
 * Sign then verify, encrypt then decrypt with the key devices that UKeyFactory hands out, on the stand-ins of
 * their native libraries (stubs/ralleza/security/jni, built here with gcc) over PKCS#12 stores that the test
 * makes. The code loads each library from the class path, once a JVM, so each job runs in a child JVM (main
 * below).
 */
public class KeyDevicesTest {

	/**
	 * Both the child JVMs and the JNI headers for gcc come from the JDK running the test, so the
	 * library is built for the JVM that loads it.
	 */
	private static final String JDK = System.getProperty("java.home");

	/** ZRHCSmarkKey copies these into /usr/lib; the test removes them again */
	private static final String[] ZRHC_LIBRARIES = { "libshuttle_p11v220.so.1.0.0", "libzrhcpsm.so", "libzrhcpsmjni.so" };

	/**
	 * The ZRHC key: the code opens the device with its default password, then logs in with the PIN; then the
	 * key is managed: serial, capacity, PIN change and unlock, key pair, certificate and file.
	 */
	@Test
	public void zrhcKeySignsThenVerifiesWithItsCertificate() throws Exception {
		assumeTrue("ZRHCSmarkKey puts its library into /usr/lib", new File("/usr/lib").canWrite());
		List<File> put = new ArrayList<File>();
		for (String name : ZRHC_LIBRARIES) {
			File lib = new File("/usr/lib", name);
			// Only files that were absent before go into put, since the finally block deletes
			// every one of them; a library already there skips the test instead.
			assumeFalse("the machine's own " + lib + " stays as it is", lib.exists());
			put.add(lib);
			put.add(new File(lib.getPath() + ".lock"));
		}
		File dir = Files.createTempDirectory("zrhc").toFile();
		assumeTrue("gcc builds the native stand-in", gcc("zrhcpsmjni.c", new File(dir, "resources/jni/libzrhcpsmjni.so")));
		// The store password rockey is also the admin PIN that main unlocks with; the key password
		// 1234 is the PIN it logs in with.
		File p12 = store(dir, "person", "rockey", "1234");
		try {
			// Fields: verified with the certificate, verified by the key, other data, the
			// decrypted text, the wrong PIN; 0 means the signature holds and -1 that it fails.
			assertEquals("0|0|-1|密文 text|refused", run(dir, "zrhc", "-Dzrhc.keystore=" + p12));
			// Serial from zrhc.serial and capacity, then 0 or true for PIN change, login, unlock,
			// login, key pair, certificate put and read back, file put and read back.
			assertEquals("ZR-1|1024|0|true|0|true|0|0|true|0|true",
					run(dir, "zrhc", "-Dzrhc.keystore=" + p12, "-Dzrhc.serial=ZR-1", "manage"));
		} finally {
			for (File f : put)
				f.delete();
		}
		for (File f : put)
			assertFalse(f + " is left", f.exists());
	}

	/** The CAPI key signs with the first certificate of the store My that has a private key. */
	@Test
	public void capiKeySignsThenVerifiesWithItsCertificate() throws Exception {
		File dir = Files.createTempDirectory("capi").toFile();
		assumeTrue("gcc builds the native stand-in", gcc("jacob.c", new File(dir, "resources/jacob-1.17-M2-x86.dll")));
		File p12 = store(dir, "signer", "secret", "secret");
		File other = new File(dir, "other.cer");
		// A certificate of a key not in the store: verifying with it gives -1, and decrypting what
		// it encrypted gives null.
		FileTool.saveTo(certificate(KeyPairGenerator.getInstance("RSA").generateKeyPair()).getEncoded(), other.getPath());
		assertEquals("true|0|-1|密文 text|null", run(dir, "capi", "-Dcapicom.store=" + p12, "-Dcapicom.password=secret",
				"-Duser.home=" + dir, other.getPath(), new File(dir, "signer.cer").getPath()));
	}

	/** The CAPI key's signature holds for the data that was signed only. */
	@Test
	public void capiKeyRefusesItsSignatureForOtherData() throws Exception {
		File dir = Files.createTempDirectory("capi").toFile();
		assumeTrue("gcc builds the native stand-in", gcc("jacob.c", new File(dir, "resources/jacob-1.17-M2-x86.dll")));
		File p12 = store(dir, "signer", "secret", "secret");
		assertEquals("0|-1", run(dir, "capi", "-Dcapicom.store=" + p12, "-Dcapicom.password=secret",
				"-Duser.home=" + dir, "other-data", new File(dir, "signer.cer").getPath()));
	}

	private static boolean gcc(String source, File out) throws Exception {
		out.getParentFile().mkdirs();
		// Builds a shared library from a source path relative to the working folder, against jni.h
		// and its Linux part; false when gcc fails.
		return new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + JDK + "/include", "-I" + JDK + "/include/linux",
				"-o", out.getPath(), "stubs/ralleza/security/jni/" + source).inheritIO().start().waitFor() == 0;
	}

	private static Certificate certificate(KeyPair keys) throws Exception {
		X500Name dn = new X500Name("CN=Key device");
		// Self-signed, with the same issuer and subject, serial 10, valid from now for 86400000
		// ms, one day.
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(dn, BigInteger.TEN,
				new Date(), new Date(System.currentTimeMillis() + 86400000L), dn, keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA1withRSA").build(keys.getPrivate())));
	}

	/** a PKCS#12 store with one key entry, its password and the key's own */
	private static File store(File dir, String alias, String storePassword, String keyPassword) throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair keys = g.generateKeyPair();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry(alias, keys.getPrivate(), keyPassword.toCharArray(), new Certificate[] { certificate(keys) });
		File p12 = new File(dir, alias + ".p12");
		try (FileOutputStream out = new FileOutputStream(p12)) {
			ks.store(out, storePassword.toCharArray());
		}
		return p12;
	}

	private static String run(File dir, String key, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(JDK + "/bin/java", "-cp",
				dir + File.pathSeparator + System.getProperty("java.class.path")));
		// The -D options go before the class name, since java passes whatever follows it to main
		// as arguments.
		for (String a : args)
			if (a.startsWith("-D"))
				command.add(a);
		command.add(KeyDevicesTest.class.getName());
		command.add(key);
		for (String a : args)
			if (!a.startsWith("-D"))
				command.add(a);
		Process child = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = child.getInputStream()) {
			in.transferTo(out);
		}
		child.waitFor();
		// Only the last line counts, so main must print its result last; the exit code is not
		// checked, and a child that throws leaves a stack trace line that fails the comparison.
		String[] lines = out.toString("UTF-8").trim().split("\n");
		return lines[lines.length - 1].trim();
	}

	/**
	 * zrhc: verify with the key's certificate, by the key and by the device, verify other data, decrypt what the
	 * certificate encrypted, then log in with a wrong PIN; zrhc manage: serial, capacity, change the PIN and log in
	 * with it, unlock with the admin PIN and log in, generate a key pair in a new container and put a certificate
	 * of its public key, write and read a file; capi: login, verify, verify with another certificate,
	 * encrypt then decrypt for its own certificate, decrypt for another certificate; capi other-data: verify the
	 * data that was signed, then other data.
	 */
	public static void main(String[] args) throws Exception {
		IVerifySignKey verifier = UKeyFactory.getValidSignKey(args[0]);
		// args[0] picks the device; the casts need the one object to play all three roles.
		ISignatureKey key = (ISignatureKey) verifier;
		IDecryptKey decrypter = (IDecryptKey) verifier;
		String data = StringTool.bytesToBase64Str("摘要 digest".getBytes("UTF-8"));
		String text = "密文 text";
		if (args.length > 1 && "manage".equals(args[1])) {
			ZrhcKey zrhc = (ZrhcKey) key;
			zrhc.login("1234", 1);
			// The order matters: the PIN becomes 5678 and logs in, goes back to 1234 by unlocking
			// with the admin PIN, then logs in again.
			String line = zrhc.getKeySerial() + "|" + zrhc.getKeyCapacity() + "|" + zrhc.changePin("1234", "5678", 1) + "|"
					+ zrhc.login("5678", 1) + "|" + zrhc.unlockPin("rockey", "1234") + "|" + zrhc.login("1234", 1);
			zrhc.chooseContainer("depart");
			line += "|" + zrhc.generateKeyPair();
			// The certificate holds the device's public key but is signed with an unrelated
			// private key; only putCert and getCert giving it back unchanged is checked.
			KeyPair certified = new KeyPair(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(StringTool.base64StrToBytes(zrhc.getPublicKey()))),
					KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
			String cert = StringTool.bytesToBase64Str(certificate(certified).getEncoded());
			System.out.println(line + "|" + zrhc.putCert(cert) + "|" + cert.equals(zrhc.getCert()) + "|"
					+ zrhc.putSealData(data) + "|" + data.equals(zrhc.readFileBase64(KeyDevice.SEAL_FILE_NAME)));
		} else if ("zrhc".equals(args[0])) {
			key.login("1234", 1);
			String signature = key.signature(data);
			int ok = verifier.verifySignWithCert(key.getCert(), data, signature);
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(StringTool.base64StrToBytes(key.getCert()))));
			String sealed = StringTool.bytesToBase64Str(rsa.doFinal(text.getBytes("UTF-8")));
			String line = ok + "|" + verifier.verifySignWithCert(null, "MD5withRSA", data, signature) + "|"
					+ verifier.verifySignWithCert(null, "MD5withRSA", StringTool.bytesToBase64Str(new byte[16]), signature)
					+ "|" + decrypter.decryptWithKey(sealed);
			String wrongPin;
			// A login that returns without throwing counts as accepted, whatever it returns.
			try {
				key.login("4321", 1);
				wrongPin = "accepted";
			} catch (Exception e) {
				wrongPin = "refused";
			}
			System.out.println(line + "|" + wrongPin);
		} else if ("other-data".equals(args[1])) {
			key.login(null, 0);
			String signature = key.signature(data);
			FileTool.saveTo(StringTool.base64StrToBytes(key.getCert()), args[2]);
			System.out.println(verifier.verifySignWithCert(args[2], data, signature) + "|"
					+ verifier.verifySignWithCert(args[2], StringTool.bytesToBase64Str("other".getBytes("UTF-8")), signature));
		} else {
			boolean in = key.login(null, 0);
			String signature = key.signature(data);
			FileTool.saveTo(StringTool.base64StrToBytes(key.getCert()), args[2]);
			IEncryptKey encrypter = (IEncryptKey) verifier;
			System.out.println(in + "|" + verifier.verifySignWithCert(args[2], data, signature) + "|"
					+ verifier.verifySignWithCert(args[1], data, signature) + "|"
					+ decrypter.decryptWithKey(encrypter.encryptWithCert(args[2], text)) + "|"
					+ decrypter.decryptWithKey(encrypter.encryptWithCert(args[1], text)));
		}
	}
}
