/*
 * Shows a two-column grid of categories fetched from a server, and opens an image screen for the
 * tapped one. onCreateView starts GetCategoriesList, which reads the response body on a background
 * thread into its responseStr field. Its onPostExecute then parses that body on the main thread
 * into categoryList and attaches a CategoriesAdapter. CategoryClickListener reads categoryList by
 * tap position, so it uses the same list the adapter was built from. A progress dialog covers the
 * screen from onPreExecute until onPostExecute finishes.
 */
package com.sysatia.dpstatus.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.activity.CategoryImagesActivity;
import com.sysatia.dpstatus.adapter.CategoriesAdapter;
import com.sysatia.dpstatus.bean.CategoryItem;
import com.sysatia.dpstatus.utils.Constants;
import com.sysatia.dpstatus.utils.MarginDecoration;
import com.sysatia.dpstatus.utils.RecyclerItemClickListener;
import com.sysatia.dpstatus.utils.TransparentProgressDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCategoriesFragment extends Fragment{

    RecyclerView recyclerCategories;
    /**
     * Null until onPostExecute of GetCategoriesList assigns it; both the adapter and the click
     * listener index into it by position.
     */
    ArrayList<CategoryItem> categoryList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allcategories, container, false);

        // The task starts before recyclerCategories is assigned. This works because onPostExecute
        // is posted to the main thread and can only run after onCreateView has returned, so the
        // field is set by then.
        new GetCategoriesList().execute();

        recyclerCategories = (RecyclerView)view.findViewById(R.id.recyclerCategories);
        recyclerCategories.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerCategories.setHasFixedSize(true);
        // A span count of 2 lays the categories out two per row.
        recyclerCategories.setLayoutManager(new GridLayoutManager(getActivity(),2));

        recyclerCategories.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerCategories, new CategoryClickListener()));

        return view;
    }

    /**
     * A tap on cell position opens CategoryImagesActivity, passing that item's id as catId and its
     * category_name as catName; long presses are ignored.
     */
    class CategoryClickListener implements RecyclerItemClickListener.OnItemClickListener{

        @Override
        public void onItemClick(View view, int position) {
            Intent categoryIntent = new Intent(getActivity(), CategoryImagesActivity.class);
            categoryIntent.putExtra("catId",categoryList.get(position).getId());
            categoryIntent.putExtra("catName",categoryList.get(position).getCategory_name());
            startActivity(categoryIntent);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }

    public class GetCategoriesList extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute; both run on the main thread.
         */
        TransparentProgressDialog progressDialog;
        /**
         * doInBackground always returns null, so onPostExecute reads the body from this field and
         * not from its result parameter.
         */
        private String responseStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new TransparentProgressDialog(getActivity(),false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection httpUrlConnection = null;
            try {
                // doOutput is false, so this POST sends only the request line and headers, with no
                // body.
                URL url = new URL(Constants.CATEGORIES_URL);
                httpUrlConnection = (HttpURLConnection) url.openConnection();
                httpUrlConnection.setRequestMethod("POST");

                httpUrlConnection.setRequestProperty("Content-Type", "application/json");
                httpUrlConnection.setUseCaches(false);
                httpUrlConnection.setDoInput(true);
                httpUrlConnection.setDoOutput(false);

                BufferedInputStream inputStream = null;
                // getResponseCode sends the request and waits for the reply. For codes of 400 and
                // up, getInputStream would throw, so the body is read from the error stream and
                // goes through the same parsing.
                int responseCode = httpUrlConnection.getResponseCode();
                if (responseCode >= 400) {
                    inputStream = new BufferedInputStream(httpUrlConnection.getErrorStream());
                } else {
                    inputStream = new BufferedInputStream(httpUrlConnection.getInputStream());
                }


                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer result = new StringBuffer();
                String line = "";
                while ((line = rd.readLine()) != null) {
                    // readLine strips line endings, and each is replaced by '\r'. JSON treats '\r'
                    // as whitespace, so a multi-line body still parses.
                    result.append(line).append('\r');
                }
                rd.close();
                responseStr = result.toString();
                Log.d("Response data", responseStr);

            } catch (Exception e) {
                // A network or read failure leaves responseStr null, and onPostExecute still runs.
                e.printStackTrace();
                return null;
            } finally {
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
                try {
                    // If the request failed, responseStr is null and this constructor throws, so
                    // control goes to the catch blocks.
                    JSONObject jObj = new JSONObject(responseStr);

                    System.out.println("Response on post" + responseStr);
                    // A fresh list replaces any earlier one, so running the task again does not
                    // duplicate entries.
                    categoryList = new ArrayList<>();

                    String status = jObj.optString("status");
                    // The list is filled only when status is exactly the string "true". Any other
                    // value, or a missing key (optString then gives ""), leaves it empty.
                    if (status.equals("true")) {
                        JSONArray dataArray = jObj.optJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            // The items collected so far are shuffled before each append. Earlier
                            // items therefore end up in random order, while the last entry of data
                            // always stays last; with three entries, the third is added after the
                            // final shuffle.
                            Collections.shuffle(categoryList);
                            JSONObject object = dataArray.optJSONObject(i);
                            // optString returns "" for an absent key, so an incomplete entry still
                            // becomes a CategoryItem with empty fields.
                            categoryList.add(new CategoryItem(object.optString("id"),
                                    object.optString("category_name"),
                                    object.optString("package_name"),
                                    object.optString("image")));
                        }
                    }
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    // With an empty list no adapter is set, and the grid stays blank.
                    if(categoryList != null && categoryList.size()>0){
                            recyclerCategories.setAdapter(new CategoriesAdapter(getActivity(), categoryList));
                    }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // the dialog is not cancelable, so it must also close when the request or the
                // parsing fails
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
