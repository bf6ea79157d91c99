/*
 * Holds int codes from 1074003968 with a few gaps, then float, string and boolean page values,
 * null string defaults and three box modes. The lowercase default fields alias the null VALUE_73
 * to VALUE_79, so each starts out null. Primitive and literal fields are compile-time constants
 * inlined into the classes that use them. The null-valued strings are read at run time.
 */
package ralleza.office.dom;

public interface PageConstants {

	public final static int VALUE_0=1074003968;
	/**
	 * VALUE_1 repeats VALUE_40, 1074004016, while VALUE_41 at 1074004017 is the highest code.
	 */
	public final static int VALUE_1=1074004016;
	public final static int VALUE_2=1074003969;
	public final static int VALUE_3=1074003970;
	public final static int VALUE_4=1074003971;
	public final static int VALUE_5=1074003972;
	public final static int VALUE_6=1074003973;
	public final static int VALUE_7=1074003974;
	public final static int VALUE_8=1074003975;
	public final static int VALUE_9=1074003976;
	public final static int VALUE_10=1074003977;
	public final static int VALUE_11=1074003978;
	public final static int VALUE_12=1074003979;
	public final static int VALUE_13=1074003980;
	public final static int VALUE_14=1074003981;
	public final static int VALUE_15=1074003982;
	public final static int VALUE_16=1074003983;
	public final static int VALUE_17=1074003984;
	/**
	 * After VALUE_17 the run skips 1074003985, and after VALUE_21 it skips 1074003990 and
	 * 1074003991.
	 */
	public final static int VALUE_18=1074003986;
	public final static int VALUE_19=1074003987;
	public final static int VALUE_20=1074003988;
	public final static int VALUE_21=1074003989;
	public final static int VALUE_22=1074003992;
	public final static int VALUE_23=1074003993;
	public final static int VALUE_24=1074003994;
	public final static int VALUE_25=1074003995;
	public final static int VALUE_26=1074003996;
	public final static int VALUE_27=1074003997;
	public final static int VALUE_28=1074003998;
	public final static int VALUE_29=1074003999;
	/**
	 * Between VALUE_29 and VALUE_30 the codes jump from 1074003999 to 1074004006, leaving six
	 * numbers unused.
	 */
	public final static int VALUE_30=1074004006;
	public final static int VALUE_31=1074004007;
	public final static int VALUE_32=1074004008;
	public final static int VALUE_33=1074004009;
	public final static int VALUE_34=1074004010;
	public final static int VALUE_35=1074004011;
	public final static int VALUE_36=1074004012;
	public final static int VALUE_37=1074004013;
	public final static int VALUE_38=1074004014;
	public final static int VALUE_39=1074004015;
	public final static int VALUE_40=1074004016;
	public final static int VALUE_41=1074004017;
	public final static float VALUE_42=0.0f;
	public final static float VALUE_43=0.0f;
	/**
	 * VALUE_44 and VALUE_52 are the only nonzero floats among VALUE_42 to VALUE_52.
	 */
	public final static float VALUE_44=2338.5828f;
	public final static float VALUE_45=0.0f;
	public final static float VALUE_46=0.0f;
	public final static float VALUE_47=0.0f;
	public final static float VALUE_48=0.0f;
	public final static float VALUE_49=0.0f;
	public final static float VALUE_50=0.0f;
	public final static float VALUE_51=0.0f;
	public final static float VALUE_52=1653.5433f;
	public final static java.lang.String VALUE_53="A4";
	/**
	 * Of VALUE_54 to VALUE_58, only VALUE_54 and VALUE_57 are true.
	 */
	public final static boolean VALUE_54=true;
	public final static boolean VALUE_55=false;
	public final static boolean VALUE_56=false;
	public final static boolean VALUE_57=true;
	public final static boolean VALUE_58=false;
	public final static float VALUE_59=0.0f;
	public final static float VALUE_60=0.0f;
	public final static float VALUE_61=0.0f;
	public final static float VALUE_62=0.0f;
	/**
	 * VALUE_63 and VALUE_68 hold equal floats, 1122.489f.
	 */
	public final static float VALUE_63=1122.489f;
	public final static float VALUE_64=793.8f;
	public final static float VALUE_65=0.0f;
	public final static float VALUE_66=0.0f;
	public final static float VALUE_67=793.71f;
	public final static float VALUE_68=1122.489f;
	public final static float VALUE_69=0.0f;
	public final static float VALUE_70=0.0f;
	public final static float VALUE_71=800.0f;
	public final static float VALUE_72=1200.0f;
	public final static String VALUE_73=null;
	public final static String VALUE_74=null;
	public final static String VALUE_75=null;
	public final static String VALUE_76=null;
	public final static String VALUE_77=null;
	public final static String VALUE_78=null;
	public final static String VALUE_79=null;
	/**
	 * VALUE_80 is null too but has no lowercase alias.
	 */
	public final static String VALUE_80=null;
	public final static boolean VALUE_81=false;
	public final static float VALUE_82=0.0f;

	/** The mode of a page's application, content and bleed boxes in which each follows the bound box. */
	public final static int APPLICATION_BOX_AUTO=0;
	/**
	 * All three box modes share the number 0, so an int holding 0 matches each of them at once.
	 */
	public final static int CONTENT_BOX_AUTO=0;
	public final static int BLEED_BOX_AUTO=0;

	/** Defaults of the page's string settings (VALUE_73 to VALUE_79): none, until a box or paper is set. */
	public final static String defaultPaperName=VALUE_73;
	public final static String defaultPaperSource=VALUE_74;
	public final static String defaultPhysicalBox=VALUE_75;
	public final static String defaultApplicationBox=VALUE_76;
	public final static String defaultContentBox=VALUE_77;
	public final static String defaultBleedBox=VALUE_78;
	public final static String defaultPaperCode=VALUE_79;
}
