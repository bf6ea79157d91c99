/*
 * Each test builds a three-page document from one image with threePages and changes it through the
 * maker, or through an EDFDocumentWrapper around its document. It then saves the document, reads
 * it back through readBack and compares the result, usually as one string. Because readBack also
 * calls finishWork, a maker is not used again afterwards. Tests that need an existing OFD save a
 * second maker first and pass its file in. pfx supplies a self-signed key store for the seal test.
 */
package ralleza.office;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfShape;
import ralleza.defs.IRectangle;
import ralleza.security.BCOESEquipment;
import ralleza.office.io.edf.EDFOFDReader;

/**
 * EDFDocumentMaker builds a document from images and files, edits its pages, attaches files,
 * outlines and custom tags, removes seals, embeds fonts, and what it saves reads back the same.
 */
public class EDFDocumentMakerTest {

	/**
	 * Each call starts work and adds three image pages; the caller must end the work, either
	 * directly or through readBack.
	 */
	private static EDFDocumentMaker threePages() throws Exception {
		EDFDocumentMaker maker = new EDFDocumentMaker();
		maker.prepareWork();
		for (int i = 0; i < 3; i++)
			maker.appendImage(ParserJobsTest.png(), 96, 100);
		return maker;
	}

	/**
	 * Saves to a new temporary file, ends the maker's work, reads the file with EDFOFDReader and
	 * applies what to the document read. cleanup runs even when what throws, and only after what
	 * has finished.
	 */
	private static <T> T readBack(EDFDocumentMaker maker, java.util.function.Function<EDFDocument, T> what) throws Exception {
		File out = File.createTempFile("made", ".ofd");
		maker.saveAsOFD(out);
		maker.finishWork();
		EDFOFDReader reader = new EDFOFDReader(out);
		try {
			reader.read();
			return what.apply(reader.getDocument());
		} finally {
			reader.cleanup();
		}
	}

	@Test
	public void appendsTheGivenOfd() throws Exception {
		File ofd = File.createTempFile("part", ".ofd");
		EDFDocumentMaker part = threePages();
		part.saveAsOFD(ofd);
		part.finishWork();
		EDFDocumentMaker maker = threePages();
		maker.appendOFD(ofd);
		// Three pages of its own plus three from the file make six.
		assertEquals(Integer.valueOf(6), readBack(maker, d -> d.getChildrenCount()));
	}

	/** uniformSize scales every page to the given width, keeping its proportions. */
	@Test
	public void uniformSizeGivesEveryPageTheWidth() throws Exception {
		EDFDocumentMaker maker = threePages();
		EDFPage page = (EDFPage) maker.getEDFDocument().getChildAt(0);
		// The ratio is taken before scaling, and the page must keep it afterwards.
		float ratio = page.getContentHeight() / page.getContentWidth();
		maker.uniformSize(100);
		assertEquals(100, page.getContentWidth(), 0.01);
		assertEquals(100 * ratio, page.getContentHeight(), 0.01);
		maker.finishWork();
	}

	@Test
	public void deleteAndSwapPages() throws Exception {
		EDFDocumentMaker maker = threePages();
		// deletePage names pages by a string, while swapPage takes numbers. After the delete two
		// pages remain, and swapping them leaves the count unchanged.
		maker.deletePage("2");
		maker.swapPage(1, 2);
		assertEquals(Integer.valueOf(2), readBack(maker, d -> d.getChildrenCount()));
	}

	@Test
	public void rotatesOnlyByQuarterTurns() throws Exception {
		EDFDocumentMaker maker = threePages();
		// 90 is kept on the first page, but the 45 leaves the second page at 0, as the expected
		// string shows.
		maker.rotatePages("1", 90);
		maker.rotatePages("2", 45);
		assertEquals("90.0 0.0", readBack(maker, d -> ((EDFPage) d.getChildAt(0)).getPageAttributes().getRotation() + " "
				+ ((EDFPage) d.getChildAt(1)).getPageAttributes().getRotation()));
	}

