/*
 * Contract for a cryptographic engine. Each operation takes an algorithm name and a CryptionKey.
 * The in-memory forms take and return byte arrays, while signFile, verifyFile and the bigFile
 * forms work on files named by path, and the bigFile forms write their output to outFile. All
 * failures are reported by throwing.
 */
package ccit.security;

import ccit.security.key.CryptionKey;

/**
 * 加解密引擎：加解密机实现的运算
 */
public abstract class CryptionEngine {

	public abstract byte[] encrypt(String algName, CryptionKey key, byte[] text) throws Exception;

	public abstract byte[] decrypt(String algName, CryptionKey key, byte[] text) throws Exception;

	/**
	 * needEncode is passed through to the implementation, which decides the output encoding.
	 */
	public abstract byte[] sign(String algName, CryptionKey key, byte[] text, boolean needEncode) throws Exception;

	public abstract boolean verify(String algName, CryptionKey key, byte[] text, byte[] sign) throws Exception;

	public abstract byte[] envelop(String algName, CryptionKey key, byte[] text, boolean needEncode) throws Exception;

	public abstract byte[] openEnvelope(String algName, CryptionKey key, byte[] text) throws Exception;

	public abstract byte[] signFile(String algName, String fileFullName, CryptionKey key, boolean needEncode)
			throws Exception;

	public abstract boolean verifyFile(String algName, String fileFullName, CryptionKey key, byte[] signature)
			throws Exception;

	public abstract void bigFileEncrypt(String algName, String inFile, String outFile, CryptionKey key)
			throws Exception;

	public abstract void bigFileDecrypt(String algName, String inFile, String outFile, CryptionKey key)
			throws Exception;

	public abstract void bigFileEnvelop(String algName, String inFile, String outFile, CryptionKey key)
			throws Exception;

	public abstract void bigFileOpen(String algName, String inFile, String outFile, CryptionKey key)
			throws Exception;

	/**
	 * Fills the given key object with a newly generated pair rather than returning one.
	 */
	public abstract void generateKeyPair(CryptionKey key) throws Exception;
}
