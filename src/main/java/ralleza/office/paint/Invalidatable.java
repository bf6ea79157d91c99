package ralleza.office.paint;

/**
 * Told when what it shows is out of date; ralleza.office.callback.Invalidatable extends this
 * one.
 */
public interface Invalidatable {
}
