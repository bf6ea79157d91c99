/*
 * Reads fonts through FontInfoReader over an OpenTypeStream and checks the parsed tables, a saved
 * subset and the loca report. It also checks hand-built cmap subtables of formats 4 and 2,
 * vertical metrics added to a copy of a font, and an empty glyph. Tests that need the system
 * DejaVu Sans file are skipped by Assume when it is absent. Tests that read a whole font call
 * loadTables after readFont before asking for any table.
 */
package ralleza.opentype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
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
			// Glyph ids are not renumbered: the subset reports the same glyph count and, below,
			// the same cmap index for 'b' as the full font.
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

	@Test
	public void reportOfTheReadLocaTableLeavesTheSubsetWhole() throws Exception {
		Assume.assumeTrue("fonts-dejavu-core is installed", FONT.isFile());
		OpenTypeStream stream = new OpenTypeStream(FONT, "r");
		FontInfo font = new FontInfoReader().readFont(stream);
		font.loadTables();
		TTFTable_loca loca = font.getLocaTable();
		int a = font.getCmapTable().getIndexByChar('A');
		// The report has one line per glyph in the form glyph[i] off=offset,len=length, ending in
		// a carriage return. Here the line for the glyph of 'A' is matched.
		assertTrue(loca.getReport().contains("glyph[" + a + "] off=" + loca.getOffsets()[a] + ",len="
				+ loca.getGlyphLength(a) + "\r"));
		font.addChars(Arrays.asList('A'));
		String path = new File(tmp.getRoot(), "subset.ttf").getPath();
		font.saveSubset(path);
		stream.close();

		OpenTypeStream sub = new OpenTypeStream(path, "r");
		try {
			FontInfo subset = new FontInfoReader().readFont(sub);
			subset.loadTables();
			long[] offsets = subset.getLocaTable().getOffsets();
			// The last loca offset marks the end of the glyph data, so it must equal the length of
			// the subset's glyf table.
			assertEquals(subset.getTable("glyf").getLength(), offsets[offsets.length - 1]);
		} finally {
			sub.close();
		}
	}

	/** Reads a cmap table that holds the one given subtable, for Windows (3, 1). */
	private TTFTable_cmap readCmap(byte[] subtable) throws IOException {
		File file = tmp.newFile("cmap.bin");
		// The 12-byte cmap header comes first: version 0, one encoding record, then that record
		// for platform 3, encoding 1, with the subtable at offset 12. ByteBuffer is big-endian by
		// default, as OpenType needs.
		ByteBuffer table = ByteBuffer.allocate(12 + subtable.length);
		table.putShort((short) 0).putShort((short) 1).putShort((short) 3).putShort((short) 1).putInt(12);
		java.nio.file.Files.write(file.toPath(), table.put(subtable).array());
		TTFTable_cmap cmap = new TTFTable_cmap();
		cmap.setLength(table.capacity());
		OpenTypeStream stream = new OpenTypeStream(file, "r");
		try {
			cmap.initData(stream);
		} finally {
			stream.close();
		}
		return cmap;
	}

	/** 'A' goes to glyph 65000, so its signed idDelta makes the code plus delta negative. */
	@Test
	public void format4MapsACharToAHighGlyphId() throws Exception {
		ByteBuffer f4 = ByteBuffer.allocate(32);
		// The format 4 header holds format, length 32, language 0 and segCountX2 4, followed by
		// searchRange 4, entrySelector 1 and rangeShift 0.
		f4.putShort((short) 4).putShort((short) 32).putShort((short) 0).putShort((short) 4);	// two segments
		f4.putShort((short) 4).putShort((short) 1).putShort((short) 0);
		f4.putShort((short) 'A').putShort((short) 0xFFFF).putShort((short) 0);	// endCode, pad
		f4.putShort((short) 'A').putShort((short) 0xFFFF);						// startCode
		// 65000 - 65 = 64935 does not fit a signed short and is stored as -601. 'A' (65) + -601 =
		// -536, which modulo 65536 is 65000, so the lookup has to wrap rather than reject the
		// negative sum.
		f4.putShort((short) (65000 - 'A')).putShort((short) 1);					// idDelta
		f4.putShort((short) 0).putShort((short) 0);								// idRangeOffset
		assertEquals(65000, readCmap(f4.array()).getIndexByChar('A'));
	}

	@Test
	public void format2MapsATwoByteChar() throws Exception {
		ByteBuffer f2 = ByteBuffer.allocate(534 + 514);
		// The format 2 header is format, length and language, followed by 256 two-byte
		// subHeaderKeys, so the subheaders start at 6 + 512 = 518.
		f2.putShort((short) 2).putShort((short) f2.capacity()).putShort((short) 0);
		// Each key is a subheader index times 8. Setting the key at 6 + 2 × 0xB0 = 358 to 8 picks
		// subheader 1, while every other high byte keeps key 0.
		f2.putShort(6 + 2 * 0xB0, (short) 8);	// high byte 0xB0 takes subheader 1
		f2.position(518 + 8);
		// subheader 1: low bytes from 0xA1, one entry, its glyph id right after the subheaders
		f2.putShort((short) 0xA1).putShort((short) 1).putShort((short) 0).putShort((short) 2);
		f2.putShort((short) 77);
		assertEquals(77, readCmap(f2.array()).getIndexByChar('\u554A'));	// GB18030 B0 A1
	}

	@Test
	public void verticalMetricsAreRead() throws Exception {
		Assume.assumeTrue("fonts-dejavu-core is installed", FONT.isFile());
		// DejaVuSans with a vhea and a vmtx table added after its own tables: every glyph 2048 high
		byte[] src = java.nio.file.Files.readAllBytes(FONT.toPath());
		java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(src);
		// numTables sits at offset 4, and each table record is 16 bytes after the 12-byte header.
		// The new vhea is placed 32 bytes past the old end because the two added records push
		// every table down by 32.
		int tables = in.getShort(4), dir = 12 + 16 * tables, glyphs = 0, vhea = src.length + 32;
		// numGlyphs is the 16-bit field 4 bytes into maxp, masked to read it unsigned. The
		// record's offset field lies 8 bytes into the record, hence 20 + 16 * i.
		for (int i = 0; i < tables; i++)
			if (in.getInt(12 + 16 * i) == 0x6D617870) // maxp
				glyphs = in.getShort(in.getInt(20 + 16 * i) + 4) & 0xFFFF;
		// The copy holds the old font shifted by 32, a 36-byte vhea, and a vmtx with one 4-byte
		// advance-height and top-side-bearing pair per glyph.
		java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(vhea + 36 + 4 * glyphs);
		out.put(src, 0, dir).putShort(4, (short) (tables + 2));
		// Every old table offset grows by 32 to follow the two inserted records.
		for (int i = 0; i < tables; i++)
			out.putInt(20 + 16 * i, in.getInt(20 + 16 * i) + 32);
		// Each new record is tag, checksum 0, offset and length, written at dir right after the
		// old records.
		out.put("vhea".getBytes("US-ASCII")).putInt(0).putInt(vhea).putInt(36);
		out.put("vmtx".getBytes("US-ASCII")).putInt(0).putInt(vhea + 36).putInt(4 * glyphs);
		// The old tables land at dir + 32 and end exactly at vhea, where the vhea version is
		// written. The jump to vhea + 34 leaves the fields between zero and reaches the last one,
		// numOfLongVerMetrics.
		out.put(src, dir, src.length - dir).putInt(0x00010000).position(vhea + 34);
		out.putShort((short) glyphs);
		for (int i = 0; i < glyphs; i++)
			out.putShort((short) 2048).putShort((short) 0);
		File file = tmp.newFile("vertical.ttf");
		java.nio.file.Files.write(file.toPath(), out.array());
		OpenTypeStream stream = new OpenTypeStream(file, "r");
		try {
			FontInfo font = new FontInfoReader().readFont(stream);
			font.loadTables();
			assertEquals(glyphs, font.getVheaTable().getNumOfLongVerMetrics());
			assertEquals(2048, ((TTFTable_vmtx) font.getTable("vmtx")).getAdvanceHeight()[glyphs - 1]);
		} finally {
			stream.close();
		}
	}

	@Test
	public void blankGlyphTakesNoOutlineOfTheGlyphAfterIt() throws Exception {
		Assume.assumeTrue("fonts-dejavu-core is installed", FONT.isFile());
		OpenTypeStream stream = new OpenTypeStream(FONT, "r");
		try {
			FontInfo font = new FontInfoReader().readFont(stream);
			font.loadTables();
			TTFTable_cmap cmap = (TTFTable_cmap) font.getTable("cmap");
			TTFTable_glyf glyf = (TTFTable_glyf) font.getTable("glyf");
			// in DejaVuSans the space is an empty glyph right before '!', at the same offset
			TrueTypeGlyph space = glyf.getGlyphByIndex(cmap.getIndexByChar(' '));
			assertTrue(space == null || space.getPath().getBounds2D().isEmpty());
			assertTrue(!glyf.getGlyphByIndex(cmap.getIndexByChar('!')).getPath().getBounds2D().isEmpty());
		} finally {
			stream.close();
		}
	}
}
