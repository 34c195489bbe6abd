/*
 * Runs one of many unrelated zero-argument bodies, chosen by tag in invoke, and each body casts
 * source to the type it needs. A source of the wrong type therefore fails with ClassCastException
 * at that cast. Tags 0 through 28 have their own branches, and every other tag falls to the
 * ContentLoader branch. Tag 24 calls registerActiveFile and tag 26 calls sendNotifications. Tag 15
 * reaches openZip through jarRoot. These private helpers read source the same way the branches do.
 */
package com.belretec.messenger.support

import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import kotlin.coroutines.resume
import kotlin.jvm.functions.Function0

/** One zero-argument function body per [tag], each working on [source]. */
class DispatchLambda(@JvmField val source: Any?, @JvmField val tag: Int) : ArityLambda(0), Function0<Any?> {
    /**
     * Branches that only act for their side effects return Unit explicitly, so every branch yields
     * a value of the declared Any? type.
     */
    override fun invoke(): Any? =
        when (tag) {
            0 -> (source as NavigationHost).let { NavigationSetup(it.context, it.navigatorProvider) }
            // The pattern passes through a builder and then into a DeepLink whose other two
            // arguments are null.
            1 -> DeepLinkBuilder().apply { uriPattern = source as String }.let { DeepLink(it.uriPattern, null, null) }
            2 -> (source as CachedState).cached
            3 -> (source as ComputedValue).compute()
            // Yields null when supplier is null; otherwise it yields the supplier's result cast to
            // a nullable List.
            4 -> (source as ListSource).supplier?.invoke() as List<*>?
            5 -> {
                (source as ChainedNode).next?.invalidate()
                // Nothing is invalidated when next is null.
                Unit
            }
            6 -> {
                (source as RefreshController).refreshSignal.send(Unit)
                Unit
            }
            7 -> {
                // Groups the entries by key in a map sized to the entry count. A key seen once
                // maps to its entry, and a second occurrence replaces that with Lists.of(first,
                // second). Later occurrences are appended only when the stored value is a
                // MutableList.
                val group = source as EntryGroup
                val map = HashObjectMap(group.entries.size)
                val entries = group.entries
                for (i in 0 until entries.size) {
                    val entry = entries[i] as KeyedEntry
                    // An entry with an objectKey is keyed by the pair, so entries that share key
                    // but differ in objectKey land in separate groups.
                    val key: Any = if (entry.objectKey != null) CompositeKey(entry.key, entry.objectKey) else entry.key
                    // a negative index is the inverted slot where a new key goes
                    val index = map.findInsertIndex(key)
                    val inserting = index < 0
                    val previous = if (inserting) null else map.values[index]
                    val value: Any = when {
                        previous == null -> entry
                        previous is MutableList<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            (previous as MutableList<Any?>).add(entry)
                            previous
                        }
                        else -> Lists.of(previous, entry)
                    }
                    if (inserting) {
                        // Turns the negative result back into the free slot; for example, -4
                        // becomes 3.
                        val slot = index.inv()
                        map.keys[slot] = key
                        map.values[slot] = value
                    } else {
                        // For an existing key, the slot is overwritten with the grown group.
                        map.values[index] = value
                    }
                }
                MultiValueMap(map)
            }
            8 -> (source as PopupWindowLayout).let {
                // True only when parent coordinates exist and are attached and the popup content
                // size is known.
                PopupWindowLayout.parentCoordinatesOf(it)?.takeIf(LayoutPosition::isAttached) != null && it.popupContentSize != null
            }
            9 -> ((source as DispatchingLambda).invoke() as File).let { file ->
                file.extension.let { ext ->
                    if (ext == "preferences_pb") {
                        file
                    } else {
                        error("File extension for file: $file does not match required extension for Preferences file: preferences_pb")
                    }
                }
            }
            10 -> HostStateHandle(source as HostState)
            11 -> {
                (source as PendingTask).handle!!.cancel()
                Unit
            }
            12 -> (source as RecompositionRunner).let { recomposer ->
                val awaiter = synchronized(recomposer.stateLock) {
                    val pending = recomposer.takeFrameAwaiter()
                    if ((recomposer.state.value as RunnerState) <= RunnerState.ShuttingDown) {
                        throw CoroutineExceptions.cancellation("Recomposer shutdown; frame clock awaiter will never resume", recomposer.closeCause)
                    }
                    pending
                }
                awaiter?.resume(Unit)
                Unit
            }
            13 -> ((source as LocalValueReader).readLocal(LocalKeys.primary) as LocalEntry).content
            14 -> ScreenOwnerDelegate(source as ScreenOwner)
            15 -> (source as ClassLoader).run {
                // Collects classpath roots. Directory resources reached through file URLs map to
                // the system file system, and each jar holding a META-INF/MANIFEST.MF is opened as
                // a zip via jarRoot. URLs of other kinds are dropped.
                val directoryRoots = getResources("").toList().mapNotNull { url ->
                    if (url.protocol == "file") Pair(FileSystems.system, FsPath.fromFile(File(url.toURI()))) else null
                }
                val jarRoots = getResources("META-INF/MANIFEST.MF").toList().mapNotNull { url -> jarRoot(url) }
                // Directory roots come first in the returned list.
                directoryRoots + jarRoots
            }
            16 -> (source as PendingValue).let { defaultValue ->
                defaultValue.handler.handle(defaultValue, defaultValue.value ?: throw IllegalArgumentException("Value should be initialized"))
            }
            17 -> ModelProvider(source as ModelStoreOwner, ModelFactory(4)).get(SavedStateHandlesModel::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM") as SavedStateHandlesModel
            18 -> ("| >> parameters " + (source as ParameterSet) + " ")
            19 -> (source as DeferredCall).let { it.function.invoke(it.argument) as CallResult }
            20 -> (source as ResourceNode).let { node ->
                val value = NodeLocals.read(node, NodeKeys.resource) as ResourceValue
                node.stateHolder.state = ResourceState(ResourceWrapper(value))
                Unit
            }
            21 -> (source as TimedNode).let {
                val clock = it.clock
                // Without a clock, lastTime resets to 0.
                it.lastTime = if (clock != null) (clock.time.value as Number).toLong() else 0L
                Unit
            }
            22 -> {
                val tracker = source as PositionTracker
                var result: Any? = null
                // 9205357640488583168L is the packed sentinel for an unspecified position
                if ((tracker.position.value as PackedOffset).packedValue != 9205357640488583168L) {
                    val position = tracker.position
                    // The result stays null unless the position is both specified and valid; only
                    // then is the packed value mapped.
                    if (!PackedOffset.isInvalid((position.value as PackedOffset).packedValue)) {
                        val packed = (position.value as PackedOffset).packedValue
                        result = tracker.mapper.map(packed)
                    }
                }
                result
            }
            // True for any anchor value other than Hidden.
            23 -> (source as BottomPanelState).anchorState.current.value != PanelValue.Hidden
            24 -> registerActiveFile()
            25 -> (source as ListenerGroup).let {
                // With no owner, nothing is removed or notified.
                if (null != it.owner) {
                    CollectionOps.removeMatching(it.entries, MergedLambda(1, 26))
                    // notifyChanged is skipped when notifier is null.
                    it.notifier?.notifyChanged()
                }
                Unit
            }
            26 -> sendNotifications()
            27 -> TextConversions.convert((source as TextHolder).text)
            28 -> {
                val state = (source as SubcompositionHost).state()
                val root = state.root
                val childCount = (root.children() as TrackedChildren).vector.size
                // When the current index differs from the root's child count, every node state is
                // forced to recompose. A remeasure of the root is then requested unless one is
                // already pending.
                if (state.currentIndex != childCount) {
                    for (entry in state.nodeStates.entries) {
                        (entry.value as NodeState).forceRecompose = true
                    }
                    if (!root.layoutDelegate.measurePending) {
                        TreeNode.requestRemeasure(root, false, 7)
                    }
                }
                Unit
            }
            else -> (source as ContentLoader).let { it.submit(ConfigCopies.copy(it.config, null, 3)) }
        }

