/*
 * Groups float size values as public final instance fields, so reading them needs an instance; the
 * margin and offset entries are -1.
 */
package ralleza.office.dom.wordprocessing;

public class PaperSizeConstants {
    public final float LARGE_WIDTH = 226.77f;
    public final float MEDIUM_WIDTH = 188.98f;
    public final float SMALL_WIDTH = 170.08f;
    public final float SMALL_HEIGHT = 170.08f;
    public final float NARROW_WIDTH = 158.74f;
    public final float UNSET_MARGIN = -1f;
    public final float UNSET_OFFSET = -1f;
}
