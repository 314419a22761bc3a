/*
 * Sends a support email through ShareHelper with a text file of device details attached, written
 * to the system temporary directory. The attachment is prepared first, suspending while the file
 * is written on the IO dispatcher, so sendMail only runs once the file is complete.
 */
package org.evbelix.salaat.ui.main.settings.about

import com.raltatia.e7

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okio.FileSystem
import okio.Path
import okio.buffer
import okio.use

import org.evbelix.salaat.i18n.Strings
import org.evbelix.salaat.ui.utils.ShareHelper
import org.koin.core.scope.Scope

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun sendSupportEmail(shareHelper: ShareHelper, strings: Strings.AboutStrings, uiScope: Scope) {
    shareHelper.sendMail(
        email = "support@mail.example",
        subject = strings.supportEmailSubject,
        body = strings.supportEmailBody,
        attachments = prepareSupportMailAttachments(uiScope)
    )
}

// Writes the device details to a file so it can be attached to the support mail
private suspend fun prepareSupportMailAttachments(uiScope: Scope): List<Path> {
    val attachments = ArrayList<Path>()
    // The file name is fixed, so each call overwrites the same file; withContext returns only
    // after the write has finished.
    val fileDetails = (FileSystem.SYSTEM_TEMPORARY_DIRECTORY / "device_details.txt").also { path ->
        withContext(Dispatchers.IO) { writeDeviceDetails(path, uiScope) }
    }
    attachments.add(fileDetails)
    return attachments
}

private fun writeDeviceDetails(path: Path, uiScope: Scope) {
    // Closing the buffered sink through use flushes the UTF-8 text to the file, even when writing
    // throws.
    FileSystem.SYSTEM.sink(path).buffer().use { it.writeUtf8(e7.getDeviceDetails(uiScope)) }
}
