package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

abstract public class FieldBase
{
	/**
	 * Stays 22 only when the parent-field constructor is used.
	 */
	private int fieldType = 22;
	private FieldBase parent = null;
	private List children = null;

	private boolean hidden = false;
	private boolean visible = true;

	private Paragraph paragraph = null;

	/** The paragraph a subclass's getParagraph filled with its code run; later calls return it as it is. */
	protected Paragraph filledParagraph = null;
	private Run startRun = null;
	private Run endRun = null;

	private boolean enabled = true;

	/**
	 * 构造器
	 *
	 * @param type 域类型
	 */
	public FieldBase(int type)
	{
		this.fieldType = type;
	}

	/**
	 * 构造器
	 *
	 * @param parentField 父域
	 */
	public FieldBase(FieldBase parentField)
	{
		// parentField must not be null. addChild sets the parent link again.
		this.setParent(parentField);
		parentField.addChild(this);
	}

	/**
	 * 创建一个域
	 *
	 * @param fieldType 域类型
	 * @return 域
	 */
	public static FieldBase createField(int fieldType)
	{
		FieldBase field = null;

		// Codes 1 to 32 are recognised. Any other code prints a message and returns null.
		switch (fieldType)
		{
			case 1:
				field = new RefField();
				break;

			case 2:
				field = new TocField();
				break;

			case 3:
				field = new EmptyField();
				break;

			case 4:
				field = new PageRefField2();
				break;

			case 5:
				field = new SequenceField();
				break;

			case 6:
				field = new BlankField();
				break;

			case 7:
				field = new TimeField();
				break;

			case 8:
				field = new PlaceholderField8();
				break;

			case 9:
				field = new AuthorField();
				break;

			case 10:
				field = new FileNameField();
				break;

			case 11:
				field = new TitleField();
				break;

			case 12:
				field = new PlaceholderField12();
				break;

			case 13:
				field = new NoteField();
				break;

			case 14:
				field = new SaveDateField();
				break;

			case 15:
				field = new CreateDateField();
				break;

			case 16:
				field = new SpacerField();
				break;

			case 17:
				field = new PlaceholderField17();
				break;

			case 18:
				field = new MarkerField();
				break;

			case 19:
				field = new PlaceholderField19();
				break;

			case 20:
				field = new PrintDateField();
				break;

			case 21:
				field = new HyperlinkField();
				break;

			case 22:
				field = new PageRefField();
				break;

			case 23:
				field = new FileDateField();
				break;

			case 24:
				field = new PlaceholderField24();
				break;

			case 25:
				field = new EquationField();
				break;

			case 26:
				field = new GongWenField();
				break;

			case 27:
				field = new DateField();
				break;

			case 28:
				field = new FileNamePathField();
				break;

			case 29:
				field = new KeywordsField();
				break;

			case 30:
				field = new LastSavedByField();
				break;

			case 31:
				field = new FillerField();
				break;

			case 32:
				field = new UserNameField();
				break;

			default:
				System.err.println("错误的代码值，请使用WPModelConsts.AreaType_XXX的枚举值");
				break;
		}

		return field;
	}

	/**
	 * 得到域结束符所在的 Run
	 *
	 * @return run
	 */
	public Run getEndRun()
	{
		return endRun;
	}

	/**
	 * 设置域结束符所在的 Run
	 *
	 * @param run run
	 */
	public void setEndRun(Run run)
	{
		// The end run is pushed to every ancestor, so each ancestor ends where its most recently
		// set descendant ends.
		this.endRun = run;

		if (getParent() != null)
		{
			getParent().setEndRun(run);
		}
	}

	/**
	 * 得到域起始符所在的 Run
	 *
	 * @return run
	 */
	public Run getStartRun()
	{
		return startRun;
	}

	/**
	 * 设置域起始符所在的 Run
	 *
	 * @param run run
	 */
	public void setStartRun(Run run)
	{
		this.startRun = run;

		// A start run only ever moves an ancestor's start earlier, never later. A null run leaves
		// the ancestors as they are.
		if ( (getParent() != null) && (run != null) &&
			(getParent().getStartPosition() > run.getOffset()))
		{
			getParent().setStartRun(run);
		}
	}

