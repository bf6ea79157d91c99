/*
 * A text box that adds three stored holder strings, text, value and hint, and reports the type
 * name "HolderBox" that Element2.toString and other callers read.
 */
package ralleza.office.dom.edf.v2;

public class HolderBox extends TextBox{
	public static final String HOLDER_BOX_TYPE = "HolderBox";
	private String holderText;
	private String holderValue;
	private String holderHint;
	
	public String getHolderText() {
		return holderText;
	}

	public void setHolderText(String holderText) {
		this.holderText = holderText;
	}

	public String getHolderValue() {
		return holderValue;
	}
 
	public void setHolderValue(String holderValue) {
		this.holderValue = holderValue;
	}

	public String getHolderHint() {
		return holderHint;
	}

	public void setHolderHint(String holderHint) {
		this.holderHint = holderHint;
	}

	@Override
	public String getTypeName() {
		return HOLDER_BOX_TYPE;
	}
}
