/*
 * Supplies a sequence of page sources; DocumentPrinter checks hasNextPage before each
 * getPageSource and reads settings from getSetting and getCurrentSetting.
 */
package ralleza.office.print;

public abstract class PrintTask {
	private PrintSetting setting = null;

	public PrintTask() {
		super();
	}
	
	public PrintSetting getSetting() {
		return setting;
	}

	public void setSetting(PrintSetting setting) {
		this.setting = setting;
	}
	
	public abstract boolean hasNextPage();
	public abstract PageSource getPageSource();
	public abstract PrintSetting getCurrentSetting();
}
