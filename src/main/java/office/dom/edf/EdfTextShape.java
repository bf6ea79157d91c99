/*
 * Holds one line of text with one x and one y position per glyph, and lays those glyphs out,
 * hit-tests them, and draws or outlines them. Optional PathIndex runs replace a span of characters
 * with a list of glyph codes, so the glyph count and the character count can differ; runAt,
 * charIndexOf and glyphIndexOf translate between the two. layout, or layoutRotated when the
 * element is modified, fills xPositions and yPositions from font advances. paint, getOutline2 and
 * the caret and hit-test methods then read those arrays, and isLayoutValid stops painting and
 * outlining unless the array lengths match the glyph count.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.office.DocumentApi;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;
import ralleza.office.util.FontSpaceResolver;

import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 文本形状类
 *
 */
public class EdfTextShape implements DocumentApi.Matrix2 {
	private String text = "123";
	public static float transformRatio = PageUnit.getTransformRatio(2, 3);
	/** 文字形状的渲染路径索引 */
	private List<PathIndex> runs = null;
	/** 字符串的所有字符x方向坐标数组 */
	private float[] xPositions = null;
	/** 字符串的所有字符y方向坐标数组 */
	private float[] yPositions = null;
	/** 字符串的高度 */
	private float height = 0;
	/** 字符串的宽度 */
	private float width = 0;

	/** 字符串的边界 */

	private IRectangle bounds = null;

	/** 返回字符串的渲染节点路径 */
	public List<PathIndex> getRuns() {
		// Returns the live list, which stays null until addRun or insertRun first creates it;
		// getRunCount, removeRun and newRun all go through this getter.
		return runs;
	}

	/**
	 * The list is created lazily with capacity one before appending. List order matters because
	 * runAt returns the first run whose span covers a character.
	 */
	public void addRun(PathIndex pi) {
		if (runs == null)
			runs = new ArrayList<PathIndex>(1);

		runs.add(pi);
	}

	/**
	 * Creates the list the same way addRun does. i must lie between 0 and the current size, or
	 * List.add(int, E) throws IndexOutOfBoundsException, so a freshly created list only accepts 0.
	 */
	public void insertRun(int i, PathIndex pi) {
		if (runs == null)
			runs = new ArrayList<PathIndex>(1);

		runs.add(i, pi);
	}

	public String getText() {
		return text;
	}

	public void setText(String strTxt) {
		this.text = strTxt;
	}

	public float[] getXPositions() {
		return xPositions;
	}

	public void setXPositions(float[] xs) {
		xPositions = xs;
	}

	public float[] getYPositions() {
		return yPositions;
	}

	public void setYPositions(float[] ys) {
		this.yPositions = ys;
	}

	/** 得到文本字符串的长度 */
	public int getTextLength() {
		// A null text counts as zero characters, so getGlyphCount and layout treat it as empty
		// text.
		if (text == null)
			return 0;
		else {
			return text.length();
		}
	}

	/** 得到编码字符串的编码长度 */
	public int getGlyphCount() {
		// Each run replaces getCount() characters with size() glyphs, so the glyph count is the
		// text length plus the net difference. For example, "abc" with one run covering 2
		// characters as 1 glyph gives 3 + (1 - 2) = 2.
		if (runs == null || runs.isEmpty())
			return getTextLength();

		int totalCount = 0;
		for (int i = 0; i < runs.size(); i++) {
			PathIndex pathIndex = (PathIndex) runs.get(i);
			totalCount += pathIndex.size() - pathIndex.getCount();
		}

		return getTextLength() + totalCount;
	}

	/** 字符串的边界 */
	private IRectangle getBounds() {
		// The rectangle is cached on first use. It starts at the first glyph's x with y 0, so it
		// keeps width, height and xPositions[0] as they were at that moment, and xPositions must
		// hold at least one element by then.
		if (bounds == null)
			bounds = new RectangleF(xPositions[0], 0.0f, width, height);

		return bounds;
	}

	/** 指定坐标是否在字符串的边界内 */
	public boolean containsPoint(float x, float y) {
		// (x, y) must be in the same coordinate space as xPositions and width, since the test runs
		// against the cached bounds.
		return getBounds().contains(x, y);
	}

