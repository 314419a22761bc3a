/*
 * Bundles many one-argument callbacks, each tied to one MutableState and picked by classId. Most
 * cases store the argument, cast to an expected type, into the state. Case 0 draws a track line
 * from a colour held in the state. Cases 1 and 4 call a function held in the state. Cases 12 to 19
 * ignore the argument and return a text string chosen by a settings object held in the state. The
 * result is Unit for store, call and draw cases, a Float for case 1 and a String for cases 12 to
 * 19.
 */
package androidx.compose.material

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode.TextSubstitutionValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.text.AnnotatedString
import org.evbelix.salaat.i18n.resources.ArStringsAdvancedSettings
import org.evbelix.salaat.i18n.resources.ArStringsCalculationSettings
import org.evbelix.salaat.i18n.resources.ArStringsGeneralSettings
import org.evbelix.salaat.i18n.resources.ArStringsLocationSettings
import org.evbelix.salaat.ui.main.today.DefaultTodayComponent.RefreshLocationStatus
import org.evbelix.salaat.ui.troubleshooting.hoswear.AndroidHOSWearTroubleshootingComponent.SyncState

/** Single-argument callbacks over a [MutableState], selected by [classId]. */
@Suppress("UNCHECKED_CAST")
class SwitchKtLambda4(
    @JvmField val state: MutableState<Any?>?,
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        // Every case except 3 reads state with !!, so a null state throws NullPointerException
        // there. Any classId outside 0 to 22, negative ones included, takes the last branch and
        // stores a Boolean.
        return when (classId) {
            0 -> {
                // Draws the track as a horizontal line through the vertical center.
                val scope = arg as DrawScope
                // The state must hold a Color; its packed value is passed on as the line colour.
                val value = (state!!.value as Color).value
                // Both dimensions are converted from dp to pixels with the scope's density before
                // any coordinates are built.
                val trackWidthPx = scope.toPx_0680j_4(SwitchKt.TrackWidth)
                val strokeWidthPx = scope.toPx_0680j_4(SwitchKt.TrackStrokeWidth)
                val halfStroke = strokeWidthPx / 2
                // Offsets are packed into a Long: x as float bits in the upper 32 bits and y in
                // the lower 32, so masking the center with 0xffffffff keeps only its y.
                val centerY = Float.fromBits((scope.getCenter_F1C5BW0() and 0xffffffffL).toInt())
                // Example: a 34 px track with a 14 px stroke gives halfStroke 7, so the line runs
                // from x 7 to x 27, both at the center y.
                val start = (halfStroke.toRawBits().toLong() shl 32) or
                    (centerY.toRawBits().toLong() and 0xffffffffL)
                val endY = Float.fromBits((scope.getCenter_F1C5BW0() and 0xffffffffL).toInt())
                `Modifier$_CC`.`drawLine_NGM6Ib0$default`(
                    scope, value, start,
                    ((trackWidthPx - halfStroke).toRawBits().toLong() shl 32) or
                        (0xffffffffL and endY.toRawBits().toLong()),
                    strokeWidthPx, 1, 480
                )
                Unit
            }
            1 -> {
                // The stored function must return a Number; its result is converted to Float and
                // returned, so this case yields a value rather than Unit.
                val f = arg as Float
                ((state!!.value as Function1<Any?, Any?>).invoke(f) as Number).toFloat()
            }
            2 -> {
                // When a substitution is showing, the substituted text is stored; otherwise the
                // original text is restored.
                val value = arg as TextSubstitutionValue
                val string: AnnotatedString =
                    if (value.isShowingSubstitution) value.substitution else value.original
                state!!.value = string
                Unit
            }
            3 -> {
                // A null list is stored as null.
                val list = arg as List<*>?
                if (state != null) {
                    state.value = list
                }
                Unit
            }
            4 -> {
                // The offset may be null and is handed to the stored function as is; the
                // function's result is discarded.
                val offset = arg as Offset?
                (state!!.value as Function1<Any?, Any?>).invoke(offset)
                Unit
            }
            5 -> {
                // Cases 5, 6 and 7 behave the same, each storing nullable coordinates in its own
                // state.
                state!!.value = arg as LayoutCoordinates?
                Unit
            }
            6 -> {
                state!!.value = arg as LayoutCoordinates?
                Unit
            }
            7 -> {
                state!!.value = arg as LayoutCoordinates?
                Unit
            }
            8 -> {
                // Unlike the other store cases, the argument is stored without a cast, so any type
                // is accepted.
                state!!.value = arg
                Unit
            }
            9 -> {
                val coordinates = arg as LayoutCoordinates
                // The center of the element's bounds in its parent is stored as an Offset, so the
                // state holds a single point rather than the coordinates object.
                val center = RulerKt.boundsInParent(coordinates).getCenter_F1C5BW0()
                val offset = Offset(center)
                state!!.value = offset
                Unit
            }
            10 -> {
                // A null argument makes this cast throw; the last branch has the same rule.
                state!!.value = arg as Boolean
                Unit
            }
            11 -> {
                state!!.value = arg as RefreshLocationStatus?
                Unit
            }
            // Cases 12 to 19 pick one of four strings by the classId of the settings object in the
            // state: ids 0, 1 and 2 each have a string, and any other id returns the last one. Id
            // 1 gives the English text, 2 the Spanish and others the French.
            12 -> when ((state!!.value as ArStringsAdvancedSettings).classId) {
                0 -> "\u0625\u0638\u0647\u0627\u0631 \u062a\u0646\u0628\u064a\u0647 \u062f\u0627\u0626\u0645 \u0644\u0644\u0628\u0631\u0646\u0627\u0645\u062c \u0644\u0645\u0633\u0627\u0639\u062f\u062a\u0647 \u0639\u0644\u0649 \u0627\u0644\u0628\u0642\u0627\u0621 \u0645\u0641\u062a\u0648\u062d\u0627"
                1 -> "Keep a permanent notification of the app to help avoiding killing the app by the system."
                2 -> "Mantener una notificaci\u00f3n permanente de la aplicaci\u00f3n para ayudar a evitar que el sistema mate la aplicaci\u00f3n."
                else -> "Garder une notification permanente de l'application pour \u00e9viter qu'elle soit tu\u00e9e par le syst\u00e8me."
            }
            13 -> when ((state!!.value as ArStringsAdvancedSettings).classId) {
                0 -> "\u0647\u0630\u0627 \u064a\u062d\u0633\u0646 \u062f\u0642\u0629 \u0627\u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a\n\u0645\u0644\u0627\u062d\u0638\u0629: \u0633\u064a\u0638\u0647\u0631 \u0631\u0645\u0632 \u0627\u0644\u062a\u0646\u0628\u064a\u0647 \u062f\u0627\u0626\u0645\u0627 \u0641\u064a \u0634\u0631\u064a\u0637 \u0627\u0644\u0625\u0634\u0639\u0627\u0631\u0627\u062a"
                1 -> "This improves the accuracy of the alerts\nNote: The system will show alarm icon always in the status bar"
                2 -> "Esto mejora la precisi\u00f3n de las alertas\nNota: El sistema mostrar\u00e1 siempre el icono de la alarma en la barra de estado"
                else -> "Cela am\u00e9liore la pr\u00e9cision des alertes\nNote: Le syst\u00e8me affichera toujours l'ic\u00f4ne d'alarme dans la barre d'\u00e9tat"
            }
            // This case needs calculation settings in the state, 15 and 16 need general settings
            // and 17 to 19 location settings; any other type makes the cast throw.
            14 -> when ((state!!.value as ArStringsCalculationSettings).classId) {
                0 -> "\u062a\u062d\u062f\u064a\u062f \u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u062d\u0633\u0627\u0628 \u062d\u0633\u0628 \u0627\u0644\u0645\u0648\u0642\u0639 \u062a\u0644\u0642\u0627\u0626\u064a\u0627\u064b"
                1 -> "Automatic calculation settings based on location"
                2 -> "Ajustes autom\u00e1ticos de c\u00e1lculo en funci\u00f3n de la ubicaci\u00f3n"
                else -> "Param\u00e8tres de calcul automatique en fonction du lieu"
            }
            15 -> when ((state!!.value as ArStringsGeneralSettings).classId) {
                0 -> "\u062a\u0639\u0637\u064a\u0644 \u062c\u0645\u064a\u0639 \u062a\u0646\u0628\u064a\u0647\u0627\u062a \u0627\u0644\u062a\u0637\u0628\u064a\u0642\u060c \u0628\u0645\u0627 \u0641\u064a \u0630\u0644\u0643 \u0625\u062f\u0627\u0631\u0629 \u0627\u0644\u0648\u0636\u0639 \u0627\u0644\u0635\u0627\u0645\u062a"
                1 -> "Disable all alerts and events, including silent mode handling"
                2 -> "Desactivar todas las alertas y eventos, incluyendo el manejo del modo silencioso"
                else -> "D\u00e9sactiver toutes les alertes et tous les \u00e9v\u00e9nements, y compris la gestion du mode silencieux"
            }
            16 -> when ((state!!.value as ArStringsGeneralSettings).classId) {
                0 -> "\u0627\u0633\u062a\u062e\u062f\u0627\u0645 \u062e\u0648\u0627\u0631\u0632\u0645\u064a\u0629 \u0645\u0628\u0646\u064a\u0629 \u0639\u0644\u0649 \u0646\u0638\u0627\u0645 \u062a\u0642\u0648\u064a\u0645 \u0623\u0645 \u0627\u0644\u0642\u0631\u0649"
                1 -> "Use an algorithm based on the Umm al-Qura calendar system"
                2 -> "Utilizar un algoritmo basado en el sistema del calendario Umm al-Qura"
                else -> "Utiliser un algorithme bas\u00e9 sur le syst\u00e8me du calendrier Umm al-Qura"
            }
            17 -> when ((state!!.value as ArStringsLocationSettings).classId) {
                0 -> "\u062a\u062d\u062f\u064a\u062f \u0627\u0644\u0645\u0648\u0642\u0639 \u0648\u062a\u062d\u062f\u064a\u062b\u0647 \u062a\u0644\u0642\u0627\u0626\u064a\u0627\u064b"
                1 -> "Automatically detecting location changes, and update settings"
                2 -> "Detectar autom\u00e1ticamente los cambios de ubicaci\u00f3n y actualizar la configuraci\u00f3n"
                else -> "D\u00e9tection automatique des changements de lieu et mise \u00e0 jour des param\u00e8tres"
            }
            18 -> when ((state!!.value as ArStringsLocationSettings).classId) {
                0 -> "\u062a\u062d\u062f\u064a\u062f \u0628\u062f\u0627\u064a\u0629 \u0648\u0646\u0647\u0627\u064a\u0629 \u0627\u0644\u062a\u0648\u0642\u064a\u062a \u0627\u0644\u0635\u064a\u0641\u064a \u062a\u0644\u0642\u0627\u0626\u064a\u0627\u064b"
                1 -> "Let the app determine the beginning and end of Daylight Saving Time"
                2 -> "Deja que la aplicaci\u00f3n determine el comienzo y el final del horario de verano"
                else -> "Permettre \u00e0 l'application de d\u00e9terminer le d\u00e9but et la fin de l'heure d'\u00e9t\u00e9"
            }
            19 -> when ((state!!.value as ArStringsLocationSettings).classId) {
                0 -> "\u062a\u0641\u0639\u064a\u0644 \u0627\u0644\u062a\u0648\u0642\u064a\u062a \u0627\u0644\u0635\u064a\u0641\u064a \u064a\u062f\u0648\u064a\u0627\u064b"
                1 -> "Enable DST manually"
                2 -> "Activar manualmente el horario de verano"
                else -> "Activer manuellement l'heure d'\u00e9t\u00e9"
            }
            20 -> {
                // Cases 20 and 21 store a non-null Float; a null argument makes the cast throw.
                state!!.value = arg as Float
                Unit
            }
            21 -> {
                state!!.value = arg as Float
                Unit
            }
            22 -> {
                // A null sync state is accepted and stored as null.
                state!!.value = arg as SyncState?
                Unit
            }
            else -> {
                state!!.value = arg as Boolean
                Unit
            }
        }
    }
}
