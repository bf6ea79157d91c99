/* Stand-in for an outside PKI library (not served by a registry): the fields of a certificate to issue. */
package com.pki.core.cert.builder;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.X509Name;

public class CertBuilder {

    private ASN1Integer serialNumber;

    private AlgorithmIdentifier signatureAlgorithm;

    private X509Name issuer;

    private CertValidity validity;

    private X509Name subject;

    private SubjectPublicKeyInfo subjectPublicKeyInfo;

    private X509Extensions extensions;

    private DERInteger version;

    public void setVersion(DERInteger version) {
        this.version = version;
    }

    public ASN1Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(ASN1Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(AlgorithmIdentifier signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public X509Name getIssuer() {
        return issuer;
    }

    public void setIssuer(X509Name issuer) {
        this.issuer = issuer;
    }

    public CertValidity getValidity() {
        return validity;
    }

    public void setValidity(CertValidity validity) {
        this.validity = validity;
    }

    public X509Name getSubject() {
        return subject;
    }

    public void setSubject(X509Name subject) {
        this.subject = subject;
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return subjectPublicKeyInfo;
    }

    public void setSubjectPublicKeyInfo(SubjectPublicKeyInfo subjectPublicKeyInfo) {
        this.subjectPublicKeyInfo = subjectPublicKeyInfo;
    }

    public X509Extensions getExtensions() {
        return extensions;
    }

    public void setExtensions(X509Extensions extensions) {
        this.extensions = extensions;
    }
}
