/*
 * Builds word-processing content from a document's custom data. setDocument pulls the setting
 * items out of the document's custom data container, and the lookup and extraction methods read
 * text or nodes from them by name, ignoring case. Subclasses supply sections, paragraphs and
 * tables, while createText and createField turn a named item into a run that carries a
 * GongWenField. The static create picks a subclass by type code.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.NodeGroup;
import ralleza.office.dom.uof.SettingItem;
import ralleza.office.dom.uof.SettingItem.ContentSetting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class DocumentPartBase
{

	public DocumentPartBase()
	{
		super();
	}

	private List <SettingItem> children = null;

	/**
	 * 根据名称获取自定义标签的子节点
	 *
	 * @param name 名称
	 * @return 子节点列表
	 */
	public List <SettingItem> getChildrenByName(String name)
	{
		List <SettingItem> list = new ArrayList <SettingItem>();

		// Needs setDocument to have loaded the children list first; every item whose name matches
		// ignoring case is returned, in list order.
		for (int i = 0; i < children.size(); i++)
		{
			SettingItem item = children.get(i);

			if (item.getName().equalsIgnoreCase(name))
			{
				list.add(item);
			}
		}

		return list;
	}

	/**
	 * 根据名称获取自定义标签的子节点
	 *
	 * @param name 名称
	 * @return 子节点
	 */
	public SettingItem getChildByName(String name)
	{
		// Returns the first match ignoring case, or null when nothing matches or no children are
		// loaded.
		for (int i = 0; children != null && i < children.size(); i++)
		{
			SettingItem item = children.get(i);

			if (item.getName().equalsIgnoreCase(name))
			{
				return item;
			}
		}

		return null;
	}

	/**
	 * 得到自定义标签的子节点数量
	 *
	 * @return 子节点数量
	 */
	public int getChildCount()
	{
		if (children != null)
		{
			return children.size();
		}
		return 0;
	}

	/**
	 * 从自定义区域中提取一段文字
	 *
	 * @param item 自定义标签
	 * @return 文字
	 */
	protected String extractText(SettingItem item)
	{
		if (item == null)
		{
			return "";
		}
		// Only ContentSetting items are accepted, and only the text of the first word, which must
		// be a Run, is returned; an item with no words gives an empty string.
		ContentSetting setting = (ContentSetting) item;

		if (setting.getWords().length == 0)
		{
			return "";
		}

		Run run = (Run) setting.getWords()[0];

		return run.getText();
	}
	/**
	 * 得到自定义标签的子对象列表
	 */
	protected Element2[] getWords(SettingItem item){
		if (item == null)
		{
			return null;
		}
		ContentSetting setting = (ContentSetting) item;
		return setting.getWords();
	}
	protected abstract Section createSection();

	protected abstract Paragraph createParagraph();

	protected abstract Table createTable();

	protected Run createRun()
	{
		return new Run();
	}

	protected ControlChar.AnchorChar createAnchor(DrawingContext object)
	{
		// The drawing is embedded in a new GraphicObject, which becomes the anchor of the returned
		// control character.
		ControlChar.AnchorChar anchor = new ControlChar.AnchorChar();
		GraphicObject g = new GraphicObject();

		g.setEmbedGraph(object);
		anchor.setAnchor(g);

		return anchor;
	}


	  public abstract WPDocument toDocument() throws IOException;

	  protected WPDocument document = null;

	  public void setDocument(WPDocument document)
	  {
	    this.document = document;
	    // A null document, or one without a custom data container, keeps any children loaded
	    // earlier.
	    if (document != null)
	    {
	      NodeGroup container = document.getCustomDataContainer();

	      if (container != null)
	      {
	        this.children = container.getChildren();
	      }
	    }
	  }

	  public WPDocument getDocument()
	  {
	    return document;
	  }

	  /** Binds the template to the document that it fills. */
	  public void init(WPDocument document)
	  {
	    setDocument(document);
	  }

	  public void load(WPDocument document)
	  {
	    init(document);
	  }

	  protected String getSettingValue(SettingItem item)
	  {
	    return extractText(item);
	  }

	  protected String getItemValue(SettingItem item)
	  {
	    return extractText(item);
	  }

	  protected String getText(SettingItem item)
	  {
	    return extractText(item);
	  }

	  protected Element2[] getContentNodes(SettingItem item)
	  {
	    return getWords(item);
	  }

	  protected Element2[] getChildrenOf(SettingItem item)
	  {
	    return getWords(item);
	  }

	  protected Section newSection()
	  {
	    return createSection();
	  }

	  protected Paragraph newParagraph()
	  {
	    return createParagraph();
	  }

	  protected Table newTable()
	  {
	    return createTable();
	  }

	  protected Run newRun()
	  {
	    return createRun();
	  }


	  /** 最大的类型号1 */
	  public static final int MAX_TYPE_ONE = 10000;

	  /** 最大的类型号2 */
	  public static final int MAX_TYPE_TWO = 20000;

	  public static DocumentPartBase create(int type)
	  {
	    // Type codes 1, 2 and 3 and MAX_TYPE_ONE + 1, which is 10001, each select a subclass; any
	    // other code returns null.
	    if (type == 1)
	    {
	      return new OfficialDocumentGenerator();
	    }
	    else
	    if (type == 2)
	    {
	      return new OfficialDocumentTemplate();
	    }
	    else
	    if ( (type == 3))
	    {
	      return new OrderDocumentTemplate();
	    }
	    else
	    if ( (type == MAX_TYPE_ONE + 1))
	    {
	      return new LandCertificateTemplate();
	    }

	    return null;
	  }

	  /**
	   * 创建一个自定义对象的文字
	   *
	   * @param name 自定义标签名称
	   * @return 文字
	   */
	  public Run createText(String name)
	  {
	    if (name == null || "".equals(name))
	    {
	      return null;
	    }

	    // A name with no matching item still yields a run: extractText returns an empty string, so
	    // the run is empty but still carries a field tagged with the name.
	    SettingItem item = this.getChildByName(name);
	    String data = extractText(item);

	    Run run = this.createField(data, name);

	    return run;
	  }

	  public Run createField(String text, String fieldName)
	  {
	    Run run = this.createRun();

	    if (text == null)
	    {
	      text = "";
	    }
	    run.appendText(text);

	    // The field starts and ends on this same run and records its text as its content; a null
	    // or empty name returns the bare run with no field.
	    if (fieldName != null && !"".equals(fieldName))
	    {
	      GongWenField field = new GongWenField();
	      field.setTag(fieldName);
	      field.setStartRun(run);
	      field.setEndRun(run);
	      field.setContent(run.getText());

	      run.getParagraphProperties().addField(field);
	    }

	    return run;
	  }

}
