/*
 * Binds one attachment entry of the CT_AttachType schema type. It has a required FileLoc child
 * element, a required AttachTitle attribute, and optional Convert and LogicType attributes. JAXB
 * reads and writes the fields directly because access is by field.
 */
package ralleza.office.parser.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AttachType", propOrder = {
    "fileLoc"
})
public class CTAttachType {

    // FileLoc is the only child element, so propOrder lists just it. The other three fields map to
    // attributes.
    @XmlElement(name = "FileLoc", required = true)
    protected String fileLoc;
    @XmlAttribute(name = "AttachTitle", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String attachTitle;
    @XmlAttribute(name = "Convert")
    protected Boolean convert;
    @XmlAttribute(name = "LogicType")
    protected String logicType;

    public String getFileLoc() {
        return fileLoc;
    }

    public void setFileLoc(String value) {
        this.fileLoc = value;
    }

    public String getAttachTitle() {
        return attachTitle;
    }

    public void setAttachTitle(String value) {
        this.attachTitle = value;
    }

    // An absent Convert attribute leaves the field null, which reads as false. Calling
    // setConvert(null) restores that default.
    public boolean isConvert() {
        if (convert == null) {
            return false;
        } else {
            return convert;
        }
    }

    public void setConvert(Boolean value) {
        this.convert = value;
    }

    public String getLogicType() {
        return logicType;
    }

    public void setLogicType(String value) {
        this.logicType = value;
    }

}
