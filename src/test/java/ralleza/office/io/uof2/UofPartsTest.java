package ralleza.office.io.uof2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.DocumentAttributeHandler;

/**
 * UOF parts that a document is written to and read back from: metadata (UOF 2 and UOF 1),
 * hyperlinks and bookmarks.
 */
public class UofPartsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private UOFDocument newDocument() throws Exception {
		return new UOFDocument(new EmptyDataPackage(new File(tmp.getRoot(), "c" + System.nanoTime())));
	}

	private static String write(XmlNodeHandler part) throws Exception {
		StringWriter out = new StringWriter();
		part.writeIndent(out, 0);
		return out.toString();
	}

	private static void read(XmlNodeHandler part, String xml) throws Exception {
		SAXParserFactory.newInstance().newSAXParser()
				.parse(new InputSource(new StringReader(xml)), new DelegatingSaxHandler(part));
	}

	@Test
	public void metadataIsWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		DocumentAttribute attr = doc.getDocumentAttribute();
		attr.setTitle("标题");
		attr.setAuthor("作者");
		attr.setCategory("公文");
		attr.setKeywords(new String[] { "甲", "乙" });
		MetadataHandler writer = new MetadataHandler(doc);
		writer.setElementName(MetadataHandler.METADATA_TAG);
		String xml = write(writer);

		UOFDocument copy = newDocument();
		MetadataHandler reader = new MetadataHandler(copy);
		reader.setElementName(MetadataHandler.METADATA_TAG);
		read(reader, xml);
		DocumentAttribute got = copy.getDocumentAttribute();
		assertEquals("标题", got.getTitle());
		assertEquals("作者", got.getAuthor());
		// written even though no subject is set
		assertEquals("公文", got.getCategory());
		assertNull(got.getSubject());
		assertArrayEquals(new String[] { "甲", "乙" }, got.getKeywords());
	}

	@Test
	public void uof1MetadataIsWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		doc.getDocumentAttribute().setTitle("一号文");
		doc.getDocumentAttribute().setKeywords(new String[] { "通知" });
		String xml = write(new DocumentAttributeHandler(doc.getDocumentAttribute()));

		UOFDocument copy = newDocument();
		DocumentAttributeHandler reader = new DocumentAttributeHandler(copy.getDocumentAttribute());
		reader.setElementName(DocumentAttributeHandler.METADATA_TAG);
		read(reader, xml);
		assertEquals("一号文", copy.getDocumentAttribute().getTitle());
		assertArrayEquals(new String[] { "通知" }, copy.getDocumentAttribute().getKeywords());
	}

	@Test
	public void hyperlinksAreWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		Hyperlink link = new Hyperlink();
		link.setIdentifier("lnk1");
		link.setUrl("http://example.com/a");
		link.setDisplayText("提示");
		doc.createSuperLinkContainer().addElement(link);
		HyperlinkSetHandler writer = new HyperlinkSetHandler(doc);
		writer.setElementName(HyperlinkSetHandler.HYPERLINK_ROOT_TAG);
		String xml = write(writer);

		UOFDocument copy = newDocument();
		HyperlinkSetHandler reader = new HyperlinkSetHandler(copy);
		reader.setElementName(HyperlinkSetHandler.HYPERLINK_ROOT_TAG);
		read(reader, xml.replace("</超链:目标_AA01>", "</超链:目标_AA01><超链:书签_AA0D>无此书签</超链:书签_AA0D>"));
		Hyperlink got = copy.getSuperLinkContainer().getElements().get(0);
		assertEquals("lnk1", got.getIdentifier());
		assertEquals("http://example.com/a", got.getUrl());
		assertEquals("提示", got.getDisplayText());
		// a bookmark name that the document doesn't hold leaves the link without a bookmark
		assertNull(got.getBookmark());
	}

	@Test
	public void bookmarksAreWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		ralleza.office.dom.wordprocessing.Bookmark mark = new ralleza.office.dom.wordprocessing.Bookmark("书签一");
		mark.setBookmarkId("r1");
		doc.createBMarkContainer().addItem(mark);
		BookmarkSet writer = new BookmarkSet(doc);
		writer.setElementName(BookmarkSet.BOOKMARK_SET_ELEMENT);
		String xml = write(writer);

		UOFDocument copy = newDocument();
		BookmarkSet reader = new BookmarkSet(copy);
		reader.setElementName(BookmarkSet.BOOKMARK_SET_ELEMENT);
		read(reader, xml);
		ralleza.office.dom.wordprocessing.Bookmark got = (ralleza.office.dom.wordprocessing.Bookmark) copy
				.getBMarkContainer().getItems().get(0);
		assertEquals("书签一", got.getName());
		assertEquals("r1", got.getBookmarkId());
	}
}
