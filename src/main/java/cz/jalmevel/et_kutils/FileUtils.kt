/*
 * Deletes files by age and opens a PDF in an external viewer. deleteAllFilesOlderThan collects
 * every regular file under a directory tree through getAllFilesInDir and passes each one to
 * deleteFileOlderThan. That method compares the file's modification time with a cutoff counted
 * back from now. Directories themselves are never deleted.
 */
package cz.jalmevel.et_kutils

import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Stack

class FileUtils {
    companion object {
        // deletes the single file if it was last modified before the given offset from now
        fun deleteFileOlderThan(file: File, amountOfCalendarTypes: Int = 0, calendarType: Int = Calendar.DAY_OF_YEAR) {
            // The cutoff is now minus the amount in the given Calendar field. With 7 and
            // DAY_OF_YEAR, a file changed 8 days ago is deleted and one changed 6 days ago is
            // kept. The default of 0 puts the cutoff at now.
            val amountOfDays = Calendar.getInstance().run {
                add(calendarType, -amountOfCalendarTypes)
                time
            }

            val assetFileDate = Date(file.lastModified())
            if (assetFileDate.before(amountOfDays)){
                file.delete()
            }
        }

        fun deleteAllFilesOlderThan(dir: File?, amountOfCalendarTypes: Int = 0, calendarType: Int = Calendar.DAY_OF_YEAR) {
            if (dir == null) return
            getAllFilesInDir(dir)?.forEach { deleteFileOlderThan(it, amountOfCalendarTypes, calendarType) }
        }

        // work with directory and recursively iterate all subdirectories
        fun getAllFilesInDir(dir: File?): ArrayList<File>? =
                if (dir == null){
                    null
                } else {
                    val fileArray = ArrayList<File>()
                    // Walks depth-first with an explicit stack rather than recursion, collecting
                    // only non-directories and in no sorted order.
                    val dirtree = Stack<File>()
                    dirtree.clear()
                    dirtree.push(dir)
                    while (!dirtree.isEmpty()){
                        // listFiles returns null for a non-directory or on an I/O error, so such
                        // entries are skipped. Passing a plain file yields an empty list.
                        val fileArrayTmp = dirtree.pop().listFiles() ?: continue
                        fileArrayTmp.forEach { file ->
                            if (file.isDirectory){
                                dirtree.push(file)
                            } else {
                                fileArray.add(file)
                            }
                        }
                    }
                    fileArray
                }

        /**
         * @param fileUri File URI: "file://sdcard/myapp/pdf/invoice.pdf"
         * @param authority Your application package name + ".provider": "your.package.name.provider"
         */
        fun openLocalPdf(fileUri: String, authority:String){

            val pdfIntent = Intent(Intent.ACTION_VIEW).apply {
                val uri = FileProvider.getUriForFile(appContext, authority, File(fileUri.replace("file://", "")))

                setDataAndType(uri, "application/pdf")
                // NEW_TASK permits a start from a non-Activity context, and the read grant lets
                // the viewer open the content URI.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            if (pdfIntent.resolveActivity(appContext.packageManager) != null) {
                val intent = Intent.createChooser(pdfIntent, "Zvolte aplikaci pro otevření souboru PDF")
            }

            startSafe(appContext, pdfIntent)
        }
    }
}
