/*
 * Stores a seal's id, version, venderId, type and name as strings, each written through its own
 * setter and null until set.
 */
package ralleza.security.oes;

/**
 * 印章的概要信息
 */
public class OESSeal {

	private String id;

	public void setId(String id) {
		this.id = id;
	}

	private String version;

	public void setVersion(String version) {
		this.version = version;
	}

	private String venderId;

	public void setVenderId(String venderId) {
		this.venderId = venderId;
	}

	private String type;

	public void setType(String type) {
		this.type = type;
	}

	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
