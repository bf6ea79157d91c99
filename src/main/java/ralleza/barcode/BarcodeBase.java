/*
 * Renders a PDF417 barcode in three steps. encode() builds the module matrix with zxing and caches
 * it until dataChanged() clears it. prepare() converts the centimetre settings to pixels and fixes
 * the module width, row height and image size. paintBarcode() then draws with those sizes, so
 * prepare, getWidth or getHeight must run before painting. getWidth and getHeight call prepare(-1,
 * -1) themselves while the size is still zero.
 */
package ralleza.barcode;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.PDF417;

/**
 * 条码的公共设置与描绘。条码以 PDF417 编码（由 zxing 的编码器生成模块矩阵），
 * 长度单位为厘米，按 {@link #resolution} 换算成像素。
 */
public class BarcodeBase implements PaintableImage, Serializable {
	private static final long serialVersionUID = 1L;

	/** 条码类型代码 */
	public int barcodeType = 16;
	/** 纠错级别 0-8 */
	public int errorLevel = 2;
	/** 左右、上下空白（厘米） */
	public double marginX = 0.2;
	public double marginY = 0.2;
	/** 模块宽与行高之比 */
	public double sizeRatio = 0.3;
	/** 最小模块宽（厘米） */
	public double moduleSize = 0.03;
	/** 换算像素用的分辨率（点每英寸） */
	public int resolution = 300;
	/** 最少行数与最少数据列数 */
	public int rows = 3;
	public int columns = 1;
	public String text = "";
	public byte[] data = null;
	public Color backgroundColor = Color.white;
	public Color foregroundColor = Color.black;
	public Color textColor = Color.black;
	/** 是否在条码下方显示标题 */
	public boolean showText = false;
	public String caption = "";

	/** 由 prepare 算出的模块宽（像素） */
	protected int moduleWidth = 0;
	protected int padding = 0;
	protected long timestamp = 0;
	protected String label = "";
	protected String prefix = "";
	protected String suffix = "";
	protected String separator = "";
	protected int[] encodedDigits = new int[3];
	protected int segmentIndex = 0;

	/**
	 * Transient, so a deserialized object starts with a null matrix and encode() rebuilds it on
	 * first use.
	 */
	private transient byte[][] matrix;
	private int rowHeight;
	private int marginLeft;
	private int marginTop;
	private int textHeight;
	private int imageWidth;
	private int imageHeight;

	/** 数据已改变，丢弃已编码的模块矩阵与按它算出的图像尺寸 */
	protected void dataChanged() {
		// Zeroing the size makes the next getWidth or getHeight call prepare again, using the new
		// matrix.
		matrix = null;
		imageWidth = imageHeight = 0;
	}

	private int toPixels(double cm) {
		// Centimetres to pixels at resolution dpi, rounded: 0.2 cm at 300 dpi is 0.2 * 300 / 2.54
		// = 23.6, which gives 24 px.
		return (int) Math.round(cm * resolution / 2.54);
	}

	private byte[][] encode() {
		if (matrix == null) {
			PDF417 encoder = new PDF417();
			// ISO-8859-1 maps each byte 0-255 to exactly one char, so raw data passes through
			// unchanged, while text is encoded as UTF-8.
			encoder.setEncoding(data != null ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
			// zxing takes (maxCols, minCols, maxRows, minRows), so columns and rows are lower
			// bounds, raised to at least 1 and 3, under fixed caps of 30 and 90.
			encoder.setDimensions(30, Math.max(1, columns), 90, Math.max(3, rows));
			String message = data != null ? new String(data, StandardCharsets.ISO_8859_1) : text;
			try {
				encoder.generateBarcodeLogic(message, errorLevel);
			} catch (WriterException e) {
				// Data that cannot be encoded, for example data too long for the limits, surfaces
				// as an unchecked exception.
				throw new IllegalArgumentException("Cannot encode barcode: " + e.getMessage(), e);
			}
			matrix = encoder.getBarcodeMatrix().getMatrix();
		}
		return matrix;
	}

	/**
	 * 编码并计算图像尺寸。width 为正数时按宽度确定模块宽，否则按 moduleSize；
	 * height 为正数时按高度确定行高，否则按 sizeRatio。
	 */
	public void prepare(int width, int height) {
		byte[][] m = encode();
		// Modules per row, read from the first row, so the matrix must have at least one row.
		int cols = m[0].length;
		marginLeft = toPixels(marginX);
		marginTop = toPixels(marginY);
		// Reserves 16 px under the bars for the caption line.
		textHeight = showText && caption != null ? 16 : 0;
		// Example: width 600, marginLeft 24 and 100 columns give (600 - 48) / 100 = 5 px; the
		// leftover pixels stay blank on the right.
		if (width > 0)
			moduleWidth = Math.max(1, (width - 2 * marginLeft) / cols);
		else
			moduleWidth = Math.max(1, toPixels(moduleSize));
		if (height > 0)
			rowHeight = Math.max(1, (height - 2 * marginTop - textHeight) / m.length);
		else
			rowHeight = Math.max(1, (int) Math.round(moduleWidth / sizeRatio));
		// A requested size is kept exactly; otherwise the image is the drawn area plus margins,
		// for example 100 * 4 + 2 * 24 = 448.
		imageWidth = width > 0 ? width : cols * moduleWidth + 2 * marginLeft;
		imageHeight = height > 0 ? height : m.length * rowHeight + 2 * marginTop + textHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * 按 prepare 算出的尺寸描绘条码
	 */
	public void paintBarcode(Graphics g) {
		byte[][] m = encode();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, imageWidth, imageHeight);
		g.setColor(foregroundColor);
		// the encoder's matrix holds the rows bottom-up
		for (int y = 0; y < m.length; y++) {
			byte[] row = m[m.length - 1 - y];
			for (int x = 0; x < row.length; x++) {
				// Only modules set to 1 are drawn; the background fill shows through everywhere
				// else.
				if (row[x] == 1)
					g.fillRect(marginLeft + x * moduleWidth, marginTop + y * rowHeight, moduleWidth, rowHeight);
			}
		}
		if (textHeight > 0) {
			g.setColor(textColor);
			FontMetrics fm = g.getFontMetrics();
			// Centres the caption, clamped to 0 when it is wider than the image.
			int tx = Math.max(0, (imageWidth - fm.stringWidth(caption)) / 2);
			// The baseline sits one ascent below the last bar row, so the text's top meets the
			// bars.
			g.drawString(caption, tx, marginTop + m.length * rowHeight + fm.getAscent());
		}
	}

	public int getWidth() {
		if (imageWidth == 0)
			prepare(-1, -1);
		return imageWidth;
	}

	public int getHeight() {
		if (imageHeight == 0)
			prepare(-1, -1);
		return imageHeight;
	}

	public void paintImage(Graphics g) {
		paintBarcode(g);
	}
}
