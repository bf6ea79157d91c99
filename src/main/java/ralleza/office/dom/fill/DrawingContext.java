package ralleza.office.dom.fill;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.AnchorContent;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.wordprocessing.ContainerNode;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A drawing object of a document (图形): its identifier and layer, the object it shows (image or
 * OLE object), its hyperlink, the members of a group, the control points, the shape properties,
 * and the text box with its content. A predefined shape (Shape2) and an SVG graphic (EmbedGraph)
 * are drawing objects.
 */
public abstract class DrawingContext extends AnchorContent implements NamedNode {
	private int layer;
	private AnchorContent content;
	private Hyperlink hyperlink;
	private String objectRef;
	private List<DrawingContext> groupMembers = new ArrayList<DrawingContext>();
	private List<Point2D> controlPoints = new ArrayList<Point2D>();
	private ShapeProperties shapeProperties;
	private AttributeSet textBoxAttributes;
	private ContainerNode textBox;
	private String description;
	private String reference;
	private NamedNode parent;
	private List<ChangeListener> listeners;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return getIdentifier();
	}

	public void setId(String id) {
		setIdentifier(id);
	}

	public void setUniqueId(String id) {
		setIdentifier(id);
	}

	public String getRefId() {
		return getIdentifier();
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public Integer getLevel() {
		return Integer.valueOf(layer);
	}

	public void setLevel(Integer level) {
		this.layer = level == null ? 0 : level.intValue();
	}

	/** The object shown in the drawing: an image or an OLE object; null when none. */
	public AnchorContent getContent() {
		return content;
	}

	public void setContent(AnchorContent content) {
		this.content = content;
	}

	public AnchorContent getEmbedObject() {
		return content;
	}

	public AnchorContent getOtherObject() {
		return content;
	}

	public void setEmbedObject(AnchorContent content) {
		this.content = content;
	}

	public void setImage(EmbedImage image) {
		this.content = image;
	}

	public void setEmbedImage(EmbedImage image) {
		this.content = image;
	}

	public void setOleObject(OleObject ole) {
		this.content = ole;
	}

	public Hyperlink getSuperLink() {
		return hyperlink;
	}

	public void setSuperLink(Hyperlink link) {
		this.hyperlink = link;
	}

	public void setHyperlink(Hyperlink link) {
		this.hyperlink = link;
	}

	/** The reference of the drawing object that a form control shows. */
	public String getObjectRef() {
		return objectRef;
	}

	public void setObjectRef(String objectRef) {
		this.objectRef = objectRef;
	}

	/** Adds a member to the group that this drawing forms; null is ignored. */
	public void addGroupMember(DrawingContext member) {
		if (member != null) {
			groupMembers.add(member);
		}
	}

	public void addEmbedGraph(DrawingContext member) {
		addGroupMember(member);
	}

	public List<DrawingContext> getGroupMembers() {
		return groupMembers;
	}

	public void addControlPoint(Point2D p) {
		controlPoints.add(p);
	}

	public List<Point2D> getControlPoints() {
		return controlPoints;
	}

	public List<Point2D> getPoints() {
		return controlPoints;
	}

	public ShapeProperties getShapeProperties() {
		if (shapeProperties == null) {
			shapeProperties = new ShapeProperties();
		}
		return shapeProperties;
	}

	public ShapeProperties getProperties() {
		return getShapeProperties();
	}

	/** The text box settings (margins, alignment, links), made on first use. */
	public AttributeSet getTextBoxAttributes() {
		if (textBoxAttributes == null) {
			textBoxAttributes = new AttributeSet();
		}
		return textBoxAttributes;
	}

	public AttributeSet getTextBoxProps() {
		return getTextBoxAttributes();
	}

	/** The text of the text box, null when the drawing has none. */
	public ContainerNode getTextBox() {
		return textBox;
	}

	public ContainerNode getTextContent() {
		return textBox;
	}

	public ContainerNode getTextBody() {
		return textBox;
	}

	public ContainerNode getContainer() {
		return textBox;
	}

	/** The text of the text box, made on first use. */
	public ContainerNode getTextContainer() {
		if (textBox == null) {
			textBox = new ContainerNode();
		}
		return textBox;
	}

	/**
	 * A copy with its own lists and properties and no group or listeners; the shown object, the
	 * hyperlink, the group members and the text stay shared.
	 */
	public DrawingContext cloneGraph() {
		DrawingContext c = (DrawingContext) copy();
		c.groupMembers = new ArrayList<DrawingContext>(groupMembers);
		c.controlPoints = new ArrayList<Point2D>(controlPoints);
		c.listeners = null;
		c.parent = null;
		if (shapeProperties != null) {
			c.shapeProperties = (ShapeProperties) shapeProperties.duplicate();
		}
		if (textBoxAttributes != null) {
			c.textBoxAttributes = (AttributeSet) textBoxAttributes.duplicate();
		}
		return c;
	}

	/** The group this drawing is a member of, null when it is not grouped. */
	public NamedNode getParent() {
		return parent;
	}

	/** The member after this one in its group. */
	public NamedNode getNextSibling() {
		if (!(parent instanceof DrawingContext)) {
			return null;
		}
		List<DrawingContext> members = ((DrawingContext) parent).groupMembers;
		int i = members.indexOf(this);
		return i >= 0 && i + 1 < members.size() ? members.get(i + 1) : null;
	}

	/** Adds a drawing to the group; other nodes are ignored. */
	public void addChild(NamedNode child) {
		if (child instanceof DrawingContext) {
			addGroupMember((DrawingContext) child);
			((DrawingContext) child).parent = this;
		}
	}

	public void removeChild(NamedNode child) {
		if (groupMembers.remove(child)) {
			((DrawingContext) child).parent = null;
		}
	}

	public int getChildCount() {
		return groupMembers.size();
	}

	/** The value of the node: the reference of the object it shows. */
	public String getValue() {
		return objectRef;
	}

	public void setValue(String value) {
		this.objectRef = value;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/** A shape property of the drawing. */
	public Object lookup(Object key) {
		return getShapeProperties().getAttribute(key);
	}

	public void addChangeListener(ChangeListener l) {
		if (listeners == null) {
			listeners = new ArrayList<ChangeListener>(1);
		}
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		if (listeners != null) {
			listeners.remove(l);
		}
	}

	/** Marks the drawing changed and tells the change listeners. */
	public void setDirty(boolean dirty) {
		if (dirty && listeners != null) {
			ChangeEvent e = new ChangeEvent(this);
			for (ChangeListener l : new ArrayList<ChangeListener>(listeners)) {
				l.stateChanged(e);
			}
		}
	}

	/** The frame (size, offsets) of the drawing: its shape properties. */
	public ShapeProperties getFrameInfo() {
		return getShapeProperties();
	}

	/** Marks the drawing's layout changed (see setDirty). */
	public void setLayoutChanged(boolean changed) {
		setDirty(changed);
	}

	/** The name of the path that the drawing follows, null when none. */
	public String getPath() {
		return getShapeProperties().getPathName();
	}
}
