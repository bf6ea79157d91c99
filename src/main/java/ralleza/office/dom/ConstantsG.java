/*
 * Holds int codes 1074069504 to 1074069513, with VALUE_1 at the top of the run and VALUE_2 to
 * VALUE_9 filling the rest, then byte, float and boolean values that are all zero, one or false.
 */
package ralleza.office.dom;

public interface ConstantsG {

	public final static int VALUE_0=1074069504;
	public final static int VALUE_1=1074069513;
	public final static int VALUE_2=1074069505;
	public final static int VALUE_3=1074069506;
	public final static int VALUE_4=1074069507;
	public final static int VALUE_5=1074069508;
	public final static int VALUE_6=1074069509;
	public final static int VALUE_7=1074069510;
	public final static int VALUE_8=1074069511;
	public final static int VALUE_9=1074069512;
	public final static byte VALUE_10=0;
	public final static float VALUE_11=1.0f;
	public final static byte VALUE_12=0;
	public final static byte VALUE_13=1;
	public final static boolean VALUE_14=false;
	public final static boolean VALUE_15=false;
	public final static boolean VALUE_16=false;
	public final static byte VALUE_17=0;
}
