/*
 * Reads the channel and game IDs from the ChannelID.xml asset through XMLParser and keeps them in
 * a soft-referenced map. Each getter first calls buildCache, which parses again only when no map
 * exists or the garbage collector has cleared it.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ConfigValueGetter {

    private static final String TAG = "config_value_getter";

    private static SoftReference<Map<String, String>> XMLCache;

    private static void buildCache(Context context) {
        // A cleared SoftReference returns null from get(), so both the reference and what it holds
        // are checked.
        if (XMLCache == null || XMLCache.get() == null) {
            LogUtils.v(TAG, "没有channel以及gameID的信息缓存，或者缓存已释放，重新构建缓存");
            // With the asset missing or unreadable, the cache is empty and the getters return null.
            Map<String, Object> data = new HashMap<String, Object>();
            try {
                data = XMLParser.paraserXML(context.getAssets().open(ConstantsHolder.FILE_CHANNEL_GAMEID));
            } catch (IOException e) {
                e.printStackTrace();
            }
            //noinspection unchecked
            Map<String, String> infosMap = (Map<String, String>) data.get(ConstantsHolder.NODE_CHANNEL_GAMEID);
            // An empty map is cached when the node is missing, so getters return null rather than
            // failing on a null map.
            XMLCache = new SoftReference<Map<String, String>>(infosMap != null ? infosMap : new HashMap<String, String>());
        }
    }

    public static String getChannel(Context context){
        buildCache(context);
        return XMLCache.get().get(ConstantsHolder.KEY_CHANNEL);
    }

    public static String getGameID(Context context){
        buildCache(context);
        return XMLCache.get().get(ConstantsHolder.KEY_GAMEID);
    }

}
