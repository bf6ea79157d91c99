package ralleza.office.document;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableRow;

import java.io.IOException;

/**
 * Builds a Document2 from the WordDocument stream of a binary (.doc) storage, the way
 * DocumentParser builds one from RTF: sections (SectionContainer, margins in twips) of paragraphs
 * (ParagraphFormat) with their text segments and tabs (StyledRun), and tables (Table2 of TableRow2
 * rows of Cell cells); a line break is left out, the converters have no node for one. The reading
 * of the format is handed on to POI's HWPF; an RTF file is read by DocumentParser.
 */
public class DocParser {
	private final StgDocument storage;

	public DocParser(StgDocument storage) {
		this.storage = storage;
	}

	public Document2 parse() throws IOException {
		// RTF text goes through DocumentParser; POI reads only the binary WordDocument stream.
		if (storage.getRtf() != null) {
			return rtf(storage.getRtf());
		}
		HWPFDocument doc = new HWPFDocument(storage.getRoot());
		Document2 document = new Document2(storage.getPath());
		document.setSettings(settings(doc.getSummaryInformation(), doc.getDocumentSummaryInformation()));
		Range range = doc.getRange();
		for (int s = 0; s < range.numSections(); s++) {
			org.apache.poi.hwpf.usermodel.Section hs = range.getSection(s);
			SectionContainer section = new SectionContainer(0);
			PageLayout layout = section.getSectionProperties();
			// POI gives section margins in twips, the same unit DocumentParser gives.
			layout.setTopMargin(hs.getMarginTop());
			layout.setBottomMargin(hs.getMarginBottom());
			layout.setLeftMargin(hs.getMarginLeft());
			layout.setRightMargin(hs.getMarginRight());
			for (int p = 0; p < hs.numParagraphs(); p++) {
				org.apache.poi.hwpf.usermodel.Paragraph hp = hs.getParagraph(p);
				if (hp.isInTable()) {
					// getTable reads the whole table that starts at this paragraph. p then skips
					// its paragraphs, less one for the loop's own p++: a 6-paragraph table at p=3
					// makes the next p 9.
					Table table = hs.getTable(hp);
					section.addChild(table(table));
					p += table.numParagraphs() - 1;
				} else {
					section.addChild(paragraph(hp));
				}
			}
			document.addChild(section);
		}
		return document;
	}

	/**
	 * An RTF file is read by DocumentParser; its sections and tables are taken over as the
	 * SectionContainer and Table2 of TableRow2 rows that DocumentConverter reads.
	 */
	private Document2 rtf(String text) {
		ContentNode content = ContentNode.parse(text);
		Document2 parsed = new DocumentParser(content).parse();
		// The content is closed once parsed so that it lets go of the RTF text.
		content.close();
		Document2 document = new Document2(storage.getPath());
		for (Object s : parsed.getChildren()) {
			SectionContainer section = new SectionContainer(0);
			// The layout object is taken over, not copied.
			section.setPageLayout(((Section) s).getPageLayout());
			for (Object child : ((Section) s).getChildren()) {
				// Only tables are converted; any other child must already be a Node2 or the cast
				// throws.
				section.addChild(child instanceof BorderedFrame ? table((BorderedFrame) child) : (Node2) child);
			}
			document.addChild(section);
		}
		return document;
	}

	private static Table2 table(BorderedFrame frame) {
		Table2 table = new Table2();
		for (Object r : frame.getChildren()) {
			TableRow2 row = new TableRow2();
			row.setAttributes(((DocRow) r).getAttributes());
			row.getChildren().addAll(((DocRow) r).getChildren());
			table.addChild(row);
		}
		return table;
	}

	private static DocumentSettings settings(SummaryInformation si, DocumentSummaryInformation dsi) {
		DocumentSettings settings = new DocumentSettings();
		if (si != null) {
			// Slots 0 to 5 hold title, subject, keywords, author, manager and category. A missing
			// summary stream leaves its slots unset.
			settings.setSetting(0, si.getTitle());
			settings.setSetting(1, si.getSubject());
			settings.setSetting(2, si.getKeywords());
			settings.setSetting(3, si.getAuthor());
		}
		if (dsi != null) {
			settings.setSetting(4, dsi.getManager());
			settings.setSetting(5, dsi.getCategory());
		}
		return settings;
	}

