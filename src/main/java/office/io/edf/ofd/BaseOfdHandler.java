/*
 * Shared base for the OFD element handlers. It adds to XmlPart a flags value that handlers can
 * pass to the handlers they create, a signature object and a label, a read-mode check, and helpers
 * for canonicalization and Base64 digests. The mode check casts the manager's reader to
 * EDFOFDReader, so isSpecialReadMode and matchesElement need a manager whose reader is of that
 * type.
 */
package office.io.edf.ofd;

import ralleza.office.dom.uof.Signature2;
import ralleza.office.io.XmlPart;
import ralleza.office.io.edf.EDFOFDReader;
import ralleza.security.BCOESEquipment;
import ralleza.security.IOESEquipment;
import ralleza.util.StringTool;

import java.io.ByteArrayInputStream;

/**
 * 基本的OFD处理器
 */
public abstract class BaseOfdHandler extends XmlPart implements OfdConstants {

	private int flags = 0;

	protected Signature2 uofDocument;

	protected String label;

	public void setUofDocument(Signature2 docment) {
		this.uofDocument = docment;
	}

	public Signature2 getUofDocument() {
		return uofDocument;
	}

	/**
	 * 是否处于读模式3
	 */
	protected boolean isSpecialReadMode() {
		return isReadMode(3);
	}

	protected int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 *
	 * @param mode
	 *            模式
	 * @return 返回true 如果读模式及指定的模式
	 */
	private boolean isReadMode(int mode) {
		return ((EDFOFDReader) getManager().getReader()).getReadmode() == mode;
	}

	/**
	 * 在读模式3下不匹配元素
	 */
	protected boolean matchesElement(String localName, String qName) {
		// In read mode 3 this returns false for every element, so handlers that match through this
		// method ignore all tags in that mode.
		return !isSpecialReadMode() && this.matchesName(localName, qName);
	}

	/** 使用C14N方法规范化字符串 */
	public String canonicalizeString(String source) throws Exception {
		// Builds the equipment with two null arguments and passes the W3C canonical XML 1.0 method
		// URI.
		return this.canonicalize(new BCOESEquipment(null, null), source,
				"http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
	}

	/** 规范化字符串，当前总是返回空字符串 */
	public String canonicalize(IOESEquipment equipment, String source, String c14nMethod) throws Exception {
		return "";
	}

	/** 计算摘要,返回base64编码的字符串 */
	protected String digestToBase64(IOESEquipment equipment, String algoId, byte[] source) throws Exception {
		// The equipment computes the digest over an in-memory stream of the bytes, and the result
		// is Base64 encoded.
		return StringTool.bytesToBase64Str(equipment.digest(new ByteArrayInputStream(source), algoId));
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
