/*
 * Static helpers for RSA signing and verification, RSA and block-cipher encryption, digests,
 * certificate checks, and two envelope formats: a length-prefixed DES/DESede envelope built here,
 * and PKCS#7 signed or enveloped data handled by SignedEnvelope. Most methods first pass each byte
 * input through EncodingUtil.extractBase64 and Base64-decode it when that returns non-null, so
 * callers may pass raw bytes or Base64 text. Integer codes choose the algorithm: 257 to 259 for
 * MD2, MD5 or SHA-1 with RSA, 1 or 2 for RSA padding, 513 or 514 for the envelope session cipher,
 * and a wider set in symmetricCrypt. Failures surface as CipherException carrying a negative int
 * code, or as CryptoException. Every method is static and no fields exist, so calls share no state
 * and need no set order.
 */
package ccit.security.crypto;

import ccit.security.cert.CertExtensions;
import ccit.security.cert.CertReader;
import ccit.security.cert.DigestUtil;
import ccit.security.cert.DerKeyParser;
import ccit.security.cert.EncodingUtil;
import ccit.security.cert.Hasher;
import ccit.security.cert.KeyBlobEncoder;
import ccit.security.cert.PublicKeyParser;
import ccit.security.cert.RandomString;
import ccit.security.cert.SignedEnvelope;
import ccit.security.crypto.core.CertificateVerifier;
import ccit.security.crypto.core.SignatureUtil;
import ccit.security.crypto.core.SymmetricCrypto;
import ccit.security.crypto.exception.CipherException;
import ccit.security.crypto.exception.CryptoException;
import ccit.security.crypto.key.RsaPublicKeyStruct;
import ccit.security.pki.bean.SignedDataInfo;
import ccit.security.crypto.model.RsaKeyPairHolder;
import ccit.security.crypto.model.X509CertHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.util.encoders.Base64;

/**
 * Has no fields, so an instance from create carries nothing; all real work is in the static
 * methods below.
 */
public class CryptoBase {

	public static CryptoBase create() {
		return new CryptoBase();
	}

	/**
	 * 签名
	 * 
	 * int alg Digest算法代码
	 * byte[] key 签名用私钥，私钥以原始Der格式ASN1编码，再以Base64编码
	 * byte[] data 要进行签名的数据原文
	 */
	public static byte[] signData(int a, byte[] key, byte[] data)
	throws CipherException {
		// Both arguments are required; when one is missing, the else branches raise code
		// -2147450878 and check the key before the data.
		if (key != null && data != null) {
			// A non-null result from extractBase64 means the key was recognized as Base64 text,
			// and the decoded DER replaces it; a null result means the key bytes are used as raw
			// DER.
			byte[] ki = EncodingUtil.extractBase64(key);
			if (ki != null) {
				key = Base64.decode(ki);
				ki = null;
			}
			String alg = "";
			// Maps the digest code to a JCA signature name: 257 gives MD2WITHRSA, 258 MD5WITHRSA
			// and 259 SHA1WITHRSA. Any other code, for example 260, throws -2147483643 before the
			// key is touched.
			if (a == 257) {
				alg = "MD2WITHRSA";
			} else if (a == 258) {
				alg = "MD5WITHRSA";
			} else if (a == 259) {
				alg = "SHA1WITHRSA";
			} else {
				throw new CipherException(-2147483643, "Algorithm unsupported!");
			} // end if(a == ...)
			// The signature is returned exactly as SignatureUtil.sign produces it; it is not
			// Base64-encoded here.
			return SignatureUtil.sign(alg, key, data);
		} // end if(key != null && data != null)
		else if (key == null) {
			throw new CipherException(-2147450878,
					"Sign failed! Key cann't be null!");
		} else {
			throw new CipherException(-2147450878,
					"Sign failed! The data to be signed cann't be null!");
		} // end if(key != null && data != null)
	}

	/**
	 * 原始的RSA私钥签名，使用PKCS1v1.5补齐
	 * byte[] privateKey 私钥，以Base64编码
	 * String plainText 要签名的数据，已经过了HASH
	 */
	public static byte[] rsaSignRaw(byte[] privateKey, String plainText)
	throws CipherException {
		// Unlike signData, the key gets no extractBase64 check further down and is always passed
		// through Base64.decode, so it has to arrive as Base64 text.
		if (privateKey == null) {
			throw new CipherException(-2147450878,
					"Sign failed! Key cann't be null!");
		}
		if (plainText == null) {
			throw new CipherException(-2147450878,
					"Sign failed! The data to be signed cann't be null!");
		}
		// SHA-1 DigestInfo前缀
		byte[] factor_1 = { 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E,
				0x03, 0x02, 0x1A, 0x05, 0x00, 0x04, 0x14 };

		String strP1 = new String(factor_1);

		// The hash is passed as a String with one char per byte; ISO-8859-1 maps chars 0 to 255 to
		// single bytes. A 20-byte SHA-1 hash therefore gives 15 prefix bytes + 20 = 35 bytes to
		// encrypt.
		String finalPlainText = strP1 + plainText;
		RSAPrivateKey priKey = PublicKeyParser.parsePrivateKey(Base64.decode(privateKey));
		// 整个签名的过程就在这里开始了

		byte[] back = null;
		try {
			// Encrypting with the private key under PKCS1Padding pads the 35 bytes to the modulus
			// size, so a 1024-bit key returns a 128-byte result. Any provider, key or charset
			// failure is wrapped as code -2147483647 with its message appended.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, priKey);
			back = cipher.doFinal(finalPlainText.getBytes("ISO-8859-1"));

		} catch (Exception e) {
			throw new CipherException(-2147483647,
					"Operation Fail!" + e.getMessage());
		}

		return back;
	}

	/**
	 * 验证签名
	 * 
	 * int alg Digest算法代码
	 * byte[] key 验证用公钥，以原始Der格式ASN1编码，再以Base64编码
	 * byte[] data 要进行验证的数据原文
	 * byte[] signature 签名，以Base64编码
	 */
	public static int verifyData(int a, byte[] key, byte[] data,
			byte[] signature) throws CipherException {
		// All three inputs are required; the else chain reports the first missing one in the order
		// key, data, signature, each with code -2147483641.
		if (key != null && data != null && signature != null) {
			byte[] ki = EncodingUtil.extractBase64(key);
			if (ki != null) {
				key = org.bouncycastle.util.encoders.Base64.decode(ki);
				ki = null;
			}
			// The signature gets the same Base64 check as the key, so a signature stored as Base64
			// text can be passed without decoding it first.
			byte[] si = EncodingUtil.extractBase64(signature);
			if (si != null) {
				signature = Base64.decode(si);
				si = null;
			}
			String alg = "";
			if (a == 257) {
				alg = "MD2WITHRSA";
			} else if (a == 258) {
				alg = "MD5WITHRSA";
			} else if (a == 259) {
				alg = "SHA1WITHRSA";
			} else {
				throw new CipherException(-2147483643,
						"Don't Support Your Algorithms");
			} // end if(a == ...)
			// The int result of SignatureUtil.verify is returned unchanged; its meaning is set
			// there, not here.
			return SignatureUtil.verify(alg, key, data, signature);
		} // end if(key != null && data != null)
		else if (key == null) {
			throw new CipherException(-2147483641,
					"Verify failed! Key cann't be null!");
		} else if (data == null) {
			throw new CipherException(-2147483641,
					"Verify failed! The data to be signed cann't be null!");
		} else {
			throw new CipherException(-2147483641,
					"Verify failed! The signed data cann't be null!");
		} // end (key != null && data != null)
	}

