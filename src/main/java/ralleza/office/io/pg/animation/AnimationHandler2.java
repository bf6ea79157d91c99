/*
 * Reads and writes the animation effects of one sequence: enter, exit, emphasis and motion path.
 * During parsing, each effect start tag creates a Fill.PathFill with its own kind code (3, 4, 5 or
 * 6) and appends it to the sequence. Any other element is handed to an AnimationHandler bound to
 * the most recent effect, so child elements depend on an effect tag having come before them.
 * Writing walks the sequence's children in order and picks the tag by the same kind codes, so
 * reading and writing must keep those codes in step.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.LineStyle;
import ralleza.office.dom.page.Fill;
import ralleza.office.dom.page.PageInfo;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.XmlNames;
import ralleza.office.util.PathStringUtil;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 此类使用说明
 * <p>
 * 表示动画效果的处理类，QNAME为进入、退出、强调、动作路径时使用此类
 * 
 */
public class AnimationHandler2 extends XmlNodeHandler implements XmlNames {
	public static final String ENTER_TAG = "演:进入";
	public static final String ENTER_LOC_ID = "p0073";

	public static final String EXIT_TAG = "演:退出";
	public static final String EXIT_LOC_ID = "p0074";

	public static final String EMPHASIS_TAG = "演:强调";
	public static final String EMPHASIS_LOC_ID = "p075";

	public static final String PATH_TAG4 = "演:动作路径";
	public static final String PATH_LOC_ID = "p0133";
	public static final String PATH_ATTR_LIST = "路径";
	public static final String PATH_ATTR = "演:路径";
	/**
	 * Sequence this handler appends effect nodes to while parsing and iterates while writing.
	 */
	private LineStyle.SequenceLine sequence;
	private PGDocument document;
	/**
	 * Last effect node created by startElement; it stays null until the first effect tag and is
	 * the node given to each delegated AnimationHandler.
	 */
	private Fill.PathFill currentNode;

	/**
	 * 构造方法，根据传递的序列和文档构造对象
	 * 
	 * @param sequence
	 *            序列对象
	 * @param document
	 *            文档的对象
	 */
	public AnimationHandler2(LineStyle.SequenceLine sequence, PGDocument document) {
		this.sequence = sequence;
		this.document = document;
	}

	/**
	 * 重写了父类的同名方法
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The handler's own element only logs in strict mode; no effect node is created for it.
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
		}
		// 如果为进入类型
		else if (ENTER_TAG.equals(qName)) {
			// Kind 3 is what writeIndent tests to emit ENTER_TAG; the cast assumes Fill.create
			// returns a PathFill for this code.
			currentNode = (Fill.PathFill) Fill.create((byte) 3);
			sequence.addChild(currentNode);
		}
		// 如果为退出节点
		else if (EXIT_TAG.equals(qName)) {
			// Kind 4 pairs with EXIT_TAG in writeIndent.
			currentNode = (Fill.PathFill) Fill.create((byte) 4);
			sequence.addChild(currentNode);
		}
		// 如果为加重类型
		else if (EMPHASIS_TAG.equals(qName)) {
			// Kind 5 pairs with EMPHASIS_TAG in writeIndent.
			currentNode = (Fill.PathFill) Fill.create((byte) 5);
			sequence.addChild(currentNode);
		}
		// 如果为动作类型
		else if (PATH_TAG4.equals(qName)) {
			// Kind 6 pairs with PATH_TAG4; for this kind writeIndent writes only the path
			// attribute.
			currentNode = (Fill.PathFill) Fill.create((byte) 6);
			// The path attribute is optional; when it is absent, setPath is never called for this
			// node.
			if (attributes.getValue(PATH_ATTR) != null)
				currentNode
						.setPath(PathStringUtil.parsePath(attributes.getValue(PATH_ATTR)));
			sequence.addChild(currentNode);
		}
		// 后面的节点
		else {
			// Every unrecognised element gets a fresh AnimationHandler on currentNode; if no
			// effect tag came first, that handler receives null.
			AnimationHandler handler = new AnimationHandler(currentNode, document);
			handler.setParent(this);
			handler.setElementName(qName);
			// The child is pushed before its startElement runs, so the manager routes later events
			// to it, and its element name equals qName so it sees this tag as its own.
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	/**
	 * 重写了父类的同名方法
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// Children are visited in list order; a child whose kind is not 3 to 6 produces no output.
		for (int i = 0; i < sequence.getChildren().size(); i++) {
			Fill node = (Fill) sequence.getChildren().get(i);
			if (node.getKind() == 3) {
				Fill.PathFill enter = (Fill.PathFill) node;
				writeElementStart(writer, indent, ENTER_TAG);
				writeStringAttribute(writer, "uof:locID", ENTER_LOC_ID);
				closeOpenTagWithNewline(writer, indent);
				// Each point is cast to PageInfo and written one indent level deeper by its own
				// AnimationHandler.
				for (int j = 0; j < enter.getPoints().size(); j++) {
					new AnimationHandler((PageInfo) enter.getPoints().get(j),
							document).writeIndent(writer, indent + 1);
				}
				writeElementEnd(writer, indent);
			} else if (node.getKind() == 4) {
				Fill.PathFill exit = (Fill.PathFill) node;
				writeElementStart(writer, indent, EXIT_TAG);
				writeStringAttribute(writer, "uof:locID", EXIT_LOC_ID);
				closeOpenTagWithNewline(writer, indent);
				for (int j = 0; j < exit.getPoints().size(); j++) {
					new AnimationHandler((PageInfo) exit.getPoints().get(j),
							document).writeIndent(writer, indent + 1);
				}
				writeElementEnd(writer, indent);
			} else if (node.getKind() == 5) {
				Fill.PathFill emphasis = (Fill.PathFill) node;
				writeElementStart(writer, indent, EMPHASIS_TAG);
				writeStringAttribute(writer, "uof:locID", EMPHASIS_LOC_ID);
				closeOpenTagWithNewline(writer, indent);
				for (int j = 0; j < emphasis.getPoints().size(); j++) {
					new AnimationHandler((PageInfo) emphasis.getPoints().get(j),
							document).writeIndent(writer, indent + 1);
				}
				writeElementEnd(writer, indent);
			} else if (node.getKind() == 6) {
				Fill.PathFill path = (Fill.PathFill) node;
				writeElementStart(writer, indent, PATH_TAG4);
				writeStringAttribute(writer, "uof:locID", PATH_LOC_ID);
				writeStringAttribute(writer, "uof:attrList", PATH_ATTR_LIST);
				// formatPath mirrors the parsePath call made when reading, so the stored path is
				// written back as the same attribute.
				writeStringAttribute(writer, PATH_ATTR, PathStringUtil
						.formatPath(path.getPath()));
				writeElementEnd(writer, indent);
			}
		}
	}
}
