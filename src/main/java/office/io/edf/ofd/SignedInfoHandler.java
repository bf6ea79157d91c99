/*
 * Reads and writes the SignedInfo element of an OFD digital signature, using a Signature2 as the
 * model. During SAX parsing, startElement reads attributes of Provider, References and StampAnnot
 * directly. It also turns on text collection for SignatureDateTime, SignatureMethod and BaseLoc,
 * so that endElement can store their text. Each Reference is handed to a child ReferenceElement,
 * whose result comes back through onChildEnd. A StampAnnot turns the model into a SealStamp, which
 * BaseLoc needs in order to load the seal image from the document's data package; writeIndent
 * emits the element from the same fields, and canonicalize feeds that output into signing.
 */
package office.io.edf.ofd;

import ralleza.defs.RectangleF;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Attributes2;
import ralleza.office.dom.uof.Reference2;
import ralleza.office.dom.uof.SealStamp;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.util.XmlUtils;
import ralleza.security.IOESEquipment;
import ralleza.util.FileTool;
import ralleza.util.StringTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 数字签名的头信息
 * @see ReferenceElement
 */
public class SignedInfoHandler extends BaseOfdHandler {
	/**
	 * Tag names are matched against incoming qualified names by matchesName and reused through
	 * qualifyLocal as element and attribute names on output.
	 */
	protected final static String signedInfoTag = "SignedInfo";
	private final static String providerTag = "Provider";
	private final static String providerNameTag = "ProviderName";
	private final static String companyTag = "Company";
	private final static String versionTag = "Version";
	private final static String signatureDateTimeTag = "SignatureDateTime";
	private final static String signatureMethodTag = "SignatureMethod";
	private final static String stampAnnotTag = "StampAnnot";

	private final static String pageRefTag = "PageRef";
	private final static String idTag = "ID";
	private final static String boundaryTag = "Boundary";
	private final static String sealTag = "Seal";
	private final static String referencesTag = "References";
	private final static String checkMethodTag = "CheckMethod";

	/**
	 * The model being filled and written. A StampAnnot replaces it with a SealStamp that wraps it,
	 * so after such a tag getInfo returns the wrapper.
	 */
	protected Signature2 info = null;
	private EDFDocument document = null;
	public SignedInfoHandler(EDFDocument document5, Signature2 info) {
		this.document = document5;
		this.info = info;
		setElementName(signedInfoTag);
		setCurrentPrefix("http://www.ofdspec.org");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
		// Collecting is switched off at every start tag and switched back on only for
		// SignatureDateTime, SignatureMethod and BaseLoc, so endElement reads the text of just
		// these three.
		super.setCollecting(false);
		if (matchesName(signedInfoTag, qName)) {// SignedInfo
			logger.trace("开始解析'" + getElementName() + "'");
		}
		if (matchesName(providerTag, qName)) {// SignedInfo/Provider
			// Provider attributes go into a fresh Attributes2 that replaces any earlier
			// properties; ProviderName, Company and Version are kept as its key, unit and value
			// (the name, company and version setters), and written back from the same fields.
			ralleza.office.dom.uof.Attributes2 info5 = new ralleza.office.dom.uof.Attributes2();
			this.info.setProperties(info5);
			String ProviderName = super.getAttribute(attr, providerNameTag);
			if (isNotEmpty(ProviderName)) {
				this.info.setProviderName(ProviderName);
			}
			String Company = super.getAttribute(attr, companyTag);
			if (isNotEmpty(Company)) {
				this.info.setProviderCompany(Company);
			}
			String Version = super.getAttribute(attr, versionTag);
			if (isNotEmpty(Version)) {
				this.info.setProviderVersion(Version);
			}
		} else if (matchesName(signatureDateTimeTag, qName)) {// 签章日期;SignatureDateTime
			setCollecting(true);
		} else if (matchesName(signatureMethodTag, qName)) {// 签名的算法标识
			setCollecting(true);
		} else if (matchesName(referencesTag, qName)) {// 要签名的对象
			// The CheckMethod attribute of References is kept in the signer-name field, which
			// writeIndent reads back as CheckMethod.
			String CheckMethod = super.getAttribute(attr, checkMethodTag);
			if (isNotEmpty(CheckMethod)) {
				this.info.setSignerName(CheckMethod);
			}
		} else if (matchesName("Reference", qName)) {
			// Each Reference gets its own ReferenceElement, registered as a child with the
			// manager. Its startElement is called here so it also sees the Reference start tag
			// itself, and onChildEnd later adds the Reference2 it built to info.
			Reference2 ovReference = new Reference2();
			ReferenceElement h = new ReferenceElement(ovReference,document);
			h.setUofDocument(this.getUofDocument());
			h.setParent(this);
			h.setElementName(qName);
			getManager().registerChild(h);
			h.startElement(uri, localName, qName, attr);
		} else if (matchesName(stampAnnotTag, qName)) {// 签章的显示规则;StampAnnot
			// The first StampAnnot wraps the current model in a SealStamp; later ones reuse it, so
			// every annotation lands on the same seal.
			if ((!(this.info instanceof SealStamp))) {
				this.info = new ralleza.office.dom.uof.SealStamp(this.info);
			}
			SealStamp seal = (SealStamp) this.info;
			SealStamp.Annotation stampAnnot = new SealStamp.Annotation();
			seal.addAnnotation(stampAnnot);
			String ID = super.getAttribute(attr, idTag);
			if (isNotEmpty(ID)) {
				stampAnnot.setLabel(ID);
			}
			String PageRef = super.getAttribute(attr, pageRefTag);
			if (isNotEmpty(PageRef)) {
				stampAnnot.setValue(PageRef);
			}
			String Boundary = super.getAttribute(attr, boundaryTag);
			if (isNotEmpty(Boundary)) { // 设定签章的坐标
				// Boundary holds whitespace-separated numbers taken as x, y, width and height; for
				// example "10 20 30 40" gives a rectangle at (10, 20) of size 30 by 40.
				float[] tem = parseFloatArray(Boundary);
				stampAnnot.setBounds(new RectangleF(tem[0], tem[1], tem[2], tem[3]));
			}
		} else if (matchesName(sealTag, qName)) {// Seal 元素本身不做处理
	
		} else if (matchesName("BaseLoc", qName)) {// 印章文件位置
			setCollecting(true);
		}
	}

