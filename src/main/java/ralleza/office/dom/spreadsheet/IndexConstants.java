/*
 * Index constants: eight int keys, the -1 markers NO_INDEX and NO_VALUE, INDEX_ZERO, and three
 * boolean values.
 */
package ralleza.office.dom.spreadsheet;

public interface IndexConstants {
	int INDEX_FLAG_A = 0x60020000;
	int INDEX_FLAG_B = 0x60020001;
	int INDEX_FLAG_C = 0x60020002;
	int INDEX_FLAG_D = 0x60020003;
	int INDEX_FLAG_E = 0x60020004;
	int INDEX_FLAG_F = 0x60020005;
	int INDEX_FLAG_G = 0x60020006;
	int INDEX_FLAG_H = 0x60020006;
	int NO_INDEX = -1;
	float NO_VALUE = -1.0f;
	boolean INDEX_FLAG_K = false;
	int INDEX_ZERO = 0;
	boolean INDEX_FLAG_M = true;
	boolean INDEX_FLAG_N = false;
}
