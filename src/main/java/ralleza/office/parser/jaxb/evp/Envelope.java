/*
 * Maps the Envelope XML root with JAXB field access. Meta is a required element, while Permission,
 * Password, Key and Extension are optional elements written in that order, and Structure is an
 * attribute on the root itself. Each nested static class is an empty element whose data sits
 * entirely in attributes. Password and Key each carry their own DecryptSeed attribute.
 */
package ralleza.office.parser.jaxb.evp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The description written into an enveloped document: its meta, its permissions and how the
 * reader gets the key (a password or a cipher provider), each with its decrypt seed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "meta",
    "permission",
    "password",
    "key",
    "extension"
})
@XmlRootElement(name = "Envelope")
public class Envelope {

    // The required flag only shapes a generated schema; without schema validation a missing Meta
    // unmarshals as null, so callers of getMeta must handle that case.
    @XmlElement(name = "Meta", required = true)
    protected Meta meta;
    @XmlElement(name = "Permission")
    protected Permission permission;
    @XmlElement(name = "Password")
    protected Password password;
    @XmlElement(name = "Key")
    protected Key key;
    // Extension is plain element text, and no structure beyond a string is imposed on it.
    @XmlElement(name = "Extension")
    protected String extension;
    // Structure is an attribute of the Envelope element rather than a child, so it stays outside
    // propOrder.
    @XmlAttribute(name = "Structure")
    protected String structure;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta value) {
        this.meta = value;
    }

    public void setPermission(Permission value) {
        this.permission = value;
    }

    // Password and Key are both optional, so either may be null after unmarshalling, and a reader
    // checks each one before choosing how to obtain the key.
    public Password getPassword() {
        return password;
    }

    public void setPassword(Password value) {
        this.password = value;
    }

    public Key getKey() {
        return key;
    }

    public void setKey(Key value) {
        this.key = value;
    }

    public void setExtension(String value) {
        this.extension = value;
    }

    public void setStructure(String value) {
        this.structure = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Meta {

        @XmlAttribute(name = "DocId")
        protected String docId;
        @XmlAttribute(name = "DocTitle")
        protected String docTitle;
        /**
         * MiJi is kept as an opaque string attribute, and nothing here parses or checks its value.
         */
        @XmlAttribute(name = "MiJi")
        protected String miJi;
        @XmlAttribute(name = "Sender")
        protected String sender;
        @XmlAttribute(name = "Receiver")
        protected String receiver;
        /**
         * The dateTime schema type makes these three calendars marshal as full date and time
         * values, and a field left null is simply omitted from the output.
         */
        @XmlAttribute(name = "StartDate")
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar startDate;
        @XmlAttribute(name = "EndDate")
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar endDate;
        @XmlAttribute(name = "TimeStamp")
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar timeStamp;

        public String getDocId() {
            return docId;
        }

        public void setDocId(String value) {
            this.docId = value;
        }

        public String getDocTitle() {
            return docTitle;
        }

        public void setDocTitle(String value) {
            this.docTitle = value;
        }

        public String getMiJi() {
            return miJi;
        }

        public void setMiJi(String value) {
            this.miJi = value;
        }

        public void setSender(String value) {
            this.sender = value;
        }

        public void setReceiver(String value) {
            this.receiver = value;
        }

        public XMLGregorianCalendar getStartDate() {
            return startDate;
        }

        public void setStartDate(XMLGregorianCalendar value) {
            this.startDate = value;
        }

        public XMLGregorianCalendar getEndDate() {
            return endDate;
        }

        public void setEndDate(XMLGregorianCalendar value) {
            this.endDate = value;
        }

        public XMLGregorianCalendar getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(XMLGregorianCalendar value) {
            this.timeStamp = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Permission {

        /**
         * The boxed Boolean lets an absent attribute stay null, which is distinct from an explicit
         * false, so readers must not unbox these without a null check.
         */
        @XmlAttribute(name = "Copy")
        protected Boolean copy;
        @XmlAttribute(name = "Print")
        protected Boolean print;
        @XmlAttribute(name = "SaveAs")
        protected Boolean saveAs;

        public void setCopy(Boolean value) {
            this.copy = value;
        }

        public void setPrint(Boolean value) {
            this.print = value;
        }

        public void setSaveAs(Boolean value) {
            this.saveAs = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Password {

        @XmlAttribute(name = "Type")
        protected String type;
        /**
         * A byte[] attribute is written as base64Binary text, the same encoding as the Key seed
         * below.
         */
        @XmlAttribute(name = "DecryptSeed")
        protected byte[] decryptSeed;

        public void setType(String value) {
            this.type = value;
        }

        public void setDecryptSeed(byte[] value) {
            this.decryptSeed = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Key {

        /**
         * Provider here is a plain string attribute naming the cipher provider, unlike the
         * structured Provider element of EncryptList.
         */
        @XmlAttribute(name = "Provider")
        protected String provider;
        @XmlAttribute(name = "DecryptSeed")
        protected byte[] decryptSeed;

        public void setProvider(String value) {
            this.provider = value;
        }

        public void setDecryptSeed(byte[] value) {
            this.decryptSeed = value;
        }
    }

}
