/*
 * Static helpers that unpack bundled raw resources into the app's files directory and read them
 * back as text, plus a state picker and lookups backed by the "STATE" preference. getData and
 * initFiles pass a raw resource through CryptoUtils.doCrypto, then ZippingHelper.unzipStream, into
 * files/, and getData then reads data.json back. Failures are logged and swallowed, and callers
 * get an empty string, null or 0 instead of an exception. Most methods reach the context through
 * AppController.getInstance(), so they need the application's onCreate to have set that instance
 * first.
 */
package com.telnevik.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevik.R;
import com.telnevik.adapters.StateAdapter;
import com.telnevik.app.AppController;
import com.telnevik.utils.CryptoUtils;
import com.telnevik.utils.SharedPreferenceHelper;
import com.telnevik.utils.ZippingHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DataController {
    /**
     * The index handed back by the adapter is saved as a string under "STATE". The listener is
     * then told with a null view, and the dialog is dismissed.
     */
    public static void showStateDialog(Context context, View.OnClickListener onClickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        builder.setView(rv);
        // Back press and outside touches can't close the dialog, so it goes away only after a pick
        // has saved a state.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        // The dialog is built before the adapter so the click lambda can capture it and dismiss
        // it.
        rv.setAdapter(new StateAdapter(context, (dialog1, which) -> {
            SharedPreferenceHelper.save(context, "STATE", String.valueOf(which));
            if (onClickListener != null)
                onClickListener.onClick(null);
            dialog.dismiss();
        }));
        dialog.show();
    }
    /**
     * If the unzip step fails, its error is only logged and reading is still tried. Lines are
     * joined without separators because readLine strips them and nothing is added back. A missing
     * or unreadable data.json gives "".
     */
    public static String getData(){
        try {
            ZippingHelper.unzipStream(CryptoUtils.doCrypto(AppController.getInstance().getApplicationContext().getResources().openRawResource(R.raw.data)), getFolderPath(AppController.getInstance().getApplicationContext()) + "/files");
        }catch (Exception e){
            Log.d("mal",e.toString());
        }
        try {
            File file = new File(getFolderPath(AppController.getInstance().getApplicationContext()) + "/files/data.json");
            try (FileInputStream fis = new FileInputStream(file)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while((line = reader.readLine()) != null){
                    sb.append(line);
                }
                // The unpacked file is deleted once read so it doesn't stay in files/; if the
                // delete fails, deleteOnExit schedules it instead.
                if (!file.delete()) {
                    file.deleteOnExit();
                }

                return sb.toString();
            }
        }catch (Exception e){
            Log.d("mal",e.toString());
        }

        return "";
    }
    public static void initFiles(){
        try {
            ZippingHelper.unzipStream(CryptoUtils.doCrypto(AppController.getInstance().getApplicationContext().getResources().openRawResource(R.raw.files)), getFolderPath(AppController.getInstance().getApplicationContext()) + "/files");
        }catch (Exception e){
            Log.d("mal",e.toString());
        }
    }
    /**
     * The archive resource is unzipped straight into the files folder, with no doCrypto step,
     * while the returned text comes from a separate resource that does pass through doCrypto.
     * Returns null when that read fails.
     */
    public static String getLebenindeutschlandtestData(Context context){

        try {
            ZippingHelper.unzipStream(context.getResources().openRawResource(R.raw.archive), getFolderPath(context));
        }catch (Exception e){
            Log.d("mal",e.toString());
        }

        try {
            return handleStream(CryptoUtils.doCrypto(context.getResources().openRawResource(R.raw.file)));
        }catch (Exception e){
            Log.d("mal",e.toString());
        }
        return null;
    }


    /**
     * mkdir runs only when the directory is missing, and its result is not checked.
     */
    public static String getFolderPath(Context context) {
        // Get the absolute path of the app's files directory, creating it if needed.
        File outFile = new File(context.getFilesDir().getAbsolutePath());
        if (!outFile.exists()) {
            outFile.mkdir();
        }


        return outFile.getAbsolutePath();
    }

    /**
     * Parses the stored index and looks it up in the states array. For example, a stored "2"
     * returns the third entry. A value that is unset, non-numeric or out of range is logged and
     * gives null.
     */
    public static String getState() {
        try {
            int state_id = Integer.valueOf(SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "STATE"));
            return AppController.getInstance().getApplicationContext().getResources().getStringArray(R.array.states)[state_id];
        } catch (Exception e) {
            Log.d("mal", e.toString());
        }
        return null;
    }

    /**
     * Returns the saved index plus one, so a stored "0" gives 1. An unset or unparsable value
     * gives 0, so 0 marks "no state chosen".
     */
    public static int getStateID() {
        try {
            return Integer.parseInt(SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "STATE")) + 1;
        } catch (Exception e) {
            Log.d("mal", e.toString());
        }
        return 0;
    }

    /**
     * The buffer is presized with available(), which is only an estimate. A '\n' follows every
     * line, the last one included. The stream is not closed here.
     */
    public static String handleStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb;
        try {
            sb = new StringBuilder(is.available());
        } catch (IOException e) {
            sb = new StringBuilder();
            e.printStackTrace();
        }
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
            sb.append('\n');
        }
        return sb.toString();
    }
}
