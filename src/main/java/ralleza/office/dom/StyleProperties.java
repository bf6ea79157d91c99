package ralleza.office.dom;

/**
 * The absolute flags are booleans. Relative-to and reference values are passed as byte codes, and
 * distances as floats.
 */
public interface StyleProperties {
    boolean isHorizontalAbsolute();

    void setHorizontalAbsolute(boolean p0);

    boolean isVerticalAbsolute();

    void setVerticalAbsolute(boolean p0);

    byte getHorizontalRelativeTo();

    void setHorizontalRelativeTo(byte p0);

    byte getVerticalRelativeTo();

    void setHorizontalReference(byte p0);

    byte getHorizontalReference();

    void setVerticalRelativeTo(byte p0);

    byte getVerticalReference();

    void setVerticalReference(byte p0);

    float getHorizontalDistance();

    void setHorizontalDistance(float p0);

    float getVerticalDistance();

    void setVerticalDistance(float p0);
}
