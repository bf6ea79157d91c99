/* Stand-in for an outside PKI library (not served by a registry): reads a certificate. */
package com.security.pki.cert.reader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

public class CertKeyReader {

    private final X509Certificate certificate;

    /**
     * @param certPath the path of a certificate file (DER or PEM), or the certificate in Base64
     */
    public CertKeyReader(String certPath) throws Exception {
        File file = new File(certPath);
        byte[] data = file.isFile() ? Files.readAllBytes(file.toPath()) : Base64.getMimeDecoder().decode(certPath);
        certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(data));
    }

    public X509Certificate getCertificate() {
        return certificate;
    }
}