	/**
	 * 判断域是否可见
	 *
	 * @return 域是否可见
	 */
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * 设置域是否可见
	 *
	 * @param visible 域是否可见
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * 得到领域类型代码
	 *
	 * @return 领域类型
	 */
	public int getFieldType()
	{
		return fieldType;
	}

	/**
	 * 得到域名称
	 *
	 * @return 域名称
	 */
	public String getFieldName()
	{
		return AlignmentTool.getFieldTypeName(fieldType);
	}

	/**
	 * 设置领域类型代码
	 *
	 * @param type 领域类型
	 */
	public void setFieldType(int type)
	{
		this.fieldType = type;
	}

	/**
	 * 得到父域
	 *
	 * @return 父域
	 */
	public FieldBase getParent()
	{
		return parent;
	}

	/**
	 * 设置父域
	 *
	 * @param parentField 父域
	 */
	public void setParent(FieldBase parentField)
	{
		this.parent = parentField;
	}

	/**
	 * 查询域相连的后续域
	 *
	 * @param index 索引
	 * @return 域
	 */
	public FieldBase getChildAt(int index)
	{
		if (children == null)
		{
			return null;
		}

		return (FieldBase) children.get(index);
	}

	/**
	 * 增加子域
	 *
	 * @param childField 子域
	 */
	public void addChild(FieldBase childField)
	{
		if (children == null)
		{
			children = new ArrayList();
		}

		children.add(childField);
		childField.setParent(this);
	}

	/**
	 * 移除子域
	 *
	 * @param childField 子域
	 */
	public void removeChild(FieldBase childField)
	{
		if (this.children == null)
		{
			return;
		}

		this.children.remove(childField);
		// The parent link is cleared even when the child was not in the list.
		childField.setParent(null);
	}

	/**
	 * 判断子结点是否为最后一个
	 *
	 * @return 子结点是否为最后一个
	 */
	public boolean isLastChild()
	{
		if (getParent() == null)
		{
			return false;
		}

		return getParent().children.indexOf(this) ==
			getParent().getChildCount() - 1;
	}

	/**
	 * 返回子域数量
	 *
	 * @return 子域数量
	 */
	public int getChildCount()
	{
		if (children == null)
		{
			return 0;
		}

		return children.size();
	}

	/**
	 * 更新域
	 *
	 * @param doc 文档
	 * @param ctx 操作上下文
	 * @throws IOException
	 */
	public abstract void updateField(WPDocument doc, ActionContext ctx)
		throws IOException;

	/**
	 * 查询根域
	 *
	 * @return 根域
	 */
	public FieldBase getRoot()
	{
		if (getParent() == null)
		{
			return this;
		}

		return getParent().getRoot();
	}

	/**
	 * 得到域的深度
	 *
	 * @return 深度
	 */
	public int getDepth()
	{
		int depth = 0;
		FieldBase parent = this;

		// Counts ancestors, so a root field has depth 0.
		while (parent.getParent() != null)
		{
			depth ++;
			parent = parent.getParent();
		}

		return depth;
	}

	/**
	 * 判断当前域是否是域结束标识,是的话返回 true 否则返回 false
	 *
	 * @return 当前域是否是域结束标识
	 */
	public boolean isFieldEnd()
	{
		return false;
	}

	/**
	 * 获得该域连接的Hyperlink Field的链接地址
	 *
	 * @return 连接地址
	 */
	public String getLinkTarget()
	{
		return null;
	}

	/**
	 * 设置是否隐藏
	 *
	 * @param hidden 是否隐藏
	 */
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	/**
	 * 是否设置为隐藏
	 *
	 * @return 是否设置为隐藏
	 */
	public boolean isHidden()
	{
		return hidden;
	}

	/**
	 * 重载 toString
	 *
	 * @return 域文本
	 */
	@Override
	public String toString()
	{
		return "域" + this.getFieldName() +
			"[" + this.getStartPosition() +
			"~" + this.getEndPosition() + "]";
	}

