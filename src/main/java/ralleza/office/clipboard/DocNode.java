/*
 * A named node of a document tree that holds word-processing content, attributes, and child nodes
 * kept sorted by a sort key. getText walks the content list and turns shapes, runs and paragraphs
 * into plain text through the private textOf helpers. Children are found, replaced and removed by
 * name. addChild sets the parent and re-sorts, and mergeFrom appends the content of another node
 * with the same name. getLabel and labelToKey translate between node names and their Chinese
 * labels in both directions.
 */
package ralleza.office.clipboard;

import ralleza.office.dom.DocumentItem;
import office.dom.edf.EdfShape2;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.wordprocessing.AbstractWPNode;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.ShapeElement;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TextRun;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档树的节点对象
 */ 
public class DocNode implements DocumentItem {
	private String name = "";
	private String value;
	/**
	 * Defaults to Integer.MAX_VALUE, so children that keep this value sort together; the sort is
	 * stable, so they stay in insertion order.
	 */
	private int sortKey = Integer.MAX_VALUE;
	/**
	 * Each addContent overload appends here in call order, and getText reads the entries in that
	 * same order.
	 */
	private List<AbstractWPNode> contents = new ArrayList<AbstractWPNode>(1);
	/**
	 * Entries reach this map only through setAttribute, which drops null or empty keys and values.
	 */
	private Map<String,Object> attributes = new HashMap<String,Object>(1);
	/**
	 * Set by addChild and replaceChild to the node the child was attached under.
	 */
	private DocNode parent = null;
	private String prefix = null;
	/**
	 * Kept ordered by sortKey through addChild.
	 */
	private List<DocNode> children = new ArrayList<DocNode>(0);
	private String rawText;
	
	
	public DocNode(String name){
		this.name = name;
	}
	
	
	public DocNode(String name,String prefix) {
		this(name);
		this.prefix = prefix;
	}


	/**
	  * 返回节点名称
	  * @return
	  */
	 public String getName() {
	  return name;
	 }
	 /**
	  * 返回节点的值
	  * @return
	  */
	 public String getValue() {
	  return value;
	 }

	 /**
	  * 节点设置数据
	  * @param value
	  */
	 public void setValue(String value) {
	  this.value = value;
	 }
	
	
	// 增加多实例，多类型内容
	 public void addContent(ShapeElement shape){
		 if( contents == null )
			 contents = new ArrayList<AbstractWPNode>( 1 );
		 
		 contents.add( shape );
	 }
	
	 public void addContent(Run run) {
		 if( contents == null )
			 contents = new ArrayList<AbstractWPNode>( 1 );
		 
		 contents.add( run );
	 }

	 public void addContent(Paragraph paragraph) {
		 if( contents == null )
			 contents = new ArrayList<AbstractWPNode>( 1 );
		 
		 contents.add( paragraph );
	 }

	 public void addContent(Table table) {
		 if( contents == null )
			 contents = new ArrayList<AbstractWPNode>( 1 );
		 
		 contents.add( table );
	 }
	 
	 public void addContent(Section section) {
		 if( contents == null )
			 contents = new ArrayList<AbstractWPNode>( 1 );
		 
		 contents.add( section );
	 }
	
	 /**
	  * Unlike getChild, an index outside the list is not guarded here, so ArrayList throws
	  * IndexOutOfBoundsException.
	  */
	 public AbstractWPNode getContent(int i) {
		 if( contents != null )
			 return contents.get( i );
		 
		 return null;
	 }
	
	 public List<AbstractWPNode> getContents() {
		 return contents;
	 }
	 
	 public int getContentCount(){
		 if( contents != null )
			return contents.size();
		 
		 return 0;
	 }
	
	 /**
	  * 获得节点的文档内容
	  * 
	  * @return
	  */
	 public String getText() {
		return collectText("");
	 }
	 
