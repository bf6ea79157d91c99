/*
 * Reads and writes the document's basic information. On read, the DocInfo element's children are
 * copied into the attribute object of the EDFDocument passed at construction, and serialize
 * rebuilds the element from that same object. Most fields are plain text. Keywords is split into
 * an array, Metadata names a separate package entry of name/type/value records, and CreatorInfo
 * nests four more fields. Serializing changes the attribute object: it may assign a DocId and a
 * default Creator. It also writes the metadata records to a file at the path resolvePath gives for
 * MetaData.xml.
 */
package ralleza.office.io.edf.element;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.NamedValue;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.office.util.XmlUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 文档基本信息部件读写类
 */
public class DocInfoParser extends EDFBasePkgParser {

	/**
	 * The root tag is written with this exact case and is also matched case-sensitively on read,
	 * unlike the child tags.
	 */
	public static final String TAG_DOC_INFO = "DocInfo";
	
	private static final String TAG_DOC_ID = "DocID";
	private static final String TAG_TITLE = "Title";
	private static final String TAG_AUTHOR = "Author";
	private static final String TAG_SUBJECT = "Subject";
	private static final String TAG_KEYWORDS = "Keywords";
	private static final String TAG_CREATOR_INFO = "CreatorInfo";
	private static final String TAG_MOD_DATE = "ModDate";
	private static final String TAG_DOC_TYPE = "DocType";
	private static final String TAG_COVER = "Cover";
	private static final String TAG_METADATA = "Metadata";
	private static final String TAG_CREATOR = "Creator";
	private static final String TAG_CREATION_DATE = "CreationDate";
	private static final String TAG_VERSION = "Version";
	private static final String TAG_CREATOR_ID = "CreatorID";
	
	/**
	 * 构造方法
	 */
	public DocInfoParser(EDFDocument doc, OpcPackage opcPackage) {
		// The package is kept by the base class for resolving and reading the Cover and Metadata
		// entries. The model document is set at once, so parse and serialize can use getDocument()
		// without further setup.
		super(opcPackage);
		super.setDocument(doc);
	}

