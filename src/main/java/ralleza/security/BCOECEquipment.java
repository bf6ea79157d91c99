/*
 * Hybrid encryption: data streams go through a symmetric BCOECPasswordEquipment keyed with a
 * random 16-byte password, and that password travels in the decrypt seed, encrypted by a
 * BCOECAsymmetricEquipment loaded from a classpath PKCS12 store. The sender calls encrypt and
 * getDecryptSeed. The receiver calls setDecryptSeed first, which decrypts the password and rekeys
 * the shared passwordEquipment, and then calls decrypt. The seed opens only if both sides load the
 * same key pair.
 */
package ralleza.security;

import ralleza.defs.ProviderInfo;
import ralleza.util.Base64;
import ralleza.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROctetStringParser;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.util.encoders.Hex;

public class BCOECEquipment implements IOECEquipment {
    private static Log log = LogFactory.getLog(BCOECEquipment.class);

    /** 密码长度 */
    private static final int PASSWORD_LENGTH = 16;
    /** 解密种子标识 */
    private static final String SEED_TAG = "Dorvador OEC";

    /** 加解密装备 */
    private BCOECPasswordEquipment passwordEquipment;
    /** 此处采用双加密 */
    private BCOECAsymmetricEquipment asymmetricEquipment;

    /** 随机密码 */
    private SecureRandom random = new SecureRandom();

    /** 当前密码 */
    private byte[] password = new byte[PASSWORD_LENGTH];

    public BCOECEquipment() {
        // If the resource cannot be loaded, the asymmetric keys stay null and the seed methods
        // fail when the cipher is initialised.
        this.asymmetricEquipment = new BCOECAsymmetricEquipment(Equipments.class.getResourceAsStream("/resources/ROOTCA.pfx"), "123456");
        // Each instance draws its own password and keeps it until setDecryptSeed replaces it.
        random.nextBytes(password);
        passwordEquipment = new BCOECPasswordEquipment(password);
    }

    /** 读取种子 */
    @Override
    public byte[] getDecryptSeed() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ASN1OutputStream dout = new ASN1OutputStream(out);
            ASN1EncodableVector vector = new ASN1EncodableVector();

            vector.add(new DERUTF8String(SEED_TAG));
            // Seed layout is SEQUENCE { UTF8String tag, OCTET STRING encrypted password }. With
            // the default RSA PKCS1 transformation the octet string is as long as the key modulus,
            // e.g. 128 bytes for a 1024-bit key.
            vector.add(new DEROctetString(encryptPassword(password)));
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
            if (object instanceof ASN1SequenceParser) {
                ASN1SequenceParser seq = (ASN1SequenceParser) object;
                String tag = ((DERUTF8String) seq.readObject()).getString();
                
                // On a matching tag, the second element is read as an octet string, decrypted with
                // the private key and installed in passwordEquipment, so later encrypt and decrypt
                // calls use the sender's password. A different tag keeps the current password.
                // Errors are only logged, and the result is false on every path.
                if (tag.equals(SEED_TAG)) {
                    DEROctetStringParser octetStringParser = (DEROctetStringParser) seq.readObject();
                    ASN1OctetString pass = ASN1OctetString.getInstance((DEROctetString) octetStringParser.getLoadedObject());
                    password = decryptPassword(pass.getOctets());
                    passwordEquipment.setKey(password);
                }
            }
        }  catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return false;
    }

    /** 数据流使用对称加密 */
    public IOECEquipment symmetirc() {
        return passwordEquipment;
    }
    /** 密码使用非对称加密 */
    public IOECEquipment asymmetirc() {
        return asymmetricEquipment;
    }

    /**
     * The caller gets the field's own array, so writing to it alters this object's password.
     */
    public byte[] getPassword() {
        return this.password;
    }
    
    /** 加密密码信息 */
    public byte[] encryptPassword(byte[] password) throws Exception {
        // Reading the cipher stream to the end yields the complete RSA block.
        return IOUtils.toByteArray(asymmetricEquipment.encrypt(new ByteArrayInputStream(password)));
    }
    /** 解密密码信息 */
    public byte[] decryptPassword(byte[] charContent) throws Exception {
        return IOUtils.toByteArray(asymmetricEquipment.decrypt(new ByteArrayInputStream(charContent)));
    }

    /**
     * Uses whatever password passwordEquipment holds at the time of the call.
     */
    @Override
    public InputStream encrypt(InputStream stream) throws Exception {
        return passwordEquipment.encrypt(stream);
    }

    @Override
    public InputStream decrypt(InputStream stream) throws Exception {
        return passwordEquipment.decrypt(stream);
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

    public IOECEncryptKey getEncryptKey() throws Exception {
        return this;
    }

    public IOECDecryptKey getDecryptKey() throws Exception {
        return this;
    }

    /**
     * All parameters are ignored.
     */
    @Override
    public void setParameter(String name, String value) {
    }

    /** For debug */
    public static void main(String[] args) {
        // Encrypts a sample password, then replaces the Base64 text with a fixed value before
        // decrypting it and printing the result as hex and as text.
        BCOECEquipment eq = new BCOECEquipment();
        
        try {
            byte[] arr = eq.encryptPassword("123456".getBytes());
            String code = Base64.encodeToString(arr, false);
            code = "S+f9syw0LWX9xkWNIdaeebxQIaALon8XbMJaZfo7NyzLhb/YudOyMbPeJPd4pB22WX/uQZzIRV3VbjnIFdClZDYVnTEwjOaC6kPvuWrET+heyWjdfgoUvZYdSqkcrZAod7+sH7wdOh59zASKjVvubChRnvErFnlQzbzQczZKJgI=";
            System.out.println(code);
            byte[] bs = Base64.decodeFast(code);
            bs = eq.decryptPassword(bs);
            System.out.println(Hex.toHexString(bs));
            System.out.println(new String(bs) );
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
