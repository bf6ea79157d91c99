/*
 * Reads one paragraph style definition from an XML element into a NormalStyle and adds it to the
 * document's resource container. The style is the one already registered under the styleId, or a
 * new one. Flag attributes then set its style type, and child elements set its names, base and
 * next styles, left and right indents, run properties and borders. Styles named by baseOn or next
 * that are not yet known get new NormalStyle objects that carry only the referenced id.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.LineTypes;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ParagraphStyleParser implements XmlSerializer
{
    /**
     * The document whose resource container receives the parsed style; it is also passed to
     * RunPropsReader in place of the doc argument.
     */
    private WPDocument document = null;
    
    public ParagraphStyleParser(WPDocument document)
    {
        this.document = document;
    }

    @Override
    public Element createElement(Document doc)
    {
        return null;
    }

    @Override
    public void writeElement(Element elem, UofDocument doc)
    {
        if ("type".equalsIgnoreCase(elem.getNodeName()))
        {
            return;
        }
       
        
        NamedNode style = null;
        String idref = "";
        // Only elements with type="paragraph" produce a style; with any other type or no type,
        // style stays null and the method returns below.
        if (elem.hasAttribute("type") && "paragraph".equalsIgnoreCase(elem.getAttribute("type")))
        {
            if (elem.hasAttribute("styleId"))
            {
                idref = elem.getAttribute("styleId");
            }
            // A non-empty styleId reuses the style registered under it, so a later definition
            // updates that same object; an empty or missing styleId gets a new NormalStyle with an
            // empty id.
            if (!"".equalsIgnoreCase(idref))
            {
                style = doc.getStyleByRef(idref);
                if (style == null)
                {
                    style = new NormalStyle();
                    style.setId(idref);
                }
            }
            else
            {
                style = new NormalStyle();
                style.setId(idref);
            }
        }
        if (style == null)
        {
            return;
        }
        // Whatever getStyleByRef returned for the id must be a NormalStyle, or this cast throws
        // ClassCastException.
        NormalStyle ns = (NormalStyle) style;
        // The flags are checked in this order, so when several are present the last one wins:
        // isDynamic (2) over userDefine (1) over default (0). Only the presence of each attribute
        // matters, not its value.
        if (elem.hasAttribute("default"))
        {
            ns.setStyleType(0);
        }
        if (elem.hasAttribute("userDefine"))
        {
            ns.setStyleType(1);
        }
        if (elem.hasAttribute("isDynamic"))
        {
            ns.setStyleType(2);
        }
        Element subelem;
        Node child;
        Element chilem = null;
        for (child = elem.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            subelem = (Element) child;
            if ("Name".equalsIgnoreCase(subelem.getNodeName()))
            {
                ns.setName(subelem.getAttribute("val"));
            }
            else if ("UIName".equalsIgnoreCase(subelem.getNodeName()))
            {
                ns.setUIName(subelem.getAttribute("val"));
            }
            else if ("baseOn".equalsIgnoreCase(subelem.getNodeName()))
            {
                // style is reused here as a scratch variable, while ns keeps the style being
                // built.
                style = doc.getStyleByRef(subelem.getAttribute("val"));
                if (style == null)
                {
                    style = new NormalStyle();
                    style.setId(subelem.getAttribute("val"));
                    ns.setBaseStyle(style);
                }
                else
                {
                    ns.setBaseStyle(style);
                }
            }
            else if ("next".equalsIgnoreCase(subelem.getNodeName()))
            {
                // A next value equal to the style's own id, ignoring case, links the style to
                // itself without a lookup.
                if (ns.getId().equalsIgnoreCase((subelem.getAttribute("val"))))
                {
                    ns.setNextStyle(ns);
                }
                else
                {
                    style = doc.getStyleByRef(subelem.getAttribute("val"));
                    if (style == null)
                    {
                        style = new NormalStyle();
                        style.setId(subelem.getAttribute("val"));
                        ns.setNextStyle(style);
                    }
                    else
                    {
                        ns.setNextStyle(style);
                    }
                }
            }
            else  if ("pPr".equalsIgnoreCase(subelem.getNodeName()))
            {
                for (Node chiled = subelem.getFirstChild(); chiled != null; chiled = chiled.getNextSibling())
                {
                    if (chiled.getNodeType() != Node.ELEMENT_NODE)
                    {
                        continue;
                    }
                    chilem = (Element) chiled;
                    if ("ind".equalsIgnoreCase(chilem.getNodeName()))  
                     {
                         if (chilem.hasAttribute("left")) 
                         {
                             // Indents are scaled by PageUnit.getTransformRatio(9, 3) and their
                             // unit is set to 1; only the left and right attributes of ind are
                             // read.
                             ns.getParaProperties().setLeftIndent(Float.valueOf(chilem.getAttribute("left")).floatValue() * PageUnit.getTransformRatio(9, 3)); 
                             ns.getParaProperties().setLeftIndentUnit(1); 
                         }
                         
                         if (chilem.hasAttribute("right")) 
                         {
                             ns.getParaProperties().setRightIndent(Float.valueOf(chilem.getAttribute("right")).floatValue() * PageUnit.getTransformRatio(9, 3)); 
                             ns.getParaProperties().setRightIndentUnit(1); 
                         }
                     } 
                    
                }
            }
            else if ("rPr".equalsIgnoreCase(subelem.getNodeName()))
            {
                new RunPropsReader(ns.getCharProperties()).writeElement(subelem, document);
            }
            else if ("borders".equalsIgnoreCase(subelem.getNodeName()))
            {
                // A borders element replaces any earlier paragraph border with a new empty Border,
                // and only the sides listed under it are then set.
                Border br = Border.newEmpty();
                ns.getParaProperties().setBorder(br);
                LineStyle style1 = null;
                for (Node chiled = subelem.getFirstChild(); chiled != null; chiled = chiled.getNextSibling())
                {
                    if (chiled.getNodeType() != Node.ELEMENT_NODE)
                    {
                        continue;
                    }
                    chilem = (Element) chiled;

                    if ("top".equalsIgnoreCase(chilem.getNodeName()))
                    {
                        // Each recognised side gets its own fresh thin LineStyle, which the
                        // attributes below then adjust.
                        style1 = LineStyle.createThin();
                        br.setTop(style1);
                    }
                    else if ("bottom".equalsIgnoreCase(chilem.getNodeName()))
                    {
                        style1 = LineStyle.createThin();
                        br.setBottom(style1);
                    }
                    else if ("left".equalsIgnoreCase(chilem.getNodeName()))
                    {
                        style1 = LineStyle.createThin();
                        br.setLeft(style1);
                    }
                    else if ("right".equalsIgnoreCase(chilem.getNodeName()))
                    {
                        style1 = LineStyle.createThin();
                        br.setRight(style1);
                    }

                    if (style1 != null)
                    {                       
                        if (chilem.hasAttribute("line"))
                        {
                            style1.setLineStyle(LineTypes.fromName(chilem.getAttribute("line")));
                        }
                        if (chilem.hasAttribute("width"))
                        {
                            // The width is multiplied by 72/200, so width="8" gives 2.88.
                            style1.setWidth(Float.valueOf(chilem.getAttribute("width")).floatValue() * 72f / 200f);
                        }
                        if (chilem.hasAttribute("color"))
                        {
                            style1.setColor(Color2.parseColor(chilem.getAttribute("color")));
                        }
                        // Resetting to null keeps a later unrecognised child from applying its
                        // attributes to the previous side.
                        style1 = null;
                    }
                }
            }
        }

        // The container is created on first use.
        UOFResourceCollection res = document.getResourceContainer(NamedNode.class);
        if (res == null)
        {
            res = document.createResourceContainer();
        }
        res.addElement(ns);
    }
}
