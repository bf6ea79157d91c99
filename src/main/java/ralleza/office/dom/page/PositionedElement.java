package ralleza.office.dom.page;

/**
 * 有位置的节点。
 */
public interface PositionedElement extends PageElement{
	/**
	 * 是否不是叶节点
	 */
	public boolean isNotLeaf();
	/**
	 * 获取内容高度
	 * @return 高度
	 */
	public float getHeight();
	/**
	 * 设置内容高度
	 * @param height 高度
	 */
	public void setHeight(float height);
	/**
	 * 获取内容宽度
	 * @return 宽度
	 */
	public float getWidth();
	/**
	 * 设置内容宽度
	 * @param width 宽度
	 */
	public void setWidth(float width);
	/**
	 * 获取X坐标
	 * @return X坐标
	 */
	public float getX();
	/**
	 * 设置X坐标
	 * @param x X坐标
	 */
	public void setX(float x);
	/**
	 * 获取Y坐标
	 * @return Y坐标
	 */
	public float getY();
	/**
	 * 设置Y坐标
	 * @param y Y坐标
	 */
	public void setY(float y);
}
