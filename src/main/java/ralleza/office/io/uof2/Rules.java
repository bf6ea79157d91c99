/*
 * Handles the common rules part of a UOF document in both directions. During parsing it collects
 * the length-unit text into demandLevel and hands the user list and annotation set to their own
 * handlers. For the section matching the document kind, it casts the document to that kind, stores
 * demandLevel as its length unit and pushes that kind's rules handler. Writing produces a whole
 * part: XML declaration, a root element with namespace declarations, the length unit, user list
 * and annotations, then one section chosen by the document's runtime type. The DEMO_DRAFT_TAG
 * section is matched, but nothing is read from it.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.R;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.edf.rules.EDFRulesHandler;
import ralleza.office.io.form2.FormDocumentHandler;
import ralleza.office.io.ss.rules.SSRulesHandler;
import ralleza.office.io.wp.rules.WpRulesHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Rules extends  XmlPart { 
	public final static String COMMON_PROCESS_RULES_TAG="规则:公用处理规则_B665";
	public final static String LENGTH_UNIT_TAG="规则:长度单位_B666";
	public final static String USER_LIST_TAG="规则:用户集_B667";
	public final static String ANNOTATION_SET_TAG="规则:批注集_B669";
	public final static String TEXT_PROCESS_TAG="规则:文字处理_B66B";
	public final static String ELECTRONIC_TABLE_TAG="规则:电子表格_B66C";
	public final static String DEMO_DRAFT_TAG="规则:演示文稿_B66D";
	public final static String LAYOUT_DOC_TAG="规则:版式文档_FD02";
	public final static String ELECTRONIC_FORM_TAG="规则:电子表单_B66E";
	/**
	 * Each type-specific section casts this to a concrete class without checking, so a section
	 * that does not match the document's actual class throws ClassCastException.
	 */
	private UofDocument document;
	public Rules(UofDocument document) {
		this.document = document;
		// The document must be non-null; its data package becomes this part's package, which write
		// passes on to the handlers it creates.
		setOpcPackage(document.getDataPackage());
	}
	/**
	 * Starts at 3 and is replaced when the length-unit element ends. Type-specific sections copy
	 * the value held when their start tag arrives, so a length unit appearing after them does not
	 * reach WP, spreadsheet or form documents; endElement also updates EDF documents directly.
	 */
	private byte demandLevel = 3;//长度单位
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes)    throws SAXException{
		// Text collection is turned off for every element and back on only for the length unit,
		// whose collected text endElement parses.
		super.setCollectText(false);
		if (	 COMMON_PROCESS_RULES_TAG.equals(qName)) {//公用处理规则
			if (this.isDebug()) {
				System.out.println(this.getClass().getSimpleName()+"开始解析" +qName);
			}
		} else if( LENGTH_UNIT_TAG.equals(qName)){//长度单位
			setCollectText(true);
		}
		else if(USER_LIST_TAG.equals(qName)){//用户集
		    UserListIo userListHandler = new UserListIo(document);
            userListHandler . setParent(this);
            userListHandler .setTagName(qName);
            getHandlerStack().push(userListHandler);
            userListHandler.startElement(uri, localName, qName, attributes);
		}
		else if(ANNOTATION_SET_TAG.equals(qName)){//批注集
            AnnotationList annotationList = new AnnotationList(document);
            annotationList . setParent(this);
            annotationList .setTagName(qName);
            getHandlerStack().push(annotationList);
            annotationList.startElement(uri, localName, qName, attributes);
		}
		else if(TEXT_PROCESS_TAG.equals(qName)){//文字处理
			WPDocument wpd = (WPDocument)document;
			wpd.getWpDocAttribute().setLengthUnit(demandLevel);
			WpRulesHandler wph = new WpRulesHandler(wpd);
			wph . setParent(this);
			wph .setTagName(qName);
            getHandlerStack().push(wph);
            wph.startElement(uri, localName, qName, attributes);
		}
		else if(ELECTRONIC_TABLE_TAG.equals(qName)){//电子表格
			SSDocument ssd=(SSDocument)document;
			//将长度单位赋值给SSDocument对象中
			ssd.getCommonDemand().setLengthUnit(demandLevel);
	        SSRulesHandler ssh = new SSRulesHandler(ssd);
	        ssh . setParent(this);
	        ssh .setTagName(qName);
            getHandlerStack().push(ssh);
            ssh.startElement(uri, localName, qName, attributes);
		}
		else if(DEMO_DRAFT_TAG.equals(qName)){//演示文稿
			   //演示文稿的规则文件
		}
			
		else if(LAYOUT_DOC_TAG.equals(qName)){//版式文档
			EDFDocument ed = (EDFDocument)this.document;
			ed.getEDFDocAttribute().setUnit(demandLevel);
			EDFRulesHandler edfh = new EDFRulesHandler(ed);
			edfh . setParent(this);
			edfh .setTagName(qName);
            getHandlerStack().push(edfh);
            edfh.startElement(uri, localName, qName, attributes);
		}
		else if(ELECTRONIC_FORM_TAG.equals(qName)){//电子表单
			FormDocument fd = (FormDocument)this.document;
			fd.getFormDocumentAttribute().setLengthUnit(demandLevel);
			FormDocumentHandler fdh = new FormDocumentHandler(fd);
			fdh . setParent(this);
			fdh .setTagName(qName);
            getHandlerStack().push(fdh);
            fdh.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if(LENGTH_UNIT_TAG.equals(qName)){//长度单位
			// The parsed level is kept for sections that start later; an EDF document also gets it
			// at once, which covers an EDF section that has already been handled.
			demandLevel = R.parseLengthUnit(getText());
			if(document instanceof EDFDocument){
				((EDFDocument)document).getEDFDocAttribute().setUnit(demandLevel);
			}
		}
	}

	@Override
	public void write(Writer writer, int lvl) throws IOException {
		// The XML declaration comes first, so this method writes a whole part and cannot be nested
		// inside another element's output.
		writer.write(ralleza.office.util.XmlUtils.getXmlDeclaration());
		writeStartTag(writer,lvl,COMMON_PROCESS_RULES_TAG);//公用处理规则
		writeAttribute(writer, "xmlns:规则", "http://schemas.uof.org/cn/2009/rules");
		writeAttribute(writer, "xmlns:uof", "http://schemas.uof.org/cn/2009/uof");
		writeAttribute(writer, "xmlns:图", "http://schemas.uof.org/cn/2009/graph");
		writeAttribute(writer, "xmlns:字", "http://schemas.uof.org/cn/2009/wordproc");
		writeAttribute(writer, "xmlns:表", "http://schemas.uof.org/cn/2009/spreadsheet");
		writeAttribute(writer, "xmlns:表单", "http://schemas.uof.org/cn/2009/uof-forms");
		writeAttribute(writer, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		writeAttribute(writer, "xsi:schemaLocation", "http://schemas.uof.org/cn/2009/rules D:/uof/uof2_schema/公用处理规则.xsd");
		writeAttribute(writer, "xsi:schemaLocation1", "http://schemas.uof.org/cn/2009/rules D:/uof/uof2_schema/版:xsd");
		closeStartTag(writer,lvl);//公用处理规则
			//1.长度单位
			writeStartTag(writer, lvl+1, LENGTH_UNIT_TAG);
			closeStartTag(writer,lvl+1);
				 // The unit text comes from the document's attributes with per-type fallbacks,
				 // worked out in getLengthUnit.
				 writeText( writer,getLengthUnit());
			writeEndTag(writer,lvl+1);
			//2. 用户集
			UserListIo userListHandler = new UserListIo(document);
			userListHandler.setOpcPackage(getOpcPackage());
			userListHandler.write(writer, lvl+1);
			//3. 批注集
			AnnotationList annotationList = new AnnotationList(document);
	
			annotationList.write(writer, lvl);
			//4. 区域规则集，与文档类型有关
			if(document instanceof WPDocument){
				WpRulesHandler wph = new WpRulesHandler((WPDocument)document);
				wph.setOpcPackage(getOpcPackage());
				wph.write(writer, lvl+1);
			}
			else if(document instanceof EDFDocument){
				EDFRulesHandler edfh = new EDFRulesHandler((EDFDocument)document);
				edfh.setOpcPackage(getOpcPackage());
				edfh.write(writer, lvl+1);
			}
			else if(document instanceof FormDocument){
				FormDocumentHandler fdh = new FormDocumentHandler((FormDocument)document);
				fdh.setOpcPackage(getOpcPackage());
				fdh.write(writer, lvl+1);
			}else if( document instanceof SSDocument){
				SSRulesHandler ssh = new SSRulesHandler((SSDocument) document);
				ssh.setOpcPackage(getOpcPackage());
				ssh.write(writer, lvl+1);
			}else{
				System.out.println("当前对象为["+document.getClass().getSimpleName()+"]的写方法，在UOF2CommRules.jsva中未做处理");
			}
		writeEndTag(writer,lvl);
	}

	/**
	 * 获取当前文档的单位属性信息。
	 * @return 获取单位属性信息字符串
	 */
	private String getLengthUnit(){
		// Stays empty for spreadsheet documents whose unit converts to null or an empty string,
		// and for unhandled document types.
		String lengthUnit = "";
		if(document instanceof WPDocument){
			// Text-processing documents fall back to level 3 when their stored unit converts to
			// null or an empty string; EDF and form documents fall back to level 9, and
			// spreadsheets have no fallback.
			lengthUnit = R.lengthUnitToString((byte) 3);
			String temp = R.lengthUnitToString(((WPDocument)document).getWpDocAttribute().getLengthUnit());
			if(temp!=null && !"".equals(temp)){
				lengthUnit = temp;
			}
		}else if (document instanceof EDFDocument){
			lengthUnit = R.lengthUnitToString((byte) 9);
			String temp = R.lengthUnitToString(((EDFDocument)document).getEDFDocAttribute().getUnit());
			if(temp!=null && !"".equals(temp)){
				lengthUnit = temp;
			}
		}else if(document instanceof FormDocument){
			lengthUnit = R.lengthUnitToString((byte) 9);
			//获取当前单位属性值
			String temp = R.lengthUnitToString(((FormDocument) document).getFormDocumentAttribute().getLengthUnit());
			if(temp!=null && !"".equals(temp)){
				lengthUnit = temp;
			}
		}else if( document instanceof SSDocument){
			String temp = R.lengthUnitToString(((SSDocument)document).getCommonDemand().getLengthUnit());
			if(temp!=null && !"".equals(temp)){
				lengthUnit = temp;
			}
		}else{
			System.out.println("当前文档对象为:"+document.getClass().getSimpleName()+"还没有实现此对象的文档单位的获取方法，请在uof2CommRules.java文件中进行添加！");
		}
		return lengthUnit;
	}
}
