/*
 * Exercises the signing and encryption equipments against one RSA key pair made once for the
 * class: a PKCS#12 store kept in pfx and its certificate kept in cert. The seal test signs a
 * digest, parses the result with SESSignatureReader and verifies it. The other tests round-trip
 * data through password, asymmetric, default and CMS encryption equipments, with failure cases for
 * a wrong key or store password.
 */
package ralleza.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.imageio.ImageIO;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import ralleza.ans1.gm0031.SES_Signature;
import ralleza.ans1.gm0031.io.SESSignatureReader;

public class EquipmentsTest {

	private static byte[] pfx;

	private static X509Certificate cert;

	/** A key pair with a self-signed certificate in a PKCS#12 store of password "secret". */
	@BeforeClass
	public static void makeKeyStore() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair keys = g.generateKeyPair();
		X500Name dn = new X500Name("CN=Sealer");
		// The certificate is self-signed, since issuer and subject are the same name. It has
		// serial 10 and is valid from now for 86400000 ms, one day.
		cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(dn, BigInteger.TEN,
				new Date(), new Date(System.currentTimeMillis() + 86400000L), dn, keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA1withRSA").build(keys.getPrivate())));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// Loading with a null stream and null password creates an empty store. KeyStore refuses
		// setKeyEntry before it has been loaded.
		ks.load(null, null);
		ks.setKeyEntry("sealer", keys.getPrivate(), "secret".toCharArray(), new Certificate[] { cert });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ks.store(out, "secret".toCharArray());
		pfx = out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	@Test
	public void sealSignsAndVerifiesADigest() throws Exception {
		File png = File.createTempFile("seal", ".png");
		png.deleteOnExit();
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB), "png", png);

		BCOESEquipment oes = new BCOESEquipment(pfx, "secret");
		oes.setDigestMethod("SHA1");
		// The seal is registered as seal-1 with the PNG and a size of 40 by 30, which getSealSize
		// returns below.
		oes.addImage("seal-1", "Company", "png", png, 40, 30);
		byte[] hash = oes.digest(new ByteArrayInputStream("document".getBytes()), oes.getDigestMethod());
		// Signs the document digest for seal-1 under the given signature path. The returned bytes
		// are what SESSignatureReader parses and verify checks.
		byte[] signed = oes.sign("seal-1", "/Doc_0/Signs/Sign_0/Signature.xml", hash, "SHA1withRSA", new Date());

		SES_Signature sig = new SESSignatureReader().read(new ByteArrayInputStream(signed));
		assertArrayEquals(cert.getEncoded(), sig.getToSign().getCert());
		assertEquals("Company", sig.getToSign().getEseal().getSealInfo().getProperty().getName());
		assertNotNull(sig.getToSign().getEseal().getSigInfo().getSigData());
		assertArrayEquals(new float[] { 40, 30 }, oes.getSealSize(oes.getSeal("seal-1")), 0f);
		// The seal image is taken back out of the signed bytes and keeps the 20-pixel width of the
		// PNG.
		assertEquals(20, oes.getSealImage(null, signed, 0).getWidth());

		assertTrue(oes.verify(null, null, hash, "SHA1withRSA", null, signed, 0));
		byte[] otherHash = oes.digest(new ByteArrayInputStream("changed".getBytes()), "SHA1");
		// A digest of other content must fail against the same signature.
		assertFalse(oes.verify(null, null, otherHash, "SHA1withRSA", null, signed, 0));
	}

	@Test
	public void passwordEquipmentDecryptsWithTheSameKeyOnly() throws Exception {
		byte[] data = "plain text to hide".getBytes();
		IOECEquipment enc = Equipments.newPasswordOecEquipment("pass".getBytes());
		byte[] cipher = readAll(enc.encrypt(new ByteArrayInputStream(data)));
		IOECEquipment dec = Equipments.newPasswordOecEquipment("pass".getBytes());
		// Both objects come from the same password, yet the decrypter still needs the seed that
		// the encrypter produced.
		dec.setDecryptSeed(enc.getDecryptSeed());
		assertArrayEquals(data, readAll(dec.decrypt(new ByteArrayInputStream(cipher))));
		// A wrong password may yield different bytes or fail with an IOException; the test passes
		// either way.
		try {
			byte[] wrong = readAll(Equipments.newPasswordOecEquipment("other".getBytes())
					.decrypt(new ByteArrayInputStream(cipher)));
			assertFalse(java.util.Arrays.equals(data, wrong));
		} catch (java.io.IOException badPadding) {
			// the wrong key fails the padding check
		}
	}

	@Test
	public void asymmetricEquipmentUsesTheKeysOfTheStore() throws Exception {
		byte[] data = "session key".getBytes();
		BCOECAsymmetricEquipment eq = new BCOECAsymmetricEquipment(new ByteArrayInputStream(pfx), "secret");
		byte[] cipher = readAll(eq.encrypt(new ByteArrayInputStream(data)));
		assertArrayEquals(data, readAll(eq.decrypt(new ByteArrayInputStream(cipher))));

		// Opening the store with the wrong password leaves no usable key, so encrypt must throw
		// InvalidKeyException. Reaching the throw below fails the test.
		BCOECAsymmetricEquipment locked = new BCOECAsymmetricEquipment(new ByteArrayInputStream(pfx), "wrong");
		try {
			locked.encrypt(new ByteArrayInputStream(data));
		} catch (java.security.InvalidKeyException expected) {
			return;
		}
		throw new AssertionError("encrypted without a key");
	}

	@Test
	public void defaultEquipmentHandsItsPasswordOnInTheSeed() throws Exception {
		byte[] data = "document body".getBytes();
		IOECEquipment writer = Equipments.getDefaultOecEquipment();
		byte[] cipher = readAll(writer.encrypt(new ByteArrayInputStream(data)));
		byte[] seed = writer.getDecryptSeed();

		// Looked up by the writer's provider name, the reader is a separate instance. It gets only
		// the seed, which has to carry what decryption needs.
		IOECEquipment reader = Equipments.getOecEquipment(writer.getProviderInfo().getName(), null);
		assertFalse(reader == writer);
		reader.setDecryptSeed(seed);
		assertArrayEquals(data, readAll(reader.decrypt(new ByteArrayInputStream(cipher))));
	}

	@Test
	public void cmsEquipmentEnvelopsForTheCertificate() throws Exception {
		File cer = File.createTempFile("enc", ".cer");
		cer.deleteOnExit();
		java.nio.file.Files.write(cer.toPath(), cert.getEncoded());
		// Found by class name alone. The cer parameter points it at the certificate file whose key
		// the envelope is made for.
		IOECEquipment eq = Equipments.getOecEquipment(null, BCOECCMSEquipment.class.getName());
		eq.setParameter("cer", cer.getAbsolutePath());
		byte[] envelope = readAll(eq.encrypt(new ByteArrayInputStream("secret text".getBytes("UTF-8"))));
		org.bouncycastle.cms.CMSEnvelopedData cms = new org.bouncycastle.cms.CMSEnvelopedData(envelope);
		assertEquals(1, cms.getRecipientInfos().size());
		// With neither a provider name nor a class name, the lookup yields null.
		assertNull(Equipments.getOecEquipment(null, null));
	}
}
