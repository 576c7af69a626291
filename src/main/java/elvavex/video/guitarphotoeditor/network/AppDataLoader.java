/*
 * Fetches three app lists (splash, exit and photo) as JSON by HTTP GET through Volley, saves each
 * raw response in PreferenceHelper and passes the parsed AppItem list to the calling Context,
 * which must implement AppsListener. Each load method joins AppConfig.baseUrl, the given path and
 * AppConfig.appVersion into a URL, adds a request to the shared static queue and returns before
 * the reply arrives. The reply or error later reaches the matching callback, with null standing
 * for a network error, a missing field or a setup failure. The splash load also copies
 * privacy_link and ac_link into AppConfig.
 */
package elvavex.video.guitarphotoeditor.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import elvavex.video.guitarphotoeditor.model.AppItem;
import elvavex.video.guitarphotoeditor.util.AppConfig;
import elvavex.video.guitarphotoeditor.util.PreferenceHelper;

public class AppDataLoader {

    /**
     * Set on every load call; PreferenceHelper.getInstance returns one shared instance, so each
     * callback writes through the same helper, bound to the Context of the latest getInstance
     * call.
     */
    private PreferenceHelper prefs;

    // One request queue, on the application context, serves every load.
    private static RequestQueue queue;

    /**
     * Reassigned by casting the Context just before each callback, so a Context that does not
     * implement AppsListener throws ClassCastException at that point rather than when the load
     * starts.
     */
    AppsListener listener;

    /**
     * Each callback receives the parsed list, an empty list when the server sends an empty data
     * array, or null when the request, the response fields or parsing fail.
     */
    public interface AppsListener {
        public void onSplashAppsLoaded(ArrayList<AppItem> apps);

        public void onExitAppsLoaded(ArrayList<AppItem> apps);

        public void onPhotoAppsLoaded(ArrayList<AppItem> apps);
    }

    /**
     * Reads application_name, application_link and icon_link as strings from each element in
     * order; one element that is not an object or lacks a key makes the whole result null, not a
     * shorter list. For example, three elements with the third missing icon_link give null.
     */
    public ArrayList<AppItem> parseApps(JSONArray apps) {
        ArrayList<AppItem> arrayApps = new ArrayList<>();
        try {
            for (int i = 0; i < apps.length(); i++) {
                AppItem app = new AppItem();
                app.setName(apps.getJSONObject(i).getString("application_name"));
                app.setLink(apps.getJSONObject(i).getString("application_link"));
                app.setIcon(apps.getJSONObject(i).getString("icon_link"));
                arrayApps.add(app);
            }
        } catch (Exception e) {
            arrayApps = null;
        }
        return arrayApps;
    }


    /**
     * The callback may run synchronously if setup fails (see the outer catch), otherwise later
     * when Volley delivers the reply; callers should not assume the list is ready when this
     * returns.
     */
    public void loadSplashApps(final Context context, final String linkPath) {
        prefs = PreferenceHelper.getInstance(context);
        try {
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
            // No "/" goes between linkPath and version, unlike the exit and photo URLs; with
            // linkPath "a/" and version "38" this gives ".../service/a/38".
            final String url = AppConfig.baseUrl + linkPath + AppConfig.appVersion;

            JsonObjectRequest jsonRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse jordan splash", response.toString());
                                if (response != null) {
                                    // Caching comes before any field is read, so the raw reply is
                                    // kept even when a missing privacy_link, ac_link or data then
                                    // sends null to the listener.
                                    prefs.putString("splash1_json", response.toString());
                                    // Both links are required: getString throws when either is
                                    // absent, which skips the list and reports null even if data
                                    // is present.
                                    AppConfig.privacyLink = response.getString("privacy_link");
                                    AppConfig.acLink = response.getString("ac_link");
                                    JSONArray array = response.getJSONArray("data");
                                    if (array != null) {
                                        listener = (AppsListener) context;
                                        // parseApps can itself return null, so a malformed element
                                        // reaches the listener as null too.
                                        listener.onSplashAppsLoaded(parseApps(array));
                                    }
                                } else {
                                    listener = (AppsListener) context;
                                    listener.onSplashAppsLoaded(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppsListener) context;
                                listener.onSplashAppsLoaded(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    listener = (AppsListener) context;
                    listener.onSplashAppsLoaded(null);
                }

            });
            queue.add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (AppsListener) context;
            listener.onSplashAppsLoaded(null);
        }
    }

    /**
     * Same flow as loadSplashApps, except a slash is put before the version, the reply is cached
     * under exit_json and no AppConfig links are read, so only a missing data array fails the
     * reply.
     */
    public void loadExitApps(final Context context, final String linkPath) {
        prefs = PreferenceHelper.getInstance(context);
        try {
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
            // With linkPath "app_link/inspiral_exit1" and version "38" this builds
            // ".../service/app_link/inspiral_exit1/38".
            final String url = AppConfig.baseUrl + linkPath + "/" + AppConfig.appVersion;

            JsonObjectRequest jsonRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse jordan exit", response.toString());
                                if (response != null) {
                                    prefs.putString("exit_json", response.toString());
                                    JSONArray array = response.getJSONArray("data");
                                    if (array != null) {
                                        listener = (AppsListener) context;
                                        listener.onExitAppsLoaded(parseApps(array));
                                    }
                                } else {
                                    listener = (AppsListener) context;
                                    listener.onExitAppsLoaded(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppsListener) context;
                                listener.onExitAppsLoaded(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    listener = (AppsListener) context;
                    listener.onExitAppsLoaded(null);
                }

            });
            queue.add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (AppsListener) context;
            listener.onExitAppsLoaded(null);
        }
    }

    /**
     * Same flow as loadExitApps, but it caches and reports the photo list through
     * onPhotoAppsLoaded.
     */
    public void loadPhotoApps(final Context context, final String linkPath) {
        prefs = PreferenceHelper.getInstance(context);
        try {
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
            final String url = AppConfig.baseUrl + linkPath + "/" + AppConfig.appVersion;

            JsonObjectRequest jsonRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse jordan exit", response.toString());
                                if (response != null) {
                                    // Stored apart from the exit list, which is kept under "exit_json".
                                    prefs.putString("photo_json", response.toString());
                                    JSONArray array = response.getJSONArray("data");
                                    if (array != null) {
                                        listener = (AppsListener) context;
                                        listener.onPhotoAppsLoaded(parseApps(array));
                                    }
                                } else {
                                    listener = (AppsListener) context;
                                    listener.onPhotoAppsLoaded(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppsListener) context;
                                listener.onPhotoAppsLoaded(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    listener = (AppsListener) context;
                    listener.onPhotoAppsLoaded(null);
                }

            });
            queue.add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (AppsListener) context;
            listener.onPhotoAppsLoaded(null);
        }
    }

}
