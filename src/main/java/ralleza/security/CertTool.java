/*
 * Builds and signs X.509 version 3 certificates for a public key given in Base64, and reads and
 * writes certificates and PKCS#12 key stores. Both generator methods follow the same path. They
 * fill a CertBuilder with version, serial, signature algorithm, issuer, validity, subject, public
 * key and extensions, and CertAssembler turns it into a TBSCertificate. They sign its DER
 * encoding, assemble the certificate, write its DER bytes to a file and return them in Base64.
 * generateCertificate signs with a private key read from a PKCS#12 file, through a KeyContainer.
 * generateCertWithDevice signs through a ZrhcKey held in a static field shared by all CertTool
 * objects, logging in and choosing a container first.
 */
package ralleza.security;

import com.pki.core.cert.builder.CertAssembler;
import com.pki.core.cert.builder.CertBuilder;
import com.pki.core.cert.builder.CertValidity;
import com.pki.core.cert.container.KeyContainer;
import com.pki.core.cert.container.KeyContainerFactory;
import com.pki.core.cert.asn1.OidConstants;
import com.pki.core.cert.asn1.PublicKeyInfoFactory;
import com.app.exception.CertRequestException;
import com.app.util.DateUtils;

import ccit.security.cert.PublicKeyParser;
import ccit.security.crypto.exception.CipherException;

import ralleza.util.StringTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.X509ExtensionsGenerator;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.util.encoders.Base64;

public class CertTool {

    private static SecureRandom random;

