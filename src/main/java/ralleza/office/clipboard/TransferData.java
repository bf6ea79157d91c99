/*
 * A clipboard payload that maps data flavors to values in a Hashtable and exposes them as a
 * Transferable, alongside metadata such as title, author, subject, remark and a type byte.
 * putFlavorData, importTransferable and copyFrom fill the map. getTransferData answers only the
 * four flavors in supportedFlavors, while getTransferDataFlavors lists whatever is stored.
 */
package ralleza.office.clipboard;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;

public class TransferData implements Transferable, Serializable, Cloneable {
	private static final long serialVersionUID = 1673223041138637963L;

	private long lowerBound = -1L;
	private long upperBound = -1L;
	/**
	 * These indexes must match the order of supportedFlavors: image, string, CASM, HTML.
	 */
	private int imageIndex = 0;
	private int stringIndex = 1;
	private int casmIndex = 2;
	private int htmlIndex = 3;

	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// A flavor outside the four supported ones throws even when a value for it is stored; a
		// supported flavor with nothing stored returns null.
		if(flavor.equals(supportedFlavors[imageIndex])) {
			return dataMap.get(IMAGE_FLAVOR);
		}else if(flavor.equals(supportedFlavors[stringIndex])) {
			return dataMap.get(supportedFlavors[stringIndex]);
		}else if(flavor.equals(supportedFlavors[htmlIndex])) {
			return dataMap.get(supportedFlavors[htmlIndex]);
		}else if(flavor.equals(supportedFlavors[casmIndex])) {
			return dataMap.get(supportedFlavors[casmIndex]);
		}
		throw new UnsupportedFlavorException(flavor);
	}

	/**
	 * Lists the stored keys rather than supportedFlavors, so it can name flavors that
	 * getTransferData rejects, such as RTF_FLAVOR.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		Object[] keys = (Object[]) dataMap.keySet().toArray().clone();
		DataFlavor[] flavors = new DataFlavor[keys.length];
		for(int i = 0; i < keys.length; i++) {
			flavors[i] = (DataFlavor) keys[i];
		}
		return flavors;
	}

	/**
	 * Checks only the fixed supported list and ignores what is actually stored.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for(int i = 0; i < supportedFlavors.length; i++) {
			if(flavor.equals(supportedFlavors[i]))
				return true;
		}
		return false;
	}

	/**
	 * The value must be non-null because Hashtable rejects null values. An image flavor carrying a
	 * String sets imageAsText.
	 */
	public void putFlavorData(DataFlavor flavor, Object value) {
		if(flavor == null) {
			return;
		}
		if(flavor.equals(IMAGE_FLAVOR) && value instanceof String) {
			imageAsText = true;
		}
		dataMap.put(flavor, value);
	}

	public void importTransferable(Transferable transferable) {
		if(dataMap == null) {
			return;
		}
		try {
			DataFlavor[] transferDataFlavors = transferable.getTransferDataFlavors();
			for(int i = 0; i < transferDataFlavors.length; i++) {
				// Only non-null values are stored, since Hashtable.put throws on null; each value
				// is fetched twice.
				if(transferable.getTransferData(transferDataFlavors[i]) != null) {
					dataMap.put(transferDataFlavors[i], transferable.getTransferData(transferDataFlavors[i]));
				}
			}
		}catch(UnsupportedFlavorException e) {
			e.printStackTrace();
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies every flavor stored in the source, overwriting entries here that share a flavor.
	 */
	public void copyFrom(TransferData source) {
		DataFlavor[] transferDataFlavors = source.getTransferDataFlavors();
		for(int i = 0; i < transferDataFlavors.length; i++) {
			dataMap.put(transferDataFlavors[i], source.getFlavorData(transferDataFlavors[i]));
		}
	}

	public Object getFlavorData(DataFlavor flavor) {
		return dataMap.get(flavor);
	}

	public long getLowerBound() {
		return lowerBound;
	}

	public long getUpperBound() {
		return upperBound;
	}

	public void placeholder() {
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return userData;
	}

	public void clearData() {
		dataMap = null;
	}

	private Hashtable<DataFlavor, Object> dataMap = new Hashtable<DataFlavor, Object>();
	public static final DataFlavor IMAGE_FLAVOR = DataFlavor.imageFlavor;
	public static final DataFlavor STRING_FLAVOR = DataFlavor.stringFlavor;
	public static final DataFlavor HTML_FLAVOR = new DataFlavor("text/html;class=java.io.Reader;charset=Unicode", "text/html");
	public static final DataFlavor RTF_FLAVOR = new DataFlavor("text/rtf;class=java.io.Reader;charset=Unicode", "text/rtf");
	/**
	 * A serialized-object flavor whose representation class is TransferData.
	 */
	public static final DataFlavor CASM_FLAVOR = new DataFlavor(TransferData.class, "CASM_WORD");

	/**
	 * getTransferData and isDataFlavorSupported test flavors against this array, which does not
	 * include RTF_FLAVOR.
	 */
	private DataFlavor[] supportedFlavors = { IMAGE_FLAVOR, STRING_FLAVOR, CASM_FLAVOR, HTML_FLAVOR, };
	private Object userData;
	private boolean imageAsText = false;

	public long getDefaultValue() {
		return 0;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	private String title;

	private byte type = 1;

	private String author;
	private String subject;

	private String remark;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getType() {
		return type;
	}
}
