/*
 * Holds int codes from 1073938432, followed by typed values for numbers, colors, a dash array, an
 * AffineTransform and several null object references, with DEFAULT_ fields naming some of them.
 * Primitive fields are compile-time constants inlined where they are used. The Color2 and
 * null-valued fields are read from this interface at run time.
 */
package ralleza.office.dom;

import java.awt.geom.AffineTransform;

public interface ConstantsF {

	public final static int VALUE_0= 1073938432;
	/**
	 * VALUE_1 equals VALUE_28, 1073938459, and is not the top of the run; VALUE_0 and VALUE_2 to
	 * VALUE_31 step by one up to 1073938462.
	 */
	public final static int VALUE_1=1073938459;
	public final static int VALUE_2=1073938433;
	public final static int VALUE_3=1073938434;
	public final static int VALUE_4=1073938435;
	public final static int VALUE_5=1073938436;
	public final static int VALUE_6=1073938437;
	public final static int VALUE_7=1073938438;
	public final static int VALUE_8=1073938439;
	public final static int VALUE_9=1073938440;
	public final static int VALUE_10=1073938441;
	public final static int VALUE_11=1073938442;
	public final static int VALUE_12=1073938443;
	public final static int VALUE_13=1073938444;
	public final static int VALUE_14=1073938445;
	public final static int VALUE_15=1073938446;
	public final static int VALUE_16=1073938447;
	public final static int VALUE_17=1073938448;
	public final static int VALUE_18=1073938449;
	public final static int VALUE_19=1073938450;
	public final static int VALUE_20=1073938451;
	public final static int VALUE_21=1073938452;
	public final static int VALUE_22=1073938453;
	public final static int VALUE_23=1073938454;
	public final static int VALUE_24=1073938455;
	public final static int VALUE_25=1073938456;
	public final static int VALUE_26=1073938457;
	public final static int VALUE_27=1073938458;
	public final static int VALUE_28=1073938459;
	public final static int VALUE_29=1073938460;
	public final static int VALUE_30=1073938461;
	public final static int VALUE_31=1073938462;
	public final static float VALUE_32=0.0f;
	public final static float VALUE_33=0.0f;
	public final static float VALUE_34=0.0f;
	public final static float VALUE_35=0.0f;
	public final static byte VALUE_36=0;
	public final static float VALUE_37=0.0f;
	public final static int VALUE_38=7;
	public final static ralleza.office.graphics.Color2 VALUE_39=ralleza.office.graphics.Color2.AUTO;
	public final static ralleza.office.graphics.Color2 VALUE_40=ralleza.office.graphics.Color2.NONE;
	public final static float VALUE_41=0.353f;
	public final static int VALUE_42=0;
	public final static int VALUE_43=0;
	public final static int VALUE_44=0;
	public final static int VALUE_45=0;
	/**
	 * A null dash array, shared through DEFAULT_LINE_DASH; code reading it has to handle null,
	 * since there is no empty array here.
	 */
	public final static float[] VALUE_46= null;
	public final static boolean VALUE_47=true;
	public final static boolean VALUE_48=true;
	public final static boolean VALUE_49=true;
	public final static boolean VALUE_50=true;
	/**
	 * The transform, fill, outline, hyperlink, border and signature values are all null, so every
	 * DEFAULT_ alias of them is null too.
	 */
	public final static AffineTransform VALUE_51=null;
	public final static ralleza.office.dom.fill.Fill VALUE_52=null;
	public final static ralleza.office.dom.fill.Fill VALUE_53=null;
	public final static ralleza.office.dom.uof.Hyperlink VALUE_54=null;
	public final static ralleza.office.dom.uof.Border VALUE_55=null;
	public final static ralleza.office.dom.uof.Signature2 VALUE_56=null;
	public final static java.lang.String VALUE_57=null;
	public final static float VALUE_58=10.0f;
	public final static java.lang.String VALUE_59=null;
	public final static java.lang.String VALUE_60=null;
	public final static int VALUE_61=255;

	/**
	 * Each DEFAULT_ field aliases one VALUE_ field, so changing the VALUE_ field moves both.
	 */
	public final static ralleza.office.graphics.Color2 DEFAULT_FORE_COLOR=VALUE_39;
	public final static ralleza.office.graphics.Color2 DEFAULT_BACK_COLOR=VALUE_40;
	public final static float[] DEFAULT_LINE_DASH=VALUE_46;
	public final static AffineTransform DEFAULT_TRANSFORM=VALUE_51;
	public final static ralleza.office.dom.fill.Fill DEFAULT_FILL_STYLE=VALUE_52;
	public final static ralleza.office.dom.fill.Fill DEFAULT_OUTLINE_STYLE=VALUE_53;
	public final static ralleza.office.dom.uof.Hyperlink DEFAULT_LINK_OBJECT=VALUE_54;
	public final static ralleza.office.dom.uof.Border DEFAULT_REF_OBJECT=VALUE_55;
	public final static ralleza.office.dom.uof.Signature2 DEFAULT_DEFINITION=VALUE_56;
	/**
	 * DEFAULT_LABEL, DEFAULT_DESCRIPTION and DEFAULT_COMMENT all alias VALUE_57 and share its
	 * null; VALUE_59 and VALUE_60, also null, have no alias.
	 */
	public final static String DEFAULT_LABEL=VALUE_57;
	public final static String DEFAULT_DESCRIPTION=VALUE_57;
	public final static String DEFAULT_COMMENT=VALUE_57;
}
