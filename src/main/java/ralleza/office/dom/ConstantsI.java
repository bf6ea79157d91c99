/*
 * Holds a run of int codes from 268828672, followed by byte, boolean, float and null object
 * values, among them a one-element float array and a null ListLevelOptions. Primitive fields are
 * compile-time constants copied into the classes that use them. The array and null fields are read
 * at run time.
 */
package ralleza.office.dom;

import ralleza.office.dom.wordprocessing.ListLevelOptions;

public interface ConstantsI {
  public final static int VALUE_0=268828672;
  /**
   * VALUE_1 equals VALUE_31, 268828702; VALUE_0 and VALUE_2 to VALUE_33 step by one through
   * 268828704 without gaps.
   */
  public final static int VALUE_1=268828702;
  public final static int VALUE_2=268828673;
  public final static int VALUE_3=268828674;
  public final static int VALUE_4=268828675;
  public final static int VALUE_5=268828676;
  public final static int VALUE_6=268828677;
  public final static int VALUE_7=268828678;
  public final static int VALUE_8=268828679;
  public final static int VALUE_9=268828680;
  public final static int VALUE_10=268828681;
  public final static int VALUE_11=268828682;
  public final static int VALUE_12=268828683;
  public final static int VALUE_13=268828684;
  public final static int VALUE_14=268828685;
  public final static int VALUE_15=268828686;
  public final static int VALUE_16=268828687;
  public final static int VALUE_17=268828688;
  public final static int VALUE_18=268828689;
  public final static int VALUE_19=268828690;
  public final static int VALUE_20=268828691;
  public final static int VALUE_21=268828692;
  public final static int VALUE_22=268828693;
  public final static int VALUE_23=268828694;
  public final static int VALUE_24=268828695;
  public final static int VALUE_25=268828696;
  public final static int VALUE_26=268828697;
  public final static int VALUE_27=268828698;
  public final static int VALUE_28=268828699;
  public final static int VALUE_29=268828700;
  public final static int VALUE_30=268828701;
  public final static int VALUE_31= 268828702;
  public final static int VALUE_32= 268828703;
  public final static int VALUE_33=268828704;
  /**
   * Every byte field in this interface holds 1, 2 or 3.
   */
  public final static byte VALUE_34= 1;
  public final static boolean VALUE_35=true;
  public final static ralleza.office.dom.uof.Border VALUE_36=null;
  public final static float VALUE_37=0.0f;
  public final static ralleza.office.dom.fill.Fill VALUE_38=null;
  public final static float VALUE_39=0.0f;
  public final static float VALUE_40=0.0f;
  public final static float VALUE_41=100.0f;
  public final static byte VALUE_42= 2;
  public final static float VALUE_43=0.0f;
  public final static float VALUE_44=0.0f;
  public final static float VALUE_45=0.0f;
  public final static float VALUE_46=0.0f;
  public final static float VALUE_47=0.0f;
  public final static float VALUE_48=0.0f;
  public final static float VALUE_49=0.0f;
  /**
   * VALUE_50 and VALUE_51 share 5.4f; apart from them, VALUE_41 at 100.0f is the only nonzero
   * float here.
   */
  public final static float VALUE_50=5.4f;
  public final static float VALUE_51=5.4f;
  public final static float VALUE_52=0.0f;
  public final static boolean VALUE_53=false;
  public final static boolean VALUE_54=false;
  public final static byte VALUE_55= 1;
  public final static byte VALUE_56= 1;
  public final static byte VALUE_57= 3;

  public final static byte VALUE_58= 3;
  
  public final static boolean VALUE_59=false;

  /**
   * The final modifier fixes only the array reference: the single element stays writable, and a
   * change to it would be seen by every class reading VALUE_60.
   */
  public final static float[] VALUE_60={85.227f};
  public final static byte VALUE_61= 2;
  public final static byte VALUE_62= 1;
  public final static int VALUE_63=16;
  public final static ListLevelOptions VALUE_64=null;
  public final static boolean VALUE_65=false;
  /**
   * VALUE_66 holds the same number as VALUE_33, 268828704, the top of the code run.
   */
  public final static int VALUE_66=268828704;
}
