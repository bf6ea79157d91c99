/*
 * Reads the Res element of an EDF package into a DocumentContent and writes that content back as a
 * Res element. Reading walks the element children of Res and picks a branch by group tag. Each
 * branch builds one model object per matching child through that group's own parser and adds it to
 * resources; fonts and images are also registered in the document's resource container. Writing
 * visits the same groups in a fixed order and emits a group whenever its list from resources is
 * non-null, even if it is empty. Draw parameters and path shapes share the list from getElements,
 * which is filtered by type in both the DrawParams and Paths groups.
 */
package ralleza.office.io.edf.element;

import ralleza.office.UOFFont;
import ralleza.office.io.OpcPackage;
import ralleza.office.dom.text.CellBorders;
import ralleza.office.dom.text.CompositeGraphicUnit;
import ralleza.office.dom.text.DocumentContent;
import ralleza.office.dom.text.DrawParam;
import ralleza.office.dom.text.ElementStyle;
import ralleza.office.dom.text.SectionProperties;
import ralleza.office.dom.text.TableCell;
import ralleza.office.dom.shape.PathShape;
import ralleza.office.dom.text.ShapeElement;
import ralleza.office.dom.text.TextLayout;
import ralleza.office.dom.text.FrameSpacing;
import ralleza.office.dom.text.ShadingStyle;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.graphics.ColorSpace;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.office.util.DateUtil;

import java.awt.geom.GeneralPath;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * EDF的资源包解析器
 */
public class ResourceSerializer extends EDFBasePkgParser{

    /**
     * Carries a resource's identifier; readResources uses it as the name of each path shape, and
     * writePath sets it on each path element.
     */
    public static final String RES_ID_ATTR = "ID";
    
    private static final String RES_TAG = "Res";
    private static final String BASE_LOC_ATTR = "BaseLoc";
    private static final String COLOR_SPACES_TAG = "ColorSpaces";
    private static final String DRAW_PARAMS_TAG = "DrawParams";
    private static final String FONTS_TAG = "Fonts";
    private static final String TEXTS_TAG = "Texts";
    private static final String PATHS_TAG = "Paths";
    private static final String IMAGES_TAG = "Images";
    private static final String SHADINGS_TAG = "Shadings";
    private static final String PATTERNS_TAG = "Patterns";
    private static final String COMPOSITE_GRAPHIC_UNITS_TAG = "CompositeGraphicUnits";
    
	/**
	 * Target of reading and source of writing; it is also passed to the parsers of draw params,
	 * shadings, patterns and composite units.
	 */
	private DocumentContent resources;
	
	public ResourceSerializer(DocumentContent resources, OpcPackage pkg){
		super(pkg);
		this.resources = resources;
	}
	
