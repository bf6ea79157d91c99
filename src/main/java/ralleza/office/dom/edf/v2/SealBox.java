/*
 * Links a seal box to a signature stamp. On refresh it looks up the signature whose reference
 * matches ref. Only when that signature is a SealStamp does it mark the signature container
 * modified and add an annotation carrying the page id, this box's boundary and ref as its label.
 */
package ralleza.office.dom.edf.v2;

import office.dom.edf.EDFDocument;
import office.dom.edf.FieldLayer;
import ralleza.office.dom.uof.SealStamp;
import ralleza.office.dom.uof.Signature2;

/**
 * 印章/签名框(SealBox).
 * 
 * 刷新时将控件名称(印章中的关键词)及所在区域写入对应印章的签名数据.
 * 
 */
public class SealBox extends ImageBox
{
    /**
     * Attribute sealbox type.
     */
    public static final String TYPE = "SealBox";
    
    /**
     * 实体对应名称,印章中对应的关键词。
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
     * 将签名关键词、区域写入印章-签名数据
     */
    @Override
    public void refreshContent()
    {
        // 根据签名关键字查找对应印章
        EDFDocument doc = this.getDocument();
        // A null result or a signature that is not a stamp falls through, and the document is left
        // untouched.
        Signature2 sign = doc.getSignatureByRef(this.getRef());
        if (sign instanceof SealStamp)
        {
            doc.getSignInfoContainer().setModified(true);
            // The node's parent is cast to FieldLayer to reach the page whose id the annotation
            // stores.
            FieldLayer unitLayer = (FieldLayer)this.getNode().getParent();
            SealStamp.Annotation annotation = new SealStamp.Annotation();
            annotation.setValue(unitLayer.getPage().getId());
            annotation.setBounds(this.getBoundary());
            annotation.setLabel(this.getRef());
            ((SealStamp)sign).addAnnotation(annotation);
        }
    }
}
