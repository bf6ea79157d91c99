package ralleza.office.dom.fill;

import ralleza.office.dom.uof.AnchorContent;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.wordprocessing.ContainerNode;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A drawing object of a document (图形): its identifier and layer, the object it shows (image or
 * OLE object), its hyperlink, the members of a group, the control points, the shape properties,
 * and the text box with its content. A predefined shape (Shape2) and an SVG graphic (EmbedGraph)
 * are drawing objects.
 */
public abstract class DrawingContext extends AnchorContent {
	private int layer;
	private AnchorContent content;
	private Hyperlink hyperlink;
	private String objectRef;
	private boolean dirty;
	private List<DrawingContext> groupMembers = new ArrayList<DrawingContext>();
	private List<Point2D> controlPoints = new ArrayList<Point2D>();
	private ShapeProperties shapeProperties;
	private AttributeSet textBoxAttributes;
	private ContainerNode textBox;
	private String description;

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

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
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
	 * A copy with its own lists and properties; the shown object, the hyperlink, the group members
	 * and the text stay shared.
	 */
	public DrawingContext cloneGraph() {
		DrawingContext c = (DrawingContext) copy();
		c.groupMembers = new ArrayList<DrawingContext>(groupMembers);
		c.controlPoints = new ArrayList<Point2D>(controlPoints);
		if (shapeProperties != null) {
			c.shapeProperties = (ShapeProperties) shapeProperties.duplicate();
		}
		if (textBoxAttributes != null) {
			c.textBoxAttributes = (AttributeSet) textBoxAttributes.duplicate();
		}
		return c;
	}
}
