/*
 * A tree node whose user object is a section name. A fixed table maps the name to a level, and
 * replaceChild uses that level as the insertion index among siblings. Each node also holds DocNode
 * items; collectProperties walks the items of this node and every descendant to gather drawing
 * shapes. markDirty flags each StructureNode ancestor as filtered. The tree methods cast children
 * to StructureNode, so only StructureNode children may be added.
 */
package office.dom.edf;

import ralleza.office.clipboard.DocNode;
import ralleza.office.dom.FilterableTreeNode;
import ralleza.office.dom.wordprocessing.InlineObject;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.ShapeElement;
import ralleza.office.dom.wordprocessing.AbstractWPNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

public class StructureNode extends FilterableTreeNode {

	private static final long serialVersionUID = 1L;
	/**
	 * Content items attached to this section; addItem ignores null.
	 */
	private List<DocNode> items=new ArrayList<DocNode>(1);

	public StructureNode() {
		this(null);
	}
	
	public StructureNode(Object entry) {
		this(entry,true,true);
	}

	public StructureNode(Object entry,boolean allowsChildren,boolean selectable) {
		super(entry,allowsChildren,selectable);
		
		// String.valueOf turns a null entry into "null", which matches no name, so level stays
		// Integer.MAX_VALUE.
		parseLevel(String.valueOf(entry));
	}
	
	private Object data=null;
	/**
	 * Integer.MAX_VALUE means an unknown name; insertChild then appends the node at the end.
	 */
	private int level=Integer.MAX_VALUE;
	
	public int getLevel(){
		return level;
	}
	private void parseLevel(String entry){
		// Names are tested in order and the first match returns, so a name tested more than once
		// takes its first level, e.g. 主送机关 gets 1. Matching is exact, so names written with
		// trailing spaces match only entries with the same spaces.
		level=Integer.MAX_VALUE;
		if(entry.equals("电子公文")){
			level=0; return;
		}
		if(entry.equals("公文体")){
			level=0; return;
		}
		if(entry.equals("版头")){
			level=0; return;
		}
		if(entry.equals("主体")){
			level=1; return;
		}
		if(entry.equals("版记")){
			level=2; return;
		}
		if(entry.equals("扩展要素")){
			level=3; return;
		}
		if(entry.equals("份号")){
			level=0; return;
		}
		if(entry.equals("密级")){
			level=1; return;
		}
		if(entry.equals("保密期限")){
			level=2; return;
		}
		if(entry.equals("紧急程度")){
			level=3; return;
		}
		if(entry.equals("发文机关标志")){
			level=4; return;
		}
		if(entry.equals("发文机关名称")){
			level=0; return;
		}
		if(entry.equals("后缀标志")){
			level=1; return;
		}
		if(entry.equals("纪要标志")){
			level=4; return;
		}
		if(entry.equals("发文字号")){
			level=5; return;
		}		
		if(entry.equals("发文机关代字")){
			level=0; return;
		}
		if(entry.equals("年份")){
			level=1; return;
		}
		if(entry.equals("发文顺序号")){
			level=2; return;
		}
		if(entry.equals("签发人")){
			level=6; return;
		}
		if(entry.equals("扩展要素")){
			level=7; return;
		}
		if(entry.equals("标题")){
			level=0; return;
		}
		if(entry.equals("主送机关")){
			level=1; return;
		}
		if(entry.equals("正文")){
			level=2; return;
		}
		if(entry.equals("附件")){
			level=3; return;
		}
		if(entry.equals("标题")){
			level=0; return;
		}
		if(entry.equals("正文")){
			level=1; return;
		}
		if(entry.equals("发文机关署名")){
			level=4; return;
		}
		if(entry.equals("公章")){
			level=5; return;
		}
		if(entry.equals("公章大小")){
			level=0; return;
		}
		if(entry.equals("签发人职务")){
			level=4; return;
		}
		if(entry.equals("签名章")){
			level=5; return;
		}
		if(entry.equals("名章宽度")){
			level=0; return;
		}
		if(entry.equals("名章高度")){
			level=1; return;
		}
		if(entry.equals("成文日期")){
			level=6; return;
		}
		if(entry.equals("附件说明")){
			level=7; return;
		}
		if(entry.equals("附注")){
			level=8; return;
		}
		if(entry.equals("扩展要素")){
			level=9; return;
		}
		if(entry.equals("关键词")){
			level=10; return;
		}
		if(entry.equals("主送机关")){
			level=0; return;
		}
		if(entry.equals("抄送机关")){
			level=1; return;
		}
		if(entry.equals("印发机关")){
			level=2; return;
		}
		if(entry.equals("印发日期")){
			level=3; return;
		}
		if(entry.equals("条码")){
			level=4; return;
		}
		if(entry.equals("扩展要素")){
			level=5; return;
		}
		if(entry.equals("节")){
			level=0; return;
		}
		if(entry.equals("表")){
			level=0; return;
		}
		if(entry.equals("行")){
			level=0; return;
		}
		if(entry.equals("表说明")){
			level=1; return;
		}
		if(entry.equals("表序")){
			level=0; return;
		}
		if(entry.equals("表题")){
			level=1; return;
		}
		if(entry.equals("单元格")){
			level=0; return;
		}
		if(entry.equals("单元格属性")){
			level=0; return;
		}
		if(entry.equals("跨行")){
			level=0; return;
		}
		if(entry.equals("跨行")){
			level=1; return;
		}
		if(entry.equals("段落")){
			level=0; return;
		}
		if(entry.equals("段落属性")){
			level=0; return;
		}
		if(entry.equals("大纲级别")){
			level=0; return;
		}
		if(entry.equals("句")){
			level=1; return;
		}
		if(entry.equals("图")){
			level=0; return;
		}
		if(entry.equals("图信息 ")){
			level=0; return;
		}
		if(entry.equals("format")){
			level=0; return;
		}
		if(entry.equals("图属性 ")){
			level=1; return;
		}
		if(entry.equals("图片格式 ")){
			level=0; return;
		}
		if(entry.equals("图说明  ")){
			level=2; return;
		}
		if(entry.equals("图序")){
			level=0; return;
		}
		if(entry.equals("图题")){
			level=1; return;
		}
		if(entry.equals("要素名称")){
			level=0; return;
		}
		if(entry.equals("发文机关")){
			level=0; return;
		}
		if(entry.equals("发文标志")){
			level=0; return;
		}
		if(entry.equals("主送单位")){
			level=0; return;
		}
	}
	
