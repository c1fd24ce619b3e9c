/*
 * Shows a PDF inside the app with the platform PdfRenderer. onCreate takes the file from the path
 * extra, or copies the named asset into the cache dir, and opens a read-only descriptor on it. It
 * hands the renderer to a RecyclerView adapter that draws each page into a full-width bitmap as
 * the page is bound. The descriptor and renderer stay open for the activity's life and are closed
 * in onDestroy.
 */
package cz.jalmevel.et_kutils.pdf

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.R
import java.io.File

/**
 * Prohlizec PDF v aplikaci (PdfRenderer, API 21): soubor z cesty, nebo z assets `<folder>/<assetName>`
 * (zkopirovany do cache). Stranky pod sebou v seznamu.
 */
class PdfDetailApi21Activity : AppCompatActivity() {

    companion object {
        const val EXTRA_TITLE = "pdf_title"
        const val EXTRA_PATH = "pdf_path"
        const val EXTRA_ASSET_NAME = "pdf_asset_name"
        const val EXTRA_FOLDER = "pdf_folder"

        /**
         * Builds the launch intent with all four extras; FLAG_ACTIVITY_NEW_TASK lets it be started
         * from a context that is not an activity.
         */
        fun intentPath(context: Context, title: String, path: String, assetName: String, folder: String): Intent =
            Intent(context, PdfDetailApi21Activity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_ASSET_NAME, assetName)
                .putExtra(EXTRA_FOLDER, folder)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * Kept as fields so onDestroy can close them; both stay null when the file could not be found.
     */
    private var descriptor: ParcelFileDescriptor? = null
    var renderer: PdfRenderer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_detail)
        title = intent.getStringExtra(EXTRA_TITLE)
        val file = pdfFile()
        // Neither a usable path nor a copyable asset: the toast and finish end the screen, and
        // return skips the rest of the setup.
        if (file == null) {
            Toast.makeText(this, "PDF se nepodařilo otevřít.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Opening fails for a missing, unreadable or non-PDF file; the descriptor may already be
        // set by then, and onDestroy still closes it.
        val pdf = try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            PdfRenderer(descriptor!!).also { renderer = it }
        } catch (e: Exception) {
            Toast.makeText(this, "PDF se nepodařilo otevřít.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        findViewById<RecyclerView>(R.id.pdfRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@PdfDetailApi21Activity)
            adapter = PageAdapter(pdf)
        }
    }

    /** Soubor z cesty, jinak asset zkopirovany do cache; null kdyz neni ani jedno. */
    fun pdfFile(): File? {
        intent.getStringExtra(EXTRA_PATH)?.let { File(it.removePrefix("file://")) }?.takeIf { it.isFile }?.let { return it }
        val asset = intent.getStringExtra(EXTRA_ASSET_NAME) ?: return null
        val folder = intent.getStringExtra(EXTRA_FOLDER)
        return try {
            // The copy is named from the hash of the asset name and overwritten on each open;
            // folder docs with asset a.pdf reads docs/a.pdf, and a null or empty folder reads just
            // a.pdf.
            val out = File(cacheDir, "pdf_" + asset.hashCode() + ".pdf")
            assets.open(if (folder.isNullOrEmpty()) asset else "$folder/$asset").use { input -> out.outputStream().use { input.copyTo(it) } }
            out
        } catch (e: Exception) {
            null
        }
    }

    override fun onDestroy() {
        // The renderer is closed before the descriptor it reads from.
        renderer?.close()
        descriptor?.close()
        super.onDestroy()
    }

    private class PageAdapter(val pdf: PdfRenderer) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = pdf.pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                adjustViewBounds = true
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Each page is drawn at screen width with its height scaled to match: a 595 x 842 page
            // on a 1080 px wide screen gives a 1080 x 1528 bitmap (909360 / 595 in integer
            // division).
            val width = holder.itemView.resources.displayMetrics.widthPixels
            // PdfRenderer allows only one open page at a time, so use closes this page before the
            // next bind opens another.
            pdf.openPage(position).use { page ->
                val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                // A new bitmap is made on every bind and filled white first, because any area the
                // page does not paint would stay transparent.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                (holder.itemView as ImageView).setImageBitmap(bitmap)
            }
        }
    }
}
