/*
 * Keeps Veltabex settings in SharedPreferences through three private static stores, each opening
 * its files by name on every call: login and user info, the genre list, and the streaming quality.
 * The public methods mostly forward to these stores. Passwords go through CryptoUtils keystore
 * encryption when written and decryption when read. Each write clears its whole file before
 * putting keys and then commits synchronously, so a save replaces what was there rather than
 * merging with it. Only user info is also cached here; login info, genres and quality are read
 * from preferences on each call.
 */
package app.veltabex;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import core.AppContext;
import app.locale2.CryptoUtils;

/**
 * Process-wide holder for Veltabex settings kept in shared preferences. The user info is also cached
 * in memory.
 */
public class VeltabexSession {
    /**
     * Built when the class loads, so getInstance always returns this same object.
     */
    private static final VeltabexSession instance = new VeltabexSession();
    /**
     * Filled by the first loadUserInfo and replaced by storeUserInfo; once it is non-null,
     * loadUserInfo does not read the file again.
     */
    private VeltabexGetUserInfoItem userInfo;

    private VeltabexSession() {
    }

    public static VeltabexSession getInstance() {
        return instance;
    }

    public List<VeltabexBaseItem> getGenres() {
        return VeltabexGenresStore.readGenres();
    }

    public String getCheckedGenreIds() {
        return VeltabexGenresStore.joinCheckedGenreIds();
    }

    /**
     * Reads the separate login file on each call, and the result is not cached the way user info
     * is.
     */
    public VeltabexGetUserInfoItem loadLoginInfo() {
        return VeltabexUserInfoStore.readLoginInfo("");
    }

    /**
     * Yields -1 when no quality has been saved.
     */
    public int getStreamingQuality() {
        return VeltabexStreamingQualityStore.readStreamingQuality();
    }

    public VeltabexGetUserInfoItem getUserInfo() {
        return loadUserInfo("");
    }

    public VeltabexGetUserInfoItem loadUserInfo(String device) {
        if (userInfo == null) {
            userInfo = VeltabexUserInfoStore.readUserInfo(device);
        }
        return userInfo;
    }

    public void saveGenres(List<VeltabexBaseItem> list) {
        VeltabexGenresStore.writeGenres(list);
    }

    public void saveStreamingQuality(int quality) {
        VeltabexStreamingQualityStore.writeStreamingQuality(quality);
    }

    public void saveUserInfo(VeltabexGetUserInfoItem item) {
        storeUserInfo(item, "");
    }

    /**
     * Storing null clears both the cache and the file, so the next load rebuilds an item from
     * default values.
     */
    public void storeUserInfo(VeltabexGetUserInfoItem item, String device) {
        userInfo = item;
        VeltabexUserInfoStore.writeUserInfo(item, device);
    }

    public void saveLoginInfo(VeltabexGetUserInfoItem item) {
        VeltabexUserInfoStore.writeLoginInfo(item, "");
    }

    private static class VeltabexUserInfoStore {
        /**
         * Shared by the methods below and reassigned on each call, so it holds whichever of the
         * two files was opened last.
         */
        private static SharedPreferences settings;

        public static VeltabexGetUserInfoItem readLoginInfo(String device) {
            // Missing keys read back as empty strings.
            settings = ZentaliaApplication.instance.getSharedPreferences("local veltabex login info", Context.MODE_PRIVATE);
            VeltabexGetUserInfoItem item = new VeltabexGetUserInfoItem();
            item.username = settings.getString("username", "");
            item.password = CryptoUtils.decryptWithKeystore(AppContext.context, settings.getString("password", ""));
            return item;
        }

