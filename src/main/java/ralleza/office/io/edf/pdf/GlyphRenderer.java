/*
 * Draws one text run of a paragraph character by character, placing each character with its own
 * showTextAligned call at its stored x and y. ParagraphRenderer creates one of these per run, sets
 * the page and the paragraph, and calls renderContent under its own text matrix. Font, size, bold
 * and italic come from the paragraph, while the text and positions come from the run.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;

import ralleza.defs.IRectangle;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfTextShape;
import office.dom.edf.TextElement;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.util.FontKit;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GlyphRenderer extends PageMetricsBase{
  
  private static Log log = LogFactory.getLog(GlyphRenderer.class);
  
  private EDFPage style = null;

  private EdfTextShape run = null;
  
  /**
   * 当前字符所属的段落
   */
  private TextElement paragraph = null;
  
  public GlyphRenderer(EdfTextShape et) {
    this.run = et;
  }
  
  public EDFPage getStyle() {
    return style;
  }

  public void setStyle(EDFPage style) {
    this.style = style;
  }

  public TextElement getParagraph() {
    return paragraph;
  }

  public void setParagraph(TextElement paragraph) {
    this.paragraph = paragraph;
  }

  public void renderContent(Document document, PdfContentByte cb) throws DocumentException, IOException{
    float scale = dpiRatio;
    String fn = FontKit.getFontFile(paragraph.getFontAttr().getAsianFont().getFontName());
    IRectangle rect = paragraph.getBounds();
    // True only when the paragraph transform equals the identity, and a null transform gives
    // false. Only in that case are characters outside the paragraph bounds skipped.
    boolean tras = new AffineTransform().equals(paragraph.getProperties().getTransform());
    
    //如果没有找到字体就立即使用SimSun
    if(fn==null){
      log.debug("Unable to find the font, use SimSun instead!");
      fn = FontKit.getFontFile("SimSun");
    }
    // iText addresses a face inside a TrueType collection as the path plus a comma and an index,
    // so ',0' selects the first face.
    if(fn.endsWith(".ttc")||fn.endsWith(".TTC")){
      fn = fn+",0";
    }
    com.itextpdf.text.pdf.BaseFont bf = BaseFont.createFont(fn, BaseFont.IDENTITY_H, false);
    CharFormat cf = paragraph.getStyleAttr();
    int styleinfo = Font.NORMAL;
    if(cf.isBold()){
      styleinfo = Font.BOLD;
    }
    if(cf.isItalic()){
      styleinfo = Font.ITALIC;
    }
    // This is checked last so that bold plus italic overrides the single styles set above.
    if(cf.isBold()&&cf.isItalic()){
      styleinfo = Font.BOLDITALIC;
    }
    com.itextpdf.text.Font font = new com.itextpdf.text.Font(bf, paragraph.getFontAttr().getSize(),styleinfo);
    
    float x = 0;
    float y = 0;
    List l = run.getRuns();
    CharFormat style = paragraph.getStyleAttr();
    float cflscale = style.getScale();
    if (l != null&&!l.isEmpty()) {//需要调整字符位置
      // ord indexes the position arrays and advances only when a character is drawn, so a skipped
      // character hands its position slot to the next one.
      int ord = 0;
      for(int i=0;i<run.getTextLength();i++){//超出区域的字符跳过，且不占用位置
        // ParagraphRenderer scales the text matrix by this same factor, so dividing here keeps x
        // in place: a stored 120 with scale 1.2 becomes 100, which the matrix scales back to 120.
        x = run.getXPositions()[ord]/cflscale;
        y = run.getYPositions()[ord];
        if(tras){
          if(x>rect.getWidth()||y>rect.getHeight()){
            continue;
          }
        }
        String cc = String.valueOf(run.getText().charAt(i));
        // y is negated because the paragraph origin sits at its top while PDF y grows upward, so a
        // downward offset must become negative.
        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(cc,font), x*scale, -y*scale, 0);
        ord=ord+1;
      }
    }else{
      // Without runs, position i goes with character i, and a skipped character keeps its slot.
      for (int i = 0; i < run.getXPositions().length; i++) {//步进字符排列
        x = run.getXPositions()[i]/cflscale;
        y = run.getYPositions()[i];
        if(tras){
          if(x>rect.getWidth()||y>rect.getHeight()){
            continue;
          }
        }
        String cc = String.valueOf(run.getText().charAt(i));
        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(cc,font), x*scale, -y*scale, 0);
      }
    }
  }

}
