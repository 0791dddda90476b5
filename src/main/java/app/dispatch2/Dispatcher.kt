/*
 * Wraps many unrelated Android, Flutter, Tink and Play services callbacks in one class. The
 * constructor that is called fixes kind and fills value, and each method later casts value to the
 * type its role needs, so a method only works on an instance built for that role; on any other the
 * cast fails. Only onMethodCall, accept, onApplyWindowInsets and toString branch on kind. The
 * other methods assume a single value type whatever kind holds. The kind 15 constructor does the
 * heaviest setup: it validates a master key spec, makes sure a keystore key exists, builds two
 * Tink keysets and wraps a preferences file. getString, putString, removeKeys and
 * clearTransactionId then read and write through that file.
 */
package app.dispatch2

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import android.content.ClipData
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import android.view.Gravity
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.ErrorLog
import androidx.fragment.app.FragmentManagerState

import appcompat.CompatDelegate

import callbacks.HandlerFunction

import channels.JsonCodec
import channels.MessengerExecutor
import channels.MethodCallHandler
import channels.StandardCodec

import channelsupport.ChannelBinding

import com.google.android.gms.internal.firebase_auth_api.ValuePair
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.crypto.tink.Aead
import com.google.crypto.tink.DeterministicAead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.daead.AesSivKeyManager
import com.google.crypto.tink.daead.DeterministicAeadWrapper
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.proto.KeyTemplate
import com.google.crypto.tink.proto.OutputPrefixType
import com.restocare.user.R

import core.ContentInfoWrapper
import core.ResultSupport

import coroutines.ContinuationImpl
import coroutines.SuspendLambda

import datastore.CorruptionException
import datastore.CorruptionHandler
import datastore.DataStore

import enums.EnumOrdinals

import flow.CollectContinuation
import flow.Flow
import flow.FlowCollector

import flowimpl.SafeFlowCollector

import functions.TwoArgFunction

import handlers.CallHandler
import handlers.KeyboardStateHandler
import handlers.PlatformViewsHandler

import holders.HandleHolder

import input.InputTarget

import io.flutter.plugin.editing.ListenableEditingState
import io.flutter.plugin.editing.MinMax
import io.flutter.plugin.editing.SpellCheckPlugin
import io.flutter.plugin.editing.TextInputPlugin
import io.flutter.plugin.platform.PlatformViewsController2

import insetsviews.InsetsPaddingView

import localization.LocaleResolver

import logging.LogClient
import logging.LogService

import messaging.Messenger

import records.LogRecord

import remote.BinderProxy
import remote.ParcelWriter
import remote.RemoteClient
import remote.RemoteService
import remote.TaskResultCallback

import requests.ServiceRequest

import secureprefs.Checks
import secureprefs.EncryptedPreferences
import secureprefs.KeyEncryptionScheme
import secureprefs.MasterKeySpecs
import secureprefs.PreferencesEditor
import secureprefs.ValueEncryptionScheme

import storage.KeyValueStore

import textinput.EditState
import textinput.InputConfiguration
import textinput.MethodResult

import textviews.TextViewHelper

import transforms.TransformBlock

import widget.SelectionCallback
import widget.StateCallback
import widget.ViewUtils

import java.lang.reflect.Method
import java.security.KeyStore
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.CountDownLatch

import javax.crypto.KeyGenerator
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Multi-purpose adapter: [kind] selects which role the instance plays and
 * [value] holds the object it wraps for that role.
 */
