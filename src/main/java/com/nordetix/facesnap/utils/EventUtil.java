/*
 * Sends named analytics events through the umeng MobclickAgent. Every helper ends in event, which
 * passes the category as the event id and the action as its label. The nested classes fix the
 * category for a group of events and the label for each button, and the sticker helpers build the
 * label by appending the sticker name to a fixed prefix.
 */
package com.nordetix.facesnap.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events: the category is the umeng event id, the action its label.
 */
public class EventUtil {

    public static void event(Context context, String category, String action) {
        MobclickAgent.onEvent(context, category, action);
    }

    /**
     * Adds nothing over event; the label goes through unchanged as the action.
     */
    public static void WallpaperEvent(Context context, String category, String label) {
        event(context, category, label);
    }

    public static class Home {
        /**
         * Labels are sent exactly as written, so editing a string here reports under a new label
         * rather than continuing the old one.
         */
        public static void home_menu(Context context) { event(context, "Home", "home_menu"); }
        public static void home_grid(Context context) { event(context, "Home", "home_grid"); }
        public static void home_scrapbbook(Context context) { event(context, "Home", "home_scrapbbook"); }
        public static void home_singleeditor(Context context) { event(context, "Home", "home_singleeditor"); }
        public static void home_more(Context context) { event(context, "Home", "home_more"); }
        public static void home_menu_setting(Context context) { event(context, "Home", "home_menu_setting"); }
        public static void home_menu_update(Context context) { event(context, "Home", "home_menu_update"); }
        public static void home_menu_rate(Context context) { event(context, "Home", "home_menu_rate"); }
        public static void home_menu_feedback(Context context) { event(context, "Home", "home_menu_feedback"); }
        public static void home_menu_share(Context context) { event(context, "Home", "home_menu_share"); }
        public static void home_menu_follow(Context context) { event(context, "Home", "home_menu_follow"); }
        public static void home_menu_size_1080(Context context) { event(context, "Home", "home_menu_size_1080"); }
        public static void home_menu_size_1660(Context context) { event(context, "Home", "home_menu_size_1660"); }
    }

    public static class EditGrid {
        public static void edit_stickers(Context context) { event(context, "EditGrid", "edit_stickers"); }
    }

    public static class stickerEvent {
        /**
         * The label is the prefix joined directly to name, so a name "heart" gives
         * stickerChoice_heart, and a null name gives stickerChoice_null by string concatenation.
         */
        public static void stickerChoice(Context context, String name) { event(context, "Sticker", "stickerChoice_" + name); }
        public static void stickerDown(Context context, String name) { event(context, "Sticker", "stickerDown_" + name); }
        public static void stickerClicked(Context context, String name) { event(context, "Sticker", "stickerClicked_" + name); }
    }
}
