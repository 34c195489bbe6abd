/*
 * Draws a rounded, shadowed search field pinned below the status bar that can collapse upward with
 * a top-app-bar scroll behavior. Typed text, the clear button and speech results all replace the
 * local field value and report it through onNextKeyAndInputChange with false. A keyboard action
 * reports it with true. Voice search is started from the mic icon, or once on entry when
 * initialVoiceSearch is set, and both paths pass the launcher registered here to
 * startSpeechRecognition. SearchBarIcon draws each trailing icon, optionally placing it inside a
 * tooltip that is shown as soon as it is composed.
 */
package no.norsatix.tienda.core.common.ui.compose.components

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.showBalloon
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTooltip
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTooltipBuilder
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.helper.ResourceHelper
import org.koin.compose.koinInject
import timber.log.Timber


/** The gap around and between the search bar's icons. */
private val SearchBarIconSpacing = Spacing.spaceS

/**
 * The field is editable only for SearchBarType.Search. For every other type it is disabled and
 * read-only and the clear and mic icons are hidden, while the optional trailingIcon is still
 * drawn. The Boolean passed to onNextKeyAndInputChange is true only from a keyboard action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TiendaSearchBar(
	hint: String,
	language: String,
	modifier: Modifier = Modifier,
	label: String = "",
	type: SearchBarType = SearchBarType.Static,
	@DrawableRes leadingIcon: Int = se.mathem.mathem.R.drawable.ic_search_rounded_outline,
	@DrawableRes trailingIcon: Int? = null,
	@StringRes trailingIconContentDescription: Int? = null,
	@StringRes leadingIconContentDescription: Int? = null,
	trailingIconToolTipBuilder: KTooltipBuilder? = null,
	scrollBehavior: TopAppBarScrollBehavior? = null,
	elevation: Dp = TiendaDimensions.defaultElevation,
	resourceHelper: ResourceHelper = koinInject(),
	onNextKeyAndInputChange: (String, Boolean) -> Unit = { _, _ -> },
	onLeadingIconClick: () -> Unit = {},
	onTrailingIconClick: () -> Unit = {},
	initialVoiceSearch: Boolean = false
) {

	val focusManager = LocalFocusManager.current
	// Remembered so the same instance survives recomposition, which keeps the focus-request effect
	// below from being relaunched.
	val focusRequester = remember { FocusRequester() }

	// Lets the scroll behavior collapse the bar by up to its own height
	scrollBehavior?.let {
		// The limit is negative pixels, so the bar can move up by exactly its own height. For
		// example, a 56 dp height at density 2 gives -112f.
		val heightOffsetLimit = -with(LocalDensity.current) { TiendaDimensions.searchBarHeight.toPx() }
		// Runs after every successful composition. The comparison avoids writing the scroll state
		// when the limit is already current.
		SideEffect {
			if (scrollBehavior.state.heightOffsetLimit != heightOffsetLimit) {
				scrollBehavior.state.heightOffsetLimit = heightOffsetLimit
			}
		}
	}

	val colors = TextFieldDefaults.colors(
		focusedTextColor = TiendaTheme.semanticColors.text.primary,
		unfocusedTextColor = TiendaTheme.semanticColors.text.primary,
		focusedContainerColor = TiendaTheme.semanticColors.background.secondary,
		unfocusedContainerColor = TiendaTheme.semanticColors.background.secondary,
		disabledContainerColor = TiendaTheme.semanticColors.background.secondary,
		cursorColor = TiendaTheme.semanticColors.text.primary,
		focusedIndicatorColor = Color.Transparent,
		unfocusedIndicatorColor = Color.Transparent,
		disabledIndicatorColor = Color.Transparent
	)

	// Saveable so a pending launch flag survives activity recreation. The effect clears it after
	// launching, so a recreated screen does not open the recognizer again.
	var startVoiceSearch by rememberSaveable { mutableStateOf(initialVoiceSearch) }
	// Not saveable, so after recreation the field starts again from label with the cursor at its
	// end.
	var text by remember { mutableStateOf(TextFieldValue(label, TextRange(label.length))) }

	val context = LocalContext.current
	val speechRecognitionLauncher =
		rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
			if (activityResult.resultCode == Activity.RESULT_OK) {
				val matches = activityResult.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
				// Only the first recognition result is used, with the cursor at the start; when
				// the result carries no data or no results, the field is cleared instead.
				text = TextFieldValue(matches?.firstOrNull().orEmpty(), TextRange(0))
				onNextKeyAndInputChange(text.text, false)
			}
		}

	// Keyed on the flag, so resetting it to false restarts the effect, which then does nothing.
	LaunchedEffect(startVoiceSearch) {
		if (startVoiceSearch) {
			startSpeechRecognition(speechRecognitionLauncher, language, context, resourceHelper)
			startVoiceSearch = false
		}
	}

	Box(
		modifier = modifier
			.windowInsetsPadding(WindowInsets.statusBars)
			.offset(x = 0.dp, y = with(LocalDensity.current) { (scrollBehavior?.state?.heightOffset ?: 0f).toDp() })
			.shadow(elevation, RoundedCornerShape(TiendaDimensions.cornerRadiusSmall)),
		contentAlignment = Alignment.TopCenter
	) {
		// Any IME action, not only Search, clears focus and then reports the current text with
		// true.
		TextField(
			value = text,
			onValueChange = { value ->
				text = value
				onNextKeyAndInputChange(text.text, false)
			},
			modifier = Modifier
				.fillMaxWidth()
				.focusRequester(focusRequester),
			enabled = type == SearchBarType.Search,
			readOnly = type != SearchBarType.Search,
			textStyle = TiendaTheme.typography.body,
			placeholder = {
				if (text.text.isEmpty()) {
					// Shown only while the field holds no characters; whitespace-only text hides
					// it.
					Text(
						text = hint,
						style = TiendaTheme.typography.body.copy(color = TiendaTheme.semanticColors.text.secondary)
					)
				}
			},
			leadingIcon = {
				Surface(
					modifier = Modifier.clickableRipple(false, onClick = { onLeadingIconClick() }),
					shape = RoundedCornerShape(100),
					color = Color.Transparent
				) {
					// Unlike trailing icons, this one gets horizontal spacing plus a fixed toolbar
					// icon size. Its content description is resolved only when a string resource
					// is given.
					Icon(
						painter = rememberVectorPainter(ImageVector.vectorResource(id = leadingIcon)),
						contentDescription = leadingIconContentDescription?.let { resourceHelper.getString(it) },
						modifier = Modifier
							.background(color = TiendaTheme.semanticColors.background.secondary)
							.padding(horizontal = SearchBarIconSpacing)
							.size(TiendaDimensions.iconToolbar),
						tint = TiendaTheme.semanticColors.icon.primary
					)
				}
			},
			trailingIcon = {
				Row(
					modifier = Modifier.padding(end = SearchBarIconSpacing),
					horizontalArrangement = Arrangement.spacedBy(SearchBarIconSpacing),
					verticalAlignment = Alignment.CenterVertically
				) {
					if (type == SearchBarType.Search) {
						// The clear icon appears only when the text has a non-whitespace
						// character. It resets the text to empty with the cursor at 0 and reports
						// the empty string.
						if (text.text.isNotBlank()) {
							SearchBarIcon(
								icon = se.mathem.mathem.R.drawable.ic_close_rounded_filled,
								onIconClick = {
									text = TextFieldValue("", TextRange(0))
									onNextKeyAndInputChange(text.text, false)
								}
							)
						}
						// Launches recognition directly, bypassing the startVoiceSearch flag.
						SearchBarIcon(
							icon = se.mathem.mathem.R.drawable.ic_mic_rounded_outline,
							contentDescription = resourceHelper.getString(R.string.search_voice_search),
							onIconClick = {
								startSpeechRecognition(speechRecognitionLauncher, language, context, resourceHelper)
							}
						)
					}

					// Drawn for every bar type, after the clear and mic icons when those are
					// present.
					trailingIcon?.let {
						SearchBarIcon(
							icon = trailingIcon,
							contentDescription = trailingIconContentDescription?.let { resourceHelper.getString(it) },
							tooltipBuilder = trailingIconToolTipBuilder,
							onIconClick = { onTrailingIconClick() }
						)
					}
				}
			},
			keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Search),
			keyboardActions = KeyboardActions(
				onAny = {
					focusManager.clearFocus()
					onNextKeyAndInputChange(text.text, true)
				}
			),
			singleLine = true,
			shape = RoundedCornerShape(TiendaDimensions.cornerRadiusSmall),
			colors = colors
		)
	}

	// Also runs on first composition, rewriting the same value. On every later label change, any
	// typed text is replaced by the new label with the cursor at its end.
	LaunchedEffect(key1 = label) {
		text = TextFieldValue(label, TextRange(label.length))
	}

	// Requests focus once when the bar enters composition.
	LaunchedEffect(key1 = focusRequester) {
		focusRequester.requestFocus()
	}
}

/**
 * Builds a speech-recognition intent for the given language and starts it through the composable's
 * launcher. The result arrives in that launcher's callback, not here.
 */
