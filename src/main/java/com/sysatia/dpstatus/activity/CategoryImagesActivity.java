/*
 * Shows a two-column grid of images for one category whose id and name arrive in the launching
 * intent. onCreate wires the back and home buttons, sets up the grid and starts GetCategorieImages
 * with the category id. The task shows a progress dialog, POSTs the id to
 * Constants.CATEGORIES_IMAGEURL off the main thread and keeps the raw body in responseStr. Its
 * onPostExecute then parses that body into categoryImageList and sets the adapter. The click
 * listener reads the same list, and rows exist only once the adapter is set, so taps always index
 * a filled list.
 */
package com.sysatia.dpstatus.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.adapter.CategoriesImageAdapter;
import com.sysatia.dpstatus.bean.ImageItem;
import com.sysatia.dpstatus.utils.Constants;
import com.sysatia.dpstatus.utils.MarginDecoration;
import com.sysatia.dpstatus.utils.RecyclerItemClickListener;
import com.sysatia.dpstatus.utils.TransparentProgressDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryImagesActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Both come from the "catId" and "catName" extras and stay null when the intent lacks them;
     * the id is sent unchanged as the category_id form value.
     */
    String strCategoryId, strCategoryName;
    RecyclerView recyclerCatImage;
    public static final String ATTR_ID = "id";
    /**
     * Filled only by onPostExecute after a response whose status is "true"; until then it is null.
     * It is handed whole to FullscreenActivity.
     */
    ArrayList<ImageItem> categoryImageList;
    LinearLayout linearAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_images);

        Intent iGet = getIntent();
        if (iGet != null) {
            strCategoryId = iGet.getStringExtra("catId");
            strCategoryName = iGet.getStringExtra("catName");
        }

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView home = (ImageView) findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent flags are set, so how this relates to an already running MainActivity
                // depends on that activity's launch mode.
                Intent in = new Intent(CategoryImagesActivity.this, MainActivity.class);
                startActivity(in);
            }
        });

        recyclerCatImage = (RecyclerView) findViewById(R.id.recyclerCatImage);
        recyclerCatImage.addItemDecoration(new MarginDecoration(this));
        recyclerCatImage.setHasFixedSize(true);
        // Two columns; adapter position n is element n of categoryImageList, which the click
        // listener relies on.
        recyclerCatImage.setLayoutManager(new GridLayoutManager(this, 2));

        // The request runs asynchronously, so the grid stays empty until onPostExecute sets an
        // adapter.
        new GetCategorieImages().execute(strCategoryId);

        recyclerCatImage.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerCatImage, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // FullscreenActivity gets the tapped index plus the whole list, so it can show
                // neighbouring images. ArrayList is Serializable, but the bundle can only be
                // serialized if ImageItem is too.
                Intent in = new Intent(CategoryImagesActivity.this, FullscreenActivity.class);
                Bundle bundleObject = new Bundle();
                bundleObject.putInt("position", position);
                bundleObject.putSerializable("imagelist", categoryImageList);
                bundleObject.putString("catName", strCategoryName);
                in.putExtras(bundleObject);
                startActivity(in);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The task takes the category id as params[0]. doInBackground always returns null, so
     * onPostExecute's argument is unused and the body travels through the responseStr field
     * instead.
     */
    public class GetCategorieImages extends AsyncTask<String, String, String> {
        TransparentProgressDialog progressDialog;
        String responseStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new TransparentProgressDialog(CategoryImagesActivity.this, false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(Constants.CATEGORIES_IMAGEURL);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // The form body holds a single pair, category_id, which Constants.getQuery turns
                // into the text written below.
                List<NameValuePair> nameValuePairs = new ArrayList();

                nameValuePairs.add(new BasicNameValuePair("category_id", params[0]));

                // The body must be fully written and closed before getResponseCode, because that
                // call sends the request and reads the status line.
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Constants.getQuery(nameValuePairs));
                writer.flush();
                writer.close();
                os.close();

                BufferedInputStream in = null;
                int responseCode = urlConnection.getResponseCode();

                // For status 400 and above, getInputStream throws, so the error stream is read
                // instead; an error body is then stored in responseStr just like a success body.
                if (responseCode >= 400) {
                    in = new BufferedInputStream(urlConnection.getErrorStream());
                } else {
                    in = new BufferedInputStream(urlConnection.getInputStream());
                }
                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                String line;
                StringBuffer response = new StringBuffer();
                // Each line is followed by '\r', so the original line breaks become carriage
                // returns, which JSON parsing treats as whitespace.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                    response.append('\r');
                }
                rd.close();
                responseStr = response.toString();
                Log.d("Response data", responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jobject = new JSONObject(responseStr);
                System.out.println("Response on post" + responseStr);
                // Only a status string of exactly "true" builds the list; any other value leaves
                // categoryImageList as it was. If "data" is absent, jsonArray is null and the
                // length call throws, which the generic catch absorbs.
                if (jobject.optString("status").equals("true")) {
                    JSONArray jsonArray = jobject.optJSONArray("data");
                    categoryImageList = new ArrayList<ImageItem>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.optJSONObject(i);
                        // optString yields empty strings for missing "id" or "image" fields, so an
                        // entry is still added.
                        categoryImageList.add(new ImageItem(dataObject.optString("id"), dataObject.optString("image")));
                    }
                }

                // The finally block dismisses again; the isShowing check makes the second call do
                // nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The adapter is set only when at least one image was parsed, so an empty or
                // failed response leaves the grid with no adapter.
                if (categoryImageList != null && categoryImageList.size() > 0)
                    recyclerCatImage.setAdapter(new CategoriesImageAdapter(CategoryImagesActivity.this, categoryImageList));

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // the dialog is not cancelable, so it must also close when the response can't be parsed
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
