/*
 * Reads one hyperlink element's attributes into a Hyperlink model and writes that model back as
 * the same element. startElement fills the link, creating it and adding it to the container when
 * none was supplied. It resolves the bookmark and both style references through the container's
 * document, and attaches an embedded audio object when the target is not a web address. endElement
 * pops this handler off the manager's stack at the hyperlink's closing tag, and writeIndent emits
 * each attribute that is set under the names the parser reads.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.EmbedAudio;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HyperLinkHandler extends XmlPart {
	public static final String TAG_NAME = "uof:超级链接";
	public static final String LOC_ID = "u0032";
	public static final String ATTR_LIST = "标识符 目标 书签 式样引用 已访问式样引用 提示 链源";
	public static final String TARGET_ATTR = "uof:目标";
	public static final String STYLE_REF_ATTR = "uof:式样引用";
	public static final String VISITED_STYLE_REF_ATTR = "uof:已访问式样引用";
	public static final String HINT_ATTR = "uof:提示";
	public static final String BOOKMARK_ATTR = "uof:书签";
	public static final String SOURCE_ATTR = "uof:链源";
	private Hyperlink hyperLink;
	private ElementContainer container;

	public HyperLinkHandler(Hyperlink hyperLink, ElementContainer container) {
        this.hyperLink = hyperLink;
        this.container = container;
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
            throws SAXException {
		// Tag names are matched ignoring case; only the hyperlink's own closing tag hands control
		// back to the parent handler, and other closing tags are only logged in strict mode.
		if(TAG_NAME.equalsIgnoreCase(qName)){
			this.getManager().popHandler();
			if(this.getStrict()){
				System.out.println(this.getClass().getSimpleName() + "结束链接解析" + qName);
			}
		} else {
			if(this.getStrict()){
				System.out.println(this.getClass().getSimpleName() + "结束一个节点" + qName);
			}
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		// A handler built without a model creates one here and adds it to the container once,
		// because the field stays non-null on any later call.
		if(null == this.hyperLink){
			this.hyperLink = new Hyperlink();
			this.container.addElement(this.hyperLink);
		}

		String id = attributes.getValue("uof:标识符");
		if(null != id){
			this.hyperLink.setIdentifier(id);
		}
		//书签 
		String bookmark = attributes.getValue(BOOKMARK_ATTR);
		if(null != bookmark){
			ItemList bookMarkList = this.container.getDocument().getBMarkContainer();
			// The bookmark is looked up by name in the document's bookmark list, and whatever
			// findByName returns is stored as is.
			hyperLink.setBookmark(bookMarkList.findByName(bookmark));
		}
		//提示
		String hint = attributes.getValue(HINT_ATTR);
		if(null != hint){
			hyperLink.setDisplayText(hint);
		}
		//式样引用
		String styleRef = attributes.getValue(STYLE_REF_ATTR);
		if(null != styleRef){
			// The style reference becomes the start range and the visited style reference the end
			// range; writeIndent writes their getReference values back under the same two
			// attributes.
			hyperLink.setStartRange(this.container.getDocument().getStyleByRef(styleRef));
		}
		//已访问风格引用
		String visitedStyleRef = attributes.getValue(VISITED_STYLE_REF_ATTR);
		if(null != visitedStyleRef){
			hyperLink.setEndRange(this.container.getDocument().getStyleByRef(visitedStyleRef));
		}

		//链源
		String source = attributes.getValue(SOURCE_ATTR);
		if(null != source){
			hyperLink.setSource(source);
		}
		//目标
		String target = attributes.getValue(TARGET_ATTR);
		if(null != target){
			hyperLink.setUrl(target);
		}
		// 非网络地址的目标按嵌入多媒体对象处理
		String urlStr = hyperLink.getUrl();
		if (urlStr!=null && !urlStr.startsWith("http://") && !urlStr.startsWith("www.")) {
			EmbedAudio objAudio = new EmbedAudio();
			objAudio.setVisible(true);
			objAudio.setDocument(this.container.getDocument());
			// The format is the text after the last dot, so "media/clip.wav" gives "wav"; with no
			// dot, lastIndexOf returns -1, so the whole path becomes the format.
			objAudio.setFormat(urlStr.substring(urlStr.lastIndexOf('.') + 1));
			objAudio.setPath(urlStr);
			((UOFDocument)this.container.getDocument()).getEmbedMultiMediaByObj(objAudio);
			this.hyperLink.setMedia(objAudio);
		}
	}

	public Hyperlink getHyperLink() {
        return hyperLink;
	}

	public void setHyperLink(Hyperlink hyperLink) {
        this.hyperLink = hyperLink;
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException{
	    writeElementStart(writer, level, TAG_NAME);
	    writeStringAttribute(writer, "uof:locID", LOC_ID);
	    writeStringAttribute(writer, "uof:attrList",ATTR_LIST);

	    String idref = hyperLink.getSource();
	    //保存标识符属性
	    if (hyperLink.getIdentifier() != null && idref != null && !"".equals(idref.trim())){
	        writeStringAttribute (writer, "uof:标识符", hyperLink.getIdentifier());
	    }
	    //保存Bookmark属性
	    if (hyperLink.getBookmark() != null) {
	        writeStringAttribute(writer, BOOKMARK_ATTR,
	                hyperLink.getBookmark().getName());
	    }
	    //保存displayText属性
	    if (hyperLink.getDisplayText() != null && !hyperLink.getDisplayText().trim().equals("")) {
	        writeStringAttribute(writer, HINT_ATTR, hyperLink.getDisplayText());
	    }
	    //保存StartRange属性
	    if (hyperLink.getStartRange() != null) {
	        writeStringAttribute(writer, STYLE_REF_ATTR, hyperLink.getStartRange().getReference());
	    }
	    //保存EndRange属性
	    if (hyperLink.getEndRange() != null) {
	        writeStringAttribute(writer, VISITED_STYLE_REF_ATTR, hyperLink.getEndRange().getReference());
	    }
	    //保存SourceUrl属性
	    if (hyperLink.getSource() != null) {
	        writeStringAttribute(writer, SOURCE_ATTR, hyperLink.getSource());
	    }
	    //保存Url属性
	    if (hyperLink.getUrl() != null) {
	        writeStringAttribute(writer, TARGET_ATTR, hyperLink.getUrl());
	    }
	    writeElementEnd(writer, level);
	}
}
