/*
 * Converts page objects between the XML PageObject element and the in-memory shape model, in both
 * directions. readPageObject resolves the element's BaseRef to a resource in the content or the
 * document's temporary resources and builds one shape from it: text, image, a path with a gradient
 * or picture fill, or an empty container for a group. It then applies the Boundary, DrawParam and
 * CTM attributes, the Clips children and any nested PageObjects, and finally appends the shape to
 * the layer. writePageObject works the other way: it registers a DrawParam and a resource in the
 * content for one shape, then writes BaseRef, Boundary, DrawParam, CTM and Clips. Reading needs
 * the layer constructor and writing needs the shape or image constructor, and setDocument must be
 * called before either method because both rely on getDocument().
 */
package ralleza.office.io.edf.element;

import ralleza.core.BaseObject;
import ralleza.office.UOFFont;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import office.dom.edf.EdfShape2;
import office.dom.edf.EdfTextShape;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.Hyperlink;
import office.dom.edf.ObjectProperties;
import office.dom.edf.PathIndex;
import office.dom.edf.PathShape;
import office.dom.edf.ShapeGroup;
import office.dom.edf.StructNode;
import office.dom.edf.TextElement;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Fill.LinearGradientFill;
import ralleza.office.dom.fill.Fill.PatternFill;
import ralleza.office.dom.fill.Fill.PictureFill;
import ralleza.office.dom.fill.Fill.RadialGradientFill;
import ralleza.office.dom.fill.shape.FreeformShape;
import ralleza.office.dom.fill.Shape3;
import ralleza.office.dom.fill.Shape3.LineShape;
import ralleza.office.dom.fill.Shape3.PolyShape;
import ralleza.office.dom.fill.Shape3.RoundRectShape;
import ralleza.office.dom.text.ContainerElement;
import ralleza.office.dom.text.DocumentContent;
import ralleza.office.dom.text.DrawParam;
import ralleza.office.dom.text.ImageElement;
import ralleza.office.dom.text.ImageRef;
import ralleza.office.dom.text.SectionProperties;
import ralleza.office.dom.text.ShapeElement;
import ralleza.office.dom.text.TextLayout;
import ralleza.office.dom.text.TextLayout.TextRun;
import ralleza.office.dom.text.FrameSpacing;
import ralleza.office.dom.text.ShadingStyle;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.Item;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.graphics.Color2;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.office.util.AffineTools;
import ralleza.util.StringTool;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>Description: 页面上的对象</p>
 */

public class PageObjectElement extends EDFBasePkgParser {
    /**
     * The name is matched exactly, with letter case, when a PageObject is read. It is also the
     * name of every element written, and the reader uses it to find PageObjects nested in a group.
     */
    public static final String PAGE_OBJECT_ELEMENT = "PageObject";

    // ***************属性集合中属性名称*********************************
    //边框属性
    private static final String BOUNDARY_ATTR = "Boundary";
    //资源引用属性
    private static final String BASE_REF_ATTR = "BaseRef";
    //绘制参数属性
    private static final String DRAW_PARAM_ATTR = "DrawParam";
    //变换矩阵，用于描述页面上对象的平移、旋转等非基本变换操作
    private static final String CTM_ATTR = "CTM";
    // 用来描述对象的裁剪区域
    private static final String CLIPS_ELEMENT = "Clips";
    // 存放矢量对象和文本: a layer, or the group whose PageObjects are read
    private StructNode layer;

    /**
     * The shape that writePageObject converts. Only the shape constructor sets it, and
     * writePageObject reads it unless imageElement is set.
     */
    private EdfShape shape;
    /**
     * The resource store used in both directions: readPageObject looks BaseRef and DrawParam names
     * up in it, and writePageObject adds DrawParams, styles, text lines and images to it. Child
     * PageObjects and ClipsElement receive the same instance, so a whole tree of page objects
     * shares one store.
     */
    private DocumentContent content;
    /**
     * When set, writePageObject returns a PageObject element with no attributes and no children.
     */
    private ImageElement imageElement;

    /**
     * Reading constructor: every shape built by readPageObject is appended to this layer, so only
     * an instance created here can read.
     */
    public PageObjectElement(StructNode layer, DocumentContent content) {
        super(null);
        this.layer = layer;
        this.content = content;
    }

    /**
     * Writing constructor for one shape. The layer stays null, and readPageObject appends to the
     * layer.
     */
    public PageObjectElement(EdfShape shape, DocumentContent content) {
        super(null);
        this.shape = shape;
        this.content = content;
    }

    /**
     * Writing constructor whose writePageObject result is a bare PageObject element.
     */
    public PageObjectElement(ImageElement imageElement, DocumentContent content) {
        super(null);
        this.imageElement = imageElement;
        this.content = content;
    }

