/* Stand-in for an outside PKI library (not served by a registry). */
package com.pki.core.cert.builder;

import org.bouncycastle.asn1.x509.Time;

public class CertValidity {

    private Time notBefore;

    private Time notAfter;

    public Time getNotBefore() {
        return notBefore;
    }

    public void setNotBefore(Time notBefore) {
        this.notBefore = notBefore;
    }

    public Time getNotAfter() {
        return notAfter;
    }

    public void setNotAfter(Time notAfter) {
        this.notAfter = notAfter;
    }
}
