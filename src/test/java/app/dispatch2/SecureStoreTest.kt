/*
 * Checks that Dispatcher, built from a context and a preference file name, acts as an encrypted
 * key-value store. Values written through one instance read back through a fresh one over the same
 * file, and the key names holder and city and their values never appear as plain text in the
 * stored XML. Only one master key alias exists in the Android keystore afterwards. A second test
 * checks the Tink key template that a static factory builds from raw bytes and a type url.
 */
package app.dispatch2

import com.google.crypto.tink.proto.KeyTemplate
import com.google.crypto.tink.proto.OutputPrefixType
import java.io.File
import java.security.KeyStore
import keystore.AndroidKeyStore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SecureStoreTest {
    @Test
    fun storeReadsBackThroughANewDispatcherAndKeepsNothingPlain() {
        // The store's master key lives in the AndroidKeyStore provider, so the provider is
        // installed before the first dispatcher is built.
        AndroidKeyStore.install()
        val context = RuntimeEnvironment.getApplication()
        val first = Dispatcher(context, "secure")
        first.putString("TXN_ID", "txn-42")
        first.putString("holder", "Asha Rao")
        first.putString("city", "Pune")

        // The second instance shares no objects with the first, so what it reads must have come
        // through the file.
        val second = Dispatcher(context, "secure")
        assertEquals("txn-42", second.getString("TXN_ID"))
        assertEquals("Asha Rao", second.getString("holder"))
        // A cleared or missing key reads back as the empty string, not null.
        second.clearTransactionId()
        assertEquals("", second.getString("TXN_ID"))
        val xml = File(context.dataDir, "shared_prefs/secure.xml").readText()
        for (plain in listOf("holder", "Asha", "city", "Pune")) assertFalse(plain, xml.contains(plain))

        // A removal through the second instance is seen by the first while city survives, so the
        // instances share state through the same file.
        second.removeKeys(arrayOf("holder"))
        assertEquals("", first.getString("holder"))
        assertEquals("Pune", first.getString("city"))
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // Two dispatchers leave exactly one alias, so the master key is reused rather than created
        // per instance.
        assertEquals(listOf("_androidx_security_master_key_"), keyStore.aliases().toList())
    }

    @Test
    fun keyTemplateCarriesUrlValueAndPrefix() {
        val url = "type.googleapis.com/google.crypto.tink.AesSivKey"
        // The given bytes become the template's value and the url becomes its type url; the output
        // prefix is TINK.
        val template = Dispatcher.createKeyTemplate(byteArrayOf(1, 2, 3), url)!!.value as KeyTemplate
        assertEquals(url, template.typeUrl)
        assertTrue(template.value.toByteArray().contentEquals(byteArrayOf(1, 2, 3)))
        assertEquals(OutputPrefixType.TINK, template.outputPrefixType)
    }
}
