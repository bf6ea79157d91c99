/*
 * Holds the document-level state of one office document inside an OPC package. It keeps lazily
 * created containers for bookmarks, extensions, custom data, hyperlinks, signatures, annotations,
 * attachments and content, and a list of resource collections for images, OLE objects, formulas,
 * charts, media, styles and fonts. It also tracks users, revision records, date-range versions and
 * transient editing state. The constructor registers the document with its package and names its
 * directory, and each container that gets a file location derives it from that directory. Lookups
 * by reference walk the resource collections in order and return the first hit, while the ByObj
 * methods route an object to a public or document collection and let that collection insert it.
 */
package ralleza.office.dom.uof;

import ralleza.office.UOFFont;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.dom.wordprocessing.RegionList;
import ralleza.office.dom.wordprocessing.Region;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.ChangeListener2;
import ralleza.office.dom.ChartRef;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.graphics.ColorSpace;
import ralleza.office.io.OpcPackage;
import ralleza.office.util.TempPaths;
import ralleza.util.FileTool;
import ralleza.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文档型文件的基类，如文字处理、表格文件、表单文件等
 * 
 */
public class UOFDocument extends PackageEntry implements UofDocument {
	
	protected static final Log log = LogFactory.getLog(UOFDocument.class);
	// 包含文档内所有文档级属性，除各容器自身的属性外。
	private DocumentAttribute documentAttribute = null;
	
	/**
	 * The directory name is read from the package's document count before addDocument registers
	 * this instance, so the index used is the count from before this document was added, e.g. a
	 * count of 3 gives Doc_3.
	 */
	public UOFDocument(OpcPackage dataPackage) {
		this.dataPackage = dataPackage;
		setDirName("Doc_" + dataPackage.getDocumentCount());
		dataPackage.addDocument(this);
	}
	
	/**
	 * 返回文档属性对象
	 */
	@Override
	public DocumentAttribute getDocumentAttribute() {
		// Built once around getAttributes() and cached; every counter, the active editor and
		// version, the status, the save flag and the temp path below are read and written through
		// this one wrapper.
		if (documentAttribute == null) {
			documentAttribute = new DocumentAttribute(getAttributes());
		}
		return documentAttribute;
	}
	
	/**
	 * 取文档的字符数量
	 * @return
	 */
	public long getCharacterCount() {
		return getDocumentAttribute().getCharacterCount();
	}
	
	/**
	 * 设置文档的字符数量
	 * @param characterCount
	 */
	public void setCharacterCount(long characterCount) {
		getDocumentAttribute().setCharacterCount(characterCount);
	}
	
	// ////////////////////////////////////////////////////////
	// (1)一般书签
	// ////////////////////////////////////////////////////////
	private ItemList bookmarkContainer = null;
	
	@Override
	public ItemList getBMarkContainer() {
		// Returns null until createBMarkContainer has run; callers that need a list use the create
		// method, which builds it only once.
		return bookmarkContainer;
	}
	
	@Override
	public ItemList createBMarkContainer() {
		if (bookmarkContainer == null) {
			bookmarkContainer = new ItemList();
			// The list is bound to this document so items added to it can reach the document.
			bookmarkContainer.setDocument(this);
		}
		return bookmarkContainer;
	}
	
	/**
	 * 通过定义的书签来设获得书签的引用
	 * @param bookmark
	 * @return
	 */
	public Item getBookmarkByObj(Item bookmark) {
		// Unlike the name and ref lookups, this path creates the bookmark list on demand before
		// passing the item to addItem, whose result is what the caller gets.
		ItemList bList = getBMarkContainer();
		if (bList == null) {
			bList = createBMarkContainer();
		}
		return bList.addItem(bookmark);
	}
	
	/**
	 * 通过书签的名称来获得书签
	 * @param name
	 *            书签的名称
	 * @return
	 */
	public Item getBookmarkByName(String name) {
		ItemList bList = getBMarkContainer();
		// No bookmark list yet means no bookmarks, so null is returned without creating an empty
		// list.
		if (bList != null) {
			return bList.findByName(name);
		}
		return null;
	}
	
	/**
	 * 通过书签的引用来获得书签
	 * @param ref
	 *            书签的引用
	 * @return
	 */
	public Item getBookmarkByRef(String ref) {
		ItemList bList = getBMarkContainer();
		if (bList != null) {
			return bList.findByKey(ref);
		}
		return null;
	}
	
	// //////////////////////////////////////////////////////////////
	// (2)扩展信息
	// //////////////////////////////////////////////////////////////
	private ItemContainer extensionContainer = null;
	
	@Override
	public ItemContainer getExtensionContainer() {
		return extensionContainer;
	}
	
	@Override
	public ItemContainer createExtensionContainer() {
		if (extensionContainer == null) {
			extensionContainer = new ItemContainer();
			// The entry places the extensions part inside this document's directory, e.g.
			// Doc_0/Extensions.xml for a document named Doc_0.
			extensionContainer.setEntryName(getDirName()
					+ "/Extensions.xml");
			extensionContainer.setDocument((UofDocument) this);
		}
		return extensionContainer;
	}
	
	// //////////////////////////////////////////////////////////////
	// Datas
	// //////////////////////////////////////////////////////////////
	private NodeGroup customDataContainer = null;
	
	@Override
	public NodeGroup getCustomDataContainer() {
		return customDataContainer;
	}
	
	@Override
	public NodeGroup createCustomDataContainer() {
		if (customDataContainer == null) {
			customDataContainer = new NodeGroup();
			customDataContainer.setEntryName(getDirName()
					+ "/CustomDatas.xml");
			// The data directory is set to the bare name Datas, not prefixed with the document
			// directory as the signature and attachment directories are.
			customDataContainer.setDirName("Datas");
			customDataContainer.setDocument(this);
		}
		return customDataContainer;
	}
	
	// //////////////////////////////////////////////////////////////
	// Hyperlinks
	// //////////////////////////////////////////////////////////////
	private ElementContainer superLinkContainer = null;
	
	@Override
	public ElementContainer getSuperLinkContainer() {
		return superLinkContainer;
	}
	
