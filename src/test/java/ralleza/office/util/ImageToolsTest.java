/*
 * Exercises the image helpers. A hand-built multi-page TIFF whose strips are whole JPEG files goes
 * through JpegInTiffExtractor. PNG and TIFF files written by ImageIO, and in-memory
 * BufferedImages, go through the ImageUtils header readers, cropping and pixel packing. The font
 * test looks up an installed font with FontKit and is skipped where that font file is absent.
 */
package ralleza.office.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.media.jai.codec.FileSeekableStream;

public class ImageToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] jpeg(int w, int h, Color c) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** A little-endian TIFF whose pages each hold one JPEG (compression 7) as their only strip. */
	private static byte[] tiff(byte[]... pages) {
		// Each IFD holds a 2-byte entry count, five 12-byte entries and a 4-byte next-IFD offset:
		// 2 + 60 + 4 = 66 bytes. The buffer is the 8-byte header plus, for each page, 66 bytes and
		// that page's JPEG.
		int ifdSize = 2 + 5 * 12 + 4;
		int size = 8;
		for (byte[] p : pages) {
			size += ifdSize + p.length;
		}
		ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		// Writes the little-endian marker, the TIFF magic 42 and the offset of the first IFD,
		// which starts right after this 8-byte header.
		b.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8);
		for (int i = 0; i < pages.length; i++) {
			int ifd = b.position();
			int data = ifd + ifdSize;
			b.putShort((short) 5);
			entry(b, 256, 16); // width
			entry(b, 257, 16); // height
			entry(b, 259, 7); // compression: JPEG
			entry(b, 273, data); // strip offset
			entry(b, 279, pages[i].length); // strip byte count
			// Links to the next IFD, which sits directly after this page's data, or ends the chain
			// with 0 on the last page. For two pages, the second IFD sits at 8 + 66 + red.length.
			b.putInt(i == pages.length - 1 ? 0 : data + pages[i].length);
			b.put(pages[i]);
		}
		return b.array();
	}

	private static void entry(ByteBuffer b, int tag, int value) {
		// Type 4 (LONG) with count 1 keeps every value inside the entry itself, so width, height,
		// offset and byte count need no extra data area.
		b.putShort((short) tag).putShort((short) 4).putInt(1).putInt(value);
	}

	@Test
	public void extractsTheJpegPagesOfATiff() throws Exception {
		byte[] red = jpeg(16, 16, Color.RED);
		byte[] blue = jpeg(16, 16, Color.BLUE);
		File tif = tmp.newFile("two.tif");
		try (FileOutputStream o = new FileOutputStream(tif)) {
			o.write(tiff(red, blue));
		}
		JpegInTiffExtractor x = new JpegInTiffExtractor();
		assertTrue(x.parseStream(new FileSeekableStream(tif)));
		assertEquals(2, x.getJpegCount());
		File second = new File(tmp.getRoot(), "p1.jpg");
		// Index 1 is the second page. The byte-for-byte comparison below shows the strip is
		// written out unchanged.
		x.extractJpeg(second.getPath(), 1);
		assertArrayEquals(blue, Files.readAllBytes(second.toPath()));
		BufferedImage back = ImageIO.read(second);
		assertEquals(16, back.getWidth());
		// JPEG is lossy, so only the blue channel in the low byte is checked against a threshold
		// rather than an exact value.
		assertTrue((back.getRGB(8, 8) & 0xff) > 200); // blue
	}

	@Test
	public void aTiffWithoutJpegDataHasNoPages() throws Exception {
		File tif = tmp.newFile("plain.tif");
		try (FileOutputStream o = new FileOutputStream(tif)) {
			// The strip claims JPEG compression, but its four bytes are not a JPEG, so the parser
			// finds no page.
			o.write(tiff(new byte[] { 1, 2, 3, 4 }));
		}
		assertFalse(new JpegInTiffExtractor().parseStream(new FileSeekableStream(tif)));
	}

	@Test
	public void readsTheImageHeaderOfAPng() throws Exception {
		File png = tmp.newFile("a.png");
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", png);
		assertEquals("png", ImageUtils.getImageFormat(png.getPath()));
		assertEquals(7f, ImageUtils.getImageSize(png.getPath())[0], 0f);
		assertEquals(32, ImageUtils.getBitDepth(png.getPath()));
	}

	@Test
	public void readsTheBitDepthOfABigEndianRgbTiff() throws Exception {
		File tif = tmp.newFile("rgb.tif");
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "tiff", tif);
		assertEquals(24, ImageUtils.getBitDepth(tif.getPath()));
	}

	@Test
	public void cropsToTheWholeContentAndPacksItsColour() throws Exception {
		BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(3, 4, 0xffff0000);
		img.setRGB(4, 5, 0xffff0000);
		BufferedImage cropped = ImageUtils.cropToContent(img);
		assertEquals(2, cropped.getWidth());
		// The two set pixels span columns 3 to 4 and rows 4 to 5, so the content box is 2 by 2 and
		// the transparent rest is cut away.
		assertEquals(2, cropped.getHeight());
		BufferedImage rgb = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		rgb.setRGB(0, 0, 0xff0000);
		assertEquals(0xff0000, ImageUtils.packPixel(rgb));
	}

	@Test
	public void looksUpAnInstalledFontFile() {
		assumeTrue(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").exists());
		String file = FontKit.getFontFile("DejaVu Sans");
		assertTrue(file, file.endsWith("DejaVuSans.ttf"));
		assertNull(FontKit.getFontFile("No Such Font Anywhere"));
	}
}
