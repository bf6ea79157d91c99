/*
 * Tests certificate helpers against material the tests make themselves. DigestUtil is checked by
 * numeric algorithm id, and CertReader on a self-signed certificate and on junk bytes.
 * SignedEnvelope is checked on CMS signed data built with Bouncy Castle, and on wrapping and
 * decrypting an envelope for one recipient. TestCerts supplies an RSA key pair and a self-signed
 * certificate for a given name to the certificate and envelope tests.
 */
package ccit.security.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ccit.security.crypto.exception.CryptoException;
import ccit.security.pki.bean.SignedDataInfo;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class CertToolsTest {

	@Test
	public void digestUtilDigestsByAlgorithmId() {
		// Id 2 yields a 16-byte digest and id 3 a 20-byte one; the unknown id 9 yields null.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Hex.toHexString(DigestUtil.digestByAlgorithmId("abc".getBytes(), 2)));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hex.toHexString(DigestUtil.digestByAlgorithmId("abc".getBytes(), 3)));
		assertNull(DigestUtil.digestByAlgorithmId("abc".getBytes(), 9));
	}

	@Test
	public void certReaderReadsTheCertificate() throws Exception {
		TestCerts tc = new TestCerts("CN=Alice,O=Example");
		CertReader r = new CertReader(tc.cert.getEncoded());
		// The serial 4660 set by TestCerts is hex 1234, which is the form getSerialNumber returns.
		assertEquals("1234", r.getSerialNumber());
		assertEquals("CN=Alice,O=Example", r.getSubjectName().getFullName());
		// Both sides are compared in whole seconds because certificate times carry no
		// milliseconds.
		assertEquals(tc.cert.getNotAfter().getTime() / 1000, r.getNotAfter().getTime() / 1000);
	}

	@Test(expected = CryptoException.class)
	public void certReaderRefusesWhatIsNoCertificate() throws Exception {
		new CertReader("not a certificate".getBytes());
	}

	private static byte[] signedData(PrivateKey key, X509Certificate cert, byte[] content) throws Exception {
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		// With a direct signature there are no signed attributes, so the signature covers the
		// content itself.
		gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.setDirectSignature(true)
				.build(new JcaContentSignerBuilder("SHA1withRSA").build(key), cert));
		gen.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
		// true encapsulates the content, so parseSignedData can hand it back.
		CMSSignedData sd = gen.generate(new CMSProcessableByteArray(content), true);
		// Returns the DER of the inner SignedData only, without its ContentInfo wrapper.
		return sd.toASN1Structure().getContent().toASN1Primitive().getEncoded();
	}

	@Test
	public void signedEnvelopeParsesAndVerifiesSignedData() throws Exception {
		TestCerts tc = new TestCerts("CN=Signer");
		SignedDataInfo info = SignedEnvelope.parseSignedData(signedData(tc.keys.getPrivate(), tc.cert, "hello".getBytes()));
		assertTrue(info.isVerified());
		assertEquals(259, info.getDigestAlgorithm());
		assertArrayEquals("hello".getBytes(), info.getContent());
		assertArrayEquals(tc.cert.getEncoded(), info.getCertificate());
	}

	@Test
	public void signedEnvelopeFlagsASignatureByAnotherKey() throws Exception {
		TestCerts signer = new TestCerts("CN=Signer");
		TestCerts other = new TestCerts("CN=Signer");
		// Signed with other's key but carrying signer's certificate, so the embedded certificate's
		// key cannot verify the signature.
		byte[] forged = signedData(other.keys.getPrivate(), signer.cert, "hello".getBytes());
		assertFalse(SignedEnvelope.parseSignedData(forged).isVerified());
	}

	@Test
	public void envelopeOpensForItsRecipientOnly() throws Exception {
		TestCerts alice = new TestCerts("CN=Alice");
		TestCerts bob = new TestCerts("CN=Bob");
		byte[] envelope = SignedEnvelope.wrapContent(Collections.singletonList(alice.cert.getEncoded()), 514,
				"secret".getBytes());
		assertArrayEquals("secret".getBytes(),
				SignedEnvelope.decryptContent(alice.cert.getEncoded(), alice.keys.getPrivate(), envelope));
		try {
			// Bob holds a valid key pair but is not a recipient, so decryption must throw
			// CryptoException.
			SignedEnvelope.decryptContent(bob.cert.getEncoded(), bob.keys.getPrivate(), envelope);
			fail("opened by another recipient");
		} catch (CryptoException expected) {
		}
	}

	/** Keys and self-signed certificates that the tests make for themselves. */
	static class TestCerts {
	
		public final KeyPair keys;
	
		public final X509Certificate cert;
	
		public TestCerts(String dn) throws Exception {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			keys = g.generateKeyPair();
			Date now = new Date();
			// Validity runs from one minute ago to one day ahead, and subject and issuer are the
			// same name, so the certificate is self-signed and current while the tests run.
			JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name(dn), BigInteger.valueOf(4660),
					new Date(now.getTime() - 60000L), new Date(now.getTime() + 86400000L), new X500Name(dn), keys.getPublic());
			cert = new JcaX509CertificateConverter().getCertificate(
					b.build(new JcaContentSignerBuilder("SHA1withRSA").build(keys.getPrivate())));
		}
	}
}