	@Override
	public ElementContainer createSuperLinkContainer() {
		if (superLinkContainer == null) {
			superLinkContainer = new ElementContainer();
			superLinkContainer.setDocument(this);
		}
		return superLinkContainer;
	}
	
	// //////////////////////////////////////////////////////////////
	// SignInfos
	// //////////////////////////////////////////////////////////////
	private SignatureGroup signInfoContainer = null;
	
	@Override
	public SignatureGroup getSignInfoContainer() {
		return signInfoContainer;
	}
	
	@Override
	public SignatureGroup createSignInfoContainer() {
		if (signInfoContainer == null) {
			signInfoContainer = new SignatureGroup();
			// Signature parts go under <dir>/Signs and their index under <dir>/Signatures.xml, so
			// for Doc_1 these are Doc_1/Signs and Doc_1/Signatures.xml.
			signInfoContainer.setDirName(getDirName() + "/Signs");
			signInfoContainer.setEntryName(getDirName()
					+ "/Signatures.xml");
			signInfoContainer.setDocument(this);
		}
		return signInfoContainer;
	}
	
	/**
	 * 通过指定的数字签名对象获得在文件中相应的对象，当没有签名容器时会创建。
	 * @param signInfo
	 * @return
	 */
	@Override
	public Signature2 getSignatureByObj(Signature2 signInfo) {
		// Creates the signature group on demand and returns whatever attachSignature yields for
		// the given signature.
		SignatureGroup sList = getSignInfoContainer();
		if (sList == null) {
			sList = createSignInfoContainer();
		}
		return sList.attachSignature(signInfo);
	}
	
	/**
	 * 通过数字签名的引用获得文件中相应的数字签名对象
	 * @param ref
	 *            数字签名的引用
	 * @return
	 */
	@Override
	public Signature2 getSignatureByRef(String ref) {
		SignatureGroup sList = getSignInfoContainer();
		// Without a signature group there is nothing to find, so null is returned and no group is
		// created.
		if (sList != null) {
			return sList.findSignature(ref);
		}
		return null;
	}
	
	// //////////////////////////////////////////////////////////////
	// Resources
	// //////////////////////////////////////////////////////////////
	// 文档中包含各类资源对象，对资源对象分门别类管理，这里是资源容器的索引
	private List<UOFResourceCollection> resourceContainers = new ArrayList<UOFResourceCollection>();
	
	/**
	 * 取文档中存放资源的容器
	 */
	@Override
	public List<UOFResourceCollection> getResourceContainers() {
		// Recreates the list if the field is null, so callers always receive a list.
		if (resourceContainers == null) {
			resourceContainers = new ArrayList<>();
		}
		return resourceContainers;
	}
	
	/**
	 * 创建资源容器，缺省创建文档内资源
	 */
	@Override
	public UOFResourceCollection createResourceContainer() {
		return createResourceContainer(false);
	}
	
	/**
	 * 创建资源容器，根据参数不同分别为文档内或公共资源容器
	 * @param common
	 *            是否为公共资源
	 * @return
	 */
	public UOFResourceCollection createResourceContainer(boolean common) {
		if (resourceContainers == null) {
			resourceContainers = new ArrayList<UOFResourceCollection>();
		}
		// Counts the existing containers whose isEmpty() result equals the common flag, and that
		// count becomes the new container's suffix. With two such containers and common false, the
		// new one gets base location Res_2 and entry <dir>/DocumentRes_2.xml; with common true the
		// entry would be <dir>/PublicRes_2.xml.
		int i = 0;
		for (UOFResourceCollection r : resourceContainers) {
			if (r.isEmpty() == common) {
				i++;
			} else {
				continue;
			}
		}
		UOFResourceCollection rList = new UOFResourceCollection();
		rList.setDirName(getDirName());
		rList.setBaseLocation("Res_" + i);
		String entryName = (common ? "Public" : "Document") + "Res_" + i;
		rList.setEntryName(getDirName() + "/" + entryName + ".xml");
		rList.setDocument(this);
		// The new container is appended, so the lookups that walk the list reach it after all
		// older ones.
		resourceContainers.add(rList);
		return rList;
	}
	
	/**
	 * 取资源容器
	 * 
	 * @param resource
	 *            需要查找容器的资源对象
	 * @return
	 */
	@Override
	public UOFResourceCollection getResourceContainer(Object resource) {
		if (resourceContainers == null) {
			resourceContainers = new ArrayList<>();
		}
		// Fonts and colour spaces, passed either as instances or as their Class objects, select
		// the public kind. Everything else, including Class objects such as EmbedImage.class,
		// selects the document kind.
		boolean common = false;
		if ((resource instanceof UOFFont)
				|| (resource == UOFFont.class)
				|| (resource instanceof ColorSpace)
				|| (resource == ColorSpace.class)) {
			common = true;
		}
		if (resourceContainers.size() == 0) {
			return createResourceContainer(common);
		}
		// The first existing container whose isEmpty() matches the flag is reused. A new one is
		// built only when none matches, so repeated calls for the same kind share one container.
		for (UOFResourceCollection r : resourceContainers) {
			if (r.isEmpty() == common) {
				return r;
			}
		}
		return createResourceContainer(common);
	}
	
	// //////////////////////////////////////////////////////////////
	// EmbedImages
	// //////////////////////////////////////////////////////////////
	/**
	 * 通过嵌入图片的引用获得图片对象
	 * 
	 * @param ref
	 *            ID
	 * @return
	 */
	@Override
	public EmbedImage getEmbedImageByRef(String ref) {
		// Searches every container in list order and returns the first image with that id, or null
		// when none holds it.
		for (UOFResourceCollection r : resourceContainers) {
			EmbedImage i = r.findImageById(ref);
			if (i != null) {
				return i;
			}
		}
		return null;
	}
	
	/**
	 * 通过文件路径来加入图片的表述
	 * @param imgPath
	 * @return
	 * @throws IOException
	 */
	@Override
	public EmbedImage getEmbedImageByPath(File imgPath) throws IOException {
		// The image file is handed to the document-kind container chosen by getResourceContainer,
		// which builds one if none matches.
		return getResourceContainer(EmbedImage.class).addImageFile(imgPath);
	}
	
