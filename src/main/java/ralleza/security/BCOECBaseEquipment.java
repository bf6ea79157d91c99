/*
 * Abstract base for equipment that acts as its own encrypt and decrypt key, with a helper that
 * parses an X.509 certificate from a stream.
 */
package ralleza.security;

import ralleza.util.IOUtils;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract public class BCOECBaseEquipment implements IOECEquipment {
    private static Log log = LogFactory.getLog(BCOECBaseEquipment.class);

    /**
     * Both key getters return this instance.
     */
    public IOECEncryptKey getEncryptKey() throws Exception {
        return this;
    }

    public IOECDecryptKey getDecryptKey() throws Exception {
        return this;
    }

    /** 读取证书 */
    protected X509Certificate readCertificate(InputStream stream) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(stream);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

}