class Dispatcher : ActivityResultCallback<Any?>, OnApplyWindowInsetsListener, MethodCallHandler,
                   com.google.android.gms.common.api.internal.RemoteCall, KeyValueStore, SelectionCallback,
                   OnCompleteListener<Any?>, CorruptionHandler,
                   StateCallback, DataStore, Flow, ContentInfoWrapper {
    /**
     * The wrapped object for this instance's role. Some constructors leave it null, and the kind
     * 15 constructor sets it only as its last step, once every key is ready.
     */
    var value: Any? = null
    /**
     * Fixed at construction. Some constructors hard-code it (15, 5, 29, 27, 28), while the
     * generic, messenger and int constructors take it from the caller; createKeyTemplate passes
     * 16.
     */
    val kind: Int

    companion object {
        @Volatile
        @JvmField
        var instance: Dispatcher? = null

        /**
         * Builds a Tink KeyTemplate proto from the raw template bytes and type URL and wraps it in
         * a kind 16 instance. The output prefix type comes from the ordinal that EnumOrdinals
         * returns. Ordinals 0 to 3 map to TINK, LEGACY, RAW and CRUNCHY in that order, and any
         * other ordinal logs and returns null, so callers must handle a null result.
         */
        @JvmStatic
        fun createKeyTemplate(templateValue: ByteArray, typeUrl: String): Dispatcher? {
            val builder: KeyTemplate.Builder = KeyTemplate.newBuilder()
            builder.setTypeUrl(typeUrl)
            // Takes all templateValue.size bytes starting at offset 0, so the whole array becomes
            // the template value.
            val keyValue = com.google.crypto.tink.shaded.protobuf.ByteString.copyFrom(templateValue, 0, templateValue.size)
            builder.setValue(keyValue)
            val ordinal = EnumOrdinals.ordinal(1)
            val prefixType: OutputPrefixType = when (ordinal) {
                0 -> OutputPrefixType.TINK
                1 -> OutputPrefixType.LEGACY
                2 -> OutputPrefixType.RAW
                3 -> OutputPrefixType.CRUNCHY
                else -> {
                    ErrorLog.log("Unknown output prefix type")
                    return null
                }
            }
            builder.setOutputPrefixType(prefixType)
            // kind 16 marks an instance whose value is the built KeyTemplate.
            return Dispatcher(builder.build(), 16)
        }
    }

    /**
     * Builds encrypted preferences backed by the preferences file fileName; kind 15.
     */
    constructor(context: Context, fileName: String) {
        kind = 15
        // The spec is checked before the keystore is touched, so a spec that fails any check never
        // creates a key. It must be exactly 256 bits, GCM only, encrypt plus decrypt, no padding,
        // and, when user authentication is required, a validity of at least one second.
        val spec: KeyGenParameterSpec = MasterKeySpecs.AES256_GCM_SPEC
        if (spec.keySize != 256) {
            throw IllegalArgumentException("invalid key size, want 256 bits got ${spec.keySize} " +
                    "bits")
        }
        // Arrays.equals compares the arrays element by element, so a spec listing GCM together
        // with any other block mode also fails.
        if (!Arrays.equals(spec.blockModes, arrayOf(KeyProperties.BLOCK_MODE_GCM))) {
            ErrorLog.logValue(Arrays.toString(spec.blockModes), "invalid block mode, want " +
                    "${KeyProperties.BLOCK_MODE_GCM} got ")
            throw NullPointerException()
        }
        // The purposes must equal the OR of both flags exactly, so a spec with only one of them,
        // or with an extra purpose bit, is rejected.
        if (spec.purposes != (KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)) {
            throw IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | " +
                    "PURPOSE_DECRYPT got ${spec.purposes}")
        }
        if (!Arrays.equals(
                spec.encryptionPaddings,
                arrayOf(KeyProperties.ENCRYPTION_PADDING_NONE)
            )
        ) {
            ErrorLog.logValue(Arrays.toString(spec.encryptionPaddings), "invalid padding mode, want " +
                    "${KeyProperties.ENCRYPTION_PADDING_NONE} " +
                    "got ")
            throw NullPointerException()
        }
        // A validity below 1 second would mean authenticating for every operation, which this path
        // rejects.
        if (spec.isUserAuthenticationRequired) {
            if (spec.userAuthenticationValidityDurationSeconds < 1) {
                ErrorLog.log("per-operation authentication is not supported " +
                        "(UserAuthenticationValidityDurationSeconds must be >0)")
                throw NullPointerException()
            }
        }
        val alias: String = spec.keystoreAlias
        val ks: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        // A KeyStore must be loaded before it can be queried; the Android keystore takes a null
        // parameter here.
        ks.load(null)
        // A new AES key is generated only when the alias is absent, so the key already stored
        // under the alias is reused across launches and keysets it wrapped stay readable.
        if (!ks.containsAlias(alias)) {
            val kg: KeyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
            kg.init(spec)
            kg.generateKey()
        }
        val keysetAlias: String = spec.keystoreAlias
        val keyScheme = KeyEncryptionScheme.AES256_SIV
        val valueScheme = ValueEncryptionScheme.AES256_GCM
        // The AEAD and deterministic AEAD key managers and wrapper must be registered before
        // keysets are built and getPrimitive is called below.
        AeadConfig.register()
        AesSivKeyManager.register(true)
        DeterministicAeadWrapper.register()

        // The key keyset uses the AES256_SIV template, a deterministic scheme, so the same
        // preference name always encrypts to the same stored name and can be looked up again.
        val keyKeysetBuilder = AndroidKeysetManager.Builder()
        keyKeysetBuilder.withKeyTemplate(KeyTemplates.get(keyScheme.templateName))
        // The keyset is stored under this fixed name inside the same preferences file, fileName,
        // that holds the encrypted entries opened at the end.
        keyKeysetBuilder.withSharedPref(context, "__androidx_security_crypto_encrypted_prefs_key_keyset__", fileName)
        // Both keysets are wrapped by the keystore key under the spec's alias, addressed by this
        // android-keystore URI.
        val keyUri = "android-keystore://" + keysetAlias
        if (!keyUri.startsWith("android-keystore://")) {
            ErrorLog.log("key URI must start with android-keystore://")
            throw NullPointerException()
        }
        keyKeysetBuilder.withMasterKeyUri(keyUri)
        val keyKeysetManager: AndroidKeysetManager = keyKeysetBuilder.build()
        // The handle is read while holding the manager's monitor.
        val keyKeysetHandle: KeysetHandle = synchronized(keyKeysetManager) {
            keyKeysetManager.keysetHandle
        }

        // The value keyset uses the AES256_GCM template, so stored values are encrypted with AEAD
        // rather than deterministically.
        val valueKeysetBuilder = AndroidKeysetManager.Builder()
        valueKeysetBuilder.withKeyTemplate(KeyTemplates.get(valueScheme.templateName))
        valueKeysetBuilder.withSharedPref(context, "__androidx_security_crypto_encrypted_prefs_value_keyset__", fileName)
        val valueUri = "android-keystore://" + keysetAlias
        if (!valueUri.startsWith("android-keystore://")) {
            ErrorLog.log("key URI must start with android-keystore://")
            throw NullPointerException()
        }
        valueKeysetBuilder.withMasterKeyUri(valueUri)
        val valueKeysetManager: AndroidKeysetManager = valueKeysetBuilder.build()
        val valueKeysetHandle: KeysetHandle = synchronized(valueKeysetManager) {
            valueKeysetManager.keysetHandle
        }

        // The deterministic primitive goes with the keys and the AEAD primitive with the values,
        // matching the two keysets built above.
        val deterministicAead = keyKeysetHandle.getPrimitive(DeterministicAead::class.java) as DeterministicAead
        val aead = valueKeysetHandle.getPrimitive(Aead::class.java) as Aead
        // MODE_PRIVATE limits the file to this app; its name matches the one the keysets were
        // stored in.
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // Reached only if every check and keystore step succeeded; any exception above aborts
        // construction before value is set.
        value = EncryptedPreferences(fileName, sharedPreferences, aead, deterministicAead)
    }

    /**
     * Generic constructor for roles that need no setup: the caller supplies both the wrapped
     * object and its kind.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * For kind 7 this binds the flutter/platform_views_2 channel to a PlatformViewsHandler that
     * calls back into this instance, and value stays null. Any other kind binds flutter/navigation
     * with the JSON codec and keeps that channel in value.
     */
    constructor(messenger: Messenger, kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                val handler = PlatformViewsHandler(this, 6)
                ChannelBinding(messenger, "flutter/platform_views_2", StandardCodec.INSTANCE, 8)
                    .setHandler(handler)
            }
            else -> {
                val handler = CallHandler(3)
                val channel = ChannelBinding(messenger, "flutter/navigation", JsonCodec.INSTANCE, 8)
                value = channel
                channel.setHandler(handler)
            }
        }
    }

    /**
     * kind 4 leaves value null; every other kind starts with an empty HashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {}
            else -> value = HashMap<Any?, Any?>()
        }
    }

    /**
     * Binds the flutter/keyboard channel to a handler that calls back into this instance; value
     * stays null.
     */
    constructor(executor: MessengerExecutor) {
        kind = 5
        val handler = KeyboardStateHandler(this)
        ChannelBinding(executor, "flutter/keyboard", StandardCodec.INSTANCE, 8).setHandler(handler)
    }

    constructor(view: TextView) {
        kind = 29
        value = TextViewHelper(view)
    }

    /**
     * The block must really be a SuspendLambda or the cast throws here; collect later invokes it
     * as the flow body.
     */
    constructor(block: TwoArgFunction) {
        kind = 27
        value = block as SuspendLambda
    }

    /**
     * kind 28 wraps a platform ContentInfo for the ContentInfoWrapper getters and toString.
     */
    constructor(info: ContentInfo) {
        kind = 28
        value = info
    }

    /**
     * The id is removed from the pending views before the check, so even an unknown id is removed
     * there; unknown ids are logged and return early, known ones are removed from the platform views.
     */
    fun disposePlatformView(viewId: Int) {
        val controller = value as PlatformViewsController2
        controller.pendingViews.remove(viewId)
        if (controller.platformViews.get(viewId) == null) {
            Log.e("PlatformViewsController2", "Disposing unknown platform view with id: " + viewId)
            return
        }
        controller.platformViews.remove(viewId)
        return
    }

    /**
     * kind 8 serves the Scribe stylus handwriting methods, and every other kind serves SpellCheck.
     * Both read the handler's target from a HandleHolder in value. When that target is null the
     * method returns without calling any result method.
     */
    override fun onMethodCall(call: ValuePair, result: MethodResult) {
        when (kind) {
            8 -> {
                val holder = value as HandleHolder
                // The target pairs the InputMethodManager (first) with the View to write into
                // (second).
                val scribe = holder.target as ValuePair?
                if (scribe == null) {
                    return
                }
                val method = call.first as String
                when (method) {
                    "Scribe.isFeatureAvailable" -> {
                        try {
                            // Below API 34 this method reports false as a success, while
                            // Scribe.isStylusHandwritingAvailable reports an error for the same
                            // case.
                            var stylusHandwritingAvailable: Boolean
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                stylusHandwritingAvailable =
                                    (scribe.first as InputMethodManager).isStylusHandwritingAvailable
                            } else {
                                stylusHandwritingAvailable = false
                            }

                            result.success(stylusHandwritingAvailable)
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        }
                    }
                    "Scribe.startStylusHandwriting" -> {
                        // startStylusHandwriting needs API 33, so older devices get an error reply
                        // and the manager is never called.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            result.error("error", "Requires API level 33 or higher.", null)
                            return
                        }

                        try {
                            (scribe.first as InputMethodManager).startStylusHandwriting(
                                scribe.second as View
                            )
                            result.success(null)
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        }
                    }
                    "Scribe.isStylusHandwritingAvailable" -> {
                        // isStylusHandwritingAvailable is read only on API 34 or newer.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            result.error("error", "Requires API level 34 or higher.", null)
                            return
                        }

                        try {
                            result.success(
                                (scribe.first as InputMethodManager).isStylusHandwritingAvailable
                            )
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        }
                    }
                    else -> {
                        // Any other method name is answered with notImplemented.
                        result.notImplemented()
                    }
                }
            }
            else -> {
                val holder = value as HandleHolder
                if ((holder.target as SpellCheckPlugin?) == null) {
                    return
                }
                val method = call.first as String
                val arguments = call.second
                when (method) {
                    "SpellCheck.initiateSpellCheck" -> {
                        try {
                            // The arguments must be a list with the locale at index 0 and the text
                            // at index 1. Only IllegalStateException is turned into an error
                            // reply, so other exceptions from these casts or indexes propagate.
                            val args = arguments as ArrayList<*>
                            val locale = args[0] as String
                            val text = args[1] as String
                            (holder.target as SpellCheckPlugin).initiateSpellCheck(locale, text, result)
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        }
                    }

                    else -> {
                        result.notImplemented()
                    }
                }
            }
        }
    }

    /**
     * Hand-written continuation handling: label 0 starts the block on a safe
     * collector, label 1 resumes after the block suspended.
     */
    override fun collect(collector: FlowCollector, continuation: Continuation<Any?>): Any? {
        val frame: CollectContinuation
        // A set sign bit marks a frame handed back for resumption, and subtracting Int.MIN_VALUE
        // clears it. For example, a resumed frame arriving with label 1 plus the sign bit
        // continues with label 1.
        if (continuation is CollectContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            frame = continuation
        } else {
            // A fresh frame wraps the caller's continuation and starts at label 0.
            frame = CollectContinuation(this, continuation)
        }

        val result = frame.result
        val label = frame.label
        val safeCollector: ContinuationImpl
        if (label != 0) {
            // Only labels 0 and 1 exist. Any other label reports an illegal state and returns
            // null.
            if (label != 1) {
                Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            safeCollector = frame.collector
            // If the block resumed with a failure, throwOnFailure rethrows it, and the stored
            // collector is released before the exception escapes.
            try {
                ResultSupport.throwOnFailure(result)
            } catch (e: Throwable) {
                safeCollector.releaseIntercepted()
                throw e
            }
        } else {
            ResultSupport.throwOnFailure(result)
            // The downstream collector is wrapped together with the frame's context before the
            // block sees it.
            val created = SafeFlowCollector(collector, frame.context)
            val outcome: Any?
            try {
                // The collector and label 1 are stored before invoking, so a later resume of this
                // frame finds them and takes the label 1 branch.
                frame.collector = created
                frame.label = 1
                outcome = (value as SuspendLambda).invoke(created, frame)
            } catch (e: Throwable) {
                created.releaseIntercepted()
                throw e
            }

            // When the block suspends, the collector is not released yet; release happens when the
            // frame is resumed.
            if (outcome === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            safeCollector = created
        }
        // Reached after the block finished, either directly or after a resume; the collector is
        // released before Unit is returned.
        safeCollector.releaseIntercepted()
        return Unit
    }

    /**
     * All names are removed through one editor and written together with a single commit.
     */
    override fun removeKeys(names: Array<String>) {
        val preferences = value as EncryptedPreferences
        val prefsEditor = preferences.edit() as PreferencesEditor
        for (name in names) {
            prefsEditor.remove(name)
        }
        prefsEditor.commit()
    }

    override fun onStateChanged(state: Int) {

    }

    override fun onSelected(position: Int) {

    }

    /**
     * Removes only the TXN_ID entry, with a single commit.
     */
    override fun clearTransactionId() {
        val preferences = value as EncryptedPreferences
        val prefsEditor = preferences.edit() as PreferencesEditor
        prefsEditor.remove("TXN_ID")
        prefsEditor.commit()
    }

    /**
     * Delegates to the HandlerFunction in value and returns whatever it produces as the
     * replacement data.
     */
    override fun handleCorruption(exception: CorruptionException): Any? {
        val handler = value as HandlerFunction
        return handler.invoke(exception)
    }

    /**
     * name is a string resource name, localeTag an optional locale; null localeTag uses the base context
     * unchanged.
     */
    fun getLocalizedString(name: String, localeTag: String?): String? {
        val resolver = value as LocaleResolver
        val baseContext = resolver.context
        val localizedContext: Context
        if (localeTag != null) {
            val locale = LocaleResolver.localeFromString(localeTag)
            // The configuration is copied before setLocale, so the base context's own
            // configuration stays unchanged and only the new context uses the locale.
            val configuration = Configuration(baseContext.resources.getConfiguration())
            configuration.setLocale(locale)
            localizedContext = baseContext.createConfigurationContext(configuration)
        } else {
            localizedContext = baseContext
        }

        // The package name always comes from the base context, so the lookup is in this app's
        // resources whichever locale is used.
        val pkg = baseContext.getPackageName()
        val resources = localizedContext.resources
        val identifier = resources.getIdentifier(name, "string", pkg)
        // getIdentifier returns 0 when no string resource has that name, and that case yields
        // null. A found name returns its text in the requested locale.
        if (identifier != 0) {
            return localizedContext.resources.getString(identifier)
        }
        return null
    }

    /**
     * kind 11 sends a ServiceRequest with a TaskResultCallback binder, so the task is completed by
     * that callback. Every other kind sends a LogRecord and completes the task with null itself.
     */
    override fun accept(client: Any?, taskSource: Any?) {
        val source = taskSource as TaskCompletionSource<Any?>
        when (kind) {
            11 -> {
                val remoteClient: com.google.android.gms.common.internal.GmsClient = client as RemoteClient
                val request = value as ServiceRequest
                val service: BinderProxy = remoteClient.getService() as RemoteService
                val callback = TaskResultCallback(0, source)
                // The parcel is written in order: the request, the callback binder, then a null
                // string; the service reads them in that order.
                val parcel = service.obtainData()
                ParcelWriter.writeParcelable(parcel, request)
                parcel.writeStrongBinder(callback)
                parcel.writeString(null)
                service.transact(parcel, 63)
            }
            else -> {
                val service: BinderProxy = (client as LogClient).getService() as LogService
                val record = value as LogRecord
                val parcel = Parcel.obtain()
                // The interface token must come first so the receiving stub accepts the call;
                // writeInt(1) then marks a non-null parcelable ahead of the record, as AIDL stubs
                // do.
                parcel.writeInterfaceToken(service.descriptor)
                parcel.writeInt(1)
                record.writeToParcel(parcel, 0)
                try {
                    // FLAG_ONEWAY with no reply parcel: the call does not wait for
                    // the service.
                    service.remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY)
                } finally {
                    // The parcel is recycled even when transact throws.
                    parcel.recycle()
                }
                // Reached only if transact did not throw, so the task completes once the one-way
                // call is sent, not once the service has handled it.
                source.setResult(null)
            }
        }
    }

    /**
     * Counts down whatever the task's outcome, since the task is never inspected; a thread waiting
     * on the latch is released when the count reaches zero.
     */
    override fun onComplete(task: Task<Any?>) {
        (value as CountDownLatch).countDown()
    }

    /**
     * These getters read the wrapped ContentInfo; they need an instance built from one (kind 28).
     */
    override fun getWrapped(): ContentInfo = value as ContentInfo

    override fun getClip(): ClipData = (value as ContentInfo).clip

    override fun getSource(): Int = (value as ContentInfo).source

    override fun getFlags(): Int = (value as ContentInfo).flags

    /**
     * Reads from the EncryptedPreferences built by the kind 15 constructor.
     */
    override fun getString(name: String): String? = (value as EncryptedPreferences).getString(name, "")

    /**
     * Uses apply, unlike the commit used by removeKeys and clearTransactionId.
     */
    override fun putString(name: String, text: String?) {
        val prefsEditor = (value as EncryptedPreferences).edit() as PreferencesEditor
        prefsEditor.putString(name, text)
        prefsEditor.apply()
    }

    override fun getData(): Flow = (value as DataStore).getData()

    /**
     * The transform is wrapped in a TransformBlock before it is handed to the wrapped DataStore,
     * whose result is returned as is.
     */
    override fun updateData(transform: TwoArgFunction, continuation: SuspendLambda): Any? = (value as DataStore).updateData(
        TransformBlock(transform, null, 0),
        continuation
    )

    /**
     * pollFirst takes the oldest launched entry, so results are matched to launches in the order
     * they were started. An empty queue logs a warning and drops the result.
     */
    override fun onActivityResult(output: Any?) {
        val result = output as ActivityResult
        val fragmentManager = value as FragmentManagerState
        val info = fragmentManager.launchedFragments.pollFirst()
        if (info == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this)
            return
        }
        val who = info.who
        val requestCode = info.requestCode
        // The fragment is found again by its who key. If it is no longer in the store, the result
        // is logged and dropped.
        val fragment: Fragment? = fragmentManager.fragmentStore.findFragmentByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who)
            return
        }
        fragment.onActivityResult(requestCode, result.resultCode, result.data)
        return
    }

    /**
     * kind 2 handles a CoordinatorLayout, kind 3 an InsetsPaddingView, and any other kind the
     * action mode margins and status guard of a CompatDelegate.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            2 -> {
                var result = insets
                val layout = value as CoordinatorLayout
                // The last insets are cached in the layout's tag, so receiving equal insets again
                // returns them untouched and skips the requestLayout.
                if (!Objects.equals(layout.tag, insets)) {
                    layout.tag = insets
                    val hasTopInset = insets.systemWindowInsetTop > 0
                    // The layout draws only when there is a top inset or a background; with
                    // neither it is marked will-not-draw.
                    layout.setWillNotDraw(!hasTopInset && layout.background == null)
                    if (!insets.isConsumed) {
                        val count = layout.childCount
                        // Children are visited in index order. Only those that fit system windows
                        // and have a behavior take part, and the first behavior that consumes the
                        // insets stops dispatch to later children.
                        for (i in 0 until count) {
                            val childAt = layout.getChildAt(i)
                            if (childAt.fitsSystemWindows) {
                                val behavior = (childAt.layoutParams as CoordinatorLayout.LayoutParams).behavior
                                if (behavior != null) {
                                    result = behavior.onApplyWindowInsets(layout, childAt, result)
                                    if (result.isConsumed) {
                                        break
                                    }
                                }
                            }
                        }
                    }
                    layout.requestLayout()
                }
                result
            }
            3 -> {
                // Only the bottom, left and right insets are copied; the top inset is not read
                // here.
                val paddingView = value as InsetsPaddingView
                paddingView.insetBottom = insets.systemWindowInsetBottom
                paddingView.insetLeft = insets.systemWindowInsetLeft
                paddingView.insetRight = insets.systemWindowInsetRight
                paddingView.applyInsets()
                insets
            }
            else -> {
                // The original top inset is kept so the end of this branch can tell whether it
                // changed and the insets must be rebuilt.
                val originalTop = insets.systemWindowInsetTop
                val delegate = value as CompatDelegate
                val context = delegate.context
                var newTop = insets.systemWindowInsetTop
                val actionModeView = delegate.actionModeView
                var showStatusGuard: Boolean
                // Without an action mode view that has margin layout params, no guard is shown and
                // the insets keep their top.
                if (actionModeView != null && actionModeView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val layoutParams = delegate.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
                    var marginsChanged: Boolean
                    if (delegate.actionModeView.isShown) {
                        // Both rects are created once and reused by later calls.
                        if (delegate.insetsRect == null) {
                            delegate.insetsRect = Rect()
                            delegate.localInsetsRect = Rect()
                        }
                        val insetsRect = delegate.insetsRect
                        val localInsetsRect = delegate.localInsetsRect
                        insetsRect.set(
                            insets.systemWindowInsetLeft,
                            insets.systemWindowInsetTop,
                            insets.systemWindowInsetRight,
                            insets.systemWindowInsetBottom
                        )
                        val group = delegate.subDecor
                        // The reflective method may be missing; if it is absent or its call fails,
                        // insetsRect keeps the raw system window insets set just above.
                        val computeMethod: Method? = ViewUtils.computeFitSystemWindows
                        if (computeMethod != null) {
                            try {
                                computeMethod.invoke(group, insetsRect, localInsetsRect)
                            } catch (e: Exception) {
                                Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                            }
                        }
                        val top = insetsRect.top
                        val left = insetsRect.left
                        val right = insetsRect.right
                        val subDecor = delegate.subDecor
                        val rootInsets: WindowInsetsCompat? = ViewCompat.getRootWindowInsets(subDecor)
                        val rootLeft = rootInsets?.systemWindowInsetLeft ?: 0
                        val rootRight = rootInsets?.systemWindowInsetRight ?: 0
                        // The margins are written only when one differs, and marginsChanged
                        // records that the params must be set on the view again.
                        if (layoutParams.topMargin == top && layoutParams.leftMargin == left &&
                            layoutParams.rightMargin == right) {
                            marginsChanged = false
                        } else {
                            layoutParams.topMargin = top
                            layoutParams.leftMargin = left
                            layoutParams.rightMargin = right
                            marginsChanged = true
                        }
                        // The guard is created once, when a positive top appears. It starts GONE,
                        // spans the width, is as tall as the top margin, and takes its side
                        // margins from the root insets.
                        if (top > 0 && delegate.statusGuard == null) {
                            delegate.statusGuard = View(context)
                            delegate.statusGuard.visibility = View.GONE
                            val params = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                layoutParams.topMargin,
                                Gravity.LEFT or Gravity.TOP
                            )
                            params.leftMargin = rootLeft
                            params.rightMargin = rootRight
                            delegate.subDecor.addView(delegate.statusGuard, -1, params)
                        } else {
                            // An existing guard is resized only when its height or side margins no
                            // longer match the top margin and the root insets.
                            val guard = delegate.statusGuard
                            if (guard != null) {
                                val guardParams = guard.layoutParams as ViewGroup.MarginLayoutParams
                                val height = guardParams.height
                                val topMargin = layoutParams.topMargin
                                if (height != topMargin || guardParams.leftMargin != rootLeft ||
                                    guardParams.rightMargin != rootRight) {
                                    guardParams.height = topMargin
                                    guardParams.leftMargin = rootLeft
                                    guardParams.rightMargin = rootRight
                                    delegate.statusGuard.layoutParams = guardParams
                                }
                            }
                        }
                        val guard = delegate.statusGuard
                        showStatusGuard = guard != null
                        // The color is chosen only while the guard is not yet visible. The light
                        // status bar flag picks the light variant.
                        if (showStatusGuard && guard.visibility != View.VISIBLE) {
                            val statusGuard = delegate.statusGuard
                            statusGuard.setBackgroundColor(
                                if ((statusGuard.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
                                    context.getColor(R.color.abc_decor_view_status_guard_light)
                                } else {
                                    context.getColor(R.color.abc_decor_view_status_guard)
                                }
                            )
                        }
                        // Outside overlay action mode, the guard takes the top inset, so the
                        // insets passed on get a top of 0; a top of 63 becomes 0 while left, right
                        // and bottom are kept.
                        if (!delegate.overlayActionMode && showStatusGuard) {
                            newTop = 0
                        }
                    } else if (layoutParams.topMargin != 0) {
                        layoutParams.topMargin = 0
                        showStatusGuard = false
                        marginsChanged = true
                    } else {
                        marginsChanged = false
                        showStatusGuard = false
                    }

                    if (marginsChanged) {
                        delegate.actionModeView.layoutParams = layoutParams
                    }
                } else {
                    showStatusGuard = false
                }

                // Visibility is applied last, so a guard created GONE becomes VISIBLE in the same
                // pass.
                val guard = delegate.statusGuard
                if (guard != null) {
                    guard.visibility = if (!showStatusGuard) View.GONE else View.VISIBLE
                }

                var result = insets
                // New insets are built only when the top changed; otherwise the original object is
                // passed on.
                if (originalTop != newTop) {
                    val left = insets.systemWindowInsetLeft
                    val right = insets.systemWindowInsetRight
                    val bottom = insets.systemWindowInsetBottom
                    val builder = WindowInsetsCompat.Builder(insets)
                    builder.setSystemWindowInsets(Insets.of(left, newTop, right, bottom))
                    result = builder.build()
                }

                // The insets are offered to the view's own handler, and a different answer from
                // the view replaces the result.
                val platformInsets: WindowInsets? = result.toWindowInsets()
                if (platformInsets != null) {
                    val dispatched: WindowInsets = view.onApplyWindowInsets(platformInsets)
                    if (!dispatched.equals(platformInsets)) {
                        result = WindowInsetsCompat.toWindowInsetsCompat(dispatched, view)
                    }
                }
                result
            }
        }
    }

    /**
     * Order matters here. The listener is detached from the old editable before it is replaced and
     * attached to the new one at the end. restartInputPending is set so the next
     * updateEditingState restarts input, and the cached client rect is cleared.
     */
    fun setTextInputClient(client: Int, configuration: InputConfiguration) {
        val plugin = value as TextInputPlugin
        plugin.notifyViewExited()
        plugin.configuration = configuration
        plugin.inputTarget = InputTarget(2, client)
        plugin.editable.removeEditingStateListener(plugin)
        val autofill = configuration.autofill
        // The new editable starts from the autofill edit state when the configuration has one, and
        // from null otherwise.
        plugin.editable = ListenableEditingState(
            if (autofill != null) autofill.editState as EditState else null,
            plugin.view
        )
        plugin.updateAutofillConfigurationIfNeeded(configuration)
        plugin.restartInputPending = true
        if (plugin.inputTarget.type == 3) {
            plugin.inputConnectionLocked = false
        }

        plugin.lastClientRect = null
        plugin.editable.addEditingStateListener(plugin)
    }

    /**
     * transform is read at indexes up to 15, so it needs at least 16 elements; width and height are the
     * editable's size.
     */
    fun setEditableSizeAndTransform(width: Double, height: Double, transform: DoubleArray) {
        val plugin = value as TextInputPlugin
        val bounds = DoubleArray(4)
        // isAffine is true only when transform[3] and transform[7] are 0 and transform[15] is 1.
        val isAffine = transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0
        // The untransformed corner (0, 0) maps to the translation at indexes 12 and 13 divided by
        // index 15. bounds is read below as left, right, top, bottom from indexes 0, 1, 2, 3, so
        // each pair starts collapsed on that corner; with a translation of 10 and 20 and index 15
        // equal to 1, it starts as [10, 10, 20, 20].
        bounds[0] = transform[12] / transform[15]
        bounds[1] = bounds[0]
        bounds[2] = transform[13] / transform[15]
        bounds[3] = bounds[2]
        val tracker = MinMax(isAffine, transform, bounds)
        // The other three corners of the width by height box.
        tracker.inspect(width, 0.0)
        tracker.inspect(width, height)
        tracker.inspect(0.0, height)
        // bounds are in logical units and are scaled by the display density into pixels.
        val density: Float = plugin
            .view.getContext()
            .getResources()
            .getDisplayMetrics()
            .density
        val scale = density.toDouble()
        // Left and top are truncated while right and bottom are rounded up, so for positive values
        // fractional edges round outward. Bounds of [10.2, 110.3, 20, 70] at density 2 give
        // Rect(20, 40, 221, 140).
        plugin.lastClientRect = Rect(
            (bounds[0] * scale).toInt(),
            (bounds[2] * scale).toInt(),
            Math.ceil(bounds[1] * scale).toInt(),
            Math.ceil(bounds[3] * scale).toInt()
        )
    }

    /**
     * When no restart is pending, a restart is needed only if the previous composing region was
     * non-empty and the new region differs in length or in any character. Composing [2, 5) of
     * "abcdef" is "cde"; a new region [0, 3) over "cdexy" matches, so no restart.
     */
    fun updateEditingState(state: EditState) {
        val plugin = value as TextInputPlugin
        val view = plugin.view
        if (!plugin.restartInputPending) {
            val previous = plugin.lastKnownFrameworkState
            if (previous != null) {
                val start = previous.composingStart
                // A previous state with no composing region (start below 0, or end not after
                // start) leaves the pending flag false.
                if (start >= 0) {
                    val end = previous.composingEnd
                    if (end > start) {
                        val length = end - start
                        val newEnd = state.composingEnd
                        val newStart = state.composingStart
                        // Restart input unless the composing region kept the same text.
                        var needsRestart = true
                        if (length == newEnd - newStart) {
                            var index = 0
                            while (true) {
                                if (index >= length) {
                                    needsRestart = false
                                    break
                                }
                                if (previous.text[index + start] != state.text[index + newStart]) {
                                    break
                                }
                                index++
                            }
                        }
                        plugin.restartInputPending = needsRestart
                    }
                }
            }
        }
        // The state is stored and applied to the editable before any restart, so the restarted
        // input sees the new text.
        plugin.lastKnownFrameworkState = state
        plugin.editable.setEditingState(state)
        if (plugin.restartInputPending) {
            plugin.inputMethodManager.restartInput(view)
            // The flag is cleared after one restart, so the next update compares composing regions
            // again.
            plugin.restartInputPending = false
        }
    }

    /**
     * kind 28 prints the wrapped ContentInfo inside ContentInfoCompat{...}; every other kind uses
     * the default Object text.
     */
    override fun toString(): String {
        return when (this.kind) {
            28 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
            else -> super.toString()
        }
    }
}
