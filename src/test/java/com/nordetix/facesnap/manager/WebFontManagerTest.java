/*
 * Runs the font store list request and the maximum-font-id check against an in-process HTTP server
 * on loopback, which the app reaches because setUp points the JVM's http proxy properties at it.
 * Every request body is parsed as a BaseReq and recorded with its path, in arrival order, so tests
 * can assert what was sent. The reply is a FontRes for paths ending in getFonts.do and a BaseRes
 * for any other path. setUp also nulls each static field of WebFontManager and FontUpdateManager
 * whose type is that class, so a test does not reuse an instance stored by an earlier test.
 * Replies arrive on other threads, so tests wait on latches or poll the main looper.
 */
package com.nordetix.facesnap.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.bean.FontBean;
import com.nordetix.facesnap.net.FontUpdateManager;
import com.nordetix.facesnap.net.ReqFontInterface;
import com.nordetix.nocrop.protocol.buffer.NoCropInfo.BaseReq;
import com.nordetix.nocrop.protocol.buffer.NoCropInfo.BaseRes;
import com.nordetix.nocrop.protocol.buffer.NoCropInfo.Font;
import com.nordetix.nocrop.protocol.buffer.NoCropInfo.FontRes;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The font store requests, in protobuf, against a loopback handler reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class WebFontManagerTest {

	/**
	 * Bound to port 0 in setUp, so the real port is only known from getAddress once the server
	 * exists.
	 */
	private HttpServer server;
	/**
	 * Filled together with requests under the requests monitor by the server's handler thread;
	 * entry i of each list describes the same request.
	 */
	private final List<String> paths = new ArrayList<String>();
	private final List<BaseReq> requests = new ArrayList<BaseReq>();
	/**
	 * JUnit makes a new instance for each test method, so this is null unless the running test set
	 * it before calling request().
	 */
	private byte[] fontReply; // when set, the getFonts.do answer

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Drains the whole body first, because BaseReq.parseFrom needs the complete message.
			for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
			String path = ex.getRequestURI().getPath();
			// The handler runs on the server's own thread while the test thread reads these lists
			// after its wait.
			synchronized (requests) {
				paths.add(path);
				// Every request, to any path, must carry a BaseReq body; parseFrom throws on bytes
				// that are not one.
				requests.add(BaseReq.parseFrom(body.toByteArray()));
			}
			// A set fontReply wins for getFonts.do; otherwise that path gets stat 10000 with ids
			// 20001, 10005 and 20002, and every other path gets stat 10000 with keys "20005",
			// which maxFontIdCheckReportsNewFontsUntilShown later matches with
			// setMaxShownFontId(20005).
			byte[] out = path.endsWith("getFonts.do") && fontReply != null ? fontReply
					: path.endsWith("getFonts.do")
					// 10005 is one of the fonts the app ships in its assets
					? FontRes.newBuilder().setStat(10000).addList(font(20001)).addList(font(10005))
							.addList(font(20002)).build().toByteArray()
					: BaseRes.newBuilder().setStat(10000).setKeys("20005").build().toByteArray();
			// Headers with the exact body length must be sent before anything is written to the
			// response body.
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		// The JVM's default proxy selection for plain http reads these properties, so the app's
		// http requests come here whatever host they name, and the path survives in the request
		// URI.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// f.set(null, null) addresses a static field, which is why only fields typed as their own
		// class are touched.
		for (Class<?> c : new Class<?>[] { WebFontManager.class, FontUpdateManager.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	@After
	public void tearDown() {
		// Clearing the properties and stopping at once lets the next test's setUp install a new
		// server on a new port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	/**
	 * Only the id is set; the store reply needs nothing else to be filtered.
	 */
	private static Font font(int id) {
		return Font.newBuilder().setId(id).build();
	}

	@Test
	public void requestListsOnlyStoreFontsTheAppDoesNotShip() throws Exception {
		// Counted down on success or on fail, so the wait ends either way and the ids assertion
		// tells the two apart.
		final CountDownLatch done = new CountDownLatch(1);
		final List<Integer> ids = new ArrayList<Integer>();
		WebFontManager manager = WebFontManager.instance();
		manager.addFontInterface(new ReqFontInterface() {
			public void reqFontSuccess(ArrayList<FontBean> fontList) {
				for (FontBean bean : fontList) ids.add(bean.getId());
				done.countDown();
			}
			public void reqFontCancel(ArrayList<FontBean> fontList) {
			}
			public void reqFontFail() {
				done.countDown();
			}
		});
		manager.request();
		// await returns false if no callback came within 20 seconds, which fails the test.
		assertTrue(done.await(20, TimeUnit.SECONDS));

		// The reply held 20001, 10005 and 20002; the shipped 10005 is dropped and the order of the
		// rest kept.
		assertEquals("[20001, 20002]", ids.toString());
		assertEquals("/NoCropWeb/external/getFonts.do", paths.get(0));
		BaseReq req = requests.get(0);
		// Fixed fields of the BaseReq the font request sends.
		assertEquals(10, req.getPlat());
		assertEquals(1, req.getState());
		// a font added again by id is kept once
		FontBean again = new FontBean();
		again.setFontBean(font(20001));
		// Adds a second bean with id 20001, already in the list from the first reply.
		manager.addFont(again);
		final List<Integer> kept = new ArrayList<Integer>();
		manager.addFontInterface(new ReqFontInterface() {
			public void reqFontSuccess(ArrayList<FontBean> fontList) {
			}
			public void reqFontCancel(ArrayList<FontBean> fontList) {
				for (FontBean bean : fontList) kept.add(bean.getId());
			}
			public void reqFontFail() {
			}
		});
		// kept is read right after this call without waiting, so the kept list is handed back on
		// the calling thread.
		manager.request(); // not due again within 24 hours: hands back the kept list
		// Still two entries: the re-added 20001 was not stored twice.
		assertEquals("[20001, 20002]", kept.toString());
		// Only the first request reached the server; the second call never went out.
		assertEquals(1, requests.size());
	}

	@Test
	public void aFontReplyThatDoesNotParseEndsInFail() throws Exception {
		// A body the app cannot read as a FontRes.
		fontReply = "<html>busy</html>".getBytes("UTF-8");
		final CountDownLatch failed = new CountDownLatch(1);
		WebFontManager.instance().addFontInterface(new ReqFontInterface() {
			public void reqFontSuccess(ArrayList<FontBean> fontList) {
			}
			public void reqFontCancel(ArrayList<FontBean> fontList) {
			}
			public void reqFontFail() {
				failed.countDown();
			}
		});
		WebFontManager.instance().request();
		// Only the fail callback counts this down; success or cancel would leave it waiting until
		// the 10 second timeout.
		assertTrue(failed.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void maxFontIdCheckReportsNewFontsUntilShown() throws Exception {
		FontUpdateManager updates = FontUpdateManager.getInstance();
		// False before any reply, since setUp cleared any instance an earlier test stored.
		assertFalse(updates.hasNewFont());
		updates.startRequest();
		// Polls at most 200 times 50 ms, about 10 seconds, idling the main looper each round so
		// any work the reply handed to the main thread runs.
		for (int i = 0; i < 200 && !updates.hasNewFont(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(updates.hasNewFont());
		assertEquals("/NoCropWeb/external/getMaxFontId.do", paths.get(0));
		// The aid sent must equal the app_id integer resource.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.app_id),
				requests.get(0).getAid());

		// Once the shown id reaches the 20005 the server sent in keys, no new font is reported.
		updates.setMaxShownFontId(20005);
		assertFalse(updates.hasNewFont());
	}
}
