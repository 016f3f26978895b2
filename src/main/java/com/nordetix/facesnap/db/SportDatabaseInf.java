/*
 * Contract for a store that lists, adds and removes sticker strings.
 */
package com.nordetix.facesnap.db;

import java.util.List;

public interface SportDatabaseInf {

    boolean isOpen();

    List<String> getAllStickers();

    void saveStickers(String string);

    void removeStickers(String file);

}
