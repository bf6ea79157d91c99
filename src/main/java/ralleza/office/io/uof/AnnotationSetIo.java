/*
 * Reads and writes the annotation set, turning each annotation element into an Annotation whose
 * settings container collects the paragraphs and tables nested under it. While reading, the
 * handler keeps the latest annotation's container in story. Paragraph and table elements that
 * follow go to their own handlers with that container as their target, so their content attaches
 * to the most recently opened annotation. On writing, the document's annotation container is
 * walked in order, and each entry is written with its attributes and then its paragraph and table
 * children.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.AbstractUofNode;
import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EntryContainer;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Annotation;
import ralleza.office.dom.wordprocessing.ElementContainer;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.TextTable;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 批注集分析器
 * 
 */
public class AnnotationSetIo extends XmlNodeHandler
    implements XmlNames
{
/**批注集节点名*/
    public static final String ANNOTATION_SET_ELEMENT = "字:批注集";
    /** 批注集节点的LocId */
    public static final String ANNOTATION_SET_LOC_ID = "t0014";
    /** 批注节点名称，是批注集的孩子节点 */
    public static final String ANNOTATION_ELEMENT = "字:批注";
    /** 批注节点locid */
    public static final String ANNOTATION_LOC_ID = "t0015";
    /** 批注对应的属性列表 */
    public static final String ANNOTATION_ATTR_LIST = "区域引用 作者 日期 作者缩写";
    /** 批注所在的文档内容的位置 */
    public static final String RANGE_REF_ATTR = "字:区域引用";
    /** 批注作者的缩写 */
    public static final String AUTHOR_ABBR_ATTR = "字:作者缩写";
    /** 批注作者 */
    public static final String AUTHOR_ATTR = "字:作者";
    /** 批注修改日期 */
    public static final String DATE_ATTR = "字:日期";
    /** 当前处理的文档 */
    private UofDocument document;
    /** 批注的故事内容 */
    private ElementContainer story = null;
    /**
     * 批注集构造函数
     *
     * @param doc 文档
     */
    public AnnotationSetIo(UofDocument doc)
    {
        document = doc;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attr)
        throws SAXException{
    	// No element handled here carries text, so collection is turned off on each start tag.
    	setCollecting(false);
    	if (getElementName().equalsIgnoreCase(qName))
    	{
    		if (getStrict() == true)
    		{
    			System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
    		}
    	}
    	else if (ANNOTATION_ELEMENT.equalsIgnoreCase(qName))
    	{
    		Annotation annotation=new Annotation();
    		document.getAnnotionByObj(annotation);
    		// Each annotation's settings become the story, so the paragraphs and tables under it
    		// are added to that annotation.
    		story=annotation.getSettings();
    		// The range reference is kept unchanged as the annotation's default text; the writer
    		// puts getText() back into the same attribute.
    		String theRange=attr.getValue(RANGE_REF_ATTR);
    		if(theRange!=null){
    			annotation.setDefaultText(theRange);
    		}
    		String author=attr.getValue(AUTHOR_ATTR);
    		if(author!=null){
    			// The author attribute is a reference that the document resolves to an Author; the
    			// writer emits that author's id here, so a round trip keeps the same reference.
    			Author sourceName=document.getUserByRef(author);
    			annotation.setSource(sourceName);
    		}
    		String modifiedDate=attr.getValue(DATE_ATTR);
    		if(modifiedDate!=null){
    			// A date that fails to parse is dropped without notice, and the annotation then
    			// has no modification date.
    			try {
    				Date date=StringTool.getDateFromString(modifiedDate);
    				annotation.setLastModified(date);
				} catch (Exception e) {}
    		}
    		// The author abbreviation is stored as the annotation's instruction.
    		String instruction=attr.getValue(AUTHOR_ABBR_ATTR);
    		if(instruction!=null){
    			annotation.setInstruction(instruction);
    		}
    	}
    	else if ("字:段落".equalsIgnoreCase(qName))
    	{
    		// Paragraph content goes into the story of the last annotation opened; before any 字:批注
    		// element has been seen, story is still null.
    		ralleza.office.io.wp.uof.Paragraph p=new ralleza.office.io.wp.uof.Paragraph(story,document);
    		p.setParent(this);
    		p.setElementName(qName);
    		getManager().pushHandler(p);
    		p.startElement(uri,localName,qName,attr);
    	}
    	else if ("字:文字表".equalsIgnoreCase(qName))
    	{
    		// Tables are delegated the same way as paragraphs: a new handler targets story, is
    		// pushed on the manager, and then receives this start event.
    		TextTable table=new TextTable(story,document);
    		table.setParent(this);
    		table.setElementName(qName);
    		getManager().pushHandler(table);
    		table.startElement(uri,localName,qName,attr);
    	}
    }

    /**
     * 写入批注集
     * <P>
     * <PRE>
     *    &lt;字:批注集 字:locID="t0014">
     *    
     *    &lt;字:批注 字:区域引用="l0000-1-0-50" 字:locID="t0015" 字:作者="AUL01" 
     *             字:日期="2004-05-11" 字:作者缩写="AB">
     *             
     *       &lt;字:段落 ...>
     *          ...
     *       </字:段落>
     *       
     *    </字:批注>
     *    </字:批注集>
     *  </PRE>
     * </p>
     *
     * @param writer 输出流
     * @param indent 缩进级别
     */
    @Override
    public void writeIndent(Writer writer, int indent) throws IOException
    {
        // Nothing at all is written when the document has no annotation container.
        EntryContainer entry=document.getAnnotationContainer();
    	if(entry!=null){
            //如果有必要导出批注集，那么先输出批注集节点
            writeElementStart(writer, indent, ANNOTATION_SET_ELEMENT);
            writeStringAttribute(writer, "uof:locID", ANNOTATION_SET_LOC_ID);
            Iterator iter=entry.getItems().listIterator();
            while(iter.hasNext()){
            	AbstractUofNode commentNode=(AbstractUofNode) iter.next();
                writeElementStart(writer, indent + 1, ANNOTATION_ELEMENT);
                writeStringAttribute(writer, "uof:locID", ANNOTATION_LOC_ID);
                writeStringAttribute(writer, "uof:attrList", ANNOTATION_ATTR_LIST);
                // Only Annotation entries get a range reference; other node types in the container
                // still get the element and the author and date attributes.
                if(commentNode instanceof Annotation){
                	String rangeId=((Annotation)commentNode).getText();
                	writeStringAttribute(writer,RANGE_REF_ATTR,rangeId);
                }
                Author author=commentNode.getAuthor();
                if(author!=null){
                	String authorRef=author.getId();
                	// The user's id is written as the author reference, which mirrors the lookup done
                	// on reading, and the display name as the abbreviation.
                	writeStringAttribute(writer,AUTHOR_ATTR,authorRef);
                	String authorAbbr=author.getDisplayName();
                	writeStringAttribute(writer,AUTHOR_ABBR_ATTR,authorAbbr);
                }
                // The date is left out when the annotation has none, as on reading.
                if(commentNode.getLastModified()!=null){
                	String modifiedDate=StringTool.getDateStrFromDate(commentNode.getLastModified());
                	writeStringAttribute(writer,DATE_ATTR,modifiedDate);
                }
                closeOpenTagWithNewline(writer, indent+1);
                
                ElementContainer commentStory = commentNode.getSettings();
                // Only paragraphs and tables among the children are written, two levels below the
                // set; any other node type is skipped.
                for(int i=0;i<commentStory.getChildrenCount();i++){
                	DocumentNode node=commentStory.getChildAt(i);
                	if(node instanceof Paragraph){
                		new ralleza.office.io.wp.uof.Paragraph(document,(Paragraph)node).writeIndent(writer,indent+2);
                	}
                	if(node instanceof Table){
                		new TextTable(document,(Table)node).writeIndent(writer,indent+2);
                	}
                }
                writeElementEnd(writer, indent+1);
            }
            writeElementEnd(writer, indent);
    	}
    }
}
