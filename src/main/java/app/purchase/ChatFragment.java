/*
 * Shows one chat room's messages, sends new ones and polls the server for replies on a
 * single-thread schedule. Each onResume rebuilds the list from stored messages and starts polling
 * at once, and onPause shuts the schedule down. Sends and polls share one request path,
 * sendMessage, where empty text means a poll. Each successful reply stores the returned messages
 * in the local database, appends them to the adapter and may restart polling with a server-given
 * interval. Scrolling to the top pages in older stored messages, and the room's unread count lives
 * in NotifPrefs and is redrawn through the parent ChatTabsFragment.
 */
package app.purchase;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ChatMessage;
import com.afollestad.materialdialogs.MaterialDialog;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.adapter.HistoryAdapter;
import app.prefs.AppDatabaseHelper;
import app.prefs.AppConfig;
import app.prefs.NotifPrefs;
import app.prefs.ServerUrls;
import app.ui.ErrorDialogHelper;
import app.ui.SpaceItemDecoration;
import app.util.AppLogger;
import app.util.ToastUtil;

import id.te.bisabayar.R;

public class ChatFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keeps the newest message at the bottom: sends and polls append, and paging prepends older
     * ones; long-pressing an item copies its text.
     */
    private HistoryAdapter chatAdapter;
    /**
     * Each startPolling call replaces this reference, and stopPolling shuts down only the instance
     * held here. Every start is therefore preceded by a stop: onPause before onResume, and stop
     * before start in the interval update.
     */
    private ScheduledExecutorService scheduler;
    private RecyclerView messageList;
    /**
     * True until the first onResume that finds stored messages; that load jumps straight to the
     * bottom, and later loads scroll there smoothly.
     */
    private boolean firstLoad = true;

    private MaterialDialog loadingDialog2;
    private EditText messageInput;
    private FloatingActionButton sendButton;
    private boolean hasMoreMessages = true;

    /**
     * Period in seconds for the poll schedule. It is reread from config in createContentView and
     * replaced by any positive chat_interval from the server.
     */
    private int pollInterval = AppConfig.getInstance().getChatInterval();
    /**
     * Identifies the room to the server, the local database and NotifPrefs; it comes from the
     * "key" argument and stays null without arguments.
     */
    private String chatKey;
    /**
     * Index passed to refreshBadgeAt; it comes from the "number" argument and defaults to 0.
     */
    private int roomId = 0;
    private String draft;

    /**
     * The item must be a ChatMessage or the cast throws; if the clipboard service is unavailable,
     * nothing is copied and no toast appears.
     */
    private void copyMessage(Object data, int position, View view) {
        ChatMessage i = (ChatMessage) data;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text copied", i.getMessage());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            ToastUtil.show(context, "Teks disalin");
        }
    }

    public ChatFragment() {}

    /**
     * The first poll runs after delay seconds, then every pollInterval seconds. The period is read
     * once here, so a new pollInterval takes effect only through another stop and start.
     */
    private void startPolling(int delay) {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(pollTask, delay, pollInterval, TimeUnit.SECONDS);
    }

    /**
     * shutdown cancels later periodic runs of the default scheduled executor; the null check
     * covers a stop before any start.
     */
    private void stopPolling() {
        if (scheduler != null) scheduler.shutdown();
    }

    /**
     * Runs on the scheduler's own thread, not the main thread.
     */
    private Runnable pollTask = () -> refreshMessages();

    /**
     * A poll is a send with empty text, which skips the progress dialog, the input reset and the
     * local echo. When offline it returns quietly, without the no-connection toast that
     * sendMessage shows.
     */
    private void refreshMessages() {
        if (connectionChecker.isConnected()) sendMessage("");
    }

    /**
     * On a zero error_code, non-empty text is cleared from the input, stored under the user's name
     * and appended with flag 1; then every entry in result is stored and appended. A nonzero code
     * shows an error dialog and stops there, and any parsing failure, including a missing
     * chat_interval, ends in a toast with the exception message.
     */
    private void sendMessage(String text) {

        if (!connectionChecker.isConnected()) {
            ToastUtil.showNoConnection(context);
            return;
        }

        // show progress
        if (!TextUtils.isEmpty(text)) {
            showProcessingProgress();
        }

        // HTTP REQUEST
        HashMap postData = new RequestBuilder(context).createBaseParams("chat");
        postData.put("msg", text);
        postData.put("chat_key", chatKey);
        new RequestSender().sendAsync(context, ServerUrls.get().getChatUrl(), postData, new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    hideProgress();

                    // error
                    int error_code = response.getInt("error_code");
                    if (error_code != 0) {
                        // Stops repeated polls from stacking a new error dialog while one is still
                        // visible.
                        if (loadingDialog2 == null || !loadingDialog2.isShowing()) {
                            loadingDialog2 = ErrorDialogHelper.buildErrorDialog(context, response);
                        }
                        return;
                    }

                    if (!TextUtils.isEmpty(text)) {
                        // reset
                        messageInput.setText("");

                        String datetime = formatter.getCurrentDateTime();
                        String name = prefs.getUserName();
                        // Local echo of the user's own message; its id is the new row id, narrowed
                        // to int.
                        long row_id = AppDatabaseHelper.getInstance().insertChat(text, datetime, name, chatKey);
                        ArrayList<ChatMessage> msg = new ArrayList<>();
                        msg.add(new ChatMessage((int) row_id, text, name, datetime, 1));

                        // push
                        chatAdapter.addItems(msg);
                        messageList.smoothScrollToPosition(chatAdapter.getItemCount() - 1); // scroll
                    }

                    // add to adapter
                    JSONArray result = response.optJSONArray("result");
                    if (result != null && result.length() > 0) {
                        ArrayList<ChatMessage> msg2 = new ArrayList<>();
                        for (int k = 0; k < result.length(); k++) {
                            JSONObject msg = result.getJSONObject(k);
                            String datetime = msg.getString("datetime");
                            String msgText = msg.getString("msg");
                            // insert into table chat messages
                            long row_id = AppDatabaseHelper.getInstance().insertChat(msgText, datetime, "", msg.optString("chat_key", chatKey));
                            // create data
                            msg2.add(new ChatMessage((int) row_id, msgText, "", datetime, !TextUtils.isEmpty(text) ? 1 : 0));
                        }

                        // Only poll results raise the unread count. getParentFragment() must be a
                        // ChatTabsFragment or the cast throws.
                        if (TextUtils.isEmpty(text)) {
                            // increment badge
                            NotifPrefs.get().incrementChatCount(chatKey, result.length());
                            // then update badge
                            ((ChatTabsFragment) getParentFragment()).refreshBadgeAt(roomId);
                        }

                        // These come after the local echo, so a send shows the user's message
                        // before any returned ones.
                        chatAdapter.addItems(msg2);
                        messageList.smoothScrollToPosition(chatAdapter.getItemCount() - 1); // scroll
                    }

                    // update poll interval
                    int upd_chat_interval = response.getInt("chat_interval");
                    // Runs after every successful reply, polls included, so each one restarts the
                    // schedule. A value of 10 means the next poll comes in 10 s and then every 10
                    // s; zero or less keeps the current schedule.
                    if (upd_chat_interval > 0) {
                        // start polling chat
                        pollInterval = upd_chat_interval;
                        stopPolling();
                        startPolling(pollInterval);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(context, e.getMessage());
                }
            }
            @Override
            public void onError(String errorMessage) {
                hideProgress();
                ToastUtil.show(context, errorMessage);
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View v = inflater.inflate(2131558585, parent, false);

        // Resets any server-given interval from an earlier view back to the configured value.
        pollInterval = AppConfig.getInstance().getChatInterval();

        Bundle bundle = getArguments();
        if (bundle != null) {
            chatKey = bundle.getString("key");
            roomId  = bundle.getInt("number", 0);
        }

        messageInput = v.findViewById(R.id.message_input);
        messageList = v.findViewById(R.id.message_list);
        messageList.setLayoutManager(new LinearLayoutManager(context));
        messageList.addItemDecoration(new SpaceItemDecoration(formatter.dpToPx(4.0F)));

        // adapter
        chatAdapter = new HistoryAdapter(context);
        chatAdapter.setOnItemLongClickListener((data, position, view) -> copyMessage(data, position, view));
        messageList.setAdapter(chatAdapter);

        // Pages in older messages from the local database only, not the server, when the list
        // comes to rest with its first item visible.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set and cleared within one call, since the database read runs on the calling thread.
            private boolean loadingMore = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                int first = layoutManager.findFirstVisibleItemPosition();

                if (first == 0
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && !loadingMore
                        && hasMoreMessages) {

                    loadingMore = true;

                    // The first displayed item's id is the cursor for the next page of up to 100
                    // older messages.
                    String lastId = chatAdapter.getFirstItemId();
                    ArrayList<ChatMessage> older =
                            AppDatabaseHelper.getInstance().getChatMessages(100, lastId, chatKey);

                    if (older != null && older.size() > 0) {
                        // No scroll follows, so the visible position stays near the top after
                        // older messages are inserted.
                        chatAdapter.prependItems(older);

                    } else {
                        // An empty page stops further loads until onResume sets hasMoreMessages back to
                        // true.
                        hasMoreMessages = false;
                    }

                    loadingMore = false;
                }
            }
        });

        // button send
        sendButton = v.findViewById(R.id.fab_send);
        sendButton.setOnClickListener(this);

        return v;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    @Override
    public void onClick(View view) {
        // Pressing send clears this room's unread count and redraws its badge, even when the
        // message then turns out empty.
        if (view == sendButton) {
            // clear badge count
            NotifPrefs.get().clearChatCount(chatKey);
            // then update badge
            ((ChatTabsFragment) getParentFragment()).refreshBadgeAt(roomId);

            // Trimmed, so text of only whitespace is rejected with the toast.
            String text = messageInput.getText().toString().trim();
            if (text.length() == 0) {
                ToastUtil.show(context, "Silakan tulis pesan Anda");
                return;
            }
            sendMessage(text);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this, polls would keep running while the fragment is paused.
        stopPolling();
        AppLogger.log("iki di pause ya");
    }

    @Override
    public void onResume() {
        super.onResume();

        // reset
        hasMoreMessages = true;
        // Each time onResume runs, the list is rebuilt from the latest 100 stored messages and paging is
        // re-enabled.
        chatAdapter.clearItems();

        // add to adapter
        ArrayList<ChatMessage> msg = AppDatabaseHelper.getInstance().getChatMessages(100, null, chatKey);
        if (msg != null && msg.size() > 0) {
            chatAdapter.prependItems(msg);
            int last_position = chatAdapter.getItemCount() - 1;
            if (firstLoad) {
                messageList.scrollToPosition(last_position);
                firstLoad = false;
            } else {
                // scroll
                messageList.smoothScrollToPosition(last_position);
            }
        }

        // start polling
        startPolling(0);
    }

}
