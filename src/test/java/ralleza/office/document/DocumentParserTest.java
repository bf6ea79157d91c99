package ralleza.office.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Pasted RTF is read into sections of paragraphs and tables (the clipboard's job). */
public class DocumentParserTest {

	/**
	 * A control word cut off at the end must not stall the parser; the timeout fails the test
	 * instead of letting it hang.
	 */
	@Test(timeout = 10000)
	public void rtfEndingInALoneBackslashEnds() {
		ContentNode content = ContentNode.parse("{\\rtf1 abc\\");
		Document2 doc = new DocumentParser(content).parse();
		// The text before the lone backslash is kept.
		assertEquals("abc", ((ParagraphFormat) ((Section) doc.getChild(0)).getChild(0)).getChild(0).getText());
	}

	/** A word processor repeats the row's definition just before its end. */
	@Test
	public void aRowDefinedAgainBeforeItsEndKeepsItsCells() {
		// The second \trowd comes inside the row before \row; the row must still be one row
		// holding its one cell.
		ContentNode content = ContentNode.parse("{\\rtf1\\trowd\\cellx1000\\intbl A\\cell\\trowd\\cellx1000\\row}");
		BorderedFrame table = (BorderedFrame) ((Section) new DocumentParser(content).parse().getChild(0)).getChild(0);
		assertEquals(1, table.getChildCount());
		assertEquals(1, ((DocRow) table.getChild(0)).getChildCount());
	}

	@Test
	public void readsFormattedTextAndTable() {
		// \cf1 picks entry 1 of the colour table (entry 0 is the empty one before the first ";"),
		// \fs28 stays 28, and \* generator is skipped.
		String rtf = "{\\rtf1{\\fonttbl{\\f0 SimSun;}{\\f1 Arial;}}{\\colortbl;\\red255\\green0\\blue0;}"
				+ "{\\*\\generator x;}\\f1\\fs28 Hi {\\b\\cf1 bold}\\tab \\'c4\\'e3\\line\\par"
				+ "\\trowd\\cellx1000\\cellx3000\\intbl A\\cell B\\cell\\row\\pard End\\par}}";
		ContentNode content = ContentNode.parse(rtf);
		Document2 doc = new DocumentParser(content).parse();
		// The parsed document stays readable after the content is closed.
		content.close();

		Section section = (Section) doc.getChild(0);
		ParagraphFormat first = (ParagraphFormat) section.getChild(0);
		// Children of the first paragraph: "Hi ", "bold", the tab, the escaped character, and the
		// paragraph mark.
		TextSegment bold = (TextSegment) first.getChild(1);
		assertEquals("bold", bold.getText());
		assertTrue(bold.getProperties().isBold());
		assertEquals(0xff0000, bold.getProperties().getColor());
		// \f1 and \fs28 are set before the bold group, and the group inherits them.
		assertEquals("Arial", bold.getProperties().getFont().getName());
		assertEquals(28, bold.getProperties().getFontSize());
		assertTrue(first.getChild(2) instanceof StyledRun);
		// The two escaped bytes read as one character.
		assertEquals("\u4f60", first.getChild(3).getText());
		// the group of "bold" ended: the text after it is plain again
		assertTrue(!((TextSegment) first.getChild(3)).getProperties().isBold());
		// the line break gives no second paragraph mark: the mark is the paragraph's only DefaultRun
		assertEquals(5, first.getChildCount());

		BorderedFrame table = (BorderedFrame) section.getChild(1);
		DocRow row = (DocRow) table.getChild(0);
		assertEquals(2, row.getChildCount());
		// A cell's width is the distance between its \cellx right edges: 3000 - 1000 = 2000.
		assertEquals(2000, ((Cell) row.getChild(1)).getFormat().getWidth());
		ParagraphFormat cellParagraph = (ParagraphFormat) ((Cell) row.getChild(1)).getChild(0);
		assertEquals("B", cellParagraph.getChild(0).getText());
		// a paragraph ends with its mark (a DefaultRun)
		assertTrue(cellParagraph.getChild(cellParagraph.getChildCount() - 1) instanceof DefaultRun);
		// the stray closing brace at the end is ignored
		assertEquals("End", ((ParagraphFormat) section.getChild(2)).getChild(0).getText());
	}
}
