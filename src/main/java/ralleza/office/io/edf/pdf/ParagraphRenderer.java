/*
 * Places a paragraph on the page by building one text matrix from its transform, its character
 * scale and its position. A GlyphRenderer then draws each run under that matrix, using the
 * paragraph's back colour as the text fill.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import office.dom.edf.EdfTextShape;
import office.dom.edf.TextElement;
import ralleza.office.graphics.Color2;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public class ParagraphRenderer extends PageBoundBase {

  private TextElement node = null;
  
  public ParagraphRenderer(TextElement node) {
    this.node = node;
  }

  public void renderContent(Document document, PdfContentByte cb) throws DocumentException, IOException{
    //dpiRatio 按照比例放大
    float scale = dpiRatio;
    //检查是否存在变换
	  AffineTransform tras = node.getProperties().getTransform();
	  if(tras==null){
	  	 tras = new AffineTransform();
	  }
	  AffineTransform atf = new AffineTransform(tras);
	  float sc = node.getStyleAttr().getScale();
	  if(Math.abs(sc-1f)>0.001){
	    atf.scale(sc, sc);
	  }
    double[] mat = new double[6];
    // getMatrix fills m00, m10, m01, m11, m02, m12. Negating m10 and m01 below turns a rotation by
    // θ into one by -θ, which suits PDF's upward y axis.
    atf.getMatrix(mat);
    
    //平移到正确的位置
    mat[1] = mat[1]*(-1);
    mat[2] = mat[2]*(-1);
    
    // The translation is replaced rather than kept. It becomes the node position plus the
    // transform translation, with y measured down from the content top, all times dpiRatio:
    // content height 297, y 20, no translation and a ratio of 2 give 554.
    mat[4] = (node.getX()+atf.getTranslateX())*scale;
    mat[5] = (getPage().getContentHeight()-node.getY() - atf.getTranslateY())*scale;
    
    cb.saveState();
    cb.transform(new com.itextpdf.awt.geom.AffineTransform(mat));
    cb.beginText();
    Color2 color = node.getProperties().getBackColor();
    BaseColor bc = new BaseColor(color.red,color.green,color.blue,color.alpha);
    cb.setColorFill(bc);
    for(int i=0;i<node.getRunCount();i++){
      EdfTextShape et = node.getRun(i);
      GlyphRenderer grender = new GlyphRenderer(et);
      grender.setStyle(this.getPage());
      grender.setParagraph(node);
      grender.renderContent(document, cb);
    }
    cb.endText();
    cb.restoreState();
  }
  
  public void render(Document document, PdfWriter writer) throws DocumentException, IOException{
    PdfContentByte cb = writer.getDirectContent();
    this.renderContent(document, cb);
  }
  
}
