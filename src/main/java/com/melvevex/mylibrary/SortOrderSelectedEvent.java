/*
 * Immutable holder of one SortOrder value, set in the constructor and used as an event.
 */
package com.melvevex.mylibrary;

public class SortOrderSelectedEvent
{
    private final SortOrder order;

    public SortOrderSelectedEvent(SortOrder order)
    {
        this.order = order;
    }

    public SortOrder getOrder()
    {
        return order;
    }
}
