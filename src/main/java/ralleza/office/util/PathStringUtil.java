/*
 * Converts between path text and java.awt.geom.GeneralPath in both directions. For reading, tokens
 * splits the text into one-letter commands and number strings. parse walks them with a current
 * command that repeats for each further group of numbers, keeping the current point, the start of
 * the subpath and the last control point for the smooth curves. Arcs go through arcTo, which turns
 * the SVG endpoint form into a rotated Arc2D. For writing, format walks the path's segments and
 * prints one letter for each, followed by its coordinates through num.
 */
package ralleza.office.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Path data text and Java 2D paths.
 * <ul>
 * <li>SVG path data (UOF "d" attribute): M L H V C S Q T A Z, upper case absolute and lower case
 * relative.</li>
 * <li>OFD abbreviated data: S and M move, L line, Q quadratic, B cubic, A arc, C close; all
 * absolute.</li>
 * </ul>
 */
public class PathStringUtil {

	/** The path of SVG path data; null text gives an empty path. */
	public static GeneralPath parsePath(String d) {
		GeneralPath p = new GeneralPath();
		parsePathString(d, p);
		return p;
	}

	/** Appends the SVG path data to the path. */
	public static void parsePathString(String d, GeneralPath path) {
		parse(d, path, false);
	}

	/** Appends the OFD abbreviated path data to the path. */
	public static void parseAbbreviatedData(String d, GeneralPath path) {
		parse(d, path, true);
	}

	/** SVG path data with absolute commands M L Q C Z. */
	public static String formatPath(GeneralPath path) {
		return format(path, "M", "L", "Q", "C", "Z");
	}

	public static String toPathString(GeneralPath path) {
		return formatPath(path);
	}

	/** OFD abbreviated data: M L Q B C. */
	public static String toAbbreviatedData(GeneralPath path) {
		return format(path, "M", "L", "Q", "B", "C");
	}

