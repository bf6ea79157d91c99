/*
 * Holds int codes near 268763136, where VALUE_1 lies beyond VALUE_4, plus a byte, a boolean and a
 * null CharProperties.
 */
package ralleza.office.dom;

public interface ConstantsB {
	final static int VALUE_0= 268763136;
	final static int VALUE_1= 268763146;
	final static int VALUE_2= 9;
	final static int VALUE_3= 268763137;
	final static int VALUE_4= 268763138;
	final static boolean VALUE_5= false;
	final static ralleza.office.dom.wordprocessing.CharProperties VALUE_6=null;
}
