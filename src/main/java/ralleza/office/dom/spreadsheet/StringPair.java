/*
 * An Item holding a prefix and a suffix whose label puts the suffix first, so prefix "a" and
 * suffix "b" give the label "b_a".
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.uof.Item;

public class StringPair extends Item {
	private String suffix, prefix;

	/**
	 * The constructor takes the prefix first, the reverse of the field declaration order.
	 */
	public StringPair(String prefix, String suffix) {
		this.prefix = prefix;
		this.suffix = suffix;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public String getLabel() {
		return suffix + "_" + prefix;
	}
}
