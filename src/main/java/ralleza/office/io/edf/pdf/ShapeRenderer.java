/*
 * Paints one PathShape into a PDF canvas. It sets the line style from the node's properties and
 * installs one matrix that maps the node's local coordinates to page space. Then, for every shape
 * in the node's embedded graph, it traces the path and fills it, strokes it, or does both. The
 * fill comes from the fill style as an image tile pattern, a linear or radial shading, or a
 * colour. render picks the canvas layer and holds the writer only for that call, since shadings
 * need it.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPatternPainter;
import com.itextpdf.text.pdf.PdfShading;
import com.itextpdf.text.pdf.PdfShadingPattern;
import com.itextpdf.text.pdf.PdfWriter;

import ralleza.defs.IRectangle;
import office.dom.edf.ObjectProperties;
import office.dom.edf.PathShape;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Fill.LinearGradientFill;
import ralleza.office.dom.fill.Fill.RadialGradientFill;
import ralleza.office.dom.fill.Fill.SolidFill;
import ralleza.office.dom.fill.Fill.VectorFill;
import ralleza.office.dom.fill.Shape3;
import ralleza.office.dom.fill.Shape3.CircleShape;
import ralleza.office.dom.fill.Shape3.EllipseShape;
import ralleza.office.dom.fill.Shape3.GeneralPathShape;
import ralleza.office.dom.fill.Shape3.LineShape;
import ralleza.office.dom.fill.Shape3.PolyShape;
import ralleza.office.dom.fill.Shape3.RoundRectShape;
import ralleza.office.dom.fill.Shape3.TextShape;
import ralleza.office.graphics.Color2;
import ralleza.office.util.ImageUtils;
import ralleza.util.FileTool;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class ShapeRenderer extends PageBoundBase {

  private PathShape node = null;
  /**
   * This is set only while render runs. When renderContent is called directly it is null, so
   * gradient fills set no fill and the path takes whatever fill colour is current.
   */
  private PdfWriter writer = null;
  public ShapeRenderer(PathShape lineShape){
    this.node = lineShape;
  }
  
  public void render(Document document, PdfWriter writer)throws IOException, DocumentException {
	    PdfContentByte cb = writer.getDirectContent();
	    // A parent index above zero sends the shape to the layer beneath the direct content.
	    if(node.getParent().getIndex()>0){//第一个不是背景
	      cb = writer.getDirectContentUnder();
	    }
	    this.writer = writer;
		this.renderContent(document, cb);
		this.writer = null;
	}

  public void renderContent(Document document, PdfContentByte cb)throws IOException, DocumentException {
    //step 1 查找property 绘制线条
    //得到线条宽度和颜色
	  
	  float scale = dpiRatio;
	  float pageHeight = node.getPage().getPageAttributes().getContentHeight();

	  //查看绘制区域，
	  IRectangle hrect = this.node.getBounds();
	  // Both sides must be under 0.3 for the shape to be skipped, so a 0.1 by 50 line is still
	  // drawn. The return comes before saveState, so nothing needs restoring.
	  if(hrect.getWidth()<0.3&&hrect.getHeight()<0.3){//太小的不画
	     return;
	  }
	  
	  cb.saveState();
	  
	  ObjectProperties prop = this.node.getProperties();
	  AffineTransform tras = prop.getTransform();
	  
	  // Dash lengths and the offset are multiplied by dpiRatio like every other length here. A
	  // null array leaves the canvas dash setting unchanged.
	  float[] ds = prop.getDashStyle();
	  if(ds!=null){
	    for(int i=0;i<ds.length;i++){
	      ds[i]=ds[i]*scale;
	    }
	    cb.setLineDash(ds,prop.getDashOffset()*scale);
	  }
	  cb.setLineCap(prop.getLineCap());//端点样式
	  cb.setLineJoin(prop.getLineConnect());//连接线  
	  // The font size property holds the miter limit, as written by ShapeBuilder.
	  cb.setMiterLimit(prop.getFontSize()*scale);
	  cb.setLineWidth(prop.getLineWidth()*scale);//线条宽度
	  boolean outline = prop.isFlagOne();
	  boolean filled = prop.isFlagTwo();
	  
	  if(tras==null){
	    tras = new AffineTransform();
	  }
	  double[] mat = new double[6];
	  // Negating m11 flips y so the node's downward coordinates run down the PDF page. The
	  // translation becomes the bounds origin plus the transform translation, with y taken from
	  // the content top, all times dpiRatio.
	  tras.getMatrix(mat);
	  //平移到正确的位置
	  mat[3] = mat[3]*(-1);
	  mat[4] = (hrect.getX()+mat[4])*scale;
	  mat[5] = (getPage().getContentHeight()-hrect.getY() - mat[5])*scale;
	  cb.transform(new com.itextpdf.awt.geom.AffineTransform(mat));
	  //step 3 得到路径
	  EmbedGraph path = this.node.getPath();
	  // The matrix scales only the translation by dpiRatio, so every point coordinate is scaled as
	  // it is written.
	  for (int i = 0; i < path.getShapeCount(); i++) {
			Shape3 shape = path.getShape(i);
			GeneralPath gshape = null;
			// Only these Shape3 subtypes yield a path; any other type leaves gshape null.
			if(shape instanceof CircleShape){
			  CircleShape cs = (CircleShape)shape;
			  gshape = cs.getPath();
			}else if(shape instanceof EllipseShape){
			  EllipseShape cs = (EllipseShape)shape;
			  gshape = cs.getPath();
			}else if(shape instanceof LineShape){
			  LineShape cs = (LineShape)shape;
			  gshape = cs.getPath();
			}else if(shape instanceof GeneralPathShape){
			  GeneralPathShape cs = (GeneralPathShape)shape;
			  gshape = cs.getPath();
			}else if(shape instanceof PolyShape){
			  PolyShape cs = (PolyShape)shape;
			  gshape = cs.getPath();
			}else if(shape instanceof RoundRectShape){
			  RoundRectShape cs = (RoundRectShape)shape;
			  gshape = cs.getPath();
			}else if(shape instanceof TextShape){
			  TextShape cs = (TextShape)shape;
			  gshape = cs.getPath();
			}
			// Fill and stroke each trace the path again, because a PDF painting operator ends the
			// current path.
			if(filled){//填充
			  //绘制路径到PDF
			  double coords[] = new double[6];
			  PathIterator pi = gshape.getPathIterator(null);
	      while (!pi.isDone()) {
	        int segtype = pi.currentSegment(coords);
	        switch (segtype) {
	          case PathIterator.SEG_MOVETO:
	            cb.moveTo((float)coords[0]*scale, (float)coords[1]*scale);
	            break;
	          case PathIterator.SEG_LINETO:
	            cb.lineTo((float)coords[0]*scale, (float)coords[1]*scale);
	            break;
	          // PDF has no quadratic segment, so the control point and end point go to the
	          // four-argument curveTo.
	          case PathIterator.SEG_QUADTO:
	            cb.curveTo((float)coords[0]*scale, (float)coords[1]*scale, (float)coords[2]*scale, (float)coords[3]*scale);
	            break;
	          case PathIterator.SEG_CUBICTO:
	            cb.curveTo((float)coords[0]*scale, (float)coords[1]*scale, (float)coords[2]*scale, (float)coords[3]*scale, (float)coords[4]*scale, (float)coords[5]*scale);
	            break;
	          case PathIterator.SEG_CLOSE:
	            cb.closePath();
	            break;
	        }
	        pi.next();
	      }//路径绘制结束
        //创建填充图层，并设定坐标
	      ralleza.office.dom.fill.Fill fs = this.node.getProperties().getFillStyle();
	      if(fs instanceof VectorFill){
	        VectorFill vf = (VectorFill)fs;
	        //转变为图片进行填充
	        BufferedImage img = vf.renderTile();
	        // The tile passes through a temporary PNG so that iText can load it as an Image, and
	        // the file is deleted once the image has been loaded.
	        File pattern = File.createTempFile("pattern", ".png");
	        ImageUtils.saveImage(img,"png",pattern.getAbsolutePath());
	        Image pimg = Image.getInstance(pattern.getAbsolutePath());
	        float width = vf.getWidth()*scale;
	        float height = vf.getHeight()*scale;
	        // The pattern cell is the tile size in scaled units; the tile size is also passed as the
	        // x and y step of the pattern.
	        PdfPatternPainter pp = cb.createPattern(width, height, width, height);
	        // The image matrix stretches the picture over the whole cell, width by height,
	        // starting from the cell origin.
	        pp.addImage(pimg, width,0,0,height,0,0);
	        cb.setPatternFill(pp);
	        FileTool.delete(pattern);
	      }else if(fs instanceof LinearGradientFill){
	        LinearGradientFill lgf = (LinearGradientFill)fs;
	        // Gradient points are relative to the node's bounds and skip the canvas matrix,
	        // because PDF shading patterns use the page's default space. Each point is therefore
	        // moved by the bounds origin, flipped against the content height, and converted with
	        // 72/25.4 from millimetres to points, so 25.4 becomes 72.
	        float mSx = (float)(lgf.getStartPoint().getX());
	        float mSy = (float)(lgf.getStartPoint().getY());
	        float mEx= (float)(lgf.getEndPoint().getX());
	        float mEy = (float)(lgf.getEndPoint().getY());
	        ralleza.office.graphics.Color2 cs1 = lgf.getFirstColor();
	        BaseColor bc1 = new BaseColor(cs1.red,cs1.green,cs1.blue,cs1.alpha);
	        ralleza.office.graphics.Color2 cs2 = lgf.getLastColor();
	        BaseColor bc2 = new BaseColor(cs2.red,cs2.green,cs2.blue,cs2.alpha);
	        //单位标准化
	        if(this.writer!=null){
	          PdfShading sd = PdfShading.simpleAxial(this.writer, (mSx+hrect.getX())*72/25.4f, (pageHeight-mSy-hrect.getY())*72/25.4f, (mEx+hrect.getX())*72/25.4f, (pageHeight-mEy-hrect.getY())*72/25.4f, bc1, bc2);
	          PdfShadingPattern pp = new PdfShadingPattern(sd);
	          cb.setShadingFill(pp);
	        }
	      }else if(fs instanceof RadialGradientFill){
	        RadialGradientFill rgf = (RadialGradientFill)fs;
	        float mCx = (float)(rgf.getCenterPoint().getX());
	        float mCy = (float)(rgf.getCenterPoint().getY());
	        float radiusStart = rgf.getRadiusStart();
	        float mFx= (float)(rgf.getFocusPoint().getX());
	        float mFy = (float)(rgf.getFocusPoint().getY());
	        float radius = rgf.getRadius();
	        ralleza.office.graphics.Color2 cs1 = rgf.getFirstColor();
          BaseColor bc1 = new BaseColor(cs1.red,cs1.green,cs1.blue,cs1.alpha);
          ralleza.office.graphics.Color2 cs2 = rgf.getLastColor();
          BaseColor bc2 = new BaseColor(cs2.red,cs2.green,cs2.blue,cs2.alpha);
          // The extend value works as two bits: 1 extends past the start, 2 past the end, 3 past
          // both, and 0 past neither.
          boolean extendStart = rgf.getExtend()%2==1;
          boolean extendEnd = rgf.getExtend()>=2;
	        if(this.writer!=null){
	          // The first circle is centred on the centre point with radiusStart, and the second
	          // on the focus point with radius, both converted as in the linear case.
	          PdfShading sd = PdfShading.simpleRadial(writer, (mCx+hrect.getX())*72/25.4f, (pageHeight-mCy-hrect.getY())*72/25.4f, radiusStart*72/25.4f, 
	              (mFx+hrect.getX())*72/25.4f, (pageHeight-mFy-hrect.getY())*72/25.4f, radius*72/25.4f, 
	              bc1, bc2, extendStart, extendEnd);
	          PdfShadingPattern pp = new PdfShadingPattern(sd);
	          cb.setShadingFill(pp);
	        }
	      }else if(fs instanceof SolidFill){
	        Color2 cs2 = ((SolidFill)fs).getColor();
	        BaseColor bc2 = new BaseColor(cs2.red,cs2.green,cs2.blue,cs2.alpha);
          cb.setColorFill(bc2);
	      }else{
	        // Any other fill style, including none, falls back to the node's back colour.
	        Color2 color = this.node.getProperties().getBackColor();
	        BaseColor bc = new BaseColor(color.red, color.green, color.blue,color.alpha);
          cb.setColorFill(bc);
	      }
	      cb.fill();
			}
			
			if(outline){//线条绘制表示style
	      double coords[] = new double[6];
	      PathIterator pi = gshape.getPathIterator(null);
	      while (!pi.isDone()) {
	        int segtype = pi.currentSegment(coords);
	        switch (segtype) {
	          case PathIterator.SEG_MOVETO:
	            cb.moveTo((float)coords[0]*scale, (float)coords[1]*scale);
	            break;
	          case PathIterator.SEG_LINETO:
	            cb.lineTo((float)coords[0]*scale, (float)coords[1]*scale);
	            break;
	          case PathIterator.SEG_QUADTO:
	            cb.curveTo((float)coords[0]*scale, (float)coords[1]*scale, (float)coords[2]*scale, (float)coords[3]*scale);
	            break;
	          case PathIterator.SEG_CUBICTO:
	            
	            cb.curveTo((float)coords[0]*scale, (float)coords[1]*scale, (float)coords[2]*scale, (float)coords[3]*scale, (float)coords[4]*scale, (float)coords[5]*scale);
	            break;
	          case PathIterator.SEG_CLOSE:
	            cb.closePath();
	            break;
	        }
	        pi.next();
	      }
	      // The outline uses the fore colour, which ShapeBuilder sets only when stroking.
	      Color2 color = this.node.getProperties().getForeColor();
	      BaseColor bc = new BaseColor(color.red,color.green,color.blue,color.alpha);
        cb.setColorStroke(bc);
	      cb.stroke();
	    }
	  }
	  // Restoring undoes the matrix, dash, widths and colours, so the next shape starts from the
	  // canvas state that existed before this one.
	  cb.restoreState();
  }

}
