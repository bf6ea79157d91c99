package ccit.security.crypto;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

import ccit.security.crypto.exception.CipherException;

public class RsaUtilTest {

	private static KeyPair keys;

	private static String certBase64;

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
		certBase64 = new String(Base64.encode(cert.getEncoded()));
	}

	private static String sign(byte[] data) throws Exception {
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(keys.getPrivate());
		s.update(data);
		return new String(Base64.encode(s.sign()));
	}

	private static String sha1Hex(byte[] data) throws Exception {
		return RsaUtil.toHex(MessageDigest.getInstance("SHA-1").digest(data));
	}

	@Test
	public void verifiesASignatureAgainstTheDigest() throws Exception {
		makeKeys();
		byte[] data = "hello".getBytes();
		assertEquals(0, RsaUtil.verify(1, certBase64, sha1Hex(data), sign(data)));
		assertEquals(0, RsaUtil.verify(2, certBase64, sha1Hex(data), sign(data)));
	}

	@Test
	public void refusesASignatureOfOtherData() throws Exception {
		makeKeys();
		assertEquals(-1, RsaUtil.verify(1, certBase64, sha1Hex("hello".getBytes()), sign("other".getBytes())));
	}

	@Test(expected = CipherException.class)
	public void refusesAnEmptyDigest() throws Exception {
		makeKeys();
		RsaUtil.verify(1, certBase64, " ", sign("hello".getBytes()));
	}
}
