/*
 * Holds one NDEF record, made of a type name format plus type, id and payload bytes. It moves to
 * and from a four-slot positional list whose order fromList and toList share.
 */
package dev.flutter.plugins.nfcmanager

data class NdefRecordPigeon (
  val tnf: TypeNameFormatPigeon,
  val type: ByteArray,
  val id: ByteArray,
  val payload: ByteArray
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): NdefRecordPigeon {
      val tnf = pigeonVar_list[0] as TypeNameFormatPigeon
      val type = pigeonVar_list[1] as ByteArray
      val id = pigeonVar_list[2] as ByteArray
      val payload = pigeonVar_list[3] as ByteArray
      return NdefRecordPigeon(tnf, type, id, payload)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      tnf,
      type,
      id,
      payload,
    )
  }
  /**
   * The data class's own equals would compare the ByteArray fields by reference. This override
   * first rejects other classes and returns early on identity, then passes each field to
   * PigeonPigeonUtils.deepEquals instead.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is NdefRecordPigeon || other.javaClass != this.javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    return PigeonPigeonUtils.deepEquals(this.tnf, other.tnf) &&
      PigeonPigeonUtils.deepEquals(this.type, other.type) &&
      PigeonPigeonUtils.deepEquals(this.id, other.id) &&
      PigeonPigeonUtils.deepEquals(this.payload, other.payload)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + PigeonPigeonUtils.deepHash(this.tnf)
    result = 31 * result + PigeonPigeonUtils.deepHash(this.type)
    result = 31 * result + PigeonPigeonUtils.deepHash(this.id)
    result = 31 * result + PigeonPigeonUtils.deepHash(this.payload)
    return result
  }
}