	/** 查找指定坐标的字符的索引 */
	public int indexAt(TextElement st, float x, float y) {
		// Finds the insertion index for a point by comparing it with each glyph's midpoint. The
		// style's rotation decides which axis is walked and in which direction; the rotated
		// branches return a glyph index directly, without charIndexOf.
		int index=0;
		int rotate = st.getStyleAttr().getRotation();
		// Vertical text is walked along y. Each glyph spans up to the next position, or up to
		// width for the last glyph. Example: yPositions {0, 10, 20}, width 30 give centres 5, 15,
		// 25, so y = 12 returns 1 and y = 27 returns 3.
		if (rotate == 90) {
			float start = this.yPositions[0];
			double left = start-1000;
			double right = start;
			
			for (index = 0; index < this.yPositions.length; index ++) {
				double width;
				if (index < this.yPositions.length - 1){
					width = this.yPositions[index + 1] - this.yPositions[index];
				}else{
					width = this.width - this.yPositions[index];
				}
				double center = start + this.yPositions[index] + width / 2;
				if (y >= left && y <= center){
					break;
				}else if (y > center && index == this.yPositions.length - 1){
					index++;
					break;
				}
				left = center;
			}
			return index;
		}else if (rotate == 180) {
			float start = this.xPositions[0];
			double left = start;
			double right = start + 1000;
			for (index = 0; index < this.xPositions.length; index ++) {
				double width = 0;
				if (index < this.xPositions.length - 1){
					width = this.xPositions[index + 1] - this.xPositions[index];
				}else{
					width = 0 - this.xPositions[index];
				}
				double center = this.xPositions[index] + width / 2;
				if (x >= center && x <= right){
					break;
				}else if (x < center && index == this.xPositions.length - 1){
					index++;
					break;
				}
				right = center;
			}
			return index;
		}else if (rotate == 270) {
			float start = this.yPositions[0];
			double left = start;
			double right = start + 1000;
			for (index = 0; index < this.yPositions.length; index ++) {
				double width = 0;
				if (index < this.yPositions.length - 1){
					width = this.yPositions[index + 1] - this.yPositions[index];
				}else{
					width = 0 - this.yPositions[index];
				}
				double center = this.yPositions[index] + width / 2;
				if (y >= center && y <= right){
					break;
				}else if (y < center && index == this.yPositions.length - 1){
					index++;
					break;
				}
				right = center;
			}
			return index;
		}
		
		// Unrotated text: glyph offsets are multiplied by the transform's x scale and added to
		// xPositions[0]. Example: xPositions {0, 10}, width 20, scale 2 give centres 10 and 20, so
		// x = 15 returns glyph 1 before conversion.
		double dSX = 1;
		dSX = st.getTransform().getScaleX();
		float start = this.xPositions[0];
		// The first window opens 1000 units before the start, so points left of the text still map
		// to index 0.
		double left = start-1000;
		double right = start;

		index = 0;

		for (double width = 0; index < this.xPositions.length; index ++) {
			if (index < this.xPositions.length - 1){
				width = (this.xPositions[index + 1] - this.xPositions[index]) * dSX;
			}else{
				width = this.width - this.xPositions[index] * dSX;
			}
			double center = start + this.xPositions[index] * dSX + width / 2;
			if (x >= left && x <= center){
				break;
			}else if (x > center && index == this.xPositions.length - 1){
				index++;
				break;
			}
			left = center;
		}
	// Hit-testing works on glyphs, and the result is converted back to a character index for the
	// caller.
	return charIndexOf(index);	
	}

	/**
	 * 指定编码的渲染路径，若无则得到<code>null</code>
	 */
	public PathIndex runAt(int index) {
		// A linear scan that returns the first run whose character range [getIndex, getIndex +
		// getCount) contains index. Overlapping runs therefore resolve to the earlier one. runs
		// must be non-null here.
		for (int i = 0; i < runs.size(); i++) {
			PathIndex pathIndex = (PathIndex) runs.get(i);
			if (pathIndex.getIndex() <= index
					&& index < pathIndex.getIndex() + pathIndex.getCount())
				return pathIndex;
		}

		return null;
	}

