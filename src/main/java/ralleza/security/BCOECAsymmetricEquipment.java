/*
 * Encrypts and decrypts streams with a public-key Cipher from the Bouncy Castle provider. encrypt
 * uses publicKey and decrypt uses privateKey; the keys come from an X.509 certificate stream or
 * from a PKCS12 key store. The transformation string picks the cipher. The decrypt seed is a DER
 * sequence holding a tag and the transformation, so getDecryptSeed on one side and setDecryptSeed
 * on the other carry the cipher choice across. setParameter can replace the transformation or the
 * public key later, and each encrypt or decrypt call uses whatever the fields hold at that moment.
 */
package ralleza.security;

import ralleza.defs.ProviderInfo;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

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

public class BCOECAsymmetricEquipment implements IOECEquipment {
    static {
        // Registers Bouncy Castle when the class loads so that the "BC" name used in
        // Cipher.getInstance resolves; addProvider does nothing if a provider with that name is
        // already installed.
        Security.addProvider(new BouncyCastleProvider());
    }
    private static Log log = LogFactory.getLog(BCOECAsymmetricEquipment.class);

    /** 解密种子标识 */
    private static final String SEED_TAG = "Dorvador OEC Asymmetric";
    /** 加解密算法提供者 */
    private static final String PROVIDER_NAME = "BC";

    /**
     * This default is written into the seed. It is replaced by setDecryptSeed, by
     * setParameter("method"), or by the first constructor.
     */
    private String  transformation = "RSA/ECB/PKCS1PADDING";
    private PublicKey publicKey;
    private PrivateKey privateKey;

    public BCOECAsymmetricEquipment() {
    }

    /**
     * Encrypt-only setup: the stream is parsed as an X.509 certificate, not a key store, so
     * privateKey stays null and publicKey is null if parsing fails.
     */
    public BCOECAsymmetricEquipment(String transformation, InputStream keyStoreStream) {
        this.transformation = transformation;
        this.publicKey = readPublicKey(keyStoreStream);
    }

    /**
     * Loads both keys from a PKCS12 store; on any failure the error is logged and the fields stay
     * null instead of the constructor throwing.
     */
    public BCOECAsymmetricEquipment(InputStream keyStoreStream, String keyPass) {
        loadKeyStore(keyStoreStream, keyPass);
    }

    /**
     * A parse failure is logged and returns null instead of throwing. The stream is closed in
     * every case, so the caller cannot reuse it.
     */
    private PublicKey readPublicKey(InputStream stream) {
        try {
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(stream);
            return certificate.getPublicKey();
        } catch (CertificateException e) {
            log.error(e.getMessage(), e);
            return null;
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    private void loadKeyStore(InputStream keyStoreStream, String keyPass) {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(keyStoreStream, keyPass.toCharArray());
            Enumeration<String> aliases = keyStore.aliases();
            String alias = null;
            Key key = null;
            // Every alias is visited, and each one holding a private key overwrites the previous
            // pair, so with several key entries the last one enumerated wins. The key password
            // doubles as the store password.
            while (aliases.hasMoreElements()) {
                alias = aliases.nextElement();
                key = keyStore.getKey(alias, keyPass.toCharArray());
                if (key instanceof PrivateKey) {
                    this.privateKey = (PrivateKey) key;
                    // Taking the public key from the certificate under the same alias keeps the
                    // two keys a matching pair.
                    this.publicKey = keyStore.getCertificate(alias).getPublicKey();
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(keyStoreStream);
        }
    }

    /** 读取种子 */
    @Override
    public byte[] getDecryptSeed() {
        try {
            // Seed layout is SEQUENCE { UTF8String tag, IA5String transformation }, the shape
            // setDecryptSeed reads back.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ASN1OutputStream dout = new ASN1OutputStream(out);
            ASN1EncodableVector vector = new ASN1EncodableVector();
            vector.add(new DERUTF8String(SEED_TAG));
            vector.add(new DERIA5String(transformation));
            dout.writeObject(new DERSequence(vector));
            dout.close();
            return out.toByteArray();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    /** 设置种子 */
    @Override
    public boolean setDecryptSeed(byte[] seed) {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(seed);
            ASN1StreamParser parser = new ASN1StreamParser(in);
            ASN1Encodable object = parser.readObject();
            // The first element must be a UTF8String or the cast throws and the catch logs it. A
            // different tag leaves transformation unchanged.
            if (object instanceof ASN1SequenceParser) {
                ASN1SequenceParser seq = (ASN1SequenceParser) object;
                String tag = ((DERUTF8String) seq.readObject()).getString();
                if (tag.equals(SEED_TAG)) {
                    transformation = ((DERIA5String) seq.readObject()).getString();
                }
            }
        }  catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        // The result is false on every path, whether or not the transformation was taken from the
        // seed.
        return false;
    }

    @Override
    public InputStream encrypt(InputStream stream) throws Exception {
        // A new Cipher is built on each call, so changes to transformation or publicKey apply to
        // the next stream. The returned stream encrypts as it is read.
        Cipher cipher = Cipher.getInstance(transformation, PROVIDER_NAME);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return new CipherInputStream(stream, cipher);
    }

    @Override
    public InputStream decrypt(InputStream stream) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation, PROVIDER_NAME);
        // Needs privateKey, which only the key-store constructor sets.
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new CipherInputStream(stream, cipher);
    }

    /** 读取提供者信息 */
    @Override
    public ProviderInfo getProviderInfo() {
        ProviderInfo info = new ProviderInfo();
        info.setName(SEED_TAG);
        info.setVersion("1.0");
        info.setCompany("ExampleSoft");
        return info;
    }

    /**
     * The instance itself serves as both the encrypt key and the decrypt key.
     */
    public IOECEncryptKey getEncryptKey() throws Exception {
        return this;
    }

    public IOECDecryptKey getDecryptKey() throws Exception {
        return this;
    }

    /** 从参数中设置算法或加载证书 */
    @Override
    public void setParameter(String name, String value) {
        if (log.isDebugEnabled()) {
            log.debug("Set parameter : " + name + " = " + value);
        }
        // "method" replaces the transformation and "cer" names a certificate file whose key
        // replaces publicKey; other names are ignored. If the file cannot be opened publicKey
        // keeps its old value, but if parsing fails readPublicKey sets it to null.
        if ("method".equals(name)) {
            transformation = value;
        } else if ("cer".equals(name)) {
            try {
                this.publicKey = readPublicKey(FileUtils.openInputStream(new File(value)));
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

}
