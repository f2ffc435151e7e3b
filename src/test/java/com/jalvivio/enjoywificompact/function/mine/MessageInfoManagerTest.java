/*
 * Exercises MessageInfoManager against StandInServer. Each request is an HContext built by ask()
 * with alternating key/value parameters and handed to a manager method. The answer arrives
 * asynchronously: answer() waits until the same HContext appears in the list from
 * TestHost.replies(), then requires error 0. The tests cover listing, paging by maxId, reading a
 * detail, storing, updating and deleting a row locally and on the server, and the current
 * activity. A delete sent while the server is down must come back with error 1.
 */
package com.jalvivio.enjoywificompact.function.mine;

import static com.jalvivio.enjoywificompact.TestHost.replies;
import static com.jalvivio.enjoywificompact.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvivio.enjoywificompact.db.bean.Message;
import com.jalvivio.enjoywificompact.db.bean.MessageDetail;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageInfoManagerTest {

	/**
	 * List that answered HContexts are added to. answer() and the no-reply test poll it for the
	 * request they sent.
	 */
	private List<HContext> replies;

	@Before
	public void server() throws Exception {
		// Stopping before starting makes the server reload its data file, so a deletion made by an
		// earlier test can't shrink the expected count of 3.
		StandInServer.stop(); // messages are deleted below: start from the data file's
		StandInServer.start();
		replies = replies();
	}

	/**
	 * Parameters are read in pairs, so ask("id", "2") puts id=2. An odd count would index past the
	 * array's end. A call with no arguments gives a request with no parameters, as
	 * getCurrentActivities uses.
	 */
	private HContext ask(String... params) {
		HContext request = new HContext(RuntimeEnvironment.getApplication(), ReqEnum.GET_MESSAGE_LIST_TAG, "Messages");
		for (int i = 0; i < params.length; i += 2) {
			request.params.put(params[i], params[i + 1]);
		}
		return request;
	}

	/**
	 * Requiring error 0 here means a failed request stops the test at this point, instead of
	 * surfacing later as a cast or null failure on result.
	 */
	private HContext answer(final HContext request) throws InterruptedException {
		until(() -> replies.contains(request));
		assertEquals(0, request.error);
		return request;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void messagesAreListedReadStoredAndDeleted() throws Exception {
		HContext list = ask("tag", "pullRefresh", "imei", "1", "sinceId", "0", "count", "10");
		MessageInfoManager.getMessageList(list);
		// result has no generic type, hence the unchecked cast and the suppression above the
		// method.
		List<Message> messages = (List<Message>) answer(list).result;
		assertEquals(3, messages.size());
		assertEquals("New version", messages.get(0).getTitle());

		// The second listed message's id is turned into a string by concatenation, because params
		// holds strings.
		HContext detail = ask("id", "" + messages.get(1).getId());
		MessageInfoManager.getMessageDetail(detail);
		MessageDetail read = (MessageDetail) answer(detail).result;
		assertEquals("Every password you share earns points when others connect.", read.getBrief_desc());

		// The detail fetched above is stored locally and then changed. is_click becomes 1, then
		// title and description are replaced. findAll().get(0) reads it back, as it is the only
		// stored row.
		MessageInfoManager.insertMessage(read);
		MessageInfoManager.updateMessage(read.getId(), 1);
		assertEquals(1, MessageInfoManager.findMessDetailByid(2).getIs_click());
		MessageInfoManager.updateMessageContent(2, "Share", "Points for sharing");
		assertEquals("Points for sharing", MessageInfoManager.findAll().get(0).getBrief_desc());

		HContext delete = ask("id", "2");
		MessageInfoManager.deleteOneMessage(delete);
		answer(delete);
		// The local row inserted above is removed, and 1 is the count of rows deleted. The lookup
		// after it must then return null.
		assertEquals(1, MessageInfoManager.deleteMessageById(2));
		assertNull(MessageInfoManager.findMessDetailByid(2));
		HContext again = ask("tag", "pullRefresh", "imei", "1", "sinceId", "0", "count", "10");
		MessageInfoManager.getMessageList(again);
		// After the server-side delete of id 2, a fresh first page holds 2 of the original 3
		// messages.
		assertEquals(2, ((List<Message>) answer(again).result).size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void olderPagesComeByMaxIdAndTheCurrentActivityIsRead() throws Exception {
		// A "more" request with maxId 3 and count 1 asks for one message older than id 3, and the
		// expected page holds id 2.
		HContext older = ask("tag", "more", "imei", "1", "maxId", "3", "count", "1");
		MessageInfoManager.getMessageList(older);
		List<Message> page = (List<Message>) answer(older).result;
		assertEquals(1, page.size());
		assertEquals(2, page.get(0).getId());

		HContext current = ask();
		MessageInfoManager.getCurrentActivities(current);
		Map<String, String> activity = (Map<String, String>) answer(current).result;
		assertEquals("Share a password this week and earn double points", activity.get("text"));
		assertEquals("http://wifipage.vendor.example/site/activity/1", activity.get("activity_url"));
	}

	@Test
	public void aDeleteThatGetsNoReplyIsAnError() throws Exception {
		// With the server stopped the delete gets no answer, yet the HContext still reaches the
		// reply list, marked with error 1.
		StandInServer.stop();
		HContext delete = ask("id", "2");
		MessageInfoManager.deleteOneMessage(delete);
		until(() -> replies.contains(delete));
		assertEquals(1, delete.error);
	}
}