	/** 编码索引换算成字符索引 */
	private int charIndexOf(int ci/* On Glyphs */) {
		int count = getTextLength();

		// When the two counts agree, the index is returned unchanged.
		if (count == getGlyphCount())
			return ci;

		// i counts glyphs while j walks characters. Every glyph of a covered span maps back to the
		// span's first character. Example: "abcd" with a run at 1, count 2, size 1: glyph 0 gives
		// 0, glyph 1 gives 1, glyph 2 gives 3, and glyph 3 gives 4.
		int i = 0;
		for (int j = 0; j < count; j++) {
			PathIndex pathIndex = runAt(j);

			if (pathIndex != null) {
				for (int k = 0; k < pathIndex.size(); k++) {
					if (ci == i)
						return j;
					i++;
				}

				// Jumps to the span's last character, so the loop's j++ moves past the whole span.
				j = pathIndex.getIndex() + pathIndex.getCount() - 1;
			} else {
				if (ci == i)
					return j;

				i++;
			}
		}

		return count;
	}

	/** 字符索引换算成编码索引 */
	private int glyphIndexOf(int index) {
		// Inverse of charIndexOf: a character inside a covered span maps to the span's first
		// glyph. With the same "abcd" run, character 2 gives glyph 1, character 3 gives glyph 2,
		// and 4 gives the glyph count 3.
		int count = getTextLength();
		if (count == getGlyphCount())
			return index;

		int i = 0;
		for (int j = 0; j < count; j++) {
			PathIndex pathIndex = runAt(j);
			if (pathIndex != null) {
				if (pathIndex.getIndex() + pathIndex.getCount() > index)
					return i;

				i += pathIndex.size();
				j = pathIndex.getIndex() + pathIndex.getCount() - 1;
			} else {
				if (index == j)
					return i;

				i++;
			}
		}

		return getGlyphCount();
	}

	/** 光标边界范围 */
	public IRectangle getCaretBounds(TextElement st, int index) {
		// The caret keeps the bounds' y and height. Its x is the glyph's position times the
		// transform's x scale, or the right edge when the index is one past the last glyph. Its
		// width is fixed at 0.1.
		IRectangle bound = new RectangleF(this.getBounds());
		index = glyphIndexOf(index);
		if (index == xPositions.length)
			bound.setX(bound.getRight());
		else {
			float s = (float) st.getTransform().getScaleX();
			bound.setX(xPositions[index] * s);
		}

		bound.setWidth(0.1f);

		return bound;
	}

