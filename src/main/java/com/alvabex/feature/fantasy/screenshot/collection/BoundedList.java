package com.alvabex.feature.fantasy.screenshot.collection;

/**
 * Holds at most capacity items by evicting index 0 on overflow. With capacity 3 holding a,b,c,
 * adding d leaves b,c,d. Null adds return false.
 */
public class BoundedList<T> extends FixedSizeList<T> {

	private int capacity;

	public BoundedList(int size) {
		super(size);
		this.capacity = size;
	}

	@Override
	public boolean add(T t) {
		if (t == null) {
			return false;
		}

		// drop the oldest element once the capacity is reached
		if (size() + 1 > capacity) {
			remove(0);
		}

		return super.add(t);
	}
}
