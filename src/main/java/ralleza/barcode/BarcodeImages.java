/*
 * Produces barcode images by configuring a BarcodeBase with fixed settings, letting prepare size
 * it for the requested width and height, and painting it into an indexed-color BufferedImage of
 * the size it reports. There are two configurations, one with margins and one without. The record
 * variants first turn a TelegramRecord into text through encode, and the short overloads pass -1
 * for both sizes.
 */
package ralleza.barcode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class BarcodeImages
{
	public static BufferedImage createBarcodeImageWithMargin(String BarcodeData, int width, int height)
	{
		BarcodeBase barcode = new BarcodeBase();
		barcode.barcodeType = 16;
		barcode.errorLevel = 7;
		barcode.marginY = 0.2;
		barcode.marginX = 0.2;
		barcode.sizeRatio = 0.5;
		barcode.text = BarcodeData;
		barcode.moduleSize = 0.03;
		barcode.rows = 3;
		barcode.columns = 1;
		barcode.backgroundColor = Color.white;
		barcode.foregroundColor = Color.BLACK;
		barcode.textColor = Color.WHITE;
		barcode.showText = false;
		barcode.caption = "hello world";
		// This overrides the 0.5 set above, so the ratio in effect is 0.2.
		barcode.sizeRatio = 0.2;

		barcode.prepare(width, height);

		// The image size comes from the barcode, so prepare must run before it is read.
		BufferedImage image = new BufferedImage(barcode.getImageWidth(), barcode.getImageHeight(), BufferedImage.TYPE_BYTE_INDEXED);

		Graphics g = image.createGraphics();
		barcode.paintBarcode(g);
		g.dispose(); //clean-up
		return image;
	}
	
	public static BufferedImage createRecordBarcodeImage(TelegramRecord record)
	{
		return createRecordBarcodeImageSized(record, -1, -1);
	}
	
	public static BufferedImage createRecordBarcodeImageSized(TelegramRecord record, int width, int height)
	{
		return createBarcodeImageWithMargin(record.encode(), width, height);
	}

	public static BufferedImage createBarcodeImage(String BarcodeData)
	{
		return createBarcodeImageNoMargin(BarcodeData, -1, -1);
	}

	public static BufferedImage createBarcodeImageNoMargin(String BarcodeData, int width, int height)
	{
		BarcodeBase barcode = new BarcodeBase();
		barcode.barcodeType = 13;
		barcode.errorLevel = 7;
		barcode.marginY = 0.0;
		barcode.marginX = 0.0;
		barcode.sizeRatio = 0.5;
		barcode.text = BarcodeData;
		barcode.moduleSize = 0.03;

		barcode.backgroundColor = Color.white;
		barcode.foregroundColor = Color.BLACK;
		barcode.textColor = Color.WHITE;
		barcode.showText = false;
		barcode.caption = "hello world";
		// This overrides the earlier 0.5, so the ratio used is 1.0.
		barcode.sizeRatio = 1.0;

		barcode.prepare(width, height);

		BufferedImage image = new BufferedImage(barcode.getImageWidth(), barcode.getImageHeight(), BufferedImage.TYPE_BYTE_INDEXED);
		Graphics g = image.createGraphics();
		barcode.paintBarcode(g);
		g.dispose(); //clean-up
		return image;
	}
}
