/*
 * Base class that lets long-running work report progress to registered ProgressListener objects.
 * Listeners are kept in a Swing EventListenerList that is created on first registration. Each
 * notify method takes a snapshot of the listeners and forwards its arguments to the matching on...
 * callback of every one of them.
 */
package ralleza.office.io;

import ralleza.office.dom.uof.UofDocument;

import javax.swing.event.EventListenerList;

/**
 * 流程通知类，所有需要进行大量操作的对象都应该从这个类派生，他们将可以通过这个类向其他对象通知工作的进度
 *
 */
public abstract class ProgressNotifier {
	/** 事务监听器列表 */
	private EventListenerList listeners = null;

	/**
	 * 增加进度监听器
	 *
	 * @param listener ProgressListener
	 */
	public void addProgressListener(ProgressListener listener) {
		// The list is created lazily, so a notifier that never gets a listener allocates nothing;
		// the other methods handle the null list.
		if (listeners == null) {
			listeners = new EventListenerList();
		}
		// EventListenerList keeps duplicates, so a listener added twice is notified twice per
		// event.
		listeners.add(ProgressListener.class, listener);
	}

	/**
	 * 删除进度监听器
	 *
	 * @param listener ProgressListener
	 */
	public void removeProgressListener(ProgressListener listener) {
		// A null listener is ignored, as is removal before any listener was added.
		if (listener == null) {
			return;
		}
		if (listeners != null) {
			listeners.remove(ProgressListener.class, listener);
		}
	}

	/**
	 * 获取进度监听器列表
	 *
	 * @return ProgressListener
	 */
	protected ProgressListener[] getProgressListeners() {
		if (listeners == null) {
			// An empty array lets the notify loops run zero times without a null check.
			return new ProgressListener[0];
		}
		// getListeners builds a fresh array, so a listener that adds or removes listeners during a
		// notification does not disturb the loop in progress.
		return listeners.getListeners(
				ProgressListener.class);
	}

	/**
	 * 通知新的一步开始
	 * @param current 当前步骤
	 * @param total 总的步骤数
	 * @param tips 步骤提示信息（只是开始执行的提示）
	 */
	public void stepBegin(int current, int total, String tips) {
		ProgressListener[] listeners = getProgressListeners();
		// Iterates from last to first, so the most recently added listener hears each event first;
		// every notify method below uses the same order.
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].onStepBegin(current, total, tips);
		}
	}

	/**
	 * 通知新的一步完成
	 * @param current 当前步骤
	 * @param total 总的步骤数
	 * @param tips 步骤提示信息（执行完毕的提示）
	 */
	public void stepEnd(int current, int total,
			String tips, UofDocument doc) {
		ProgressListener[] listeners = getProgressListeners();
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].onStepEnd(current, total, tips, doc);
		}
	}
	
	/**
	 * 当头信息处理时,调用该方法
	 */
	public void headBegin(String machine) {
		ProgressListener[] listeners = getProgressListeners();
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].onHeadBegin(machine);
		}
	}
	
	/**
	 * 当头信息处理完毕，调用该方法
	 */
	public void headEnd(String machine, UofDocument doc) {
		ProgressListener[] listeners = getProgressListeners();
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].onHeadEnd(machine, doc);
		}
	}

	/**
	 * 当尾信息处理时,调用这个方法
	 */
	public void tailBegin(String machine) {
		ProgressListener[] listeners = getProgressListeners();
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].onTailBegin(machine);
		}
	}

	/**
	 * 尾信息处理完成,调用这个方法
	 */
	public void tailEnd(String machine,  UofDocument doc) {
		ProgressListener[] listeners = getProgressListeners();
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].onTailEnd(machine, doc);
		}
	}

}
