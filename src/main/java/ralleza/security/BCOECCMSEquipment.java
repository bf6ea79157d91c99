/*
 * Encrypt-only equipment with two paths, chosen by how the "cer" file parses. If the JCA
 * certificate factory reads it, encrypt takes the whole input as text, encodes it as UTF-16LE and
 * wraps it in a CMS enveloped-data message whose RC2-CBC content key is encrypted to that
 * certificate. If only the Bouncy Castle certificate holder parses it, encrypt delegates to
 * BCOECPasswordEquipment keyed with the holder's serial number in hex, and the seed gains an extra
 * element. decrypt always throws.
 */
package ralleza.security;

import ralleza.defs.ProviderInfo;
import ralleza.util.Base64;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BCOECCMSEquipment implements IOECEquipment {
    private static Log log = LogFactory.getLog(BCOECCMSEquipment.class);

    /* 解密种子标识 */
    private static final String SEED_TAG = "Dorvador OEC CAPICOM";
    /**
     * One provider instance is registered globally and also passed straight to the CMS builders,
     * so those builders do not look the provider up by name.
     */
    private static final Provider provider = new BouncyCastleProvider();
    static {
        Security.addProvider(provider);
    }

    /**
     * certificateHolder is loaded only when the factory cannot parse the file, and it takes
     * precedence in encrypt and getDecryptSeed. A later successful "cer" call sets certificate
     * without clearing an earlier holder.
     */
    private X509Certificate certificate;
    private X509CertificateHolder certificateHolder;
    
    /** 读取种子 */
    @Override
    public byte[] getDecryptSeed() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ASN1OutputStream dout = new ASN1OutputStream(out);
            ASN1EncodableVector vector = new ASN1EncodableVector();  
            vector.add(new DERUTF8String(SEED_TAG));
            // The extra element marks the serial-number path; with only a certificate, or with
            // neither, the sequence holds just the tag.
            if(certificateHolder != null) {
                vector.add(new DERIA5String("Custom-01"));
            }
            dout.writeObject(new DERSequence(vector));
            dout.close();
            return out.toByteArray();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Encoding as UTF-16LE turns "ab" into the four bytes 61 00 62 00 before enveloping. The
     * recipient generator is built from certificate, so this path expects it to be set.
     */
    private byte[] encryptToCms(String content) throws Exception{
        byte[] data = content.getBytes("UTF-16LE");
        CMSTypedData msg = new CMSProcessableByteArray(data); 
        CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
        JceKeyTransRecipientInfoGenerator transGen = new JceKeyTransRecipientInfoGenerator(certificate);
        transGen.setProvider(provider);
        generator.addRecipientInfoGenerator(transGen);
        
        // RC2-CBC encrypts the content under a generated content key, and the recipient info
        // carries that key encrypted with the certificate's public key.
        CMSEnvelopedData cms = generator.generate(msg, new JceCMSContentEncryptorBuilder(CMSAlgorithm.RC2_CBC).setProvider(provider).build());
        byte[] arr = cms.getEncoded();
        if(arr == null) {
            return null;
        }
        return arr; 
    }
    
    @Override
    public InputStream encrypt(InputStream stream) throws Exception {
        // The serial becomes lowercase hex with no leading zeros, e.g. serial 4095 gives "fff",
        // and the UTF-8 bytes of that text are the symmetric key.
        if(certificateHolder != null) {
            final BigInteger serialNumber = certificateHolder.getSerialNumber();
            BCOECPasswordEquipment equipment = new BCOECPasswordEquipment();
            equipment.setKey(serialNumber.toString(16).toLowerCase().getBytes("UTF-8"));
            return equipment.encrypt(stream);
        } else {
            // The whole input is read into memory as UTF-8 text, and the complete CMS message is
            // returned in one buffer.
            byte[] arr = encryptToCms(IOUtils.toString(stream, "UTF-8"));
            if(arr == null) {
                return null;
            }
            return new ByteArrayInputStream(arr);
        }
    }

    /** 设置种子 */
    @Override
    public boolean setDecryptSeed(byte[] seed) {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(seed);
            ASN1StreamParser parser = new ASN1StreamParser(in);
            ASN1Encodable object = parser.readObject();
            // Only the tag is read and compared; a matching tag changes no state, and the result
            // is false on every path.
            if (object instanceof ASN1SequenceParser) {
                ASN1SequenceParser seq = (ASN1SequenceParser) object;
                String tag = ((DERUTF8String) seq.readObject()).getString();
                if (tag.equals(SEED_TAG)) {
                    
                }
            }
        }  catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return false;
    }

    @Override
    public InputStream decrypt(InputStream stream) throws Exception {
        // Callers always get UnsupportedOperationException here.
        throw new UnsupportedOperationException("Only support encrypt!");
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

    /** 从参数中加载证书 */
    @Override
    public void setParameter(String name, String value) {
        if (log.isDebugEnabled()) {
            log.debug("Set parameter : " + name + " = " + value);
        }
        // Names other than "cer" are ignored. The certificate route is tried first, and the holder
        // route runs only when it yields null, which also happens when the file cannot be read.
        if ("cer".equals(name)) {
            File file = new File(value);
            certificate = loadCertificate(file);
            if(certificate == null) {
                certificateHolder = loadCertificateHolder(file);
            }
        }
    }
    
    /**
     * Tries the raw bytes first, then Base64-decodes the whole file and tries again; any failure
     * returns null. fac is null only if the factory itself could not be created, and then no retry
     * is made.
     */
    private X509Certificate loadCertificate(File file) {
        try {
            byte[] arr = FileUtils.readFileToByteArray(file);
            
            CertificateFactory fac = null;
            try {
                fac = CertificateFactory.getInstance("X.509");
                return (X509Certificate) fac.generateCertificate(new ByteArrayInputStream(arr));
            } catch (Exception e){
                 System.out.println("catch。。。。。。");
                 log.warn(e.getMessage());
                 if(fac == null) {
                     return null;
                 }
                 try {
                     return (X509Certificate) fac.generateCertificate(new ByteArrayInputStream(Base64.decodeFast(arr)));
                 } catch (Exception e2){
                     log.warn(e2.getMessage());
                     return null;
                 }
            }
        } catch (IOException e) {
            log.warn(e.getMessage());
            return null;
        }
    }
    
    /** 读取证书持有者，解析失败时按 Base64 解码后重试 */
    private X509CertificateHolder loadCertificateHolder(File file) {
        try {
            byte[] arr = FileUtils.readFileToByteArray(file);
            try {
                return new X509CertificateHolder(arr);
            } catch (CertIOException e) {
                log.warn(e.getMessage());
                return new X509CertificateHolder(Base64.decode(arr));
            }
        } catch (Exception e) {
            log.warn(e.getMessage());
            return null;
        }
    }
    
    /** For debug */
    public static void main(String[] args) {
        try {
            X509CertificateHolder certificateHolder = new X509CertificateHolder(FileUtils.readFileToByteArray(new File("D:/temporary/sm2.cer")));
            System.out.println(certificateHolder.getSerialNumber().toString(16));
            ASN1Object object = certificateHolder.toASN1Structure();
            System.out.println(object);
            System.out.println(certificateHolder.getSubjectPublicKeyInfo().getAlgorithm().toASN1Primitive());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
