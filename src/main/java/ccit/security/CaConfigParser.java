/*
 * Reads a CA configuration XML document into a CaConfig and writes one back out as XML.
 * buildHandlers returns a root handler that creates a fresh CaConfig when it starts. Under it sit
 * child handlers keyed by element paths below /CA, and each copies its element's collected text
 * into one setter of the shared config field when the element ends. getConfig returns the parsed
 * object as it stands, while getConfigWithDefaults first fills the encryption entries from the
 * signing ones. toXml writes the same sixteen element paths that buildHandlers registers, so its
 * output follows the layout the parser reads.
 */
package ccit.security;

import java.io.CharArrayWriter;

public class CaConfigParser extends ConfigHandler {
    /**
     * Shared by every handler built in buildHandlers and null until the root handler's onStart
     * runs, so getConfigWithDefaults would throw NullPointerException if called before a parse has
     * begun.
     */
    private CaConfig config;

    @Override
    public Object getConfig() {
        return config;
    }

    /**
     * Fills defaults in place on the stored object and returns that same object, so later
     * getConfig calls see the filled values too. Only the encryption key file is checked: when it
     * is null or empty, the encryption certificate file and key password are also overwritten from
     * the signing entries, even if the XML gave them. For example, USER_CERT_FILE a.cer and
     * USER_KEY_FILE a.key with no USER_ENC_KEY_FILE yield encryption cert a.cer and encryption key
     * a.key.
     */
    public CaConfig getConfigWithDefaults() {
        if (config.getUserEncKeyFile() == null || config.getUserEncKeyFile().length() == 0) {
            config.setUserEncCertFile(config.getUserCertFile());
            config.setUserEncKeyFile(config.getUserKeyFile());
            config.setUserEncKeyPassword(config.getUserKeyPassword());
        }

        // The VS encryption certificate falls back to the VS certificate file alone, since there
        // is no VS key entry to copy.
        if (config.getVsEncCertFile() == null || config.getVsEncCertFile().length() == 0) {
            config.setVsEncCertFile(config.getVsCertFile());
        }

        return config;
    }

