/*
 * Handles one user data element in two modes. As a SAX handler, built with a document, it turns
 * restriction children into RestrictionSetting items added to the document's custom data
 * container. As a converter, built with a SettingItem, toElement and fromElement map that item to
 * and from a DOM Element according to its concrete type. Each constructor sets only one of the two
 * fields, so the mode depends on which constructor was used.
 */
package ralleza.office.io.uof2;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.SettingItem;
import ralleza.office.dom.uof.SettingItem.ContentSetting;
import ralleza.office.dom.uof.SettingItem.RestrictionSetting;
import ralleza.office.dom.uof.SettingItem.UofSetting;
import ralleza.office.dom.uof.SettingItem.UserXmlSetting;
import ralleza.office.dom.uof.NodeGroup;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;

/**
 * 用户数据
 * 
 *
 */
public class CustomDataHandler extends XmlPart {

	/**
	 * Set only by the document constructor and used by startElement.
	 */
	private UofDocument document;
	
	/**
	 * Set only by the SettingItem constructor and used by toElement, fromElement and writeIndent's
	 * caller.
	 */
	private SettingItem customDataItem;
	
	public static final String userDataTag = "数据:用户数据_6301";
	public static final String schemaAttr = "schema_630E";
	public static final String fileNameAttr = "文件名_630F";
	
	public static final String relationTag = "数据:关系_6302";
	public static final String nameAttr = "名称_630D";
	
	public static final String restrictionTag = "数据:限制_6303";
	public static final String visibleAttr = "可否显示_6304";
	public static final String editableAttr = "可否编辑_6305";
	public static final String printableAttr = "可否打印_6306";
	
	public static final String userXmlTag = "数据:用户XML_6307";
	public static final String nodePathAttr = "节点路径_6308";
	
	public static final String uofDataTag = "数据:UOF_6309";
	public static final String userDataRefAttr = "用户数据引用_630A";
	public static final String refTypeAttr = "引用类型_630B";
	
	public static final String placeholderTextTag = "数据:占位符文字_630C";
	public static final String identifierAttr = "标识符_4169";
	
	public CustomDataHandler(SettingItem customDataItem) {
		super();
		this.customDataItem = customDataItem;
	}

	
	public CustomDataHandler(UofDocument document) {
		super();
		this.document = document;
	}


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Text collection is switched off for every element this handler sees.
		super.setCollectText(false);
		
