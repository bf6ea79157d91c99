/*
 * Package entry that owns a document's signatures. It assigns each added signature a package path
 * and a name, finds signatures by name, and removes them together with their package files. It
 * also issues new numeric ids from the highest number found in signature names and seal annotation
 * labels. The signatures list stays null until the first add or attach. removeSignature,
 * attachSignature and naming an unnamed signature all need the document set through setDocument
 * first.
 */
package ralleza.office.dom.uof;

import ralleza.office.io.OpcPackage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SignatureGroup extends PackageEntry {

	private static Log LOG = LogFactory.getLog(SignatureGroup.class);

	private UofDocument document = null;
	private int lastSignIndex = -1;

	private List<Signature2> signatures = null;

	public int getChildrenCount() {
		if (signatures == null) {
			return 0;
		} else {
			return signatures.size();
		}
	}

	public List<Signature2> getSignatures() {
		return signatures;
	}

	/**
	 * The package path uses the position at add time, e.g. the third signature gets Sign_2, or the
	 * next free number if that path is taken; the signature is marked unsigned, and an empty name
	 * gets a unique id.
	 */
	public void addSignature(Signature2 signature) {
		int index = 0;
		if (signatures == null) {
			signatures = new ArrayList<Signature2>();
		} else {
			index = signatures.size();
		}
		// isPathUsed checks every stored path, including those of signatures added through
		// attachSignature.
		while (isPathUsed("Doc_0/Signs/Sign_" + index + "/Signature.xml")) {
			index++;
		}
		signature.setSigned(false);
		signature.setPath("Doc_0/Signs/Sign_" + index + "/Signature.xml");
		signatures.add(signature);
		if (signature.getName() == null || signature.getName().length() < 1) {
			signature.setName(getDocument().getUniqueId(signature));
		}
	}

	private boolean isPathUsed(String path) {
		for (Signature2 s : signatures) {
			if (s != null && path.equals(s.getPath())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike addSignature, an attached signature keeps its path and signed flag, always gets a
	 * fresh name from the document and marks the group modified. A signature already present by
	 * equals is returned unchanged.
	 */
	public Signature2 attachSignature(Signature2 signature) {
		if (signatures == null) {
			signatures = new ArrayList<Signature2>();
		}
		if (!signatures.contains(signature)) {
			signatures.add(signature);
			signature.setName(getDocument().getUniqueId(signature));
			setModified(true);
		}
		return signature;
	}

	public Signature2 findSignature(String signatureId) {
		if (signatures == null) {
			return null;
		}
		for (int i = 0; i < signatures.size(); i++) {
			// Each stored name is compared with equals, so every stored signature needs a non-null
			// name. The first match wins.
			if (signatures.get(i).getName().equals(signatureId)) {
				return signatures.get(i);
			}
		}
		return null;
	}

	public void removeSignature(Signature2 signature) {
		if (signatures == null)
			return;
		// The list entry goes first, so the emptiness check below sees the list without this
		// signature.
		signatures.remove(signature);
		try {
			OpcPackage pkg = this.document.getDataPackage();
			String signatureEntryName = signature.getPath();
			pkg.removeEntry(signatureEntryName);
			// Keeps the directory with its trailing slash: Doc_0/Signs/Sign_2/Signature.xml gives
			// Doc_0/Signs/Sign_2/.
			String signDir = signatureEntryName.substring(0, signatureEntryName.lastIndexOf("/") + 1);

			pkg.removeEntry(signDir + signature.getSignedValueFileName());

			if (signature instanceof SealStamp) {
				pkg.removeEntry(signDir + "Seal.esl");
			}
			// With the last signature gone, the group's own entry is also removed from the
			// package.
			if (signatures.isEmpty()) {
				pkg.removeEntry(this.getEntryName());
			}
		} catch (IOException ex) {
			LOG.error(ex.getMessage(), ex);
		}
	}

	public boolean isEmpty() {
		return signatures == null || signatures.isEmpty();
	}

	public void setDocument(UofDocument document) {
		this.document = document;

	}

	public UofDocument getDocument() {
		return this.document;
	}

	/**
	 * Example: names sign_3 and 5 plus a seal annotation labelled annot_7 give a maximum of 7, so
	 * the result is "8" and lastSignIndex becomes 8. With no list, or an empty one, the result is
	 * "1".
	 */
	public String nextSignId(Object targetSign) {
		int maxId = 0;

		if (getSignatures() == null) {
			maxId++;
			lastSignIndex = maxId;
			return (maxId) + "";
		}

		for (Signature2 sign : getSignatures()) {
			if (sign == null) {
				continue;
			}
			String id = sign.getName();

			int index = -1;
			if (id != null) {
				index = id.indexOf("sign_");//$NON-NLS-1$
				if (index > -1) {
					// The text after sign_, or a name without that prefix, must be an integer, or
					// Integer.valueOf throws NumberFormatException.
					maxId = Math.max(maxId, Integer.valueOf(id.substring(index + 5)));
				} else {
					maxId = Math.max(maxId, Integer.valueOf(id));
				}
			}
			if (sign instanceof SealStamp) {
				SealStamp st = (SealStamp) sign;
				if (st.getAnnotations() != null) {
					for (SealStamp.Annotation a : st.getAnnotations()) {
						String label = a.getLabel();
						// A null label throws NullPointerException; without the prefix the
						// label must be numeric itself.
						index = label.indexOf("annot_");
						if (index > -1) {
							maxId = Math.max(maxId, Integer.valueOf(label.substring(index + 6)));
						} else {
							maxId = Math.max(maxId, Integer.valueOf(label));
						}

					}
				}
			}
		}
		maxId++;
		lastSignIndex = maxId;
		return (maxId) + "";
	}

	public void setLastSignIndex(int lastSignIndex) {
		this.lastSignIndex = lastSignIndex;
	}

	public int getLastSignIndex() {
		return lastSignIndex;
	}

	/**
	 * Indents the header with two dashes per level and each signature line with two spaces per
	 * level plus one.
	 */
	public String getReport(int level) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < level; i++) {
			sb.append("--");
		}
		sb.append(this.getClass().getSimpleName() + this.hashCode() + "[" + this.getEntryName() + "] modified="
				+ isModified() + "\r\n");
		if (signatures != null) {
			for (Signature2 line : this.getSignatures()) {
				for (int i = 0; i < level + 1; i++) {
					sb.append("  ");
				}
				sb.append(line.toString());
				sb.append("\r\n");
			}
		}
		return sb.toString();
	}
}
