/*
 * Holds the element and attribute names used to read and write drawing objects, such as grouping,
 * style, size, join mode and the x, y, width and height attributes.
 */
package ralleza.office.io.uof2;

/**
 * Declared as an interface so implementing classes can use these names unqualified, together with
 * those inherited from PageLayoutConstants.
 */
public interface DrawingTags extends PageLayoutConstants
{
    public static final String IDENTIFIER = 
        "标识符_804B";
    
    public static final String LEVEL = 
        "层次_8063";
    
    public static final String GROUP_LIST = 
        "图:组合列表";
    
    public static final String OTHER_OBJECTS = 
        "图:其他对象";
    
    public static final String STYLE = 
        "图:式样_8000";
    
    public static final String SIZE = 
        "图:大小_8001";
    
    public static final String JOIN_MODE = 
        "图:端点结合方式_8001";
    
    public static final String X_POSITION = 
        "x_C606";

    public static final String Y_POSITION = 
        "y_C607";

    public static final String WIDTH = 
        "宽_C605";

    public static final String HEIGHT = 
        "长_C604";

}
