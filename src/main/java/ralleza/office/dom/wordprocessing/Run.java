/*
 * Represents a run of inline content in a word-processing tree: a node whose children are inline
 * objects such as text runs and control characters, and whose attribute map holds character
 * formatting. Text comes in through insertText and appendText, which drop CR, LF and every other
 * character below a space. They place a new TextRun without displacing a trailing carriage-return
 * or section-break mark, then merge adjacent children. split, extractRange and deepCopy build new
 * Run nodes that copy attributes and move or copy children. Attribute edits go through CharFormat
 * and FontAttributes objects built from the attribute map, and record an AttributeChangeAction
 * when an ActionContext is given.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.office.history.AttributeChangeAction;
import ralleza.office.history.NodeAttributesAction;
import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.attr.DefaultAttributeMap;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.UofDocument;

import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 句子
 *
 */
public class Run extends AbstractWPNode {
	/**
	 * Logger for this class
	 */
	protected static final Log log = LogFactory
			.getLog(Run.class);
	
	/**
	 * @return returns RUN
	 */
	@Override
	public int getType() {
		return 30;
	}
	
	/**
	 * 插入新的元素(插入新的TextRun会导致当前句子分拆)
	 */
	public void insertText(int offset, String content, ActionContext context) {
		// offset is relative to this run; adding getOffset() turns it into the document offset
		// that leaf lookup and child indexing expect.
		Element2 leaf = getLeafAt(offset + getOffset());
		int index = findChildIndex(offset + getOffset());		
		// With no leaf at that position, the text is appended as if inserted at the end.
		if (leaf == null) {
			appendText(content, context);	//追加字符
		} else {
			TextRun tr = new TextRun();
			// Same filter as appendText, so "a\tb\r\n" becomes "ab".
			for (int i = 0; i < content.length(); i++) {
				if (content.charAt(i) == '\r' || content.charAt(i) == '\n')
					continue;
				if (content.charAt(i) < ' ')
					continue;
				tr.appendChar(content.charAt(i));
			}
			// A control char is never split; the text goes in front of it at its index.
			if (leaf instanceof ControlChar) {
				insertChild(index, tr, context);
			} else {
				if (offset > 0) {
					// A split yields two pieces only when the point lies strictly inside the leaf,
					// so the new text goes after the first piece. Example: leaf "abcd" at child
					// index 0, split after "ab", gives index 1, between "ab" and "cd".
					if (leaf.split(offset + getOffset(), context).length > 1)	//拆成两个子句
						index++;
				}	
				insertChild(index, tr, context);				
			}
			// The new TextRun may be folded into a neighbouring text child here.
			mergeAdjacent(context);	//合并相邻字符
		}
	}
	
	public TextRun appendText(String content) {
		return appendText(content, null);
	}
	
	public TextRun appendText(String content, ActionContext context) { 	
		TextRun tr = new TextRun();
		for (int i = 0; i < content.length(); i++) {
			if (content.charAt(i) != '\r' && content.charAt(i) != '\n'
					&& content.charAt(i) >= ' ')
				tr.appendChar(content.charAt(i));
		}
		// Inserting one slot before a trailing carriage-return or section-break char keeps that
		// mark last. Example: children [text, CR] give count 2, so the insert goes at 1.
		int offset = getChildrenCount();
		if (getLastChild() instanceof ControlChar.CarriageReturnChar
				|| getLastChild() instanceof ControlChar.SectionBreakChar)
			offset--;
		insertChild(offset, tr, context);
		mergeAdjacent(context);	//合并相邻字符
		return tr;
	}

	public TextRun appendFieldCode(int len, ActionContext context) {
		// Field code is held as a SpaceRun of len positions, placed by the same end-of-run rule as
		// appendText.
		TextRun.SpaceRun sr = new TextRun.SpaceRun();
		sr.resize(len);
		int offset = getChildrenCount();
		if (getLastChild() instanceof ControlChar.CarriageReturnChar
				|| getLastChild() instanceof ControlChar.SectionBreakChar)
			offset--;
		insertChild(offset, sr, context);
		mergeAdjacent(context);	//合并相邻字符
		return sr;
	}
	
