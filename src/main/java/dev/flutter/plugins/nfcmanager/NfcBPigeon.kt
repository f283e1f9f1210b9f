/*
 * Wraps an NfcB tag's application data and protocol info bytes as a value that is read from and
 * written to a two-slot list, index 0 then index 1.
 */
package dev.flutter.plugins.nfcmanager

data class NfcBPigeon (
  val applicationData: ByteArray,
  val protocolInfo: ByteArray
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): NfcBPigeon {
      val applicationData = pigeonVar_list[0] as ByteArray
      val protocolInfo = pigeonVar_list[1] as ByteArray
      return NfcBPigeon(applicationData, protocolInfo)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      applicationData,
      protocolInfo,
    )
  }
  /**
   * The javaClass check after !is rejects any object whose runtime class differs. The identity
   * test runs only once the type is known to match.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is NfcBPigeon || other.javaClass != this.javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    return PigeonPigeonUtils.deepEquals(this.applicationData, other.applicationData) &&
      PigeonPigeonUtils.deepEquals(this.protocolInfo, other.protocolInfo)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + PigeonPigeonUtils.deepHash(this.applicationData)
    result = 31 * result + PigeonPigeonUtils.deepHash(this.protocolInfo)
    return result
  }
}
