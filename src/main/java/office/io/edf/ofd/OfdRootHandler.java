/*
 * Reads the top-level OFD entry file and writes it back, together with the document parts it
 * points to. While parsing, each DocBody adds a new EDFDocument to the documents list, and the
 * later DocInfo, Signatures, Attachments and DocRoot elements act on the last one added.
 * Signatures, Attachments and DocRoot carry a path as text; when that path exists in the package,
 * the part is parsed as its own XML file with a dedicated handler. Writing emits the OFD element
 * with one DocBody per document, then writes each modified document part and signature list to its
 * own entry.
 */
package office.io.edf.ofd;

import office.dom.edf.DocSettings;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.util.ConfigUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description: OFD根目录解析</p>
 */

public class OfdRootHandler extends BaseOfdHandler
{
	//globals

	private static final String OFD_ELEMENT = "OFD";
   private static final String VERSION_ATTR = "Version";
   private static final String DOC_TYPE_ATTR = "DocType";
   private static final String PHYSICAL_MODEL_ATTR = "PhysicalModel";

   private static final String DOC_BODY_ELEMENT = "DocBody";

   private static final String DOC_ROOT_ELEMENT = "DocRoot";

   private static final String SIGNATURES_ELEMENT = "Signatures";

	private static final String VERSIONS_ELEMENT = "Versions";
	private static final String VERSION_ELEMENT = "Version";
	private static final String INDEX_ATTR = "Index";
	private static final String CURRENT_ATTR = "Current";

	/**
	 * Package-visible switch shared with OFDTextCode, where it enables the "g" compression of
	 * position deltas; it also makes writeIndent declare Version 1.1 instead of 1.0.
	 */
	static boolean deltaReduce = false;

	/**
	 * A set delta.reduce system property wins; only when it is absent is the reduce key read from
	 * the store.properties resource, defaulting to false.
	 */
	static
	{
		//第1优先级
		String value = System.getProperty("delta.reduce");
		if (value != null)
			deltaReduce = Boolean.valueOf(value);
		else
		{
			//第2优先级
			deltaReduce = ConfigUtils.booleanValue(ConfigUtils.load(OFDTextCode.class, "/ralleza/office/store.properties"), "reduce", false);
		}
	}

	//instance

	private String rootEntryName = null;

	/**
	 * Attributes of the OFD element, kept until each DocBody copies them into its document's
	 * settings.
	 */
	private String version;
	private String physicalModel;
	private String docType;

	/**
	 * Documents in file order; parsing appends here, and the handlers for the elements inside a
	 * DocBody always use the last entry.
	 */
	private LinkedList<EDFDocument> documents= new LinkedList<EDFDocument>();

	//constructors

	public OfdRootHandler()
	{
		setBasePath("");
		setElementName(OFD_ELEMENT);
		
		setCurrentPrefix("http://www.ofdspec.org");
	}

	//public

	public void addDocument(EDFDocument edfDoc) {
		// A null document is ignored.
		if(edfDoc ==null) return;
		documents.add(edfDoc);
	}

	public void addDocuments(List<EDFDocument> edfDocs) {
		if(edfDocs==null || edfDocs.isEmpty()) return;
		documents.addAll(edfDocs);
	}

	/**
	 * Returns the live list, so changes made by a caller affect what writeIndent writes.
	 */
	public List<EDFDocument> getDocuments() {
		return documents;
	}

	// ---------------- Event handling -----------------