	/**
	 * Uses the same null checks, Base64 unwrapping and digest-code mapping as verifyData; only the
	 * final call differs, going to SignatureUtil.verifyWithResult.
	 */
	public static int verifyDataWithResult(int a, byte[] key, byte[] data,
			byte[] signature) throws CipherException {
		if (key != null && data != null && signature != null) {
			byte[] ki = EncodingUtil.extractBase64(key);
			if (ki != null) {
				key = org.bouncycastle.util.encoders.Base64.decode(ki);

				ki = null;
			}

			byte[] si = EncodingUtil.extractBase64(signature);

			if (si != null) {
				signature = Base64.decode(si);
				si = null;
			}
			String alg = "";
			if (a == 257) {
				alg = "MD2WITHRSA";
			} else if (a == 258) {
				alg = "MD5WITHRSA";
			} else if (a == 259) {
				alg = "SHA1WITHRSA";
			} else {
				throw new CipherException(-2147483643,
						"Don't Support Your Algorithms");
			} // end if(a == ...)
			return SignatureUtil.verifyWithResult(alg, key, data, signature);
		} // end if(key != null && data != null)
		else if (key == null) {
			throw new CipherException(-2147483641,
					"Verify failed! Key cann't be null!");
		} else if (data == null) {
			throw new CipherException(-2147483641,
					"Verify failed! The data to be signed cann't be null!");
		} else {
			throw new CipherException(-2147483641,
					"Verify failed! The signed data cann't be null!");
		} // end (key != null && data != null)
	}

	/**
	 * 用证书中的公钥验证签名
	 * 
	 * byte[] x509Certificate 证书，DER编码或Base64编码
	 */
	public static int verifyWithCert(int a, byte[] x509Certificate, byte[] data,
			byte[] signature) throws CipherException {
		// parseCertificate accepts DER or Base64 and throws on null; the public key bytes it
		// exposes then go through verifyData's own Base64 check and null checks.
		return verifyData(a, parseCertificate(x509Certificate).getPublicKeyBytes(), data, signature);
	}

	/**
	 * RSA加解密
	 * 
	 * int a 算法代码
	 * byte[] key 加解密用密钥，以原始Der格式ASN1编码，再以Base64编码
	 * byte[] data 要加解密的数据原文，或密文
	 * boolean flag 为true表示是加密，为false表示解密
	 */
	public static byte[] rsaCrypt(int a, byte[] key, boolean flag, byte[] data)
	throws CipherException {
		if (key != null && data != null) {
			// Only decryption Base64-unwraps the data, since ciphertext may arrive as text;
			// plaintext for encryption is always taken as raw bytes. The key is checked in both
			// directions.
			if (!flag) {
				byte[] ed = EncodingUtil.extractBase64(data);
				if (ed != null) {
					data = Base64.decode(ed);
					ed = null;
				}
			} // end if(!flag)
			byte[] kk = EncodingUtil.extractBase64(key);
			if (kk != null) {
				key = Base64.decode(kk);
				kk = null;
			}
			String algo = "";
			// Code 1 selects PKCS1Padding and 2 selects NoPadding; any other code throws
			// -2147483643 before a cipher is built.
			if (a == 1) {
				algo = "RSA/ECB/PKCS1Padding";
			} else if (a == 2) {
				algo = "RSA/ECB/NoPadding";
			} else {
				throw new CipherException(-2147483643,
						"Don't Support Your Algorithms");
			} // end if(a == ...)
			// Which key type each direction needs is decided in SymmetricCrypto.rsaCipher.
			// sealEnvelopeRaw calls this with flag true and a public key, and openEnvelope with
			// flag false and the key it is given.
			return SymmetricCrypto.rsaCipher(algo, key, flag, data);
		} // end if(key != null && data != null)
		else if (key == null) {
			throw new CipherException(-2147483641,
					"Operation failed! Key cann't be null!");
		} else {
			throw new CipherException(-2147483641,
					"Operation failed! The data to be encrypted or decrypted cann't be null!");
		} // end if(key != null && data != null)
	}

