/*
 * Packs many unrelated one-argument callbacks into one class: switchId picks a branch of invoke,
 * captured holds the single object that branch works on, and p1 is the call's argument. Each
 * branch casts captured and p1 to the types it expects, so a switchId paired with the wrong
 * captured object fails with ClassCastException when invoked. The branches cover layer property
 * updates, click forwarding, emitter reconfiguration, type parameter erasure, form submission and
 * list paging state. Most return Unit, and the rest return a value the caller uses, such as a
 * Boolean, a Float step, a delay in ms, a type or a new state.
 */
package com.belretec.messenger.support

import android.view.View
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import com.belretec.knowledgebase.model.Article
import com.belretec.knowledgebase.model.CategoryWithArticles
import com.snowplowanalytics.snowplow.emitter.BufferOption
import com.snowplowanalytics.snowplow.network.OkHttpNetworkConnection
import java.util.UUID

public class DispatchingLambda2(
    val captured: Any,
    val switchId: Int
) : LambdaBase(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val o = p1
        return when (switchId) {
            // Runs the captured action and ignores the argument.
            0 -> {
                (captured as ClickAction).invoke()
                Unit
            }
            1 -> {
                SemanticsWriter.write(o as SemanticsTarget, (captured as SemanticsEntry).value)
                Unit
            }
            // Adds the supplied float to the list passed in and returns true, the same result
            // MutableList.add gives.
            2 -> {
                (o as MutableList<Any?>).add((captured as FloatSupplier).invoke() as Float)
                true
            }
            3 -> {
                // Applies the network and emitter configuration to the emitter.
                val emitter = o as EventEmitter
                val provider = captured as ServiceProvider
                // The HTTP method is set first, so the connections rebuilt below pick it up
                // through emitter.httpMethod.
                emitter.updateHttpMethod(provider.networkConfiguration().method)
                val protocol = provider.networkConfiguration().protocol
                // These four values are read once here, so every check below uses them as they
                // were before any of the setters in this branch ran.
                val tlsVersions = emitter.tlsVersions
                val isCustomNetworkConnection = emitter.isCustomNetworkConnection
                val builderFinished = emitter.builderFinished
                val context = emitter.context
                // A non-null protocol replaces requestSecurity. If the emitter has finished
                // building and has no custom connection, the connection is rebuilt at once with
                // it. A null emitTimeout passes null instead.
                if (protocol != null) {
                    emitter.requestSecurity = protocol
                    if (!isCustomNetworkConnection && builderFinished) {
                        val emitTimeout = emitter.emitTimeout
                        emitter.updateNetworkConnection(
                            if (emitTimeout != null) {
                                OkHttpNetworkConnection.OkHttpNetworkConnectionBuilder(emitter.uri, context)
                                    .method(emitter.httpMethod)
                                    .tls(tlsVersions)
                                    .emitTimeout(emitTimeout.toInt())
                                    .customPostPath(emitter.customPostPath)
                                    .client(emitter.client)
                                    .cookieJar(emitter.cookieJar)
                                    .serverAnonymisation(emitter.serverAnonymisation)
                                    .requestHeaders(emitter.requestHeaders)
                                    .build()
                            } else {
                                null
                            }
                        )
                    }
                }

                // The configured connection is applied after that rebuild, followed by the
                // configured path and timeout.
                emitter.updateNetworkConnection(provider.networkConfiguration().networkConnection)
                emitter.updateCustomPostPath(provider.networkConfiguration().customPostPath)
                val okHttpClient = provider.networkConfiguration().okHttpClient
                // client, cookieJar and threadPoolSize are only assigned while builderFinished is
                // false. Once it is true, the configuration's values for them are ignored.
                if (!builderFinished) {
                    emitter.client = okHttpClient
                }
                val okHttpCookieJar = provider.networkConfiguration().okHttpCookieJar
                if (!builderFinished) {
                    emitter.cookieJar = okHttpCookieJar
                }
                emitter.updateEmitTimeout(provider.networkConfiguration().timeout)
                emitter.emitRange = provider.emitterConfiguration().emitRange
                val bufferOption: BufferOption = provider.emitterConfiguration().bufferOption
                // bufferOption is only replaced while the emitter's isRunning flag is false.
                if (!emitter.isRunning.get()) {
                    emitter.bufferOption = bufferOption
                }
                emitter.byteLimitPost = provider.emitterConfiguration().byteLimitPost
                emitter.byteLimitGet = provider.emitterConfiguration().byteLimitGet
                val threadPoolSize = provider.emitterConfiguration().threadPoolSize
                if (!builderFinished) {
                    emitter.threadPoolSize = threadPoolSize
                }
                emitter.requestCallback = provider.emitterConfiguration().requestCallback
                val customRetryForStatusCodes = provider.emitterConfiguration().customRetryForStatusCodes
                // A null retry map is stored as an empty HashMap, so the held value is never null.
                emitter.customRetryForStatusCodes.set(customRetryForStatusCodes ?: HashMap())
                emitter.updateServerAnonymisation(provider.emitterConfiguration().serverAnonymisation)
                val requestHeaders = provider.networkConfiguration().requestHeaders
                emitter.requestHeaders = requestHeaders
                // Runs the same rebuild again under the same conditions, so the connection carries
                // the timeout, path, anonymisation and headers set since. It passes the local
                // requestHeaders directly.
                if (!isCustomNetworkConnection && builderFinished) {
                    val emitTimeout = emitter.emitTimeout
                    emitter.updateNetworkConnection(
                        if (emitTimeout != null) {
                            OkHttpNetworkConnection.OkHttpNetworkConnectionBuilder(emitter.uri, context)
                                .method(emitter.httpMethod)
                                .tls(tlsVersions)
                                .emitTimeout(emitTimeout.toInt())
                                .customPostPath(emitter.customPostPath)
                                .client(emitter.client)
                                .cookieJar(emitter.cookieJar)
                                .serverAnonymisation(emitter.serverAnonymisation)
                                .requestHeaders(requestHeaders)
                                .build()
                        } else {
                            null
                        }
                    )
                }

                emitter.retryFailedRequests.set(provider.emitterConfiguration().retryFailedRequests)
                emitter.maxEventStoreAge = provider.emitterConfiguration().maxEventStoreAge
                emitter.maxEventStoreSize = provider.emitterConfiguration().maxEventStoreSize
                Unit
            }
            // The shadow elevation is element.a times the layer density, e.g. 4 at density 2.5
            // gives 10; the other fields are copied unchanged.
            4 -> {
                val scope = o as LayerScope
                val element = captured as ShadowGraphicsLayerElement
                val layer = scope as LayerProperties
                layer.setShadowElevation(layer.getDensity() * element.a)
                layer.setShape(element.b)
                layer.setClip(element.c)
                layer.setAmbientShadowColor(element.d)
                layer.setSpotShadowColor(element.e)
                Unit
            }
            5 -> {
                // Reads the value parameter at the captured parameter's index and returns its
                // type, e.g. index 2 reads the third one. An index past the end of the list
                // throws.
                val callable = o as CallableDescriptor
                val type = (callable.getValueParameters()[(captured as ValueParameterDescriptor).index] as VariableDescriptor).getType()
                type
            }
            6 -> {
                // Copies every layer property from the node. Most go through setters. Camera
                // distance, render effect and compositing strategy are written directly instead,
                // each OR-ing its own bit into mutatedFields only when the new value differs, so
                // an unchanged value leaves the bits alone.
                val scope = o as LayerScope
                val node = captured as LayerModifierNode
                val layer = scope as LayerProperties
                layer.setScaleX(node.scaleX)
                layer.setScaleY(node.scaleY)
                layer.setAlpha(node.alpha)
                layer.setTranslationX(node.translationX)
                layer.setTranslationY(node.translationY)
                layer.setShadowElevation(node.shadowElevation)
                layer.setRotationX(node.rotationX)
                layer.setRotationY(node.rotationY)
                layer.setRotationZ(node.rotationZ)
                val cameraDistance = node.cameraDistance
                if (layer.cameraDistance != cameraDistance) {
                    layer.mutatedFields = layer.mutatedFields or 0x800
                    layer.cameraDistance = cameraDistance
                }
                layer.setTransformOrigin(node.transformOrigin)
                layer.setShape(node.shape)
                layer.setClip(node.clip)
                val renderEffect = node.renderEffect
                if (layer.renderEffect != renderEffect) {
                    layer.mutatedFields = layer.mutatedFields or 0x20000
                    layer.renderEffect = renderEffect
                }
                layer.setAmbientShadowColor(node.ambientShadowColor)
                layer.setSpotShadowColor(node.spotShadowColor)
                val compositingStrategy = node.compositingStrategy
                if (!StrategyUtils.isSame(layer.compositingStrategy, compositingStrategy)) {
                    layer.mutatedFields = layer.mutatedFields or 0x8000
                    layer.compositingStrategy = compositingStrategy
                }
                Unit
            }
            // Resumes the captured continuation with a successful Unit and returns that same Unit.
            7 -> {
                val a1 = Unit
                (captured as PendingContinuation).resumeWith(Result.success(a1))
                a1
            }
            // A non-null throwable moves the store's state to a FinalState holding it. Either way,
            // the file's absolute path is then removed from activeFiles while holding
            // activeFilesLock, the shared lock used for that collection.
            8 -> {
                val certException = o as Throwable?
                if (certException != null) {
                    (captured as FileStore).state.updateState(null, FinalState(certException))
                }
                val lock = FileStore.activeFilesLock
                val store = captured as FileStore
                synchronized(lock) {
                    FileStore.activeFiles.remove(store.getFile().absolutePath)
                }
                Unit
            }
            // FlaggedItem arguments get their flags set to 4 before being passed on. Every
            // argument, flagged or not, reaches the consumer.
            9 -> {
                if (o is FlaggedItem) {
                    val defaultFlags = FlagDefaults.value
                    o.setFlags(4)
                }

                (captured as ItemConsumer).consume(o)
                Unit
            }
            // Records a read of the argument in the observer's current scope while holding the
            // observer's lock. currentMap and currentScope must already be set, or the !! throws.
            // The per-scope read map is created on first use and stored both as currentScopeReads
            // and in scopeToValues, so later reads in that scope reuse it.
            10 -> {
                val observer = captured as StateObserver
                synchronized(observer.lock) {
                    val scopeMap = observer.currentMap!!
                    val scope = scopeMap.currentScope!!
                    val token = scopeMap.currentToken
                    var reads = scopeMap.currentScopeReads
                    if (reads == null) {
                        reads = ReadCountMap()
                        scopeMap.currentScopeReads = reads
                        scopeMap.scopeToValues.set(scope, reads)
                    }

                    scopeMap.recordRead(o, token, scope, reads)
                }
                Unit
            }
            // Cancels any pending continuation with the given cause, which may be null. It then
            // clears the reference, so a repeat call cancels nothing.
            11 -> {
                val holder = captured as ContinuationHolder
                val continuation = holder.continuation
                if (continuation != null) {
                    continuation.cancel(o as Throwable?)
                }

                holder.continuation = null
                Unit
            }
            // Rounds the captured offset to whole pixels using the receiver's density and packs it
            // with 0 as the second int. An offset that rounds to 8 px gives the pair (8, 0).
            12 -> {
                val packed = LayoutUtils.packInts(
                    (o as DensityScope).roundToPx(((captured as ValueState).value as OffsetSpec).offset),
                    0
                )
                PackedIntOffset(packed)
            }
            // Pushes the matrix values to the node's owner only while the node is attached; a
            // detached node drops the update.
            13 -> {
                val values = (o as MatrixValues).values
                val node = captured as AttachableNode
                if (node.isAttached()) {
                    LayoutUtils.requireOwner(node).updateMatrix(node, values)
                }
                Unit
            }
            14 -> {
                // Clamps the step so that the position stays within 0..max.
                var floatSteps = (o as Number).toFloat()
                // With position 8, max 10 and a step of 5, the target 13 exceeds max, so the step
                // becomes 2 and the position becomes 10. With position 3 and a step of -5, the
                // step becomes -3. The applied step is returned, not the requested one.
                val slider = captured as StepSliderState
                val target = slider.position.getValue() + floatSteps
                val max = slider.maxPosition
                val position = slider.position
                if (target > max.getValue()) {
                    floatSteps = max.getValue() - position.getValue()
                } else if (target < 0.0F) {
                    floatSteps = -position.getValue()
                }

                position.setValue(position.getValue() + floatSteps)
                floatSteps
            }
            // Rewraps the packed value as a PackedOffset and returns whether the node's
            // canStartDrag accepts it.
            15 -> {
                val startX = (o as PackedOffset).packedValue
                (captured as DragGestureNode).canStartDrag.invoke(PackedOffset(startX)) as Boolean
            }
            // Erases the key's type parameter to a single type. A parameter already in the visited
            // set returns erasure's default type instead of walking its bounds again. Otherwise,
            // each type parameter reachable from its default type maps to a star projection if it
            // is visited, or else to a projection of its erased upper bound, computed with this
            // parameter added to the visited set. The upper bounds are substituted through that
            // map.
            16 -> {
                val key = o as ErasureKey
                val typeParameter = key.typeParameter
                val erasure = captured as TypeParameterErasure
                val typeAttr = key.typeAttr
                val visited = typeAttr.getVisitedTypeParameters()
                if (visited != null && visited.contains(typeParameter.getOriginal())) {
                    erasure.getDefaultType(typeAttr)
                } else {
                    val defaultType = typeParameter.getDefaultType()
                    val erasedTypeParameters = LinkedHashSet<TypeParameterDescriptor>()
                    TypeParameterUtils.collectTypeParameters(defaultType, defaultType, erasedTypeParameters, visited)
                    val erasedMap = erasedTypeParameters.associate { param ->
                        val projection = if (visited != null && visited.contains(param)) {
                            TypeProjectionUtils.makeStarProjection(param, typeAttr)
                        } else {
                            val erasedUpperBound = erasure.getErasedUpperBound(param, typeAttr.withNewVisitedTypeParameter(typeParameter))
                            erasure.projectionComputer.computeProjection(param, typeAttr, erasure, erasedUpperBound)
                        }
                        Pair(param.getTypeConstructor(), projection)
                    }
                    val substitutor = TypeSubstitutor.create(ConstructorSubstitution.createByConstructorsMap(erasedMap))
                    val upperBounds = typeParameter.getUpperBounds()
                    val erasedUpperBounds = erasure.getUpperBoundsAsTypes(substitutor, upperBounds, typeAttr)
                    // An empty bound list yields the default type. Otherwise the single bound is
                    // returned, or the intersection of all bounds when intersectUpperBounds is on.
                    if (!erasedUpperBounds.isEmpty()) {
                        if (!erasure.options.intersectUpperBounds) {
                            // Without intersection exactly one bound must remain; more makes
                            // require throw IllegalArgumentException.
                            require(erasedUpperBounds.size == 1) {
                                "Should only be one computed upper bound if no need to intersect all bounds"
                            }
                            erasedUpperBounds.single()
                        } else {
                            TypeIntersector.intersectTypes(erasedUpperBounds.toList().map { it.unwrap() })
                        }
                    } else {
                        erasure.getDefaultType(typeAttr)
                    }
                }
            }
            // Returns the counter value from before the increment, so successive calls give
            // consecutive ids starting at the counter's initial value.
            17 -> {
                (captured as IdAllocator).counter.getAndIncrement()
            }
            // Returns the captured object itself as a ResolvedType and ignores the argument.
            18 -> {
                captured as ResolvedType
            }
            19 -> {
                // Submits the form once every field passes validation, keeping only uploaded attachments.
                val handler = captured as FormSubmitHandler
                var allValid = true
                // The loop does not stop at the first failure, so the validator runs on every
                // field. A field with no stored state is checked against a fresh
                // DefaultFieldState.
                for (field in handler.form.fields) {
                    val state = handler.fieldStates[field.getId()] as FieldState? ?: DefaultFieldState(field)
                    if (!handler.validator.validate(state, field, false)) {
                        allValid = false
                    }
                }

                if (allValid) {
                    val form = handler.form
                    val formId = form.formId
                    val store = handler.store
                    // A form with no stored values submits with an empty value map.
                    val values = store.valuesByFormId[formId]?.toMap() ?: emptyMap()
                    // Keeps only attachments with a non-empty remoteId and remoteUrl and status
                    // Uploaded; an attachment still uploading is dropped from the response.
                    val uploadedValues = values.map { (key, value) ->
                        val uploaded = value.attachments.filter { attachment ->
                            !attachment.remoteId.isNullOrEmpty() &&
                                !attachment.remoteUrl.isNullOrEmpty() &&
                                attachment.status == UploadStatus.Uploaded
                        }
                        Pair(key, FieldValue(value.option, value.text, uploaded))
                    }.toMap()
                    // A value is sent if it has text or kept attachments, or if its field is
                    // required. A key that matches no field is sent only with text or attachments.
                    val submittedValues = uploadedValues.filter { (key, value) ->
                        val field = form.fields.firstOrNull { it.getId() == key }
                        !value.text.isNullOrEmpty() || value.attachments.isNotEmpty() || (field != null && field.isRequired())
                    }
                    // Each submission gets a fresh random UUID as its response id.
                    val responseId = UUID.randomUUID().toString()
                    val response = FormResponse(
                        form.formId,
                        form.revision,
                        responseId,
                        form.label,
                        form.source,
                        form.fields,
                        submittedValues,
                        form.config
                    )
                    store.onSubmit.invoke(response)
                }
                Unit
            }
            20 -> {
                (captured as ScreenController).handleClick()
                Unit
            }
            21 -> {
                val view = o as View
                (captured as ViewCallback).invoke(view)
                Unit
            }
            22 -> {
                (captured as ModeSelector).select(3)
                Unit
            }
            23 -> {
                val item = o as KeyedItem
                // Compares the keys with ==, so distinct but equal key objects still match.
                item.getKey() == (captured as KeyHolder).key
            }
            24 -> {
                // Waits 1000 ms when going from the loading state to a ready state.
                val conversationUiState = o as ConversationUiState
                // The source's current state is compared with the incoming one. Every other pair
                // of states gives no delay.
                if ((captured as ConversationStateSource).uiState.current() is LoadingConversationState &&
                    conversationUiState is ReadyConversationState
                ) 1000L else 0L
            }
            25 -> {
                val row = captured as ClickableRow
                row.onClick.invoke(row.item)
                Unit
            }
            26 -> {
                val cell = captured as ClickableCell
                cell.onClick.invoke(cell.item)
                Unit
            }
            // isReadOnly is true when endedAt is null, and readOnly is true when status is CLOSED.
            // The three detail values come from the participant only when it is an
            // AgentParticipant; otherwise all three are null.
            27 -> {
                val row = captured as ConversationRow
                val callback = row.onClick
                val chatState = row.conversation
                val status = chatState.id
                val isReadOnly = chatState.endedAt == null
                val readOnly = chatState.status == ConversationStatus.CLOSED
                val isFilled = chatState.participant
                val customerProfile: String?
                val previousConnectionServerId: String?
                val inboxId: String?
                if (isFilled is AgentParticipant) {
                    customerProfile = isFilled.details.id
                    previousConnectionServerId = isFilled.details.name
                    inboxId = isFilled.details.avatarUrl
                } else {
                    customerProfile = null
                    previousConnectionServerId = null
                    inboxId = null
                }

                callback.invoke(
                    ConversationSelection(
                        status,
                        isReadOnly,
                        readOnly,
                        customerProfile,
                        previousConnectionServerId,
                        inboxId
                    )
                )
                Unit
            }
            28 -> {
                val state = o as ArticleListState
                val articles = state.articles
                val category = captured as CategoryWithArticles
                // Maps category.b.b to ArticleItem with a null third argument and appends them
                // after the existing articles. The page is read from category.b.a.a, and the
                // paging state's error is cleared to null.
                val items = category.b.b.map { article: Article -> ArticleItem(article.a, article.b, null) }
                val combined = articles + items
                val page = category.b.a.a
                state.copy(articles = combined, paging = PagingState(page, null))
            }
            else -> {
                // Every switchId not matched above, including negative ones and any above 28,
                // lands here. The current page is kept, and the captured exception's toString
                // becomes a LoadError in the paging state.
                val state = o as ArticleListState
                val paging = state.paging
                val message = (captured as Exception).toString()
                val error = LoadError(message)
                state.copy(paging = PagingState(paging.page, error))
            }
        }
    }
}
