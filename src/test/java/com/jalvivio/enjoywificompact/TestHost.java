package com.jalvivio.enjoywificompact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.jalvivio.enjoywificompact.function.link.LinkFragment;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.HContext;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.SubscriberExceptionEvent;

/** The host's part in the tests: time passing on the main looper, and the frames a drawer slides in. */
public final class TestHost {

	/** Lets the main looper and its clock run (background work gets real time) until done holds. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits until the request's reply is among the collected replies, and gives the request back. */
	public static HContext await(List<HContext> replies, HContext request) throws InterruptedException {
		until(() -> replies.contains(request));
		return request;
	}

	/** Opens the main screen and its settings drawer with the menu button. */
	public static MainActivity mainWithDrawer() {
		LinkFragment.isShowingDraw = false; // static: as in a fresh process
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.material_menu_button).performClick();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.id_drawerlayout);
		// Robolectric draws no frames, and the drawer slides in computeScroll of each frame.
		for (int i = 0; i < 30 && !drawer.isDrawerOpen(Gravity.START); i++) {
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		return main;
	}

	/** Collects what the app's event subscribers throw; the bus only logs it. */
	public static List<Throwable> subscriberErrors() {
		Errors errors = new Errors();
		Controller.eventBus.register(errors);
		return errors.list;
	}

	/** Collects the replies the request managers post on the bus. */
	public static List<HContext> replies() {
		Replies replies = new Replies();
		Controller.eventBus.register(replies);
		return replies.list;
	}

	public static class Replies {
		final List<HContext> list = new CopyOnWriteArrayList<HContext>();

		public void onEvent(HContext reply) {
			list.add(reply);
		}
	}

	public static class Errors {
		final List<Throwable> list = new ArrayList<Throwable>();

		public void onEvent(SubscriberExceptionEvent event) {
			list.add(event.throwable);
		}
	}
}
