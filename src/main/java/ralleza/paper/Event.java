/*
 * Bundles a notification as a mutable integer code, name, message and untyped data object, all
 * readable and replaceable through getters and setters.
 */
package ralleza.paper;

public class Event {

	public static final int CODE_A = 1;
	public static final int CODE_B = 1;
	public static final int CODE_C = 2;
	public static final int CODE_D = 3;
	public static final int CODE_E = 4;

	private int code = 0;
	private String name = "Unkown";
	private String message = "Unkown Envent, you should use another constractor";
	private Object data;
	
	/**
	 * Only this constructor sets code to -1 and the message to empty. The named constructors keep
	 * code 0 and the default message text.
	 */
	public  Event(){
		super();
		setData(null);
		setCode(-1);
		setName("无操作");
		setMessage("");
	}

	public  Event(String name){
		super();
		this.name = name;
	}

	public  Event(String name, Object data){
		super();
		this.name = name;
		this.data = data;
	}
	
	public void setCode(int code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setData(Object data) {
		this.data = data;
	}
	
	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}
}
