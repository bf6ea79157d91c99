/*
 * Binds the CT_DataType schema type. It has Template, FileSchema and FileLoc child elements,
 * written in that propOrder, plus Title, TempType, DataHandler and Argument attributes. Only
 * FileLoc is marked required. Every other value stays null when absent from the XML, except that
 * getTempType substitutes a default.
 */
package ralleza.office.parser.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DataType", propOrder = {
    "template",
    "fileSchema",
    "fileLoc"
})
public class CTDataType {

    // Template and FileSchema are optional elements that come before FileLoc in document order.
    @XmlElement(name = "Template")
    protected String template;
    @XmlElement(name = "FileSchema")
    protected String fileSchema;
    @XmlElement(name = "FileLoc", required = true)
    protected String fileLoc;
    @XmlAttribute(name = "Title")
    protected String title;
    @XmlAttribute(name = "TempType")
    protected String tempType;
    @XmlAttribute(name = "DataHandler")
    protected String dataHandler;
    @XmlAttribute(name = "Argument")
    protected String argument;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String value) {
        this.template = value;
    }

    public String getFileSchema() {
        return fileSchema;
    }

    public void setFileSchema(String value) {
        this.fileSchema = value;
    }

    public String getFileLoc() {
        return fileLoc;
    }

    public void setFileLoc(String value) {
        this.fileLoc = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getTempType() {
        // A missing TempType yields "ofd" rather than null, but the field itself stays null.
        // Marshalling this object without calling setTempType therefore omits the attribute
        // instead of writing "ofd".
        if (tempType == null) {
            return "ofd";
        } else {
            return tempType;
        }
    }

    // Passing null restores the "ofd" default reported by getTempType.
    public void setTempType(String value) {
        this.tempType = value;
    }

    public String getDataHandler() {
        return dataHandler;
    }

    public void setDataHandler(String value) {
        this.dataHandler = value;
    }

    public String getArgument() {
        return argument;
    }

    public void setArgument(String value) {
        this.argument = value;
    }

}
