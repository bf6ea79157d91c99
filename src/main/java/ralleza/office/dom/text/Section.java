package ralleza.office.dom.text;

/**
 * A page object that a layer holds and that a composite graphic unit (CompositeGraphicUnit) takes
 * over from the layer of its content.
 */
public interface Section {
}
