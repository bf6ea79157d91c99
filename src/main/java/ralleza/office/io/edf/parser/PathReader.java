/*
 * Builds shapes into an EmbedGraph. For a P element the text content is a set of polylines. Each
 * valid group becomes a PolyShape, with its numbers split into x and y lists. Any other element
 * yields one closed rectangle at the origin. Its width and height must be set through the setters
 * before writeElement and stay 0 otherwise.
 */
package ralleza.office.io.edf.parser;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.shape.GeneralPathShape;
import ralleza.office.dom.fill.Shape3.PolyShape;
import ralleza.office.dom.uof.UofDocument;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 解析EDF文档中P标签内容
 */
public class PathReader implements XmlSerializer{

    public static final String PATH_TAG=EdfNames.PATH;
    private EmbedGraph graphic;
    public PathReader(EmbedGraph dp){
        this.graphic=dp;
    }
    /**
     * @return the graphic
     */
    public EmbedGraph getGraphic() {
        return graphic;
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
        if(PATH_TAG.equalsIgnoreCase(dp.getNodeName())){
            String value=dp.getTextContent();
            value=value.trim();
            // 分号分隔各段，每段为逗号分隔的 x,y 坐标序列
            String[] docInfos=value.split(";");
            if(null!=docInfos){
                String info[]=null;
                PolyShape poly=null;
                for(int i=0;i<docInfos.length;i++){
                    info=docInfos[i].split(",");
                    // Groups with fewer than four numbers, meaning fewer than two points, are
                    // skipped; "5,5" adds nothing.
                    if(null==info||info.length<4){
                        continue;
                    }
                    // An odd count ends parsing: earlier groups stay added and later ones are
                    // dropped. "0,0,10,0;1,2,3,4,5;0,0,0,10" yields one PolyShape.
                    if(info.length%2!=0){
                        return;
                    }
                    poly=new PolyShape();
                    if(info.length>0){
                        List<Double> x=new ArrayList<Double>(info.length/2);
                        List<Double> y=new ArrayList<Double>(info.length/2);
                        // Even positions go to x and odd positions to y: "0,0,10,0,10,5" gives
                        // x=[0,10,10] and y=[0,0,5].
                        for(int j=0;j<info.length;j++){
                            if(j%2==0){
                                x.add(Double.valueOf(info[j]));
                            }else{
                                y.add(Double.valueOf(info[j]));
                            }
                        }
                        poly.setCoordinates(x, y);
                        this.graphic.addShape(poly);
                    }
                }
            }  
        }
        else{
            GeneralPath path=new GeneralPath();
            Rectangle2D.Float rect=new Rectangle2D.Float(0.0f,0.0f,width,height);
            // Appends the rectangle as a closed subpath spanning (0,0) to (width,height).
            path.append(rect, true);
            GeneralPathShape pathShape=new GeneralPathShape(path);
            this.graphic.addShape(pathShape);
        }
    }
    /**
     * Read only by the branch for elements other than P.
     */
    private float width=0;
    private float height=0;
    /**
     * @param width the width to set
     */
    public void setWidth(float width) {
        this.width = width;
    }
    /**
     * @param height the height to set
     */
    public void setHeight(float height) {
        this.height = height;
    }

}
