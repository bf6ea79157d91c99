/*
 * Holds a run of int codes from 1073807360, followed by typed values: a byte, a float, several
 * strings, a ColorSpace, many booleans and a few ints. The last three fields alias earlier values,
 * so each always equals the field it copies. Primitive and String literal fields are compile-time
 * constants inlined into the classes that use them. The ColorSpace and null fields are read at run
 * time.
 */
package ralleza.office.dom;

public interface ConstantsC {

	/**
	 * VALUE_0 and VALUE_2 to VALUE_48 step by one from 1073807360 to 1073807407, giving 48
	 * distinct codes with no gap.
	 */
	public final static int VALUE_0=1073807360;
	/**
	 * VALUE_1 repeats the highest code, VALUE_48, so VALUE_0 and VALUE_1 hold the two ends of the
	 * run: 1073807407 − 1073807360 = 47.
	 */
	public final static int VALUE_1=1073807407;
	public final static int VALUE_2=1073807361;
	public final static int VALUE_3=1073807362;
	public final static int VALUE_4=1073807363;
	public final static int VALUE_5=1073807364;
	public final static int VALUE_6=1073807365;
	public final static int VALUE_7=1073807366;
	public final static int VALUE_8=1073807367;
	public final static int VALUE_9=1073807368;
	public final static int VALUE_10=1073807369;
	public final static int VALUE_11=1073807370;
	public final static int VALUE_12=1073807371;
	public final static int VALUE_13=1073807372;
	public final static int VALUE_14=1073807373;
	public final static int VALUE_15=1073807374;
	public final static int VALUE_16=1073807375;
	public final static int VALUE_17=1073807376;
	public final static int VALUE_18=1073807377;
	public final static int VALUE_19=1073807378;
	public final static int VALUE_20=1073807379;
	public final static int VALUE_21=1073807380;
	public final static int VALUE_22=1073807381;
	public final static int VALUE_23=1073807382;
	public final static int VALUE_24=1073807383;
	public final static int VALUE_25=1073807384;
	public final static int VALUE_26=1073807385;
	public final static int VALUE_27=1073807386;
	public final static int VALUE_28=1073807387;
	public final static int VALUE_29=1073807388;
	public final static int VALUE_30=1073807389;
	public final static int VALUE_31=1073807390;
	public final static int VALUE_32=1073807391;
	public final static int VALUE_33=1073807392;
	public final static int VALUE_34=1073807393;
	public final static int VALUE_35=1073807394;
	public final static int VALUE_36=1073807395;
	public final static int VALUE_37=1073807396;
	public final static int VALUE_38=1073807397;
	public final static int VALUE_39=1073807398;
	public final static int VALUE_40=1073807399;
	public final static int VALUE_41=1073807400;
	public final static int VALUE_42=1073807401;
	public final static int VALUE_43=1073807402;
	public final static int VALUE_44=1073807403;
	public final static int VALUE_45=1073807404;
	public final static int VALUE_46=1073807405;
	public final static int VALUE_47=1073807406;
	public final static int VALUE_48=1073807407;
	public final static byte VALUE_49=9;
	public final static float VALUE_50=1.0f;
	public final static String VALUE_51="1.0";
	public final static String VALUE_52="ZIP";
	public final static String VALUE_53="OFD";
	public final static int VALUE_54=0;
	public final static String VALUE_55="";
	/**
	 * VALUE_56 copies ColorSpace.RGB_SPACE when this interface is initialized, and
	 * DEFAULT_COLOR_SPACE then copies VALUE_56, so both refer to the same object.
	 */
	public final static ralleza.office.graphics.ColorSpace VALUE_56=ralleza.office.graphics.ColorSpace.RGB_SPACE;
	public final static boolean VALUE_57=false;
	/**
	 * VALUE_58 to VALUE_60 hold the same literal, and Java interns string constants, so they are
	 * one String object and even == finds them equal.
	 */
	public final static String VALUE_58="默认";
	public final static String VALUE_59="默认";
	public final static String VALUE_60="默认";
	public final static float VALUE_61=0.0f;
	public final static float VALUE_62=0.0f;
	public final static int VALUE_63=0;
	public final static int VALUE_64=1;
	public final static int VALUE_65=0;
	public final static boolean VALUE_66=true;
	public final static boolean VALUE_67=true;
	public final static boolean VALUE_68=true;
	public final static boolean VALUE_69=true;
	public final static boolean VALUE_70=true;
	public final static boolean VALUE_71=true;
	public final static boolean VALUE_72=true;
	public final static boolean VALUE_73=true;
	public final static boolean VALUE_74=true;
	public final static boolean VALUE_75=true;
	public final static boolean VALUE_76=false;
	public final static boolean VALUE_77=true;
	public final static int VALUE_78=-1;
	public final static java.lang.String VALUE_79=null;
	public final static java.lang.String VALUE_80=null;
	public final static boolean VALUE_81=false;
	public final static boolean VALUE_82=false;
	public final static boolean VALUE_83=false;
	public final static boolean VALUE_84=false;
	public final static boolean VALUE_85=false;
	public final static boolean VALUE_86=false;
	public final static boolean VALUE_87=false;
	public final static boolean VALUE_88=false;
	public final static boolean VALUE_89=false;
	public final static boolean VALUE_90=false;
	public final static boolean VALUE_91=false;
	public final static boolean VALUE_92=true;
	public final static boolean VALUE_93=true;
	public final static boolean VALUE_94=false;
	public final static boolean VALUE_95=false;
	
	/**
	 * Each DEFAULT_ field is an alias that yields exactly the value of the VALUE_ field it names,
	 * so a change belongs on the VALUE_ field, not on the alias.
	 */
	public final static ralleza.office.graphics.ColorSpace DEFAULT_COLOR_SPACE=VALUE_56;
	/**
	 * Both validity bounds alias the one string VALUE_55, so they start out equal to each other.
	 */
	public final static String DEFAULT_VALID_START=VALUE_55;
	public final static String DEFAULT_VALID_END=VALUE_55;
}
