/*
 * Shows a grid of sticker pack entries fetched over the network. onCreate sets a custom action bar
 * title and shows a progress dialog that cannot be cancelled. When online, it queues a Volley POST
 * to the URL returned by the native MoreUrl. The response listener parses the JSON into items,
 * attaches a StickerPackAdapter and dismisses the dialog; every failure path also dismisses it and
 * shows a toast. Tapping a cell opens a market link built from that item's package name, and
 * onDestroy stops the request queue.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.KpopApp;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.StickerPackItem;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adapters.StickerPackAdapter;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper.BannerAdLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KpopMoreActivity extends AppCompatActivity {
    static {
        // Must run before MoreUrl is called, since that method is native and is resolved from this
        // library.
        System.loadLibrary("native-lib");
    }

    /**
     * Used as a scratch object for each parsed entry, and later holds the tapped item in the click
     * listener.
     */
    private StickerPackItem selectedItem;
    /**
     * Filled only by the response listener, in response order; the adapter is built from this same
     * list, so a grid position is also an index into it.
     */
    private ArrayList<StickerPackItem> items;
    private GridView gridView;
    private ProgressDialog progressDialog;
    /**
     * Created only on the online path, so it stays null when onCreate took the offline branch or
     * failed early.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.kpopactivity_more);
            ActionBar ab = getSupportActionBar();
            View viewActionBar = getLayoutInflater().inflate(R.layout.kpopactivity_header, null);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    Gravity.CLIP_VERTICAL);
            TextView textviewTitle = viewActionBar.findViewById(R.id.headertitle);
            textviewTitle.setText(getResources().getString(R.string.more_title));
            ab.setCustomView(viewActionBar, params);
            ab.setDisplayShowCustomEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.progress_loading));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            // The dialog is shown before the network check, so every branch after this point,
            // including the outer catch, has to dismiss it.
            progressDialog.show();
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // Offline: the grid, request and banner are all skipped, and the screen stays on its
            // empty layout after the toast.
            if (!KpopApp.isNetworkAvailable(getApplicationContext(),connectivityManager)) {
                progressDialog.dismiss();
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            else {
                gridView = findViewById(R.id.gridViewMore);
                items = new ArrayList<StickerPackItem>();
                // MoreUrl is evaluated here, while the request is being built, not when the queue
                // sends it.
                StringRequest morePacksRequest = new StringRequest(Request.Method.POST, MoreUrl(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // The flag must be the string "yes"; a missing "success" or
                                    // "data" key throws JSONException, which the catch below turns
                                    // into the same toast.
                                    if (obj.getString("success").equals("yes")) {
                                        JSONArray mJsonArray = obj.getJSONArray("data");
                                        // Only the first element of the data array is read, and it
                                        // carries every entry in a single string; for example
                                        // "p1**One**D1^^p2**Two**D2" yields two items.
                                        String itemData = mJsonArray.getString(0);
                                        if (itemData != null && !itemData.equals("")) {
                                            // entries are separated by "^^", fields within an entry by "**"
                                            String[] itemParts = itemData.split("\\^\\^");
                                            for (String entry : itemParts) {
                                                String[] fields = entry.split("\\*\\*");
                                                // An entry with an empty field is skipped: "**n**d"
                                                // splits to ["", "n", "d"]. split drops trailing
                                                // empty strings, so "p**n**" gives only two fields,
                                                // and reading fields[2] throws; that abandons the
                                                // whole response in the catch, with no partial grid.
                                                // Fields past the third are ignored.
                                                if (fields[0].equals("") || fields[1].equals("") || fields[2].equals(""))
                                                    continue;
                                                else {
                                                    selectedItem = new StickerPackItem();
                                                    selectedItem.setPackageName(fields[0]);
                                                    selectedItem.setName(fields[1]);
                                                    selectedItem.setDescription(fields[2]);
                                                    items.add(selectedItem);
                                                }
                                            }
                                            // Set even when every entry was skipped, which gives
                                            // an empty grid with no toast.
                                            gridView.setAdapter(new StickerPackAdapter(getApplicationContext(), items));
                                            progressDialog.dismiss();
                                            // Returning here keeps the success path from reaching
                                            // the error toast below.
                                            return;
                                        }
                                    }
                                    // A non-success flag or an empty first element is a bad answer.
                                    progressDialog.dismiss();
                                    Toast.makeText(KpopMoreActivity.this, "Something Wrong", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(KpopMoreActivity.this, "Something Wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                Toast.makeText(KpopMoreActivity.this, "Something Wrong", Toast.LENGTH_SHORT).show();
                            }
                        });
                // A new request queue is created on each onCreate and stopped in onDestroy.
                requestQueue = Volley.newRequestQueue(getApplicationContext());
                // Volley delivers both listeners on the main thread, so they can touch gridView
                // and progressDialog directly.
                requestQueue.add(morePacksRequest);
                // Attached right after the request is queued; until the response arrives the grid
                // has no adapter, so there are no cells to tap.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
                        selectedItem = items.get(position);
                        try {
                            // Same market-then-fallback pattern as the home screen. The fallback
                            // adds FLAG_ACTIVITY_NEW_TASK, and an exception from it is not caught
                            // here.
                            Uri uri = Uri.parse(getResources().getString(R.string.market) + selectedItem.getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    getResources().getString(R.string.openplaystore)+selectedItem.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }

                    }
                });
                BannerAdLoader.show(this, findViewById(R.id.bannerAdContainer));
            }
        }
        catch (Exception e)
        {
            // The dialog can be null if the exception happened before it was created, such as in
            // setContentView or the action bar setup.
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
        }
    }
    public native String MoreUrl();

    @Override
    protected void onDestroy() {
        KpopMainActivity.adDisplayed = false;
        // The null check covers the offline and early-failure paths, where no queue was created;
        // stop halts the queue's dispatcher threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flag shared with KpopMainActivity each time this screen comes to the front.
        KpopMainActivity.adDisplayed = false;
    }
}
