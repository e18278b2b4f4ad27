/*
 * Tests the plug-in's Api calls against a local platform server that PlatformTestSupport runs
 * under Robolectric. Before each test, setUp starts the server on the "leshi" channel and loads
 * the app config, and tearDown stops it afterwards. Each request's JsonCallback stores its outcome
 * in a Result, and the test reads that through value() or error(). The three cases check that a
 * reply is parsed into the bean type of the callback, that a String callback gets the data as it
 * came, and that a server error reaches onError as a ResultException.
 */
package com.lordalia.stvgamesdk.plugin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.PlatformTestSupport;
import com.lordalia.stvgamesdk.plugin.PlatformTestSupport.Result;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserExit;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private final PlatformTestSupport platform = new PlatformTestSupport();

    @Before
    public void setUp() throws Exception {
        // The server must be running before initConfig, because the config is fetched from it;
        // DatConfigManagerTest shows initConfig reporting failure once the server is stopped.
        platform.start("leshi");
        platform.initConfig(PlatformTestSupport.APP_ID);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * Both callbacks write into the same Result, so the caller can read whichever outcome arrived,
     * the parsed LoginResult or the exception.
     */
    private static JsonCallback<LoginResult> into(final Result<LoginResult> r) {
        return new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                r.set(e);
            }

            @Override
            public void onResponse(LoginResult response) {
                r.set(response);
            }
        };
    }

    /** Third-party login as UserLogin.uploadThirdUserInfo posts it: the server issues the account and token. */
    private LoginResult thirdLogin() {
        Map<String, String> map = new HashMap<>();
        map.put("thirdPartyUserId", "u-1");
        Result<LoginResult> r = new Result<>();
        Api.tripartiteLogin(map, into(r));
        return r.value();
    }

    /**
     * Returns the Result itself rather than its value, so a test can also read error(), as the
     * logout test does once the token has been revoked.
     */
    private Result<LoginResult> autoLogin(String userTk) {
        Result<LoginResult> r = new Result<>();
        Api.autoLogin(false, userTk, into(r));
        return r;
    }

    @Test
    public void repliesAreParsedIntoTheCallbacksBeanAndTheTokenIsSentForTheUser() {
        LoginResult login = thirdLogin();
        assertEquals(3, login.getLoginType());
        // Auto-login with the token that the third-party login issued must resolve to the same
        // account, which shows the token is sent and mapped back to its user.
        assertEquals(login.getXyAccount(), autoLogin(login.getUserTk()).value().getXyAccount());

        // token-only endpoints take the stored token from ApiContext
        InitInfo.saveUserTk(platform.app, login.getUserTk());
        final Result<UCUserInfo> info = new Result<>();
        Api.ucGetUserInfo(platform.app, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                info.set(e);
            }

            @Override
            public void onResponse(UCUserInfo response) {
                info.set(response);
            }
        });
        // The user name in the info is the account the login issued, and a freshly issued account
        // is expected to report itself as not bound.
        assertEquals(login.getXyAccount(), info.value().getUserName());
        assertEquals(false, info.value().isBind());
    }

    @Test
    public void aStringCallbackGetsTheRawDataAsLauncherParsesTheMarquee() {
        // Marquees are seeded for two app ids, so the single entry expected below also checks that
        // the server filters by the requested app id.
        platform.server.seedMarquee(PlatformTestSupport.APP_ID, 1, 5, "双倍经验");
        platform.server.seedMarquee("other", 1, 5, "not ours");
        final Result<String> r = new Result<>();
        Api.getMarquee(PlatformTestSupport.APP_ID, "leshi", new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                r.set(e);
            }

            @Override
            public void onResponse(String response) {
                r.set(response);
            }
        });
        // The String callback hands over the reply data unparsed, so the test parses it here; the
        // anonymous TypeToken keeps the List element type, which erasure would otherwise lose.
        List<MarqueeBean.MarqueeBeanData> list = GsonUtil.parseJsonToList(r.value(),
                new TypeToken<List<MarqueeBean.MarqueeBeanData>>() {
                }.getType());
        assertEquals(1, list.size());
        assertEquals(1, list.get(0).getAvailableFlag());
        assertEquals("双倍经验", list.get(0).getContent());
    }

    @Test
    public void aServerErrorReachesOnErrorAsResultExceptionWithTheServersCodeAndMessage() {
        LoginResult login = thirdLogin();
        final Result<Object> logout = new Result<>();
        Api.userExitLogin(login.getUserTk(), new JsonCallback<UserExit>() {
            @Override
            public void onError(Exception e) {
                logout.set(e);
            }

            @Override
            public void onResponse(UserExit response) {
                logout.set(response.getFlag());
            }
        });
        // A successful logout carries the flag "200", which the callback stores in place of the
        // whole bean.
        assertEquals("200", logout.value());

        // Once logged out, the same token must be rejected: autoLogin then ends in onError with a
        // ResultException that carries the server's 401 code and a non-empty message.
        Exception e = autoLogin(login.getUserTk()).error();
        assertTrue(e instanceof ResultException);
        assertEquals(401, ((ResultException) e).getCode());
        assertNotEquals("", e.getMessage());
    }
}