	/**
	 * 对称加解密
	 * 
	 * int a 算法代码
	 * byte[] key 加解密用密钥
	 * byte[] data 要加解密的数据原文，或密文
	 * boolean flag 为true表示是加密，为false表示解密
	 * byte[] ivpara 使用初始化向量
	 */
	public static byte[] symmetricCrypt(int a, byte[] key, boolean flag,
			byte[] data, byte[] ivpara) throws CipherException {
		if (key != null && data != null) {
			// Ciphertext may be Base64, but encryption output is returned as raw bytes, so a
			// caller who stores it as text must encode it and can pass that text straight back for
			// decryption.
			if (!flag) {
				byte[] ed = EncodingUtil.extractBase64(data);
				if (ed != null) {
					data = Base64.decode(ed);
				}
				ed = null;
			} // end if(!flag)

			byte[] back = null;
			String algoCode = "";
			try {
				// ECB codes pass a null IV and CBC codes pass ivpara, so ivpara is used only for
				// 1298, 1299, 1314, 1315, 1362 and 1363. The key is passed on as given, with none
				// of the Base64 checks used for RSA keys.
				if (a == 1282) {
					algoCode = "DESede/ECB/PKCS5Padding";
					back = SymmetricCrypto.desedeCrypt(algoCode, key, flag, data, null);
				} else if (a == 1313) {
					algoCode = "DESede/ECB/NoPadding";
					back = SymmetricCrypto.desedeCrypt(algoCode, key, flag, data, null);
				} else if (a == 1314) {
					algoCode = "DESede/CBC/PKCS5Padding";
					back = SymmetricCrypto.desedeCrypt(algoCode, key, flag, data, ivpara);
				} else if (a == 1315) {
					algoCode = "DESede/CBC/NoPadding";
					back = SymmetricCrypto.desedeCrypt(algoCode, key, flag, data, ivpara);
				} else if (a == 1281) {
					algoCode = "DES/ECB/PKCS5Padding";
					back = SymmetricCrypto.desCrypt(algoCode, key, flag, data, null);
				} else if (a == 1297) {
					algoCode = "DES/ECB/NoPadding";
					back = SymmetricCrypto.desCrypt(algoCode, key, flag, data, null);
				} else if (a == 1298) {
					algoCode = "DES/CBC/PKCS5Padding";
					back = SymmetricCrypto.desCrypt(algoCode, key, flag, data, ivpara);
				} else if (a == 1299) {
					algoCode = "DES/CBC/NoPadding";
					back = SymmetricCrypto.desCrypt(algoCode, key, flag, data, ivpara);
				} else if (a == 1285) {
					algoCode = "AES/ECB/PKCS5Padding";
					back = SymmetricCrypto.aesCrypt(algoCode, key, flag, data, null);
				} else if (a == 1361) {
					algoCode = "AES/ECB/NoPadding";
					back = SymmetricCrypto.aesCrypt(algoCode, key, flag, data, null);
				} else if (a == 1362) {
					algoCode = "AES/CBC/PKCS5Padding";
					back = SymmetricCrypto.aesCrypt(algoCode, key, flag, data, ivpara);
				} else if (a == 1363) {
					algoCode = "AES/CBC/NoPadding";
					back = SymmetricCrypto.aesCrypt(algoCode, key, flag, data, ivpara);
				} else if (a == 1283) {
					// For 1283 the key bytes are turned into a String with the platform charset
					// and passed as the second argument of sdbiCrypt, not as key bytes.
					algoCode = new String(key);
					back = SymmetricCrypto.sdbiCrypt("SDBI", algoCode, flag, data);
				} else if (a == 1284) {
					// ideaCrypt takes no IV argument, so ivpara is ignored for 1284.
					algoCode = "IDEA";
					back = SymmetricCrypto.ideaCrypt(algoCode, key, flag, data);
				} else {
					throw new CipherException(-2147483643,
							"Don't Support Your Algorithms");
				} // end if(a == ...)
			} catch (CipherException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new CipherException(-2147483640,
						"Encryption or decryption failed!" + ex.getMessage());
			} // end try
			return back;
		} // end if(key != null && data != null)
		else if (key == null) {
			throw new CipherException(-2147483641,
					"Operation failed! Key cann't be null!");
		} else {
			throw new CipherException(-2147483641,
					"Operation failed! The data to be encrypted or decrypted cann't be null!");
		} // end if(key != null && data != null)
	}

	/**
	 * 验证证书
	 * 
	 * byte[] x509Certificate 要验证的证书
	 * byte[] caCertificate CA不可以为空
	 */
	public static int verifyCertificate(byte[] x509Certificate,
			byte[] caCertificate) throws CipherException {
		int back = -1;
		// Both certificates are required, and each may be DER or Base64 independently of the
		// other.
		if (x509Certificate != null && caCertificate != null) {
			byte[] xce = EncodingUtil.extractBase64(x509Certificate);
			if (xce != null) {
				x509Certificate = Base64.decode(xce);
			}
			xce = null;
			byte[] bca = EncodingUtil.extractBase64(caCertificate);
			if (bca != null) {
				caCertificate = Base64.decode(bca);
			}
			bca = null;
			// A new CertificateVerifier is built for each call, and its int result is returned as
			// is.
			return new CertificateVerifier().verify(
					x509Certificate, caCertificate);
		} // end if(x509Certificate != null)
		else if (x509Certificate == null) {
			throw new CipherException(-2147483641,
					"Operation failed! certificat to be verified cann't be null!");
		} else {
			throw new CipherException(-2147483641,
					"Operation failed! The verify cert cann't be null!");
		} // end if(x509Certificate != null)
	}

	/**
	 * Generate a RSA key pair
	 * 
	 * @param l
	 *            Length of key
	 * @return RsaKeyPairHolder Inclued public key and private key
	 * @exception CipherException
	 */
	public static RsaKeyPairHolder generateKeyPair(int l) throws CipherException {
		// l is the modulus length in bits given to KeyPairGenerator.initialize. A length the
		// provider rejects raises InvalidParameterException, mapped to code -2147483642; every
		// other failure becomes -2147483647.
		RsaKeyPairHolder back = new RsaKeyPairHolder();
		try {
			KeyPairGenerator pairGenerator = KeyPairGenerator
					.getInstance("RSA");

			// Set key length
			pairGenerator.initialize(l);
			KeyPair keyPair = pairGenerator.generateKeyPair();

			// The casts hold because the generator was requested for RSA.
			RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
			RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
			byte[] publicData = publicKey.getEncoded();
			byte[] priData = privateKey.getEncoded();

			// SubjectPublicKeyInfo: the second element holds the key bits
			ByteArrayInputStream bIn = new ByteArrayInputStream(publicData);
			// Unwraps the standard encodings so the holder gets the inner key structures.
			// getEncoded returns SubjectPublicKeyInfo for the public key and PKCS#8 PrivateKeyInfo
			// for the private one.
			ASN1Sequence seq = (ASN1Sequence) new ASN1InputStream(bIn).readObject();
			bIn.close();
			DERBitString derBit = DERBitString.getInstance(seq.getObjectAt(1));

			// PKCS#8: the third element holds the private key octets
			bIn = new ByteArrayInputStream(priData);
			seq = (ASN1Sequence) new ASN1InputStream(bIn).readObject();
			bIn.close();
			back.setPrivateKeyData(DEROctetString.getInstance(seq.getObjectAt(2)).getOctets());
			// The holder receives both bare byte forms plus the RSAPublicKey object, so callers
			// can use either representation of the public key.
			back.setPublicKeyData(derBit.getBytes());
			back.setPublicKey(publicKey);
			return back;
		} // end try
		catch (InvalidParameterException ex) {
			throw new CipherException(-2147483642,
					"Don't Support Your Modulus Length!" + ex.getMessage());
		}
		catch (Exception ex) {
			throw new CipherException(-2147483647,
					"Operation Fail!" + ex.getMessage());
		} // end try
	}

	/**
	 * Get message according to error code
	 * 
	 * @param code
	 *            error code
	 * @return String error message
	 * @exception CryptoException
	 */
	public static String getErrorMessage(int code)
	throws CryptoException {
		// Error text is looked up through RandomString.messageOf; getErrorDetail, getErrorHint and
		// getErrorCause follow the same pattern with detailOf, hintOf and causeOf.
		return RandomString.messageOf(code);
	}

	/**
	 * Get detailed message according to error code
	 * 
	 * @param code
	 *            error code
	 * @return String error message
	 * @exception CryptoException
	 */
	public static String getErrorDetail(int code)
	throws CryptoException {
		return RandomString.detailOf(code);
	}

