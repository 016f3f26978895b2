package com.nordetix.facesnap;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a saved picture ("saveUri") and offers to share it.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

	private Uri mUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mUri = getIntent().getParcelableExtra("saveUri");
		if (mUri != null) {
			((ImageView) findViewById(R.id.share_image)).setImageURI(mUri);
		}
		findViewById(R.id.share_back).setOnClickListener(this);
		findViewById(R.id.share_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_send && mUri != null) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, mUri);
			startActivity(Intent.createChooser(send, getString(R.string.editor_share)));
		} else if (v.getId() == R.id.share_back) {
			finish();
		}
	}
}
