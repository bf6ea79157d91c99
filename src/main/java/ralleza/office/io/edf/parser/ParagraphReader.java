/*
 * Turns a path element into a PathShape; LayerReader uses it for P and for each TM group. Bounds
 * come from lr, and the outline is built by PathReader into a new EmbedGraph that is registered
 * with the UofDocument. Colors come from bc and fc. Filling is off by default and is turned on
 * only when fc is present.
 */
package ralleza.office.io.edf.parser;

import ralleza.office.dom.XmlSerializer;
import office.dom.edf.PathShape;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ParagraphReader implements XmlSerializer{


    private PathShape paragraph;
    public ParagraphReader(PathShape paragraph){
        this.paragraph=paragraph;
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
        String length=null;
        String[] lengths=null;
        // Default is unfilled; only an fc attribute below turns filling on.
        this.paragraph.getProperties().setFilled(false);
        if(dp.hasAttribute(EdfNames.BOUNDS)){
            length=dp.getAttribute(EdfNames.BOUNDS).trim();
            lengths=length.split(",");
            // Same four-part rule as the other readers; any other count leaves the bounds
            // unchanged.
            if(lengths.length==4){
                this.paragraph.setX(Float.valueOf(lengths[0].trim()));
                this.paragraph.setY(Float.valueOf(lengths[1].trim()));
                this.paragraph.setWidth(Float.valueOf(lengths[2].trim()));
                this.paragraph.setHeight(Float.valueOf(lengths[3].trim()));
            }
        }
        // Empty or whitespace-only text means no path is built, and the shape keeps any path it
        // already had.
        if(null==dp.getTextContent()||"".equalsIgnoreCase(dp.getTextContent().trim())){
        }else{
            EmbedGraph embedGraph=new EmbedGraph();
            PathReader pathDom=new PathReader(embedGraph);
            // The size is given before writeElement so that an element other than P gets a
            // rectangle of the shape's size; a 40×20 shape gets (0,0,40,20). For P the points come
            // from the text instead.
            pathDom.setWidth(this.paragraph.getShapeWidth());
            pathDom.setHeight(this.paragraph.getShapeHeight());

            pathDom.writeElement(dp, doc);
            // Registers the graph with the document before it is attached to the shape.
            doc.getEmbedGraphByObj(embedGraph);
            this.paragraph.setPath(embedGraph);
        }
        if(dp.hasAttribute(EdfNames.BACK_COLOR)){
            this.paragraph.getProperties().setForeColor(Color2.parseColor(dp.getAttribute(EdfNames.BACK_COLOR)));
        }
        // The presence of fc is what switches filling on.
        if(dp.hasAttribute(EdfNames.FORE_COLOR)){
            this.paragraph.getProperties().setFilled(true);
            this.paragraph.getProperties().setBackColor(Color2.parseColor(dp.getAttribute(EdfNames.FORE_COLOR)));
        }
    }

}
