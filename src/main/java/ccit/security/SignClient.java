/*
 * Sends sign and verify requests to a server over a TCP socket, using length-prefixed binary
 * frames. The constructor connects at once, and each sign or verify call closes the streams and
 * the socket after reading the reply, so one instance serves a single request.
 */
package ccit.security;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import org.bouncycastle.util.encoders.Base64;

public class SignClient {
	private Socket socket = null;
	private DataInputStream input = null;
	private DataOutputStream output = null;//用于向服务器发出请求


	public SignClient(ServerConfig config) throws Exception {
		connect(config);
	}

	void connect(ServerConfig config) throws Exception {

		socket = new Socket(config.getHost(),config.getPort());/*建立SOCKET连接*/

		input = new DataInputStream(socket.getInputStream());
		output = new DataOutputStream(socket.getOutputStream());/*输出留,向服务器发出请求*/
		// A read that waits more than 10000 ms for the reply throws SocketTimeoutException.
		socket.setSoTimeout(10000);
	}

	/**
	 * Frame: a 4-byte big-endian total length, request type 1, an algorithm byte (1 for
	 * MD5_WITH_RSA, 2 for SHA1_WITH_RSA), then length-prefixed data and private key. For 20 data
	 * bytes and a 600-byte key, the length is 1+1+4+20+4+600 = 630. The reply is a 4-byte length
	 * followed by that many signature bytes.
	 */
	protected byte[] sign(String signType, byte[] inputData, byte[] privateKey) throws Exception {
		byte[] outputData = new byte[128];
		
		/*输出信息*/
		output.writeInt(1+1+4 + inputData.length+4 + privateKey.length);
		output.write(1);
		/*签名算法类型*/
		if(signType.equals("MD5_WITH_RSA"))
			output.write(1);
		else if(signType.equals("SHA1_WITH_RSA"))
			output.write(2);
		else
			throw new CryptionException(4, "wrong sign algorithm or key type not match");
		output.writeInt(inputData.length);			
		output.write(inputData);
		/*私钥*/
		output.writeInt(privateKey.length);			
		output.write(privateKey);
		output.flush();
		
		int p = input.readInt();		
		outputData = new byte[p];
		input.readFully(outputData, 0, p);

		input.close();
		output.close();
		socket.close();
		return outputData;
	}
	
	/**
	 * Uses the same framing with request type 2 and a third length-prefixed field carrying the
	 * signature. The server answers with a 4-byte status, and only 0 counts as valid.
	 */
	protected boolean verify(String signType, byte[] inputData , byte[] publicKey, byte[] signData) throws Exception {
		System.out.println(new String(Base64.encode(signData)));
		int chkRet = 1;
		/*输出信息*/
		output.writeInt((1+1+3*4) + inputData.length+ publicKey.length + signData.length);
		output.write(2);
		/*签名算法类型*/
		if(signType.equals("MD5_WITH_RSA"))
			output.write(1);
		else if(signType.equals("SHA1_WITH_RSA"))
			output.write(2);
		else
			throw new CryptionException(4, "wrong sign algorithm or key type not match");
		
		output.writeInt(inputData.length);			
		output.write(inputData);
		
		/*公钥*/
		output.writeInt(publicKey.length);			
		output.write(publicKey);
		/*签名*/
		output.writeInt(signData.length);			
		output.write(signData);

		output.flush();
		chkRet = input.readInt();

		output.close();
		input.close();
		socket.close();
		return chkRet == 0 ? true : false;
	}	
	
}