	@Test
	public void mergesThePathsOfALayerIntoAnImageThatShowsEach() throws Exception {
		EDFDocumentMaker maker = threePages();
		EDFPage page = (EDFPage) maker.getEDFDocument().getChildAt(0);
		// Draws through the SDK canvas of the first page: a red 20 by 10 rectangle on the left and
		// a blue one further right.
		com.dorvador.ofd.sdk.OFDCanvas canvas = new com.dorvador.ofd.sdk.Page(page).createCanvas();
		canvas.setColor(java.awt.Color.RED);
		canvas.fill(new java.awt.Rectangle(10, 10, 20, 10));
		canvas.setColor(java.awt.Color.BLUE);
		canvas.fill(new java.awt.Rectangle(50, 10, 20, 10));
		// After this call the page's last child is a layer whose first child holds the merged
		// image.
		maker.megreGU("Path", 1000, 1000, 1);
		office.dom.edf.Layer layer = (office.dom.edf.Layer) page.getChildAt(page.getChildrenCount() - 1);
		java.awt.image.BufferedImage img = (java.awt.image.BufferedImage) ((office.dom.edf.EmbeddedImageShape) layer.getChildAt(0)).getImage().getImage();
		// the left path at the left end of the image, the right one at its right end
		assertEquals("ffff0000 ff0000ff", Integer.toHexString(img.getRGB(2, img.getHeight() / 2)) + " "
				+ Integer.toHexString(img.getRGB(img.getWidth() - 3, img.getHeight() / 2)));
	}

