/*
 * Maps an integer tag to a new BaseFragment that has the tag stored on it. createFragment returns
 * a LinkFragment for tag 0 and null for any other tag, and createFragment2ndLevel returns null for
 * every tag.
 */
package com.jalvivio.enjoywificompact;

import com.jalvivio.enjoywificompact.function.link.LinkFragment;

public class FragmentFactory {
	public static BaseFragment createFragment(int tag) {
		BaseFragment fragment = null;
		switch (tag) {
		case 0:			 
			fragment = new LinkFragment();
			break;
		}
		if (fragment != null) {
			fragment.setTagId(tag);
		}
		return fragment;
	}

	public static BaseFragment createFragment2ndLevel(int tag) {
		BaseFragment fragment = null;
		switch (tag) {
			default:
				break;
		}

		if (fragment != null) {
			fragment.setTagId(tag);
		}
		return fragment;
	}
}