	/**
	 * Get hint according to error code
	 * 
	 * @param code
	 *            error code
	 * @return String error message
	 * @exception CryptoException
	 */
	public static String getErrorHint(int code)
	throws CryptoException {
		return RandomString.hintOf(code);
	}

	/**
	 * Get cause according to error code
	 * 
	 * @param code
	 *            error code
	 * @return String error message
	 * @exception CryptoException
	 */
	public static String getErrorCause(int code)
	throws CryptoException {
		return RandomString.causeOf(code);
	}

	/**
	 * Digest data
	 * 
	 * @param data
	 *            Data will be digested
	 * @param algorithm
	 *            Digest algorithm
	 * @return byte[] Digest result
	 */
	public static byte[] digest(byte[] data, int algorithm)
	throws CipherException {
		if (data != null) {
			// The algorithm id goes straight to DigestUtil, which decides which ids are valid;
			// only the null check is done here.
			return DigestUtil.digestByAlgorithmId(data, algorithm);
		} // end if(data != null)
		else {
			throw new CipherException(-2147450877,
					"Digest failed! Data to be digested cann't be null!");
		} // end if(data != null)
	}

	/**
	 * Digest file
	 * 
	 * @param path
	 *            Path of file
	 * @param algorithm
	 *            Digest algorithm
	 * @return byte[] Digest result
	 */
	public static byte[] digestFile(String path, int algorithm)
	throws CipherException {
		if (path != null) {
			byte[] readData = null;
			try {
				// The file is read in chunks of 1000 × 1024 = 1,024,000 bytes. Each read is copied
				// into an array of exactly len bytes, because buf is reused and the next read
				// would overwrite it.
				int buflen = 1000 * 1024;
				InputStream input = new FileInputStream(path);
				try {
					byte[] buf = new byte[buflen];
					int len = -1;
					Collection ls = new ArrayList();
					int total = 0;
					// A 2,500,000-byte file might arrive as 1,024,000, 1,024,000 and 452,000
					// bytes, for a total of 2,500,000. Shorter reads are handled the same way,
					// since each chunk keeps its own length.
					while ((len = input.read(buf)) != -1) {
						if (len > 0) {
							byte[] b = new byte[len];
							System.arraycopy(buf, 0, b, 0, b.length);
							ls.add(b);
							total += b.length;
						}
					} // end while((len = input.read(buf)) != -1)
					// For an empty file, total stays 0 and readData stays null, so null is what
					// reaches the digest call at the end.
					if (total > 0) {
						ByteArrayOutputStream bos = null;
						try {
							// Presizing with total keeps the buffer from growing while the chunks
							// are joined in read order.
							bos = new ByteArrayOutputStream(total);
							Iterator ir = ls.iterator();
							while (ir.hasNext()) {
								byte[] data = (byte[]) ir.next();
								bos.write(data);
							} // end while
							readData = bos.toByteArray();
						} // end try
						finally {
							if (bos != null) {
								bos.close();
							} // end if
						} // end finally
					} // end if(total > 0)
				} finally {
					// Closing in finally releases the file even when a read fails; an IOException
					// from a read or from close is mapped to -2147450877 below.
					input.close();
				}
			} // end try
			catch (FileNotFoundException ex) {
				throw new CipherException(-2147450877,
						"Digest failed! read the file fail!");
			} // end catch
			catch (IOException ex) {
				throw new CipherException(-2147450877,
						"Digest failed! read the file fail!");
			} // end catch
			return DigestUtil.digestByAlgorithmId(readData, algorithm);
		} // end if(path != null)
		else {
			throw new CipherException(-2147450877,
					"Digest failed! Data to be digested cann't be null!");
		} // end if(path != null)
	}

	/**
	 * 判断证书链顺序，根据直接获取证书的DN和Issuer名称
	 */
	public static boolean verifyCertChain(byte[] x509Certificate,
			byte[] caCertificate) throws CryptoException {
		byte[] bx509 = null;
		// No null check is made here; each certificate is Base64-unwrapped if recognized, and the
		// pair goes to the static CertificateVerifier.verifyChain, whose boolean is returned.
		bx509 = EncodingUtil.extractBase64(x509Certificate);
		if (bx509 != null) {
			x509Certificate = Base64.decode(bx509);
		}
		byte[] bca = null;
		bca = EncodingUtil.extractBase64(caCertificate);
		if (bca != null) {
			caCertificate = Base64.decode(bca);
		}
		return CertificateVerifier.verifyChain(x509Certificate, caCertificate);
	}

	/**
	 * 密码信封封装数据，用数字证书作密钥
	 * 
	 * int algorithm : 对称密码算法
	 * byte[] x509Certificate : 证书密钥
	 * byte[] data : 待加密数据
	 */
	public static byte[] sealEnvelope(int algorithm, byte[] x509Certificate,
			byte[] data) throws CipherException {
		// Public key
		byte[] keyData = null;
		String algo = "DES";
		int flag = 0;
		if (x509Certificate != null && data != null) {
			byte[] cert = EncodingUtil.extractBase64(x509Certificate);
			if (cert != null) {
				x509Certificate = Base64.decode(cert);
				cert = null;
			} // end if(cert != null)
			try {
				// flag is the session key length in bytes: 8 for DES (code 513) and 24 for DESede
				// (code 514). Any other code throws -2147483643 before a key is generated.
				if (algorithm == 513) {
					algo = "DES";
					flag = 8; // 64

				} else if (algorithm == 514) {
					algo = "DESEDE";
					flag = 24; // 192
				} else {
					throw new CipherException(-2147483643,
							"Don't Support Your Algorithms");
				} // end
				// 生成随机密钥
				byte[] randomKey = RandomString.generate(50).getBytes();
				byte[] keyData2 = new byte[flag];
				System.arraycopy(randomKey, 0, keyData2, 0, flag);
				SecretKeySpec kk = new SecretKeySpec(keyData2, algo);

				// 用SESSION密钥加密数据
				Cipher cipher = Cipher.getInstance(algo);
				cipher.init(Cipher.ENCRYPT_MODE, kk);
				byte[] encryptedData = cipher.doFinal(data);
				// 取证书公钥

				keyData = null;

				PublicKey pk;
				try {
					// The certificate is parsed with the standard X.509 CertificateFactory; any
					// parse error becomes code -2147483647 with a fixed message, and the cause is
					// not kept.
					ByteArrayInputStream bin = new ByteArrayInputStream(
							x509Certificate);

					CertificateFactory cf = CertificateFactory
							.getInstance("X.509");
					X509Certificate cert2 = (X509Certificate) cf
							.generateCertificate(bin);

					bin.close();
					bin = null;

					pk = cert2.getPublicKey();
				} catch (Exception ex) {
					throw new CipherException(-2147483647,
							"Operation Fail!Certificate parse failed!");
				} // end try

				// 取出公钥
				ByteArrayInputStream bIn = new ByteArrayInputStream(pk
						.getEncoded());
				// Element 1 of SubjectPublicKeyInfo is the BIT STRING holding the RSA public key
				// DER, which RsaPublicKeyStruct takes as its key data.
				DERBitString derBit = DERBitString.getInstance(
						((ASN1Sequence) new ASN1InputStream(bIn).readObject())
								.getObjectAt(1));

				// 封装公钥到结构中
				RsaPublicKeyStruct pubKeyStruct = new RsaPublicKeyStruct();
				pubKeyStruct.setKeyData(derBit.getBytes());

				// 用公钥加密随机密钥
				byte[] pubKeyBlob = KeyBlobEncoder.encrypt("RSAPubKey", pubKeyStruct, randomKey);
				// 封装数据
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeInt(algorithm);
				dos.writeInt(encryptedData.length);
				dos.write(encryptedData);
				dos.writeInt(pubKeyBlob.length);
				dos.write(pubKeyBlob);
				dos.flush();
				return bos.toByteArray();
			} catch (CipherException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new CipherException(-2147483647,
						"Operation Fail!" + ex.getMessage());
			} // end try
		} // end if(x509Certificate != null && data != null)
		else if (x509Certificate == null) {
			throw new CipherException(-2147483641,
					"Operation failed! certificat cann't be null!");
		} else {
			throw new CipherException(-2147483641,
					"Operation failed! Data to be seal envelop cann't be null!");
		} // end
	}

