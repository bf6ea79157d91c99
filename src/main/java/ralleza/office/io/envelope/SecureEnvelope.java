/*
 * Holds the plain XML envelope that wraps encrypted document data, and can both read it from SAX
 * events and write it back out. Parsing fills the metadata fields from the Mata element's
 * attributes. It picks a numeric password type from the Password element's Type attribute, or 8
 * from a Key element, and collects the EncryptData text. write emits the same structure from those
 * fields. The Type names written for codes 0 to 3 are the ones startElement maps back, and a Key
 * element maps back to 8, so a written envelope reads back to the same passwordType.
 */
package ralleza.office.io.envelope;

import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 描述一个加了安全边的文档（加密前的XML部分）
 * 
 */
public class SecureEnvelope extends XmlNodeHandler{
	
	/** XML声明 */
	public static final String XML_DECLARATION = "?xml version=\"1.0\" encoding=\"UTF-8\"?";
	
	/** 安全边根元素 */
	private static final String ENVELOPE_TAG = "Envelope";
	
	/** 文档属性元素 */
	private static final String MATA_TAG = "Mata";
	
	/** 密码元素 */
	private static final String PASSWORD_TAG = "Password";
	
	/** 自定义类型元素 */
	private static final String CUSTOM_TYPE = "Custom";
	
	/** IP地址类型元素 */
	private static final String IP_TYPE = "IP";
	
	/** MAC类型元素 */
	private static final String MAC_TYPE = "Mac";
	
	/** 机器码类型元素 */
	private static final String MACHINE_CODE_TYPE = "MachineCode";
	
	/** 密钥封装元素 */
	private static final String KEY_TAG = "Key";
	
	/** 密文数据元素 */
	private static final String ENCRYPT_DATA_TAG = "EncryptData";
	
	/** 文档编号属性 */
	private  String docId;
	
	/** 文档标题属性 */
	private  String docTitle;
	
	/** 密级属性 */
	private  String secretCode;
	
	/** 开始日期属性 */
	private  String startDate;
	
	/** 结束日期属性 */
	private  String endDate;
	
	/** 发送方属性 */
	private  String sender;
	
	/** 时间戳属性 */
	private  String timeStamp;
	
	/** 用户名属性 */
	private  String userName;
	
	/** 密码提供者属性 */
	private  String provider = "JCE";
	
	/** 密码类型 */
	private  int passwordType = 0;
	
	/** 密文数据 */
	private  String encryptData;

	public  String getDocId() {
		return docId;
	}

	public  void setDocId(String docId) {
		this.docId = docId;
	}

	public  String getDocTitle() {
		return docTitle;
	}

