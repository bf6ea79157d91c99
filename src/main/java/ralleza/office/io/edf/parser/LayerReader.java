package ralleza.office.io.edf.parser;

import ralleza.office.dom.XmlSerializer;
import office.dom.edf.EdfShape;
import office.dom.edf.EdfShape2;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.Layer;
import office.dom.edf.LayerAttributes;
import office.dom.edf.PathShape;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.UofDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LayerReader implements XmlSerializer{

    public static final String LAYER_TAG=EdfNames.LAYER;
    private Layer layer;
    /**
     * Running offset: it comes in from the page and goes back to it through the getter.
     */
    private long offset;
    public LayerReader(Layer layer){
        this.layer=layer;
    }

    /**
     * @see ralleza.office.dom.XmlSerializer#createElement(org.w3c.dom.Document)
     */
    @Override
    public Element createElement(Document doc) {
        return null;
    }
    public long getOffset() {
        return offset;
    }
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * @see ralleza.office.dom.XmlSerializer#writeElement(org.w3c.dom.Element, ralleza.office.dom.uof.UofDocument)
     */
    @Override
    public void writeElement(Element dp, UofDocument doc) {
        EdfShape2 baseDP=null;
        Element childNode =  null;
        LayerAttributes layerAttr=this.layer.getLayerAttributes();
        Node temp=null;
        if(dp.hasAttribute(EdfNames.ID)){
            layerAttr.setLayerId(dp.getAttribute(EdfNames.ID));
        }
        if(dp.hasAttribute(EdfNames.NAME)){
            String layerAttrValue=dp.getAttribute(EdfNames.NAME);
            // Any kind other than 2 is stored as 3, so the layer type ends up as one of these two
            // values; the name itself is kept unchanged.
            byte layerType=EdfValueConverter.parseLayerKind(layerAttrValue);
            if(layerType!=2){
                layerType=3;
            }             
            layerAttr.setLayerType((int) layerType);
            layerAttr.setName(layerAttrValue);
        }
        temp=dp.getFirstChild();
        while(null != temp){
            if (temp.getNodeType() != Node.ELEMENT_NODE) {
                temp = temp.getNextSibling();
                continue;
            }
            childNode=(Element) temp;
            if(EdfNames.TEXT.equalsIgnoreCase(childNode.getNodeName().trim())){
                baseDP=new TextElement();
                // The layer's reference is the EDFPage that collects the plain text of every T
                // element in this layer.
                TextReader textDom=new TextReader((TextElement) baseDP, this.layer.getReference());
                textDom.writeElement(childNode, doc);
                this.layer.addShape((EdfShape) baseDP);
            }else if(EdfNames.PATH.equalsIgnoreCase(childNode.getNodeName().trim())){
                baseDP=new PathShape();
                ParagraphReader pathDom=new ParagraphReader((PathShape) baseDP);
                pathDom.writeElement(childNode, doc);
                this.layer.addShape((EdfShape) baseDP);
            }else if("TM".equalsIgnoreCase(childNode.getNodeName().trim())){
                // Groups are separated by ';' and each is read as x,y,width,height.
                // "1,2,3,4;5,6,7,8" makes two shapes: at (1,2) sized 3×4, and at (5,6) sized 7×8.
                // A group with fewer than four parts throws ArrayIndexOutOfBoundsException, and
                // parts after the fourth are ignored.
                String value=childNode.getTextContent();
                value=value.trim();
                String[] docInfos=value.split(";");
                if(null!=docInfos){
                    String[] info=null;
                    for(int i=0;i<docInfos.length;i++){
                        info=docInfos[i].trim().split(",");
                        baseDP=new PathShape();
                        baseDP.setX(Float.valueOf(info[0].trim()));
                        baseDP.setY(Float.valueOf(info[1].trim()));
                        baseDP.setWidth(Float.valueOf(info[2].trim()));
                        baseDP.setHeight(Float.valueOf(info[3].trim()));
                        ParagraphReader pathDom=new ParagraphReader((PathShape) baseDP);
                        // The TM element itself is passed in, so an lr attribute on it would
                        // overwrite the bounds just set. Because its name is not P, PathReader
                        // draws a rectangle the size of each shape.
                        pathDom.writeElement(childNode, doc);
                        this.layer.addShape((EdfShape) baseDP);
                    }
                }
            }else if(EdfNames.IMAGE.equalsIgnoreCase(childNode.getNodeName().trim())){
                baseDP=new EmbeddedImageShape();
                ImageReader2 imageDom=new ImageReader2((EmbeddedImageShape) baseDP);
                imageDom.writeElement(childNode, doc);
                this.layer.addShape((EdfShape) baseDP);
            }else{
                // Unknown children add nothing and leave the offset unchanged.
                baseDP=null;
            }
            // Tests the model's getType(), not the local layerType. For example, two shapes ending
            // at 120 and 80 raise offset by 200.
            if(null!=baseDP&&layer.getType()==2){
                offset+=baseDP.getEndPosition();
            }
            temp =  temp.getNextSibling();
        }
    }

}
