/*
 * Holds the parser registry and shared parser options, read from properties when the single
 * instance is created. Keys starting with "config." become options with that prefix removed, and
 * every other key maps a document type to a Parser class name. findParser looks up the lowercased
 * type, builds a fresh parser and gives it a read-only view of the options.
 */
package ralleza.office.parser;

import ralleza.util.ConfigUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParserConfig {

	private static Log log = LogFactory.getLog(ParserConfig.class);
	
	private static final String CONFIG_SECTION = "convert";
	
	private static ParserConfig INSTANCE = new ParserConfig();

	private Map<String, Class<? extends Parser>> parsers;
	
	private Map<String, String> config;
	
	private ParserConfig() {
		this.parsers = new HashMap<String, Class<? extends Parser>>();
		loadConfig((String) null);
	}

	private synchronized void loadConfig(String config) {
		try {
			Properties p;
			if (config == null){
				p = ConfigUtils.load(ParserConfig.class, "config.properties");
			}
			else{
				p = ConfigUtils.load(new File(config));				
			}
			
			// An optional class, looked up by name, is invoked with the "convert" section and the
			// properties. If it is absent or fails, only a debug message is logged and the loaded
			// values stand.
			try {
				Class<?> cls = Class.forName("com.dorvador.ofd.config.util.NodeConfig");
				Method mtd = cls.getMethod("mergeNodeConfig", String.class, Map.class, String[].class);
				mtd.invoke(null, CONFIG_SECTION, p, null);
			} catch (Exception e) {
				log.debug("Unable to override configuration!");
			}
		
			parsers.clear();
			if (this.config != null)this.config.clear();
			else this.config = new HashMap<String, String>();
			
			Enumeration<?> names = p.keys();
			while(names.hasMoreElements()){
				String name = (String) names.nextElement();
				String cn = p.getProperty(name);
				if (cn != null) cn = cn.trim();
				
				if (name.startsWith("config.")){
					// Everything through the first dot is stripped, so "config.res.unique" is
					// stored as "res.unique", the key isKeepResUnique reads.
					this.config.put(name.substring(name.indexOf(".") +1), cn);
				}
				else{
					Class<? extends Parser> parserClass = loadParserClass(cn);
					if (parserClass != null){
						if (log.isDebugEnabled()){
							log.debug("Register parser : " + name + " = " + cn);
						}
						// Stored lowercased so findParser's lookup ignores case. Classes that fail
						// to load or are not Parser types are logged and skipped.
						parsers.put(name.toLowerCase(), parserClass);
					}
				}

			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Parser> loadParserClass(String cn) {
		if (cn == null || cn.length() == 0) return null;
		try {
			Class<?> cls = Class.forName(cn);
			if (Parser.class.isAssignableFrom(cls)){
				return (Class<? extends Parser>) cls;
			}else{
				log.error(cn + " is not an instance of Parser");
			}
		} catch (Exception e) {
			log.error("Init parser failed: " + e.getMessage());
		}
		return null;
	}
	
	private Parser newParser(Class<? extends Parser> clazz){
		if (clazz == null) return null;
		
		try {
			Object o = clazz.newInstance();
			return Parser.class.cast(o);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return null;
	}
	
	public static ParserConfig instance(){
		return INSTANCE;
	}

	public Parser findParser(String type){
		if (type == null) return null;
		// Each call gets its own parser object from the class's no-argument constructor, and an
		// unknown type yields null.
		Parser p = newParser(parsers.get(type.toLowerCase()));
		if (p != null){
			p.setConfig(config == null ? null : Collections.unmodifiableMap(config));
		}
		return p;
	}
}
