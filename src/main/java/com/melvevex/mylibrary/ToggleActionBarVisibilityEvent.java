/*
 * Empty marker class whose type alone carries meaning when it is used as an event.
 */
package com.melvevex.mylibrary;

public class ToggleActionBarVisibilityEvent
{
}
