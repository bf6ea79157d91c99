/*
 * Binds a recursive outline tree. Each node carries a required Title, an optional ComponentID
 * reference, and any number of child Node elements of the same type.
 */
package ralleza.office.parser.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_OutlineNode", propOrder = {
    "node"
})
public class CTOutlineNode {

    // Children are kept in document order, with no depth limit, so nesting follows the XML.
    @XmlElement(name = "Node")
    protected List<CTOutlineNode> node;
    @XmlAttribute(name = "Title", required = true)
    protected String title;
    // Declared as IDREF in the schema but held as plain text through StringAdapter, so it is not
    // resolved to an object.
    @XmlAttribute(name = "ComponentID")
    @XmlJavaTypeAdapter(StringAdapter.class)
    @XmlSchemaType(name = "IDREF")
    protected String componentID;

    // Creates the list on first call and returns the live list, so children are added through it.
    // There is no setter.
    public List<CTOutlineNode> getNode() {
        if (node == null) {
            node = new ArrayList<CTOutlineNode>();
        }
        return this.node;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getComponentID() {
        return componentID;
    }

    public void setComponentID(String value) {
        this.componentID = value;
    }

}