	/**
	 * 得到域起始符偏移量，无效返回 Long.MAX_VALUE
	 *
	 * @return 偏移量
	 */
	public long getStartPosition()
	{
		if (this.startRun == null)
		{
			// Long.MAX_VALUE makes a field without a start compare as later than any run, as
			// setStartRun relies on.
			return Long.MAX_VALUE;
		}

		return this.startRun.getOffset();
	}

	/**
	 * 得到域结束符偏移量，无效返回 0
	 *
	 * @return 偏移量
	 */
	public long getEndPosition()
	{
		if (this.endRun == null)
		{
			return 0;
		}

		// The end is exclusive: an end run whose end offset is 41 gives 42.
		return this.endRun.getEndOffset() + 1;
	}

	/**
	 * 得到域对应的段落
	 *
	 * @return 域段落
	 */
	public Paragraph getParagraph()
	{
		// This placeholder is not stored, so each call builds a new one.
		if (paragraph == null)
		{
			// 默认用使用域名称
			paragraph = new Paragraph();
			Run run = new Run();
			paragraph.insertRun(0, run);
			TextRun text = new TextRun();
			text.setText(getFieldName());
			return paragraph;
		}

		return paragraph;
	}

	/**
	 * 设置域的段落
	 *
	 * @param para 域的段落
	 */
	public void setParagraph(Paragraph para)
	{
		this.paragraph = para;
	}

	/**
	 * 是否启用
	 *
	 * @return 是否启用
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * 设置是否启用
	 *
	 * @param enabled 是否启用
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	private boolean locked = false;
	private boolean linkable = false;
	private FieldBase previous = null;
	private Run firstArea = null;
	private List<Run> areas = null;

	/** The paragraph that shows the field's result; the subclasses that build one override this. */
	public Paragraph getFieldParagraph()
	{
		return getParagraph();
	}

	public Paragraph createParagraph()
	{
		return new Paragraph();
	}

	/** Reads the field's arguments from its paragraph. */
	public void parse(Paragraph para)
	{
		setParagraph(para);
	}

	public void loadParagraph(Paragraph p)
	{
		parse(p);
	}

	public void setContent(Paragraph para)
	{
		setParagraph(para);
	}

	public boolean isHyperlink()
	{
		return false;
	}

	public boolean isEditable()
	{
		return !locked;
	}

	public String getTargetName()
	{
		return getLinkTarget();
	}

	public String getDisplayText()
	{
		return getFieldName();
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public boolean isLinkable()
	{
		return linkable;
	}

	public void setLinkable(boolean linkable)
	{
		this.linkable = linkable;
	}

	/** Whether the field is being (or has been) brought up to date; the names are the callers'. */
	public void setUpdating(boolean updating)
	{
		this.updating = updating;
	}

	public void setUpdated(boolean updated)
	{
		this.updating = updated;
	}

	private boolean updating = false;

	public void setUpdate(boolean update)
	{
		this.updating = update;
	}

	/** The field read before this one (the readers chain open fields). */
	public FieldBase getPrevious()
	{
		return previous;
	}

	public void setPrevious(FieldBase previous)
	{
		this.previous = previous;
	}

	/** The runs that hold the field's code and result. */
	public Run getFirstArea()
	{
		return firstArea;
	}

	public void setFirstArea(Run run)
	{
		this.firstArea = run;
	}

	public void addArea(Run run)
	{
		if (areas == null)
			areas = new java.util.ArrayList<Run>();
		areas.add(run);
		if (firstArea == null)
			firstArea = run;
	}

	/** The bounds of the field given as nodes; only runs can bound a field. */
	public void setStartRun(Element2 node)
	{
		setStartRun(node instanceof Run ? (Run) node : null);
	}

	public void setEndRun(Element2 node)
	{
		setEndRun(node instanceof Run ? (Run) node : null);
	}

	/** Whether the field shows no text. */
	public boolean isEmpty()
	{
		return startRun == null || startRun.getText().length() == 0;
	}

	/** Makes the field an entry of the table of contents. */
	public void setTocField(TocField toc)
	{
		toc.addChild(this);
	}

	/** The run that shows the field's page number (its start and end). */
	public void attachToRun(Run run)
	{
		setStartRun(run);
	}

	public void setOwnerRef(Run run)
	{
		setEndRun(run);
	}
}
