/*
 * Abstract base for objects that build a view and take data of type T. Passing data registers the
 * proxy on the shared event bus, and the first HContext event delivered on the main thread
 * unregisters it.
 */
package com.jalvivio.enjoywificompact.view.widget;

import android.content.Context;
import android.view.View;

import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.HContext;

public abstract class IViewProxy<T> {

    protected View view;


    public abstract View createView(Context context);


    public void setData(T bean) {
        // The check stops repeated setData calls from registering the same object twice.
        if (!Controller.eventBus.isRegistered(this)) {
            Controller.eventBus.register(this);
        }
    }

    public void onEventMainThread(HContext event) {
        Controller.eventBus.unregister(this);
    }

    protected class UserHeadOnClickListener implements View.OnClickListener {
        private String shelfno;

        public UserHeadOnClickListener(String shelfno) {
            this.shelfno = shelfno;
        }

        @Override
        public void onClick(View v) {
        }

    }
}
