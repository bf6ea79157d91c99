/*
 * Holds one table row as twelve string values, one per column, each with a getter and setter that
 * store and return the value unchanged. No value is checked, trimmed or converted, and the fields
 * are independent, so callers may fill and read them in any order.
 */
package ralleza.security;

/**
 * 密钥管理表格中的一条记录，依次对应各列的值
 */
public class ValueBean {

	private String first;

	private String second;

	private String third;

	private String fourth;

	private String fifth;

	private String sixth;

	private String seventh;

	private String eighth;

	private String ninth;

	private String tenth;

	private String eleventh;

	private String twelfth;

	/**
	 * Each getter returns null until its setter has run; passing null to a setter is allowed and
	 * is stored as is, so a getter never tells an unset column from one cleared on purpose.
	 */
	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThird() {
		return third;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public String getFourth() {
		return fourth;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}

	public String getFifth() {
		return fifth;
	}

	public void setFifth(String fifth) {
		this.fifth = fifth;
	}

	public String getSixth() {
		return sixth;
	}

	public void setSixth(String sixth) {
		this.sixth = sixth;
	}

	public String getSeventh() {
		return seventh;
	}

	public void setSeventh(String seventh) {
		this.seventh = seventh;
	}

	public String getEighth() {
		return eighth;
	}

	public void setEighth(String eighth) {
		this.eighth = eighth;
	}

	public String getNinth() {
		return ninth;
	}

	public void setNinth(String ninth) {
		this.ninth = ninth;
	}

	public String getTenth() {
		return tenth;
	}

	public void setTenth(String tenth) {
		this.tenth = tenth;
	}

	public String getEleventh() {
		return eleventh;
	}

	public void setEleventh(String eleventh) {
		this.eleventh = eleventh;
	}

	public String getTwelfth() {
		return twelfth;
	}

	public void setTwelfth(String twelfth) {
		this.twelfth = twelfth;
	}
}
