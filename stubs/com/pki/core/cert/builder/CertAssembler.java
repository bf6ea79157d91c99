/* Stand-in for an outside PKI library (not served by a registry): assembles a v3 certificate. */
package com.pki.core.cert.builder;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

public class CertAssembler {

    /** The to-be-signed part of the certificate that the builder describes. */
    public TBSCertificate createTbsCertificate(CertBuilder builder) {
        V3TBSCertificateGenerator gen = new V3TBSCertificateGenerator();
        gen.setSerialNumber(builder.getSerialNumber());
        gen.setSignature(builder.getSignatureAlgorithm());
        gen.setIssuer(builder.getIssuer());
        gen.setStartDate(builder.getValidity().getNotBefore());
        gen.setEndDate(builder.getValidity().getNotAfter());
        gen.setSubject(builder.getSubject());
        gen.setSubjectPublicKeyInfo(builder.getSubjectPublicKeyInfo());
        gen.setExtensions(builder.getExtensions());
        return gen.generateTBSCertificate();
    }

    /** The certificate made of the to-be-signed part and its signature. */
    public X509Certificate createCertificate(TBSCertificate tbs, byte[] signature) throws Exception {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(tbs.getSignature());
        v.add(new DERBitString(signature));
        byte[] der = new DERSequence(v).getEncoded();
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
    }
}