	private Table2 table(Table table) {
		Table2 table2 = new Table2();
		for (int r = 0; r < table.numRows(); r++) {
			TableRow row = table.getRow(r);
			TableRow2 row2 = new TableRow2();
			for (int c = 0; c < row.numCells(); c++) {
				TableCell cell = row.getCell(c);
				Cell cell2 = new Cell();
				CellFormat format = new CellFormat();
				// Only the width comes from POI; merging, borders and fill keep CellFormat's
				// defaults.
				format.setWidth(cell.getWidth());
				cell2.setFormat(format);
				for (int p = 0; p < cell.numParagraphs(); p++) {
					cell2.addChild(paragraph(cell.getParagraph(p)));
				}
				row2.addChild(cell2);
			}
			table2.addChild(row2);
		}
		return table2;
	}

	/**
	 * The runs of a paragraph, ended by a DefaultRun (the paragraph mark); field instructions and
	 * the marks of cell and row end are left out.
	 */
	private ParagraphFormat paragraph(org.apache.poi.hwpf.usermodel.Paragraph hp) {
		ParagraphFormat paragraph = new ParagraphFormat();
		// Kept across runs, since a field instruction can span several runs. Each paragraph starts
		// outside any field.
		boolean inFieldCode = false;
		for (int i = 0; i < hp.numCharacterRuns(); i++) {
			CharacterRun run = hp.getCharacterRun(i);
			CharacterProperties props = properties(run);
			StringBuilder text = new StringBuilder();
			String s = run.text();
			for (int k = 0; k < s.length(); k++) {
				char ch = s.charAt(k);
				// 0x13 starts a field, 0x14 ends its instruction before the result, and 0x15 ends
				// the field. Text between 0x13 and 0x14 or 0x15 is dropped.
				if (ch == 0x13) {
					inFieldCode = true;
				} else if (ch == 0x14 || ch == 0x15) {
					inFieldCode = false;
				} else if (inFieldCode) {
					continue;
				} else if (ch == '\t') {
					addText(paragraph, text, props);
					paragraph.addChild(new StyledRun(props));
				} else if (ch >= 0x20) {
					text.append(ch);
				}
			}
			addText(paragraph, text, props);
		}
		// The paragraph mark uses default properties, not those of the last run.
		paragraph.addChild(new DefaultRun(new CharacterProperties()));
		return paragraph;
	}

	private static void addText(ParagraphFormat paragraph, StringBuilder text, CharacterProperties props) {
		if (text.length() > 0) {
			// Each segment gets its own copy, since one props object serves every segment of a run
			// split by tabs.
			paragraph.addChild(new TextSegment(text.toString(), (CharacterProperties) props.clone()));
			text.setLength(0);
		}
	}

	private static CharacterProperties properties(CharacterRun run) {
		CharacterProperties props = new CharacterProperties();
		props.setBold(run.isBold());
		props.setItalic(run.isItalic());
		props.setUnderline(run.getUnderlineCode() != 0);
		props.setStrike(run.isStrikeThrough());
		props.setDoubleStrike(run.isDoubleStrikeThrough());
		props.setHidden(run.isVanished());
		props.setAllCaps(run.isCapitalized());
		props.setSmallCaps(run.isSmallCaps());
		props.setFontSize(run.getFontSize());
		if (run.getFontName() != null) {
			// Font names are paired with GBK, as the RTF font table pairs them.
			props.setAsciiFont(new FontKey(run.getFontName(), "GBK"));
		}
		int bgr = run.getIco24();
		// Word keeps colours as 0x00BBGGRR, -1 for automatic; the model keeps RGB.
		props.setColorIndex(bgr == -1 ? -1 : (bgr & 0xff) << 16 | (bgr & 0xff00) | (bgr >> 16) & 0xff);
		return props;
	}
}
