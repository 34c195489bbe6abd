package no.norsatix.tienda.start

import android.content.Intent
import android.net.Uri
import java.io.File
import kotlinx.coroutines.runBlocking
import com.belretec.messenger.support.TokenManager
import com.google.firebase.perf.FirebasePerformance
import no.norsatix.tienda.app.MainActivity
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.configuration.Site
import no.norsatix.tienda.feature.survey.InAppReviewUtil
import no.norsatix.tienda.stubs.ShopServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (not a test: surefire's default includes skip the name). Starts the stand-in
 * shop server on localhost, points the app's server address setting at it, starts the app from its
 * Application and launcher activity, opens the deep link or route it is given, performs the steps,
 * prints the screen's semantics text and writes a PNG:
 *   mvn -q test -Dtest=AppRunner "-Dapp.link=https://..." "-Dapp.route=..." \
 *       "-Dapp.steps=click:Products;type:Search=milk;wait:1000" -Dapp.png=target/app.png
 * Steps (';'-separated): click:TEXT (visible text or content description; TEXT#N: the N-th), type:LABEL=VALUE,
 * wait:MILLIS, scroll:PAGES (the first list, by its height; negative goes back), pull (pull-to-refresh), server:stop, server:start,
 * camera:allow (the camera permission), camera:CODE (the camera stand-in's picture of barcode CODE),
 * speech:TEXT (the speech recognition the app waits for hears TEXT; speech: with none backs out of it), back (the device's back button),
 * swipe:left|right (the largest sideways list, a pager: left shows the next page), icon:N (the N-th button showing no text),
 * pay (the checkout of the app's session is paid: its cart becomes an order), open:LINK (the running app is handed LINK, as a tapped link),
 * background (the app leaves the screen, as with the home button; tap brings it back), token:TOKEN (a new push token),
 * notifications:allow (the user allows notifications), notifications:off|on (the user turns them off or on in the system settings),
 * download (the system's download service finishes the pending downloads from the stand-in and broadcasts their end).
 * {server} in a step is the stand-in's address. When the app kills its process to start again, a new process is played (ProcessRestart).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class AppRunner {

    companion object {
        private val server = ShopServer()
        private val chat = no.norsatix.tienda.stubs.ChatServer()
        private var address = ""

        /** Before the Application starts, so every client the app builds uses the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Feature switches the stand-in's configuration turns on for this run: -Dapp.features=splash,for_you_tab
            System.getProperty("app.features", "").split(',').filter { it.isNotBlank() }.forEach { server.state.features[it.trim()] = true }
            // Pop-up settings the stand-in's pages carry for this run: -Dapp.page=survey_id=3,show_push_notification_dialog=true
            System.getProperty("app.page", "").split(',').filter { '=' in it }.forEach {
                server.state.pageSettings[it.substringBefore('=').trim()] =
                    kotlinx.serialization.json.Json.parseToJsonElement(it.substringAfter('=').trim())
            }
            address = server.start()
            System.setProperty(Site.ADDRESS_PROPERTY, address)
            server.state.chatAddress = chat.start()
        }
    }

    @Test
    fun run() {
        val intent = Intent(Intent.ACTION_MAIN)
        System.getProperty("app.link")?.takeIf { it.isNotBlank() }?.let { intent.data = Uri.parse(it) }
        var controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        var ui = UiDriver(controller.get())
        ui.idle(1500)
        var background = false
        fun route(route: String) {
            val direction = com.ramcosta.composedestinations.spec.Direction(route)
            runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(direction))) }
            ui.idle(1500)
        }
        System.getProperty("app.route")?.takeIf { it.isNotBlank() }?.let(::route)
        // {server} in a step is the stand-in's address (e.g. typed into the debug menu's change backend).
        for (step in System.getProperty("app.steps", "").replace("{server}", address.trimEnd('/')).split(';').filter { it.isNotBlank() }) {
            val (verb, arg) = (step.split(':', limit = 2) + "").let { it[0].trim() to it[1] }
            when (verb) {
                "click" -> ui.click(arg)
                "hold" -> ui.hold(arg)
                "action" -> ui.action(arg)
                "route" -> route(arg)
                "toggle" -> ui.toggle(arg.toInt())
                "icon" -> ui.icon(arg.toInt())
                "type" -> arg.split('=', limit = 2).let { ui.type(it[0], it.getOrElse(1) { "" }) }
                "wait" -> ui.idle(arg.toLong())
                "scroll" -> ui.scroll(arg.ifBlank { "1" }.toFloat())
                "pull" -> ui.pull()
                "speech" -> ui.speak(arg.ifEmpty { null })
                "back" -> ui.back()
                "swipe" -> ui.swipe(arg)
                "camera" -> ui.camera(arg)
                "pay" -> server.orders.pay(get<TokenManager>(TokenManager::class.java).token ?: ShopServer.ANONYMOUS)
                "open" -> controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(arg)))
                // A comma splits the pairs only before the next KEY=, so a value may hold JSON.
                "push" -> println("=== notification: " + Pushes.receive(arg.split(Regex(",(?=[\\w.-]+=)")).filter { '=' in it }
                    .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }))
                // A tap on a notification brings a backgrounded app back (onRestart, onStart, onNewIntent, onResume).
                "tap" -> if (background) { background = false; controller.restart().newIntent(Pushes.tap(arg.toIntOrNull())).resume() }
                    else controller.newIntent(Pushes.tap(arg.toIntOrNull()))
                "background" -> { background = true; controller.pause().stop(); ui.idle(1000) }
                "token" -> Pushes.newToken(arg)
                "notifications" -> if (arg == "allow") org.robolectric.Shadows.shadowOf(controller.get().application)
                    .grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
                    // The user turns the app's notifications off (or on) in the system settings.
                    else org.robolectric.Shadows.shadowOf(controller.get().getSystemService(android.app.NotificationManager::class.java))
                        .setNotificationsEnabled(arg == "on")
                "download" -> Downloads.finish(controller.get().application).forEach { println("=== download: $it") }
                "server" -> if (arg == "stop") server.stop() else {
                    address = server.start(address.substringAfterLast(':').trimEnd('/').toInt())
                }
                "chat" -> (arg.split('=', limit = 2) + "").let { chatStep(it[0], it[1]) }
                "attach" -> ui.attach(arg)
                else -> error("unknown step '$step'")
            }
            if (ProcessRestart.pending()) {
                controller = ProcessRestart.restart(controller)
                ui = UiDriver(controller.get())
                ui.idle(1500)
            }
        }
        println("=== requests ===\n" + server.log.joinToString("\n"))
        chat.pushTokens.takeIf { it.isNotEmpty() }?.let { println("=== chat push tokens registered: $it") }
        chat.knowledgeBase.received.takeIf { it.isNotEmpty() }?.let { println("=== knowledge base feedback: $it") }
        chat.forms.takeIf { it.isNotEmpty() }?.let { println("=== chat forms accepted: $it") }
        chat.formWithoutConversation.responses.takeIf { it.isNotEmpty() }?.let { println("=== form without a conversation, answers taken: $it") }
        if (chat.uploads.isNotEmpty() || chat.downloads.isNotEmpty()) println("=== chat uploads: ${chat.uploads}, attachment messages: ${chat.attachmentsSent}, downloads: ${chat.downloads}")
        generateSequence { org.robolectric.Shadows.shadowOf(controller.get().application).nextStartedActivity }
            .filter { it.action == Intent.ACTION_VIEW && it.data?.scheme == "content" }.forEach { println("=== opened: ${it.data} ${it.type} flags=${it.flags}") }
        org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.let { println("=== toast: $it") }
        chat.contactForms.takeIf { it.isNotEmpty() }?.let { println("=== chat contact forms: $it\n=== chat identities: ${chat.identities}") }
        // What the app's tracker sent to the stand-in's collector (it sends from a thread of its own).
        Thread.sleep(300)
        println("=== analytics events ===\n" + synchronized(server.collector) { server.collector.events.map { it.json() } }.joinToString("\n") +
            server.collector.rejected.joinToString("") { "\nrejected: $it" })
        println("=== crash keys: ${crashKeys()}, performance attributes: ${FirebasePerformance.getInstance().attributes}")
        println("=== semantics ===\n" + ui.dump())
        // Robolectric's WebView loads nothing: each web view's URL (or HTML) and the headers it was given, dialogs' too.
        println("=== web views ===\n" + ui.windows().flatMap(::webViews).joinToString("\n") {
            org.robolectric.Shadows.shadowOf(it).let { web -> "${web.lastLoadedUrl ?: web.lastLoadData?.data} ${web.lastAdditionalHttpHeaders.orEmpty()}" }
        })
        get<InAppReviewUtil>(InAppReviewUtil::class.java).requestCount.takeIf { it > 0 }?.let { println("=== in-app review asked for: $it") }
        val png = ui.screenshot(File(System.getProperty("app.png", "target/app.png")).absoluteFile)
        println("=== screenshot: $png")
        server.stop()
        chat.stop()
    }

    /** The chat stand-in's agent: chat:assign=NAME (with its photo; NAME,nophoto without), chat:say=TEXT, chat:type, chat:leave, chat:messaging=on|off, chat:ban=on|off, chat:end, chat:drop, chat:contactform;
     *  chat:article=ID (a link to the article), chat:menu=A|B|C (chat:menu=A|B,fail: its choice is refused), chat:ask=QUESTION; chat:form (the agent's form), chat:conversations=down|up, chat:file=NAME[,SIZE][,fail] (its first download fails), chat:uploadfail[=N] (the next N uploads fail);
     *  chat:formmode=on|down|off (the settings' form without a conversation; start: -Dchat.formmode=), chat:formlimit=N. */
    private fun chatStep(what: String, value: String) = when (what) {
        "assign" -> value.split(',').let { chat.assignAgent(it[0], chat.photoUrl(it[0]).takeIf { _ -> "nophoto" !in it }) }
        "say" -> chat.agentSays(value)
        "article" -> chat.agentSays("This may help: " + chat.articleLink(value))
        "type" -> chat.agentTypes()
        "leave" -> chat.unassignAgent()
        "messaging" -> chat.setMessaging(value == "on")
        "ban" -> chat.setBanned(value == "on")
        "end" -> chat.endConversation()
        "drop" -> chat.dropSockets()
        "contactform" -> chat.sendContactForm()
        // Chat menus and input requests
        "menu" -> value.split(',').let { chat.agentSendsMenu(it[0].split('|'), refuses = "fail" in it) }
        "ask" -> chat.agentAsks(value)
        // Forms in the conversation
        "form" -> chat.sendForm()
        "conversations" -> chat::conversationsDown.set(value == "down")
        "file" -> value.split(',').let { chat.agentSendsFile(it[0], it.getOrNull(1)?.toIntOrNull() ?: 2048, "fail" in it) }
        "uploadfail" -> chat.uploadFailures.set(value.toIntOrNull() ?: 1)
        // Form without a conversation: the settings' widget mode (on, down: its load fails, off) and the message's limit from now on
        "formmode" -> chat.formWithoutConversation::mode.set(value)
        "formlimit" -> chat.formWithoutConversation::messageLimit.set(value.toLong())
        else -> error("unknown chat step '$what'")
    }

    private fun webViews(view: android.view.View): List<android.webkit.WebView> = when (view) {
        is android.webkit.WebView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
