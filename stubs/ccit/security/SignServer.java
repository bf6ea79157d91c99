/*
 * Stand-in for the signing server that SignClient talks to (the server itself can't be had). It
 * listens on this machine and answers SignClient's requests with software RSA keys: operation 1
 * signs, operation 2 verifies; algorithm 1 is MD5 with RSA, 2 is SHA-1 with RSA.
 */
package ccit.security;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Signature;

import ccit.security.cert.PublicKeyParser;

public class SignServer extends Thread {

	private final ServerSocket server;

	/** Listens on a free port of the loopback address. */
	public SignServer() throws IOException {
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void run() {
		while (!server.isClosed()) {
			final Socket s;
			try {
				s = server.accept();
			} catch (IOException e) {
				return;
			}
			Thread t = new Thread() {
				public void run() {
					try {
						serve(new DataInputStream(s.getInputStream()), new DataOutputStream(s.getOutputStream()));
						s.close();
					} catch (Exception e) {
						// a broken request ends that connection only
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}
	}

	private static byte[] read(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return b;
	}

	private static void serve(DataInputStream in, DataOutputStream out) throws Exception {
		in.readInt();
		int op = in.read();
		int alg = in.read();
		String name = alg == 1 ? "MD5withRSA" : "SHA1withRSA";
		byte[] data = read(in);
		byte[] key = read(in);
		Signature sig = Signature.getInstance(name);
		if (op == 1) {
			sig.initSign(PublicKeyParser.parsePrivateKey(key));
			sig.update(data);
			byte[] value = sig.sign();
			out.writeInt(value.length);
			out.write(value);
		} else {
			byte[] signature = read(in);
			sig.initVerify(PublicKeyParser.parsePublicKey(key));
			sig.update(data);
			boolean ok;
			try {
				ok = sig.verify(signature);
			} catch (Exception e) {
				ok = false;
			}
			out.writeInt(ok ? 0 : 1);
		}
		out.flush();
	}

	public void close() throws IOException {
		server.close();
	}
}
