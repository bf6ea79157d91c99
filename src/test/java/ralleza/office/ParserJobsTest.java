package ralleza.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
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

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import office.dom.edf.TextElement;
import ralleza.defs.IRectangle;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.io.edf.EDFOFDReader;
import ralleza.office.parser.ParserException;
import ralleza.office.parser.impl.ExposedOFDParser;

/**
 * The jobs of ParserFactory, each on a request that the test makes: common (to OFD and PDF),
 * merge, html (pages of a local web server), template (form fields filled from data), outline
 * split, catalog, pagination, C-operate, pdfseal (a PDF component) and native (through the template engine stand-in), wps2pdf (through the office host stand-in), a file
 * fetched from a local FTP server, and the exposed parser's template and split.
 */
public class ParserJobsTest {

	private static final ParserFactory FACTORY = ParserFactory.getInstance();

	static File png() throws Exception {
		File f = File.createTempFile("image", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/**
	 * The function runs while the document is loaded, and cleanup follows in every case, also when
	 * reading or the function throws.
	 */
	static <T> T read(File ofd, Function<EDFDocument, T> what) throws Exception {
		EDFOFDReader reader = new EDFOFDReader(ofd);
		try {
			reader.read();
			return what.apply(reader.getDocument());
		} finally {
			reader.cleanup();
		}
	}

	static int pages(File ofd) throws Exception {
		return read(ofd, d -> d.getChildrenCount());
	}

	/**
	 * fileLoc goes in unescaped as a URL, because the package holds no entry besides Main.xml.
	 */
	static File request(String type, String target, String format, String fileLoc) throws Exception {
		return pack("<FileRoot Type=\"" + type + "\" Target=\"" + target + "\"><DocBody><Component ID=\"1\"><File Format=\""
				+ format + "\"><FileLoc>" + fileLoc + "</FileLoc></File></Component></DocBody></FileRoot>");
	}

	/** A request package: Main.xml, then pairs of entry name and file. */
	static File pack(String mainXml, Object... entries) throws Exception {
		// Entries come in pairs of a name and its content, a File or a String; an odd count or
		// another type throws.
		File f = File.createTempFile("request", ".zip");
		// Closing finishes the zip before the file is handed out; each putNextEntry closes the
		// entry before it.
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(f))) {
			zos.putNextEntry(new ZipEntry("Main.xml"));
			zos.write(mainXml.getBytes(StandardCharsets.UTF_8));
			for (int i = 0; i < entries.length; i += 2) {
				zos.putNextEntry(new ZipEntry((String) entries[i]));
				zos.write(entries[i + 1] instanceof File ? Files.readAllBytes(((File) entries[i + 1]).toPath())
						: ((String) entries[i + 1]).getBytes(StandardCharsets.UTF_8));
			}
		}
		return f;
	}

	/**
	 * The Name value matches the field name in formTemplate, and tests swap Li for other values.
	 */
	static final String DATA = "<DataRoot><DataInfo Name=\"Name\" Value=\"Li\"/></DataRoot>";

	@Test
	public void commonAppendsEachFile() throws Exception {
		assertEquals(2, pages(FACTORY.parseCommon(png(), png())));
	}

	@Test
	public void commonKeepsTheViewPreferencesOfTheRequest() throws Exception {
		File result = FACTORY.parse(pack("<FileRoot Type=\"common\" Target=\"ofd\"><DocBody><Component ID=\"1\"><File Format=\"png\"><FileLoc>file:"
				+ png() + "</FileLoc></File></Component></DocBody><VPreferences PageMode=\"FullScreen\"/></FileRoot>"));
		// FullScreen comes back as page mode 1.
		assertEquals(Byte.valueOf((byte) 1), read(result, d -> d.getViewAttribute().getPageMode()));
	}

