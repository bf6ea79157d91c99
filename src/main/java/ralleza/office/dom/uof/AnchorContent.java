package ralleza.office.dom.uof;

import ralleza.base.BaseObject;
import ralleza.office.DocumentApi;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The name maps to the identifier and the display name to the caption of BaseObject.
 */
public abstract class AnchorContent extends BaseObject implements DocumentApi.NamedObject {
	protected static final Log logger = LogFactory.getLog(AnchorContent.class);

	private UofDocument document = null;

	public UofDocument getDocument() {
		return document;
	}

	public void setDocument(UofDocument d) {
		this.document = d;
	}

	public String getName() {
		return super.getIdentifier();
	}

	public void setName(String name) {
		setIdentifier(name);

	}

	@Override
	public String getDisplayName() {
		return super.getCaption();
	}

}
