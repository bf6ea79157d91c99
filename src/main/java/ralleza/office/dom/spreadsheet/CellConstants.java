/*
 * Shared constants for spreadsheet cells. The int fields from CELL_FLAG_A to CELL_FLAG_UPPER_B
 * serve as attribute keys, and the fields after them are plain byte, boolean, float, int, String
 * and object values. StyleProperties implements this interface and stores alignment, indent,
 * direction, rotation, wrap and shrink under keys from it. SSCell reports a cell as locked when
 * its format contains the key CELL_FLAG_Y.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;

public interface CellConstants {
	/**
	 * These keys occupy a different numeric block from the private keys in CellFormat, so one
	 * attribute list can hold both kinds without their keys colliding.
	 */
	int CELL_FLAG_A = 0x60030000;
	int CELL_FLAG_B = 0x60030001;
	int CELL_FLAG_C = 0x60030002;
	int CELL_FLAG_D = 0x60030003;
	int CELL_FLAG_E = 0x60030004;
	int CELL_FLAG_F = 0x60030005;
	int CELL_FLAG_G = 0x60030006;
	int CELL_FLAG_H = 0x60030007;
	int CELL_FLAG_I = 0x60030008;
	int CELL_FLAG_J = 0x60030009;
	int CELL_FLAG_K = 0x6003000A;
	int CELL_FLAG_L = 0x6003000B;
	int CELL_FLAG_M = 0x6003000C;
	int CELL_FLAG_N = 0x6003000D;
	int CELL_FLAG_O = 0x6003000E;
	int CELL_FLAG_P = 0x6003000F;
	int CELL_FLAG_Q = 0x60030010;
	int CELL_FLAG_R = 0x60030011;
	int CELL_FLAG_S = 0x60030012;
	int CELL_FLAG_T = 0x60030013;
	int CELL_FLAG_U = 0x60030014;
	int CELL_FLAG_V = 0x60030015;
	int CELL_FLAG_W = 0x60030016;
	int CELL_FLAG_X = 0x60030017;
	int CELL_FLAG_Y = 0x60030018;
	int CELL_FLAG_Z = 0x60030018;
	int CELL_FLAG_UPPER_A = 0x60030019;
	int CELL_FLAG_UPPER_B = 0x6003001A;
	byte CELL_FLAG_UPPER_C = 1;
	boolean CELL_FLAG_UPPER_D = false;
	boolean CELL_FLAG_UPPER_E = false;
	byte CELL_FLAG_UPPER_F = 1;
	byte CELL_FLAG_UPPER_G = 2;
	float CELL_FLAG_UPPER_H = 1;
	int CELL_FLAG_UPPER_I = 1;
	int CELL_FLAG_UPPER_J = 1;
	float CELL_FLAG_UPPER_K = 0F;
	float CELL_WIDTH = 5.4f;
	float CELL_HEIGHT = 5.4f;
	float CELL_FLAG_UPPER_N = 0F;
	/**
	 * CELL_OWNER and CELL_PARENT are null, so code that starts from either of them must handle a
	 * missing Border.
	 */
	Border CELL_OWNER = null;
	Border CELL_PARENT = null;
	Fill DEFAULT_ALIGNMENT = Fill.DEFAULT;
	float CELL_OFFSET = 0f;
	byte CELL_FLAG_UPPER_S = 0;
	String DEFAULT_NUMBER_FORMAT = "general";
	int CELL_FLAG_UPPER_U = 0;
	byte CELL_FLAG_UPPER_V = 1;
	int CELL_FLAG_UPPER_W = 0;
	byte CELL_FLAG_UPPER_X = 0;
	int DEFAULT_INDENT = 16;
}