	public void readResources(Element e){
		// Unlike the group tags, the Res tag is compared case-sensitively; any other name leaves
		// resources unchanged.
		if(!RES_TAG.equals(e.getNodeName())) return;
		
		// Resolved once through the base parser, then given to each font and image parser as its
		// base location.
		String baseLocation = e.getAttribute(BASE_LOC_ATTR);
        baseLocation = resolvePath(baseLocation);
        
		// Group tags are matched ignoring case, and unknown groups and non-element nodes are
		// skipped. A group that appears twice is read twice, appending to the same lists.
		for(Node n = e.getFirstChild(); n != null; n = n.getNextSibling()){
			if(n.getNodeType() != Node.ELEMENT_NODE) continue;
			Element e1 = (Element)n;
			
			if(COLOR_SPACES_TAG.equalsIgnoreCase(e1.getNodeName())){
			    // In every branch nCount only feeds the debug line.
			    int nCount = 0;
			    for(Node n1 = e1.getFirstChild(); n1 != null;n1 = n1.getNextSibling()){
			        if(n1.getNodeType() != Node.ELEMENT_NODE) continue;
			        if("ColorSpace".equalsIgnoreCase(n1.getNodeName())){
			            Element e1_1 = (Element)n1;
			            
			            ColorSpace obj = new ColorSpace();
			            ColorSpaceElement element = new ColorSpaceElement(obj);
			            element.setHandler(getHandler());
			            element.setDocument(getDocument());
			            element.readColorSpace(e1_1);
			            
			            resources.addColorSpace(obj);
			            nCount++;
			        }
			    }
				if(DebugFlags.DEBUG) System.out.println(this.getClass().getSimpleName() + "---资源中共有" + nCount + "个颜色空间");
			}
			else if(DRAW_PARAMS_TAG.equalsIgnoreCase(e1.getNodeName())){
			    int nCount = 0;
			    for(Node n1 = e1.getFirstChild(); n1 != null;n1 = n1.getNextSibling()){
			        if(n1.getNodeType() != Node.ELEMENT_NODE) continue;
			        if("DrawParam".equalsIgnoreCase(n1.getNodeName())){
			            Element e1_1 = (Element)n1;

			            DrawParam obj = new DrawParam();
			            DrawParamParser element = new DrawParamParser(obj,resources);
			            element.setHandler(getHandler());
			            element.setDocument(getDocument());
			            element.parse(e1_1);
			            
			            // Draw parameters share the element list with the path shapes, which is
			            // why writeResources filters that list by type.
			            resources.addElement(obj);
			            nCount++;
			        }
			    }
				if(DebugFlags.DEBUG) System.out.println(this.getClass().getSimpleName() + "---资源中共有" + nCount + "个绘制参数");
			}
			else if(FONTS_TAG.equalsIgnoreCase(e1.getNodeName())){
			    int nCount = 0;
			    
			    // 提前创建媒体容器
	    		UOFResourceCollection resourceContainer = getDocument().getResourceContainer(EmbedImage.class);
	    		// The container registered for EmbedImage is reused when present and created
	    		// otherwise; each font is added to it as well as to resources.
	    		if(resourceContainer == null) resourceContainer = getDocument().createResourceContainer();
	    		
			    for(Node n1 = e1.getFirstChild(); n1 != null;n1 = n1.getNextSibling()){
			        if(n1.getNodeType() != Node.ELEMENT_NODE) continue;
			        if("Font".equalsIgnoreCase(n1.getNodeName())){
			            Element e1_1 = (Element)n1;

			            // No font is passed in; the font read from the element is taken from
			            // getFont after parse. Only the base location and document are set before
			            // parsing.
			            FontSerializer element = new FontSerializer(null, getEntryReader());
			            element.setBaseLocation(baseLocation);
			            element.setDocument(getDocument());
			            element.parse(e1_1);
			            
			            UOFFont font = element.getFont();
			            // The same font object goes into resources and into the container, so a
			            // later change to it shows in both.
			            resources.addFont(font);
			            
			            resourceContainer.addFont(font);
			            nCount++;
			        }
			    }
				if(DebugFlags.DEBUG) System.out.println(this.getClass().getSimpleName() + "---资源中共有" + nCount + "个字体定义");
			}
			else if(TEXTS_TAG.equalsIgnoreCase(e1.getNodeName())){
			    int nCount = 0;
			    for(Node n1 = e1.getFirstChild(); n1 != null;n1 = n1.getNextSibling()){
			        if(n1.getNodeType() != Node.ELEMENT_NODE) continue;
			        if("Text".equalsIgnoreCase(n1.getNodeName())){
			            Element e1_1 = (Element)n1;

			            TextLayout text = new TextLayout();
			            TextSerializer parser = new TextSerializer(text);
			            parser.setHandler(getHandler());
			            parser.setDocument(getDocument());
			            parser.parse(e1_1);
			            
			            resources.addTextLine(text);
			            nCount++;
			        }
			    }
				if(DebugFlags.DEBUG) System.out.println(this.getClass().getSimpleName() + "---资源中共有" + nCount + "个文本对象");
			}
			else if(PATHS_TAG.equalsIgnoreCase(e1.getNodeName())){
			    int nCount = 0;
			    for(Node n1 = e1.getFirstChild(); n1 != null;n1 = n1.getNextSibling()){
			        if(n1.getNodeType() != Node.ELEMENT_NODE) continue;
			        if("Path".equalsIgnoreCase(n1.getNodeName())){
			            Element e1_1 = (Element)n1;

			            // A path resource becomes the ShapeElement that a PageObject refers to: its
			            // path, flag one for stroked and flag two for filled.
			            ShapeElement frame = new ShapeElement();
			            PathShape shape = new PathShape();
			            PathSerializer parser = new PathSerializer(shape);
			            parser.setDocument(getDocument());
			            parser.setHandler(getHandler());
			            // Only the path and the two flags of the parsed PathShape are copied onto
			            // the frame, which is named after the ID attribute.
			            parser.parseElement(e1_1);
			            frame.setName(e1_1.getAttribute(RES_ID_ATTR));
			            frame.setPath(shape.getPath());
			            frame.setStroked(shape.isStroked());
			            frame.setFilled(shape.isFilled());
			            
			            resources.addElement(frame);
			            nCount++;
			        }
			    }
				if(DebugFlags.DEBUG) System.out.println(this.getClass().getSimpleName() + "---资源中共有" + nCount + "个路径对象");
			}
			else if(IMAGES_TAG.equalsIgnoreCase(e1.getNodeName())){
			    int nCount = 0;
			    
			    // 提前创建媒体容器
	    		UOFResourceCollection resourceContainer = getDocument().getResourceContainer(EmbedImage.class);
	    		if(resourceContainer == null) resourceContainer = getDocument().createResourceContainer();
			    
			    if(DebugFlags.DEBUG) System.out.println("diaaResources加载图片开始时间----" + DateUtil.currentDateTime());
			    for(Node n1 = e1.getFirstChild(); n1 != null;n1 = n1.getNextSibling()){
			        if(n1.getNodeType() != Node.ELEMENT_NODE) continue;
			        if("Image".equalsIgnoreCase(n1.getNodeName())){
			            Element e1_1 = (Element)n1;

			            // Each image resource is read into a SectionProperties, whose identifier
			            // and path then name the EmbedImage registered in the container.
			            SectionProperties table = new SectionProperties();
			            ImageSerializer parser = new ImageSerializer(table,getEntryReader());
			            parser.setBaseLocation(baseLocation);
			            parser.setDocument(getDocument());
			            parser.parse(e1_1);
			            
			            resources.addImage(table);
			            
			            // 同时登记到媒体容器
			            EmbedImage image = new EmbedImage();
			            // The EmbedImage is added before its name and path are set; the container
			            // holds that same object, so the values set next still reach it.
			            resourceContainer.addImage(image);
			            image.setName(table.getIdentifier());
			            image.setPath(table.getPath());
			            
			            nCount++;
			        }
			    }
			    if(DebugFlags.DEBUG) System.out.println("diaaResources加载图片结束时间----" + DateUtil.currentDateTime());
				if(DebugFlags.DEBUG) System.out.println(this.getClass().getSimpleName() + "---资源中第" + nCount + "个图片对象");
			}
			else if(SHADINGS_TAG.equalsIgnoreCase(e1.getNodeName())){
			    int nCount = 0;
			    for(Node n1 = e1.getFirstChild(); n1 != null;n1 = n1.getNextSibling()){
			        if(n1.getNodeType() != Node.ELEMENT_NODE) continue;
			        Element e1_1 = (Element)n1;
			        // Axial shadings become ShadingStyle and radial ones FrameSpacing; both go
			        // through ShadingSerializer into the style list, and other child tags are
			        // skipped.
			        if("AxialShd".equalsIgnoreCase(e1_1.getNodeName())){
					    ShadingStyle obj = new ShadingStyle();
					    
					    ShadingSerializer parser = new ShadingSerializer(obj,resources);
					    parser.setHandler(getHandler());
					    parser.setDocument(getDocument());
					    parser.parse(e1_1);
					    
					    resources.addStyle(obj);
					    nCount++;
			        }
			        else if("RadialShd".equalsIgnoreCase(e1_1.getNodeName())){
					    FrameSpacing obj = new FrameSpacing();
					    
					    ShadingSerializer parser = new ShadingSerializer(obj,resources);
					    parser.setHandler(getHandler());
					    parser.setDocument(getDocument());
					    parser.parse(e1_1);
					    
					    resources.addStyle(obj);
					    nCount++;
			        }
			    }
				if(DebugFlags.DEBUG) System.out.println(this.getClass().getSimpleName() + "---资源中共有" + nCount + "个渐变对象");
			}
			else if(PATTERNS_TAG.equalsIgnoreCase(e1.getNodeName())){
			    int nCount = 0;
			    for(Node n1 = e1.getFirstChild(); n1 != null;n1 = n1.getNextSibling()){
			        if(n1.getNodeType() != Node.ELEMENT_NODE) continue;
			        if(PatternSerializer.PATTERN_TAG.equalsIgnoreCase(n1.getNodeName())){
			            Element e1_1 = (Element)n1;

			            // Each pattern gets its own CellBorders, and the tag test here matches the
			            // one readPattern applies itself.
			            CellBorders obj = new CellBorders();
			            PatternSerializer parser = new PatternSerializer(obj,resources);
			            parser.setHandler(getHandler());
			            parser.setDocument(getDocument());
			            parser.readPattern(e1_1);
			            
			            resources.addPattern(obj);
			            nCount++;
			        }
			    }
				if(DebugFlags.DEBUG) System.out.println(this.getClass().getSimpleName() + "---资源中共有" + nCount + "个填充对象");
			}
			else if(COMPOSITE_GRAPHIC_UNITS_TAG.equalsIgnoreCase(e1.getNodeName())){
			    int nCount = 0;
			    for(Node n1 = e1.getFirstChild(); n1 != null;n1 = n1.getNextSibling()){
			        if(n1.getNodeType() != Node.ELEMENT_NODE) continue;
			        if("CompositeGraphicUnit".equalsIgnoreCase(n1.getNodeName())){
			            Element e1_1 = (Element)n1;

			            CompositeGraphicUnit obj = new CompositeGraphicUnit();
			            CompositeGraphicUnitParser parser = new CompositeGraphicUnitParser(obj,resources);
			            
			            parser.setHandler(getHandler());
						parser.setDocument(getDocument());
						parser.parse(e1_1);
			            
			            // Composite graphic units are stored through addBorder and come back from
			            // getBorders when writing.
			            resources.addBorder(obj);
			            nCount++;
			        }
			    }
				if(DebugFlags.DEBUG) System.out.println(this.getClass().getSimpleName() + "---资源中共有" + nCount + "个组合对象");
			}
		}
	}
	
