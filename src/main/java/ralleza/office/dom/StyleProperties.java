package ralleza.office.dom;

/**
 * The absolute flags are booleans. Relative-to and reference values are passed as byte codes, and
 * distances as floats.
 */
public interface StyleProperties {
    boolean isHorizontalAbsolute();

    void setHorizontalAbsolute(boolean horizontalAbsolute);

    boolean isVerticalAbsolute();

    void setVerticalAbsolute(boolean verticalAbsolute);

    byte getHorizontalRelativeTo();

    void setHorizontalRelativeTo(byte horizontalRelativeTo);

    byte getVerticalRelativeTo();

    void setHorizontalReference(byte horizontalReference);

    byte getHorizontalReference();

    void setVerticalRelativeTo(byte verticalRelativeTo);

    byte getVerticalReference();

    void setVerticalReference(byte verticalReference);

    float getHorizontalDistance();

    void setHorizontalDistance(float horizontalDistance);

    float getVerticalDistance();

    void setVerticalDistance(float verticalDistance);
}