	/**
	 * 旋转字符串
	 * 
	 * @param st
	 *            字符串
	 * */
	private void layoutRotated(TextElement st) {
		// Spreads the glyphs over a width derived from the element size and the rotation angle, in
		// proportion to each glyph's advance.
		int ng = getGlyphCount();
		int nt = getTextLength();

		GraphicsFont gs = st.createGraphicState();  //获取当前字符串字体相关属性
		this.height = FontSpaceResolver.getSpaceWidth(gs);
		String s = this.getText();
		double width = 0;
		double height = 0;
		float angel = st.getStyleAttr().getRotation();
		// Within 2 degrees of 0 or 180 the text runs along the element's width. Near 90 or 270 the
		// width and height swap. Near 45 the diagonal is split in the string's x:y ratio. The
		// checks are tried in this order.
		if(Math.abs(angel%180) <= 2){
			width = st.getWidth();
			height = st.getHeight();
		}else if(Math.abs(angel%90) <= 2){
			width = st.getHeight();
			height = st.getWidth();
		}else if(Math.abs(angel%45) <= 2){
			Point2D p = FontSpaceResolver.getStringRatio(gs, s);
			width = Math.pow(2,0.5)* st.getWidth()* p.getX()/(p.getX()+p.getY());
			height = Math.pow(2,0.5)* st.getHeight()* p.getY()/(p.getX()+p.getY());
		}else{
			// 其他角度：由当前的宽高求解
			width = st.getWidth();
			height = st.getHeight();
			// Inverts w = W cos a - H sin a and its mirror for the unrotated box; the denominator
			// cos² - sin² is cos 2a, which is zero at odd multiples of 45, and those are caught
			// above. Example: at 30 degrees with w = h = 10, width ≈ 3.66 / 0.5 = 7.32.
			double solvedWidth = (width*Math.cos(Math.PI*angel/180)-height*Math.sin(Math.PI*angel/180))
					/(Math.pow(Math.cos(Math.PI*angel/180),2)
					-Math.pow(Math.sin(Math.PI*angel/180),2));
			double solvedHeight = (height*Math.cos(Math.PI*angel/180)-width*Math.sin(Math.PI*angel/180))
					/(Math.pow(Math.cos(Math.PI*angel/180),2)
					-Math.pow(Math.sin(Math.PI*angel/180),2));
			width = solvedWidth;
			height = solvedHeight;
		}
		// Only the width is stored. this.height keeps the space width set above, and the local
		// height serves only to centre the transform.
		this.width = (float)width;
		
		
		// Moves to the element's centre, rotates, then steps back by half the solved box, so the
		// box turns about the element's centre. This replaces the element's transform.
		if (st.getStyleAttr().getRotation() != 0) {
			AffineTransform atTmp = new AffineTransform();
			atTmp.translate(st.getWidth() / 2.0f, st.getHeight() / 2.0f);
			atTmp.rotate(Math.toRadians(st.getStyleAttr().getRotation()));
			atTmp.translate(-width / 2.0, -height / 2.0);
			st.getProperties().setTransform(atTmp);
		}

		// ng is at least 1 here, because layout returns earlier when it is 0; index 0 is written
		// unconditionally.
		this.xPositions = new float[ng];
		this.yPositions = new float[ng];
		this.xPositions[0] = (float)0.0;
		this.yPositions[0] = (float)0.0;

		// Covered spans take their advances from glyph codes; all other characters take them from
		// their char.
		if (runs != null && !runs.isEmpty()) {
			float[] xLen = new float[ng];
			float x_len = 0;
			int num = 0;
			for (int i = 0; i < nt; i++) {
				PathIndex pathIndex = runAt(i);

				if (pathIndex != null) {
					for (int k = 0; k < pathIndex.size(); k++) {
						xLen[num] = FontSpaceResolver.getGlyphAdvance(gs,
								(Integer) (pathIndex.getIndices().get(k)));
						x_len += xLen[num];
						num += 1;
					}

					i = pathIndex.getIndex() + pathIndex.getCount() - 1;
				} else {
					char c = charAt(i);
					xLen[num] = FontSpaceResolver.getCharAdvance(gs, c);

					x_len += xLen[num];
					num += 1;
				}
			}
			// 按字符宽度比例分布到整个宽度上
			float x_pos = 0;
			// Each glyph sits at its running advance scaled by width / x_len, so the advances fill
			// the solved width exactly. Example: advances 2, 6, 2 with width 20 give 0, 4, 16.
			for (int i = 0; i < ng; i++) {
				this.xPositions[i] = (float) (x_pos * width / x_len);
				x_pos += xLen[i];
			}
			// Every glyph gets the same y, equal to the font size.
			for (int i = 0; i < ng; i++) {
				this.yPositions[i] = gs.getSize();
			}
		} else {
			// No runs, so ng equals the text length and charAt(i) stays in range.
			float x_len = 0;
			float[] xLen = new float[ng];
			for (int i = 0; i < ng; i++) {
				char c = charAt(i);
				xLen[i] = FontSpaceResolver.getCharAdvance(gs, c);
				x_len += xLen[i];
			}	
			float x_pos = 0;
			for (int i = 0; i < ng; i++) {
				this.xPositions[i] = (float) (x_pos * width / x_len);
				x_pos += xLen[i];
			}
			for (int i = 0; i < ng; i++) {
				this.yPositions[i] = gs.getSize();
			}

		}
	}

