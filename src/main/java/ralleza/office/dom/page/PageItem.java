/*
 * A type-100 container whose BaseShape children are added, removed or cleared through the base
 * node methods. Its parent is cast to Page. Each getProperties call builds a new PageProperties
 * over its attributes, and getUnit reads from that.
 */
package ralleza.office.dom.page;

public class PageItem extends PageComponent {
	private long sequence;
	
	public Page getPage() {
		return (Page)getParent();
	}
	
	@Override
	public PageElement copy(){
		return null;
	}
	
	public PageProperties getProperties(){
		return new PageProperties(getAttributes());
	}
	
	public byte getUnit(){
		return getProperties().getMeasureUnit();
	}
	
	public long getSequence() {
		return sequence;
	}

	public void setSequence(long sequence){
		this.sequence=sequence;
	}
	
	public int getPosition(){
		return getIndex();
	}
	
	@Override
	public int getType(){
		return 100;
	}
	
	public void addItem(BaseShape shape){
		super.addChild(shape, null);
	}
	
	public void removeItem(BaseShape shape){
		super.removeChild(shape, null);
	}
	
	public void removeItemAt(int index){
		super.removeChild(index, null);
	}
	
	public void clearItems(){
		super.clearChild(null);
	}
}
