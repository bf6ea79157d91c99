package ralleza.office.dom.uof;

import ralleza.office.UOFFont;
import ralleza.office.dom.ChartRef;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Region;
import ralleza.office.dom.wordprocessing.RegionList;
import ralleza.office.io.OpcPackage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * <p>实现该接口的文档类，用于标识UOF文档，
 * 例如文字处理文档、电子表格文档等。</p>
 */

public interface UofDocument {


    /**
     * 增加文档Change事件监听程序。 
     * @param l ChangeListener2 
     */
    public void addDocumentListener(ralleza.office.dom.ChangeListener2 l);

    /**
     * 删除文档Change事件监听程序。 
     * @param l ChangeListener2 
     */
    public void removeDocumentListener(ralleza.office.dom.ChangeListener2 l);

    /**
     * 返回文档属性 
     * @return DocumentAttribute 文档属性
     */
    public DocumentAttribute getDocumentAttribute();

    /**
     * 返回扩展容器。 
     * @return ItemContainer 扩展容器。
     */
    public ItemContainer getExtensionContainer();

    /**
     * 创建扩展项容器。 
     * @return ItemContainer 扩展容器
     */
    public ItemContainer createExtensionContainer();


    /**
     * 注册所有的字体，创建字模。 
     */
    public void registeFontGlyph();


    /**
     * 清空所有的字模。 
     */
    public void clearFontGlyphs();


    /**
     * 根据引用ID返回相应的图象数据对象。 
     * @param id String 
     * @return EmbedImage 
     */
    public EmbedImage getEmbedImageByRef(String id);

    /**
     * 根据图象文件返回图象对象。 
     * @param imgPath File 
     * @return EmbedImage 
     */
    public EmbedImage getEmbedImageByPath(File imgPath) throws IOException;

    /**
     * 返回数据流对应的图象对象。 
     * <br>
     * 如果文档容器中存在相同内容的图象,则直接返回该图象；
     * 如果不存在,才创建新的图象对象返回。
     * @param is InputStream 
     * @return EmbedImage 
     */
    public EmbedImage getEmbedImageByStream(InputStream is) throws IOException;

    /**
     * 根据引用ID返回OLE数据对象。 
     * @param refId String 
     * @return OleObject 
     */
    public OleObject getEmbedOleObjByRef(String refId);

    /** 根据OLE对象返回OLE数据对象。
     * <blockquote>
     * <P>如果文档容器中已经存在,则返回文档容器中的数据,
     * 否则，就创建该数据。
     * 测试语句:
     * <pre>
     * OleObject o1 = doc.getEmbedOleObjByObj(o);
     * OleObject o2 = doc.getEmbedOleObjByObj(o);
     * if(o1!=o2){System.out.println("error");}
     * </pre>
     * </blockquote>
     * @param newValue OleObject 
     * @return OleObject 
     */
    public OleObject getEmbedOleObjByObj(OleObject newValue);

    /** 根据图表对象返回OLE数据对象。
     * <blockquote>
     * <P>如果文档容器中已经存在,则返回文档容器中的数据,
     * 否则，就创建该数据。
     * 测试语句:
     * <pre>
     * OleObject o1 = doc.getEmbedOleObjByObj(o);
     * OleObject o2 = doc.getEmbedOleObjByObj(o);
     * if(o1!=o2){System.out.println("error");}
     * </pre>
     * </blockquote>
     * @param newValue ChartRef 
     * @return OleObject 
     */
    public OleObject getEmbedOleObjByObj(ChartRef newValue);

    /** 根据引用ID返回公式数据对象。
     * @param refid String 
     * @return EmbedFormula 
     */
    public EmbedFormula getEmbedFormulaByRef(String refid);

    /** 根据公式对象返回公式数据容器对象。 
         * <blockquote>
         * <P>如果文档容器中已经存在,则返回文档容器中的数据,
         * 否则，就创建该数据。
         * 测试语句:
         * <pre>
         * EmbedFormula o1 = doc.getEmbedFormulaByObj(o);
         * EmbedFormula o2 = doc.getEmbedFormulaByObj(o);
         * if(o1!=o2){System.out.println("error");}
         * </pre>
         * </blockquote>
         * @param newValue EmbedFormula 
         * @return EmbedFormula 
         */
    public EmbedFormula getEmbedFormulaByObj(EmbedFormula newValue);

