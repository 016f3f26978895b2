package com.nordetix.facesnap.sticker;

import com.nordetix.sticker.bean.Sticker;

/**
 * What an editor hosting stickers offers: the selected sticker and a redraw.
 */
public interface StickerOperationInterface {
	Sticker getSelectedSticker();

	void refresh();
}
