/*
 * Holds static settings for the ad and login code: a default JSON config string, channel and game
 * identifiers, timing values and city switches. All fields are public and mutable except the
 * native type names. getConfigJson parses the JSON text into the shared config object.
 */
package demo.Ad;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {







    public static boolean SplashForce = true;








    public static class NATIVE_TYPE {//原生类型
        public static final String INSERT = "insert_normal";
        public static final String PASTER = "paster_normal";
    }

    //Banner刷新时长
    public static int bannerRefreshTime = 30 * 1000;

    //默认配置
    public static String configJson = "{\"GameBanner\":\"\",\"GamePortal\":\"\",\"Gameopen\":\"YOUR_SPLASH_AD_ID\",\"Gamefloat\":\"\",\"InterstAd\":\"YOUR_INTERSTITIAL_AD_ID\",\"NativeAd\":\"YOUR_NATIVE_AD_ID\",\"RewardAd\":\"YOUR_REWARD_AD_ID\",\"BannerAd\":\"YOUR_BANNER_AD_ID\",\"BtnTime\":\"3\",\"Nativecache\":\"\",\"Click_Control\":false,\"Click_City\":\"\",\"Click_Frequency\":\"\",\"Click_Proba\":\"\",\"Click_Level\":\"\",\"Click_Times\":\"\",\"Version\":\"1.0.0\",\"Offcitys\":[],\"OPLISTS\":[],\"Appid\":\"YOUR_APP_ID\",\"bannercdgm\":\"1\",\"tccs\":\"0\",\"bannerRefreshTime\":\"15\",\"Realname\":\"1\",\"navigateAppList\":[],\"shareList\":[]}";
    public static String platform = "momoyu";  //渠道号
    public static String gameId = "YOUR_GAME_ID";  //游戏id
    public static String version_local = "1.0.0";
    public static JSONObject config;


    //城市开关
    public static boolean isOffCity = false;
    public static boolean isOpenCity = true;


    public static String yonghu_url = "http://hall.example/static/privacy/xinxiliu/userServiceAgreement.html";//用户协议
    public static String yinsi_url = "http://hall.example/static/privacy/xinxiliu/privacyPolicyPersonal.html";//隐私政策


    public static int bannercdgm = 1;
    public static int bannercdtime = 30;
    public static int ystcgm = 5;
    public static int ystcwdjg = 5;

    public static int nativecdtime = 30;


    public static String platformId = "19";//平台


    /**
     * Parses configJson into config; if parsing throws, the stack trace is printed and config
     * keeps its previous value, which is null until a parse succeeds.
     */
    private static void getConfigJson() {
        try {
            config = new JSONObject(Constants.configJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
