/*
 * Launches MainActivity against empty served answers, then drives the banner, interstitial,
 * rewarded and splash ads. It checks the toasts they show and the lines logged under
 * ExportJavaFunction. Tests that switch the ad service to failing rely on tearDown to switch it
 * back before the next test.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.v.ad.VGameAd;

import demo.Ad.BannerAd;
import demo.Ad.InsertAd;
import demo.Ad.SplashAd;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @Rule
    public final ConfigServers servers = new ConfigServers();

    @Before
    public void setUp() throws Exception {
        // One serve call per launch keeps the rule's count in step, so its after() waits for this
        // launch's requests.
        servers.serve("{}", "{}");
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        VGameAd.getAdService().setFailing(false);
    }

    /**
     * Returns only the latest toast, so each check must come right after the call it tests.
     */
    private static String tip() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> toJs() {
        return ShadowLog.getLogsForTag("ExportJavaFunction").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void bannerShowsOnceAndHidesOnlyWhenShown() {
        BannerAd.hideBanner();
        assertEquals("请先展示Bottom Banner广告", tip());
        BannerAd.showBanner();
        assertEquals("Bottom Banner广告，展示 ", tip());
        BannerAd.showBanner();
        assertEquals("Bottom Banner广告，已展示", tip());
        BannerAd.hideBanner();
        assertEquals("Bottom Banner广告，关闭", tip());
        BannerAd.showBanner();
        assertEquals("Bottom Banner广告，展示 ", tip());
        BannerAd.hideBanner();
    }

    @Test
    public void interstitialTipsItsResult() {
        InsertAd.showInsertAd();
        assertTrue(tip(), tip().startsWith("播放插屏广告成功") && tip().contains("类型 = 2 奖励名称 = 奖励名称 奖励数量 = 1 传入广告类型 = 4"));
        VGameAd.getAdService().setFailing(true);
        InsertAd.showInsertAd();
        assertEquals("播放插屏广告失败，code = -1 msg = no ad", tip());
    }

    @Test
    public void rewardVideoAnswersJavaScript() {
        // The bridge posts to the main handler, so the looper is idled before the ad service is
        // switched to failing. The second call then answers with code -1.
        JSBridge.showADVideo();
        ShadowLooper.idleMainLooper();
        VGameAd.getAdService().setFailing(true);
        JSBridge.showADVideo();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("demo.JSBridge.showADVideo {\"code\":0,\"message\":\"播放成功\"}",
                "demo.JSBridge.showADVideo {\"code\":-1,\"message\":\"加载失败\"}"), toJs());
    }

    @Test
    public void splashAdTipsEachStep() {
        // showedToast looks at every toast shown, not just the latest, since the splash flow shows
        // several.
        SplashAd.showSplashAd();
        assertTrue(ShadowToast.showedToast("开屏广告，展示"));
        assertTrue(ShadowToast.showedToast("开屏广告，关闭"));
        assertEquals("开屏广告流程结束，游戏需要在此回调中跳转到游戏主界面", tip());
    }
}
