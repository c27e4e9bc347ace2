/*
 * Shows one image full screen in a zoomable view with the action bar hidden. The "url_image" extra
 * is loaded first; without it the "uri" extra is used, and with neither a toast is shown and the
 * view stays empty.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;
import app.util.ToastUtil;

/**
 * Class for loading Zoom image on separate activity.
 */
public class FullImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tokoonline_activity_view_image);
	    if(getSupportActionBar()!=null)
		    getSupportActionBar().hide();
	    ZoomageView ivImage = findViewById(R.id.ivFullImage);
	    String file = getIntent().getStringExtra("url_image");
        // TextUtils.isEmpty treats both null and "" as empty, so either falls through to the "uri"
        // extra.
        if(!TextUtils.isEmpty(file)){
		    Glide.with(this)
				    .load(file)
				    .placeholder(R.drawable.ic_ondemand_video)
				    .into(ivImage);
	    }else{
	    	String uri = getIntent().getStringExtra("uri");
	    	if(uri!=null)
			    Glide.with(this).load(uri).placeholder(R.drawable.ic_ondemand_video).into(ivImage);
	    	else
			    ToastUtil.showToast(this, "Path is empty");
		}
    }
}
