package com.elsanix.honourfamily;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.IMServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Backend;

/**
 * What the screen tests share: the backend stand-in on the port service_host_address names, and
 * a wait that runs the main looper while okhttp answers on its own thread.
 */
public final class AppTest {

    private AppTest() {
    }

    /** Starts the backend stand-in (once) and puts its seed data back. */
    public static Backend backend() {
        Backend backend = Backend.start(8090);
        backend.reset();
        return backend;
    }

    /** The IM login LoginUI makes with the account the backend gave (seed password 123456). */
    public static void imLogin(String imId) {
        EMClient.getInstance().logout(false, null);
        EMClient.getInstance().login(imId, "123456", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
        until(() -> EMClient.getInstance().isLoggedInBefore());
    }

    /** Stores a file on the backend stand-in as an upload would, and gives its path. */
    public static String upload(String name, byte[] bytes) throws Exception {
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("type", "1")
                .addFormDataPart("file", name, okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), bytes))
                .build();
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.service_host_address) + "upload_file")
                .post(body).build()).execute();
        return com.alibaba.fastjson.JSON.parseObject(response.body().string()).getJSONObject("data").getString("url");
    }

    /** Whether the IM user is in the chat room: a text another user sends there reaches them. */
    public static boolean inChatRoom(String room) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        message.setFrom("hf9");
        message.setTo(room);
        message.addBody(new EMTextMessageBody("在吗"));
        IMServer.deliver(message);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(room);
        return conversation != null && conversation.getAllMessages().contains(message);
    }

    /** Runs the main looper until condition holds, for at most 10 s. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
