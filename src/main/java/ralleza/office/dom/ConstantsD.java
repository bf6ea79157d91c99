/*
 * Holds int codes near 1074135040 and typed values, among them a null UOFFont, a 12.0f float, a
 * Color2, and a null Fill and Border; four DEFAULT_ fields alias some of these.
 */
package ralleza.office.dom;

import ralleza.office.UOFFont;

public interface ConstantsD {

	public final static int VALUE_0=1074135040;
	/**
	 * The sum evaluates to 1074135067, matching the trailing note; it lies above every other code
	 * here, since the run VALUE_0 to VALUE_21 tops out at 1074135060.
	 */
	public final static int VALUE_1=1074135031+36;//1074135067;
	public final static int VALUE_2=1074135041;
	public final static int VALUE_3=1074135042;
	public final static int VALUE_4=1074135043;
	public final static int VALUE_5=1074135044;
	public final static int VALUE_6=1074135045;
	public final static int VALUE_7=1074135046;
	public final static int VALUE_8=1074135047;
	public final static int VALUE_9=1074135048;
	public final static int VALUE_10=1074135049;
	public final static int VALUE_11=1074135050;
	public final static int VALUE_12=1074135051;
	public final static int VALUE_13=1074135052;
	/**
	 * VALUE_14 is placed out of order at 1074135060, while VALUE_15 to VALUE_21 carry on from
	 * 1074135053, so the run still has no gap or duplicate.
	 */
	public final static int VALUE_14=1074135060;
	public final static int VALUE_15=1074135053;
	public final static int VALUE_16=1074135054;
	public final static int VALUE_17=1074135055;
	public final static int VALUE_18=1074135056;
	public final static int VALUE_19=1074135057;
	public final static int VALUE_20=1074135058;
	public final static int VALUE_21=1074135059;
	public final static boolean VALUE_22=false;
	public final static boolean VALUE_23=true;
	public final static boolean VALUE_24=true;
	public final static UOFFont VALUE_25=null;
	public final static float VALUE_26=12.0f;
	public final static int VALUE_27=400;
	public final static boolean VALUE_28=false;
	public final static ralleza.office.graphics.Color2 VALUE_29=ralleza.office.graphics.Color2.NONE;
	public final static ralleza.office.dom.fill.Fill VALUE_30=null;
	public final static ralleza.office.dom.uof.Border VALUE_31=null;
	public final static String VALUE_32="";
	public final static int VALUE_33=1;
	public final static int VALUE_34=0;
	public final static int VALUE_35=-1;
	public final static int VALUE_36=1;
	public final static int VALUE_37=1;
	public final static boolean VALUE_38=false;
	public final static java.lang.String VALUE_39="";
	public final static int VALUE_40=1;
	/**
	 * A constant product, which the compiler folds to 315.0f.
	 */
	public final static float VALUE_41=45.0f * 7.0f;
	
	/**
	 * Each DEFAULT_ field aliases the VALUE_ field it names, so DEFAULT_FONT, DEFAULT_FILL and
	 * DEFAULT_BORDER are null.
	 */
	public final static UOFFont DEFAULT_FONT=VALUE_25;
	public final static ralleza.office.graphics.Color2 DEFAULT_COLOR=VALUE_29;
	public final static ralleza.office.dom.fill.Fill DEFAULT_FILL=VALUE_30;
	public final static ralleza.office.dom.uof.Border DEFAULT_BORDER=VALUE_31;
}
