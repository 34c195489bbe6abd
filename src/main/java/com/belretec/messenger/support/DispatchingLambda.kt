/*
 * Runs one of many unrelated deferred actions, chosen by caseIndex each time invoke() is called,
 * with target and invoke cast to whatever types that branch needs; a value of the wrong type
 * throws ClassCastException. The branches build resolver and reflection descriptors, walk and
 * place UI nodes, compute magnifier positions, create list and grid item providers, name a
 * datastore file, and drive a messenger web socket. The class holds no mutable state of its own:
 * branches change only the objects passed in as target and invoke. Case 26 opens a socket
 * connection and stores it on the MessengerSocket, while the else branch clears that field only
 * when the closed connection is still the current one.
 */
package com.belretec.messenger.support

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import java.io.File
import java.net.ProtocolException
import java.util.Collections
import java.util.Random

/**
 * Deferred action whose behaviour is selected by [caseIndex], working on the captured
 * [target] and [invoke] values.
 */
class DispatchingLambda(
    @JvmField val target: Any?,
    @JvmField val caseIndex: Int,
    @JvmField val invoke: Any?
) : LambdaBase(0), () -> Any? {
    /**
     * The result type depends on the branch: a built object, a Boolean, a nullable rect or
     * descriptor, or Unit for branches that act only through side effects. Any caseIndex outside 0
     * to 26 falls into the else branch, which expects a MessengerSocket.
     */
    override fun invoke(): Any? =
        when (caseIndex) {
            // Registers a CapabilityFactory under ModuleKeys.defaultKey for the owner's module,
            // then returns whatever resolve() yields from that registration.
            0 -> {
                val owner = target as ModuleScopedOwner
                val module = owner.context().module
                val key = ModuleKeys.defaultKey
                val factoryModule = owner.context().module
                val storage = invoke as StorageManagerBase
                ModuleCapabilities.register(module, key, CapabilityFactory(storage, factoryModule)).resolve()
            }
            // Builds a copy of the LazySourceClass with an extra supertype, reusing every resolver
            // component except the cache, so that nothing cached by the original context is seen
            // by the copy.
            1 -> {
                val emptyCache = ResolverCaches.EMPTY
                val descriptor = target as LazySourceClass
                val context = descriptor.resolverContext
                val components = context.components
                // Same components, only the resolver cache is replaced by the empty one.
                val replaced = ResolverComponents(
                    components.storageManager,
                    components.finder,
                    components.classFileFinder,
                    components.deserializedResolver,
                    components.signaturePropagator,
                    components.errorReporter,
                    emptyCache,
                    components.propertyInitializerEvaluator,
                    components.samConversionResolver,
                    components.sourceElementFactory,
                    components.moduleClassResolver,
                    components.packagePartProvider,
                    components.supertypeLoopChecker,
                    components.lookupTracker,
                    components.module,
                    components.reflectionTypes,
                    components.annotationQualifierResolver,
                    components.signatureEnhancement,
                    components.classesTracker,
                    components.settings,
                    components.typeChecker,
                    components.typeEnhancementState,
                    components.moduleResolver
                )
                // Only the components change; the type parameter resolver and the default
                // qualifiers are carried over unchanged.
                val newContext = LazyResolverContext(
                    replaced,
                    context.typeParameterResolver,
                    context.defaultQualifiersDelegate
                )
                val containingDeclaration = descriptor.containingDeclaration()
                // invoke must be the ClassDeclaration handed to the new class as its fourth
                // argument; target supplies everything else.
                val extraSupertype = invoke as ClassDeclaration
                LazySourceClass(newContext, containingDeclaration, descriptor.sourceClass, extraSupertype)
            }
            // Finds the single function or constructor of the reflected container whose mapped JVM
            // signature equals owner.signature, where invoke is the member name.
            2 -> {
                val owner = target as ReflectFunction
                val container = owner.container
                val name = invoke as String
                val signature = owner.signature

                // The name "<init>" selects constructors; any other name is looked up as a
                // function identifier, so overloads of that name are all collected.
                val allNames: Collection<*> =
                    if (name == "<init>") container.constructorDescriptors().toList()
                    else container.functionsNamed(SimpleName.identifier(name))

                // Matching compares rendered signature strings, so two overloads are told apart
                // only by their mapped JVM signatures.
                val matching = allNames.filter {
                    SignatureMapper.mapSignature(it as FunctionRef).asString() == signature
                }

                // Both zero matches and more than one match fail. The message lists every
                // candidate rendered one per line, or says "no members found" when the container
                // had none.
                if (matching.size != 1) {
                    val list = allNames.joinToString("\n", transform = DescriptorText.RENDER)
                    throw ReflectionResolutionError(
                        "Function '$name' (JVM signature: $signature) not resolved in $container:" +
                            (if (list.length == 0) " no members found" else "\n$list")
                    )
                }

                // At this point exactly one candidate remains, so single() cannot throw.
                matching.single() as FunctionRef
            }
            3 -> {
                val nodes = (target as UiNode).nodes
                // Applies every semantics node of the chain, descending into delegating nodes.
                if ((nodes.head.aggregateChildKindSet and 8) != 0) {
                    // The walk starts at the chain's tail and climbs through parent links,
                    // checking kindSet on each node. The check on the head's aggregate mask just
                    // above lets the whole walk be skipped when no node carries that kind.
                    var currentParent = nodes.tail
                    while (currentParent != null) {
                        if ((currentParent.kindSet and 8) != 0) {
                            // The inner loop is a depth-first search without recursion. current
                            // holds the node being handled, and extra branches wait on the stack.
                            var current: ChainNode? = currentParent
                            // The stack is created only when a delegating node has two or more
                            // matching delegates, so simple chains allocate nothing.
                            var stack: NodeVector? = null
                            while (current != null) {
                                if (current is SemanticsProvider) {
                                    // A node that clears descendant semantics puts a fresh
                                    // SemanticsConfig into holder.element. Any properties applied
                                    // to the previous config are then no longer reachable through
                                    // the holder.
                                    val clears = current.clearsDescendantSemantics()
                                    val holder = invoke as ObjectHolder
                                    if (clears) {
                                        val config = SemanticsConfig()
                                        holder.element = config
                                        config.isClearingSemantics = true
                                    }
                                    // Unless this node clears, holder.element must already hold a
                                    // SemanticsConfig; otherwise the cast fails.
                                    if (current.mergesDescendantSemantics()) {
                                        (holder.element as SemanticsConfig).isMergingDescendants = true
                                    }
                                    current.applySemantics(holder.element as SemanticsConfig)
                                } else if ((current.kindSet and 8) != 0 && current is DelegatingChainNode) {
                                    // Scans the delegate list through child links and counts the
                                    // delegates whose kindSet has the bit.
                                    var delegate = current.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 8) != 0) {
                                            count++
                                            if (count == 1) {
                                                // The first matching delegate becomes current
                                                // directly. If it stays the only one, the continue
                                                // below processes it without touching the stack.
                                                current = delegate
                                            } else {
                                                // Once a second match appears, the first delegate
                                                // (still in current) and every later match are
                                                // pushed, and current is set to null. For example,
                                                // with three matching delegates A, B and C, the
                                                // stack receives A, then B, then C.
                                                if (stack == null) {
                                                    stack = NodeVector(arrayOfNulls<ChainNode>(16), 0)
                                                }
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    // With exactly one match, the loop restarts on that delegate.
                                    // With zero or several matches, the next node comes from the
                                    // stack.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // pop is given the stack, which may be null, and its result ends
                                // the inner loop when it is null.
                                current = NodeTraversal.pop(stack)
                            }
                        }
                        // Every parent is visited, even after a matching node has been handled.
                        currentParent = currentParent.parent
                    }
                }
                Unit
            }
            4 -> {
                val text = target as LayoutDelegate
                // The placement scope comes from the lookahead node when there is one. Otherwise
                // it comes from the owning ComposeHostView, and requireOwner must find an owner.
                val root = text.outerCoordinator().lookaheadNode?.placementScope
                    ?: (UiNodeOwners.requireOwner(text.layoutNode) as ComposeHostView).placementScope
                val scope = invoke as MeasureDelegate
                val layerBlock = scope.lastLayerBlock
                val layer = scope.lastLayer

                // The branches replay the last placement recorded in the MeasureDelegate. An
                // explicit layer wins; otherwise the last layer block is used, which may be null.
                // The position is shifted by apparentToRealOffset in each case.
                if (layer != null) {
                    val wq = text.outerCoordinator()
                    val position = scope.lastPosition
                    val style = scope.lastZIndex
                    PlacementScopeBase.prepare(root, wq)
                    wq.placeWithLayer(IntOffsets.plus(position, wq.apparentToRealOffset), style, layer)
                } else if (layerBlock == null) {
                    val wq = text.outerCoordinator()
                    val position = scope.lastPosition
                    val style = scope.lastZIndex
                    PlacementScopeBase.prepare(root, wq)
                    wq.placeWithBlock(IntOffsets.plus(position, wq.apparentToRealOffset), style, null)
                } else {
                    val wq = text.outerCoordinator()
                    val position = scope.lastPosition
                    val style = scope.lastZIndex
                    PlacementScopeBase.prepare(root, wq)
                    wq.placeWithBlock(IntOffsets.plus(position, wq.apparentToRealOffset), style, layerBlock)
                }
                Unit
            }
            // Builds a ListItemProvider over the list content, keyed by a RangeKeyIndexMap made
            // for the nearest visible range. The value of that range must be an IntRange.
            5 -> {
                val value = (target as ValueHolder).value as ListContent
                val scope = invoke as ListScrollState
                val nearest = scope.scrollPosition.nearestRange.value as IntRange
                val range = RangeKeyIndexMap(nearest, value)
                ListItemProvider(scope, value, range)
            }
            // Wraps the Java package reference in a LazyPackageFragment that shares the source's
            // resolver context.
            6 -> {
                val owner = (target as PackageFragmentSource).context
                val scope = invoke as JavaPackageRef
                LazyPackageFragment(owner, scope)
            }
            // Returns the class names the runtime finder knows for the fragment's package. The
            // finder must be a RuntimeClassFinder, or the cast throws.
            7 -> {
                val finder = (target as LazyResolverContext).components.finder
                val packageName = (invoke as JavaPackageScope).ownerFragment.fqName
                (finder as RuntimeClassFinder).classNamesInPackage(packageName)
            }
            // Grid counterpart of case 5: it builds a GridItemProvider from the same kind of range
            // map.
            8 -> {
                val value = (target as ValueHolder).value as GridContent
                val scope = invoke as GridScrollState
                val nearest = scope.scrollPosition.nearestRange.value as IntRange
                val range = RangeKeyIndexMap(nearest, value)
                GridItemProvider(scope, value, range)
            }
            9 -> {
                val scope = invoke as LazyTypeWrapper
                // The wrapped computation runs on every invocation, and its result is refined by
                // the TypeRefiner held in target.
                val map = scope.computation.invoke() as TypeMarker
                (target as TypeRefiner).refineType(map)
            }
            10 -> {
                // rulersBlock() may be null; in that case nothing runs and the branch just returns
                // Unit.
                val function = (target as PlacementResultHolder).result.rulersBlock()
                if (function != null) {
                    val node = invoke as PlaceableNode
                    function.invoke(PlacementWrapper(node))
                }
                Unit
            }
            11 -> {
                val owner = target as SheetStateHolder
                // The partial-expand task is launched only when the sheet's confirmValueChange
                // callback accepts PartiallyExpanded. The launch goes into the TaskScope given as
                // invoke.
                if (owner.draggableState.confirmValueChange.invoke(SheetPosition.PartiallyExpanded) as Boolean) {
                    val state = PartialExpandTask(owner, null)
                    CoroutineLauncher.launch(invoke as TaskScope, null, null, state, 3)
                }
                // Returns true whether or not the change was accepted and the task launched.
                true
            }
            12 -> {
                // A null supertype list is treated as empty, so the result is then an empty list.
                // Otherwise each supertype is refined with the same TypeRefiner.
                val func = ((target as CapturedConstructor).supertypes as LazyHolder).value as List<*>?
                val list = func ?: emptyList<Any?>()
                list.map { lz2 ->
                    (lz2 as RefinableType).refine(invoke as TypeRefiner)
                }
            }
            13 -> {
                val context = target as Context
                val prefsName = (invoke as PreferenceStoreSpec).name
                // Uses the application context, not the given one. For a store named "settings"
                // the file is datastore/settings.preferences_pb under filesDir.
                File(context.applicationContext.filesDir, "datastore/$prefsName.preferences_pb")
            }
            14 -> {
                val frame = target as MutableIntCell
                // Advances a frame index and wraps it to the array size. With 4 entries and a
                // current value of 3, the next value is (3 + 1) % 4 = 0. An empty array makes %
                // throw ArithmeticException.
                frame.update((frame.current() + 1) % (invoke as Array<*>).size)
                Unit
            }
            // Reading the LazyHolder's value yields the NetworkStateCallback that is unregistered
            // from the connectivity manager.
            15 -> {
                (target as NetworkMonitor).connectivityManager
                    .unregisterNetworkCallback((invoke as LazyHolder).value as NetworkStateCallback)
                Unit
            }
            16 -> {
                val group = target as TrackedObjectSet
                val control = group.elements
                val slots = group.metadata
                // Metadata is read in 64-bit words, each covering 8 slots. The loop runs for word
                // indexes 0 through slotRange. With fewer than 2 words, slotRange is negative and
                // nothing is visited.
                val slotRange = slots.size - 2
                // Walks the metadata words; a byte below 0x80 marks an occupied slot.
                if (slotRange >= 0) {
                    // Each word is first tested as a whole by the mask check, so a word with no
                    // occupied slot is skipped without examining its bytes.
                    var slotIndex = 0
                    while (true) {
                        var slot = slots[slotIndex]
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            // Gives 8 slots for every word before the last, and 7 for the word at
                            // slotRange. For that word, slotIndex - slotRange is 0, its inv() is
                            // -1, and -1 ushr 31 is 1.
                            val count = 8 - ((slotIndex - slotRange).inv() ushr 31)
                            var i = 0
                            while (i < count) {
                                if ((slot and 0xffL) < 128L) {
                                    // Element index is word index times 8 plus byte position. For
                                    // example, word 2 and byte 3 gives control[19]. The bytes are
                                    // consumed from the lowest upward by shifting right 8 each
                                    // time.
                                    val item = control[(slotIndex shl 3) + i]
                                    (invoke as ElementObserver).onElement(item)
                                }
                                slot = slot shr 8
                                i++
                            }
                            // Only the last word has count 7, so this break ends the scan right
                            // after that word's slots.
                            if (count != 8) break
                        }
                        // Words that fail the mask check reach this test too, which stops the scan
                        // at slotRange.
                        if (slotIndex == slotRange) break
                        slotIndex++
                    }
                }
                Unit
            }
            17 -> {
                // A non-null cached rect in target is returned as is. Otherwise the bounds are
                // computed fresh from the coordinator.
                val cached = target as BoundsRect?
                if (cached != null) cached else {
                    // The bounds come from boundsInRoot of the coordinator's layout node, but only
                    // while its tail node is attached. A detached coordinator yields null.
                    val coordinator = (invoke as LayoutCoordinator).takeIf { it.tailNode().isAttached }
                    if (coordinator != null) {
                        RectConversions.toBoundsRect(CoordinateMath.boundsInRoot(coordinator.layoutNode))
                    } else null
                }
            }
            18 -> {
                // The packed size is read first. It is passed to handlePosition for whichever
                // handle is being dragged.
                val maxLen = ((invoke as SizeState).value as PackedSize).packedValue
                val container = target as SelectionController
                val selection = container.currentSelection()
                val offset = if (selection == null) {
                    PointOffset.unspecified
                } else {
                    // The start or end of the current selection is chosen by which handle is
                    // dragged. No selection, or no drag in progress, gives an unspecified offset.
                    when (container.draggingHandle()) {
                        DragHandle.SelectionStart -> SelectionMagnifier.handlePosition(container, maxLen, selection.start)
                        DragHandle.SelectionEnd -> SelectionMagnifier.handlePosition(container, maxLen, selection.end)
                        // A selection container has no cursor handle, so a cursor drag is rejected
                        // with an exception.
                        DragHandle.Cursor -> throw IllegalStateException("SelectionContainer does not support cursor")
                        null -> PointOffset.unspecified
                    }
                }
                PointOffset(offset)
            }
            19 -> {
                val listener = target as LazyInstance
                // create runs only while instance is null, so later calls keep the first instance.
                if (listener.instance == null) {
                    listener.instance = listener.create(invoke as InstanceSource)
                }
                Unit
            }
            20 -> {
                val resolvedResult = invoke as ChoiceRegistry
                val newResult = resolvedResult.selected
                val uniqueVal = target as ChoiceEntry
                // Nothing happens when the entry is already the selected one. Otherwise the
                // registry's entries are filtered in place with a matcher built from this entry,
                // and the change listener is notified if one is set.
                if (uniqueVal != newResult) {
                    ListOps.filterInPlace(resolvedResult.entries, EntryMatcher(uniqueVal, 1))
                    val callback = resolvedResult.changeListener
                    callback?.notifyChanged()
                }
                Unit
            }
            21 -> {
                // Computes the magnifier position for a text field: centred vertically on the line
                // holding the dragged selection bound, and clamped horizontally to that line's
                // left and right edges.
                val maxLen = ((invoke as SizeState).value as PackedSize).packedValue
                val container = target as FieldSelectionManager
                val preStart = container.dragPosition()
                var offset = PointOffset.unspecified
                if (preStart != null) {
                    val lang = container.fieldState?.snapshot?.richText
                    if (lang != null && lang.text.length != 0) {
                        val id = container.draggingHandleState.value as DragHandle?
                        if (id != null) {
                            val selectionBound = when (id) {
                                // The field's selection packs its start into the high 32 bits and
                                // its end into the low 32 bits. The cursor and the start handle
                                // read the high half, and the end handle reads the low half.
                                DragHandle.Cursor, DragHandle.SelectionStart -> container.fieldValue().selection shr 32
                                DragHandle.SelectionEnd -> container.fieldValue().selection and 0xffffffffL
                            }
                            val start = selectionBound.toInt()
                            val layout = container.fieldState?.layout()
                            if (layout != null) {
                                val preEnd = container.fieldState?.snapshot?.richText
                                if (preEnd != null) {
                                    // Maps the original offset into the transformed text, then
                                    // clamps it to 0 through the text length, so the line lookup
                                    // stays in range.
                                    val clampedStart = container.offsetMapping.originalToTransformed(start)
                                        .coerceIn(0, preEnd.text.length)
                                    // endOffset is the drag position's x after conversion to the
                                    // layout's local coordinates.
                                    val endOffset = PointOffset.xOf(layout.toLocal(preStart.packedValue))
                                    val textLayout = layout.result
                                    val boundaryPos = textLayout.lineForOffset(clampedStart)
                                    val lineStart = textLayout.lineLeft(boundaryPos)
                                    val lineEnd = textLayout.lineRight(boundaryPos)
                                    // The line's left and right may come in either order, so min
                                    // and max are used before clamping. For example, a line from
                                    // 20 to 300 with a drag at x = 350 gives delta = 300.
                                    val delta = endOffset.coerceIn(Math.min(lineStart, lineEnd), Math.max(lineStart, lineEnd))
                                    // Too far from the line horizontally: hide the magnifier.
                                    offset = if (!PackedSize.equalsRaw(maxLen, 0L) &&
                                        Math.abs(endOffset - delta) > (maxLen shr 32).toInt() / 2
                                    ) {
                                        // A packed size of 0 disables the distance check. With a
                                        // high half of 200, a distance above 100 hides the
                                        // magnifier; the example above has 50 and stays visible.
                                        PointOffset.unspecified
                                    } else {
                                        val wordBoundary = textLayout.paragraphs
                                        val targetPos = wordBoundary.lineTop(boundaryPos)
                                        // y is the middle of the line. For example, a top of 40
                                        // and a bottom of 80 gives (80 - 40) / 2 + 40 = 60.
                                        Offsets.pack(delta, (wordBoundary.lineBottom(boundaryPos) - targetPos) / 2 + targetPos)
                                    }
                                }
                            }
                        }
                    }
                }
                PointOffset(offset)
            }
            22 -> {
                // Builds a type-alias constructor descriptor from the alias constructor in target
                // and the underlying constructor in invoke. invoke is cast both as a
                // ConstructorRef and as a FunctionDescriptorBase.
                val scope = target as AliasConstructorDescriptor
                val personal = scope.storageManager
                val bKey = invoke as ConstructorRef
                val anno = (bKey as HasAnnotations).annotations
                val bAnno = invoke as FunctionDescriptorBase
                val flavor = bAnno.kind()
                val parentDescriptor = scope.typeAlias
                val newSource = (parentDescriptor as DeclarationWithSource).source()
                // The descriptor is built before the null check below, so it is simply dropped
                // when no substitutor exists.
                val bVar: FunctionDescriptorBase = AliasConstructorDescriptor(
                    personal,
                    scope.typeAlias,
                    bKey,
                    scope,
                    anno,
                    flavor,
                    newSource,
                    null
                )
                val anno2 = parentDescriptor as TypeAliasBase
                // No substitutor exists when the alias has no class descriptor, and the branch
                // then returns null.
                val substitutor = if (anno2.classDescriptor() == null) null else Substitutor.create(anno2.expandedType())
                if (substitutor != null) {
                    val existing = bAnno.extensionReceiver
                    // The extension receiver, when present, and every context receiver are
                    // substituted with the substitutor built from the alias's expanded type.
                    val bVal = if (existing != null) (existing as ReceiverParameterBase).substitute(substitutor) else null
                    val bAnnotations = bAnno.contextReceivers().map { item ->
                        (item as ReceiverParameterBase).substitute(substitutor)
                    }
                    val parentVal = parentDescriptor as AbstractTypeAlias
                    // Modality is always FINAL and visibility is the alias's. The return type must
                    // already be set on the descriptor in target, because !! throws when it is
                    // null.
                    bVar.initialize(
                        null,
                        bVal,
                        bAnnotations,
                        parentVal.declaredTypeParameters(),
                        scope.typeParameters(),
                        scope.returnType!!,
                        ModalityKind.FINAL,
                        parentVal.visibility
                    )
                    bVar
                } else null
            }
            23 -> {
                val context = (target as DeserializerOwner).context
                // Annotations of the proto element are loaded with the context's own name
                // resolver.
                context.components.annotationLoader.loadAnnotations(invoke as ProtoElement, context.nameResolver)
            }
            24 -> {
                val binding = target as FormFieldBinding
                val key = binding.tracker
                val tag = binding.form.id
                val method = (invoke as FieldRef).key
                // The key string is the form id and the field key joined with "-". For example,
                // form "login" and field "email" hash "login-email".
                val hash = KeyHashing.hash("$tag-$method")
                // A second field whose string hashes to the same value replaces the earlier pair
                // in keysByHash.
                key.keysByHash[hash] = Pair(tag, method)
                // The listener is called after the map update, so it can look the pair up by the
                // hash it receives.
                key.onKeyAdded.invoke(hash)
                Unit
            }
            // invoke must be the same FieldTextWatcher instance that was added to the text field.
            25 -> {
                (target as AppCompatEditText).removeTextChangedListener(invoke as FieldTextWatcher)
                Unit
            }
            26 -> {
                // Any existing call is cancelled and the field cleared before the new connection
                // is built. That call must be non-null or !! throws.
                val existingConnection = (target as MessengerSocket).connection
                if (existingConnection != null) existingConnection.call!!.cancel()
                (target as MessengerSocket).connection = null
                val request = RequestBuilder()
                // The session token in invoke is appended to the socket URL as a query parameter.
                request.url("wss://chat-socket.example/?sessionToken=" + (invoke as String))
                val built = HttpRequest(request)
                val socket = target as MessengerSocket
                val client = socket.httpClient
                val randomSource = Random()
                // The new connection takes the client's task runner, ping interval and minimum
                // compression size, plus a fresh Random.
                val newConnection = SocketConnection(
                    client.taskRunner,
                    built,
                    socket,
                    randomSource,
                    client.pingIntervalMillis,
                    null,
                    client.minCompressSize
                )
                val builtRequest = newConnection.originalRequest
                // A caller-supplied extensions header makes the connection fail at once. The
                // failed connection is still stored and observed below.
                if (builtRequest.header("Sec-WebSocket-Extensions") != null) {
                    newConnection.fail(ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"), null)
                } else {
                    // Builds a derived client for the upgrade call, whose event listener factory
                    // is set to EventListeners.NONE.
                    val callFactory = HttpClientBuilder(client)
                    callFactory.eventListenerFactory = ListenerFactory(EventListeners.NONE, 17)
                    // The protocol list must contain h2 prior knowledge or HTTP/1.1, may not mix
                    // h2 prior knowledge with anything else, and may not contain HTTP/1.0 or null.
                    // Each rule throws IllegalArgumentException.
                    val protocolList = SocketConnection.PROTOCOLS.toMutableList<WireProtocol?>()
                    val nextProtocol = WireProtocol.H2_PRIOR_KNOWLEDGE
                    if (!protocolList.contains(nextProtocol) && !protocolList.contains(WireProtocol.HTTP_1_1)) {
                        throw IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: $protocolList")
                    }
                    if (protocolList.contains(nextProtocol) && protocolList.size > 1) {
                        throw IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: $protocolList")
                    }
                    if (protocolList.contains(WireProtocol.HTTP_1_0)) {
                        throw IllegalArgumentException("protocols must not contain http/1.0: $protocolList")
                    }
                    if (protocolList.contains(null)) {
                        throw IllegalArgumentException("protocols must not contain null")
                    }
                    // SPDY_3 is removed after the checks, so its presence never fails them.
                    protocolList.remove(WireProtocol.SPDY_3)
                    // The route database is reset only when the protocol list differs from the
                    // builder's current one.
                    if (protocolList != callFactory.protocols) {
                        callFactory.routeDatabase = null
                    }
                    // The builder keeps an unmodifiable view of the list.
                    callFactory.protocols = Collections.unmodifiableList(protocolList)
                    val newCall = HttpClient(callFactory)
                    val headers = RequestBuilder(builtRequest)
                    // Adds the web socket upgrade handshake headers: version 13 with a fresh key
                    // from the connection, and per-message deflate requested.
                    headers.header("Upgrade", "websocket")
                    headers.header("Connection", "Upgrade")
                    headers.header("Sec-WebSocket-Key", newConnection.key)
                    headers.header("Sec-WebSocket-Version", "13")
                    headers.header("Sec-WebSocket-Extensions", "permessage-deflate")
                    val finalReq = HttpRequest(headers)

                    val call = HttpCall(newCall, finalReq, true)
                    // The call is stored on the connection before it is enqueued, so a later
                    // replacement in this branch can cancel it.
                    newConnection.call = call
                    call.enqueue(SocketCallback(newConnection, finalReq, false, 19))
                }
                // Stored even when the connection failed on the extensions header.
                socket.connection = newConnection
                val owner = target as MessengerSocket
                // An observer task is launched in the socket's scope for every connection this
                // branch creates.
                CoroutineLauncher.launch(owner.scope, null, null, ObserveSocketTask(owner, null), 3)
                DebugLog.info("Socket connection started")
                Unit
            }
            else -> {
                // Handles a closed connection, passed as invoke, for the MessengerSocket in
                // target.
                val owner = target as MessengerSocket
                // A close from a connection other than the current one is ignored with a warning,
                // so a replaced connection cannot clear its successor.
                if (owner.connection != null && owner.connection !== invoke as SocketConnection) {
                    DebugLog.warn("already have another connection, skipping", null, null, 6)
                } else {
                    // The closed task is launched before the field is cleared. Clearing happens
                    // both when this connection was current and when no connection was set.
                    CoroutineLauncher.launch(owner.scope, null, null, SocketClosedTask(owner, null), 3)
                    owner.connection = null
                }
                Unit
            }
        }
}