	/**
	 * startElement
	 *
	 * @param namespaceURI String
	 * @param localName String
	 * @param qName String
	 * @param atts Attributes
	 * @exception SAXException
	 */
	@Override
	public void startElement(String namespaceURI,
	                           String localName,
	                           String qName,
	                           Attributes atts) throws SAXException
	{

		if (matchesElement(OFD_ELEMENT, qName)) //遇到自身的Element时
		{
			logger.trace("开始解析'" + qName + "'");

			version = super.getAttribute(atts, VERSION_ATTR);
			docType = super.getAttribute(atts, DOC_TYPE_ATTR);
			physicalModel = super.getAttribute(atts, PHYSICAL_MODEL_ATTR);
		}
		else if (matchesName(DOC_BODY_ELEMENT, qName))
		{
			// A DocBody starts a new document bound to the same package. It receives default scale
			// and unit, then any version, physical model and document type read from the OFD
			// element.
			EDFDocument edfDocument = new EDFDocument(getOpcPackage());
			documents.add(edfDocument);

			DocSettings settings=edfDocument.getEDFDocAttribute();
			//解析时给个默认的scale 0.1
			settings.setScale(0.1F);
			settings.setUnit((byte) 5);

			if(isNotEmpty(version))
				settings.setVersion(version);
			if(isNotEmpty(physicalModel))
				settings.setFormat(physicalModel);
			if(isNotEmpty(docType))
				settings.setDocType(docType);
		}
		else if (matchesElement("DocInfo", qName))
		{
			// DocInfo is delegated like a nested element and fills the most recent document;
			// without an earlier DocBody, getLast throws NoSuchElementException.
			EDFDocument edfDocument = documents.getLast();
			DocInfoHandler docInfoHandler = new DocInfoHandler(edfDocument);
			docInfoHandler.setParent(this);
			docInfoHandler.setElementName(qName);

			//注册自己到管理器
			getManager().addHandler(docInfoHandler);

			//添加手柄管理器的第一个事件
			docInfoHandler.startElement(namespaceURI, localName, qName, atts);
		}
		else if (matchesElement(SIGNATURES_ELEMENT, qName))
		{
			// Collection is turned on for these text-bearing elements, and endElement consumes the
			// text for Signatures, Attachments and DocRoot.
			setCollecting(true);
		}
		else if (matchesElement(VERSIONS_ELEMENT, qName))
		{
			setCollecting(true);
		}
		else if (matchesElement(VERSION_ELEMENT, qName))
		{
			String index = super.getAttribute(atts, INDEX_ATTR);
			String is_current = super.getAttribute(atts, CURRENT_ATTR);
			String version_id = super.getAttribute(atts, "ID");
			String baseLoc = super.getAttribute(atts, "BaseLoc");
		}
		else if (matchesElement("Attachments", qName))
		{
			setCollecting(true);
		}
		else if (matchesName(DOC_ROOT_ELEMENT, qName))
		{
			setCollecting(true);
		}
	}

