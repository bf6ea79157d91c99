/*
 * Holds one user's id, user name, display name, code and company, with defaults for the fields not
 * set. Authors are compared by id and user name, ignoring case. One shared author for the running
 * system user is built on first request.
 */
package ralleza.office.dom.uof;

import ralleza.core.BaseObject;

public class Author extends BaseObject implements UserInfo {
	private String userName = "user"; // 用户名

	private String displayName = "user"; // 显示用户名

	private String code = "000000"; // 机构代码

	private String company = "orgname";

	public Author(String id, String userName, String company) {
		// A null id is only reported on the error stream and is still assigned. A null user name
		// is replaced by "username".
		if (userName == null || id==null) {
			System.err.println(this.getClass().getSimpleName() + "id 和 userName 不能为空");
			if (userName == null)
				userName = "username";
		}
		this.assignId(id);
		this.userName = userName;
		this.company = company;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	public boolean isSameAs(Author b) {
		// Both id and user name must match ignoring case, so "Aut_0"/"Bob" counts as the same as
		// "aut_0"/"bob".
		if (this.getId().equalsIgnoreCase(b.getId())
				&& this.userName.equalsIgnoreCase(b.getUserName())) {
			return true;
		}

		return false;
	}

	private static Author currentUser = null;

	public static Author getCurrentUser() {
		// Built once on the first call from id "aut_0" and the JVM's user.name property, then
		// returned to every later caller.
		if (currentUser == null) {
			currentUser = new Author("aut_0", System.getProperty("user.name"), "");
			currentUser.setCompany("");
		}
		return currentUser;
	}

	@Override
	public String toString() {
		return getUserName();
	}

	@Override
	public int getCatalog() {
		return 15;
	}

}
