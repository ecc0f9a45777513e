/*
 * Fetches the theme list as JSON with Volley, turns each entry into an Images_Model, and hands the
 * same list to a pattern adapter and a password adapter. The two adapters are shown in two
 * vertical RecyclerViews. A progress dialog opened in onCreate covers the request, and it is
 * dismissed on success, on a JSON error or on a network error. The adapters are created only after
 * the response arrives, so both lists stay empty until then.
 */
package com.zennolix.bestapplock.appslocker2019.OnlineThemes;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.appslock.bestapplock.appslocker2019.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineThemes extends AppCompatActivity {

    RecyclerView RecyclerPassword, RecyclerPattern;
    /**
     * Shared by both adapters; getData clears it before each request so that entries are not
     * duplicated.
     */
    ArrayList<Images_Model> list = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_themes);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Dismissed later by one of getData's callbacks.
        progressDialog.show();


        RecyclerPattern = findViewById(R.id.RecyclerPattern);
        RecyclerPassword = findViewById(R.id.RecyclerPassword);

        RecyclerPattern.setHasFixedSize(true);
        RecyclerPattern.setLayoutManager(new LinearLayoutManager(this));

        RecyclerPassword.setHasFixedSize(true);
        RecyclerPassword.setLayoutManager(new LinearLayoutManager(this));

        getData();
    }

    private void getData() {
        list.clear();
        // The themes.url system property replaces the built-in address when it is set.
        String url = System.getProperty("themes.url", "https://api.themes.example/v1/directions/YOUR_API_KEY/Themes/");
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getJSONArray throws JSONException if this key is absent or not an array, and
                    // each getString below throws if its key is missing. One bad entry therefore
                    // stops the loop before any adapter is set, and the exception text is shown as
                    // a toast.
                    JSONArray array = object.getJSONArray("Themes wallpaper");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        // The argument order must match the seven-argument constructor; the
                        // error_icon value becomes the model's cancle URL, which AdaptarPattern
                        // saves as cancle.png.
                        Images_Model model = new Images_Model(object1.getString("theme_bg"),
                                object1.getString("theme_patteren"),
                                object1.getString("theme_password"),
                                object1.getString("select_icon"),
                                object1.getString("unselect_icon"),
                                object1.getString("error_icon"),
                                object1.getString("keyboard")
                        );
                        list.add(model);
                    }

                    // Both adapters receive the same list instance.
                    AdaptarPattern patternAdapter = new AdaptarPattern(OnlineThemes.this, list);
                    RecyclerPattern.setAdapter(patternAdapter);
                    AdaptarPassword passwordAdapter = new AdaptarPassword(OnlineThemes.this, list);
                    RecyclerPassword.setAdapter(passwordAdapter);
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(OnlineThemes.this, ""+e, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(OnlineThemes.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });

        // A new queue is created on every call to getData.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Allows 60000 ms before a timeout and at most one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        requestQueue.add(request);
    }

}
