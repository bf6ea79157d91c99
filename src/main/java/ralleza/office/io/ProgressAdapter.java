package ralleza.office.io;

import ralleza.office.dom.uof.UofDocument;

/**
 * 流程监听类
 *
 */
public abstract class ProgressAdapter implements ProgressListener {
	/**
	 * 当头信息处理时,调用该方法
	 */
	public void onHeadBegin(String machine) {}
	
	/**
	 * 当头信息处理完毕，调用该方法
	 */
	public void onHeadEnd(String machine, UofDocument doc) {}
	
	/**
	 * 当前步骤开始执行
	 * @param current 当前步骤
	 * @param total 总的步骤数
	 * @param tips 步骤提示信息
	 */
	public void onStepBegin(int current, int total, String tips) {}

	/**
	 * 当前步骤执行结束
	 * @param current 当前步骤
	 * @param total 总的步骤数
	 * @param tips 步骤提示信息
	 */
	public void onStepEnd(int current, int total, String tips, UofDocument doc) {}

	/**
	 * 当尾信息处理时,调用这个方法
	 */
	public void onTailBegin(String machine) {}

	/**
	 * 尾信息处理完成,调用这个方法
	 */
	public void onTailEnd(String machine, UofDocument doc) {}

}
