/*
 * Reads one OFD multimedia element from SAX events into an embedded image or an embedded audio
 * object, and writes the held object back as XML. The constructor can seed either field from an
 * existing object for writing. startElement on the handler's own element then replaces that field
 * with a fresh object. It takes the image branch only when Type is exactly "Image", and the audio
 * branch for every other value, including a missing Type. Text inside the MediaFile child is
 * collected and becomes the object's path in endElement, except in special read mode, where it is
 * only checked against the data package.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * OFD多媒体配置元素解析类
 */
public class MultiMediaHandler extends BaseOfdHandler {
	
	/**
	 * 属性：类型
	 */
	private final static String typeAttr = "Type";
	/**
	 * 常量：Image
	 */
	private final static String imageType = "Image";
	/**
	 * 属性 Format
	 */
	private final static String formatAttr = "Format";
	/**
	 * 文件路径
	 */
	private final static String mediaFileTag = "MediaFile";
	/**
	 * Only the branch taken in the constructor or in startElement assigns a field, and writeIndent
	 * writes each field that is non-null, the image first.
	 */
	private ralleza.office.dom.uof.EmbedImage imageRes = null;
	private ralleza.office.dom.uof.EmbedAudio mediaRes = null;
	/**
	 * 文档 
	 */
	private EDFDocument document = null;
	
	/**
	 * MultiMediaHandler
	 * 
	 * @param document EDFDocument
	 * @param media AnchorContent
	 */
	public MultiMediaHandler(EDFDocument document, ralleza.office.dom.uof.AnchorContent media) {
		this.document = document;
		// A null media, or one of neither type, leaves both fields null, and then writeIndent
		// writes nothing.
		if(media != null) {
			if(media instanceof ralleza.office.dom.uof.EmbedImage) {
				this.imageRes = (ralleza.office.dom.uof.EmbedImage) media;
			} else if(media instanceof ralleza.office.dom.uof.EmbedAudio) {
				this.mediaRes = (ralleza.office.dom.uof.EmbedAudio) media;
			}
		}
		
		setCurrentPrefix("http://www.ofdspec.org");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Collecting is switched off at every start tag, so only text inside MediaFile is
		// gathered.
		setCollecting(false);
		// This case-insensitive match against the handler's own element name separates the
		// multimedia element itself from its MediaFile child.
		if(getElementName().equalsIgnoreCase(qName)) {
			TraceLog.trace("开始解析'" + getElementName() + "'");
			String id = super.getAttribute(attributes, "ID");
			String type = super.getAttribute(attributes, typeAttr);
			// The comparison is case-sensitive. Type "Video", or no Type at all, yields an audio
			// object whose kind is that value.
			if(imageType.equals(type)) {
				imageRes = new ralleza.office.dom.uof.EmbedImage();
				imageRes.setName(id);
				String value = super.getAttribute(attributes, formatAttr);
				if(isNotEmpty(value)) {
					imageRes.setFormat(value);
				}
			} else {
				mediaRes = new ralleza.office.dom.uof.EmbedAudio();
				mediaRes.setName(id);
				mediaRes.setKind(type);
				String value = super.getAttribute(attributes, formatAttr);
				if(isNotEmpty(value)) {
					mediaRes.setFormat(value);
				}
			}
		} else if(matchesName(mediaFileTag, qName)) {
			setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(matchesName(mediaFileTag, qName)) {
			// The collected text goes through escapeXml before it is used as a package entry name
			// or as a path.
			String media = escapeXml(getCollectedText());
			// In special read mode the entry is only verified. A missing entry aborts parsing with
			// a SAXException wrapping a FileNotFoundException, and no path is stored.
			if(isSpecialReadMode()) {
				if(!document.getDataPackage().contains(media)) {
					throw new SAXException(new FileNotFoundException("资源 " + media + " 在Zip中未找到"));
				}	
			} else {
				if(imageRes != null) {
					this.imageRes.setPath(media);
				}
				if(mediaRes != null) {
					this.mediaRes.setPath(media);
				}
			}
		}
		// The base endElement runs after the path is handled.
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int indentLevel) throws IOException {
		String prefix = "";
		if(this.imageRes != null) {
			writeElementStart(writer, indentLevel, qualifyLocal(this.getElementName()));
			String format = this.imageRes.getFormat();
			if(isNotEmpty(format)) {
				writeStringAttribute(writer, qualifyByMode(formatAttr, 1), format);
			}
			// The identifier is written as ID and then stored back as the name through
			// String.valueOf, so a null identifier becomes the name "null".
			String id = this.imageRes.getIdentifier();
			writeStringAttribute(writer, qualifyByMode("ID", 1), id);
			this.imageRes.setName(String.valueOf(id));
			writeStringAttribute(writer, qualifyByMode(typeAttr, 1), imageType);
			closeOpenTagWithNewline(writer, indentLevel);
			String path = this.imageRes.getPath();
			if(isNotEmpty(path)) {
				// MediaFile is written only when a path exists, and its text is the path mapped
				// through resolveEntryName.
				writeElementStart(writer, indentLevel + 1, qualifyLocal(mediaFileTag));
				writeText(writer, resolveEntryName(path));
				writeElementEnd(writer, indentLevel + 1);
			}
			writeElementEnd(writer, indentLevel);
		}
		
		if(this.mediaRes != null) {
			writeElementStart(writer, indentLevel, qualifyLocal(this.getElementName()));
			String url = this.mediaRes.getFormat();
			String path = this.mediaRes.getPath();
			if(url == null) {
				url = this.mediaRes.getMediaKind();
			}
			// The Format falls back to the kind when no format is set. Whenever the last
			// three characters of the path differ from it, they replace it: path "Res/clip.mp4"
			// with kind "Video" writes Format="mp4".
			if(isNotEmpty(url)) {
				// 格式取文件路径的后三位
				if(path != null && path.length() >= 3 && !url.equals(path.substring(path.length() - 3, path.length()))){
					url = path.substring(path.length() - 3, path.length());
				}
				writeStringAttribute(writer, qualifyByMode(formatAttr, 1), url);
			}
			String id = this.mediaRes.getIdentifier();
			writeStringAttribute(writer, qualifyByMode("ID", 1), id);
			this.mediaRes.setName(String.valueOf(id));
			// Type is the kind taken directly; a missing kind is written as "Video", while Format
			// may already have replaced the kind with the path suffix.
			String type = this.mediaRes.getMediaKind();
			if(type == null) {
				type = "Video";
			}
			writeStringAttribute(writer, qualifyByMode(typeAttr, 1), type);
			closeOpenTagWithNewline(writer, indentLevel);
			if(isNotEmpty(path)) {
				writeElementStart(writer, indentLevel, qualifyLocal(mediaFileTag));
				writeText(writer, resolveEntryName(path));
				writeElementEnd(writer, indentLevel);
			}
			writeElementEnd(writer, indentLevel);
		}
	}
	
	/**
	 * @return EmbedImage
	 */
	public ralleza.office.dom.uof.EmbedImage getImage() {
		return this.imageRes;
	}
	
	/**
	 * @return EmbedAudio
	 */
	public ralleza.office.dom.uof.EmbedAudio getMedia() {
		return this.mediaRes;
	}

}