	 /**
	  * Dispatches on each content element's type. Entries that are not a shape, run or paragraph
	  * add nothing to the text.
	  */
	 private String collectText(String text) {
 
		 if (contents == null) {
			return "";
		 }
		 StringBuffer stringBuffer = new StringBuffer();
		 for( int i = 0; i < contents.size(); i++ ) {
			 
			 Element2	element = contents.get(  i );
						
			 if( element instanceof ShapeElement ) {
				 
				 stringBuffer.append( DocNode.textOf( (ShapeElement) element ) );
				 
			 } else if( element instanceof Run ) {
				 
				 stringBuffer.append( DocNode.textOf((Run)element) );
				 
			 } else if( element instanceof Paragraph ) {
				 
				 stringBuffer.append( DocNode.textOf( (Paragraph) element ) );
			 }
		 }
		
		return stringBuffer.toString();
	 }
	 
	 /**
	  * A text shape gives its text. An embedded image gives its image's display name. Any other
	  * drawing object gives "".
	  */
	 private static String textOf( ShapeElement element ) {
		 
		 String text = "";
		 
		 EdfShape2 s2 = element.getDrawingObject();
		 if( s2 instanceof TextElement )
			 text += ((TextElement)s2).getText();
			
		 if( s2 instanceof EmbeddedImageShape )
			 text = ((EmbeddedImageShape)s2).getImage().getDisplayName();
			
		 return text;
	 }
	 
	 /**
	  * Concatenates, in child order, the text of TextRun children and of shape children inside the
	  * run; other child types are skipped.
	  */
	 private static String textOf( Run run ) {
		 
		 StringBuffer buffer = new StringBuffer();
		 
		 for( int j = 0; j < run.getChildrenCount(); j++ ) {
			 
			DocumentNode element = run.getChildAt( j );
					
			if( element instanceof ShapeElement ) {
							
				buffer.append( DocNode.textOf( (ShapeElement) element ) );
			}			
			if( element instanceof TextRun ) {
							
				buffer.append( ( (TextRun) element ).getText() );
			}			
		 }
		 
		 return buffer.toString();
	 }
	 
	 /**
	  * Only Run children are read, and every paragraph ends with "\r\n". For example, runs holding
	  * "ab" and "c" yield "abc\r\n", and two such paragraphs yield "abc\r\nabc\r\n".
	  */
	 private static String textOf( Paragraph paragraph ) {
		 
		 StringBuffer buffer = new StringBuffer();
		 
		 for( int j = 0; j < paragraph.getChildrenCount(); j++ ) {
					
			DocumentNode element = paragraph.getChildAt( j );
						
			if( element instanceof Run ) {
							
				buffer.append( DocNode.textOf( (Run) element ) );
			}
		 }
		 
		 buffer.append( "\r\n" );
		 
		 return buffer.toString();
	 }
	 
	 public String toString(){
		 
		 return describe( 0 );
	 }
	
	/**
	  * 返回节点名称及内容
	  * @param level
	  * @return
	  */
	 public String describe(int level) {
		 
		 // Builds "name:text". For example, a node named biaoti holding one paragraph with text X
		 // gives "biaoti:X\r\n".
		 StringBuffer buffer = new StringBuffer();
					
		 
			buffer.append( getName() + ":" );
			buffer.append( getText() );
		
		return buffer.toString();
	 }
	 
	 /**
	  * 返回节点的中文名称。
	  * @return
	  */
	 public String getLabel(){
		 // Returns "" for names with no label. Exact names are tested before the startsWith check,
		 // so fujianbiaoti gets its own label, while fujian2 falls to the 附件 branch.
		 String name = getName();
		 String label = "";
		 if(name.equals("fenshuxuhao")){
			 label = "份号";
		 }else if(name.equals("miji")){
			 label = "密级";
		 }else if(name.equals("baomiqixian")){
			 label = "保密期限";
		 }else if (name.equals("jinjichengdu")) {
			 label = "紧急程度";
		 }else if (name.equals("fawenjiguan")) {
			 label = "发文机关";
		 }else if (name.equals("fawenbiaoji")) {
			 label = "发文标志";
		 }else if (name.equals("fawenzihao")) {
			 label = "发文字号";
		 }else if (name.equals("qianfaren")) {
			 label = "签发人";
		 }else if (name.equals("biaoti")) {
			 label = "标题";
		 }else if (name.equals("zhusongjiguan")) {
			 label = "主送机关";
		 }else if (name.equals("zhengwen")) {
			 label = "正文";
		 }else if (name.equals("fujianbiaoti")) {
			 label = "附件标题";
		 }else if (name.equals("fawenjiguanshuming")) {
			 label = "发文机关署名";
		 }else if (name.equals("qianfarenshuming")) {
			 label = "签发人署名";
		 }else if (name.equals("chengwenriqi")) {
			 label = "成文日期";
		 }else if (name.equals("fuzhu")) {
			 label = "附注";
		 }else if (name.startsWith("fujian")) {
			 label = "附件";
		 }else if(name.equals("guanjianci")){
			 label = "关键词";
		 }else if(name.equals("chaosongjiguan")){
			 label = "抄送机关";
		 }else if(name.equals("yinfajiguan")){
			 label = "印发机关";
		 }else if(name.equals("yinfariqi")){
			 label = "印发日期";
		 }
		 return label;
	 }
	 
