/*
 * Declares, as types nested in one holder class, the contracts of an OFD document model, with no
 * implementation of them. A DocumentFactory opens or creates a set of DocumentHandle objects, and
 * each handle gives indexed access to Page objects, templates, metadata and an OutlineNode tree. A
 * Page holds PageContent children, which are PageNode trees whose insert methods return typed
 * nodes such as Paragraph, ContentStream, PageEditor and PageList. Graphic states carry paint
 * styles, ElementIndex segments and MetadataEditor links, and a Paragraph reaches down through
 * Matrix2 runs to ArrayBuffer integer ranges. Failures are reported through DocumentException2 or
 * its subclass DocumentException.
 */
package ralleza.office;

import ralleza.core.BaseObject;
import ralleza.office.graphics.PaintProvider;

import java.io.IOException;
import java.util.List;

/**
 * Document processing API interface definitions.
 * Contains all document-related interfaces for the OFD processing library.
 */
public class DocumentApi {
	
	/**
	 * Document exception for OFD processing.
	 */
	public class DocumentException2 extends Exception {
		/**
		 * Fixed serialization version id; being a non-static inner class, this exception needs an
		 * enclosing DocumentApi object to be created, as in api.new DocumentException2().
		 */
		private static final long serialVersionUID = 1L;
	}
	
	/**
	 * Document exception that the page accessors throw. It is a DocumentException2, so a page may
	 * throw it where the interface declares DocumentException2.
	 */
	public class DocumentException extends DocumentException2 {
		/**
		 * Because this extends DocumentException2, one catch of DocumentException2 handles the
		 * Page methods that throw this type as well as every other method that throws the wider
		 * one.
		 */
		private static final long serialVersionUID = 1L;
	}
	
	/**
	 * Paint style of a fill or stroke: a colour or one of the fill styles below.
	 */
	public interface PaintStyle {
	}
	
	/**
	 * Linear gradient fill style.
	 */
	public interface LinearGradientStyle extends PaintStyle {
	}
	
	/**
	 * Radial gradient fill style.
	 */
	public interface RadialGradientStyle extends PaintStyle {
	}
	
	/**
	 * Vector (pattern) fill style.
	 */
	public interface VectorFillStyle extends PaintStyle {
	}
	
	/**
	 * Text graphic interface: a graphic state that holds text.
	 */
	public interface TextGraphic extends GraphicState {
	}
	
	/**
	 * Document editing interface.
	 */
	public interface DocumentEditor {
		/**
		 * Key-value access to a document, plus its contents, type name and PageNode.
		 */
		public void setAttribute (String name, String value);
		public String getAttribute (String name);
		public void setContents (String value);
		public String getContents ();
		public void setTypeName (String subtype);
		/**
		 * Links the editor to its PageNode, the place where typed children such as paragraphs and
		 * content streams are inserted.
		 */
		public PageNode getPage ();
		/**
		 * The copy is returned as the core BaseObject type, not as one of the interfaces in this
		 * class.
		 */
		public BaseObject copyObject ();
	}
	
	/**
	 * Named object interface.
	 */
	public interface NamedObject extends Describable {
		/**
		 * NamedObject is the shared base of PageHolder, ObjectEditor, OutlineEditor and Bookmark,
		 * and it is the type that Page.getNamedObject returns.
		 */
		public String getObjectName ();
	}
	
	/**
	 * Page container interface.
	 */
	public interface PageHolder extends NamedObject {
		public PageNode getPageNode ();
	}
	
	/**
	 * Page state interface.
	 */
	public interface GraphicState extends Describable {
		public void setName (String name);
		public boolean isBranch ();
		public String getProperty (String prop);
		public void setProperty (String key, String value);
		public float getX4 ();
		public float getY4 ();
		public float getX ();
		public float getY ();
		public float getWidth3 ();
		public float getHeight3 ();
		/**
		 * Fill and stroke accept any PaintStyle; here that includes AttributeEditor and the
		 * gradient and vector fill interfaces that PathElement, TextElement and ImageElement
		 * extend.
		 */
		public PaintStyle getFillStyle ();
		public PaintStyle getStrokeStyle ();
		public void setFillStyle (PaintStyle fillStyle);
		public void setStrokeStyle (PaintStyle strokeStyle);
		/**
		 * insertSegment and getSegmentAt take a position, while removeSegment takes the
		 * ElementIndex object itself; links follow the same pattern with MetadataEditor objects.
		 */
		public int getSegmentCount ();
		public ElementIndex insertSegment (int index);
		public ElementIndex getSegmentAt (int index);
		public void removeSegment (ElementIndex segment);
		public int getLinkCount ();
		public MetadataEditor insertLink (int index);
		public MetadataEditor getLinkAt (int index);
		public void removeLink (MetadataEditor link);
	}
	
