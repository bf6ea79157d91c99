/*
 * Names the output formats, each printing as its lowercase extension, and maps a text value back
 * to a constant with OFD as the fallback.
 */
package ralleza.office.parser;

public enum Target {

	PDF{
		@Override
		public String toString() {
			return "pdf";
		}
	},OFD{
		@Override
		public String toString() {
			return "ofd";
		}
	},XPS{
		@Override
		public String toString() {
			return "xps";
		}
	},TIFF{
		@Override
		public String toString() {
			return "tiff";
		}
	},ZIP{
		@Override
		public String toString() {
			return "zip";
		}
	},
	OAP{
		@Override
		public String toString() {
			return "oap";
		}
	},CEB{
		@Override
		public String toString() {
			return "ceb";
		}
	};
	
	/**
	 * Matching ignores case against the lowercase names, so "PDF" and "pdf" both give PDF, while
	 * null or an unknown value such as "docx" gives OFD.
	 */
	public static Target of(String value){
		
		if(value == null)
			return OFD;
		
		for(Target t : values()){
			if(t.toString().equalsIgnoreCase(value))
				return t;
		}
		return OFD;
	}
}
