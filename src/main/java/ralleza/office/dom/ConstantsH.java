/*
 * Holds int codes from 268894208, skipping 268894213 and with VALUE_1 repeating VALUE_6, then
 * flags, a float 24 widened from an int literal, and the int 16.
 */
package ralleza.office.dom;

public interface ConstantsH {

	public final static int VALUE_0=268894208;
	public final static int VALUE_1=268894214;
	public final static int VALUE_2=268894209;
	public final static int VALUE_3=268894210;
	public final static int VALUE_4=268894211;
	public final static int VALUE_5=268894212;
	public final static int VALUE_6=268894214;
	public final static boolean VALUE_7=false;
	public final static float VALUE_8=24;
	public final static boolean VALUE_9=false;
	public final static boolean VALUE_10=false;
	public final static int VALUE_11=16;
}