    /**
     * Groups are written in a fixed order: color spaces, draw params, fonts, texts, paths, images,
     * shadings, patterns and composite units. Exceptions from the group serializers propagate to
     * the caller.
     */
    public Element writeResources(Document doc) throws DOMException,Exception{
		Element resourcesElement = doc.createElement(RES_TAG);
		// The inherited enabled flag picks the BaseLoc text: "./Res" when set, "Res" otherwise.
		if(enabled){
		    resourcesElement.setAttribute(BASE_LOC_ATTR, "./Res");
		}
		else{
		    resourcesElement.setAttribute(BASE_LOC_ATTR, "Res");
		}
		
        List colorspaces = resources.getColorSpaces();
        if(colorspaces != null){
            Element graphics = doc.createElement(COLOR_SPACES_TAG);
            for(int i = 0;i < colorspaces.size(); i++ ){
                ColorSpace border = (ColorSpace)colorspaces.get(i);
                
                ColorSpaceElement element = new ColorSpaceElement(border);
                element.setHandler(getHandler());
				element.setDocument(getDocument());  
                
                Element e1 = element.writeColorSpace(doc);
                graphics.appendChild(e1);
            }
            resourcesElement.appendChild(graphics);
        }
        
        
        List drawParams = resources.getElements();
        if(drawParams != null){
            Element elements = doc.createElement(DRAW_PARAMS_TAG);
            for(int i = 0;i < drawParams.size(); i++ ){
                // The other elements of the list (shapes, images) are written in their own groups.
                if(!(drawParams.get(i) instanceof DrawParam)) continue;
                DrawParam drawParam = (DrawParam)drawParams.get(i);
                
                DrawParamParser parser = new DrawParamParser(drawParam,resources);
                parser.setDocument(getDocument());
                parser.setHandler(getHandler());
                Element e1 = parser.serialize(doc);
                elements.appendChild(e1);
            }
            resourcesElement.appendChild(elements);
        }
        
        
        List fonts = resources.getFonts();
        if(fonts != null){
            Element Fonts = doc.createElement(FONTS_TAG);
            for(int i = 0;i < fonts.size(); i++ ){
            	// Progress is reported before and after each font with a 1-based index, e.g. the
            	// second of five fonts reports step 2 of 5; with no handler nothing is reported.
            	if(handler != null) handler.stepBegin(i + 1, fonts.size(), "正在提取第" + (i + 1) + "/" + fonts.size() + "个字体数据...");
            	
                UOFFont font = (UOFFont)fonts.get(i);
                
                FontSerializer element = new FontSerializer(font,getEntryReader());
                // Fonts, and images below, are written with the base location resolved from "Res",
                // whichever BaseLoc text was written above.
                element.setBaseLocation(resolvePath("Res"));
                element.setDocument(getDocument());
                
                Element e2 = element.serialize(doc);
                Fonts.appendChild(e2);
                
            	if(handler != null) handler.stepBegin(i + 1, fonts.size(), "第" + (i + 1) + "/" + fonts.size() + "个字体数据提取完毕");
            }
            resourcesElement.appendChild(Fonts);
        }
        
        
        
        List texts = resources.getTextLines();
        if(texts != null){
            Element text = doc.createElement(TEXTS_TAG);
            for(int i = 0;i < texts.size(); i++ ){
                TextLayout lcs = (TextLayout)texts.get(i);
                
                TextSerializer element = new TextSerializer(lcs);
                element.setHandler(getHandler());
                element.setDocument(getDocument());
                
                Element e1 = element.serialize(doc);
                text.appendChild(e1);
            }
            resourcesElement.appendChild(text);
        }
        
        
        // The Paths group is written when either the clip list or the shared element list exists,
        // with clip paths first and shape paths after; each loop checks its own list for null
        // because only one of them may be present.
        List paths = resources.getClips();
        if(paths != null || drawParams != null){
            Element Paths = doc.createElement(PATHS_TAG);
            for(int i = 0;paths != null && i < paths.size(); i++ ){
                TableCell frame = (TableCell)paths.get(i);
                // For a clip, its visibility flag is written as the stroked flag.
                Paths.appendChild(writePath(doc, frame.getIdentifier(), frame.getClipPath(), frame.isVisible(), frame.isFilled()));
            }
            // The shapes that the PageObjects refer to are path resources too.
            for(int i = 0;drawParams != null && i < drawParams.size(); i++ ){
                if(!(drawParams.get(i) instanceof ShapeElement)) continue;
                ShapeElement shapeElement = (ShapeElement)drawParams.get(i);
                Paths.appendChild(writePath(doc, shapeElement.getIdentifier(), shapeElement.getPath(), shapeElement.isStroked(), shapeElement.isFilled()));
            }
            resourcesElement.appendChild(Paths);
        }
        
        List images = resources.getImages();
        if(images != null){
            Element Images = doc.createElement(IMAGES_TAG);
            for(int i = 0;i < images.size(); i++ ){
                SectionProperties table = (SectionProperties)images.get(i);
                
                ImageSerializer parser = new ImageSerializer(table,getEntryReader());
                parser.setBaseLocation(resolvePath("Res"));
                parser.setDocument(getDocument());
                Element e1 = parser.serialize(doc);
                Images.appendChild(e1);
            }
            resourcesElement.appendChild(Images);
        }
        
        List shadings = resources.getStyles();
        if(shadings != null){
            Element Shadings = doc.createElement(SHADINGS_TAG);
            for(int i = 0;i < shadings.size(); i++ ){
                // Each style entry is cast to ElementStyle and handed to ShadingSerializer
                // together with the resources.
                ElementStyle shading = (ElementStyle)shadings.get(i);
                
                ShadingSerializer element = new ShadingSerializer(shading,resources);
                element.setHandler(getHandler());
                element.setDocument(getDocument());
                Element e1 = element.serialize(doc);
                Shadings.appendChild(e1);
            }
            resourcesElement.appendChild(Shadings);
        }
        
        
        List patterns = resources.getPatterns();
        if(patterns != null){
            Element Patterns = doc.createElement(PATTERNS_TAG);
            for(int i = 0;i < patterns.size(); i++ ){
                CellBorders pattern = (CellBorders)patterns.get(i);
                
                PatternSerializer element = new PatternSerializer(pattern,resources);
                element.setDocument(getDocument());
                element.setHandler(getHandler());
                Element e1 = element.writePattern(doc);
                Patterns.appendChild(e1);
            }
            resourcesElement.appendChild(Patterns);
        }
        
        
        List borders = resources.getBorders();
        if(borders != null){
            Element graphicUnits = doc.createElement(COMPOSITE_GRAPHIC_UNITS_TAG);
            for(int i = 0;i < borders.size(); i++ ){
                CompositeGraphicUnit border = (CompositeGraphicUnit)borders.get(i);
                
                CompositeGraphicUnitParser element = new CompositeGraphicUnitParser(border,resources);
                element.setHandler(getHandler());
                element.setDocument(getDocument());
                Element e1 = element.serialize(doc);
                graphicUnits.appendChild(e1);
            }
            resourcesElement.appendChild(graphicUnits);
        }
        
		return resourcesElement;
	}

    /**
     * Wraps a bare path and its flags in a temporary PathShape, copying the path's winding rule,
     * so PathSerializer can write it; the ID is set on the result afterwards. A null path throws
     * NullPointerException at getWindingRule.
     */
    private Element writePath(Document doc, String id, GeneralPath path, boolean stroked, boolean filled){
        PathShape shape = new PathShape();
        shape.setPath(path);
        shape.setWindingRule(path.getWindingRule());
        shape.setStroked(stroked);
        shape.setFilled(filled);
        PathSerializer element = new PathSerializer(shape);
        element.setDocument(getDocument());
        element.setHandler(getHandler());
        Element e1 = element.toElement(doc);
        e1.setAttribute(RES_ID_ATTR, id);
        return e1;
    }
}