	/**
	 * 密码信封封装数据，用原始RSA公钥封装
	 * 
	 * int algorithm : 对称算法
	 * byte[] publicKey : 用来作密钥的公钥，原始Der ASN.1格式，以Base64编码的数组
	 * byte[] data : 待封装的数据
	 */
	public static byte[] sealEnvelopeRaw(int algorithm, byte[] publicKey, byte[] data) throws CipherException {
		// Public key
		byte[] keyData = null;
		String algo = "DES";
		int flag = 0;
		// Builds the same layout as sealEnvelope, but the public key is given directly as DER or
		// Base64, and the session key is wrapped with rsaCrypt code 1 (PKCS1Padding) instead of
		// KeyBlobEncoder.
		if (publicKey != null && data != null) {
			byte[] cert = EncodingUtil.extractBase64(publicKey);
			if (cert != null) {
				publicKey = Base64.decode(cert);
				cert = null;
			} // end if(cert != null)
			try {
				if (algorithm == 513) {
					algo = "DES";
					flag = 8; // 64

				}
				else if (algorithm == 514) {
					algo = "DESEDE";
					flag = 24; // 192
				}
				else {
					throw new CipherException(-2147483643,
					"Don't Support Your Algorithms");
				} // end
				byte[] randomKey = RandomString.generate(50).getBytes();
				byte[] keyData2 = new byte[flag];
				System.arraycopy(randomKey, 0, keyData2, 0, flag);
				SecretKeySpec kk = new SecretKeySpec(keyData2, algo);

				// 用SESSION密钥加密数据
				Cipher cipher = Cipher.getInstance(algo);
				cipher.init(Cipher.ENCRYPT_MODE, kk);
				byte[] encryptedData = cipher.doFinal(data);
				// 用公钥加密随机密钥
				byte[] xb = rsaCrypt(1, publicKey, true, randomKey);
				// 封装数据
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeInt(algorithm);
				dos.writeInt(encryptedData.length);
				dos.write(encryptedData);
				dos.writeInt(xb.length);
				dos.write(xb);
				dos.flush();
				return bos.toByteArray();
			} 
			catch (CipherException ex) {
				throw ex;
			} 
			catch (Exception ex) {
				// The stack trace goes to standard error before the failure is wrapped as
				// -2147483647.
				ex.printStackTrace();
				throw new CipherException(-2147483647,
				"Operation Fail!" + ex.getMessage());
			} // end try
		} // end if(publicKey != null && data != null)
		else if (publicKey == null) 
		{
			throw new CipherException(-2147483641,
			"Operation failed! Public key cann't be null!");
		}
		else 
		{
			throw new CipherException(-2147483641,
			"Operation failed! Data to be seal envelop cann't be null!");
		} // end
	} 
	
	

