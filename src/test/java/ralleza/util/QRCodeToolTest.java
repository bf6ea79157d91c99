package ralleza.util;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class QRCodeToolTest {

	@Test
	public void encodedPngDecodesToTheSameBytes() throws Exception {
		// The Chinese text gives bytes above 127, which byte mode must carry through unchanged.
		byte[] data = "公文编号 2026-001: QR payload".getBytes(StandardCharsets.UTF_8);
		byte[] png = QRCodeTool.encode(data, QRCodeTool.MODE_BYTE, QRCodeTool.LEVEL_H, 10);
		assertArrayEquals(data, QRCodeTool.decode(png));
	}

	@Test(expected = IllegalArgumentException.class)
	public void dataBeyondTheCapacityGivesAnImageWithoutCode() throws Exception {
		// render leaves out the code for 2953 bytes or more, so nothing can be decoded
		byte[] png = QRCodeTool.encode(new byte[3000]);
		QRCodeTool.decode(png);
	}
}
