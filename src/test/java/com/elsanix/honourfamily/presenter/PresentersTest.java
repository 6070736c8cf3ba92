package com.elsanix.honourfamily.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.beans.login.LoginBean;
import com.elsanix.honourfamily.beans.login.SmsCodeBean;
import com.elsanix.honourfamily.beans.mine.AddressListBean;
import com.elsanix.honourfamily.presenter.homepage.HomePageLoadMorePresenter;
import com.elsanix.honourfamily.presenter.login.LoginP;
import com.elsanix.honourfamily.presenter.login.RegisterP;
import com.elsanix.honourfamily.presenter.mine.AddAddressP;
import com.elsanix.honourfamily.presenter.mine.GetAddressListP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Drives the presenters the way the login, register, address and home screens call them, with a
 * stand-in screen for each, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {

    /** A seeded user (stubs/backend/seed.json). */
    private static final String TEL = "13800000000";
    /**
     * Seed password of the seeded user; registered accounts in these tests use their own password.
     */
    private static final String PWD = "123456";

    @Before
    public void setUp() {
        // Fresh seed data each test, so the numbers registered below do not exist yet and added
        // addresses do not pile up.
        Backend.start(8090).reset();
    }

    @Test
    public void loginWithTheRightPassword() {
        LoginScreen screen = new LoginScreen();
        new LoginP(screen).getLogin(TEL, PWD);
        await(screen);

        // setLoginData was reached, and tel, uid and nickname match the seeded row.
        assertNotNull(screen.login);
        assertEquals(TEL, screen.login.getTel());
        assertEquals("1", screen.login.getUid());
        assertEquals("张三", screen.login.getNickname());
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() {
        LoginScreen screen = new LoginScreen();
        new LoginP(screen).getLogin(TEL, "654321");
        await(screen);

        // login stays null because setLoginData never ran; dialogHidden shows the wait ended
        // through hideLoadingProgressDialog instead.
        assertNull(screen.login);
        assertTrue(screen.dialogHidden);
        // LoginP toasts the server's message.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithTheSmsCode() {
        RegisterScreen screen = new RegisterScreen();
        RegisterP presenter = new RegisterP(screen);
        presenter.getVerifyMsg("1", "13900001111");
        await(screen);
        assertNotNull(screen.smsCode);
        // The code is taken from what the server returned, so the register step below uses exactly
        // the code it issued.
        assertEquals(6, screen.smsCode.getCode().length());

        // RegisterUI sends tel, password and the code the server gave.
        screen.done = false;
        presenter.getRegister("13900001111", "abc123", screen.smsCode.getCode());
        await(screen);

        // Registering yields the new account; logging in with the same number and password must
        // then give the same uid.
        assertNotNull(screen.registered);
        assertEquals("13900001111", screen.registered.getTel());
        LoginScreen login = new LoginScreen();
        new LoginP(login).getLogin("13900001111", "abc123");
        await(login);
        assertEquals(screen.registered.getUid(), login.login.getUid());
    }

    @Test
    public void registerWithAWrongSmsCodeIsRefused() {
        RegisterScreen screen = new RegisterScreen();
        RegisterP presenter = new RegisterP(screen);
        presenter.getVerifyMsg("1", "13900002222");
        await(screen);
        // Chooses a code certain to differ from the issued one: 111111 if the server happened to
        // issue 000000, else 000000.
        String wrong = "000000".equals(screen.smsCode.getCode()) ? "111111" : "000000";

        screen.done = false;
        presenter.getRegister("13900002222", "abc123", wrong);
        await(screen);

        // Refusal means no setRegisterData call, and the later login finding no account shows
        // nothing was created.
        assertNull(screen.registered);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        LoginScreen login = new LoginScreen();
        new LoginP(login).getLogin("13900002222", "abc123");
        await(login);
        assertNull(login.login);
    }

    @Test
    public void addedAddressShowsInTheList() {
        AddressScreen screen = new AddressScreen();
        // AddAddressUI passes the user id, name, phone, province, city, area and street.
        new AddAddressP(screen).AddAddress("1", "李四", "13700001234", "广东省", "深圳市", "南山区", "科技园1号");
        await(screen);
        assertNotNull(screen.added);

        screen.done = false;
        // Page 1 of user 1's addresses, asked for after the add so the new row is included.
        new GetAddressListP(screen).getAddressList("1", 1, true);
        await(screen);

        AddressListBean found = null;
        // Scans the whole page and keeps the last row whose street matches, since the seed may
        // hold other addresses.
        for (AddressListBean bean : screen.addresses) {
            if ("科技园1号".equals(bean.getAddress())) {
                found = bean;
            }
        }
        assertNotNull(found);
        assertEquals("李四", found.getName());
        assertEquals("13700001234", found.getTel());
        assertEquals("广东省", found.getProvince());
        assertEquals("深圳市", found.getCity());
        assertEquals("南山区", found.getArea());
    }

    @Test
    public void loadMoreReturnsTheSecondPage() {
        MoreScreen first = new MoreScreen();
        // Each page gets its own screen, so each await sees only its own answer.
        new HomePageLoadMorePresenter(first).homepageVideoLoadMore(1);
        await(first);
        MoreScreen second = new MoreScreen();
        new HomePageLoadMorePresenter(second).homepageVideoLoadMore(2);
        await(second);

        // A page holds 10 rows (NetworkUtils' limit); the seed has more videos than that.
        assertEquals(10, first.videoIds().size());
        // Page 2 is not empty and shares no video id with page 1, so the pages do not overlap.
        assertFalse(second.videoIds().isEmpty());
        for (Integer id : second.videoIds()) {
            assertFalse(first.videoIds().contains(id));
        }
    }

    /**
     * Idles the main looper until the screen has had its answer; okhttp replies on its own thread.
     */
    private static void await(Screen screen) {
        // Same 10 s deadline and 10 ms step as the other waits in these tests.
        long end = System.currentTimeMillis() + 10000;
        while (!screen.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Any callback that sets done counts, so a test must check the recorded fields to tell
        // success from failure.
        assertTrue("no answer within 10 s", screen.done);
    }

    /**
     * What every screen gets from BaseView; hiding the dialog after a request marks the answer
     * (the callbacks hide it on failure and on most successes).
     */
    static class Screen implements com.elsanix.honourfamily.ui.base.BaseView {
        /**
         * Set by any answer, result or error alike; tests clear it before reusing a screen.
         */
        boolean done;
        /**
         * Set only by hideLoadingProgressDialog, never by the result setters.
         */
        boolean dialogHidden;

        @Override
        public void showLoadingProgressDialog(String msg) {
        }

        @Override
        public void hideLoadingProgressDialog() {
            dialogHidden = true;
            done = true;
        }

        /**
         * Error, empty and network-error views each end the wait too, so a failed request does not
         * run out the 10 s.
         */
        @Override
        public void showLoadingErrorView(String msg) {
            done = true;
        }

        @Override
        public void showEmptyView(String msg) {
            done = true;
        }

        @Override
        public void showLoadingView(String msg) {
        }

        @Override
        public void hideLoadingView() {
        }

        @Override
        public void showNetworErrorView() {
            done = true;
        }
    }

    static class LoginScreen extends Screen implements LoginP.LoginView {
        LoginBean login;

        @Override
        public void setLoginData(LoginBean data) {
            login = data;
            done = true;
        }
    }

    static class RegisterScreen extends Screen implements RegisterP.RegisterView {
        SmsCodeBean smsCode;
        LoginBean registered;

        @Override
        public void setVerifyMsgData(SmsCodeBean data) {
            smsCode = data;
            done = true;
        }

        @Override
        public void setRegisterData(LoginBean data) {
            registered = data;
            done = true;
        }
    }

    /**
     * Implements both the add and the list views, so one screen can take the add answer and then
     * the list.
     */
    static class AddressScreen extends Screen implements AddAddressP.AddAddressView, GetAddressListP.AddressListView {
        String added;
        List<AddressListBean> addresses;

        @Override
        public void setAddAddressView(String s) {
            added = s;
            done = true;
        }

        @Override
        public void setAddressListView(List<AddressListBean> addressList, int page) {
            addresses = addressList;
            done = true;
        }

        @Override
        public void refreshComplete() {
        }

        @Override
        public void loadMoreComplete() {
        }

        @Override
        public void setIsLoadingMoreEnabled(boolean b) {
        }
    }

    static class MoreScreen extends Screen implements HomePageLoadMorePresenter.HomePageLoadMoreVie {
        /**
         * Raw list, as setHomePageData receives it.
         */
        List list;

        @Override
        public void setHomePageData(List list) {
            this.list = list;
            done = true;
        }

        /**
         * Casts every element to VideosBean; an element of another type throws ClassCastException,
         * and a list never set throws NullPointerException.
         */
        List<Integer> videoIds() {
            List<Integer> ids = new ArrayList<>();
            for (Object o : list) {
                ids.add(((HomePageRecommendBean.VideosBean) o).getVideoId());
            }
            return ids;
        }

        @Override
        public void setRefreshComplete() {
        }

        @Override
        public void setLoadMoreComplete() {
        }

        @Override
        public void setIsCouldLoadMore(boolean isCouldLoadMore) {
        }

        /**
         * Answers true every time the presenter asks.
         */
        @Override
        public boolean getIsLoadingMore() {
            return true;
        }
    }
}
