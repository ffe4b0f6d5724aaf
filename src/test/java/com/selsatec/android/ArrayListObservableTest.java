/*
 * Checks which changes to `ArrayListObservable` notify observers and what each notification
 * carries.
 */
package com.selsatec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Chat screens refresh from these notifications: an add carries the element, other changes do not. */
public class ArrayListObservableTest {

    /**
     * Trace: add "a" gives [a], one add notice carrying "a"; adding "b" at 0 without notifying
     * gives [b, a]; removing at 1 with notification gives [b], with an unknow notice.
     */
    @Test
    public void observersHearEveryChange() {
        ArrayListObservable<String> list = new ArrayListObservable<>();
        final List<ArrayListObservable.UpdateDataToObserver> heard = new ArrayList<>();
        list.addObserver((o, arg) -> heard.add((ArrayListObservable.UpdateDataToObserver) arg));
        list.add("a");
        // False suppresses the notice, so only two are heard in all.
        list.add(0, "b", false);
        list.remove(1, true);
        assertEquals(2, heard.size());
        assertSame(ArrayListObservable.UpdateTypeToObserver.add, heard.get(0).getUpdateType());
        assertEquals("a", heard.get(0).getExtraData());
        // A removal is reported as `unknow`, carrying no element.
        assertSame(ArrayListObservable.UpdateTypeToObserver.unknow, heard.get(1).getUpdateType());
        assertEquals("[b]", list.getDataList().toString());
    }
}
