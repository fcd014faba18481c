/*
 * Immutable event holding one title string, set in the constructor and read through getTitle.
 */
package com.melvevex.mylibrary;

public class UpdateActivityTitleEvent
{
    private final String title;

    public UpdateActivityTitleEvent(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }
}
