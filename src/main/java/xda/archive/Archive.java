package xda.archive;


/**
 * 归档文件：按名称存取条目
 */
public interface Archive {
}
