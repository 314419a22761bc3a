/*
 * Gathers standalone helpers: query-string parsing, index checks, case-insensitive char
 * comparison, Uri and file utilities, resource lookups, and mapping of stored dhikr rows and JSON
 * into models. Query parsing flows from parseQueryString into its private overload, which splits
 * on '&' and records each segment's first '=', then into appendParam, which trims names and values
 * with trimStart, trimEnd and the widened isWhitespace. Apart from the mutable _cloudDownload
 * field, the functions keep no state.
 */
package kotlin.text

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.core.content.res.ResourcesCompat
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistryImpl
import com.raltatia.sdk.data.job.result.TUd5
import com.seiko.imageloader.util.MimeTypeKt
import io.ktor.http.Parameters
import io.ktor.http.ParametersBuilderImpl
import io.ktor.http.decodeURLQueryComponent
import java.io.File
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.db.DhikrEntity
import org.evbelix.salaat.models.text.Dhikr
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import org.koin.core.instance.NoClass

@JvmField
var _cloudDownload: ImageVector? = null

fun LifecycleRegistry(): LifecycleRegistryImpl = LifecycleRegistryImpl(Lifecycle.State.INITIALIZED)

/**
 * Returns null for null, blank or malformed JSON instead of throwing.
 */
@Suppress("SwallowedException")
fun parseLastPublicIp(jsonString: String?): TUd5? {
  if (jsonString.isNullOrBlank()) {
    return null
  }

  return try {
    val jsonObject = JSONObject(jsonString)
    TUd5(
      MimeTypeKt.f(jsonObject, "last_public_ip"),
      MimeTypeKt.e(jsonObject, "last_public_ip_timestamp"),
      MimeTypeKt.f(jsonObject, "last_public_ips"),
    )
  } catch (e: JSONException) {
    null
  }
}

fun DhikrEntity.toDhikr(language: String): Dhikr {
  // valueOf throws IllegalArgumentException when the stored type is not exactly a RemembranceType
  // constant name.
  val remembranceType = RemembranceType.valueOf(type)
  // Unlike transliteration, translation has no English fallback, so unknown language codes give
  // null.
  val translation = when (language) {
    "en" -> enTranslation
    "es" -> esTranslation
    "fr" -> frTranslation
    else -> null
  }
  // Falls back to the English transliteration when the localized one is missing or empty
  val transliteration = when (language) {
    "en" -> enTransliteration
    "es" -> esTransliteration?.takeIf { it.isNotEmpty() } ?: enTransliteration
    "fr" -> frTransliteration?.takeIf { it.isNotEmpty() } ?: enTransliteration
    else -> null
  }
  return Dhikr(id, text, remembranceType, transliteration, translation, times.toInt())
}

/**
 * Adds the segment [startIndex, endIndex) to the builder; equalsSign is its first '=' or -1, and
 * segments whose trimmed name is empty are dropped.
 */