	/**
	 * 密码信封打开数据
	 * 
	 * int algorithm 对称密码算法
	 * byte[] x509Certificate 解开随机密钥用的RSA密钥
	 * byte[] envelop 待打开数据
	 */
	public static byte[] openEnvelope(int algorithm, byte[] x509Certificate,
			byte[] envelop) throws CipherException {
		int encryptedKeyLen = 0;
		int encryptedDataLen = 0;
		byte[] encryptedKey = null;
		byte[] encryptedData = null;
		String algo = "DES";
		int flag = 0;
		// Reverses the sealEnvelopeRaw layout. Both the key and the envelope may be Base64, and
		// the key goes to rsaCrypt for decryption, so it has to be the RSA key that matches the
		// one used to seal.
		if (x509Certificate != null && envelop != null) {
			byte[] cert = EncodingUtil.extractBase64(x509Certificate);
			if (cert != null) {
				x509Certificate = Base64.decode(cert);
				cert = null;
			} // end if(cert != null)

			cert = EncodingUtil.extractBase64(envelop);
			if (cert != null) {
				envelop = Base64.decode(cert);
				cert = null;
			} // end if(cert != null)

			// The algorithm parameter is checked before any parsing and decides the session
			// cipher. The code stored at the start of the envelope is read and skipped, so the
			// caller must pass the same code that was used to seal.
			if (algorithm == 513) {
				algo = "DES";
				flag = 8; // 64

			} else if (algorithm == 514) {
				algo = "DESEDE";
				flag = 24; // 192
			} else {
				throw new CipherException(-2147483643,
						"Don't Support Your Algorithms");
			} // end

			try {
				// 解析出加密数据和加密的随机密钥
				try {
					// Fields are read in the order they were written. A truncated stream, or a
					// negative length that makes the array allocation fail, is caught and reported
					// as a parse failure with code -2147483647.
					ByteArrayInputStream bIn = new ByteArrayInputStream(
							envelop);
					DataInputStream dis = new DataInputStream(bIn);
					dis.readInt();
					encryptedData = new byte[dis.readInt()];
					dis.read(encryptedData);
					encryptedKey = new byte[dis.readInt()];
					dis.read(encryptedKey);
				} catch (Exception ex) {
					throw new CipherException(-2147483647,
							"Operation Fail!Parse envelop data failed!");
				} // end try
				// 解出随机密钥，生成SESSION密钥
				byte[] decryptedSessionKey = rsaCrypt(1, x509Certificate, false, encryptedKey);
				byte[] sessionKey = new byte[flag];
				System.arraycopy(decryptedSessionKey, 0, sessionKey, 0, flag);

				// 解密数据
				Cipher c = Cipher.getInstance(algo);
				c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, algo));
				return c.doFinal(encryptedData);
			} // end try
			catch (CipherException ex) {
				throw ex;
			} // end catch
			catch (Exception ex) {
				ex.printStackTrace();
				// The generic handler prints the stack trace and throws without the original
				// message.
				throw new CipherException(-2147483647, "Operation Fail!");
			} // end try
		} // end if(cert != null && data != null)
		else if (x509Certificate == null) {
			throw new CipherException(-2147483641,
					"Operation failed! certificat cann't be null!");
		} else {
			throw new CipherException(-2147483641,
					"Operation failed! Data to be open envelop cann't be null!");
		} // end cert != null && data != null)
	}

	/**
	 * 密码信封封装数据，用数字证书作密钥
	 * 
	 * int algorithm : 对称密钥算法
	 * byte[] x509Certificate : 公钥证书，以BASE64编码
	 * byte[] data : 待加密的数据
	 */
	public static byte[] sealEnvelopeWithKey(int algorithm,
			byte[] x509Certificate, byte[] data) throws CipherException {
		// Public key
		byte[] keyData = null;
		String algo = "DES";
		int flag = 0;
		// Follows the same steps and output layout as sealEnvelope: session-key encryption, public
		// key extraction from the certificate, KeyBlobEncoder wrapping and the length-prefixed
		// result.
		if (x509Certificate != null && data != null) {
			byte[] cert = EncodingUtil.extractBase64(x509Certificate);
			if (cert != null) {
				x509Certificate = Base64.decode(cert);
				cert = null;
			} // end if(cert != null)
			try {
				if (algorithm == 513) {
					algo = "DES";
					flag = 8; // 64

				} else if (algorithm == 514) {
					algo = "DESEDE";
					flag = 24; // 192
				} else {
					throw new CipherException(-2147483643,
							"Don't Support Your Algorithms");
				} // end
				// 生成随机密钥
				byte[] randomKey = RandomString.generate(50).getBytes();
				byte[] keyData2 = new byte[flag];
				System.arraycopy(randomKey, 0, keyData2, 0, flag);
				SecretKeySpec kk = new SecretKeySpec(keyData2, algo);

				// 用SESSION密钥加密数据
				Cipher cipher = Cipher.getInstance(algo);
				cipher.init(Cipher.ENCRYPT_MODE, kk);
				byte[] encryptedData = cipher.doFinal(data);
				// 取证书公钥

				keyData = null;

				PublicKey pk;
				try {
					ByteArrayInputStream bin = new ByteArrayInputStream(
							x509Certificate);

					CertificateFactory cf = CertificateFactory
							.getInstance("X.509");
					X509Certificate cert2 = (X509Certificate) cf
							.generateCertificate(bin);

					bin.close();
					bin = null;

					pk = cert2.getPublicKey();
				} catch (Exception ex) {
					throw new CipherException(-2147483647,
							"Operation Fail!Certificate parse failed!");
				} // end try

				// 取出公钥
				ByteArrayInputStream bIn = new ByteArrayInputStream(pk
						.getEncoded());
				DERBitString derBit = DERBitString.getInstance(
						((ASN1Sequence) new ASN1InputStream(bIn).readObject())
								.getObjectAt(1));

				// 封装公钥到结构中
				RsaPublicKeyStruct pubKeyStruct = new RsaPublicKeyStruct();
				pubKeyStruct.setKeyData(derBit.getBytes());

				// 用公钥加密随机密钥
				byte[] pubKeyBlob = KeyBlobEncoder.encrypt("RSAPubKey", pubKeyStruct, randomKey);
				// 封装数据
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeInt(algorithm);
				dos.writeInt(encryptedData.length);
				dos.write(encryptedData);
				dos.writeInt(pubKeyBlob.length);
				dos.write(pubKeyBlob);
				dos.flush();
				return bos.toByteArray();
			} catch (CipherException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new CipherException(-2147483647,
						"Operation Fail!" + ex.getMessage());
			} // end try
		} // end if(x509Certificate != null && data != null)
		else if (x509Certificate == null) {
			throw new CipherException(-2147483641,
					"Operation failed! certificat cann't be null!");
		} else {
			throw new CipherException(-2147483641,
					"Operation failed! Data to be seal envelop cann't be null!");
		} // end
	}

	/**
	 * 密码信封打开数据，并输出解出的随机密钥
	 */
	public static byte[] openEnvelopeVerbose(int algorithm,
			byte[] x509Certificate, byte[] envelop) throws CipherException {
		int encryptedKeyLen = 0;
		int encryptedDataLen = 0;
		byte[] encryptedKey = null;
		byte[] encryptedData = null;
		String algo = "DES";
		int flag = 0;
		// Runs the same steps as openEnvelope, except that the decrypted random-key array is
		// printed before the session key is cut from it.
		if (x509Certificate != null && envelop != null) {
			byte[] cert = EncodingUtil.extractBase64(x509Certificate);
			if (cert != null) {
				x509Certificate = Base64.decode(cert);
				cert = null;
			} // end if(cert != null)

			cert = EncodingUtil.extractBase64(envelop);
			if (cert != null) {
				envelop = Base64.decode(cert);
				cert = null;
			} // end if(cert != null)

			if (algorithm == 513) {
				algo = "DES";
				flag = 8; // 64

			} else if (algorithm == 514) {
				algo = "DESEDE";
				flag = 24; // 192
			} else {
				throw new CipherException(-2147483643,
						"Don't Support Your Algorithms");
			} // end

			try {
				// 解析出加密数据和加密的随机密钥
				try {
					ByteArrayInputStream bIn = new ByteArrayInputStream(
							envelop);
					DataInputStream dis = new DataInputStream(bIn);
					dis.readInt();
					encryptedData = new byte[dis.readInt()];
					dis.read(encryptedData);
					encryptedKey = new byte[dis.readInt()];
					dis.read(encryptedKey);
				} catch (Exception ex) {
					throw new CipherException(-2147483647,
							"Operation Fail!Parse envelop data failed!");
				} // end try
				// 解出随机密钥，生成SESSION密钥
				byte[] decryptedSessionKey = rsaCrypt(1, x509Certificate, false, encryptedKey);
				// printHex writes one byte per line to standard output, so the output has as many
				// lines as the decrypted array has bytes.
				printHex(decryptedSessionKey);
				byte[] sessionKey = new byte[flag];
				System.arraycopy(decryptedSessionKey, 0, sessionKey, 0, flag);

				// 解密数据
				Cipher c = Cipher.getInstance(algo);
				c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, algo));
				return c.doFinal(encryptedData);
			} // end try
			catch (CipherException ex) {
				throw ex;
			} // end catch
			catch (Exception ex) {
				ex.printStackTrace();
				throw new CipherException(-2147483647, "Operation Fail!");
			} // end try
		} // end if(cert != null && data != null)
		else if (x509Certificate == null) {
			throw new CipherException(-2147483641,
					"Operation failed! certificat cann't be null!");
		} else {
			throw new CipherException(-2147483641,
					"Operation failed! Data to be open envelop cann't be null!");
		} // end cert != null && data != null)
	}

	/**
	 * 解析证书
	 */
	public static X509CertHolder parseCertificate(byte[] x509Certificate)
	throws CipherException {
		// Null is rejected with code -2147483647; otherwise the DER form, decoded from Base64 when
		// recognized, is handed to the X509CertHolder constructor.
		if (x509Certificate != null) {
			byte[] cert = EncodingUtil.extractBase64(x509Certificate);
			if (cert != null) {
				x509Certificate = Base64.decode(cert);
			} // end if(cert != null)
			return new X509CertHolder(x509Certificate);
		} // end if(x509Certificate != null)
		else {
			throw new CipherException(-2147483647,
					"Operation failed! certificat cann't be null!");
		} // end if(x509Certificate != null)
	}

	/**
	 * Get certificate extension data
	 * 
	 * @param x509Certificate
	 *            Certificate data
	 * @param oid
	 *            Extension identifier
	 * @return byte[] Extension data
	 * @exception CipherException
	 */
	public static byte[] getCertExtension(byte[] x509Certificate, String oid)
	throws CipherException {
		X509Extensions xtn = null;
		if (x509Certificate != null) {
			byte[] cert = EncodingUtil.extractBase64(x509Certificate);
			if (cert != null) {
				x509Certificate = Base64.decode(cert);
				cert = null;
			} // end if(cert != null)
			try {
				// CertReader supplies the extensions, which CertExtensions wraps; the bytes for
				// oid come from getSelfDefinedExt. Any failure, including a certificate that will
				// not parse, is wrapped with its cause kept.
				CertReader jsrc = new CertReader(x509Certificate);
				xtn = jsrc.getExtensions();
				CertExtensions jsce = new CertExtensions(xtn);
				return jsce.getSelfDefinedExt(oid);
			} // end try
			catch (Exception ex) {
				throw new CipherException(
						"Operation failed! Parse Certificate Extension error",
						ex);
			} // end try
		} // end if(x509Certificate != null)
		else {
			throw new CipherException(-2147483647,
					"Operation failed! certificat cann't be null!");
		} // end if(x509Certificate != null)
	}

	/**
	 * calculates the digest of a number of blocks of raw data
	 */
	public static byte[] computeDigest(int algorithm, String flag, byte[] data)
	throws CryptoException {
		// A new Hasher is made for each call and given one update, so no digest state carries
		// across calls; flag goes unchanged to the Hasher constructor.
		Hasher hasher = new Hasher(algorithm, flag);
		hasher.update(data);
		return hasher.digest();
	}

	/**
	 * base64 encoding
	 * 
	 * @param data
	 *            byte[] The data array to be encoded.
	 */
	public static byte[] base64Encode(byte[] data) throws CipherException {
		// Delegates directly to the Bouncy Castle encoder, with no extractBase64 step, unlike the
		// other inputs in this class.
		return Base64.encode(data);
	}

	/**
	 * base64 decoding
	 * 
	 * @param data
	 *            byte[] The encoded data, in byte[] format.
	 */
	public static byte[] base64Decode(byte[] data) throws CipherException {
		return Base64.decode(data);
	}

	/**
	 * 解析pkcs7签名数据返回相应的证书链和签名的base64数据
	 * 
	 * @param derP7SignedData
	 *            签名数据的DER编码后，再进行base64编码的字节数组。
	 */
	public static SignedDataInfo parsePkcs7SignedData(
			byte[] derP7SignedData) throws CryptoException {
		if (derP7SignedData != null) {
			byte[] p7data = derP7SignedData;
			byte[] ekb = EncodingUtil.extractBase64(p7data);
			if (ekb != null) {
				p7data = Base64.decode(ekb);
			}
			// SignedEnvelope.parseSignedData builds the SignedDataInfo; this method only adds the
			// null check and the Base64 unwrap.
			return SignedEnvelope.parseSignedData(p7data);
		} else {
			throw new CryptoException(
					"Operation failed! derP7SignedData cann't be null!");
		}
	}

	/**
	 * 加密信封。使用单个证书对数据进行加密
	 * 
	 * @param encCertificate
	 *            : Base64编码的加密证书
	 * @param encAlorithm
	 *            : 对称密钥算法
	 * @param inData
	 *            : 待加密数据的二进制数组
	 */
	public static byte[] sealEnvelopeSingle(byte[] encCertificate,
			int encAlorithm, byte[] inData)
	throws CryptoException {
		// These checks throw CryptoException with a message and no numeric code, unlike the
		// CipherException paths above.
		if (encCertificate == null) {
			throw new CryptoException(
					"Operation failed! encCertificate cann't be null!");
		}
		if (inData == null) {
			throw new CryptoException(
					"Operation failed! inData cann't be null!");
		}
		byte[] encCerts = encCertificate;
		byte[] ec = EncodingUtil.extractBase64(encCerts);
		if (ec != null) {
			encCerts = Base64.decode(ec);
		}
		// The certificate is unwrapped here and checked again in sealEnvelopeMulti. The
		// one-element list lets the single-recipient case reuse the multi-recipient path.
		List certs = new ArrayList(1);
		certs.add(encCerts);
		return sealEnvelopeMulti(certs, encAlorithm, inData);
	}

	/**
	 * 加密信封。使用多个证书对数据进行加密
	 * 
	 * @param encCertificates
	 *            : Base64编码的加密证书列表
	 * @param encAlorithm
	 *            : 对称密钥算法
	 * @param inData
	 *            : 待加密数据的二进制数组
	 */
	public static byte[] sealEnvelopeMulti(List<byte[]> encCertificates, int encAlorithm, byte[] inData) throws CryptoException {
		
		if (encCertificates == null) {
			throw new CryptoException(
					"Operation failed! encCertificate cann't be null!");
		}
		if (inData == null) {
			throw new CryptoException(
					"Operation failed! inData cann't be null!");
		}
		// Builds a new list and leaves the caller's list untouched. Each entry is decoded on its
		// own, so DER and Base64 certificates can be mixed, and their order is kept; an empty list
		// goes to wrapContent as it is.
		List encCerts = new ArrayList(encCertificates.size());
		for (int i = 0; i < encCertificates.size(); i++) {
			byte[] cer = encCertificates.get(i);
			byte[] ec = EncodingUtil.extractBase64(cer);
			if (ec != null) {
				cer = Base64.decode(ec);
			}
			encCerts.add(cer);
		}
		return SignedEnvelope.wrapContent(encCerts, encAlorithm, inData);
	}

	/**
	 * PKCS7签名函数
	 * 
	 * @param prikey
	 *            : base64编码的私钥
	 * @param cert
	 *            : Base64编码的签名证书
	 * @param digestAlgorithm
	 *            : hash算法
	 * @param encCertificate
	 *            : 加密证书
	 * @param paddingType
	 *            : 数据签名填充类型
	 * @param inData
	 *            : 待签名数据的二进制数组
	 */
	public static byte[] signEnvelopedData(byte[] prikey, byte[] cert,
			int digestAlgorithm, byte[] encCertificate, int paddingType,
			byte[] inData) throws CryptoException {
		byte[] prk = prikey;
		// All four byte inputs, including the data to sign, get the Base64 check, so content that
		// extractBase64 recognizes is decoded before signing.
		byte[] ekb = EncodingUtil.extractBase64(prk);
		if (ekb != null) {
			prk = Base64.decode(ekb);
		}
		byte[] sle = cert;
		ekb = EncodingUtil.extractBase64(sle);
		if (ekb != null) {
			sle = Base64.decode(ekb);
		}
		byte[] enc = encCertificate;
		ekb = EncodingUtil.extractBase64(enc);
		if (ekb != null) {
			enc = Base64.decode(ekb);
		}
		byte[] data = inData;
		ekb = EncodingUtil.extractBase64(data);
		if (ekb != null) {
			data = Base64.decode(ekb);
		}
		// The single encryption certificate becomes a one-element list, so the same
		// SignedEnvelope.encodeSignedEnvelope call serves both this method and
		// encodeSignedEnvelope below.
		List certs = new ArrayList();
		certs.add(enc);
		try {
			return SignedEnvelope.encodeSignedEnvelope(
					PublicKeyParser.parsePrivateKey(prk), sle, digestAlgorithm
							,certs, paddingType, data);
		} catch (CipherException ex) {
			ex.printStackTrace();
			throw new CryptoException(
					"signEnvelopedData has error:" + ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CryptoException(
					"signEnvelopedData has error:" + ex.getMessage());
		}
	}

	/**
	 * PKCS7数字信封函数
	 * 
	 * @param prikey
	 *            : base64编码的私钥
	 * @param cert
	 *            : Base64编码的签名证书
	 * @param digestAlgorithm
	 *            : hash算法
	 * @param encCertificates
	 *            : 加密证书列表
	 * @param paddingType
	 *            : 数据填充方式
	 * @param inData
	 *            : 待封装数据的原文二进制数组
	 */
	public static byte[] encodeSignedEnvelope(byte[] prikey, byte[] cert,
			int digestAlgorithm, List<byte[]> encCertificates, int paddingType,
			byte[] inData) throws CryptoException {
		byte[] prk = prikey;
		// Unlike sealEnvelopeMulti, the entries of encCertificates are passed on unchanged; only
		// the key, the signing certificate and the data get the Base64 check.
		byte[] ekb = EncodingUtil.extractBase64(prk);
		if (ekb != null) {
			prk = Base64.decode(ekb);
		}
		byte[] sle = cert;
		ekb = EncodingUtil.extractBase64(sle);
		if (ekb != null) {
			sle = Base64.decode(ekb);
		}
		byte[] data = inData;
		ekb = EncodingUtil.extractBase64(data);
		if (ekb != null) {
			data = Base64.decode(ekb);
		}
		byte[] sd = null;
		try {
			sd = SignedEnvelope.encodeSignedEnvelope(
					PublicKeyParser.parsePrivateKey(prk), sle, digestAlgorithm
							,encCertificates, paddingType, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CryptoException(
					"encodeSignedEnvelopWithEncCerts has error:" + ex.getMessage());
		}
		return sd;
	}
	
	/**
	 * 验证PKCS7签名,可以既做签名值验证也可以同时解密内容
	 * @param derP7SignedData
	 * @param auth
	 * @param inData
	 * @throws CryptoException
	 */
	public static byte[] verifyPkcs7Signed(byte[] derP7SignedData, byte[] auth, byte[] inData) 
	throws CryptoException, CipherException {
		// Each input may be Base64. auth goes to decryptContent as its first argument, inData is
		// parsed by DerKeyParser as a private key, and the PKCS#7 bytes come last. Parse or
		// decryption errors propagate unwrapped, as declared.
		byte[] p7data = derP7SignedData;
		byte[] ekb = EncodingUtil.extractBase64(p7data);
		if (ekb != null) {
			p7data = Base64.decode(ekb);
		}
		byte[] sle = auth;
		ekb = EncodingUtil.extractBase64(sle);
		if (ekb != null) {
			sle = Base64.decode(ekb);
		}
		byte[] content = inData;
		ekb = EncodingUtil.extractBase64(content);
		if (ekb != null) {
			content = Base64.decode(ekb);
		}
		byte[] content4Out = SignedEnvelope.decryptContent(sle, DerKeyParser.parsePrivateKey(content), p7data);
		return content4Out;
	}
	
	
	/**
	 * 签名数字信封的随机密钥
	 * @param algorithm
	 * @param derP7SignedData
	 * @param encKey
	 * @param prikey
	 * @throws CryptoException
	 */
	public static byte[] decodeSignedEnvelope(int algorithm, byte[] derP7SignedData, byte[] encKey, byte[] prikey) throws CryptoException {
		byte[] prk = null;
		// derP7SignedData and prikey may be Base64, while encKey is passed unchanged. The first is
		// parsed by DerKeyParser as a private key, and the second goes to SignedEnvelope.signData
		// with algorithm and encKey; any failure becomes a CryptoException carrying only the
		// message.
		byte[] ekb = EncodingUtil.extractBase64(derP7SignedData);
		if (ekb != null) {
			derP7SignedData = Base64.decode(ekb);
		}
		ekb = EncodingUtil.extractBase64(prikey);
		if (ekb != null) {
			prikey = Base64.decode(ekb);
		}
		try {
			return SignedEnvelope.signData(DerKeyParser.parsePrivateKey(derP7SignedData), prikey, algorithm, encKey);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CryptoException(ex.getMessage());
		}
	}
	
	
	// -------------------------------------------------------------------------------------
	//
	public static void printHex(byte[] b) {
		// Prints each byte on its own line as two uppercase hex digits.
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF keeps negative bytes in 0 to 255. Byte -1 gives 255, then "ff",
			// printed as FF, and 0x0A gives "a", padded to 0A. Without the mask, -1 would print as
			// ffffffff.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			System.out.println(hex.toUpperCase());
		} // end for(int i = 0; i < b.length; i++)

	}
	
}