	public String dump(String pre){
		// Builds an indented outline, one CRLF-ended line per node, with each depth adding "--" to
		// the prefix; e.g. root "A" with child "B" and pre "" gives "A\r\n--B\r\n".
		StringBuffer buf=new StringBuffer();
		buf.append(pre+this.getUserObject()+"\r\n");
		for(int i=0;i<this.getChildCount();i++){
			StructureNode c=(StructureNode)this.getChildAt(i);
			buf.append(c.dump(pre+"--"));
		}
		return buf.toString();
	}
	
	

	public void addItem(DocNode docNode) {
		if(docNode==null){
			return;
		}
		this.items.add(docNode);		
	}
	
	/**
	 * 收集该节点及其子节点下的所有图形对象
	 */
	public List<EdfShape2> collectProperties(List<EdfShape2> rtn){
		// rtn is an accumulator shared by the recursive calls; pass null to start a new list. This
		// node's items come first, then each child's subtree in order, depth-first.
		if(rtn==null){
			rtn=new ArrayList<EdfShape2>();
		}
		if((this.items!=null)&&(this.items.size()>0)){
			for(int i=0;i<items.size();i++){
				DocNode docNode=items.get(i);
				collectFrom(docNode.getContents(),rtn);
			}
		}
		for(int i=0;i<this.getChildCount();i++){
			StructureNode node=(StructureNode)this.getChildAt(i);
			node.collectProperties(rtn);
		}
		return rtn;
	}
	
	
	
	/**
	 * Looks only one level deep: ShapeElements in the list, and ShapeElements directly inside a
	 * Run. Other node kinds are skipped, and null drawing objects are dropped.
	 */
	private void collectFrom(List<AbstractWPNode> items,List<EdfShape2> rtn){
		if(items==null){
			return;
		}
		for(AbstractWPNode wpNode:items){
			if(wpNode instanceof ShapeElement){
				EdfShape2 shape=((ShapeElement)wpNode).getDrawingObject();
				if(shape!=null){
					rtn.add(shape);
				}
			}else{
				if(wpNode instanceof Run){
					Run run=(Run)wpNode;
					for(int i=0;i<run.getChildrenCount();i++){
						InlineObject inlineObj=run.getChild(i);
						if(inlineObj instanceof ShapeElement){
							EdfShape2 edfNode2=((ShapeElement)inlineObj).getDrawingObject();
							if(edfNode2!=null){
								rtn.add(edfNode2);
							}
						}
					}
				}
			}
		}
	}

	public List<DocNode> getItems() {		
		return items;
	}

	public void markDirty() {
		// Walks up the parent chain, setting the filtered flag on each StructureNode ancestor, and
		// stops at the root or at the first parent that is not a StructureNode; this node's own
		// flag is left unchanged.
		TreeNode node=this.getParent();
		if(node!=null){
			if(node instanceof StructureNode){
				StructureNode sn=(StructureNode)node;
				sn.setFiltered(true);
				sn.markDirty();
			}
		}
	}

	/**
	 * 自动查找已有的节点，如果有则替换之
	 */
	public void replaceChild(StructureNode child){
		// Removes the first child whose user object equals the new child's, then inserts the new
		// child at the index given by its level; the new child's user object must be non-null.
		int index=-1;
		for(int i=0;i<this.getChildCount();i++){
			StructureNode exists=(StructureNode)this.getChildAt(i);
			if(child.getUserObject().equals(exists.getUserObject())){
				index=i;
				break;
			}
		}
		if(index!=-1){
			this.remove(index);
		}
		insertChild(child,child.getLevel());		
	}
	
	/**
	 * 递增的根据level加入到本节点
	 */
	public void insertChild(StructureNode child,int level){
		// level serves as an index. Either -1 or a value at or past the child count appends the
		// child. With 3 children, level 1 inserts at index 1 and shifts the rest right, while
		// level 5 appends.
		if(level==-1){
			this.add(child);
			return;
		}
		int childCount=this.getChildCount();
		if(level>=childCount){
			this.add(child);
			return;
		}else{
			this.insert(child, level);
			return;
		}
	}

	/**
	 * 查找子节点
	 */
	public StructureNode findChild(String entry) {
		// Returns the first child whose user object equals entry, or null if none does; entry must
		// be non-null.
		for(int i=0;i<this.getChildCount();i++){
			StructureNode sn=(StructureNode)this.getChildAt(i);
			if(entry.equals(sn.getUserObject())){
				return sn;
			}
		}
		return null;
	}

	/**
	 * An arbitrary payload held for callers; the tree logic never reads it.
	 */
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}		
}
