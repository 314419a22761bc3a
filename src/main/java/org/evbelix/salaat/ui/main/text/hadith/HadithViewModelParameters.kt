package org.evbelix.salaat.ui.main.text.hadith

import org.evbelix.salaat.models.text.Hadith
import org.evbelix.salaat.models.text.HadithGradeClass
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Turns the fragment's optional navigation hadith into the single Koin parameter for the view
 * model.
 */
internal class HadithViewModelParameters(private val fragment: HadithFragment) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        val passedHadith = fragment.args.hadith
        // With no argument the parameter is null; otherwise text, reference and their translations
        // are copied and the other fields get fixed placeholders (id 0, empty grade and title,
        // OTHER class).
        val hadith = passedHadith?.run {
            Hadith(
                // the navigation argument holds no id, grade or title
                id = 0,
                grade = "",
                title = "",
                gradeClass = HadithGradeClass.OTHER,
                localizedTitle = null,
                localizedGrade = null,
                text = text,
                reference = reference,
                translation = translation,
                translatedReference = translatedReference
            )
        }
        return parametersOf(hadith)
    }
}
