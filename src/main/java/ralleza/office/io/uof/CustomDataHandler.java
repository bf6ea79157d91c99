package ralleza.office.io.uof;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.NodeGroup;
import ralleza.office.dom.uof.SettingItem;
import ralleza.office.dom.uof.SettingItem.ContentSetting;
import ralleza.office.dom.uof.SettingItem.RestrictionSetting;
import ralleza.office.dom.uof.SettingItem.UofSetting;
import ralleza.office.dom.uof.SettingItem.UserXmlSetting;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;

/**
 * 用户数据

可选 :1

<uof:用户数据>1</uof:用户数据>
 *
 */
public class CustomDataHandler extends XmlNodeHandler implements XmlNames
{

	static public final String CUSTOM_DATA_TAG = "uof:用户数据";
	static public final String RELATION_TAG = "uof:关系";
	static public final String LIMIT_TAG = "uof:限制";
	static public final String USER_XML_TAG = "uof:用户XML";
	static public final String UOF_TAG = "uof:UOF";
	/**
	 * Set only by the item constructor; it stays null in an instance built from a document.
	 */
	private SettingItem item;
	public CustomDataHandler(SettingItem item){
		this.item = item;
	}
	/**
	 * Set only by the document constructor; startElement adds every parsed setting to this
	 * document's container.
	 */
	private UofDocument host;
	public CustomDataHandler(UofDocument host){
		this.host = host;
	}
	
	/**
	 * The four type checks are separate ifs, so a later matching branch would replace the element
	 * an earlier one built. The method returns null when the item is none of the four types.
	 * Booleans are written as "true" or "false".
	 */
	public Element toDomElement(org.w3c.dom.Document doc){
		Element element = null;
		if(this.item instanceof RestrictionSetting){
			element = doc.createElement(CustomDataHandler.LIMIT_TAG);
			element.setAttribute("uof:可否编辑", String.valueOf(((RestrictionSetting)this.item).isEditLocked()));
			element.setAttribute("uof:可否打印", String.valueOf(((RestrictionSetting)this.item).isProtectionOn()));
			element.setAttribute("uof:可否显示", String.valueOf(((RestrictionSetting)this.item).isFormatLocked()));
		}
		if(this.item instanceof UserXmlSetting){
			element = doc.createElement(CustomDataHandler.USER_XML_TAG);
			element.setAttribute("uof:文件名", ((UserXmlSetting)this.item).getXmlPath());
			element.setAttribute("uof:节点路径",((UserXmlSetting)this.item).getXmlData());
			element.setAttribute("uof:schema", ((UserXmlSetting)this.item).getUserName());		
		}
		if(this.item instanceof ContentSetting){
			element = doc.createElement(CustomDataHandler.UOF_TAG);
			element.setAttribute("uof:附加数据", ((ContentSetting)this.item).getText());
		}
		if(this.item instanceof UofSetting){
			element = doc.createElement(CustomDataHandler.UOF_TAG);
			element.setAttribute("uof:节点路径", ((UofSetting)this.item).getVersion());
		}
		return element;
	}
	/**
	 * The restriction branch returns early; the other branches fall through. Booleans are parsed
	 * from the trimmed value, so any text other than "true" (ignoring case) becomes false.
	 */
	public void loadAttributes(Element element, UofDocument doc){
		if(this.item instanceof RestrictionSetting){
			((RestrictionSetting)this.item).setEditLocked(Boolean.valueOf(element.getAttribute("uof:可否编辑").trim()).booleanValue());
			((RestrictionSetting)this.item).setProtectionOn(Boolean.valueOf(element.getAttribute("uof:可否打印").trim()).booleanValue());
			((RestrictionSetting)this.item).setFormatLocked(Boolean.valueOf(element.getAttribute("uof:可否显示").trim()).booleanValue());
			return;
		}
		if(this.item instanceof UserXmlSetting){
			((UserXmlSetting)this.item).setXmlPath(element.getAttribute("uof:文件名"));
			((UserXmlSetting)this.item).setXmlData(element.getAttribute("uof:节点路径"));
			((UserXmlSetting)this.item).setUserName(element.getAttribute("uof:schema"));		
		}
		if(this.item instanceof ContentSetting){
		}
		if(this.item instanceof UofSetting){
			((UofSetting)this.item).setVersion(element.getAttribute("uof:节点路径"));
		}
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collection is switched off at every start and switched back on only in the UOF branch,
		// so text is gathered only inside that element.
		super.setCollecting(false);
		if(this.getStrict()){
			System.out.println(this.getClass().getSimpleName()+"开始解析");
		}
		if(CustomDataHandler.LIMIT_TAG.equalsIgnoreCase(qName)){
			RestrictionSetting setting = new RestrictionSetting();
			// SAX getValue gives null for a missing attribute, and Boolean.valueOf(null) is false,
			// so a missing flag reads as false.
			setting.setEditLocked(Boolean.valueOf(attributes.getValue("uof:可否编辑")).booleanValue());
			setting.setProtectionOn(Boolean.valueOf(attributes.getValue("uof:可否打印")).booleanValue());
			setting.setFormatLocked(Boolean.valueOf(attributes.getValue("uof:可否显示")).booleanValue());
			// The setting is added to the document; the container is made
			// on first use, so several restriction tags share one group.
			NodeGroup group = this.host.getCustomDataContainer();
			if(group == null)
			{
				group = this.host.createCustomDataContainer();
			}
			group.addChild(setting);
		}else if(CustomDataHandler.CUSTOM_DATA_TAG.equalsIgnoreCase(qName)){
			
		}else if(CustomDataHandler.RELATION_TAG.equalsIgnoreCase(qName)){
			
		}else if(CustomDataHandler.USER_XML_TAG.equalsIgnoreCase(qName)){
			UserXmlSetting setting = new UserXmlSetting();
			setting.setXmlPath(attributes.getValue("uof:文件名"));
			setting.setXmlData(attributes.getValue("uof:节点路径"));
			setting.setUserName(attributes.getValue("uof:schema"));	
			// Same get-or-create step as the restriction branch, so all setting kinds end up in
			// one shared container in document order.
			NodeGroup group = this.host.getCustomDataContainer();
			if(group == null)
			{
				group = this.host.createCustomDataContainer();
			}
			group.addChild(setting);
		}else if(CustomDataHandler.UOF_TAG.equalsIgnoreCase(qName))
		{
			ContentSetting setting = new ContentSetting();
			// Only the identifier is read at the start tag; the element's body text is handled at
			// the end tag.
			setting.setName(attributes.getValue("uof:标识符"));
			NodeGroup group = this.host.getCustomDataContainer();
			if(group == null)
			{
				group = this.host.createCustomDataContainer();
			}
			group.addChild(setting);
			// Kept together with the collecting flag, so the text inside the element accumulates
			// until endElement turns it into the setting's words.
			this.content = setting;
			super.setCollecting(true);
		}
	}

	/**
	 * The content setting of the open UOF element; its collected text becomes the setting's words
	 * at the end tag.
	 */
	private ContentSetting content;

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The null check means a UOF end tag with no matching start in this handler does nothing
		// here.
		if(CustomDataHandler.UOF_TAG.equalsIgnoreCase(qName) && this.content != null){
			this.content.parseWords(getCollectedText());
			// Cleared so a later UOF end tag without a new start cannot parse text into the old
			// setting.
			this.content = null;
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int tabIndent) throws IOException {
		// Writes an empty custom-data element with no attributes or children, whatever the item
		// holds.
		this.writeElementStart(writer, tabIndent, CUSTOM_DATA_TAG);
		this.writeElementEnd(writer, tabIndent);		
	}
}
