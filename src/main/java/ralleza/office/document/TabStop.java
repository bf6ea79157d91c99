/*
 * One tab stop made of an alignment code, a position and a leader name, all fixed at construction.
 * getAlignmentName maps the four alignment codes to lowercase names.
 */
package ralleza.office.document;

public class TabStop extends Node2 implements Cloneable {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_DECIMAL = 3;
    public static final int DEFAULT_POSITION = 720;
    public static final String DEFAULT_LEADER = "default";
    public static final String NORMAL_LEADER = "normal";
    private int alignment = 0;
    private int position = -1;
    private String leader = DEFAULT_LEADER;

    TabStop (int align, int pos, String leader) {
        alignment = align;
        position = pos;
        this.leader = leader;
    }

    public String getAlignmentName() {
        String x = null;
        // Any code other than the four constants gives null.
        switch (alignment) {
            case ALIGN_LEFT :
                x = "left";
                break;
            case ALIGN_RIGHT :
                x = "right";
                break;
            case ALIGN_CENTER :
                x = "center";
                break;
            case ALIGN_DECIMAL :
                x = "decimal";
                break;
        }
        return x;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Builds a new TabStop from the same values instead of calling super.clone, so no
     * CloneNotSupportedException can arise; the leader String is shared, and strings are
     * immutable.
     */
    @Override
    public Object clone() {
        return new TabStop(alignment,position,leader);
    }
}
