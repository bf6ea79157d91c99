/*
 * Builds barcode images and reads them back with a PDF417 decoder to check what text they hold.
 * record fills a TelegramRecord with one fixed set of fields and varies only the attachment flag.
 * decode turns an image into luminance data and decodes it with TRY_HARDER. The second test pins
 * the exact encoded text: the fields are joined by ^ and end with ^|.
 */
package ralleza.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;

public class BarcodeImagesTest {

	private static TelegramRecord record(String attachmentFlag) {
		TelegramRecord r = new TelegramRecord();
		r.setStandard("GB");
		r.setCode("0001");
		r.setOrganization("示例单位");
		r.setTelegramType("平电");
		r.setDocumentNumber("示电〔2026〕1号");
		r.setRecipient("各部门");
		r.setFileName("关于年度安排的通知");
		r.setAttachmentFlag(attachmentFlag);
		r.setAttachmentName("附件一");
		r.setSecurityLevel("公开");
		r.setIssueDate("2026-12-12");
		r.setDisclosure("主动公开");
		r.setSourceOrg("办公室");
		r.setCreateDate("2026-12-11");
		r.setCustomField("备注");
		return r;
	}

	private static String decode(BufferedImage image) throws Exception {
		int w = image.getWidth(), h = image.getHeight();
		// Reads every pixel as a packed ARGB int, row by row, using the image width as the scan
		// size.
		int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER makes the reader spend more effort looking for the symbol.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		return new PDF417Reader().decode(bitmap, hints).getText();
	}

	@Test
	public void recordBarcodeDecodesToTheEncodedRecord() throws Exception {
		TelegramRecord r = record("有");
		BufferedImage image = BarcodeImages.createRecordBarcodeImage(r);
		// The decoded text must equal the record's own encoding.
		assertEquals(r.encode(), decode(image));
	}

	@Test
	public void attachmentNameIsLeftOutWhenThereIsNoAttachment() throws Exception {
		TelegramRecord r = record("无");
		String text = decode(BarcodeImages.createRecordBarcodeImage(r));
		// Compared with the record, the attachment name is missing between the flag and the
		// security level.
		assertEquals("GB^0001^示例单位^平电^示电〔2026〕1号^各部门^关于年度安排的通知^无^公开^2026-12-12^主动公开^办公室^2026-12-11^备注^|",
				text);
	}

	@Test
	public void aBarcodeGivenANewTextIsWrittenWhole() throws Exception {
		Pdf417Barcode barcode = new Pdf417Barcode();
		File file = File.createTempFile("barcode", ".png");
		barcode.setText("short");
		// The first write leaves a smaller image at the same path, so the second write must
		// replace it completely; saved reports that it was written.
		new ImageFileWriter(barcode, "png", file.getPath());
		String longer = "a second and much longer text, 第二段文字, that needs more rows";
		barcode.setText(longer);
		assertTrue(new ImageFileWriter(barcode, "png", file.getPath()).saved);
		// Decoding the file rather than the barcode object shows that the longer text actually
		// reached the disk.
		assertEquals(longer, decode(ImageIO.read(file)));
	}
}