	/**
	 * 解析文档基本信息节点
	 */
	public void parse(Element element) {
		// Only the root name needs an exact match; every child tag below is compared ignoring
		// case, and unknown children are skipped.
		if (!TAG_DOC_INFO.equals(element.getNodeName()))
			return;

		Element child = null;
		Node node = element.getFirstChild();
		String attributeValue = null;
		while (null != node) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				child = (Element) node;
				if (TAG_DOC_ID.equalsIgnoreCase(child.getNodeName())) {//文档ID
					attributeValue = child.getTextContent();
					getDocument().getDocumentAttribute().setDocId(attributeValue);
				} else if (TAG_TITLE.equalsIgnoreCase(child.getNodeName())) {//标题
					attributeValue = child.getTextContent();
					getDocument().getDocumentAttribute().setTitle(attributeValue);
				} else if (TAG_AUTHOR.equalsIgnoreCase(child.getNodeName())) {//作者
					attributeValue = child.getTextContent();
					getDocument().getDocumentAttribute().setAuthor(attributeValue);
				} else if (TAG_SUBJECT.equalsIgnoreCase(child.getNodeName())) {//主题
					attributeValue = child.getTextContent();
					getDocument().getDocumentAttribute().setSubject(attributeValue);
				} else if (TAG_KEYWORDS.equalsIgnoreCase(child.getNodeName())) {//关键字
					attributeValue = child.getTextContent();
					// Keywords are split on each single comma or single space, so "a, b" gives
					// three entries: "a", "" and "b". Trailing empty strings are dropped by
					// String.split.
					getDocument().getDocumentAttribute().setKeywords(attributeValue.split(",| "));
				} else if (TAG_MOD_DATE.equalsIgnoreCase(child.getNodeName())) {//最近修改时间
					attributeValue = child.getTextContent();
					getDocument().getDocumentAttribute().setModDate(attributeValue);
				} else if (TAG_DOC_TYPE.equalsIgnoreCase(child.getNodeName())) {//文档类型
					attributeValue = child.getTextContent();
					getDocument().getDocumentAttribute().setDocType(attributeValue);
				} else if (TAG_COVER.equalsIgnoreCase(child.getNodeName())) {//封面
					// Cover text is run through resolvePath before the entry is read, whereas the
					// Metadata text below is passed to readEntryStream exactly as written.
					String entryName = super.resolvePath(child.getTextContent());
					try {
						Element coverRoot = XmlUtils.parseDocument(super.readEntryStream(entryName)).getDocumentElement();
						//TODO 将封面添加到文档模板封面列表中
						getDocument().addTemplatePage(null);
					} catch (Exception e) {}
				} else if (TAG_METADATA.equalsIgnoreCase(child.getNodeName())) {//元数据
					attributeValue = child.getTextContent();
					Element metadata;
					try {
						// Each element child of the metadata root becomes one NamedValue built
						// from its mname, mtype and mvalue attributes; DOM getAttribute returns an
						// empty string for an absent attribute. The list replaces the stored
						// metadata only after the whole entry has been read, so any exception
						// leaves the earlier metadata in place.
						metadata = XmlUtils.parseDocument(super.readEntryStream(attributeValue)).getDocumentElement();
						List<NamedValue> metadatas = new ArrayList<NamedValue>();
						Node newChild = metadata.getFirstChild();
						while (null != newChild) {
							if (newChild.getNodeType() == Node.ELEMENT_NODE) {
								Element el = (Element) newChild;
								String mname = el.getAttribute("mname");
								String mtype = el.getAttribute("mtype");
								String mvalue = el.getAttribute("mvalue");
								NamedValue nameValue = new NamedValue(mname, mtype, mvalue);
								metadatas.add(nameValue);
							}
							newChild = newChild.getNextSibling();
						}
						
						getDocument().getDocumentAttribute().setMetadata(metadatas);
					} catch (Exception e) {
						// TODO 读取元数据出错处理
					}
				} else if (TAG_CREATOR_INFO.equalsIgnoreCase(child.getNodeName())) {//创建者信息
					// CreatorInfo holds its own child elements. Unknown ones are skipped, and a
					// repeated child overwrites the earlier value.
					Node newChild = child.getFirstChild();
					while (null != newChild) {
						if (newChild.getNodeType() == Node.ELEMENT_NODE) {
							Element el = (Element) newChild;

							if (TAG_CREATOR.equalsIgnoreCase(el.getNodeName())) {//创建者应用程序
								attributeValue = el.getTextContent();
								getDocument().getDocumentAttribute().setCreator(attributeValue);
							} else if (TAG_CREATION_DATE.equalsIgnoreCase(el.getNodeName())) {//创建时间
								attributeValue = el.getTextContent();
								getDocument().getDocumentAttribute().setCreationDate(attributeValue);
							} else if (TAG_VERSION.equalsIgnoreCase(el.getNodeName())) {//版本
								attributeValue = el.getTextContent();
								getDocument().getDocumentAttribute().setVersion(attributeValue);
							} else if (TAG_CREATOR_ID.equalsIgnoreCase(el.getNodeName())) {//创建者ID
								attributeValue = el.getTextContent();
								getDocument().getDocumentAttribute().setCreatorId(attributeValue);
							}
						}
						newChild = newChild.getNextSibling();
					}
				}
			}
			node = node.getNextSibling();
		}
	}

	/**
	 * 将文档基本信息写入节点
	 * @param doc 文档document
	 */
	public Element serialize(Document doc) {

		Element docInfoEl = doc.createElement(TAG_DOC_INFO);
		Element child = null;
		// A null DocId is omitted. One that is present but empty is replaced by the current time
		// in milliseconds and stored back on the document before it is written, so the next save
		// writes that same ID.
		if (null != getDocument().getDocumentAttribute().getDocId()) {
			if (getDocument().getDocumentAttribute().getDocId().length() < 1) {
				getDocument().getDocumentAttribute().setDocId(System.currentTimeMillis() + "");
			}
			child = doc.createElement(TAG_DOC_ID);
			child.setTextContent(getDocument().getDocumentAttribute().getDocId());
			docInfoEl.appendChild(child);
		}
		// Title and most fields after it are written only when non-null and non-empty, so an empty
		// value produces no element at all.
		if (null != getDocument().getDocumentAttribute().getTitle()) {
			if (getDocument().getDocumentAttribute().getTitle().length() > 0) {
				child = doc.createElement(TAG_TITLE);
				child.setTextContent(getDocument().getDocumentAttribute().getTitle());
				docInfoEl.appendChild(child);
			}
		}
		if (null != getDocument().getDocumentAttribute().getAuthor()) {
			if (getDocument().getDocumentAttribute().getAuthor().length() > 0) {
				child = doc.createElement(TAG_AUTHOR);
				child.setTextContent(getDocument().getDocumentAttribute().getAuthor());
				docInfoEl.appendChild(child);
			}
		}
		if (null != getDocument().getDocumentAttribute().getSubject()) {
			if (getDocument().getDocumentAttribute().getSubject().length() > 0) {
				child = doc.createElement(TAG_SUBJECT);
				child.setTextContent(getDocument().getDocumentAttribute().getSubject());
				docInfoEl.appendChild(child);
			}
		}
		if (null != getDocument().getDocumentAttribute().getKeywords()) {
			if (getDocument().getDocumentAttribute().getKeywords().length > 0) {
				child = doc.createElement(TAG_KEYWORDS);
				// Each keyword is followed by one space: {"a", "b"} gives "a b ". The reader
				// splits this back into "a" and "b" because String.split drops trailing empty
				// strings.
				String keywords = "";
				String[] keyAttrObjects = getDocument().getDocumentAttribute().getKeywords();
				for (int i = 0; i < keyAttrObjects.length; i++) {
					keywords += keyAttrObjects[i] + " ";
				}
				child.setTextContent(keywords);
				docInfoEl.appendChild(child);
			}
		}
		if (null != getDocument().getDocumentAttribute().getModDate()) {
			if (getDocument().getDocumentAttribute().getModDate().length() > 0) {
				child = doc.createElement(TAG_MOD_DATE);
				child.setTextContent(getDocument().getDocumentAttribute().getModDate());
				docInfoEl.appendChild(child);
			}
		}
		// DocType is always written. When it is unset or empty the fixed default text is used, but
		// unlike Creator, the default is not stored on the document.
		if (null != getDocument().getDocumentAttribute().getDocType()
				&& getDocument().getDocumentAttribute().getDocType().length() > 0) {
			child = doc.createElement(TAG_DOC_TYPE);
			child.setTextContent(getDocument().getDocumentAttribute().getDocType());
			docInfoEl.appendChild(child);
		}else {//文档类型未设置时默认输出"普通文档"
			child = doc.createElement(TAG_DOC_TYPE);
			child.setTextContent("普通文档");
			docInfoEl.appendChild(child);
		}
		if (null != getDocument().getDocumentAttribute().getMetadata()) {
			try {
				List<NamedValue> metadataNameValues = getDocument().getDocumentAttribute().getMetadata();
				// The metadata goes into a separate XML document: a MetaDatas root with one
				// MetaData element per record, carrying the mname, mtype and mvalue attributes the
				// reader expects.
				Document document = XmlUtils.newDocument();
				Element metadataEl = document.createElement("MetaDatas");
				document.appendChild(metadataEl);

				for (int i = 0; i < metadataNameValues.size(); i++) {
					NamedValue metadata = metadataNameValues.get(i);
					Element el = document.createElement("MetaData");
					metadataEl.appendChild(el);
					el.setAttribute("mname", metadata.getName());
					el.setAttribute("mtype", metadata.getRef());
					el.setAttribute("mvalue", metadata.getValue());
				}
				// The file is written with FileOutputStream at the path resolvePath returns. Any
				// exception here is ignored, and the Metadata reference below is still emitted.
				FileOutputStream fos = new FileOutputStream(super.resolvePath("MetaData.xml"));
				OutputStream os = new BufferedOutputStream(fos);
				XmlUtils.writeNodeToStream(os, metadataEl);
				os.close();
			}  catch (Exception e) {}
			
			child = doc.createElement(TAG_METADATA);
			// The inherited enabled flag decides only whether the reference carries a leading
			// "./"; the file name is the same either way.
			if (enabled) {
				child.setTextContent("./MetaData.xml");
			}else {
				child.setTextContent("MetaData.xml");
			}
			
			docInfoEl.appendChild(child);
		}
		// CreatorInfo is written when any of the four creator fields is non-null. With all four
		// null it is omitted, and no default Creator is applied.
		if (null != getDocument().getDocumentAttribute().getCreator() || null != getDocument().getDocumentAttribute().getCreationDate()
				|| null != getDocument().getDocumentAttribute().getVersion() || null != getDocument().getDocumentAttribute().getCreatorId()) {

			Element creatorEl = doc.createElement("CreatorInfo");
			docInfoEl.appendChild(creatorEl);

			if (null != getDocument().getDocumentAttribute().getCreator()
					&& getDocument().getDocumentAttribute().getCreator().length() > 0) {
				child = doc.createElement(TAG_CREATOR);
				child.setTextContent(getDocument().getDocumentAttribute().getCreator());
				creatorEl.appendChild(child);
			}else {
				child = doc.createElement(TAG_CREATOR);
				getDocument().getDocumentAttribute().setCreator("SW-Maker 1.0");
				child.setTextContent("SW-Maker 1.0");
				creatorEl.appendChild(child);
			}
			
			// CreationDate, Version and CreatorId follow the same rule as the top-level fields:
			// written only when non-null and non-empty.
			if (null != getDocument().getDocumentAttribute().getCreationDate()) {
				if (getDocument().getDocumentAttribute().getCreationDate().length() > 0) {
					child = doc.createElement(TAG_CREATION_DATE);
					child.setTextContent(getDocument().getDocumentAttribute().getCreationDate());
					creatorEl.appendChild(child);
				}
			}
			if (null != getDocument().getDocumentAttribute().getVersion()) {
				if (getDocument().getDocumentAttribute().getVersion().length() > 0) {
					child = doc.createElement(TAG_VERSION);
					child.setTextContent(getDocument().getDocumentAttribute().getVersion());
					creatorEl.appendChild(child);
				}
			}
			if (null != getDocument().getDocumentAttribute().getCreatorId()) {
				if (getDocument().getDocumentAttribute().getCreatorId().length() > 0) {
					child = doc.createElement(TAG_CREATOR_ID);
					child.setTextContent(getDocument().getDocumentAttribute().getCreatorId());
					creatorEl.appendChild(child);
				}
			}
		}

		return docInfoEl;
	}

}