	/**
	 * Element index interface.
	 */
	public interface ElementIndex {
		public int getElementCount ();
		/**
		 * Elements are read back as GraphicState; addElement is overloaded for TextGraphic and
		 * ContentStream and returns an int, while removeElement accepts any GraphicState.
		 */
		public GraphicState getElement (int index);
		public int addElement (TextGraphic graphic);
		public int addElement (ContentStream stream);
		public void removeElement (GraphicState state);
	}
	
	/**
	 * List of pages interface.
	 */
	public interface PageList extends GraphicState {
		/**
		 * Being a GraphicState, a PageList also carries the position, style, segment and link
		 * members declared there, besides holding PageHolder objects.
		 */
		public void addPage (PageHolder param);
		public PageHolder getHolder ();
	}
	
	/**
	 * Page editing interface.
	 */
	public interface PageEditor extends GraphicState {
		public void setBookmark (Bookmark bookmark);
		public Bookmark getBookmark ();
	}
	
	/**
	 * Annotation set interface.
	 */
	public interface AnnotationSet extends PageEditor {
		/**
		 * A PageEditor holds one Bookmark through its setter and getter; AnnotationSet adds adding
		 * and removing of bookmarks and a root bookmark on top of that.
		 */
		public void addBookmark (Bookmark value);
		public void removeBookmark (Bookmark value);
		public Bookmark getRootBookmark ();
	}
	
	/**
	 * Content stream interface.
	 */
	public interface ContentStream extends GraphicState {
		/**
		 * Beyond the GraphicState members, a content stream exposes its path as text and maps a
		 * given name to a string through getAlias.
		 */
		public String getAlias (String name);
		public String getPathText ();
		public void setPathText (String value);
	}
	
	/**
	 * Path element interface.
	 */
	public interface PathElement extends PaintProvider, LinearGradientStyle {
		
	}

	/**
	 * Text element interface.
	 */
	public interface TextElement extends PaintProvider, RadialGradientStyle {
		
	}

	/**
	 * Image element interface.
	 */
	public interface ImageElement extends PaintProvider, VectorFillStyle {
		
	}

	/**
	 * Paragraph interface.
	 */
	public interface Paragraph extends TextGraphic {
	    /**
	     * Paragraph extends TextGraphic and so GraphicState, so it has both
	     * getProperty/setProperty from there and its own getAttribute and setProperty2.
	     */
	    public String getAttribute(String name);
	    public void setProperty2(String name, String value);
	    public int getChildCount();
	    /**
	     * Runs are Matrix2 objects reached by position through insertRun and getRunAt, and removed
	     * by object through removeItem.
	     */
	    public Matrix2 insertRun(int position);
	    public Matrix2 getRunAt(int index);
	    public void removeItem(Matrix2 run);
	    public float getLineSpacing();
	    public ObjectEditor getBorderStyle();
	}

	/**
	 * Resource editor interface.
	 */
	public interface ResourceEditor extends Describable {
		public void setAttribute (String key, String value);
		public String getAttribute (String key);
		public void setExtension (String extension);
		public String getExtension ();
		public void setFileName (String name);
		public String getFileName ();
	}

	/**
	 * Content editor interface.
	 */
	public interface ContentEditor extends Describable {
		public void setProperty (String name, String value);
		public String getProperty (String key);
	}

	/**
	 * Object editor interface.
	 */
	public interface ObjectEditor extends NamedObject {
		public void setObjectValue (String name, String value);
		public String getObjectValue (String name);
		public String getObjectType ();
		public String getObjectId ();
	}