    @Override
    public XmlNodeHandler buildHandlers() {

        // onStart replaces config with a new CaConfig, and every child handler below writes into
        // whatever object is current, so they depend on this having run first for the document.
        XmlNodeHandler mainHandler = new XmlNodeHandler() {
            @Override
            public void onStart() {
                config = new CaConfig();
            }
        };

        // Each child handler overrides only onEnd and stores the writer's whole text as a string,
        // with no trimming or checking at this level.
        XmlNodeHandler cryptArithmeticHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setCryptArithmetic(charArrayWriter.toString());
            }
        };
        XmlNodeHandler signArithmeticHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setSignArithmetic(charArrayWriter.toString());
            }
        };
        XmlNodeHandler rsaParamHandler = new XmlNodeHandler() {
        };
        // The key length stays text here, and any conversion to a number is up to whoever reads
        // CaConfig.
        XmlNodeHandler keyLengthHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setKeyLength(charArrayWriter.toString());
            }
        };
        // Only the exact text TRUE turns verification on. true, True, an empty element or TRUE
        // with surrounding whitespace all give false, which matches the TRUE/FALSE spelling toXml
        // writes.
        XmlNodeHandler verifyVsCertHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setVerifyVsCert(charArrayWriter.toString().equals("TRUE"));
            }
        };
        XmlNodeHandler userDeviceTypeHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setUserDeviceType(charArrayWriter.toString());
            }
        };
        XmlNodeHandler certChainFileHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setCertChainFile(charArrayWriter.toString());
            }
        };
        XmlNodeHandler rootCertFileHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setRootCertFile(charArrayWriter.toString());
            }
        };
        XmlNodeHandler userCertFileHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setUserCertFile(charArrayWriter.toString());
            }
        };
        XmlNodeHandler userKeyFileHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setUserKeyFile(charArrayWriter.toString());
            }
        };

        XmlNodeHandler userKeyPasswordHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setUserKeyPassword(charArrayWriter.toString());
            }
        };
        XmlNodeHandler userEncCertFileHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setUserEncCertFile(charArrayWriter.toString());
            }
        };
        XmlNodeHandler userEncKeyFileHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setUserEncKeyFile(charArrayWriter.toString());
            }
        };
        XmlNodeHandler userEncKeyPasswordHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setUserEncKeyPassword(charArrayWriter.toString());
            }
        };
        XmlNodeHandler vsEncCertFileHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setVsEncCertFile(charArrayWriter.toString());
            }
        };

        XmlNodeHandler vsDeviceTypeHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setVsDeviceType(charArrayWriter.toString());
            }
        };

        XmlNodeHandler vsCertFileHandler = new XmlNodeHandler() {
            @Override
            public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
                config.setVsCertFile(charArrayWriter.toString());
            }
        };

        // Each key is a full path from the CA root and must match the nesting toXml writes: VS
        // entries under VS_CERT, user entries under USER_CERT, and the four general settings
        // directly under CA.
        mainHandler.register("/CA/VS_CERT/VS_ENC_CERT_FILE", vsEncCertFileHandler);
        mainHandler.register("/CA/VS_CERT/VS_CERT_FILE", vsCertFileHandler);
        mainHandler.register("/CA/VS_CERT/VS_DEVICE_TYPE", vsDeviceTypeHandler);
        mainHandler.register("/CA/USER_CERT/USER_KEY_PASSWORD", userKeyPasswordHandler);
        mainHandler.register("/CA/USER_CERT/USER_KEY_FILE", userKeyFileHandler);
        mainHandler.register("/CA/USER_CERT/USER_CERT_FILE", userCertFileHandler);
        mainHandler.register("/CA/USER_CERT/USER_ENC_KEY_PASSWORD", userEncKeyPasswordHandler);
        mainHandler.register("/CA/USER_CERT/USER_ENC_KEY_FILE", userEncKeyFileHandler);
        mainHandler.register("/CA/USER_CERT/USER_ENC_CERT_FILE", userEncCertFileHandler);
        mainHandler.register("/CA/USER_CERT/ROOT_CERT_FILE", rootCertFileHandler);
        mainHandler.register("/CA/USER_CERT/CERT_CHAIN_FILE", certChainFileHandler);
        mainHandler.register("/CA/USER_CERT/USER_DEVICE_TYPE", userDeviceTypeHandler);

        mainHandler.register("/CA/KEY_LENGTH", keyLengthHandler);
        mainHandler.register("/CA/VERIFY_VS_CERT", verifyVsCertHandler);
        mainHandler.register("/CA/CRYPT_ARITHMETIC", cryptArithmeticHandler);
        mainHandler.register("/CA/SIGN_ARITHMETIC", signArithmeticHandler);
        return mainHandler;
    }

    /**
     * Builds the document by plain concatenation with CRLF line ends and inserts values as they
     * are. The GBK declaration only names an encoding, so whoever turns the returned String into
     * bytes must use GBK for it to hold. A null from any getter written unconditionally comes out
     * as the text null, because StringBuffer appends it that way.
     */
    String toXml(CaConfig config) {
        // 700 is only the starting capacity, and the buffer grows if the document is longer.
        StringBuffer sb = new StringBuffer(700);
        sb.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>\r\n");
        sb.append("<CA>\r\n");
        sb.append("<CRYPT_ARITHMETIC>").append(config.getCryptArithmetic()).append("</CRYPT_ARITHMETIC>\r\n");
        sb.append("<SIGN_ARITHMETIC>").append(config.getSignArithmetic()).append("</SIGN_ARITHMETIC>\r\n");
        sb.append("<KEY_LENGTH>").append(config.getKeyLength()).append("</KEY_LENGTH>\r\n");
        // The boolean is written as TRUE or FALSE, and the parser maps only TRUE back to true.
        sb.append("<VERIFY_VS_CERT>").append(config.isVerifyVsCert() ? "TRUE" : "FALSE").append("</VERIFY_VS_CERT>\r\n");

        sb.append("<USER_CERT>\r\n");
        sb.append("<USER_DEVICE_TYPE>").append(config.getUserDeviceType()).append("</USER_DEVICE_TYPE>\r\n");
        sb.append("<CERT_CHAIN_FILE>").append(config.getCertChainFile()).append("</CERT_CHAIN_FILE>\r\n");
        sb.append("<ROOT_CERT_FILE>").append(config.getRootCertFile()).append("</ROOT_CERT_FILE>\r\n");
        sb.append("<USER_CERT_FILE>").append(config.getUserCertFile()).append("</USER_CERT_FILE>\r\n");
        sb.append("<USER_KEY_FILE>").append(config.getUserKeyFile()).append("</USER_KEY_FILE>\r\n");
        sb.append("<USER_KEY_PASSWORD>").append(config.getUserKeyPassword()).append("</USER_KEY_PASSWORD>\r\n");
        // The three encryption elements are written only when non-null, so an empty string still
        // yields an empty element while null leaves the element out.
        if (config.getUserEncCertFile() != null) {
            sb.append("<USER_ENC_CERT_FILE>").append(config.getUserEncCertFile()).append("</USER_ENC_CERT_FILE>\r\n");
        }
        if (config.getUserEncKeyFile() != null) {
            sb.append("<USER_ENC_KEY_FILE>").append(config.getUserEncKeyFile()).append("</USER_ENC_KEY_FILE>\r\n");
        }
        if (config.getUserEncKeyPassword() != null) {
            sb.append("<USER_ENC_KEY_PASSWORD>").append(config.getUserEncKeyPassword()).append("</USER_ENC_KEY_PASSWORD>\r\n");
        }
        sb.append("</USER_CERT>\r\n");

        sb.append("<VS_CERT>\r\n");
        sb.append("<VS_DEVICE_TYPE>").append(config.getVsDeviceType()).append("</VS_DEVICE_TYPE>\r\n");
        sb.append("<VS_CERT_FILE>").append(config.getVsCertFile()).append("</VS_CERT_FILE>\r\n");
        // The same null rule applies to the VS encryption certificate.
        if (config.getVsEncCertFile() != null) {
            sb.append("<VS_ENC_CERT_FILE>").append(config.getVsEncCertFile()).append("</VS_ENC_CERT_FILE>\r\n");
        }
        sb.append("</VS_CERT>\r\n");

        sb.append("</CA>");
        return sb.toString();
    }
}
