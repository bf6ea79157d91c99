/*
 * Passes strings through JAXB unchanged, applied to CTOutlineNode's ComponentID. Marshalling maps
 * null to null.
 */
package ralleza.office.parser.jaxb;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class StringAdapter extends XmlAdapter<String, String> {
	@Override
	public String unmarshal(String v) {
		return new String(v);
	}

    @Override
    public String marshal(String v) {
    	if (v == null) return null;
    	return v.toString();
    }
}
