package com.belretec.messenger.support

import java.io.File
import kotlin.jvm.internal.DefaultConstructorMarker

// Bases and holders the support files name that no library has under a public name: each with only
// what its subclasses and callers use.

abstract class Operation
open class PlaceholderBase
interface StateKey
interface PlatformHook
interface ResourceContext
interface FileSource { fun toFile(): File }
interface BinderInterface
interface ChannelFactory
interface ChannelConfig
interface ModuleHost
abstract class ScriptModuleBase
interface Outcome
interface Extras
interface EntryPayload
class SharedDefaults
open class BooleanOption(@JvmField val defaultValue: Boolean)
abstract class ConfigFlag { abstract fun getConfigKey(): String }

/** An AIDL proxy's base: the remote binder and the interface descriptor it is called under. */
open class BaseBinderProxy(@JvmField val remote: android.os.IBinder, @JvmField val descriptor: String, @JvmField val tag: Int) : android.os.IInterface {
    override fun asBinder(): android.os.IBinder = remote
}

/** Companions the compiled forms build with the synthetic constructor marker. */
class ProcessConstantsCompanion(marker: DefaultConstructorMarker?)
class IntConstantsCompanion(marker: DefaultConstructorMarker?)

/** Sets a waiting thread on its anchor (the future's waiter list). */
object Registry {
    @JvmField val HELPER = ThreadSetter()
    class ThreadSetter { fun putThread(anchor: ThreadAnchor, thread: Thread) { anchor.thread = thread } }
}
open class SerializerBase(@JvmField val value: androidx.datastore.preferences.protobuf.ByteString)
interface DelegateTarget
open class DelegatingBase(@JvmField val target: DelegateTarget)
interface TypeMarker
open class Defaults
interface GestureHost
interface TransportHandle
open class FlowState
abstract class ImageLoadSource
interface FilterCategory
interface FilterOrder
interface FilterTop
interface ScreenFooter
interface ScreenAnimation
interface DeepLink
open class DeliveryStatus
abstract class ConversationEvent(timestamp: String?)
interface HasConversationId { val conversationId: String }
abstract class DirectionalInset { abstract fun resolve(value: Int, layoutDirection: androidx.compose.ui.unit.LayoutDirection): Int }

/** A growable primitive array that a decoder fills and then builds at its final size. */
abstract class PrimitiveArrayBuilder<A> {
    abstract val size: Int
    abstract fun ensureCapacity(capacity: Int)
    abstract fun build(): A
}

/** Reads back the one url a [Remote] writes. */
class RemoteCreator : android.os.Parcelable.Creator<Remote> {
    override fun createFromParcel(parcel: android.os.Parcel): Remote = Remote(parcel.readString()!!)
    override fun newArray(size: Int): Array<Remote?> = arrayOfNulls(size)
}

/** The control bytes of an empty scatter map: a sentinel and seven empty slots, then padding. */
object ScatterUtils { @JvmField val emptyGroup = longArrayOf(-0x7f7f7f7f7f7f7f01L, -1L) }
interface FeatureSource
interface FeatureConfig
interface FeatureSettings
interface Node
interface NodeName
interface NodeVisitor
interface KeyedEvent { val key: String }

/** Walks a text by segments: the text set by [initialize], each segment as its [start, end) range. */
abstract class TextSegmentIteratorBase {
    private var text = ""
    open fun initialize(text: String) { this.text = text }
    fun currentText(): String = text
    fun rangeOf(start: Int, end: Int): IntArray = intArrayOf(start, end)
    abstract fun nextSegment(offset: Int): IntArray?
    abstract fun previousSegment(offset: Int): IntArray?
}
interface StateValue
abstract class StateBase {
    abstract val isExpanded: Boolean
    abstract val isEmpty: Boolean
    abstract fun get(key: StateKey): StateValue?
}
class MainDispatcherContext(kind: Int)
/** A paged list's items with their placeholders, read by position. */
interface ItemSource { fun getItem(index: Int): Any? }
enum class Option { ENABLED }
interface OptionsBuilder { fun enable(option: Option) }
interface SlotHost
interface SlotOwner
class Slot(@JvmField val host: SlotHost)
interface SessionErrorReason

