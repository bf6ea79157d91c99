/*
 * Runs RSA encryption, signing, verification, digital envelopes and key-pair generation through a
 * native library that is loaded when the class is initialized, using keys referenced by the
 * integer handle of a Pkcs11Key. Each public method maps its algorithm name to an integer code and
 * calls one native routine that returns a status, where successCode means success. It then reads
 * the output the native side left in a static buffer. File signing and verification hash the file
 * in Java with MD5 or SHA-1 and pass only the digest to the native routine. initialize and release
 * wrap native set-up and tear-down, turning a nonzero status into CryptionException 2007.
 */
package ccit.security;

import ccit.security.cert.EncodingUtil;
import ccit.security.key.CryptionKey;
import ccit.security.key.KeyContainer;
import ccit.security.key.Pkcs11Key;

import java.io.File;
import java.io.FileInputStream;

import org.bouncycastle.crypto.digests.GeneralDigest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.util.encoders.Base64;

public class P11MachineCryption extends CryptionEngine {
	static {
		System.loadLibrary("P11MachineCryption");
	}

	/**
	 * Returns a status code; with cryptionFlag equal to encryptFlag the output is read from
	 * encryptResult, and with decryptFlag it is read from decryptResult.
	 */
	private native int CryptionProc(int algorithm, int phKey, int cryptionFlag,
			byte[] input);

	private native int SignProc(int algorithm, int phKey, byte[] input);

	private native int VerifyProc(int algorithm, int phKey, byte[] input,
			byte[] signature);

	/**
	 * envFlag 0 seals and its output is read from envelopResult; envFlag 1 opens and its output is
	 * read from openResult.
	 */
	private native int EnvelopProc(int algorithm, int phKey, int envFlag,
			byte[] input);

	/**
	 * On success the generated pair is read from the publicKey and privateKey buffers.
	 */
	private native int CreatePariKey();

	// Output buffers filled by the native library through the static setters below; they are
	// shared by all instances, so a native call and the read of its result hold the class lock
	private static byte[] encryptResult;

	private static byte[] decryptResult;

	private static byte[] signResult;

	private static byte[] envelopResult;

	private static byte[] openResult;

	private static byte[] publicKey;

	private static byte[] privateKey;

	/**
	 * Status that every native routine must return for its output to be used; any other value
	 * becomes an exception, or false in the verify methods.
	 */
	int successCode = 0;

	int reserved = 1;

	/**
	 * Passed as cryptionFlag to select encryption; decryptFlag below selects decryption.
	 */
	int encryptFlag = 1;

	int decryptFlag = 0;
	/**
	 * Base64-encodes outputs when a caller asks for it, and decodes inputs that
	 * EncodingUtil.extractBase64 recognizes.
	 */
	Base64 encoder = new Base64();

	/**
	 * Initializes the native environment.
	 * 
	 * @return 0 on success
	 */
	protected static native int initEnvironment();

	/**
	 * Releases the native environment.
	 * 
	 * @return 0 on success
	 */
	protected static native int releaseEnvironment();

	/**
	 * 
	 * @throws CryptionException
	 */
	protected static void initialize() throws Exception {
		// A nonzero status from the native side is surfaced as error code 2007.
		if (initEnvironment() != 0) {
			throw new CryptionException(2007, "init or release return error");
		}
	}

	/**
	 * 
	 * @throws CryptionException
	 */
	protected static void release() throws Exception {
		if (releaseEnvironment() != 0) {
			throw new CryptionException(2007, "init or release return error");
		}
	}

	@Override
	public byte[] encrypt(String alg, CryptionKey key, byte[] inf) throws Exception {
		// Only Pkcs11Key carries the native key handle, so any other key type is rejected with
		// 2006.
		if (key instanceof Pkcs11Key) {
			int _alg = 0;
			// The name picks which half of the key pair the native code uses, for example
			// "ATTRIB_RSA_PRIVATE_KEY" gives code 18.
			if (alg.equals("ATTRIB_RSA_PUBLIC_KEY")) {
				_alg = 17;
			} else if (alg.equals("ATTRIB_RSA_PRIVATE_KEY")) {
				_alg = 18;
			} else {
				throw new CryptionException(2006, 
						"wrong alg or key type not adopt to the alg");
			}
			// The native call and the read of encryptResult share one lock so that another thread
			// cannot replace the buffer between them.
			synchronized (P11MachineCryption.class) {
				if (CryptionProc(_alg, ((Pkcs11Key) key).getKeyHandle(), encryptFlag, inf) == successCode) {
					// The setters allocate a new array for each call, so the array returned here
					// is not changed by later native calls.
					return encryptResult;
				} else {
					throw new CryptionException(2006, "JNI function return error");
				}
			}
		} else {
			throw new CryptionException(2006, "wrong alg or key type not adopt to the alg");
		}

	}

