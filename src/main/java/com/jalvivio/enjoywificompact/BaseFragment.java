/*
 * Gives each fragment an integer tag id and shortcuts for fragment transactions that subclasses
 * use to swap, add or remove fragments. The tag id starts at -1 until setTagId is called.
 */
package com.jalvivio.enjoywificompact;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class BaseFragment extends Fragment {

    private int mTag = -1;

    public void setTagId(int tag) {
        mTag = tag;
    }

    public int getTagId() {
        return mTag;
    }

    protected void replaceFragment(int container, Fragment fragment) {
        // A fragment that is already visible is left alone, so no transaction is committed for it.
        if (!fragment.isVisible()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Only this replace, through the parent fragment manager, is animated; the
            // child-manager replace below has no animations.
            ft.setCustomAnimations(R.anim.book_detail_collect_in, R.anim.book_detail_collect_out);
            ft.replace(container, fragment).commit();
        }
    }

    protected void replaceChildFragment(int container, Fragment fragment) {
        if (!fragment.isVisible()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(container, fragment).commit();
        }
    }

    protected void addFragment(int container, Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(container, fragment).commit();
    }

    protected void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }
}