	/** 单行文字排列 */
	protected void layout(TextElement st) {
		// Keeps the existing start point, or 0 and the font ascent when none is set. It stores
		// {advance, height} for each glyph in fXYLen, then places the glyphs by text direction
		// dRate and glyph rotation gRatote.
		int ng = getGlyphCount();
		int nt = getTextLength();

		if (ng <= 0)
			return;

		// Modified elements get the proportional layout, which resets the start to 0.
		if (st.getModified()) {
			layoutRotated(st);
			return;
		}

		GraphicsFont gs = st.createGraphicState();

		this.height = FontSpaceResolver.getSpaceWidth(gs);
		double asc = FontSpaceResolver.getAscent(gs);
		float shx = 0;

		// The start point survives a relayout: index 0 from setStartX, setStartY or an earlier
		// layout is copied into the fresh arrays.
		if (this.xPositions != null)
			shx = this.xPositions[0];

		float shy = (float) asc;

		if (this.yPositions != null)
			shy = this.yPositions[0];

		int gRatote = st.getStyleAttr().getGlyphRotation();
		int dRate = st.getStyleAttr().getRotation();

		xPositions = new float[ng];
		yPositions = new float[ng];
		this.xPositions[0] = shx;
		this.yPositions[0] = shy;

		float[][] fXYLen = null;
		if (runs != null && !runs.isEmpty()) {

			// 按路径索引来计算
			fXYLen = new float[ng][2];
			int num = 0;
			for (int i = 0; i < nt; i++) {
				PathIndex pathIndex = runAt(i);

				if (pathIndex != null) {
					for (int k = 0; k < pathIndex.size(); k++) {
						int gi = (Integer) (pathIndex.getIndices().get(k));
						float g;
						g = FontSpaceResolver.getGlyphAdvance(gs, gi);
						fXYLen[num][0] = g;
						fXYLen[num][1] = height;
						num += 1;
					}

					i = pathIndex.getIndex() + pathIndex.getCount() - 1;
				} else {
					char c = charAt(i);
					float kw = FontSpaceResolver.getCharAdvance(gs, c);
					fXYLen[num][0] = kw;
					fXYLen[num][1] = height;
					num += 1;
				}
			}
		} else {
			fXYLen = new float[nt][2];

			for (int i = 0; i < nt; i++) {
				char c = charAt(i);
				float kw = 1 + FontSpaceResolver.getCharAdvance(gs, c);
				/* 把字符的宽+1 */
				fXYLen[i][0] = kw;
				fXYLen[i][1] = height;
			}
		}

		if (dRate == 90) // 从下往上
		{
			// With glyphs also turned 90 degrees the step is the previous glyph's advance.
			// Otherwise it is the height, and at 180 and 270 each x is offset by the glyph's own
			// size.
			if (gRatote == 90) {
				for (int i = 1; i < fXYLen.length; i++) {
					xPositions[i] = xPositions[0];
					yPositions[i] = yPositions[i - 1] + fXYLen[i - 1][0];
				}
			} else if (gRatote == 180) {
				for (int i = 0; i < fXYLen.length; i++) {
					xPositions[i] = xPositions[0] + fXYLen[i][0];

					if (i != 0)
						yPositions[i] = yPositions[i - 1] + fXYLen[i - 1][1];
				}

			} else if (gRatote == 270) {
				for (int i = 0; i < fXYLen.length; i++) {
					xPositions[i] = xPositions[0] + fXYLen[i][1];

					if (i != 0)
						yPositions[i] = yPositions[i - 1] + fXYLen[i - 1][0];
				}
			} else {
				for (int i = 1; i < fXYLen.length; i++) {
					xPositions[i] = xPositions[0];
					yPositions[i] = yPositions[i - 1] + fXYLen[i - 1][1];
				}
			}

		} else if (dRate == 180) // 从右往左
		{
			if (gRatote == 90) {
				// Subtracting before assigning leaves total as the sum of items 0..i-1. Example:
				// heights 3, 4, 5 give x offsets 7 for glyph 2 and 3 for glyph 1. Index 0 keeps
				// the start.
				float total = 0;
				for (float[] d : fXYLen)
					total += d[1];

				for (int i = fXYLen.length - 1; i > 0; i--) {
					total -= fXYLen[i][1];
					xPositions[i] = xPositions[0] + total;
					yPositions[i] = yPositions[0] - fXYLen[i][0];
				}

			} else if (gRatote == 180) {
				// Assigning before subtracting offsets glyph i by the sum up to and including
				// itself. Example: advances 3, 4, 5 give 12 for glyph 2 and 7 for glyph 1.
				float total = 0;
				for (float[] d : fXYLen)
					total += d[0];

				for (int i = fXYLen.length - 1; i > 0; i--) {
					xPositions[i] = xPositions[0] + total;
					yPositions[i] = yPositions[0] - fXYLen[i][1];
					total -= fXYLen[i][0];
				}

			} else if (gRatote == 270) {
				// Same order as the 180-glyph case, but sums heights and leaves y at the start.
				float total = 0;
				for (float[] d : fXYLen)
					total += d[1];

				for (int i = fXYLen.length - 1; i > 0; i--) {
					xPositions[i] = xPositions[0] + total;
					yPositions[i] = yPositions[0];
					total -= fXYLen[i][1];
				}
			} else {
				// Same order as the 90-glyph case, but sums advances, so glyph i starts after the
				// advances of the glyphs before it.
				float total = 0;
				for (float[] d : fXYLen)
					total += d[0];

				for (int i = fXYLen.length - 1; i > 0; i--) {
					total -= fXYLen[i][0];
					xPositions[i] = xPositions[0] + total;
					yPositions[i] = yPositions[0];
				}
			}
		} else if (dRate == 270) // 从上往下
		{
			if (gRatote == 90) {
				// Subtract-then-assign on y: glyph i sits below the summed advances of the glyphs
				// before it.
				float total = 0;
				for (float[] d : fXYLen)
					total += d[0];

				for (int i = fXYLen.length - 1; i > 0; i--) {
					total -= fXYLen[i][0];
					xPositions[i] = xPositions[0];
					yPositions[i] = yPositions[0] + total;
				}
			} else if (gRatote == 180) {
				// Sums heights for y the same way, while x is pushed right by the glyph's own
				// advance.
				float total = 0;
				for (float[] d : fXYLen)
					total += d[1];

				for (int i = fXYLen.length - 1; i > 0; i--) {
					total -= fXYLen[i][1];
					xPositions[i] = xPositions[0] + fXYLen[i][0];
					yPositions[i] = yPositions[0] + total;
				}

			} else if (gRatote == 270) {
				// Assign-then-subtract: the y offset includes glyph i's own advance.
				float total = 0;
				for (float[] d : fXYLen)
					total += d[0];

				for (int i = fXYLen.length - 1; i > 0; i--) {
					xPositions[i] = xPositions[0] + fXYLen[i][1];
					yPositions[i] = yPositions[0] + total;
					total -= fXYLen[i][0];
				}
			} else {
				// Assign-then-subtract on heights, with x fixed at the start.
				float total = 0;
				for (float[] d : fXYLen)
					total += d[1];

				for (int i = fXYLen.length - 1; i > 0; i--) {
					xPositions[i] = xPositions[0];
					yPositions[i] = yPositions[0] + total;
					total -= fXYLen[i][1];
				}
			}
		}
		/* End Rotate */
		else if (gRatote == 90) {
			// Each x is pulled left by the glyph's own advance, and y steps down by the previous
			// advance.
			for (int i = 0; i < fXYLen.length; i++) {
				xPositions[i] = xPositions[0] - fXYLen[i][0];

				if (i > 0)
					yPositions[i] = yPositions[i - 1] + fXYLen[i - 1][0];
			}
		} else if (gRatote == 180) {
			// Each glyph is offset from the start by its own size, with no accumulation.
			for (int i = 0; i < fXYLen.length; i++) {
				xPositions[i] = xPositions[0] + fXYLen[i][0];
				yPositions[i] = yPositions[0] + fXYLen[i][1];
			}
		} else if (gRatote == 270) {
			for (int i = 0; i < fXYLen.length; i++) {
				xPositions[i] = xPositions[0] + fXYLen[i][1];
				yPositions[i] = yPositions[0];
			}
		} else {

			// Each glyph starts where the previous one ends, plus 0.5, on top of the +1 added per
			// advance without runs. Example: advances 6, 8, 5 give x0, x0 + 7.5, x0 + 17.
			for (int i = 1; i < fXYLen.length; i++) {
				xPositions[i] = xPositions[i - 1] + fXYLen[i - 1][0] + 0.5f;
				yPositions[i] = yPositions[i - 1];
			}
		}

	}

