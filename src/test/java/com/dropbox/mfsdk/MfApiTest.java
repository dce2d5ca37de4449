/*
 * Calls each MfApi request directly against GameServer and checks what reaches the HttpCallback.
 * Successes arrive as parsed model objects. Refusals and HTTP errors arrive as "code message"
 * strings. Notify replies are treated differently by the string and notify listeners. Got records
 * whichever outcome arrives, and reply pumps the main looper until one does. Other tests cover xtj
 * token storage and events, Crypto signatures that ignore key order, and AccountStore's encrypted
 * saved account.
 */
package com.dropbox.mfsdk;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.util.Base64;

import com.a.a.p;
import com.a.a.t;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.http.JsonResponseListener;
import com.dropbox.mfsdk.model.LoginResult;
import com.dropbox.mfsdk.model.OrderInfo;
import com.dropbox.mfsdk.model.PayOrder;
import com.dropbox.mfsdk.model.TryLoginResult;
import com.dropbox.mfsdk.net.RequestDispatcher;
import com.dropbox.mfsdk.utils.AccountStore;
import com.dropbox.mfsdk.utils.Crypto;
import com.dropbox.mfsdk.utils.PrefStore;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Every MfApi call against the stand-in server, its reply reaching the callback. */
public class MfApiTest extends SdkTestBase {

    /** Keeps what reached it; made as an anonymous subclass so the JSON listener sees T. */
    static class Got<T> extends HttpCallback<T> {
        T value;
        String failure;

        @Override
        public void onResponse(T response) {
            value = response;
        }

        @Override
        public void onFailure(int code, String msg) {
            // onFailure(1001, "wrong account or password") gives "1001 wrong account or password",
            // the form the assertions compare against.
            failure = code + " " + msg;
        }
    }

    static <C extends Got<?>> C reply(C got) {
        // Either field being set ends the wait; a call that never answers fails through await's
        // 10-second AssertionError.
        await(() -> got.value != null || got.failure != null);
        return got;
    }

    @Test
    public void accountCallsReachOnResponseAsModels() {
        initSdk();
        // The trailing {} makes an anonymous subclass that keeps LoginResult as the superclass's
        // type argument.
        Got<LoginResult> reg = new Got<LoginResult>() {};
        MfApi.register("ann", "pw1", "pw1", "ann@example.org", "device-1", reg);
        LoginResult r = reply(reg).value;
        assertEquals("ann", r.username);
        // isNew is 1 for this fresh registration and 0 for the later login of the same account.
        assertEquals(1, r.isNew);

        Got<LoginResult> login = new Got<LoginResult>() {};
        MfApi.login("ann", "pw1", login);
        LoginResult l = reply(login).value;
        // Matching uuids show that login finds the account register created.
        assertEquals(r.uuid, l.uuid);
        assertEquals(0, l.isNew);
        assertNotNull(l.signature);

        Got<LoginResult> auto = new Got<LoginResult>() {};
        MfApi.autoLogin(l.token, auto);
        assertEquals("ann", reply(auto).value.username);
        // autoLogin with login's token returns the same account and the same token.
        assertEquals(l.token, auto.value.token);

        Got<TryLoginResult> guest = new Got<TryLoginResult>() {};
        // tryLogin creates a separate guest account whose isNew is 1, even though register used
        // the same device id.
        MfApi.tryLogin("device-1", guest);
        assertTrue(reply(guest).value.username.startsWith("guest_"));
        assertEquals(1, guest.value.isNew);

        Got<String> forgot = new Got<String>() {};
        MfApi.forgotPassword("ann@example.org", forgot);
        assertEquals("sent", reply(forgot).value);

        Got<LoginResult> fb = new Got<LoginResult>() {};
        MfApi.fbLogin("fb1", fb);
        // Facebook and Google logins get usernames prefixed with "fb_" and "gg_" plus the id
        // passed in.
        assertEquals("fb_fb1", reply(fb).value.username);

        Got<LoginResult> google = new Got<LoginResult>() {};
        MfApi.googleLogin("g1", "g@example.org", "G", google);
        assertEquals("gg_g1", reply(google).value.username);
        assertEquals(1, google.value.isNew);
    }

    @Test
    public void refusalsReachOnFailureWithServerCodeAndMessage() {
        initSdk();
        Got<LoginResult> login = new Got<LoginResult>() {};
        MfApi.login("nobody", "bad", login);
        assertEquals("1001 wrong account or password", reply(login).failure);
        // A refusal sets only failure; value stays null.
        assertNull(login.value);

        Got<LoginResult> auto = new Got<LoginResult>() {};
        MfApi.autoLogin("no-such-token", auto);
        assertEquals("1003 invalid token", reply(auto).failure);
        assertNull(auto.value);
    }