	/**
	 * The letters are passed in so that one walk serves both syntaxes; a close carries no numbers:
	 * moveTo(0,0), lineTo(10,5.5), close gives "M 0 0 L 10 5.5 Z".
	 */
	private static String format(GeneralPath path, String move, String line, String quad, String cubic, String close) {
		StringBuilder sb = new StringBuilder();
		double[] c = new double[6];
		for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
			int type = it.currentSegment(c);
			int n;
			switch (type) {
			case PathIterator.SEG_MOVETO: sb.append(move); n = 2; break;
			case PathIterator.SEG_LINETO: sb.append(line); n = 2; break;
			case PathIterator.SEG_QUADTO: sb.append(quad); n = 4; break;
			case PathIterator.SEG_CUBICTO: sb.append(cubic); n = 6; break;
			default: sb.append(close); n = 0;
			}
			for (int i = 0; i < n; i++) {
				sb.append(' ').append(num(c[i]));
			}
			sb.append(' ');
		}
		return sb.toString().trim();
	}

	private static String num(double v) {
		// Whole values print without a fraction (3.0 gives "3"); others round to four places with
		// trailing zeros dropped: 1.23456 gives "1.2346". Locale.ROOT keeps the decimal point a
		// dot in every default locale.
		if (v == Math.rint(v) && Math.abs(v) < 1e15) {
			return String.valueOf((long) v);
		}
		String s = String.format(Locale.ROOT, "%.4f", v);
		s = s.replaceAll("0+$", "");
		return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
	}

	/**
	 * Letters other than e and E become one-letter tokens, because e belongs to exponents. A
	 * number ends at a second dot or at a sign not after an exponent: "10-5" gives "10" and "-5",
	 * and "1.5.5" gives "1.5" and ".5". Commas, spaces and other characters only separate.
	 */
	private static List<String> tokens(String d) {
		List<String> out = new ArrayList<String>();
		int i = 0, n = d.length();
		while (i < n) {
			char ch = d.charAt(i);
			if (Character.isLetter(ch) && ch != 'e' && ch != 'E') {
				out.add(String.valueOf(ch));
				i++;
			} else if (ch == '-' || ch == '+' || ch == '.' || Character.isDigit(ch)) {
				int j = i + 1;
				boolean dot = ch == '.';
				while (j < n) {
					char cj = d.charAt(j);
					if (Character.isDigit(cj)) {
						j++;
					} else if (cj == '.' && !dot) {
						dot = true;
						j++;
					} else if ((cj == 'e' || cj == 'E') && j + 1 < n) {
						j++;
						if (d.charAt(j) == '-' || d.charAt(j) == '+') {
							j++;
						}
					} else {
						break;
					}
				}
				out.add(d.substring(i, j));
				i = j;
			} else {
				i++;
			}
		}
		return out;
	}

	/**
	 * @throws NumberFormatException when a command lacks its numbers
	 */
	private static void parse(String d, GeneralPath path, boolean ofd) {
		if (d == null) {
			return;
		}
		List<String> t = tokens(d);
		int i = 0;
		char cmd = 0;
		double x = 0, y = 0, startX = 0, startY = 0, lastCX = 0, lastCY = 0;
		char lastCmd = 0;
		boolean started = false;
		while (i < t.size()) {
			String tok = t.get(i);
			// A number with no letter before it reuses cmd, so "L 1 2 3 4" draws two lines;
			// numbers before any letter throw.
			if (Character.isLetter(tok.charAt(0))) {
				cmd = tok.charAt(0);
				i++;
				// OFD C and SVG Z close the subpath and return the current point to its start;
				// lastCmd becomes 'Z' so that a following S or T gets no reflected control point.
				if (ofd && (cmd == 'C' || cmd == 'c')) {
					if (started) path.closePath();
					x = startX;
					y = startY;
					lastCmd = 'Z';
					continue;
				}
				if (!ofd && (cmd == 'Z' || cmd == 'z')) {
					if (started) path.closePath();
					x = startX;
					y = startY;
					lastCmd = 'Z';
					continue;
				}
			} else if (cmd == 0) {
				throw new NumberFormatException("path data starts with a number: " + d);
			}
			// OFD data is always absolute; lowercase SVG commands add the current point: "m 10 10
			// l 5 0" ends at (15,10).
			boolean rel = !ofd && Character.isLowerCase(cmd);
			double ox = rel ? x : 0, oy = rel ? y : 0;
			char u = Character.toUpperCase(cmd);
			// OFD B is a cubic and OFD S a move; OFD C never gets here, because it closed above.
			if (ofd && u == 'B') {
				u = 'C';
			}
			if (ofd && u == 'S') {
				u = 'M';
			}
			switch (u) {
			case 'M':
				x = ox + val(t, i++);
				y = oy + val(t, i++);
				path.moveTo(x, y);
				startX = x;
				startY = y;
				started = true;
				// following pairs are lines
				cmd = rel ? 'l' : 'L';
				break;
			case 'L':
				x = ox + val(t, i++);
				y = oy + val(t, i++);
				// A line before any move becomes the first move, since a GeneralPath must begin
				// with moveTo.
				lineOrMove(path, started, x, y);
				started = true;
				break;
			case 'H':
				x = ox + val(t, i++);
				lineOrMove(path, started, x, y);
				started = true;
				break;
			case 'V':
				y = oy + val(t, i++);
				lineOrMove(path, started, x, y);
				started = true;
				break;
			case 'C': {
				double x1 = ox + val(t, i++), y1 = oy + val(t, i++);
				double x2 = ox + val(t, i++), y2 = oy + val(t, i++);
				x = ox + val(t, i++);
				y = oy + val(t, i++);
				// With no current point, a curve starts at the offset origin: (0,0) for absolute
				// commands, the current point for relative ones.
				ensureStarted(path, started, ox, oy);
				path.curveTo(x1, y1, x2, y2, x, y);
				lastCX = x2;
				lastCY = y2;
				started = true;
				break;
			}
			case 'S': {
				// After C or S, the first control point mirrors the previous second one about the
				// current point: current (10,0) and previous (8,-2) give (12,2); otherwise it is
				// the current point.
				boolean smooth = lastCmd == 'C' || lastCmd == 'S';
				double x1 = smooth ? 2 * x - lastCX : x, y1 = smooth ? 2 * y - lastCY : y;
				double x2 = ox + val(t, i++), y2 = oy + val(t, i++);
				x = ox + val(t, i++);
				y = oy + val(t, i++);
				ensureStarted(path, started, ox, oy);
				path.curveTo(x1, y1, x2, y2, x, y);
				lastCX = x2;
				lastCY = y2;
				started = true;
				break;
			}
			case 'Q': {
				double x1 = ox + val(t, i++), y1 = oy + val(t, i++);
				x = ox + val(t, i++);
				y = oy + val(t, i++);
				ensureStarted(path, started, ox, oy);
				path.quadTo(x1, y1, x, y);
				lastCX = x1;
				lastCY = y1;
				started = true;
				break;
			}
			case 'T': {
				// The same mirroring for quadratics, after Q or T, using their single control
				// point.
				boolean smooth = lastCmd == 'Q' || lastCmd == 'T';
				double x1 = smooth ? 2 * x - lastCX : x, y1 = smooth ? 2 * y - lastCY : y;
				x = ox + val(t, i++);
				y = oy + val(t, i++);
				ensureStarted(path, started, ox, oy);
				path.quadTo(x1, y1, x, y);
				lastCX = x1;
				lastCY = y1;
				started = true;
				break;
			}
			case 'A': {
				// Radii and rotation are never offset; only the endpoint is. Any nonzero flag
				// counts as set.
				double rx = val(t, i++), ry = val(t, i++), rot = val(t, i++);
				boolean large = val(t, i++) != 0, sweep = val(t, i++) != 0;
				double ex = ox + val(t, i++), ey = oy + val(t, i++);
				ensureStarted(path, started, x, y);
				arcTo(path, x, y, rx, ry, rot, large, sweep, ex, ey);
				x = ex;
				y = ey;
				started = true;
				break;
			}
			default:
				throw new NumberFormatException("unknown path command " + cmd + " in " + d);
			}
			// The uppercase kind is stored, so relative and absolute forms pass the same
			// smoothness checks, and OFD B is stored as C.
			lastCmd = u;
		}
	}

	private static void ensureStarted(GeneralPath path, boolean started, double x, double y) {
		if (!started) {
			path.moveTo(x, y);
		}
	}

	private static void lineOrMove(GeneralPath path, boolean started, double x, double y) {
		if (started) {
			path.lineTo(x, y);
		} else {
			path.moveTo(x, y);
		}
	}

	/**
	 * A missing number throws; a token such as "." also throws NumberFormatException from
	 * parseDouble.
	 */
	private static double val(List<String> t, int i) {
		if (i >= t.size()) {
			throw new NumberFormatException("path data ends early");
		}
		return Double.parseDouble(t.get(i));
	}

	/** An elliptical arc as SVG defines it, from (x0,y0) to (x,y). */
	private static void arcTo(GeneralPath path, double x0, double y0, double rx, double ry, double angle,
			boolean largeArc, boolean sweep, double x, double y) {
		// A zero radius gives a straight line, as SVG defines.
		if (rx == 0 || ry == 0) {
			path.lineTo(x, y);
			return;
		}
		rx = Math.abs(rx);
		ry = Math.abs(ry);
		double a = Math.toRadians(angle % 360.0);
		double cos = Math.cos(a), sin = Math.sin(a);
		// (x1,y1) is the start point relative to the chord midpoint, with the ellipse rotation
		// removed.
		double dx2 = (x0 - x) / 2.0, dy2 = (y0 - y) / 2.0;
		double x1 = cos * dx2 + sin * dy2;
		double y1 = -sin * dx2 + cos * dy2;
		double check = (x1 * x1) / (rx * rx) + (y1 * y1) / (ry * ry);
		// Radii too small to reach the endpoint are scaled up just enough: from (0,0) to (10,0)
		// with radius 2, x1 = -5, check is 6.25, and the radii become 5.
		if (check > 1) {
			rx *= Math.sqrt(check);
			ry *= Math.sqrt(check);
		}
		// The sign picks one of two candidate centres; Math.max keeps rounding from taking the
		// root of a slightly negative value. In the example sq is 0, so the centre is the midpoint
		// (5,0).
		double sign = largeArc == sweep ? -1 : 1;
		double sq = ((rx * rx * ry * ry) - (rx * rx * y1 * y1) - (ry * ry * x1 * x1))
				/ ((rx * rx * y1 * y1) + (ry * ry * x1 * x1));
		double coef = sign * Math.sqrt(Math.max(0, sq));
		double cx1 = coef * ((rx * y1) / ry);
		double cy1 = coef * -((ry * x1) / rx);
		double cx = (x0 + x) / 2.0 + (cos * cx1 - sin * cy1);
		double cy = (y0 + y) / 2.0 + (sin * cx1 + cos * cy1);
		double ux = (x1 - cx1) / rx, uy = (y1 - cy1) / ry;
		double vx = (-x1 - cx1) / rx, vy = (-y1 - cy1) / ry;
		// Start angle and signed angle between the start and end vectors on the unit circle; the
		// sweep flag forces the extent positive when set and negative when not.
		double start = Math.toDegrees(Math.atan2(uy, ux));
		double extent = Math.toDegrees(Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy));
		if (!sweep && extent > 0) {
			extent -= 360;
		} else if (sweep && extent < 0) {
			extent += 360;
		}
		// Arc2D counts angles the opposite way to atan2 in y-down space, so both are negated; the
		// arc is built unrotated, turned about the centre, and appended with connect true so it
		// joins the current point.
		Arc2D arc = new Arc2D.Double(cx - rx, cy - ry, rx * 2, ry * 2, -start, -extent, Arc2D.OPEN);
		AffineTransform t = AffineTransform.getRotateInstance(a, cx, cy);
		path.append(t.createTransformedShape(arc).getPathIterator(null), true);
		Point2D end = path.getCurrentPoint();
		// Rounding can leave the end slightly off; a short line closes any gap over 1e-6.
		if (end != null && (Math.abs(end.getX() - x) > 1e-6 || Math.abs(end.getY() - y) > 1e-6)) {
			path.lineTo(x, y);
		}
	}
}
