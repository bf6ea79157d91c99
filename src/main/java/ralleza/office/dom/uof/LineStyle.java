/*
 * Describes one drawable line or border: a line-style code, a dash-style code, width,
 * perpendicular offset, color and shadow flag. Factory methods build instances and register each
 * one in the static instances map under its hashCode(), and getByHash reads that map back. draw
 * picks a private painter by line-style code; each painter sets color, width, cap and dash pattern
 * on the GraphicsContext and ends in drawSegment, which shifts horizontal or vertical segments by
 * the offset and strokes a GeneralPath. Setters change fields after registration, so a map entry
 * stays under the hash computed when it was put.
 */
package ralleza.office.dom.uof;

import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.PageUnit;

import java.awt.geom.GeneralPath;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述线宽、虚线、颜色等属性
 *
 */
public class LineStyle {
	/**
	 * Shared mutable instance with line style 2, dash style 1 and width 1; it is not entered in
	 * instances.
	 */
	public static LineStyle SINGLE_LINE = new LineStyle((byte) 2,
			(byte) 1, 1f, 0f, Color2.DEFAULT_COLOR, false);
	/**
	 * Line-style code 1 makes isVisible false, and draw paints nothing for it because it falls to
	 * the default branch.
	 */
	public static LineStyle HIDDEN_LINE = new LineStyle((byte) 1,
			(byte) 1, 0f, 0f, Color2.DEFAULT_COLOR, false);
	/**
	 * 以hashCode()为键登记的线条实例
	 */
	public static Map<Integer, LineStyle> instances = new HashMap<Integer, LineStyle>();

	/**
	 * Width .353 with solid dash style 1. HashMap.put replaces any earlier entry under the same
	 * hash, so equal styles leave only the newest instance in the map.
	 */
	public static LineStyle createThin() {
		LineStyle ls = new LineStyle((byte) 2, (byte) 1, .353f, 0f,
				Color2.DEFAULT_COLOR, false);
		instances.put(ls.hashCode(), ls);
		return ls;
	}

	/**
	 * Dash style 1, width 1 and a default color go with the given line-style code; the result is
	 * registered.
	 */
	public static LineStyle createWithLineStyle(byte lineStyle) {
		LineStyle ls = new LineStyle(lineStyle, (byte) 1, 1f, 0f,
				Color2.DEFAULT_COLOR, false);
		instances.put(ls.hashCode(), ls);
		return ls;
	}

	/**
	 * Line style 2 with the given dash code, so draw routes it through drawDashed.
	 */
	public static LineStyle createWithDashStyle(byte dashStyle) {
		LineStyle ls = new LineStyle((byte) 2, dashStyle, 1f, 0f,
				Color2.DEFAULT_COLOR, false);
		instances.put(ls.hashCode(), ls);
		return ls;
	}

	public static LineStyle createWithDashWidth(byte dashStyle, float width,
			Color2 color) {
		return createFull((byte) 2, dashStyle, width, color);
	}

	/**
	 * Offset starts at 0 and shadow at false; the instance is registered under the hash of exactly
	 * these values.
	 */
	public static LineStyle createFull(byte lineStyle, byte dashStyle,
			float width, Color2 color) {
		LineStyle ls = new LineStyle(lineStyle, dashStyle, width, 0f, color,
				false);
		instances.put(ls.hashCode(), ls);
		return ls;
	}
	/**
	 * Field initializers leave lineStyle 1, dashStyle 1, width 1, offset 0, null color and shadow
	 * false.
	 */
	private LineStyle() {

	}

