package ralleza.security.oes;

/**
 * 印章的概要信息
 */
public class OESSeal {

	public void setId(String id) {
	}

	public void setVersion(String version) {
	}

	public void setVenderId(String venderId) {
	}

	public void setType(String type) {
	}

	public void setName(String name) {
	}
}
