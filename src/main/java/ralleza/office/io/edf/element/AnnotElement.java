/*
 * Maps one Annot XML element to and from an AnnotationData held from construction. readAnnot
 * copies the Type, Creator, Flag and LastModDate attributes and the Remark and Galleries children
 * into it, and writeAnnot builds a new Annot element from it. Signatures inside Galleries are
 * handed to SignatureElement, which gets this parser's directory and document before each read or
 * write, so setPath and setDocument must be called on this object first.
 */
package ralleza.office.io.edf.element;

import ralleza.office.dom.text.AnnotationData;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.io.edf.EDFBasePkgParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 批注元素解析序列化
 */
public class AnnotElement extends EDFBasePkgParser {

	private static final String TYPE_ATTR = "Type";
	private static final String CREATOR_ATTR = "Creator";
	private static final String FLAG_ATTR = "Flag";
	private static final String LAST_MOD_DATE_ATTR = "LastModDate";
	private static final String REMARK_ELEMENT = "Remark";
	private static final String GALLERIES_ELEMENT = "Galleries";

	public static final String ANNOT_ELEMENT = "Annot";
	/**
	 * Target that readAnnot fills and source that writeAnnot reads; the constructor stores the
	 * caller's reference, so the caller sees every change.
	 */
	private AnnotationData annotation;

	/**
	 * 创建批注元素序列化
	 * 
	 * @param annotation
	 *            AnnotationData
	 */
	public AnnotElement(AnnotationData annotation) {
		// 注意这里资源域为null
		super(null);
		this.annotation = annotation;
	}

	/**
	 * 读取批注<br>
	 * Annot ::= { xsd:double <br>
	 * Type =: AnnotType`xsd:string {REQUIREMENT: | Type | IS the Annotations
	 * type}<br>
	 * [ Creator =: xsd:string {REQUIREMENT: | Creator | IS the creator of the
	 * Annotation}<br>
	 * ][ Flag =: CTRL``xsd:integer {REQUIREMENT: | Flag | IS the Annotations
	 * property, default is Visible(yes)=> and Locked(no) => and Hidden(no) =>
	 * and Printed(no) =>}<br>
	 * ][ LastModDate =: xsd:string {REQUIREMENT: | LastModDate | IS the
	 * LastModDate of the Annotation}<br>
	 * ][ Remark := Str {REQUIREMENT: | Remark | IS the Annotations remark}<br>
	 * ][ Galleries := { <br>
	 * { Picture &#45;&#62; xsd:string | Signature &#45;&#62; xsd:string | Media
	 * &#45;&#62; xsd:string } &#42; &#124;REQUIREMENT: | Galleries | IS the
	 * resources of the Annotation(图片、签章、多媒体)}<br>
	 * }<br>
	 * 
	 * @param element
	 *            Element
	 */
	public void readAnnot(Element element) {
		// Each attribute is applied only when it is present, so an absent one leaves the
		// annotation's existing value in place.
		Element subElement = null;
		if (element.hasAttribute(TYPE_ATTR)) {
			String value = element.getAttribute(TYPE_ATTR);
			this.annotation.setType(value);
		}
		if (element.hasAttribute(CREATOR_ATTR)) {
			String value = element.getAttribute(CREATOR_ATTR);
			this.annotation.setCreator(value);
		}
		if (element.hasAttribute(FLAG_ATTR)) {
			String value = element.getAttribute(FLAG_ATTR);
			// Flag text must be a plain decimal integer; anything else makes Integer.valueOf throw
			// NumberFormatException and stops the read.
			this.annotation.setFlag(Integer.valueOf(value));
		}
		if (element.hasAttribute(LAST_MOD_DATE_ATTR)) {
			String value = element.getAttribute(LAST_MOD_DATE_ATTR);
			this.annotation.setLastModDate(value);
		}
		for (Node node = element.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			subElement = (Element) node;
			// Child names are compared ignoring case, so "galleries" or "REMARK" also match; any
			// other child element is skipped.
			if (GALLERIES_ELEMENT.equalsIgnoreCase(node.getNodeName())) {
				for (Node gallery = subElement.getFirstChild(); gallery != null; gallery = gallery
						.getNextSibling()) {
					if (gallery.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					// 目前只处理签章
					if ("Signature".equalsIgnoreCase(gallery.getNodeName())) {
						Element images = (Element) gallery;
						// Each Signature entry gets a fresh Signature2, filled by SignatureElement
						// and then appended, so several entries yield several signatures.
						Signature2 sign = new Signature2();
						SignatureElement signatureElement = new SignatureElement(
								sign);
						signatureElement.setPath(this.getDirectory());
						signatureElement.setDocument(getDocument());
						signatureElement.readSignature(images);
						this.annotation.addSignature(sign);
					}
				}
			} else if (REMARK_ELEMENT.equalsIgnoreCase(node.getNodeName())) {
				this.annotation.setRemark(subElement.getTextContent());
			}
		}
	}

	public Element writeAnnot(Document document) {
		Element element = document.createElement(ANNOT_ELEMENT);
		// Type is always written; the other attributes are written only when they are set.
		element.setAttribute(TYPE_ATTR, this.annotation.getType());
		if (this.annotation.getCreator() != null) {
			element.setAttribute(CREATOR_ATTR, this.annotation.getCreator());
		}
		// Flag is written only when some state differs from the default of visible, unlocked, not
		// hidden and not printed, so a default annotation is written with no Flag attribute.
		if (this.annotation.isLocked() || this.annotation.isHidden()
				|| !this.annotation.isVisible() || this.annotation.isPrinted()) {
			element.setAttribute(FLAG_ATTR, this.annotation.getFlag() + "");
		}
		if (this.annotation.getLastModDate() != null) {
			element.setAttribute(LAST_MOD_DATE_ATTR, this.annotation.getLastModDate());
		}
		// Remark is appended before Galleries; the reader loops over all children, so it accepts
		// them in either order.
		if (this.annotation.getRemark() != null) {
			Element remark = document.createElement(REMARK_ELEMENT);
			element.appendChild(remark);
			remark.setTextContent(this.annotation.getRemark());
		}
		// Only the single signature returned by getSignature is written, wrapped in a new
		// Galleries element.
		if (this.annotation.getSignature() != null) {
			Element gallery = document.createElement(GALLERIES_ELEMENT);
			element.appendChild(gallery);
			SignatureElement serializer = new SignatureElement(this.annotation
					.getSignature());
			serializer.setPath(this.getDirectory());
			serializer.setDocument(getDocument());
			gallery.appendChild(serializer.writeSignature(document));
		}
		return element;
	}

}
