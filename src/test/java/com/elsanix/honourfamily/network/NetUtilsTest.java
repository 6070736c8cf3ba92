package com.elsanix.honourfamily.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.HttpEnum;
import com.lidroid.mutils.network.ReqParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/**
 * Requests go out the way NetworkUtils sends them (NetUtils.send, then MokUtils over okhttp) to the
 * backend stand-in; the callbacks arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    private static final int PORT = 8090;

    private Backend backend;

    /**
     * reset puts the seed data back before every test, so a stop or a login attempt in one test
     * does not change what the next one reads.
     */
    @Before
    public void setUp() {
        backend = Backend.start(PORT);
        backend.reset();
    }

    @Test
    public void objectDataReachesOnSuccessOfT() {
        // The empty braces make an anonymous subclass, whose generic superclass keeps HomeBean at
        // run time; a plain new Recorder<HomeBean>() would carry no type argument.
        Recorder<HomeBean> back = send(R.string.get_home_page, params("type", "1"), new Recorder<HomeBean>() {
        });

        // Exactly one event: the object variant fired, and neither the list variant nor onFailure
        // added an entry.
        assertEquals(Arrays.asList("success"), back.events);
        assertNotNull(back.result.banners);
    }

    @Test
    public void arrayDataReachesOnSuccessOfList() {
        Recorder<AdBean> back = send(R.string.get_ad_list, params(), new Recorder<AdBean>() {
        });

        // Size and first url are both checked against the ads table, so the list arrives complete
        // and in table order.
        assertEquals(Arrays.asList("list"), back.events);
        assertEquals(backend.getStore().table("ads").size(), back.list.size());
        assertEquals(backend.getStore().table("ads").get(0).getString("url"), back.list.get(0).url);
    }

    @Test
    public void statusFalseReachesOnFailureMessgWithServerCodeAndMsg() {
        // The seeded number with a wrong password is a reply whose status is false, not a
        // transport failure.
        Recorder<Object> back = send(R.string.get_user_login, params("tel", "13800000000", "pwd", "not-the-password"),
                new Recorder<Object>() {
                });

        // MESSG is the kind for a reply that arrived but reported failure; code and msg come from
        // the reply body.
        assertEquals(Arrays.asList("failure " + HttpEnum.MESSG), back.events);
        assertEquals("400", back.code);
        assertEquals("手机号或密码错误", back.msg);
    }

    @Test
    public void replyThatDoesNotParseReachesOnFailureAnalysis() {
        // banners is a list in the reply, not a number.
        Recorder<WrongHomeBean> back = send(R.string.get_home_page, params("type", "1"), new Recorder<WrongHomeBean>() {
        });

        // ANALYSIS comes with a fixed message of its own, not anything the server sent.
        assertEquals(Arrays.asList("failure " + HttpEnum.ANALYSIS), back.events);
        assertEquals("数据解析失败", back.msg);
    }

    @Test
    public void serverDownGivesOnFailureErrorThenTheCachedReply() {
        // This first call must succeed so that a reply for the same URL and params exists to fall
        // back on.
        Recorder<HomeBean> first = send(R.string.get_home_page, params("type", "1"), new Recorder<HomeBean>() {
        });
        assertEquals(Arrays.asList("success"), first.events);

        backend.stop();
        try {
            Recorder<HomeBean> back = send(R.string.get_home_page, params("type", "1"), new Recorder<HomeBean>() {
            });

            // Two events in this order: the network error first, then the cached object through
            // onSuccess.
            assertEquals(Arrays.asList("failure " + HttpEnum.ERROR, "success"), back.events);
            assertEquals("联网失败", back.msg);
            // Only the banner count is compared, enough to show that the second result is the
            // first reply replayed.
            assertEquals(first.result.banners.size(), back.result.banners.size());
        } finally {
            // Restarted in finally so later tests find the port answering even when an assertion
            // above fails; start gives a new instance, hence the reassignment.
            backend = Backend.start(PORT);
        }
    }

    /**
     * Beans bind from the reply's data by public field name; fields missing from the reply stay at
     * their defaults.
     */
    public static class HomeBean {
        public List<Object> banners;
    }

    public static class WrongHomeBean {
        /**
         * Declared int while the reply holds a list, which is what makes the binding fail.
         */
        public int banners;
    }

    public static class AdBean {
        public String url;
    }

    /**
     * Writes down what reaches it, in order.
     */
    static class Recorder<T> extends HttpBack<T> {
        /**
         * Entries are "success", "list" or "failure " plus the HttpEnum, appended as the callbacks
         * fire.
         */
        final List<String> events = new ArrayList<>();
        T result;
        List<T> list;
        String code;
        String msg;
        /**
         * Set by onHttpOver, which send waits on; it adds no entry to events, so the event lists
         * hold only outcomes.
         */
        boolean over;

        @Override
        public void onSuccess(T t) {
            events.add("success");
            result = t;
        }

        @Override
        public void onSuccess(List<T> list) {
            events.add("list");
            this.list = list;
        }

        @Override
        public void onFailure(HttpEnum httpEnum, String code, String msg) {
            events.add("failure " + httpEnum);
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onHttpOver(List<String> listHttp) {
            over = true;
        }
    }

    /**
     * Arguments alternate key and value, e.g. params("type", "1") adds one param; an odd count
     * throws at keyValues[i + 1].
     */
    private static ReqParams params(String... keyValues) {
        ReqParams params = new ReqParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.addParam(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * Sends as NetworkUtils does (host + endpoint path) and idles the main looper until the reply
     * has been handled; okhttp answers on its own thread.
     */
    private static <T, C extends Recorder<T>> C send(int path, ReqParams params, C back) {
        MyApplication app = MyApplication.getInstance();
        // The URL is host plus endpoint path, two string resources joined with no separator added.
        String url = app.getString(R.string.service_host_address).concat(app.getString(path));
        NetUtils.getNetUtils().send(url, params, back);
        long end = System.currentTimeMillis() + 10000;
        // Each pass drains what okhttp posted to the main looper, then sleeps 10 ms so the network
        // thread can progress, for up to 10 s.
        while (!back.over && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails the test rather than returning a Recorder that never heard back.
        assertTrue("no reply within 10 s", back.over);
        return back;
    }
}
