/*
 * Round-trips seal and signature structures through their writers and readers. seal() builds a
 * seal with each part set, and the tests compare fields after writing it to a byte stream and
 * reading it back. One test checks that a seal without certificates reads back with an empty list,
 * and another that data which is not a sequence reads as null. The last test runs ESealWriter's
 * main in a child JVM inside a temporary folder. It then verifies the signature over the seal info
 * with the public key of the key store it used.
 */
package ralleza.ans1.gm0031.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Integer;
import org.junit.Test;

import ralleza.ans1.gm0031.SES_ESPictrueInfo;
import ralleza.ans1.gm0031.SES_ESPropertyInfo;
import ralleza.ans1.gm0031.SES_ExtData;
import ralleza.ans1.gm0031.SES_Header;
import ralleza.ans1.gm0031.SES_SealInfo;
import ralleza.ans1.gm0031.SES_SignInfo;
import ralleza.ans1.gm0031.SES_Signature;
import ralleza.ans1.gm0031.SESeal;
import ralleza.ans1.gm0031.TBS_Sign;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;

public class SealIoTest {

	/**
	 * Every value is fixed, so each test can compare what it reads back with a literal.
	 */
	private static SESeal seal() {
		SESeal seal = new SESeal();
		SES_SealInfo si = new SES_SealInfo();
		SES_Header header = new SES_Header();
		header.setId("ES");
		header.setVersion(1);
		header.setVid("vendor");
		si.setHeader(header);
		si.setEsID("ESID-1");
		SES_ESPropertyInfo p = new SES_ESPropertyInfo();
		p.setType(1);
		p.setName("测试章");
		// One certificate of three bytes, which the read-back test checks as the first list entry.
		p.setCerts(Arrays.asList(new byte[] { 1, 2, 3 }));
		// Dates are given in epoch milliseconds, so the read-back end date can be compared with a
		// Date of the same value.
		Date now = new Date(1700000000000L);
		p.setCreateDate(now);
		p.setValidStart(now);
		p.setValidEnd(new Date(1800000000000L));
		si.setProperty(p);
		SES_ESPictrueInfo pic = new SES_ESPictrueInfo();
		pic.setType("png");
		pic.setData(new byte[] { 9, 8, 7 });
		pic.setWidth(40);
		pic.setHeight(30);
		si.setPicture(pic);
		SES_ExtData ext = new SES_ExtData();
		ext.setExtnID("1.0.0.1");
		ext.setExtnValue("Hello".getBytes());
		si.addExtData(ext);
		seal.setSealInfo(si);
		SES_SignInfo sig = new SES_SignInfo();
		sig.setCert(new byte[] { 4, 5 });
		sig.setSignatureAlgorithm("1.3.14.3.2.29");
		sig.setSigData(new byte[] { 6 });
		seal.setSigInfo(sig);
		return seal;
	}

