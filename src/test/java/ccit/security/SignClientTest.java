/*
 * Starts one SignServer for the whole class and sends sign and verify requests to it on localhost,
 * through a fresh SignClient each time, with RSA keys generated by the test. The tests check a
 * signature round trip, that other data fails verification, that a 2048-bit key's signature comes
 * back whole, and that an unsupported algorithm name raises CryptionException.
 */
package ccit.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SignClientTest {

	private static SignServer server;

	private static KeyPair keys;

	@BeforeClass
	public static void start() throws Exception {
		server = new SignServer();
		// Started before any client is built, because client() asks the server for its port.
		server.start();
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		keys = g.generateKeyPair();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Closed once, after every test in the class has run.
		server.close();
	}

	private static SignClient client() throws Exception {
		return new SignClient(new ServerConfig("localhost", server.getPort()));
	}

	@Test
	public void signsThenVerifiesThroughTheServer() throws Exception {
		byte[] data = "hello".getBytes();
		// Keys travel as encoded bytes, PKCS#8 for the private key and X.509 for the public key.
		byte[] signature = client().sign("SHA1_WITH_RSA", data, keys.getPrivate().getEncoded());
		assertTrue(client().verify("SHA1_WITH_RSA", data, keys.getPublic().getEncoded(), signature));
		// The same signature over other data must yield false rather than throw.
		assertFalse(client().verify("SHA1_WITH_RSA", "other".getBytes(), keys.getPublic().getEncoded(), signature));
	}

	/** A 2048-bit key gives a signature of 256 bytes, which comes back whole. */
	@Test
	public void signsWithALongKey() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		KeyPair longKeys = g.generateKeyPair();
		byte[] data = "hello".getBytes();
		byte[] signature = client().sign("SHA1_WITH_RSA", data, longKeys.getPrivate().getEncoded());
		assertTrue(client().verify("SHA1_WITH_RSA", data, longKeys.getPublic().getEncoded(), signature));
	}

	@Test(expected = CryptionException.class)
	public void refusesAnUnknownAlgorithm() throws Exception {
		client().sign("SHA256_WITH_RSA", "hello".getBytes(), keys.getPrivate().getEncoded());
	}
}
