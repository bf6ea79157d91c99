/*
 * Document-level constants: DOC_FLAG_A to DOC_FLAG_J are int keys in a block of their own, and the
 * rest are byte and boolean values plus a null SheetProperties.Dimension2.
 */
package ralleza.office.dom.spreadsheet;

public interface DocumentConstants {
	int DOC_FLAG_A = 0x60050000;
	int DOC_FLAG_B = 0x60050001;
	int DOC_FLAG_C = 0x60050002;
	int DOC_FLAG_D = 0x60050003;
	int DOC_FLAG_E = 0x60050004;
	int DOC_FLAG_F = 0x60050006;
	int DOC_FLAG_G = 0x60050007;
	int DOC_FLAG_H = 0x60050008;
	int DOC_FLAG_I = 0x60050009;
	int DOC_FLAG_J = 0x6005000A;
	byte DOC_FLAG_K = 0;
	boolean DOC_FLAG_L = false;
	boolean DOC_FLAG_M = false;
	SheetProperties.Dimension2 DEFAULT_HOLDER = null;
	boolean DOC_FLAG_O = false;
	boolean DOC_FLAG_P = true;
	
	boolean DOC_FLAG_Q = true;
	boolean DOC_FLAG_R = true;
	boolean DOC_FLAG_S = false;
}