    public CertTool() {
        try {
            random = SecureRandom.getInstance("SHA1PRNG", "SUN");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
    }

    protected final static Log log = LogFactory.getLog(CertTool.class);

    /**
     * Name handed to KeyContainerFactory to pick the container whose sign method
     * generateCertificate uses.
     */
    private String containerName = "SoftRSAKeyContainer";

    /**
     * Static, so the ZrhcKey created on the first generateCertWithDevice call is reused by every
     * later call on any CertTool instance.
     */
    private static ZrhcKey container = null;

    /**
     * Issues a certificate for the key in reqCertStr, with caID as issuer DN and cn as subject DN.
     * It is signed with the private key stored under keyAlias in the PKCS#12 file keyFile, and pwd
     * opens both the store and the key. vaidty is a number of years added to the current time to
     * get notAfter. The DER certificate is written to certFile and returned in Base64. A failed
     * signing or a failed assembly or write raises CertRequestException.
     */
    public String generateCertificate(String caID, String cn,
                                       String reqCertStr, String keyFile, int serialNumber, int vaidty,
                                       boolean isCa, String keyAlias, String pwd, String certFile)
            throws CertRequestException {
        KeyContainer keyContainer = KeyContainerFactory.getContainer(containerName);

        CertBuilder builder = new CertBuilder();

        // The version field holds 2, which X.509 encodes as version 3, the version that allows the
        // extensions added below.
        builder.setVersion(new DERInteger(2L));
        builder.setSerialNumber(new ASN1Integer(serialNumber));
        AlgorithmIdentifier algid = new AlgorithmIdentifier(OidConstants.SIGNATURE_ALGORITHM_OID);
        builder.setSignatureAlgorithm(algid);

        X509Name issuer = new X509Name(caID);
        builder.setIssuer(issuer);

        CertValidity validity = new CertValidity();
        Date start = new Date();
        validity.setNotBefore(new Time(start));
        // Validity starts at the moment of the call; with vaidty 5 the notAfter time is the start
        // plus five years, as computed by DateUtils.addYears.
        validity.setNotAfter(new Time(DateUtils.addYears(start, vaidty)));
        builder.setValidity(validity);
        // Rewrites the S attribute key to ST so the DN parser gets the usual key for state or
        // province, e.g. "CN=a,S=X" becomes "CN=a,ST=X"; only an S= that follows a comma is
        // changed, so a leading S= stays as it is.
        cn = cn.replaceAll(",S=", ",ST=");
        X509Name subject = new X509Name(cn);
        builder.setSubject(subject);
        SubjectPublicKeyInfo subjectPublicKeyInfo = null;
        try {
            PublicKeyInfoFactory subj = new PublicKeyInfoFactory();
            // reqCertStr is decoded from Base64, parsed as a public key and wrapped as the
            // SubjectPublicKeyInfo that goes into the certificate.
            subjectPublicKeyInfo = subj.createSubjectPublicKeyInfo(PublicKeyParser
                    .parsePublicKey(Base64.decode(reqCertStr)));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }
        builder.setSubjectPublicKeyInfo(subjectPublicKeyInfo);

        // CA case: key usage for key and data encipherment plus certificate signing, extended key
        // usage serverAuth, and a critical basic constraints entry that marks the certificate as a
        // CA.
        if (isCa) {
            X509ExtensionsGenerator x509ExtensionsGenerator = new X509ExtensionsGenerator();
            KeyUsage usage = new KeyUsage(KeyUsage.keyEncipherment
                    | KeyUsage.dataEncipherment | KeyUsage.keyCertSign);
            x509ExtensionsGenerator.addExtension(X509Extensions.KeyUsage,
                    false, usage);
            KeyPurposeId[] keys = {KeyPurposeId.id_kp_serverAuth};
            x509ExtensionsGenerator.addExtension(
                    X509Extensions.ExtendedKeyUsage, false,
                    new ExtendedKeyUsage(keys[0]));

            BasicConstraints bc = new BasicConstraints(true);
            x509ExtensionsGenerator.addExtension(
                    X509Extensions.BasicConstraints, true, bc);

            builder.setExtensions(x509ExtensionsGenerator.generate());

        } else {
            X509ExtensionsGenerator x509ExtensionsGenerator = new X509ExtensionsGenerator();
            // isCa is false in this branch, so basic constraints, marked critical, declares an
            // end-entity certificate.
            BasicConstraints bc = new BasicConstraints(isCa);
            x509ExtensionsGenerator.addExtension(
                    X509Extensions.BasicConstraints, true, bc);

            // Adds a non-critical extension under a custom OID whose value is a fixed printable
            // string.
            x509ExtensionsGenerator.addExtension(OidConstants.CUSTOM_EXTENSION_OID, false,
                    new DERPrintableString("545645645645615"));
            builder.setExtensions(x509ExtensionsGenerator.generate());
        }
        CertAssembler assembler = new CertAssembler();
        // The TBSCertificate is the signed part; its DER encoding is the input to the signer, and
        // the same object is joined with the signature afterwards.
        TBSCertificate tbsCertificate = assembler.createTbsCertificate(builder);

        PrivateKey privateKey = null;
        String keyStoreType = "pkcs12";
        KeyStore localKeyStore = null;
        try {
            localKeyStore = KeyStore.getInstance(keyStoreType);

            FileInputStream localFileInputStream = new FileInputStream(keyFile);
            localKeyStore.load(localFileInputStream, pwd.toCharArray());
            localFileInputStream.close();
            privateKey = (PrivateKey) localKeyStore.getKey(keyAlias, pwd
                    .toCharArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] signature = null;
        // The signer gets the same OID that the certificate declares as its signature algorithm,
        // so the declared algorithm and the one used agree.
        String sigAlgOID = OidConstants.SIGNATURE_ALGORITHM_OID
                .toString();
        try {
            signature = keyContainer.sign(sigAlgOID, privateKey, tbsCertificate
                    .getEncoded());
        } catch (Exception e1) {
            throw new CertRequestException("get signature error !!");
        }

        String certificateString = null;
        X509Certificate cert = null;
        try {
            cert = assembler.createCertificate(tbsCertificate, signature);
            certificateString = new String(Base64.encode(cert.getEncoded()));

            FileOutputStream fos = new FileOutputStream(new File(certFile));
            fos.write(cert.getEncoded());
            fos.close();

        } catch (Exception e) {
            throw new CertRequestException("generator cert error !!");
        }

        return certificateString;
    }


    /**
     * Issues a CA certificate whose issuer and subject are both dn, for the public key in
     * reqCertStr, signed through the device container. The serial number is fixed, and vaidty
     * counts years from the time of the call.
     */
    public String generateCertWithDevice(String dn, String reqCertStr, int vaidty) throws CertRequestException, IOException {
        if (container == null) {
            container = ZrhcKey.getInstance();
        }

        try {
            // The PIN comes from the zrhc.pin system property, with a default when it is unset; a
            // failed login is ignored and signing is still attempted.
            container.login(System.getProperty("zrhc.pin", "1234"), 1);
        }catch (Exception e){
            
        }
        
        try {
            // Selects the container named person before any signing call.
            container.chooseContainer("person");
        } catch (Exception e) {

            e.printStackTrace();
        }

        CertBuilder builder = new CertBuilder();

        builder.setVersion(new DERInteger(2L));
        builder.setSerialNumber(new ASN1Integer(2222222));
        AlgorithmIdentifier algid = new AlgorithmIdentifier(OidConstants.SIGNATURE_ALGORITHM_OID);
        builder.setSignatureAlgorithm(algid);

        // issuer and subject use the same DN: the certificate is self-signed by the device key
        String temp = dn.replaceAll(",S=", ",ST=");
        X509Name subject = new X509Name(temp);
        builder.setIssuer(subject);

        CertValidity validity = new CertValidity();
        Date start = new Date();
        validity.setNotBefore(new Time(start));
        validity.setNotAfter(new Time(DateUtils.addYears(start, vaidty)));
        builder.setValidity(validity);

        builder.setSubject(subject);

        SubjectPublicKeyInfo subjectPublicKeyInfo = null;
        try {
            PublicKeyInfoFactory subj = new PublicKeyInfoFactory();
            subjectPublicKeyInfo = subj.createSubjectPublicKeyInfo(PublicKeyParser
                    .parsePublicKey(Base64.decode(reqCertStr)));
            
        } catch (Exception e1) {

            e1.printStackTrace();

        }
        builder.setSubjectPublicKeyInfo(subjectPublicKeyInfo);

        X509ExtensionsGenerator gen = new X509ExtensionsGenerator();
        // Key usage is limited to certificate and CRL signing, to match the CA basic constraints
        // below; here basic constraints is non-critical, unlike in generateCertificate.
        KeyUsage usage = new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign);
        gen.addExtension(X509Extensions.KeyUsage, false, usage);


        BasicConstraints bc = new BasicConstraints(true);
        gen.addExtension(X509Extensions.BasicConstraints, false, bc);

        builder.setExtensions(gen.generate());


        CertAssembler assembler = new CertAssembler();
        
        
        TBSCertificate tbsCertificate = assembler.createTbsCertificate(builder);


        byte[] signature = null;
        try {
            // The device signer takes and returns Base64 strings, so the TBS DER bytes are encoded
            // before the call and the result is decoded back into raw signature bytes.
            signature = StringTool.base64StrToBytes(container.signature("SHA1withRSA", StringTool.bytesToBase64Str(tbsCertificate.getEncoded())));
        }catch (Exception e){
            e.printStackTrace();
        }
        
        
        X509Certificate cert = null;
        String certificateString = null;
        try {
            cert = assembler.createCertificate(tbsCertificate, signature);
            certificateString = new String(Base64.encode(cert.getEncoded()));

            FileOutputStream fos = new FileOutputStream(new File("F:/ttttttt.cer"));
            fos.write(cert.getEncoded());
            fos.close();
            
        } catch (Exception e) {

            throw new CertRequestException("generator cert error !!");
        }

        return certificateString;
    }

    /**
     * Reads one X.509 certificate from a file in a form CertificateFactory accepts (DER or PEM);
     * the stream is closed only when parsing succeeds.
     */
    public static X509Certificate loadCertificate(String strLocalFile)
            throws CertificateException, IOException {
        InputStream in = new FileInputStream(strLocalFile);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate cert = (X509Certificate) cf.generateCertificate(in);
        in.close();
        return cert;
    }

    public PrivateKey loadPrivateKey(String alias, String strFileName,
                                     String password) throws KeyStoreException, NoSuchAlgorithmException,
            CertificateException, IOException, UnrecoverableKeyException {
        // The same password unlocks the store and the key entry; getKey returns null when alias
        // has no entry, and the cast fails if the entry holds a key that is not a PrivateKey.
        KeyStore ks = KeyStore.getInstance("pkcs12");
        InputStream is = new FileInputStream(strFileName);
        ks.load(is, password.toCharArray());
        is.close();
        return (PrivateKey) ks.getKey(alias, password.toCharArray());

    }

    public static void saveKeyStore(String alias, Key key, char[] passwd,
                                    Certificate[] chain, String fileName) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException {
        KeyStore ks = KeyStore.getInstance("pkcs12");
        // Loading with a null stream creates an empty store, so the file holds only this one
        // entry; passwd protects both the entry and the file, and any existing file at fileName is
        // overwritten.
        ks.load(null, passwd);
        ks.setKeyEntry(alias, key, passwd, chain);
        FileOutputStream os = new FileOutputStream(fileName);
        ks.store(os, passwd);
        os.close();
    }
}
