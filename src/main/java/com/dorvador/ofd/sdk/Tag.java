package com.dorvador.ofd.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A structure tag of tagged content: while a tag is CURRENT, OFDCanvas registers each object it
 * draws with it, as the id of the page layer's owner and the object's id.
 */
public class Tag {

	/** The tag that drawn objects are registered with; none when null. */
	public static Tag CURRENT;

	/**
	 * Insertion order keeps pages in the order they were first tagged. A repeated object id is
	 * stored again.
	 */
	private final Map<String, List<String>> objectIds = new LinkedHashMap<String, List<String>>();

	/** A tag takes objects once it is current. */
	public boolean isReady() {
		// CURRENT is one static field, so only one tag at a time is ready.
		return this == CURRENT;
	}

	public void add(String pageId, String objectId) {
		List<String> ids = objectIds.get(pageId);
		if (ids == null) {
			ids = new ArrayList<String>();
			objectIds.put(pageId, ids);
		}
		ids.add(objectId);
	}
}