	/**
	 * Throws for i outside the text. Callers bound i by the text length or by an array whose
	 * length equals it.
	 */
	private char charAt(int i) {
		return text.charAt(i);
	}

	/**
	 * Rejects a single glyph whose only y is exactly 0. Otherwise both arrays must exist and hold
	 * exactly one entry per glyph, which paint and getOutline2 rely on when indexing them.
	 */
	public boolean isLayoutValid() {
		if (getGlyphCount() == 1 && yPositions != null
				&& yPositions.length == 1 && yPositions[0] == 0.0f)
			return false;

		return xPositions != null && yPositions != null
				&& xPositions.length == getGlyphCount()
				&& yPositions.length == getGlyphCount();
	}

	/** 文字渲染 */
	protected void paint(GraphicsContext g) {
		// x is divided by scale. A non-zero slant draws at the origin of a translated and rotated
		// context, then undoes the rotation and the translation in reverse order so later glyphs
		// are unaffected.
		if (getGlyphCount() <= 0) {
			return;
		}
		if (!isLayoutValid())
			return;

		if (runs != null && !runs.isEmpty()) {
			int num = 0;

			for (int i = 0; i < getTextLength(); i++) {
				PathIndex pathIndex = runAt(i);

				if (pathIndex != null) {
					for (int k = 0; k < pathIndex.size(); k++) {
						// num indexes the glyph arrays and i indexes the characters; the two part
						// ways inside covered spans.
						double x = xPositions[num] / scale;
						double y = yPositions[num];
						int gi = (Integer) (pathIndex.getIndices().get(k));
						GlyphVector gv = g.getFont().getFont()
								.createGlyphVector(g.getFontRenderContext(),
										new int[] { gi });

						if (slant == 0)
							g.fillGlyphs(gv, (float) x, (float) y);
						else {
							g.translate(x, y);
							g.rotate(slant);
							// Inside a run this draws the glyph gi.
							g.fillGlyphs(gv, 0, 0);
							g.rotate(-slant);
							g.translate(-x, -y);
						}

						num += 1;
					}

					i = pathIndex.getIndex() + pathIndex.getCount() - 1;
				} else {
					double x = xPositions[num] / scale;
					double y = yPositions[num];
					if (slant == 0)
						g.fillString(charAt(i) + "", x, y);
					else {
						g.translate(x, y);
						g.rotate(slant);
						g.fillString(charAt(i) + "", 0, 0);
						g.rotate(-slant);
						g.translate(-x, -y);
					}

					num += 1;
				}
			}
		} else {
			// Without runs, glyphs and characters match one to one, so i indexes both the text and
			// the arrays.
			for (int i = 0; i < xPositions.length; i++) {
				double x = xPositions[i] / scale;
				double y = yPositions[i];
				if (slant == 0)
					g.fillString(charAt(i) + "", x, y);
				else {
					g.translate(x, y);
					g.rotate(slant);
					g.fillString(charAt(i) + "", 0, 0);
					g.rotate(-slant);
					g.translate(-x, -y);
				}
			}
		}
	}

