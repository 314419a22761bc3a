/*
 * Shows a two-step location consent flow in Compose: first a localized policy text with accept and
 * cancel buttons, then a screen where the user switches network quality report sharing on or off.
 * LocationConsentDialog keeps the current step in remembered state. Only the first step can change
 * it, through the callback it is given, and no step leads back. Each step finishes by calling
 * DefaultLocationConsentComponent: onApplyClicked from the first step, or onApplyMoreClicked with
 * the switch value from the second. Fixed texts are chosen by the classId of the current location
 * strings, and any unmatched value gets the French text.
 */
package org.evbelix.salaat.ui.wizard.location.consent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cafe.adriel.lyricist.LocalStrings

/**
 * Chooses which step to draw from the remembered step value and gives each step the caller's
 * modifier plus 16.dp of padding, so callers need not add it themselves.
 */
@Composable
fun LocationConsentDialog(
    component: DefaultLocationConsentComponent,
    modifier: Modifier,
) {
    // Held with remember rather than rememberSaveable, so the flow starts again at Default
    // whenever this composable leaves composition and returns.
    val step = remember { mutableStateOf(LocationConsentStep.Default) }
    when (step.value) {
        // The lambda passed as onDismiss writes More into the step state, which recomposes this
        // when block into the second step.
        LocationConsentStep.Default -> LocationConsentDefaultStep(
            component,
            { step.value = LocationConsentStep.More },
            modifier.padding(16.dp),
        )

        // Nothing passed to the second step can change the step value, so once shown it stays
        // until the component acts on the apply call.
        LocationConsentStep.More -> LocationConsentMoreStep(component, modifier.padding(16.dp))
    }
}

/**
 * onDismiss is only invoked by the Cancel button below. LocationConsentDialog wires it to open the
 * preferences step, so cancelling leads to the switch screen rather than closing anything.
 */
@Composable
fun LocationConsentDefaultStep(
    component: DefaultLocationConsentComponent,
    onDismiss: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The consent text is chosen by the language of the current strings
        val strings = LocalStrings.current.wizard.locationStrings
        // The when compares classId against fixed numbers. A new language without its own branch
        // falls through to the French text, and the same holds for the three when blocks in
        // LocationConsentMoreStep.
        val locationPolicy = when (strings.classId) {
            5 -> "يستخدم التطبيق موقعك لحساب أوقات الصلاة، اتجاه القبلة وإظهار المساجد القريبة.\n" +
                    "وكما هو مذكور في صفحة سياسة الخصوصية الخاصة بنا، نعمل مع شريك موثوق لجمع تقارير عن جودة شبكات الجوال في منطقة، هذا يساهم بعائدات توجه لجمعيات خيرية، المعلومات مجهولة الاسم، ولا تتيح في أي حال تتبع المستخدم.\n" +
                    "\n" +
                    "يمكنك إيقاف مشاركة تقارير جودة الشبكة في أي لحظة في إعدادات البرنامج."

            9 -> "This app uses your location to calculate prayer times, Qibla direction and show nearby Mosques.\n" +
                    "As stated in our privacy policy, we also work with our trusted partners to collect network experience measurements, including location, to understand and improve connectivity and app experience on wireless networks, and help us support charitable organizations.\n" +
                    "\n" +
                    "This data does not identify you or your device, and you can opt-out from the network quality measurements at any time in the application’s settings."

            13 -> "Esta aplicación utiliza su ubicación para calcular las horas de oración, la dirección de la Qibla y mostrar las mezquitas cercanas.\n" +
                    "Como se indica en nuestra política de privacidad, también trabajamos con nuestros socios de confianza para recopilar mediciones de la experiencia de la red, incluida la ubicación, para entender y mejorar la conectividad y la experiencia de la aplicación en las redes inalámbricas, y ayudarnos a apoyar a las organizaciones benéficas.\n" +
                    "\n" +
                    "Estos datos no le identifican a usted ni a su dispositivo, y usted puede excluirse de las mediciones de calidad de la red en cualquier momento en los ajustes de la aplicación."

            else -> "Cette application utilise votre position pour calculer les heures de prière, la direction de la Qibla et montrer les mosquées à proximité.\n" +
                    "Comme indiqué dans notre politique de confidentialité, nous travaillons également avec nos partenaires de confiance pour recueillir des mesures de l'expérience réseau, y compris la localisation, afin de comprendre et d'améliorer la connectivité et l'expérience de l'application sur les réseaux sans fil, et de nous aider à soutenir les organisations caritatives.\n" +
                    "\n" +
                    "Ces données ne permettent pas de vous identifier, vous ou votre appareil, et vous pouvez à tout moment refuser les mesures de qualité du réseau dans les paramètres de l'application."
        }
        // weight(1f) gives the policy only the height left over by the spacer and buttons, and
        // verticalScroll lets long text scroll inside that space instead of pushing the buttons
        // off screen.
        Text(
            text = locationPolicy,
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(32.dp))
        // Accepting here calls onApplyClicked without any network choice. Only the second step
        // passes the switch value.
        Button(
            onClick = component::onApplyClicked, modifier = Modifier.fillMaxWidth(),
        ) {
            Text(LocalStrings.current.wizard.locationStrings.agreeAndShowPrayerTimes)
        }
        TextButton(
            onClick = onDismiss, modifier = Modifier.fillMaxWidth(),
        ) {
            Text(LocalStrings.current.wizard.locationStrings.cancel)
        }
    }
}

