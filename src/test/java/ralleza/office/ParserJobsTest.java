package ralleza.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import ralleza.office.io.edf.EDFOFDReader;

/**
 * The jobs of ParserFactory, each on a request that the test makes: common (to OFD and PDF),
 * merge, html (pages of a local web server), wps2pdf (through the office host stand-in) and a file
 * fetched from a local FTP server.
 */
public class ParserJobsTest {

	private static final ParserFactory FACTORY = ParserFactory.getInstance();

	static File png() throws Exception {
		File f = File.createTempFile("image", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	static int pages(File ofd) throws Exception {
		EDFOFDReader reader = new EDFOFDReader(ofd);
		try {
			reader.read();
			return reader.getDocument().getChildrenCount();
		} finally {
			reader.cleanup();
		}
	}

	static File request(String type, String target, String format, String fileLoc) throws Exception {
		File f = File.createTempFile("request", ".zip");
		Files.write(f.toPath(), ParserFactoryTest.request("<FileRoot Type=\"" + type + "\" Target=\"" + target
				+ "\"><DocBody><Component ID=\"1\"><File Format=\"" + format + "\"><FileLoc>" + fileLoc
				+ "</FileLoc></File></Component></DocBody></FileRoot>"));
		return f;
	}

	static String head(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), 0, 4, StandardCharsets.ISO_8859_1);
	}

	@Test
	public void commonAppendsEachFile() throws Exception {
		assertEquals(2, pages(FACTORY.parseCommon(png(), png())));
	}

	@Test
	public void common2PDFSavesAPdf() throws Exception {
		assertEquals("%PDF", head(FACTORY.parseCommon2PDF(png())));
	}

	@Test
	public void mergeJoinsThePages() throws Exception {
		assertEquals(3, pages(FACTORY.mergeOFD(FACTORY.parseCommon(png()), FACTORY.parseCommon(png(), png()))));
	}

	@Test
	public void htmlRendersTheWebPages() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<html><body><h1>Page</h1></body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals(2, pages(FACTORY.parseHTML(new URL(base + "/a.html"), new URL(base + "/b.html"))));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void wpsToPdfConvertsThroughTheOfficeHost() throws Exception {
		File doc = File.createTempFile("letter", ".txt");
		Files.write(doc.toPath(), "text".getBytes(StandardCharsets.UTF_8));
		File result = FACTORY.parse(request("wps2pdf", "pdf", "txt", doc.toURI().toString()));
		assertEquals("%PDF", head(result));
	}

	@Test
	public void fileIsFetchedFromAnFtpServer() throws Exception {
		final byte[] image = Files.readAllBytes(png().toPath());
		final ServerSocket control = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> serveFtp(control, image));
		t.start();
		try {
			File result = FACTORY.parse(request("common", "ofd", "png",
					"ftp://u:p@127.0.0.1:" + control.getLocalPort() + "/a.png"));
			assertEquals(1, pages(result));
		} finally {
			control.close();
		}
	}

	/**
	 * A tiny FTP server that sends one file in passive mode to every RETR.
	 */
	private static void serveFtp(ServerSocket control, byte[] file) {
		try (Socket s = control.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
			ServerSocket data = null;
			out.print("220 ready\r\n");
			out.flush();
			String line;
			while ((line = in.readLine()) != null) {
				String cmd = line.split(" ")[0].toUpperCase();
				String reply;
				if (cmd.equals("USER"))
					reply = "331 password";
				else if (cmd.equals("PASS"))
					reply = "230 in";
				else if (cmd.equals("PASV")) {
					data = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
					int p = data.getLocalPort();
					reply = "227 Passive (127,0,0,1," + (p >> 8) + "," + (p & 255) + ")";
				} else if (cmd.equals("SIZE"))
					reply = "213 " + file.length;
				else if (cmd.equals("RETR") && data != null) {
					out.print("150 sending\r\n");
					out.flush();
					try (Socket d = data.accept(); OutputStream o = d.getOutputStream()) {
						o.write(file);
					}
					data.close();
					reply = "226 done";
				} else if (cmd.equals("QUIT")) {
					out.print("221 bye\r\n");
					out.flush();
					return;
				} else if (cmd.equals("TYPE") || cmd.equals("CWD") || cmd.equals("MODE"))
					reply = "200 ok";
				else if (cmd.equals("PWD"))
					reply = "257 \"/\"";
				else
					reply = "502 not implemented";
				out.print(reply + "\r\n");
				out.flush();
			}
		} catch (Exception e) {
			// the client closed the connection
		}
	}
}
