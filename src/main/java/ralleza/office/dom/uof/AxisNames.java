/*
 * Holds two editable axis name strings, each starting from a fixed preset value.
 */
package ralleza.office.dom.uof;

public class AxisNames {
	public String getXName() {
		return xName;
	}

	public void setXName(String name) {
		xName = name;
	}

	public String getYName() {
		return yName;
	}

	public void setYName(String name) {
		yName = name;
	}

	private String xName = "x_C606";
	private String yName = "y_C607";
}
