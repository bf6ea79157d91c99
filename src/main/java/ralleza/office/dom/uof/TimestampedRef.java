package ralleza.office.dom.uof;

import ralleza.core.BaseObject;

import java.util.Date;

/**
 * Pairs an author with a time; the timestamp starts at the moment the object is made.
 */
public class TimestampedRef extends BaseObject implements EditType {
	public TimestampedRef(Author author) {
		this.author = author;
	}
	
	/**
	 * @return the author
	 */
	public Author getAuthor() {
		return author;
	}

	/**
	 * @param author the author to set
	 */
	public void setAuthor(Author author) {
		this.author = author;
	}

	/**
	 * @return the timestamp
	 */
	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Determines whether another timestamped reference matches this one.
	 * They match if they have the same author, same type name and
	 * same timestamp.
	 * @param other The reference to be compared to this one.
	 * @return true if this reference matches the other one.
	 */
	public boolean matches(TimestampedRef other) {
		// A null field on this side matches anything; a null other reference throws when this side
		// has an author set.
		if(author != null && !author.isSameAs(other.getAuthor())) {
			return false;
		}
		if(getTypeName() != null && !getTypeName().equals(other.getTypeName())) {
			return false;
		}
		if(timestamp != null && !timestamp.equals(other.getTimestamp())) {
			return false;
		}
		return true;
	}	
	
	@Override
	public String toString() {
		// Throws when the author is null.
		return getTypeName() + ":" + author.getUserName() + "," + timestamp;
	}

	@Override
	public int getTypeId() {
		return 16;
	}

	private Author author;
	private Date timestamp = new Date();
}