fun ParametersBuilderImpl.appendParam(
  query: String,
  startIndex: Int,
  equalsSign: Int,
  endIndex: Int,
  decode: Boolean
) {
  // No '=' means the segment is a bare name with an empty value list, e.g. "flag" in "a=1&flag".
  if (equalsSign == -1) {
    val keyStart = trimStart(startIndex, endIndex, query)
    val keyEnd = trimEnd(keyStart, endIndex, query)

    if (keyEnd > keyStart) {
      val name = if (decode) {
        query.decodeURLQueryComponent(keyStart, keyEnd)
      } else {
        query.substring(keyStart, keyEnd)
      }

      appendAll(name, emptyList())
    }

    return
  }

  val nameStart = trimStart(startIndex, equalsSign, query)
  val nameEnd = trimEnd(nameStart, equalsSign, query)

  if (nameEnd > nameStart) {
    val name = if (decode) {
      query.decodeURLQueryComponent(nameStart, nameEnd)
    } else {
      query.substring(nameStart, nameEnd)
    }

    // The value may be empty: for "a=" the range collapses and "" is stored.
    val valueStart = trimStart(equalsSign + 1, endIndex, query)
    val valueEnd = trimEnd(valueStart, endIndex, query)

    val value = if (decode) {
      // Only values treat '+' as a space.
      query.decodeURLQueryComponent(valueStart, valueEnd, plusIsSpace = true)
    } else {
      query.substring(valueStart, valueEnd)
    }

    append(name, value)
  }
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun checkElementIndex(index: Int, size: Int) {
  if (index < 0 || index >= size) {
    throw IndexOutOfBoundsException("index: $index, size: $size")
  }
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun checkPositionIndex(index: Int, size: Int) {
  // Unlike checkElementIndex, index == size passes, since a position may sit after the last
  // element.
  if (index < 0 || index > size) {
    throw IndexOutOfBoundsException("index: $index, size: $size")
  }
}

@Suppress("NOTHING_TO_INLINE")
inline fun checkNotNull(obj: Any?, msg: String) {
  if (obj == null) throw NullPointerException(msg)
}

@Suppress("NOTHING_TO_INLINE")
inline fun checkRadix(radix: Int) {
  if (radix !in 2..36) {
    throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")
  }
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun checkRangeIndexes(startIndex: Int, endIndex: Int, size: Int) {
  // Bounds are checked before order, so start -1 with end -2 raises IndexOutOfBoundsException.
  if (startIndex < 0 || endIndex > size) {
    throw IndexOutOfBoundsException("fromIndex: $startIndex, toIndex: $endIndex, size: $size")
  }
  if (startIndex > endIndex) {
    throw IllegalArgumentException("fromIndex: $startIndex > toIndex: $endIndex")
  }
}

fun createMappedTypeParametersSubstitution(
  from: ClassDescriptor,
  to: ClassDescriptor
): TypeConstructorSubstitution {
  // assert runs only with JVM assertions enabled; otherwise zip pairs parameters by position and
  // drops extras.
  assert(from.declaredTypeParameters.size == to.declaredTypeParameters.size)
  val fromConstructors = from.declaredTypeParameters.map { it.typeConstructor }
  val toProjections = to.declaredTypeParameters.map { NoClass.asTypeProjection(it.defaultType) }
  val fromToMap = fromConstructors.zip(toProjections).toMap()

  return TypeConstructorSubstitution.createByConstructorsMap(fromToMap, false)
}

/**
 * With ignoreCase, 'a' and 'A' both uppercase to 'A'; the lowercase step matches characters whose
 * uppercase forms differ but lowercase forms agree.
 */
fun Char.equals(other: Char, ignoreCase: Boolean): Boolean {
  if (this == other) return true
  if (!ignoreCase) return false

  val thisUpper = this.uppercaseChar()
  val otherUpper = other.uppercaseChar()
  return thisUpper == otherUpper || thisUpper.lowercaseChar() == otherUpper.lowercaseChar()
}

@Suppress("CheckResult", "UNCHECKED_CAST")
fun Uri.fileName(context: Context): String {
  if (scheme == "file") {
    val file = toFile()
    return if (file.exists()) file.nameWithoutExtension else ""
  }
  return try {
    context.contentResolver.query(this, null, null, null, null)?.use { returnCursor ->
      if (!returnCursor.moveToFirst()) return ""
      var name = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
      // Text after the first dot is tested, so "song.mp3" becomes "song" but "a.b.mp3" keeps its
      // name; names without a dot are always kept.
      val extension = name.substringAfter(".")
      if (extension.length == 3) name = name.substringBeforeLast(".")
      name
    } ?: ""
  } catch (e: SecurityException) {
    // Needs the global Koin container to be started.
    GlobalContext.get().get<IAnalyticsReporter>().reportError(e)
    ""
  }
}

@Suppress("RestrictedApi")
fun Context.getColorStateList(id: Int): ColorStateList? {
  return ResourcesCompat.getColorStateList(
    resources,
    id,
    theme,
  )
}

@Suppress("RestrictedApi")
fun Context.getDrawable(id: Int): Drawable? {
  return AppCompatResources.getDrawable(this, id)
}

/**
 * Falls back to internal filesDir when getExternalFilesDir returns null.
 */
fun Context.getSoundsDir(): File {
  val dir = File(
    (getExternalFilesDir(null) ?: filesDir).path + "/sounds"
  )
  dir.mkdirs()
  return dir
}

/**
 * Adds Character.isSpaceChar, so non-breaking spaces such as U+00A0 are trimmed too.
 */
fun Char.isWhitespace(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)

fun parseQueryString(query: String): Parameters {
  if (query.isEmpty()) return Parameters.Empty

  // urlEncoded = false keeps values raw, and at most 1000 '&'-terminated parameters are read.
  return parseQueryString(query, start = 0, limit = 1000, urlEncoded = false)
}

@Suppress("DuplicatedCode")
private fun parseQueryString(
  query: String,
  start: Int,
  limit: Int,
  urlEncoded: Boolean
): Parameters = ParametersBuilderImpl().apply {
  var count = 0
  var position = start
  var parameterStart = start
  // Later '=' characters stay in the value, so "a=b=c" yields name "a", value "b=c".
  var nameIndex = -1
  while (position < query.length && count != limit) {
    when (query[position]) {
      '&' -> {
        appendParam(query, parameterStart, nameIndex, endIndex = position, urlEncoded)
        parameterStart = position + 1
        count++
        nameIndex = -1
        position++
      }

      '=' -> {
        if (nameIndex == -1) {
          nameIndex = position
        }
        position++
      }

      else -> {
        position++
      }
    }
  }

  // At the limit the trailing segment is skipped; otherwise "a=1&b" adds "b" here.
  if (count == limit) return@apply

  appendParam(query, parameterStart, nameIndex, query.length, urlEncoded)
}.build()

fun Uri.toFile() : File {
  require(scheme == "file") { "Uri lacks 'file' scheme: $this" }
  val path = path ?: throw IllegalArgumentException("Uri path is null: $this")
  return File(path)
}

/**
 * For "  ab " with start 2 and end 5 this returns 4, never passing start.
 */
fun trimEnd(start: Int, end: Int, text: String): Int {
  var index = end
  while (index > start && text[index - 1].isWhitespace()) {
    --index
  }
  return index
}

fun trimStart(start: Int, end: Int, text: String): Int {
  var index = start
  while (index < end && text[index].isWhitespace()) {
    ++index
  }
  return index
}

/**
 * Accepts existing files, content Uris whose query returns a row, and any other scheme unchecked;
 * failures show a toast, get reported and yield defaultUri.
 */
fun Uri.withDefault(
  context: Context,
  defaultUri: Uri,
  analyticsReporter: IAnalyticsReporter,
): Uri =
  when (scheme) {
    // A null path becomes File(""), which does not exist, so it fails.
    null, "", "file" -> File(path ?: "").let { file ->
      if (file.exists()) Result.success(this)
      else Result.failure(Exception("File doesn't exist $this"))
    }

    "content" -> {
      try {
        context.contentResolver.query(this, null, null, null, null).use { cursor ->
          if (cursor != null && cursor.moveToFirst()) {
            Result.success(this)
          } else {
            Result.failure(Exception("File doesn't exist $this"))
          }
        }
      } catch (e: Exception) {
        Result.failure(Exception("Audio file doesn't exist $this", e))
      }
    }

    else -> Result.success(this)
  }.onFailure { error ->
    Toast.makeText(context, "Error while reading the selected audio file", Toast.LENGTH_SHORT)
      .show()
    analyticsReporter.reportError(error)
  }.getOrDefault(defaultUri)
