/*
 * Builds an EmbeddedImageShape for a drawn image. Callers set the image type, the transform
 * (setTransform) and an optional clip, then call embedImage. embedImage sizes and places the
 * element from the matrix scaled by the unit ratio. For a rotated matrix it computes the bounding
 * box per quadrant and stores an adjusted transform. An unrotated image with a clip also gets a
 * clip path in image-local coordinates. getElement returns the result until clearElement or the
 * next embedImage.
 */
package ralleza.office.io.edf.pdf;

import ralleza.defs.Matrix;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape2;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.PathShape;
import office.dom.edf.ShapeGroup;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Geometry;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.graphics.PageUnit;
import ralleza.office.util.ImageUtils;
import ralleza.util.AWTTools;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShapeImage extends GraphicsState
{

	private static Log LOG = LogFactory.getLog(ShapeImage.class);

	public static float PIXEL_SCALE = 1 / 72f;

	/**
	 * Used as the temp file suffix, so it should be set before embedImage.
	 */
	private String imageType = null;

	private EmbeddedImageShape imageElement = null;

	/**
	 * Holds an identity-style default until setTransform replaces it. embedImage reads scale,
	 * position and the rotation term from it.
	 */
	private Matrix imageMatrix = new Matrix();

	public ShapeImage(EDFDocument document)
	{
		super();
		this.document = document;
	}

	public void embedImage() throws Exception
	{
		// Each call replaces any element built earlier.
		imageElement = new EmbeddedImageShape();
		String imagePath = this.document.getTempPath();
		if (!new File(imagePath).exists())
		{
			new File(imagePath).mkdirs();
		}
		// 创建图片对应的临时文件
		File pdfTempFile = File.createTempFile("Image_", "." + imageType, new File(imagePath));
		String pdfTempFilePath = pdfTempFile.getAbsolutePath();
		float pixelWidth = 0;
		if (pdfTempFilePath == null)
		{
			return;
		}

		// 图片的高宽
		float h = 0;
		float w = 0;
		float y = 0;
		float x = 0;
		// Size and position are the matrix scale and translation × the unit ratio. For example, an
		// x scale of 100 with ratio 0.5 gives w = 50.
		w = imageMatrix.getXScale() * super.getUnitRatio();
		h = imageMatrix.getYScale() * super.getUnitRatio();
		x = imageMatrix.getXPosition() * super.getUnitRatio();
		y = imageMatrix.getYPosition() * super.getUnitRatio();
		// The rotation path runs when the term (0,1) is non-zero.
		boolean needTransform = (imageMatrix.getValue(0, 1) != 0);
		if (needTransform)
		{
			// A clone is used so that imageMatrix keeps its original values.
			Matrix tmpMatrix = (Matrix) imageMatrix.clone();
			// 旋转后，y正向向下==>y正向向上
			tmpMatrix.setValue(2, 0, 0);
			tmpMatrix.setValue(2, 1, 0);
			// 缩放
			tmpMatrix.setValue(0, 0, tmpMatrix.getValue(0, 0) * super.getUnitRatio());
			tmpMatrix.setValue(0, 1, tmpMatrix.getValue(0, 1) * super.getUnitRatio());
			tmpMatrix.setValue(1, 0, tmpMatrix.getValue(1, 0) * super.getUnitRatio());
			tmpMatrix.setValue(1, 1, tmpMatrix.getValue(1, 1) * super.getUnitRatio());
			// 角度
			float rotateAngle = (float) Math.acos((tmpMatrix.getValue(0, 0) / tmpMatrix.getXScale()));
			if (tmpMatrix.getValue(0, 0) >= 0 && tmpMatrix.getValue(0, 1) > 0)
			{
				// 图片相对于原始坐标系
				float tmpW = (float) Math.abs(Math.cos(rotateAngle) * w);
				float tmpE = (float) Math.abs(Math.sin(rotateAngle) * w);
				float tmpH = (float) Math.abs(Math.cos(rotateAngle) * h);
				float tmpE2 = (float) Math.abs(Math.sin(rotateAngle) * h);
				w = tmpW + tmpE2;
				h = tmpE + tmpH;
				// 调整原点位置
				x = Math.abs(x - tmpE2);
				tmpMatrix.setValue(2, 0, tmpE2);
			}
			else if (tmpMatrix.getValue(0, 0) < 0 && tmpMatrix.getValue(0, 1) > 0)
			{
				// The angle is reduced by π/2, so the same projection formulas apply with the
				// roles of width and height swapped.
				float rotateAngle2 = (float) (rotateAngle - Math.PI / 2);
				// 图片相对于原始坐标系
				float tmpW = (float) Math.abs(Math.cos(rotateAngle2) * w);
				float tmpE = (float) Math.abs(Math.sin(rotateAngle2) * w);
				float tmpH = (float) Math.abs(Math.cos(rotateAngle2) * h);
				float tmpE2 = (float) Math.abs(Math.sin(rotateAngle2) * h);
				w = tmpE + tmpH;
				h = tmpW + tmpE2;
				// 调整原点位置
				x = x - w;
				y = y - tmpE2;
				tmpMatrix.setValue(2, 0, w);
				tmpMatrix.setValue(2, 1, tmpE2);
			}
			else if (tmpMatrix.getValue(0, 0) < 0 && tmpMatrix.getValue(0, 1) < 0)
			{
				// The angle is reduced by π, and both origin coordinates are shifted back.
				float rotateAngle2 = (float) (rotateAngle - Math.PI);
				// 图片相对于原始坐标系
				float tmpW = (float) Math.abs(Math.cos(rotateAngle2) * w);
				float tmpE = (float) Math.abs(Math.sin(rotateAngle2) * w);
				float tmpH = (float) Math.abs(Math.cos(rotateAngle2) * h);
				float tmpE2 = (float) Math.abs(Math.sin(rotateAngle2) * h);
				w = tmpE + tmpH;
				h = tmpW + tmpE2;
				// 调整原点位置
				x = Math.abs(x - tmpE);
				y = Math.abs(y - h);
				tmpMatrix.setValue(2, 0, tmpE);
				tmpMatrix.setValue(2, 1, h);
			}
			else if (tmpMatrix.getValue(0, 0) >= 0 && tmpMatrix.getValue(0, 1) < 0)
			{
				// The reflex angle is used for the fourth quadrant, and only y and the y
				// translation are adjusted.
				float rotateAngle2 = (float) ((2 * Math.PI - rotateAngle));
				// 图片相对于原始坐标系
				float tmpW = (float) Math.abs(Math.cos(rotateAngle2) * w);
				float tmpE = (float) Math.abs(Math.sin(rotateAngle2) * w);
				float tmpH = (float) Math.abs(Math.cos(rotateAngle2) * h);
				float tmpE2 = (float) Math.abs(Math.sin(rotateAngle2) * h);
				w = tmpW + tmpE2;
				h = tmpE + tmpH;
				// 调整原点位置
				y = Math.abs(y - tmpE);
				tmpMatrix.setValue(2, 1, tmpE);
			}
			// The adjusted matrix becomes the element's transform only on the rotated path.
			java.awt.geom.AffineTransform styleTransFrom = AWTTools.createAffineTransform(tmpMatrix);

			imageElement.getProperties().setTransform(styleTransFrom);
		}

		// The width is converted from unit code 5 to 6. When pixelWidth divided by it exceeds 300,
		// the temp file is resampled to 300 × inchW pixels on each side.
		float inchW = w * PageUnit.getTransformRatio(5, 6);
		int dpi = (int) (pixelWidth / inchW);
		if (dpi > 300)
		{
			RenderedImage image = ImageUtils.loadImageFromPath(pdfTempFilePath);
			image = ImageUtils.scaleImage(image, (int) (300 * inchW), (int) (300 * inchW));

			ImageUtils.saveImage(image, ImageUtils.getImageFormat(pdfTempFilePath), pdfTempFilePath);
			LOG.trace("Image's dpi is " + dpi + ",great than 300,instead of scale image");

		}
		File imageFile = new File(pdfTempFilePath);
		EmbedImage eImage = this.document.getEmbedImageByPath(imageFile);
		// The temp file is deleted right after it is handed to the document.
		imageFile.delete();
		imageElement.setImage(eImage);
		imageElement.setName(this.document.getUniqueId(imageElement));
		imageElement.setWidth(w);
		imageElement.setHeight(h);
		imageElement.setX(x);
		imageElement.setY(y);
		// currentY only grows, so after several images it holds the largest y placed.
		float nextY = y;
		if (nextY > getCurrentY())
		{
			setCurrentY(nextY);
		}
		// The clip path is attached only when a clip is set and the image is unrotated. It goes in
		// as a one-shape ShapeGroup segment.
		if (clipShape != null && !needTransform)
		{
			PathShape pathShape = createShapeElement(x, y, w, h);
			ShapeGroup group = new ShapeGroup();
			group.addShape((EdfShape2) pathShape);
			imageElement.addSegment(group);
		}
	}

	/**
	 * Maps the clip into the image's unit square. It scales by the unit ratio, translates by (−x,
	 * −y), then applies the inverse of the element transform, or of a w × h scale. For example, a
	 * clip spanning 10..20 on an image at x = 10 with w = 20 and ratio 1 ends up spanning 0..0.5.
	 * The clip must be a GeneralPath or the cast throws.
	 */
	private PathShape createShapeElement(float xPos, float yPos, float width, float height)
	{
		EmbedGraph pathGraph = new EmbedGraph();
		PathShape shape = new PathShape();
		GeneralPath gp = (GeneralPath) clipShape;
		float rateByUnitType = super.getUnitRatio();
		AffineTransform transform = AffineTransform.getScaleInstance(rateByUnitType, rateByUnitType);
		gp = new GeneralPath(transform.createTransformedShape(gp));
		Rectangle2D bounds2d = gp.getBounds2D();
		// offset to the path
		transform = AffineTransform.getTranslateInstance(-xPos, -yPos);
		gp = new GeneralPath(transform.createTransformedShape(gp));
		bounds2d = gp.getBounds2D();
		// scale to 1*1
		AffineTransform itx = imageElement.getProperties().getTransform();
		if (itx == null)
		{
			itx = AffineTransform.getScaleInstance(width, height);
		}
		try
		{
			itx = itx.createInverse();
			gp = new GeneralPath(itx.createTransformedShape(gp));
		}
		catch (NoninvertibleTransformException e)
		{
			e.printStackTrace();
		}

		bounds2d = gp.getBounds2D();
		shape.setX((float) bounds2d.getX());
		shape.setY((float) bounds2d.getY());
		shape.setWidth((float) bounds2d.getWidth());
		shape.setHeight((float) bounds2d.getHeight());
		pathGraph.setShape(new Geometry.PathGeometry(gp));
		// The path graph is registered with the document before it is assigned to the shape.
		this.document.getEmbedGraphByObj(pathGraph);
		shape.setPath(pathGraph);
		shape.setName(this.document.getUniqueId(shape));
		shape.getProperties().setFlagOne(true);
		shape.getProperties().setFlagTwo(false);
		return shape;
	}

	@Override
	public EdfShape2 getElement()
	{
		return imageElement;
	}

	public void setTransform(AffineTransform transform)
	{
		// Converts the AWT transform into the Matrix that embedImage reads. Call this before
		// embedImage.
		imageMatrix = AWTTools.createMatrix(transform);
	}

	private Shape clipShape = null;

	public void setClipShape(Shape clip)
	{
		clipShape = clip;
	}

	public void clearElement()
	{
		// After this call getElement returns null until embedImage runs again.
		imageElement = null;
	}

	public String getImageType()
	{
		return imageType;
	}

	public void setImageType(String imageType)
	{
		this.imageType = imageType;
	}

}