	/** The bytes of the first attachment, found where its FileLoc points in the package. */
	private static String attached(EDFDocument d) {
		try {
			// The entry key is relative to the document directory, so it is joined to getDirName.
			String loc = d.getAttachInfoContainer().getAttachments().get(0).getEntryKey();
			return new String(d.getDataPackage().readEntry(d.getDirName() + "/" + loc).readAllBytes(), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			// The checked exception is wrapped because the method is called inside a Function
			// lambda, whose apply cannot throw one.
			throw new java.io.UncheckedIOException(e);
		}
	}

	@Test
	public void attachesFilesAndOutlines() throws Exception {
		File note = File.createTempFile("note", ".txt");
		Files.write(note.toPath(), "note".getBytes(StandardCharsets.UTF_8));
		File data = File.createTempFile("data", ".xml");
		Files.write(data.toPath(), "data".getBytes(StandardCharsets.UTF_8));
		// This fixed modification time is what the date field in the expected read-back string
		// checks.
		data.setLastModified(1600000000000L);
		EDFDocumentMaker maker = threePages();
		maker.attachFile("note", note.getAbsolutePath());
		maker.attachFile("data", data.getAbsolutePath());
		maker.addOutline("Part");
		// the PDF embeds each file under its name
		File pdf = File.createTempFile("made", ".pdf");
		maker.saveAsPDF(pdf);
		String[] names = PDFTools.getEmbedFileNames(pdf);
		// The names are sorted so that the order in which the PDF returns them does not matter.
		java.util.Arrays.sort(names);
		assertEquals("[data, note]", java.util.Arrays.toString(names));
		// removed by name, the file leaves the package too; the other keeps its file's date and the day it was attached
		maker.removeAttach("Name", java.util.Arrays.asList("note"));
		String today = ralleza.util.StringTool.getDateStrFromDate(new java.util.Date());
		// The fields are, in order: attachment count, outline count, name, content, whether the
		// removed note's entry Attachs/0.txt still exists, modification date and attach day.
		assertEquals("1 1 data data false 2020-09-13 " + today, readBack(maker, d -> d.getAttachInfoContainer().getAttachments().size() + " "
				+ d.getOutlineCount() + " " + d.getAttachInfoContainer().getAttachments().get(0).getAttachmentName() + " " + attached(d)
				+ " " + d.getDataPackage().contains(d.getDirName() + "/Attachs/0.txt") + " "
				+ d.getAttachInfoContainer().getAttachments().get(0).getModDate() + " "
				+ d.getAttachInfoContainer().getAttachments().get(0).getContentType()));
	}

	@Test
	public void removingANameThatIsNotAttachedKeepsTheOthers() throws Exception {
		EDFDocumentMaker maker = threePages();
		maker.attachFile("note", File.createTempFile("note", ".txt").getAbsolutePath());
		// A name that matches no attachment removes nothing.
		maker.removeAttach("Name", java.util.Arrays.asList("other"));
		assertEquals(Integer.valueOf(1), readBack(maker, d -> d.getAttachInfoContainer().getAttachments().size()));
	}

	@Test
	public void opensAtTheGivenPage() throws Exception {
		EDFDocumentMaker maker = threePages();
		java.util.Map<String, Object> args = new java.util.HashMap<String, Object>();
		args.put("Index", 1);
		args.put("Right", 5f);
		maker.addOpenAction("goto", args);
		maker.addOpenAction("uri", java.util.Collections.singletonMap("URI", "http://example.org/a"));
		// the document's action on opening goes to the second page, to the area up to its right; the other opens the address
		assertEquals("DO 1 5.0 http://example.org/a", readBack(maker, d -> {
			// The links are read in the order in which they were added.
			office.dom.edf.Hyperlink open = (office.dom.edf.Hyperlink) d.getSuperLinkContainer().getElements().get(0);
			office.dom.edf.EdfFrame area = (office.dom.edf.EdfFrame) open.getDestination();
			return office.dom.edf.EdfValueConverter.toEventType(open.getMaxCount()) + " "
					+ d.getPageByRef(area.getPageRef()).getIndex() + " " + area.getRight() + " "
					+ ((office.dom.edf.Hyperlink) d.getSuperLinkContainer().getElements().get(1)).getUrl();
		}));
	}

	@Test
	public void appendsAndInsertsThePagesOfAFile() throws Exception {
		File ofd = File.createTempFile("part", ".ofd");
		EDFDocumentMaker part = threePages();
		part.saveAsOFD(ofd);
		part.finishWork();
		EDFDocumentMaker maker = threePages();
		maker.appendFile(ofd, null);
		// Together with appendFile this yields 3 + 3 + 2 = 8 pages, so insertPage adds two pages
		// of the file here.
		maker.insertPage(ofd, 2, 3, 0);
		assertEquals(Integer.valueOf(8), readBack(maker, d -> d.getChildrenCount()));
	}

	@Test
	public void keepsCustomTags() throws Exception {
		File tags = File.createTempFile("tags", ".xml");
		Files.write(tags.toPath(), "<Tags><Tag>a</Tag></Tags>".getBytes(StandardCharsets.UTF_8));
		EDFDocumentMaker maker = threePages();
		maker.addCustomTag(tags, "urn:tags");
		assertEquals(Integer.valueOf(1), readBack(maker, d -> d.getCustomTagContainer().getParts().size()));
	}

	@Test
	public void removesAllAnnotationsOfAPage() throws Exception {
		EDFDocumentMaker annotated = threePages();
		for (int i = 0; i < 2; i++)
			annotated.seceret(0, 10, 20, 30, 40, ralleza.office.graphics.Color2.DEFAULT, "Secret", null);
		File ofd = File.createTempFile("annotated", ".ofd");
		annotated.saveAsOFD(ofd);
		annotated.finishWork();
		EDFDocumentMaker maker = new EDFDocumentMaker();
		maker.prepareWork();
		maker.appendOFD(ofd);
		// the box comes back at its place and size, in mm (the maker counts in 1/200 inch)
		IRectangle box = ((EdfShape) maker.getEDFDocument().getAnnotPageContainer().getItems().get(0).getChildAt(0)).getBounds();
		// At 1/200 inch, 10 is 0.05 inch, or 1.27 mm; 20, 30 and 40 convert the same way.
		assertArrayEquals(new float[] { 1.27f, 2.54f, 3.81f, 5.08f },
				new float[] { box.getX(), box.getY(), box.getWidth(), box.getHeight() }, 0.01f);
		// Removing by page "1" clears the boxes put on index 0, so page strings count from 1.
		maker.removeAnnot("1", null);
		// A document with no annotation container also counts as zero.
		assertEquals(Integer.valueOf(0), readBack(maker, d -> d.getAnnotPageContainer() == null ? 0
				: d.getAnnotPageContainer().getItems().stream().mapToInt(r -> r.getChildrenCount()).sum()));
	}

	/** A PKCS#12 key of its own certificate, password "secret". */
	static byte[] pfx() throws Exception {
		// A 1024-bit RSA key, with a certificate whose issuer and subject are the same name,
		// serial TEN, valid from now for one day.
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair keys = g.generateKeyPair();
		X500Name dn = new X500Name("CN=Sealer");
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(dn,
				BigInteger.TEN, new Date(), new Date(System.currentTimeMillis() + 86400000L), dn, keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA1withRSA").build(keys.getPrivate())));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// load with nulls creates an empty store, which must exist before setKeyEntry can be
		// called.
		ks.load(null, null);
		ks.setKeyEntry("sealer", keys.getPrivate(), "secret".toCharArray(), new Certificate[] { cert });
		ByteArrayOutputStream pfx = new ByteArrayOutputStream();
		ks.store(pfx, "secret".toCharArray());
		return pfx.toByteArray();
	}

	@Test
	public void removesSealsButKeepsSignatures() throws Exception {
		BCOESEquipment oes = new BCOESEquipment(pfx(), "secret");
		oes.addImage(null, null, null, null, 0, 0);

		EDFDocumentMaker maker = threePages();
		EDFDocumentWrapper wrapper = new EDFDocumentWrapper(maker.getEDFDocument());
		wrapper.addSignature(oes);
		wrapper.addEleSeal(oes, null, 0, new float[] { 10, 10, 40, 30 });
		// With only the second flag set, the signature survives, as the count of 1 read back
		// shows.
		maker.removeSeal(false, true, false, false);
		// the signature's provider reads back as it was written: company and version in their places
		assertEquals("1 Acme 1.0", readBack(maker, d -> d.getSignInfoContainer().getSignatures().size() + " "
				+ d.getSignInfoContainer().getSignatures().get(0).getProviderCompany() + " "
				+ d.getSignInfoContainer().getSignatures().get(0).getProviderVersion()));
	}

	@Test
	public void embedsTheFontsOfTheWatermarks() throws Exception {
		EDFDocumentMaker maker = threePages();
		EDFDocumentWrapper wrapper = new EDFDocumentWrapper(maker.getEDFDocument());
		wrapper.addWatermark("Hi", "DejaVu Sans", 12, 255, null, null, 0, 0, 0, null, true, true, null);
		// the watermark's template is as wide as its page (100 x 75), not as high
		EDFDocument doc = maker.getEDFDocument();
		assertEquals(((EDFPage) doc.getChildAt(0)).getPageAttributes().getWidth(),
				doc.getTemplateAt(0).getPageAttributes().getWidth(), 0.01);
		wrapper.addWatermark("Ho", "DejaVu Serif", 12, 255, null, null, 0, 0, 0, null, true, true, null);
		maker.embedFont(false, new java.util.HashSet<String>(java.util.Arrays.asList("DejaVu Sans", "DejaVu Serif")), false);
		// each font reads back its own embedded file
		assertEquals("DejaVu Sans DejaVu Serif ", readBack(maker, d -> {
			StringBuilder names = new StringBuilder();
			// Each font's embedded file is loaded as TrueType and its own name reported, so a font
			// pointing at the other's file would show up.
			for (Object f : d.getResourceContainer(UOFFont.class).getFonts())
				names.append(embedded(d, (UOFFont) f)).append(' ');
			return names.toString();
		}));
	}

	private static String embedded(EDFDocument d, UOFFont font) {
		try {
			return java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, d.getDataPackage().readEntry(font.getEmbedFilePath())).getFontName();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
