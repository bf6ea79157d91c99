/* Stand-in for an outside PKI library (not served by a registry). */
package com.pki.core.cert.asn1;

import java.io.IOException;
import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class PublicKeyInfoFactory {

    /** The SubjectPublicKeyInfo of a public key, from its X.509 encoding. */
    public SubjectPublicKeyInfo createSubjectPublicKeyInfo(PublicKey key) throws IOException {
        return SubjectPublicKeyInfo.getInstance(ASN1Sequence.fromByteArray(key.getEncoded()));
    }
}