    @Test
    public void orderCallsAndNotifications() {
        initSdk();
        Got<PayOrder> order = new Got<PayOrder>() {};
        MfApi.getOrder(order);
        String payId = reply(order).value.id;
        assertNotNull(payId);

        Got<TryLoginResult> guest = new Got<TryLoginResult>() {};
        MfApi.tryLogin("device-1", guest);
        Got<OrderInfo> gp = new Got<OrderInfo>() {};
        // getGpOrder takes a user token, so a guest login is done first just to obtain one.
        MfApi.getGpOrder("uuid-1", "gem_1", reply(guest).value.token, "ext", gp);
        String gpId = reply(gp).value.order_id;
        assertNotNull(gpId);

        // StringResponseListener passes the body as it is: "ok" once, then "fail"
        Got<String> first = new Got<>(), again = new Got<>();
        MfApi.gpgpNotify("{}", "sig", gpId, first);
        assertEquals("ok", reply(first).value);
        // The first notify marks the order paid on the server, so the same notify again gets
        // "fail".
        assertTrue(server.isPaid(gpId));
        MfApi.gpgpNotify("{}", "sig", gpId, again);
        assertEquals("fail", reply(again).value);

        // NotifyResponseListener: "ok" reaches onResponse, anything else onFailure
        Got<String> amazon = new Got<>(), amazonAgain = new Got<>();
        MfApi.amazonNotify("user-1", "receipt-1", payId, amazon);
        assertEquals("ok", reply(amazon).value);
        MfApi.amazonNotify("user-1", "receipt-1", payId, amazonAgain);
        // The notify listener sends a non-"ok" body to onFailure with code -1 and the body as the
        // message.
        assertEquals("-1 fail", reply(amazonAgain).failure);
        assertNull(amazonAgain.value);
    }

    @Test
    public void logReachesServer() {
        initSdk();
        Got<String> log = new Got<>();
        MfApi.log("{}", "sig", "GP1", 0, "refused", log);
        assertTrue(reply(log).value.contains("10770"));
        // The server records the order id from each log call; "GP1" is the only one sent here.
        assertEquals(Arrays.asList("GP1"), server.logs());
    }

    @Test
    public void xtjInitStoresTokenOnceAndEventsReachServer() {
        initSdk();  // runs xtjInit
        PrefStore store = PrefStore.getInstance(MFSdk.mContext);
        // The token is stored asynchronously after init, so it is polled for.
        await(() -> store.get("xtj_token") != null);
        String token = store.get("xtj_token");

        MfApi.xtjInit();  // a token is stored: sends nothing
        MfApi.eventLog(null, "level_up", "ann", null, null);
        MfApi.xtjEvent("ann", "s1", "Server 1", "1");  // the server takes it only with a token it issued
        // The two events can arrive in either order, hence size plus containsAll instead of a list
        // comparison.
        await(() -> server.events().size() == 2);
        assertTrue(server.events().containsAll(Arrays.asList("level_up", "entered")));
        // An unchanged token shows that neither the second xtjInit nor the events replaced it.
        assertEquals(token, store.get("xtj_token"));
    }

    @Test
    public void httpErrorReachesOnFailureWithStatus() {
        Got<String> got = new Got<String>() {};
        // No initSdk: a raw GET goes straight into the RequestDispatcher, and the 404 reaches
        // onFailure as the status followed by the message.
        RequestDispatcher.getInstance().add(1, p.a(server.url() + "/nope", t.GET), new JsonResponseListener(got));
        assertEquals("404 not found: /nope", reply(got).failure);
    }

    @Test
    public void signatureIgnoresOrderAndCoversValues() {
        initSdk();
        Map<String, Object> ab = new LinkedHashMap<>(), ba = new LinkedHashMap<>(), changed = new LinkedHashMap<>();
        Map<String, String> query = new LinkedHashMap<>();
        ab.put("a", "1");
        ab.put("b", "2");
        ba.put("b", "2");
        ba.put("a", "1");
        changed.put("a", "1");
        changed.put("b", "3");
        query.put("b", "2");
        query.put("a", "1");
        // ab and ba differ only in insertion order, so equal signatures show that sign does not
        // depend on key order.
        assertEquals(Crypto.sign(ab), Crypto.sign(ba));
        assertNotEquals(Crypto.sign(ab), Crypto.sign(changed));
        // signQuery over the same pairs as Strings gives the same signature as sign over the
        // Object map.
        assertEquals(Crypto.sign(ab), Crypto.signQuery(query));
    }

    @Test
    public void savedAccountDecryptsBack() throws Exception {
        // AccountStore works without initSdk.
        AccountStore.saveAccount(game, "ann", "pw1");
        SharedPreferences info = game.getSharedPreferences("info", 0);
        // The stored username is not the plain text, yet decrypts back to it.
        assertNotEquals("ann", info.getString("sharep", ""));
        assertEquals("ann", new String(Crypto.decrypt(Base64.decode(info.getString("sharep", ""), 0)), "UTF-8"));
        assertEquals("pw1", new String(Crypto.decrypt(Base64.decode(info.getString("sharep1", ""), 0)), "UTF-8"));
    }
}
