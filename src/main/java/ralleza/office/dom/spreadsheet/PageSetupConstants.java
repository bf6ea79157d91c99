/*
 * Page setup constants: int attribute keys, plus values for paper, orientation, scale, margins and
 * a title. Key numbering runs from PAGE_FLAG_A to PAGE_FLAG_V, pauses for a group of plain values,
 * and resumes at PAGE_FLAG_UPPER_M. The paper size and margin fields are computed once, when the
 * interface is initialised, by PageUnit.center2point, so they are floats rather than literals.
 * Orientation, scale and paper-type values are Color2 objects taken from Color2's own static
 * fields.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;

public interface PageSetupConstants {
	int PAGE_FLAG_A = 0x60000000;
	int PAGE_FLAG_B = 0x60000001;
	int PAGE_FLAG_C = 0x60000002;
	int PAGE_FLAG_D = 0x60000003;
	int PAGE_FLAG_E = 0x60000004;
	int PAGE_FLAG_F = 0x60000005;
	int PAGE_FLAG_G = 0x60000006;
	int PAGE_FLAG_H = 0x60000007;
	int PAGE_FLAG_I = 0x60000008;
	int PAGE_FLAG_J = 0x60000009;
	int PAGE_FLAG_K = 0x6000000A;
	int PAGE_FLAG_L = 0x6000000B;
	int PAGE_FLAG_M = 0x6000000C;
	int PAGE_FLAG_N = 0x6000000D;
	int PAGE_FLAG_O = 0x6000000E;
	int PAGE_FLAG_P = 0x6000000F;
	int PAGE_FLAG_Q = 0x60000010;
	int PAGE_FLAG_R = 0x60000011;
	int PAGE_FLAG_S = 0x60000012;
	int PAGE_FLAG_T = 0x60000013;
	int PAGE_FLAG_U = 0x60000014;
	int PAGE_FLAG_V = 0x60000014;
	Color2 DEFAULT_PAGE_ORIENTATION = Color2.DEFAULT_ORIENTATION;
	Color2 DEFAULT_PAGE_SCALE = Color2.DEFAULT_SCALE;
	boolean PAGE_FLAG_Y = false;
	int PAGE_FLAG_Z = 1;
	int PAGE_FLAG_UPPER_A = 1;
	boolean PAGE_FLAG_UPPER_B = false;
	boolean PAGE_FLAG_UPPER_C = false;
	boolean PAGE_FLAG_UPPER_D = true;
	Color2 DEFAULT_PAPER_TYPE = Color2.DEFAULT_PAPER_TYPE;
	float PAGE_FLAG_UPPER_F = 1;
	String PAGE_FLAG_UPPER_G = "A1";
	float PAGE_FLAG_UPPER_H = 0.6f;
	boolean PAGE_FLAG_UPPER_I = true;
	boolean PAGE_FLAG_UPPER_J = true;
	/**
	 * PAGE_TITLE holds Chinese display text and is a label, not an attribute key.
	 */
	String PAGE_TITLE = "页面设置";
	Fill PAGE_FLAG_UPPER_L = null;
	/**
	 * Numbering resumes one above PAGE_FLAG_U's value, so a new key should take the value after
	 * PAGE_FLAG_AI to keep keys distinct.
	 */
	int PAGE_FLAG_UPPER_M = 0x60000015;
	int PAGE_FLAG_UPPER_N = 0x60000016;
	int PAGE_FLAG_UPPER_O = 0x60000017;
	int PAGE_FLAG_UPPER_P = 0x60000018;
	int PAGE_FLAG_UPPER_Q = 0x60000019;
	int PAGE_FLAG_UPPER_R = 0x6000001A;
	int PAGE_FLAG_UPPER_S = 0x6000001B;
	int PAGE_FLAG_UPPER_T = 0x6000001C;
	int PAGE_FLAG_UPPER_U = 0x6000001D;
	int PAGE_FLAG_UPPER_V = 0x6000001E;
	int PAGE_FLAG_UPPER_W = 0x6000001F;
	int PAGE_FLAG_UPPER_X = 0x60000020;
	int PAGE_FLAG_UPPER_Y = 0x60000021;
	int PAGE_FLAG_UPPER_Z = 0x60000022;
	int PAGE_FLAG_AA = 0x60000023;
	int PAGE_FLAG_AB = 0x60000024;
	int PAGE_FLAG_AC = 0x60000025;
	int PAGE_FLAG_AD = 0x60000026;
	int PAGE_FLAG_AE = 0x60000027;
	int PAGE_FLAG_AF = 0x60000028;
	int PAGE_FLAG_AG = 0x60000029;
	int PAGE_FLAG_AH = 0x6000002A;
	int PAGE_FLAG_AI = 0x6000002B;
	/**
	 * The paper is named by the string A4, while its width and height come from the conversions
	 * below.
	 */
	String DEFAULT_PAGE_ID = "0";
	String DEFAULT_PAPER_SIZE = "A4";
	/**
	 * The (float) cast narrows the result of PageUnit.center2point, so each stored size is float
	 * precision.
	 */
	float PAPER_WIDTH = (float) PageUnit.center2point(21); // measure by point
														// 595.28
	float PAPER_HEIGHT = (float) PageUnit.center2point(29.7); // measure by
																// point 841.89
	boolean PAGE_FLAG_AN = false;
	int DEFAULT_PAGE_SCALE_PERCENT = 100;
	/**
	 * Top and bottom share one input, as do left and right, and header and footer, so each pair
	 * holds equal values.
	 */
	float MARGIN_TOP = (float) PageUnit.center2point(3.17);
	float MARGIN_BOTTOM = (float) PageUnit.center2point(3.17);
	float MARGIN_LEFT = (float) PageUnit.center2point(2.54);
	float MARGIN_RIGHT = (float) PageUnit.center2point(2.54);
	float HEADER_MARGIN = (float) PageUnit.center2point(1.27);
	float FOOTER_MARGIN = (float) PageUnit.center2point(1.27);
	boolean PAGE_FLAG_AV = false;
	boolean PAGE_FLAG_AW = false;
	boolean PAGE_FLAG_AX = false;
	boolean PAGE_FLAG_AY = true;
	byte PAGE_FLAG_AZ = 0;
	byte PAGE_FLAG_AUPPER = 0;
	byte PAGE_FLAG_BA = 1;
	byte PAGE_FLAG_CA = 1;
	int PAGE_FLAG_DA = 1;
	int PAGE_FLAG_EA = 1;
	int PAGE_FLAG_FA = 0;
	int PAGE_FLAG_GA = 0;
	float PAGE_FLAG_HA = 0.0f;
	float PAGE_FLAG_IA = 0.0f;
	boolean PAGE_FLAG_JA = false;
}