	@Override
	public byte[] decrypt(String alg, CryptionKey key, byte[] inf) throws Exception {
		if (key instanceof Pkcs11Key) {
			int _alg = 0;
			if (alg.equals("ATTRIB_RSA_PUBLIC_KEY")) {
				_alg = 17;
			} else if (alg.equals("ATTRIB_RSA_PRIVATE_KEY")) {
				_alg = 18;
			}
			synchronized (P11MachineCryption.class) {
				// decryptFlag makes the native routine fill decryptResult instead of
				// encryptResult.
				if (CryptionProc(_alg, ((Pkcs11Key) key).getKeyHandle(), decryptFlag, inf) == successCode) {
					return decryptResult;
				} else {
					throw new CryptionException(2006, "JNI function return error");
				}
			}
		} else {
			throw new CryptionException(2006, "wrong alg or key type not adopt to the alg");
		}

	}
	
	@Override
	public byte[] sign(String alg, CryptionKey key, byte[] inf,
			boolean isB64Encode) throws Exception {
		if (key instanceof Pkcs11Key) {
			int _alg = 0;
			// "SHA1_WITH_RSA" maps to 259 and "MD5_WITH_RSA" to 258; any other name fails with
			// 2006 before the native call.
			if (alg.equals("SHA1_WITH_RSA")) {
				_alg = 259;
			} else if (alg.equals("MD5_WITH_RSA")) {
				_alg = 258;
			} else {
				throw new CryptionException(2006, "wrong alg or key type not adopt to the alg");
			}
			synchronized (P11MachineCryption.class) {
				if (SignProc(_alg, ((Pkcs11Key) key).getKeyHandle(), inf) == successCode) {
					// The raw signature comes from signResult, and with isB64Encode it is returned
					// Base64-encoded instead.
					if (isB64Encode) {
						return encoder.encode(signResult);
					} else {
						return signResult;
					}
				} else {
					throw new CryptionException(2006, "JNI function return error");
				}
			}
		} else {
			throw new CryptionException(2006, "wrong alg or key type not adopt to the alg");
		}
	}

	@Override
	public boolean verify(String alg, CryptionKey key, byte[] inf,
			byte[] signature) throws Exception {
		// When extractBase64 returns non-null, its bytes are decoded and the result replaces the
		// signature; otherwise the raw bytes are passed on.
		byte[] byte64 = EncodingUtil.extractBase64(signature);
		if (byte64 != null) {
			signature = encoder.decode(byte64);
		}
		if (key instanceof Pkcs11Key) {
			int _alg = 0;
			if (alg.equals("SHA1_WITH_RSA")) {
				_alg = 259;
			} else if (alg.equals("MD5_WITH_RSA")) {
				_alg = 258;
			} else {
				throw new CryptionException(2006, "wrong alg or key type not adopt to the alg");
			}
			// VerifyProc leaves no output buffer to read, so it runs outside the class lock, and
			// any nonzero status becomes false rather than an exception.
			return VerifyProc(_alg, ((Pkcs11Key) key).getKeyHandle(), inf, signature) == successCode ? true
					: false;
		} else {
			throw new CryptionException(2006, "wrong alg or key type not adopt to the alg");
		}
	}

	@Override
	public byte[] envelop(String alg, CryptionKey key, byte[] details,
			boolean isB64Encode) throws Exception {
		if (key instanceof Pkcs11Key) {
			// Code 513 is passed whatever alg holds, and the envFlag of 0 selects sealing.
			int _alg = 513;
			synchronized (P11MachineCryption.class) {
				if (EnvelopProc(_alg, ((Pkcs11Key) key).getKeyHandle(), 0, details) == successCode) {
					if (isB64Encode) {
						return encoder.encode(envelopResult);
					} else {
						return envelopResult;
					}
				} else {
					throw new CryptionException(2006, "JNI function return error");
				}
			}
		} else {
			throw new CryptionException(2006, "wrong alg or key type not adopt to the alg");
		}
	}

	@Override
	public byte[] openEnvelope(String alg, CryptionKey key, byte[] envlope)
			throws Exception {
		// BASE64判断加解密
		byte[] byte64 = EncodingUtil.extractBase64(envlope);
		if (byte64 != null) {
			envlope = encoder.decode(byte64);
		}
		if (key instanceof Pkcs11Key) {
			int _alg = 513;
			synchronized (P11MachineCryption.class) {
				// The envFlag of 1 selects opening, and the plaintext is read from openResult.
				if (EnvelopProc(_alg, ((Pkcs11Key) key).getKeyHandle(), 1, envlope) == successCode) {
					return openResult;
				} else {
					throw new CryptionException(2006, "JNI function return error");
				}
			}
		} else {
			throw new CryptionException(2006, "wrong alg or key type not adopt to the alg");
		}
	}
	