    /**
     * Steps run in a fixed order because each one works on the shape list that BaseRef fills.
     * BaseRef builds the shape, Boundary sets its position and size, DrawParam styles it, CTM
     * transforms it, and the children clip it or fill it before it reaches the layer. An element
     * of another name is ignored. Without a BaseRef the list stays empty, so the other attributes
     * change nothing and nothing is appended.
     */
    public void readPageObject(Element element) {
        if (!PAGE_OBJECT_ELEMENT.equals(element.getNodeName())) {
            return;
        }

        // In the shown code at most one shape is ever added, because exactly one branch below can
        // add to this list.
        List shapes = new ArrayList();
        Object imageRefId = null;
        //获取属性集 Boundary \ BaseRef \ DrawParam \ CTM
        if (element.hasAttribute(BASE_REF_ATTR)) {
            String baseRef = element.getAttribute(BASE_REF_ATTR);
            // The content is searched first. The document's temporary resources are the fallback,
            // so a name defined in both resolves to the content's object.
            BaseObject obj = this.content.findAnyByName(baseRef);
            if (obj == null) {
                obj = getDocument().getTempResouse().findAnyByName(baseRef);
            }
            // A group's BaseRef names no resource: its shapes are the PageObjects inside it.
            if (obj == null && element.getElementsByTagName(PAGE_OBJECT_ELEMENT).getLength() > 0) {
                // obj stays null here, so none of the instanceof branches below match, and this
                // empty container is the only shape. Nested PageObjects are read into it later.
                shapes.add(new EdfContainer2());
            } else if (obj == null) {
                // A BaseRef that names nothing and has no nested PageObjects ends the read: no
                // shape is built and the remaining attributes are never parsed.
                return;
            }
            if (obj instanceof SectionProperties) {
                // An image resource is shown through the ImageRef of its name.
                ImageRef imageRef = new ImageRef();
                // The new ImageRef replaces obj, so the ImageRef branch below handles it instead
                // of a SectionProperties branch.
                imageRef.setName(obj.getIdentifier());
                obj = imageRef;
            }
            // Flag two carries italic and flag one bold, while flag three is cleared.
            // writePageObject reads italic back from flag two.
            if (obj instanceof TextLayout) {
                TextLayout textLayout = (TextLayout) obj;
                TextElement textElement = new TextElement();
                ObjectProperties propertySet = textElement.getProperties();
                propertySet.setFlagThree(false);
                propertySet.setFlagTwo(textLayout.isItalic());
                propertySet.setFlagOne(textLayout.isBold());
                // Every branch below handles hyperlinks the same way. Each link is appended to the
                // document's super-link container and its bookmark to the bookmark container when
                // these containers exist, and the link is then attached to the new shape. If
                // either container is null, only the attachment happens.
                for (int i = 0; i < textLayout.getHyperlinks().size(); i++) {
                    Hyperlink link = (Hyperlink) textLayout.getHyperlinks().get(i);
                    Item bookMark = link.getBookmark(); // bookmark
                    ElementContainer superLink = getDocument().getSuperLinkContainer();
                    if (superLink != null) {
                        superLink.appendElement(link);
                    }
                    ItemList bookMarks = getDocument().getBMarkContainer();
                    if (bookMarks != null) {
                        bookMarks.addItem(bookMark);
                    }
                    textElement.addLink(link);
                }
                // The same font is set as both the current and the default font, and the line
                // height becomes the font size. writePageObject reverses this by writing the
                // default font and using the font size as the line height.
                UOFFont font = textLayout.getFont();
                textElement.getFontAttr().setFont(font);
                textElement.getFontAttr().setFontDefault(font);
                textElement.getFontAttr().setFontSize(textLayout.getLineHeight());
                textElement.getStyleAttr().setBold(textLayout.isBold());
                textElement.getStyleAttr().setRotation(textLayout.getRotation());
                textElement.getStyleAttr().setSpacing(textLayout.getSpacing());
                // Each run becomes one EdfTextShape placed at the run's own x and y. It carries
                // the run's text and every one of its path indexes, kept in the original order.
                for (int i = 0; i < textLayout.getRuns().size(); i++) {
                    TextRun run = (TextRun) textLayout.getRuns().get(i);
                    EdfTextShape edfTextShape = new EdfTextShape();
                    edfTextShape.setStartX(run.getX());
                    edfTextShape.setStartY(run.getY());
                    edfTextShape.setContent(run.getText());
                    List pathIndexs = run.getAttributes();
                    int runCount = pathIndexs.size();
                    int j = 0;
                    while (j < runCount) {
                        edfTextShape.addRun((PathIndex) pathIndexs.get(j));
                        j++;
                    }
                    textElement.addRun(edfTextShape);
                }
                shapes.add(textElement);

            } else if (obj instanceof ImageRef) {
                ImageRef imageRef = (ImageRef) obj;
                EmbeddedImageShape imgs = new EmbeddedImageShape();
                // The embedded image is looked up in the document by the ImageRef's identifier,
                // and the shape takes this image as its picture.
                imgs.setImage(getDocument().getEmbedImageByRef(imageRef.getIdentifier()));

                for (int i = 0; i < imageRef.getHyperlinks().size(); i++) {
                    Hyperlink link = (Hyperlink) imageRef.getHyperlinks()
                            .get(i);
                    Item bookMark = link.getBookmark();
                    ElementContainer superLink = getDocument().getSuperLinkContainer();
                    if (superLink != null) {
                        superLink.appendElement(link);
                    }
                    ItemList bookMarks = getDocument().getBMarkContainer();
                    if (bookMarks != null) {
                        bookMarks.addItem(bookMark);
                    }
                    imgs.addLink(link);
                }
                shapes.add(imgs);
            } else if (obj instanceof ShapeElement) {
                // 图形元素
                ShapeElement shapeElement = (ShapeElement) obj;
                PathShape pathShape = new PathShape();
                //*****************设置属性**************************
                ObjectProperties propertySet = pathShape.getProperties();
                // Flag two carries filled, flag one stroked and flag four printable.
                // writePageObject reads filled back from flag two and printable from flag four.
                propertySet.setFlagThree(false);
                propertySet.setFlagTwo(shapeElement.isFilled());
                propertySet.setFlagOne(shapeElement.isStroked());
                propertySet.setFlagFour(shapeElement.isPrintable());

                // The shape gets a new EmbedGraph built from the resource's graph, not the
                // resource's own graph object.
                pathShape.setPath(new EmbedGraph(shapeElement.getEmbedGraph()));
                for (int i = 0; i < shapeElement.getHyperlinks().size(); i++) {
                    Hyperlink link = (Hyperlink) shapeElement.getHyperlinks().get(i);
                    Item bookMark = link.getBookmark(); // bookmark
                    ElementContainer superLink = getDocument().getSuperLinkContainer();
                    if (superLink != null) {
                        superLink.appendElement(link);
                    }
                    ItemList bookMarks = getDocument().getBMarkContainer();
                    if (bookMarks != null) {
                        bookMarks.addItem(bookMark);
                    }
                    pathShape.addLink(link);
                }
                shapes.add(pathShape);
            } else if (obj instanceof ShadingStyle) {
                ShadingStyle shadingStyle = (ShadingStyle) obj;
                PathShape path = new PathShape();
                // This mapping must stay the mirror of the writer. StartX and StartY become
                // the start point x and y, and EndX and EndY become the end point x
                // and y. The writer stores them back the same way from the start and end points.
                // Swapping one side breaks the round trip.
                LinearGradientFill lgf = (LinearGradientFill) Fill.createLinearGradient();
                float ax = shadingStyle.getStartX(); //起始点x坐标
                float ay = shadingStyle.getStartY(); //起始点y坐标
                float bx = shadingStyle.getEndX();
                float by = shadingStyle.getEndY();

                // The colors are added end color first, so the order here must match the order the
                // writer reads them with getFirstColor and getLastColor.
                lgf.addColor(shadingStyle.getEndColor());
                lgf.addColor(shadingStyle.getStartColor());

                lgf.setStartPoint(new Point2D.Float(ax, ay));
                lgf.setEndPoint(new Point2D.Float(bx, by));
                // Only the angle is read back. The writer also stores the angle as a truncated
                // rotation and as an offset, and those two are not used here.
                lgf.setAngle(shadingStyle.getAngle());
                path.setFillStyle(lgf);

                for (int i = 0; i < shadingStyle.getHyperlinks().size(); i++) {
                    Hyperlink link = (Hyperlink) shadingStyle.getHyperlinks().get(i);
                    Item bookMark = link.getBookmark();
                    ElementContainer superLink = getDocument().getSuperLinkContainer();
                    if (superLink != null) {
                        superLink.appendElement(link);
                    }
                    ItemList bookMarks = getDocument().getBMarkContainer();
                    if (bookMarks != null) {
                        bookMarks.addItem(bookMark);
                    }
                    path.addLink(link);
                }
                shapes.add(path);

            } else if (obj instanceof FrameSpacing) {
                // This branch adds no shape, so the steps below find an empty list and nothing
                // reaches the layer for this element.
                java.lang.System.out.println("//TODO 径向渐变填充方式");
            } else if (obj instanceof ImageElement) {
                ImageElement image = (ImageElement) obj;
                PathShape path = new PathShape();
                // The embedded image is found by the identifier of the element's ImageRef. It
                // becomes a picture fill on a path that gets no geometry from the resource.
                EmbedImage ei = getDocument().getEmbedImageByRef(image.getImageRef().getIdentifier());
                ei.getWidth();
                ei.getWidth();

                PictureFill pic = (PictureFill) Fill.createPicture(ei);
                path.setFillStyle(pic);

                for (int i = 0; i < image.getHyperlinks().size(); i++) {
                    Hyperlink link = (Hyperlink) image.getHyperlinks().get(i);
                    Item bookMark = link.getBookmark();
                    ElementContainer superLink = getDocument().getSuperLinkContainer();
                    if (superLink != null) {
                        superLink.appendElement(link);
                    }
                    ItemList bookMarks = getDocument().getBMarkContainer();
                    if (bookMarks != null) {
                        bookMarks.addItem(bookMark);
                    }
                    path.addLink(link);
                }
                shapes.add(path);
            }
        }
        if (element.hasAttribute(BOUNDARY_ATTR)) {
            // Boundary holds x, y, width and height. If the value starts with a bracket, the first
            // and last characters are stripped. For example, "[10 20 100 50]" gives
            // {"10","20","100","50"}. The values must be split by single spaces, because a doubled
            // space yields an empty entry and Float.valueOf then throws NumberFormatException.
            String boundaryStr = element.getAttribute(BOUNDARY_ATTR);
            if (boundaryStr.startsWith("[")) {
                boundaryStr = boundaryStr.substring(1, boundaryStr.length() - 1);
            }
            //1. 横向位移 2. 纵向位移 3. 宽 4. 高
            String[] bstr = boundaryStr.split(" ");
            // Boundary is applied only when exactly one shape was built, so an empty list, as in
            // the radial case, skips it.
            if (shapes.size() == 1) {
                EdfShape2 temp = (EdfShape2) shapes.get(0);
                if (temp instanceof PathShape) {
                    PathShape tp = (PathShape) temp;
                    // When flag three is clear, the integer bounds of the first sub-path replace
                    // the four Boundary numbers. For example, bounds x 12, y 30, width 40 and
                    // height 8 make the shape 12, 30, 40, 8. This matches writePageObject, which
                    // writes Boundary as zeros when flag three is clear.
                    if (!tp.getProperties().isFlagThree()) {
                        Rectangle rect = (tp.getPath()).getShapeAt(0).getPath().getBounds(); //得到边界
                        bstr[0] = StringTool.getStrValue(rect.x);
                        bstr[1] = StringTool.getStrValue(rect.y);
                        bstr[2] = StringTool.getStrValue(rect.width);
                        bstr[3] = StringTool.getStrValue(rect.height);
                    }
                    tp.setX(Float.valueOf(bstr[0]).floatValue());
                    tp.setY(Float.valueOf(bstr[1]).floatValue());
                    tp.setWidth(Float.valueOf(bstr[2]).floatValue());
                    tp.setHeight(Float.valueOf(bstr[3]).floatValue());

                    //重定位
                    if (tp.getPath() != null) {
                        // The path of the first child is moved to the origin.
                        Shape3 ps = tp.getPath().getShapeAt(0);
                        AffineTransform transform = AffineTransform.getTranslateInstance(
                                -Math.round(Float.valueOf(bstr[0]).floatValue()),
                                -Math.round(Float.valueOf(bstr[1]).floatValue()));
                        ps.getPath().transform(transform);
                    } else {
                        // Without a path, a closed rectangle is built from the Boundary values and
                        // moved to the origin. For example, 10 20 100 50 gives corners (10,20),
                        // (110,20), (110,70) and (10,70), which become (0,0), (100,0), (100,50)
                        // and (0,50). It is stored as a FreeformShape, which the writer translates
                        // back.
                        FreeformShape p = new FreeformShape();
                        GeneralPath gp = new GeneralPath();
                        gp.moveTo(Float.valueOf(bstr[0]).floatValue(),
                                  Float.valueOf(bstr[1]).floatValue());
                        gp.lineTo(Float.valueOf(bstr[0]).floatValue() +
                                  Float.valueOf(bstr[2]).floatValue(),
                                  Float.valueOf(bstr[1]).floatValue());
                        gp.lineTo(Float.valueOf(bstr[0]).floatValue() +
                                  Float.valueOf(bstr[2]).floatValue(),
                                  Float.valueOf(bstr[1]).floatValue() +
                                  Float.valueOf(bstr[3]).floatValue());
                        gp.lineTo(Float.valueOf(bstr[0]).floatValue(),
                                  Float.valueOf(bstr[1]).floatValue() +
                                  Float.valueOf(bstr[3]).floatValue());
                        gp.closePath();
                        gp.transform(AffineTransform.getTranslateInstance(
                                -Math.round(Float.valueOf(bstr[0]).floatValue()),
                                -Math.round(Float.valueOf(bstr[1]).floatValue())));
                        p.setPath(gp);
                        EmbedGraph d = new EmbedGraph();
                        d.addShape(p);
                        tp.setPath(d);
                    }
                } else if (temp instanceof EmbeddedImageShape) {
                    // An image takes the four Boundary values directly as its position and size.
                    temp.setX(Float.valueOf(bstr[0]).floatValue());
                    temp.setY(Float.valueOf(bstr[1]).floatValue());
                    temp.setWidth(Float.valueOf(bstr[2]).floatValue());
                    temp.setHeight(Float.valueOf(bstr[3]).floatValue());
                } else if (temp instanceof TextElement) {
                    // Text takes the four Boundary values as its position and size in either
                    // layout mode.
                    if (getDocument().getDocumentAttribute().isFixedLayout()) {
                        temp.setX(Float.valueOf(bstr[0]).floatValue());
                        temp.setY(Float.valueOf(bstr[1]).floatValue());
                        temp.setWidth(Float.valueOf(bstr[2]).floatValue());
                        temp.setHeight(Float.valueOf(bstr[3]).floatValue());
                    } else {
                        temp.setX(Float.valueOf(bstr[0]).floatValue());
                        temp.setY(Float.valueOf(bstr[1]).floatValue());
                        temp.setWidth(Float.valueOf(bstr[2]).floatValue());
                        temp.setHeight(Float.valueOf(bstr[3]).floatValue());
                    }
                }
            }
        }
        if (element.hasAttribute(DRAW_PARAM_ATTR)) {
            String drawParamRef = element.getAttribute(DRAW_PARAM_ATTR);
            // The DrawParam value is a name resolved in this content. A name not found there is
            // reported and the shapes keep their own style.
            DrawParam drawParam = this.content.findElement(drawParamRef);
            if (drawParam == null) {
                java.lang.System.err.println("can not get drawparam by id = " +
                                             drawParamRef);
            }
            // The loop runs only when the DrawParam was found. Text takes the fill color as its
            // font color, because the writer stores the text's fore color as the fill color. A
            // path takes the fill and line styles only when the DrawParam defines them. Every
            // shape then receives the DrawParam's properties.
            for (int i = 0; drawParam != null && i < shapes.size(); i++) {
                EdfShape2 temp = (EdfShape2) shapes.get(i);
                if (temp instanceof TextElement) {
                    ((TextElement) temp).getFontAttr().setColor(drawParam.
                            getFillColor());
                } else if (temp instanceof PathShape) {
                    PathShape shape = (PathShape) temp;
                    if (drawParam.getFillStyle() != null) {
                        shape.setFillStyle(drawParam.getFillStyle());
                    }
                    if (drawParam.getLineStyle() != null) {
                        shape.setOutlineStyle(drawParam.getLineStyle());
                    }
                }
                drawParam.applyProperties(temp.getProperties());
            }
        }
        if (element.hasAttribute(CTM_ATTR)) {
            // 偏移矩阵
            String ctmStr = element.getAttribute(CTM_ATTR);
            // CTM holds six matrix numbers. An optional surrounding bracket is stripped in the
            // same way as for Boundary. Fewer than six entries make the array access throw, and a
            // non-numeric entry makes Float.valueOf throw.
            if (ctmStr.startsWith("[")) {
                ctmStr = ctmStr.substring(1, ctmStr.length() - 1);
            }
            String[] ctmStrs = ctmStr.split(" ");
            float[] bctm = new float[6];
            bctm[0] = Float.valueOf(ctmStrs[0]).floatValue();
            bctm[1] = Float.valueOf(ctmStrs[1]).floatValue();
            bctm[2] = Float.valueOf(ctmStrs[2]).floatValue();
            bctm[3] = Float.valueOf(ctmStrs[3]).floatValue();
            bctm[4] = Float.valueOf(ctmStrs[4]).floatValue();
            bctm[5] = Float.valueOf(ctmStrs[5]).floatValue();
            // The six numbers are turned into an AffineTransform by AffineTools.fromFloatArray,
            // and every built shape receives that same transform object.
            AffineTransform transform = AffineTools.fromFloatArray(bctm);
            // 变换矩阵
            for (int i = 0; i < shapes.size(); i++) {
                ((EdfShape2) shapes.get(i)).getProperties().setTransform(transform);
                if (shapes.get(i) instanceof TextElement) {
                    // Text is repositioned from the decomposed matrix, using the size that
                    // Boundary set earlier. When the third value is positive, the text is centred
                    // on the point given by the fourth and fifth values. For example, with 200 and
                    // 120, width 80 and height 20, x becomes 160 and y 110. Otherwise the fourth
                    // value is added to x and y is set to the fifth.
                    float[] temp = AffineTools.decompose(transform);
                    if (temp[2] > 0) {
                        ((EdfShape2) shapes.get(i)).setX(temp[3] -
                                ((EdfShape2) shapes.get(i)).getWidth() / 2.0f);
                        ((EdfShape2) shapes.get(i)).setY(temp[4] -
                                ((EdfShape2) shapes.get(i)).getHeight() / 2.0f);
                    } else {
                        ((EdfShape2) shapes.get(i)).setX(temp[3] +
                                ((EdfShape2) shapes.get(i)).getX());
                        ((EdfShape2) shapes.get(i)).setY(temp[4]);
                    }
                }
            }
        }
        //***********************后续节点*************************
        Element e;
        // Element children named Clips, in any letter case, clip every shape built; a group's
        // PageObjects are read into it. Text, comments and other elements are skipped.
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n.getNodeType() == Node.ELEMENT_NODE)) {
                continue;
            }
            e = (Element) n;
            // ClipsElement reads the child into a fresh path using this parser's context and
            // document. The path is wrapped in a PathShape inside one ShapeGroup, and that same
            // group object is added as a segment to every built shape.
            if (CLIPS_ELEMENT.equalsIgnoreCase(e.getNodeName())) {
                GeneralPath path = new GeneralPath();
                ClipsElement ue = new ClipsElement(path, this.content);
                ue.setContext(getContext());
                ue.setDocument(getDocument());
                ue.readClips(e);
                PathShape clip = new PathShape();
                clip.setPath(new EmbedGraph(path));
                ShapeGroup segment = new ShapeGroup();
                segment.addShape(clip);
                for (int i = 0; i < shapes.size(); i++) {
                    ((EdfShape2) shapes.get(i)).addSegment(segment);
                }
            } else if (PAGE_OBJECT_ELEMENT.equals(e.getNodeName())) {
                // The child reader uses the first built shape as its layer, which for a group is
                // the container added earlier. The nested shapes therefore land inside the
                // container rather than on this layer, and a shape must already exist for this
                // call to work.
                PageObjectElement child = new PageObjectElement((StructNode) shapes.get(0), content);
                child.setDocument(getDocument());
                child.setHandler(getHandler());
                child.readPageObject(e);
            }
        }
        // The shapes are appended only now, after clipping and nested children are done, so the
        // layer receives them complete.
        for (int i = 0; i < shapes.size(); i++) {
            layer.appendChild((EdfShape) shapes.get(i));
        }
    }

    /**
     * Builds one PageObject element for the shape or image and registers the resources that its
     * attributes name in the content. The caller appends the returned element. A group shape
     * produces nested PageObject elements, one for each child.
     */
    public Element writePageObject(Document doc) throws Exception {
        Element pageObjectElement = doc.createElement(PAGE_OBJECT_ELEMENT);
        float[] boundaryDataSet = new float[4];
        if (imageElement != null) {
            // Only the size is filled in for the image, and the element is returned before any
            // attribute is set.
            boundaryDataSet[0] = 0;
            boundaryDataSet[1] = 0;
            boundaryDataSet[2] = imageElement.getWidth();
            boundaryDataSet[3] = imageElement.getHeight();
            return pageObjectElement;
        }
        // The DrawParam is derived from the shape's properties. For text, the fore color is stored
        // as both the fill and the line color in the form "[R r g b]"; for example, 255, 0, 0
        // becomes "[R 255 0 0]".
        DrawParam drawParam = DrawParam.fromProperties(shape.getProperties());
        //text 字体相关
        if (shape instanceof TextElement) {
            Color2 c = ((TextElement) shape).getProperties().getForeColor();
            String rgb = "[R " + c.red + " " + c.green + " " + c.blue + "]";
            drawParam.setFillColor(rgb);
            drawParam.setLineColor(rgb);
        }
        //有旋转时以中心点写入CTM
        int pixelMovedflag = 0;

        // A rotation whose magnitude is above 0.1 sets the flag: 0.05 leaves it at 0, while -30
        // sets it to 1. With the flag set, text runs get no x or y, and the CTM translation
        // becomes the centre of the bounds instead of the corner.
        if (Math.abs(shape.getProperties().getRotation()) > .1) {

            pixelMovedflag = 1;
        }

        // Stays -1 unless the shape's picture is written by its numeric identifier. Any value of 0
        // or more replaces baseRef in the BaseRef attribute.
        long bitmapRef = -1;

        // A matching DrawParam already in the content is reused, so shapes with equal styles share
        // one DrawParam and its identifier. Otherwise the new one is added and given a unique
        // name.
        if (content.findMatchingElement(drawParam) == null) {
            content.addElement(drawParam);
            drawParam.setName(getDocument().getUniqueId(drawParam.getClass()));
        } else {
            drawParam = content.findMatchingElement(drawParam);
        }
        // Stays null when no branch below sets it, for example for blank text or a path whose fill
        // and first sub-shape fit none of the handled kinds.
        String baseRef = null;
        if (shape instanceof TextElement) {
            TextElement textElement = (TextElement) shape;
            String text = textElement.getText();
            // Text that is all blank writes no TextLayout.
            if (!StringTool.isAllBlank(text)) { //是不是全空
                TextLayout textLayout = new TextLayout();

                //文本属性
                textLayout.setFontRef(Integer.valueOf(getDocument().
                                                      getFontByName(textElement.
                        getFontAttr()
                        .getFont().getFontName()).getDisplayName()).
                                      intValue());
                textLayout.setFont(textElement.getFontAttr().getFontDefault());
                textLayout.setLineHeight(textElement.getFontAttr().getFontSize());
                textLayout.setItalic(textElement.getStyleAttr().isItalic());
                textLayout.setBold(textElement.getStyleAttr().isBold());
                // Italic is set twice, and the value taken from flag two, which readPageObject
                // sets from the layout's italic, is the one that remains.
                textLayout.setItalic(textElement.getProperties().isFlagTwo());
                textLayout.setRotation(textElement.getStyleAttr().getRotation());
                if (textElement.getProperties().hasAttribute(Integer.valueOf(1073938451))) {
                    textLayout.setBold(textElement.getProperties().isFlagFour());
                }
                // The unique name gives the layout the identifier that is written as BaseRef,
                // which readPageObject later resolves by name.
                textLayout.setName(getDocument().getUniqueId(textLayout.getClass()));

                baseRef = textLayout.getIdentifier();
                content.addTextLine(textLayout);
                //添加每一段文字 ，位置坐标
                for (int i = 0; i < textElement.getRunCount(); i++) {
                    // This local shape is the text run, and inside this loop it hides the field of
                    // the same name.
                    EdfTextShape shape = textElement.getRun(i);
                    float[] positionX = shape.getXPositions();
                    // A run with path indexes becomes one TextRun holding the whole text. A run
                    // without them becomes one TextRun per x position, each holding one character.
                    // For example, three positions take text.substring(0,1), (1,2) and (2,3), so
                    // the text must be at least as long as the position array.
                    if ( (shape.getRuns() != null) && (!shape.getRuns().isEmpty())) {
                        TextRun textRun = new TextRun(shape.getRuns());
                        textRun.setText(text);
                        textRun.setScale(textLayout.getLineHeight() +
                                         textElement.getStyleAttr().getFontSize());
                        textRun.setCharSpacing(textElement.getStyleAttr().
                                             getFontSize());
                        textRun.setBaseY(textElement.getStyleAttr().getBaseOffset());
                        textLayout.addRun(textRun);
                        if (pixelMovedflag == 0) {
                            // A run's x is the shape x plus the first glyph offset. Its y is the
                            // bottom edge, y + height.
                            textRun.setX(textElement.getX() + positionX[0]);
                            textRun.setY(textElement.getY() +
                                         textElement.getHeight());
                        }
                    } else {
                        for (int j = 0; j < positionX.length; j++) {
                            TextRun textRun = new TextRun(null);
                            textRun.setText(text.substring(j, j + 1));
                            textRun.setScale(textLayout.getLineHeight() +
                                             textElement.getStyleAttr().getFontSize());
                            textRun.setCharSpacing(textElement.getStyleAttr().
                                    getFontSize());
                            textRun.setBaseY(textElement.getStyleAttr().getBaseOffset());
                            if (pixelMovedflag == 0) {
                                // Each character is placed at the element's x plus its own offset.
                                // For example, x 50 with offsets {0, 8, 16} gives 50, 58 and 66,
                                // and every character gets the bottom edge as its y.
                                textRun.setX(textElement.getX() + positionX[j]);
                                textRun.setY(textElement.getY() +
                                             textElement.getHeight());
                            }
                            textLayout.addRun(textRun);
                        }
                    }
                }
            }
        } else if (shape instanceof EmbeddedImageShape) {
            EmbeddedImageShape embddedImgShape = (EmbeddedImageShape) shape;
            // The image's identifier is parsed as a long and written as a numeric BaseRef instead
            // of a resource name.
            bitmapRef = Long.valueOf(embddedImgShape.getImage().getIdentifier());
        } else if (shape instanceof PathShape) {
            PathShape pathShape = (PathShape) shape;
            if (pathShape.getFillStyle() instanceof LinearGradientFill) {
                LinearGradientFill lgf = (LinearGradientFill) pathShape.getFillStyle();
                // A linear gradient becomes a ShadingStyle stored among the content's styles. Its
                // first color becomes the start color and its last color the end color, and the
                // start and end points are stored the way the reader maps them back. The angle is
                // also stored as a truncated rotation, so 45.7 gives 45.
                ShadingStyle shadingStyle = new ShadingStyle();
                shadingStyle.setName(getDocument().getUniqueId(shadingStyle.
                        getClass()));
                baseRef = shadingStyle.getIdentifier();
                Color2 sc = lgf.getFirstColor();
                shadingStyle.setStartColorText("[R " + sc.red + " " + sc.green +
                                               " " + sc.blue + "]"); // RGB
                Color2 endColor = lgf.getLastColor();
                shadingStyle.setEndColorText("[R " + endColor.red + " " +
                                             endColor.green + " " + endColor.blue +
                                             "]");
                shadingStyle.setEndX( (float) lgf.getEndPoint().getX());
                shadingStyle.setEndY( (float) lgf.getEndPoint().getY());
                shadingStyle.setStartX( (float) lgf.getStartPoint().getX());
                shadingStyle.setStartY( (float) lgf.getStartPoint().getY());
                shadingStyle.setAngle(lgf.getAngle());
                shadingStyle.setRotation( (int) lgf.getAngle());
                shadingStyle.setOffset( (float) lgf.getAngle());
                content.addStyle(shadingStyle);
            } else if (pathShape.getFillStyle() instanceof RadialGradientFill) {
                RadialGradientFill rgf = (RadialGradientFill) pathShape.
                                         getFillStyle();
                // A radial gradient becomes a FrameSpacing: the first color goes to the caption,
                // the last color to the end color, the start radius to both the gap and the Y
                // radius, and the eccentricity is truncated to an integer X offset. readPageObject
                // builds no shape when a BaseRef resolves to a FrameSpacing.
                FrameSpacing frameSpacing = new FrameSpacing();
                frameSpacing.setName(getDocument().
                                     getUniqueId(frameSpacing.getClass()));
                baseRef = frameSpacing.getIdentifier();
                Color2 color1 = rgf.getFirstColor(); // RGB
                frameSpacing.setCaption("[R " + color1.red + " " + color1.green +
                                        " " + color1.blue + "]");
                Color2 color2 = rgf.getLastColor();
                frameSpacing.setEndColorText("[R " + color2.red + " " + color2.green +
                                     " " + color2.blue + "]");
                frameSpacing.setCenterX( (float) rgf.getCenterPoint().getX());
                frameSpacing.setCenterY( (float) rgf.getCenterPoint().getY());
                frameSpacing.setFocusPoint(rgf.getFocusPoint());
                frameSpacing.setGapY(rgf.getRadiusStart());
                frameSpacing.setRadiusY(rgf.getRadiusStart());
                frameSpacing.setRadius(rgf.getRadius());
                frameSpacing.setAngle(rgf.getAngle());
                frameSpacing.setOffsetX( (int) rgf.getEccentricity());
                frameSpacing.setOffsetY( (float) rgf.getAngle());

                content.addStyle(frameSpacing);
            } else if (pathShape.getFillStyle() instanceof PictureFill) {
                PictureFill picturefill = (PictureFill) pathShape.
                                          getFillStyle();
                // A tile mode of 0 writes the picture as an ImageRef plus an ImageElement with the
                // path's size, and registers it as an image resource under the element's name. Any
                // other tile mode writes the picture's identifier as a numeric BaseRef.
                if (picturefill.getTileMode() == 0) {
                    ImageRef imageRef = new ImageRef();
                    imageRef.setImage(picturefill.getPicture());
                    content.addElement(imageRef);

                    ImageElement imageElement = new ImageElement();
                    imageElement.setName(getDocument().getUniqueId(imageElement.
                            getClass()));
                    baseRef = imageElement.getIdentifier();
                    imageElement.setImageRef(imageRef);
                    imageElement.setWidth(pathShape.getWidth());
                    imageElement.setHeight(pathShape.getHeight());
                    imageElement.setPosX(imageRef.getWidth());
                    imageElement.setPosY(imageRef.getHeight());

                    content.addElement(imageElement);
                    addImageResource(baseRef, imageRef.getImage());
                } else {
                    bitmapRef = Long.valueOf(picturefill.getPicture().getIdentifier());
                }
            } else if (pathShape.getFillStyle() instanceof PatternFill) {
                PatternFill patternFill = (PatternFill) pathShape.getFillStyle();
                BufferedImage patternImage = null;
                // The pattern is rendered to an image from its back and fore colors, and that
                // image is then stored the same way as an untiled picture fill.
                patternImage = patternFill.getPattern().createImage(patternFill
                        .
                        getBackColor(), patternFill.getForeColor());
                ImageRef imageRef = new ImageRef();
                imageRef.setImage(new EmbedImage(patternImage));
                content.addElement(imageRef);

                ImageElement imageElement = new ImageElement();
                imageElement.setName(getDocument().getUniqueId(imageElement.
                        getClass()));
                baseRef = imageElement.getIdentifier();
                imageElement.setImageRef(imageRef);
                imageElement.setWidth(pathShape.getWidth());
                imageElement.setHeight(pathShape.getHeight());
                imageElement.setPosX(imageRef.getWidth());
                imageElement.setPosY(imageRef.getHeight());

                content.addElement(imageElement);
                addImageResource(baseRef, imageRef.getImage());
            } else if (pathShape.getPath().getShapeAt(0) instanceof
                       FreeformShape) {
                FreeformShape path = (FreeformShape) pathShape.getPath().getShapeAt(0);
                ShapeElement shapeElement = new ShapeElement();
                shapeElement.setFilled(pathShape.getProperties().isFlagTwo());
                shapeElement.setName(getDocument().getUniqueId(shapeElement.getClass()));
                baseRef = shapeElement.getIdentifier();
                // The sub-path is cloned before it is moved, so the shape's own path keeps its
                // local coordinates. The shift by the bounds' x and y returns the path to page
                // coordinates: (0,0) to (100,50) with bounds at 10, 20 becomes (10,20) to
                // (110,70). This reverses the reader's move to the origin.
                GeneralPath olg = (GeneralPath) path.getPath().clone();
                olg.transform(AffineTransform.getTranslateInstance(shape.getBounds().getX(),
                        shape.getBounds().getY()));
                shapeElement.setPath(olg);
                // Filled, printable and visible are taken from flags two, four and three only when
                // the properties hold the matching attribute. Without these attributes, filled
                // keeps the flag-two value set above, and the other two are not set at all.
                if (shape.getProperties().hasAttribute(Integer.valueOf(1073938449))) {
                    shapeElement.setFilled(shape.getProperties().
                                            isFlagTwo());
                }
                if (shape.getProperties().hasAttribute(Integer.valueOf(1073938451))) {
                    shapeElement.setPrintable(shape.getProperties().isFlagFour());
                }
                if (shape.getProperties().hasAttribute(Integer.valueOf(1073938452))) {
                    shapeElement.setVisible(shape.getProperties().
                                              isFlagThree());
                }
                content.addElement(shapeElement);
            }

            else if (pathShape.getPath().getShapeAt(0) instanceof LineShape) {
                LineShape path = (LineShape) pathShape.getPath().getShapeAt(0);
                ShapeElement shapeElement = new ShapeElement();
                shapeElement.setName(getDocument().getUniqueId(shapeElement.getClass()));
                baseRef = shapeElement.getIdentifier();
                GeneralPath olg = (GeneralPath) path.getPath().clone();
                olg.transform(AffineTransform.getTranslateInstance(shape.getBounds().getX(),
                        shape.getBounds().getY()));
                shapeElement.setPath(olg);
                // A line writes filled from flag two and printable from flag four whether or not
                // the attributes exist.
                shapeElement.setFilled(shape.getProperties().
                                        isFlagTwo());
                shapeElement.setPrintable(shape.getProperties().isFlagFour());
                content.addElement(shapeElement);
            }

            else if (pathShape.getPath().getShapeAt(0) instanceof
                     RoundRectShape) {
                RoundRectShape path = (RoundRectShape) pathShape.getPath().
                                      getShapeAt(0);
                ShapeElement shapeElement = new ShapeElement();
                shapeElement.setName(getDocument().getUniqueId(shapeElement.getClass()));
                baseRef = shapeElement.getIdentifier();
                GeneralPath olg = (GeneralPath) (path.getPath()).clone();
                olg.transform(AffineTransform.getTranslateInstance(shape.getBounds().getX(),
                        shape.getBounds().getY()));
                shapeElement.setPath(olg);
                // A rounded rectangle follows the line case: its path is shifted by the bounds,
                // and filled and printable come from flags two and four.
                shapeElement.setFilled(shape.getProperties().
                                        isFlagTwo());
                shapeElement.setPrintable(shape.getProperties().isFlagFour());
                content.addElement(shapeElement);
            }

            else if (pathShape.getPath().getShapeAt(0) instanceof PolyShape) {
                PolyShape path = (PolyShape) pathShape.getPath().getShapeAt(0);
                ShapeElement shapeElement = new ShapeElement();
                shapeElement.setName(getDocument().getUniqueId(shapeElement.getClass()));
                baseRef = shapeElement.getIdentifier();
                GeneralPath olg = (GeneralPath) path.getPath().clone();
                // A polygon is shifted by the shape's x and y rather than by its bounds, and it is
                // always written as filled and not printable.
                olg.transform(AffineTransform.getTranslateInstance(pathShape.
                        getX(),
                        pathShape.getY()));
                shapeElement.setPath(olg);
                shapeElement.setFilled(true);
                shapeElement.setPrintable(false);
                content.addElement(shapeElement);
            }
        } else if (shape instanceof EdfContainer2) {
            EdfContainer2 edfContainer = (EdfContainer2) shape;
            // A group becomes a ContainerElement. Each child is written by a new parser that
            // shares this content, document and handler, and the child's PageObject is nested
            // inside this element, where readPageObject finds it again and reads it into a group
            // container.
            ContainerElement containerElement = new ContainerElement();
            containerElement.setName(getDocument().
                                     getUniqueId(containerElement.getClass()));
            baseRef = containerElement.getIdentifier();
            content.addElement(containerElement);
            for (int i = 0; i < edfContainer.getChildrenCount(); i++) {
                PageObjectElement child = new PageObjectElement((EdfShape) edfContainer.getChildAt(i), content);
                child.setDocument(getDocument());
                child.setHandler(getHandler());
                pageObjectElement.appendChild(child.writePageObject(doc));
            }
        }
        // A numeric picture identifier takes precedence over the resource name.
        if (bitmapRef > -1) {
            pageObjectElement.setAttribute(BASE_REF_ATTR, bitmapRef + "");
        } else {
            pageObjectElement.setAttribute(BASE_REF_ATTR, baseRef);
        }

        // Real bounds are written only when flag three is set. Otherwise Boundary is all zeros,
        // and readPageObject then recomputes a path's bounds from its geometry.
        if (shape.getProperties().isFlagThree()) {
            pageObjectElement.setAttribute(BOUNDARY_ATTR,
                                           StringTool.floatArrayToStr(new float[] {
                    shape.getBounds().getX(),
                    shape.getBounds().getY(), shape.getWidth(), shape.getHeight()
            }));
        } else {
            pageObjectElement.setAttribute(BOUNDARY_ATTR,
                                           StringTool.floatArrayToStr(new float[] {
                    0, 0, 0, 0
            }));
        }

        if (("-1").equalsIgnoreCase(drawParam.getIdentifier())) {
            java.lang.System.err.println("get a new draw para by id = 12939393");
        }
        // The identifier belongs to the new or reused DrawParam, and readPageObject resolves it
        // with findElement on the content.
        pageObjectElement.setAttribute(DRAW_PARAM_ATTR, drawParam
                                       .getIdentifier());

        // A CTM is written only when the shape has a transform. Its translation is replaced by the
        // centre of the bounds for rotated shapes, or by their corner otherwise. For example,
        // bounds at 100, 40 with width 80 and height 20 give a centre of 140, 50 and a corner of
        // 100, 40.
        AffineTransform ctm = shape.getProperties().getTransform();
        if (ctm != null) {
            double[] f = new double[6];
            ctm.getMatrix(f);
            if (pixelMovedflag != 0) {
                f[4] = shape.getBounds().getX() + shape.getWidth() / 2.0f;
                f[5] = shape.getBounds().getY() + shape.getHeight() / 2.0f;

            } else {
                f[4] = shape.getBounds().getX();
                f[5] = shape.getBounds().getY();
            }
            pageObjectElement.setAttribute(CTM_ATTR, StringTool.doubleArrayToStr
                                           (f, true, 3));
        }
        // Each clip segment is written as one Clips element over the area of its shapes.
        for (int i = 0; i < ((EdfShape2) shape).getSegmentCount(); i++) {
            // Every segment is cast to ShapeGroup, which is the type readPageObject adds when it
            // reads Clips.
            ShapeGroup segment = (ShapeGroup) ((EdfShape2) shape).getSegmentAt(i);
            ClipsElement clips = new ClipsElement(new GeneralPath(segment.toArea(null)), content);
            clips.setDocument(getDocument());
            pageObjectElement.appendChild(clips.writeClips(doc));
        }
        return pageObjectElement;

    }

    /**
     * Registers the picture of a page object as an image resource of the page under the name that
     * BaseRef gives, as CommonDataElement registers the document's images; the Images group is
     * written from these.
     */
    private void addImageResource(String name, EmbedImage image) {
        // The resource is a SectionProperties named after BaseRef. readPageObject turns a BaseRef
        // that resolves to a SectionProperties into an ImageRef of that name.
        SectionProperties table = new SectionProperties();
        table.setName(name);
        table.setImage(image);
        content.addImage(table);
    }

}
