/*
 * Script entry holding its tag, index, lookups and features; findFeature picks one of the features
 * by tag.
 */
package ralleza.opentype.layout;

public class Script {
	private int index;
	private String tag;
	private Lookup[] lookups;
	private Feature[] features;
	
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getIndex() {
		return index;
	}
	public Lookup[] getLookups() {
		return lookups;
	}
	public void setLookups(Lookup[] lookups) {
		this.lookups = lookups;
	}
	
	public String describe() {
		return "tag='" + tag + "' numOfFeature = " + lookups.length;
	}
	public Feature[] getFeatures() {
		return features;
	}
	public void setFeatures(Feature[] features) {
		this.features = features;
	}
	/**
	 * Tags are compared case-insensitively and the first match wins.
	 */
	public Feature findFeature(String name) {
		for (int i = 0; i < features.length; i++) {
			if (features[i].getTag().equalsIgnoreCase(name)){
				return features[i];
			}
		}
		// fall back to a feature holding all lookups of the script
		Feature feature = new Feature();
		feature.setLookups(lookups);
		return feature;
	}

}
