package dev.flutter.plugins.nfcmanager

/**
 * Value comparison and hashing for the message classes. Byte arrays compare by content, and lists,
 * maps and arrays compare element by element, so nested messages use their own equals.
 */
object PigeonPigeonUtils {
  fun deepEquals(a: Any?, b: Any?): Boolean {
    if (a is ByteArray && b is ByteArray) {
      return a.contentEquals(b)
    }
    if (a is Array<*> && b is Array<*>) {
      return deepEquals(a.asList(), b.asList())
    }
    if (a is List<*> && b is List<*>) {
      return a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
    }
    if (a is Map<*, *> && b is Map<*, *>) {
      return a.size == b.size &&
        a.all { (key, value) -> b.containsKey(key) && deepEquals(value, b[key]) }
    }
    return a == b
  }

  /**
   * Hashes by the same rules as deepEquals, so values it finds equal hash alike. A map's entries
   * are summed, since their order does not count.
   */
  fun deepHash(value: Any?): Int {
    return when (value) {
      null -> 0
      is ByteArray -> value.contentHashCode()
      is Array<*> -> deepHash(value.asList())
      is List<*> -> value.fold(1) { result, element -> 31 * result + deepHash(element) }
      is Map<*, *> -> value.entries.sumOf { (key, element) -> deepHash(key) xor deepHash(element) }
      else -> value.hashCode()
    }
  }
}