		if (getTagName().equals(qName)) {
			if (this.isDebug()) 
				System.out.println(getClass().getSimpleName()+ "开始解析'"+qName+"'");
			String schemaName = attributes.getValue(CustomDataHandler.schemaAttr);
			if (schemaName != null) {
				
			}
			String filename = attributes.getValue(CustomDataHandler.fileNameAttr);
			if (filename != null) {
				
			}
			
		} else if (CustomDataHandler.relationTag.equals(qName)) {
			String relationname = attributes.getValue(CustomDataHandler.nameAttr);
			
		} else if (CustomDataHandler.restrictionTag.equals(qName)) {
			// Boolean.valueOf(null) is false, so a missing attribute yields false; editable maps
			// to editLocked, printable to protectionOn and visible to formatLocked, the same
			// pairing toElement and fromElement use.
			RestrictionSetting item = new RestrictionSetting();
			item.setEditLocked(Boolean.valueOf(attributes.getValue(CustomDataHandler.editableAttr)).booleanValue());
			item.setProtectionOn(Boolean.valueOf(attributes.getValue(CustomDataHandler.printableAttr)).booleanValue());
			item.setFormatLocked(Boolean.valueOf(attributes.getValue(CustomDataHandler.visibleAttr)).booleanValue());
			// The container is created on the first restriction that needs it and reused
			// afterwards.
			NodeGroup container = this.document.getCustomDataContainer();
			if (container == null) {
				container = this.document.createCustomDataContainer();
			}
			container.addChild(item);
			
		} else if (CustomDataHandler.userXmlTag.equals(qName)) {
			// Maps file name to xmlPath, node path to xmlData and schema to userName, as toElement
			// does.
			UserXmlSetting item = new UserXmlSetting();
			item.setXmlPath(attributes.getValue(CustomDataHandler.fileNameAttr));
			item.setXmlData(attributes.getValue(CustomDataHandler.nodePathAttr));
			item.setUserName(attributes.getValue(CustomDataHandler.schemaAttr));
			
			
		} else if (CustomDataHandler.uofDataTag.equals(qName)) {
			
			
		} else if (CustomDataHandler.placeholderTextTag.equals(qName)) {
			
			
			
		}
	}

	@Override
	public void writeIndent(Writer out, int ntab) throws IOException {
		
		// Schema and file name are written as empty attributes.
		writeStartTag(out, ntab, CustomDataHandler.userDataTag);
		writeAttribute(out, CustomDataHandler.schemaAttr, "");
		writeAttribute(out, CustomDataHandler.fileNameAttr, "");
		
		closeStartTag(out, ntab);
		
		closeStartTag(out, ntab);
		
	}
	
	/**
	 * The type checks run in sequence, so if the item matches several the last matching branch
	 * wins; the result is null when none match, including when customDataItem is null.
	 */
	public Element toElement(Document document) {
		
		Element element = null;
		if (customDataItem instanceof RestrictionSetting) {
			element = document.createElement(CustomDataHandler.restrictionTag);
			element.setAttribute(CustomDataHandler.editableAttr, String.valueOf(((RestrictionSetting)this.customDataItem).isEditLocked()));
			element.setAttribute(CustomDataHandler.printableAttr, String.valueOf(((RestrictionSetting)this.customDataItem).isProtectionOn()));
			element.setAttribute(CustomDataHandler.visibleAttr, String.valueOf(((RestrictionSetting)this.customDataItem).isFormatLocked()));
		}
		
		if (this.customDataItem instanceof UserXmlSetting) {
			
			element = document.createElement(CustomDataHandler.userXmlTag);
			element.setAttribute(CustomDataHandler.fileNameAttr, ((UserXmlSetting)this.customDataItem).getXmlPath());
			element.setAttribute(CustomDataHandler.nodePathAttr, ((UserXmlSetting)this.customDataItem).getXmlData());
			element.setAttribute(CustomDataHandler.schemaAttr, ((UserXmlSetting)this.customDataItem).getUserName());
		}
		
		if (this.customDataItem instanceof ContentSetting) {
			
			element = document.createElement(CustomDataHandler.uofDataTag);
			// Content settings store their text in an attribute of the UOF data element.
			element.setAttribute("uof:附加数据", ((ContentSetting)this.customDataItem).getText());
		}
		
		if (this.customDataItem instanceof UofSetting) {
			
			element = document.createElement(CustomDataHandler.uofDataTag);
			// The version is stored under the node path attribute, which fromElement reads back.
			element.setAttribute(CustomDataHandler.nodePathAttr, ((UofSetting)this.customDataItem).getVersion());
		}
		
		return element;
	}
	
	/**
	 * A restriction item returns early after trimming and parsing its three flags; a DOM
	 * getAttribute on an absent attribute returns an empty string, which parses as false.
	 */
	public void fromElement(Element elem, UofDocument document) {
		
		if (this.customDataItem instanceof RestrictionSetting) {
			
			((RestrictionSetting)this.customDataItem).setEditLocked(Boolean.valueOf(elem.getAttribute(CustomDataHandler.editableAttr).trim()).booleanValue());
			((RestrictionSetting)this.customDataItem).setProtectionOn(Boolean.valueOf(elem.getAttribute(CustomDataHandler.printableAttr).trim()).booleanValue());
			((RestrictionSetting)this.customDataItem).setFormatLocked(Boolean.valueOf(elem.getAttribute(CustomDataHandler.visibleAttr).trim()).booleanValue());
			return;
		}
		
		if (this.customDataItem instanceof UserXmlSetting) {
			((UserXmlSetting)this.customDataItem).setXmlPath(elem.getAttribute(CustomDataHandler.fileNameAttr));
			((UserXmlSetting)this.customDataItem).setXmlData(elem.getAttribute(CustomDataHandler.nodePathAttr));
			((UserXmlSetting)this.customDataItem).setUserName(elem.getAttribute(CustomDataHandler.schemaAttr));
		}
		
		if (this.customDataItem instanceof ContentSetting) {
			
		}
		
		if (this.customDataItem instanceof UofSetting) {
			((UofSetting)this.customDataItem).setVersion(elem.getAttribute(CustomDataHandler.nodePathAttr));
		}
		
	}
	
}
