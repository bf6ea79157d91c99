/*
 * Maps a text layout's ellipsis settings to a Cutoff element with a Length attribute and an
 * optional Suffix child. On read, the Cutoff tag creates a fresh EllipsisLayout and installs it on
 * the TextLayout. The Suffix text is then collected between startElement and endElement and set on
 * that layout, so the Cutoff start must come before any Suffix.
 */
package ralleza.office.io.edf.ofd.v2;

import ralleza.office.dom.edf.v2.TextLayout;
import office.io.edf.ofd.BaseOfdHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 截断元素。
 */

public class OFDFormCutoff extends BaseOfdHandler {
	
	protected static final String CUTOFF_TAG = "Cutoff";
	private static final String LENGTH_ATTR = "Length";
	private static final String SUFFIX_ATTR = "Suffix";
	
	/**
	 * Set on the Cutoff start tag on read, or from the TextLayout on write; Suffix handling relies
	 * on it being set first.
	 */
	private TextLayout.EllipsisLayout ellipsisLayout;
	private TextLayout textLayout;
	private String suffix;
	
	public OFDFormCutoff(TextLayout textLayout) {
		this.textLayout = textLayout;
	}
	
	/** 覆盖父类 */
	@Override
	public void writeElement(Writer writer, int spaceLength) throws IOException {
		// The layout is expected to be an EllipsisLayout. A null layout means no Cutoff is
		// written.
		ellipsisLayout = (TextLayout.EllipsisLayout) textLayout.getLayout();
		if(ellipsisLayout == null) {
			return ;
		}
		
		// 1, start
		this.writeStartTag(writer, spaceLength, qualifiedName(CUTOFF_TAG));
		
		// 2, length
		writeAttribute(writer, LENGTH_ATTR, ellipsisLayout.getWidth().intValue());
		
		// 3, sub
		if(ellipsisLayout.getSuffix() != null) {
			// Suffix
			writeStartTag(writer, spaceLength + 1, SUFFIX_ATTR);
			// The Suffix tag is a child one level deeper, and its name is written without
			// qualifiedName.
			closeStartTag(writer, spaceLength + 1);
			writeText(writer, ellipsisLayout.getSuffix());
			writeEndTag(writer, spaceLength + 1);
			
			writeEndTag(writer, spaceLength);
		} else {
			// Without a suffix the start tag is closed as empty, so no separate end tag follows.
			closeEmptyTag(writer, spaceLength);
		}
	}

	/** 覆盖父类 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		this.setCollectText(false);
		if(this.matchesName(CUTOFF_TAG, qName)) { // <Cutoff>
			// 样例对象
			ellipsisLayout = new TextLayout.EllipsisLayout();
			textLayout.setLayout(ellipsisLayout);
			
			// LENGTH_ATTR
			String leg = getAttribute(attributes, LENGTH_ATTR);
			if(this.isNotEmpty(leg)) {
				ellipsisLayout.setWidth(Integer.valueOf(leg));
			}
		} else if(this.matchesName(SUFFIX_ATTR, qName)) {
			suffix = null;
			this.setCollectText(true);
		}
	}

	/** 覆盖父类 */
	public void endElement(String uri, String localName, String qName)	throws SAXException {
		if(this.matchesName(SUFFIX_ATTR, qName)) {
			// Whatever getText returns, null included, replaces the layout's suffix.
			suffix = super.getText();
			ellipsisLayout.setSuffix(suffix);
		}
		super.endElement(uri, localName, qName);
	}
	
}
