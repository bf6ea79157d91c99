package ralleza.office.dom;

/**
 * The style flags are booleans. Alignment, vertical alignment, line style and weight are passed as
 * byte codes, and size and spacing-after as floats.
 */
public interface StyleProperties {
    boolean isVisible();

    void setBold(boolean p0);

    boolean isItalic();

    void setItalic(boolean p0);

    byte getAlignment();

    void setAlignment(byte p0);

    byte getVerticalAlignment();

    void setVerticalAlignment(byte p0);

    byte getLineStyle();

    void setLineStyle(byte p0);

    byte getWeight();

    void setWeight(byte p0);

    float getSize();

    void setSize(float p0);

    float getSpacingAfter();

    void setSpacingAfter(float p0);
}
