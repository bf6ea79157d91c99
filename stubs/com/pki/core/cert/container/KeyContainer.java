/* Stand-in for an outside PKI library (not served by a registry): a container that signs with a key. */
package com.pki.core.cert.container;

import java.security.PrivateKey;

public interface KeyContainer {

    /** Signs the data with the key, the algorithm given by its object identifier. */
    byte[] sign(String algorithmOid, PrivateKey key, byte[] data) throws Exception;
}