	@Override
	public void bigFileEncrypt(String algName, String inFile, String outFile,
			CryptionKey key) throws Exception {
		throw new UnsupportedOperationException(
				"Method BigFileEncrypt() not yet implemented.");
	}

	@Override
	public byte[] signFile(String alg, String path, CryptionKey key,
			boolean isB64Encode) throws Exception {
		try {
			if (!(key instanceof Pkcs11Key)) {
				throw new CryptionException(4,
						"wrong sign algorithm or key type not match");
			}
			int prvkey = ((Pkcs11Key) key).getKeyHandle();
			// The file is hashed in 4096-byte blocks. For a 10000-byte file, reads of 4096, 4096
			// and 1808 bytes are made for i equal to 0, 1 and 2, and the loop stops at i equal to
			// 3 because 12288 is not below 10000.
			byte[] blockData = new byte[4096];
			File file = new File(path);
			FileInputStream is = new FileInputStream(file);
			// For an empty file the loops never run, and the digest of empty input is signed.
			long totalLen = file.length();
			byte[] input;
			if (alg.equals("MD5_WITH_RSA")) {
				// MD5 yields a 16-byte digest and SHA-1 a 20-byte one, and verifyFile relies on
				// these sizes when it compares.
				byte[] hash = new byte[16];
				GeneralDigest digest = new MD5Digest();
				digest.reset();
				for (int i = 0; i * 4096 < totalLen; i++) {
					int blockLen = 0;
					if ((totalLen - i * 4096) < 4096) {
						blockLen = is.read(blockData, 0, (int) (totalLen - i
								* 4096));
					} else {
						blockLen = is.read(blockData, 0, 4096);
					}
					byte[] inp = new byte[blockLen];
					System.arraycopy(blockData, 0, inp, 0, blockLen);
					digest.update(inp, 0, blockLen);
				}
				is.close();
				digest.doFinal(hash, 0);
				input = hash;
			} else if (alg.equals("SHA1_WITH_RSA")) {
				byte[] hash = new byte[20];
				GeneralDigest digest = new SHA1Digest();
				digest.reset();
				for (int i = 0; i * 4096 < totalLen; i++) {
					int blockLen = 0;
					if ((totalLen - i * 4096) < 4096) {
						blockLen = is.read(blockData, 0, (int) (totalLen - i
								* 4096));
					} else {
						blockLen = is.read(blockData, 0, 4096);
					}
					byte[] inp = new byte[blockLen];
					System.arraycopy(blockData, 0, inp, 0, blockLen);
					digest.update(inp, 0, blockLen);
				}
				is.close();
				digest.doFinal(hash, 0);
				input = hash;
			} else {
				throw new CryptionException(4,
						"wrong sign algorithm or key type not match");
			}
			// the digest is signed by encrypting it with the private key
			synchronized (P11MachineCryption.class) {
				// Code 18 is the one encrypt uses for "ATTRIB_RSA_PRIVATE_KEY", and the signature
				// is read back from encryptResult.
				if (CryptionProc(
						18,
						prvkey,
						encryptFlag,
						input)!= successCode) {
					throw new CryptionException(2006, "JNI function return error");
				} else {
					if (isB64Encode) {
						return encoder.encode(encryptResult);
					} else {
						return encryptResult;
					}
				}
			}
		} catch (Exception e) {
			// Exceptions are rethrown unchanged, so callers see CryptionException or I/O errors as
			// thrown.
			throw e;
		}
	}

