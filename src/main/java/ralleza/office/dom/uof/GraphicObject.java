/*
 * Drawing object whose position, size and wrap settings live in its attribute list, read and
 * written through FloatObjectAttributes wrappers. setPosition and setBoxSize build a wrapper over
 * a copy of the current attributes and convert their pixel arguments with PageUnit.pixel2point.
 * They then merge the copy back through appAttr. When an ActionContext is given, appAttr records
 * an AttributeChangeAction with the states before and after the merge. updateRef registers the
 * embedded drawing with a target UofDocument, along with its image or OLE content.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.spreadsheet.EmbedObject;
import ralleza.office.graphics.PageUnit;
import ralleza.office.history.ActionContext;
import ralleza.office.history.AttributeChangeAction;

import java.io.IOException;

public class GraphicObject extends AbstractNode implements Cloneable {

	private DrawingContext embedGraph = null;
	private int zIndex;

	public DrawingContext getEmbedGraph() {
		return embedGraph;
	}

	public void setEmbedGraph(DrawingContext embedGraph) {
		this.embedGraph = embedGraph;
	}

	public FloatObjectAttributes getFrameAttributes() {
		// Each call returns a new wrapper around getAttributes(). No wrapper is cached.
		return new FloatObjectAttributes(this.getAttributes());
	}

	public FloatObjectAttributes getFloatAttributes() {
		return getFrameAttributes();
	}

	@Override
	public void appAttr(DomNodeList attr, ActionContext ctx) {
		DomNodeList oldAttrList = null;
		if (ctx != null) {
			// The snapshot must be taken before copyAttributes runs. Otherwise the recorded action
			// would hold the new values as both the old and the new state.
			oldAttrList = getAttributes().copy();// 获得旧属性
		}
		getFrameAttributes().copyAttributes(attr);
		if (ctx != null) {
			// When ctx is null, no snapshot is taken and nothing is recorded, so the change cannot
			// be undone through a context.
			ctx.addAction(new AttributeChangeAction(this, new FloatObjectAttributes(oldAttrList), new FloatObjectAttributes(getAttributes().copy())));// 新增一个修改属性
		}

	}

	@Override
	public GraphicObject clone() {
		GraphicObject newObj = (GraphicObject) super.clone();
		// The clone points at the same DrawingContext object as the original. Its attributes are
		// merged in from a copy() of this node's list.
		newObj.setEmbedGraph(this.getEmbedGraph());
		AbstractAttributes newAttr = this.getFrameAttributes();
		DomNodeList domAttrs = newAttr.getAttributes();
		newObj.getFrameAttributes().copyAttributes(domAttrs.copy());
		return newObj;
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public void setPosition(float x, float y, EmbedObject embedObj, ActionContext ctx) {
		FloatObjectAttributes ca = new FloatObjectAttributes(getFrameAttributes().getAttributes().copy());
		ca.setInheritable(false);
		if (embedObj != null) {
			// The flags stored in keys 537001988 and 537001991 decide whether getTagName shows the
			// distances as points or percentages. They are false when an embedded object is given and
			// true otherwise.
			ca.setHorizontalAbsolute(false);
			ca.setVerticalAbsolute(false);
			ca.setEmbedObject(embedObj);
			// x and y arrive as pixels and are stored as points in both branches. Only the
			// absolute flags and the embedded object differ between the branches.
			ca.setHorizontalDistance((float) PageUnit.pixel2point(x));
			ca.setVerticalDistance((float) PageUnit.pixel2point(y));
		} else {
			ca.setHorizontalAbsolute(true);
			ca.setVerticalAbsolute(true);
			ca.setEmbedObject(null);
			ca.setHorizontalDistance((float) PageUnit.pixel2point(x));
			ca.setVerticalDistance((float) PageUnit.pixel2point(y));

		}
		// Going through appAttr keeps the change undoable when ctx is not null.
		appAttr(ca.getAttributes(), ctx);

	}

	public void setBoxSize(float width, float height, ActionContext ctx) {
		FloatObjectAttributes ca = new FloatObjectAttributes(getFrameAttributes().getAttributes().copy());
		ca.setInheritable(false);
		ca.setWidth((float) PageUnit.pixel2point(width));
		ca.setHeight((float) PageUnit.pixel2point(height));
		appAttr(ca.getAttributes(), ctx);

	}

	@Override
	public boolean updateRef(UofDocument doc) throws IOException {

		// Requires a non-null embedGraph, because getContent is called on it right after.
		doc.getEmbedGraphByObj(getEmbedGraph());
		AnchorContent o = getEmbedGraph().getContent();
		if (o != null) {
			// type 7 is an embedded image, type 6 an OLE object
			if (o.getNodeType() == 7) {
				EmbedImage img = (EmbedImage) getEmbedGraph().getContent();
				// The image bytes are read from this node's own document package, at the image's
				// entry path, and handed to the target doc.
				doc.getEmbedImageByStream(this.getDocument().getDataPackage().readEntry(img.getEntryPath()));
			} else
				if (o.getNodeType() == 6) {
					doc.getEmbedOleObjByObj((OleObject) getEmbedGraph().getContent());
				}
		}
		// Returns true whenever no exception is thrown, including when the content is null or of
		// another type.
		return true;
	}
}
