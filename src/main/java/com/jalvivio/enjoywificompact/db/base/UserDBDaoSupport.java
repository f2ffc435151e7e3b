/*
 * Binds the reflective DAO base to UserDBHelper, built from the global context, so subclasses only
 * name their model type.
 */
package com.jalvivio.enjoywificompact.db.base;

import com.jalvivio.enjoywificompact.db.helper.UserDBHelper;
import com.jalvivio.enjoywificompact.gloable.GloableParams;

public class UserDBDaoSupport<M> extends DBDaoSupport<M>{

    @Override
    protected void createDBHelper() {
        helper = new UserDBHelper(GloableParams.context);
    }
}
