import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import com.dorvador.ofd.sdk.OFDCanvas;
import com.dorvador.ofd.sdk.Page;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import ralleza.office.io.edf.EDFOFDReader;
import ralleza.office.io.edf.EDFOFDWriter;

/**
 * Draws a rectangle, a text and an image onto page 1 of an OFD and saves the result.
 * Usage: java -cp target/classes:$(cat cp.txt) examples/DrawOnPage.java in.ofd image.png out.ofd
 */
public class DrawOnPage {

	public static void main(String[] args) throws Exception {
		EDFOFDReader reader = new EDFOFDReader(new File(args[0]));
		reader.read();
		EDFDocument doc = reader.getDocument();
		// The document's first child is taken as page 1; the canvas draws onto that page.
		OFDCanvas canvas = new Page((EDFPage) doc.getChildAt(0)).createCanvas();
		canvas.setColor(Color.RED);
		canvas.fill(new Rectangle(40, 40, 200, 100));
		canvas.setColor(Color.BLUE);
		canvas.setFont(new Font("DejaVu Sans", Font.PLAIN, 24));
		canvas.drawString("Drawn on page 1", 40, 200);
		canvas.drawImage(ImageIO.read(new File(args[1])), 40, 240, null);
		doc.setModified(true);
		// The writer saves into this stream, which try-with-resources closes even when saving
		// fails.
		try (OutputStream out = new FileOutputStream(args[2])) {
			new EDFOFDWriter(doc).save(out);
		}
		// Reached only after a successful save, once the output is closed.
		reader.cleanup();
	}
}
