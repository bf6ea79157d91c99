/*
 * Plain mutable record of four strings (name, code, value, remark), each with a getter and setter
 * and no checks. All four start null.
 */
package ralleza.paper;

public class ReportRecord{
	private String name;
	private String code;
	private String value;
	private String remark;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

}