private fun startSpeechRecognition(
	launcher: ActivityResultLauncher<Intent>,
	language: String,
	context: Context,
	resourceHelper: ResourceHelper
) {
	// Free-form speech in the language tag given.
	val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
		putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
		// The same tag is passed as both language and preference.
		putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
		putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language)
		// With this false, results need not be limited to the preferred language.
		putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, false)
		putExtra("android.speech.extra.DICTATION_MODE", true)
		// Partial results are turned off, so the callback receives only final matches.
		putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false)
	}
	// If no activity handles speech recognition, launch throws. The error is logged and a generic
	// failure toast is shown, leaving the field state unchanged.
	try {
		launcher.launch(intent)
	} catch (e: ActivityNotFoundException) {
		Timber.e(e)
		Toast.makeText(context, resourceHelper.getString(R.string.data_status_generic_fail), Toast.LENGTH_SHORT).show()
	}
}

/**
 * Used for the clear, mic and caller-supplied icons. The same content lambda is rendered in both
 * branches, so the icon looks and behaves the same with or without a tooltip.
 */
@Composable
fun SearchBarIcon(
	@DrawableRes icon: Int,
	modifier: Modifier = Modifier,
	contentDescription: String? = null,
	tooltipBuilder: KTooltipBuilder? = null,
	onIconClick: () -> Unit
) {
	// Content of the icon button
	val content = @Composable {
		SearchBarIconContent(
			icon = icon,
			modifier = modifier,
			contentDescription = contentDescription,
			onClick = onIconClick
		)
	}

	// If tooltip is provided, wrap the content with the tooltip, otherwise, just render the content
	if (tooltipBuilder != null) {
		// showBalloon is called once for each distinct balloonWindow value this lambda receives,
		// because the effect is keyed on it.
		KTooltip(tooltipBuilder) { balloonWindow ->
			content()
			LaunchedEffect(balloonWindow) { balloonWindow.showBalloon() }
		}
	} else {
		content()
	}
}

/**
 * Draws a single clickable icon. The caller's modifier goes on the surface that carries the click,
 * not on the icon itself.
 */
@Composable
private fun SearchBarIconContent(
	@DrawableRes icon: Int,
	modifier: Modifier = Modifier,
	contentDescription: String? = null,
	onClick: () -> Unit
) {

	// RoundedCornerShape(100) is in percent, so the ripple area is fully rounded.
	Surface(
		modifier = modifier
			.clickableRipple(
				false,
				onClick = { onClick() }
			),
		shape = RoundedCornerShape(100),
		color = Color.Transparent
	) {
		// Padding is applied on all sides with no fixed size, so the drawable's own size sets the
		// button size.
		Icon(
			painter = rememberVectorPainter(ImageVector.vectorResource(id = icon)),
			contentDescription = contentDescription,
			modifier = Modifier
				.background(color = TiendaTheme.semanticColors.background.secondary)
				.padding(TiendaDimensions.spacing2),
			tint = TiendaTheme.semanticColors.icon.primary
		)
	}
}
