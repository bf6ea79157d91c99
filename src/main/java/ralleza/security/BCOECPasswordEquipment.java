/*
 * Encrypts and decrypts document streams with a symmetric key derived from a shared password. It
 * also exchanges the chosen algorithm through a small DER-encoded seed. getDecryptSeed writes a
 * sequence holding the provider name and the algorithm name. setDecryptSeed reads such a sequence
 * back and, when the provider name matches, replaces the current algorithm. encrypt and decrypt
 * both build a cipher from the current Symmetry and the stored password bytes, so the key must be
 * set through a constructor or setKey before either is called.
 */
package ralleza.security;

import ralleza.defs.ProviderInfo;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

/**
 * 
 * 基于共享密钥的文档加解密设备,信封加密的口令加密
 * 
 */
public class BCOECPasswordEquipment implements IOECEquipment {

    private static Log log = LogFactory.getLog(BCOECPasswordEquipment.class);

    /**
     * Written as the first element of the seed and compared on read; a seed carrying any other
     * name leaves the algorithm unchanged.
     */
    private static final String PROVIDER_NAME = "Dorvador OEC Symmetric";

    /**
     * Provider name passed to Cipher.getInstance; it resolves because the static block below
     * registers the Bouncy Castle provider.
     */
    private static final String PROVIDER = "BC";

    static {
        // Runs once when the class loads, before any cipher is requested by provider name.
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Leaves the key null, so setKey must be called before encrypt or decrypt; process returns
     * null for a null key and the key spec cannot then be built.
     */
    public BCOECPasswordEquipment() {

    }

    public BCOECPasswordEquipment(byte[] key) {
        // Defaults to AES, the only constant Symmetry defines.
        this(key, Symmetry.AES);
    }

    public BCOECPasswordEquipment(byte[] key, Symmetry symmetry) {
        this.key = key;
        this.symmetry = symmetry;
    }

    /**
     * 
     * 支持的算法
     * 
     */
    public enum Symmetry {
        /**
         * AES,口令经MD5摘要后取前128比特作为AES密钥
         */
        AES {

            // Sixteen bytes give a 128-bit AES key; an MD5 digest is exactly this long, so copyOf
            // keeps it whole.
            private final static int LENGTH = 16;

            @Override
            public String algorithm() {
                return "AES";
            }

            @Override
            public String transformation() {
                // ECB mode takes no IV, which is why iv returns null and callers use the
                // two-argument init.
                return algorithm() + "/ECB/PKCS5Padding";
            }

            @Override
            public byte[] iv() {
                return null;
            }

            @Override
            public byte[] process(byte[] key) {

                if (key == null)
                    return null;

                // The password is hashed rather than used directly, so any password length yields
                // a valid key. Example: the three bytes of "ABC" hash to a 16-byte digest that
                // becomes the AES-128 key, and the same password always gives the same key.
                byte[] bs = md5(key);
                if (bs != null)
                    return Arrays.copyOf(bs, LENGTH);
                else
                    return null;

            }

        };

        /**
         * Each constant supplies the JCE algorithm name, the full transformation string, an
         * optional IV and the password-to-key step used by encrypt and decrypt.
         */
        public abstract String algorithm();

        public abstract String transformation();

        public abstract byte[] iv();

        public abstract byte[] process(byte[] key);

        /**
         * Matches the exact, case-sensitive constant name that getDecryptSeed writes into the
         * seed; an unknown name yields null.
         */
        public static Symmetry find(String name) {

            for (Symmetry e : values()) {
                if (e.name().equals(name))
                    return e;
            }

            return null;
        }
    }

    /**
     * Starts as AES and is overwritten by setDecryptSeed when a seed with the matching provider
     * name is read.
     */
    private Symmetry symmetry = Symmetry.AES;

    /**
     * Raw password bytes, hashed only when a cipher is built, so a later setKey applies to the
     * next encrypt or decrypt.
     */
    private byte[] key;

    void setKey(byte[] key) {
        this.key = key;
    }

    @Override
    public byte[] getDecryptSeed() {

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ASN1OutputStream asn1OutputStream = new ASN1OutputStream(
                    byteArrayOutputStream);

            // The seed is a DER sequence of a UTF8String provider name followed by an IA5String
            // algorithm name, the exact layout setDecryptSeed expects.
            ASN1EncodableVector seq = new ASN1EncodableVector();

            seq.add(new DERUTF8String(PROVIDER_NAME));
            seq.add(new DERIA5String(symmetry.name()));

            DERSequence derSeq = new DERSequence(seq);

            asn1OutputStream.writeObject(derSeq);

            // Closing flushes the encoded sequence into the byte buffer before it is read out.
            asn1OutputStream.close();

            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            // Any encoding failure is logged and null is returned instead of an exception.
            log.error(e.getMessage(), e);
        }

        return null;

    }

