package ralleza.opentype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ralleza.opentype.io.OpenTypeStream;

public class FontInfoReaderTest {
	private static final File FONT = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tablesOfATrueTypeFontAreRead() throws Exception {
		Assume.assumeTrue("fonts-dejavu-core is installed", FONT.isFile());
		OpenTypeStream stream = new OpenTypeStream(FONT, "r");
		try {
			FontInfo font = new FontInfoReader().readFont(stream);
			font.loadTables();
			assertEquals("DejaVu Sans", font.getNameTable().getFontFamily(Locale.US));
			assertEquals(2048, font.getHeadTable().getUnitsPerEm());
			int glyphs = font.getMaxpTable().getNumOfGlyphs();
			assertTrue(glyphs > 1000);
			assertTrue(font.getHheaTable().getNumberOfHMetrics() <= glyphs);
			int a = ((TTFTable_cmap) font.getTable("cmap")).getIndexByChar('A');
			assertTrue(a > 0 && a < glyphs);
			assertEquals(10, font.getOs2Table().getPanose().length);
		} finally {
			stream.close();
		}
	}

	@Test
	public void subsetIsAReadableFont() throws Exception {
		Assume.assumeTrue("fonts-dejavu-core is installed", FONT.isFile());
		OpenTypeStream stream = new OpenTypeStream(FONT, "r");
		FontInfo font = new FontInfoReader().readFont(stream);
		font.loadTables();
		font.addChars(Arrays.asList('A', 'b'));
		String path = new File(tmp.getRoot(), "subset.ttf").getPath();
		font.saveSubset(path);
		stream.close();
		assertTrue(new File(path).length() < FONT.length());

		OpenTypeStream sub = new OpenTypeStream(path, "r");
		try {
			FontInfo subset = new FontInfoReader().readFont(sub);
			subset.loadTables();
			assertEquals("DejaVu Sans", subset.getNameTable().getFontFamily(Locale.US));
			assertEquals(font.getMaxpTable().getNumOfGlyphs(), subset.getMaxpTable().getNumOfGlyphs());
			for (String tag : new String[] { "cmap", "glyf", "loca", "hmtx", "name" })
				assertTrue(tag, subset.getTable(tag).validate(sub));
			TTFTable_cmap cmap = (TTFTable_cmap) subset.getTable("cmap");
			assertEquals(((TTFTable_cmap) font.getTable("cmap")).getIndexByChar('b'), cmap.getIndexByChar('b'));
		} finally {
			sub.close();
		}
	}

	@Test(expected = IOException.class)
	public void fileThatIsNotAFontIsRejected() throws Exception {
		File notFont = tmp.newFile("note.txt");
		java.nio.file.Files.write(notFont.toPath(), "plain text, not a font".getBytes("UTF-8"));
		OpenTypeStream stream = new OpenTypeStream(notFont, "r");
		try {
			new FontInfoReader().readFont(stream);
		} finally {
			stream.close();
		}
	}
}
