/*
 * Reads and writes the key list as an XML file chosen through a file dialog, and can also build
 * the list from an LDAP directory search. parseKeys turns each key element into a ValueBean,
 * joining six holder elements with hyphens into the sixth slot. writeKeys does the reverse,
 * splitting that slot back into a holder child of each key. Failures show a message dialog and
 * print a stack trace, and a cancelled or failed load returns null. toKeyList maps a flat search
 * result, fourteen entries per key, onto bean slots.
 */
package ralleza.security.mgr;

import com.directory.ldap.client.LdapPublisher;
import com.app.exception.ErrorMessageException;
import ralleza.paper.OfficeFileFilter;
import ralleza.office.util.XmlUtils;
import ralleza.security.ValueBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class KeyXmlStore implements KeyDataStore{
	// 读取Key的数据
	public List<ValueBean> loadKeys() {
		// Stays null when the chooser is cancelled or closed, so callers must handle a null list.
		List<ValueBean> list = null;
		File keyFile = null;
		
		JFileChooser chooser = new JFileChooser();
		OfficeFileFilter filter = new OfficeFileFilter("xml", "xml文件");
		chooser.setFileFilter(filter);
		int selection = chooser.showOpenDialog(null);
		if (selection==JFileChooser.APPROVE_OPTION) {
			keyFile = chooser.getSelectedFile();
			list = parseKeys(keyFile);
		}
		return list;
	}
	
	public List<ValueBean> loadFromDirectory() {
		List<ValueBean> list = new ArrayList<ValueBean>();
		List<?> searchList = new LdapPublisher().searchLdapEntries("ou=RootCA,dc=keystore,dc=example", "", "(objectclass=*)");
		// Only toKeyList is inside the try; the search call above is not.
		try {
			list = toKeyList(searchList);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return list;
	}
	
	public void printKeys(List<ValueBean> list) {
		// Prints one line per bean through its toString.
		for (int i=0;i<list.size();i++) {
			System.out.println(list.get(i));
		}
	}
	
	private List<ValueBean> parseKeys(File keyFile) {
		Document keyDoc = null;
		
		try {
			keyDoc = XmlUtils.parseDocument(new FileInputStream(keyFile));
		} catch (Exception ex) {
			// Any failure opening or parsing the file shows one message and returns null.
			JOptionPane.showMessageDialog(null, "读取Xml出错！");
			ex.printStackTrace();
			return null;
		}
		
		// 判断xml文件是否正确
		Element keyDocElement = keyDoc.getDocumentElement();
		// The root must be named ccit-security, the same name writeKeys gives it.
		if (!keyDocElement.getTagName().equals("ccit-security")) {
			JOptionPane.showMessageDialog(null, "选择的Xml文件不正确！");
			return null;
		}

		List<ValueBean> list = new ArrayList<ValueBean>();
		
		// The key count sets the loop length, but each field is fetched by document-wide tag name
		// and index, so the i-th xuHao element anywhere pairs with the i-th key.
		int num = keyDocElement.getElementsByTagName("key").getLength();
		for (int i=0;i<num;i++) {
			ValueBean bean = new ValueBean();
			bean.setFirst(getElementText(keyDoc, "xuHao", i));		// 序号
			bean.setSecond(getElementText(keyDoc, "zhengShuBianHao", i));		// 证书编号
			bean.setThird(getElementText(keyDoc, "yingJianBianHao", i));	// 硬件编号
			bean.setFourth(getElementText(keyDoc, "yingJianXingHao", i));	// 硬件型号
			bean.setFifth(getElementText(keyDoc, "leiXing", i));			// 类型
			
			// 持有人信息
			StringBuffer buffer = new StringBuffer();
			buffer.append(getElementText(keyDoc, "guoJia", i)+"-");		// 国家
			buffer.append(getElementText(keyDoc, "diDian", i)+"-");		// 地点
			buffer.append(getElementText(keyDoc, "shengFen", i)+"-");	// 省份
			buffer.append(getElementText(keyDoc, "zuZhi", i)+"-");			// 组织
			buffer.append(getElementText(keyDoc, "yongYouZheXinXi", i)+"-");		// 持有人
			// Unlike collectKey, this adds no trailing hyphen; the limit -1 split still yields six
			// parts.
			buffer.append(getElementText(keyDoc, "youJian", i));		// 邮箱

			bean.setSixth(buffer.toString());
			
			bean.setSeventh(getElementText(keyDoc, "youXiaoQi", i));		// 有效日期
			bean.setEighth(getElementText(keyDoc, "shengXiaoShiJian", i));	// 生效日期
			bean.setNinth(getElementText(keyDoc, "qianFaDanWei", i));		// 签发单位
			bean.setTenth(getElementText(keyDoc, "qianFaShiJian", i));		// 签发日期
			bean.setEleventh(getElementText(keyDoc, "dangQianZhuangTai", i));		// 当前状态
			bean.setTwelfth(getElementText(keyDoc, "gongYaoXinXi", i));		// 公钥信息
			
			list.add(bean);
		}
		
		return list;
	}
	
	/**
	 * Each key takes fourteen consecutive entries; offsets 1, 2, 3, 5, 6, 8, 10, 11, 12 and 13
	 * feed slots, and 0, 4, 7 and 9 are skipped. The serial is the block number counted from one,
	 * so the block at index 28 gets 28/14+1 = 3. A size that is not a multiple of fourteen makes
	 * get throw on the last block, and loadFromDirectory then returns null.
	 */
	private List<ValueBean> toKeyList(List<?> searchList) throws ErrorMessageException,Exception {
		List<ValueBean> list = new ArrayList<ValueBean>();
		// 14 条记录组成一个ValueBean，从下标0开始
		
		for (int i=0;i<searchList.size();i=i+14) {
			ValueBean bean = new ValueBean();
			bean.setSecond(searchList.get(i+2).toString());		// 证书编号
			bean.setFirst(String.valueOf(i/14+1));				// 序号
			bean.setThird(searchList.get(i+8).toString());		// 硬件编号
			bean.setFourth(searchList.get(i+1).toString());		// 硬件型号
			bean.setFifth(searchList.get(i+5).toString());		// 类型
			bean.setSixth(searchList.get(i+6).toString());		// 持有人信息
			bean.setNinth(searchList.get(i+11).toString());		// 签发单位
			bean.setTenth(searchList.get(i+10).toString());		// 签发日期
			bean.setEighth(searchList.get(i+13).toString());	// 生效日期
			// Unlike the other slots, the valid date does not come from the search entries.
			bean.setSeventh("20200413220000");					// 有效日期
			bean.setEleventh(searchList.get(i+12).toString());	// 当前状态
			bean.setTwelfth(searchList.get(i+3).toString());	// 公钥信息
			
			list.add(bean);
		}
		return list;
	}
	
	private String getElementText(Document doc, String tagName, int index) {
		// item returns null when the tag occurs fewer than index+1 times, and getTextContent then
		// throws.
		Element element = (Element)doc.getElementsByTagName(tagName).item(index);
		String text = element.getTextContent();
		
		return text==null ? "" : text;
	}
	
	public void saveKeys(List<ValueBean> list) {
		File keyFile = null;
		
		JFileChooser chooser = new JFileChooser();
		OfficeFileFilter filter = new OfficeFileFilter("xml", "xml文件");
		chooser.setFileFilter(filter);
		// Cancelling writes nothing and shows no message.
		int selection = chooser.showSaveDialog(null);
		if (selection==JFileChooser.APPROVE_OPTION) {
			keyFile = chooser.getSelectedFile();
			String path = keyFile.getAbsolutePath();
			// Appends .xml unless the name already ends in it, ignoring case: keys becomes
			// keys.xml, while KEYS.XML is kept as it is.
			if (!path.toLowerCase().endsWith(".xml")) {
				keyFile = new File(keyFile.getAbsoluteFile()+".xml");
			}
			// writeKeys reports its own file errors, so this catch sees only failures while
			// building the document.
			try {
				writeKeys(keyFile, list);
			} catch (Exception pe) {
				JOptionPane.showMessageDialog(null, "保存Key数据失败。");
				pe.printStackTrace();
			}
		}
	}
	
	private void writeKeys(File keyFile, List<ValueBean> list) throws Exception {
		Document keyDoc = XmlUtils.newDocument2();

		Element rootElement = keyDoc.createElement("ccit-security");
		keyDoc.appendChild(rootElement);
		
		for (int i=0;i<list.size();i++) {
			ValueBean bean = list.get(i);
			
			Element keyElement = keyDoc.createElement("key");
			rootElement.appendChild(keyElement);
			
			appendTextElement(keyDoc, keyElement, "xuHao", bean.getFirst());		// 序号
			appendTextElement(keyDoc, keyElement, "zhengShuBianHao", bean.getSecond());		// 证书编号
			appendTextElement(keyDoc, keyElement, "yingJianBianHao", bean.getThird());	// 硬件编号
			appendTextElement(keyDoc, keyElement, "yingJianXingHao", bean.getFourth());	// 硬件型号
			appendTextElement(keyDoc, keyElement, "leiXing", bean.getFifth());			// 类型
			
			// 持有人信息分解
			String[] sixth = bean.getSixth().split("-", -1);
			
			// Holder parts sit under chiYouRen, yet parseKeys finds them by tag name anywhere in
			// the document, so this nesting does not affect reading back.
			Element holderElement = keyDoc.createElement("chiYouRen");
			keyElement.appendChild(holderElement);
			
			appendTextElement(keyDoc, holderElement, "guoJia", sixth[0]);		// 国家
			appendTextElement(keyDoc, holderElement, "diDian", sixth[1]);		// 地点
			appendTextElement(keyDoc, holderElement, "shengFen", sixth[2]);	// 省份
			appendTextElement(keyDoc, holderElement, "zuZhi", sixth[3]);			// 组织
			appendTextElement(keyDoc, holderElement, "yongYouZheXinXi", sixth[4]);	// 持有人
			appendTextElement(keyDoc, holderElement, "youJian", sixth[5]);		// 邮箱
			
			appendTextElement(keyDoc, keyElement, "youXiaoQi", bean.getSeventh());		// 有效日期
			appendTextElement(keyDoc, keyElement, "shengXiaoShiJian", bean.getEighth());	// 生效日期
			appendTextElement(keyDoc, keyElement, "qianFaDanWei", bean.getNinth());	// 签发单位
			appendTextElement(keyDoc, keyElement, "qianFaShiJian", bean.getTenth());	// 签发日期
			appendTextElement(keyDoc, keyElement, "dangQianZhuangTai", bean.getEleventh());		// 当前状态
			appendTextElement(keyDoc, keyElement, "gongYaoXinXi", bean.getTwelfth());	// 公钥信息
		}
		
		try {
			FileOutputStream fos = new FileOutputStream(keyFile);
			// No charset is given, so the platform default encoding is used.
			OutputStreamWriter writer = new OutputStreamWriter(fos);
			try {
				XmlUtils.writeDocument(keyDoc, writer);
				writer.flush();
			} finally {
				// Closing the writer also closes the file stream under it.
				writer.close();
			}
			// Success is reported here, so saveKeys shows nothing more.
			JOptionPane.showMessageDialog(null, "保存Key数据成功。");
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "保存Key数据失败。");
			ex.printStackTrace();
		}
	}
	
	/** 添加文本结点元素 **/
	private void appendTextElement(Document doc, Element parent, String tagName, String value) {
		Element element = doc.createElement(tagName);
        // A null value leaves an empty element, which parseKeys reads back as an empty string.
        if (value != null) {
            element.setTextContent(value);
        }
        parent.appendChild(element);
    }
}
