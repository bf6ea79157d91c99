package ralleza.office.dom.uof;

import java.util.List;

/**
 * 文档中 {@link Signature2} 的另一名称，由 {@link Signature2} 实现。
 */
public interface Signature {

    String getSignerName();
    void setSignerName(String signerName);
    String getSource();
    void setSource(String source);
    List<Reference2> getReferences();
    void addReference(Reference2 ref);
    String getSignatureType();
    void setSignatureType(String signatureType);
    void setPropertiesId(String key);
    void setPropertiesValue(String value);
    void setPropertiesTarget(String target);
    Attributes2 getProperties();
    void setProperties(Attributes2 properties);
}
