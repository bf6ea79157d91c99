/*
 * Reads and writes the body element of a form document. On read, startElement gives each of four
 * known child tags a new handler built on the shared FormDocument. It pushes that handler on the
 * handler stack and passes it the same start event; any other tag is ignored. On write,
 * writeElement emits the body tag and then builds handlers from the document's data sources, data
 * sets, root children and hidden elements, in that fixed order, whatever order they were read in.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.DataSource;
import ralleza.office.dom.form.DataTable;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;

import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** 
 *  对应表单中的“主体”元素
 */
public class FormBody extends XmlNodeHandler implements XmlWritable {
    /** 
     *  本元素的标签。
     */  
    public static final String BODY_TAG = "表单:主体";
    /** 
     *  本元素标签属性locID的值。
     */  
    public static final String LOC_ID = "m0001";
    
    /**
     * The document every child handler is built on, both when reading and when writing.
     */
    private FormDocument document;
    
    /** 
     * 构造方法
     * @param root 该处理者对应的表单文档
     */
    public FormBody(FormDocument root) {
        this.document = root;
    }
    
    /** 
	 * 收到方法, 该方法可在继承类中被复写以实现特制的动作。
	 * @param uri
	 *            元素所在的名字空间
	 * @param localName
	 *            元素的本地名
	 * @param qName
	 *            元素的限定名
	 * @param attrs
	 *            元素的属性
	 */
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attrs) throws SAXException {
	    // The body's own start tag yields only a debug trace; no attributes are read, and this
	    // method never calls super.startElement.
	    if (getTagName().equals(qName)) {
	        if (isDebug()) {
	            System.out.println(this.getClass()
	                    .getSimpleName() + "开始节点" + qName);
	        }
	  
	    } else if ("表单:数据源定义".equals(qName)) {
    		// On read the second constructor argument is null, while writeElement passes an
    		// existing data source. The tag name is set to qName so that the new handler's own tag
    		// check matches the first event it gets.
    		DataSourceElement sourceDef =
    		    new DataSourceElement(document, null);
    		sourceDef.setParent(this);
    		sourceDef.setTagName(qName);
    		
    		getHandlerStack().push(sourceDef);
    		// The start event has already been delivered here, so it is forwarded to let the new
    		// handler see its own opening tag and attributes.
    		sourceDef.startElement(uri, localName, qName, attrs);	
    	} else if ("表单:数据集定义".equals(qName)) {   
    		DataSetReader dataSet = 
    			new DataSetReader(document, null);
    		dataSet.setParent(this);
    		dataSet.setTagName(qName);
    		
    		getHandlerStack().push(dataSet);
    		dataSet.startElement(uri, localName, qName, attrs);
    	} else if ("表单:表单内容".equals(qName)) {
    		FormContentReader formContent =
    		    new FormContentReader(document, null);

    		formContent.setParent(this);
    		formContent.setTagName(qName);
    		
    		getHandlerStack().push(formContent);
    		formContent.startElement(uri, localName, qName, attrs);
    	} else if ("表单:隐藏域".equals(qName)) {
    		HiddenAreaElement hiddenElement 
    			= new HiddenAreaElement(document);				    	
    		
    		hiddenElement.setParent(this);
    		hiddenElement.setTagName(qName);
    		
    		getHandlerStack().push(hiddenElement);
    		hiddenElement.startElement(uri, localName, qName, attrs);
    	} 
	} 

    /** 
     *  元素写方法。该方法可以在子类当中被复写。 
     *  @param out 打印流对象。 
     *  @param indent 打印层数。 
     */  
	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		writeStartTag(out, indent, BODY_TAG);
		writeAttribute(out, "uof:locID", LOC_ID);
		closeStartTag(out, indent);
		
		// A null list writes nothing; each entry gets its own handler, nested one level deeper.
		if(document.getDataSource() != null) {
    		for (int i = 0; i < document.getDataSource().size(); i++) {
    			DataSourceElement sourceDef = 
    				new DataSourceElement(document, 
    						document.getDataSource().get(i));
    			sourceDef.writeElement(out, indent + 1);
    		}
    	}
		
		if(document.getDataSet()!= null) {
    		for(int i=0;i<document.getDataSet().size();i++){
    			DataSetReader dataSet 
    			    = new DataSetReader(document, 
    			    		document.getDataSet().get(i));
    			dataSet.writeElement(out, indent + 1);
    		}
    	}
		
		// Every document child is cast to FormRoot, so a child of any other type stops the write
		// with a ClassCastException.
		for (int i = 0; i < document.getChildrenCount(); i++) {
			Object currNode = document.getChildAt(i);
		    FormRoot root = (FormRoot)currNode;
    		FormContentReader formContent
    		    =  new FormContentReader(document, root);
    		formContent.writeElement(out,indent+1);
		}
		
		// Only the presence of the hidden-element collection is tested; the handler is given just
		// the document and takes its content from there.
		if(document.getHiddenEles() != null) {
			HiddenAreaElement hiddenElement 
			     = new HiddenAreaElement(document);				    	
			hiddenElement.writeElement(out,indent+1);
		}
		writeEndTag(out, indent);
	}
}
