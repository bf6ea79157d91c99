/*
 * Defines the base for document setting entries, each with a name and an optional parent link, and
 * nests concrete kinds: restriction flags, user XML path and data, a version string, and a content
 * setting holding parsed words.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.Element2;

public abstract class SettingItem {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	/**
	 * @return the parent
	 */
	public SettingItem getParent() {
		return parent;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent(SettingItem parent) {
		// Only stores the reference; the parent is not told about this child.
		this.parent = parent;
	}
	
	private SettingItem parent = null;

	/**
	 * All three flags start false, as Java boolean fields do.
	 */
	public static class RestrictionSetting extends SettingItem {
		public static final String LABEL = "限制";

		private boolean protectionOn;
		private boolean editLocked;
		private boolean formatLocked;

		public boolean isEditLocked() {
			return editLocked;
		}

		public void setEditLocked(boolean editLocked) {
			this.editLocked = editLocked;
		}

		public boolean isProtectionOn() {
			return protectionOn;
		}

		public void setProtectionOn(boolean protectionOn) {
			this.protectionOn = protectionOn;
		}

		public boolean isFormatLocked() {
			return formatLocked;
		}

		public void setFormatLocked(boolean formatLocked) {
			this.formatLocked = formatLocked;
		}
	}

	public static class UserXmlSetting extends SettingItem {
		public static final String LABEL = "用户XML";
		
		public String getXmlPath() {
			return xmlPath;
		}

		public void setXmlPath(String xmlPath) {
			this.xmlPath = xmlPath;
		}

		public String getXmlData() {
			return xmlData;
		}

		public void setXmlData(String xmlData) {
			this.xmlData = xmlData;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		private String userName;
		private String xmlPath;
		private String xmlData;
	}

	public static class UofSetting extends SettingItem {
		public static final String LABEL = "UOF";

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		private String version;
	}
	
	public static class ContentSetting extends SettingItem {

		public Element2 [] getWords() {
			return words;
		}

		public void setWords(Element2 [] words) {
			this.words = words;
		}
		
		/**
		 * Replaces the current words array with the elements AlignmentTool parses from value.
		 */
		public void parseWords(String value) {
			words = AlignmentTool.parseElements(value);
		}
		
		/**
		 * Returns an empty string whatever words holds.
		 */
		public String getText() {			
			return "";
		}
		
		public void setOwner(UOFDocument owner) {
			this.owner = owner;
		}
		
		public UOFDocument getOwner() {
			return owner;
		}
		/**
		 * Package-private, so classes in this package can read it without getWords.
		 */
		Element2 [] words;
		
		private UOFDocument owner;
	}	
	
	
}
