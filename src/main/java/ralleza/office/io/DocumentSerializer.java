package ralleza.office.io;

/**
 * 
 * 文档序列化接口
 *
 */
public interface DocumentSerializer extends XmlSerializer {
	
}
