/*
 * Base class for word-processing tree nodes. It manages children, works out and caches each node's
 * absolute text offset and length, finds children by offset, deletes text ranges, merges
 * compatible siblings, and runs recursive walks that search, collect or apply over an offset
 * range. A leaf's length is 1 and a branch's length is the sum of its children. Offsets come from
 * the parent's offset plus the lengths of earlier siblings. Both values sit behind dirty flags:
 * setLengthDirty pushes invalidation up to ancestors and across to later siblings, while
 * setOffsetDirty pushes it down to descendants. While the node has no document, or the document is
 * reading, the caches stay dirty, so every call recomputes them.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AbstractNode;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.UofDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWPNode extends AbstractNode implements Element2 {
  /**
   * 追加子节点
   * @param childNode
   */
  public void appendChild(Element2 childNode){
    // Like insertChildAt, removeChildAt and detachChild, this passes no ActionContext to the
    // underlying call.
    addChild(childNode, null);
  }
  public void addChildren(Element2[] childNodes, ActionContext ctx){
    for(int i = 0; i < childNodes.length; ++i){
      addChild(childNodes[i], ctx);
      try {
        // Each child is pointed at this node's document only after it has been added; an
        // IOException is printed and the loop goes on with the next child.
        childNodes[i].updateRef(getDocument());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
  public void addChildren(Element2[] childNodes){
    addChildren(childNodes,null);
  }
  /**
   * 插入子节点
   * @param index
   * @param childNode
   */
  public void insertChildAt(int index, Element2 childNode)
  {
    super.insertChild(index, childNode, null);
  }
  /**
   * 删除子节点
   * @param index
   */
  public void removeChildAt(int index)
  {
    removeChild(index, null);
  }
  /**
   * 脱离子节点
   * 
   * @param element
   */
  public void detachChild(Element2 element)
  {
    super.removeChild(element, null);
  }
  /**
   * 判断此结点是否可以和另一节点合并
   * @param anotherElement 另一节点
   * @return 能合并返回{@code true},否则返回{@code false}
   */
  @Override
  public boolean canMergeWith(Element2 anotherElement){
    if (anotherElement==null)
      return false;
    // A candidate with no children is never merged into this one.
    if (anotherElement.getChildrenCount()==0)
      return false;
    // Combined length is capped, e.g. 600 + 500 = 1100 refuses the merge.
    if (getLength2()+anotherElement.getLength2()>1000)
      return false;		
    if (getType()!=anotherElement.getType())
      return false;
    // The operation lists kept under attribute key -4 decide first; if either list is missing,
    // only the attribute match at the end counts.
    final OperationList operations1 = (OperationList) getAttributes()
    .get(-4);
    final OperationList operations2 = (OperationList) anotherElement.getAttributes()
    .get(-4);
    if (operations1!=null&&operations2!=null)
    {
      Operation operation1 = operations1.getLast();
      Operation operation2 = operations2.getLast();
      if (operation1!=null&&operation2!=null)
      {
        // Last operations of the same type by the same author allow the merge; otherwise control
        // falls through to the attribute comparison.
        if (operation1.getType()==operation2.getType()&&operation1.getAuthor().isSameAs(operation2.getAuthor()))
          return true;
      }else
      {//有一个还没有应用的操作，可以直接进行合并.
        // If either list has no last operation, the merge is allowed without comparing attributes.
        return true;
      }
    }
    // Otherwise the nodes merge only when their attributes match.
    return getAttributes().matches(anotherElement.getAttributes());
  }
  /**
   * 把anotherElement节点的子节点合并到此节点结尾
   * 
   * @param anotherElement
   *            另一节点
   */
  public void appendAndMerge(Element2 anotherElement)
  {
    mergeChild(anotherElement, null);
  }
  @Override
  public void mergeChild(Element2 anotherElement, ActionContext ctx)
  {
    if (!canMergeWith(anotherElement))
      return;
    // The other node is removed from this node's own parent, so it must be a sibling of this node.
    getParent().removeChild(anotherElement, ctx);
    Element2[] children = new Element2[anotherElement.getChildrenCount()];
    int index = 0;
    // Taking index 0 each time empties the other node in its original order, and the array was
    // sized to its child count beforehand.
    while(anotherElement.getChildrenCount()>0){
      Element2 child = (Element2)anotherElement.getChildAt(0);
      children[index++] = child;
      anotherElement.removeChild(child, ctx);
    }
    // addChildren also re-points each moved child at this node's document.
    addChildren(children,ctx);
  }

  /**
   * Transient, so Java serialization leaves it out; it is read only while the matching dirty flag
   * is clear.
   */
  private transient long cachedOffset = 0;

  private transient long cachedLength = 0;

  /** Moves the node to the given position among its parent's children. */
  public void setIndex(int index)
  {
    DocumentNode parent = getParent();
    if (parent == null || getIndex() == index)
      return;
    parent.removeChild(this, null);
    // After the removal the parent has one child fewer, so the target is clamped: with 3 children,
    // setIndex(5) inserts at index 2, the end.
    parent.insertChild(Math.min(index, parent.getChildrenCount()), this, null);
  }

  /** Sets the offset of a node that is built before it sits in a document. */
  public void setOffset(int offset)
  {
    cachedOffset = offset;
    // Clearing the dirty flag makes getOffset return this value instead of recomputing it.
    setOffsetDirty(false);
  }

  @Override
  public long getLength2()
  {
    if (isLengthDirty())
    {
      // A node without children counts as one position.
      if (getChildrenCount() == 0)
      {
        cachedLength= 1;
      }
      else
      {
        cachedLength = 0;
        for (int i = 0; i < getChildrenCount(); ++i)
        {
          final Element2 elm = (Element2) getChildAt(i);
          cachedLength += elm.getLength2();
        }
      }
      UofDocument doc=getDocument();
      // The flag is cleared only when a document exists and is not reading; otherwise the sum is
      // redone on every call.
      if ((doc!=null)&&(!doc.isReading()))
        setLengthDirty(false);
    }
    return cachedLength;
  }	

  /**
   * 取得对应的文档模型
   * 
   * @return 文档模型 {@link DocumentModel}
   */
  @Override
  public DocumentModel getVDocument()
  {
    UofDocument doc=super.getDocument();
    if (doc==null)
      return null;
    return (DocumentModel)doc;
  }

  /**
   * 取得根节点
   * 
   * @return 根节点
   */
  @Override
  public Element2 getRootNode()
  {
    if (getParent() == null)
    {
      System.err.println(this.getClass() + ": struct fautal error");
      return null;
    }
    // Recurses up through parents; a parentless node of this class prints an error and yields
    // null, so a non-null root comes only from an ancestor type that answers this call itself.
    return ((Element2) getParent()).getRootNode();
  }

  /**
   * 根据偏移量（全文绝对偏移量）获取此节点对应的子结点索引，如果找不到返回 {@code -1}
   * 
   * @param offset
   *            偏移量
   * @return 此节点对应的子结点索引，如果找不到返回 {@code -1}
   */
  @Override
  public int findChildIndex(long offset)
  {
    // Offsets outside the children's span resolve to the first or last child; -1 comes back only
    // when getChildAt gives null.
    return binarySearchChild(0, getChildrenCount(), offset);
  }

  @Override
  public Element2 getChildByOffset(long offset)
  {
    final int size = getChildrenCount();
    // 只有一个子节点
    if(size==1)
      return (Element2)getFirstChild();
    // 小于该Element offset,则返回null
    if (offset<getOffset())
      return null;
    // 大于该Element的结束offset,则返回null
    if (offset>getEndOffset())
      return null;
    int index = binarySearchChild(0, size,offset); 
    return (Element2)getChildAt(index);
  }
  /**
   * 二分方法查找子节点
   * 
   * @param low
   *            low
   * @param high
   *            high
   * @param offset
   *            偏移量
   * @return 子节点索引
   */
  private int binarySearchChild(int low, int high, long offset)
  {
    // 只有一个子节点
    if(getChildrenCount()==1)
      return 0;
    // Unsigned shift keeps the midpoint correct even if low + high overflows. Trace: children
    // covering 0–4, 5–9 and 10–14 with offset 12: mid 1 lies before it, so the search goes to
    // (1,3), where mid 2 holds 12 and is returned.
    int mid = (low + high) >>> 1;
    // 得到中间的元素
    Element2 midVal = (Element2) this.getChildAt(mid);
    if (midVal==null)
      return -1;
    long midVal_offset = midVal.getOffset();
    if ((midVal_offset <= offset)&&(offset <= midVal.getEndOffset()))
      return mid; // 能确定是当前的元素
    else if (midVal_offset > offset)
    {
      // mid equals high only once the range is empty, which stops the downward recursion.
      if (mid == high)
      {
        return high;
      }
      return binarySearchChild(low, mid, offset);
    }
    else
    {
      // A one- or two-child range ends here, which also clamps offsets past the last child to it.
      if (mid == low)
      {
        return mid;
      }
      return binarySearchChild(mid, high, offset);
    }
  }

  @Override
  public long getEndOffset()
  {
    // End offset is inclusive: offset 15 with length 4 ends at 18.
    return getOffset() + getLength2() - 1;
  }

  @Override
  public String getTypeName()
  {
    // Maps the numeric node type to a name; unlisted codes give "undefineobj".
    switch (getType())
    {
      case 1:
        return "document";
      case 2:
        return "header";
      case 3:
        return "footer";
      case 4:
        return "footnote";
      case 5:
        return "endnote";
      case 6:
        return "textbox";
      case 7:
        return "canvas";
      case 10:
        return "section";
      case 20:
        return "paragraph";
      case 30:
        return "sentence";
      case 49:
        return "textcontent";
      case 40:
        return "text";
      case 48:
        return "tabholder";
      case 21:
        return "table";
      case 22:
        return "tablerow";
      case 23:
        return "tablecell";
      case 41:
        return "blank";
      case 46:
        return "anchorwraper";
      case 47:
        return "parabreaker";
      case 42:
        return "linebreaker";
      case 43:
        return "colubreaker";
      case 45:
        return "sectionbreaker";
      case 44:
        return "pagebreaker";
      case 51:
        return "guref";
      default:
        return "undefineobj";
    }
  }
  /**
   * 取得该节点在全文的偏移量
   * 
   * @return 该节点在全文的偏移量
   */
  @Override
  public long getOffset()
  {
    if (isOffsetDirty())
    {
      if (getParent() == null)
      {
        cachedOffset = 0;
      }
      else if (getParent() instanceof DocumentModel)
      {
        // Under a DocumentModel parent, which is tested before the generic Element2 case, a node
        // starts one past its previous sibling's end, or at 0 when it is first.
        int index = getIndex();
        if (index > 0)
        {
          Element2 nodePrevious = (Element2) getParent().getChildAt(
              index - 1);
          cachedOffset = nodePrevious.getEndOffset() + 1;
        }
        else
        {
          cachedOffset = 0;
        }
      }
      else if (getParent() instanceof Element2)
      {
        int index = getIndex();
        Element2 nodeParent = (Element2) getParent();
        long offsetInParent = 0;
        {
          // parent.getOffset()+offsetInParent=this.getOffset()
          for (int i = 0; i < index; i++)
          {
            DocumentNode node = nodeParent.getChildAt(i);
            if (node instanceof AbstractWPNode)
              offsetInParent += ((AbstractWPNode) node).getLength2();
          }
        }
        // Example: parent at 10 with earlier siblings of lengths 2 and 3 puts this node at 15;
        // siblings that are not AbstractWPNode add nothing.
        cachedOffset = nodeParent.getOffset() + offsetInParent;
      }
      UofDocument doc=getDocument();
      // Same rule as the length cache: the offset stays dirty while there is no document or it is
      // reading.
      if ((doc!=null)&&(!doc.isReading()))
        setOffsetDirty(false);
    }
    return cachedOffset;
  }
  /**
   * 删除start到end的区域内的文本
   * 
   * @param start 区域起始偏移量（全文绝对偏移量）
   * @param end 区域结束偏移量（全文绝对偏移量）
   * @param ctx
   */
  @Override
  public void deleteRange(long start, long end, ActionContext ctx)
  {
    // 起始子节点
    Element2 startChild = getChildByOffset(start);
    // start and end are absolute and end is exclusive, as the tests below and the
    // startChild.getEndOffset()+1 call show.
    int startIndex = getChildIndex(startChild);
    Element2 endChild = getChildByOffset(end);
    int endIndex = getChildIndex(endChild);
    // An end past this node's children falls back to the last child.
    if (endChild == null)
    {
      endChild = (Element2) getLastChild();
      endIndex = getChildrenCount() - 1;
    }
    // 起始位置和结束位置都在同一子节点内
    if (startIndex == endIndex)
    {
      
      // 如果要删除整个子节点，则直接从本节点中删除该子节点，并尝试合并
      if (start <= endChild.getOffset() && endChild.getEndOffset() < end)
      {
        // The whole child is covered, so it is dropped, and the two siblings that become
        // neighbours are offered a merge.
        removeChild(endChild, ctx);
        //尝试合并
        if (startIndex > 0 && getChildrenCount()>startIndex)
        {
          Element2 previous, following;
          previous = (Element2) getChildAt(startIndex - 1);
          following = (Element2) getChildAt(startIndex);
          if (previous.canMergeWith(following))
            previous.mergeChild(following, ctx);
        }
      }
      else
      {
        // A node of length 1 is removed from its parent instead of being trimmed.
        if (getOffset()==getEndOffset())
        {
          getParent().removeChild(this, ctx);//需要删除本结点
        }else
          endChild.deleteRange(start, end, ctx);
       }
      return;
    }
    // 处理结束子节点
    if (endChild.getOffset() != end)
    {
      // Only an end child that does not begin exactly at end loses text; control characters and
      // fully covered children go whole, others lose their head from their own offset to end.
      if(endChild instanceof ControlChar)//如果是一个文本占位符或文本结尾，则直接删除
        removeChild(endChild, ctx);
      //如果start到end的范围能包括endchild，则直接删除endchild
      else if(endChild.getOffset()>start&&endChild.getEndOffset()<end)
        removeChild(endChild, ctx);
      else
        endChild.deleteRange(endChild.getOffset(), end, ctx);
    }
    //从起始所在元素的下一个元素到最后一个子元素
    int nextIndex = startIndex + 1;
    // Children strictly between the start and end children are removed; the index stays fixed
    // because each removal shifts the next child into it.
    while ((getChildAt(nextIndex) != endChild) && getChildAt(nextIndex) != null)
    {
      removeChild(nextIndex, ctx);
    }
    //删除起始子节点
    if (startChild != null)
    {
      //不是节点起始偏移量,则递归删除(最终还是会调用到Text级别)
      if (startChild.getOffset() != start)
      {
        // A start inside the child deletes its tail up to one past its end, then tries to merge it
        // with whatever now follows.
        startChild.deleteRange(start,startChild.getEndOffset()+1, ctx);
        Element2 nextEle=(Element2)getChildAt(getChildIndex(startChild)+1);
        if(startChild.canMergeWith(nextEle)){
          startChild.mergeChild(nextEle,ctx);
        }
      }
      else
      {
        // A start at the child's first position removes the whole child, then offers its new
        // neighbours a merge.
        removeChild(startIndex, ctx);
        if (startIndex > 0 && getChildrenCount() > startIndex)
        {
          Element2 previous, following;
          previous = (Element2) getChildAt(startIndex - 1);
          following = (Element2) getChildAt(startIndex);
          if (previous.canMergeWith(following))
            previous.mergeChild(following, ctx);
        }
      }
    }
    // Marking this node's length dirty also invalidates later siblings' offsets and ancestor
    // lengths.
    setLengthDirty(true);
    int startChildIndex=findChildIndex(start);
    getChildAt(startChildIndex).setLengthDirty(true);  
    for(int i=startChildIndex+1;i<getChildrenCount();i++){
      getChildAt(startChildIndex).setOffsetDirty(true);
    }
  }
  @Override
  public Element2[] split(long offset,ActionContext ctx){
    // Default split prints a message and returns null.
    System.err.println(getClass() + ": please rewritting this function---" +
    		" split");
    return null;
  }
  /**
   *  拼接所有子节点的文本
   */
  @Override
  public String getText() 
  {
    // No children gives an empty string; a child returning null text is skipped with an error
    // message.
    if (getChildrenCount()==0)
      return "";
    StringBuffer strBuf = new StringBuffer();
    for (int i = 0; i < getChildrenCount(); i++)
    {
      final Element2 elm = (Element2) getChildAt(i);
      final String childStr =elm.getText();
      if (childStr!=null) 
        strBuf.append(childStr);
      else
        System.err.println(this.getClass() +": struct fortal error :child At i return null");
    }
    return strBuf.toString();
  }
  @Override
  public void mergeAdjacent(ActionContext ctx){
    // Fewer than two children leaves nothing to merge at this level.
    if(getChildrenCount() <= 1)
      return;
    Element2 current = (Element2)getFirstChild();
    Element2 next = (Element2)current.getNextSibling();
    while(current != null){
      // Each child absorbs following siblings while they are mergeable, then merges inside itself
      // before the walk moves on.
      while(current.canMergeWith(next)){
        current.mergeChild(next, ctx);
        next = (Element2)current.getNextSibling();
      }
      current.mergeAdjacent(ctx);
      if(next == null)
        break;
      current = next;
      next = (Element2)current.getNextSibling();
	  current.setLengthDirty(true);
	  current.setOffsetDirty(true);
    }
  }
  
  @Override
  public void fireEvent(ModelEvent event)
  {
	// Events bubble to the parent; a parentless node prints a message before forwarding.
	if(this.getParent() == null)
	  System.err.println(this.getClass() + ": please rewritting this function if you call---" +
	     " fireEvent");
	( (Element2) getParent()).fireEvent(event);
  }
  /**
   * 判断该节点是否包含一个content元素
   * @return 包含一个content元素则返回<tt>true</tt>
   */
  @Override
  public boolean containsContent()
  {
    // True as soon as any child reports content, so a node without children gives false.
    final int count = getChildrenCount();
    for (int i = 0; i < count; i++)
    {
      final Element2 child = (Element2) getChildAt(i);
      if (child.containsContent())
        return true;
    }
    return false;
  }

  public void onDocumentChanged(Object sender,int propertyCode,int propertyType){
    WPDocument doc = (WPDocument)getDocument();
    if ((doc!=null)&&(doc.getDocStatus()==1))
    {
     
    }
  }

  @Override
  public abstract int getType();
  
  @Override
  public abstract Element2 copyRange(long startIndex,long endIndex,ClipboardData cbData);

  @Override
  public abstract Element2 copy();
  /**
   * 根据节点类型搜集该节点下的所有文本子节点文档
   * 
   * @param startOffset
   *            起始偏移量(全文绝对偏移量)
   * @param endOffset
   *            终止偏移量(全文绝对偏移量)
   * @param type
   *            节点类型，见 {@link Element2#getType()}
   * @param results
   *            搜集的结果
   * @see #getType()
   * @return 搜集的结果
   */
  public List<Element2> collectByType(long startOffset,long endOffset,int type, List<Element2> results)
  {
	// Returns null when the node's range does not overlap [startOffset, endOffset]; otherwise the
	// list is created on demand and filled in offset order.
	if (!(getOffset()>endOffset||getEndOffset()<startOffset))
	{//与起始&终止有交集
	  if (results==null)
	    results=new ArrayList<Element2>();
		Element2 startChild=null;
		long nextOffset=startOffset;
		// Scanning moves past each match's end. Any other child is skipped past its end, after
		// recursing into it when it has children.
		while(nextOffset<endOffset&&nextOffset<=getEndOffset()){
		  startChild= getChildByOffset(nextOffset);
		  if (startChild==null)
		    return results;
		  if (startChild.getType()==type)
		  {//直接判断,加入对象
			results.add(startChild);//加入搜集元素
			// A match is added whole and its descendants are not searched.
			nextOffset=startChild.getEndOffset()+1;//next 从此子节点结尾开始
		  }else
		  {//不是该类型,递归搜索其子Element2
			if(startChild.getChildrenCount()>0)
			  ((AbstractWPNode)startChild).collectByType(nextOffset, endOffset, type, results);
			nextOffset=startChild.getEndOffset()+1;//next 从此子节点结尾开始
		  }
	  }
	  return results;
	}else
	  return null;
  }
  /**
   * 寻找指定偏移量处特定类型的结点，如未指定类型,则返回偏移量处的子节点
   * @param offset 偏移量（全文绝对偏移量）
   * @param nodeTpye 结点类型
   * @return 指定偏移量处特定类型的结点，如未指定类型,则返回偏移量处的子节点
   */
  public Element2 findNodeByType(long offset,int nodeTpye)
  {
	// Descends child by child at the offset until a node of the requested type is found, or null
	// when the offset falls outside a level.
	Element2 result=null;
	result=getChildByOffset(offset);
	while(result!=null&&result.getType()!=nodeTpye){
	  // 非指定类型,则继续递归查找
	  result=((AbstractWPNode)result).findNodeByType(offset, nodeTpye);
	}
	return result;
  }

  /**
   * 清理缓存
   */
  public void clearCaches()
  {
    // The base version only recurses; each child is cast to AbstractWPNode.
    for(int i = 0; i < getChildrenCount(); ++i){
      ((AbstractWPNode)getChildAt(i)).clearCaches();
    }
  }
  /**
   * 根据class搜集子节点，结果保存到results
   * @param cls
   * @param results
   */
  public void collectByClass(Class<?> cls, List<Object> results){
    for(int i = 0; i < getChildrenCount(); ++i){
      AbstractWPNode child = (AbstractWPNode)getChildAt(i);
      // Exact class equality, so subclasses do not match, and a matched node's descendants are not
      // searched.
      if(child.getClass().equals(cls))
        results.add(child);
      else if(child.getChildrenCount() > 0)
        child.collectByClass(cls, results);
    }
  }
  /**
   * 文档分割(切文档)时的处理操作,默认不做处理
   * @param sourceToFix
   * @param ctx
   * @param affectThis
   */
  public void onSplitDocument(DomNodeList sourceToFix,ActionContext ctx, boolean affectThis){
  }
  
  /**
   * 逆序递归刷新子节点
   */
  public void refreshForward()
  {
      // Visits children from last to first, as refreshBackward also does; the base versions only
      // recurse.
      for (int i=getChildrenCount()-1;i>=0;i--)
      {
        DocumentNode child=getChildAt(i);
        if (child instanceof AbstractWPNode){
          ((AbstractWPNode)child).refreshForward();
        }
      }
  }
  /**
   * 逆序递归刷新子节点
   */
  public void refreshBackward(){
    for (int i=getChildrenCount()-1;i>=0;i--)
    {
      DocumentNode child=getChildAt(i);
      if (child instanceof AbstractWPNode)
      {
        ((AbstractWPNode)child).refreshBackward();
      }
    }
  }

  public void collectMatches(String keyWord, List<long[]> results, LayoutFlags flags)
  {
    // Children that are not AbstractWPNode are skipped.
    for (int i=0; i<getChildrenCount(); ++i)
    {
      DocumentNode child = getChildAt(i);
      if (child instanceof AbstractWPNode)
      {
        ((AbstractWPNode)child).collectMatches(keyWord, results, flags);
      }
    }
  }

  public long[] findMatchRange(String keyWord, long startOffset, long endOffset, LayoutFlags flags)
  {
    long[] result = null;
    for (int i=0; i<getChildrenCount(); ++i)
    {
      DocumentNode child = getChildAt(i);
      if (child instanceof AbstractWPNode)
      {
        // Children ending before startOffset are skipped, the loop stops at the first child
        // starting after endOffset, and the first non-null range wins.
        if (((AbstractWPNode)child).getOffset() > endOffset){
          break;
        }
        if (((AbstractWPNode)child).getEndOffset() < startOffset){
          continue;
        }
        result = ((AbstractWPNode)child).findMatchRange(keyWord, startOffset, endOffset, flags);
        if (result != null){
          break;
        }
      }
    }
    return result;
  }

  public ActionContext applyRange(long startOffset, long endOffset, DomNodeList nodeList, ActionContext ctx)
  {
    for (int i=0; i<getChildrenCount(); ++i)
    {
      DocumentNode child = getChildAt(i);
      if (child instanceof AbstractWPNode)
      {
        AbstractWPNode node = (AbstractWPNode)child;
        if (node.getEndOffset() >= startOffset)
        {
          // Unlike findMatchRange, a child that starts exactly at endOffset is excluded, so
          // endOffset is exclusive here.
          if (node.getOffset() >= endOffset){
            break;
          }
          node.applyRange(startOffset, endOffset, nodeList, ctx);
        }
      }
    }
    return ctx;
  }
  
  /**
   * 设置脏对象
   */
  @Override
  public void setOffsetDirty(boolean dirty)
  {
	  super.setOffsetDirty(dirty);
	  // Only a dirty mark is passed down to children; clearing stays local.
	  if(dirty)
	  {
		  for(int i = 0; i < getChildrenCount(); i ++)
		  {
			  getChildAt(i).setOffsetDirty(dirty);
		  }
	  }
  }
  /**
   * 设置脏对象
   */
  @Override
  public void setLengthDirty(boolean dirty){
	super.setLengthDirty(dirty);
	if(dirty)
	{
		  // A dirty length shifts every later sibling, so their offsets are invalidated, and the
		  // parent repeats this at each level up to the root.
		  int index = getIndex();
		  DocumentNode parent = getParent();
		  if(parent == null)
			  return;
		  for(int i = index + 1; i < parent.getChildrenCount(); i ++)
		  {
			  parent.getChildAt(i).setOffsetDirty(true);
		  }
		  parent.setLengthDirty(dirty);
	}
  }
}
