/*
 * Collects static helpers for symmetric and RSA encryption, key handling and X.509 certificates.
 * AES keys come either from a random generator or from a password hashed with MD5, and the
 * password path builds matching encrypt and decrypt ciphers so that aesEncrypt and aesDecrypt with
 * the same password invert each other. RSA encryption cuts input into fixed chunks, encrypts each
 * and joins the results through the private helpers copyRange and concatBytes, while decryption
 * cuts by the modulus size. Keys travel as Base64 text of Java-serialized objects, and
 * certificates are parsed from files or Base64 through one shared parser. No state is kept between
 * calls.
 */
package ralleza.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

import ralleza.office.util.RallezaPaths;

public class CipherTool {
  public static final String AES_ALGORITHM = "AES";
  public static final String AES_ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";

  /**
   * Generates a newly created key for AES algorithm.
   */
  public static SecretKey generateAesKey() throws NoSuchAlgorithmException {
    KeyGenerator kg = null;
    kg = KeyGenerator.getInstance(AES_ALGORITHM);
    // Seeding with a fresh SecureRandom leaves the key size at the provider's default for AES.
    kg.init(new SecureRandom());

    return kg.generateKey();
  }

  /**
   * Wraps given key with given wrappingKey.
   * 
   * @param wrappingKey
   *          can be null.
   */
  public static byte[] wrapKey(Key key, Key wrappingKey)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException {
    // A null wrapping key yields null instead of an exception, so callers must check the result
    // before storing it.
    if (wrappingKey == null) {
      return null;
    }

    Cipher cipher = null;

    // The cipher is looked up by the wrapping key's bare algorithm name, so provider defaults
    // decide mode and padding; unwrapKey uses the same lookup, so the two match.
    cipher = Cipher.getInstance(wrappingKey.getAlgorithm());
    cipher.init(Cipher.WRAP_MODE, wrappingKey);

    return cipher.wrap(key);
  }

  /**
   * Unwraps given wrapped key.
   */
  public static Key unwrapKey(byte[] wrappedKey, Key wrappingKey)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
    Cipher cipher = null;
    String algorithm;

    algorithm = wrappingKey.getAlgorithm();
    cipher = Cipher.getInstance(algorithm);
    cipher.init(Cipher.UNWRAP_MODE, wrappingKey);

