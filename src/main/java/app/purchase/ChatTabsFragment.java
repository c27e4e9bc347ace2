package app.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import app.adapter.TabPagerAdapter;
import com.bumptech.glide.request.RequestOptions;
import app.prefs.AppConfig;
import app.prefs.NotifPrefs;
import app.util.ToastUtil;

import id.te.bisabayar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatTabsFragment extends BaseFragment {
    private TabLayout tabLayout;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_tabs_fragment, container, false);
        tabLayout = view.findViewById(R.id.chat_tabs_tabs);
        ViewPager viewPager = view.findViewById(R.id.chat_tabs_pager);

        // Each page gets its category key for lookup and its position as "number".
        ArrayList pages = new ArrayList<>();
        try {
            JSONArray chatCategory = new JSONArray(AppConfig.getInstance().getChatCategory());
            for (int i = 0; i < chatCategory.length(); i++) {
                JSONObject item = chatCategory.getJSONObject(i);
                ChatFragment page = new ChatFragment();
                page.title = item.getString("text");
                page.setDraft(item.optString("icon"));
                Bundle args = new Bundle();
                args.putString("key", item.getString("key"));
                args.putInt("number", i);
                page.setArguments(args);
                pages.add(page);
            }

            TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
            adapter.addPages(pages);
            // Keeps every category page alive beside the visible one, so switching tabs does not
            // recreate pages.
            viewPager.setOffscreenPageLimit(pages.size() - 1);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int pos) {
                        super.onPageSelected(pos);
                        // Selecting a page clears that category's unread count and refreshes its
                        // badge.
                        ChatTabsFragment.onPageSelected(ChatTabsFragment.this, pos);
                    }
                }
            );
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                ChatFragment chat = (ChatFragment) pages.get(i);
                View tabView = inflater.inflate(R.layout.tab_view, null);
                ImageView icon = tabView.findViewById(R.id.tab_icon);
                TextView title = tabView.findViewById(R.id.tab_title);
                title.setText(chat.title);

                // the badge view keeps the category key as its tag
                TextView count = tabView.findViewById(R.id.tab_count);
                String key = chat.getArguments().getString("key");
                // markTabRead and refreshBadgeAt read the key back from this tag, so each tab must
                // keep this view as set here.
                count.setTag(key);
                count.setText("0");
                tab.setTag(count);
                updateBadge(count, key);

                Glide.with(this)
                    .applyDefaultRequestOptions(
                            new RequestOptions().placeholder(R.drawable.default_chat_draft)
                    )
                    .load(chat.getDraft())
                    .into(icon);
                tab.setCustomView(tabView);
            }
            // The first tab is shown initially, so its count is cleared right away.
            markTabRead(0);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(
                    context,
                    "Error inisialisasi halaman chat: " + e.getMessage()
            );
        }
        return view;
    }

    private void markTabRead(int index) {
        TextView count = (TextView) tabLayout.getTabAt(index).getTag();
        String key = count.getTag().toString();
        NotifPrefs.get().clearChatCount(key);
        updateBadge(count, key);
    }

    private void updateBadge(TextView count, String key) {
        int num = NotifPrefs.get().getChatCount(key);
        // The text must always hold an integer, since it is parsed here. It starts at "0", so a
        // zero count leaves the layout's initial visibility unchanged.
        if (num != Integer.parseInt(count.getText().toString())) {
            count.setText(num + "");
            count.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }
    }

    void refreshBadgeAt(int index) {
        TextView count = (TextView) tabLayout.getTabAt(index).getTag();
        String key = count.getTag().toString();
        updateBadge(count, key);
    }

    static void onPageSelected(ChatTabsFragment parent, int index) {
        parent.markTabRead(index);
    }
}
