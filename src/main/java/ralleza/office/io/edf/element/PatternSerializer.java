/*
 * Reads a Pattern element into a CellBorders object and writes one back out. readPattern first
 * lets PatternPropsParser read the common properties. It then copies the optional numeric
 * attributes and the reflect mode, and hands each CellContent child to ContentParser, which fills
 * the same pattern. writePattern goes the other way: PatternPropsParser creates the element, Width
 * and Height are added, and ContentParser's output becomes its child. Both directions pass this
 * serializer's document and handler to the sub-parsers, so these reach them only if they were set
 * before the call.
 */
package ralleza.office.io.edf.element;

import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.office.dom.text.CellBorders;
import ralleza.office.dom.text.DocumentContent;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Pattern 资源的解析与输出
 */
public class PatternSerializer extends EDFBasePkgParser{

    public static final String PATTERN_TAG = "Pattern";
    public static final String WIDTH_ATTR = "Width";
    public static final String HEIGHT_ATTR = "Height";
    public static final String VIEWPORT_ORG_ATTR = "ViewportOrg";
    public static final String X_STEP_ATTR = "XStep";
    public static final String Y_STEP_ATTR = "YStep";
    public static final String REFLECT_METHOD_ATTR = "ReflectMethod";
    public static final String CELL_CONTENT_TAG = "CellContent";
    public static final String CELL_WIDTH_ATTR = "CellWidth";
    public static final String CELL_HEIGHT_ATTR = "CellHeight";
    
    /**
     * The pattern filled by readPattern or written by writePattern; the same object is also given
     * to ContentParser, so cell content lands in it as well.
     */
    private CellBorders pattern;
    private DocumentContent resources;
    
    /**
     * The base parser is built with no package; the sub-parsers only receive the document and
     * handler set on this object later.
     */
    public PatternSerializer(CellBorders pattern, DocumentContent resources) {
        super(null);
        this.pattern = pattern;
        this.resources = resources;
    }
    
    public void readPattern(Element e){
        // Any other tag name, compared ignoring case, makes this a no-op that leaves the pattern
        // untouched.
        if(!PATTERN_TAG.equalsIgnoreCase(e.getNodeName())) return;
    
        // Common properties are read by PatternPropsParser before the explicit attributes below
        // are applied.
        PatternPropsParser ppp = new PatternPropsParser(pattern);
        ppp.setDocument(getDocument());
        ppp.setHandler(getHandler());
        ppp.parse(e);
        
        String intStr;
        // Each attribute is optional, and when it is absent the pattern keeps its prior value; a
        // non-numeric value makes Float.valueOf throw NumberFormatException out of readPattern.
        if(e.hasAttribute(WIDTH_ATTR)){
            intStr = e.getAttribute(WIDTH_ATTR);
            pattern.setWidth(Float.valueOf(intStr).floatValue());
        }
        
        if(e.hasAttribute(HEIGHT_ATTR)){
            intStr = e.getAttribute(HEIGHT_ATTR);
            pattern.setHeight(Float.valueOf(intStr).floatValue());
        }
        
        if(e.hasAttribute(VIEWPORT_ORG_ATTR)){
            intStr = e.getAttribute(VIEWPORT_ORG_ATTR);
            // ViewportOrg holds two numbers separated by a single space, e.g. "10 20" gives x 10
            // and y 20; fewer than two parts throws ArrayIndexOutOfBoundsException.
            String[] intStrs = intStr.split(" ");
            
            pattern.setViewportX(Float.valueOf(intStrs[0]).floatValue());
            pattern.setViewportY(Float.valueOf(intStrs[1]));
        }
        
        if(e.hasAttribute(X_STEP_ATTR)){
            intStr = e.getAttribute(X_STEP_ATTR);
            pattern.setXStep(Float.valueOf(intStr).floatValue());
        }
        
        if(e.hasAttribute(Y_STEP_ATTR)){
            intStr = e.getAttribute(Y_STEP_ATTR);
            pattern.setYStep(Float.valueOf(intStr).floatValue());
        }
        
        // Matching ignores case, so "row" also gives 1; any other word, including an empty value,
        // falls back to 0.
        if(e.hasAttribute(REFLECT_METHOD_ATTR)){
            intStr = e.getAttribute(REFLECT_METHOD_ATTR);
            
            // 0: 无, 1: 行, 2: 列, 3: 行和列
            if("Row".equalsIgnoreCase(intStr))
                pattern.setReflectMethod(1);
            else if("Column".equalsIgnoreCase(intStr))
                pattern.setReflectMethod(2);
            else if("RowAndColumn".equalsIgnoreCase(intStr))
                pattern.setReflectMethod(3);
            else
                pattern.setReflectMethod(0);
        }
        
        // Every CellContent child is handled, so with several of them the later ones overwrite the
        // cell size and all feed ContentParser into the same pattern; other children are skipped.
        for(Node n = e.getFirstChild();n != null; n = n.getNextSibling()){
            if(n.getNodeType() != Node.ELEMENT_NODE) continue;
            
            if(CELL_CONTENT_TAG.equalsIgnoreCase(n.getNodeName())){
                e = (Element)n;
                // Both cell size attributes are needed here: a missing one makes Float.parseFloat
                // throw NumberFormatException.
                pattern.setCellWidth(Float.parseFloat(e.getAttribute(CELL_WIDTH_ATTR)));
                pattern.setCellHeight(Float.parseFloat(e.getAttribute(CELL_HEIGHT_ATTR)));
                
                ContentParser cp = new ContentParser(pattern,resources);
                cp.setDocument(getDocument());
                cp.setHandler(getHandler());
                cp.parse(e);
            }
        }
    }
    
    /**
     * Only Width and Height are set directly, as Java float text (e.g. 12.5f becomes "12.5"), and
     * the serialized content is appended as the single child.
     */
    public Element writePattern(Document doc) throws DOMException,Exception {
        PatternPropsParser ppp = new PatternPropsParser(pattern);
        ppp.setDocument(getDocument());
        ppp.setHandler(getHandler());
        
        Element ele = ppp.createElement(doc, PATTERN_TAG);

        ele.setAttribute(WIDTH_ATTR, pattern.getWidth() + "");
        ele.setAttribute(HEIGHT_ATTR, pattern.getHeight() + "");
        
        ContentParser cp = new ContentParser(pattern,resources);
        cp.setHandler(getHandler());
        cp.setDocument(getDocument());
        ele.appendChild(cp.serialize(doc));
        
        return ele;
    }
}