	/**
	 * Outline editor interface.
	 */
	public interface OutlineEditor extends NamedObject {
		public String getOutlineName ();
		public void setOutlineName (String value);
		public int getCount ();
		/**
		 * getAttribute(int) and getAttributeAt(int) have the same signature and return type; with
		 * getCount they give indexed access to AttributeEditor entries, and addAttribute adds one.
		 */
		public AttributeEditor getAttribute (int index);
		public AttributeEditor getAttributeAt (int index);
		public void addAttribute (AttributeEditor value);
	}

	/**
	 * Metadata schema interface.
	 */
	public interface MetadataSchema extends Describable {
		/**
		 * String constants whose values match the names of the Schema, Usage and File accessor
		 * pairs below.
		 */
		public final static String SCHEMA = "Schema";
		public final static String USAGE = "Usage";
		public final static String FILE = "File";
		
		public String getIdentifier ();
		public void setIdentifier (String name);
		public void setAttribute (String name, String value);
		public String getAttribute (String name);
		public void setSchema (String schemaName);
		public String getSchema ();
		public void setUsage (String usage);
		public String getUsage ();
		public void setFile (String fileName);
		public String getFile ();
	}

	/**
	 * Bookmark interface.
	 */
	public interface Bookmark extends NamedObject {
		public String getTitle ();
		public void setTitle (String value);
		public String getDest ();
		public void setDest (String value);
	}

	/**
	 * Describable interface for objects with descriptions.
	 */
	public interface Describable {
		public String getDescription ();
		public void setDescription (String value);
	}

	/**
	 * Outline node interface.
	 */
	public interface OutlineNode {
		public String getTitle ();
		public void setTitle (String value);
		public int getLevel ();
		/**
		 * Two ways to reach child nodes are declared, getChildCount/getChild and
		 * getNodeCount/getNode; only the second pair has matching createNode and removeNode.
		 */
		public int getChildCount ();
		public OutlineNode getChild (int index);
		public String getAttribute (String name);
		public void setAttribute (String name, String value);
		/**
		 * Items are MetadataEditor objects, reached by position and removed by object, like the
		 * nodes below.
		 */
		public int getItemCount ();
		public MetadataEditor getItem (int index);
		public MetadataEditor createItem (int index);
		public void removeItem (MetadataEditor item);
		public int getNodeCount ();
		public OutlineNode getNode (int index);
		public OutlineNode createNode (int index);
		public void removeNode (OutlineNode node);
	}

	/**
	 * Page node interface.
	 */
	public interface PageNode extends Describable {
		/**
		 * Child navigation and retrieval of typed nodes can fail with DocumentException2.
		 * getChildCount, getGraphicState and addGraphicState cannot.
		 */
		public PageNode getNode (int index) throws DocumentException2;
		public int getChildCount ();
		public int getNodeType ();
		public int getContentFlags ();
		public void appendNode (PageNode node) throws DocumentException2;
		public PageNode insertNode (int index) throws DocumentException2;
		public Paragraph insertParagraph (int index) throws DocumentException2;
		public ContentStream insertContentStream (int index) throws DocumentException2;
		public PageEditor insertPageEditor (int index) throws DocumentException2;
		public AnnotationSet insertAnnotationSet (int index) throws DocumentException2;
		public PageList insertPageList (int index) throws DocumentException2;
		/**
		 * getNodeCount sits beside getChildCount; getGraphicState and addGraphicState work on
		 * GraphicState entries rather than on PageNode children.
		 */
		public int getNodeCount ();
		public GraphicState getGraphicState (int index);
		public void addGraphicState (GraphicState state);
		public void setIdentifier (String id);
		public String getProperty (String name) throws DocumentException2;
		public void setProperty (String name, String value) throws DocumentException2;
		public int getZOrder ();
		public void setZOrder (int zOrder);
		public void setMeasureUnit (double unit);
	}

	/**
	 * Page interface.
	 */
	public interface Page extends Describable {
		/**
		 * Two getNamedObject overloads exist: one looks up by code and prefix, the other by
		 * position.
		 */
		public NamedObject getNamedObject (int code, int prefix) throws DocumentException2;
		public void addNamedObject (NamedObject value) throws DocumentException2;
		public NamedObject getNamedObject (int index) throws DocumentException2;
		public void setName (String pageId);
		/**
		 * Attribute and child access on Page throw the narrower DocumentException, while
		 * named-object access throws DocumentException2; getChildTotal and getChild declare no
		 * exception.
		 */
		public String getAttribute (String key) throws DocumentException;
		public void setAttribute (String key, String value) throws DocumentException;
		public int getChildCount () throws DocumentException;
		public int getChildTotal ();
		/**
		 * Children are PageContent, which is a PageNode, so each child opens a node tree that is
		 * built through the PageNode insert methods.
		 */
		public PageContent getChild (int index);
		public PageContent insertChild (int index) throws DocumentException;
		public void removeChild (PageContent content) throws DocumentException;
		public List<Page> getPages () throws DocumentException;
	}

