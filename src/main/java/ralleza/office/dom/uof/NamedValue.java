/*
 * Holds a name, a reference string and an optional value. The two-argument constructor leaves the
 * value null.
 */
package ralleza.office.dom.uof;

public class NamedValue {

	private String name;
	private String ref;
	private String value;

	public NamedValue(String name, String ref) {
		this(name, ref, null);
	}

	public NamedValue(String name, String ref, String value) {
		this.name = name;
		this.ref = ref;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Uses the runtime class name and leaves out the reference, so name "a" with no value gives
	 * NamedValue[a]=null.
	 */
	public String toString() {
		return this.getClass().getSimpleName() + "[" + name + "]=" + value;
	}
}
