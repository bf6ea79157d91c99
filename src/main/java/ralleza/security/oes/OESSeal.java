package ralleza.security.oes;

/**
 * 印章的概要信息
 */
public class OESSeal {

	private String id;

	private String version;

	private String venderId;

	private String type;

	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVenderId(String venderId) {
		this.venderId = venderId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}
}
