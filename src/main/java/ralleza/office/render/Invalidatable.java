package ralleza.office.render;

/**
 * Told when what it shows is out of date; ralleza.office.callback.Invalidatable extends this
 * one.
 */
public interface Invalidatable {
}
