package ralleza.office.dom.page;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.StyledElement;
import ralleza.office.dom.wordprocessing.NormalStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存文本风格列表的元素。
 */
public class GroupShape extends StyledElement implements GroupMarker {
	/**
	 * 属性集合
	 */
	List<NormalStyle> textStyles = new ArrayList<NormalStyle>();

	/**
	 * 构造函数
	 */
	public GroupShape(){
		this(null,null);
	}


	/**
	 * 构造函数
	 * @param value 值
	 */
	public GroupShape(String value){
		this(value,null);
	}
	/**
	 * 构造函数
	 * @param parent 父节点
	 */
	public GroupShape(NamedNode parent){
		this(null,parent);
	}

	/**
	 * 构造函数
	 * @param parent 父节点
	 * @param value 值
	 */
	public GroupShape(String value,NamedNode parent){
		super(value,parent);
	}


	

	@Override
	public int getElementType() {
		return 128;
	}

	/**
	 * 添加属性
	 * @param attribute 属性
	 */
	public void addAttribute(NormalStyle attribute){
		textStyles.add(attribute);
	}

	/**
	 *  通过索引获取属性
	 * @param index 索引位置
	 * @return 属性
	 */
	public NormalStyle getAttribute(int index){
		return textStyles.get(index);
	}
	/**
	 * 通过标识取字符属性
	 * @param ref 风格ref
	 * @return 字符风格
	 */
	public NormalStyle findAttributeByRef(String ref){

		for (int i = 0; i < textStyles.size(); i++) {
			NormalStyle attr = textStyles.get(i);
			if(attr.getIdentifier().equalsIgnoreCase(ref)){
				return attr;
			}
		}

		return null;
	}
	@Override
	public String getDescription() {
		StringBuffer buff=new StringBuffer();
		// An element carrying this attribute is described through its parent's value instead of
		// its own fields.
		if(this.hasAttribute(Integer.valueOf(268435457))){
			buff.append(this.getParent().getValue()+"+");
		}
		else{
			buff.append(this.getTypeName()+":标识="+getIdentifier()+",名称="+getName()+",别名="+getValue()+" ");
		}
		// Drops the trailing "+" or space added by either branch.
		buff.deleteCharAt(buff.length()-1);
		return buff.toString();
	}
}
