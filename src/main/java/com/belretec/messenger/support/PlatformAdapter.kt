package com.belretec.messenger.support

import android.content.ClipData
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo

import androidx.camera.core.ImageCaptureException
import androidx.coordinatorlayout.widget.CoordinatorLayout

import java.util.Objects

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.TimeoutException

import kotlin.concurrent.withLock

class PlatformAdapter(
    @JvmField val delegate: Any?,
    @JvmField val kind: Int
) : ThumbnailQuery, MenuPresenterCallback, ContentQueryClient, WindowInsetsListener, MenuHoverListener,
    ContentInfoBuilderAdapter, CrashReportContinuation, TextOffsetMapping, PageListener, FutureResultCallback,
    AsyncImageFunction, DescriptorCopyBuilder, ButtonSizeSpec, ZoomRangeProvider, CaptureCallbackAdapter {

    companion object {
        @JvmField
        var sharedInstance: PlatformAdapter? = null

        @JvmField
        val QUERY_PROJECTION = arrayOf("_data")

        /**
         * Wraps the collection item info for the given row and column position.
         * The item is never marked as a heading.
         */
        @JvmStatic
        fun obtainCollectionItem(
            rowIndex: Int,
            rowSpan: Int,
            selected: Boolean,
            columnIndex: Int,
            columnSpan: Int,
        ): PlatformAdapter {
            return PlatformAdapter(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex,
                    rowSpan,
                    columnIndex,
                    columnSpan,
                    false,
                    selected
                ), 2
            )
        }

        @Synchronized
        @JvmStatic
        fun getInstance(context: Context): PlatformAdapter {
            return createInstance(context.applicationContext)
        }

        @Synchronized
        @JvmStatic
        fun createInstance(applicationContext: Context): PlatformAdapter {
            return sharedInstance ?: run {
                val newAdapter = PlatformAdapter(applicationContext)
                sharedInstance = newAdapter
                newAdapter
            }
        }

        private fun createSessionDelegate(
            session: CameraCaptureSession,
            handler: Handler
        ): Any {
            return if (Build.VERSION.SDK_INT >= 28) {
                SessionCompatApi28(session, null)
            } else {
                CameraCompatBase(session, HandlerExecutorWrapper(handler))
            }
        }

        private fun createDeviceDelegate(
            device: CameraDevice,
            handler: Handler
        ): Any {
            val sdkInt = Build.VERSION.SDK_INT
            return if (sdkInt >= 28) {
                DeviceCompatApi28(
                    java.util.Objects.requireNonNull(device), null
                )
            } else if (sdkInt >= 24) {
                DeviceCompatApi24(device, HandlerExecutorWrapper(handler))
            } else {
                CameraCompatBase(device, HandlerExecutorWrapper(handler))
            }
        }

        private fun fromPlatformEntry(contentInfo: ContentInfoWrapper): Any {
            ContentInfoApi.checkApiAvailable()
            val platformContentInfo = contentInfo.compat.toContentInfo()
            Objects.requireNonNull(platformContentInfo)
            return ContentInfoApi.builderFrom(platformContentInfo as ContentInfo)
        }
    }

    override fun query2(
        url: Uri,
        projection: Array<String>,
        query: Array<String>
    ): Cursor? {
        val client = delegate as ContentProviderClient? ?: return null
        return try {
            client.query(url, projection, "query = ?", query, null, null)
        } catch (exception: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", exception)
            null
        }
    }

    override fun onStateChanged(state: Int) {
    }

    override fun getCollapsedPadding2(): Int {
        return (delegate as ExpandableButton).getCollapsedPadding()
    }

    override fun onSelectionChanged(menu: MenuModel): Boolean {
        val presenter = (delegate as MenuPresenterBase)
        return if (menu !== presenter.menu) {
            (menu as SubMenuModel).item.javaClass
            (presenter.callback?.onSelectionChanged(menu) == true)
        } else {
            false
        }
    }

    override fun sendReportsOnCrash(settings: Any?): PendingTask {
        return if (settings as AppSettings? == null) {
            CrashLogger.instance.warn(
                "Received null app settings, cannot send reports at crash time.",
                null
            )
            TaskUtils.forResult(null)
        } else {
            val sender = delegate as CrashReportSender
            TaskUtils.whenAll(
                Arrays.asList(
                    CrashController.processPendingReports(sender.controller),
                    sender.controller.uploader.upload(sender.controller.worker.executor, null)
                )
            )
        }
    }

    override fun getSelf(): DescriptorCopyBuilder {
        return this
    }

    override fun onCaptureFailed(failure: CaptureFailure) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: InsetsModel
    ): InsetsModel {
        return when (kind) {
            8 -> {
                val sheetExpandedListener = delegate as SheetDialog

                // Remove the previous inset callback.
                if (sheetExpandedListener.edgeToEdgeCallback != null) {
                    sheetExpandedListener.behavior.callbacks.remove(sheetExpandedListener.edgeToEdgeCallback)
                }

                // Create and attach a fresh listener bound to the current dialog.
                sheetExpandedListener.edgeToEdgeCallback =
                    InsetsSheetCallback(sheetExpandedListener.bottomSheet, insets).apply {
                        setWindow(sheetExpandedListener.window)
                    }
                sheetExpandedListener.behavior.addBottomSheetCallback(sheetExpandedListener.edgeToEdgeCallback!!)

                insets
            }
            else -> {
                val coordinator = delegate as CoordinatorLayout
                var dispatched = insets

                if (coordinator.mLastInsets != insets) {
                    coordinator.mLastInsets = insets
                    coordinator.mDrawStatusBarBackground = insets.getTopInset() > 0
                    coordinator.setWillNotDraw(!(coordinator.mDrawStatusBarBackground) && coordinator.background == null)

                    // Each child with a behavior that fits system windows gets the insets in turn,
                    // until one consumes them.
                    if (!dispatched.impl.isConsumed()) {
                        for (idx in 0 until coordinator.childCount) {
                            val behavior = (coordinator.getChildAt(idx).layoutParams as ChildLayoutParams).behavior
                            if (coordinator.getChildAt(idx).fitsSystemWindows && behavior != null) {
                                dispatched = behavior.onApplyWindowInsets(coordinator, coordinator.getChildAt(idx), dispatched)
                                if (dispatched.impl.isConsumed()) break
                            }
                        }
                    }

                    coordinator.requestLayout()
                }
                dispatched
            }
        }
    }

    override fun scheduleDismiss(menu: MenuModel?, item: MenuItemModel?) {
        val hBackdropFrag = (delegate as CascadingMenu)
        // Cancel any previous delayed dismiss for any item.
        hBackdropFrag.hoverHandler.removeCallbacksAndMessages(null)

        var idx = -1
        for (j in hBackdropFrag.showingMenus.indices) {
            if (menu === (hBackdropFrag.showingMenus.get(j) as MenuInfo).menu) {
                idx = j
                break
            }
        }

        if (idx == -1) {
            // The hovered menu isn't currently shown.
            return
        }
        var nextBackdrop: MenuInfo? = null
        for (j in idx + 1 until hBackdropFrag.showingMenus.size) {
            nextBackdrop = hBackdropFrag.showingMenus.get(j) as MenuInfo
            break
        }

        val dismissTime = SystemClock.uptimeMillis() + 200L
        hBackdropFrag.hoverHandler.postAtTime(HoverDismissRunnable(this, nextBackdrop, item, menu, 0), menu, dismissTime)
    }

    override fun withModality(modality: ModalityModel): DescriptorCopyBuilder {
        return this
    }

    override fun onScrolled(position: Int, positionOffset: Float) {
    }

    override fun withQualifier(receiver: ReceiverModel): DescriptorCopyBuilder {
        return this
    }

    override fun onAnimationEnd() {
    }

    override fun withDefaults(): DescriptorCopyBuilder {
        return this
    }

    fun drawRect(l: Float, t: Float, r: Float, b: Float, paint: Int) {
        (delegate as DrawScopeImpl).getCanvas().clipRect(l, t, r, b, paint)
    }

    fun translateCanvas(l: Float, t: Float, r: Float, b: Float) {
        (delegate as DrawScopeImpl).let {
            val canvas = it.getCanvas()
            val size = Sizes.of(
                SizeMath.width(it.getSize()) - (r + l),
                SizeMath.height(it.getSize()) - (b + t)
            )

            require(SizeMath.width(size) >= 0.0f && SizeMath.height(size) >= 0.0f) {
                "Width and height must be greater than or equal to zero"
            }

            it.setSize(size)
            canvas.translate(l, t)
        }
    }

    override fun queryThumbnails(uri: Uri): Cursor? {
        return (delegate as ContentResolver).query(
            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
            QUERY_PROJECTION,
            "kind = 1 AND image_id = ?",
            arrayOf(uri.lastPathSegment),
            null
        )
    }

    fun acquireBuffer(): PooledBuffer {
        return (delegate as ArrayDeque<PooledBuffer>).let {
            synchronized(it) {
                it.poll() ?: PooledBuffer()
            }
        }
    }

    fun releaseBuffer(buf: PooledBuffer) {
        (delegate as ArrayDeque<PooledBuffer>).let {
            synchronized(it) {
                if (it.size < 10) {
                    it.offer(buf)
                }
            }
        }
    }

    fun hideView(view: View) {
        if (view.parent != null) {
            view.setVisibility(View.GONE)
        }
        (delegate as ViewStateCallback).notifyState(0)
    }

    fun scaleAt(focal: Long, scale: Float) {
        (delegate as DrawScopeImpl).getCanvas().let {
            it.translate(Offsets.x(focal), Offsets.y(focal))
            it.rotate(scale)
            it.translate(-Offsets.x(focal), -Offsets.y(focal))
        }
    }

    fun rotateAt(centerX: Float, centerY: Float, focal: Long) {
        (delegate as DrawScopeImpl).getCanvas().let {
            it.translate(Offsets.x(focal), Offsets.y(focal))
            it.scale(centerX, centerY)
            it.translate(-Offsets.x(focal), -Offsets.y(focal))
        }
    }

    fun moveBy(dx: Float, dy: Float) {
        (delegate as DrawScopeImpl).getCanvas().translate(dx, dy)
    }

    fun writeBoolean(fieldNumber: Int, value: Boolean) {
        when (kind) {
            16 -> {
                val output = delegate as CodedOutput
                output.writeTag(fieldNumber, 0)
                output.writeRawByte(
                    if (value) {
                        1
                    } else {
                        0
                    }.toByte()
                )
            }
            else -> {
                (delegate as CodedOutputLite)
                    .writeBool(fieldNumber, value)
            }
        }
    }

    override fun asPlatformEntry(): DescriptorModel {
        return this.delegate as DescriptorModelImpl
    }

    fun writeMessage(fieldNumber: Int, value: ByteSequence) {
        (delegate as CodedOutput).let {
            it.writeTag(fieldNumber, 2)
            it.writeBytesNoTag(value)
        }
    }

    @Throws(ImageCaptureException::class)
    override fun apply(input: Any?): FutureValue {
        return FutureUtils.immediateFuture((delegate as ImageTransform).transform(input))
    }

    override fun getCollapsedSizeA(): Int {
        return (delegate as ExpandableButton).getCollapsedSize()
    }

    fun writeBytes(fieldNumber: Int, value: ByteSequenceLite) {
        (delegate as CodedOutputLite).writeBytes(fieldNumber, value)
    }

    override fun getCollapsedSizeB(): Int {
        return (delegate as ExpandableButton).getCollapsedSize()
    }

    fun writeDouble(value: Double, fieldNumber: Int) {
        when (kind) {
            16 -> {
                (delegate as CodedOutput)
                    .writeFixed64(value.toRawBits(), fieldNumber)
            }
            else -> {
                (delegate as CodedOutputLite)
                    .writeFixed64(value.toRawBits(), fieldNumber)
            }
        }
    }

    override fun close() {
        (delegate as ContentProviderClient?)?.release()
    }

    override fun onItemChecked(menu: MenuModel?, allMenusAreClosing: Boolean) {
        if (menu is SubMenuModel) {
            menu.parentMenu.getRootMenu().close(false)
        }
        (delegate as MenuPresenterBase).callback?.let {
            it.onItemChecked(menu, allMenusAreClosing)
        }
    }

    fun writeUInt32(fieldNumber: Int, value: Int) {
        when (kind) {
            16 -> {
                (delegate as CodedOutput).let {
                    it.writeTag(fieldNumber, 0)
                    it.writeInt32NoTag(value)
                }
            }
            else -> {
                (delegate as CodedOutputLite)
                    .writeInt32(fieldNumber, value)
            }
        }
    }

    override fun submitList(result: Any?) {
        (delegate as ResultCompleter).set(ArrayList(result as List<*>))
    }

    fun writeInt32(fieldNumber: Int, value: Int) {
        when (kind) {
            16 -> {
                (delegate as CodedOutput)
                    .writeFixed32(fieldNumber, value)
            }
            else -> {
                (delegate as CodedOutputLite)
                    .writeFixed32(fieldNumber, value)
            }
        }
    }

    fun writeUInt64(value: Long, fieldNumber: Int) {
        when (kind) {
            16 -> {
                (delegate as CodedOutput)
                    .writeFixed64(value, fieldNumber)
            }
            else -> {
                (delegate as CodedOutputLite)
                    .writeFixed64(value, fieldNumber)
            }
        }
    }

    override fun onCaptureCompleted(result: TotalCaptureResult) {
    }

    override fun withVisibility(visibility: VisibilityModel): DescriptorCopyBuilder {
        return this
    }

    fun writeFloat(fieldNumber: Int, value: Float) {
        when (kind) {
            16 -> {
                (delegate as CodedOutput)
                    .writeFixed32(fieldNumber, value.toRawBits())
            }
            else -> {
                (delegate as CodedOutputLite)
                    .writeFixed32(fieldNumber, value.toRawBits())
            }
        }
    }

    override fun withAnnotations(additionalAnnotations: AnnotationsModel): DescriptorCopyBuilder {
        return this
    }

    fun writeGroup(fieldNumber: Int, value: Any?, writer: MessageSchema) {
        val message = value as MessageValue
        (delegate as CodedOutput).let {
            it.writeTag(fieldNumber, 3)
            writer.writeTo(message, it.writer)
            it.writeTag(fieldNumber, 4)
        }
    }

    override fun withOwner(owner: OwnerModel): DescriptorCopyBuilder {
        return this
    }

    fun writeGroupLite(fieldNumber: Int, value: Any?, writer: MessageSchemaLite) {
        val message = value as MessageValueLite
        (delegate as CodedOutputLite).let {
            it.writeTag(fieldNumber, 3)
            writer.writeTo(message, it.writer)
            it.writeTag(fieldNumber, 4)
        }
    }

    override fun withParameters(parameters: List<*>): DescriptorCopyBuilder {
        return this
    }

    fun writeFixed32(fieldNumber: Int, value: Int) {
        when (kind) {
            16 -> {
                (delegate as CodedOutput)
                    .let {
                        it.writeTag(fieldNumber, 0)
                        it.writeInt32NoTag(value)
                    }
            }
            else -> {
                (delegate as CodedOutputLite)
                    .writeInt32(fieldNumber, value)
            }
        }
    }

    override fun getCollapsedPaddingB(): Int {
        return (delegate as ExpandableButton).getCollapsedPadding()
    }

    fun writeFixed64(value: Long, fieldNumber: Int) {
        when (kind) {
            16 -> {
                (delegate as CodedOutput).writeUInt64(value, fieldNumber)
            }
            else -> {
                (delegate as CodedOutputLite).writeUInt64(value, fieldNumber)
            }
        }
    }

    override fun getMaxZoom(): Float {
        return ((delegate as CameraCharacteristicsWrapper).get(
            CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM
        ) as Float?)
            ?.let { maxZoom ->
                if (maxZoom < 1.0f) 1.0f else maxZoom
            } ?: 1.0f
    }

    fun writeMessageField(fieldNumber: Int, value: Any?, writer: MessageSchema) {
        val message = value as MessageValue
        (delegate as CodedOutput).let {
            it.writeTag(fieldNumber, 2)
            // Length-delimited: the serialized size precedes the message itself.
            it.writeUInt32NoTag(
                (message as AbstractMessageValue).getSerializedSize(writer)
            )
            writer.writeTo(message, it.writer)
        }
    }

    override fun withType(type: TypeModel): DescriptorCopyBuilder {
        return this
    }

    fun writeGroupField(fieldNumber: Int, value: Any?, writer: MessageSchemaLite) {
        (delegate as CodedOutputLite).writeMessage(fieldNumber, value as MessageValueLite, writer)
    }

    override fun createSnapshot(): Any {
        return (delegate as DrawScopeHolder).run {
            DrawSnapshot(drawContext as DrawContextModel, drawScope as DrawScopeImpl)
        }
    }

    fun writeEnum(fieldNumber: Int, value: Int) {
        when (kind) {
            16 -> {
                (delegate as CodedOutput).writeFixed32(fieldNumber, value)
            }
            else -> {
                (delegate as CodedOutputLite).writeFixed32(fieldNumber, value)
            }
        }
    }

    override fun cancelDismiss(menu: MenuModel?, item: MenuItemModel?) {
        (delegate as CascadingMenu).hoverHandler.removeCallbacksAndMessages(menu)
    }

    fun writeUInt64Field(value: Long, fieldNumber: Int) {
        when (kind) {
            16 -> {
                (delegate as CodedOutput).writeFixed64(value, fieldNumber)
            }
            else -> {
                (delegate as CodedOutputLite).writeFixed64(value, fieldNumber)
            }
        }
    }

    override fun onFailure(t: Throwable) {
        val completer = delegate as ResultCompleter
        if (t is TimeoutException) {
            completer.setException(t)
        } else {
            completer.set(Collections.emptyList<Any>())
        }
    }

    override fun originalToTransformed(offset: Int): Int {
        val bounds = delegate as OffsetBounds
        var transformed = offset
        // One character is inserted at start and another at middle; offsets past end are clamped.
        if (transformed >= bounds.start) {
            if (transformed < bounds.middle) {
                transformed++
            } else {
                val end = bounds.end
                if (transformed <= end) {
                    transformed += 2
                } else {
                    transformed = end + 2
                }
            }
        }
        return transformed
    }

    override fun withNoAnnotations(): DescriptorCopyBuilder {
        return this
    }

    fun writeSInt32(fieldNumber: Int, value: Int) {
        // Zigzag encoding.
        when (kind) {
            16 -> {
                (delegate as CodedOutput).let {
                    it.writeTag(fieldNumber, 0)
                    it.writeUInt32NoTag((value shr 31) xor (value shl 1))
                }
            }
            else -> {
                (delegate as CodedOutputLite)
                    .writeUInt32(fieldNumber, (value shr 31) xor (value shl 1))
            }
        }
    }

    override fun withName(name: NameModel): DescriptorCopyBuilder {
        return this
    }

    fun writeSInt64(value: Long, fieldNumber: Int) {
        // Zigzag encoding.
        when (kind) {
            16 -> {
                (delegate as CodedOutput)
                    .writeUInt64((value shr 63) xor (value shl 1), fieldNumber)
            }
            else -> {
                (delegate as CodedOutputLite)
                    .writeUInt64((value shr 63) xor (value shl 1), fieldNumber)
            }
        }
    }

    override fun setContentUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(delegate as ContentInfo.Builder, uri)
    }

    fun writeInt32Field(fieldNumber: Int, value: Int) {
        when (kind) {
            16 -> {
                (delegate as CodedOutput).let {
                    it.writeTag(fieldNumber, 0)
                    it.writeUInt32NoTag(value)
                }
            }
            else -> {
                (delegate as CodedOutputLite).writeUInt32(
                    fieldNumber,
                    value
                )
            }
        }
    }

    override fun getScale(): Float {
        return 1.0f
    }

    fun writeInt64Field(value: Long, fieldNumber: Int) {
        when (kind) {
            16 -> {
                (delegate as CodedOutput).writeUInt64(value, fieldNumber)
            }
            else -> {
                (delegate as CodedOutputLite).writeUInt64(value, fieldNumber)
            }
        }
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi.setExtras(delegate as ContentInfo.Builder, bundle)
    }

    override fun withKind(kind: KindModel): DescriptorCopyBuilder {
        return this
    }

    override fun transformedToOriginal(offset: Int): Int {
        val bounds = delegate as OffsetBounds
        var original = offset
        if (original > bounds.start - 1) {
            if (original <= bounds.middle) {
                original--
            } else {
                val end = bounds.end
                if (original <= end + 1) {
                    original -= 2
                } else {
                    original = end
                }
            }
        }
        return original
    }

    override fun createLayoutParams(): ViewGroup.LayoutParams {
        return (delegate as ExpandableButton).let {
            ViewGroup.LayoutParams(it.getCollapsedSize(), it.getCollapsedSize())
        }
    }

    /**
     * Removes every stored preference while holding the store's lock.
     */
    @Synchronized
    fun clearPreferences() {
        (delegate as PreferenceStore).let {
            it.lock.withLock {
                it.prefs.edit().clear().apply()
            }
        }
    }

    override fun withUserDataKey(): DescriptorCopyBuilder {
        return this
    }

    override fun withEmptyAnnotations(): DescriptorCopyBuilder {
        return this
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(delegate as ContentInfo.Builder, flags)
    }

    override fun withDefaultAnnotations(): DescriptorCopyBuilder {
        return this
    }

    override fun withParametersOf(parameters: ParametersModel): DescriptorCopyBuilder {
        return this
    }

    constructor(context: Context) : this(PreferenceStore.create(context), 0) {
        (delegate as PreferenceStore).ensureLoaded()
        delegate.cleanUp()
    }

    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(ContentInfoImpl((delegate as ContentInfo.Builder).build()))
    }

    constructor(
        session: CameraCaptureSession,
        handler: Handler
    ) : this(createSessionDelegate(session, handler), 10)

    constructor(output: CodedOutputLite) : this(output, 17) {
        LiteChecks.checkNotNull(output, "output")
        output.writer = this
    }

    constructor(
        device: CameraDevice,
        handler: Handler
    ) : this(createDeviceDelegate(device, handler), 12)

    constructor(output: CodedOutput) : this(output, 16) {
        Checks.checkNotNull(output, "output")
        output.writer = this
    }

    constructor() : this(ArrayDeque<Any?>(), 24)

    constructor(
        sender: CrashReportSender,
        version: String
    ) : this(sender, 20)

    /** Open a fonts provider ContentProviderClient so you can read from it. */
    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri), 28
    )

    constructor(
        clip: ClipData,
        source: Int
    ) : this(ContentInfoApi.newBuilder(clip, source), 18)

    constructor(
        contentInfo: ContentInfoWrapper
    ) : this(fromPlatformEntry(contentInfo), 18)
}
