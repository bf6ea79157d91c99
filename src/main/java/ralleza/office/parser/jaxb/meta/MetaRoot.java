/*
 * Reads a MetaRoot XML document through JAXB field access into a flat set of optional string
 * elements, plus a date and two nested lists. The class has getters but no setters, so its values
 * arrive by unmarshalling and are read out afterwards. Keywords wraps repeated Keyword strings,
 * and CustomDatas wraps repeated CustomData elements, each holding a Name attribute with text
 * content.
 */
package ralleza.office.parser.jaxb.meta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Root of a request's Meta.xml: the document attributes copied into the result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "docID",
    "title",
    "author",
    "subject",
    "_abstract",
    "creator",
    "modDate",
    "docUsage",
    "keywords",
    "customDatas"
})
@XmlRootElement(name = "MetaRoot")
public class MetaRoot {

    @XmlElement(name = "DocID")
    protected String docID;
    @XmlElement(name = "Title")
    protected String title;
    @XmlElement(name = "Author")
    protected String author;
    @XmlElement(name = "Subject")
    protected String subject;
    // Named _abstract because abstract is a Java keyword; the XML element is still Abstract, and
    // propOrder refers to the field name.
    @XmlElement(name = "Abstract")
    protected String _abstract;
    @XmlElement(name = "Creator")
    protected String creator;
    // The date schema type binds a calendar with no time part, and a missing element leaves it
    // null.
    @XmlElement(name = "ModDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar modDate;
    @XmlElement(name = "DocUsage")
    protected String docUsage;
    // These are wrapper elements: null here means the whole Keywords or CustomDatas element was
    // absent, whereas an empty list means it was present with no children.
    @XmlElement(name = "Keywords")
    protected Keywords keywords;
    @XmlElement(name = "CustomDatas")
    protected CustomDatas customDatas;

    public String getDocID() {
        return docID;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSubject() {
        return subject;
    }

    public String getAbstract() {
        return _abstract;
    }

    public String getCreator() {
        return creator;
    }

    public XMLGregorianCalendar getModDate() {
        return modDate;
    }

    public String getDocUsage() {
        return docUsage;
    }

    public Keywords getKeywords() {
        return keywords;
    }

    public CustomDatas getCustomDatas() {
        return customDatas;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "keyword"
    })
    public static class Keywords {

        @XmlElement(name = "Keyword")
        protected List<String> keyword;

        // Allocates the list on first call, so an empty Keywords element yields an empty list
        // rather than null, and the returned list is live.
        public List<String> getKeyword() {
            if (keyword == null) {
                keyword = new ArrayList<String>();
            }
            return this.keyword;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "customData"
    })
    public static class CustomDatas {

        @XmlElement(name = "CustomData")
        protected List<CustomData> customData;

        public List<CustomData> getCustomData() {
            if (customData == null) {
                customData = new ArrayList<CustomData>();
            }
            return this.customData;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class CustomData {

            // XmlValue maps the element's text content to value; JAXB allows attributes beside it
            // but no child elements in this class.
            @XmlValue
            protected String value;
            @XmlAttribute(name = "Name", required = true)
            protected String name;

            public String getValue() {
                return value;
            }

            public String getName() {
                return name;
            }
        }
    }

}
