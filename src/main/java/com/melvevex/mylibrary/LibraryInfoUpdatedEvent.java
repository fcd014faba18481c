/*
 * Carries no data; subscribers react to its type alone.
 */
package com.melvevex.mylibrary;

public class LibraryInfoUpdatedEvent {
}