	public ControlChar addStartMark(ActionContext context) {
		// A mark is added only when the run does not already end in either kind of terminator;
		// otherwise null is returned and nothing changes.
		if (!(getLastChild() instanceof ControlChar.CarriageReturnChar
			|| getLastChild() instanceof ControlChar.SectionBreakChar)) {
			ControlChar.CarriageReturnChar chLF = new ControlChar.CarriageReturnChar();
			addChild(chLF, context);
			return chLF;
		}
		return null;
	}
	
	public ControlChar addEndMark(ActionContext context) {
		if (!(getLastChild() instanceof ControlChar.CarriageReturnChar
			|| getLastChild() instanceof ControlChar.SectionBreakChar)) {
			ControlChar.SectionBreakChar chLF = new ControlChar.SectionBreakChar();
			addChild(chLF, context);
			return chLF;
		}
		return null;
	}
	
	public CharFormat getParagraphProperties() {
		// A new CharFormat is built on each call, with this run as its container.
		CharFormat afc = new CharFormat(getAttributes());
		afc.setContainer(this);
		return afc;
	}
	
	public long[] findMatches(String match, int patchCount,
			long offset, List<long[]> aList, byte direction) {
		// The search position must lie within this run's document range, ends included, or null is
		// returned.
		if (offset < getOffset() || offset > getEndOffset())
			return null;
		long[] one_result = null;
		boolean is_first = false;
		// A null list means the search stops at the first full match; otherwise each full match is
		// added to the list.
		if (aList == null)
			is_first = true;	//只要是第一匹配即可		
		String mstr = match;
		String dstr = getText();
		long found_len = 0;
		long found_offset = -1;
		// Only direction 0 is handled: a right-to-left scan. Any other direction returns null.
		switch(direction) {
		case 0:
			// A nonzero patchCount limits the first attempt to the pattern's first patchCount
			// chars; a mismatch falls back to the full pattern.
			if (patchCount != 0)
				mstr = match.substring(0, patchCount);
			// The scanned text runs from the run start up to and including the search position.
			char[] cs = dstr.substring(0, (int)(offset - getOffset() + 1)).toCharArray();
			int pp = mstr.length() - 1;
			for (int i = cs.length - 1; i >= 0; i--) {
				char c = cs[i];
				if (pp >= 0) {
					// found_offset tracks the absolute position of the leftmost matched char, and
					// found_len holds the pattern index just matched. Trace "xab" with "ab": i=2
					// sets pp 1 to 0, and i=1 sets found_len 0 and pp -1, which is a full match.
					if (c == mstr.charAt(pp)) {
						found_offset = getOffset() + i;
						found_len = pp;
						pp--;
					} else {			
						// After a mismatch, the current char is retried as the last char of the
						// full pattern.
						found_offset = -1;
						mstr = match;
						found_len = 0;
						pp = mstr.length() - 1;
						if (pp >= 0 && c == mstr.charAt(pp)) {
							found_offset = getOffset() + i;
							found_len = pp;
							pp--;
						}
					}
				}
				if (pp < 0) {			
					if (is_first) {
						one_result = new long[] {
								found_offset, found_len
						};				
						break;
					} else {
						aList.add(new long[]{found_offset, found_len});
						// List mode restarts the pattern after each match and keeps scanning
						// leftward.
						pp = mstr.length() - 1;
					}
				}
			}
			// A nonzero found_len here means the scan reached the run start partway through the
			// pattern; that partial match is returned. A full match leaves found_len at 0 and is
			// not overwritten.
			if (found_len != 0) {
				one_result = new long[] {
						found_offset, found_len
				};
			}
			break;
		default:
			break;
		}
		return one_result;
		
	}
	
	private void noop() {
	}
	
	public FontAttributes getCharProperties() {
		// The FontAttributes is built from the attribute map and bound to this node.
		FontAttributes cfmt = new FontAttributes(getAttributes());
		cfmt.setNode(this);
		return cfmt;	
	}
	
