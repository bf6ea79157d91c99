/*
 * Stand-in for the browser engine that renders a web page to OFD (a renderer is not rebuilt here).
 * It lays the page out with Swing's HTML support on an A4-wide canvas, and hands the picture to
 * EDFDocumentMaker, which writes it as a one-page OFD. Registered in
 * ralleza/convert/convertors.properties as html2ofd.
 */
package ralleza.convert.impl;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;

import ralleza.office.EDFDocumentMaker;

public class HtmlRendererConvertor implements IConvertor {

	private static final int WIDTH = 794;

	@Override
	public boolean convert(Object source, Object target, Map<String, ?> parameters) throws Exception {
		JEditorPane pane = new JEditorPane();
		pane.setContentType("text/html");
		pane.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		InputStream in = new URL(String.valueOf(source)).openStream();
		try {
			pane.setText(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
		pane.setSize(new Dimension(WIDTH, Integer.MAX_VALUE / 2));
		Dimension size = pane.getPreferredSize();
		pane.setSize(WIDTH, Math.max(size.height, 1));
		BufferedImage image = new BufferedImage(WIDTH, Math.max(size.height, 1), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		pane.paint(g);
		g.dispose();
		File png = File.createTempFile("html_", ".png");
		try {
			ImageIO.write(image, "png", png);
			EDFDocumentMaker maker = new EDFDocumentMaker();
			try {
				return maker.appendImage(png, 96, 210) && maker.saveAsOFD(new File(String.valueOf(target)));
			} finally {
				maker.finishWork();
			}
		} finally {
			png.delete();
		}
	}
}
