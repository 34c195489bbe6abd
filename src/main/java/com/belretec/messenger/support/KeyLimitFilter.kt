/*
 * Filters a collection in place so that each key, taken from keyExtractor, keeps only its first
 * seven items in iteration order. counts is rebuilt on every filter call, and isSameKey compares
 * two items by their keys.
 */
package com.belretec.messenger.support

class KeyLimitFilter(val keyExtractor: KeyFunction) : ItemFilter {
  val counts = LinkedHashMap<Any?, Int>()
  override fun isSameKey(a: Any?, b: Any?): Boolean {
    with(keyExtractor) {
      return extract(a) == extract(b)
    }
  }

  override fun filter(output: CollectionWrapper) {
    // Keeps at most seven items per key and drops the rest
    counts.clear()
    val iterator = output.items.iterator()
    while (iterator.hasNext()) {
      val item = iterator.next()
      with(keyExtractor) {
        val key = extract(item)
        val currentCount = counts[key] ?: 0
        if (currentCount == 7) {
          iterator.remove()
        } else {
          counts[key] = currentCount + 1
        }
      }
    }
  }

}
