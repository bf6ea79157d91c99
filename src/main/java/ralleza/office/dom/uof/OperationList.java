/*
 * Ordered list of Operation objects with lookups over it: scans for an operation of a given KIND
 * constant, of a given author or inside a DateRange, and access to the last element. equals and
 * sameAs compare two lists pairwise in order using Operation.isSameAs. Lists match only when their
 * counts are equal and the label and type agree at each index.
 */
package ralleza.office.dom.uof;

import java.util.ArrayList;
import java.util.List;

public class OperationList {
	List<Operation> operations = new ArrayList<Operation>(1);

	/**
	 * 添加操作
	 */
	public void addOperation(Operation c) {
		operations.add(c);
	}

	/**
	 * 移除操作
	 */
	public void removeOperation(Operation c) {
		operations.remove(c);
	}

	/**
	 * On an empty list ArrayList throws IndexOutOfBoundsException for index -1.
	 */
	public void removeLastOperation() {
		operations.remove(operations.size() - 1);
	}

	/**
	 * 操作集合
	 * 
	 */
	public List<Operation> getOperations() {
		return operations;
	}

	/**
	 * 获得特定索引的操作
	 * 
	 */
	public Operation getOperation(int i) {
		return operations.get(i);
	}

	/**
	 * 是否包含特定操作
	 */
	public boolean containsOperation(Operation c) {
		return operations.contains(c);
	}

	/**
	 * 检查是否任一操作在时间组内
	 * 
	 */
	public boolean anyMatches(DateRange w) {
		for (int i = 0; i < operations.size(); i++) {
			if (w.isInRange(operations.get(i))) {
				return true;
			}
		}
		return false;
	}

	public boolean hasKindTwo() {
		for (int i = 0; i < operations.size(); i++) {
			if (operations.get(i).getType() == Operation.KIND_TWO) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 包含的操作数
	 */
	public int count() {
		if (operations != null) {
			return operations.size();
		} else {
			return 0;
		}
	}

	/**
	 * 最后的操作
	 */
	public Operation getLast() {
		if (operations.size() == 0) {
			return null;
		}
		return operations.get(operations.size() - 1);
	}

	public boolean isLast(Operation c) {
		return operations.indexOf(c) == operations.size() - 1;
	}

	public boolean equals(Object o) {
		// A null argument passes this check and reaches sameAs, which returns false for it.
		if (o != null && !(o instanceof OperationList)) {
			return false;
		}
		return sameAs((OperationList) o);
	}

	public boolean sameAs(OperationList w) {
		boolean temp = true;
		if (w == null) {
			return false;
		}
		// Example: lists [a:1, b:2] and [a:1, b:0] have equal counts but differ at index 1, so the
		// result is false.
		if (count() == w.count()) {
			for (int i = 0; i < count(); i++) {
				if (!getOperation(i).isSameAs(w.getOperation(i))) {
					temp = false;
					break;
				}
			}
		} else {
			return false;
		}
		return temp;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Lines are separated with carriage returns only.
		sb.append("操作数:" + operations.size() + "\r");
		for (int i = 0; i < operations.size(); i++) {
			Operation c = operations.get(i);
			sb.append(c);
			sb.append("\r");
		}
		return sb.toString();
	}

	/**
	 * 是否有类型为1的操作
	 * 
	 * @return boolean
	 */
	public boolean hasKindOne() {
		for (int i = 0; i < count(); i++) {
			Operation c1 = getOperation(i);
			if (c1.getType() == Operation.KIND_ONE) {
				return true;
			}
		}
		return false;
	}

	public boolean hasKindZero() {
		for (Operation c : operations) {
			if (c.getType() == Operation.KIND_ZERO) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each operation's author is compared through isSameAs, so every owner must supply a non-null
	 * author. A null argument gives false without scanning.
	 */
	public boolean containsTarget(Author p) {
		if (p != null) {
			for (Operation c : getOperations()) {
				if (c.getAuthor().isSameAs(p)) {
					return true;
				}
			}
		}
		return false;
	}
}
