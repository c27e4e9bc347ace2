/*
 * setCallback must be called before execute(), because onPostExecute calls the callback without a
 * null check. setSource must also be called first, or the load ends as an empty list.
 */
package task;

import android.os.AsyncTask;

import androidx.core.util.Consumer;

import model.MediaItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs the source in the background and hands its media list to the callback on the main thread.
 */
public class LoadMediaTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {
    private Callable<ArrayList<MediaItem>> source;
    private Consumer<ArrayList<MediaItem>> callback;

    public void setSource(Callable<ArrayList<MediaItem>> source) {
        this.source = source;
    }

    public void setCallback(Consumer<ArrayList<MediaItem>> callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<MediaItem> doInBackground(Void... voids) {
        try {
            return source.call();
        } catch (Exception e) {
            // Any exception, including a NullPointerException from an unset source, is printed and
            // replaced by an empty list, so a failed load reaches the callback as an empty list
            // rather than null.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<MediaItem> result) {
        callback.accept(result);
    }
}
