package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.uof.DocumentNode;

import java.util.List;

public interface SSModel extends DocumentNode {
	byte getModelType();

	String getModelName();

	SSDocument getDocument();

	/**
	 * Child nodes of this model; the element type is left open so that each model can return its
	 * own node kind.
	 */
	List<? extends DocumentNode> list();
}