	public DomNodeList getEffectiveAttributes() {
		DomNodeList anm = null;
		// A run with its own style, or one with no parent, returns its live attribute map.
		// Otherwise a new map is built.
		if (getParagraphProperties().hasStyle() || getParent() == null) {
			anm = getAttributes();
		} else {
			anm = new DefaultAttributeMap();
			NamedNode sz = null;
			//-3: 样式
			if (getParent().getAttributes().containsKey(Integer.valueOf(-3)))
				sz = (NamedNode)getParent().
					getAttributes().get(Integer.valueOf(-3));
			// Key -3 (the style) comes from the parent, or null if the parent has none; the run's
			// own attributes are then laid over it.
			anm.put(Integer.valueOf(-3), sz);
			anm.putAll(getAttributes());
		}
		return anm;
	}

	/**
	 * 把选择范围内的句子截断成两个句子
	 * @return sentences after break
	 */
	@Override
	public Element2[] split(long select, ActionContext context) {
		// Splitting is possible only when select lies strictly after the run start and no further
		// than one past its end; otherwise the run is returned alone.
		if (select >= this.getEndOffset() + 1 || 
			select <= this.getOffset()) {	//不能截断
			return new Element2[] { this };
		}
		Run s = new Run();
		if (this.getAttributes().size() > 0) {
			//设置属性
			s.addAttr(this.getAttributes().copy(), null);
		}
		int index = this.getParent().getChildIndex(this);
		int cut = findChildIndex(select);	//移走当前句子拆分范围后部所有的一级子节点
		Element2 leaf = this.getLeafAt(select);
		// When select is exactly at a leaf's start, the children from cut onward move whole to the
		// new run, in order.
		if (select == leaf.getOffset()) {	//不用再往下查找
			while (getChildrenCount() > cut) {
				Element2 cp = (Element2)getChildAt(cut);
				this.removeChild(cp, context);
				s.appendChild(cp);
			}
			// The dirty flags make lengths and offsets be recomputed after children move.
			this.setLengthDirty(true);
			s.setOffsetDirty(true);
			s.setLengthDirty(true);
			getParent().insertChild(index + 1, s, context);
			return new Element2[]{ this, s };
		}
		// Otherwise the leaf is split first; its second half sits at cut+1, and it and all later
		// children move.
		leaf.split(select, context);
		while (getChildrenCount() > cut + 1) {
			Element2 cp = (Element2)getChildAt(cut + 1);
			this.removeChild(cp, context);
			s.addChild(cp, context);
		}
		this.setLengthDirty(true);
		s.setOffsetDirty(true);
		s.setLengthDirty(true);
		//as parent, update
		DocumentNode p = this.getParent();
		p.insertChild(index + 1, s, context);	//插入到当前句子后面
		// The parent's length is marked dirty because its child list changed.
		p.setLengthDirty(true);	//孩子变化, 父节点长度会改变
		return new Element2[] { this, s };
	}

	/**
	 * 产生一个结构的拷贝
	 * @return a new element of sub-tree
	 */
	@Override
	public Element2 deepCopy() {
		Run s = new Run();
		// Children are deep-copied in order; attributes are added with a null context, so the copy
		// records no action.
		for (int i = 0; i < this.getChildrenCount(); i++) {
			s.appendChild(((Element2)getChildAt(i)).deepCopy());
		}
		s.addAttr(this.getAttributes().copy(), null);
		return s;
	}

	public int setAttributes(long start, long end, DomNodeList attrList,
			ActionContext context) {
		CharFormat afc = new CharFormat(getAttributes());
		afc.removeAttributesMatching(attrList);
		return 0;
	}

	/**
	 * 获取指定偏移的最底层元素
	 * @return leaf element
	 */
	public InlineObject getLeafAt(long offset) {
		// Uses the superclass lookup because this class overrides getChildByOffset to call this
		// method.
		return (InlineObject) super.getChildByOffset(offset);
	}
	
	@Override
	public String getReport(int deep) {
		StringBuffer sb = new StringBuffer();
		// Each depth level adds "--"; child lines get one extra level, and control chars are
		// printed without text.
		for (int j = 0; j < deep; j++)
			sb.append("--");
		sb.append("句子" + this.getIndex() + ":[" + this.getOffset() + "~" + this.getEndOffset() + "]" 
				+ this.getParagraphProperties().getDescription() + "\r\n");
		for (int i = 0; i < this.getChildrenCount(); i++) {
			for (int j = 0; j < deep + 1; j++)
				sb.append("--");
			InlineObject c = (InlineObject)this.getChildAt(i);
			if (c instanceof ControlChar) {
				sb.append(c.getTypeName() + "[" + c.getOffset() + "~" + c.getEndOffset() + "]\r\n");
			} else {
				sb.append(c.getTypeName() + "[" + c.getOffset() + "~" + c.getEndOffset() + "]“" + c.getText() + "”\r\n");
			}
		}
		return sb.toString();
	}

