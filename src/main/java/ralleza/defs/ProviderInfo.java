/*
 * Changeable holder of a provider's name, version and company strings; each field stays null until
 * its setter is called.
 */
package ralleza.defs;

/**
 * 提供者（设备、处理器）的名称、版本与厂商
 */
public class ProviderInfo {
	private String name;
	private String version;
	private String company;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
