/*
 * Checks that the message classes come back equal, with equal hashes, after a toList and fromList
 * round trip, and that their equality compares byte arrays by content. assertRoundTrips calls its
 * builder twice, so the original and the rebuilt object share no arrays. Equality can then hold
 * only through content. The record and message helpers build a two-record message in which only
 * the last payload byte varies.
 */
package dev.flutter.plugins.nfcmanager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class NfcMessagesTest {
  /**
   * Only the payload varies, so records built here differ in nothing else.
   */
  private fun record(payload: ByteArray) =
    NdefRecordPigeon(TypeNameFormatPigeon.WELL_KNOWN, byteArrayOf(0x54), byteArrayOf(1), payload)

  /**
   * With the default 3 or with last = 4, the two messages differ only in the single payload byte
   * of the second record.
   */
  private fun message(last: Byte = 3) =
    NdefMessagePigeon(listOf(record(byteArrayOf(1, 2)), record(byteArrayOf(last))))

  /** Builds the object twice, so the list read back holds fresh copies of every byte array. */
  private fun <T : Any> assertRoundTrips(
    build: () -> T,
    toList: (T) -> List<Any?>,
    fromList: (List<Any?>) -> T,
  ) {
    val original = build()
    // Reads back from a second build, not from original, so matching arrays are equal copies and
    // not the same objects.
    val back = fromList(toList(build()))
    assertEquals(original, back)
    // Equal objects must hash alike, so this also checks that hashCode follows the content-based
    // equals.
    assertEquals(original.hashCode(), back.hashCode())
  }

  @Test
  fun everyMessageRoundTripsThroughItsListToAnEqualObject() {
    assertRoundTrips(
      { NdefPigeon("android.nfc.tech.Ndef", true, false, 8_192L, message()) },
      { it.toList() },
      { NdefPigeon.fromList(it) },
    )
    assertRoundTrips({ record(byteArrayOf(9)) }, { it.toList() }, { NdefRecordPigeon.fromList(it) })
    assertRoundTrips({ NfcAPigeon(byteArrayOf(4), 8L) }, { it.toList() }, { NfcAPigeon.fromList(it) })
    assertRoundTrips(
      { NfcBPigeon(byteArrayOf(1, 2, 3), byteArrayOf(4, 5)) },
      { it.toList() },
      { NfcBPigeon.fromList(it) },
    )
    assertRoundTrips(
      { NfcBarcodePigeon(NfcBarcodeTypePigeon.KOVIO, byteArrayOf(2, 4, 6)) },
      { it.toList() },
      { NfcBarcodePigeon.fromList(it) },
    )
  }

  @Test
  fun oneChangedByteMakesMessagesUnequalAndANullCachedMessageRoundTrips() {
    // One differing byte deep inside the nested records must be enough to make the outer objects
    // unequal.
    assertNotEquals(
      NdefPigeon("ndef", false, true, 1L, message()),
      NdefPigeon("ndef", false, true, 1L, message(last = 4)),
    )

    // The message argument is left out, and the round trip must still give an equal object.
    val noMessage = NdefPigeon("ndef", false, true, 1L)
    assertEquals(noMessage, NdefPigeon.fromList(noMessage.toList()))
  }
}