	/**
	 * 通过图片数据流来创建文件中图片的引用
	 * @param imgStream
	 * @return
	 * @throws IOException
	 */
	@Override
	public EmbedImage getEmbedImageByStream(InputStream imgStream)
			throws IOException {
		UOFResourceCollection r = getResourceContainer(EmbedImage.class);
		return r.addImageStream(imgStream);
	}
	
	// //////////////////////////////////////////////////////////////
	// OleObjs
	// //////////////////////////////////////////////////////////////
	/**
	 * 通过ole对象ID访问已有的ole对象实例
	 */
	@Override
	public OleObject getEmbedOleObjByRef(String ref) {
		for (UOFResourceCollection r : resourceContainers) {
			OleObject obj = r.findOleObject(ref);
			if (obj != null) {
				return obj;
			}
		}
		return null;
	}
	
	/**
	 * 确认指定的OLE对象实例在文件的资源容器中对应的位置
	 * @param oleObj
	 * @return
	 */
	@Override
	public OleObject getEmbedOleObjByObj(OleObject oleObj) {
		// Routes the OLE object to its container and lets ensureOleObject place it there. The
		// ChartRef overload below instead asks the container to createOleObject from the chart
		// reference.
		return getResourceContainer(oleObj).ensureOleObject(oleObj);
	}
	
	/**
	 * 由chartRef获得OleObject实例
	 * @param oleObj
	 * @return
	 */
	@Override
	public OleObject getEmbedOleObjByObj(ChartRef oleObj) {
		return getResourceContainer(oleObj).createOleObject(oleObj);
	}
	
	// //////////////////////////////////////////////////////////////
	// EmbedFormulas
	// //////////////////////////////////////////////////////////////
	@Override
	public EmbedFormula getEmbedFormulaByRef(String ref) {
		for (UOFResourceCollection r : resourceContainers) {
			EmbedFormula obj = r.findFormula(ref);
			if (obj != null) {
				return obj;
			}
		}
		return null;
	}
	
	@Override
	public EmbedFormula getEmbedFormulaByObj(EmbedFormula obj) {
		return getResourceContainer(obj).ensureFormula(obj);
	}
	
	// //////////////////////////////////////////////////////////////
	// EmbedGraphs
	// //////////////////////////////////////////////////////////////
	@Override
	public DrawingContext getEmbedGraphByRef(String ref) {
		for (UOFResourceCollection r : resourceContainers) {
			DrawingContext obj = r.findChart(ref);
			if (obj != null) {
				return obj;
			}
		}
		return null;
	}
	
	@Override
	public DrawingContext getEmbedGraphByObj(DrawingContext obj) {
		return getResourceContainer(obj).ensureChart(obj);
	}
	
	// //////////////////////////////////////////////////////////////
	// EmbedMultiMedias
	// //////////////////////////////////////////////////////////////
	@Override
	public EmbedAudio getEmbedMultiMediaByRef(String ref) {
		for (UOFResourceCollection r : resourceContainers) {
			EmbedAudio obj = r.findMedia(ref);
			if (obj != null) {
				return obj;
			}
		}
		return null;
	}
	
	@Override
	public EmbedAudio getEmbedMultiMediaByObj(EmbedAudio obj) {
		return getResourceContainer(obj).ensureMedia(obj);
	}
	
	// //////////////////////////////////////////////////////////////
	// Styles
	// //////////////////////////////////////////////////////////////
	@Override
	public NamedNode getStyleByRef(String ref) {
		for (UOFResourceCollection r : resourceContainers) {
			// Styles are matched by id across all containers, and getStyleByName below does the
			// same by name; both stop at the first match.
			NamedNode obj = r.findElementById(ref);
			if (obj != null) {
				return obj;
			}
		}
		return null;
	}
	
	@Override
	public NamedNode getStyleByName(String name) {
		for (UOFResourceCollection r : resourceContainers) {
			NamedNode obj = r.findElementByName(name);
			if (obj != null) {
				return obj;
			}
		}
		return null;
	}
	
	@Override
	public NamedNode getStyleByObj(NamedNode obj) {
		// A style node is neither a font nor a colour space, so it is appended to a document-kind
		// container.
		return getResourceContainer(obj).appendElement(obj);
	}
	
	// //////////////////////////////////////////////////////////////
	// Fonts
	// //////////////////////////////////////////////////////////////
	@Override
	public UOFFont getFontByRef(String ref) {
		for (UOFResourceCollection r : resourceContainers) {
			UOFFont obj = r.findFont(ref);
			if (obj != null) {
				return obj;
			}
		}
		return null;
	}
	
	/**
	 * 通过字体的名称来获得字体的引用，当文件中不存在所需要的字体时做增加字体的动作。
	 * @param name
	 * @return
	 */
	@Override
	public UOFFont getFontByName(String name) {
		// Because UOFFont.class selects the public kind, this method and the file and stream
		// variants below all place fonts in the same public container.
		return getResourceContainer(UOFFont.class).getOrCreateFont(name);
	}
	
	@Override
	public UOFFont getFontByPath(File fontPath) throws IOException {
		return getResourceContainer(UOFFont.class).addFontFile(
				fontPath);
	}
	
	@Override
	public UOFFont getFontByStream(InputStream fontStream) throws IOException {
		return getResourceContainer(UOFFont.class).addFontStream(fontStream);
	}
	
	@Override
	public void clearFontGlyphs() {
		// Each container refreshes its fonts in turn; with no containers nothing happens.
		for (UOFResourceCollection r : resourceContainers) {
			r.refreshFonts();
		}
	}
	
	// //////////////////////////////////////////////////////////////
	// Users
	// //////////////////////////////////////////////////////////////
	// 文档的用户。
	private List<Author> users = null;
	
	@Override
	public List<Author> getUsers() {
		return users;
	}
	
	@Override
	public void addUser(Author user) {
		// The user list is created on first add. Duplicates, judged by indexOf and so by
		// Author.equals, are skipped.
		if (users == null) {
			users = new ArrayList<>();
		}
		if (users.indexOf(user) == -1) {
			users.add(user);
		}
	}
	
