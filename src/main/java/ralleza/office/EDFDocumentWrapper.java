package ralleza.office;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.Layer;
import office.dom.edf.Watermark;
import ralleza.defs.RectangleF;
import ralleza.office.dom.uof.SealStamp;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.graphics.Color2;
import ralleza.office.io.edf.EDFEnvelopWriter;
import ralleza.office.io.edf.EDFOFDWriter;
import ralleza.office.parser.impl.PaginationParser.PaginationPosition;
import ralleza.office.parser.jaxb.evp.Envelope;
import ralleza.security.IOECEquipment;
import ralleza.security.IOESEquipment;
import ralleza.util.Base64;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Works on a document that a maker has built: watermarks and images over its pages, signatures and
 * e-seals, and the enveloped (encrypted) copy.
 */
public class EDFDocumentWrapper extends EDFBaseMaker {

	/**
	 * Used when the equipment names no digest method.
	 */
	private static final String DEFAULT_DIGEST = "SHA1";

	public EDFDocumentWrapper(EDFDocument document) {
		setEDFDocument(document);
	}

	public void prepareWork() {
	}

	/**
	 * Leaves the document to the maker that built it.
	 */
	public void finishWork() {
		setEDFDocument(null);
	}

	/**
	 * Puts a text watermark on the pages (a page list such as "1,3-5", all when null).
	 */
	public void addWatermark(String text, String fontName, float fontSize, int alpha, Color2 color, String pages,
			int rotate, int xPosType, int yPosType, float[] offset, boolean printable, boolean visible,
			String identifier) throws Exception {
		EDFDocument doc = getEDFDocument();
		// Defaults: light grey when no color is given, and size 20 when the size is zero or
		// negative.
		if (color == null)
			color = Color2.parse("#C0C0C0");
		if (fontSize <= 0)
			fontSize = 20;
		// A null page list becomes "-1", which stands for every page. Named pages that do not
		// exist are skipped.
		for (int p : toPages(pages == null ? "-1" : pages, -1)) {
			EDFPage page = (EDFPage) doc.getChildAt(p);
			if (page == null)
				continue;
			// rotate only switches rotation on or off; any nonzero value passes true.
			Watermark wm = Watermark.createTextWatermark(doc, text, fontName, fontSize, rotate != 0, color,
					page.getContentWidth(), page.getContentHeight());
			// Text watermarks always go on layer 1, the same layer as a top image.
			place(doc, page, wm, identifier, 1);
		}
		doc.setModified(true);
	}

	/**
	 * Puts an image watermark of the given size (page size when null) on the pages; alpha 0..255.
	 */
	public void addImageWatermark(String path, String pages, float[] size, int alpha, int xPosType, int yPosType,
			float[] offset, boolean printable, boolean visible, String identifier, boolean tiled) throws Exception {
		// Image watermarks share addImage with attached images and always go on layer 1.
		addImage(path, pages, size, alpha, identifier, 1);
	}

	/**
	 * Puts an image over (top) or under the content of the pages.
	 */
	public void attachImage(String path, String pages, float[] size, float[] offset, boolean top, String type,
			int alpha) throws Exception {
		// top picks layer 1 over the content; otherwise layer 0 puts the image under it.
		addImage(path, pages, size, alpha, null, top ? 1 : 0);
	}

	private void addImage(String path, String pages, float[] size, int alpha, String identifier, int layer)
			throws Exception {
		EDFDocument doc = getEDFDocument();
		// The image is read and faded once, then reused for every page.
		BufferedImage image = withAlpha(ImageIO.read(new File(path)), alpha);
		for (int p : toPages(pages == null ? "-1" : pages, -1)) {
			EDFPage page = (EDFPage) doc.getChildAt(p);
			if (page == null)
				continue;
			Watermark wm = Watermark.createImageWatermark(doc, image, page.getContentWidth(), page.getContentHeight(),
					size == null ? 0 : size[0], size == null ? 0 : size[1]);
			place(doc, page, wm, identifier, layer);
		}
		doc.setModified(true);
	}

