/*
 * Holds metadata for a node in a lazily created string property map keyed by the name constants,
 * with getters and setters for several of those keys. Each getter reads the map entry and returns
 * its string form, or null when unset, and toString summarizes the software name and version.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;

import java.util.Enumeration;

public class MetaInfo extends AnchorContent {
    /**
     * Keys into the property map; the accessors below use the same literal strings.
     */
    public static final String SOFT_NAME = "SoftName";
    public static final String SOFT_VERSION = "SoftVersion";
    public static final String COMPANY = "Company";
    public static final String DATE = "Date";
    public static final String REF_ID = "RefId";
    public static final String PAGE_REF = "PageRef";
    public static final String EXTEND_DATA = "ExtendData";
    public static final String DATA = "Data";
    public static final String WEB_URL = "WebUrl";
    /**
     * The node passed at construction; toString names its class when present.
     */
    private AbstractNode node = null;
    private DomNodeList properties = null;

    public MetaInfo(AbstractNode node) {
        this.node = node;
    }

    public AbstractNode getNode() {
        return this.node;
    }

    /**
     * Creates the map on the first write, so reads before any write find no map.
     */
    protected void putProperty(String name, String value) {
        if (this.properties == null) {
            this.properties = new DefaultAttributeMap();
        }
        this.properties.putAttribute(name, value);
    }

    /**
     * Null both when nothing has been set yet and when this key is absent.
     */
    public Object getProperty(String id) {
        if (this.properties == null) {
            return null;
        }
        return this.properties.getAttribute(id);
    }

    /**
     * Returns null, not an empty enumeration, until a property has been set.
     */
    public Enumeration<?> propertyNames() {
        if (this.properties == null) {
            return null;
        }
        return this.properties.attributeNames();
    }

    public String getSoftName() {
        Object o = getProperty("SoftName");
        if (o != null) {
            return o.toString();
        }
        return null;
    }

    public void setSoftName(String softName) {
        putProperty("SoftName", softName);
    }

    public String getSoftVersion() {
        Object o = getProperty("SoftVersion");
        if (o != null) {
            return o.toString();
        }
        return null;
    }

    public void setSoftVersion(String softVersion) {
        putProperty("SoftVersion", softVersion);
    }

    public String getRefId() {
        Object o = getProperty("RefId");
        if (o != null) {
            return o.toString();
        }

        return null;
    }

    public void setRefId(String refId) {
        putProperty("RefId", refId);
    }

    public String getPageRef() {
        Object o = getProperty("PageRef");
        if (o != null) {
            return o.toString();
        }
        return null;
    }

    public void setPageRef(String pageRef) {
        putProperty("PageRef", pageRef);
    }

    public String getDate() {
        Object o = getProperty("Date");
        if (o != null) {
            return o.toString();
        }
        return null;
    }

    public void setDate(String date) {
        putProperty("Date", date);
    }

    public String getCompany() {
        Object o = getProperty("Company");
        if (o != null) {
            return o.toString();
        }
        return null;
    }

    public void setCompany(String value) {
        putProperty("Company", value);
    }

    @Override
    public int getObjectType() {
        return 12;
    }

    /**
     * Gives the simple class name and hash code, the id in brackets, "ext" and the node's class
     * name if one is attached, then softName and softVersion and a CRLF; unset values print as
     * null.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(getClass().getSimpleName() + hashCode() + "[" + getId()
                + "] ");
        if (this.node != null) {
            b.append("ext " + this.node.getClass().getSimpleName() + " ");
        }
        b.append("softName=" + getSoftName() + " ");
        b.append("softVersion=" + getSoftVersion() + "\r\n");
        return b.toString();
    }
}
