package ralleza.office.parser.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A file component of the request: FileLoc names the file (a zip entry or a URL), the attributes
 * say how it is appended.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FileType", propOrder = {
    "fileLoc"
})
public class CTFileType {

    @XmlElement(name = "FileLoc", required = true)
    protected String fileLoc;
    // Format and Title are null when absent; no default is applied here.
    @XmlAttribute(name = "Format")
    protected String format;
    @XmlAttribute(name = "Title")
    protected String title;
    // PageWidth and PageHeight stay null when absent, so the caller can tell "not given" from a
    // size. ImageDPI instead falls back to 0.
    @XmlAttribute(name = "PageWidth")
    protected Float pageWidth;
    @XmlAttribute(name = "PageHeight")
    protected Float pageHeight;
    // Boxed so that a missing attribute can be told apart from an explicit 0.
    @XmlAttribute(name = "ImageDPI")
    protected Integer imageDPI;
    @XmlAttribute(name = "Argument")
    protected String argument;

    public String getFileLoc() {
        return fileLoc;
    }

    public void setFileLoc(String value) {
        this.fileLoc = value;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String value) {
        this.format = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public Float getPageWidth() {
        return pageWidth;
    }

    public Float getPageHeight() {
        return pageHeight;
    }

    // A missing ImageDPI reads as 0, which the maker takes as the image's own DPI.
    public int getImageDPI() {
        return imageDPI == null ? 0 : imageDPI;
    }

    public String getArgument() {
        return argument;
    }

}
