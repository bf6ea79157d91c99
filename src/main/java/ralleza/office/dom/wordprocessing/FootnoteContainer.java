package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;

/**
 * 脚注容器
 */
public class FootnoteContainer extends AbstractWPNode implements ChildVisitor {

	public FootnoteContainer() {
	}
	
	/**
	* 获取节点类型
	* @return 节点类型
	*/
	@Override
	public int getType() {
		return 4;
	}

	
	/**
	* 获取直接包含该元素的进行修订的Element
	*@return 进行修订的Element，此处始终返回null
	*/
	@Override
	public Element2 getRevisionElement(){
		return null;
	}
	
	/**
	 * 获取脚注设置
	 * @return 脚注设置
	 */
	public FootnoteSettings getSettings(){
		// Each call wraps the current attributes in a new settings object instead of caching one.
		return new FootnoteSettings(this.getAttributes());
	}

	/**
	 * 复制一段区域，此处不支持，返回null
	 * @param start : 复制的开始位置
	 * @param end : 复制的结束位置
	 * @param data : 剪贴板数据
	*/
	@Override
	public Element2 copyRange(long start, long end, ClipboardData data) {return null;}
	
	/**
	 * 添加一个表格对象
	 * @param table 表格对象
	 */
	@Override
	public void addTable(Table table) {
		appendChild(table);
	}

	/**
	 * 添加一个段落对象
	 * @param paragraph 段落对象
	 */
	@Override
	public void addParagraph(Paragraph paragraph) {
		appendChild(paragraph);
	}
	/**
	 *  根据偏移获取子元素
	 */
	@Override
	public Element2 getElementAt(long offset) {
		return super.getChildByOffset(offset);
	}
	/**
	 * 根据偏移取段落
	 * @param offset
	 * @return
	 */
	@Override
	public Paragraph getParagraphAt(long offset) {
		Element2 element = super.getChildByOffset(offset);
		if( element==null) {
			return null;
		}
		
		if( element instanceof Table ) {
			// An offset inside a table is resolved to the paragraph within that table.
			return ((Table)element).getParagraphAt(offset);
		}else {
			// Any child that is not a table is assumed to be a Paragraph, so another kind of child
			// would cause a ClassCastException.
			return (Paragraph)element;
		}
	}

	/** A copy of the container with copies of its notes. */
	@Override
	public Element2 copy() {
		FootnoteContainer copied = new FootnoteContainer();
		for (int i = 0; i < getChildrenCount(); i++)
			copied.appendChild(((Element2) getChildAt(i)).copy());
		return copied;
	}
}
