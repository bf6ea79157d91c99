/*
 * Signature2 subclass for a seal. It carries the seal image bytes and file name, a list of
 * labelled Annotation boxes, and a softly held rendered image. The copy constructor takes the
 * listed fields and references from another signature. The static buildStampImage draws one shared
 * placeholder stamp that later calls reuse.
 */
package ralleza.office.dom.uof;

import ralleza.defs.IRectangle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SealStamp extends Signature2 {

	public static final int VALUE_UNSET = -1;
	public static final int VALUE_ZERO = 0;
	public static final int VALUE_MINUS_TWO = -2;
	public static final int VALUE_MINUS_THREE = -3;

	/**
	 * Starts as an empty list, and addAnnotation recreates it whenever it is null.
	 */
	protected List<Annotation> annotations = new ArrayList<Annotation>(1);

	public SealStamp() {
	}

	public SealStamp(Signature2 signature) {
		this();
		// A null source leaves every field at its default. References are added one by one through
		// addReference instead of sharing the source's list.
		if (signature != null) {
			setProperties(signature.getProperties());
			setSignatureId(signature.getSignatureId());
			setSignatureMethod(signature.getSignatureMethod());
			setProviderCompany(signature.getProviderCompany());
			setSource(signature.getSource());
			setSignatureProvider(signature.getSignatureProvider());
			setDocument(signature.getDocument());
			setSignatureType(signature.getSignatureType());
			setSignerName(signature.getSignerName());
			setCertificateId(signature.getCertificateId());
			if (signature.getReferences() != null) {
				for (Reference2 ref : signature.getReferences()) {
					addReference(ref);
				}
			}
		}
	}

	/**
	 * Shared by all instances. It is built on the first buildStampImage call and returned
	 * unchanged afterwards.
	 */
	private static BufferedImage stampImage = null;

	public static BufferedImage buildStampImage() {
		if (stampImage != null) {
			return stampImage;
		}
		try {
			RenderingHints rq = new RenderingHints(null);
			rq.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			rq.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// The canvas is 400 by 400. The circle below spans 5 to 391, and its 10-wide stroke
			// reaches from 0 to 396, so it stays inside the canvas.
			stampImage = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = stampImage.createGraphics();
			float dash[] = { 0f, 1f, 0f, 1.0f, 0f, 1f };
			BasicStroke dashedPen = new BasicStroke(10f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, dash, 0f);
			g2.setStroke(dashedPen);
			g2.setColor(Color.RED);
			g2.setRenderingHints(rq);
			g2.setFont(new Font("Serif", Font.ITALIC, 70));
			g2.drawString("待复核印章", 20, 220);
			Ellipse2D.Float circle = new Ellipse2D.Float(5f, 5f, 386f, 386f);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.draw(circle);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return stampImage;
	}
	
	/**
	 * 印章图像数据
	 */
	private byte[] imageData;

	/**
	 * 印章文件名
	 */
	private String fileName;

	/** The seal image as Base64; null when there is none. */
	public String getImageBase64() {
		// Encodes with the standard java.util.Base64 alphabet and padding; for example, the bytes
		// 1, 2, 3 give AQID.
		return imageData == null ? null : java.util.Base64.getEncoder().encodeToString(imageData);
	}

	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public List<Annotation> getAnnotations() {
		return annotations;
	}

	public void addAnnotation(Annotation annotation) {
		if (annotation == null) {
			return;
		}
		if (annotations == null) {
			annotations = new ArrayList<Annotation>();
		}
		annotations.add(annotation);
	}

	public static class Annotation {
		private String value = null;
		private String label = null;
		private IRectangle bounds;

		public void setLabel(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setBounds(IRectangle bounds) {
			this.bounds = bounds;
		}

		public IRectangle getBounds() {
			return bounds;
		}
	}

	/**
	 * Held softly, so the garbage collector may drop the image under memory pressure.
	 * getCachedImage then returns null and the caller must render the image again.
	 */
	private SoftReference<BufferedImage> cachedImage;

	public BufferedImage getCachedImage() {
		if (cachedImage != null) {
			return cachedImage.get();
		}
		return null;
	}

	/**
	 * Passing null stores a reference whose get returns null.
	 */
	public void setCachedImage(BufferedImage stampImage) {
		this.cachedImage = new SoftReference<BufferedImage>(stampImage);
	}
}