	public  void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}

	public  String getSecretCode() {
		return secretCode;
	}

	public  void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}

	public  String getStartDate() {
		return startDate;
	}

	public  void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public  String getEndDate() {
		return endDate;
	}

	public  void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public  String getSender() {
		return sender;
	}

	public  void setSender(String sender) {
		this.sender = sender;
	}
	
	public  String getTimeStamp() {
		return timeStamp;
	}

	public  void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public  String getUserName() {
		return userName;
	}

	public  void setUserName(String userName) {
		this.userName = userName;
	}

	public  String getProvider() {
		return provider;
	}

	public  void setProvider(String provider) {
		this.provider = provider;
	}

	public  int getPasswordType() {
		return passwordType;
	}
	
	/** 
	 * 设置密码类型
	 * 0 自定义密码
	 * 1 MAC地址
	 * 2 IP地址
	 * 3 机器码
	 * 8 密钥封装
	 * @param passwordType
	 */
	public  void setPasswordType(int passwordType) {
		this.passwordType = passwordType;
	}

	public  String getEncryptData() {
		return encryptData;
	}

	public  void setEncryptData(String encryptData) {
		this.encryptData = encryptData;
	}

	public SecureEnvelope() {
		// Sets Envelope as the element name the base XmlNodeHandler works with; all other fields
		// keep their defaults, so an envelope built without parsing has passwordType 0 and
		// provider JCE.
		super.setElementName(ENVELOPE_TAG);
	}
	
	@Override
	public  void startElement(String namespaceUri,
			String localName, String elementName, Attributes atts)
			throws SAXException {
		if(this.matchesName(ENVELOPE_TAG, elementName)){
			// 暂时只支持ZIP存储
			atts.getValue("Structure");
		}else if(this.matchesName(MATA_TAG, elementName)){
			// Attributes.getValue returns null for an absent attribute, so a missing attribute
			// clears any value set earlier instead of keeping it.
			this.docId =  atts.getValue("DocId");
			this.docTitle =  atts.getValue("DocTitle");
			this.secretCode = atts.getValue("MiJi");
			this.startDate =  atts.getValue("StartDate");
			this.endDate =  atts.getValue("EndDate");
			this.sender =  atts.getValue("Sender");
			this.timeStamp =  atts.getValue("TimeStamp");
		}else if(this.matchesName(PASSWORD_TAG, elementName)){
			String type = atts.getValue("Type");
			// The four checks are independent, and a Type that matches none of them, or an absent
			// Type, leaves passwordType unchanged. Mac maps to 1 and IP to 2, the reverse of their
			// declaration order.
			if(CUSTOM_TYPE.equals(type)){
				this.passwordType = 0;
			}
			if(IP_TYPE.equals(type)){
				this.passwordType = 2;
			}
			if(MAC_TYPE.equals(type)){
				this.passwordType = 1;
			}
			if(MACHINE_CODE_TYPE.equals(type)){
				this.passwordType = 3;
			}
		}else if(this.matchesName(KEY_TAG, elementName)){
			// A Key element sets code 8 whatever Password element came before it; whichever of the
			// two elements is seen last decides the type.
			this.passwordType = 8;
			this.userName =  atts.getValue("UserName");
			// An absent Provider attribute sets provider to null, replacing the JCE default; write
			// then leaves the Provider attribute out.
			this.provider =  atts.getValue("Provider");
		}else if(this.matchesName(ENCRYPT_DATA_TAG, elementName)){
			// Turns on text collection in the base handler, so the character data inside
			// EncryptData is gathered until its end tag.
			super.setCollecting(true);
		}
	}

	@Override
	public  void endElement(String namespaceUri, String localName,
			String elementName) throws SAXException {
		if(this.matchesName(ENCRYPT_DATA_TAG, elementName)){
			// Stores the text collected since EncryptData started, before the end event is passed
			// on to the base handler.
			this.encryptData = super.getCollectedText();
		}
		super.endElement(namespaceUri, localName, elementName);
	}

	@Override
	public void write(Writer writer, int level) throws IOException {
		// XML声明
		super.writeElementStart(writer, level, XML_DECLARATION);
		// The declaration string goes through the same element-start path as the elements and is
		// closed with a newline, giving the first line of the output.
		super.closeOpenTagWithNewline(writer, level);
		
		// 根元素
		super.writeElementStart(writer, level, super.qualifyLocal(ENVELOPE_TAG));
		// Structure is always written as ZIP, whatever value was read.
		super.writeStringAttribute(writer, "Structure", "ZIP");
		super.closeOpenTagWithNewline(writer, level);
		
		// 文档属性
		super.writeElementStart(writer, level + 1,MATA_TAG);
		// Each metadata attribute is written only when StringTool.isEmpty reports its value
		// non-empty, so unset fields leave no attribute behind.
		if(!StringTool.isEmpty(getDocId())){
			super.writeStringAttribute(writer, "DocId", getDocId());
		}
		if(!StringTool.isEmpty(getDocTitle())){
			super.writeStringAttribute(writer, "DocTitle", getDocTitle());
		}
		if(!StringTool.isEmpty(getSecretCode())){
			super.writeStringAttribute(writer, "MiJi", getSecretCode());
		}
		if(!StringTool.isEmpty(getStartDate())){
			super.writeStringAttribute(writer, "StartDate", getStartDate());
		}
		if(!StringTool.isEmpty(getEndDate())){
			super.writeStringAttribute(writer, "EndDate", getEndDate());
		}
		if(!StringTool.isEmpty(getSender())){
			super.writeStringAttribute(writer, "Sender", getSender());
		}
		if(!StringTool.isEmpty(getTimeStamp())){
			super.writeStringAttribute(writer, "TimeStamp", getTimeStamp());
		}
		super.writeElementEnd(writer, level + 1);
		
		//如是密钥的封装，则采用密钥封装标签
		if(getPasswordType() != 8){
			// 口令
			super.writeElementStart(writer, level + 1,PASSWORD_TAG);
			// Codes 0 to 3 map back to the Type names startElement reads. Any other code except 8,
			// for example 5, writes a Password element with no Type attribute.
			if(getPasswordType() == 3){
				super.writeStringAttribute(writer, "Type", MACHINE_CODE_TYPE);
			}else if(getPasswordType() == 2){
				super.writeStringAttribute(writer, "Type", IP_TYPE);		
			}else if(getPasswordType() == 1){
				super.writeStringAttribute(writer, "Type", MAC_TYPE);		
			}else if(getPasswordType() == 0){
				super.writeStringAttribute(writer, "Type", CUSTOM_TYPE);		
			}
			// Password stays open here because EncryptData is nested inside it at level + 2 before
			// it is ended.
			super.closeOpenTagWithNewline(writer, level + 1);
		
			// 密文数据
			super.writeElementStart(writer, level + 2,ENCRYPT_DATA_TAG);
			// The same EncryptData text is written under Password or under Key; only the wrapping
			// element differs.
			super.writeText(writer, getEncryptData());
			super.writeElementEnd(writer, level + 2);
			
			super.writeElementEnd(writer, level + 1);
		}else{
			// 密钥封装的口令
			super.writeElementStart(writer, level + 1,KEY_TAG);
			// UserName and Provider follow the same skip-when-empty rule as the metadata
			// attributes.
			if(!StringTool.isEmpty(getUserName())){
				super.writeStringAttribute(writer, "UserName", getUserName());
			}
			if(!StringTool.isEmpty(getProvider())){
				super.writeStringAttribute(writer, "Provider", getProvider());
			}
			super.closeOpenTagWithNewline(writer, level + 1);
		
			// 密文数据
			super.writeElementStart(writer, level + 2,ENCRYPT_DATA_TAG);
			super.writeText(writer, getEncryptData());
			super.writeElementEnd(writer, level + 2);
			
			super.writeElementEnd(writer, level + 1);
		}
		
		super.writeElementEnd(writer, level);
	}
}
