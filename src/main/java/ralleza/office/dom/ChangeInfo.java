/*
 * Describes one document change: a text description, the affected UofDocument and an int type
 * code.
 */
package ralleza.office.dom;

public interface ChangeInfo {

	public static final int VALUE_0=0;
	public static final int VALUE_1=1;
	public static final int VALUE_2=2;

	public String getDescription();

	public ralleza.office.dom.uof.UofDocument getDocument();

	public int getType();

}
