package ralleza.office.dom;

/**
 * The style flags are booleans. Alignment, vertical alignment, line style and weight are passed as
 * byte codes, and size and spacing-after as floats.
 */
public interface StyleProperties {
    boolean isVisible();

    void setBold(boolean bold);

    boolean isItalic();

    void setItalic(boolean italic);

    byte getAlignment();

    void setAlignment(byte alignment);

    byte getVerticalAlignment();

    void setVerticalAlignment(byte verticalAlignment);

    byte getLineStyle();

    void setLineStyle(byte lineStyle);

    byte getWeight();

    void setWeight(byte weight);

    float getSize();

    void setSize(float size);

    float getSpacingAfter();

    void setSpacingAfter(float spacingAfter);
}
