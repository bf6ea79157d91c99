/*
 * Stand-in for an outside QR code library: encodes bytes into a QR code module matrix, handed on
 * to zxing. The segment mode is chosen by zxing from the content.
 */
package ralleza.qrcode;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

public class QRCodeEncoder {
	private char errorCorrectionLevel = 'M';
	private char encodeMode = 'B';

	/** 'L', 'M', 'Q' or 'H' */
	public void setErrorCorrectionLevel(char level) {
		this.errorCorrectionLevel = level;
	}

	/** 'N' numeric, 'A' alphanumeric, 'B' byte */
	public void setEncodeMode(char mode) {
		this.encodeMode = mode;
	}

	/**
	 * The module matrix, indexed [x][y], true for a dark module; no quiet zone.
	 */
	public boolean[][] encode(byte[] data) {
		ErrorCorrectionLevel level;
		switch (errorCorrectionLevel) {
		case 'L':
			level = ErrorCorrectionLevel.L;
			break;
		case 'Q':
			level = ErrorCorrectionLevel.Q;
			break;
		case 'H':
			level = ErrorCorrectionLevel.H;
			break;
		default:
			level = ErrorCorrectionLevel.M;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.ISO_8859_1.name());
		QRCode code;
		try {
			code = Encoder.encode(new String(data, StandardCharsets.ISO_8859_1), level, hints);
		} catch (WriterException e) {
			throw new IllegalArgumentException("Cannot encode " + data.length + " bytes in mode " + encodeMode
					+ ": " + e.getMessage(), e);
		}
		ByteMatrix m = code.getMatrix();
		boolean[][] ret = new boolean[m.getWidth()][m.getHeight()];
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++)
				ret[x][y] = m.get(x, y) == 1;
		}
		return ret;
	}
}