    @Override
    public InputStream encrypt(InputStream src) throws Exception {

        // A fresh Cipher is made per call, so separate streams never share cipher state.
        Cipher cipher = Cipher.getInstance(symmetry.transformation(), PROVIDER);
        SecretKey secretKey = new SecretKeySpec(symmetry.process(key),
                symmetry.algorithm());

        byte[] iv = symmetry.iv();
        if (iv != null) {
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        } else
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        // Bytes are transformed lazily as the returned stream is read, and the final padded block
        // is produced only when src reaches its end, so the caller must read it fully.
        return new CipherInputStream(src, cipher);
    }

    @Override
    public boolean setDecryptSeed(byte[] seed) {

        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                    seed);

            ASN1StreamParser asn1StreamParser = new ASN1StreamParser(
                    byteArrayInputStream);

            ASN1Encodable t = asn1StreamParser.readObject();

            // A seed whose top object is not a sequence is ignored.
            if (t instanceof ASN1SequenceParser) {

                ASN1SequenceParser seq = (ASN1SequenceParser) t;

                // The casts assume the layout written by getDecryptSeed; any other element type
                // throws ClassCastException, which the catch below logs.
                String name = ((DERUTF8String) seq.readObject()).getString();

                if (name.equals(PROVIDER_NAME)) {

                    String enc = ((DERIA5String) seq.readObject()).getString();
                    symmetry = Symmetry.find(enc);

                }

            }

        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        // Reached on every path, whether or not the seed changed the algorithm.
        return false;

    }

    @Override
    public InputStream decrypt(InputStream src) throws Exception {

        // Mirrors encrypt in DECRYPT_MODE; the same password and Symmetry used for encryption must
        // be in place, or the output is not the original data.
        Cipher cipher = Cipher.getInstance(symmetry.transformation(), PROVIDER);
        SecretKey secretKey = new SecretKeySpec(symmetry.process(key),
                symmetry.algorithm());

        byte[] iv = symmetry.iv();
        if (iv != null) {
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        } else
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

        return new CipherInputStream(src, cipher);

    }

    @Override
    public ProviderInfo getProviderInfo() {

        ProviderInfo provider = new ProviderInfo();
        provider.setName(PROVIDER_NAME);
        provider.setVersion("1.0");
        provider.setCompany("Acme");

        return provider;
    }

    /**
     * This instance serves as both the encryption and the decryption key object.
     */
    public IOECEncryptKey getEncryptKey() throws Exception {
        return this;
    }

    public IOECDecryptKey getDecryptKey() throws Exception {
        return this;
    }

    /**
     * Every parameter is ignored.
     */
    @Override
    public void setParameter(String key, String value) {

    }

    /**
     * Returns null only when the runtime lacks MD5, which in turn makes process return null.
     */
    private static byte[] md5(byte[] key) {

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            return md.digest(key);
        } catch (NoSuchAlgorithmException e) {
            log.error(e.getMessage(), e);
        }

        return null;

    }

    /**
     * Demonstration run: prints the seed in hex, then encrypts one file into another by copying
     * the cipher stream to its end.
     */
    public static void main(String[] args) {
        try {
            // 信封口令加密
            byte[] aes_key = "ABC".getBytes();
            BCOECPasswordEquipment equipment = new BCOECPasswordEquipment(
                    aes_key);

            System.out.println(Hex.toHexString(equipment.getDecryptSeed()));

            InputStream encrypt = equipment.encrypt(FileUtils
                    .openInputStream(new File("D:/ofd/web.ofd")));

            FileOutputStream fileOutputStream = new FileOutputStream(
                    "E:/web.e2.ofd");

            IOUtils.copy(encrypt, fileOutputStream);

            IOUtils.closeQuietly(encrypt);
            IOUtils.closeQuietly(fileOutputStream);

            System.out.println("--");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
