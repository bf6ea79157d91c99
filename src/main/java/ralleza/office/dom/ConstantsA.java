/*
 * Holds a run of int codes near 537001984, followed by typed values that are mostly false, zero,
 * null or small bytes. The int, float, byte and boolean fields are compile-time constants that
 * javac copies into every class using them, so changing one means recompiling those classes. The
 * null-valued fields are not constants and are read at run time.
 */
package ralleza.office.dom;

public interface ConstantsA {

	/**
	 * VALUE_0 to VALUE_31 count up by one from 537001984, except that 537002003 is skipped between
	 * VALUE_19 and VALUE_20.
	 */
	public final static int VALUE_0= 537001984;
	/**
	 * VALUE_1 holds the same number as VALUE_28, 537002012, so a comparison of codes cannot tell
	 * the two apart, and a switch may not list both as case labels.
	 */
	public final static int VALUE_1= 537002012;
	public final static int VALUE_2= 537001985;
	public final static int VALUE_3= 537001986;
	public final static int VALUE_4= 537001987;
	public final static int VALUE_5= 537001988;
	public final static int VALUE_6= 537001989;
	public final static int VALUE_7= 537001990;
	public final static int VALUE_8= 537001991;
	public final static int VALUE_9= 537001992;
	public final static int VALUE_10= 537001993;
	public final static int VALUE_11= 537001994;
	public final static int VALUE_12= 537001995;
	public final static int VALUE_13= 537001996;
	public final static int VALUE_14= 537001997;
	public final static int VALUE_15= 537001998;
	public final static int VALUE_16= 537001999;
	public final static int VALUE_17= 537002000;
	public final static int VALUE_18= 537002001;
	public final static int VALUE_19= 537002002;
	public final static int VALUE_20= 537002004;
	public final static int VALUE_21= 537002005;
	public final static int VALUE_22= 537002006;
	public final static int VALUE_23= 537002007;
	public final static int VALUE_24= 537002008;
	public final static int VALUE_25= 537002009;
	public final static int VALUE_26= 537002010;
	public final static int VALUE_27= 537002011;
	public final static int VALUE_28= 537002012;
	public final static int VALUE_29= 537002013;
	public final static int VALUE_30= 537002014;
	public final static int VALUE_31= 537002015;
	/**
	 * From here on the fields hold typed values rather than the int run; VALUE_36 and VALUE_37
	 * share 9.0f.
	 */
	public final static String VALUE_32= null;
	public final static boolean VALUE_33= false;
	public final static int VALUE_34=0;
	public final static float VALUE_35 = 0.0f;
	public final static float VALUE_36= 9.0f;
	public final static float VALUE_37= 9.0f;
	public final static float VALUE_38= 0.0f;
	public final static float VALUE_39= 0.0f;
	public final static boolean VALUE_40= false;
	public final static boolean VALUE_41= false;
	public final static float VALUE_42= 0.0f;
	public final static float[] VALUE_43=null;
	public final static int VALUE_44= 1;
	public final static int VALUE_45= 1;
	public final static boolean VALUE_46= false;
	public final static byte VALUE_47= 3;
	public final static float VALUE_48= 0.0f;
	public final static boolean VALUE_49= false;
	public final static byte VALUE_50= 3;
	public final static float VALUE_51 = 0.0f;
	public final static byte VALUE_52= 2;
	public final static boolean VALUE_53= false;
	public final static byte VALUE_54= 22;
	public final static byte VALUE_55= 1;
	public final static byte VALUE_56= 1;
	public final static boolean VALUE_57= false;
	public final static boolean VALUE_58= false;
	public final static int VALUE_59=16;
	
}
