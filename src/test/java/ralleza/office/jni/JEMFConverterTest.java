/*
 * Checks the EMF conversion through the shared JEMFConverter instance. One test builds a tiny EMF
 * picture byte by byte, writes it to a temporary file, converts it to a BMP and reads the centre
 * pixel back with ImageIO. The other test hands a text file to convert2GIF and expects false.
 */
package ralleza.office.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JEMFConverterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 40 by 30 EMF picture: a solid red brush and one rectangle over the whole picture. */
	private static byte[] redRectangleEmf() {
		// The capacity is the sum of the five record sizes, 88 + 24 + 12 + 24 + 20 = 168 bytes.
		// The header takes its byte count from capacity, so the two stay in step, and its record
		// count of 5 matches the records written.
		ByteBuffer b = ByteBuffer.allocate(88 + 24 + 12 + 24 + 20).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(1).putInt(88); // EMR_HEADER
		b.putInt(0).putInt(0).putInt(39).putInt(29); // bounds
		b.putInt(0).putInt(0).putInt(1058).putInt(793); // frame, 0.01 mm
		b.putInt(0x464D4520).putInt(0x10000).putInt(b.capacity()).putInt(5); // signature, version, bytes, records
		b.putShort((short) 2).putShort((short) 0).putInt(0).putInt(0).putInt(0); // handles, description, palette
		b.putInt(1024).putInt(768).putInt(270).putInt(203); // device pixels and millimetres
		b.putInt(39).putInt(24).putInt(1).putInt(0).putInt(0x000000FF).putInt(0); // EMR_CREATEBRUSHINDIRECT: red
		// The brush was created under handle index 1 and is selected by that index, so the
		// rectangle below is drawn with it.
		b.putInt(37).putInt(12).putInt(1); // EMR_SELECTOBJECT
		b.putInt(43).putInt(24).putInt(0).putInt(0).putInt(40).putInt(30); // EMR_RECTANGLE
		b.putInt(14).putInt(20).putInt(0).putInt(16).putInt(20); // EMR_EOF
		return b.array();
	}

	@Test
	public void convertsAnEmfPictureToABitmap() throws Exception {
		File emf = tmp.newFile("red.emf");
		try (FileOutputStream out = new FileOutputStream(emf)) {
			out.write(redRectangleEmf());
		}
		File bmp = new File(tmp.getRoot(), "red.bmp");
		assertTrue(JEMFConverter.getInstance().convert2BMP(emf.getPath(), bmp.getPath()));
		BufferedImage img = ImageIO.read(bmp);
		int rgb = img.getRGB(img.getWidth() / 2, img.getHeight() / 2);
		// getRGB returns ARGB, so the mask drops the alpha byte before comparing with pure red.
		assertEquals(0xFF0000, rgb & 0xFFFFFF);
	}

	@Test
	public void aFileThatIsNoEmfIsNotConverted() throws Exception {
		File notEmf = tmp.newFile("x.emf");
		try (FileOutputStream out = new FileOutputStream(notEmf)) {
			out.write("not a picture".getBytes("ASCII"));
		}
		assertFalse(JEMFConverter.getInstance().convert2GIF(notEmf.getPath(), new File(tmp.getRoot(), "x.gif").getPath()));
	}
}