	private LineStyle(byte lineStyle, byte dashStyle, float width, float offset, Color2 color,
			boolean shadow) {
		this.lineStyle = lineStyle;
		this.dashStyle = dashStyle;
		this.width = width;
		this.offset = offset;
		this.color = color;
		this.shadow = shadow;
	}
	/**
	 * 颜色
	 */
	public Color2 getColor() {
		return color;
	}
	public void setColor(Color2 color) {
		this.color = color;
	}
	/**
	 * 阴影
	 */
	public boolean isShadow() {
		return shadow;
	}
	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}
	/**
	 * 偏移
	 */
	public float getOffset() {
		return offset;
	}
	public void setOffset(float offset) {
		this.offset = offset;
	}
	/**
	 * A null color is allowed here: toString skips it and equals and hashCode treat it as a value.
	 */
	private Color2 color = null;
	private boolean shadow = false;
	private float offset = 0;

	/**
	 * createFull registers the copy before shadow and offset are set, so its map key is the hash
	 * with shadow false and offset 0. A source with shadow true or a nonzero offset leaves the
	 * copy stored under a key that differs from its final hashCode().
	 */
	public LineStyle copy() {
		LineStyle ls = createFull(this.lineStyle, this.dashStyle, this.width,
				this.color);
		ls.setShadow(this.shadow);
		ls.setOffset(this.offset);
		return ls;
	}

	public void setDashStyle(byte dashStyle) {
		this.dashStyle = dashStyle;
	}

	public byte getDashStyle() {
		return dashStyle;
	}

	/**
	 * Code 1 is the case where drawDashed passes a null dash array, and toString shows it as
	 * solid.
	 */
	private byte dashStyle = 1;
	/**
	 * 线型
	 */
	public byte getLineType() {
		return getLineStyle();
	}

	public byte getLineStyle() {
		return lineStyle;
	}
	public void setLineStyle(byte lineStyle) {
		this.lineStyle = lineStyle;
	}
	private byte lineStyle = 1;
	/**
	 * 线宽. 粗细【磅】
	 */
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	/**
	 * drawDashed and the pattern painters scale this by dashScale, drawDouble by the
	 * point-to-pixel ratio, and drawBold truncates it to an int.
	 */
	private float width = 1f;

	/**
	 * Any code outside 2–7, including the hidden code 1, returns without touching the context or
	 * drawing anything.
	 */
	public void draw(GraphicsContext dc, float x1, float y1, float x2,
			float y2, boolean toward) {
		// 2 单线, 3 双线, 4 加粗, 5 细粗线, 6 粗细线, 7 细粗细线（按细粗线绘制）
		switch (this.getLineStyle()) {
		case 2: {
			drawDashed(dc, x1, y1, x2, y2, toward);
			break;
		}
		case 3: {
			drawDouble(dc, x1, y1, x2, y2, toward);
			break;
		}
		case 4: {
			drawBold(dc, x1, y1, x2, y2, toward);
			break;
		}
		case 5: {
			drawThinThick(dc, x1, y1, x2, y2, toward);
			break;
		}
		case 6: {
			drawThickThin(dc, x1, y1, x2, y2, toward);
			break;
		}
		case 7: {
			drawThinThick(dc, x1, y1, x2, y2, toward);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Both strokes move along y only. For w = 5, a width-3 stroke runs at y - 2.5 and a width-1
	 * stroke at y + 2.5.
	 */
	private void drawThickThin(GraphicsContext dc, float x1, float y1, float x2,
			float y2, boolean toward) {
		dc.setForeground(this.getColor());
		float w = this.getWidth();
		dc.setLineWidth(w * 3.0f / 5);
		drawSegment(dc, x1, y1 - w / 2, x2, y2 - w / 2, toward);
		dc.setLineWidth(w / 5);
		drawSegment(dc, x1, y1 + w / 2, x2, y2 + w / 2, toward);
	}

	/**
	 * Thin stroke first, then thick, placed asymmetrically. For w = 4, a width-0.8 stroke runs at
	 * y - 1 and a width-2.4 stroke at y + 2.
	 */
	private void drawThinThick(GraphicsContext dc, float x1, float y1, float x2,
			float y2, boolean toward) {
		dc.setForeground(this.getColor());
		float w = this.getWidth();
		dc.setLineWidth(w / 5);
		drawSegment(dc, x1, y1 - w / 4, x2, y2 - w / 4, toward);
		dc.setLineWidth(w * 3.0f / 5);
		drawSegment(dc, x1, y1 + w / 2, x2, y2 + w / 2, toward);
	}

	private void drawDash_LINE_STYLE_PLAIN_JOIN(GraphicsContext dc, float x1,
			float y1, float x2, float y2, boolean toward) {
		dc.setLineCap(9);
		dc.setLineWidth((int) this.getWidth());
		dc.setForeground(this.getColor());
		drawSegment(dc, x1, y1, x2, y2, toward);
	}

	private void drawDash_LINE_STYLE_PLAIN_CAP(GraphicsContext dc, float x1,
			float y1, float x2, float y2, boolean toward) {
		dc.setLineCap(9);
		dc.setLineWidth((int) this.getWidth());
		dc.setForeground(this.getColor());
		drawSegment(dc, x1, y1, x2, y2, toward);
	}

	private void drawDash_LINE_STYLE_JOIN_ROUND(GraphicsContext dc, float x1,
			float y1, float x2, float y2, boolean toward) {
		dc.setLineCap(13);
		dc.setLineWidth((int) this.getWidth());
		dc.setForeground(this.getColor());
		drawSegment(dc, x1, y1, x2, y2, toward);
	}

	private void drawDash_LINE_STYLE_JOIN_BEVEL(GraphicsContext dc, float x1,
			float y1, float x2, float y2, boolean toward) {
		dc.setLineCap(11);
		dc.setLineWidth((int) this.getWidth());
		dc.setForeground(this.getColor());
		drawSegment(dc, x1, y1, x2, y2, toward);
	}

	private void drawDash_LINE_STYLE_JOIN_BEVEL_1(GraphicsContext dc, float x1,
			float y1, float x2, float y2, boolean toward) {
		dc.setLineCap(7);
		dc.setLineWidth((int) this.getWidth());
		dc.setForeground(this.getColor());
		drawSegment(dc, x1, y1, x2, y2, toward);
	}

	private void drawDash_LINE_STYLE_JOIN_MITER_1(GraphicsContext dc, float x1,
			float y1, float x2, float y2, boolean toward) {
		dc.setLineCap(5);
		dc.setLineWidth((int) this.getWidth());
		dc.setForeground(this.getColor());
		drawSegment(dc, x1, y1, x2, y2, toward);
	}

	private void drawDash_LINE_STYLE_JOIN_MITER(GraphicsContext dc, float x1,
			float y1, float x2, float y2, boolean toward) {
		dc.setLineCap(5);
		dc.setLineWidth((int) this.getWidth());
		dc.setForeground(this.getColor());
		drawSegment(dc, x1, y1, x2, y2, toward);
	}

	/**
	 * Coordinates are local copies, so advancing x1 and y2 here leaves the caller's endpoints
	 * unchanged for its later drawSegment.
	 */
	private void drawZigzag(GraphicsContext dc, float x1, float y1, float x2,
			float y2, boolean toward) {
		dc.setLineCap(1);
		dc.setLineWidth(width * dashScale);
		dc.setForeground(this.getColor());
		int len = 3;
		{
			GeneralPath gp = new GeneralPath();
			gp.moveTo(x1, y1);
			// Each tooth spans 12 units with a ±3 swing around y1, and the count is truncated: a
			// horizontal length of 50 gives 4 teeth covering 48 units.
			int leng = (int) (Math.abs(x1 - x2) / (len * 4));
			for (int i = 0; i < leng; i++) {
				gp.lineTo(x1, y1 - 3);
				gp.lineTo(x1 + 3, y1 + 3);
				gp.lineTo(x1 + 6, y1 - 3);
				gp.lineTo(x1 + 9, y1 + 3);
				gp.lineTo(x1 + 12, y1 - 3);
				x1 += 12;
			}
			dc.drawShape(gp);
		}
		{
			// The cast applies to the absolute difference before the integer division, so a
			// vertical span of 30 gives 30 / 12 = 2 teeth drawn upward from (x2, y2).
			int leng = (int) Math.abs(y1 - y2) / (len * 4);
			GeneralPath gp = new GeneralPath();
			for (int i = 0; i < leng; i++) {
				// Each tooth begins a new subpath at the current (x2, y2).
				gp.moveTo(x2, y2);
				gp.lineTo(x2 - 3, y2);
				gp.lineTo(x2 + 3, y2 - 3);
				gp.lineTo(x2 - 3, y2 - 6);
				gp.lineTo(x2 + 3, y2 - 9);
				gp.lineTo(x2 - 3, y2 - 12);
				y2 -= 12;
			}
			dc.drawShape(gp);
		}

	}

	private void drawNone(GraphicsContext dc, float x1, float y1, float x2,
			float y2, boolean toward) {
	}

	/**
	 * Dash lengths are fixed user-space numbers, not scaled by width. Codes outside 1–10 leave the
	 * context's dash array as it was.
	 */
	private void drawDashed(GraphicsContext dc, float x1, float y1, float x2,
			float y2, boolean toward) {
		dc.setLineCap(1);
		dc.setLineWidth(width * dashScale);
		dc.setForeground(this.getColor());
		switch (this.getDashStyle()) {
		case 1:
			dc.setDashArray(null);
			break;
		case 2: {
			float[] dashes = { 1, 6 };
			dc.setDashArray(dashes);
			break;
		}
		case 3: {
			float[] dashes = { 2, 6 };
			dc.setDashArray(dashes);
			break;
		}
		case 4: {
			float[] dashes = { 8, 8 };
			dc.setDashArray(dashes);
			break;
		}
		case 5: {
			float[] dashes = { 8, 6, 2, 6 };
			dc.setDashArray(dashes);
			break;
		}
		case 6: {
			float[] dashes = { 14, 14 };
			dc.setDashArray(dashes);
			break;
		}
		case 7: {
			float[] dashes = { 16, 6 };
			dc.setDashArray(dashes);
			break;
		}
		case 8: {
			float[] dashes = { 8, 6, 2, 6, 2, 6 };
			dc.setDashArray(dashes);
			break;
		}
		case 9: {
			// The pattern is drawn here, and the straight segment after the switch is still drawn
			// as well.
			drawZigzag(dc, x1, y1, x2, y2, toward);
			break;
		}
		case 10: {
			// Down then up gives two mirrored sawtooth rows on either side of the line.
			drawSawtoothDown(dc, x1, y1, x2, y2, toward);
			drawSawtoothUp(dc, x1, y1, x2, y2, toward);
			break;
		}
		default:
			break;
		}
		// Reached for every dash code, so codes 9 and 10 get their pattern plus a straight
		// baseline.
		drawSegment(dc, x1, y1, x2, y2, toward);
	}

	private void drawSawtoothUp(GraphicsContext dc, float x1, float y1,
			float x2, float y2, boolean toward) {
		dc.setLineCap(1);
		dc.setLineWidth(width * dashScale);
		dc.setForeground(this.getColor());
		GeneralPath gp = new GeneralPath();
		gp.moveTo(x1, y1);
		int len = 4;
		// Each period is 4 * len = 16 units wide, with points alternating between y1 and y1 + len;
		// a length of 40 gives 2 periods.
		int leng = (int) (Math.abs(x1 - x2) / (len * 4));
		for (int i = 0; i < leng; i++) {
			gp.lineTo(x1, y1);
			gp.lineTo(x1 + len, y1 + len);
			gp.lineTo(x1 + 2 * len, y1);
			gp.lineTo(x1 + 3 * len, y1 + len);
			gp.lineTo(x1 + 4 * len, y1);
			x1 += 4 * len;
		}
		dc.drawShape(gp);

		GeneralPath gp2 = new GeneralPath();
		len = 4;
		// The vertical run climbs from (x2, y2), with x alternating between x2 and x2 + len.
		leng = (int) Math.abs(y1 - y2) / (len * 4);
		gp2.moveTo(x2, y2);
		for (int i = 0; i < leng; i++) {
			gp2.lineTo(x2 + len, y2);
			gp2.lineTo(x2, y2 - len);
			gp2.lineTo(x2 + len, y2 - 2 * len);
			gp2.lineTo(x2, y2 - 3 * len);
			gp2.lineTo(x2 + len, y2 - 4 * len);
			y2 -= 4 * len;
		}
		dc.drawShape(gp2);
	}

	private void drawSawtoothDown(GraphicsContext dc, float x1, float y1,
			float x2, float y2, boolean toward) {
		dc.setLineCap(1);
		dc.setLineWidth(width * dashScale);
		dc.setForeground(this.getColor());
		GeneralPath gp = new GeneralPath();
		gp.moveTo(x1, y1);
		int len = 4;
		// Mirrors drawSawtoothUp, putting the peaks at y1 - len.
		int leng = (int) (Math.abs(x1 - x2) / (len * 4));
		for (int i = 0; i < leng; i++) {
			gp.lineTo(x1, y1 - len);
			gp.lineTo(x1 + len, y1);
			gp.lineTo(x1 + 2 * len, y1 - len);
			gp.lineTo(x1 + 3 * len, y1);
			gp.lineTo(x1 + 4 * len, y1 - len);
			x1 += 4 * len;
		}
		dc.drawShape(gp);

		GeneralPath gp2 = new GeneralPath();
		// len is still 4 here, so the vertical period is also 16 units, with x swinging to x2 -
		// len.
		leng = (int) Math.abs(y1 - y2) / (len * 4);
		gp2.moveTo(x2, y2);
		for (int i = 0; i < leng; i++) {
			gp2.lineTo(x2, y2);
			gp2.lineTo(x2 - len, y2 - len);
			gp2.lineTo(x2, y2 - 2 * len);
			gp2.lineTo(x2 - len, y2 - 3 * len);
			gp2.lineTo(x2, y2 - 4 * len);
			y2 -= 4 * len;
		}
		dc.drawShape(gp2);
	}

	private void drawBold(GraphicsContext dc, float x1, float y1, float x2,
			float y2, boolean toward) {
		dc.setLineCap(1);
		// The int cast drops the fraction, so width .353 gives line width 0 and 2.7 gives 2.
		dc.setLineWidth((int) this.getWidth());
		dc.setForeground(this.getColor());
		drawSegment(dc, x1, y1, x2, y2, toward);
	}

	private void drawDouble(GraphicsContext dc, float x1, float y1, float x2,
			float y2, boolean toward) {
		dc.setLineCap(1);
		// The first stroke sits at the offset-adjusted position; the second is shifted by a fixed
		// gap d that does not depend on width.
		dc.setLineWidth(width * PageUnit.point2pixelRatio);
		dc.setForeground(this.getColor());
		drawSegment(dc, x1, y1, x2, y2, toward);
		int type = -1;// 0 V 1 H 2 \ 3 /
		// Within .1 counts as vertical or horizontal. Among the rest, type 2 needs both
		// coordinates to increase, and every other diagonal becomes type 3.
		if (Math.abs(x1 - x2) < .1)
			type = 0;
		else if (Math.abs(y1 - y2) < .1)
			type = 1;
		else if (x1 < x2 && y1 < y2)
			type = 2;
		else
			type = 3;

		float d = 4f;
		// With toward true, a horizontal line from (0,10) to (100,10) gets its second stroke at y
		// = 14, and false puts it at y = 6. Diagonals move along x by 1.5 * d = 6 instead.
		if (toward) {
			if (type == 0) {
				x1 += d;
				x2 += d;
			} else if (type == 1) {
				y1 += d;
				y2 += d;
			} else if (type == 2) {
				x1 += (3.0 / 2.0) * d;
				x2 += (3.0 / 2.0) * d;
			} else if (type == 3) {
				x1 -= (3.0 / 2.0) * d;
				x2 -= (3.0 / 2.0) * d;
			}
			drawSegment(dc, x1, y1, x2, y2, toward);
		} else {
			if (type == 0) {
				x1 -= d;
				x2 -= d;
			} else if (type == 1) {
				y1 -= d;
				y2 -= d;
			} else if (type == 2) {
				x1 -= (3.0 / 2.0) * d;
				x2 -= (3.0 / 2.0) * d;
			} else if (type == 3) {
				x1 += (3.0 / 2.0) * d;
				x2 += (3.0 / 2.0) * d;
			}

			drawSegment(dc, x1, y1, x2, y2, toward);
		}
	}

	/**
	 * Only near-vertical or near-horizontal segments are offset; diagonals keep type -1 and are
	 * drawn unshifted. With offset 2, a horizontal line at y = 10 moves to 12 when toward is true
	 * and to 8 when false.
	 */
	private void drawSegment(GraphicsContext dc, float x1, float y1, float x2,
			float y2, boolean toward) {
		float d = this.getOffset();
		int type = -1;// 0 V 1 H
		if (Math.abs(x1 - x2) < .1)
			type = 0;
		else if (Math.abs(y1 - y2) < .1)
			type = 1;
		if (toward) {
			if (type == 0) {
				x1 += d;
				x2 += d;
			} else if (type == 1) {
				y1 += d;
				y2 += d;
			}
		} else {
			if (type == 0) {
				x1 -= d;
				x2 -= d;
			} else if (type == 1) {
				y1 -= d;
				y2 -= d;
			}
		}
		// The two endpoints are joined by a straight path.
		GeneralPath gp = new GeneralPath();
		gp.moveTo(x1, y1);
		gp.lineTo(x2, y2);
		dc.drawShape(gp);
	}

	/**
	 * Both switches always append a label, so the length check always holds and only the last
	 * comma is removed before "),". SINGLE_LINE with a null color gives "(单线,实线,1.0),". Width 0,
	 * shadow false, offset 0 and null color are left out.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		switch (this.getLineStyle()) {
		case 2: {
			sb.append("单线,");
			break;
		}
		case 3: {
			sb.append("双线,");
			break;
		}
		case 4: {
			sb.append("加粗,");
			break;
		}
		case 5: {
			sb.append("细粗线,");
			break;
		}
		case 6: {
			sb.append("粗细线,");
			break;
		}
		case 7: {
			sb.append("细粗细线,");
			break;
		}
		default: {
			sb.append("隐藏,");
			break;
		}

		}
		switch (this.getDashStyle()) {
		case 2: {
			sb.append("圆点线,");
			break;
		}
		case 3: {
			sb.append("方点线,");
			break;
		}
		case 4: {
			sb.append("虚线,");
			break;
		}
		case 5: {
			sb.append("点划线,");
			break;
		}
		case 6: {
			sb.append("长虚线,");
			break;
		}
		case 7: {
			sb.append("长点划线,");
			break;
		}
		case 8: {
			sb.append("点点划线,");
			break;
		}
		case 9: {
			sb.append("波浪线,");
			break;
		}
		default: {
			sb.append("实线,");
			break;
		}

		}
		if (this.getWidth() != 0)
			sb.append(this.getWidth() + ",");
		if (this.isShadow() != false)
			sb.append(this.isShadow() + ",");
		if (this.getOffset() != 0)
			sb.append(this.getOffset() + ",");
		if (this.getColor() != null)
			sb.append(this.getColor() + ",");
		if (sb.length() > 2)
			sb.delete(sb.length() - 1, sb.length());
		sb.append("),");
		return sb.toString();
	}

	/**
	 * Covers the same six fields that equals compares, so equal styles share a key in instances.
	 * Floats go through floatToIntBits, which tells 0.0f apart from -0.0f.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + dashStyle;
		result = prime * result + (color == null ? 0 : color.hashCode());
		result = prime * result + (shadow ? 1231 : 1237);
		result = prime * result + Float.floatToIntBits(offset);
		result = prime * result + lineStyle;
		result = prime * result + Float.floatToIntBits(width);
		return result;
	}

	/**
	 * Needs the exact same class, then compares every field. Floats compare by bit pattern, to
	 * match hashCode.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LineStyle other = (LineStyle) obj;
		if (dashStyle != other.dashStyle)
			return false;
		if (color == null) {
			if (other.color != null)
				return false;
		} else if (!color.equals(other.color))
			return false;
		if (shadow != other.shadow)
			return false;
		if (Float.floatToIntBits(offset) != Float.floatToIntBits(other.offset))
			return false;
		if (lineStyle != other.lineStyle)
			return false;
		if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width))
			return false;
		return true;
	}

	/**
	 * 按hashCode获取已登记的线条，不存在时返回新建的默认细实线
	 *
	 * @param lineStyleHashCode
	 */
	public static LineStyle getByHash(int lineStyleHashCode) {
		// On a miss the new thin line is registered under its own hash, not under the requested
		// key. Later lookups of that same key miss again and build another one.
		LineStyle result = instances.get(lineStyleHashCode);
		if (result == null) {
			result = createThin();
		}
		return result;
	}

	/**
	 * 根据输入参数计算hashCode
	 *
	 * @param lineType
	 * @param width
	 * @param offset
	 * @param color
	 * @param shadow
	 */
	public static int computeHash(byte lineType, float width, float offset,
	                              Color2 color, boolean shadow) {
		// Builds a concatenated string and returns String.hashCode(), which is a different
		// computation from hashCode(), so the result does not in general match keys in instances.
		// A null color throws NullPointerException here.
		String key = "" + color.getValue() + offset + lineType + width + shadow;
		return key.hashCode();
	}

	public void draw(GraphicsContext dc, float x1, float y1, float x2, float y2) {
		// Defaults the offset direction to toward, which moves vertical lines right and horizontal
		// lines down.
		draw(dc, x1, y1, x2, y2, true);
	}

	/**
	 * Unlike toString, there are no parentheses and the trailing comma is kept. Width appears only
	 * above 1, with 磅 and a space: width 1.5 and a color gives "单线,实线,1.5磅  " followed by the
	 * color's display text.
	 */
	public String describe() {
		StringBuffer sb = new StringBuffer();
		switch (this.getLineStyle()) {
			case 2: {
				sb.append("单线,");
				break;
			}
			case 3: {
				sb.append("双线,");
				break;
			}
			case 4: {
				sb.append("加粗,");
				break;
			}
			case 5: {
				sb.append("细粗线,");
				break;
			}
			case 6: {
				sb.append("粗细线,");
				break;
			}
			case 7: {
				sb.append("细粗细线,");
				break;
			}
			default: {
				sb.append("隐藏,");
				break;
			}

		}
		switch (this.getDashStyle()) {
			case 2: {
				sb.append("圆点线,");
				break;
			}
			case 3: {
				sb.append("方点线,");
				break;
			}
			case 4: {
				sb.append("虚线,");
				break;
			}
			case 5: {
				sb.append("点划线,");
				break;
			}
			case 6: {
				sb.append("长虚线,");
				break;
			}
			case 7: {
				sb.append("长点划线,");
				break;
			}
			case 8: {
				sb.append("点点划线,");
				break;
			}
			case 9: {
				sb.append("波浪线,");
				break;
			}
			default: {
				sb.append("实线,");
				break;
			}

		}
		if (this.getWidth() > 1)
			sb.append(this.getWidth() + "磅 ");
		if (this.getColor() != null)
			sb
					.append(" "
							+ Color2.toDisplayString(this.getColor()));
		return sb.toString();
	}

	/**
	 * Only code 1 counts as hidden; every other code reports visible, including ones draw paints
	 * nothing for.
	 */
	public boolean isVisible() {
		// 线型1为隐藏
		return lineStyle != 1;
	}

	/**
	 * Computed once when the class loads. It is public and non-final, so reassigning it changes
	 * every later dashed, zigzag and sawtooth stroke width.
	 */
	public static float dashScale = PageUnit.getTransformRatio(3, 2);

	/**
	 * Like getLineType, getBorderType and getStyleValue, this returns the line-style code.
	 */
	public byte getStyle() {
		return getLineStyle();
	}

	public void setStyle(byte lineStyle) {
		setLineStyle(lineStyle);
	}

	/**
	 * Spacing and width share one field, so setting either one changes the other.
	 */
	public void setSpacing(float width) {
		setWidth(width);
	}

	public float getSpacing() {
		return getWidth();
	}

	public byte getBorderType() {
		return getLineStyle();
	}

	public byte getStyleValue() {
		return getLineStyle();
	}

	/**
	 * Needs a non-null color; a null color throws NullPointerException.
	 */
	public String getColorHex() {
		return getColor().getHexString();
	}
}
