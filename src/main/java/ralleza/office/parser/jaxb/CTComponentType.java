package ralleza.office.parser.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One Component of the DocBody: a File or a Data child, named by ID so that outline nodes can
 * point at it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ComponentType", propOrder = {
    "file",
    "data"
})
public class CTComponentType {

    // File and Data are both optional, so either getter can return null.
    @XmlElement(name = "File")
    protected CTFileType file;
    @XmlElement(name = "Data")
    protected CTDataType data;
    // The ID is what outline nodes point at; it is null when the attribute is absent.
    @XmlAttribute(name = "ID")
    protected String id;

    public CTFileType getFile() {
        return file;
    }

    public void setFile(CTFileType value) {
        this.file = value;
    }

    public CTDataType getData() {
        return data;
    }

    public String getID() {
        return id;
    }

    public void setID(String value) {
        this.id = value;
    }

}
