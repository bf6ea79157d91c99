package ralleza.qrcode.image;

/**
 * Stand-in for an outside QR code library: the pixels of an image to decode (ARGB values).
 */
public interface LuminanceSource {
	int getWidth();

	int getHeight();

	int getPixel(int x, int y);
}
