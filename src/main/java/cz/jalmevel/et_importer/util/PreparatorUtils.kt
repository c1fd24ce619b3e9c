package cz.jalmevel.et_importer.util

import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import cz.jalmevel.et_kutils.FileUtils
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.gpx.Gpx
import cz.jalmevel.et_kutils.md5
import cz.jalmevel.et_kutils.startSafe
import java.io.File
import okhttp3.ResponseBody

class PreparatorUtils {
    companion object {
        /**
         * This is both the asset folder name and the subfolder name under filesDir, so the two
         * storage locations mirror each other.
         */
        val DEFAULT_SRC_FOLDER = "Caches"

        fun copyFromAssets(
            srcAssetFolder: String = DEFAULT_SRC_FOLDER,
            destFolder: String = appContext.filesDir.absolutePath + "/$srcAssetFolder",
        ) {
            // If the listing is null, nothing is copied. Each entry keeps its asset name and is
            // not hashed, so it must already carry the hashed local name to be found later.
            appContext.assets.list(srcAssetFolder)?.forEach { file ->
                val fullPath = "$srcAssetFolder/${file}"
                appContext.assets.open(fullPath).use { inputStream ->
                    val dir = ensureDirExists(File(destFolder))
                    inputStream.toFile(File(dir, file))
                }
            }
        }

        private fun ensureDirExists(file: File): File {
            if (!file.exists()) {
                file.mkdirs()
            }
            return file
        }

        /**
         * Returns the android_asset URI only when the name is listed in the asset folder. Any
         * exception yields null instead of propagating.
         */
        private fun getFileUriFromAssets(filenameWithExtension: String): Uri? =
            try {
                val fileUri = Uri.parse("file:///android_asset/$DEFAULT_SRC_FOLDER/$filenameWithExtension")
                val files = appContext.assets.list(DEFAULT_SRC_FOLDER)
                if (files.contains(filenameWithExtension))
                    fileUri
                else
                    null
            } catch (e: java.lang.Exception) {
                null
            }

        /**
         * Takes the original URL or path and hashes it, unlike getFileUriFromInternalStorage,
         * which expects an already hashed name.
         */
        fun getLocalFileFromPath(filename: String, srcFolder: String = DEFAULT_SRC_FOLDER): File? =
            getFileUriFromStorage(getLocalFilename(filename), "${appContext.filesDir.absolutePath}/$srcFolder")

        private fun getFileUriFromInternalStorage(filename: String, srcFolder: String = DEFAULT_SRC_FOLDER): File? =
            getFileUriFromStorage(filename, "${appContext.filesDir.absolutePath}/$srcFolder")

        /**
         * Returns the file only if it exists, otherwise null. Exceptions thrown while building or
         * checking the file also give null.
         */
        private fun getFileUriFromStorage(filename: String, srcFolder: String): File? =
            try {
                val file = File(srcFolder, filename)
                if (file.exists()) {
                    file
                } else {
                    null
                }
            } catch (e: java.lang.Exception) {
                null
            }

        /**
         * Stores the body under the hashed name of url, overwriting any existing file, so later
         * lookups with the same url resolve here.
         */
        fun saveToInternalStorage(body: ResponseBody, url: String) {
            val folder = ensureDirExists(File(appContext.filesDir.absolutePath + "/$DEFAULT_SRC_FOLDER"))
            body.byteStream().toFile(File("$folder/${getLocalFilename(url)}"))
        }

        // urci zdroj obrazku: assets, interni uloziste, jinak vzdalena URL; obrazek se zatim nenahrava
        fun load(fileUrl: String, size: Int, imageView: ImageView) {
            val localFilename = getLocalFilename(fileUrl)
            // Lookup order is asset URI, then internal-storage File, then the remote URL with =s
            // and the size appended; for example, size 200 gives url=s200.
            val fileUri = getFileUriFromAssets(localFilename)
                ?: getFileUriFromInternalStorage(localFilename)
                ?: "$fileUrl=s$size"
        }

        /**
         * The let applies only to the extension part: the text after the last dot, with a dot
         * prefixed. That part is dropped when it is 5 or more characters long. For example, a.png
         * gives url.md5() plus .png, while a.jpeg gives url.md5() alone. A URL with no dot makes
         * the whole URL the extension part, which is usually dropped.
         */
        private fun getLocalFilename(url: String) = url.md5() + ".${url.split(".").lastOrNull() ?: "unknown"}"
            .let { if (it.length >= 5) "" else it } // ziskana pripona musi mit smysl, abychom ji zahrnuli do nazvu suboru

        /**
         * Returns a Bitmap decoded from the asset copy if one opens, otherwise a File from
         * internal storage. A null path, or no file in either place, gives null.
         */
        fun getImageToLoadByGlide(path: String?, folder: String = "Caches"): Any? {
            return path?.let {
                val fileExists = try {
                    appContext.assets.open("$folder/${getLocalFilename(path)}")
                } catch (e: Exception) {
                    null
                }
                if (fileExists != null) {
                    BitmapFactory.decodeStream(fileExists)
                } else {
                    getLocalFileFromPath(path)
                }
            }
        }

        fun getGpxFile(path: String?, folder: String = "Caches"): Gpx? {
            if (path.isNullOrBlank()) return null

            val fileExists = try {
                appContext.assets.open("$folder/${getLocalFilename(path)}")
            } catch (e: Exception) {
                null
            }

            return if (fileExists != null) {
                Gpx.parseGpx(fileExists, "assets://$path")
            } else
                Gpx.parseGpx(getLocalFileFromPath(path))
        }

        fun getLocalFilePath(path: String, srcFolder: String = "Caches"): String? {
            val localFile = getLocalFileFromPath(path)
            // pokud soubor nemame v lokalnim ulozisti, zkopirujeme ho z assets do docasneho souboru
            val outFile = if (localFile == null) {
                try {
                    val localFilename = getLocalFilename(path)
                    val inputStream = appContext.assets.open("$srcFolder/$localFilename")
                    File
                        .createTempFile(localFilename, "", appContext.cacheDir)
                        .also { it.copyInputStreamToFile(inputStream) }
                } catch (e: Exception) {
                    null
                }
            } else {
                localFile
            }
            return outFile?.let { Uri.fromFile(it).toString() }
        }

        /**
         * A non-blank path always takes precedence; url is used only when path is null or blank.
         */
        fun showPdf(path: String?, url: String?, preferInAppReader: Boolean = false) {
            if (!path.isNullOrBlank()) {
                var pdfShowed = false

                // The in-app reader is tried only when an internal-storage copy exists. Its
                // boolean result decides whether the external fallback below runs.
                if (preferInAppReader) {
                    getLocalFileFromPath(path, srcFolder = "Caches")
                        ?.absolutePath
                        ?.let { fileAbsolutePath ->
                            if (fileAbsolutePath.isNotBlank()) {
                                pdfShowed = IntentUtils.showPdfInApp(fileAbsolutePath, assetName = path)
                            }
                        }
                }
                if (!pdfShowed) {
                    val localFilename: String = getLocalFilename(path)
                    val fileExists = try {
                        appContext.assets.open("Caches/$localFilename")
                    } catch (e: Exception) {
                        null
                    }
                    // An asset copy goes into a temp .pdf file in cacheDir so it can be opened
                    // through the app's fileprovider authority. Otherwise the internal-storage
                    // file is used, and nothing opens if neither exists.
                    val outputFile = if (fileExists == null) {
                        getLocalFileFromPath(path)
                    } else {
                        File
                            .createTempFile(localFilename.replace(".pdf", ""), ".pdf", appContext.cacheDir)
                            .also { it.copyInputStreamToFile(fileExists) }
                    }
                    if (outputFile != null) {
                        val filePath = Uri.fromFile(outputFile).toString()
                        FileUtils.openLocalPdf(filePath, "${appContext.packageName}.fileprovider")
                    }
                }
            } else if (!url.isNullOrBlank()) {
                IntentUtils.openPdfUrl(url)
                startSafe(appContext, IntentUtils.openPdfUrl(url))
            }
        }
    }
}