    // The result is always rebuilt as an AES secret key, whatever algorithm the wrapped key had.
    return cipher.unwrap(wrappedKey, AES_ALGORITHM, Cipher.SECRET_KEY);
  }

  /**
   * Generates hash value.
   * 
   * @params: alogrithm algorithm to generator hash value.
   */
  public static byte[] digest(byte[] data, String algorithm) throws NoSuchAlgorithmException {
    MessageDigest md = null;
    md = MessageDigest.getInstance(algorithm);
    if (md == null) {
      return null;
    }

    md.update(data);

    return md.digest();
  }

  /**
   * da ma,jia ma. 
   */
  public static boolean cipherStream(InputStream inputStream, OutputStream outputStream, Cipher cipher)
      throws IOException, ShortBufferException, IllegalBlockSizeException, BadPaddingException {
    boolean processed = true;

    // The buffer grows by doubling the cipher's block size until it reaches at least 50 KiB; for
    // AES a 16-byte block doubles twelve times to 65536 bytes.
    int blockSize = cipher.getBlockSize();
    while (blockSize < 1024 * 50) {
      blockSize *= 2;
    }
    // getOutputSize sizes outBytes for one full input buffer plus anything the cipher still holds,
    // so update has room for its output.
    int outputSize = cipher.getOutputSize(blockSize);

    byte[] inBytes = new byte[blockSize];
    byte[] outBytes = new byte[outputSize];

    int inLength = 0;
    boolean more = true;
    while (more) {
      // A read of zero bytes just loops again; only a negative count ends the loop.
      inLength = inputStream.read(inBytes);
      if (inLength > 0) {
        int outLength = cipher.update(inBytes, 0, inLength, outBytes);
        outputStream.write(outBytes, 0, outLength);
      } else if (inLength < 0) {
        more = false;
      }
    }
    // After end of stream, doFinal flushes whatever the cipher still buffers, adding or stripping
    // padding, and that tail is written last.
    byte[] finalBuf;
    if (inLength > 0) {
      finalBuf = cipher.doFinal(inBytes, 0, inLength);
    } else {
      finalBuf = cipher.doFinal();
    }

    outputStream.write(finalBuf);
    return processed;
  }

  /**
   * da ma,jia ma. 
   */
  public static byte[] applyCipher(byte[] data, Cipher cipher) throws Exception {
    // The cipher must already be initialised in the wanted mode; doFinal processes all of data in
    // one call.
    return cipher.doFinal(data);
  }

  /**
   * jia mi 
   */
  public static byte[] encryptRsa(byte[] data, PublicKey publicKey)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    Cipher cipher = null;

    SecureRandom random = new SecureRandom();
    cipher = Cipher.getInstance(publicKey.getAlgorithm());
    cipher.init(Cipher.ENCRYPT_MODE, publicKey, random);

    byte[] enBytes = new byte[0];
    // Plaintext is cut into pieces of at most this many bytes, each encrypted on its own: 250
    // bytes become pieces of 102, 102 and 46, and the output is their three ciphertexts back to
    // back.
    int rsaMaxPlainLength = 102;

    byte[] tmp;
    for (int i = 0; i < (data.length); i += rsaMaxPlainLength) {
      tmp = copyRange(data, i, i + rsaMaxPlainLength);
      enBytes = concatBytes(enBytes, cipher.doFinal(tmp));
    }

    return enBytes.clone();
  }

  /**
   * ge bing.
   */
  private static byte[] concatBytes(byte enBytes[], byte tmp[]) {
    // A null array on either side returns a copy of the other; otherwise a new array holds enBytes
    // followed by tmp.
    if (enBytes == null) {
      return tmp.clone();
    }
    if (tmp == null) {
      return enBytes.clone();
    }
    byte result[] = new byte[enBytes.length + tmp.length];
    System.arraycopy(enBytes, 0, result, 0, enBytes.length);
    System.arraycopy(tmp, 0, result, enBytes.length, tmp.length);
    return result;
  }

  /**
   * Takes range [from, to) from data.
   */
  private static byte[] copyRange(byte data[], int from, int to) {
    byte tmp[] = new byte[0];
    if (data == null) {
      return null;
    }

    // Bounds are clamped to the array rather than rejected, which lets callers ask for a full
    // chunk past the end: for 250 bytes, from 204 and to 306 yield the last 46 bytes.
    if (from < 0) {
      from = 0;
    }
    if (to > data.length) {
      to = data.length;
    }

    int length = to - from;
    // An empty or inverted range gives a zero-length array, not null.
    if (length <= 0) {
      return tmp;
    }

    tmp = new byte[length];
    System.arraycopy(data, from, tmp, 0, length);
    return tmp;
  }

  /**
   * jie mi
   */
  public static byte[] decryptRsa(byte[] srcData, PrivateKey privateKey)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    Cipher cipher = null;

    SecureRandom random = new SecureRandom();
    cipher = Cipher.getInstance(privateKey.getAlgorithm());
    cipher.init(Cipher.DECRYPT_MODE, privateKey, random);

    byte[] deBytes = new byte[0];
    // Ciphertext is read in blocks as long as the modulus in bytes: a 2048-bit key gives (2048 +
    // 7) / 8 = 256, and keys that expose no modulus fall back to 128.
    int rsaMaxPlainLength = privateKey instanceof RSAKey ? (((RSAKey) privateKey).getModulus().bitLength() + 7) / 8 : 128;
    byte[] tmp;
    for (int i = 0; i < srcData.length; i += rsaMaxPlainLength) {
      tmp = copyRange(srcData, i, i + rsaMaxPlainLength);
      deBytes = concatBytes(deBytes, cipher.doFinal(tmp));
    }

    return deBytes;
  }

  /**
   * key ->String.
   */
  public static String keyToBase64(Key key) throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = null;
    ObjectOutputStream outObj = null;
    byte[] keyBytes;

    byteArrayOutputStream = new ByteArrayOutputStream();
    outObj = new ObjectOutputStream(byteArrayOutputStream);
    // The key is stored by Java serialization, so keyFromBase64 can restore it only where the same
    // key class can be loaded.
    outObj.writeObject(key);
    keyBytes = byteArrayOutputStream.toByteArray();

    return StringTool.bytesToBase64Str(keyBytes);
  }

  /**
   * String -> key.
   */
  public static Key keyFromBase64(String strKey) throws IOException, ClassNotFoundException {
    ByteArrayInputStream inputStream = null;
    ObjectInputStream inputObj = null;
    byte[] keyBytes;
    Key key;
    // A null string returns null rather than failing.
    if (strKey == null) {
      return null;
    }
    keyBytes = StringTool.base64StrToBytes(strKey);
    inputStream = new ByteArrayInputStream(keyBytes);
    inputObj = new ObjectInputStream(inputStream);
    // Whatever object was serialized is read back; the cast throws ClassCastException if it is not
    // a Key.
    key = (Key) inputObj.readObject();
    inputObj.close();

    return key;
  }

  public static Cipher createEncryptCipher(String password) throws Exception {
    Cipher cipher = null;
    // Generate the secret key specs.

    MessageDigest md = MessageDigest.getInstance("MD5");
    md.update(password.getBytes("utf-8"));
    // The 16-byte MD5 digest of the UTF-8 password becomes an AES-128 key, so the same password
    // always yields the same key.
    SecretKeySpec skc = new SecretKeySpec(md.digest(), 0, 16, "AES");
    cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

    // Initialize the cipher
    cipher.init(Cipher.ENCRYPT_MODE, skc);

    return cipher;
  }

  public static Cipher createDecryptCipher(String password) throws Exception {
    Cipher cipher = null;

    // Generate the secret key specs.
    MessageDigest md = MessageDigest.getInstance("MD5");
    md.update(password.getBytes("utf-8"));
    // This derivation must stay identical to the one in createEncryptCipher, or data encrypted
    // with a password cannot be decrypted with it.
    SecretKeySpec skc = new SecretKeySpec(md.digest(), 0, 16, "AES");
    cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

    // Initialize the cipher
    cipher.init(Cipher.DECRYPT_MODE, skc);

    return cipher;
  }

  /**
   * da ma.
   */
  public static byte[] aesEncrypt(byte[] bytesToBeEncrypted, String password) throws Exception {
    // A new cipher is built on each call, so separate calls share no cipher state.
    Cipher cipher = createEncryptCipher(password);
    return applyCipher(bytesToBeEncrypted, cipher);
  }

  /**
   * jie ma.
   */
  public static byte[] aesDecrypt(byte[] bytesToBeDecrypted, String password) throws Exception {
    // Decrypt the message with the key derived from the password.
    Cipher cipher = createDecryptCipher(password);
    return applyCipher(bytesToBeDecrypted, cipher);
  }

  public static KeyPair generateRsaKeyPair() throws Exception {
    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
    // Keys are 2048-bit, which makes decryptRsa read 256-byte ciphertext blocks.
    keyPairGenerator.initialize(2048, new SecureRandom());
    return keyPairGenerator.generateKeyPair();
  }

  /**
   * Creates a keystore with a new RSA key pair using the JDK's keytool, replacing any existing file.
   */
  public static void generateKeystore(String keystorePath, String keypass) throws Exception {
    // The path to the running JDK's bin directory is URL-decoded before keytool is started from
    // it.
    String dir = URLDecoder.decode(System.getProperty("java.home") + File.separator + "bin" + File.separator, "utf-8");
    String print = RallezaPaths.normalizeDirPath("ralleza") + "security" + File.separator + "vendorkey.keystore";

    if (keystorePath != null) {
      print = keystorePath;
    }
    // An existing file is removed first, so keytool starts a new store under the same path.
    if (new File(print).exists()) {
      new File(print).delete();
    }

    // The same keypass protects both the store and the key under the alias vendor.
    String[] cmd = { dir + "keytool", "-genkey", "-alias", "vendor", "-keyalg", "RSA", "-keysize", "2048", "-keypass",
        keypass, "-keystore", print, "-storepass", keypass, "-dname",
        "CN=vendor,OU=vendor,O=vendor,L=vendor,ST=vendor,C=vendor" };
    Process ps = Runtime.getRuntime().exec(cmd);
    // waitFor blocks until keytool exits; a nonzero exit code becomes an IOException naming the
    // target path.
    if (ps.waitFor() != 0) {
      throw new IOException("keytool could not make the key store " + print);
    }

  }

  /**
   * Returns true when the file parses as an X.509 certificate; a parse failure comes out as an
   * exception, not as false.
   */
  public static boolean verifyCertificateFile(File certFile) throws Exception {
    InputStream is;

    is = new FileInputStream(certFile);
    // Closing in finally keeps a parse failure from leaving the file open.
    try {
      parseCertificate(is);
    } finally {
      is.close();
    }

    return true;
  }

  public static X509Certificate loadCertificate(String filePath) throws CertificateException, IOException {
    InputStream is;
    X509Certificate cert;
    is = new FileInputStream(filePath);
    try {
      cert = parseCertificate(is);
    } finally {
      is.close();
    }

    return cert;
  }

  private static X509Certificate parseCertificate(InputStream is) throws CertificateException {
    CertificateFactory factory;

    factory = CertificateFactory.getInstance("X.509");
    // generateCertificate reads one certificate from the stream, and the cast relies on the X.509
    // factory.
    return (X509Certificate) factory.generateCertificate(is);
  }

  public static X509Certificate certificateFromBase64(String base64StrCert) throws CertificateException, IOException {
    byte[] certBytes;

    certBytes = StringTool.base64StrToBytes(base64StrCert);

    return parseCertificate(new ByteArrayInputStream(certBytes));
  }

}
