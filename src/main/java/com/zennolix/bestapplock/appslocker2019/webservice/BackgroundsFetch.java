/*
 * Fetches the wallpaper list as JSON over HTTP with Volley and shows it in a grid, and
 * swipe-to-refresh repeats the load. With a network up, the request is made after a 5 s delay;
 * without one, a toast appears after 1 s and the grid gets an adapter with no list. Parsed entries
 * go into the static imageObjects list, which both the grid adapter and ActivityDetail read. A
 * tapped cell passes its position to ActivityDetail, which indexes that same list, and the adapter
 * reads the static screen sizes for its cell height.
 */
package com.zennolix.bestapplock.appslocker2019.webservice;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zennolix.bestapplock.appslocker2019.lock.LockDesignsActivity;
import com.zennolix.bestapplock.appslocker2019.webservice.util.Utils;
import com.appslock.bestapplock.appslocker2019.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundsFetch extends AppCompatActivity {

    public static int screenHeight;
    /**
     * Replaced only when a fetch returns a non-empty array; otherwise the list the grid shows
     * stays as it was.
     */
    public static ArrayList<ImageObject> imageObjects;
    GridView gridView;
    public static int screenWidth;
    SwipeRefreshLayout swipeRefreshLayout2;
    GridViewJSONModelAdapter mGridAdapter;
    /**
     * One request queue serves every fetch of this screen; it is stopped with the screen.
     */
    RequestQueue queue;
String arrayName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgrounds_fetch);
         arrayName=getIntent().getStringExtra("ArrayName");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Both values are half the display width, so a 1080 px wide screen gives 540 for each; the
        // adapter takes screenHeight as its item height.
        screenWidth = metrics.widthPixels / 2;
        screenHeight = metrics.widthPixels / 2;
        gridView = findViewById(R.id.gridView);
        swipeRefreshLayout2 = findViewById(R.id.swipeRefreshLayout2);
        // The spinner is turned on before the delayed work and turned off inside it.
        swipeRefreshLayout2.setRefreshing(true);
        swipeRefreshLayout2.setColorSchemeColors(Color.BLACK, Color.RED, Color.GRAY, Color.YELLOW,
                Color.BLUE, Color.GRAY, Color.MAGENTA, Color.CYAN);


        if (isOnline()) {
            Handler handler = new Handler();
            // After 5 s the request is queued and the spinner stops at once; the response arrives
            // later on its own.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setGridData4Bgs(gridView,"Wallpapers");
                    swipeRefreshLayout2.setRefreshing(false);

                }
            }, 5000);

        } else {


            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(BackgroundsFetch.this, "No Internet Connection",Toast.LENGTH_LONG).show();
                    // A null list makes getCount return 0, so the grid empties.
                    mGridAdapter = new GridViewJSONModelAdapter(BackgroundsFetch.this, null);
                    gridView.setAdapter(mGridAdapter);
                    mGridAdapter.notifyDataSetChanged();

                    swipeRefreshLayout2.setRefreshing(false);
                }
            }, 1000);
        }



        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BackgroundsFetch.this,
                        ActivityDetail.class);

                // The position indexes imageObjects directly, which matches because the adapter
                // maps positions to that same list in order.
                intent.putExtra("Ahsan", position);
                // On Jelly Bean and later the detail screen scales up from the tapped cell's
                // bounds.
                if (Utils.hasJellyBean()) {
                    ActivityOptions options =
                            ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
                    startActivity(intent, options.toBundle());
                } else {
                    // Swap without transition
                    startActivity(intent);
                }

            }
        });
        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // A refresh repeats the onCreate logic and checks connectivity again each time.
                swipeRefreshLayout2.setRefreshing(true);


                    if (isOnline()) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                setGridData4Bgs(gridView,"Wallpapers");
                                swipeRefreshLayout2.setRefreshing(false);

                            }
                        }, 5000);

                    } else {


                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(BackgroundsFetch.this, "No Internet Connection",Toast.LENGTH_LONG).show();
                                mGridAdapter = new GridViewJSONModelAdapter(BackgroundsFetch.this, null);
                                gridView.setAdapter(mGridAdapter);
                                mGridAdapter.notifyDataSetChanged();

                                swipeRefreshLayout2.setRefreshing(false);
                            }
                        }, 1000);
        }
            }
        });
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }

    @Override
    protected void onDestroy() {
        // Null when no fetch was ever started; stopping ends the queue's dispatchers along with
        // the screen.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    public void onClickBackground(View view) {
        int id = view.getId();

        // Only the theme button is handled: it opens LockDesignsActivity and finishes this screen,
        // so Back does not return here.
        if (id == R.id.btnTheme) {
            Intent intent = new Intent(BackgroundsFetch.this, LockDesignsActivity.class);
            startActivity(intent);
            finish();
        }


    }

    /**
     * Builds and queues a GET for the wallpaper JSON; the queue is created on first use and reused
     * by refreshes.
     */
    private void setGridData4Bgs(final GridView mygridView, final String wallpaperCatToLoad) {
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // The endpoint comes from the system property wallpapers.url when it is set, otherwise
        // from the built-in default.
        String url4Bgs = System.getProperty("wallpapers.url", "https://api.wallpaper-service.example/v1/directions/YOUR_DIRECTION_ID/wallpapers/");
        StringRequest sr = new StringRequest(Request.Method.GET, url4Bgs,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response != null) {
                                JSONObject response_obj = new JSONObject(response);
                                // The response must be a JSON object holding an array under the
                                // category key, e.g. {"Wallpapers":[{...},{...}]} yields two
                                // ImageObjects; a missing or empty array leaves the old list and
                                // grid in place.
                                JSONArray jarray = response_obj.optJSONArray(wallpaperCatToLoad);
                                if (jarray != null) {
                                    if (jarray.length() > 0) {
                                        imageObjects = new ArrayList<>();
                                        for (int i = 0; i < jarray.length(); i++) {
                                            JSONObject imageAetarray = jarray.optJSONObject(i);
                                            ImageObject imageObject = new ImageObject(imageAetarray);
                                            imageObjects.add(imageObject);
                                        }
                                        // A new adapter is built over the new list and set on the
                                        // grid that was passed in.
                                        mGridAdapter = new GridViewJSONModelAdapter(BackgroundsFetch.this,
                                                BackgroundsFetch.imageObjects);
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                mygridView.setAdapter(mGridAdapter);
                                                mGridAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            } else {
                                Log.e("NestedTabsBtnsActivity", "Couldn't get json from server."
                                        + "Its Null");
                            }
                        } catch (Exception exc) {
                            // Any parse error is logged, and the list and grid are left unchanged.
                            exc.printStackTrace();
                            Log.e("NestedTabsBtnsActivity", "Json Exception " + exc);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Timeouts and other network errors, after the retry, only log and show a toast;
                // the grid keeps what it showed.
                Log.e("NestedTabsBtnsActivity", "VolleyError" + error);
                Toast.makeText(BackgroundsFetch.this, "No Internet! The connection has timed out, Try Again",
                        Toast.LENGTH_LONG).show();

            }
        });
        int socketTimeout = 10000;
        // 10000 ms first timeout with Volley's default retry count and backoff multiplier (1 and
        // 1f), so the single retry waits 10000 + 10000 * 1 = 20000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        queue.add(sr);
    }

}
