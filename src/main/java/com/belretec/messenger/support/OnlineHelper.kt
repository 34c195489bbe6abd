/*
 * Implements many small interfaces in one class whose role number, fixed at construction, picks
 * the behaviour of convert, create and toString, while every other override acts the same for all
 * roles. The companion holds a preset instance per role plus static helpers the instance methods
 * call. post and get stamp the JSON payload with a createdAt time, wrap it in an OnlineRequest and
 * run it on a new OnlineRequestTask. Other members turn raw values into constant models, parse and
 * print JVM type descriptors, and describe the running app process.
 */
package com.belretec.messenger.support

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

// One class serves several small singletons; the role picks the behaviour where they differ.
class OnlineHelper(@JvmField val role: Int) : OnlineRequestProcessor, ClassPartsProvider, LookupListener, DeclarationFilter,
    FlexibleTypeCreator, ResponseConverter, EqualityPolicy, ValueComparer, kotlin.coroutines.f, ResettableComponent,
    ChildReleaser, StorageCleaner, NoOpLock, ItemFilter, ProcessInfoProvider, JvmTypeCreator, ConstantValueCreator,
    SourceElementFactory, SharedPolicyMarker {

    /**
     * Role 3 casts and returns the argument unchanged, role 4 returns its toString and throws
     * NullPointerException on null, and every other role closes it as an HttpResponseBody and
     * returns null; for example TO_STRING_CONVERTER.convert(42) gives "42".
     */
    override fun convert(abstractGenerator: Any?): Any? {
        return when (role) {
            3 -> abstractGenerator as HttpRequestBody?
            4 -> abstractGenerator!!.toString()
            else -> {
                (abstractGenerator as HttpResponseBody).close()

                null
            }
        }
    }

    /**
     * These four lookups return an empty list whatever descriptor is given, and
     * shouldIncludeFunction accepts every function.
     */
    override fun getConstructorsFor(classDescriptor: ClassDescriptorInfo): Collection<*> = emptyList<Any>()

    override fun getContributedFunctions(classDescriptor: ClassDescriptorInfo): Collection<*> = emptyList<Any>()

    override fun getFunctionsByName(name: DeclarationName, classDescriptor: ClassDescriptorInfo): Collection<*> = emptyList<Any>()

    override fun getPropertiesFor(classDescriptor: ClassDescriptorInfo): Collection<*> = emptyList<Any>()

    override fun shouldIncludeFunction(classDescriptor: ClassDescriptorInfo, functionDescriptor: FunctionDescriptorInfo): Boolean = true

    /**
     * Any JavaElementModel that is not a ReflectJavaElementModel fails the cast with
     * ClassCastException.
     */
    fun wrapJavaElement(javaElement: JavaElementModel): SourceElementModel = SourceElementModel(javaElement as ReflectJavaElementModel)

    /**
     * checkEquals reports false even for the same object, while isSameReference compares identity
     * only.
     */
    override fun checkEquals(o1: Any?, o2: Any?): Boolean = false

    override fun isSameReference(o1: Any?, o2: Any?): Boolean = o1 === o2

    /**
     * onReset, lock and unlock do nothing, so callers of the lock get no mutual exclusion.
     */
    override fun onReset() {}

    override fun release(child: Releasable) {
        child.release()
    }

    override fun clearStorage(wk: CollectionWrapper) {
        wk.clear()
    }

    override fun lock() {}

    override fun unlock() {}

    override fun create(
        proto: TypeProto,
        flexibleId: String,
        lowerBound: SimpleTypeModel,
        upperBound: SimpleTypeModel
    ): KotlinTypeModel {
        // Role 11 always throws; other roles return an error type holding both bounds' text for
        // any id other than kotlin.jvm.PlatformType, a raw type when the proto carries the
        // raw-type extension, and otherwise a flexible type from lowerBound to upperBound.
        return when (role) {
            11 -> throw IllegalArgumentException("This method should not be used.")
            else -> if (flexibleId != "kotlin.jvm.PlatformType") {
                ErrorTypes.createErrorType(
                    ErrorTypeKinds.ERROR_FLEXIBLE_TYPE,
                    flexibleId,
                    lowerBound.toString(),
                    upperBound.toString()
                )
            } else if (proto.hasExtension(JvmProtoExtensions.rawTypeFlag)) {
                RawTypeModel(lowerBound, upperBound)
            } else {
                TypeFactory.flexibleType(lowerBound, upperBound)
            }
        }
    }

    override fun post(
        url: String?,
        failureEvent: String?,
        content: JSONObject?,
        successEvent: String?
    ) {
        // addCreatedAt writes into the caller's JSONObject, so the object passed in keeps the
        // timestamp; null content throws NullPointerException there because only JSONException is
        // caught.
        addCreatedAt(content)
        val request = OnlineRequest(url, failureEvent, content, "POST", successEvent)
        // A fresh task is built per request; get follows the same path with method GET and the
        // extra response argument.
        OnlineRequestTask().execute(request)
    }

    override fun get(
        url: String?,
        failureEvent: String?,
        query: JSONObject?,
        successEvent: String?,
        response: Response?
    ) {
        addCreatedAt(query)
        val request = OnlineRequest(url, failureEvent, query, "GET", successEvent, response)
        OnlineRequestTask().execute(request)
    }

    fun createArrayValue(values: List<*>, module: ModuleInfo?, componentType: PrimitiveKind): ArrayConstant {
        // Elements go through createConstantValue with no module and mapNotNull drops those it
        // cannot map, so listOf(1, "a", Any()) yields only an IntConstant and a StringConstant,
        // while null elements survive as NullConstant.
        val elements = values.toList().mapNotNull { createConstantValue(it, null) }
        // A module supplies the primitive array type from its built-ins; without one the component
        // kind is wrapped in a CapturedLambda instead.
        return if (module != null) {
            val type: SimpleTypeModel = module.builtIns().primitiveArrayType(componentType)
            TypedArrayConstant(elements, type)
        } else {
            ArrayConstant(elements, CapturedLambda(componentType, 24))
        }
    }

    fun createConstantValue(value: Any?, module: ModuleInfo?): ConstantValueModel? {
        // Boxed primitives and strings map to the matching constant, primitive arrays recurse
        // through createArrayValue with their kind, null becomes NullConstant, and any other value
        // returns null.
        return when (value) {
            is Byte -> ByteConstant(value)
            is Short -> ShortConstant(value)
            is Int -> IntConstant(value)
            is Long -> LongConstant(value)
            is Char -> CharConstant(value)
            is Float -> FloatConstant(value)
            is Double -> DoubleConstant(value)
            is Boolean -> BooleanConstant(value)
            is String -> StringConstant(value)
            is ByteArray -> createArrayValue(value.toList(), module, PrimitiveKind.BYTE)
            is ShortArray -> createArrayValue(value.toList(), module, PrimitiveKind.SHORT)
            is IntArray -> createArrayValue(value.toList(), module, PrimitiveKind.INT)
            is LongArray -> createArrayValue(value.toList(), module, PrimitiveKind.LONG)
            is CharArray -> createArrayValue(value.toList(), module, PrimitiveKind.CHAR)
            is FloatArray -> createArrayValue(value.toList(), module, PrimitiveKind.FLOAT)
            is DoubleArray -> createArrayValue(value.toList(), module, PrimitiveKind.DOUBLE)
            is BooleanArray -> createArrayValue(value.toList(), module, PrimitiveKind.BOOLEAN)
            null -> NullConstant()
            else -> null
        }
    }

    override fun toString(): String {
        return when (role) {
            // Only role 28 has its own name; every other role uses the default Object text.
            28 -> "ReferentialEqualityPolicy"
            else -> super.toString()
        }
    }

    /**
     * Prefers the same-uid record whose pid matches this process, falling back to a fresh record
     * with importance 0 and defaultProcess false when none is listed.
     */
    fun getCurrentProcessInfo(context: Context): ProcessDetails {
        val myPid = android.os.Process.myPid()
        var current: ProcessDetails? = getSameUidProcesses(context).firstOrNull { it.pid() == myPid }
        if (current == null) {
            val sdk = Build.VERSION.SDK_INT
            // The name source depends on API level: myProcessName from 33,
            // Application.getProcessName from 28, and an empty string below that.
            val processName: String = if (sdk >= 33) {
                android.os.Process.myProcessName()
            } else if (sdk >= 28) {
                Application.getProcessName() ?: ""
            } else {
                ""
            }
            current = buildProcessInfo(this, processName, myPid, 0)
        }
        return current
    }

    companion object {
        /**
         * logger and analytics are mutable static fields that stay null until assigned.
         */
        @JvmField
        var logger: LoggingService? = null

        @JvmField
        var analytics: AnalyticsService? = null

        /**
         * Presets differ only in role; roles 3, 4, 11 and 28 have their own branches and every
         * other role takes the default ones.
         */
        @JvmField
        val ROLE_1 = OnlineHelper(1)

        @JvmField
        val SECONDARY_HANDLER = SecondaryHandler()

        @JvmField
        val PASS_THROUGH_CONVERTER = OnlineHelper(3)

        @JvmField
        val TO_STRING_CONVERTER = OnlineHelper(4)

        @JvmField
        val ROLE_5 = OnlineHelper(5)

        @JvmField
        val ROLE_6 = OnlineHelper(6)

        @JvmField
        val ROLE_7 = OnlineHelper(7)

        @JvmField
        val ROLE_8 = OnlineHelper(8)

        @JvmField
        val ROLE_9 = OnlineHelper(9)

        @JvmField
        val ROLE_10 = OnlineHelper(10)

        @JvmField
        val THROWING_FLEXIBLE_TYPE_CREATOR = OnlineHelper(11)

        @JvmField
        val ROLE_12 = OnlineHelper(12)

        @JvmField
        val ROLE_13 = OnlineHelper(13)

        @JvmField
        val ROLE_14 = OnlineHelper(14)

        @JvmField
        val ROLE_15 = OnlineHelper(15)

        @JvmField
        val ROLE_16 = OnlineHelper(16)

        @JvmField
        val ROLE_17 = OnlineHelper(17)

        @JvmField
        val ROLE_18 = OnlineHelper(18)

        @JvmField
        val ROLE_19 = OnlineHelper(19)

        @JvmField
        val ROLE_20 = OnlineHelper(20)

        @JvmField
        val ROLE_21 = OnlineHelper(21)

        @JvmField
        val ROLE_22 = OnlineHelper(22)

        @JvmField
        val ROLE_23 = OnlineHelper(23)

        @JvmField
        val ROLE_24 = OnlineHelper(24)

        @JvmField
        val ROLE_25 = OnlineHelper(25)

        @JvmField
        val ROLE_26 = OnlineHelper(26)

        @JvmField
        val ROLE_27 = OnlineHelper(27)

        @JvmField
        val REFERENTIAL_EQUALITY_POLICY = OnlineHelper(28)

        @JvmField
        val ROLE_29 = OnlineHelper(29)

        @JvmStatic
        fun addCreatedAt(content: JSONObject?) {
            try {
                // Stores whole seconds since the epoch, so 1700000000123 ms becomes 1700000000.
                content!!.put("createdAt", Date().time / 1000L)
            } catch (e: JSONException) {
                // A JSONException is logged and swallowed, leaving the object without createdAt.
                SdkLog.log("OnlineRequestProcessor", "Could not add createdAt timestamp to json object")
            }
        }

        @JvmStatic
        fun buildProcessInfo(nv: OnlineHelper, processName: String, pid: Int, importance: Int): ProcessInfo {
            val builder = ProcessInfoBuilder()
            builder.processName = processName
            builder.pid = pid
            // flags is read once before the other writes, so starting from 0 the final setFlags is
            // 0 or 1 or 2 or 4, which is 7.
            val flags = (builder.setFlags.toInt() or 1).toByte()
            builder.importance = importance
            builder.defaultProcess = false
            builder.setFlags = (flags.toInt() or 2 or 4).toByte()
            return builder.build()
        }

        @JvmStatic
        fun getSameUidProcesses(context: Context): ArrayList<ProcessInfo> {
            val uid = context.getApplicationInfo().uid
            val currentProcessName = context.getApplicationInfo().processName
            // A missing or non-ActivityManager service gives null here and leads to an empty
            // result rather than an error.
            val system = context.getSystemService("activity") as? ActivityManager
            val runningAppProcesses = system?.getRunningAppProcesses()

            val sameUid = (runningAppProcesses ?: emptyList()).filterNotNull().filter { it.uid == uid }
            val processes = ArrayList<ProcessInfo>(sameUid.size)
            for (targetProcess in sameUid) {
                val builder = ProcessInfoBuilder()
                // A running process without a name stops the whole scan with NullPointerException.
                val targetProcessName = targetProcess.processName ?: throw NullPointerException("Null processName")
                builder.processName = targetProcessName
                builder.pid = targetProcess.pid
                val flags = (builder.setFlags.toInt() or 1).toByte()
                builder.importance = targetProcess.importance
                builder.setFlags = (flags.toInt() or 2).toByte()
                // Only a process whose name equals the application's own process name is marked
                // default; setFlags ends with bits 1, 2 and 4 set, as in buildProcessInfo.
                builder.defaultProcess = targetProcessName == currentProcessName
                builder.setFlags = (builder.setFlags.toInt() or 4).toByte()
                processes.add(builder.build())
            }
            return processes
        }

        @JvmStatic
        fun createFromString(representation: String): JvmTypeModel {
            // An empty string throws StringIndexOutOfBoundsException here; the primitive match
            // runs before the V, [ and object cases, so a first character shared with a primitive
            // kind's descriptor always becomes that primitive.
            val firstChar = representation[0]
            val primitive = JvmPrimitiveKind.values().firstOrNull { it.desc()[0] == firstChar }
            if (primitive != null) {
                return PrimitiveJvmType(primitive)
            }
            // A leading [ recurses on the rest of the string, adding one ArrayJvmType layer per
            // bracket.
            return when (firstChar) {
                'V' -> PrimitiveJvmType(null)
                '[' -> ArrayJvmType(createFromString(representation.substring(1)))
                else -> {
                    if (firstChar == 'L') {
                        // result unused; object descriptors are expected to end with ';'
                        representation.endsWith(';')
                    }
                    // Any other first character is treated as an object descriptor by dropping the
                    // first and last character: "Ljava/lang/String;" gives java/lang/String, and a
                    // single character like "X" throws because the range is inverted.
                    ObjectJvmType(representation.substring(1, representation.length - 1))
                }
            }
        }

        @JvmStatic
        fun createObjectType(internalName: String): ObjectJvmType = ObjectJvmType(internalName)

        @JvmStatic
        fun typeDescriptor(type: JvmTypeModel): String {
            // Reverses createFromString: ArrayJvmType(ObjectJvmType("java/lang/String")) prints as
            // "[Ljava/lang/String;", a primitive with no kind prints as V, and any other
            // JvmTypeModel subtype throws NoWhenBranchMatchedException.
            return when (type) {
                is ArrayJvmType -> "[" + typeDescriptor(type.elementType)
                is PrimitiveJvmType -> type.primitive?.desc() ?: "V"
                is ObjectJvmType -> "L" + type.internalName + ";"
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

}
