/*
 * Lists the two sort orders the sorting adapter offers: name and date.
 */
package com.melvevex.mylibrary;

public enum SortOrder
{
    Name,
    Date;
}
