package com.obvofen.core.base.template;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.obvofen.AppTestCase;
import com.obvofen.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The paged list pages (notification history here): the next page loads when the list is
 * scrolled to the end of the pages shown, with the loader showing until it arrives.
 */
public class TemplateListTest extends AppTestCase {

    private static final String HISTORY = "GET /simiconnector/rest/v2/noticehistories?limit=10&offset=";

    /** A finger dragged up the list, its first move reported to the list's scroll listener. */
    private void dragUp(RecyclerView list) {
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWithTheLoaderShowing() throws Exception {
        JSONArray notifications = server.data("notifications").getJSONArray("notifications");
        for (int i = 10; i < 23; i++) {
            notifications.put(new JSONObject().put("notice_id", String.valueOf(i)).put("notice_title", "Notice " + i)
                    .put("notice_content", "News " + i).put("type", "3").put("created_time", "2024-04-" + i + " 08:00:00"));
        }
        launch();
        tap(activity.findViewById(R.id.img_menu));
        tapShownText("Notification History");
        assertTrue(server.received.contains(HISTORY + "0&store_id=1&currency=USD"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        View loader = activity.findViewById(R.id.pb_load_more);
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(9);
        settle();
        assertEquals(9, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        dragUp(list);
        assertEquals(View.VISIBLE, loader.getVisibility());
        settle();
        assertTrue(server.received.contains(HISTORY + "10&store_id=1&currency=USD"));
        assertEquals(View.GONE, loader.getVisibility());
        assertEquals(15, list.getAdapter().getItemCount());

        // All 15 are shown: the end of the list asks for no more.
        list.scrollToPosition(14);
        settle();
        dragUp(list);
        settle();
        assertFalse(server.received.contains(HISTORY + "20&store_id=1&currency=USD"));
    }
}
