/*
 * Renders a custom component either as an arbitrary HTML tag named by the component, carrying its
 * custom attributes, or, when no tag name is set, as one of three forms chosen by the custom
 * attribute control's mode: a button whose onclick calls a command with the component's attribute
 * string, an iframe, or an empty span. Event attributes come from an override limited to load,
 * unload and key events. Every attribute value written here passes through the local HTML escaper.
 */
package ralleza.office.io.html;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

/**
 * 输出服务器控件
 * 
 */
public class ControlWriter extends StyledElementWriter implements HtmlWriter {

	
	public ControlWriter(CustomComponent element) {
		super(element);
	}

	/**
	 * Replaces the inherited event output: only onload, onunload, onkeydown, onkeyup and
	 * onkeypress are written, each only when non-empty. Click handling is built separately in
	 * button mode.
	 */
	@Override
	public void writeEvents(Writer writer) throws IOException {
		if (element.getStyleProperties().getOnLoad() != null && element.getStyleProperties().getOnLoad().length() > 0) {
			writer.write("onload = '" + escapeHtml(element.getStyleProperties().getOnLoad()) + "' ");
		}
		if (element.getStyleProperties().getOnUnload() != null && element.getStyleProperties().getOnUnload().length() > 0) {
			writer.write("onunload = '" + escapeHtml(element.getStyleProperties().getOnUnload()) + "' ");
		}
		if (element.getStyleProperties().getOnKeyDown() != null && element.getStyleProperties().getOnKeyDown().length() > 0) {
			writer.write("onkeydown = '" + escapeHtml(element.getStyleProperties().getOnKeyDown()) + "' ");
		}
		if (element.getStyleProperties().getOnKeyUp() != null && element.getStyleProperties().getOnKeyUp().length() > 0) {
			writer.write("onkeyup = '" + escapeHtml(element.getStyleProperties().getOnKeyUp()) + "' ");
		}
		if (element.getStyleProperties().getOnKeyPress() != null && element.getStyleProperties().getOnKeyPress().length() > 0) {
			writer.write("onkeypress = '" + escapeHtml(element.getStyleProperties().getOnKeyPress()) + "' ");
		}
	}

	@Override
	public void writeElement(Writer writer, int indentDepth) throws IOException {
		// Only type code 20 is written; anything else writes nothing.
		if (element == null || element.getType() != 20) {
			return;
		}
      
        super.indent(writer,indentDepth);
        CustomComponent com = ((CustomComponent) element);
        // A non-empty tag name takes priority over the mode; the element is written self-closing
        // with only its custom attributes, without the inherited id, class or style helpers.
        String taglib = com.getHtmlTag();
        if(taglib != null && taglib.length() > 0){
            writer.write("<"+taglib+" ");
            writeAttributes(writer);
            writer.write("/>");
        }else{
	        // Modes other than 0, 1 and 2 write nothing but the indent and the final line break.
	        switch(com.getCustomAttributeControl().getMode()){
	        //按钮
	        case 0:
	        	writer.write("<input type='button' ");
	        	writeId(writer);
	        	writer.write("value='"+escapeHtml(element.getProperties().getText())+"' ");
	            super.writeClassAttrs(writer);
	            super.writeStyle(writer);
	            writeEvents(writer);//动作事件改写
	            //按钮命令
	            String zj_cmdName =  element.getStyleProperties().getOnClick();
	            if(zj_cmdName==null||zj_cmdName.equalsIgnoreCase("")){//如果用户没指定方法，那么执行缺省方法
	            	zj_cmdName = "DoZuJian";
	            }
	            // The onclick call joins the command name and the attribute string: cmd with
	            // attributes a=1 gives cmd("a=1"); without attributes cmd becomes cmd(), while a
	            // name already containing a parenthesis is kept unchanged.
	            String attr_string = com.buildAttributeString();
	            String zjstr="";
 	            if(attr_string==null || attr_string.equalsIgnoreCase(""))//如果没属性参数
	            {
 	            	if ((zj_cmdName.indexOf("(")==-1))
	            	{
	            		zjstr = zj_cmdName + "()";
	            	}
	            	else
	            	{
	            		zjstr = zj_cmdName;
	            	}  
	            }
	            else
	            {
	            	 zjstr = zj_cmdName + "(\"" + com.buildAttributeString()+ "\")";
	            }
	            // The whole call is escaped, so its double quotes become &quot; and the
	            // single-quoted onclick attribute stays intact.
	            writer.write("onclick='" + escapeHtml(zjstr)+ "'"+ "/>");
	            break;
	            //frame
	        case 1:
	        	 writer.write("<iframe ");
	        	 writeId(writer);
	        	 // In frame mode the element id doubles as the frame name; no src attribute is
	        	 // written, and the attribute string goes into a dizhi attribute.
	        	 writer.write("name='" + escapeHtml(element.getId())+ "' ");
	        	 writer.write("scrolling='yes' ");
	        	 writer.write("frameborder='0' ");
	        	 writer.write("style='WIDTH:"+"100%;"+"HEIGHT:"+"100%' "); 	        	 
	        	 writer.write("dizhi='"+ escapeHtml(com.buildAttributeString())+"'");
	        	 writer.write(">");
	        	 writer.write("</iframe>");
	        	 break;
	            //span
	        case 2:
	        	writer.write("<span ");
	            // In span mode the attribute string, not the element id, becomes the span's id.
	            writer.write("id='" + escapeHtml(com.buildAttributeString())+ "' ");
	            super.writeStyle(writer);
	            writer.write(">");
	            writer.write("</span>");
	        	break;
	        }
        }
        super.newline(writer);
	}

	/**
	 * Writes each custom attribute as name='value' in the enumeration order of the attribute list,
	 * skipping the taglib entry that names the tag itself.
	 */
	private void writeAttributes(Writer writer)throws IOException {
        CustomComponent com = ((CustomComponent) element);
        if(com.getCustomAttributes()!=null){
            DomNodeList nl = com.getCustomAttributes();
            Enumeration attrs = nl.getAttributeNames();
            String attrname;
            String attrvalue;
            while(attrs.hasMoreElements()){
            	attrname = attrs.nextElement().toString();
                if("taglib".equals(attrname))
                	continue;
                // The value is converted with toString before the emptiness checks below.
                attrvalue = nl.getAttribute(attrname).toString();
                //判断一下ID的范围
                if ("id".equalsIgnoreCase(attrname)) {
                	//如果后面out属性没有给值，则取表样的表格ID
        			if (attrvalue == null || attrvalue.length()<1){
        				attrvalue = element.getId();
        			}        			
        		}
                else if ("name".equalsIgnoreCase(attrname)) {
                	//如果后面out属性没有给值，则取表样的名称
        			if (attrvalue == null || attrvalue.length()<1){
        				attrvalue = element.getName();
        			}        			
        		}
                writer.write(attrname+"='"+escapeHtml(attrvalue)+"' ");
            }
        }
	}

	/**
	 * Same five-character entity escaping as the other writers; null input returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	
}
