/*
 * Checks the RSA helpers of RsaUtil, CryptoBase and CipherTool against the Java security and
 * Bouncy Castle libraries. Most tests share one 1024-bit key pair and a self-signed certificate
 * for it, made once by makeKeys. They build expected values with Signature, MessageDigest and
 * Cipher, so each helper is judged by a standard result. Three tests use no shared keys.
 */
package ccit.security.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;
import java.util.Date;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

import ccit.pki.common.crypto.SoftwareKeyProvider;
import ccit.security.cert.KeyBytes;
import ccit.security.crypto.exception.CipherException;
import ccit.security.crypto.model.RsaKeyPairHolder;
import ralleza.util.CipherTool;

public class RsaUtilTest {

	private static KeyPair keys;

	private static String certBase64;

	/**
	 * Synchronized, and it does nothing once keys is set, so every test can call it first whatever
	 * order JUnit runs them in. The certificate is valid from now for 86400000 ms, one day.
	 */
	private static synchronized void makeKeys() throws Exception {
		if (keys != null) {
			return;
		}
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		keys = g.generateKeyPair();
		X500Name dn = new X500Name("CN=RsaUtil");
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(dn,
				BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), dn, keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA1withRSA").build(keys.getPrivate())));
		// The helpers take the certificate as Base64 text of its DER encoding.
		certBase64 = new String(Base64.encode(cert.getEncoded()));
	}

	/**
	 * Signs with the shared private key and returns Base64 text, the signature form that verify is
	 * given.
	 */
	private static String sign(byte[] data) throws Exception {
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(keys.getPrivate());
		s.update(data);
		return new String(Base64.encode(s.sign()));
	}

	/**
	 * Hex of the SHA-1 digest, the digest form that verify is given.
	 */
	private static String sha1Hex(byte[] data) throws Exception {
		return RsaUtil.toHex(MessageDigest.getInstance("SHA-1").digest(data));
	}

	@Test
	public void verifiesASignatureAgainstTheDigest() throws Exception {
		makeKeys();
		byte[] data = "hello".getBytes();
		// verify reports a match as 0 whether its first argument is 1 or 2.
		assertEquals(0, RsaUtil.verify(1, certBase64, sha1Hex(data), sign(data)));
		assertEquals(0, RsaUtil.verify(2, certBase64, sha1Hex(data), sign(data)));
	}

	@Test
	public void refusesASignatureOfOtherData() throws Exception {
		makeKeys();
		// A signature over other data gives -1, not an exception.
		assertEquals(-1, RsaUtil.verify(1, certBase64, sha1Hex("hello".getBytes()), sign("other".getBytes())));
	}

	/** encrypt seals for the certificate's key; decryptWithKey opens with the certificate what the private key sealed. */
	@Test
	public void encryptsForTheCertificateAndOpensWithIt() throws Exception {
		makeKeys();
		byte[] text = "hello".getBytes();
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		// encrypt takes the plaintext as Base64 and returns Base64 ciphertext that the private key
		// opens under PKCS#1 padding.
		assertArrayEquals(text, c.doFinal(Base64.decode(RsaUtil.encrypt(1, certBase64, new String(Base64.encode(text))))));
		c.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
		String sealed = new String(Base64.encode(c.doFinal(text)));
		// In reverse, a block sealed with the private key is opened through the certificate, and
		// value holds the plaintext as hex.
		assertEquals(RsaUtil.toHex(text), RsaUtil.decryptWithKey(1, certBase64, sealed).value);
	}

	@Test(expected = CipherException.class)
	public void refusesAnEmptyDigest() throws Exception {
		makeKeys();
		// A digest of one space throws CipherException instead of returning a result.
		RsaUtil.verify(1, certBase64, " ", sign("hello".getBytes()));
	}

	/** Key pairs of CryptoBase and of the software provider; an envelope sealed for the certificate opens with its key. */
	@Test
	public void makesKeyPairsAndOpensAnEnvelopeWithTheKeyOfItsCertificate() throws Exception {
		makeKeys();
		RsaKeyPairHolder pair = CryptoBase.generateKeyPair(1024);
		// The raw public key bytes held by the pair equal those extracted from its public key
		// object.
		assertArrayEquals(KeyBytes.extractOctets(pair.getPublicKey()), pair.getPublicKeyData());
		assertNotNull(new SoftwareKeyProvider().generateKeyPair(1024));
		byte[] text = "信封 envelope".getBytes("UTF-8");
		byte[] envelope = CryptoBase.sealEnvelope(514, certBase64.getBytes(), text);
		// The private key goes in as Base64 of its extracted octets, and the envelope was sealed
		// with the certificate bytes.
		assertArrayEquals(text, CryptoBase.openEnvelope(514, Base64.encode(KeyBytes.extractOctets(keys.getPrivate())),
				envelope));
	}

	/** A character of three bytes across the boundary of the RSA blocks comes back whole. */
	@Test
	public void cipherToolDecryptsTextAcrossItsBlocks() throws Exception {
		makeKeys();
		// The text is 101 + 8 × 3 + 56 = 181 bytes, and the three-byte characters fill bytes 101
		// to 124.
		byte[] text = ("a".repeat(101) + "文字跨越块的边界" + "b".repeat(56)).getBytes("UTF-8");
		assertArrayEquals(text, CipherTool.decryptRsa(CipherTool.encryptRsa(text, keys.getPublic()), keys.getPrivate()));
	}

	/** A key of 2048 bits opens the blocks that it sealed. */
	@Test
	public void cipherToolDecryptsWithA2048BitKey() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		KeyPair pair = g.generateKeyPair();
		byte[] text = "a".repeat(150).getBytes("UTF-8");
		assertArrayEquals(text, CipherTool.decryptRsa(CipherTool.encryptRsa(text, pair.getPublic()), pair.getPrivate()));
	}

	/** The key pairs of CipherTool have 2048 bits. */
	@Test
	public void cipherToolMakesKeyPairsOf2048Bits() throws Exception {
		KeyPair pair = CipherTool.generateRsaKeyPair();
		assertEquals(2048, ((RSAKey) pair.getPublic()).getModulus().bitLength());
	}

	/** A key store that keytool refuses (a password of five characters) is an error, not a wait without end. */
	@Test(timeout = 60000, expected = IOException.class)
	public void cipherToolReportsAKeyStoreThatKeytoolRefuses() throws Exception {
		// The timeout fails the test after one minute if the call never returns.
		CipherTool.generateKeystore(new File(Files.createTempDirectory("store").toFile(), "vendor.p12").getPath(), "12345");
	}
}
