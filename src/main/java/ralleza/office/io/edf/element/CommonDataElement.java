/*
 * Reads and writes the CommonData element of an EDF package for the document given at
 * construction. Reading first applies default unit settings, then handles each child in document
 * order, loading PublicRes and TemplatePage entries from separate package XML files through nested
 * serializers and storing the results on the document. Writing rebuilds the element and also
 * writes PublicRes.xml and one Temp_i/Content.xml per template page to files resolved against this
 * parser's path. DefaultCS depends on the resources loaded from PublicRes, so PublicRes must come
 * first when reading.
 */
package ralleza.office.io.edf.element;

import ralleza.office.UOFFont;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.Watermark;
import ralleza.office.dom.text.DocumentContent;
import ralleza.office.dom.text.SectionProperties;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.office.util.XmlUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 公共信息元素解析序列化
 */
public class CommonDataElement extends EDFBasePkgParser {
	public static final String COMMON_DATA_ELEMENT = "CommonData";
	public static final String DEFAULT_UNIT_ELEMENT = "DefaultUnit";
	public static final String MAX_UNIT_ID_ELEMENT = "MaxUnitID";
	public static final String PUBLIC_RES_ELEMENT = "PublicRes";
	public static final String TEMPLATE_PAGE_ELEMENT = "TemplatePage";
	public static final String DEFAULT_CS_ELEMENT = "DefaultCS";
	public static final String BASE_LOC_ATTR = "BaseLoc";

	/**
	 * 创建公共信息元素序列化
	 */
	public CommonDataElement(EDFDocument document,OpcPackage pack) {
		super(pack);
		// The document must be set here because every read and write step goes through
		// getDocument.
		super.setDocument(document);
	}

