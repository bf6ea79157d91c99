/*
 * Builds one text element from the inherited graphics state and adds a single text shape to it,
 * then places both using the rectangle passed to setBounds. The rectangle is scaled by the state's
 * unit ratio. setBounds must come before buildPage, because writeText reads the bounds on every
 * call. buildPage creates a new element each time and fills in its style and properties. It then
 * hands those properties to writeText, which sets the text runs, the transform and the position,
 * and it finally moves the current Y forward. getElement hands back the last built element until
 * clearPage resets it.
 */
package ralleza.office.io.edf.pdf;

import ralleza.defs.Matrix;
import ralleza.office.UOFFont;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape2;
import office.dom.edf.EdfTextShape;
import office.dom.edf.ObjectProperties;
import office.dom.edf.PathIndex;
import office.dom.edf.TextElement;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.util.AWTTools;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class PdfPageContentBuilder extends GraphicsState {
    /**
     * Replaced on each buildPage call and null after clearPage, so getElement returns null before
     * the first build.
     */
    private TextElement page = null;
    /**
     * In source units; every size and position written out is this value multiplied by
     * getUnitRatio().
     */
    private Rectangle2D bounds;

	public PdfPageContentBuilder(EDFDocument doc) {
		this.document = doc;
	}
	
	public void buildPage() throws Exception {
		page = new TextElement();
        boolean isCharCode1Byte = false;
		page.getFontAttr().toGraphics((UOFFont) null);
        CharFormat charFormat = page.getStyleAttr();
		float charSpace = 0;
		if (Math.abs(charSpace) > 0) {
			charFormat.setRankIndex((int)charSpace);
		}
		ObjectProperties pros = page.getProperties();
		// The background color is copied only when the state has one, while transparency always
		// comes from the state's alpha.
		if (super.getColor() != null)
			pros.setBackColor(super.getColor());
		pros.setTransparency(super.getAlpha());
		pros.setFlagOne(false);
		
		writeText(isCharCode1Byte, pros);
		
		// The current Y only moves forward: with a ratio of 2, a bounds Y of 40 gives 80, so a
		// current Y of 100 stays 100 and a current Y of 50 becomes 80.
		float posY = (float)bounds.getY() * super.getUnitRatio();
		if (posY > this.getCurrentY()) {
			this.setCurrentY(posY);
		}
	}

    protected void writeText(boolean isCharCode1Byte, ObjectProperties pros) {
        String text = "";
        EdfTextShape ets = new EdfTextShape();
        // The text shape becomes a run of the element, which is then named with an id from the
        // document.
        page.addRun(ets);
        page.setName(document.getUniqueId(page));

        if (!isCharCode1Byte) {
            ets.setText(text);
            // A glyph-code run is added only when the text has more than one char, with one entry
            // per char index, starting at index 0.
            if (text.length() > 1) {
                int len = text.length();
                List codes = new ArrayList(len);
                for (int i = 0; i < len; i++) {
                    codes.add(text.codePointAt(i));
                }

                PathIndex pindex = new PathIndex();
                pindex.setIndex(0);
                pindex.setCount(codes.size());
                pindex.setIndices(codes);
                ets.addRun(pindex);

            }
        } else {
            int len = text.length();
            StringBuffer buff = new StringBuffer(len);
            List codes = new ArrayList(len);
            // one placeholder character per code point
            for (int i = 0; i < len; i++) {
                codes.add(text.codePointAt(i));
                buff.append('¤');
            }
            ets.setText(buff.toString());

            PathIndex pindex = new PathIndex();
            pindex.setIndex(0);
            pindex.setCount(codes.size());
            pindex.setIndices(codes);
            ets.addRun(pindex);
        }

        Matrix mat = matrix.copy();
        float xs = Math.abs(mat.getXScale());
        float ys = Math.abs(mat.getYScale());

        // The translation row is cleared so that only the linear part remains; position is set
        // separately from the bounds below.
        mat.setValue(2, 0, 0f);
        mat.setValue(2, 1, 0f);
        // Negating both off-diagonal terms turns a rotation by an angle into a rotation by the
        // opposite angle, which matches a flipped y axis.
        mat.setValue(0, 1, -1f * mat.getValue(0, 1));
        mat.setValue(1, 0, -1f * mat.getValue(1, 0));
        AffineTransform af = AWTTools.createAffineTransform(mat);
        // An axis-aligned matrix with equal scales gets no transform. Otherwise both axes are
        // divided by the y scale, so a matrix with x scale 3 and y scale 1.5 ends up with 2 and 1.
        if (isAxisAligned()) {
            if (Math.abs(xs - ys) > 0.0001) {
                af.scale(1f / ys, 1f / ys);
                pros.setTransform(af);
            }
        } else {
            af.scale(1f / ys, 1f / ys);
            pros.setTransform(af);
        }
        // The start offset is the negated bounds origin. Here the layer transform is the transform
        // just stored in the same properties object, so the offset is mapped back through its
        // inverse into the element's own coordinates.
        double x = -this.bounds.getX();
        double y = -this.bounds.getY();

        AffineTransform layerTrans = this.page.getProperties().getTransform();
        if (layerTrans != null) {
            double[] loc = new double[2];
            try {
                // If the transform cannot be inverted, the exception is caught and the offset is
                // used as it is.
                layerTrans.createInverse().transform(new double[]{x, y}, 0, loc, 0, 1);
                x = loc[0];
                y = loc[1];
            } catch (NoninvertibleTransformException e) {

            }
        }
        float ratio = super.getUnitRatio();
        ets.setStartX((float) x * ratio);
        ets.setStartY((float) y * ratio);

        page.setX((float) (bounds.getX() * ratio));
        page.setY((float) (bounds.getY() * ratio));
        page.setWidth((float) (bounds.getWidth() * ratio));
        page.setHeight((float) (bounds.getHeight() * ratio) + 0.5f);
    }

    /**
     * Works like writeText with these differences: the scales keep their sign, a transform is set
     * only when the angle is exactly 0, a failed inversion is thrown to the caller, and the height
     * gets no extra 0.5.
     */
    protected void writeScaledText(boolean isCharCode1Byte, float angle, ObjectProperties pros) throws
            NoninvertibleTransformException {
        EdfTextShape ets = null;
        int len = 0;
        List codes = null;
        Matrix mat = (Matrix) matrix.clone();
        float xs = mat.getXScale();
        float ys = mat.getYScale();
        mat.setValue(2, 0, 0f);
        mat.setValue(2, 1, 0f);
        mat.setValue(0, 1, -1f * mat.getValue(0, 1));
        mat.setValue(1, 0, -1f * mat.getValue(1, 0));
        if (angle == 0.0f) {
            if (isAxisAligned()) {
                if (Math.abs(xs - ys) > 0.0001) {
                    AffineTransform af = AWTTools.createAffineTransform(mat);
                    af.scale(1f / ys, 1f / ys);
                    pros.setTransform(af);
                }
            } else {
                AffineTransform af = AWTTools.createAffineTransform(mat);
                af.scale(1f / ys, 1f / ys);
                pros.setTransform(af);
            }
        }

        ets = new EdfTextShape();
        page.addRun(ets);
        page.setName(document.getUniqueId(page));
        // Only the single-byte case sets text and a glyph run; since len is 0 here, both are
        // empty.
        if (isCharCode1Byte) {
            len = 0;
            StringBuffer buff = new StringBuffer(len);
            codes = new ArrayList(len);
            for (int i = 0; i < len; i++) {
                buff.append('¤');
            }
            ets.setText(buff.toString());

            PathIndex pindex = new PathIndex();
            pindex.setIndex(0);
            pindex.setCount(codes.size());
            pindex.setIndices(codes);
            ets.addRun(pindex);
        }
        double x = -this.bounds.getX();
        double y = -this.bounds.getY();

        AffineTransform layerTrans = this.page.getProperties().getTransform();
        if (layerTrans != null) {
            double[] loc = new double[2];
            layerTrans.createInverse().transform(new double[]{x, y}, 0, loc, 0, 1);
            x = loc[0];
            y = loc[1];
        }

        ets.setStartX((float) x * super.getUnitRatio());
        ets.setStartY((float) y * super.getUnitRatio());

        page.setX((float) this.bounds.getX() * super.getUnitRatio());
        page.setY((float) this.bounds.getY() * super.getUnitRatio());
        page.setWidth((float) this.bounds.getWidth() * super.getUnitRatio());
        page.setHeight((float) this.bounds.getHeight() * super.getUnitRatio());
    }


    /**
     * Returns the element of the last build, or null if none was built or clearPage was called.
     */
    @Override
    public EdfShape2 getElement() {
	    return page;
	}

 	/**
 	 * The rectangle is stored as given, and both write methods read it when they run.
 	 */
 	public void setBounds(Rectangle2D bounds) {
		this.bounds = bounds;
	}

	public void clearPage() {
		this.page = null;
	}
}