        public static VeltabexGetUserInfoItem readUserInfo(String device) {
            settings = ZentaliaApplication.instance.getSharedPreferences("local veltabex user info", Context.MODE_PRIVATE);
            VeltabexGetUserInfoItem item = new VeltabexGetUserInfoItem();
            // A missing username, login or user id reads back as "++++++", unlike the empty
            // defaults of the login file; token and guid default to empty and the hi-res flag to
            // false.
            item.username = settings.getString("username", "++++++");
            item.password = CryptoUtils.decryptWithKeystore(AppContext.context, settings.getString("password", ""));
            item.auth_token = settings.getString("auth_token", "");
            item.guid = settings.getString("guid", "");
            item.login = settings.getString("login", "++++++");
            item.id = settings.getString("user_id", "++++++");
            item.credentialItem.parameters_hires_purchases_streaming = settings.getBoolean("hires_purchases_streaming", false);
            return item;
        }

        public static void writeLoginInfo(VeltabexGetUserInfoItem item, String device) {
            settings = ZentaliaApplication.instance.getSharedPreferences("local veltabex login info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Clearing first removes any keys not rewritten below, and commit blocks until the
            // write is done.
            editor.clear();
            editor.putString("username", item.username);
            editor.putString("password", CryptoUtils.encryptWithKeystore(AppContext.context, item.password));
            editor.commit();
        }

        public static void writeUserInfo(VeltabexGetUserInfoItem item, String device) {
            settings = ZentaliaApplication.instance.getSharedPreferences("local veltabex user info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            // A null item leaves the file empty, so readUserInfo then returns its defaults.
            if (item != null) {
                editor.putString("username", item.username);
                editor.putString("login", item.login);
                editor.putString("password", CryptoUtils.encryptWithKeystore(AppContext.context, item.password));
                editor.putString("auth_token", item.auth_token);
                editor.putString("guid", item.guid);
                editor.putString("user_id", item.id);
                // item.credentialItem must be non-null here, or this line throws.
                editor.putBoolean("hires_purchases_streaming", item.credentialItem.parameters_hires_purchases_streaming);
            }
            editor.commit();
        }
    }

    private static class VeltabexGenresStore {
        private static SharedPreferences settings;

        /**
         * Returns null, not an empty list, when no genre count is stored. Otherwise it returns
         * only the checked genres, each with its name, id and parsed path, in stored index order.
         */
        private static List<VeltabexBaseItem> readCheckedGenres()
        {
            settings = ZentaliaApplication.instance.getSharedPreferences("genres", Context.MODE_PRIVATE);
            List<VeltabexBaseItem> list = new ArrayList<VeltabexBaseItem>();
            int size = settings.getInt("genreids_size", 0);
            if (size <= 0) {
                return null;
            }

            for (int i = 0; i < size; i++)
            {
                GenresItem ts = new GenresItem();
                // Defaults to false, unlike readGenres, so an index with no stored flag is skipped
                // as unchecked.
                ts.bChecked = settings.getBoolean("genre_checked_" + i, false);
                if(ts.bChecked == true) {
                    ts.name = settings.getString("genre_name_" + i, "");
                    ts.id = settings.getString("genre_id_" + i, "");
                    String path = settings.getString("genre_path_" + i, "");

                    // Paths are stored as integers joined by commas, so "3,7" gives the path [3,
                    // 7]. An empty string splits into one empty piece, which isEmpty skips, giving
                    // an empty path. The length check fails only for a path made of commas alone,
                    // and such a genre is left out. Integer.parseInt throws on any non-numeric
                    // piece.
                    String[] pathArray = path.split(",");
                    if (pathArray != null && pathArray.length > 0) {
                        for (int j = 0; j < pathArray.length; j++) {
                            if (StringUtils.isEmpty(pathArray[j]) == false) {
                                int idx = Integer.parseInt(pathArray[j]);
                                ts.path.add(idx);
                            }
                        }

                        list.add(ts);
                    }
                }
            }
            return list;
        }

        /**
         * Returns the stored genres in index order, or null when the count is zero or missing. A
         * genre with no stored checked flag counts as checked.
         */
        public static List<VeltabexBaseItem> readGenres()
        {
            settings = ZentaliaApplication.instance.getSharedPreferences("genres", Context.MODE_PRIVATE);
            List<VeltabexBaseItem> list = new ArrayList<VeltabexBaseItem>();
            int size = settings.getInt("genreids_size", 0);
            if (size <= 0) {
                return null;
            }

            for (int i = 0; i < size; i++)
            {
                GenresItem ts = new GenresItem();
                ts.name = settings.getString("genre_name_" + i, "");
                ts.id = settings.getString("genre_id_" + i, "");
                ts.bChecked = settings.getBoolean("genre_checked_" + i, true);
                String path = settings.getString("genre_path_" + i, "");

                String[] pathArray = path.split(",");
                if (pathArray != null && pathArray.length > 0) {
                    for (int j = 0; j < pathArray.length; j++) {
                        if (StringUtils.isEmpty(pathArray[j]) == false) {
                            int idx = Integer.parseInt(pathArray[j]);
                            ts.path.add(idx);
                        }
                    }

                    list.add(ts);
                }
            }
            return list;
        }

        /**
         * Builds the filter string of checked genre ids, for example "12,40" when only those two
         * of five stored genres are checked.
         */
        public static String joinCheckedGenreIds() {
            settings = ZentaliaApplication.instance.getSharedPreferences("genres", Context.MODE_PRIVATE);
            int totalSize = settings.getInt("genreids_size", 0);
            StringBuffer sb = new StringBuffer();

            List<VeltabexBaseItem> checked = readCheckedGenres();
            // No stored genres, or none checked, also yields the empty string, the same value
            // returned when all are checked.
            if (checked == null || checked.size() == 0) {
                return "";
            }
            int size = checked.size();
            // Every genre is checked: no filter needed.
            if (size >= totalSize) {
                return "";
            }

            for (int i = 0; i < size; i++) {
                sb.append(((GenresItem) checked.get(i)).id);
                if (i < size - 1) {
                    sb.append(",");
                }
            }

            return sb.toString();
        }

        /**
         * Flattens the list into genreids_size plus the indexed keys genre_name_i, genre_id_i,
         * genre_checked_i and genre_path_i, the layout both readers expect. The list must be
         * non-null and hold only GenresItem objects, or the cast throws. Clearing first removes
         * keys left by a longer earlier list.
         */
        public static void writeGenres(List<VeltabexBaseItem> list)
        {
            settings = ZentaliaApplication.instance.getSharedPreferences("genres", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.putInt("genreids_size", list.size());
            for (int i = 0; i < list.size(); i++)
            {
                GenresItem ts = (GenresItem) list.get(i);
                editor.putString("genre_name_" + i, ts.name);
                editor.putString("genre_id_" + i, ts.id);
                editor.putBoolean("genre_checked_" + i, ts.bChecked);

                List<Integer> integerTS = ts.path;
                StringBuffer sb = new StringBuffer();
                // Joins the path with commas and no trailing comma, so [3, 7] is stored as "3,7"
                // and an empty path as an empty string.
                for (int j = 0; j < integerTS.size(); j++) {
                    int item = integerTS.get(j);
                    sb.append(item);
                    if (j < integerTS.size() - 1) {
                        sb.append(",");
                    }
                }

                editor.putString("genre_path_" + i, sb.toString());
            }

            editor.commit();
        }
    }

    private static class VeltabexStreamingQualityStore {
        private static SharedPreferences settings;

        public static int readStreamingQuality() {
            settings = ZentaliaApplication.instance.getSharedPreferences("Veltabex_Streaming_Quality", Context.MODE_PRIVATE);
            return settings.getInt("streaming_quality", -1);
        }

        /**
         * Any int is stored as given, with no range check.
         */
        public static void writeStreamingQuality(int quality) {
            settings = ZentaliaApplication.instance.getSharedPreferences("Veltabex_Streaming_Quality", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.putInt("streaming_quality", quality);
            editor.commit();
        }
    }
}
