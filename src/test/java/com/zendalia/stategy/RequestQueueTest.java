/*
 * Runs RequestQueue against a stub server that is started fresh for each test, and checks what the
 * server receives and in what order. Requests finish on other threads, so each test waits on the
 * server's records or on a Probe's outcome list before it asserts anything. Report puts a mark
 * into its query string, and marks() reads those marks back in the order they arrived. Probe wraps
 * the app's PageDataRequest and turns each of its three callbacks into a string, so one assertion
 * can check which path was taken.
 */
package com.zendalia.stategy;

import static com.zendalia.stategy.AppTestSupport.settle;
import static com.zendalia.stategy.AppTestSupport.startServer;
import static com.zendalia.stategy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonUtils;
import com.zendalia.stategy.content.api.PageDataRequest;
import com.zendalia.stategy.content.client.CancellableRequest;
import com.zendalia.stategy.content.request.core.BaseRequest;
import com.zendalia.stategy.content.request.core.RequestQueue;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The request queue's cache modes, cancel and retry, and the request path's three outcomes. */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

	/**
	 * Each request it receives is recorded under a key such as "queued" or "activate", which
	 * matches the end of the request path, and records() reads them back.
	 */
	private StubServer server;
	private Application app;
	private RequestQueue queue;

	@Before
	public void setUp() {
		server = startServer();
		app = RuntimeEnvironment.getApplication();
		queue = new RequestQueue(app);
	}

	@After
	public void tearDown() {
		// The queue is stopped before the server, so its work ends before the host it sends to
		// goes away.
		queue.stop();
		server.stop();
	}

	@Test
	public void singlenewKeepsTheNewestAndCancelByNameDropsTheNamed() {
		CountDownLatch gate = new CountDownLatch(1);
		// This request blocks in getUrl until the gate opens. That keeps the queue busy while the
		// five requests below are enqueued and the cancel runs. Without it, page1 or feed1 could
		// be sent before the test has finished setting up.
		queue.enqueue(new Report("gate", "gate", BaseRequest.CacheMode.addnew) {
			@Override
			protected String getUrl() {
				try {
					gate.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				return super.getUrl();
			}
		});
		// Both page requests use singlenew under one name, and only the later one, page2, is
		// expected to reach the server.
		queue.enqueue(new Report("page", "page1", BaseRequest.CacheMode.singlenew));
		queue.enqueue(new Report("page", "page2", BaseRequest.CacheMode.singlenew));
		queue.enqueue(new Report("feed", "feed1", BaseRequest.CacheMode.addnew));
		queue.enqueue(new Report("feed", "feed2", BaseRequest.CacheMode.addnew));
		queue.enqueue(new Report("stat", "stat1", BaseRequest.CacheMode.addnew));
		// Both feed requests are still waiting behind the gate, so cancelling by name drops them
		// before they are sent.
		queue.cancelByName("feed");
		gate.countDown();
		// stat1 is enqueued last, so once it arrives nothing else is pending. The list must then
		// be exactly gate, page2, stat1.
		waitUntil("the queue's last request", () -> marks().contains("stat1"));
		assertEquals(Arrays.asList("gate", "page2", "stat1"), marks());
	}

	@Test
	public void failedRequestsAreSentAgainOnRetryUntilCancelled() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be restored after the offline send.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the stub server still receives the request. The test expects the
		// queue to hold it as failed, because retryFailed sends it again below.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Probe probe = new Probe(ApiUrls.ACTIVATE_URL);
		probe.setQueue(queue);
		probe.execute();
		waitUntil("the request sent without a connection", () -> server.records("activate").size() == 1);

		shadowOf(connectivity).setActiveNetworkInfo(network);
		queue.retryFailed();
		waitUntil("the failed request sent again", () -> server.records("activate").size() == 2);
		waitUntil("both answers", () -> probe.outcomes.size() == 2);
		// Only the retried answer is checked. The first outcome comes from the offline attempt and
		// its form is not asserted.
		assertTrue(probe.outcomes.get(1).startsWith("success "));
		queue.retryFailed();
		// A retry that should not happen cannot be waited for, so the test pauses and then checks
		// that the count is still 2.
		settle(300);
		assertEquals("a retried request is not retried again", 2, server.records("activate").size());

		shadowOf(connectivity).setActiveNetworkInfo(null);
		probe.execute();
		waitUntil("a second request sent without a connection", () -> server.records("activate").size() == 3);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// The test relies on PageDataRequest requests carrying the name "PageDataRequest".
		// Cancelling them keeps the second failed request out of the retry.
		queue.cancelByName("PageDataRequest");
		queue.retryFailed();
		settle(300);
		assertEquals("a cancelled request is not retried", 3, server.records("activate").size());
	}

	@Test
	public void requestsWithoutANameAreSentByTheQueueAndAlone() {
		// A request with a null name is still sent, and in enqueue order, before the named one
		// that follows it.
		queue.enqueue(new Report(null, "unnamed", BaseRequest.CacheMode.addnew));
		queue.enqueue(new Report("after", "after", BaseRequest.CacheMode.addnew));
		waitUntil("the request after the unnamed one", () -> marks().contains("after"));
		assertEquals(Arrays.asList("unnamed", "after"), marks());

		// The same null name on a PageDataRequest run through a Probe must still reach a callback.
		Probe alone = new Probe(ApiUrls.TOOL_LIST_URL) {
			@Override
			protected BaseRequest createRequest() {
				return new PageDataRequest(app, ApiUrls.TOOL_LIST_URL) {
					@Override
					public String getName() {
						return null;
					}
				};
			}
		};
		alone.execute();
		waitUntil("the unnamed request's answer", () -> alone.outcomes.size() == 1);
	}

	@Test
	public void requestReachesSuccessHttpErrorOrNetworkFailure() {
		Probe page = new Probe(ApiUrls.TOOL_LIST_URL);
		page.execute();
		waitUntil("the tool list", () -> page.outcomes.size() == 1);
		// The outcome doubles as the failure message, so a mismatch shows what actually came back.
		assertTrue(page.outcomes.get(0), page.outcomes.get(0).startsWith("success {\"error_code\":0,\"tool\":[{"));

		// No stub route matches this path, so the server answers 404 with the body "not found".
		// This reaches onFailure(HttpResponse) and gives "failure 404 not found".
		Probe missing = new Probe("http://data.strategy.example/apk/none?");
		missing.execute();
		waitUntil("the HTTP error", () -> missing.outcomes.size() == 1);
		assertEquals("failure 404 not found", missing.outcomes.get(0));

		// The port is read before stopping. The proxy then sends the data host to a closed
		// loopback port, so the connection is refused and the no-response onFailure() runs.
		String port = String.valueOf(server.port());
		server.stop();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", port);
		Probe down = new Probe(ApiUrls.TOOL_LIST_URL);
		down.execute();
		waitUntil("the network failure", () -> down.outcomes.size() == 1);
		assertEquals("no response", down.outcomes.get(0));
	}

	/** The "mark" of each queued report the server received, in order. */
	private List<String> marks() {
		// Records come back in arrival order, and a record without a mark adds null.
		List<String> marks = new ArrayList<String>();
		for (Map<String, String> r : server.records("queued")) {
			marks.add(r.get("mark"));
		}
		return marks;
	}

	/** A report to the data host under a name and cache mode, told apart by its mark. */
	private class Report extends BaseRequest {
		private final String name;
		private final String mark;
		private final CacheMode mode;

		Report(String name, String mark, CacheMode mode) {
			// A plain GET: createEntity returns null and prepareRequest adds nothing, so only the
			// URL distinguishes one report from another.
			super(app, HttpMethod.Get);
			this.name = name;
			this.mark = mark;
			this.mode = mode;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		protected String getUrl() {
			// The mark travels in the query string, and the server stores it under "mark" for
			// marks().
			return "http://data.strategy.example/apk/report/queued?mark=" + mark;
		}

		@Override
		protected void prepareRequest(HttpUriRequest request) {
		}

		@Override
		protected CacheMode getCacheMode() {
			return mode;
		}

		@Override
		protected HttpEntity createEntity() {
			return null;
		}
	}

	/** A page request of the app whose outcomes are kept in the order they arrive. */
	private class Probe extends CancellableRequest {
		/**
		 * Callbacks add to this list while the test thread polls its size in waitUntil, so a
		 * concurrent list is used.
		 */
		final List<String> outcomes = new CopyOnWriteArrayList<String>();
		private final String url;

		Probe(String url) {
			this.url = url;
		}

		@Override
		protected BaseRequest createRequest() {
			return new PageDataRequest(app, url);
		}

		@Override
		public void onSuccess(HttpResponse response) {
			outcomes.add("success " + CommonUtils.responseToString(response));
		}

		@Override
		public void onFailure(HttpResponse response) {
			// Gives the status code and then the body. For example, a missing page gives "failure
			// 404 not found".
			outcomes.add("failure " + response.getStatusLine().getStatusCode() + " "
					+ CommonUtils.responseToString(response));
		}

		@Override
		public void onFailure() {
			outcomes.add("no response");
		}
	}
}
