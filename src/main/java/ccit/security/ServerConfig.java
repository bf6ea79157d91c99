/*
 * Immutable pair of host and port, set once in the constructor.
 */
package ccit.security;

/**
 * 签名服务器的地址
 */
public class ServerConfig {

	private String host;

	private int port;

	public ServerConfig(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
