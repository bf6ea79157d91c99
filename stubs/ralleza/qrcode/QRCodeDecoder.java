/*
 * Stand-in for an outside QR code library: finds and decodes a QR code in an image, handed on to
 * zxing. Byte segments come back unchanged.
 */
package ralleza.qrcode;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import ralleza.qrcode.image.LuminanceSource;

public class QRCodeDecoder {

	/**
	 * @throws IllegalArgumentException when the image holds no readable QR code
	 */
	public byte[] decode(LuminanceSource source) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
				pixels[y * width + x] = source.getPixel(x, y);
		}
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, StandardCharsets.ISO_8859_1.name());
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new QRCodeReader().decode(bitmap, hints);
			return result.getText().getBytes(StandardCharsets.ISO_8859_1);
		} catch (ReaderException e) {
			throw new IllegalArgumentException("No readable QR code in the image", e);
		}
	}
}