	@Override
	public Element2 extractRange(long beginOffset, long endOffset,
			ClipboardData cfg) {
		// A null clipboard gets nothing, and a range that does not overlap this run returns null.
		if (cfg == null)
			return null;
		if (endOffset <= this.getOffset() || beginOffset > this.getEndOffset())
			return null;	//选择范围与节点无交集
		Run run = new Run();
		// The new run's format copies this run's with automatic default styling turned off.
		CharFormat runFont = run.getParagraphProperties();
		//不自动设置默认样式
		runFont.setAutoDefaultStyle(false);
		run.getParagraphProperties().setAutoDefaultStyle(false);
		runFont.copyFrom(getParagraphProperties());
		for (int i = 0; i < this.getChildrenCount(); i++) {
			Element2 s = (Element2)getChildAt(i);
			// Children are visited in offset order, so the loop stops at the first one starting at
			// or past endOffset.
			if (s.getOffset() >= endOffset)
				break;
			// A child is included when it ends at or after beginOffset; it contributes its own
			// extracted part.
			if (s.getEndOffset() >= beginOffset)
				run.appendChild(s.extractRange(beginOffset, endOffset, cfg));
		}
		if (cfg != null) {
			// The run is registered with the clipboard data only when that data is neither plain
			// text, rich text nor modified.
			if (!cfg.isPlainText() && !cfg.isRichText() && !cfg.isModified())
				cfg.addElement(run);
		}
		return run;
	}
	
	@Override
	public void addAttr(DomNodeList rl, ActionContext context) {
		// The old attributes are snapshotted before any change so the undo action can hold before
		// and after states.
		DomNodeList oldAttr = getAttributes().snapshot();
		// When the list carries key -3, a CharStyle value is set as the style and every entry is
		// then copied directly. Otherwise the list goes through both formatting objects.
		if (rl.containsKey(Integer.valueOf(-3))) {
			Object style = rl.get(Integer.valueOf(-3));
			if (style != null && style instanceof CharStyle) {
				this.getParagraphProperties().setStyle((NamedNode) style);
			}
			getAttributes().putAll(rl);
		} else {	//其它属性(与样式互斥)
			this.getParagraphProperties().copyAttributes(rl);
			this.getCharProperties().copyAttributes(rl);
		}
		if (context != null) {
			context.addAction(new AttributeChangeAction(this, 
				new CharFormat(oldAttr),
				new CharFormat(getAttributes().snapshot())
			));
		}
	}
	
	@Override
	public void appAttr(DomNodeList rl, ActionContext context) {
		DomNodeList oldAttr = getAttributes().snapshot();
		// Unlike addAttr, this replaces everything: the map is cleared before the new attributes
		// are copied in.
		getAttributes().clear();
		this.getParagraphProperties().copyAttributes(rl);
		this.getCharProperties().copyAttributes(rl);
		if (context != null) {
			context.addAction(new AttributeChangeAction(this, 
				new CharFormat(oldAttr),
				new CharFormat(getAttributes().snapshot())
			));
		}	
	}
	
	@Override
	public boolean canMergeWith(Element2 target) {
		// Merging needs a mergeable last child here and a mergeable first child in the target. An
		// empty run passes the first check, but an empty target fails.
		if (target == null)
			return false;
		InlineObject lc = (InlineObject)getLastChild();
		if (lc != null && !lc.isMergeable())
			return false;
		InlineObject fc = (InlineObject)target.getFirstChild();
		if (fc == null || !fc.isMergeable()) 
			return false;
		return super.canMergeWith(target);
	}
	
	@Override
	public String toString() {
		return "句子[" + this.getOffset() + "~" + this.getEndOffset() + "]“" + getText() + "”" ;
	}
	
