/*
 * Keeps one shared ad and payment configuration that is parsed from JSON. makeValid runs once: it
 * derives a cache file name, reads the cached JSON or falls back to an asset copy, and hands the
 * result to load. sync later parses JSON from a stream and applies it the same way when it passes
 * a version check, then caches it under that file name. load fills the base values, the domain
 * list, the extra data text, the splash ad, four ad maps keyed by position name, and the payment
 * fees.
 */
package com.sdk;

import android.content.Context;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkConfig {

    /**
     * Set by loadBase, where it defaults to 4 when the key is absent. It is 0 until a config has
     * loaded, and sync accepts only JSON whose v_api equals it.
     */
    public int v_api;
    public int v_pub;
    public int appId;
    public String uid;

    /**
     * Keyed by ad position name. loadAds fills each map only with entries that stay enabled, which
     * means they have at least one placement.
     */
    public ConcurrentHashMap<String, AdEntity> banners = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, AdEntity> videos = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, AdEntity> fulls = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, AdEntity> natives = new ConcurrentHashMap<>();
    /**
     * Holds the comma-separated domain values in reverse order of the config string.
     */
    public ArrayList<String> domains = new ArrayList<>();
    public PaymentEntity payment;
    public String splashAd;
    private String fileName;
    private JSONObject conf;
    /**
     * JSON text of the nested data.data object, returned by getDataExtra.
     */
    private String data;

    public static final int IMAGE_TYPE_COVER = 1;
    public static final int IMAGE_TYPE_BANNER = 2;
    public static final int IMAGE_TYPE_ICON = 3;

    /**
     * Created eagerly, so every config() call returns the same instance.
     */
    private static final SdkConfig CONFIG = new SdkConfig();

    public static SdkConfig config() {
        return CONFIG;
    }

    /**
     * The whole stream is read as text. Parse errors and other exceptions are only printed, and
     * the current values then stay as they are.
     */
    public void sync(Context context, InputStream inputStream) {
        String json = SdkCache.readText(inputStream);
        try {
            SdkLog.log("SdkConfig#sync " + json);
            if (json != null) {

                JSONObject newConf = new JSONObject(json);

                // optInt gives 0 for a missing key. For example, with v_api at 4, an incoming
                // {"v_api":4,...} is applied and cached, while {"v_api":5} or any JSON with an
                // "err" key is ignored.
                if (!newConf.has("err") && newConf.optInt("v_api") == v_api) {
                    load(context, newConf);
                    // fileName is set only by makeValid, so the JSON is written under the name
                    // makeValid derived.
                    SdkCache.cache().cache(fileName, json.getBytes(), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fileName check makes this run only on the first call. Later calls do nothing, even if no
     * config could be read.
     */
    public void makeValid(Context context) {

        if (fileName == null) {
            // The name depends on package name and version code, so a new app version reads and
            // writes a different cache file.
            fileName = SdkEnv.md5("config_" + SdkEnv.env().packageName + SdkEnv.env().versionCode);

            SdkLog.log("config file: " + fileName);

            String json = null;

            if (SdkCache.cache().has(fileName, false)) {
                json = SdkCache.cache().readText(fileName, false, false);
            }

            try {
                // When no cache file exists, json stays null, the constructor throws, and the
                // asset path below runs.
                conf = new JSONObject(json);
                SdkLog.log("Config#read from cache success");

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // cacheAsset also writes the text into the cache, so the next launch takes the
                    // cache path.
                    conf = new JSONObject(cacheAsset());
                    SdkLog.log("Config#read from asset success");

                } catch (Exception e1) {
                    e1.printStackTrace();
                    // With conf null, load does nothing and both getConf overloads return null or
                    // the fallback.
                    conf = null;
                }
            }

            load(context, conf);
        }
    }

    public JSONObject getConf(String key) {
        return conf == null ? null : conf.optJSONObject(key);
    }

    public String getConf(String key, String fallback) {
        return conf == null ? fallback : conf.optString(key, fallback);
    }

    /**
     * Reads the text under the same file name through readSecureText and stores it as a plain
     * cache file. If the read gives null, getBytes throws and makeValid's inner catch sets conf to
     * null.
     */
    private String cacheAsset() {
        String text = SdkCache.cache().readSecureText(fileName, true, false);
        SdkCache.cache().cache(fileName, text.getBytes(), false);
        return text;
    }

    /**
     * Order matters only in that base values and domains are applied before the "data" section.
     * When "data" is present, payment is always replaced, with an empty fee map if "payment" is
     * missing.
     */
    private void load(Context context, JSONObject conf) {
        if (conf != null) {

            loadBase(conf);

            loadDomain(conf);

            JSONObject dataJson = conf.optJSONObject("data");
            if (dataJson != null) {

                if (dataJson.has("data")) {
                    data = dataJson.optJSONObject("data").toString();
                }

                // When the key is absent, the splash ad from an earlier load is kept.
                if (dataJson.has("splashad")) {
                    splashAd = dataJson.optString("splashad");
                }

                loadAds(dataJson);

                payment = new PaymentEntity(dataJson.optJSONObject("payment"));
            }
        }
    }

    private void loadAds(JSONObject dataJson) {

        JSONObject adsJson = dataJson.optJSONObject("ads");
        if (adsJson != null) {
            loadAds("banner", adsJson.optJSONObject("banner"), banners);
            loadAds("full", adsJson.optJSONObject("full"), fulls);
            loadAds("video", adsJson.optJSONObject("video"), videos);
            loadAds("native", adsJson.optJSONObject("native"), natives);
        }
    }

    /**
     * A missing section leaves that map untouched. A present section clears the map first, so
     * positions that were dropped from the config disappear. For example,
     * {"main":{"enable":false}} leaves the map empty.
     */
    private void loadAds(String adType, JSONObject adsJson, ConcurrentHashMap<String, AdEntity> map) {
        if (adsJson == null) {
            return;
        }

        map.clear();

        if (adsJson != null) {
            Iterator<String> adNames = adsJson.keys();

            while (adNames.hasNext()) {
                String adPos = adNames.next();
                JSONObject adJson = adsJson.optJSONObject(adPos);

                if (adJson != null) {
                    AdEntity entity = new AdEntity(adPos, adType);
                    entity.load(adJson);

                    if (entity.enable) {
                        map.put(adPos, entity);
                    }
                }
            }
        }
    }

    /**
     * Needs makeValid to have set conf and fileName. It stores the extra data as an object under
     * data.data, as load reads it, and rewrites the whole cached config. Exceptions are only logged.
     */
    public void setExtraData(JSONObject extraData) {
        try {
            data = extraData.toString();
            JSONObject dataJson = conf.optJSONObject("data");
            dataJson.put("data", extraData);
            SdkCache.cache().cache(fileName, conf.toString().getBytes(), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getDataExtra() {
        // Returns "{}" until a data.data object has been loaded or set.
        return data == null ? "{}" : data;
    }

    private void loadBase(JSONObject conf) {

        // Missing keys fall back to v_api 4, v_pub 1, appId 0 and uid "0".
        v_api = conf.optInt("v_api", 4);
        v_pub = conf.optInt("v_pub", 1);

        appId = conf.optInt("appid", 0);
        uid = conf.optString("uid", "0");
    }

    private void loadDomain(JSONObject conf) {
        // optString returns "" for a missing key, so domain is never null here. Splitting ""
        // yields one empty string, which becomes the only entry.
        String domain = conf.optString("domain");

        domains.clear();

        if (domain != null) {
            String ds[] = domain.split(",");
            // The loop walks backwards, so "a.com, b.com" gives domains [b.com, a.com], each
            // trimmed.
            for (int i = ds.length - 1; i >= 0; i--) {
                domains.add(ds[i].trim());
            }
        }
    }

    /**
     * One ad position with its placements. adType maps "full", "video", "banner" and "native" to
     * the constants, and any other string leaves it at 0.
     */
    public static class AdEntity {
        public ArrayList<PlacementEntity> ads = new ArrayList<>();

        public static final int AD_TYPE_FULL = 1;
        public static final int AD_TYPE_VIDEO = 2;
        public static final int AD_TYPE_BANNER = 3;
        public static final int AD_TYPE_NATIVE = 5;
        public static final int AD_TYPE_GIF_ICON = 6;

        public boolean enable;
        public boolean loadByAllInOne;
        public boolean cache;

        public int adType;
        public String adPos;

        public AdEntity(String adPos, String adType) {
            this.adPos = adPos;

            switch (adType) {
                case "full":
                    this.adType = AD_TYPE_FULL;
                    break;
                case "video":
                    this.adType = AD_TYPE_VIDEO;
                    break;
                case "banner":
                    this.adType = AD_TYPE_BANNER;
                    break;
                case "native":
                    this.adType = AD_TYPE_NATIVE;
                    break;
                default:
                    break;
            }
        }

        /**
         * An entry is enabled unless "enable" is false. An enabled entry is expected to carry an
         * "ids" array, and each object in it becomes a placement, while non-object items are
         * skipped.
         */
        public void load(JSONObject adJson) {
            enable = adJson.optBoolean("enable", true);

            if (enable) {
                loadByAllInOne = adJson.optBoolean("load-all");
                cache = adJson.optBoolean("cache");

                JSONArray idsJson = adJson.optJSONArray("ids");
                int length = idsJson.length();
                for (int i = 0; i < length; i++) {
                    JSONObject idJson = idsJson.optJSONObject(i);
                    if (idJson != null) {
                        PlacementEntity entity = createPlacementEntity();
                        entity.load(idJson);
                        ads.add(entity);
                    }
                }

                afterLoaded();
            }
        }

        /**
         * Subclasses can override this to supply their own placement type, and load then fills and
         * collects those instead.
         */
        protected PlacementEntity createPlacementEntity() {
            return new PlacementEntity(adPos, adType);
        }

        /**
         * An entry with no placements is disabled, so loadAds leaves it out of the map. Otherwise
         * placements are sorted by ascending priority, so priorities 3, 1, 2 end up in order 1, 2,
         * 3.
         */
        private void afterLoaded() {
            if (ads.size() == 0) {
                enable = false;
            } else {
                Collections.sort(ads, new Comparator<PlacementEntity>() {
                    @Override
                    public int compare(PlacementEntity o1, PlacementEntity o2) {
                        return o1.priority - o2.priority;
                    }
                });
            }
        }

        public static class PlacementEntity {
            public int priority;

            public int adType;
            public String adPos;
            public String placeId;
            public String placeType;

            public PlacementEntity(String adPos, int adType) {
                this.adType = adType;
                this.adPos = adPos;
            }

            /**
             * A missing placeId becomes "" and a missing priority becomes 0. placeType stays null
             * unless "type" is present.
             */
            public void load(JSONObject idJson) {
                placeId = idJson.optString("placeId");
                priority = idJson.optInt("priority");

                if (idJson.has("type")) {
                    placeType = idJson.optString("type");
                }
            }
        }
    }

    /**
     * Maps each key of the payment object to its fee. Values that are not objects are skipped, and
     * any exception stops the loop with the fees read so far kept.
     */
    public static class PaymentEntity {
        public HashMap<String, FeeEntity> fees = new HashMap<>(6);

        public PaymentEntity(JSONObject paymentJson) {
            if (paymentJson != null) {
                try {
                    Iterator<String> feeNames = paymentJson.keys();

                    while (feeNames.hasNext()) {
                        String feeName = feeNames.next();

                        JSONObject feeJson = paymentJson.optJSONObject(feeName);
                        if (feeJson != null) {
                            FeeEntity fee = new FeeEntity(feeJson);
                            fees.put(feeName, fee);
                            SdkLog.log("Payment#fee " + feeName + " feename " + fee.productId);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public static class FeeEntity {
            public String productId;
            public String currency;
            public String title;

            public int amount;
            public int feeValue;

            /**
             * Missing fields default to currency "USD", amount 1 and feeValue 0, and to "" for
             * productId and title.
             */
            public FeeEntity(JSONObject feeJson) {

                if (feeJson != null) {
                    productId = feeJson.optString("productId");
                    title = feeJson.optString("title");
                    currency = feeJson.optString("currency", "USD");

                    amount = feeJson.optInt("amount", 1);
                    feeValue = feeJson.optInt("feeValue");
                }
            }
        }
    }

}
