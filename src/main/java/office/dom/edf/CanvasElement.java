/*
 * Draws the content of a bookmark group. paintWithOptions fills the element's shape and then
 * paints the group's info node under the property transform. getImage renders that node once into
 * a cached ARGB image at the document's pixel scale. The group must be set before painting,
 * rendering or updateRef, because only getReport checks it for null.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.office.callback.Invalidatable;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Graphics2DCanvas;
import ralleza.office.graphics.GraphicsContext;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * 画布元素，绘制其所引用的分组中的内容。
 */
public class CanvasElement extends EdfShape2 {

	/**
	 * Source of all drawn content, and of the child class names listed by getReport.
	 */
	private EdfBookmark group;
	
	/**
	 * Filled by the first getImage call. Nothing in this class clears it, so later changes to size
	 * or group never reach the cached pixels.
	 */
	private BufferedImage image = null;

	public CanvasElement() {
		super();
	}

	@Override
	public int getLevel() {
		return 4; 
	}
	
	public EdfBookmark getGroup() {
		return group;
	}
	
	public void setGroup(EdfBookmark group) {
		this.group = group;
	}
	
	@Override
	public String getReport(int indent) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0 ; i < indent ; i++) {
			sb.append("--");
		}
		// Example line: CanvasElement:[10~1] followed by the bounds' text, then the link count
		// when links exist.
		sb.append(this.getClass().getSimpleName()+":["+this.getStartPosition()+"~"+this.getLength()+"]"+
				this.getBounds());
		if (getLinks() != null && !getLinks().isEmpty()){
			sb.append(" with "+this.getLinks().size()+" actions ");
		}
		sb.append("\r\n");
		if (group != null){
			// Each child's simple class name is followed by a comma, and no line end closes the
			// list.
			for(int j = 0; j<group.getInfo().getChildrenCount(); j++)
			{
				DocumentNode inf =group.getInfo().getChildAt(j); 
				sb.append(inf.getClass().getSimpleName()+",");
			}
		}
		return sb.toString();
	}
	
	@Override
	public void paintWithOptions(GraphicsContext g, IRectangle dirtyRegion,
			Invalidatable io) {
		
		// Transform and clip are saved before any drawing so the caller gets them back unchanged.
		AffineTransform old =g.getTransform(); 
		Shape clip = g.getClip();
		Shape s = getShape();
		
		if(s != null) {
			// The shape is filled with whatever paint the context already holds, underneath the
			// group's content.
			g.fill(s);
		}
		
		// The property transform replaces the current transform outright; the saved one is
		// restored afterwards.
		AffineTransform newTrans = this.getProperties().getTransform();
		if(newTrans != null)
			g.setTransform(newTrans);
		//绘制画布上的元素
		group.getInfo().paint(g,this.getBounds());
		
		g.setTransform(old);
		g.setClip(clip);
	}

	/**
	 * Rendered once and cached. Pixel size is the element's width (getShapeWidth) and height (getShapeHeight)
	 * times the pixel scale, e.g. 100×50 at 2 gives 200×100, and a zero-sized result makes
	 * BufferedImage throw.
	 */
	public BufferedImage getImage() {
		if(image == null) {
			float factor = this.getEdfDocument().getPixelScale();
			
			int width = (int)(this.getShapeWidth()*factor);
			int height = (int)(this.getShapeHeight()*factor);
			image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = image.createGraphics();
			GraphicsContext g = new Graphics2DCanvas(g2d);
			// The group paints in element units onto the pixel-sized image, though the rectangle
			// it receives holds the pixel width and height.
			g.scaleBy(factor, factor);
			group.getInfo().paint(g, new RectangleF(0, 0, width, height));
		}
		return image;		
	}
	///////////////////////////////////////////////////////////////
		  @Override
		  public IRectangle toBounds(Stamp pos) {
		    return null;
		  }

		  @Override
		  public Stamp fromBounds(IRectangle caret) {
		    return null;
		  }
		  
		  @Override
		  public void applyScale(double scale) {
		  }

		  @Override
		  public int hitTestPoint(float cursorX, float cursorY) {
				// The cursor is made relative to the element's origin; a hit gives 98, a miss 13.
				if (hitTest(cursorX - getX(), cursorY - getY()) != null)
					return 98;
				
				return 13;
			}
		  			
		  @Override
		  public boolean updateRef(UofDocument doc) throws IOException {
				super.updateRef(doc);
				//把分组登记到文档的资源容器中
				UOFResourceCollection images = doc.getResourceContainer(EdfBookmark.class);
				if (images == null) {
					images = doc.createResourceContainer();
				}
				images.ensureEdfItem(group);
				return true;
			}
}
