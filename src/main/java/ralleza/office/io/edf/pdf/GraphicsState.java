/*
 * Holds a drawing state (paint, stroke, composite, matrix, unit and a running y) and turns the
 * current Graphics2D settings into document-model values such as colours, fills, alpha and stroke
 * attributes. The getters read from graphics, so setGraphics must come first. Subclasses expose
 * the element they build through getElement. getFill also needs document, which it uses for unique
 * ids and image storage.
 */
package ralleza.office.io.edf.pdf;

import ralleza.defs.Matrix;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape2;
import office.dom.edf.EmbeddedImageShape;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Fill.SolidFill;
import ralleza.office.dom.fill.Fill.VectorFill;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;
import ralleza.office.util.AffineTools;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public abstract class GraphicsState
{
	/**
	 * A y position that subclasses move forward. ShapeImage only ever raises it, to the largest
	 * image y it has placed.
	 */
	private float currentY = 0.0f;
	/**
	 * The target unit code for getUnitRatio.
	 */
	private int unitType = 9;
	protected Paint paint;
	protected BasicStroke stroke;
	protected Composite composite;
	/**
	 * Stays true until setMatrix finds a matrix with non-negligible off-diagonal terms.
	 */
	private boolean axisAligned = true;
	protected Graphics2D graphics;
	protected Matrix matrix;
	protected EDFDocument document;
	private double rotation = 0;
	protected int penMode = 0;

	public void setCurrentY(float y)
	{
		currentY = y;
	}

	public float getCurrentY()
	{
		return currentY;
	}

	public void setRotation(double angle)
	{
		this.rotation = angle;
	}

	public double getRotation()
	{
		return this.rotation;
	}

	public void setPenMode(int mode)
	{
		penMode = mode;
	}

	public Matrix getMatrix()
	{
		return matrix;
	}

	public void setMatrix(Matrix matrix)
	{
		this.matrix = matrix;
		// Both off-diagonal terms must be under 1e-5 in magnitude. For example, 0 and 0.000003
		// count as axis-aligned, while 0.5 does not. A null matrix throws NullPointerException.
		float m0 = matrix.getValue(0, 1);
		float m1 = matrix.getValue(1, 0);
		axisAligned = Math.abs(m0) < 1e-5 && Math.abs(m1) < 1e-5;
	}

	protected boolean isAxisAligned()
	{
		return axisAligned;
	}

	public int getUnitType()
	{
		return unitType;
	}

	public void setUnitType(int unitType)
	{
		this.unitType = unitType;
	}

	public abstract EdfShape2 getElement();

	public float getUnitRatio()
	{
		// The factor from unit code 3 into the current unit type. Model sizes are multiplied by
		// it.
		return PageUnit.getTransformRatio(3, unitType);
	}

	public void setPaint(Paint p)
	{
		paint = p;
	}

	public void setStroke(BasicStroke s)
	{
		stroke = s;
	}

	public void setComposite(Composite c)
	{
		composite = c;
	}

	public void setGraphics(Graphics2D g2d)
	{
		graphics = g2d;
	}

	public Color2 getColor()
	{
		// Only a plain Color paint gives a colour. Gradients, textures and other paints return
		// null.
		Paint p = graphics.getPaint();
		if (p instanceof Color)
		{
			Color c = (Color) p;
			Color2 oc = Color2.fromColor(c);
			return oc;
		}
		return null;

	}

	/**
	 * A Color paint becomes a SolidFill. A TexturePaint becomes a VectorFill that tiles a single
	 * image shape. Any other paint returns null.
	 */
	public Fill getFill() throws IOException
	{
		Paint p = graphics.getPaint();
		if (p instanceof Color)
		{
			Color c = (Color) p;
			Color2 oc = Color2.fromColor(c);
			SolidFill fill = new SolidFill(oc);
			return fill;
		}
		else if (p instanceof TexturePaint)
		{
			TexturePaint tp = (TexturePaint) p;
			Rectangle2D rect = tp.getAnchorRect();
			BufferedImage image = tp.getImage();
			EmbeddedImageShape element = new EmbeddedImageShape();
			element.setName(document.getUniqueId(element));
			element.setX(0);
			element.setY(0);
			// The tile size is the anchor size × the unit ratio × 0.61. For example, an anchor 100
			// wide with ratio 1 gives a tile 61 wide.
			element.setWidth((float) (rect.getWidth() * getUnitRatio() * 0.61));
			element.setHeight((float) (rect.getHeight() * getUnitRatio() * 0.61));
			// This transform maps the unit square onto the tile size, so the image fills the whole
			// tile.
			AffineTransform at = AffineTools.fromFloatArray(new float[]
			{ element.getShapeWidth(), 0, 0, element.getShapeHeight(), 0, 0 });
			element.getProperties().setTransform(at);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG has no alpha channel, so transparent images are first drawn onto white in an
			// RGB copy.
			if (image.getColorModel().hasAlpha())
			{
				BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = rgb.createGraphics();
				g.drawImage(image, 0, 0, Color.WHITE, null);
				g.dispose();
				image = rgb;
			}
			// ImageIO.write returns false when no writer accepts the image, and that case is
			// turned into an IOException.
			if (!ImageIO.write(image, "jpg", baos))
				throw new IOException("No jpg writer for texture image");
			baos.close();
			InputStream is = new ByteArrayInputStream(baos.toByteArray());
			// The JPEG bytes are passed to the document's image store, and the returned EmbedImage
			// is attached to the shape.
			EmbedImage eImage = this.document.getEmbedImageByStream(is);
			eImage.setFormat("jpg");
			is.close();
			element.setImage(eImage);
			// The single image shape is wrapped in a container, which becomes the vector fill's
			// source pattern.
			EdfContainer2 contanier = new EdfContainer2();
			contanier.setDocument(document);
			contanier.appendChild(element);
			contanier.setName(document.getUniqueId(contanier));

			VectorFill fill = new VectorFill();
			fill.setVectorSource(contanier);
			fill.setName(document.getUniqueId(fill));
			// Each step equals the tile size, so the tiles repeat edge to edge with no gap.
			fill.setXStep(element.getShapeWidth());
			fill.setYStep(element.getShapeHeight());
			fill.setWidth(element.getShapeWidth());
			fill.setHeight(element.getShapeHeight());
			return fill;
		}
		return null;
	}

	public float getAlpha()
	{
		Composite c = graphics.getComposite();
		if (c instanceof AlphaComposite)
		{
			AlphaComposite ac = (AlphaComposite) c;
			return ac.getAlpha();
		}
		// Any composite other than AlphaComposite reports alpha 0.
		return 0f;
	}

	public float getLineWidth()
	{
		// Each stroke getter reads the current Graphics2D stroke and stores it in the stroke field
		// when it is a BasicStroke. For other strokes the getters return fixed defaults: width 1,
		// cap 0, join 0, miter 1, dash null and phase 0.
		Stroke stroke = graphics.getStroke();
		if (stroke instanceof BasicStroke)
		{
			BasicStroke bs = (BasicStroke) stroke;
			this.stroke = (bs);
			return this.stroke.getLineWidth();
		}
		else
			return 1.0f;
	}

	public int getLineCap()
	{
		Stroke stroke = graphics.getStroke();
		if (stroke instanceof BasicStroke)
		{
			BasicStroke bs = (BasicStroke) stroke;
			this.stroke = (bs);
			return this.stroke.getEndCap();
		}
		else
			return 0;
	}

	public int getLineJoin()
	{
		Stroke stroke = graphics.getStroke();
		if (stroke instanceof BasicStroke)
		{
			BasicStroke bs = (BasicStroke) stroke;
			this.stroke = (bs);
			return this.stroke.getLineJoin();
		}
		else
			return 0;
	}

	public float getMiterLimit()
	{
		Stroke stroke = graphics.getStroke();
		if (stroke instanceof BasicStroke)
		{
			BasicStroke bs = (BasicStroke) stroke;
			this.stroke = (bs);
			return this.stroke.getMiterLimit();
		}
		else
			return 1.0f;
	}

	public float[] getDashArray()
	{
		Stroke stroke = graphics.getStroke();
		if (stroke instanceof BasicStroke)
		{
			BasicStroke bs = (BasicStroke) stroke;
			this.stroke = (bs);
			return this.stroke.getDashArray();
		}
		else
			return null;
	}

	public float getDashPhase()
	{
		Stroke stroke = graphics.getStroke();
		if (stroke instanceof BasicStroke)
		{
			BasicStroke bs = (BasicStroke) stroke;
			this.stroke = (bs);
			return this.stroke.getDashPhase();
		}
		else
			return 0;
	}
}
