/*
 * Holds the options for one print run (printer, document name, page selection, copies, duplex and
 * paper) and maps them to and from an XML element. loadFromXml and toXml share the child tag
 * names. findPrintService turns the stored printer name into a javax.print PrintService, which
 * DocumentPrinter sets on its PrinterJob along with getCopies. Most fields are plain values with
 * no range checks; the printer name is the one value resolved against the system.
 */
package ralleza.office.print;

import ralleza.office.util.DataConvert;
import ralleza.office.util.XmlUtils;
import ralleza.paper.PageSetup;

import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PrintSetting {

	/**
	 * Stored in pageType as plain ints; setPageType accepts any value, and loadFromXml stores
	 * whatever number the selectpagetype tag holds.
	 */
	public static final int PAGE_TYPE_ALL = 3;
	public static final int PAGE_TYPE_ODD = 1;
	public static final int PAGE_TYPE_EVEN = 2;

	public PrintSetting() {
		this.setDocumentName("CPC Document");
		// Field initializers have already run, so printerName is replaced only when a default
		// print service exists; otherwise it keeps its initial value.
		PrintService printService = PrintServiceLookup
				.lookupDefaultPrintService();
		if (printService != null) {
			this.printerName = printService.getName();
		}
		this.setPageSize(PageSetup.defaultSetup());
	}

	private int totalPages = 0;// 文档总的页数
	/**
	 * Null means no current pages; toXml then omits the curpages tag.
	 */
	private int[] curPages=null;//文档的当前页码，即将要打印的页码
	private boolean selection=false;
	private String documentName = "CPC Document";
	private String printerName = "无打印机";
	private boolean duplexByHand = false;
	private boolean printToFile = false;
	/**
	 * loadFromXml appends to this list rather than replacing it, so loading into a used instance
	 * adds to the pages already present.
	 */
	private List<Integer> pageList = new ArrayList<Integer>();
	private int pageType = PAGE_TYPE_ALL;
	private boolean collate = false;
	private int copies = 1;
	private int publishNum = 1;
	private String paperName="A4";
	private boolean selectSelection=false;
	/**
	 * Set to the default setup by the constructor; neither toXml nor loadFromXml handles it.
	 */
	private PageSetup pageSize;
	private boolean pageFace;
	private boolean pageBack;
	private boolean printArray;

	public void setPageFace(boolean aFace){
		pageFace=aFace;
	}
	
	public boolean isPageFace(){
		return pageFace;
	}
	
	public void setPageBack(boolean aBack){
		pageBack=aBack;
	}
	
	public boolean isPageBack(){
		return pageBack;
	}
	
	public void setPrintArray(boolean array){
		printArray=array;
	}
	
	public boolean isPrintArray(){
		return printArray;
	}
	
	public boolean isPrintToFile() {
		return printToFile;
	}

	public void setPrintToFile(boolean printToFile) {
		this.printToFile = printToFile;
	}

	public void setPageSize(PageSetup pageSize) {
		this.pageSize = pageSize;
	}

	public PageSetup getPageSize() {
		return this.pageSize;
	}

	/**
	 * 获取文本名称
	 * 
	 * @return
	 */
	public String getDocumentName() {
		return this.documentName;
	}

	/**
	 * 设置文档名称
	 * 
	 * @param documentName
	 *            String
	 */
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	@Override
	protected Object clone() {
		return new PrintSetting();
	}

	public boolean hasPrintService(){
		// Runs a fresh printer lookup on every call.
		PrintService service=this.findPrintService();
		return (service!=null);
	}
	/**
	 * @return List<Integer>
	 */
	public List<Integer> getPageList() {
		// Returns the live list, so changes made by the caller show up in toXml.
		return pageList;
	}

	/**
	 * 打印时是否逐份打印
	 * 
	 * @return boolean
	 */
	public boolean isCollate() {
		return collate;
	}

	/**
	 * 设置是否逐份打印
	 * 
	 * @param collate
	 *            boolean
	 */
	public void setCollate(boolean collate) {
		this.collate = collate;
	}

	/**
	 * 是否双面手工打印
	 * 
	 * @return boolean
	 */
	public boolean isDuplexByHand() {
		return duplexByHand;
	}

	/**
	 * 设置是否手工双面打印
	 * 
	 * @param duplexByHand
	 *            boolean
	 */
	public void setDuplexByHand(boolean duplexByHand) {
		this.duplexByHand = duplexByHand;
	}

	/**
	 * 是否是选中区域打印
	 * 
	 * @return boolean
	 */
	public boolean isSelection() {
		return selection;
	}

	/**
	 * 设置是否是选中区域打印
	 * 
	 * @param selection
	 *            boolean
	 */
	public void setSelection(boolean selection) {
		this.selection = selection;
	}


	/***
	 * 获得打印机名称
	 * 
	 * @return String
	 */
	public String getPrinterName() {
		return printerName;
	}

	/*** 设置新的打印机名字 */
	public void setPrinterName(String value) {
		// Matches default in any case; the stored name becomes the system default printer's name,
		// or stays unchanged when there is none.
		if ("default".equalsIgnoreCase(value)) {
			PrintService printService = PrintServiceLookup
					.lookupDefaultPrintService();
			if (printService != null) {
				this.printerName = printService.getName();
			}
		} else {
			// Any other value, null included, is stored as is and is only checked against real
			// printers by findPrintService.
			this.printerName = value;
		}
	}

	/** 获取文档总页数 */
	public int getTotalPages() {
		return this.totalPages;
	}

	/**
	 * 重置为打印对象的总页数
	 * 
	 * @param totalPages
	 *            int
	 */
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * 获取打印份数
	 * 
	 * @return int
	 */
	public int getCopies() {
		return this.copies;
	}

	/**
	 * 设置打印份数
	 * 
	 * @param copies
	 *            int
	 */
	public void setCopies(int copies) {
		this.copies = copies;
	}

	/**
	 * 获取当前页，需要在打印机重新分页
	 * 
	 * @return int[]
	 */
	public int[] getCurPages() {
		return curPages;
	}

	/**
	 * 设置当前页码
	 * 
	 * @param curPages
	 *            int[]
	 */
	public void setCurPages(int[] curPages) {
		// Keeps the caller's array itself, so later changes to it show here.
		this.curPages = curPages;
	}
	
	public String getPaperName(){
		return paperName;
	}
	
	public void setPaperName(String aLetterName){
		paperName=aLetterName;
	}
	
	/**
	 * 通过打印机名称查询打印设备
	 * 
	 * @return PrintService
	 */
	public PrintService findPrintService(){
		if("default".equalsIgnoreCase(printerName)){
			return PrintServiceLookup.lookupDefaultPrintService();
		}
		
		// Names are compared exactly, with case, and the first match wins; null comes back when no
		// installed printer has this name.
		PrintService[] services = PrinterJob.lookupPrintServices();
		for (int i = 0; i < services.length; i++) {
			if (services[i].getName().equals(printerName)) {
				return services[i];
			}
		}
		return null;
	}

	/**
	 * 获取发布的份数
	 * 
	 * @return int
	 */
	public int getPublishNum() {
		return publishNum;
	}

	/**
	 * 设置发布的份数
	 * 
	 * @param publishNum
	 *            int
	 */
	public void setPublishNum(int publishNum) {
		this.publishNum = publishNum;
	}

	/**
	 * 获取打印的内容类型，全部，奇数页，偶数页
	 * 
	 * @return int
	 */
	public int getPageType() {
		return pageType;
	}

	/**
	 * 设置打印的内容类型
	 * 
	 * @param pageType
	 *            int
	 */
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	/**
	 * 设置打印的页数的列表
	 * 
	 * @param pl
	 *            ArrayList
	 */
	public void setPageList(ArrayList<Integer> pl) {
		this.pageList = pl;
	}

	/**
	 * 是否是选中范围内打印，打印设置中，不一定需要真的有选中的内容
	 * 
	 * @return boolean
	 */
	public boolean isSelectSelection() {
		return selectSelection;
	}

	/**
	 * 设置是否是选中范围内打印
	 * 
	 * @param selectSelection
	 *            boolean
	 */
	public void setSelectSelection(boolean selectSelection) {
		this.selectSelection = selectSelection;
	}

	/**
	 * Public and not final: loadFromXml and toXml read these at call time, so changing them
	 * changes both the accepted and the written names.
	 */
	public static String ROOT_ELEMENT_NAME = "PrintSetting";
	public static String OPTION_ELEMENT_NAME = "PrintOptionSetting";

	public void loadFromXml(Element aDOMElement) {
		// Any other root is ignored silently, leaving every field as it was.
		if (!aDOMElement.getNodeName().equals(ROOT_ELEMENT_NAME))
			return;
		NodeList nodeList = aDOMElement.getChildNodes();
		// Only direct children are read, in document order. Text nodes and unknown tags are
		// skipped. A tag seen twice is applied twice and the later value wins, except for pages,
		// which accumulates.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node m_node = nodeList.item(i);
			if (m_node.getNodeType() == Node.ELEMENT_NODE) {
				// Tag names must match the ones toXml writes letter for letter, including
				// doucmentname.
				if ("printname".equals(m_node.getNodeName())) {
					// Goes through setPrinterName, so a stored default is resolved to the current
					// default printer here.
					this.setPrinterName(m_node.getTextContent());
				} else if ("doucmentname".equals(m_node.getNodeName())) {
					this.setDocumentName(m_node.getTextContent());
				} else if ("lettername".equals(m_node.getNodeName())) {
					this.setPaperName(m_node.getTextContent());
				} else if ("totalpages".equals(m_node.getNodeName())) {
					// Integer.parseInt throws NumberFormatException on non-numeric text,
					// surrounding spaces included; the load then stops with earlier tags already
					// applied.
					this.setTotalPages(Integer.parseInt(m_node.getTextContent()));
				} else if ("duplexbyhand".equals(m_node.getNodeName())) {
					// Boolean.parseBoolean yields true only for true in any case; any other text
					// gives false rather than an error.
					this.setDuplexByHand(Boolean.parseBoolean(m_node
							.getTextContent()));
				} else if ("isprinttofile".equals(m_node.getNodeName())) {
					this.setPrintToFile(Boolean.parseBoolean(m_node
							.getTextContent()));
				} else if ("selectpagetype".equals(m_node.getNodeName())) {
					this.setPageType(Integer.parseInt(m_node
							.getTextContent()));
				} else if ("collate".equals(m_node.getNodeName())) {
					this.setCollate(Boolean.parseBoolean(m_node
							.getTextContent()));
				} else if ("copies".equals(m_node.getNodeName())) {
					this
							.setCopies(Integer.parseInt(m_node
									.getTextContent()));
				} else if ("publishnum".equals(m_node.getNodeName())) {
					this.setPublishNum(Integer.parseInt(m_node
							.getTextContent()));
				} else if ("selectselection".equals(m_node.getNodeName())) {
					this.setSelectSelection(Boolean.parseBoolean(m_node
							.getTextContent()));
				} else if ("curpages".equals(m_node.getNodeName())) {
					// Parsed by DataConvert.parsePageRange, the counterpart of the
					// toPageRangeString call in toXml.
					this.curPages=DataConvert.parsePageRange(m_node.getTextContent());
				} else if ("pages".equals(m_node.getNodeName())) {
					// Example: the text 3,5, that toXml writes splits into 3 and 5, since split
					// drops trailing empty strings.
					String[] pages = m_node.getTextContent().split(",");
					for (int j = 0; j < pages.length; j++) {
						// an empty page list is written as an empty element
						if (pages[j].length() > 0) {
							pageList.add(Integer.valueOf(pages[j]));
						}
					}
				} else if (OPTION_ELEMENT_NAME.equals(m_node.getNodeName())) {
					// A missing attribute parses as false, so each of the three flags comes back
					// false unless its attribute reads true.
					Element optionElement=(Element)m_node; 
					this.setPageFace(Boolean.parseBoolean(optionElement.getAttribute("pageface")));
					this.setPageBack(Boolean.parseBoolean(optionElement.getAttribute("pageback")));
					this.setPrintArray(Boolean.parseBoolean(optionElement.getAttribute("printarray")));
				}

			}
		}
		
	}

	public Element toXml() {
		Element d = null;
		try {
			// Each call builds a new Document that owns the returned element, so another document
			// must import it with importNode before appending it.
			Document m_doc = XmlUtils.newDocument2();
			d = m_doc.createElement(ROOT_ELEMENT_NAME);
			Element printname = m_doc.createElement("printname");
			d.appendChild(printname);
			printname.setTextContent(this.getPrinterName());
			
			Element totalPages = m_doc.createElement("totalpages");
			totalPages.setTextContent(this.getTotalPages() + "");
			d.appendChild(totalPages);

			// isselection is written, but loadFromXml has no branch for it, so selection is not
			// restored from XML.
			Element isSelection = m_doc.createElement("isselection");
			isSelection.setTextContent(this.selection + "");
			d.appendChild(isSelection);

			Element docName = m_doc.createElement("doucmentname");
			docName.setTextContent(this.getDocumentName());
			d.appendChild(docName);

			Element duplexByHand = m_doc.createElement("duplexbyhand");
			duplexByHand.setTextContent(this.isDuplexByHand() + "");
			d.appendChild(duplexByHand);

			Element isPrintToFile = m_doc.createElement("isprinttofile");
			isPrintToFile.setTextContent(this.isPrintToFile() + "");
			d.appendChild(isPrintToFile);

			Element pageType = m_doc.createElement("selectpagetype");
			pageType.setTextContent(this.getPageType() + "");
			d.appendChild(pageType);

			Element collate = m_doc.createElement("collate");
			collate.setTextContent(this.isCollate() + "");
			d.appendChild(collate);

			Element copies = m_doc.createElement("copies");
			copies.setTextContent(this.getCopies() + "");
			d.appendChild(copies);

			Element publishNum = m_doc.createElement("publishnum");
			publishNum.setTextContent(this.getPublishNum() + "");
			d.appendChild(publishNum);
			
			Element letterName = m_doc.createElement("lettername");
			letterName.setTextContent(this.getPaperName() + "");
			d.appendChild(letterName);
			
			Element selectSelection = m_doc.createElement("selectselection");
			selectSelection.setTextContent(this.isSelectSelection() + "");
			d.appendChild(selectSelection);
			
			// Left out when null, so loading such XML keeps whatever curPages the instance had.
			if (this.curPages != null) {
				Element pages = m_doc.createElement("curpages");
				pages.setTextContent(DataConvert.toPageRangeString(this.curPages));
				d.appendChild(pages);
			}
			// Each number is followed by a comma: [3, 5] gives 3,5, and an empty list gives an
			// empty tag.
			if (this.pageList != null) {
				Element pages = m_doc.createElement("pages");
				String t = "";
				for (int i = 0; i < this.pageList.size(); i++) {
					t += this.pageList.get(i) + ",";
				}
				pages.setTextContent(t);
				d.appendChild(pages);
			}
			// The three option flags go in attributes of one element rather than child tags,
			// matching the attribute reads in loadFromXml.
			Element option=m_doc.createElement(OPTION_ELEMENT_NAME);
			option.setAttribute("pageface", String.valueOf(this.isPageFace()));
			option.setAttribute("pageback", String.valueOf(this.isPageBack()));
			option.setAttribute("printarray", String.valueOf(this.isPrintArray()));
			
			d.appendChild(option);
		} catch (ParserConfigurationException e) {
			// d is still null when newDocument2 fails, so the method then returns null.
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * 获取当前打印设置的字符串名称
	 * 
	 * @return String
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "文档名称:[" + this.getDocumentName() + "]" + " 打印机名称:["
				+ this.getPrinterName() + "] 打印份数为:" + this.getCopies();
	}
	
	/**
	 * Same as the constructor: it looks up the default printer once, at creation.
	 */
	public static PrintSetting create(){
		return new PrintSetting();
	}
}
