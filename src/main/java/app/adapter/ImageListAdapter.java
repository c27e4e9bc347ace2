/*
 * Fetches a list of named codes from the main API and shows each as a row with a title and an
 * optional image. load sends the caller's parameters through RequestSender, turns each result row
 * into a WilayahItem, then replaces the whole list with clearItems followed by addItems. Binding
 * takes the image from a URL loaded by Glide, else from a resource id, and otherwise hides the
 * image view.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.R;
import app.network.RequestSender;
import app.prefs.ServerUrls;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;

import model.WilayahItem;

public class ImageListAdapter extends BaseAdapter {

    private ArrayList items = new ArrayList();
    /**
     * Shown in the image view while Glide loads a URL.
     */
    private RequestOptions imageOptions = (RequestOptions) new RequestOptions().placeholder(R.drawable.image_loading);

    public ImageListAdapter(Context context) {
        super(context);
    }

    public void addItems(ArrayList items) {
        int start = this.items.size();
        this.items.addAll(items);
        this.notifyItemRangeInserted(start, items.size());
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /** Shows the "result" rows of a main-server command: each row's codeKey value and its "nama". */
    public void load(HashMap<String, String> params, String codeKey) {
        new RequestSender().sendAsync(context, ServerUrls.get().getApiUrl(), params, new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // optInt yields 0 when error_code is absent, so a reply without it counts as
                // success. Any other value shows the error dialog and leaves the current rows in
                // place.
                if (response.optInt("error_code") != 0) {
                    ErrorDialogHelper.buildErrorDialog(context, response);
                    return;
                }
                JSONArray rows = response.optJSONArray("result");
                ArrayList<WilayahItem> list = new ArrayList<>();
                // A missing or non-array result gives an empty list, which still clears the rows
                // shown.
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    // Each WilayahItem takes the row's codeKey field and its nama field; optString
                    // turns absent fields into empty strings.
                    list.add(new WilayahItem(0, rows.optJSONObject(i).optString(codeKey), rows.optJSONObject(i).optString("nama"), ""));
                }
                // Clearing first makes each successful load replace the rows rather than append to
                // them.
                clearItems();
                addItems(list);
            }

            @Override
            public void onError(String message) {
                // Transport failures only show the message as a toast; the existing rows stay.
                ToastUtil.show(context, message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WilayahItem item = (WilayahItem) items.get(position);
        ImageViewHolder vh = (ImageViewHolder) holder;
        vh.getLabelView().setText(item.getTitle());
        // A null or empty URL falls through to the resource id. A resource id of 0 means no image,
        // so the view is set GONE rather than left showing a recycled picture.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(context).load(item.getImageUrl()).apply(imageOptions).into(vh.getImageView());
            vh.getImageView().setVisibility(View.VISIBLE);
        } else if (item.getImageResId() != 0) {
            vh.getImageView().setImageResource(item.getImageResId());
            vh.getImageView().setVisibility(View.VISIBLE);
        } else {
            vh.getImageView().setVisibility(View.GONE);
        }
        vh.rowView.setTag(new ItemTag(item, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.item_image, parent, false));
    }

    private class ImageViewHolder extends BaseViewHolder {
        private TextView labelText;
        private ImageView imageView;

        ImageViewHolder(View view) {
            super(view);
            labelText = (TextView) view.findViewById(R.id.adapter_image_title_text);
            imageView = (ImageView) view.findViewById(R.id.adapter_image_icon);
        }

        TextView getLabelView() {
            return labelText;
        }

        ImageView getImageView() {
            return imageView;
        }
    }
}
