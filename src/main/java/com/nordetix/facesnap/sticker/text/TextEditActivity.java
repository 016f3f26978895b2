/*
 * One onClick handles both buttons and always finishes the screen. Only OK with non-blank text
 * sets RESULT_OK before finishing.
 */
package com.nordetix.facesnap.sticker.text;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nordetix.facesnap.R;

import java.io.Serializable;

/**
 * Text sticker entry. OK returns RESULT_OK with a TextStickerInfo under
 * "result_key_text_sticker_info"; empty text returns nothing.
 */
public class TextEditActivity extends AppCompatActivity implements View.OnClickListener {

	public static final String RESULT_KEY_TEXT_STICKER_INFO = "result_key_text_sticker_info";

	/**
	 * Serializable so it can travel as an Intent extra; StickerManager reads its text.
	 */
	public static class TextStickerInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String mText;

		public TextStickerInfo(String text) {
			mText = text;
		}

		public String getText() {
			return mText;
		}
	}

	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_edit);
		mEditText = (EditText) findViewById(R.id.text_edit_input);
		findViewById(R.id.text_edit_ok).setOnClickListener(this);
		findViewById(R.id.text_edit_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_edit_ok) {
			String text = mEditText.getText().toString();
			// Blankness is tested on the trimmed text, but the untrimmed text is returned, so
			// leading spaces and line breaks stay in the sticker. Text of only spaces leaves the
			// default cancelled result.
			if (!TextUtils.isEmpty(text.trim())) {
				Intent data = new Intent();
				data.putExtra(RESULT_KEY_TEXT_STICKER_INFO, new TextStickerInfo(text));
				setResult(RESULT_OK, data);
			}
		}
		finish();
	}
}
