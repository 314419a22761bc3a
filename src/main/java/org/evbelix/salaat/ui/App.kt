/*
 * Builds the top-level Compose tree and decides when the splash gives way to the real UI. App
 * wraps everything in ProvideRequirements, the app theme and the default composition locals, then
 * hands off to AppContent. AppContent reads a splash flag from the injected SplashProvider. It
 * keeps a plain splash surface on screen until that flag clears or the animation is skipped, then
 * fades in RootContent. RootContent draws whichever child instance the root component's slot
 * holds, then its overlays. PreloadTodayImage is a separate effect that fetches today's image URL
 * through the shared image loader.
 */
package org.evbelix.salaat.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.evbelix.salaat.data.prayertimes.TodayImageUseCase
import org.evbelix.salaat.ui.base.Component
import org.koin.compose.KoinContext
import org.koin.compose.koinInject

@Composable
fun App() {
    ProvideRequirements("ui") {
        SalaatTheme {
            val systemBarObserver = rememberSystemBars()

            // Keyed on Unit, so the system bar colours are set once when this part of the tree
            // first enters composition, not on every recomposition. Both bars are transparent,
            // with darkIcons off.
            LaunchedEffect(Unit) {
                systemBarObserver.setColors(
                    statusBarColor = Color.Transparent,
                    navigationBarColor = Color.Transparent,
                    darkIcons = false
                )
            }

            CompositionLocalProvider(appDefaultCompositionLocal) {
                AppContent()
            }
        }
    }
}

@Composable
fun AppContent() {
    Surface(
        color = MaterialTheme.colors.background,
        modifier = Modifier.fillMaxSize()
    ) {
        KoinContext {
            val splash = koinInject<SplashProvider>()
            val isShowingSplash by splash.isShowing.collectAsState()
            // Only ever set to true, never back to false. So once the splash surface is removed it
            // stays gone for this composition, even if isShowing later emits true again.
            var animationFinished by remember { mutableStateOf(false) }

            // Re-runs each time isShowingSplash changes. The == true comparison treats a null
            // shouldSkipAnimation the same as false. When skipping, the flag is set on the first
            // run regardless of the splash state.
            LaunchedEffect(isShowingSplash) {
                if (splash.shouldSkipAnimation == true) {
                    animationFinished = true
                } else if (!isShowingSplash) {
                    animationFinished = true
                }
            }

            Box(Modifier.fillMaxSize()) {

                // Drawn first inside the Box, so the root content added after it is stacked on top
                // of this surface.
                if (!animationFinished) {
                    SplashScreen()
                }

                // Uses the same condition as the effect above, so content becomes visible in the
                // same pass that ends the splash. For example, with skip unset and isShowing going
                // from true to false, the content fades in over 800 ms and the splash surface is
                // dropped.
                AnimatedVisibility(
                    visible = splash.shouldSkipAnimation == true || !isShowingSplash,
                    enter = fadeIn(tween(800)),
                    exit = fadeOut(tween(400)) + scaleOut(tween(400), targetScale = 0.95f),
                ) {
                    RootContent(
                        component = koinInject<RootComponent>(),
                        modifier = Modifier,
                    )
                }
            }
        }
    }
}

/**
 * Preloads today's image into the image loader.
 */
@Composable
fun PreloadTodayImage() {
    val todayImageUseCase = koinInject<TodayImageUseCase>()
    val context = LocalContext.current

    // Keyed on Unit and run on Dispatchers.Default, so the request fires once when this composable
    // enters composition. The returned result is not used; the request only goes through the
    // shared loader.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.Default) {
            val loader = SingletonImageLoader.get(context)
            val request = ImageRequest.Builder(context)
                .data(todayImageUseCase.getUrl())
                .build()
            loader.execute(request)
        }
    }
}

@Composable
fun RootContent(
    component: RootComponent,
    modifier: Modifier,
) {
    // slot.child is null when the slot is empty, so AnimatedContent then targets null and the safe
    // cast below draws nothing. A child instance that is not a Component also renders nothing.
    val slot by component.child.collectAsState()
    AnimatedContent(
        targetState = slot.child?.instance,
        modifier = modifier,
    ) {
        (it as? Component)?.Content()
    }

    // Called after AnimatedContent with the same modifier, so overlays are composed on every
    // recomposition of RootContent, whatever child is showing.
    component.overlayHandler.render(modifier)
}

/**
 * A full-screen surface in the background colour with no content inside. It only covers the screen
 * while AppContent still shows the splash.
 */
@Composable
fun SplashScreen() {
    Surface(
        color = MaterialTheme.colors.background,
        modifier = Modifier.fillMaxSize()
    ) {
        Box(Modifier.fillMaxSize())
    }
}
