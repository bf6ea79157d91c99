/*
 * Abstract base that maps naming and description calls onto the identifier and caption held by
 * BaseObject. It also adds a document back-reference, an embedded flag that starts true, and
 * public and private type strings. getName, setName and setUniqueId all go through the identifier,
 * so they read and write one value. getDescription, setDescription, getLabel and getTitle all go
 * through the caption.
 */
package ralleza.office.dom.uof;

import ralleza.core.BaseObject;
import ralleza.office.DocumentApi;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AnchorContent extends BaseObject implements DocumentApi.NamedObject {
	protected static final Log logger = LogFactory.getLog(AnchorContent.class);

	private UofDocument document = null;

	/** 对象数据是否嵌入在数据包中（否则为链接） */
	private boolean embedded = true;

	/** 对象的公共类型（如 png、wav）与私有类型 */
	private String publicType = null;
	private String privateType = null;

	public UofDocument getDocument() {
		return document;
	}

	public void setDocument(UofDocument d) {
		this.document = d;
	}

	public String getName() {
		return super.getIdentifier();
	}

	public boolean isEmbedded() {
		return embedded;
	}

	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
	}

	public String getPublicType() {
		return publicType;
	}

	public void setPublicType(String publicType) {
		this.publicType = publicType;
	}

	public String getPrivateType() {
		return privateType;
	}

	public void setPrivateType(String privateType) {
		this.privateType = privateType;
	}

	public void setUniqueId(String id) {
		setIdentifier(id);
	}

	/** The object's name in the package (its id). */
	public String getResourceName() {
		return getId();
	}

	public String getObjectName() {
		return getName();
	}

	public void setName(String name) {
		setIdentifier(name);

	}

	public String getDescription() {
		return getCaption();
	}

	public void setDescription(String value) {
		setCaption(value);
	}

	/** 标签：对象的标题 */
	public String getLabel() {
		return getCaption();
	}

	/** 作为书签时的标题与目标 */
	public String getTitle() {
		return getDisplayName();
	}

	/**
	 * Returns the type name from BaseObject, not a separately stored destination.
	 */
	public String getDest() {
		return getTypeName();
	}

	/**
	 * Overridden to return the caption from BaseObject, which getTitle then passes on.
	 */
	@Override
	public String getDisplayName() {
		return super.getCaption();
	}

}
