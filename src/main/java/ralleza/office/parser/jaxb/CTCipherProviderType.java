package ralleza.office.parser.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The cipher equipment (OEC) that encrypts, decrypts or seals an envelope: found by Name or by
 * OECClassName, set up by its Parameter children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CipherProviderType", propOrder = {
    "parameter"
})
public class CTCipherProviderType {

    @XmlElement(name = "Parameter")
    protected List<Parameter> parameter;
    @XmlAttribute(name = "Name")
    protected String name;
    @XmlAttribute(name = "OECClassName")
    protected String oecClassName;

    // The list is created on the first call and the live list is returned. It is never null, and
    // callers add parameters to it directly.
    public List<Parameter> getParameter() {
        if (parameter == null) {
            parameter = new ArrayList<Parameter>();
        }
        return this.parameter;
    }

    public String getName() {
        return name;
    }

    public String getOECClassName() {
        return oecClassName;
    }

    // A parameter's text is its value; Type "file" marks a value that is a file location.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class Parameter {

        // The parameter's value is the element's text content, not an attribute.
        @XmlValue
        protected String value;
        @XmlAttribute(name = "Name", required = true)
        protected String name;
        // Null when Type is absent; the value is then taken as it stands.
        @XmlAttribute(name = "Type")
        protected String type;

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

}