	@Test
	public void sealWrittenIsReadBack() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ESealWriter(seal()).write(out);
		SESeal back = new ESealReader().read(new ByteArrayInputStream(out.toByteArray()));
		SES_SealInfo si = back.getSealInfo();
		assertEquals("ESID-1", si.getEsID());
		assertEquals("vendor", si.getHeader().getVid());
		assertEquals("测试章", si.getProperty().getName());
		assertArrayEquals(new byte[] { 1, 2, 3 }, si.getProperty().getCerts().get(0));
		assertEquals(new Date(1800000000000L), si.getProperty().getValidEnd());
		assertArrayEquals(new byte[] { 9, 8, 7 }, si.getPicture().getData());
		assertEquals(30, si.getPicture().getHeight());
		assertEquals("1.0.0.1", si.getExtDatas().get(0).getExtnID());
		assertEquals("1.3.14.3.2.29", back.getSigInfo().getSignatureAlgorithm());
		assertArrayEquals(new byte[] { 6 }, back.getSigInfo().getSigData());
	}

	/** A seal written without certificates is read back with none. */
	@Test
	public void sealWithoutCertsIsReadBackWithNone() throws Exception {
		SESeal seal = seal();
		// With null certificates the reader still gives a list, of size 0.
		seal.getSealInfo().getProperty().setCerts(null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ESealWriter(seal).write(out);
		SESeal back = new ESealReader().read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(0, back.getSealInfo().getProperty().getCerts().size());
	}

	@Test
	public void readerGivesNullWhenTheDataIsNoSequence() throws Exception {
		// An encoded INTEGER is valid ASN.1 but not a sequence, and both readers return null for
		// it instead of throwing.
		byte[] notASeal = new ASN1Integer(5).getEncoded();
		assertNull(new ESealReader().read(new ByteArrayInputStream(notASeal)));
		assertNull(new SESSignatureReader().read(new ByteArrayInputStream(notASeal)));
	}

	@Test
	public void signatureWrittenIsReadBack() throws Exception {
		TBS_Sign tbs = new TBS_Sign();
		tbs.setVersion(1);
		tbs.setEseal(seal());
		tbs.setTimeInfo("231114221320Z".getBytes());
		tbs.setDataHash(new byte[] { 11, 12, 13 });
		tbs.setPropertyInfo("/Doc_0/Signs/Sign_0/Signature.xml");
		tbs.setCert(new byte[] { 4, 5 });
		tbs.setSignatureAlgorithm("1.2.840.113549.1.1.5");
		SES_Signature signature = new SES_Signature();
		signature.setToSign(tbs);
		signature.setSignature(new byte[] { 21, 22 });

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new SESSignatureWriter(signature).write(out);
		SES_Signature back = new SESSignatureReader().read(new ByteArrayInputStream(out.toByteArray()));
		assertArrayEquals(new byte[] { 21, 22 }, back.getSignature());
		assertArrayEquals(new byte[] { 11, 12, 13 }, back.getToSign().getDataHash());
		assertEquals("/Doc_0/Signs/Sign_0/Signature.xml", back.getToSign().getPropertyInfo());
		assertEquals("1.2.840.113549.1.1.5", back.getToSign().getSignatureAlgorithm());
		// The seal nested in the signed data survives the round trip.
		assertEquals("ESID-1", back.getToSign().getEseal().getSealInfo().getEsID());
	}

	/**
	 * The seal-building routine, run in a folder that holds the files it names (the root key store, its
	 * certificate and a picture), signs the seal info with the key of the store.
	 */
	@Test
	public void sealBuiltByTheRoutineIsSignedWithTheKeyOfTheStore() throws Exception {
		File dir = Files.createTempDirectory("eseal").toFile();
		// The key store comes from the class path, and the certificate of its first alias is the
		// one the signature is checked against.
		byte[] pfx = IOUtils.toByteArray(ESealWriter.class.getResourceAsStream("/resources/ROOTCA.pfx"));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new ByteArrayInputStream(pfx), "123456".toCharArray());
		Certificate cert = ks.getCertificate(ks.aliases().nextElement());
		// Where such names are relative, as on Linux, each file lands under dir, the child's
		// working folder, so the routine's own paths resolve to them. The backslash name stays one
		// file name there.
		FileUtils.writeByteArrayToFile(new File(dir, "D:/ExampleCo/ROOTCA.pfx"), pfx);
		FileUtils.writeByteArrayToFile(new File(dir, "D:\\ExampleCo\\ROOTCA.cer"), cert.getEncoded());
		FileUtils.writeByteArrayToFile(new File(dir, "D:/seal/seal1.png"), new byte[] { 9, 8, 7 });
		// The child JVM runs ESealWriter's main with dir as its working folder and shares this
		// process's output, and its exit code is not checked.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				ESealWriter.class.getName()).directory(dir).inheritIO().start().waitFor();
		// Reads the seal file the routine wrote, under the same relative naming.
		SESeal seal = new ESealReader().read(new File(dir, "D:/seal/示例单位/测试章2.esl").getPath());
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(cert.getPublicKey());
		// The signature must cover the encoding of the seal info rebuilt by build(), checked with
		// SHA1withRSA and the store certificate's public key.
		verifier.update(seal.getSealInfo().build().getEncoded());
		assertTrue(verifier.verify(seal.getSigInfo().getSigData()));
	}
}
