/*
 * Handles the custom-data set element. During parsing it hands each custom-data child to a new
 * CustomDataHandler bound to the same UofDocument. During writing it emits the set only when the
 * document has a custom-data container, writing one child element per setting item.
 */
package ralleza.office.io.uof;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.NodeGroup;
import ralleza.office.dom.uof.SettingItem;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;

/**
 * 
用户数据集 :1
可选

<uof:用户数据集 uof:locID="u0068">
    <uof:用户数据>1</uof:用户数据>
    <uof:关系 uof:locID="u0062" uof:关系源="u0063" uof:关系目标="u0064"/>
    <…>1</…>
</uof:用户数据集>
 */
public class CustomDataSetHandler extends XmlNodeHandler implements XmlNames
{

	static public final String CUSTOM_DATA_SET_TAG = "uof:用户数据集";
	static public final String LOC_ID = "u0068";
	/**
	 * Document shared with every child handler, so parsed settings land in its custom-data
	 * container.
	 */
	private UofDocument owner;
	public CustomDataSetHandler(UofDocument owner){
		this.owner = owner;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The set's own start tag only logs in strict mode; it creates no state. Tags other than
		// custom data, such as the relation tag, are ignored here.
		if (this.getElementName().equalsIgnoreCase(qName))
		{
			if(this.getStrict()){
				System.out.println(this.getClass().getSimpleName()+"开始解析");
			}
		}else if(CustomDataHandler.CUSTOM_DATA_TAG.equalsIgnoreCase(qName)){
			// The child is pushed and given this start event directly, because it was created
			// after the event arrived.
			XmlNodeHandler handlerChild = new CustomDataHandler(owner);
			handlerChild.setParent(this);
			handlerChild.setElementName(qName);
			this.getManager().pushHandler(handlerChild);
			handlerChild.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer writer, int tabIndent) throws IOException {
		// Without a container nothing is written, not even an empty set element.
		NodeGroup nodeCustomData = this.owner.getCustomDataContainer();
		if(nodeCustomData != null){
			this.writeElementStart(writer, tabIndent, CUSTOM_DATA_SET_TAG);
			this.writeStringAttribute(writer,"uof:locID", LOC_ID);
			this.closeOpenTagWithNewline(writer, tabIndent+1);
			for(int i = 0; i < nodeCustomData.getChildren().size();++i)
			{
				SettingItem settingItem = nodeCustomData.getChildren().get(i);
				// Each setting is wrapped in an item-based handler, whose writeIndent emits an
				// empty custom-data element.
				CustomDataHandler item = new CustomDataHandler(settingItem);
				item.setParent(this);
				item.writeIndent(writer, tabIndent+1);
			}
			this.writeElementEnd(writer, tabIndent);
		}
	}
	
}
