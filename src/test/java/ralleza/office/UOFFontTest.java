package ralleza.office;

import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.io.File;

import org.junit.Test;

/**
 * UOFFont writes the subset of a system font that holds the registered text; an unknown font takes
 * the installed font that matches it best.
 */
public class UOFFontTest {

	/**
	 * The written subset is read back as a TrueType font; this checks its glyphs, not just that a
	 * file appears.
	 */
	@Test
	public void subsetHoldsTheRegisteredText() throws Exception {
		File out = File.createTempFile("subset", ".ttf");
		UOFFont font = new UOFFont("DejaVu Sans Mono");
		font.registerText("Hello");
		assertTrue(font.generateEmbedFont(out.getAbsolutePath()));
		Font subset = Font.createFont(Font.TRUETYPE_FONT, out);
		// canDisplayUpTo gives -1 only when every character of the string has a glyph.
		assertTrue(subset.canDisplayUpTo("Hello") == -1);
		out.delete();
	}

	/** The entry's output named without a folder goes to the current one. */
	@Test
	public void entryWritesTheSubsetToABareFileName() throws Exception {
		// A bare relative name with no parent folder; the nano time keeps runs from clashing over
		// the same file.
		File out = new File("subset-" + System.nanoTime() + ".ttf");
		try {
			UOFFont.main(new String[] { "DejaVu Sans Mono", "Hello", out.getName() });
			assertTrue(Font.createFont(Font.TRUETYPE_FONT, out).canDisplayUpTo("Hello") == -1);
		} finally {
			out.delete();
		}
	}

	@Test
	public void unknownFontTakesTheInstalledFontThatMatchesItBest() throws Exception {
		File out = File.createTempFile("subset", ".ttf");
		// No installed font carries this name, so the fallback match must still cover "Hello".
		UOFFont font = new UOFFont("NoSuchFontAnywhere");
		font.registerText("Hello");
		assertTrue(font.generateEmbedFont(out.getAbsolutePath()));
		assertTrue(Font.createFont(Font.TRUETYPE_FONT, out).canDisplayUpTo("Hello") == -1);
		out.delete();
	}
}