	private static BufferedImage withAlpha(BufferedImage image, int alpha) {
		// Alpha of 0 or less, or 255 or more, leaves the image unchanged. For example, 128 draws
		// it at 128/255, about 50% opacity.
		if (alpha <= 0 || alpha >= 255)
			return image;
		// An ARGB copy is needed to hold the reduced opacity.
		BufferedImage bi = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha / 255f));
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return bi;
	}

	private static void place(EDFDocument doc, EDFPage page, Watermark wm, String identifier, int layer) {
		if (identifier != null)
			wm.setName(identifier);
		// The entry name uses the template count before this watermark is added, so each watermark
		// gets its own Temp_ folder.
		wm.setEntryName(doc.getDirName() + "/Templates/Temp_" + doc.getTemplateCount() + "/Content.xml");
		wm.setDirty(true);
		doc.addTemplatePage(wm);
		page.addTemplate(wm, layer);
		page.setDirty(true);
	}

	/**
	 * Numbers the pages from index from up to (not with) index to, starting at 1: the number,
	 * written by format ("{indext}" stands for it), is placed by the odd-page position (positions[0])
	 * or the even-page one (positions[1]).
	 */
	public void addPagination(PaginationPosition[] positions, int from, int to, String fontName, float fontSize,
			String format) throws IOException {
		EDFDocument doc = getEDFDocument();
		// to is clamped to the page count. A negative from starts at page 0, but numbers still
		// count from from.
		to = Math.min(to, doc.getChildrenCount());
		for (int i = Math.max(from, 0); i < to; i++) {
			// For example, from 2 gives page index 2 the number 1 and index 3 the number 2.
			int number = i - from + 1;
			// Odd numbers use positions[0] and even numbers positions[1]; with a single position
			// every page uses it. A null position skips that page, but its number is still used
			// up.
			PaginationPosition pos = positions[(number % 2 == 1 || positions.length < 2) ? 0 : 1];
			if (pos == null)
				continue;
			EDFPage page = (EDFPage) doc.getChildAt(i);
			float w = page.getContentWidth();
			float h = page.getContentHeight();
			// Every "{indext}" in format is replaced; a format without it puts the same text on
			// each page.
			Watermark wm = Watermark.createTextWatermark(doc, format.replace("{indext}", String.valueOf(number)),
					fontName, fontSize, false, Color2.BLACK, w, h);
			// The watermark's first layer is positioned within the page's content size.
			pos.operationBlock(w, h, (Layer) wm.getChildAt(0));
			place(doc, page, wm, null, 1);
		}
		doc.setModified(true);
	}

	/**
	 * Signs the whole document with the equipment.
	 */
	public void addSignature(IOESEquipment equipment) throws Exception {
		// A plain signature: no page shows a seal, and no seal ID goes to the equipment.
		sign(equipment, new Signature2(), null);
	}

	/**
	 * Seals the document: the seal of the equipment (signID) is shown on the page signPosition
	 * (-1 last, 0 first, -2 all, or a page index) at rect {x, y, width, height}, and the document
	 * is signed with it.
	 */
	public void addEleSeal(IOESEquipment equipment, String signID, int signPosition, float[] rect) throws Exception {
		EDFDocument doc = getEDFDocument();
		SealStamp seal = new SealStamp();
		seal.setImageData(equipment.getSeal(signID));
		int count = doc.getChildrenCount();
		// -1 picks the last page and -2 runs from first to last; any other value picks that single
		// index. With 5 pages, -1 gives 4..4 and -2 gives 0..4.
		int from = signPosition == -1 ? count - 1 : signPosition == -2 ? 0 : signPosition;
		int to = signPosition == -2 ? count - 1 : from;
		// An index outside 0..count-1 places no seal on any page, yet the document is still signed
		// below.
		for (int p = from; p <= to && p >= 0 && p < count; p++) {
			EDFPage page = (EDFPage) doc.getChildAt(p);
			// One seal collects an annotation per page, each labelled by page index and tied to
			// that page's identifier. All pages share the same rect, which needs four values.
			SealStamp.Annotation anno = new SealStamp.Annotation();
			anno.setLabel("annot_" + p);
			anno.setValue(page.getIdentifier());
			anno.setBounds(new RectangleF(rect[0], rect[1], rect[2], rect[3]));
			seal.addAnnotation(anno);
			page.addSeal(seal);
			page.setDirty(true);
		}
		// Signed after the seal is placed, so the sealed pages are covered by the references.
		sign(equipment, seal, signID);
	}

	private void sign(IOESEquipment equipment, Signature2 signature, String sealId) throws Exception {
		EDFDocument doc = getEDFDocument();
		// Falls back to SHA1 when the equipment names no digest.
		String digest = equipment.getDigestMethod() == null ? DEFAULT_DIGEST : equipment.getDigestMethod();
		// a method named by its digest alone (the request's default "SHA1") signs with the RSA key of the equipment
		String method = equipment.getSignMethod().toUpperCase().contains("WITH") ? equipment.getSignMethod()
				: equipment.getSignMethod() + "withRSA";
		// the references digest the parts as they are saved, so the document goes into its package first
		EDFOFDWriter.persist(doc);
		// This digest pass supplies the references and the provider and signer details. Only those
		// are copied onto the signature.
		Signature2 refs = doc.getDigest(equipment, digest, "all");
		for (int i = 0; i < refs.getReferences().size(); i++)
			signature.addReference(refs.getReferences().get(i));
		signature.setProviderName(refs.getProviderName());
		signature.setProviderVersion(refs.getProviderVersion());
		signature.setProviderCompany(refs.getProviderCompany());
		signature.setSignerName(refs.getSignerName());
		signature.setSignatureType(method);
		// The signature joins its group before the second persist, so the saved Signature.xml
		// includes it.
		SignatureGroup group = doc.createSignInfoContainer();
		group.addSignature(signature);
		group.setModified(true);
		// the value signs the digest of Signature.xml as it is saved
		EDFOFDWriter.persist(doc);
		// The sign digest arrives as Base64 and is decoded to raw bytes for the equipment.
		byte[] hash = Base64.decodeFast(doc.getSignDigest(equipment, digest, signature));
		// The signing time is the current time.
		byte[] value = equipment.sign(sealId, signature.getPath(), hash, method, new Date());
		// The value goes in Base64 through setCertificateId. The group is marked modified again so
		// this value is saved as well.
		signature.setCertificateId(Base64.encodeToString(value, false));
		group.setModified(true);
	}

	/**
	 * Writes the source (an OFD) into an envelope encrypted by the equipment, with the meta of env.
	 */
	public boolean saveAsEnvelop(OutputStream out, InputStream source, IOECEquipment equipment, Envelope env)
			throws Exception {
		EDFEnvelopWriter writer = new EDFEnvelopWriter(source);
		writer.setProvider(equipment);
		Envelope.Meta meta = env.getMeta();
		// Meta fields are set only when env carries a meta; without one the writer gets none of
		// them.
		if (meta != null) {
			writer.setDocId(meta.getDocId());
			writer.setDocTitile(meta.getDocTitle());
			writer.setDocMiji(meta.getMiJi());
			writer.setValidStart(text(meta.getStartDate()));
			writer.setValidEnd(text(meta.getEndDate()));
			writer.setTimeStamp(text(meta.getTimeStamp()));
		}
		writer.save(out);
		// Always true; failures surface as exceptions.
		return true;
	}

	private static String text(XMLGregorianCalendar date) {
		// Null dates stay null; other dates are passed as their XML Schema text.
		return date == null ? null : date.toXMLFormat();
	}
}