	@Override
	public boolean verifyFile(String alg, String path, CryptionKey key,
			byte[] signature) throws Exception {
		try {
			byte[] b64 = EncodingUtil.extractBase64(signature);
			if (b64 != null) {
				signature = encoder.decode(b64);
			}
			if (!(key instanceof Pkcs11Key)) {
				throw new CryptionException(4,
						"wrong sign algorithm or key type not match");
			}
			int prvkey = ((Pkcs11Key) key).getKeyHandle();
			byte[] blockData = new byte[4096];
			File file = new File(path);
			FileInputStream is = new FileInputStream(file);
			long totalLen = file.length();
			byte[] hash;
			if (alg.equals("MD5_WITH_RSA")) {
				hash = new byte[16];
				GeneralDigest digest = new MD5Digest();
				digest.reset();
				for (int i = 0; i * 4096 < totalLen; i++) {
					int blockLen = 0;
					if ((totalLen - i * 4096) < 4096) {
						blockLen = is.read(blockData, 0, (int) (totalLen - i
								* 4096));
					} else {
						blockLen = is.read(blockData, 0, 4096);
					}
					byte[] inp = new byte[blockLen];
					System.arraycopy(blockData, 0, inp, 0, blockLen);
					digest.update(inp, 0, blockLen);
				}
				is.close();
				digest.doFinal(hash, 0);
			} else if (alg.equals("SHA1_WITH_RSA")) {
				hash = new byte[20];
				GeneralDigest digest = new SHA1Digest();
				digest.reset();
				for (int i = 0; i * 4096 < totalLen; i++) {
					int blockLen = 0;
					if ((totalLen - i * 4096) < 4096) {
						blockLen = is.read(blockData, 0, (int) (totalLen - i
								* 4096));
					} else {
						blockLen = is.read(blockData, 0, 4096);
					}
					byte[] inp = new byte[blockLen];
					System.arraycopy(blockData, 0, inp, 0, blockLen);
					digest.update(inp, 0, blockLen);
				}
				is.close();
				digest.doFinal(hash, 0);
			} else {
				throw new CryptionException(4,
						"wrong sign algorithm or key type not match");
			}
			// decrypt the signature with the public key and compare it to the digest
			synchronized (P11MachineCryption.class) {
				// Code 17 with decryptFlag recovers the signed digest into decryptResult, which
				// must match hash exactly.
				if (CryptionProc(
						17,
						prvkey,
						decryptFlag,
						signature)!= successCode) {
					throw new CryptionException(2006, "JNI function return error");
				} else {
					// A length mismatch means the recovered value cannot be a digest of this
					// algorithm, so the bytes are not compared.
					if (decryptResult.length != hash.length) {
						return false;
					} else {
						int i = 0;
						// The loop stops at the first differing byte, so i reaches hash.length
						// only when every byte matches.
						while (i < hash.length) {
							if (decryptResult[i] != hash[i]) {
								break;
							}
							i++;
						}
						if (i != hash.length) {
							return false;
						} else {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any Exception, including a wrong key type, an unknown algorithm or an unreadable
			// file, is printed and reported as false instead of being thrown.
			e.printStackTrace();
			return false;
		}

	}

	@Override
	public void bigFileDecrypt(String algName, String inFile, String outFile,
			CryptionKey key) throws Exception {
		throw new UnsupportedOperationException(
				"Method BigFileDecrypt() not yet implemented.");
	}

	@Override
	public void generateKeyPair(CryptionKey key) throws Exception {
		// The key must be a KeyContainer to receive the generated pair, and any other type fails
		// with 2006.
		if (key instanceof KeyContainer) {
			synchronized (P11MachineCryption.class) {
				// The pair is copied out of the static buffers while the lock is still held, so a
				// concurrent generation cannot mix halves of two different pairs.
				if (CreatePariKey() != successCode) {
					throw new CryptionException(2006, "JNI function return error");
				}
				((KeyContainer) key).setPublicKey(publicKey);
				((KeyContainer) key).setPrivateKey(privateKey, null);
			}
		} else {
			throw new CryptionException(2006, "wrong alg or key type not adopt to the alg");
		}
	}

	/**
	 * Each setter copies into a fresh array rather than reusing the old one, so arrays already
	 * returned to callers stay intact; a null argument throws NullPointerException at arg.length.
	 */
	private static void setEncryptResult(byte[] arg) {
		encryptResult = new byte[arg.length];
		System.arraycopy(arg, 0, encryptResult, 0, arg.length);
	}

	private static void setDecryptResult(byte[] arg) {
		decryptResult = new byte[arg.length];
		System.arraycopy(arg, 0, decryptResult, 0, arg.length);
	}

	private static void setSignResult(byte[] arg) {
		signResult = new byte[arg.length];
		System.arraycopy(arg, 0, signResult, 0, arg.length);
	}

	private static void setEnvelopResult(byte[] arg) {
		envelopResult = new byte[arg.length];
		System.arraycopy(arg, 0, envelopResult, 0, arg.length);
	}

	private static void setOpenResult(byte[] arg) {
		openResult = new byte[arg.length];
		System.arraycopy(arg, 0, openResult, 0, arg.length);
	}

	/**
	 * Read only by generateKeyPair once CreatePariKey reports success.
	 */
	private static void setPublicKey(byte[] arg) {
		publicKey = new byte[arg.length];
		System.arraycopy(arg, 0, publicKey, 0, arg.length);
	}

	/**
	 * generateKeyPair passes these bytes to KeyContainer.setPrivateKey together with a null second
	 * argument.
	 */
	private static void setPrivateKey(byte[] arg) {
		privateKey = new byte[arg.length];
		System.arraycopy(arg, 0, privateKey, 0, arg.length);
	}

	@Override
	public void bigFileEnvelop(String algName, String inFile, String outFile,
			CryptionKey key) throws Exception {
		throw new UnsupportedOperationException(
		"Method BigFileEnvelop() not yet implemented.");

	}

	@Override
	public void bigFileOpen(String algName, String inFile, String outFile,
			CryptionKey key) throws Exception {
		throw new UnsupportedOperationException(
		"Method BigFileOpen() not yet implemented.");

	}
}
