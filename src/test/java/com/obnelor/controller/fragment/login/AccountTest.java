package com.obnelor.controller.fragment.login;

import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.TestSupport;
import com.obnelor.controller.entity.BaseBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.UerBean;
import com.google.gson.Gson;
import com.obnelor.stubs.AccountApi;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Log in, register and reset the password through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = TestSupport.start();
    }

    /** Opens a page as MainActivity.goSubPage does. */
    public static ContentActivity open(MainActivity main, Class<?> page) {
        return TestSupport.host(main, page, null);
    }

    public static Fragment top(ContentActivity host) {
        // Clicks swap the top fragment through transactions; running them first makes
        // findFragmentById return the current page, not the one just replaced.
        host.getSupportFragmentManager().executePendingTransactions();
        return host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public static void type(ContentActivity host, int id, String text) {
        ((EditText) top(host).getView().findViewById(id)).setText(text);
    }

    public static void click(ContentActivity host, int id) {
        // A view missing from the top page throws NullPointerException here, outside waitFor, so
        // it fails the test at once.
        top(host).getView().findViewById(id).performClick();
    }

    public static void waitToast(String text) throws Exception {
        // Only the latest toast counts, and an older toast with the same text still matches, so a
        // test resets ShadowToast where that matters.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A registered user, set up directly on the stand-in server. */
    public static void registered(String phone, String password) throws Exception {
        // An SMS code is requested first so the server holds a code for this phone, which register
        // must then receive.
        post("/sms/send", new FormEncodingBuilder().add("phone", phone).add("type", "register"));
        post("/user/register", new FormEncodingBuilder().add("phone", phone).add("password", password)
                .add("code", AccountApi.smsCode(phone)));
    }

    /** A registered user, logged in as LoginFragment does (MyApp's user). */
    public static UerBean loggedIn(String phone) throws Exception {
        // Every helper account uses the password pw, which logIn depends on.
        registered(phone, "pw");
        return logIn(phone);
    }

    /** Logs the registered user in again, as LoginFragment does. */
    public static UerBean logIn(String phone) throws Exception {
        String json = post("/user/login", new FormEncodingBuilder().add("name", phone).add("password", "pw"));
        // MyApp's user is set straight from the reply's data, without LoginFragment, so no saved
        // preferences are written here.
        MyApp.setUerBean(new Gson().fromJson(json, BaseBean.class).getData());
        return MyApp.getUerBean();
    }

    public static String post(String path, FormEncodingBuilder form) throws Exception {
        // A new client is made for every call. The whole body is read and returned as a string,
        // and a reply with an error status is returned like any other, without an exception.
        return new OkHttpClient().newCall(new Request.Builder().url("http://app.vendor.example" + path)
                .post(form.build()).build()).execute().body().string();
    }

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        String phone = "13800000001";
        ContentActivity host = open(main, LoginFragment.class);
        // The register link opens ForgetPwd, which asks for the phone first; the reset flow uses
        // the same page.
        click(host, R.id.denglu_zhuce_tv);
        assertTrue(top(host) instanceof ForgetPwd);
        type(host, R.id.item_shuru_et1, phone);
        click(host, R.id.wangji_bt1);
        // After the phone is sent, RegisterFragment replaces ForgetPwd, and its title string shows
        // it is in register mode.
        waitFor(() -> top(host) instanceof RegisterFragment);
        assertEquals(host.getString(R.string.denglu_10), ((TextView) top(host).getView().findViewById(R.id.title)).getText().toString());
        type(host, R.id.item_shuru_et1, AccountApi.smsCode(phone));
        type(host, R.id.item_shuru_et2, "secret1");
        click(host, R.id.wangji_bt1);
        // A successful registration finishes the host.
        waitFor(host::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        ContentActivity login = open(main, LoginFragment.class);
        type(login, R.id.item_shuru_et1, phone);
        type(login, R.id.item_shuru_et2, "wrong");
        click(login, R.id.denglu_bt1);
        // A wrong password must show the error toast, keep the page open and leave MyApp's user
        // null.
        waitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertNull(MyApp.getUerBean());

        type(login, R.id.item_shuru_et2, "secret1");
        click(login, R.id.denglu_bt1);
        waitFor(login::isFinishing);
        assertEquals(phone, MyApp.getUerBean().getUsername());
        // A successful log-in also saves the name and password in the xiaoniao preferences.
        SharedPreferences prefs = login.getSharedPreferences("xiaoniao", Context.MODE_PRIVATE);
        assertEquals(phone, prefs.getString("name", null));
        assertEquals("secret1", prefs.getString("password", null));
    }

    @Test
    public void resetPasswordWithResentCode() throws Exception {
        String phone = "13800000002";
        registered(phone, "old");
        ContentActivity host = open(main, LoginFragment.class);
        click(host, R.id.denglu_tv1);
        // A seven-digit number gets the malformed-number toast; a well-formed number that is not
        // registered gets a different toast, and ForgetPwd stays on top in both cases.
        type(host, R.id.item_shuru_et1, "1380000");
        click(host, R.id.wangji_bt1);
        waitToast("请正确输入手机号");
        type(host, R.id.item_shuru_et1, "13899999999");
        click(host, R.id.wangji_bt1);
        waitToast("该手机号未注册");
        assertTrue(top(host) instanceof ForgetPwd);

        type(host, R.id.item_shuru_et1, phone);
        click(host, R.id.wangji_bt1);
        waitFor(() -> top(host) instanceof RegisterFragment);
        String first = AccountApi.smsCode(phone);
        // The toast is reset so that waitToast can only match the toast of the resend, not one
        // left from before.
        ShadowToast.reset();
        click(host, R.id.item_shuru_updown);
        waitToast("验证码已发送");
        String second = AccountApi.smsCode(phone);
        // If the resend changed the code, the old code must be refused; if both codes are equal, x
        // is used as a wrong code so the refusal is still tested.
        type(host, R.id.item_shuru_et1, first.equals(second) ? "x" : first);
        type(host, R.id.item_shuru_et2, "new");
        click(host, R.id.wangji_bt1);
        waitToast("验证码错误");
        type(host, R.id.item_shuru_et1, second);
        click(host, R.id.wangji_bt1);
        waitFor(host::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The new password is checked on the server directly, where a code of 1 in the reply means
        // the log-in succeeded.
        assertTrue(post("/user/login", new FormEncodingBuilder().add("name", phone).add("password", "new")).contains("\"code\":1"));
    }
}
