/*
 * Opens ResourcesActivity against a running ContentServer and checks the expandable material list
 * it builds from the server's reply. It checks the group count and titles, that every group starts
 * expanded, how pictures are packed three to a row, and that a reused row view is cleared. The
 * server starts before and stops after every test.
 */
package com.nordetix.wallpaperrc.db.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.facesnap.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ResourcesActivityTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheServersMaterials() throws Exception {
        ResourcesActivity activity = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.edit_resources_explist);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The list fills asynchronously. Each of at most 200 rounds sleeps 50 ms and idles the
        // main looper, about 10 s in all, until the adapter reports a group.
        for (int i = 0; i < 200 && adapter.getGroupCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The request asks for mid 18: the two groups of that material set, all expanded.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Hearts", title(adapter, list, 0));
        assertEquals("Stars", title(adapter, list, 1));
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        // Three pictures a row: 4 pictures take 2 rows.
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(2, adapter.getChildrenCount(1));

        // A row reused for the last row, of one picture, keeps none of its earlier pictures.
        View row = adapter.getChildView(1, 0, false, null, list);
        // Row 0 of group 1 holds three pictures. Passing it as convertView for row 1, which holds
        // only the fourth, must leave slots 2 and 3 without a drawable.
        row = adapter.getChildView(1, 1, true, row, list);
        assertNull(((ImageView) row.findViewById(R.id.iv_material_item2)).getDrawable());
        assertNull(((ImageView) row.findViewById(R.id.iv_material_item3)).getDrawable());
    }

    /**
     * Builds the group view without a convertView and reads the text of its title field.
     */
    private static String title(ExpandableListAdapter adapter, ExpandableListView list, int group) {
        View view = adapter.getGroupView(group, true, null, list);
        return ((TextView) view.findViewById(R.id.tv_m_item_titlename)).getText().toString();
    }
}
