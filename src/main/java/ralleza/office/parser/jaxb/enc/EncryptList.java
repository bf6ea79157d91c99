/*
 * Binds the XML root EncryptList to Java through JAXB field access, so the annotated fields, not
 * the getters and setters, decide what is read and written. Nested static classes mirror the
 * nested elements: Provider carries only attributes, and Entries holds a list of Entry pairs that
 * tie each stored name to its encrypted one. When marshalling, propOrder fixes the element order
 * as Provider, DecryptSeed, Entries.
 */
package ralleza.office.parser.jaxb.enc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * EncryptList.xml of an encrypted package: the provider that encrypted it, its decrypt seed, and
 * for each entry the encrypted name (EPath) beside the original one (Path).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "provider",
    "decryptSeed",
    "entries"
})
@XmlRootElement(name = "EncryptList")
public class EncryptList {

    @XmlElement(name = "Provider", required = true)
    protected Provider provider;
    // With no adapter, JAXB writes a byte[] as base64Binary text, and an absent element leaves the
    // field null.
    @XmlElement(name = "DecryptSeed")
    protected byte[] decryptSeed;
    // The required flag only shapes a generated schema; an unmarshaller with no schema set still
    // leaves this field null when Entries is missing.
    @XmlElement(name = "Entries", required = true)
    protected Entries entries;

    public void setProvider(Provider value) {
        this.provider = value;
    }

    public byte[] getDecryptSeed() {
        return decryptSeed;
    }

    public void setDecryptSeed(byte[] value) {
        this.decryptSeed = value;
    }

    public Entries getEntries() {
        return entries;
    }

    public void setEntries(Entries value) {
        this.entries = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Provider {

        @XmlAttribute(name = "Name")
        protected String name;
        @XmlAttribute(name = "Company")
        protected String company;
        @XmlAttribute(name = "Version")
        protected String version;

        public void setName(String value) {
            this.name = value;
        }

        public void setCompany(String value) {
            this.company = value;
        }

        public void setVersion(String value) {
            this.version = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "entry"
    })
    public static class Entries {

        @XmlElement(name = "Entry")
        protected List<Entry> entry;

        // Creates the list on first call, so callers never get null, and returns the live list, so
        // adding to it is how entries are built before marshalling.
        public List<Entry> getEntry() {
            if (entry == null) {
                entry = new ArrayList<Entry>();
            }
            return this.entry;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Entry {

            /**
             * Each Entry is an empty element whose two required attributes hold the plain name and
             * the encrypted name.
             */
            @XmlAttribute(name = "Path", required = true)
            protected String path;
            @XmlAttribute(name = "EPath", required = true)
            protected String ePath;

            public String getPath() {
                return path;
            }

            public void setPath(String value) {
                this.path = value;
            }

            public String getEPath() {
                return ePath;
            }

            public void setEPath(String value) {
                this.ePath = value;
            }
        }
    }

}
