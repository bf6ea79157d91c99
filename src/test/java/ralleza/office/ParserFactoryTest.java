/*
 * Builds request packages in memory as zips holding a single Main.xml and passes them to the
 * ParserFactory singleton, either as a file or as a stream. codeOf turns a refusal into the code
 * of its ParseException and fails the test if parsing succeeds. Each refusal test checks the
 * ParseCode for one kind of bad input.
 */
package ralleza.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import ralleza.convert.ParseCode;
import ralleza.office.parser.ParseException;

/**
 * ParserFactory runs the parser that a request names (matched without case), and refuses a source
 * that is no request package, and a request whose parser type config.properties does not register.
 */
public class ParserFactoryTest {

	static byte[] request(String mainXml) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bo);
		// This is the only entry, and the Type attribute of its root names the parser.
		zos.putNextEntry(new ZipEntry("Main.xml"));
		zos.write(mainXml.getBytes(StandardCharsets.UTF_8));
		zos.closeEntry();
		zos.close();
		return bo.toByteArray();
	}

	private static int codeOf(byte[] source) throws Exception {
		try {
			// The null is cast to File so that the stream overload is chosen.
			ParserFactory.getInstance().parse(new ByteArrayInputStream(source), (File) null);
		} catch (ParseException e) {
			return e.getCode();
		}
		fail("parse should fail");
		// This is never reached because fail throws; the return is there only to satisfy the
		// compiler.
		return 0;
	}

	@Test
	public void refusesASourceThatIsNoZip() throws Exception {
		assertEquals(ParseCode.PACKAGE_ERROR.code(), codeOf("not a zip".getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void gongwenRequestGivesItsResultFile() throws Exception {
		File src = File.createTempFile("gongwen", ".zip");
		java.nio.file.Files.write(src.toPath(), request("<FileRoot Type=\"GongWen\"/>"));
		File result = ParserFactory.getInstance().parse(src);
		assertTrue(result.isFile());
	}

	@Test
	public void takesAPackageFromAStreamThatGivesOneByteARead() throws Exception {
		byte[] src = request("<FileRoot Type=\"GongWen\"/>");
		// The stream hands out at most one byte per read, so the factory must keep reading until
		// the end rather than rely on a single read.
		java.io.InputStream slow = new java.io.FilterInputStream(new ByteArrayInputStream(src)) {
			@Override
			public int read(byte[] b, int off, int len) throws java.io.IOException {
				return super.read(b, off, Math.min(len, 1));
			}
		};
		assertTrue(ParserFactory.getInstance().parse(slow, (File) null).isFile());
	}

	@Test
	public void refusesAnUnknownParserType() throws Exception {
		assertEquals(ParseCode.PARSER_ERROR.code(),
				codeOf(request("<FileRoot Type=\"nosuch\" Target=\"ofd\"><DocBody/></FileRoot>")));
	}
}