	/**
	 * 读取公共信息元素<br>
	 * CommonData ::= {<br>
	 * [DefaultUnit =: xsd:double {REQUIREMENT: | DefaultUnit | IS the document
	 * default unit(文档默认的单位)}]<br>
	 * [MaxUnitID =: xsd:int {REQUIREMENT: | MaxUnitID | IS the maximum object
	 * identifier(最大可使用的对象标识)}]<br>
	 * [PublicRes =: String {REQUIREMENT: | PublicRes | IS the Public
	 * resources(其中包括：编号、字体、颜色空间、对称点阵图像、底纹、矢量图库等资源)}]<br>
	 * [DefaultCS =: xsd:string {REQUIREMENT: | DefaultCS | IS the document
	 * default ColorSpace ID.}]<br>
	 * [PageArea= {REQUIREMENT: | PageArea | IS the document default PageArea
	 * attribute (页面可用区域)}]<br>
	 * [TemplatePage=&#123;<br>
	 * BaseLoc=&#58;&#58;Loc<br>
	 * }<br>
	 * [Page=&#123;<br>
	 * BaseLoc=&#58;&#58;Loc<br>
	 * }<br>
	 * &#125;<br>
	 * 
	 * @param element
	 *            Element
	 */
	public void readCommonData(Element element) {
		if (!COMMON_DATA_ELEMENT.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		// defaultUnit
		this.getDocument().getEDFDocAttribute().setUnit((byte) 5);
		this.getDocument().getEDFDocAttribute().setScale(0.1f);
		for (Node node = element.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) node;
			if (DEFAULT_UNIT_ELEMENT.equalsIgnoreCase(child.getNodeName())) {
				String value = child.getTextContent();
				this.getDocument().getEDFDocAttribute().setUnit((byte) 5);
				// DefaultUnit text becomes the scale, e.g. "0.25" sets 0.25; non-numeric text
				// throws NumberFormatException.
				this.getDocument().getEDFDocAttribute().setScale(
						Float.valueOf(value));
			}
			else if (MAX_UNIT_ID_ELEMENT.equalsIgnoreCase(child.getNodeName())) {
				String value = child.getTextContent();
				this.getDocument().getEDFDocAttribute().setMaxUnitID(
						Long.valueOf(value));
			}
			else if ("PageArea".equalsIgnoreCase(child.getNodeName())) {
				PageAreaElement pageArea = new PageAreaElement(this.getDocument().getPageAttribute());
				pageArea.setPath(getDirectory());
				pageArea.setDocument(getDocument());
				pageArea.readPageArea(child);
			}
			else if (PUBLIC_RES_ELEMENT.equalsIgnoreCase(child.getNodeName())) {
				if (DebugFlags.DEBUG)
					System.out.println("=================解析文档资源================");
				// The text is a package path resolved against this parser's directory. The parsed
				// resources become the document's temporary resources; any failure is printed and
				// skipped, which leaves them unset.
				String contentXml = resolvePath(child.getTextContent());
				try {
					Document document = XmlUtils.parseDocument(this
							.readEntryStream(contentXml));
					DocumentContent content = new DocumentContent();
					ResourceSerializer resouce = new ResourceSerializer(content,getEntryReader());
					resouce.setPath(getDirectory());
					resouce.setDocument(getDocument());
					resouce.readResources(document.getDocumentElement());
					this.getDocument().setTempResouse(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		    else if (TEMPLATE_PAGE_ELEMENT.equalsIgnoreCase(child.getNodeName())) {
		        String pagePath = child.getAttribute(BASE_LOC_ATTR);
		        pagePath = resolvePath(pagePath);
		        try {
		            Document document = XmlUtils.parseDocument(this.readEntryStream(pagePath));
		            Element documentPage = document.getDocumentElement();
		            Watermark template = new Watermark();
		            TemplatePageElement templereader = new TemplatePageElement(template, getEntryReader());
		            // The template reader's path is the folder of the template file, so its own
		            // relative paths resolve from there. A path with no '/' makes substring throw,
		            // and the empty catch skips that along with any other failure.
		            String directroy = pagePath.substring(0, pagePath.lastIndexOf("/"));
		            templereader.setPath(directroy);
                    templereader.setDocument(getDocument());
		            templereader.readTemplatePage(documentPage);
		            this.getDocument().addTemplatePage(template);
		        } catch (Exception e) {
		            
		        }
		    }
		    else if (DEFAULT_CS_ELEMENT.equalsIgnoreCase(child.getNodeName())) {
				String value = child.getTextContent();
				// This uses the temporary resources stored when PublicRes was read, so DefaultCS
				// must come after PublicRes in the element.
				DocumentContent resource = this.getDocument()
				.getTempResouse();
				this.getDocument().getEDFDocAttribute()
						.setColorSpace(resource.findColorSpace(value));
			}
		}
	}

	public Element writeCommonData(Document document) {
		Element commonData = document.createElement(COMMON_DATA_ELEMENT);
		// The written value is the scale expressed in unit 5, which is the unit that
		// readCommonData assumes when reading it back.
		float ratio = PageUnit.getTransformRatio(this
				.getDocument().getEDFDocAttribute().getUnit(),
				5);
		Element defaultUnit = document
				.createElement(DEFAULT_UNIT_ELEMENT);
		defaultUnit.setTextContent(ratio
				* this.getDocument().getEDFDocAttribute().getScale()
				+ "");
		commonData.appendChild(defaultUnit);
		Element maxUnitId = document.createElement(MAX_UNIT_ID_ELEMENT);
		// MaxUnitID is written with empty text.
		maxUnitId.setTextContent("");
		commonData.appendChild(maxUnitId);
		// When the document page attributes lack this key, the first page's attributes are copied
		// in; this needs the document to have at least one child, and that child is cast to
		// EDFPage.
		if (!this.getDocument().getPageAttribute().hasAttribute(
		        Integer.valueOf(1074003988))) {
		    EDFPage firstPage = (EDFPage) this.getDocument().getChildAt(0);
		    this.getDocument().getPageAttribute().copyFrom(firstPage.getPageAttributes());
		}
		PageAreaElement pageArea = new PageAreaElement(this.getDocument().getPageAttribute());
		pageArea.setPath(getDirectory());
		pageArea.setDocument(this.getDocument());
		commonData.appendChild(pageArea.writePageArea(document));
		//资源
	     DocumentContent content = new DocumentContent();
         getDocument().registeFontGlyph();
         // 注意:此处文档中的所有字体都存储
         List fonts = this.getDocument().getResourceContainer(UOFFont.class).getFonts();
         for (int i = 0; i < fonts.size(); i++) {
             UOFFont uoffont = (UOFFont) fonts.get(i);
             content.addFont(uoffont);
         }
         // 注意:此处文档中的所有图片都存储
		 List items = this.getDocument().getResourceContainer(EmbedImage.class).getImages();
		 if(items!=null){
			  for (int i = 0; i < items.size(); i++) {
			  EmbedImage pic = (EmbedImage) items.get(i);
			  // Each embedded image is wrapped in its own SectionProperties before it is added to
			  // the resources.
			  SectionProperties table = new SectionProperties();
			  table.setImage(pic);
			  content.addImage(table);
			 }
		 }
		 content.addColorSpace(this.getDocument().getEDFDocAttribute().getColorSpace());
		// 序列化
		try {
			// PublicRes.xml is written through a FileOutputStream at the resolved path; any
			// failure skips the PublicRes element entirely.
			OutputStream out = new FileOutputStream(resolvePath("PublicRes.xml"));
			out = new BufferedOutputStream(out);
			ResourceSerializer reader = new ResourceSerializer(content,getEntryReader());
			reader.setPath(getDirectory());
			reader.setDocument(getDocument());
			reader.setHandler(handler);
			XmlUtils.writeNodeToStream(out, reader.writeResources(document));
			out.close();
			Element publicRes = document.createElement(PUBLIC_RES_ELEMENT);
			// enabled chooses between a path prefixed with "./" and a bare relative path.
			if(enabled)
				publicRes.setTextContent("./PublicRes.xml");
			else
				publicRes.setTextContent("PublicRes.xml");
			commonData.appendChild(publicRes);
		} catch (Exception e) {
			// ignore
		}
		int templateCount = this.getDocument().getTemplateCount(); 
		for (int i = 0; i < templateCount; i++) {
            try {
                Watermark template = this.getDocument().getTemplateAt(i);
                TemplatePageElement reader = new TemplatePageElement(template, null);
                // Each template gets its own Temp_i folder, e.g. the first goes to
                // Temp_0/Content.xml, and the BaseLoc written below points there. A failing
                // template gets no TemplatePage element, while later templates keep their own
                // index.
                File directroy = new File(resolvePath("Temp_" + i));
                directroy.mkdir();
                reader.setDocument(getDocument());
                reader.setPath(directroy.getAbsolutePath());
                OutputStream out = new FileOutputStream(directroy.getAbsolutePath() + File.separator
                        + "Content.xml");
                out = new BufferedOutputStream(out);
                XmlUtils.writeNodeToStream(out, reader.writeTemplatePage(document));
                out.close();
                Element templatePage = document.createElement(TEMPLATE_PAGE_ELEMENT);
                if(enabled)
                	templatePage.setAttribute(BASE_LOC_ATTR, "./Temp_" + i + "/Content.xml");
                else
                	templatePage.setAttribute(BASE_LOC_ATTR, "Temp_" + i + "/Content.xml");
                commonData.appendChild(templatePage);
            } catch (Exception e) {
               //ignore
            }
        }
		if (this.getDocument().getEDFDocAttribute().getColorSpace() != null) {
			Element defaultCS = document
					.createElement(DEFAULT_CS_ELEMENT);
			// The identifier was given to this colour space when PublicRes.xml was written above,
			// so DefaultCS matches it.
			defaultCS
					.setTextContent(this.getDocument().getEDFDocAttribute()
							.getColorSpace().getIdentifier()
							+ "");
			commonData.appendChild(defaultCS);
		}
		return commonData;
	}
	
}
