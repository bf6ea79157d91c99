/*
 * Bean holding CA settings, the algorithms, key length and certificate and key file names and
 * passwords, filled through setters and read back through getters. Every field starts null, and
 * verifyVsCert starts false, until it is set.
 */
package ccit.security;

/**
 * CA配置：算法、密钥长度与各证书、密钥文件
 */
public class CaConfig {

	private String cryptArithmetic;

	private String signArithmetic;

	/**
	 * Kept as text; any caller that needs a number must parse it and handle a value that is null
	 * or not numeric.
	 */
	private String keyLength;

	/**
	 * Stays false unless a setter turns it on.
	 */
	private boolean verifyVsCert;

	private String userDeviceType;

	private String certChainFile;

	private String rootCertFile;

	private String userCertFile;

	private String userKeyFile;

	/**
	 * Held as a String for as long as this object lives.
	 */
	private String userKeyPassword;

	private String userEncKeyFile;

	private String userEncKeyPassword;

	private String vsEncCertFile;

	private String vsDeviceType;

	private String vsCertFile;

	public String getCryptArithmetic() {
		return cryptArithmetic;
	}

	public void setCryptArithmetic(String cryptArithmetic) {
		this.cryptArithmetic = cryptArithmetic;
	}

	public String getSignArithmetic() {
		return signArithmetic;
	}

	public void setSignArithmetic(String signArithmetic) {
		this.signArithmetic = signArithmetic;
	}

	public String getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(String keyLength) {
		this.keyLength = keyLength;
	}

	public boolean isVerifyVsCert() {
		return verifyVsCert;
	}

	public void setVerifyVsCert(boolean verifyVsCert) {
		this.verifyVsCert = verifyVsCert;
	}

	public String getUserDeviceType() {
		return userDeviceType;
	}

	public void setUserDeviceType(String userDeviceType) {
		this.userDeviceType = userDeviceType;
	}

	public String getCertChainFile() {
		return certChainFile;
	}

	public void setCertChainFile(String certChainFile) {
		this.certChainFile = certChainFile;
	}

	public String getRootCertFile() {
		return rootCertFile;
	}

	public void setRootCertFile(String rootCertFile) {
		this.rootCertFile = rootCertFile;
	}

	public String getUserCertFile() {
		return userCertFile;
	}

	public void setUserCertFile(String userCertFile) {
		this.userCertFile = userCertFile;
	}

	public String getUserKeyFile() {
		return userKeyFile;
	}

	public void setUserKeyFile(String userKeyFile) {
		this.userKeyFile = userKeyFile;
	}

	public String getUserKeyPassword() {
		return userKeyPassword;
	}

	public void setUserKeyPassword(String userKeyPassword) {
		this.userKeyPassword = userKeyPassword;
	}

	/**
	 * Declared apart from the other fields but treated like them, null until set.
	 */
	private String userEncCertFile;

	public String getUserEncCertFile() {
		return userEncCertFile;
	}

	public void setUserEncCertFile(String userEncCertFile) {
		this.userEncCertFile = userEncCertFile;
	}

	public String getUserEncKeyFile() {
		return userEncKeyFile;
	}

	public void setUserEncKeyFile(String userEncKeyFile) {
		this.userEncKeyFile = userEncKeyFile;
	}

	public String getUserEncKeyPassword() {
		return userEncKeyPassword;
	}

	public void setUserEncKeyPassword(String userEncKeyPassword) {
		this.userEncKeyPassword = userEncKeyPassword;
	}

	public String getVsEncCertFile() {
		return vsEncCertFile;
	}

	public void setVsEncCertFile(String vsEncCertFile) {
		this.vsEncCertFile = vsEncCertFile;
	}

	public String getVsDeviceType() {
		return vsDeviceType;
	}

	public void setVsDeviceType(String vsDeviceType) {
		this.vsDeviceType = vsDeviceType;
	}

	public String getVsCertFile() {
		return vsCertFile;
	}

	public void setVsCertFile(String vsCertFile) {
		this.vsCertFile = vsCertFile;
	}
}
