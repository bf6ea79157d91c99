/*
 * Inserts or deletes a string in a TextRun at a position, with an int type choosing the operation.
 * For type 0, execute deletes the span the text covers and revert inserts the text back. For type
 * 2, execute inserts the text and revert deletes it. Any other type, a null run or null text makes
 * both calls do nothing.
 */
package ralleza.office.history.text;

import ralleza.office.dom.wordprocessing.TextRun;
import ralleza.office.history.HistoryAction;

public class TextEditCommand implements HistoryAction {
	private TextRun document = null;
	private String text = null;
	private int type = 0;//0 - insert 2 - delete
	private long position = 0;

	public TextEditCommand(TextRun document,String text,long position,int type) {
		setDocument(document);
		setText(text);
		setPosition(position);
		setType(type);
	}
    @Override
    public void execute()
    {
    	if(document!=null&&getText()!=null)
    	{

    	    if(getType()==0)
    	    {
    	    	// The span runs from position to position plus the text length, so position 5 with
    	    	// text abc deletes offsets 5 to 8.
    	    	document.deleteRange(getPosition(),getPosition()+getText().length(),null);
    	    }
    	    if(getType()==2)
    	    {
    	    	document.insertText(getPosition(),getText(),null);

    	    }
    	}
    }
    private void setDocument(TextRun document)
    {
    	this.document = document;
    }
    @Override
    public void revert()
    {
    	if(document!=null&&getText()!=null)
    	{
    	              if(getType()==0)
    	              {
    	            	  document.insertText(getPosition(), getText(),null);
    	              }
    	              else
    	              {
    	            	  if(getType()==2)
    	            	  document.deleteRange(getPosition(),getPosition()+getText().length(),null);
    	              }
    	}

    }
    public String getText()
    {
    	return text;
    }
    public void setText(String text)
    {
    	this.text=text;
    }
    public int getType()
    {
    	return type;
    }
    public void setType(int type)
    {
    	this.type=type;
    }
    public long getPosition()
    {
    	return position;
    }
    public void setPosition(long position)
    {
    	this.position=position;
    }
	@Override
	public String describe() {
		  // Picks the message by type alone; a type other than 0 or 2 returns a fixed error
		  // message.
		  if(getType()==0)
		  {
		return "在"+document.getClass().getSimpleName()+"的pos="+position+" 处插入文本："+text;
		  }
		  else if(getType()==2)
		  {
			return "在"+document.getClass().getSimpleName()+"的pos="+position+" 处删除文本："+text;
		  }
		  return "错误的文本操作";
	}
}