	 /**
	  * 将中文名称转换成节点名称
	  * @param label
	  * @return
	  */
	 public String labelToKey(String label){
		 // The inverse of getLabel for exact labels. 附件 maps back only to fujian, so a name such
		 // as fujian2 does not round-trip. An unknown label gives "".
		 String key = "";
		 if(label.equals("份号")){
			 key = "fenshuxuhao";
		 }else if(label.equals("密级")){
			 key = "miji";
		 }else if(label.equals("保密期限")){
			 key = "baomiqixian";
		 }else if(label.equals("紧急程度")){
			 key = "jinjichengdu";
		 }else if(label.equals("发文机关")){
			 key = "fawenjiguan";
		 }else if(label.equals("发文标志")){
			 key = "fawenbiaoji";
		 }else if(label.equals("发文字号")){
			 key = "fawenzihao";
		 }else if(label.equals("签发人")){
			 key = "qianfaren";
		 }else if(label.equals("标题")){
			 key = "biaoti";
		 }else if(label.equals("主送机关")){
			 key = "zhusongjiguan";
		 }else if(label.equals("正文")){
			 key = "zhengwen";
		 }else if(label.equals("附件标题")){
			 key = "fujianbiaoti";
		 }else if(label.equals("发文机关署名")){
			 key = "fawenjiguanshuming";
		 }else if(label.equals("签发人署名")){
			 key = "qianfarenshuming";
		 }else if(label.equals("成文日期")){
			 key = "chengwenriqi";
		 }else if(label.equals("附注")){
			 key = "fuzhu";
		 }else if(label.equals("附件")){
			 key = "fujian";
		 }else if(label.equals("关键词")){
			 key = "guanjianci";
		 }else if(label.equals("抄送机关")){
			 key = "chaosongjiguan";
		 }else if(label.equals("印发机关")){
			 key = "yinfajiguan";
		 }else if(label.equals("印发日期")){
			 key = "yinfariqi";
		 }
		 return key;
	 }
	 
	 
	 /**
	  * 合并两个节点
	  * @param other
	  */
	 public void mergeFrom(DocNode other) {
		// Does nothing unless both nodes have the same name. The other node's elements are
		// appended after this node's own as the same objects, so both nodes then refer to them.
		// Elements matching none of the five types are skipped.
		if(!other.getName().equals(name)){
			return;
		}
		
		// 添加内容
		for( int i = 0; i < other.getContentCount(); i++ ) {
			
			AbstractWPNode element = other.getContent( i );
				
			if( element instanceof ShapeElement ) {				
				this.addContent( (ShapeElement)element );
			
			}else if(element instanceof Run ) {				
				this.addContent( (Run)element );
				
			}else if(element instanceof Paragraph ){				
				this.addContent( (Paragraph)element );
			}else if(element instanceof Table){				
				this.addContent( (Table)element );
			}else if(element instanceof Section){				
				this.addContent( (Section)element );
				
			}
		}
	 }
	 
	 /**
	  * 查找指定节点
	  * @param name
	  * @return
	  */
	 public DocNode findChild(String name) {
		 
		 // Returns the first child whose name matches, or null when none does.
		 DocNode node = null;
		 for(int i =0; i < getChildCount(); i++) {
			 
			DocNode child = getChild(i);
			if(child.getName().equals(name)) {
				 node = child;
				 break;
			}
		}
		 
		return node;
	 }
	 
