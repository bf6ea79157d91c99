package ralleza.office.dom.uof;

/**
 * 浮动图形的锚点：带浮动属性的图形对象。
 */
public class Anchor extends GraphicObject {
}
