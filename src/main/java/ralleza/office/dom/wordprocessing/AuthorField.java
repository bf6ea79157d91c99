package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

public class AuthorField extends FieldBase
{
  public int format = 1;

  private String author = "作者";

  /**
   * 构造器
   */
  public AuthorField()
  {
	super(9);
  }

  /**
   * 构造器
   * @param format 格式
   * @param author 作者
   */
  public AuthorField(int format,String author)
  {
	super(9);
	this.format = format;
	this.author = author;
  }

  /**
   * 获得该域连接的Hyperlink Field的链接地址
   * @return 连接地址
   */
  @Override
  public String getLinkTarget()
  {
	return null ;
  }

  @Override
  public boolean isFieldEnd()
  {
	return false ;
  }

  @Override
  public void updateField(WPDocument doc, ActionContext ctx)
  {
	doc.getDocumentAttribute().setAuthor(getFormattedAuthor());
  }

  @Override
  public Paragraph getParagraph()
  {
	Paragraph paragraph = super.getParagraph();
	if(paragraph != null && paragraph == this.filledParagraph)
	  return paragraph;
	if(paragraph == null)
		paragraph = new Paragraph();
	Run run = new Run();
	paragraph.insertRun(0, run);
	TextRun text = new TextRun();
	run.appendChild(text);
	if(this.format == 1)
	{
	  text.setText("author" + "\"" + this.author + "\"" + "\\*" + "MERGEFORMAT");
	  super.setParagraph(paragraph);
	}
	if(this.format == 2)
	{
	  text.setText("author" + "\"" + this.author + "\"" + "\\*" + "Upper " +"\\*"+"MERGEFORMAT");
	  super.setParagraph(paragraph);
	}
	if(this.format == 3)
	{
	  text.setText("author" + "\"" + this.author + "\"" + "\\*" + "Lower " +"\\*"+"MERGEFORMAT");
	  super.setParagraph(paragraph);
	}
	if(this.format == 4)
	{
	  text.setText("author" + "\"" + this.author + "\"" + "\\*" + "FirstCap " +"\\*"+"MERGEFORMAT");
	  super.setParagraph(paragraph);
	}
	if(this.format == 5)
	{
	  text.setText("author" + "\"" + this.author + "\"" + "\\*" + "Caps " +"\\*"+"MERGEFORMAT");
	  super.setParagraph(paragraph);
	}
	if(this.format == 6)
	{
	  text.setText("author" + "\"" + this.author + "\"" + "\\*" + "SBCHAR " +"\\*"+"MERGEFORMAT");
	  super.setParagraph(paragraph);
	}
	if(this.format == 7)
	{
	  text.setText("author" + "\"" + this.author + "\"" + "\\*" + "DBCHAR " +"\\*"+"MERGEFORMAT");
	  super.setParagraph(paragraph);
	}
	this.filledParagraph = paragraph;
	return paragraph;
  }

  private String formattedAuthor = null;

  public String getFormattedAuthor()
  {
	if (this.format == 1)
	{
	  this.formattedAuthor = this.author;
	}

	if (this.format == 2)
	{
	  this.formattedAuthor = this.author.toUpperCase();
	}

	if (this.format == 3)
	{
	  this.formattedAuthor = this.author.toLowerCase();
	}

	if (this.format == 4)
	{
	  this.formattedAuthor = this.author.isEmpty() ? this.author :
		  this.author.substring(0, 1).toUpperCase() + this.author.substring(1);
	}

	if (this.format == 5)
	{
	  char char1;
	  boolean ch = true;
	  StringBuffer strBuff = new StringBuffer();
	  for (int j = 0; j < this.author.length(); j++)
	  {
		char1 = this.author.charAt(j);
		if (char1 == ' ')
		{
		  ch = true;
		}
		if (ch == true)
		{
		  if (this.author.charAt(j) >= 'a' &&
			  this.author.charAt(j) <= 'z')
		  {
			strBuff.append( (char) (char1 - 32));
			ch = false;
		  }
		  else
		  {
			strBuff.append(char1);
			ch = char1 == ' ' || char1 <= '\u0000' || char1 >= '\u007e';
		  }
		}
		else
		{
		  strBuff.append(char1);
		  char char2 = this.author.charAt(j);
		  if (char2 > '\u0000' && char2 < '\u007e')
		  {
			ch = false;
		  }
		  else
		  {
			ch = true;
		  }
		}
	  }
	  this.formattedAuthor = strBuff.toString();
	}
	if (this.format == 6)
	{
	  char[] cc = this.author.toCharArray();
	  for (int i = 0; i < cc.length; i++)
	  {
		if (cc[i] >= 127)
		{
		  continue;
		}
		else if (cc[i] == ' ')
		{
		  cc[i] = '　';
		}
		else
		{
		  cc[i] += '\uFEE0';
		}
	  }
	  this.formattedAuthor = new String(cc);
	}

	if (this.format == 7)
	{
	  char[] cc = this.author.toCharArray();

	  for (int i = 0; i < cc.length; i++)
	  {
		if (cc[i] == '　')
		{
		  cc[i] = ' ';
		}
		else if (cc[i] > '\uFF00' && cc[i] < '\uFF5F')
		{
		  cc[i] -= '\uFEE0';
		}
	  }
	  this.formattedAuthor = new String(cc);
	}
	return this.formattedAuthor;
  }

}
