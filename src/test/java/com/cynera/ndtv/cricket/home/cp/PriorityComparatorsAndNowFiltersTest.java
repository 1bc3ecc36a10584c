/*
 * Sorts the same five matches, parsed from JSON by Gson, with each of four comparators and
 * requires the same order from all of them. It then checks that six participant filters agree on
 * which side is batting now.
 */
package com.cynera.ndtv.cricket.home.cp;

import static org.junit.Assert.assertEquals;

import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass;
import com.cynera.ndtv.cricket.home.dto.Participant;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class PriorityComparatorsAndNowFiltersTest {

    @Test
    @SuppressWarnings("unchecked")
    public void matchesSortByPriorityAndTheFiltersKeepTheSideBatting() {
        List<Comparator<MatchItemDataClass>> comparators = Arrays.asList(new MatchEventPriorityComparator1<>(),
                new MatchEventPriorityComparator2<>(), new MatchEventPriorityComparator3<>(), new LiveEventPriorityComparator<>());
        for (Comparator<MatchItemDataClass> comparator : comparators) {
            // A new list is built for each comparator, so each sort starts from the same unsorted
            // order.
            List<MatchItemDataClass> matches = new ArrayList<>();
            // Priorities are strings; the expected order 1, 2, 3, 5 after the match with none
            // shows an ascending sort.
            for (String json : new String[] {"{game_id:'test2',event_priority:'5'}", "{game_id:'t20i2',event_priority:'1'}",
                    "{game_id:'test1',event_priority:'3'}", "{game_id:'none'}", "{game_id:'t20i1',event_priority:'2'}"}) {
                // Gson's lenient parsing accepts the unquoted keys and single-quoted values.
                matches.add(new Gson().fromJson(json, MatchItemDataClass.class));
            }
            matches.sort(comparator);
            List<String> ids = new ArrayList<>();
            for (MatchItemDataClass match : matches) ids.add(match.getGameId());
            // A match without a priority comes first.
            assertEquals(Arrays.asList("none", "t20i2", "t20i1", "test1", "test2"), ids);
        }

        Participant batting = new Gson().fromJson("{id:4,short_name:'IND',now:true}", Participant.class);
        Participant bowling = new Gson().fromJson("{id:1,short_name:'AUS',now:false}", Participant.class);
        // The raw Function1 array is why the method suppresses unchecked warnings.
        for (Function1<Participant, Boolean> filter : new Function1[] {LiveNowFilterFirst.INSTANCE, LiveNowFilterSecond.INSTANCE,
                MatchNowFilterFirst.INSTANCE, MatchNowFilterSecond.INSTANCE, MatchNowFilterThird.INSTANCE, MatchNowFilterFourth.INSTANCE}) {
            // Each filter accepts the participant whose now flag is true and rejects the other.
            assertEquals(true, filter.invoke(batting));
            assertEquals(false, filter.invoke(bowling));
        }
    }
}