    /** 根据图象引用ID返回相应的图象对象。
     * @param refID String 
     * @return DrawingContext 
     */
    public DrawingContext getEmbedGraphByRef(String refID);


    /** 根据图象对象返回图象数据对象。
     * <blockquote>
     * <P>如果文档容器中已经存在,则返回文档容器中的数据,
     * 否则，就创建该数据。
     * 测试语句:
     * <pre>
     * DrawingContext o1 = doc.getEmbedGraphByObj(o);
     * DrawingContext o2 = doc.getEmbedGraphByObj(o);
     * if(o1!=o2){System.out.println("error");}
     * </pre>
     * </blockquote>
     * @param oldValue DrawingContext 
     * @return DrawingContext 
     */
    public DrawingContext getEmbedGraphByObj(DrawingContext oldValue);


    /** 根据引用ID返回多媒体对象。
     * @param refID String 
     * @return EmbedAudio 
     */
    public EmbedAudio getEmbedMultiMediaByRef(String refID);


    /** 根据多媒体对象返回文档中的多媒体数据对象。
     * @param oldValue EmbedAudio 
     * @return EmbedAudio 
     */
    public EmbedAudio getEmbedMultiMediaByObj(EmbedAudio oldValue);


    /** 根据引用ID返回样式对象。
     * @param refID String 
     * @return NamedNode
     */
    public NamedNode getStyleByRef(String refID);


    /** 根据样式名称返回样式对象。
     * @param name String 
     * @return NamedNode 
     */
    public NamedNode getStyleByName(String name);


    /** 根据样式对象返回样式数据对象。
     * <blockquote>
     * <P>如果文档容器中已经存在,则返回文档容器中的数据,
     * 否则，就创建该数据。
     * 测试语句:
     * <pre>
     * NamedNode o1 = doc.getStyleByObj(o);
     * NamedNode o2 = doc.getStyleByObj(o);
     * if(o1!=o2){System.out.println("error");}
     * </pre>
     * </blockquote>
     * @param oldValue NamedNode 
     * @return NamedNode 返回文档中的样式对象。
     */
    public NamedNode getStyleByObj(NamedNode oldValue);


    /** 根据引用返回字体对象。
     * @param name String 
     * @return UOFFont 
     */
    public UOFFont getFontByRef(String name);


    /** 根据字体名称返回字体对象。
     * @param name String 
     * @return UOFFont 
     */
    public UOFFont getFontByName(String name);


    /** 根据外部文件，返回字体对象。
     * <blockquote>
     * <P>本函数应用于不在包中的字体文件或者是文件中的字体没有显
     * 式的名称标识。
     * <br>如果文档容器中已经存在,则返回文档容器中的数据,
     * 否则，就创建该数据。
     * <br>
     * 测试语句:
     * <pre>
     * UOFFont font  = doc.getFontByPath(fontPath);
     * </pre>
     * </blockquote>
     * @param fontPath File 
     * @return UOFFont 
     * @throws IOException
     */
    public UOFFont getFontByPath(File fontPath) throws IOException;


    /** 根据数据流返回字体对象。
     * <blockquote>
     * <P>如果文档容器中已经存在,则返回文档容器中的数据,
     * 否则，就创建该数据。
     * 测试语句:
     * <pre>
     * UOFFont font  = doc.getFontByStream(in);
     * </pre>
     * </blockquote>
     * @param in InputStream 
     * @return UOFFont 
     * @throws IOException
     */
    public UOFFont getFontByStream(InputStream in) throws IOException;


    /**
     * 创建新的资源容器。
     * 
     * @return UOFResourceCollection 
     */
    public UOFResourceCollection createResourceContainer();

    /**
     * 根据属性名称返回该容器中指定的资源容器，如果资源容器不存在，则返回null。
     * @param attrName Object 
     * @return UOFResourceCollection
     */
    public UOFResourceCollection getResourceContainer(Object attrName);

    /**
     * 返回所有的资源容器列表。
     * @return List<UOFResourceCollection>
     */
    public List<UOFResourceCollection> getResourceContainers();


    /**
     * 返回超链接容器。
     * @return ElementContainer 
     */
    public ElementContainer getSuperLinkContainer();


