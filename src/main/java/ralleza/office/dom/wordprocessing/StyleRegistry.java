/*
 * Keeps one shared registry of style nodes in three maps keyed by each node's internal name: all
 * styles, application styles and document styles. Registration stores a node under its current
 * name. Lookup by internal name tries document, then application, then all styles, and lookup by
 * display name walks the same order comparing getValue. The list methods gather distinct display
 * names from these maps.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.NamedNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 样式注册表。
 * <li>所有的样式注册方法均不复制或检测节点<b>node</b>，因此在运行期间，如果改变节点<b>node</b>的名称，则可能出现索引混乱。
 */
public class StyleRegistry {
	public static final String allStyleXmlPath = "/resources/config/wp_all_style.xml"; //全部样式的路径
	public static final String appStyleXmlPath = "/resources/config/wp_app_style.xml"; //应用样式的路径
	/**
	 * These defaults are public, static and writable, so a change here is seen by every user of
	 * the class.
	 */
	public static float defaultFontSize = 14F;
	public static float defaultSmallFontSize = 12F;
	public static float defaultBorderWidth = 2;
	
	private static StyleRegistry instance;
	public static StyleRegistry getInstance(){
		// The instance is created on the first call and reused afterwards; the private constructor
		// prevents any other instance.
		if (instance==null){
			instance = new StyleRegistry();
		}
		return instance;
	}
	
	private Map<String, NamedNode> allStyles;
	private Map<String, NamedNode> appStyles;
	private Map<String, NamedNode> docStyles;
	
	private StyleRegistry(){
		allStyles = new HashMap<String, NamedNode>();
		appStyles = new HashMap<String, NamedNode>();
		docStyles = new HashMap<String, NamedNode>();
	}
	
	/**
	 * 注册到全部样式。
	 * @param node
	 * @return 样式节点的内置名称
	 */
	public String registerAllStyle(NamedNode node){
		// A node whose name is already a key replaces the earlier node, which is then no longer
		// reachable through this map.
		allStyles.put(node.getName(), node);
		return node.getName();
	}
	
	/**
	 * 注册到应用样式。
	 * @param node
	 * @return 样式节点的内置名称
	 */
	public String registerAppStyle(NamedNode node){
		appStyles.put(node.getName(), node);
		return node.getName();
	}
	
	/**
	 * 注册到文档样式。
	 * @param node
	 * @return 样式节点的内置名称
	 */
	public String registerDocStyle(NamedNode node){
		docStyles.put(node.getName(), node);
		return node.getName();
	}
	
	public void clearDocStyles(){
		// Only document styles are removed; application and all-style entries stay.
		docStyles.clear();
	}
	
	public int getAllStyleCount(){
		return allStyles.size();
	}
	
	public int getAppStyleCount(){
		return appStyles.size();
	}
	
	public int getDocStyleCount(){
		return docStyles.size();
	}
	
	/**
	 * 根据样式节点的内置名称获取样式，依次查找文档样式、应用样式、全部样式。
	 * @param name 样式节点的内置名称
	 * @return 找到的样式，找不到时为null
	 */
	public NamedNode findStyle(String name){
		if (name==null) return null;
		// A document style shadows an application style or an all-style with the same internal
		// name, so a name registered in both returns the document node.
		NamedNode style = docStyles.get(name);
		if (style!=null) return style;
		style = appStyles.get(name);
		if (style!=null) return style;
		style = allStyles.get(name);
		if (style!=null) return style;
		return null;
	}
	
	/**
	 * 根据样式节点的显示名称获取样式节点。
	 * @param name
	 * @return 找到的样式，找不到时为null
	 */
	public NamedNode findStyleByName(String name){
		if (name==null || "".equals(name)) return null;
		// Within one map, HashMap iteration order decides which node wins when several share a
		// display name.
		for (String key : docStyles.keySet()) {
			NamedNode style = docStyles.get(key);
			if (name.equals(style.getValue())) return style;
		}
		for (String key : appStyles.keySet()) {
			NamedNode style = appStyles.get(key);
			if (name.equals(style.getValue())) return style;
		}
		for (String key : allStyles.keySet()) {
			NamedNode style = allStyles.get(key);
			if (name.equals(style.getValue())) return style;
		}
		return null;
	}
	
	/**
	 * 返回所有样式的显示名称，去重并排序。
	 * @return 
	 */
	public List<String> listAllStyleNames(){
		List<String> list = new ArrayList<String>();
		for (String key : allStyles.keySet()) {
			NamedNode style = allStyles.get(key);
			// list.contains keeps each display name once across the three maps before the sort.
			if (!list.contains(style.getValue()))
				list.add(style.getValue());
		}
		for (String key : appStyles.keySet()) {
			NamedNode style = appStyles.get(key);
			if (!list.contains(style.getValue())){
				list.add(style.getValue());
			}
		}
		for (String key : docStyles.keySet()) {
			NamedNode style = docStyles.get(key);
			if (!list.contains(style.getValue())){
				list.add(style.getValue());
			}
		}
		Collections.sort(list);
		return list;
	}
	
	public List<String> listAppStyleNames(){
		List<String> list = new ArrayList<String>();
		for (String key : appStyles.keySet()) {
			NamedNode style = appStyles.get(key);
			if (!list.contains(style.getValue()))
				list.add(style.getValue());
		}
		for (String key : docStyles.keySet()) {
			NamedNode style = docStyles.get(key);
			if (!list.contains(style.getValue())){
				list.add(style.getValue());
			}
		}
		Collections.sort(list);
		return list;
	}
	
	public List<String> listDocStyleNames(){
		List<String> list = new ArrayList<String>();
		// Unlike the other two lists, this one is not sorted, so its order follows the HashMap.
		for (String key : docStyles.keySet()) {
			NamedNode style = docStyles.get(key);
			if (!list.contains(style.getValue())){
				list.add(style.getValue());
			}
		}
		return list;
	}

}
