/*
 * Shows a two-column grid of popular images; a tap opens them full screen and may show a Facebook
 * interstitial ad. The images live in the static Constants.populerImageList. When that list
 * already has items, the grid is built from it at once. Otherwise GetPolularImages posts
 * category_id "1" to the server, appends the parsed items to the list and then attaches a
 * PopularAdapter. A new interstitial is created and loaded on every onResume, and a tap shows it
 * only if it has finished loading.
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.activity.FullscreenActivity;
import com.sysatia.dpstatus.adapter.PopularAdapter;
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
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularFragment extends Fragment {
    RecyclerView recyclerPopular;
    /**
     * Form parameters for the POST body of GetPolularImages; the task adds its category_id pair
     * here before encoding.
     */
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

    /**
     * Replaced by a new instance on every onResume, so a tap always uses the most recently
     * requested ad.
     */
    private InterstitialAd interstitialAdFB;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);

        recyclerPopular = (RecyclerView)view.findViewById(R.id.recyclerPopular);
        recyclerPopular.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerPopular.setHasFixedSize(true);
        recyclerPopular.setLayoutManager(new GridLayoutManager(getActivity(),2));

        // Reusing the static list avoids a second request whenever it already holds images, for
        // example when this fragment's view is created again.
        if(Constants.populerImageList != null && Constants.populerImageList.size() > 0){
            recyclerPopular.setAdapter(new PopularAdapter(getActivity(),Constants.populerImageList));
        }
        else{
            // "1" becomes params[0] in doInBackground and is sent as category_id.
            new GetPolularImages().execute("1");
        }

        recyclerPopular.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerPopular, new PopularClickListener()));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh ad is requested on every resume, including the return from FullscreenActivity,
        // so an ad already shown is replaced by a new one.
        loadFBInterstitialAd();
    }

    /**
     * Passes the tap position and the whole static list in a Bundle, so FullscreenActivity can
     * start at the tapped image and page through the same items.
     */
    class PopularClickListener implements RecyclerItemClickListener.OnItemClickListener{

        @Override
        public void onItemClick(View view, int position) {
            Intent fullscreenIntent = new Intent(getActivity(), FullscreenActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position",position);
            bundle.putSerializable("imagelist",Constants.populerImageList);
            fullscreenIntent.putExtras(bundle);
            startActivity(fullscreenIntent);

            // Shows the ad only if it finished loading before this tap; otherwise the tap just
            // opens the image.
            showFBInterstitial();
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }

    private void loadFBInterstitialAd(){
        // The placement id comes from the fb_interstitial string resource.
        interstitialAdFB = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("PopularFragment", "adloaded");
            }
            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAdFB.loadAd();

    }


    // Show the ad
    private void showFBInterstitial()
    {
        // Both checks must pass: an ad must exist, and its load must have completed.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded())
        {
            interstitialAdFB.show();
        }
    }

    public class GetPolularImages extends AsyncTask<String, String, String> {

        TransparentProgressDialog progressDialog;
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
                URL url = new URL(Constants.POPULER_IMAGEURL);
                httpUrlConnection = (HttpURLConnection) url.openConnection();
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setUseCaches(false);
                httpUrlConnection.setDoInput(true);
                // doOutput true makes the connection carry a form body, which is written before
                // the response is requested.
                httpUrlConnection.setDoOutput(true);

                //Setting the parameters to post request
                nameValuePairs.add(new BasicNameValuePair("category_id", params[0]));

                OutputStream os = httpUrlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Constants.getQuery encodes the pairs into the body text. The writer is flushed
                // and closed before getResponseCode, which completes the request and waits for the
                // reply.
                writer.write(Constants.getQuery(nameValuePairs));
                writer.flush();
                writer.close();
                os.close();

                BufferedInputStream inputStream = null;
                int responseCode = httpUrlConnection.getResponseCode();
                // Codes of 400 and up make getInputStream throw, so the error body is read instead
                // and parsed the same way.
                if (responseCode >= 400) {
                    inputStream = new BufferedInputStream(httpUrlConnection.getErrorStream());
                } else {
                    inputStream = new BufferedInputStream(httpUrlConnection.getInputStream());
                }

                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer result = new StringBuffer();
                String line = "";
                while ((line = rd.readLine()) != null) {
                    // Line endings removed by readLine are replaced with '\r', which the JSON
                    // parser treats as whitespace.
                    result.append(line).append('\r');
                }
                rd.close();
                responseStr = result.toString();
                Log.d("Response data", responseStr);

            } catch (Exception e) {
                // Any failure leaves responseStr null, and onPostExecute still runs with it.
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
                // A null responseStr from a failed request makes this throw, so the catch blocks
                // handle it.
                JSONObject jObj = new JSONObject(responseStr);

                System.out.println("Response on post" + responseStr);
                String status = jObj.optString("status");
                // Only a status of exactly "true" adds images; with any other value the list is
                // unchanged, and the grid gets an adapter only if it already had items.
                if (status.equals("true")) {
                    JSONArray dataArray = jObj.optJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        Collections.shuffle(nameValuePairs);
                        JSONObject object = dataArray.optJSONObject(i);
                        // Items go into the shared static list and are added to whatever it
                        // already holds. Each keeps only its category_id and image fields.
                        Constants.populerImageList.add(new ImageItem(object.optString("category_id"), object.optString("image")));
                    }
                }
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The adapter gets the static list itself, which is the same list the click
                // listener later puts into the Bundle for FullscreenActivity.
                if(Constants.populerImageList != null && Constants.populerImageList.size()>0){
                    recyclerPopular.setAdapter(new PopularAdapter(getActivity(),Constants.populerImageList));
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
