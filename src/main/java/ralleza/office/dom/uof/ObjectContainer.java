/*
 * A graphic object carrying one seal stamp reference.
 */
package ralleza.office.dom.uof;

/**
 * 印章锚点：在文档中定位一枚印章（签章）的浮动对象。
 */
public class ObjectContainer extends GraphicObject {

	/**
	 * Stays null until setSeal is called.
	 */
	private SealStamp seal = null;

	public void setSeal(SealStamp seal) {
		this.seal = seal;
	}

	/**
	 * @return 锚点所定位的印章
	 */
	public SealStamp getSeal() {
		return seal;
	}
}