	/**
	 * Joins every glyph outline into one path, each shifted to its laid-out position with x
	 * divided by the style's unit scale. Returns null when there are no glyphs or the layout is
	 * not valid.
	 */
	protected GeneralPath getOutline2(TextElement st) {
		if (getGlyphCount() <= 0) {
			return null;
		}
		if (!isLayoutValid())
			return null;

		GeneralPath gpPath = new GeneralPath();

		GraphicsFont gs = st.createGraphicState();

		double dUnitScale = st.getStyleAttr().getUnitScale();
		boolean bTemp = false;
		// Font sizes below 1 are enlarged 1000 times so the outlines keep their precision. The
		// outlines are then scaled back by 0.001.
		if (gs.getSize() < 1) {
			bTemp = true;
			gs.setSize(gs.getSize() * 1000.0f);
		}

		if (runs != null && !runs.isEmpty()) {
			int num = 0;

			for (int i = 0; i < getTextLength(); i++) {
				PathIndex pathIndex = runAt(i);

				if (pathIndex != null) {
					for (int k = 0; k < pathIndex.size(); k++) {
						// Using Glyph Code
						Shape glyphShape = FontSpaceResolver.getGlyphOutline(
								gs, (Integer) (pathIndex.getIndices().get(k)));
						GeneralPath gp = new GeneralPath(glyphShape);
						if (bTemp == true) {
							gp.transform(AffineTransform.getScaleInstance(0.001, 0.001));
						}
						// Scaling comes before translation so that the position itself is not
						// shrunk by 0.001.
						gp.transform(AffineTransform.getTranslateInstance(
								xPositions[num] / dUnitScale, yPositions[num]));
						// Appending with connect set to false keeps each glyph a separate subpath.
						gpPath.append(gp, false);
						num += 1;
					}

					i = pathIndex.getIndex() + pathIndex.getCount() - 1;
				} else {
					// Using Glyph String
					Shape glyphShape = FontSpaceResolver.getStringOutline(gs,
							charAt(i) + "");
					GeneralPath gp = new GeneralPath(glyphShape);
					if (bTemp == true) {
						gp.transform(AffineTransform.getScaleInstance(0.001, 0.001));
					}
					gp.transform(AffineTransform.getTranslateInstance(
							xPositions[num] / dUnitScale, yPositions[num]));
					gpPath.append(gp, false);

					num += 1;
				}
			}
		} else {

			for (int i = 0; i < xPositions.length; i++) {
				/* 文字实际大小 = size * 0.001 */
				Shape glyphShape = FontSpaceResolver.getStringOutline(gs,
						charAt(i) + "");
				GeneralPath gp = new GeneralPath(glyphShape);
				if (bTemp == true) {
					gp.transform(AffineTransform.getScaleInstance(0.001, 0.001));

				}
				gp.transform(AffineTransform.getTranslateInstance(xPositions[i]
						/ dUnitScale, yPositions[i]));
				gpPath.append(gp, false);
			}
		}

		return gpPath;
	}

