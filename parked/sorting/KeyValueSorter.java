/*
 * Collects pending results keyed by pairs. sortAndInvoke turns each entry into a new pair of the
 * key's second element and its result, sorts those pairs with a comparator, and hands the sorted
 * list to the callback when one is set.
 */
package sorting;

import app.wallpaper.data.Callback;

import result.ResultValue;

import collections.EmptyValue;

import collections.ListSortKt;

import tuples.Pair2;

import comparators.SortComparator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class KeyValueSorter {

  public final Callback source;
  public final LinkedHashMap pendingItems;
  public Callback callback;
  public Object sortOrder;

  public KeyValueSorter(Callback source) {
    super();
    this.source = source;
    // LinkedHashMap keeps insertion order, so the pairs list is built in the order entries were
    // added, before sorting.
    this.pendingItems = new LinkedHashMap();
    this.sortOrder = EmptyValue.EMPTY;
  }

  public final void sortAndInvoke() {

    final Set<Map.Entry> entries = this.pendingItems.entrySet();
    final ArrayList pairs = new ArrayList(entries.size());
    for (Map.Entry entry :entries ){
      // Only the key's second component is carried forward; its first component is dropped.
      Pair2 key = (Pair2) entry.getKey();
      ResultValue resultValue = (ResultValue)entry.getValue();
      pairs.add(new Pair2(key.second, resultValue));
    }

    // The callback is read once into a local. When it is null, the sort still runs but its result
    // is discarded.
    final Callback cb = this.callback;
    final List sorted = ListSortKt.sortedWith(pairs,  new SortComparator(15));
    if (cb != null) {
 cb.invoke(sorted);
    }
  }


}
