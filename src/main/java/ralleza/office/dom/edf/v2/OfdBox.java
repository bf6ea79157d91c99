package ralleza.office.dom.edf.v2;

/**
 * v2 OFD控制盒(OFDBox).
 * 
 */
public class OfdBox extends ImageBox
{
    /**
     * Attribute ofdbox type.
     */
    public static final String TYPE = "OFDBox";
    
    /**
     * 实体对应名称.
     */
    private String ref;
    
    /**
     * 获取实体对应名称.
     *  
     * @return 实体对应名称
     */
    public String getRef()
    {
        return this.ref;
    }
    
    /**
     * 设置实体对应名称.
     * 
     * @param ref1 实体对应名称
     */
    public void setRef(String ref1)
    {
        this.ref = ref1;
    }
    
    /**
     * 获取盒子类型.
     * 
     * @return 盒子类型
     */
    @Override
    public String getTypeName()
    {
        // The returned string matches TYPE.
        return "OFDBox";
    }
    
}
