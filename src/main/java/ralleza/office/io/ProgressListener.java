package ralleza.office.io;

import ralleza.office.dom.uof.UofDocument;

import java.util.EventListener;

/**
 * 流程监听接口
 *
 */
public interface ProgressListener extends EventListener {
	
	/**
	 * 当尾信息处理时,调用这个方法
	 */
	void onTailBegin(String docid);
	
	/**
	 * 尾信息处理完成,调用这个方法
	 */
	void onTailEnd(String docid, UofDocument doc);
	
	/**
	 * 当有新的一步开始执行，调用这个方法
	 * @param current 当前步骤
	 * @param total 总的步骤数
	 * @param tips 步骤提示信息（只是开始执行的提示）
	 */
	void onStepBegin(int current, int total, String tips);
	
	/**
	 * 当有新的一步执行完毕，调用这个方法
	 * @param current 当前步骤
	 * @param total 总的步骤数
	 * @param tips 步骤提示信息（只是执行完的提示）
	 */
	void onStepEnd(int current, int total, String tips, UofDocument doc);
	
	/**
	 * 当头信息处理时,调用该方法
	 */
	void onHeadBegin(String machine);
	
	/**
	 * 当头信息处理完毕，调用该方法
	 */
	void onHeadEnd(String machine, UofDocument doc);	
}