	/** 设置字符串排列的开始x坐标 */
	public void setStartX(float sx) {
		// Writes index 0 only, creating a one-element array when none exists; layout later copies
		// this value as the start.
		if (this.xPositions == null)
			this.xPositions = new float[1];

		this.xPositions[0] = sx;
	}

	/** 设置字符串排列的开始y坐标 */
	public void setStartY(float sy) {
		// Sizes yPositions to the glyph count, or to xPositions' length when the two differ.
		// Unlike setStartX it then sets every entry to sy.
		if (this.yPositions == null)
			this.yPositions = new float[this.getGlyphCount()];

		if (this.xPositions != null
				&& this.yPositions.length != this.xPositions.length)
			this.yPositions = new float[this.xPositions.length];

		for (int i = 0; i < this.yPositions.length; i++) {
			this.yPositions[i] = sy;
		}
	}

	/** 设置单行字符串的宽度 */
	public void setWidth(float w) {
		width = w;
	}

	/** 设置单行字符串的高度 */
	public void setHeight(float h) {
		this.height = h;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * 用于调试的信息打印
	 */
	public String dump(int level) {
		// Each level adds two dashes of indent, and the line ends with a CR LF pair.
		StringBuffer st = new StringBuffer();
		for (int i = 0; i < level; i++)
			st.append("--");

		st.append(this.getClass().getSimpleName() + ": \"" + text + "\" [");
		st.append(width + " ");
		st.append(height + "]");
		if (xPositions != null)
			st.append("*(" + xPositions.length + " ");
		if (yPositions != null)
			st.append(yPositions.length + ")");
		st.append("\r\n");
		return st.toString();
	}

	@Override
	public String getContent() {
		return getText();
	}

	@Override
	public void setContent(String c) {
		setText(c);
	}

	@Override
	public void setXs(float[] xs) {
		setXPositions(xs);
	}

	@Override
	public float[] getXs() {
		return getXPositions();
	}

	@Override
	public void setYs(float[] ys) {
		setYPositions(ys);
	}

	@Override
	public float[] getYs() {
		return getYPositions();
	}

	@Override
	public int getRunCount() {
		return getRuns().size();
	}

	@Override
	public DocumentApi.ArrayBuffer getRun(int index) {
		// index is a character index, so this returns the run covering that character, not the
		// index-th run in the list.
		return runAt(index);
	}

	@Override
	public void removeRun(DocumentApi.ArrayBuffer ab) {
		// List.remove(Object) drops the first equal element and does nothing when there is none.
		getRuns().remove(ab);
	}

	@Override
	public DocumentApi.ArrayBuffer newRun(int type) {
		// The new run is appended, so runAt finds it only after any earlier runs covering the same
		// characters.
		PathIndex pi = new PathIndex();

		getRuns().add(pi);

		return pi;
	}

	private String styleName;

	public void applyStyle(String name) {
		this.styleName = name;
	}

	/**
	 * Passed to GraphicsContext.rotate for each glyph in paint; 0 selects the direct drawing path.
	 */
	private int slant = 0;

	public void setSlant(int rotate) {
		this.slant = rotate;
	}

	/**
	 * Divides every x in paint only; layout and getOutline2 ignore it.
	 */
	private float scale = 1.0f;

	public void setScale(float s) {
		this.scale = s;
	}

	/**
	 * Multiplies the size and every position by ratio, leaving a width or height of 0 or less
	 * unchanged. Both position arrays must be set, as the loops read their lengths.
	 */
	public void scale(double ratio) {
		if (width > 0)
			width *= ratio;

		if (height > 0)
			height *= ratio;

		for (int i = 0; i < xPositions.length; i++)
			xPositions[i] *= ratio;

		for (int i = 0; i < yPositions.length; i++)
			yPositions[i] *= ratio;
	}

}
