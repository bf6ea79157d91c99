/*
 * Integer codes shared by the graphics classes; GraphicsContext implements this interface and uses
 * MODE_TWENTY and MODE_ONE as line cap values.
 */
package ralleza.office.graphics;

public interface GraphicsConstants {
	int MODE_ZERO=0;
	int MODE_ONE=1;
	int MODE_FIVE=5;
	int MODE_SEVEN=7;
	int MODE_NINE=9;
	int MODE_ELEVEN=11;
	int MODE_THIRTEEN=13;
	int MODE_TWENTY=20;
	int STYLE_ONE=1;
	int STYLE_TWO=2;
	int STYLE_THREE=3;
	int STYLE_ZERO=0;
	int STYLE_B_ONE=1;
	int STYLE_C_TWO=2;
	
	int FILL_ZERO=0;
	int FILL_64=64;
	int FILL_32=32;
	int FILL_16=16;
	int FILL_128=128;
	int FILL_352=352;
}