/** A session event a command's failure carries: the command, when, and why. */
abstract class SessionEvent(timestamp: String) {
    abstract val commandId: String
    abstract val timestamp: String
    abstract val reason: SessionErrorReason
}

/** A label and its strings, as [StringListParcelCreator] reads them back. */
class LabeledStringList(@JvmField val label: String?, @JvmField val items: ArrayList<String>?) : android.os.Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeString(label)
        out.writeStringList(items)
    }
}
interface CallbackTarget { fun deliver(value: Any?) }
class Span2(@JvmField val start: Int)
interface ConfigSettings
interface SignInHandle
class ItemViewHolder(view: android.view.View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)
interface NodeSource
interface ChildSlot
class EmptyChildSlot : ChildSlot
open class SlottedNode(@JvmField val node: NodeSource, @JvmField val slots: Array<ChildSlot>)

/** Creator of [SparseParcelableState], kind 6 of the creators the shrunken build merged into one class. */
class StateCreator(private val kind: Int) : android.os.Parcelable.ClassLoaderCreator<SparseParcelableState> {
    override fun createFromParcel(parcel: android.os.Parcel, loader: ClassLoader?) = SparseParcelableState(parcel, loader)
    override fun createFromParcel(parcel: android.os.Parcel) = SparseParcelableState(parcel, null)
    override fun newArray(size: Int): Array<SparseParcelableState?> = arrayOfNulls(size)
}

/** A cursor adapter's cursor and flags, which a content change (kind 0) requeries. */
class CursorHolder(@JvmField var cursor: android.database.Cursor?, @JvmField var autoRequery: Boolean) {
    @JvmField var dataValid = cursor != null
}

/** The animator-scale setting's change signal (kind 1): a posted change waits, merged, for the reader. */
class UpdateCallback {
    internal val changes = kotlinx.coroutines.channels.Channel<Unit>(kotlinx.coroutines.channels.Channel.CONFLATED)
    fun post(value: Unit) { changes.trySend(value) }
}

/** Reads the changes posted to an [UpdateCallback], suspending until the next one. */
class UpdateIterator(source: UpdateCallback) {
    private val changes = source.changes.iterator()
    suspend operator fun hasNext(): Boolean = changes.hasNext()
    operator fun next(): Unit = changes.next()
}

/** A loaded configuration (kind 2): its cached value, dropped on a change, and who to tell. */
class ObserverOwner {
    @JvmField val lock = Any()
    @JvmField var cachedValue: Any? = null
    @JvmField val observers = mutableListOf<Runnable>()
    companion object { @JvmStatic fun notifyObservers(owner: ObserverOwner) = synchronized(owner) { owner.observers.forEach { it.run() } } }
}

/** Set when a content change comes (kind 3). */
class AtomicFlagHolder { @JvmField val changed = java.util.concurrent.atomic.AtomicBoolean() }

/** Kind 4: a change clears the pending work and runs the callback, then each listener. */
class ListenerHolder(@JvmField val callback: Runnable) {
    @JvmField val lock = Any()
    @JvmField var pending: Any? = null
    @JvmField val listeners = mutableListOf<Runnable>()
}
interface ComponentHost

/** A component of the measurement host: [initialize] runs its setup once; reads before that fail. */
abstract class HostedComponent(@JvmField val host: ComponentHost) {
    private var initialized = false
    protected abstract fun refreshTimeZoneAndLocale(): Boolean
    fun initialize() {
        check(!initialized) { "Can't initialize twice" }
        refreshTimeZoneAndLocale()
        initialized = true
    }
    fun checkInitialized() = check(initialized) { "Not initialized" }
}
/** Builds [ConfigOptions]: off and unnamed unless set. */
class ConfigOptionsBuilder {
    @JvmField var enabled = false
    @JvmField var name: String? = null
}
class ExpandableStateKey(marker: DefaultConstructorMarker?)
