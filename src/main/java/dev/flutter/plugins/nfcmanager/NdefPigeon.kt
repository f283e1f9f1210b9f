/*
 * Carries an NDEF tag's type, read-only and writability flags, maximum size and an optional cached
 * message as one value that converts to and from a positional list. fromList and toList must agree
 * on slot order. equals and hashCode walk the fields in that same order through PigeonPigeonUtils.
 */
package dev.flutter.plugins.nfcmanager

data class NdefPigeon (
  val type: String,
  val canMakeReadOnly: Boolean,
  val isWritable: Boolean,
  val maxSize: Long,
  val cachedNdefMessage: NdefMessagePigeon? = null
)
{
  companion object {
    /**
     * Reads slots 0 to 4 by position. A shorter list throws IndexOutOfBoundsException, and a slot
     * holding another type fails its cast. Only slot 4 may hold null.
     */
    fun fromList(pigeonVar_list: List<Any?>): NdefPigeon {
      val type = pigeonVar_list[0] as String
      val canMakeReadOnly = pigeonVar_list[1] as Boolean
      val isWritable = pigeonVar_list[2] as Boolean
      val maxSize = pigeonVar_list[3] as Long
      val cachedNdefMessage = pigeonVar_list[4] as NdefMessagePigeon?
      return NdefPigeon(type, canMakeReadOnly, isWritable, maxSize, cachedNdefMessage)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      type,
      canMakeReadOnly,
      isWritable,
      maxSize,
      cachedNdefMessage,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is NdefPigeon || other.javaClass != this.javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    return PigeonPigeonUtils.deepEquals(this.type, other.type) &&
      PigeonPigeonUtils.deepEquals(this.canMakeReadOnly, other.canMakeReadOnly) &&
      PigeonPigeonUtils.deepEquals(this.isWritable, other.isWritable) &&
      PigeonPigeonUtils.deepEquals(this.maxSize, other.maxSize) &&
      PigeonPigeonUtils.deepEquals(this.cachedNdefMessage, other.cachedNdefMessage)
  }

  override fun hashCode(): Int {
    // The hash starts from the class hash, then folds in each field as 31 * result + deepHash,
    // wrapping silently on Int overflow.
    var result = javaClass.hashCode()
    result = 31 * result + PigeonPigeonUtils.deepHash(this.type)
    result = 31 * result + PigeonPigeonUtils.deepHash(this.canMakeReadOnly)
    result = 31 * result + PigeonPigeonUtils.deepHash(this.isWritable)
    result = 31 * result + PigeonPigeonUtils.deepHash(this.maxSize)
    result = 31 * result + PigeonPigeonUtils.deepHash(this.cachedNdefMessage)
    return result
  }
}