	 /**
	 * 根据名称删除节点
	 * @param name
	 * @return
	 */
	public DocNode removeChild(String name){
		DocNode child = null;
		for(int i = 0; i < getChildCount(); i++) {
			if(getChild(i).getName().equals(name)){
					
					children.remove(i);
			}
		}
			
		return child;
		}
	 
	 /**
	  * 清空子节点
	  */
	 public void clearChildren() {
		 if( children != null )
			 children.clear();
	 }

	 /**
	  * 设置父节点
	  * @param parent
	  */
	 public void setParent( DocNode parent ) {
		 this.parent = parent;
	 }

	 /**
	  * Ignores a null node and a node whose name is null or empty. The first child with the same
	  * name is swapped in at its position without re-sorting. With no match, the node goes through
	  * addChild and is sorted in.
	  */
	 public void replaceChild( DocNode node ) {

		 if( node == null || node.getName() == null || "".equals( node.getName() ) )
			 return;

		 boolean replaced = false;
		 for( int i = 0; i < children.size(); i++ ) {
			 DocNode e = getChild( i );
			 if( node.getName().equals( e.getName() ) ) {
				 node.setParent( this );
				 children.set( i, node );
				 replaced = true;
				 break;
			 }
		 }

		 if( !replaced ) {
			 addChild( node );
		 }

	 }

	 /**
	  * 添加子节点
	  * @param node
	  */
	 public void addChild(DocNode node) {
		 
		// Every addition re-sorts the whole child list by sortKey; Collections.sort is stable, so
		// children with equal keys keep the order they were added in.
		children.add(node);
		node.setParent(this);
		Collections.sort(children, new Comparator() {
			
			private int compareNodes(DocNode node1,DocNode node2){
				Integer i1 = new Integer(node1.getSortKey());
				Integer i2 = new Integer(node2.getSortKey());
				return i1.compareTo(i2);
			}
			
			public int compare(Object obj1, Object obj2) {
				return compareNodes((DocNode)obj1,(DocNode)obj2);
			}
		});
	 }
	 
 	/**
 	 * 返回所有子节点
 	 * @return
 	 */
 	public List<DocNode> getChildren(){
		return children;
	}
	 
 	 /**
 	  * 获取指定索引的节点
 	  * @param index
 	  * @return
 	  */
 	 public DocNode getChild(int index){
		 if(index >= 0 && index < children.size())
			 return children.get(index);
		 else
			 return null;
	 }
	 
 	 /**
 	  * 返回节点排序号
 	  * @return
 	  */
 	 public int getSortKey(){
		 return sortKey;
	 }
	 
 	/**
 	 * With three children, index 3 or 5 goes through addChild, which sets the parent and sorts.
 	 * Index 1 inserts the node second, without setting its parent or sorting, and a later addChild
 	 * re-sort may move it.
 	 */
 	public void insertChild(int index,DocNode node){
		 if(getChildCount() <= index)
			addChild(node);
		 else
			 children.add(index,node); 
	 }
	 
	/**
	 * 设置节点属性
	 * @param key
	 * @param value
	 */
	public void setAttribute(String key,Object value) {
		// A null key or value, or one equal to "", is ignored and leaves any earlier value for
		// that key in place.
		if( key == null || value == null )
			return;
		 
		 if( "".equals( key ) || "".equals( value ) )
			 return;
		
		attributes.put(key,value);
	}
	
		/**
	  * 根据名称获得节点属性
	  * @param key
	  * @return
	  */
	 public Object getAttribute(String key) {
		 
		 // A null or "" key returns null, as does a key that was never set.
		 if( key == null || "".equals( key ) )
			 return null;
		 
		return attributes.get(key);
	 }


	public String getRawText() {
		return rawText;
	}
	
	 /**
	  * 获得子节点数量
	  * @return
	  */
	 public int getChildCount(){
		 // findChild, removeChild and insertChild bound their loops and checks with this count.
		 return children == null? 0:children.size();
	 }
}