    /**
     * 创建超链接容器。
     * @return ElementContainer
     */
    public ElementContainer createSuperLinkContainer();


    /**
     * 返回书签容器。
     * @return ItemList
     */
    public ItemList getBMarkContainer();


    /**
     * 创建书签容器。
     * @return ItemList 
     */
    public ItemList createBMarkContainer();



    /**
    * 返回自定义数据容器。 
    * @return NodeGroup
    */
    public NodeGroup getCustomDataContainer();

    /**
    * 创建自定义数据容器。 
    * @return NodeGroup
    */
    public NodeGroup createCustomDataContainer();


    /**
     * 得到签名容器。 
     * @return SignatureGroup
     */
    public SignatureGroup getSignInfoContainer();


    /**
     * 创建签名容器。 
     * @return SignatureGroup
     */
    public SignatureGroup createSignInfoContainer();

    /**
     * 根据签名对象得到文档中的签名对象。 
     * @return Signature2
     */
    public Signature2 getSignatureByObj(Signature2 tempValue);

    /**
     * 根据引用ID得到签名对象。 
     * @return Signature2
     */
    public Signature2 getSignatureByRef(String refId);



    /** 返回所有用户对象
     * @return List<Author>
     */
    public List<Author> getUsers();

    /** 添加用户对象
     * @param au Author
     */
    public void addUser(Author au);


    /** 根据引用ID返回用户对象。
     * @param aui String 
     * @return Author 
     */
    public Author getUserByRef(String aui);

    /** 返回指定用户对象。
     * <blockquote>
     * <p>
     * 如果该用户不存在于文档的用户集合中，
     * <br>
     * 则把该用户添加到文档的用户集合中。</p>
     * </blockquote>
     * @param aui Author 
     * @return Author 
     */
    public Author getUserByObj(Author aui);

    /** 判定编辑用户是否有权修改整个文档
     * @param user Author
     * @return boolean
     */
    public boolean canEdit(Author user);


    /** 返回内容容器对象。
     * @return ContentContainer
     */
    public ContentContainer getTextContentContainer();


    /**
     * 创建内容容器。
     * @return ContentContainer 
     */
    public ContentContainer createTextContentContainer();


    /**
     * 返回修订痕迹的编辑类型
     * @return List<TimestampedRef>
     */
    public List<TimestampedRef> getEditTracks();


    /** 添加修订痕迹。
     * @param edit TimestampedRef
     */
    public void addEdit(TimestampedRef edit);


    /**
     * 根据引用ID返回编辑类型对象。 
     * @param refID String 
     * @return TimestampedRef
     */
    public TimestampedRef getEditByRef(String refID);

    /** 删除修订痕迹。
     * @param edit TimestampedRef
     */
    public void removeEdit(TimestampedRef edit);


    /** 创建修订痕迹的编辑类型。
     * @return TimestampedRef
     */
    public TimestampedRef newEditType();

    /** 返回最后一个编辑类型。
     * @return TimestampedRef
     */
    public TimestampedRef getLastEditType();

    /** 清空修订痕迹。
     */
    public void clearEditTracks();



    /** 返回版本容器。
     * @return List<DateRange>
     */
    public List<DateRange> getVersions();



    /** 添加一个版本
     * @param r DateRange
     */
    public void addVersion(DateRange r);


    /** 创建一个新版本
     * @return DateRange
     */
    public DateRange newVersion();


    /** 返回当前版本
     * @return DateRange
     */
    public DateRange getActiveVersion();


    /** 设置当前版本
     * @param active DateRange
     */
    public void setActiveVersion(DateRange active);


    /** 返回新版的修订痕迹的编辑类型集合
     * @param range OperationList
     * @return OperationList
     */
    public OperationList getInVersionEdit(OperationList range);

    /** 返回版本对应的类型
     * @param ops OperationList
     * @return int
     */
    public int getInVersionType(OperationList ops);

    /**
     * 返回批注容器。
     * @return EntryContainer
     */
    public EntryContainer getAnnotationContainer();

    /**
     * 创建批注容器。
     * @return EntryContainer 
     */
    public EntryContainer createAnnotationContainer();


    /** 返回批注内容信息。
     * @param refID String 
     * @return AbstractUofNode
     */
    public AbstractUofNode getAnnotionByRef(String refID);

