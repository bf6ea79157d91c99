/*
 * Holds two int codes, 807403520 and 807403685, which lie 165 apart.
 */
package ralleza.office.dom;

public interface ConstantsJ {

	public final static int VALUE_0=807403520;
	public final static int VALUE_1=807403685;
}
