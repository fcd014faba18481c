/*
 * Immutable message that wraps a single FilterType, read through getFilterType.
 */
package com.melvevex.mylibrary;

public class FilterSelectedEvent {
	private final FilterType filterType;

	public FilterSelectedEvent(FilterType filterType) {
		this.filterType = filterType;
	}

	public FilterType getFilterType() {
		return filterType;
	}
}
