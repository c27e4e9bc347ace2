/*
 * Lets the user build the media list for a new auction item before moving on to
 * IsiDetailBarangLelangActivity. A floating menu opens a dialog to record a video with the camera
 * or pick one from documents. Each result is saved as a MediaItem and added to a three-column
 * grid. Tapping an item opens it in PlayVideoActivity or FullImageActivity, a long press asks to
 * delete it, and clear-all wipes every stored MediaItem. The empty view follows whether the grid
 * has items, and the back key closes an open menu before leaving the screen.
 */
package id.te.bisabayar.activity.tokoonline;

import model.MediaItem;

import androidx.core.view.ViewCompat;

import com.orm.SugarRecord;

import dialog.ConfirmDialog;
import com.afollestad.materialdialogs.DialogAction;

import task.LoadMediaTask;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastUtil;

import app.ui.SpaceItemDecoration;

import java.util.ArrayList;

import app.adapter2.BannerAdapter;

/**
 * Collects videos for an auction item. Items are stored with Sugar ORM as MediaItem, so they
 * persist between visits and are reloaded in the background on create.
 */
public class PrepareImagesLelangActivity
        extends BaseActivity
        implements View.OnClickListener {

    /**
     * Whether the floating menu is open. toggleMenu flips it, and onKeyDown reads it to decide
     * whether back closes the menu or the screen.
     */
    private boolean menuExpanded = false;

    private BannerAdapter mediaAdapter;
    private View fabMenu, addMediaButton, menuClose, labelCamera,
            labelGallery, menuOverlay, nextButton, emptyView, clearAllButton;

    /**
     * Index 0 is "Dari Kamera" and index 1 is "Dari Galeri", in the order passed to setOptions.
     * Both launch with request code 1, so onActivityResult handles them alike.
     */
    private void onMediaSourceChosen(ConfirmDialog dialog, View view, int i, CharSequence text) {
        if (i == 0) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // resolveActivity returns null when no app handles video capture, and starting the
            // intent then would throw ActivityNotFoundException, so a toast is shown instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 1);
            } else {
                ToastUtil.show(context, "Maaf HP tidak ada kameranya");
            }
        } else if (i == 1) {
            // A document picked through ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE can have its
            // read access kept across restarts. That matters here because the URI is stored and
            // reopened later.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .setType("video/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            Intent chooser = Intent.createChooser(intent, "Pilih Video");


            startActivityForResult(chooser, 1);
        }
    }

    /**
     * Deletes every MediaItem row, not only the ones on screen, and then empties the adapter.
     */
    private void clearAllMedia(ConfirmDialog dialog, DialogAction action) {
        SugarRecord.deleteAll(MediaItem.class);
        mediaAdapter.clearItems();
        emptyView.setVisibility(View.VISIBLE);
    }

    private void openMedia(Object data, int position, View view) {
        MediaItem media = (MediaItem) data;
        if (media.isVideo()) {
            startActivity(
                    new Intent(context, PlayVideoActivity.class)
                            .putExtra("uri", media.getUri())
            );
        } else {
            startActivity(
                    new Intent(context, FullImageActivity.class)
                            .putExtra("uri", media.getUri())
            );
        }
    }

    /**
     * The item comes from the dialog data set in confirmDeleteMedia. It is removed from the
     * adapter and then its row is deleted, and the empty view returns when the last item goes.
     */
    private void deleteMedia(ConfirmDialog dialog, DialogAction action) {
        MediaItem media = (MediaItem) dialog.getData();
        mediaAdapter.removeItem(media);
        media.delete();

        if (mediaAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void confirmDeleteMedia(Object data, int position, View view) {
        new ConfirmDialog.DialogBuilder(context)
                .setData(data)
                .setTitle("Hapus Gambar Atau Video")
                .setMessage("Anda yakin akan menghapus gambar atau video ini?")
                .setNegativeText("Batal")
                .setPositiveText("Ya")
                .setPositiveAction(this::deleteMedia)
                .show();
    }

    /**
     * An empty result changes nothing and leaves the empty view as the layout set it. Loaded items
     * are added to whatever the adapter already holds.
     */
    private void onMediaLoaded(ArrayList<MediaItem> result) {
        if (result.size() > 0) {
            mediaAdapter.addItems(result);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The rotation target and the visibility change both follow the flag's old value. Opening
     * turns the button to 225 degrees and shows the overlay and labels, closing turns it back to 0
     * and hides them, over 300 ms.
     */
    private void toggleMenu() {
        ViewCompat.animate(fabMenu)
                .rotation(menuExpanded ? 0F : 225F)
                .withLayer()
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        if (menuExpanded) {
            menuOverlay.setVisibility(View.GONE);
            labelCamera.setVisibility(View.GONE);
            labelGallery.setVisibility(View.GONE);
            menuExpanded = false;
        } else {
            menuOverlay.setVisibility(View.VISIBLE);
            labelCamera.setVisibility(View.VISIBLE);
            labelGallery.setVisibility(View.VISIBLE);
            menuExpanded = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Persistable permission is taken only when the result grants it, as document
                // picker results do. A camera result goes straight to saving.
                Uri uri = data.getData();
                if ((data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The item is saved before it is shown, so it is already stored when the grid
                // displays it and the long-press dialog can delete it.
                MediaItem media = new MediaItem(uri.toString(), true);
                media.save();

                mediaAdapter.addItem(media);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the overlay closes the menu just as the menu button does. Choosing add media
        // also closes the menu before the source dialog opens.
        if (view == fabMenu || view == menuOverlay) {
            toggleMenu();
        } else if (view == addMediaButton) {
            toggleMenu();

            new ConfirmDialog.DialogBuilder(this)
                    .setTitle("Ambil Video")
                    .setOptions("Dari Kamera", "Dari Galeri")
                    .setOptionAction(this::onMediaSourceChosen)
                    .show();
        } else if (view == menuClose) {
            toggleMenu();
        } else if (view == nextButton) {
            // Moving on does not finish this screen, and the stored items stay in the database.
            startActivity(new Intent(this, IsiDetailBarangLelangActivity.class));
        } else if (view == clearAllButton) {
            new ConfirmDialog.DialogBuilder(context)
                    .setTitle("Bersihkan Semua")
                    .setMessage("Anda yakin akan menghapus semua gambar atau video ini?")
                    .setNegativeText("Batal")
                    .setPositiveText("Ya")
                    .setPositiveAction(this::clearAllMedia)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Buat Barang Lelang");
        setContentView(R.layout.activity_tokoonline_prepare_images_lelang);

        fabMenu = findViewById(R.id.more);
        addMediaButton = findViewById(R.id.add_media_button);
        menuClose = findViewById(R.id.menu_close);
        labelCamera = findViewById(R.id.take_photo_label);
        labelGallery = findViewById(R.id.gallery_label);
        menuOverlay = findViewById(R.id.menu_overlay);
        nextButton = findViewById(R.id.selanjutnya);
        emptyView = findViewById(R.id.empty_view);
        clearAllButton = findViewById(R.id.clear_all_button);
        clearAllButton.setOnClickListener(this);

        nextButton.setOnClickListener(this);

        fabMenu.setOnClickListener(this);
        addMediaButton.setOnClickListener(this);
        menuClose.setOnClickListener(this);
        menuOverlay.setOnClickListener(this);

        mediaAdapter = new BannerAdapter(this);
        mediaAdapter.setOnItemClickListener(this::openMedia);
        mediaAdapter.setOnItemLongClickListener(this::confirmDeleteMedia);

        RecyclerView rvMedia = findViewById(R.id.recycler_view);
        // Three columns, with 1dp spacing added by SpaceItemDecoration.
        rvMedia.setLayoutManager(new GridLayoutManager(this, 3));
        rvMedia.addItemDecoration(new SpaceItemDecoration(appUtil.dpToPx(1.0F)));
        rvMedia.setAdapter(mediaAdapter);


        // executeOnExecutor with THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks
        // instead of queueing on the default serial executor. listAll's result is wrapped in a new
        // ArrayList to match the callback's type.
        LoadMediaTask loadMediaTask = new LoadMediaTask();
        loadMediaTask.setSource(() -> new ArrayList<>(SugarRecord.listAll(MediaItem.class)));
        loadMediaTask.setCallback(this::onMediaLoaded);
        loadMediaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open menu and consumes the event. With the menu closed, the default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menuExpanded) {
                toggleMenu();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