	/**
	 * Page content interface.
	 */
	public interface PageContent extends PageNode {
		
	}

	/**
	 * Document handle interface.
	 */
	public interface DocumentHandle {
		/**
		 * Every method here declares DocumentException2. Pages and templates are addressed by
		 * index, outlines by index under a parent OutlineNode, and templates are themselves Page
		 * objects.
		 */
		public String getDocInfo (String key) throws DocumentException2;
		public int getDocInfo_PageCount () throws DocumentException2;
		public Page getPage (int index) throws DocumentException2;
		public Page insertPage (int index, int count) throws DocumentException2;
		public void deletePage (int index) throws DocumentException2;
		public void setMetadata (String key, String value) throws DocumentException2;
		public String getMetadata (String key) throws DocumentException2;
		public void deleteMetadata (String key) throws DocumentException2;
		public int getDocInfo_OutlineCount (OutlineNode node) throws DocumentException2;
		public OutlineNode insertOutline (OutlineNode parent, int index) throws DocumentException2;
		public void deleteOutline (OutlineNode node) throws DocumentException2;
		public OutlineNode getOutline (OutlineNode parent, int index) throws DocumentException2;
		public int getDocInfo_TemplateCount () throws DocumentException2;
		public Page insertTemplate (int index) throws DocumentException2;
		public void deleteTemplate (Page template) throws DocumentException2;
		public Page getTemplate (int index) throws DocumentException2;
	}

	/**
	 * Attribute editor interface.
	 */
	public interface AttributeEditor extends Describable, PaintStyle {
		/**
		 * AttributeEditor is both Describable and a PaintStyle, so an instance can be passed to
		 * setFillStyle or setStrokeStyle.
		 */
		public void setAttribute (String offset, String value);
		public String getAttribute (String offset);
		public String getAttributeValue (String attrName);
		
	}

	/**
	 * Metadata editor interface.
	 */
	public interface MetadataEditor extends Describable {
		public void setProperty (String key, String value);
		public String getProperty (String key);
		public String getType ();
		
	}

	/**
	 * Array buffer interface.
	 */
	public interface ArrayBuffer {
		/**
		 * An ArrayBuffer pairs a start index with an int array; setAll takes both at once.
		 */
		int getStartIndex ();
		int[] toArray ();
		void setAll (int startIndex, int[] len);
	}

	/**
	 * Matrix2 interface.
	 */
	public interface Matrix2 {
		/**
		 * A Matrix2 carries text content with float arrays of x and y values, plus ArrayBuffer
		 * runs reached by index; newRun takes a type code, not a position.
		 */
		public String getContent ();
		public void setContent (String content);
		public void setXs (float[] xs);
		public float[] getXs ();
		public void setYs (float[] ys);
		public float[] getYs ();
		public int getRunCount ();
		public ArrayBuffer getRun (int index);
		public ArrayBuffer newRun (int type);
		public void removeRun (ArrayBuffer run);
		
	}

	/**
	 * Document factory interface.
	 */
	public interface DocumentFactory {
		/**
		 * open returns a DocumentFactory, so a call such as factory.open(path,
		 * mode).getDocument(0) chains; it is the only method here that also declares IOException.
		 */
		public DocumentFactory open (String filePath, int mode) throws DocumentException2, IOException;
		public void close () throws DocumentException2;
		public void save (String filePath) throws DocumentException2;
		public int getDocumentCount () throws DocumentException2;
		public DocumentHandle getDocument (int index) throws DocumentException2;
		/**
		 * A new document is created from a page count, while removeDocument takes the handle
		 * itself.
		 */
		public DocumentHandle createDocument (int pageCount) throws DocumentException2;
		public void removeDocument (DocumentHandle item) throws DocumentException2;
	}
}
