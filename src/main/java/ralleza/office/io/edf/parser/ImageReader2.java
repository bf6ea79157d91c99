package ralleza.office.io.edf.parser;

import ralleza.office.dom.XmlSerializer;
import office.dom.edf.EmbeddedImageShape;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.util.DataConvert;

import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ImageReader2 implements XmlSerializer{

    private EmbeddedImageShape image;
    public ImageReader2(EmbeddedImageShape image){
        this.image=image;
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
        // Images start unfilled; nothing below turns filling back on.
        this.image.getProperties().setFilled(false);
        if(dp.hasAttribute(EdfNames.BOUNDS)){
            length=dp.getAttribute(EdfNames.BOUNDS).trim();
            lengths=length.split(",");
            // Bounds apply only with exactly four parts: "10,20,300,150" gives x=10, y=20,
            // width=300, height=150, while "10,20,300" leaves all four unchanged. A non-numeric
            // part throws NumberFormatException.
            if(lengths.length==4){
                this.image.setX(Float.valueOf(lengths[0].trim()));
                this.image.setY(Float.valueOf(lengths[1].trim()));
                this.image.setWidth(Float.valueOf(lengths[2].trim()));
                this.image.setHeight(Float.valueOf(lengths[3].trim()));
            }
            // Runs whenever lr is present, even if its value was rejected, using the current shape
            // size. It scales a unit square to the shape with no translation; a 300×150 shape
            // gives scale(300, 150).
            AffineTransform aft=new AffineTransform(this.image.getShapeWidth(), 0.0F, 0.0F,this.image.getShapeHeight(), 0.0F, 0.0F);
            this.image.getProperties().setTransform(aft);
        }
        // 唯一标识
        if(dp.hasAttribute(EdfNames.RESOURCE_ID)){
            image.setName(dp.getAttribute(EdfNames.RESOURCE_ID));
        }else{
            // Without resourceid the document supplies an id, so every image ends up with a name.
            image.setName(doc.getUniqueId(this.image));
        }
        EmbedImage img=null;
      byte[] imageData=DataConvert.decodeBase64(dp.getTextContent());
      InputStream inputStream=new ByteArrayInputStream(imageData);
      try {
          img=doc.getEmbedImageByStream(inputStream);
          // The format is set to png whatever the decoded bytes contain.
          img.setFormat("png");
          image.setImage(img);
          // On IOException the stack trace is printed and the shape keeps no image.
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }


}
