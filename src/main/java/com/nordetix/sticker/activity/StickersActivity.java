package com.nordetix.sticker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.nordetix.facesnap.R;
import com.nordetix.sticker.fragment.PackagedStickerFragment;
import com.nordetix.sticker.fragment.inf.OnStickerSelectedListener;

/**
 * Sticker picker: a grid of the stickers packaged with the app. A tap returns RESULT_OK with the
 * sticker's file path under RESULT_KEY_STICKER_PATH.
 */
public class StickersActivity extends AppCompatActivity implements OnStickerSelectedListener {

	public static final String RESULT_KEY_STICKER_PATH = "result_key_sticker_path";

	private static final int[] PACKAGED_STICKERS = { R.drawable.com_nordetix_sticker_packaged_0,
			R.drawable.com_nordetix_sticker_packaged_1, R.drawable.com_nordetix_sticker_packaged_2,
			R.drawable.com_nordetix_sticker_packaged_3, R.drawable.com_nordetix_sticker_packaged_4,
			R.drawable.com_nordetix_sticker_packaged_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stickers);
		findViewById(R.id.stickers_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {
			String[] uris = new String[PACKAGED_STICKERS.length];
			for (int i = 0; i < uris.length; i++) {
				uris[i] = "drawable://" + PACKAGED_STICKERS[i];
			}
			getFragmentManager().beginTransaction()
					.add(R.id.stickers_content, PackagedStickerFragment.getInstance(uris)).commit();
		}
	}

	@Override
	public void onStickerSelected(String path) {
		if (path == null) {
			return;
		}
		Intent data = new Intent();
		data.putExtra(RESULT_KEY_STICKER_PATH, path);
		setResult(RESULT_OK, data);
		finish();
	}
}
