/*
 * Parses an image-tag element into the DrawingContext given at construction. Work happens only
 * when that context is an EmbedGraph, and it is then handed to PathReader. PathReader adds polygon
 * shapes for a P element, or otherwise one rectangle at the origin.
 */
package ralleza.office.io.edf.parser;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.uof.UofDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * edf中图像对象标签解析
 *
 */
public class GraphicReader  implements XmlSerializer{

    public static final String GRAPHIC_TAG=EdfNames.IMAGE;
    private DrawingContext graphic;
    
    public GraphicReader(DrawingContext dp){
        this.graphic=dp;
    }

    /**
     * @see ralleza.office.dom.XmlSerializer#createElement(org.w3c.dom.Document)
     */
    @Override
    public Element createElement(Document doc) {
        return null;
    }

    /**
     * @see ralleza.office.dom.XmlSerializer#writeElement(org.w3c.dom.Element, ralleza.office.dom.uof.UofDocument)
     */
    @Override
    public void writeElement(Element dp, UofDocument doc) {
        // A null context makes the call a no-op, as does any context that is not an EmbedGraph.
        if(null==this.graphic){
            return;
        }
        if(this.graphic instanceof EmbedGraph){
            // Width and height are not set on this PathReader and stay 0, so an element other than
            // P yields a 0×0 rectangle.
            PathReader embedGraph=new PathReader((EmbedGraph) this.graphic);
            embedGraph.writeElement(dp, doc);
        }
    }

}
