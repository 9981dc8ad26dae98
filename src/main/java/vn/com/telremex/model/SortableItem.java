/*
 * Item that is sorted and compared by its order field alone, while name, count, level and
 * timestamp are carried along and play no part in either. The numeric fields start at -1 and name
 * starts empty.
 */
package vn.com.telremex.model;

public final class SortableItem implements Comparable {
	private int order = -1, count = -1, level = -1;
	private String name = "";
	private long timestamp = -1;

	public final long getTimestamp() {
		return this.timestamp;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getCount() {
		return this.count;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final String getName() {
		return this.name;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Two items with order 3 are equal even when their names differ.
		if (this.order == ((SortableItem) obj).order) {
			return true;
		}
		return false;
	}

	@Override
	public final int compareTo(Object obj) {
		SortableItem a = (SortableItem) obj;
		// Casting null succeeds, so a null argument reaches this check and ranks this item first.
		if (a == null) {
			return -1;
		}
		// Ascending by order: order 2 against 5 gives -1, and 5 against 2 gives 1.
		if (this.order > a.order) {
			return 1;
		} else {
			if (this.order == a.order) {
				return 0;
			}
		}
		return -1;
	}

	public final int getLevel() {
		return this.level;
	}

	public final int getOrder() {
		return this.order;
	}
}
