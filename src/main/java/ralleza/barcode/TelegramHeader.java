/*
 * Holds the fields of a telegram header as strings with sample defaults, and encode joins them in
 * a fixed order into one caret-separated line. Urgency, document number and remarks are stored but
 * never written. The standard field has no accessor, so it always encodes its initial value.
 * TelegramRecord holds the same fields but also writes the document number.
 */
package ralleza.barcode;

public class TelegramHeader
{
	//Private fields
	private String standard = "GB0626-2005";
	private String code = "000000000";
	private String organization = "示例单位";
	private String telegramType = "电报";
	/**
	 * Has no default, so it stays null unless set, and encode does not read it.
	 */
	private String urgency;
	/**
	 * Can be set through its setter but is left out of this class's encode.
	 */
	private String documentNumber = "文号或期号";
	private String recipient = "主送单位";
	private String fileName = "示例单位文件";
	private String attachmentFlag = "无";
	private String attachmentName = "";
	private String securityLevel = "无";
	/**
	 * Like urgency, this field is never encoded.
	 */
	private String remarks;
	private String issueDate = "20100129";
	private String disclosure = "公开发布";
	private String createDate = "20100129";
	private String sourceOrg = "示例单位";
	private String customField = "自定义字段";

	public String getAttachmentName()
	{
		return attachmentName;
	}
	
	public void setAttachmentName(String value)
	{
		attachmentName = value;
	}

	public String getIssueDate()
	{
		return issueDate;
	}

	public void setIssueDate(String issueDate)
	{
		this.issueDate = issueDate;
	}
	
	public String getCustomField()
	{
		return customField;
	}
	
	public void setCustomField(String value)
	{
		customField = value;
	}

	public String getDisclosure()
	{
		return disclosure;
	}

	public void setDisclosure(String disclosure)
	{
		this.disclosure = disclosure;
	}

	public String getOrganization()
	{
		return organization;
	}

	public void setOrganization(String organization)
	{
		this.organization = organization;
	}

	public String getSecurityLevel()
	{
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel)
	{
		this.securityLevel = securityLevel;
	}

	public String getRemarks()
	{
		return remarks;
	}

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	public String getAttachmentFlag()
	{
		return attachmentFlag;
	}

	public void setAttachmentFlag(String attachmentFlag)
	{
		this.attachmentFlag = attachmentFlag;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getSourceOrg()
	{
		return sourceOrg;
	}

	public void setSourceOrg(String sourceOrg)
	{
		this.sourceOrg = sourceOrg;
	}

	public String getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getDocumentNumber()
	{
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber)
	{
		this.documentNumber = documentNumber;
	}

	public String getTelegramType()
	{
		return telegramType;
	}

	public void setTelegramType(String telegramType)
	{
		this.telegramType = telegramType;
	}

	public String getUrgency()
	{
		return urgency;
	}

	public void setUrgency(String urgency)
	{
		this.urgency = urgency;
	}

	public String getRecipient()
	{
		return recipient;
	}

	public void setRecipient(String recipient)
	{
		this.recipient = recipient;
	}

	/**
	 * Thirteen segments are written in order, each followed by a caret, and a bar closes the line,
	 * so the result always ends in ^|. With the defaults the line ends ^自定义字段^|. A null field
	 * other than the flag is appended as the text null.
	 */
	public String encode()
	{
		StringBuffer buffer = new StringBuffer();
		// The standard field is read directly because this class has no getter for it.
		buffer.append(this.standard); //1
		buffer.append("^");
		buffer.append(this.getCode());  //2
		buffer.append("^");
		buffer.append(this.getOrganization());  //3
		buffer.append("^");
		buffer.append(this.getTelegramType());  //4
		buffer.append("^");
		buffer.append(this.getRecipient());  //5
		buffer.append("^");
		buffer.append(this.getFileName());  //6
		buffer.append("^");
		buffer.append(this.getAttachmentFlag());  //7
		// With the flag 无 the name is left out. Any other flag is followed at once by the name
		// with no caret between, so flag 有 and name X give the single segment 有X. A null flag
		// throws NullPointerException here.
		if (!this.getAttachmentFlag().equals("无"))
		{
			buffer.append(this.getAttachmentName());  //8
		}
		buffer.append("^");
		buffer.append(this.getSecurityLevel());  //9
		buffer.append("^");
		buffer.append(this.getIssueDate());  //10
		buffer.append("^");
		buffer.append(this.getDisclosure());  //11
		buffer.append("^");
		buffer.append(this.getSourceOrg());  //12
		buffer.append("^");
		buffer.append(this.getCreateDate());  //13
		buffer.append("^");
		buffer.append(this.getCustomField());  //14
		buffer.append("^");
		buffer.append("|");
		return buffer.toString();
	}
}
