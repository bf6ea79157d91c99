/*
 * Named group of lookups with a numeric index; Script.findFeature returns these.
 */
package ralleza.opentype.layout;

public class Feature {
	private String tag;
	private Lookup[] lookups;
	private int index;
	public Lookup[] getLookups() {
		return lookups;
	}
	public void setLookups(Lookup[] lookups) {
		this.lookups = lookups;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Lookup names are compared case-insensitively and the first match wins; null means no lookup
	 * has that name.
	 */
	public Lookup findLookup(String name) {
		for (int i = 0; i < this.lookups.length; i++) {
			if (this.lookups[i].getName().equalsIgnoreCase(name)){
				return this.lookups[i];
			}
		}
		return null;
	}
}
