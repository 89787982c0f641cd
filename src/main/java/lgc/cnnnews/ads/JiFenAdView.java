/*
 * Holds mutable public static settings and strings shared by the app's ad and points code, on top
 * of an OffersWebView subclass that adds no behavior of its own. None of the fields is final, so
 * any class can reassign them at runtime. For example, ConfigFetchRunnable overwrites configValue
 * with the value fetched for configKey. The string messages are kept as escaped literals.
 */
package lgc.cnnnews.ads;

import com.app.download.OffersWebView;

public class JiFenAdView extends OffersWebView
{

    public static String appKey = "YOUR_APP_KEY";
    public static String categoryName = "QQ";
    public static int pendingCount = 0;
    public static String releaseDate = "2013-09-23";
    public static int startHour = 8;
    public static int endHour = 18;
    public static String configKey = "cnnDailyQQ";
    /**
     * Starts as "false" and keeps that value until ConfigFetchRunnable stores the fetched value,
     * so code reading it before the fetch sees "false".
     */
    public static String configValue = "false";
    public static String onValue = "true";
    /**
     * These three values are consecutive from 0, so they can serve as indexes or be compared by
     * order.
     */
    public static int modeNone = 0;
    public static int modeSingle = 1;
    public static int modeAll = 2;
    public static String tipTitle = "\u6e29\u99a8\u63d0\u793a";
    public static String tipMessage = "\u53ea\u9700\u898140\u79ef\u5206\uff0c\u60a8\u5c31\u53ef\u4ee5\u5b8c\u5168\u514d\u8d39\u4f7f\u7528\u8be5\u8f6f\u4ef6\u3002\u60a8\u5f53\u524d\u7684\u79ef\u5206\u4e0d\u8db3\uff0c\u60a8\u53ef\u4ee5\u901a\u8fc7\u514d\u8d39\u3010\u4e0b\u8f7d\u3011\u5e94\u7528\u5e76\u3010\u5b89\u88c5\u3011\u83b7\u53d6\u79ef\u5206\u3002\u60a8\u5f53\u524d\u7684\u79ef\u5206\uff1a";
    /**
     * The point counts are plain ints and are not tied to the numbers written inside the message
     * literals. Changing one does not change the other.
     */
    public static int freePointsNeeded = 40;
    public static String freeGetTitle = "\u514d\u8d39\u83b7\u53d640\u79ef\u5206";
    public static String exportAllMessage = "\u5bfc\u51fa\u6240\u6709QQ\u8868\u60c5\u9700\u898140\u79ef\u5206\uff0c\u60a8\u5f53\u524d\u7684\u79ef\u5206\u4e0d\u8db3\u3002\u60a8\u53ef\u4ee5\u901a\u8fc7\u514d\u8d39\u3010\u4e0b\u8f7d\u3011\u5e94\u7528\u5e76\u3010\u5b89\u88c5\u3011\u83b7\u53d6\u79ef\u5206\u3002\u60a8\u5f53\u524d\u7684\u79ef\u5206\uff1a";
    public static String exportSeriesMessage = "\u5bfc\u51fa\u8be5\u7cfb\u5217QQ\u8868\u60c5\u9700\u898110\u79ef\u5206\uff0c\u60a8\u5f53\u524d\u7684\u79ef\u5206\u4e0d\u8db3\u3002\u60a8\u53ef\u4ee5\u901a\u8fc7\u514d\u8d39\u3010\u4e0b\u8f7d\u3011\u5e94\u7528\u5e76\u3010\u5b89\u88c5\u3011\u83b7\u53d6\u79ef\u5206\u3002\u60a8\u5f53\u524d\u7684\u79ef\u5206\uff1a";
    public static String cancelLabel = "\u53d6\u6d88";
    public static int seriesPointCost = 10;
    public static String remainingPointsLabel = "\u5269\u4f59\u79ef\u5206\uff1a";
    public static String dailyCategory = "cnnDaily";
    public static int lastIndex = 0;
}