	@Test
	public void commonMarksPagesOfAnUnregisteredProgramInsideThePage() throws Exception {
		// a page of 400 x 300 pixels holds the 25 mm wide mark
		File png = File.createTempFile("image", ".png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
		// At one half per page, the chance that none of the 20 pages is marked is 2^-20, about one
		// in a million.
		File[] docs = new File[20];
		Arrays.fill(docs, png);
		int marks = 0;
		try (ZipFile zip = new ZipFile(FACTORY.parseCommon(docs))) {
			for (ZipEntry e : java.util.Collections.list(zip.entries())) {
				if (!e.getName().endsWith("Content.xml"))
					continue;
				String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
				// PhysicalBox reads "x y width height", so items 2 and 3 bound each mark.
				String[] page = xml.replaceAll("(?s).*<ofd:PhysicalBox>([^<]*)<.*", "$1").split(" ");
				// Every path object counts as a mark; each must lie inside the page and be larger
				// than 1 each way.
				Matcher m = Pattern.compile("<ofd:PathObject Boundary=\"([^ ]*) ([^ ]*) ([^ ]*) ([^\"]*)\"").matcher(xml);
				for (; m.find(); marks++) {
					float x = Float.parseFloat(m.group(1)), y = Float.parseFloat(m.group(2));
					float w = Float.parseFloat(m.group(3)), h = Float.parseFloat(m.group(4));
					assertTrue(m.group(), x >= 0 && y >= 0 && w > 1 && h > 1);
					assertTrue(m.group(), x + w <= Float.parseFloat(page[2]) && y + h <= Float.parseFloat(page[3]));
				}
			}
		}
		// each page is marked with a chance of one half
		assertTrue(marks > 0);
	}

	@Test
	public void common2PDFSavesAPdf() throws Exception {
		// one page, the 40 x 30 pixel image at 96 dpi: 30 x 22.5 pt, that draws the image
		PdfReader reader = new PdfReader(FACTORY.parseCommon2PDF(png()).getPath());
		assertEquals(30, reader.getPageSize(1).getWidth(), 0.1);
		assertEquals(22.5, reader.getPageSize(1).getHeight(), 0.1);
		PdfDictionary images = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		// This is the first XObject, resolved from its indirect reference.
		PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()));
		// The image keeps its 40 x 30 pixels; only its drawn size is given in points.
		assertEquals("1 1 /Image 40x30", reader.getNumberOfPages() + " " + images.size() + " " + image.get(PdfName.SUBTYPE) + " "
				+ image.get(PdfName.WIDTH) + "x" + image.get(PdfName.HEIGHT));
		reader.close();
	}

	/** Two pages, each under an outline entry. */
	static File outlined() throws Exception {
		EDFDocumentMaker maker = new EDFDocumentMaker();
		maker.prepareWork();
		for (int i = 0; i < 2; i++) {
			maker.appendImage(png(), 96, 100);
			// Called after appendImage, each entry goes to the page that was just added.
			maker.addOutline("P" + i);
		}
		File f = File.createTempFile("outlined", ".ofd");
		maker.saveAsOFD(f);
		maker.finishWork();
		return f;
	}

	@Test
	public void mergeJoinsThePages() throws Exception {
		assertEquals(3, pages(FACTORY.mergeOFD(FACTORY.parseCommon(png()), FACTORY.parseCommon(png(), png()))));
		// each file's outline entries, then one for the file, go to the pages they went to before the merge
		assertEquals("P0:0 P1:1 :0 P0:2 P1:3 :2 ", read(FACTORY.mergeOFD(outlined(), outlined()), d -> {
			StringBuilder s = new StringBuilder();
			// The second file's pages follow the first file's 2, so its entries point at 2 and 3,
			// and its file entry points at its first page, 2.
			for (int i = 0; i < d.getOutlineCount(); i++) {
				// Each entry's first item has to be a hyperlink to a frame; anything else fails
				// the cast.
				office.dom.edf.EdfFrame f = (office.dom.edf.EdfFrame) ((office.dom.edf.Hyperlink) d.getOutline(i).getItems().get(0)).getDestination();
				// Entries that don't start with P belong to the files themselves; only their page
				// is compared, not their text.
				s.append(d.getOutline(i).getText().startsWith("P") ? d.getOutline(i).getText() : "").append(':')
						.append(d.getPageByRef(f.getPageRef()).getIndex()).append(' ');
			}
			return s.toString();
		}));
	}

	@Test
	public void mergeKeepsTheTemplatesTagsAndFormsOfEachFile() throws Exception {
		String fill = "<FileRoot Type=\"template\" Target=\"ofd\"><DocBody><Component ID=\"1\"><Data DataHandler=\"Default\">"
				+ "<Template>t.ofd</Template><FileLoc>data.xml</FileLoc></Data></Component></DocBody></FileRoot>";
		File li = FACTORY.parse(pack(fill, "t.ofd", formTemplate(), "data.xml", DATA));
		// These are two files from one template that differ only in the value.
		File wang = FACTORY.parse(pack(fill, "t.ofd", formTemplate(), "data.xml", DATA.replace("Li", "Wang")));
		// each page keeps a template of its own; each file's custom tag is saved and points at its page's filled text,
		// whose id is its own
		assertEquals("Name=Li true Name=Wang true, 2 templates, 2 texts", read(FACTORY.mergeOFD(li, wang), d -> {
			// Sets count distinct ids, so a template or text shared between the two files would
			// leave 1.
			java.util.Set<String> templates = new java.util.HashSet<String>(), texts = new java.util.HashSet<String>();
			for (int i = 0; i < d.getChildrenCount(); i++)
				templates.add(((EDFPage) d.getChildAt(i)).getTemplate(0).getIdentifier());
			for (office.dom.edf.FieldLayer form : d.getFormPageContainer().getEntries())
				texts.add(textShape(form).getIdentifier());
			// Custom tag 0 comes from the first file and tag 1 from the second.
			return filled(d, 0) + " " + filled(d, 1) + ", " + templates.size() + " templates, " + texts.size() + " texts";
		}));
	}

	@Test
	public void htmlRendersTheWebPages() throws Exception {
		// Loopback with port 0, so the system picks a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<html><body><h1>Page</h1></body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		File local = new File(Files.createTempDirectory("site").toFile(), "c.html");
		Files.write(local.toPath(), "<html><body><h1>Local</h1><p>one</p><p>two</p></body></html>".getBytes(StandardCharsets.UTF_8));
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			File tmp = new File(System.getProperty("java.io.tmpdir"));
			// These are the Pack_ files in the temp folder before the call, to compare with the
			// count after it.
			int packs = tmp.list((dir, name) -> name.startsWith("Pack_")).length;
			// One page per URL. The local page, with a heading and two paragraphs, has to come out
			// taller than the remote one, which has only a heading.
			File result = FACTORY.parseHTML(new URL(base + "/a.html"), local.toURI().toURL());
			// a page a web page, the local one too, each drawn: its heading's ink on a page as long as its text
			assertEquals("2 true true", read(result, d -> d.getChildrenCount() + " " + inked(d.getChildAt(0)) + " "
					+ (((EDFPage) d.getChildAt(1)).getPageAttributes().getHeight() > ((EDFPage) d.getChildAt(0)).getPageAttributes().getHeight())));
			// the request package made for the pages is gone
			assertEquals(packs, tmp.list((dir, name) -> name.startsWith("Pack_")).length);
		} finally {
			// The server is stopped with no delay, even when an assertion fails.
			server.stop(0);
		}
	}

	/** Whether the first image of the page has a dark pixel. */
	static boolean inked(DocumentNode node) {
		if (node instanceof office.dom.edf.EmbeddedImageShape) {
			java.awt.image.RenderedImage image = ((office.dom.edf.EmbeddedImageShape) node).getImage().getImage();
			// The image is drawn onto an RGB copy, so getRGB reads packed RGB whatever the
			// source's pixel type.
			BufferedImage b = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			b.createGraphics().drawRenderedImage(image, new java.awt.geom.AffineTransform());
			// Only the blue byte is tested: a pixel counts as ink when its blue is under 0x80.
			for (int y = 0; y < b.getHeight(); y++)
				for (int x = 0; x < b.getWidth(); x++)
					if ((b.getRGB(x, y) & 0xff) < 0x80)
						return true;
			return false;
		}
		// Other nodes lead on only through their first child, and a node with no children gives
		// false.
		return node.getChildrenCount() > 0 && inked(node.getChildAt(0));
	}

	/** A one-page OFD whose template page holds a text field named Name (its font, missing, falls back to SimSun). */
	static File formTemplate() throws Exception {
		// No alignment, and a box 50 wide at 10, 10 that is 10 high.
		return formTemplate("", "10 10 50 10");
	}

	static File formTemplate(String align, String boundary) throws Exception {
		File form = File.createTempFile("form", ".xml");
		// align goes into the tag text as it is, so it has to begin with a space. The boundary
		// serves both the field and its appearance.
		Files.write(form.toPath(), ("<ofd:PageForm xmlns:ofd=\"http://www.ofdspec.org\"><ofd:TextBox ID=\"5\" Name=\"Name\" Font=\"99\"" + align
				+ " Boundary=\"" + boundary + "\"><ofd:Appearance Boundary=\"" + boundary + "\"/></ofd:TextBox></ofd:PageForm>").getBytes(StandardCharsets.UTF_8));
		EDFDocumentMaker maker = new EDFDocumentMaker();
		maker.prepareWork();
		maker.appendImage(png(), 96, 100);
		maker.appendTemplate(1, form);
		File tpl = File.createTempFile("template", ".ofd");
		maker.saveAsOFD(tpl);
		maker.finishWork();
		return tpl;
	}

	/** The custom tag's first node: its name, the filled text in the form of the page it refers to, and the text's id. */
	static String filled(EDFDocument d) {
		return filled(d, 0);
	}

	static String filled(EDFDocument d, int tag) {
		office.dom.edf.Node2 n = d.getCustomTagContainer().getParts().get(tag).getNodes().get(0);
		office.dom.edf.Node2.Reference2 r = n.getReferences().get(0);
		TextElement t = null;
		// Forms are matched to the page by identity. If none matches, t stays null and the line
		// below throws.
		for (office.dom.edf.FieldLayer form : d.getFormPageContainer().getEntries())
			if (form.getReference() == d.getPageByRef(r.getName()))
				t = textShape(form);
		// This is true only when the reference names exactly the one text id.
		return n.getName() + "=" + t.getText() + " " + r.getIds().equals(Arrays.asList(t.getIdentifier()));
	}

	/**
	 * Depth first, this returns the first text found, or null when the subtree has none.
	 */
	private static TextElement textShape(DocumentNode node) {
		if (node instanceof TextElement)
			return (TextElement) node;
		for (int i = 0; i < node.getChildrenCount(); i++) {
			TextElement t = textShape(node.getChildAt(i));
			if (t != null)
				return t;
		}
		return null;
	}

	@Test
	public void templateFillsTheDataIntoTheFormFields() throws Exception {
		String main = "<FileRoot Type=\"template\" Target=\"ofd\"><DocBody><Component ID=\"1\"><Data DataHandler=\"Default\">"
				+ "<Template>t.ofd</Template><FileLoc>data.xml</FileLoc></Data></Component></DocBody></FileRoot>";
		File result = FACTORY.parse(pack(main, "t.ofd", formTemplate(), "data.xml", DATA));
		// one page, and the custom tag's Name points at the text that the field was filled with
		assertEquals("1 Name=Li true", read(result, d -> d.getChildrenCount() + " " + filled(d)));
		// the tags copied onto the same pages point at the page's shapes that the filled text covers more than
		// 0.4 of: the image (100 wide, under the text 50 wide; its id 7 follows the form's 5)
		EDFDocumentMaker maker = new EDFDocumentMaker();
		maker.prepareWork();
		maker.appendOFD(result);
		maker.copyCustomTag(result, 0.4f);
		File copied = File.createTempFile("copied", ".ofd");
		maker.saveAsOFD(copied);
		maker.finishWork();
		// Part 1 is the copy; part 0 came in with the file.
		assertEquals("[7]", read(copied, d -> d.getCustomTagContainer().getParts().get(1).getNodes().get(0).getReferences().get(0).getIds().toString()));
		// without a DataHandler the template engine (pool templet2ofd) fills it
		result = FACTORY.parse(pack(main.replace(" DataHandler=\"Default\"", ""), "t.ofd", formTemplate(), "data.xml", DATA));
		assertEquals("1 Name=Li true", read(result, d -> d.getChildrenCount() + " " + filled(d)));
		try {
			// A common result has pages but no form fields, so as a template it cannot take the
			// data.
			FACTORY.parse(pack(main, "t.ofd", FACTORY.parseCommon(png()), "data.xml", DATA));
			fail("a template needs form fields");
		} catch (ParserException e) {
			assertEquals(ParserException.Mask.APPEND_DATA_FAILED, e.getMask());
		}
	}

	@Test
	public void aFilledValueStandsInItsPageContentAndOnceInThePdf() throws Exception {
		File result = FACTORY.parse(pack("<FileRoot Type=\"template\" Target=\"ofd\"><DocBody><Component ID=\"1\"><Data DataHandler=\"Default\">"
				+ "<Template>t.ofd</Template><FileLoc>data.xml</FileLoc></Data></Component></DocBody></FileRoot>", "t.ofd", formTemplate(), "data.xml", DATA));
		try (ZipFile zip = new ZipFile(result)) {
			// This is the first page of the first document, at its fixed path in the package.
			String content = new String(zip.getInputStream(zip.getEntry("Doc_0/Pages/Page_0/Content.xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(content, content.contains(">Li</ofd:TextCode>"));
			// the page's objects and the form's fields each have ids of their own
			Matcher ids = Pattern.compile("\\sID=\"(\\d+)\"").matcher(new String(zip.getInputStream(zip.getEntry("Doc_0/Templates/Temp_0/Form.xml")).readAllBytes(), StandardCharsets.UTF_8));
			while (ids.find())
				assertTrue(ids.group(), !content.contains(ids.group()));
		}
		// read back and converted to PDF, the value shows once
		assertEquals("Li", PdfTextExtractor.getTextFromPage(new PdfReader(FACTORY.parseCommon2PDF(result).getPath()), 1));
	}

	@Test
	public void eachFilledPageKeepsItsValueInItsOwnForm() throws Exception {
		// %d is the component id and %s is the data entry in the package.
		String component = "<Component ID=\"%d\"><Data DataHandler=\"Default\"><Template>t.ofd</Template><FileLoc>%s</FileLoc></Data></Component>";
		File result = FACTORY.parse(pack("<FileRoot Type=\"template\" Target=\"ofd\"><DocBody>" + String.format(component, 1, "a.xml")
				+ String.format(component, 2, "b.xml") + "</DocBody></FileRoot>", "t.ofd", formTemplate(), "a.xml", DATA, "b.xml",
				DATA.replace("Li", "Wang")));
		// opened again, a page added and saved: each page content and each form holds its own value, once
		EDFDocumentMaker maker = new EDFDocumentMaker();
		maker.prepareWork();
		maker.appendOFD(result);
		maker.appendImage(png(), 96, 100);
		File saved = File.createTempFile("saved", ".ofd");
		maker.saveAsOFD(saved);
		maker.finishWork();
		// The third page, the added image, has neither text nor form, so it leaves only "/".
		assertEquals("Li/Li Wang/Wang /", read(saved, d -> {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < d.getChildrenCount(); i++) {
				s.append(text(d.getChildAt(i))).append('/');
				for (office.dom.edf.FieldLayer form : d.getFormPageContainer().getEntries())
					if (form.getReference() == d.getChildAt(i))
						s.append(text(form));
				s.append(' ');
			}
			return s.toString().trim();
		}));
	}

	@Test
	public void aCentredFieldCentresEachLineOfAValueWithLineBreaks() throws Exception {
		File tpl = formTemplate(" TextAlign=\"center\"", "10 10 50 20");
		// &#10; becomes a line break when the data XML is read, giving two lines in a box 20 high.
		File result = FACTORY.parse(pack("<FileRoot Type=\"template\" Target=\"ofd\"><DocBody><Component ID=\"1\"><Data DataHandler=\"Default\">"
				+ "<Template>t.ofd</Template><FileLoc>data.xml</FileLoc></Data></Component></DocBody></FileRoot>", "t.ofd", tpl, "data.xml",
				DATA.replace("Li", "Li&#10;Wang")));
		// each line is shifted right by half of what it leaves of the 50 wide box: the shorter "Li" more than "Wang"
		assertTrue(read(result, d -> {
			TextElement t = textShape(d.getFormPageContainer().getEntries().get(0));
			// The second line also has to sit right of 0, so both lines are shifted.
			return t.getRun(0).getXPositions()[0] > t.getRun(1).getXPositions()[0] && t.getRun(1).getXPositions()[0] > 0;
		}));
	}

	@Test
	public void exposedParserFillsATemplateAndSplitsAnOfd() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The result is written into out, not to a file, and true means success.
		assertTrue(new ExposedOFDParser("ofd", out).templateToOFD("t.ofd", new FileInputStream(formTemplate()),
				new ByteArrayInputStream(DATA.getBytes(StandardCharsets.UTF_8)), null));
		File made = File.createTempFile("exposed", ".ofd");
		Files.write(made.toPath(), out.toByteArray());
		assertEquals(1, pages(made));
		File dir = Files.createTempDirectory("split").toFile();
		// The pieces go into dir beside the returned main file, named by number; 1.ofd holds one
		// of the two pages.
		String main = new ExposedOFDParser("ofd", null).splitOFDandCache(FACTORY.parseCommon(png(), png()).getPath(), dir);
		assertEquals(1, pages(new File(new File(main).getParentFile(), "1.ofd")));
	}

	/** Three pages, each under an outline node. */
	static final String OUTLINED = "<DocBody><Component ID=\"1\"><File Format=\"png\"><FileLoc>a.png</FileLoc></File></Component>"
			+ "<Component ID=\"2\"><File Format=\"png\"><FileLoc>a.png</FileLoc></File></Component>"
			+ "<Component ID=\"3\"><File Format=\"png\"><FileLoc>a.png</FileLoc></File></Component></DocBody><Outline>"
			+ "<Node Title=\"A\" ComponentID=\"1\"/><Node Title=\"B\" ComponentID=\"2\"/><Node Title=\"C\" ComponentID=\"3\"/>"
			+ "</Outline></FileRoot>";

	@Test
	public void sealedResultHoldsItsSealAndSignatureAndVerifies() throws Exception {
		File key = File.createTempFile("key", ".pfx");
		Files.write(key.toPath(), EDFDocumentMakerTest.pfx());
		File result = FACTORY.parse(pack("<FileRoot Type=\"common\" Target=\"ofd\"><DocBody><Component ID=\"1\"><File Format=\"png\">"
				+ "<FileLoc>a.png</FileLoc></File></Component></DocBody><Security><EleSeal><Provider><Buildin><P12FileLoc Password=\"secret\">"
				+ "k.pfx</P12FileLoc></Buildin></Provider><SealInfo Type=\"Last\" PosX=\"10\" PosY=\"10\" SealWidth=\"30\" SealHeight=\"30\"/>"
				+ "</EleSeal></Security></FileRoot>", "a.png", png(), "k.pfx", key));
		// the seal's image and the signed value come back from the package
		assertEquals("1 true true", read(result, d -> {
			ralleza.office.dom.uof.SealStamp seal = (ralleza.office.dom.uof.SealStamp) d.getSignInfoContainer().getSignatures().get(0);
			return d.getSignInfoContainer().getSignatures().size() + " " + (seal.getImageData().length > 0) + " "
					+ (seal.getCertificateId().length() > 0);
		}));
		// The signature is checked on the file as it was written.
		assertTrue(com.dorvador.ofd.sdk.util.Detector.verify(result.getPath()));
	}

	@Test
	public void outlineSplitGivesAFilePerOutlineNode() throws Exception {
		File result = FACTORY.parse(pack("<FileRoot Type=\"outline\" Target=\"ofd\">" + OUTLINED, "a.png", png()));
		List<String> names = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(result)) {
			// ZipFile lists entries in the order they were written, so the order of the outline is
			// compared as well.
			zip.stream().forEach(e -> names.add(e.getName()));
		}
		assertEquals(Arrays.asList("A.ofd", "B.ofd", "C.ofd"), names);
	}

	@Test
	public void outlineSplitNamesARepeatedTitleApartAndKeepsAFileWithoutOutline() throws Exception {
		// With node B retitled A, the repeated title gets the prefix 2_.
		File result = FACTORY.parse(pack("<FileRoot Type=\"outline\" Target=\"ofd\">" + OUTLINED.replace("Title=\"B\"", "Title=\"A\""), "a.png", png()));
		// Without an Outline, the pages go into one file with a fixed name.
		File plain = FACTORY.parse(pack("<FileRoot Type=\"outline\" Target=\"ofd\">" + OUTLINED.replaceAll("<Outline>.*</Outline>", ""), "a.png", png()));
		List<String> names = new ArrayList<String>();
		for (File f : new File[] { result, plain })
			try (ZipFile zip = new ZipFile(f)) {
				zip.stream().forEach(e -> names.add(e.getName()));
			}
		assertEquals(Arrays.asList("A.ofd", "2_A.ofd", "C.ofd", "未命名.ofd"), names);
	}

	@Test
	public void encryptedResultIsPutIntoItsEnvelope() throws Exception {
		File result = FACTORY.parse(pack("<FileRoot Type=\"common\" Target=\"ofd\"><DocBody><Component ID=\"1\"><File Format=\"png\">"
				+ "<FileLoc>a.png</FileLoc></File></Component></DocBody><Encrypt><Provider OECClassName=\"ralleza.security.BCOECEquipment\"/>"
				+ "</Encrypt><Envelope><Meta DocId=\"1\"/><Password Val=\"pw\"/></Envelope></FileRoot>", "a.png", png()));
		try (ZipFile zip = new ZipFile(result)) {
			assertTrue(zip.getEntry("Envelope.xml") != null);
		}
	}

	@Test
	public void catalogListsTheOutlineFromTheThirdPageOn() throws Exception {
		// 3 component pages plus the inserted catalog page.
		File result = FACTORY.parse(pack("<FileRoot Type=\"catalog\" Target=\"ofd\">" + OUTLINED, "a.png", png()));
		assertEquals(4, pages(result));
		// the form fields of the inserted catalog page come with it
		assertTrue(read(result, d -> !d.getFormPageContainer().isEmpty()));
		// the outline's one row links from the first catalog page (the third) across the row
		assertEquals(Integer.valueOf(1), read(result, d -> d.getAnnotPageContainer().getItems().get(0).getChildrenCount()));
		// 41 × 4.3 = 176.3 wide over 3 high gives a ratio near 58.8; swapped, it would be near
		// 0.017.
		IRectangle link = read(result, d -> ((EdfShape) ((EdfContainer2) d.getAnnotPageContainer().getItems().get(0).getChildAt(0)).getChildAt(0)).getBounds());
		// 41 cells of 4.3 wide by half a cell's height (6): width and height not swapped
		assertEquals(41 * 4.3f / 3, link.getWidth() / link.getHeight(), 0.1f);
		// the template's field bounds follow its switch from mm to the maker's unit
		assertEquals(15f, link.getX(), 1f);
	}

	@Test
	public void maskCarriesItsVertices() throws Exception {
		File result = FACTORY.parse(pack("<FileRoot Type=\"common\" Target=\"ofd\"><DocBody><Component ID=\"1\"><File Format=\"png\">"
				+ "<FileLoc>a.png</FileLoc></File></Component></DocBody><Operate><AddMask Pages=\"1\" X=\"10\" Y=\"10\" W=\"20\" H=\"30\"/>"
				+ "</Operate></FileRoot>", "a.png", png()));
		// X 10, Y 10, W 20 and H 30 give the corners (10,10) (30,10) (30,40) (10,40), in that
		// order.
		assertEquals("RectMask 10.0 10.0 30.0 10.0 30.0 40.0 10.0 40.0", read(result, d -> {
			office.dom.edf.DocProperties mask = ((EdfContainer2) d.getAnnotPageContainer().getItems().get(0).getChildAt(0)).getDocProperties();
			return mask.getSubtype() + " " + mask.getPropertyValue("Vertices");
		}));
	}

	@Test
	public void paginationNumbersEachPage() throws Exception {
		String body = "<DocBody><Component ID=\"1\"><File Format=\"png\"><FileLoc>a.png</FileLoc></File></Component>"
				+ "<Component ID=\"2\"><File Format=\"png\"><FileLoc>a.png</FileLoc></File></Component></DocBody>";
		// Two pages, each with a template of its own that holds only its number.
		File result = FACTORY.parse(pack("<FileRoot Type=\"pagination\" Target=\"ofd\">" + body + "</FileRoot>", "a.png", png()));
		// each page's template holds its number
		assertEquals("2 2 [1] [2]", read(result, d -> d.getChildrenCount() + " " + d.getTemplateCount() + " ["
				+ text(((EDFPage) d.getChildAt(0)).getTemplate(0)) + "] [" + text(((EDFPage) d.getChildAt(1)).getTemplate(0)) + "]"));
	}

	@Test
	public void cOperateKeepsASingleFileAndMergesSeveral() throws Exception {
		// A single file is converted without merging, and its FileLoc is a file URI.
		assertEquals(1, pages(FACTORY.parse(request("coperate", "ofd", "png", png().toURI().toString()))));
		String body = "<DocBody><Component ID=\"1\"><File Format=\"png\"><FileLoc>a.png</FileLoc></File></Component>"
				+ "<Component ID=\"2\"><File Format=\"png\"><FileLoc>a.png</FileLoc></File></Component></DocBody>";
		assertEquals(2, pages(FACTORY.parse(pack("<FileRoot Type=\"coperate\" Target=\"ofd\">" + body + "</FileRoot>", "a.png", png()))));
	}

	@Test
	public void pdfSealConvertsAPdfThroughTheTemplateEngineAndRefusesOneThatIsNoPdf() throws Exception {
		File pdf = File.createTempFile("letter", ".pdf");
		Document doc = new Document();
		// Closing the document also closes the writer and its file stream.
		PdfWriter.getInstance(doc, new FileOutputStream(pdf));
		doc.open();
		doc.add(new Paragraph("Hello first"));
		doc.newPage();
		doc.add(new Paragraph("Hello second"));
		doc.close();
		File result = FACTORY.parse(request("pdfseal", "ofd", "pdf", pdf.toURI().toString()));
		// an A4 page is 210 mm wide
		assertEquals("2 210 Hello second", read(result, d -> d.getChildrenCount() + " "
				+ Math.round(((EDFPage) d.getChildAt(1)).getPageAttributes().getWidth()) + " " + text(d.getChildAt(1)).trim()));
		Files.write(pdf.toPath(), "not a pdf".getBytes(StandardCharsets.UTF_8));
		try {
			FACTORY.parse(request("pdfseal", "ofd", "pdf", pdf.toURI().toString()));
			fail("the file is no PDF");
		} catch (ParserException e) {
			// the parser's data error, caused by the template engine's parse, whose conversion failed
			assertEquals(ParserException.Mask.DATA_HANDLE_ERROR, e.getMask());
			assertEquals(ParserException.Mask.CONVERT_FAILED, ((ParserException) e.getCause().getCause()).getMask());
		}
	}

	/**
	 * This joins all text elements depth first with no separator, and does not search inside a
	 * text element.
	 */
	static String text(DocumentNode node) {
		if (node instanceof TextElement)
			return ((TextElement) node).getText();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < node.getChildrenCount(); i++)
			sb.append(text(node.getChildAt(i)));
		return sb.toString();
	}

	@Test
	public void nativeMergesTheComponentsThroughTheTemplateEngine() throws Exception {
		String body = "<DocBody><Component ID=\"1\"><File Format=\"png\"><FileLoc>a.png</FileLoc></File></Component>"
				+ "<Component ID=\"2\"><Data><Template>t.ofd</Template><FileLoc>data.xml</FileLoc></Data></Component></DocBody>";
		File result = FACTORY.parse(pack("<FileRoot Type=\"native\" Target=\"ofd\">" + body + "</FileRoot>",
				"a.png", png(), "t.ofd", formTemplate(), "data.xml", DATA));
		// Two pages, one per component; the one custom tag part comes from the filled data.
		assertEquals("2 1", read(result, d -> d.getChildrenCount() + " " + d.getCustomTagContainer().getParts().size()));
	}

	@Test
	public void wpsToPdfConvertsThroughTheOfficeHost() throws Exception {
		File doc = File.createTempFile("letter", ".txt");
		Files.write(doc.toPath(), "text".getBytes(StandardCharsets.UTF_8));
		File result = FACTORY.parse(request("wps2pdf", "pdf", "txt", doc.toURI().toString()));
		PdfReader reader = new PdfReader(result.getPath());
		// Only the last line is checked; whatever comes before it on the page is not.
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).endsWith("\ntext"));
		reader.close();
	}

	@Test
	public void fileIsFetchedFromAnFtpServer() throws Exception {
		final byte[] image = Files.readAllBytes(png().toPath());
		// Backlog 1 on loopback, with port 0 for a free one; the server serves a single client.
		final ServerSocket control = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> serveFtp(control, image));
		t.start();
		try {
			File result = FACTORY.parse(request("common", "ofd", "png",
					"ftp://u:p@127.0.0.1:" + control.getLocalPort() + "/a.png"));
			assertEquals(1, pages(result));
		} finally {
			// Closing the control socket also ends accept when the client never connected.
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
			// The client waits for the 220 greeting before it sends USER.
			out.print("220 ready\r\n");
			out.flush();
			String line;
			while ((line = in.readLine()) != null) {
				// Only the command word counts and arguments are ignored, so a RETR of any path
				// gives the file.
				String cmd = line.split(" ")[0].toUpperCase();
				String reply;
				if (cmd.equals("USER"))
					reply = "331 password";
				else if (cmd.equals("PASS"))
					reply = "230 in";
				else if (cmd.equals("PASV")) {
					data = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
					int p = data.getLocalPort();
					// The port is sent as two bytes: 50000 gives 195,80, since 195 × 256 + 80 =
					// 50000.
					reply = "227 Passive (127,0,0,1," + (p >> 8) + "," + (p & 255) + ")";
				} else if (cmd.equals("SIZE"))
					reply = "213 " + file.length;
				else if (cmd.equals("RETR") && data != null) {
					// 150 has to come before the transfer; a RETR without an earlier PASV gets
					// 502.
					out.print("150 sending\r\n");
					out.flush();
					// Closing the data socket marks the end of the file, and 226 follows only
					// after it.
					try (Socket d = data.accept(); OutputStream o = d.getOutputStream()) {
						o.write(file);
					}
					// Each transfer needs a new PASV.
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
				// FTP replies end with CRLF, so print is used rather than println.
				out.print(reply + "\r\n");
				out.flush();
			}
		} catch (Exception e) {
			// the client closed the connection
		}
	}
}