	/**
	 * endElement
	 *
	 * @param namespaceURI String
	 * @param localName String
	 * @param qName String
	 * @exception SAXException
	 */
	@Override
	public void endElement(String namespaceURI,
	                         String localName,
	                         String qName) throws SAXException
	{
		if (matchesElement(OFD_ELEMENT, qName))
		{
			logger.trace("结束解析'" + qName + "'");

		}
		//读取签名信息
		else if (matchesElement(SIGNATURES_ELEMENT, qName))
		{
			// The escaped path is used for the package lookup and becomes the container's entry
			// name, while readPart opens the unescaped path.
			String sglsPath = getCollectedText();
			String escapedText = escapeXml(sglsPath);

			if (getOpcPackage().contains(escapedText)) //路径存在时才解析
			{
				EDFDocument edfDocument = documents.getLast();

				// An existing signature container is reused; a new one is created only when none
				// exists.
				SignatureGroup signInfoContainer = edfDocument.getSignInfoContainer();
				if (signInfoContainer == null)
					signInfoContainer = edfDocument.createSignInfoContainer();

				signInfoContainer.setEntryName(escapedText);

				SignaturesElement signaturesHandler = new SignaturesElement(signInfoContainer, documents.getLast());
				// The part handler uses this parser as its manager because it reads a separate XML
				// part, not events from this file.
				signaturesHandler.setManager(getParser());
				signaturesHandler.setParent(this);

				try {
					//签名列表本身也是一个分开的xml文档
					readPart(sglsPath, signaturesHandler);

					// Loaded is set only after readPart returns. An IOException is logged, leaves
					// the container unmarked, and parsing of the root file goes on.
					signInfoContainer.setLoaded(true);
				} catch (IOException ex) {
					logger.error("试图读取签名列表" + sglsPath + "错误", ex);
				}
			}
		}
		//读取附件
		else if (matchesElement("Attachments", qName))
		{
			String attPath = getCollectedText();
			String escapedText = escapeXml(attPath);

			if (getOpcPackage().contains(escapedText)) //路径存在时才解析
			{
				EDFDocument edfDocument = documents.getLast();

				AttachmentList attachInfoContainer = edfDocument.getAttachInfoContainer();
				if (attachInfoContainer == null)
					attachInfoContainer = edfDocument.createAttachInfoContainer();

				attachInfoContainer.setEntryName(escapedText);

				AttachmentsHandler attachmentsHandler = new AttachmentsHandler(attachInfoContainer, edfDocument);
				attachmentsHandler.setManager(getParser());
				attachmentsHandler.setParent(this);

				try {
					//附件列表本身也是一个分开的xml文档
					readPart(attPath, attachmentsHandler);

					// After the attachments are read, the document is marked both loaded and
					// modified, so writeIndent will rewrite its document part.
					edfDocument.setLoaded(true);
					edfDocument.setModified(true);
				} catch (IOException ex) {
					logger.error("试图读取附件列表" + attPath + "错误", ex);
				}
			}
		}
		//解析DocBody下的DocRoot，如Doc_0/Document.xml
		else if (matchesName(DOC_ROOT_ELEMENT, qName))
		{
			//文档的路径
			rootEntryName = getCollectedText();
			String escapedText = escapeXml(rootEntryName);

			if (getOpcPackage().contains(escapedText)) //路径存在时才解析
			{
				// The escaped path becomes the document's entry name, which writeIndent later uses
				// to find the part and to derive its base path.
				EDFDocument ofdDocument = documents.getLast();
				ofdDocument.setEntryName(escapedText);

				//文档本身也是一个分开的xml文档
				OfdDocumentHandler ofdDocumentHandler = new OfdDocumentHandler(ofdDocument);
				ofdDocumentHandler.setManager(getParser());
				ofdDocumentHandler.setParent(this);

				try {
					readPart(rootEntryName, ofdDocumentHandler);

					ofdDocument.setLoaded(true);
				} catch (IOException ex) {
					logger.error("试图加载文档" + rootEntryName + "错误", ex);
				}
			}
		}

		// The base endElement runs for every element, after any part above has been read.
		super.endElement(namespaceURI, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int depth) throws IOException {


		// The XML declaration is emitted through the element-start helper, with the declaration
		// text passed as the tag name.
		writeElementStart(writer,depth, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
		closeOpenTagWithNewline(writer,depth);
		writeElementStart(writer,depth, qualifyLocal(OFD_ELEMENT));
		String nsDeclarations = getNamespaceDeclarations();
		if (nsDeclarations.length() > 0)
		{
			writeRawAttribute(writer, nsDeclarations);
		}
		// DocType is always written as "OFD", and Version depends only on deltaReduce, not on the
		// version that was read.
		writeStringAttribute(writer,qualifyByMode(DOC_TYPE_ATTR, 1), OFD_ELEMENT);
		writeStringAttribute(writer,qualifyByMode(VERSION_ATTR, 1), deltaReduce ? "1.1" : "1.0");
		closeOpenTagWithNewline(writer,depth);

		// Each document gets a DocBody with its DocInfo and DocRoot path, plus the Signatures path
		// when it has a non-empty signature container.
		for (int i = 0; i < documents.size(); i++)
		{
			EDFDocument document = documents.get(i);
			writeElementStart(writer,depth+1,qualifyLocal(DOC_BODY_ELEMENT));
			closeOpenTagWithNewline(writer,depth+1);

			DocInfoHandler docInfoHandler = new DocInfoHandler(document);
			docInfoHandler.setParent(this);
			docInfoHandler.setBasePath("");
			docInfoHandler.writeIndent(writer, depth + 2);

			writeElementStart(writer, depth + 2, qualifyLocal(DOC_ROOT_ELEMENT));
			writeText(writer, resolveEntryName(document.getEntryName()));
			writeElementEnd(writer, depth + 2);

			SignatureGroup container = document.getSignInfoContainer();
			if ((container != null) && !container.isEmpty())
			{
				writeElementStart(writer, depth + 2, qualifyLocal(SIGNATURES_ELEMENT));
				writeText(writer, resolveEntryName(container.getEntryName()));
				writeElementEnd(writer, depth + 2);
			}

			writeElementEnd(writer,depth+1);
		}

		writeElementEnd(writer, depth);
		// The root entry is flushed before any document part is written.
		writer.flush();

		//开始写文件
		for (int i = 0; i < documents.size(); i++)
		{
			EDFDocument document = documents.get(i);

			// Only modified documents are rewritten. The base path is the entry name up to its
			// last slash, for example Doc_0 for Doc_0/Document.xml, and the flag is cleared
			// afterwards so a repeated write skips the part.
			if (document.isModified())
			{
				String entryName = document.getEntryName();
				OfdDocumentHandler ofdDocumentHandler = new OfdDocumentHandler(document);
				ofdDocumentHandler.setBasePath(entryName.substring(0, entryName.lastIndexOf("/")));
				writePart(resolveEntryName(document.getEntryName()), ofdDocumentHandler);
				document.setModified(false);
			}

			SignatureGroup container = document.getSignInfoContainer();
			// A signature list is written only when present, non-empty and modified, with the ofd
			// prefix bound to the OFD namespace and the document's base path.
			if ((container != null) && !container.isEmpty() && (container.isModified()))
			{
				String entryName = document.getEntryName();
				SignaturesElement sgnListHandler = new SignaturesElement(container, document);
				sgnListHandler.addNamespace("http://www.ofdspec.org", "ofd");
				sgnListHandler.setBasePath(entryName.substring(0, entryName.lastIndexOf("/")));
				writePart(resolveEntryName(container.getEntryName()), sgnListHandler);
				container.setModified(false);
			}
		}
	}
}