    /** 返回批注内容信息。
     * @param tempID AbstractUofNode 
     * @return AbstractUofNode
     */
    public AbstractUofNode getAnnotionByObj(AbstractUofNode tempID);


    /** 返回相应的附件。
     * @param refID String 
     * @return Attachment
     */
    public Attachment getAttachByRef(String refID);

    /** 根据附件的文件名返回附件。
       * @param fileID String 
       * @return Attachment
       */
    public Attachment getAttachByName(String fileID);


    /** 返回附件容器结点。
     * @return AttachmentList
     */
    public AttachmentList getAttachInfoContainer();


    /**
     * 创建附件容器。
     * 
     * @return AttachmentList
     */
    public AttachmentList createAttachInfoContainer();

    /**
     * 在文档创建或编辑过程中返回数据包。
     * 
     * @return OpcPackage 
     */
    public OpcPackage getDataPackage();

    /**
     * 在文档创建或编辑过程中返回签名信息。
     * @param sef String 
     * @return Signature2
     */
    public Signature2 getDigest(String sef) throws Exception;

    /**
     * 在文档创建或编辑过程中返回签名信息。
     * @param sef String 
     * @param packagePwd Object 
     * @return Signature2
     */
    public Signature2 getDigest(String sef, Object packagePwd) throws Exception;


    /**
     * 验证签名信息。
     * @param digest Signature2 
     * @return boolean
     */
    public boolean verify(Signature2 digest) throws Exception;


    /**
     * 锁定事件分发。
     * <pre>
     * doc.lock();
     * synchronized(doc){
     *   内部的一些操作;
     * }
     * doc.unlock();
     * </pre>
     * <B>注意：在加锁之后一定要调用与之相对应的解锁操作。
     * </B>
     */
    public void lock();

    /**
     * 解锁事件分发。
     */
    public void unlock();

    /**
     * 当加锁之后，事件将不被分派。本函数主要用于测试是否加锁。
     * @return boolean 如果加锁了返回true,否则返回false。
     */
    public boolean isLocked();

    /**
     * 不分发事件。 
     */
    public void disableDispatch();


    /**
     * 允许分发事件。 
     */
    public void enableDispatch();

    /**
     * 是否允许分发事件。 
     */
    public boolean canDispatch();


    /** 在文档创建或编辑过程中获取唯一的编号。
     * <p>本函数用于提供一种方法,
     * 使得不同文档结点具备唯一的ID。
     * </P>
     * @param type Object
     * @return String
     */
    public String getUniqueId(Object type);

    /**
     * 判断文件是否处于解析状态。
     */
    public boolean isReading();

    /**
     * 设置文件解析状态。
     */
    public void setReading(boolean reading);

    /**
     * 添加临时操作对象。 
     * @param event Operation 
     */
    public void addEditOperation(Operation event);

    /**
     * 删除临时操作对象。 
     * @param id String
     */
    public void removeOperation(String id);

    /**
     * 删除临时操作对象。 
     * @param event Operation
     */
    public void removeOperation(Operation event);

    /**
     * 返回临时操作。 
     * @return Operation
     */
    public Operation getTempOperation();

    /**
     * 返回操作集。 
     * @return OperationList
     */
    public OperationList getOperationSet();

    /**
     * 添加临时域对象。 
     * @param event Region
     */
    public void addField(Region event);

    /**
     * 删除临时域对象。 
     * @param id String
     */
    public void removeField(String id);

    /**
     * 删除临时域对象。 
     * @param event Region
     */
    public void removeField(Region event);

    /**
     * 返回临时域。 
     * @return Region
     */
    public Region getTempField();

    /**
     * 返回域集。 
     * @return RegionList
     */
    public RegionList getFieldSet();


    /**
     * 添加区域。 
     * @param event FieldBase
     */
    public void addArea(FieldBase event);

    /**
     * 删除所有区域。 
     */
    public void removeArea();


    /**
     * 添加临时范围对象。 
     * @param event FieldBase
     */
    public void addTempArea(FieldBase event);

    /**
     * 返回临时范围对象。 
     */
    public FieldBase getTempArea();





    /**
     * 返回当前文档的临时路径。 
     */
    public String getTempPath();


}
