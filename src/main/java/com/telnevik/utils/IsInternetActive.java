package com.telnevik.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks connectivity by fetching a fixed image URL. The callback fires only on failure; success
 * is silent.
 */
public class IsInternetActive {
    public IsInternetActive(View.OnClickListener onPost, Context context){
        this.onPost = onPost;
        this.context = context;
        execute();
    }

    private Context context;
    private View.OnClickListener onPost;
    private boolean done;

    private void execute(){

        // Creating this thread starts the request at once, off the main thread.
        final InternetThread thread = new InternetThread() {
                public void run() {
                    URL url ;
                    String result = "Fail";
                    String url_key = "https://2.bp.blogspot.com/-uBmPrDnUBzw/XixiuXC2SHI/AAAAAAAAAOY/zNYOtKyVz-Ycgjg_TObhI_WTz0KboDe4QCK4BGAYYCw/s1600/80847122_472224823480188_4261708181656305664_n.png";

                    try {
                        url = new URL(url_key);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // Limits only connecting; reading the response has no timeout set here.
                        conn.setConnectTimeout(15000); // 15 seconds
                        // No request body: the image is fetched with a GET, not a POST.
                        conn.setDoOutput(false);
                        Log.d("mal","request: "+url.toString());
                        final int code = conn.getResponseCode();

                        Log.d("mal", conn.getResponseMessage());
                        Log.d("mal", "code=" + code);
                        conn.disconnect();
                        // Any status other than 200, or an exception, counts as failure.
                        if (code==HttpURLConnection.HTTP_OK) {
                            result="Success";
                        }
                    }catch (Exception e){
                        Log.d("mal",e.toString());
                    }
                    onPostExecute(result);
                }
            };

        android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());
        // Treat a check still running after the timeout as a failure
        mHandler.postDelayed(() -> {
            Log.d("mal","state="+thread.getState());
            // A thread blocked on network I/O still reports RUNNABLE, so a hung request is treated
            // as failed.
            if(thread.getState().name().equalsIgnoreCase("RUNNABLE")){
                onPostExecute(null);
            }
        }, 15000);
    }

    /**
     * A non-null context must be an Activity, because it is cast to post the callback on the UI
     * thread; with no context the callback runs on the calling thread. Only the first outcome, from
     * the worker or the watchdog, counts.
     */
    private synchronized void onPostExecute(String result){
        Log.d("mal","onPostExecute "+result);
        if (done) return;
        done = true;
        if (result==null||!result.equals("Success")) {
            if (onPost != null) {
                if(context!=null) {
                    ((Activity)context).runOnUiThread(() -> {
                        onPost.onClick(null);
                    });
                }else{
                    onPost.onClick(null);
                }
            }
        }
    }


}
