package ralleza.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;

import ralleza.office.dom.wordprocessing.AuthorField;
import ralleza.office.dom.wordprocessing.CharProperties;
import ralleza.office.dom.wordprocessing.CreateDateField;
import ralleza.office.dom.wordprocessing.ListDefinition;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.WPDocument;

/**
 * WPDocumentMaker carries a word-processing document through its UOF (Base64) content, and
 * WPToHTMLMaker turns a folder of such contents into web pages.
 */
public class WPMakersTest {

	private static String uofOf(String text) throws Exception {
		File txt = File.createTempFile("letter", ".txt");
		Files.write(txt.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return WPDocumentMaker.getUOFContent(WPDocumentMaker.load(txt));
	}

	@Test
	public void uofContentReadsBackAsTheSameText() throws Exception {
		WPDocument doc = WPDocumentMaker.setUOFContent(uofOf("Hello maker"));
		assertTrue(WPDocumentMaker.getHtmlContent(doc, true).contains("Hello maker"));
		assertTrue(WPDocumentMaker.getHtmlContent(doc, false).contains("Hello maker"));
	}

	/** A field's code is written once, however often the document is saved. */
	@Test
	public void aFieldCodeIsWrittenOnceHoweverOftenTheDocumentIsSaved() throws Exception {
		WPDocument doc = WPDocumentMaker.setUOFContent(uofOf("Hello field"));
		Run run = (Run) doc.getParagraphAt(0).getChildAt(0);
		AuthorField field = new AuthorField(1, "Zhang");
		run.getParagraphProperties().setField(field);
		field.attachToRun(run);
		assertEquals(WPDocumentMaker.getUOFContent(doc), WPDocumentMaker.getUOFContent(doc));
	}

	/**
	 * Predefined template 1 (an official document) built from the areas added as strings; it carries its
	 * fields and its two-column number table through UOF into HTML.
	 */
	@Test
	public void predefinedTemplateTakesTheAreasAndReadsBackThroughUOF() throws Exception {
		WPDocumentMaker maker = WPDocumentMaker.getInstance();
		maker.setPredefineTemplete(1);
		maker.addString("biaoti", "关于测试的通知");
		maker.addString("zhengwen", "正文第一段\n正文第二段");
		maker.addString("qianfaren", "Zhang San");
		maker.addString("fawenjiguan", "Water Bureau");
		String[] areas = { "baomiqixian", "chengwenriqi", "fawenzihao", "fujian", "fuzhu", "jinjichengdu", "miji", "yinfajiguan", "yinfariqi" };
		for (String area : areas) {
			maker.addString(area, area + "值");
		}
		maker.updateAll();
		WPDocument doc = maker.getDocument();
		String text = doc.getText(0, doc.getLength());
		assertTrue(text, text.contains("关于测试的通知\r") && text.contains("\r正文第一段\r正文第二段\r") && text.contains("fawenzihao值"));
		String html = WPDocumentMaker.getHtmlContent(WPDocumentMaker.setUOFContent(maker.getUOFContent()), false);
		assertTrue(html, html.contains("正文第二段") && html.contains("Zhang San") && html.contains("fawenzihao值"));
		// the row over the number and the signer spans both 221.6pt columns
		assertTrue(html, html.matches("(?s).*<TD width='[0-9.]+pt' colspan='2'.*"));
	}

	/** Predefined template 2: a body line given after the first keeps its own paragraph. */
	@Test
	public void predefinedTemplate2KeepsEveryBodyLine() throws Exception {
		WPDocumentMaker maker = WPDocumentMaker.getInstance();
		maker.setPredefineTemplete(2);
		maker.addString("fawenjiguan", "Water Bureau");
		maker.addString("chengwenriqi", "2026-12-13");
		maker.addString("zhengwen", "正文第一段\n正文第二段");
		maker.updateAll();
		String html = WPDocumentMaker.getHtmlContent(WPDocumentMaker.setUOFContent(maker.getUOFContent()), false);
		assertTrue(html, html.contains("正文第一段") && html.contains("正文第二段"));
	}

	@Test
	public void htmlMakerWritesAPagePerFileOfTheFolder() throws Exception {
		File dir = Files.createTempDirectory("uofs").toFile();
		Files.write(new File(dir, "a.uof").toPath(), uofOf("Page text").getBytes(StandardCharsets.US_ASCII));
		WPToHTMLMaker.main(new String[] { dir.getPath() });
		String html = new String(Files.readAllBytes(new File(dir, "htmls/a.html").toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("Page text"));
	}

	/** A run keeps its field when a text effect is set on it, and the effect reads back. */
	@Test
	public void aTextEffectLeavesTheFieldOfTheRun() {
		Run run = new Run();
		AuthorField field = new AuthorField(1, "Zhang");
		run.getParagraphProperties().setField(field);
		run.getParagraphProperties().setTextEffect(3);
		assertSame(field, run.getParagraphProperties().getField());
		assertEquals(3, run.getParagraphProperties().getTextEffect());
	}

	/** A create-date field shows the day it was created, not today. */
	@Test
	public void aCreateDateFieldShowsTheDayItWasCreated() throws Exception {
		CreateDateField field = new CreateDateField(7);
		java.lang.reflect.Field created = CreateDateField.class.getDeclaredField("calendar");
		created.setAccessible(true);
		((Calendar) created.get(field)).set(2020, 0, 2);
		assertEquals("2020-01-02", field.getFormattedDate());
	}

	/** The land certificate (template 10001) writes the issuance date it is given. */
	@Test
	public void landCertificateWritesItsIssuanceDate() throws Exception {
		WPDocumentMaker maker = WPDocumentMaker.getInstance();
		maker.setPredefineTemplete(10001);
		maker.addString("banfariqi", "2013-5-20");
		maker.updateAll();
		String html = WPDocumentMaker.getHtmlContent(maker.getDocument(), false);
		assertTrue(html, html.contains(">2013</span>") && html.contains(">20</span>"));
	}

	/** A bulleted list is written as ul and a numbered one as ol. */
	@Test
	public void listsAreWrittenByTheirKind() throws Exception {
		WPDocument doc = WPDocumentMaker.setUOFContent(uofOf("one\ntwo\n"));
		ListDefinition bullets = new ListDefinition();
		CharProperties level = new CharProperties(null, null);
		level.setItemSymbol("*");
		bullets.setLevel(1, level);
		ListDefinition numbers = new ListDefinition();
		numbers.setLevel(1, new CharProperties(null, null));
		((Paragraph) doc.getSectElementAt(0).getChildAt(0)).getParagraphFormat().setListDefinition(bullets);
		((Paragraph) doc.getSectElementAt(0).getChildAt(1)).getParagraphFormat().setListDefinition(numbers);
		String html = WPDocumentMaker.getHtmlContent(doc, false);
		assertTrue(html, html.matches("(?s).*<ul>.*one.*</ul>.*<ol>.*two.*"));
	}
}