    /**
     * Adds the produced file's absolute path to the shared activeFiles set while holding its lock,
     * then returns the file. A second registration of the same path throws IllegalStateException
     * from check instead of being added.
     */
    private fun registerActiveFile(): Any {
        val file = (source as SingleFileDataStore).produceFile.invoke() as File
        val absolutePath = file.absolutePath
        synchronized(SingleFileDataStore.activeFilesLock) {
            val activeFiles = SingleFileDataStore.activeFiles
            check(!activeFiles.contains(absolutePath)) {
                "There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
            }
            activeFiles.add(absolutePath)
        }
        return file
    }

    /**
     * Passes every invalidated element of every scope map to that map's onChanged, then clears
     * each invalidated set, and repeats while drainChanges reports more work. The
     * sendingNotifications flag is set and reset under the scopeMaps lock. Because that lock is
     * reentrant, a nested call on the same thread sees the flag and skips delivery instead of
     * re-entering it.
     */
    private fun sendNotifications(): Any {
        do {
            val observer = source as StateObserver
            synchronized(observer.scopeMaps) {
                if (!observer.sendingNotifications) {
                    observer.sendingNotifications = true
                    try {
                        val scopeMaps = observer.scopeMaps
                        val size = scopeMaps.size
                        if (size > 0) {
                            val content = scopeMaps.content
                            var index = 0
                            do {
                                val scopeMap = content[index] as ScopeMap
                                val invalidated = scopeMap.invalidated
                                val elements = invalidated.elements
                                val metadata = invalidated.metadata
                                val lastIndex = metadata.size - 2
                                // A negative lastIndex means the table has no groups to scan, so
                                // the map goes straight to clear.
                                if (lastIndex >= 0) {
                                    var group = 0
                                    while (true) {
                                        var word = metadata[group]
                                        // each metadata byte below 0x80 marks a full slot; skip groups without one
                                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                            // Groups before lastIndex give count 8, because (group
                                            // - lastIndex).inv() is non-negative and ushr 31
                                            // yields 0. At group == lastIndex, inv gives -1 and
                                            // ushr 31 yields 1, so count is 7.
                                            val count = 8 - ((group - lastIndex).inv() ushr 31)
                                            for (slot in 0 until count) {
                                                if ((word and 0xffL) < 128L) {
                                                    // The element index is group*8 + slot; for example,
                                                    // group 2 slot 5 reads elements[21].
                                                    scopeMap.onChanged.invoke(elements[(group shl 3) + slot])
                                                }
                                                // Shifting brings the next slot's byte into the low
                                                // 8 bits.
                                                word = word shr 8
                                            }
                                            // A partial count only occurs on the last group, so
                                            // the loop ends there.
                                            if (count != 8) {
                                                break
                                            }
                                        }
                                        if (group == lastIndex) {
                                            break
                                        }
                                        group++
                                    }
                                }
                                // Clearing after delivery keeps an element from being delivered
                                // twice by a later pass.
                                invalidated.clear()
                            } while (++index < size)
                        }
                    } finally {
                        // Reset in finally, so a throwing onChanged does not leave the flag stuck
                        // at true.
                        observer.sendingNotifications = false
                    }
                }
            }
        } while (StateObserver.drainChanges(source as StateObserver))
        return Unit
    }

    /**
     * Accepts only jar:file: URLs with a '!' separator. For example,
     * jar:file:/a/b.jar!/META-INF/MANIFEST.MF yields the archive URI file:/a/b.jar, because
     * substring(4, ...) drops the jar: prefix and everything from the last '!'. Other URLs return
     * null and are filtered out by mapNotNull.
     */
    private fun jarRoot(url: URL): Pair<ZipArchiveFileSystem, FsPath>? {
        val urlString = url.toString()
        if (!urlString.startsWith("jar:file:", false)) return null
        val suffixStart = urlString.lastIndexOf("!")
        if (suffixStart == -1) return null
        val zipPath = FsPath.fromFile(File(URI.create(urlString.substring(4, suffixStart))))
        val zip = openZip(zipPath, FileSystems.system, EntryPredicates.defaultPredicate)
        // The zip is paired with ClasspathFileSystem.root rather than with a path inside the
        // archive.
        return Pair(zip, ClasspathFileSystem.root)
    }

    /**
     * Finds the end of central directory record by scanning backwards from the end of the file,
     * and switches to the zip64 record when its locator is present. It then reads every central
     * directory entry, keeps those the predicate accepts, and builds the archive file system from
     * their index and the archive comment. The file handle is closed on return and on failure.
     */
    private fun openZip(
        zipPath: FsPath,
        fileSystem: DiskFileSystem,
        predicate: (ZipEntryInfo) -> Boolean,
    ): ZipArchiveFileSystem {
        fileSystem.openReadOnly(zipPath).use { fileHandle ->
            // the end of central directory record is 22 bytes plus a comment of up to 65535 bytes
            var scanOffset = fileHandle.size() - 22
            if (scanOffset < 0L) {
                throw IOException("not a zip: size=${fileHandle.size()}")
            }
            // The scan stops 65536 bytes below the first candidate, or at 0; for example, a
            // 100-byte file starts at 78 and may go down to 0.
            val stopOffset = maxOf(scanOffset - 65536L, 0L)
            var record: EndRecord
            var comment: String
            while (true) {
                // Each candidate offset opens a fresh buffered source, which is closed in finally
                // whether or not the signature matched.
                val source = Streams.buffer(fileHandle.source(scanOffset))
                try {
                    // end of central directory signature
                    if (source.readIntLe() == 101010256) {
                        // Fields are little-endian and unsigned, hence the 0xffff and 0xffffffff
                        // masks.
                        val diskNumber = source.readShortLe().toInt() and 0xffff
                        val diskWithCentralDir = source.readShortLe().toInt() and 0xffff
                        val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                        val totalEntryCount = source.readShortLe()
                        // Archives split across disks are rejected: both disk numbers must be 0,
                        // and this disk's entry count must equal the total.
                        if (entryCount != (totalEntryCount.toInt() and 0xffff).toLong() || diskNumber != 0 || diskWithCentralDir != 0) {
                            throw IOException("unsupported zip: spanned")
                        }
                        // Skips the four-byte central directory size.
                        source.skip(4L)
                        val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                        val commentByteCount = source.readShortLe().toInt() and 0xffff
                        record = EndRecord(entryCount, centralDirectoryOffset, commentByteCount)
                        comment = source.readUtf8(record.commentByteCount.toLong())
                        break
                    }
                } finally {
                    source.close()
                }
                // Without a match, the scan steps back one byte and retries.
                scanOffset--
                if (scanOffset < stopOffset) {
                    throw IOException("not a zip: end of central directory signature not found")
                }
            }

            // The locator sits 20 bytes before the end record and is only looked for when that
            // offset is positive.
            val zip64LocatorOffset = scanOffset - 20
            if (zip64LocatorOffset > 0L) {
                Streams.buffer(fileHandle.source(zip64LocatorOffset)).use { locatorSource ->
                    // zip64 end of central directory locator signature
                    if (locatorSource.readIntLe() == 117853008) {
                        val diskWithCentralDir = locatorSource.readIntLe()
                        val zip64RecordOffset = locatorSource.readLongLe()
                        val numDisks = locatorSource.readIntLe()
                        if (numDisks != 1 || diskWithCentralDir != 0) {
                            throw IOException("unsupported zip: spanned")
                        }
                        Streams.buffer(fileHandle.source(zip64RecordOffset)).use { recordSource ->
                            // zip64 end of central directory record signature
                            val signature = recordSource.readIntLe()
                            if (signature != 101075792) {
                                throw IOException("bad zip: expected ${ZipFormat.toHex(101075792)} but was ${ZipFormat.toHex(signature)}")
                            }
                            // Skips the record size and the two version fields.
                            recordSource.skip(12L)
                            val diskNumber = recordSource.readIntLe()
                            val diskWithCentralDirStart = recordSource.readIntLe()
                            val entryCount = recordSource.readLongLe()
                            if (entryCount != recordSource.readLongLe() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                throw IOException("unsupported zip: spanned")
                            }
                            // Skips the eight-byte central directory size.
                            recordSource.skip(8L)
                            val centralDirectoryOffset = recordSource.readLongLe()
                            // The zip64 values replace the entry count and offset, while the
                            // comment length from the classic record is kept.
                            record = EndRecord(entryCount, centralDirectoryOffset, record.commentByteCount)
                        }
                    }
                }
            }

            val centralDirectoryOffset = record.centralDirectoryOffset
            val entries = ArrayList<ZipEntryInfo>()
            Streams.buffer(fileHandle.source(centralDirectoryOffset)).use { source ->
                for (index in 0L until record.entryCount) {
                    val entry = ZipFormat.readEntry(source)
                    // Any local header at or past the central directory makes the whole archive
                    // fail.
                    if (entry.offset >= centralDirectoryOffset) {
                        throw IOException("bad zip: local file header offset >= central directory offset")
                    }
                    // Rejected entries are dropped but were already read, so later entries stay
                    // aligned in the stream.
                    if (predicate(entry)) {
                        entries.add(entry)
                    }
                }
            }
            val index = ZipFormat.buildIndex(entries)
            return ZipArchiveFileSystem(zipPath, fileSystem, index, comment)
        }
    }
}