/**
 * Reached only through the Cancel button of the first step. Its single button reports the user's
 * sharing choice to the component.
 */
@Composable
fun LocationConsentMoreStep(
    component: DefaultLocationConsentComponent,
    modifier: Modifier,
) {
    // The switch starts on, so pressing Apply without touching it sends true. The state is local
    // to this step and is lost if the step leaves composition.
    val networkConsent = remember { mutableStateOf(true) }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
    ) {
        // The heading text is scrollable on its own, which keeps a long translation from
        // overflowing the spaced column.
        Text(
            text = when (LocalStrings.current.wizard.locationStrings.classId) {
                5 -> "اختيار الإعدادات"
                9 -> "Manage preferences"
                13 -> "Gestionar las preferencias"
                else -> "Gérer les préférences"
            },
            modifier = Modifier.verticalScroll(rememberScrollState())
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The Switch is controlled: it moves only because onCheckedChange writes the new value
            // back into networkConsent, which triggers recomposition.
            Switch(networkConsent.value, onCheckedChange = {
                networkConsent.value = it
            })
            Text(
                text = when (LocalStrings.current.wizard.locationStrings.classId) {
                    5 -> "مشاركة تقارير جودة الشبكة"
                    9 -> "Share Network Quality reports"
                    13 -> "Compartir los informes de calidad de la red"
                    else -> "Partager les rapports sur la qualité du réseau"
                },
            )
        }

        // Explains that the choice can be changed later in settings. It uses the caption style so
        // it reads as secondary to the heading and switch label.
        Text(
            text = when (LocalStrings.current.wizard.locationStrings.classId) {
                5 -> "يمكنكم تغيير اختياركم في أي وقت من إعدادات البرنامج.\n كل العائدات التي يدفعها شركاؤنا لقاء تقارير جودة الشبكة تستخدم في أعمال خيرية إن شاء الله."
                9 -> "You can change your choice anytime in the app settings.\n" +
                        "This helps to improve user connectivity and application experiences on wireless networks, and helps us support charitable organizations."

                13 -> "Puedes cambiar tu elección en cualquier momento en los ajustes de la aplicación.\n" +
                        "Todos los ingresos que obtenemos de nuestros socios como pago por los informes de la red serán utilizados en acciones benéficas insha'Allah."

                else -> "Vous pouvez modifier votre choix à tout moment dans les paramètres de l'application.\n" +
                        "Tous le revenus que nous recevons de nos partenaires en paiement des rapports de qualité du réseau seront utilisés pour des actions caritatives incha Allah."
            },
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption,
        )

        // networkConsent.value is read inside the lambda at click time, so the component receives
        // the latest switch position rather than the value at first composition.
        Button(
            onClick = { component.onApplyMoreClicked(networkConsent.value) },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(LocalStrings.current.wizard.locationStrings.apply)
        }
    }
}