	@Override
	public boolean containsContent() {
		// Extra info on the format counts as content by itself; otherwise the first child that
		// reports content decides.
		boolean b = this.getParagraphProperties()
			.getExtraInfo() != null;
		if (!b) {
			for (int i = 0; i < this.getChildrenCount(); i++) {
				DocumentNode c = this.getChildAt(i);
				if (c instanceof AbstractWPNode) {
					b = ((AbstractWPNode)c).containsContent();
					if (b) break;
				}
			}
		}
		return b;
	}
	
	@Override
	public void clearCaches() {
		// The run's text is registered with the document font that has the same name as the run's
		// Asian font.
		this.getDocument().getFontByName(getCharProperties().getAsianFont().getName())
		.registerText(this.getText());
	}

	@Override
	public boolean updateRef(UofDocument src) throws IOException {
		// Each of the three fonts is rebound to the font with the same name in src before the
		// superclass updates its references.
		FontAttributes attr = this.getCharProperties();
		attr.setAsianFont(src.getFontByName(attr.getAsianFont().getName()));
		attr.setFont(src.getFontByName(attr.getFont().getName()));
		attr.setSpecialFont(src.getFontByName(
				attr.getSpecialFont().getName()));
		return super.updateRef(src);
	}

	@Override
	public void appendChild(Element2 child) {
		// A child that is not an InlineObject is skipped silently.
		if (child instanceof InlineObject) {
			super.appendChild(child);
		}
	}

	public void clearAttributes(long start, long end,
			ActionContext context) {
		// Attributes are cleared only when the whole run lies inside [start, end].
		if (this.getOffset() >= start && 
				this.getEndOffset() <= end) {
			if (context != null) {
				DomNodeList oldAttr = getAttributes().snapshot();
				getAttributes().clear();
				context.addAction(new AttributeChangeAction(this, 
					new CharFormat(oldAttr),
					new CharFormat(getAttributes().snapshot())
				));
			} else {
				getAttributes().clear();
			}
		}
	}

	public void changeAttributes(long start, long end,
			DomNodeList attrList, boolean append,
			ActionContext context) {
		DomNodeList oldAttr = getAttributes().snapshot();
		// In append mode the map is cleared and then merged; otherwise attributes are copied over
		// the existing ones. Font attributes are copied in both modes.
		if (append) {
			getAttributes().clear();
			this.getParagraphProperties().mergeAttributes(attrList);	//合并属性
		} else {
			this.getParagraphProperties().copyAttributes(attrList);	//复制属性			
		}		
		this.getCharProperties().copyAttributes(attrList);
		if (context != null) {
			context.addAction(new AttributeChangeAction(this, 
				new CharFormat(oldAttr),
				new CharFormat(getAttributes().snapshot()) //获取属性拷贝
			));
		}
	}

	public void updateAttributes(long start, long end,
			DomNodeList attrList, boolean append,
			ActionContext context) {
		DomNodeList oldAttr = getAttributes().snapshot();
		// This differs from changeAttributes: font attributes are copied only when append is
		// false.
		if (append) {
			getAttributes().clear();
			this.getParagraphProperties().mergeAttributes(attrList);	//合并属性
		} else {
			this.getParagraphProperties().copyAttributes(attrList);	//复制属性
			this.getCharProperties().copyAttributes(attrList);
		}
		DomNodeList newAttr = getAttributes().snapshot();		
		if (context != null) {
			context.addAction(new AttributeChangeAction(this, 
				new CharFormat(oldAttr),
				new CharFormat(newAttr)
			));
		}
	}

	@Override
	public void refreshForward() {
		OperationList ol = this.getParagraphProperties()
			.getOperations();
		if (ol != null && ol.count() > 0) {
			// The first operation decides: type 0 removes this run from its parent, and type 1
			// clears the operation list.
			if (ol.getOperation(0).getType() == 0) {
				this.getParent().removeChild(this, null);				
			} else if (ol.getOperation(0).getType() == 1) {
				this.getParagraphProperties().setOperations(
					(OperationList)null);
			}			
		}
	}

	@Override
	public void refreshBackward() {
		OperationList ol = this.getParagraphProperties()
			.getOperations();
		if (ol != null && ol.count() > 0) {
			// Mirrors refreshForward using the last operation, with the roles of types 0 and 1
			// swapped.
			if (ol.getLast().getType() == 1) {
				this.getParent().removeChild(this, null);				
			} else if (ol.getLast().getType() == 0) {
				this.getParagraphProperties().setOperations(
					(OperationList)null);
			}				
		}
	}

