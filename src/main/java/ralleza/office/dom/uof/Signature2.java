/*
 * Anchor content holding the metadata of one digital signature: identifiers, type, signer,
 * certificate, method, description, provider and server source. It also keeps an Attributes2 for
 * provider details and a list of Reference2 entries. Flags record whether the signature is signed,
 * valid, loaded and modified, and a path field locates it. No member here computes or checks a
 * signature; the members only store values for other code to read and write.
 */
package ralleza.office.dom.uof;

import java.util.ArrayList;
import java.util.List;

/**
 * a specification for <i>Digital Signature</i>.
 */
public class Signature2 extends AnchorContent implements Signature {

    /**
     * Identifier of the W3C Canonical XML 1.0 method.
     */
    public static final String CANONICAL_XML_URI = "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";

    // 签名ID
    private String signatureId = null;

    // 签名类型
    private String signatureType = null;

    private String signerName = null;// 签名标识

    // 数字证书标识
    private String certificateId = null;

    // 数字签名值所保存的文件名
    private String signedValueFileName = null;

    // 签名方法
    private String signatureMethod = null;

    // 签名描述
    private String signatureDescription = null;

    // 签名服务提供方
    private String signatureProvider = null;

    // 签名服务器地址
    private String signatureSource = null;

    // 签名属性
    private Attributes2 properties = new Attributes2();

    // 引用列表
    private List<Reference2> references;

    /**
     * Starts false, as do loaded and modified. valid starts true, so isValid returns true until
     * setValid(false) is called.
     */
    private boolean signed;

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    private boolean valid = true;

	private String path;

	private boolean loaded;

	private boolean modified;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public String getSignerName() {
        return signerName;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    public String getSignedValueFileName() {
        // When no file name is set, the fixed name "SignedValue.dat" is returned, but the field
        // itself stays null.
        if (this.signedValueFileName == null)
            return "SignedValue.dat";
        return signedValueFileName;
    }

    public void setSignedValueFileName(String signedValueFileName) {
        this.signedValueFileName = signedValueFileName;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * 获取签名服务器网址
     * 
     * @return 签名服务器网址
     */
    public String getSignatureSource() {
        return signatureSource;
    }

    /**
     * 设置签名服务器网址
     * 
     * @param source 签名服务器网址
     */
    public void setSignatureSource(String source) {
        this.signatureSource = source;
    }

    /**
     * getSource and setSource are aliases for the signature-source accessors and work on the same
     * field.
     */
    public String getSource() {
        return getSignatureSource();
    }

    public void setSource(String source) {
        setSignatureSource(source);
    }

    public String getSignatureMethod() {
        return signatureMethod;
    }

    public void setSignatureMethod(String signatureMethod) {
        this.signatureMethod = signatureMethod;
    }

    public String getSignatureDescription() {
        return signatureDescription;
    }

    public void setSignatureDescription(String signatureDescription) {
        this.signatureDescription = signatureDescription;
    }

    public String getSignatureProvider() {
        return signatureProvider;
    }

    public void setSignatureProvider(String signatureProvider) {
        this.signatureProvider = signatureProvider;
    }

    /**
     * Null until the first addReference call, which creates the list with room for one entry.
     */
    public List<Reference2> getReferences() {
        return references;
    }

    public void addReference(Reference2 ref) {
        if (references == null) {
            references = new ArrayList<Reference2>(1);
        }
        references.add(ref);
    }

    public String getSignatureType() {
        return signatureType;
    }

    public void setSignatureType(String signatureType) {
        this.signatureType = signatureType;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(String signatureId) {
        this.signatureId = signatureId;
    }

    /** Binds the signature to the document it signs. */
    public void bindDocument(UofDocument d) {
        // Delegates to the inherited setDocument, so both calls set the same document.
        setDocument(d);
    }

    /**
     * The provider name, version and company map to key, value and unit of the shared Attributes2;
     * replacing it via setProperties redirects all six accessors.
     */
    public String getProviderName() {
        return properties.getKey();
    }

    public void setProviderName(String name) {
        properties.setKey(name);
    }

    public String getProviderVersion() {
        return properties.getValue();
    }

    public void setProviderVersion(String version) {
        properties.setValue(version);
    }

    public String getProviderCompany() {
        return properties.getUnit();
    }

    public void setProviderCompany(String company) {
        properties.setUnit(company);
    }

    public Attributes2 getProperties() {
        return properties;
    }

    public void setProperties(Attributes2 properties) {
        // The old Attributes2 is replaced, not merged. Provider values set before the swap are no
        // longer seen through the provider accessors.
        this.properties = properties;
    }

    @Override
    public int getNodeType() {
        return 11;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Prints the id and path in brackets plus the loaded and modified flags. Signer, type and
        // references are not included.
        sb.append(getClass().getSimpleName() + this.hashCode() + "["
                + getId() + "][" + getPath() + "]"
                + " loaded=" + isLoaded()
                + ",modified=" + isModified()
                + "\r\n");
        return sb.toString();
    }
}
