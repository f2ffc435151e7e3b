/*
 * Holds the one shared EventBus; initEventBus must run before any code posts to eventBus, which is
 * null until then.
 */
package com.jalvivio.enjoywificompact.gloable;

import de.greenrobot.event.EventBus;

public class Controller {
	public static EventBus eventBus; 

	public static void initEventBus(){
		eventBus =  new EventBus();
	}
}
