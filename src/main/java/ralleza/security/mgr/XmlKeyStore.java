/*
 * Reads and writes key records as XML files chosen through a file dialog, mapping each key element
 * to a twelve-field ValueBean. loadKeys and saveKeys handle the dialog and hand off to readKeys
 * and writeKeys, which use getElementText and appendTextElement for single fields. In the bean the
 * owner is one dash-joined string, but in the file it is six child elements under chiYouRen, so
 * reading joins the parts and writing splits them.
 */
package ralleza.security.mgr;

import ralleza.office.util.XmlUtils;
import ralleza.paper.OfficeFileFilter;
import ralleza.security.ValueBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlKeyStore implements KeyDataStore {
	
	
	/**
	 * Returns null when the dialog is cancelled; readKeys also returns null, after showing a
	 * message, when parsing fails or the root is wrong.
	 */
	@Override
	public List<ValueBean> loadKeys() {
		File file=null;
		JFileChooser chooser=new JFileChooser();
		chooser.setFileFilter( new OfficeFileFilter("xml","xml文件"));
		int result=chooser.showOpenDialog(null);
		if(result==JFileChooser.APPROVE_OPTION){
			file=chooser.getSelectedFile();
			return readKeys(file);
		}
		return null;
	}

	@Override
	public void saveKeys(List<ValueBean> list) {
		File file=null;
		JFileChooser chooser=new JFileChooser();
		chooser.setFileFilter( new OfficeFileFilter("xml","xml文件"));
		int result = chooser.showSaveDialog(null);
		if(result==JFileChooser.APPROVE_OPTION){
			file=chooser.getSelectedFile();
			// The extension is added only when missing, so a chosen name 'keys' is saved as
			// 'keys.xml', while 'Keys.XML' stays as it is.
			if(!file.getAbsolutePath().toLowerCase().endsWith(".xml")){
				file=new File(file.getAbsoluteFile()+".xml");
			}
			writeKeys(file,list);
		}
	}
	
	private List<ValueBean> readKeys(File file){
		Document document=null;
		try {
			document = XmlUtils.parseDocument(new FileInputStream(file));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "读取Xml出错！");
			e.printStackTrace();
			return null;
		}
		Element root=document.getDocumentElement();
		if(!root.getTagName().equals("ccit-security")){
			JOptionPane.showMessageDialog(null, "选择的Xml文件不正确！");
			return null;
		}
		List<ValueBean> result=new ArrayList<ValueBean>();
		// The count comes from key elements, but each field is then looked up across the whole
		// document by position, so the i-th key must hold exactly one of each field element for
		// the indices to stay aligned.
		int count=root.getElementsByTagName("key").getLength();
		for(int i=0;i<count;i++){
			ValueBean bean=new ValueBean();
			bean.setFirst(getElementText(document, "xuHao", i));
			bean.setSecond(getElementText(document, "zhengShuBianHao", i));
			bean.setThird(getElementText(document, "yingJianBianHao", i));
			bean.setFourth(getElementText(document, "yingJianXingHao", i));
			bean.setFifth(getElementText(document, "leiXing", i));
			// The six owner parts are joined with '-'; for example, parts a, b, empty, d, e, f
			// give 'a-b--d-e-f', which writeKeys splits back.
			StringBuffer owner=new StringBuffer();
			owner.append(getElementText(document, "guoJia", i)).append("-");
			owner.append(getElementText(document, "diDian", i)).append("-");
			owner.append(getElementText(document, "shengFen", i)).append("-");
			owner.append(getElementText(document, "zuZhi", i)).append("-");
			owner.append(getElementText(document, "yongYouZheXinXi", i)).append("-");
			owner.append(getElementText(document, "youJian", i));
			bean.setSixth(owner.toString());
			bean.setSeventh(getElementText(document, "youXiaoQi", i));
			bean.setEighth(getElementText(document, "shengXiaoShiJian", i));
			bean.setNinth(getElementText(document, "qianFaDanWei", i));
			bean.setTenth(getElementText(document, "qianFaShiJian", i));
			bean.setEleventh(getElementText(document, "dangQianZhuangTai", i));
			bean.setTwelfth(getElementText(document, "gongYaoXinXi", i));
			result.add(bean);
		}
		return result;
	}
	
	private String getElementText(Document doc,String name,int index){
		Element e=(Element)doc.getElementsByTagName(name).item(index);
		// A field written with a null value is an empty element and reads back here as an empty
		// string.
		String value=e.getTextContent();
		if(value!=null){
			return value;
		}
		return "";
	}
	
	private void writeKeys(File file,List<ValueBean> list){
		try{
			Document document=XmlUtils.newDocument2();
			Element root=document.createElement("ccit-security");
			document.appendChild(root);
			for(int i=0;i<list.size();i++){
				ValueBean bean=list.get(i);
				Element key=document.createElement("key");
				root.appendChild(key);
				appendTextElement(document,key,"xuHao",bean.getFirst());
				appendTextElement(document,key,"zhengShuBianHao",bean.getSecond());
				appendTextElement(document,key,"yingJianBianHao",bean.getThird());
				appendTextElement(document,key,"yingJianXingHao",bean.getFourth());
				appendTextElement(document,key,"leiXing",bean.getFifth());
				// Limit -1 keeps empty trailing pieces, so 'a-b-c-d-e-' yields six parts with the
				// last one empty. The string must hold at least five dashes, or temp[5] is out of
				// range.
				String[] temp=bean.getSixth().split("-", -1);
				Element owner=document.createElement("chiYouRen");
				key.appendChild(owner);
				appendTextElement(document,owner,"guoJia",temp[0]);
				appendTextElement(document,owner,"diDian",temp[1]);
				appendTextElement(document,owner,"shengFen",temp[2]);
				appendTextElement(document,owner,"zuZhi",temp[3]);
				appendTextElement(document,owner,"yongYouZheXinXi",temp[4]);
				appendTextElement(document,owner,"youJian",temp[5]);
				appendTextElement(document,key,"youXiaoQi",bean.getSeventh());
				appendTextElement(document,key,"shengXiaoShiJian",bean.getEighth());
				appendTextElement(document,key,"qianFaDanWei",bean.getNinth());
				appendTextElement(document,key,"qianFaShiJian",bean.getTenth());
				appendTextElement(document,key,"dangQianZhuangTai",bean.getEleventh());
				appendTextElement(document,key,"gongYaoXinXi",bean.getTwelfth());
			}
			// The file is opened and written only after the whole tree is built; any exception is
			// printed and skips the success message.
			FileOutputStream outputStream=new FileOutputStream(file);
			XmlUtils.writeDocument(document,new OutputStreamWriter(outputStream));
			JOptionPane.showMessageDialog(null, "保存Key数据成功。");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void appendTextElement(Document document,Element parent,String name,String value){
		Element child=document.createElement(name);
		// A null value leaves the element empty instead of failing, and readKeys turns that back
		// into an empty string.
		if(value!=null){
			child.setTextContent(value);
		}
		parent.appendChild(child);
	}

}
