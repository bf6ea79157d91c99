/* Stand-in for an outside PKI library (not served by a registry): the object identifiers it names. */
package com.pki.core.cert.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

public class OidConstants {

    /** Signature algorithm of issued certificates: SHA-1 with RSA. */
    public static final ASN1ObjectIdentifier SIGNATURE_ALGORITHM_OID = PKCSObjectIdentifiers.sha1WithRSAEncryption;

    /** Private certificate extension (an arc under the private enterprise numbers). */
    public static final ASN1ObjectIdentifier CUSTOM_EXTENSION_OID = new ASN1ObjectIdentifier("1.3.6.1.4.1.99999.1");
}
