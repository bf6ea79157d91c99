/*
 * Holds a lookup's type, name and subtables; describe labels the name as tag and reports the
 * subtable count.
 */
package ralleza.opentype.layout;

public class Lookup {
	 private int type;
	 private String name;
	 private Subtable[] subtables;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public Subtable[] getSubtables() {
		return subtables;
	}
	public void setSubtables(Subtable[] subtables) {
		this.subtables = subtables;
	}
	public String describe() {
		return "tag='" + name + "' numOfLookup = " + subtables.length;
	}
	
}
