/*
 * Holds int codes from 1073872896 to 1073872903, with VALUE_1 repeating VALUE_8, then a few flags,
 * two bytes, the text "Body" and a null value.
 */
package ralleza.office.dom;

public interface ConstantsE {

	public final static int VALUE_0=1073872896;
	public final static int VALUE_1=1073872903;
	public final static int VALUE_2=1073872897;
	public final static int VALUE_3=1073872898;
	public final static int VALUE_4=1073872899;
	public final static int VALUE_5=1073872900;
	public final static int VALUE_6=1073872901;
	public final static int VALUE_7=1073872902;
	public final static int VALUE_8=1073872903;
	public final static byte VALUE_9= 9;
	public final static boolean VALUE_10=false;
	public final static boolean VALUE_11=true;
	public final static boolean VALUE_12=true;
	public final static byte VALUE_13= 2;
	public final static java.lang.String VALUE_14="Body";
	public final static java.lang.String VALUE_15=null;
	/**
	 * DEFAULT_ID aliases VALUE_15, so it is null.
	 */
	public final static String DEFAULT_ID=VALUE_15;
}
