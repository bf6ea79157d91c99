/*
 * Holds a 3x3 affine matrix in row-vector form as nine floats, starting as the identity. Cells are
 * read and written by row and column, products come from the usual triple loop, scales come from
 * the first two rows and the position comes from the bottom row.
 */
package ralleza.defs;

/**
 * 3x3仿射变换矩阵（行向量形式）：
 * [a b 0]
 * [c d 0]
 * [e f 1]
 */
public class Matrix implements Cloneable {
	/**
	 * Row-major cells at index row * 3 + column, so the translation e and f sit at 6 and 7.
	 */
	private float[] single = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

	public float getValue(int row, int column) {
		return single[row * 3 + column];
	}

	public void setValue(int row, int column, float value) {
		single[row * 3 + column] = value;
	}

	/** 返回 this × b */
	public Matrix multiply(Matrix b) {
		Matrix result = new Matrix();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float v = 0;
				for (int k = 0; k < 3; k++) {
					// Cell (i, j) of the product is row i of this times column j of b, so a row
					// vector times the result applies this first, then b.
					v += single[i * 3 + k] * b.single[k * 3 + j];
				}
				result.single[i * 3 + j] = v;
			}
		}
		return result;
	}

	public Matrix copy() {
		Matrix m = new Matrix();
		System.arraycopy(single, 0, m.single, 0, 9);
		return m;
	}

	public Object clone() {
		return copy();
	}

	public float getXScale() {
		// With no b term the signed a is returned, so a mirror keeps its minus sign; otherwise it
		// is the length of (a, b), e.g. a=3, b=4 gives 5.
		if (single[1] == 0)
			return single[0];
		return (float) Math.sqrt(single[0] * single[0] + single[1] * single[1]);
	}

	public float getYScale() {
		if (single[3] == 0)
			return single[4];
		return (float) Math.sqrt(single[3] * single[3] + single[4] * single[4]);
	}

	public float getXPosition() {
		return single[6];
	}

	public float getYPosition() {
		return single[7];
	}
}
