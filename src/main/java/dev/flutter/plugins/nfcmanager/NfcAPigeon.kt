/*
 * Wraps an NfcA tag's atqa bytes and sak number as a two-slot list value, with equality and
 * hashing done field by field.
 */
package dev.flutter.plugins.nfcmanager

data class NfcAPigeon (
  val atqa: ByteArray,
  val sak: Long
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): NfcAPigeon {
      val atqa = pigeonVar_list[0] as ByteArray
      // sak must arrive as a Long; an Int in slot 1 makes this cast throw ClassCastException.
      val sak = pigeonVar_list[1] as Long
      return NfcAPigeon(atqa, sak)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      atqa,
      sak,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is NfcAPigeon || other.javaClass != this.javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    return PigeonPigeonUtils.deepEquals(this.atqa, other.atqa) &&
      PigeonPigeonUtils.deepEquals(this.sak, other.sak)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + PigeonPigeonUtils.deepHash(this.atqa)
    // With two fields, the hash works out to 31 * (31 * classHash + deepHash(atqa)) +
    // deepHash(sak).
    result = 31 * result + PigeonPigeonUtils.deepHash(this.sak)
    return result
  }
}
