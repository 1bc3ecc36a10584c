/*
 * Checks how HomeNewsMatchDiffUtil pairs home-feed items by running DiffUtil over two lists and
 * writing each dispatched update as a short code. items builds each list by parsing one-field JSON
 * into the given type. diff writes inserts as +position:count, removals as -position:count, moves
 * as m from>to and changes as ~position.
 */
package com.cynera.ndtv.cricket.common.utilities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;

import com.cynera.ndtv.cricket.home.dto.BaseDataClass;
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass;
import com.cynera.ndtv.cricket.home.dto.NewsItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeNewsMatchDiffUtilTest {

    private static List<BaseDataClass> items(Class<? extends BaseDataClass> type, String key, String... ids) {
        List<BaseDataClass> list = new ArrayList<>();
        for (String id : ids) {
            // The id goes into the JSON text unescaped, so ids here must contain no quotes.
            list.add(new Gson().fromJson("{\"" + key + "\":\"" + id + "\"}", type));
        }
        return list;
    }

    private static String diff(List<BaseDataClass> oldList, List<BaseDataClass> newList) {
        StringBuilder ops = new StringBuilder();
        DiffUtil.calculateDiff(new HomeNewsMatchDiffUtil(oldList, newList)).dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) { ops.append("+").append(position).append(":").append(count).append(" "); }
            public void onRemoved(int position, int count) { ops.append("-").append(position).append(":").append(count).append(" "); }
            public void onMoved(int from, int to) { ops.append("m").append(from).append(">").append(to).append(" "); }
            public void onChanged(int position, int count, Object payload) { ops.append("~").append(position).append(" "); }
        });
        return ops.toString().trim();
    }

    @Test
    public void newsAndMatchesAreMatchedByTheirIds() {
        // Old 1,2,3 against new 1,3,4: 4 is inserted at position 3, then 2 is removed at position
        // 1. Matches with equal game_ids give no updates at all.
        assertEquals("+3:1 -1:1", diff(items(NewsItem.class, "id", "1", "2", "3"), items(NewsItem.class, "id", "1", "3", "4")));
        assertEquals("", diff(items(MatchItemDataClass.class, "game_id", "a", "b"), items(MatchItemDataClass.class, "game_id", "a", "b")));
    }

    @Test
    public void listsOfDifferentTypesShareNoItem() {
        // A news item and a match with the same id string are not paired, so the old item is
        // removed and the new one inserted.
        assertEquals("-0:1 +0:1", diff(items(NewsItem.class, "id", "a"), items(MatchItemDataClass.class, "game_id", "a")));
    }
}
