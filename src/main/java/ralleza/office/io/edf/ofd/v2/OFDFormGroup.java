/*
 * Maps a TextBlock to a Group element whose Type attribute holds the block name. The Group has an
 * optional Extend child for the block style and one Field child per run. Writing walks the runs in
 * list order through FieldElement. Reading appends a new NameValue2 run for each Field and lets a
 * pushed FieldElement fill it, so the runs come back in document order.
 */
package ralleza.office.io.edf.ofd.v2;

import ralleza.office.dom.edf.v2.TextBlock;
import office.io.edf.ofd.BaseOfdHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** 组元素 */

public class OFDFormGroup extends BaseOfdHandler {
	
	// 节点Tag
	public static final String GROUP_TAG = "Group";
	
	private static final String TYPE_ATTR = "Type";
	
	private static final String FIELD_TAG = "Field";
	
	private static final String EXTEND_TAG = "Extend";
	
	
	// 当前节点
	private TextBlock textBlock = null;
	
	public OFDFormGroup(TextBlock textBlock) {
		this.setCurrentPrefix("http://www.ofdspec.org");
		this.textBlock = textBlock;
	}

	/** 覆盖父类 */
	@Override
	public void writeElement(Writer writer, int spaceLength) throws IOException {
		if (textBlock == null) {
			return;
		}
		
		// 1, start
		this.writeStartTag(writer, spaceLength, qualifiedName(GROUP_TAG));
		
		// 2, type
		writeAttribute(writer, TYPE_ATTR, textBlock.getName());
		
		// 3, sub
		{
			super.closeStartTag(writer, spaceLength);
			
			// extend
			if(textBlock.getStyle() != null) {
				// Extend is written before the runs, and only when the block has a style.
				ExtendElement extend = new ExtendElement(textBlock);
				extend.setTagName(qualifiedName(EXTEND_TAG));
				extend.setParent(this);
				extend.writeElement(writer, spaceLength + 1);
			}
			
			// runs
			if (textBlock.getRuns() != null && textBlock.getRuns().size() != 0) {
				for (int i = 0; i < textBlock.getRuns().size(); i++) {
					// Every run is expected to be a NameValue2, and each gets its own FieldElement
					// one level deeper.
					TextBlock.NameValue2 r = (TextBlock.NameValue2) textBlock.getRuns().get(i);
					FieldElement field = new FieldElement(r);
					field.setTagName(qualifiedName(FIELD_TAG));
					field.setParent(this);
					field.writeElement(writer, spaceLength + 1);
				}
			}
			
			// end
			writeEndTag(writer, spaceLength);
		}
	}
	
	
	/** ---------------------------------------------------------------------- */
	
	/** 覆盖父类 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		this.setCollectText(false);
		
		if(this.matchesName(GROUP_TAG, qName)) { // <Group>
			// attributes
			String name = getAttribute(attributes, TYPE_ATTR);
			// Set unconditionally, so a missing Type stores whatever getAttribute returns for it.
			textBlock.setName(name);
		}
		
		// <Field>
		else if(this.matchesName(FIELD_TAG, qName)) { 
			
			// 样例对象
			TextBlock.NameValue2 r = new TextBlock.NameValue2();
			// The run is added before its handler parses it, which keeps list order equal to
			// document order. getRuns must already return a list.
			textBlock.getRuns().add(r);
			
			// 创建新的子节点
			FieldElement field = new FieldElement(r);
			field.setParent(this);
			field.setTagName(qName);
			this.getParser().pushHandler(field);
			field.startElement(uri, localName, qName, attributes);
		} 
		
		// <Extend>
		else if(this.matchesName(EXTEND_TAG, qName)) { 
			// 创建新的子节点
			ExtendElement extend = new ExtendElement(textBlock);
			extend.setParent(this);
			extend.setTagName(qName);
			this.getParser().pushHandler(extend);
			extend.startElement(uri, localName, qName, attributes);
		}
		
	}
	
}
