package ralleza.office.io.pg.animation;


/**
 * An element handler of the presentation part that writes its element at an indent level.
 */
public interface XmlWritable {
}
