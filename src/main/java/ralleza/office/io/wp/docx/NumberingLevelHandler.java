/*
 * Parses one numbering level element into a CharProperties object, setting its level index,
 * alignment, numbering type or bullet, level text, start value and paragraph attributes as the
 * matching child tags arrive. State carries between tags: the root tag must come first so that a
 * level exists. A bullet numbering format must come before the level text for that text to be
 * stored as the bullet.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.DomNodeList;

import ralleza.office.dom.AttributeMap;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.CharProperties;
import ralleza.office.dom.wordprocessing.ParagraphAttribute;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NumberingLevelHandler extends ralleza.office.io.XmlNodeHandler implements WpXmlConstants{

	public final static String LVL_TAG = "w:lvl";
    public final static String ILVL_ATTR = "w:ilvl";
    public final static String TPLC_ATTR = "w:tplc";
    public final static String TENTATIVE_ATTR = "w:tentative";
    
    public final static String START_TAG = "w:start";
    public final static String NUM_FMT_TAG = "w:numFmt";
    public final static String LVL_TEXT_TAG = "w:lvlText";
    public final static String LVL_PIC_BULLET_ID_TAG = "w:lvlPicBulletId";
    public final static String LVL_JC_TAG = "w:lvlJc";
    public final static String VAL_ATTR = "w:val";

    /**
     * Level being filled; supplied by one constructor, or created on the root tag when null.
     */
    private CharProperties level = null;
    /**
     * Holds the bullet format between the format tag and the text tag.
     */
    private String numFormat;
    

    @Override
    public void writeXml(Writer writer, int indent) throws IOException{
    	
    }
    

    public NumberingLevelHandler(CharProperties level) {
        super();
        this.level = level;
	}



	private UofDocument dataPackage = null;
	
	/**
	 * With this constructor the level starts null and the document is kept for the paragraph
	 * properties handler; the other constructor leaves the document null.
	 */
	public NumberingLevelHandler(UofDocument doc){
		this.dataPackage = doc;	
	}


	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);
		
	}


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (this.getElementName().equalsIgnoreCase(qName)){
			if (this.getStrict()){
				System.out.println(getClass().getSimpleName() + "开始解析'" + this.getElementName()+ "'" );
			}
			
			if (this.level == null){
				level = new CharProperties(null, null);
			}
			String illev = attributes.getValue(ILVL_ATTR);
			if (illev != null){
				// The zero-based attribute becomes a one-based index, e.g. ilvl 0 gives level 1
				// and ilvl 8 gives 9; a non-numeric value throws NumberFormatException.
				this.level.setLevelIndex(Integer.valueOf(illev).intValue() + 1);
			}
			
		}else if (LVL_JC_TAG.equalsIgnoreCase(qName)){
			String jcLev = attributes.getValue(VAL_ATTR);
			if (jcLev != null){
				this.level.setAlignment(AlignmentTool.parseAlignment(jcLev));
			}

			
		}else if (NUM_FMT_TAG.equalsIgnoreCase(qName)){
			String numFmt = attributes.getValue(VAL_ATTR);
			if (numFmt != null){
				if (numFmt.equals("bullet")){
					this.numFormat = numFmt;
				}else{
				// Any non-bullet format clears the stored format, so a later text tag is stored as
				// level text.
				this.level.setNumberingType(AlignmentTool.parseNumberingType(numFmt));
				this.numFormat = null;
				}
			}
		}else if (LVL_TEXT_TAG.equalsIgnoreCase(qName)){
			String text = attributes.getValue(VAL_ATTR);
			if (text != null){
				if (this.numFormat != null && this.numFormat.equals("bullet")){
					this.level.setBulletText(text);
				}else{
					this.level.setLevelText(text);
				}
				
			}
		}else if (LVL_PIC_BULLET_ID_TAG.equalsIgnoreCase(qName)){
			String picId = attributes.getValue(VAL_ATTR);
			if (picId != null){
				
			}
		}else if (START_TAG.equalsIgnoreCase(qName)){
			String start = attributes.getValue(VAL_ATTR);
			if (start != null){
				// Integer.parseInt throws NumberFormatException on a non-numeric start value.
				this.level.setStartValue(Integer.parseInt(start));
			}
			
		}
		
		
		
		else if ("w:pPr".equalsIgnoreCase(qName)){
			// The new map is wrapped by the ParagraphAttribute that the pushed handler fills, and
			// it is attached to the level right after the handler receives the start tag, before
			// the tags inside pPr are parsed.
			DomNodeList aSet = new DefaultAttributeMap();
			ParagraphAttribute pf = new ParagraphAttribute(aSet);
			
			ParagraphPropertiesHandler handler = new ParagraphPropertiesHandler(pf,dataPackage);
			handler.setParent(this);
			handler.setInStyle(false);
			handler.setElementName(qName);
			this.getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
			
			this.level.setParagraphAttributes(aSet);
		}else if ("w:rPr".equalsIgnoreCase(qName)){
			

		}
		
		
	}
	
	public CharProperties getLevel() {
		return level;
	}

}
