/*
 * Parses a fixed CA configuration XML with CaConfigParser and checks the field values it reads. It
 * also checks that getConfigWithDefaults fills the encryption fields from their signing
 * counterparts, that VERIFY_VS_CERT is matched case-sensitively, and that truncated input raises
 * SAXParseException.
 */
package ccit.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class CaConfigParserTest {

	/**
	 * The XML contains no encryption-key or encryption-certificate elements, so those fields start
	 * null.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CA>\n"
			+ "<CRYPT_ARITHMETIC>DES</CRYPT_ARITHMETIC>\n<SIGN_ARITHMETIC>SHA1_WITH_RSA</SIGN_ARITHMETIC>\n"
			+ "<KEY_LENGTH>1024</KEY_LENGTH>\n<VERIFY_VS_CERT>TRUE</VERIFY_VS_CERT>\n"
			+ "<USER_CERT><USER_CERT_FILE>user.cer</USER_CERT_FILE><USER_KEY_FILE>user.key</USER_KEY_FILE>"
			+ "<USER_KEY_PASSWORD>pw</USER_KEY_PASSWORD></USER_CERT>\n"
			+ "<VS_CERT><VS_CERT_FILE>vs.cer</VS_CERT_FILE></VS_CERT>\n</CA>";

	@Test
	public void readsTheConfigAndFillsTheEncryptionDefaults() throws Exception {
		CaConfigParser parser = new CaConfigParser();
		CaConfig config = (CaConfig) parser.parse(new ByteArrayInputStream(XML.getBytes("UTF-8")));
		assertEquals("DES", config.getCryptArithmetic());
		assertEquals("1024", config.getKeyLength());
		assertTrue(config.isVerifyVsCert());
		assertEquals("user.key", config.getUserKeyFile());
		assertEquals(null, config.getUserEncKeyFile());

		// The return value is ignored; the assertions show the same object that parse returned was
		// filled in place.
		parser.getConfigWithDefaults();
		assertEquals("user.key", config.getUserEncKeyFile());
		assertEquals("pw", config.getUserEncKeyPassword());
		assertEquals("vs.cer", config.getVsEncCertFile());
	}

	@Test
	public void onlyTrueInCapitalsTurnsVerificationOn() throws Exception {
		// Only the letter case of the value changes, so any difference in the result comes from
		// that alone.
		String xml = XML.replace("<VERIFY_VS_CERT>TRUE<", "<VERIFY_VS_CERT>true<");
		CaConfig config = (CaConfig) new CaConfigParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertFalse(config.isVerifyVsCert());
	}

	@Test(expected = SAXParseException.class)
	public void refusesAConfigThatIsNoXml() throws Exception {
		// The elements are never closed, so the input is not well-formed XML.
		new CaConfigParser().parse(new ByteArrayInputStream("<CA><KEY_LENGTH>".getBytes("UTF-8")));
	}
}