	/**
	 * Splits on runs of whitespace and parses each token; a token that fails to parse stays 0, and
	 * null or empty input returns null. Leading whitespace yields an empty first token, so " 1 2"
	 * gives [0, 1, 2].
	 */
	private float[] parseFloatArray(String allStr) {
		if (StringTool.isEmpty(allStr)) {
			return null;
		}
		String[] arr = allStr.split("\\s+");
		float[] res = new float[arr.length];
		for (int i = 0; i < arr.length; i++) {
			try {
				res[i] = Float.valueOf(arr[i]);
			} catch (Exception e) {
			}
		}
		return res;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Text collected since the matching start tag is stored here: the signing time goes in the
		// source field and the method in the signature type, and both are written back from the
		// same fields.
		if (matchesName(signatureDateTimeTag, qName)) {// SignatureDateTime
			String SignatureDateTime = super.getCollectedText();
			if (isNotEmpty(SignatureDateTime)) {
				this.info.setSource(SignatureDateTime);
			}
		} else if (matchesName(signatureMethodTag, qName)) {// SignatureMethod
			String SignatureType = super.getCollectedText();
			if (isNotEmpty(SignatureType)) {
				this.info.setSignatureType(SignatureType);
			}
		} else if (matchesName("BaseLoc", qName)) {// 读取印章文件
			// The cast expects info to be a SealStamp already, which only a preceding StampAnnot
			// produces.
			SealStamp seal = (SealStamp) this.info;
			String BaseLoc = super.getCollectedText();
			if (isNotEmpty(BaseLoc)) {
				// The escaped location is used both as the seal's file name and as the entry read
				// from the document's data package. The whole entry is loaded as image bytes, and
				// a read failure is rethrown as SAXException so that parsing stops.
				BaseLoc = super.escapeXml(BaseLoc);
				seal.setFileName(BaseLoc);
				try {
					seal.setImageData(FileTool.readToByte(document.getDataPackage().readEntry(BaseLoc)));
				} catch (IOException e) {
					throw new SAXException(e);
				}
			}
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Only ReferenceElement children are handled, and a null Reference2 is skipped, so the
		// reference list holds only built entries.
		if (child instanceof ReferenceElement) {
			Reference2 item = ((ReferenceElement) child).getReference();// Reference
			if (item != null) {
				info.addReference(item);
			}
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer os, int indent) throws IOException {
		// Children are written in a fixed order: Provider, SignatureMethod, SignatureDateTime,
		// References, each StampAnnot, then Seal. Each optional part is left out when its field is
		// null or, for references, empty.
		writeElementStart(os, indent, qualifyLocal(signedInfoTag));
		closeOpenTagWithNewline(os, indent);
	
		if (this.info.getProperties() != null) {
			writeElementStart(os, indent + 1, qualifyLocal(providerTag));
			Attributes2 properties = this.info.getProperties();
			writeStringAttribute(os, providerNameTag, properties.getKey());
			writeStringAttribute(os, companyTag, properties.getUnit());
			writeStringAttribute(os, versionTag, properties.getValue());
			writeSelfClose(os, indent + 1);
		}
	
		if (this.info.getSignatureType() != null) {
			writeElementStart(os, indent + 1, qualifyLocal(signatureMethodTag));
			writeText(os, this.info.getSignatureType());
			writeElementEnd(os, indent + 1);
		}
	
		if (this.info.getSource() != null) {
			writeElementStart(os, indent + 1, qualifyLocal(signatureDateTimeTag));
			writeText(os, this.info.getSource());
			writeElementEnd(os, indent + 1);
		}
	
		List references = this.info.getReferences();
		if (references != null && !references.isEmpty()) {
			writeElementStart(os, indent + 1, qualifyLocal(referencesTag));
			// CheckMethod is omitted when the signer-name field is null or empty.
			String checkMethod = this.info.getSignerName();
			if (checkMethod != null && !"".equals(checkMethod)) {
				writeStringAttribute(os, checkMethodTag, checkMethod);
			}
			closeOpenTagWithNewline(os, indent + 1);
			Iterator iter = references.iterator();
			while (iter.hasNext()) {
				Reference2 reference = (Reference2) iter.next();
	
				// A new ReferenceElement serialises each stored Reference2 two levels below
				// SignedInfo.
				ReferenceElement oFDReference = new ReferenceElement(reference,document);
				oFDReference.setParent(this);
				oFDReference.setUofDocument(this.info);
				oFDReference.writeIndent(os, indent + 2);
			}
			writeElementEnd(os, indent + 1);
		}
	
		if (this.info instanceof SealStamp) {
			SealStamp seal = (SealStamp) this.info;
			List annotations = seal.getAnnotations();
			Iterator annIt = annotations.iterator();
			while (annIt.hasNext()) {
				SealStamp.Annotation annot = (SealStamp.Annotation) annIt.next();
				writeElementStart(os, indent + 1, qualifyLocal(stampAnnotTag));
				writeStringAttribute(os, idTag, annot.getLabel());
				writeStringAttribute(os, pageRefTag, annot.getValue());
				writeIRectangleAttribute(os, boundaryTag, annot.getBounds());
				writeSelfClose(os, indent + 1);
			}
			// Seal is written only when image bytes exist, and its BaseLoc is always the fixed
			// name Seal.esl, not the file name stored at parse time.
			if (seal.getImageData() != null) {
				writeElementStart(os, indent + 1, qualifyLocal(sealTag));
				closeOpenTagWithNewline(os, indent + 1);
				writeElementStart(os, indent + 2, qualifyLocal("BaseLoc"));
				writeText(os, "Seal.esl");
				writeElementEnd(os, indent + 2);
				writeElementEnd(os, indent + 1);
			}
		}
		writeElementEnd(os, indent);
	}

	public Signature2 getInfo() {
		return info;
	}

	@Override
	public String canonicalize(IOESEquipment equip, String path, String signature) throws Exception {
		// The element is serialised at indent 0 into UTF-8 bytes in memory. The flush is needed
		// because OutputStreamWriter buffers, and without it the byte array could be incomplete.
		// XmlUtils canonicalizes those bytes with the given signature, and the inherited overload
		// then finishes with equip and path.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		Writer writer = new OutputStreamWriter(os, "UTF-8");
		writeIndent(writer, 0);
		writer.flush();
		byte[] toBeSigned = os.toByteArray();
		return canonicalize(equip, path, XmlUtils.canonicalize(signature, toBeSigned, false));
	}
}
