/*
 * Callback that filters a list from an index bar touch position and item.
 */
package com.jalvivio.enjoywificompact.listfilter;

public interface IIndexBarFilter {
	public void filterList(float chaY, int textHeight, String item);
}
