package ralleza.office;

import ralleza.office.parser.ParseInvoker;
import ralleza.office.parser.util.Cleaner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 解析程序的入口
 *
 */
public final class ParserFactory {
	
	/**
	 * A single-thread scheduler runs only the periodic cleanup task. Its thread is not a daemon
	 * unless the default factory says otherwise, so dispose is needed to let it stop.
	 */
	private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/**
	 * The holder idiom delays creation, and with it the cleanup schedule, until the first call to
	 * getInstance. Class initialization makes that creation thread-safe.
	 */
	private static class InstanceHolder {
		/**
		 * 直接初始化
		 */
		static ParserFactory INSTANCE = new ParserFactory();
	}

	private ParserFactory() {
		// 定时任务
		scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				Cleaner.clear();
			}
		}, 2, 2, TimeUnit.MINUTES);//延迟两分钟执行，每两分钟执行一次
	}

	/**
	 * 获取{@link ParserFactory}的实例
	 * @return 实例
	 */
	public static ParserFactory getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * 退出前解析请执行
	 */
	public void dispose() {
		// Stops the scheduler, interrupting a cleanup already running, and then runs one final
		// cleanup synchronously on the caller's thread. The singleton cannot be rescheduled after
		// this.
		scheduler.shutdownNow();
		// 清理程序运行的临时文件
		Cleaner.clear();
	}

	/**
	 * 解析格式化的文档
	 * @param docstream 源文档流
	 * @param parsedstream 目标文档
	 * @return 格式的化的文档
	 * @throws Exception 文档解析发生异常
	 */
	public File parse(InputStream docstream, File parsedstream) throws Exception {
		if (docstream == null)
			return null;
		return ParseInvoker.call(newUUID()/* 随机生成唯一Key */, docstream, parsedstream);
	}
	
	/**
	 * 将源文档的输出流格式化
	 * @param srcStream 源文档流
	 * @param parsedStream 解析处理完成后的输出流（提供的对象必须可写）
	 * @return 解析处理完成返回true，否则返回false
	 * @throws Exception 文档解析发生异常
	 */
	public boolean parse(InputStream srcStream, OutputStream parsedStream) throws Exception {
		if (srcStream == null || parsedStream == null)
			return false;
		return ParseInvoker.call(newUUID(), srcStream, parsedStream);
	}
	
	/**
	 * 将源文档格式化
	 * @param srcFile 源文档
	 * @param parsedStream 解析处理完成后的输出流（提供的对象必须可写）
	 * @return 解析处理完成返回true，否则返回false
	 * @throws Exception 文档解析发生异常
	 */
	public boolean parse(File srcFile, OutputStream parsedStream) throws Exception {
		if (srcFile == null || parsedStream == null)
			return false;
		return ParseInvoker.call(newUUID(), srcFile, parsedStream);
	}
	
	/**
	 * 解析格式化的文档
	 * @see #parse(File, File)
	 * @param docfile 文档
	 * @return 格式的化的文档（在源文档的临时目录中）
	 * @throws Exception 文档解析发生异常
	 */
	public File parse(File docfile) throws Exception {
		// The cast selects the File, File overload, so a null target resolves unambiguously.
		return parse(docfile, (File) null);
	}

	/**
	 * 解析格式化的文档
	 * @param docfile 源文档
	 * @param parsedfile 目标文档
	 * @see #parse(File)
	 * @return 格式的化的文档
	 * @throws Exception 文档解析发生异常
	 */
	public File parse(File docfile, File parsedfile) throws Exception {
		// A target file that does not exist is accepted and left for ParseInvoker to create. An
		// existing target must be a regular, writable file.
		if (docfile == null)
			return null;
		if (parsedfile != null && parsedfile.exists()) {// 文件已存在
			if (!parsedfile.isFile()) {// 必须是文件
				throw new IOException("指定保存的目标必须是文件!");
			}
			if (!parsedfile.canWrite()) {// 不可写
				throw new IOException("指定保存的文件不可写!");
			}
		}
		return ParseInvoker.call(newUUID()/* 随机生成唯一Key */, docfile, parsedfile);
	}

	/**
	 * 解析格式化的文档
	 * @param docs 待解析的文档
	 * @return 格式的化的文档（在源文档的临时目录中）
	 * @throws Exception 文档解析发生异常
	 */
	public File parseCommon(File... docs) throws Exception {
		if (docs == null)
			return null;
		return parseOFDList(Arrays.asList(docs));
	}
	
	/**
	 * Common转PDF
	 * @param docs 待解析的文档
	 * @return 格式的化的文档（在源文档的临时目录中）
	 * @throws Exception 文档解析发生异常
	 */
	public File parseCommon2PDF(File... docs) throws Exception {
		if (docs == null)
			return null;
		return parsePDFList(Arrays.asList(docs));
	}

	/**
	 * 按列表解析
	 * @param docs 待解析的文档
	 * @return 解析后的文档
	 * @throws Exception 文档解析发生异常
	 */
	private File parseOFDList(List<File> docs) throws Exception {
		// 临时打包待转换文件
		File temp = PackerFactory.getInstance().packCommon(docs, false, "ofd");
		// Packs the inputs into one temporary file, then parses it with no target, so the result
		// lands beside the packed file.
		return parsePacked(temp);
	}
	
	/**
	 * 按列表解析
	 * @param docs 待解析的文档
	 * @return 解析后的文档
	 * @throws Exception 文档解析发生异常
	 */
	private File parsePDFList(List<File> docs) throws Exception {
		// 临时打包待转换文件
		File temp = PackerFactory.getInstance().packCommon(docs, false, "pdf");
		return parsePacked(temp);
	}

	
	public File parseHTML(URL... urls) throws Exception {
		if (urls == null)
			return null;
		return parseHTMLList(Arrays.asList(urls));
	}
	
	/**
	 * 网页处理
	 * @param docs 待解析的文档
	 * @return 解析后的文档
	 * @throws Exception 文档解析发生异常
	 */
	private File parseHTMLList(List<URL> docs) throws Exception {
		// 临时打包待转换文件
		File temp = PackerFactory.getInstance().packHTML(docs);
		return parsePacked(temp);
	}
	
	/**
	 * 合并OFD文档
	 * @see #mergeOFD(List)
	 * @param docs ofd文档
	 * @return 合并后的文件路径
	 * @throws Exception 合并发生异常
	 */
	public File mergeOFD(File... docs) throws Exception {
		if (docs == null)
			return null;
		return mergeOFD(Arrays.asList(docs));
	}

	/**
	 * 合并OFD文档
	 * @param docs 待合并的文档
	 * @return 合并后的文档
	 * @throws Exception 文档合并发生异常
	 */
	public File mergeOFD(List<File> docs) throws Exception {
		// 临时打包待转换文件
		File temp = PackerFactory.getInstance().packMerge(docs, false);
		return parsePacked(temp);
	}

	/**
	 * Parses a package that a list was packed into, then deletes the package.
	 */
	private File parsePacked(File temp) throws Exception {
		try {
			return parse(temp, (File) null);
		} finally {
			temp.delete();
		}
	}

	/**
	 * 随机生成唯一Key
	 */
	private static String newUUID() {
		// A random UUID with the hyphens removed gives a 32-character hex key for each parse call.
		return UUID.randomUUID().toString().replace("-", "");
	}

}
