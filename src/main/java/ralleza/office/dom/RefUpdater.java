package ralleza.office.dom;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UofDocument;

/**
 * Points the references of a copied object at the objects of the document it now belongs to.
 */
public class RefUpdater {

	/** A picture fill shows the document's image of the same identifier, when the document has it. */
	public static void updateFillRef(Fill fill, UofDocument document) {
		// A fill that is not a picture fill, or a null document, leaves the fill unchanged.
		if (!(fill instanceof Fill.PictureFill) || document == null) {
			return;
		}
		Fill.PictureFill pf = (Fill.PictureFill) fill;
		if (pf.getPicture() == null || pf.getPicture().getIdentifier() == null) {
			return;
		}
		EmbedImage own = document.getEmbedImageByRef(pf.getPicture().getIdentifier());
		// If the document has no image with that identifier, the fill keeps its current picture.
		if (own != null) {
			pf.setPicture(own);
		}
	}
}
