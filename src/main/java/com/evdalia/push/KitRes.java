package com.evdalia.push;

/**
 * Callback type of SearchActivity.SearchTask.delegate.
 */
public interface KitRes {
}
