/*
 * Drives ApiRequestManager against the local SdkServer and checks both sides: the parameters the
 * server recorded and what the callbacks receive. The await helper turns a ResponseCallback into a
 * value to assert on, and assertHashMatches recomputes the request hash from the recorded
 * parameters. The tests cover content and waterfall parsing (with colour fallback and a
 * serialization round trip), the error path for an unreachable server, and events sent singly, as
 * a batch and through EventLogger.
 */
package com.dorlebex.sdk.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.dorlebex.sdk.api.SdkTestSupport;
import com.dorlebex.sdk.api.content.ContentData;
import com.dorlebex.sdk.api.content.ContentItem;
import com.dorlebex.sdk.api.general.util.HashUtils;
import com.dorlebex.sdk.api.general.widget.ActionType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.analytics.events.EventLogger;
import stubs.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ApiRequestManager manager;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // server() also restores ApiConfig.serverAddress after a test that pointed it at a stopped
        // server.
        server = SdkTestSupport.server();
        // The token given here is the one assertHashMatches appends when it recomputes the hash.
        ApiRequestManager.configure(context, "pub-1", "token-1", false);
        manager = ApiRequestManager.getInstance(context);
    }

    /** Waits for the callback: the result on success, the text "error" on onError. */
    private <T> Object await(java.util.function.Consumer<ResponseCallback<T>> call) throws Exception {
        // onError stores the text "error", so a failure also ends the wait and can be told apart
        // from a real result.
        AtomicReference<Object> answer = new AtomicReference<>();
        call.accept(new ResponseCallback<T>() {
            public void onSuccess(T result) { answer.set(result); }
            public void onError() { answer.set("error"); }
        });
        SdkTestSupport.await(() -> answer.get() != null);
        return answer.get();
    }

    /** The hash the request carried matches its other values (the named keys left out). */
    private void assertHashMatches(Map<String, String> sent, String... unhashed) {
        // TreeMap sorts by key, so values are joined in key order after hash and any excluded keys
        // are dropped. With a=1, b=2 and ts=9, the joined values give "129"; ts is appended again
        // and then the token, giving "1299token-1".
        TreeMap<String, String> hashed = new TreeMap<>(sent);
        hashed.remove("hash");
        for (String key : unhashed) {
            hashed.remove(key);
        }
        assertEquals(HashUtils.sha1(String.join("", hashed.values()) + sent.get("ts") + "token-1"), sent.get("hash"));
    }

    @Test
    public void contentAndWaterfallGiveParsedItems() throws Exception {
        ContentData content = (ContentData) this.<ContentData>await(cb -> manager.requestContent(context, "44", "3", cb));
        // Parameters of the latest request the server recorded on this path.
        Map<String, String> sent = server.last("/api/sdk").params;
        assertEquals("getContent", sent.get("method_name"));
        assertEquals("44", sent.get("style_id"));
        assertHashMatches(sent);

        ArrayList<ContentItem> items = content.getItems();
        assertEquals(3, items.size());
        ContentItem first = items.get(0);
        assertEquals("101", first.getContentId());
        assertEquals("Space Puzzle", first.getTitle());
        assertEquals("https://cdn.vendor.example/thumbs/101.png", first.getThumbUrl());
        assertEquals(ActionType.GOOGLE_PLAY_APPLICATION, first.getActionType());
        assertEquals(Color.parseColor("#4aaed3"), first.getBgColor());
        assertTrue(first.isPromoted());
        assertEquals("https://cdn.vendor.example/pages/101.html", first.getHtmlUrl());
        assertEquals(Color.parseColor("#336699"), items.get(1).getBgColor());
        assertTrue(items.get(1).isShowMaximize());
        // a malformed colour falls back to the action type's colour
        assertEquals(Color.parseColor("#f8a850"), items.get(2).getBgColor());
        assertEquals(2, items.get(2).getPosition());

        // The content is Serializable: it comes back whole, extras included.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A round trip through Java serialization; any field that cannot be serialized makes
        // writeObject throw.
        new ObjectOutputStream(bytes).writeObject(content);
        ContentData copy = (ContentData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("https://cdn.vendor.example/pages/101.html", copy.getItems().get(0).getHtmlUrl());
        assertEquals("Space Puzzle", copy.getItems().get(0).getTitle());

        // The fourth argument is recorded as is_rewarded, as the assertion below shows.
        ContentData waterfall = (ContentData) this.<ContentData>await(cb -> manager.requestWaterfall(context, "44", "5", "1", cb));
        sent = server.last("/api/waterfall").params;
        assertEquals("1", sent.get("is_rewarded"));
        // The waterfall request carries a User-Agent parameter that is left out of the hash.
        assertHashMatches(sent, "User-Agent");
        assertEquals(ActionType.WEB_GAME_URL, waterfall.getItems().get(1).getActionType());
    }

    @Test
    public void failingRequestReachesOnError() throws Exception {
        // Starting and then stopping a server gives an address where nothing listens, so every
        // request there fails.
        SdkServer closed = new SdkServer();
        closed.stop();
        ApiConfig.serverAddress = closed.address();
        assertEquals("error", this.<ContentData>await(cb -> manager.requestContent(context, "44", "3", cb)));
        // The synchronous batch call signals failure by returning null rather than through a
        // callback.
        assertNull(manager.sendEventsToServer("[]"));
    }

    @Test
    public void eventsReachTheServer() throws Exception {
        // sendEvent is given a full URL, and its query parameter e reaches the server unchanged.
        assertEquals("{\"success\":true}",
                this.<String>await(cb -> manager.sendEvent(context, "https://events.vendor.example/event?e=view", cb)));
        assertEquals("view", server.last("/event").params.get("e"));

        // The action holds a space and an ampersand, so reading it back unchanged shows the batch
        // body survives encoding.
        assertTrue(manager.sendEventsToServer("[{\"action\":\"a b&c\"}]").getData());
        assertEquals("a b&c", server.events.get(server.events.size() - 1).getString("action"));

        // The logger does not send at once, so the test polls the recorded events for this label
        // instead of checking immediately.
        EventLogger.getInstance(context).logEvent(context, null, null, EventLogger.DEFAULT_LEVEL,
                "Parental Lock", "Dialog Show", "logger test", 2);
        SdkTestSupport.await(() -> server.events.stream().anyMatch(event -> "logger test".equals(event.optString("label"))));
    }
}
