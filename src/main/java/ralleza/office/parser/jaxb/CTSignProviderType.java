/*
 * Binds the CT_SignProviderType schema type, which may hold a Buildin element, an External
 * element, both or neither. Buildin groups several pieces: a P12FileLoc element with text content
 * and a required Password attribute, a CerFileLoc string, and a mixed list of IconPath and
 * StandardESL entries. It also holds digest and signature method names that fall back to MD5 and
 * SHA1 when absent. External carries only a required Name and an optional OESClassName attribute.
 */
package ralleza.office.parser.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SignProviderType", propOrder = {
    "buildin",
    "external"
})
public class CTSignProviderType {

    // The two elements are independent in the binding, so callers must null-check each getter
    // result.
    @XmlElement(name = "Buildin")
    protected Buildin buildin;
    @XmlElement(name = "External")
    protected External external;

    public Buildin getBuildin() {
        return buildin;
    }

    public void setBuildin(Buildin value) {
        this.buildin = value;
    }

    public External getExternal() {
        return external;
    }

    public void setExternal(External value) {
        this.external = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "p12FileLoc",
        "cerFileLoc",
        "iconPathOrStandardESL"
    })
    public static class Buildin {

        @XmlElement(name = "P12FileLoc", required = true)
        protected P12FileLoc p12FileLoc;
        @XmlElement(name = "CerFileLoc", required = true)
        protected String cerFileLoc;
        // IconPath and StandardESL siblings land in one list in document order, told apart only by
        // runtime type. Readers must test each element with instanceof before casting.
        @XmlElements({
            @XmlElement(name = "IconPath", type = Buildin.IconPath.class),
            @XmlElement(name = "StandardESL", type = Buildin.StandardESL.class)
        })
        protected List<Object> iconPathOrStandardESL;
        @XmlAttribute(name = "DigestMethod")
        protected String digestMethod;
        @XmlAttribute(name = "SignaturMethod")
        protected String signaturMethod;

        public P12FileLoc getP12FileLoc() {
            return p12FileLoc;
        }

        public void setP12FileLoc(P12FileLoc value) {
            this.p12FileLoc = value;
        }

        public String getCerFileLoc() {
            return cerFileLoc;
        }

        public void setCerFileLoc(String value) {
            this.cerFileLoc = value;
        }

        // Created on first call and returned live, so entries are added through it since there is
        // no setter. Only IconPath and StandardESL instances map to the two element names declared
        // above.
        public List<Object> getIconPathOrStandardESL() {
            if (iconPathOrStandardESL == null) {
                iconPathOrStandardESL = new ArrayList<Object>();
            }
            return this.iconPathOrStandardESL;
        }

        public String getDigestMethod() {
            // A missing DigestMethod attribute reports "MD5" while the field stays null, so
            // marshalling without setDigestMethod leaves the attribute out.
            if (digestMethod == null) {
                return "MD5";
            } else {
                return digestMethod;
            }
        }

        public void setDigestMethod(String value) {
            this.digestMethod = value;
        }

        public String getSignaturMethod() {
            // Follows the same pattern as getDigestMethod but defaults to "SHA1". The attribute
            // name SignaturMethod is exactly as declared in the annotation.
            if (signaturMethod == null) {
                return "SHA1";
            } else {
                return signaturMethod;
            }
        }

        public void setSignaturMethod(String value) {
            this.signaturMethod = value;
        }

        // Keeps its element text in value, plus a required SealID attribute. SealID has surplus
        // whitespace collapsed and is registered as the XML ID, so each value must be unique
        // across the document.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class IconPath {

            @XmlValue
            protected String value;
            @XmlAttribute(name = "SealID", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String sealID;
            @XmlAttribute(name = "Name")
            protected String name;
            @XmlAttribute(name = "Width")
            protected Float width;
            @XmlAttribute(name = "Height")
            protected Float height;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getSealID() {
                return sealID;
            }

            public void setSealID(String value) {
                this.sealID = value;
            }

            public String getName() {
                return name;
            }

            public void setName(String value) {
                this.name = value;
            }

            public float getWidth() {
                // Width and Height each default to 42 when absent. The fields stay null, so
                // marshalling does not write the default back.
                if (width == null) {
                    return 42.0F;
                } else {
                    return width;
                }
            }

            public void setWidth(Float value) {
                this.width = value;
            }

            public float getHeight() {
                if (height == null) {
                    return 42.0F;
                } else {
                    return height;
                }
            }

            public void setHeight(Float value) {
                this.height = value;
            }

        }

        // Holds the element text in value, plus its required Password attribute, both as plain
        // strings.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class P12FileLoc {

            @XmlValue
            protected String value;
            @XmlAttribute(name = "Password", required = true)
            protected String password;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String value) {
                this.password = value;
            }

        }

        // Carries only element text, with no attributes.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class StandardESL {

            @XmlValue
            protected String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

        }

    }

    // An attribute-only element with no content: a required Name and an optional OESClassName.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class External {

        @XmlAttribute(name = "Name", required = true)
        protected String name;
        @XmlAttribute(name = "OESClassName")
        protected String oesClassName;

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

        public String getOESClassName() {
            return oesClassName;
        }

        public void setOESClassName(String value) {
            this.oesClassName = value;
        }

    }

}