	public void insertMark(long offset, 
			ControlChar.AnchorChar mark, ActionContext context) {
		InlineObject leaf = this.getLeafAt(offset);
		if (leaf instanceof TextRun) {
			TextRun tr = (TextRun)leaf;
			// Inside a text run, the mark goes at the second half's index, between the pieces. If
			// no split happens, it goes at the run's index, before it.
			Element2[] s = tr.split(offset, context);
			int cp = -1;
			if (s.length > 1)
				cp = s[1].getIndex();
			else
				cp = tr.getIndex();
			this.insertChild(cp, mark, context);
		} else {
			// Any other leaf puts the mark before the run's last child.
			this.insertChild(this.getChildrenCount() - 1, mark, context);
		}
	}
	
	@Override
	public String getStatusReport(int deep) {
		StringBuffer sb = new StringBuffer();
		for (int j = 0; j < deep; j++)
			sb.append("--");
		sb.append(getClass().getSimpleName() + "[" + 
				this.getIndex() + "]" +
				"\r\n");
		return sb.toString();
	}

	@Override
	public void deleteRange(long start, long end,
			ActionContext context) {
		NodeAttributesAction event = new NodeAttributesAction(this);
		CharFormat fmt = this.getParagraphProperties();
		RegionList rl = fmt.getEntries();
		boolean cs = false;
		if (rl != null) {
			for (int i = 0; i < rl.size(); i++) {
				// A region of type 1 clears the entries and resets the style when it has one
				// specific id. It then records the event and skips the normal range deletion.
				if (rl.getRegion(i).getType() == 1) {
					fmt.setEntries((RegionList)null);
					NamedNode style = fmt.getStyle();
					if (style != null && style instanceof CharStyle) {
						if ("id00015".equals(((CharStyle)style).getStyleId())) {
							fmt.setStyle(
								(NamedNode)null);
						}
					}
					if (context != null)
						context.addAction(event);
					cs = true;
					break;
				}
			}
		}						
		if (!cs) {
			super.deleteRange(start, end, context);
		}
	}

	@Override
	public Element2 getChildByOffset(long offset) {
		// Offset lookup resolves to inline leaf nodes.
		return this.getLeafAt(offset);	//来自InlineObject的叶子节点
	}


	@Override
	public Element2 copy() {
		return deepCopy();
	}

	@Override
	public Element2 copyRange(long start, long end, ClipboardData data) {
		return extractRange(start, end, data);
	}

	/** The formatting of the run. */
	public CharFormat getRunProperties() {
		return getParagraphProperties();
	}

	public CharFormat getCharFormat() {
		return getParagraphProperties();
	}

	public FontAttributes getFontProperties() {
		return getCharProperties();
	}

	/** Appends a piece (text, mark, anchored object) at the end of the run. */
	public void addTextRun(TextRun text) {
		appendChild(text);
	}

	public void appendControl(ControlChar c) {
		appendChild(c);
	}

	public void appendControlChar(ControlChar c) {
		appendChild(c);
	}

	public CharFormat getTextAttributes() {
		return getParagraphProperties();
	}

	public FontAttributes getFontAttributes() {
		return getCharProperties();
	}

	public void appendChar(ControlChar c) {
		appendChild(c);
	}

	public void appendTab(ControlChar c) {
		appendChild(c);
	}

	public void addElement(InlineObject o) {
		appendChild(o);
	}

	/** Replaces the pieces of the run by the given one. */
	public void setContent(InlineObject o) {
		// Every child is removed before the new piece goes in; a non-InlineObject argument leaves
		// the run empty.
		while (getChildrenCount() > 0)
			removeChildAt(0);
		appendChild(o);
		setLengthDirty(true);
	}

	public void setText(String text) {
		while (getChildrenCount() > 0)
			removeChildAt(0);
		// With the run emptied there is no trailing mark, so the filtered text becomes the only
		// child.
		appendText(text);
	}

	public InlineObject getChild(int index) {
		return (InlineObject) getChildAt(index);
	}

	public DomNodeList getRunAttributes() {
		return getAttributes();
	}
}
