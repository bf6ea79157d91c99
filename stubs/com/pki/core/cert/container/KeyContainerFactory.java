/* Stand-in for an outside PKI library (not served by a registry): software key containers only. */
package com.pki.core.cert.container;

import java.security.PrivateKey;
import java.security.Signature;

public class KeyContainerFactory {

    /** A container that signs in software with the JCA providers (any name gives it). */
    public static KeyContainer getContainer(String name) {
        return new KeyContainer() {
            public byte[] sign(String algorithmOid, PrivateKey key, byte[] data) throws Exception {
                Signature s = Signature.getInstance(algorithmOid);
                s.initSign(key);
                s.update(data);
                return s.sign();
            }
        };
    }
}
