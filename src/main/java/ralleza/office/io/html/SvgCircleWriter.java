/*
 * Outputs a relatively positioned div containing an inline script that draws an unfilled circle,
 * for graph shapes whose graph type is 13. At run time the script picks a drawing path: where
 * createElementNS exists it creates an svg element and appends a circle to it, and otherwise,
 * where createStyleSheet exists, it registers the VML namespace and appends a v:oval. Both paths
 * define createSVGVML to prepare the container and circle to draw into it. The script then calls
 * them in that order, finding the container by the div's id.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.GraphShape;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class SvgCircleWriter extends StyledElementWriter implements HtmlWriter {
	public SvgCircleWriter(GraphShape element) {
		super(element);
	}

	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		/**
		 * CIRCLE was supported by Internet Explorer(using VML) and other browser supported SVG(using SVG DOM API)
		 */
		if (element == null || ((GraphShape) element).getGraphType() != 13)
			return;
		indent(out, indent);
		// The id is HTML-escaped here for the attribute, while the later script lookup uses
		// escapeScript because the id sits inside a JavaScript string there.
		out.write("<div id='" + escapeHtml(element.getId()) + "' ");
		newline(out);
		indent(out, indent + 1);
		// position:relative is appended after buildStyle's output, so it takes precedence over any
		// position value in that style.
		out.write("style='" + escapeHtml(buildStyle()) + "position:relative;"+ "'>");
		
		// The literal CRLF separates only the script lines; the HTML lines still go through
		// newline().
		String newline = "\r\n";
		this.newline(out);

		indent(out, indent+2);
		out.write("<script type='text/javascript'>" + newline);
		indent(out, indent+2);
		out.write("var cont;" + newline);
		indent(out, indent+2);
		out.write("var circle = new Function();" + newline);
		indent(out, indent+2);
		out.write("if (document.createElementNS) {" + newline);
		indent(out, indent+2);
		out.write("svgNS = \"http://www.w3.org/2000/svg\";" + newline);
		indent(out, indent+2);
		out.write("svg = document.createElementNS(svgNS, \"svg\");" + newline);
		indent(out, indent+2);
		out.write("SVG = (svg.x != null);" + newline);
		indent(out, indent+2);
		// createSVGVML stores the new svg container in cont, and circle appends to cont, so
		// createSVGVML has to run first.
		out.write("createSVGVML = function(o, antialias) {" + newline);
		indent(out, indent+2);
		out.write("cont = document.createElementNS(svgNS, \"svg\");" + newline);
		indent(out, indent+2);
		out.write("o.appendChild(cont);" + newline);
		indent(out, indent+2);
		out.write("svgAntialias = antialias;}" + newline);
		indent(out, indent+2);
		out.write("circle = function(width, height, color) {" + newline);
		indent(out, indent+2);
		out.write("var o = document.createElementNS(svgNS, \"circle\");"
				+ newline);
		indent(out, indent+2);
		out.write("o.setAttribute(\"shape-rendering\", false);" + newline);
		indent(out, indent+2);
		out.write("o.setAttribute(\"stroke-width\", \"2px\");" + newline);
		indent(out, indent+2);
		out.write("o.setAttribute(\"stroke-color\", color);" + newline);
		indent(out, indent+2);
		// The radius is half the height, rounded, and the centre is offset by 2px on each axis;
		// for w=150 and h=80 this gives r=40, cx=77px and cy=42px.
		out.write("o.setAttribute(\"r\", Math.round(height / 2));" + newline);
		indent(out, indent+2);
		out.write("o.setAttribute(\"cx\", (width / 2 + 2) + \"px\");"
				+ newline);
		indent(out, indent+2);
		out.write("o.setAttribute(\"cy\", (height / 2 + 2) + \"px\");"
				+ newline);
		indent(out, indent+2);
		out.write("o.setAttribute(\"stroke\", color);" + newline);
		indent(out, indent+2);
		out.write("o.setAttribute(\"fill\", \"none\");" + newline);
		indent(out, indent+2);
		out.write("o.style.cursor = \"pointer\";" + newline);
		indent(out, indent+2);
		out.write("cont.appendChild(o);" + newline);
		indent(out, indent+2);
		out
				.write("}} else if (document.createStyleSheet) {"
						+ newline);
		indent(out, indent+2);
		out.write("createSVGVML = function(o, antialias) {" + newline);
		indent(out, indent+2);
		out.write("document.namespaces.add(\"v\", \"urn:schemas-microsoft-com:vml\");"
				+ newline);
		indent(out, indent+2);
		out.write("var style = document.createStyleSheet();" + newline);
		indent(out, indent+2);
		out
				.write("style.addRule('v\\\\:*', \"behavior: url(#default#VML);\");"
						+ newline);
		indent(out, indent+2);
		out
				.write("style.addRule('v\\\\:*', \"antialias: \" + antialias + \";\");"
						+ newline);
		indent(out, indent+2);
		out.write("cont = o;}" + newline);
		indent(out, indent+2);
		out.write("circle = function(width, height, color) {" + newline);
		indent(out, indent+2);
		out
				.write("var o = document.createElement(\"v:oval\");" + newline);
		indent(out, indent+2);
		out.write("o.style.position = \"absolute\";" + newline);
		indent(out, indent+2);
		out.write("o.style.cursor = \"pointer\";" + newline);
		indent(out, indent+2);
		// In the VML branch the stroke weight is fixed from the shape's line width when the page
		// is generated, while the SVG branch always uses 2px.
		out.write("o.strokeweight = " + ((GraphShape)element).getLineAttributes().getLineWidth() + ";"
				+ newline);
		indent(out, indent+2);
		out.write("o.strokeColor = color;" + newline);
		indent(out, indent+2);
		out.write("o.style.width = width + \"px\";" + newline);
		indent(out, indent+2);
		out.write("o.style.height = height + \"px\";" + newline);
		indent(out, indent+2);
		out.write("cont.appendChild(o);" + newline);
		indent(out, indent+2);
		out.write("try {return o;} finally {o = null;}}}" + newline);
		indent(out, indent+2);
		out.write("createSVGVML(document.getElementById(\"" + escapeScript(element.getId())
				+ "\"));" + newline);
		// Example: a layout width of 100 with an svgScale of 1.5 gives w=150; the product is
		// rounded to a whole pixel count.
		int w = Math.round(element.getLayoutWidth() * svgScale);
		int h = Math.round(element.getLayoutHeight() * svgScale);
		indent(out, indent+2);
		out.write("circle(" + w + ", " + h + ", \""
				+ escapeScript(element.getProperties().getForeground().getHex()) + "\");"
				+ newline);
		indent(out, indent+1);
		out.write("</script>");
		out.write("</div>");
		newline(out);
	}

	private static String escapeHtml(String value) {
		String s = String.valueOf(value);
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