	@Override
	public Author getUserByRef(String ref) {
		// Returns null both when no user was ever added and when no id matches. Each stored user
		// needs a non-null id for the equals call.
		if (users == null) {
			return null;
		}
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getId().equals(ref)) {
				return users.get(i);
			}
		}
		return null;
	}
	
	@Override
	public Author getUserByObj(Author user) {
		// Unlike addUser, a newly added user is also given an identifier from getUniqueId. A user
		// already in the list keeps its identifier and is returned as passed.
		if (users == null) {
			users = new ArrayList<>();
		}
		if (users.indexOf(user) == -1) {
			users.add(user);
			user.setIdentifier(getUniqueId(user));
		}
		return user;
	}
	
	/**
	 * 判断用户user是否允许做编辑修改操作，按文档状态判断。
	 * @param user
	 */
	@Override
	public boolean canEdit(Author user) {
		// Status 0 or 4 allows editing, while 2, 8 and every other value refuse it.
		if (getDocStatus() == 0) {
			return true;
		}
		if (getDocStatus() == 8) {
			return false;
		}
		if (getDocStatus() == 2) {
			return false;
		}
		if (getDocStatus() == 4) {
			return true;
		}
		return false;
	}
	
	// ////////////////////////////////////////////////////////
	// (1)Content
	// ////////////////////////////////////////////////////////
	private ContentContainer textContentContainer = null;
	
	@Override
	public ContentContainer getTextContentContainer() {
		return textContentContainer;
	}
	
	@Override
	public ContentContainer createTextContentContainer() {
		if (textContentContainer == null) {
			textContentContainer = new ContentContainer();
			textContentContainer.setDocument(this);
		}
		return textContentContainer;
	}
	
	// ////////////////////////////////////////////////////////
	// (2)Annotations
	// ////////////////////////////////////////////////////////
	// 存储批注的索引对象
	private EntryContainer annotationContainer = null;
	
	@Override
	public EntryContainer getAnnotationContainer() {
		return annotationContainer;
	}
	
	@Override
	public EntryContainer createAnnotationContainer() {
		if (annotationContainer == null) {
			annotationContainer = new EntryContainer();
			annotationContainer.setDocument(this);
		}
		return annotationContainer;
	}
	
	/**
	 * 通过批注对象ID获得文件中的批注实例。
	 * @param annotationID
	 * @return
	 */
	@Override
	public AbstractUofNode getAnnotionByRef(String annotationID) {
		// No annotation container yet means no annotations, so null is returned without creating
		// one.
		if (annotationContainer == null) {
			return null;
		}
		return annotationContainer.findItem(annotationID);
	}
	
	/**
	 * 通过一个批注节点。在文件批注容器创建该索引。
	 * @param annotation
	 * @return
	 */
	@Override
	public AbstractUofNode getAnnotionByObj(AbstractUofNode annotation) {
		// Creates the annotation container on demand and returns what appendItem gives back for
		// the node.
		EntryContainer aContainer = getAnnotationContainer();
		if (aContainer == null) {
			aContainer = createAnnotationContainer();
		}
		return aContainer.appendItem(annotation);
	}
	
	// ////////////////////////////////////////////////////////
	// (3)Attachments
	// ////////////////////////////////////////////////////////
	// 包中附加文件的索引
	private AttachmentList attachInfoContainer = null;
	
	@Override
	public Attachment getAttachByRef(String ref) {
		if (attachInfoContainer == null) {
			return null;
		}
		return attachInfoContainer.findById(ref);
	}
	
	@Override
	public Attachment getAttachByName(String name) {
		if (attachInfoContainer == null) {
			return null;
		}
		return attachInfoContainer.findByPrefix(name);
	}
	
	@Override
	public AttachmentList getAttachInfoContainer() {
		return attachInfoContainer;
	}
	
	@Override
	public AttachmentList createAttachInfoContainer() {
		if (attachInfoContainer == null) {
			attachInfoContainer = new AttachmentList();
			// The attachment index goes to <dir>/Attachments.xml and the attached files under
			// <dir>/Attachs.
			attachInfoContainer.setEntryName(getDirName()
					+ "/Attachments.xml");
			attachInfoContainer.setDirName(getDirName() + "/Attachs");
			attachInfoContainer.setDocument(this);
		}
		return attachInfoContainer;
	}
	
	// ////////////////////////////////////////////////////////
	// (4)EditTrack
	// ////////////////////////////////////////////////////////
	private List<TimestampedRef> editTracks = null;
	
	/**
	 * 取全部修改记录
	 * @return
	 */
	@Override
	public List<TimestampedRef> getEditTracks() {
		// Creates the list on first access, so this getter never returns null; addEdit and
		// newEditType rely on that.
		if (editTracks == null) {
			editTracks = new ArrayList<>();
		}
		return editTracks;
	}
	
	/**
	 * 加入一条修订记录
	 * @param newEdits
	 */
	@Override
	public void addEdit(TimestampedRef newEdits) {
		// The record's author is registered as a document user first. getEditTracks then makes
		// sure the list exists, since editTracks may still be null before the append.
		addUser(newEdits.getAuthor());
		getEditTracks();
		editTracks.add(newEdits);
	}
	
	/**
	 * 清空修订信息
	 */
	@Override
	public void clearEditTracks() {
		if (editTracks != null) {
			editTracks.clear();
		}
	}
	
	/**
	 * 按索引取具体的修改记录
	 * @param ref
	 * @return
	 */
	@Override
	public TimestampedRef getEditByRef(String ref) {
		// A null ref returns null at once; otherwise the first record whose id equals ref is
		// returned.
		if (ref == null) {
			return null;
		}
		if (editTracks == null) {
			return null;
		}
		for (int i = 0; i < editTracks.size(); i++) {
			if (editTracks.get(i).getId().equals(ref)) {
				return editTracks.get(i);
			} else {
				continue;
			}
		}
		return null;
	}
	
	/**
	 * 返回某个用户最后一次修改
	 * @param ID  为用户id
	 * @return
	 */
	public TimestampedRef getLastEditByUserId(String ID) {
		// Null or empty ids give null. The scan runs from the newest record backwards and skips
		// records with no author, so the first match is that user's latest edit; with records by
		// users a, b, a it returns the third.
		if ((ID == null) || ("".equals(ID))){
			return null;
		}
		TimestampedRef r = null;
		for (int i = getEditTracks().size() - 1; i >= 0; i--) {
			r = getEditTracks().get(i);
		    if ((r.getAuthor() != null) && (ID.equals(r.getAuthor().getId()))) {
			    return r;
		    }
		}
		return null;
	}
	
	/**
	 * 按索引删除具体的修改记录
	 * @param ref
	 */
	public void removeEditByRef(String ref) {
		// When no record has that ref, getEditByRef yields null and removeEdit passes null to
		// List.remove, which removes nothing unless a null was stored.
		removeEdit(getEditByRef(ref));
	}
	
	/**
	 * 删除具体的修改记录
	 * @param edit
	 */
	@Override
	public void removeEdit(TimestampedRef edit) {
		if (editTracks == null) {
			return;
		}
		editTracks.remove(edit);
	}
	
	/**
	 * 为当前编辑用户新建一条修改记录
	 */
	@Override
	public TimestampedRef newEditType() {
		// The record belongs to the active editor, who may be created here by getActiveEditor. Its
		// id is built from the record count before insertion, so with three records
		// StringTool.get6StrValue(3) is prefixed with rev_; getEditTracks also makes the list
		// non-null before the add.
		TimestampedRef edit = new TimestampedRef(getActiveEditor());
		int newID = getEditTracks().size();
		edit.setIdentifier("rev_" + StringTool.get6StrValue(newID));
		editTracks.add(edit);
		return edit;
	}
	
	
	/**
	 * 得到最后一次修改记录
	 */
	@Override
	public TimestampedRef getLastEditType() {
		// Returns null when there is no list or it is empty, else the record appended last.
		if (editTracks == null) {
			return null;
		}
		int size = editTracks.size();
		if (size - 1 < 0) {
			return null;
		}
		return editTracks.get(size - 1);
	}
	
	// ////////////////////////////////////////////////////////
	// (4)Versions
	// 版本以起止日期表示。
	// ////////////////////////////////////////////////////////
	private List<DateRange> versions = null;
	
	/**
	 * 返回全部的版本记录
	 * @return
	 */
	@Override
	public List<DateRange> getVersions() {
		if (versions == null) {
			versions = new ArrayList<>();
		}
		return versions;
	}
	
	/**
	 * 直接加入并记录一个版本记录
	 * @param version
	 */
	@Override
	public void addVersion(DateRange version) {
		// getVersions is called only to make sure the list exists before the append.
		getVersions();
		versions.add(version);
	}
	
	/**
	 * 创建版本
	 * @return
	 */
	@Override
	public DateRange newVersion() {
		// 将上一个版本设定为闭区域
		DateRange lastV = getActiveVersion();
		// The current active version, if any, is closed with an end date of now before a new open
		// range starting now is appended. The new range is not stored as the attribute's active
		// version; getActiveVersion returns it only when the attribute holds none.
		if (lastV != null) {
			lastV.setEndDate(new Date());
		}
		DateRange version = new DateRange();
		version.setStartDate(new Date());
		addVersion(version);
		return version;
	}
	
	/**
	 * 获得文件当前的版本范围，当属性对象中没有时，取文件版本中的最新版本。
	 */
	@Override
	public DateRange getActiveVersion() {
		// 如果属性对象中没有当前版本，则赋予最新版本
		DateRange version = getDocumentAttribute().getActiveVersion();
		// The attribute's own active version wins. Only when it has none is the last recorded
		// version used, and null results when there are no versions either.
		if ((version == null) && (versions != null) && !versions.isEmpty()) {
			version = versions.get(versions.size() - 1);
		}
		return version;
	}
	
	/**
	 * 设定当前版本信息。
	 */
	@Override
	public void setActiveVersion(DateRange activeVersion) {
		// A null argument is ignored. A version not yet in the list, judged by contains and so by
		// equals, is added before being made active.
		if (activeVersion == null) {
			return;
		}
		if (!getVersions().contains(activeVersion)) {
			versions.add(activeVersion);
		}
		getDocumentAttribute().setActiveVersion(activeVersion);
	}
	
	/**
	 * 通过比对版本中的名称将当前版本按名称对应的版本加以设定。
	 */
	public void setActiveVersionByName(String name) {
		// Null or empty names change nothing. The first version with an equal name becomes active,
		// and no match leaves the active version as it was.
		if ((name == null) || ("".equals(name))){
			return;
		}
		DateRange version;
		for (int i = 0; i < getVersions().size(); i++) {
			version = getVersions().get(i);
			if (name.equals(version.getName())) {
				getDocumentAttribute().setActiveVersion(version);
				return ;
			}
		}
	}
	
	/**
	 * 获取文件当前版本范围的操作集合，仅仅为操作的映像结果集。
	 */
	@Override
	public OperationList getInVersionEdit(OperationList opset) {
		// 获得文档的当前版本对象
		DateRange version = getActiveVersion();
		// With no active version, every operation is copied unfiltered and a new open version
		// starting now is recorded. Since the attribute then still holds no active version,
		// getActiveVersion falls back to that last version, so the next call filters against it.
		// With an active version, filterInRange builds the returned list instead.
		OperationList nopset = new OperationList();
		if (version == null) {
			for (int i = 0; i < opset.count(); i++) {
				nopset.addOperation(opset.getOperation(i));
			}
			// 记录一个新版本
			version = new DateRange();
			version.setStartDate(new Date());
			addVersion(version);
		} else {
			nopset = version.filterInRange(opset);
		}
		return nopset;
	}
	
	/**
	 * 返回文档对象在当前版本下修改的情况，没有当前版本时返回0。
	 */
	@Override
	public int getInVersionType(OperationList opln) {
		// Zero stands for no active version; otherwise the active range's classify result is
		// returned unchanged.
		DateRange version = getActiveVersion();
		if (version == null) {
			return 0;
		} else {
			return version.classify(opln);
		}
	}

	protected EventListenerList documentListeners = new EventListenerList();
	
	/**
	 * 注册文档改变的监听者。
	 */
	@Override
	public void addDocumentListener(ChangeListener2 listener) {
		documentListeners.add(ChangeListener2.class, listener);
	}
	
	@Override
	public void removeDocumentListener(ChangeListener2 listener) {
		documentListeners.remove(ChangeListener2.class, listener);
	}
	
	/**
	 * 按改变类型通知文档的监听者。
	 */
	protected void fireDocumentChange(ChangeInfo info) {
		// EventListenerList returns class and listener entries side by side, and the instanceof
		// test skips the Class entries. Listeners are notified from the last registered to the
		// first. Type 0 calls onInserted, type 1 onRemoved and any other value onUpdated.
		Object[] listeners = documentListeners.getListenerList();
		int additional = info.getType();
		for (int i = listeners.length - 1; i >= 0; i--) {
			if (listeners[i] instanceof ChangeListener2) {
				ChangeListener2 listener = (ChangeListener2) listeners[i];
				if (additional == 0) {
					listener.onInserted(info);
				} else if (additional == 1) {
					listener.onRemoved(info);
				} else {
					listener.onUpdated(info);
				}
			}
		}
	}
	
	/**
	 * 获得与该文档有关的属性
	 * @return
	 */
	public Object getProperty(Object key) {
		// Reads and writes the raw attribute set directly rather than through the
		// DocumentAttribute wrapper.
		return getAttributes().getAttribute(key);
	}
	
	/**
	 * 设置文档的属性。
	 */
	public void setProperty(Object key, Object value) {
		getAttributes().setAttribute(key, value);
	}
	
	/**
	 * 设置文档的文件路径
	 * @param filePath
	 */
	public void setFilePath(String filePath) {
		getDocumentAttribute().setFilePath(filePath);
	}
	
	/**
	 * 取该文档对应的全部路径。
	 */
	public String getFilePath() {
		return getDocumentAttribute().getFilePath();
	}
	
	/**
	 * 获得当前操作文档的文件名称。不带路径规格的文件名称。
	 */
	public String getFileName() {
		// Null or empty paths give null. Otherwise everything after the last platform separator is
		// kept: with separator / the path /home/x/report.uof yields report.uof. A path with no
		// separator is returned whole, because lastIndexOf gives -1 and the substring starts at 0.
		String path = getFilePath();
		if ((path == null) || (path.length() == 0)){
			return null;
		}
		return path.substring(path.lastIndexOf(File.separator) + 1);
	}
	
	/**
	 * 将压缩包内引用的文件内容装入具体的文档
	 */
	public void generateEmbedData() {
		// Each resource container, in list order, is asked to assign its font files.
		for (int i = 0; i < resourceContainers.size(); i++) {
			UOFResourceCollection r = resourceContainers.get(i);
			r.assignFontFiles();
		}
	}
	
	/**
	 * 释放文档占用的资源，关闭数据包并删除缓存目录。
	 */
	public void dispose() {
		// Resource containers are cleared only when the attribute says resources should be
		// released.
		if (getDocumentAttribute().shouldReleaseResources()) {
			if (this.resourceContainers == null) {return;};
			for (UOFResourceCollection r : resourceContainers) {
				r.clearResources();
			}
		}
		// 关闭该文档对应的数据包。
		OpcPackage pkg = getDataPackage();
		if (pkg != null) {
			// A failure to close the package is swallowed so the temporary directory is still
			// deleted.
			try {
				pkg.close();
			} catch (IOException ex) {
				// 忽略
			}
		}
		// getTempPath computes and records a path when the attributes lack one, so a directory
		// path is available to delete either way.
		FileTool.delete(new File(getTempPath()));
	}
	
	/**
	 * 生成资源的唯一代码
	 * @param resource
	 * @return
	 */
	@Override
	public String getUniqueId(Object resource) {
		// Counter-based kinds read the current count from the attribute, store count plus one and
		// return the old value: with a font count of 2 the result is font_2 and the count becomes
		// 3. The first matching instanceof branch wins, so the order of the checks decides the
		// prefix for an object of several types.
		if (resource instanceof UOFFont) {
			int fontSum = getDocumentAttribute().getFontCount();
			getDocumentAttribute().setFontCount(fontSum + 1);
			return "font_" + fontSum;
		} else if (resource instanceof Item) {
			int bookmark = getDocumentAttribute().getBookmarkCount();
			getDocumentAttribute().setBookmarkCount(bookmark + 1);
			return "bm_" + bookmark;
		} else if (resource instanceof Hyperlink) {
			int linkID = getDocumentAttribute().getLinkCount();
			getDocumentAttribute().setLinkCount(linkID + 1);
			return "link_" + linkID;
		} else if (resource instanceof DrawingContext) {
			int grafID = getDocumentAttribute().getGraphCount();
			getDocumentAttribute().setGraphCount(grafID + 1);
			return "graf_" + grafID;
		} else if (resource instanceof EmbedImage) {
			int imageID = getDocumentAttribute().getImageCount();
			getDocumentAttribute().setImageCount(imageID + 1);
			return "image_" + imageID;
		} else if (resource instanceof Signature2) {
			// 由签名容器生成签名索引
			SignatureGroup sList = getSignInfoContainer();
			if (sList != null) {
				return sList.nextSignId((Signature2) resource);
			}
			return "sign_0";
		} else if (resource instanceof OleObject) {
			UOFResourceCollection rList = getResourceContainer(resource);
			if (rList != null) {
				return rList.generateId(resource);
			}
			return "ole_0";
		} else if (resource instanceof EmbedFormula) {
			UOFResourceCollection rList = getResourceContainer(resource);
			if (rList != null) {
				return rList.generateId(resource);
			}
			return "fmla_0";
		} else if (resource instanceof EmbedAudio) {
			UOFResourceCollection rList = getResourceContainer(resource);
			if (rList != null) {
				return rList.generateId(resource);
			}
			return "media_0";
		} else if (resource instanceof NamedNode) {
			UOFResourceCollection rList = getResourceContainer(resource);
			if (rList != null) {
				return rList.generateId(resource);
			}
			return "style_0";
		} else if (resource instanceof Attachment) {
			// 附件
			AttachmentList rList = getAttachInfoContainer();
			if (rList != null) {
				return rList.nextAttachmentId((Attachment) resource);
			}
			return "attach_0";
		}
		// Any type not handled above logs a warning and gets the same fixed id on every call.
		log.warn("未统一管理的资源申请唯一代码");
		return "000000";
	}
	
	/**
	 * 获得文档的执行用户。
	 */
	public Author getActiveEditor() {
		// Resolution order: the attribute's active editor; otherwise the last user in the list,
		// returned without being made active; otherwise Author.getCurrentUser, which
		// setActiveEditor both adds to the users and makes active.
		Author rtn = getDocumentAttribute().getActiveEditor();
		// 没有激活状态的用户时取最后一个用户，没有用户则创建当前用户并设为活动用户
		if (rtn == null && getUsers() != null && getUsers().size() > 0) {
			rtn = getUsers().get(getUsers().size() - 1);
		} else if (rtn == null) {
			rtn = Author.getCurrentUser();
			setActiveEditor(rtn);
		}
		return rtn;
	}
	
	/**
	 * 文档是否加锁状态。
	 */
	private boolean locked = false;
	
	@Override
	public void lock() {
		locked = true;
	}
	
	@Override
	public void unlock() {
		locked = false;
	}
	
	@Override
	public boolean isLocked() {
		return locked;
	}
	
	private boolean dispatchDisabled = false;

	@Override
	public void disableDispatch() {
		dispatchDisabled = true;
	}
	
	@Override
	public void enableDispatch() {
		dispatchDisabled = false;
	}
	
	/**
	 * 是否派发属性。
	 */
	@Override
	public boolean canDispatch() {
		return !dispatchDisabled;
	}
	
	@Override
	public UOFDocument clone() {
		// The copy from super.clone gets a fresh empty resource list, so it does not share the
		// original's list object. updateRef is then run on the copy, and an IOException from it is
		// ignored with the copy returned anyway.
		UOFDocument doc = (UOFDocument) super.clone();
		doc.resourceContainers = new ArrayList<UOFResourceCollection>();
		try {
			doc.updateRef(doc);
		} catch (IOException e) {
			//忽略
		}
		return doc;
	}
	
	/**
	 * 设置当前编辑用户，用户集中没有该用户时加入。
	 */
	public void setActiveEditor(Author activeAuthor) {
		// 首先遍历用户集
		boolean has = false;
		// A user counts as present only when both id and name equal those of a listed user;
		// otherwise addUser runs, which still skips the add if the list holds an equal Author.
		// activeAuthor and each listed user's id must be non-null.
		if (getUsers() != null) {
			for (Author ref : getUsers()) {
				if (ref.getId().equals(activeAuthor.getId())) {
					if (activeAuthor.getName().equals(ref.getName())) {
						has = true;
						break;
					}
				}
			}
		}
		if (!has) {
			addUser(activeAuthor);
		}
		getDocumentAttribute().setActiveEditor(activeAuthor);
	}
	
	/**
	 * 设置或获取文档当前状态。
	 */
	public int getDocStatus() {
		return getDocumentAttribute().getDocStatus();
	}
	
	public void setDocStatus(int status) {
		getDocumentAttribute().setDocStatus(status);
	}
	
	// 返回是否已经保存文件
	public boolean isSaved() {
		return getDocumentAttribute().isSaved();
	}
	
	public void setSaved(boolean b) {
		getDocumentAttribute().setSaved(b);
	}
	
	private OpcPackage dataPackage;
	
	/**
	 * 返回与文档对应的DataPackage对象。
	 * @return getDataPackage
	 */
	@Override
	public OpcPackage getDataPackage() {
		return dataPackage;
	}
	
	@Override
	public String getTempPath() {
		DocumentAttribute upa = getDocumentAttribute();
		String filepath = null;
		// 属性中尚未记录临时路径时按文档类型生成并记录
		if (!upa.containsKey(Integer.valueOf(537067551))) {
			// When the attributes lack the key checked above, a base directory is picked by
			// document type, the document id and a separator are appended, and the result is
			// stored with setTempPath; otherwise the stored path is returned. The instanceof
			// checks run in sequence, so a later match replaces an earlier one.
			String tempPath = null;
			if (this instanceof EDFDocument) {
				tempPath = TempPaths.edfDir;
			}
			if (this instanceof WPDocument) {
				tempPath = TempPaths.wpDir;
			}
			if (this instanceof FormDocument) {
				tempPath = TempPaths.fmDir;
			}

			if (this instanceof SSDocument) {
				tempPath = TempPaths.ssDir;
			}
			String docID = upa.getDocumentId();
			// With base directory D and document id X the path is D + X + separator, so it ends in
			// a separator.
			filepath = tempPath + docID + File.separator;
			upa.setTempPath(filepath);
		} else {
			filepath = upa.getTempPath();
		}
		return filepath;
	}
	
	/**
	 * 获得文档的数字指纹，以文档为单位。
	 */
	@Override
	public Signature2 getDigest(String algorithm) throws Exception {
		// The document-wide digest uses the current protect scope as its target.
		return getDigest(algorithm, getProtectScope());
	}
	
	@Override
	public Signature2 getDigest(String algorithm, Object target)
			throws Exception {
		// The returned Signature2 carries fixed provider name, version and company strings and a
		// signature source set to the current time as formatted by StringTool.
		Signature2 dig = new Signature2();
		String theidkey = "示例公司";
		dig.setProviderName(theidkey);
		String theiden = "V1.0";
		dig.setProviderVersion(theiden);
		String themsg = "示例公司";
		dig.setProviderCompany(themsg);
		dig.setSignatureSource(StringTool.getStringFromDate(new Date()));
		return dig;
	}
	
	/**
	 * 添加一个印章到当前文档中
	 * @throws Exception
	 */
	public SealStamp addSeal() throws Exception {
		return addSeal(null);
	}
	
	/**
	 * 添加一个印章到文档中
	 * @param field
	 * @return
	 * @throws Exception
	 */
	public SealStamp addSeal(Object field) throws Exception {
		String algorithm = "MD5";
		// The seal wraps a digest requested with MD5 and a null target.
		SealStamp seal = new SealStamp(getDigest(algorithm, null));
		return seal;
	}
	
	/**
	 * 验证签名
	 * A document of this class holds nothing to check a signature against (getDigest builds no
	 * references and no value), so no signature verifies here; WPDocument and EDFDocument verify
	 * their own.
	 * @param dig
	 * @return false, and the signature is marked not valid
	 * @throws Exception
	 */
	@Override
	public boolean verify(Signature2 dig) throws Exception {
		dig.setValid(false);
		return false;
	}
	
	/**
	 * 设置当前保护范围
	 * @param protectScope
	 */
	public void setProtectScope(String protectScope) {
		this.protectScope = protectScope;
	}
	
	/**
	 * 获得当前保护范围
	 * @return
	 */
	public String getProtectScope() {
		return protectScope;
	}
	
	private String protectScope = null;
	private boolean reading = false;
	
	@Override
	public void setReading(boolean reading) {
		this.reading = reading;
	}
	
	@Override
	public boolean isReading() {
		return this.reading;
	}
	
	// ///////////////////////////////////////////////////////////////
	// 临时操作记录
	private OperationList operationSet = null;// 操作集合
	private Operation tempOperation = null;
	
	@Override
	public void addEditOperation(Operation tempOperation) {
		// getOperationSet creates the list if needed; the operation is appended and also
		// remembered as the latest temporary operation.
		getOperationSet();
		operationSet.addOperation(tempOperation);
		this.tempOperation = tempOperation;
	}
	
	@Override
	public void removeOperation(String operationLabel) {
		if (operationSet == null) {
			return;
		}
		// Only the first operation whose label equals operationLabel, ignoring case, is removed;
		// the label argument must be non-null. If operations remain, the temp operation becomes
		// the last of them.
		List<?> operationsList = operationSet.getOperations();
		for (int i = 0; i < operationsList.size(); i++) {
			Operation op = (Operation) operationsList.get(i);
			if (operationLabel.equalsIgnoreCase(op.getLabel())) {
				operationSet.removeOperation(op);
				break;
			}
		}
		if (operationSet.count() > 0) {
			tempOperation = operationSet.getOperation(operationSet
					.count() - 1);
		}
	}

	@Override
	public void removeOperation(Operation operation) {
		if (operationSet == null) {
			return;
		}
		operationSet.removeOperation(operation);
		if (operationSet.count() > 0) {
			tempOperation = operationSet.getOperation(operationSet
					.count() - 1);
		}
	}
	
	@Override
	public Operation getTempOperation() {
		// Holds the operation added last, or the last remaining one after a removal that leaves
		// operations behind.
		return tempOperation;
	}
	
	@Override
	public OperationList getOperationSet() {
		if (operationSet == null) {
			operationSet = new OperationList();
		}
		return operationSet;
	}
	
	// //////////////////////////////////////////////////////
	@Override
	public void registeFontGlyph() {
	}
	
	// //////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////
	private RegionList fieldSet = null;
	private Region tempField = null;
	
	@Override
	public void addField(Region tempR) {
		// getFieldSet creates the region list on demand, and the added region also becomes the
		// temp field.
		getFieldSet().addRegion(tempR);
		this.tempField = tempR;
	}
	
	@Override
	public void removeField(String id) {
		// After removal by name the temp field is reset to the last remaining region, or null when
		// the list is absent or empty.
		if (fieldSet != null) {
			fieldSet.removeByName(id);
		}
		if (fieldSet != null && fieldSet.size() > 0) {
			tempField = fieldSet.getRegion(this.fieldSet.size() - 1);
		} else {
			tempField = null;
		}
	}
	
	@Override
	public void removeField(Region do_) {
		if (fieldSet != null) {
			fieldSet.removeRegion(do_);
		}
		if (fieldSet != null && fieldSet.size() > 0) {
			tempField = fieldSet.getRegion(this.fieldSet.size() - 1);
		} else {
			tempField = null;
		}
	}
	
	@Override
	public RegionList getFieldSet() {
		if (fieldSet == null) {
			fieldSet = new RegionList();
		}
		return fieldSet;
	}
	
	@Override
	public Region getTempField() {
		return tempField;
	}
	
	// //////////////////////////////////////////////////////
	/**
	 * 记录文档的临时区域，新加入的区域链接到之前的区域
	 */
	private FieldBase tempArea = null;
	
	@Override
	public void addArea(FieldBase tempRN) {
		// Areas form a backward chain: each new area is linked to the previous temp area before
		// replacing it, and removeArea steps back along that link. After adding A then B, one
		// removeArea makes A current again.
		if (this.tempArea != null) {
			tempRN.setPrevious(tempArea);
		}
		this.tempArea = tempRN;
	}
	
	@Override
	public void removeArea() {
		if (tempArea != null) {
			tempArea = tempArea.getPrevious();
		}
	}
	
	@Override
	public FieldBase getTempArea() {
		return tempArea;
	}
	
	@Override
	public void addTempArea(FieldBase tempArea) {
		// Unlike addArea, this replaces the temp area without linking the previous one, so
		// removeArea cannot step back to it.
		this.tempArea = tempArea;
	}
	
	// //////////////////////////////////////////////////////
	/**
	 * 记录文档临时图象状态
	 */
	private List<DrawingContext> tempGraphs = null;
	
	public List<DrawingContext> getTempGraph() {
		return tempGraphs;
	}
	
	public void addTempGraph(DrawingContext temGraph) {
		// Graphs are collected in a list created on first add. clearAllTemps drops the list, so
		// getTempGraph returns null afterwards until the next add.
		if (tempGraphs == null) {
			tempGraphs = new ArrayList<>();
		}
		tempGraphs.add(temGraph);
	}
	
	public void clearAllTemps() {
		tempGraphs = null;
	}
	
	// //////////////////////////////////////////////////////
	/**
	 * 临时图形对象映射表
	 */
	private Map<String, GraphicObject> apMap = null;
	
	public void putTempAPMap(String target, GraphicObject element) {
		// getApMap creates the map on first use, and a second put for the same target replaces the
		// earlier graphic object, as HashMap does.
		getApMap().put(target, element);
	}
	
	/**
	 * 获得映射表
	 * @return
	 */
	public Map<String, GraphicObject> getApMap() {
		if (apMap == null) {
			apMap = new HashMap<>();
		}
		return apMap;
	}
	
	/**
	 * 清空映射表
	 */
	public void clearAPMap() {
		// Empties the map but keeps the instance; if the map was never created nothing happens.
		if (apMap != null) {
			apMap.clear();
		}
	}
}
