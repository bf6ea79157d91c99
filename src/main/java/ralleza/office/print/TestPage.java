/*
 * Draws a fixed sample page through the package's GraphicsContext calls: repeated text showing the
 * page number, a frame, a polygon, a filled box, an arc, a path, two clips and a single glyph.
 * print adapts it to java.awt.print.Printable by wrapping the printer's Graphics2D in a
 * Graphics2DCanvas. The public result field is passed back as the page status, and PageArray sets
 * it. The remaining methods are separate drawing samples that change the context's transform and
 * clip without restoring them.
 */
package ralleza.office.print;

import ralleza.office.graphics.Color2;
import ralleza.office.graphics.Graphics2DCanvas;
import ralleza.office.graphics.GraphicsContext;
import ralleza.paper.PageSetup;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class TestPage implements PageRenderer,Printable{
	/**
	 * PageArray sets this to NO_SUCH_PAGE for its last page, which tells the printing system that
	 * page does not exist.
	 */
	public int result=Printable.PAGE_EXISTS;
	
	/**
	 * The page number is ignored; drawPage takes the number from its caller.
	 */
	public TestPage(int aPageNumber){
		
	}
	
	public int drawPage(GraphicsContext aGraphics,PageSetup aPageSize,int aPageNumber){
		// Shows the zero-based index plus one, so index 0 prints as page 1.
		aGraphics.drawString("这是第"+(aPageNumber+1)+"页的文字",20,150);
		aGraphics.drawString("这是第"+(aPageNumber+1)+"页的文字",20,250);
		aGraphics.drawString("这是第"+(aPageNumber+1)+"页的文字",20,350);
		
		aGraphics.setFillColorEntry(Color2.FRAME_COLOR);
		aGraphics.drawRectangle(0,0,aPageSize.getWidth(),aPageSize.getHeight());
		aGraphics.drawRectangle(aPageSize.getWidth(),0,0,aPageSize.getHeight());
		aGraphics.setFillColorEntry(Color2.POLYGON_COLOR);
		aGraphics.drawPolygon(new int[]{10000,0,150000,100000},new int[]{10000,100000,100000,10000},4);
		aGraphics.setFillColorEntry(Color2.FILL_COLOR);
		aGraphics.fillRectangle(10000,10000,1000,1200);
		aGraphics.setFillColorEntry(Color2.FRAME_COLOR);
		aGraphics.setFillColorEntry(Color2.PATH_COLOR);
		aGraphics.lineTo(1000, 5000);
		aGraphics.drawArc(1000,10000,10000,10000,30,120);
		GeneralPath path=new GeneralPath();
		path.moveTo(1000F,1000F);
		path.lineTo(5000F,10000F);
		path.quadTo(1000F, 5000F, 5000F, 1000F);
		path.curveTo(1000F, 5000F, 10000F, 8000F, 5000F, 10000F);
		aGraphics.appendPath(path);
		
		aGraphics.setFillColorEntry(Color2.TEXT_COLOR);
		aGraphics.clipRect(0,0,(aPageSize.getWidth()-30),(aPageSize.getHeight()-30));
		aGraphics.setFillColorEntry(Color2.FILL_COLOR);
		aGraphics.clipRect(1000,1000,(aPageSize.getWidth()-2000),(aPageSize.getHeight()-2000));
		aGraphics.setFillColorEntry(Color2.TEXT_COLOR);
		String s=new String("国");
		char[] chars=s.toCharArray();
		int width=0;
		int offset=370*2;
		for(int i=0;i<chars.length;i++){
			width+=aGraphics.getCharWidth(chars[i]);			
		}
		aGraphics.drawString(s,0,0);
		aGraphics.setFillColorEntry(Color2.POLYGON_COLOR);
		return result;
	}
	
	public void encodePath(GeneralPath path,GraphicsContext aGraphics){
		// Dividing by 100.0F keeps the fraction: if toXPixels(100) gave the int 150, the scale is
		// 1.5, where integer division would give 1.
		AffineTransform t=AffineTransform.getScaleInstance(aGraphics.toXPixels(100)/100.0F,aGraphics.toYPixels(100)/100.0F);
		// Changes the caller's path in place.
		path.transform(t);
		PathIterator it=path.getPathIterator(t);
		StringBuffer cmds=new StringBuffer();
		StringBuffer xys=new StringBuffer();
		final int CMDLENGTH=6;
		// Six floats is the most any segment fills, for SEG_CUBICTO.
		float[] cs=new float[CMDLENGTH];
		int segment=0;
		while(!it.isDone()){
			segment=it.currentSegment(cs);
			switch(segment){
				// Each segment adds its letter to cmds and its coordinate pairs to xys: one pair
				// for moves and lines, two for quadratics, three for cubics. Close adds CLOSE with
				// no comma.
				case PathIterator.SEG_MOVETO:
					cmds.append("M,");
					xys.append(String.valueOf(cs[0])+",");
					xys.append(String.valueOf(cs[1])+",");
					break;
				case PathIterator.SEG_LINETO:
					cmds.append("L,");
					xys.append(String.valueOf(cs[0])+",");
					xys.append(String.valueOf(cs[1])+",");
					break;
				case PathIterator.SEG_QUADTO:
					cmds.append("Q,");
					xys.append(String.valueOf(cs[0])+",");
					xys.append(String.valueOf(cs[1])+",");
					xys.append(String.valueOf(cs[2])+",");
					xys.append(String.valueOf(cs[3])+",");
					break;
				case PathIterator.SEG_CUBICTO:
					cmds.append("C,");
					xys.append(String.valueOf(cs[0])+",");
					xys.append(String.valueOf(cs[1])+",");
					xys.append(String.valueOf(cs[2])+",");
					xys.append(String.valueOf(cs[3])+",");
					xys.append(String.valueOf(cs[4])+",");
					xys.append(String.valueOf(cs[5])+",");
					break;
				case PathIterator.SEG_CLOSE:
					cmds.append("CLOSE");
					break;
				default:
					break;
			}
			it.next();
		}
	}
	
	public void drawTextAt(GraphicsContext aGraphics,String text,float size,Color2 color,double indentX,double indentY){
		aGraphics.setFillColorEntry(color);
		char[] chars=text.toCharArray();
		int width=0;
		for(int i=0;i<chars.length;i++){
			width+=aGraphics.getCharWidth(chars[i]);			
		}		
		// The font height is added so indentY marks the top of the text rather than its baseline.
		aGraphics.drawString(text,indentX,indentY+aGraphics.getFontMetrics().getHeight());
	}
	
	/*(non-Javadoc)* @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int) */
	public int print(Graphics graphics,PageFormat format, int pageIndex) 
		throws PrinterException {
		Graphics2D g2d=(Graphics2D)graphics;
		// Moves the origin to the printable area's corner, so drawing at 0,0 lands inside the
		// margins.
		g2d.translate(format.getImageableX(),format.getImageableY());
		// Returning result gives the printing system PAGE_EXISTS or NO_SUCH_PAGE, as the Printable
		// contract requires.
		return this.drawPage(new Graphics2DCanvas(g2d),PageSetup.fromPageFormat(format), pageIndex);
	}

	public void drawTitle(GraphicsContext g) {
		g.drawString("中华人民共和国DOCUMENT0", 100, 100);
		
	}

	public void drawHeader(GraphicsContext g) {		
		// The unit, scale, translation and clip set here stay on the context after return.
		g.setUnit(1);
		g.setScale(1.5D);
	
		g.translate(100, 100);
		g.drawString("中华人民共和国EPRINT1", 0,  0);
		g.translate(0, 50);
		g.clipRect(0, 0, 200, 100);

	}

	public void drawRotatedText(GraphicsContext g) {
		
		g.translate(400, 400);
		g.drawString("正常位置",0, 0);
		g.rotate(30);
		g.drawString("倾斜30度",0,0);
		g.rotate(30);
		g.drawString("倾斜60度",0,0);
		g.rotate(-60);
        
		g.translate(0, 400);
		g.drawString("正常位置",0, 0);
		g.scaleBy(0.5D, 1D);
		g.drawString("垂直减半",0,0);
		g.scaleBy(1D, 0.5D);
		g.drawString("水平减半",0,0);
		g.rotate(-60);
        g.concatenate((AffineTransform) null);
	}
	
}
