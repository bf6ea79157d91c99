package ralleza.office.io.uof;

import ralleza.office.UOFFont;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.util.DataConvert;
import ralleza.util.FileTool;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 字体声明	uof:字体声明
 * 属性值 标识符、名称、字体族、替换字体
 *
 */
public class FontDeclHandler extends XmlNodeHandler implements XmlNames {

	/**
	 * 对应的节点名称 uof:字体声明
	 */
	public static final String FONT_DECL_TAG = "uof:字体声明";

	/**
	 * HashId地址
	 */
	public static final String locId = "u0041";

	/**
	 * 属性列表，按顺序排列。
	 */
	public static final String ATTR_LIST = "标识符 名称 字体族 替换字体";

	/**
	 * 字体族属性
	 */
	public static final String FAMILY_ATTR = "uof:字体族";

	/**
	 * 替换字体属性
	 */
	public static final String REPLACE_FONT_ATTR = "uof:替换字体";


	// 嵌入字体数据的子元素
	public static final String EMBED_CONTENT_ELEMENT =  "uof:嵌入数据内容";
    public static final String EMBED_PATH_ELEMENT =  "uof:嵌入数据路径";

    private UOFFont font = null;

    public FontDeclHandler(UOFFont font) {
    	this.font = font;
    }
    private UofDocument document = null;

    public FontDeclHandler(UofDocument document) {
    	this.document = document;
    }

	/**
	 * 处理元素开始。
	 *
	 * 自动忽略大小写。
	 *
	 * @param uri
	 *            The Namespace URI, or the empty string if the element has no
	 *            Namespace URI or if Namespace processing is not being
	 *            performed.
	 * @param localName
	 *            The local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param name
	 *            The qualified name (with prefix), or the empty string if
	 *            qualified names are not available.
	 * @param attrs
	 *            The specified or defaulted attributes.
	 * @exception SAXException
	 *                Any SAX exception, possibly wrapping another exception.
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attrs) throws SAXException {

		// 判断元素是否本句柄支持的
		if (getElementName().equalsIgnoreCase(name)) {

			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析"
						+ "'" + getElementName() + "'");
			}

			 String fontName = attrs.getValue("uof:名称");

			 if("永中宋体".equalsIgnoreCase(fontName)){
				 fontName = "宋体";
			 }

			 if("永中黑体".equalsIgnoreCase(fontName)){
				 fontName = "黑体";
			 }

			 font = document.getFontByName(fontName);

			 if (attrs.getValue(FAMILY_ATTR) != null) {
				   String family =  attrs.getValue(FAMILY_ATTR);
				   font.setFamily(family);
			 }

			 if (attrs.getValue(REPLACE_FONT_ATTR) != null) {
		           String replaceFont =  attrs.getValue(REPLACE_FONT_ATTR);
		           font.setReplaceFontName(replaceFont);
			 }

			 font.setDisplayName(attrs.getValue("uof:标识符"));

		}else if(EMBED_CONTENT_ELEMENT.equalsIgnoreCase(name)){
			super.setCollecting(true);
		}else if(EMBED_PATH_ELEMENT.equalsIgnoreCase(name)){
			super.setCollecting(true);
		}else{
			System.out.println(this.getClass().getSimpleName() + "未处理的节点");
		}

	}

	@Override
	public void endElement(String uri,String localName,String qName) throws SAXException{
		String dir = document.getTempPath();

		if(EMBED_CONTENT_ELEMENT.equalsIgnoreCase(qName)){
			 byte[] binaryData = null;
			    try {
				    binaryData = DataConvert.decodeBase64(getCollectedText());
				    // 后缀名固定为.ttf
				    String target = dir+File.separator+font.getDisplayName()+".ttf";
				    if (!isInDirectory(dir, target)) {
				    	throw new IOException("Invalid font file name: " + font.getDisplayName());
				    }
				    FileTool.saveTo(binaryData, target);
			        font.setEmbedFilePath(target);
			    } catch (Exception e) {
			    	e.printStackTrace();
			    }
		}else if(EMBED_PATH_ELEMENT.equalsIgnoreCase(qName)){
		     String pathName = getCollectedText();
		     int dot = pathName.lastIndexOf(".");
		     String suffix = dot >= 0 ? pathName.substring(dot) : "";
		     String target = dir+File.separator+font.getDisplayName()+suffix;
		     if (isInDirectory(dir, target) && isInDirectory(dir, pathName)) {
			     try {
					FileTool.copyTo(pathName, target);
				} catch (IOException e) {
					e.printStackTrace();
				}
				font.setEmbedFilePath(target);
		     } else {
		    	 System.out.println(this.getClass().getSimpleName() + "无效的字体文件名");
		     }
		}

		super.endElement(uri,localName,qName);
	}

	private static boolean isInDirectory(String dir, String target) {
		try {
			File base = new File(dir + File.separator).getCanonicalFile();
			File parent = new File(target).getCanonicalFile().getParentFile();
			return base.equals(parent);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 将本属性值用xml 文件方式写到writer 中
	 * @param writer
	 *            本属性值要写到的 writer
	 * @param indent
	 *            本属性的 indent，通常为实体的 indent +1
	 * @throws java.io.IOException
	 *             写错误
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// 如果有属性值写属性
		writeElementStart(writer, indent, FONT_DECL_TAG);

		// hashId
		writeStringAttribute(writer, "uof:locID", locId);

		// attrList
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);

		writeStringAttribute(writer,"uof:标识符",font.getDisplayName());

		// 字体名称
		writeStringAttribute(writer, "uof:名称", font.getFontName());

		// UOFFont对象字体族属性
		if (font.getFamily() != null) {
			   writeStringAttribute(writer, FAMILY_ATTR, font.getFamily());
		}

		// 替换字体与字体名称不同时才写
		if (font.getReplaceFontName() != null &&  !font.getReplaceFontName().equals(font.getFontName())) {
            writeStringAttribute(writer, REPLACE_FONT_ATTR,
            		font.getReplaceFontName());
		}

		// 写嵌入数据路径
		if(font.getEmbedFilePath() != null) {
			String srcPath = font.getEmbedFilePath().replace('\\','/');

			writeElementStart(writer, indent + 1, EMBED_PATH_ELEMENT);
			writeText(writer,"res/" + srcPath.substring(srcPath.lastIndexOf(47)+1));
			writeElementEnd(writer, indent + 1);

		}

		writeElementEnd(writer, indent);
	}
}
